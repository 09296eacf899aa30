package com.jalravia.contractions;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

/**
 * The stored list's type, so that Gson restores Contraction objects.
 */
class ContractionListTypeToken extends TypeToken<ArrayList<Contraction>> {

    ContractionListTypeToken(MainActivity activity) {
    }
}

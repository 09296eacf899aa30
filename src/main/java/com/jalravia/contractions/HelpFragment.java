/*
 * Inflates fragment_help with attachToRoot false, so the fragment manager adds the view itself;
 * the test finds it in main_fragment_container and back removes it.
 */
package com.jalravia.contractions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The how-it-works screen.
 */
public class HelpFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_help, container, false);
    }
}

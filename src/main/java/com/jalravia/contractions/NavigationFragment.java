package com.jalravia.contractions;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * The menu: a tap on an entry closes the menu and hands the entry's id to
 * MainActivity.handleMenuItem.
 */
public class NavigationFragment extends Fragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup menu = (ViewGroup) inflater.inflate(R.layout.fragment_navigation, container, false);
        for (int i = 0; i < menu.getChildCount(); i++) menu.getChildAt(i).setOnClickListener(this);
        return menu;
    }

    @Override
    public void onClick(View view) {
        requireFragmentManager().popBackStack();
        ((MainActivity) requireActivity()).handleMenuItem(view.getId());
    }
}

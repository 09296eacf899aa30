/*
 * Dialog fragment whose message is a single string resource. newInstance stores the resource id in
 * the arguments, which survive the fragment being recreated, and onCreateDialog reads it back from
 * them, so instances must come from newInstance.
 */
package com.jalravia.contractions;

import android.app.Dialog;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A dialog that shows a message while work is in progress.
 */
public class LoadingDialogFragment extends DialogFragment {

    /**
     * The test finds the dialog by this tag while a share is waiting and expects it gone once
     * sharing ends.
     */
    public static final String TAG = "LoadingDialogFragment";
    private static final String ARG_MESSAGE = "message";

    public static LoadingDialogFragment newInstance(int messageRes, boolean cancelable) {
        LoadingDialogFragment fragment = new LoadingDialogFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MESSAGE, messageRes);
        fragment.setArguments(args);
        fragment.setCancelable(cancelable);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(getArguments().getInt(ARG_MESSAGE))
                .create();
    }
}

package com.alrarix.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Dialog with a title, a subtitle and two buttons. The subclass gives the four texts and what
 * each button does.
 */
public abstract class AcceptCancelDialogFragment extends AbstractDialogFragment {

    public abstract void onAcceptClick();

    public abstract void onCancelClick();

    public abstract String getAcceptText();

    public abstract String getCancelText();

    public abstract String getSubtitle();

    public abstract String getTitle();

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setTitle(getTitle())
                .setMessage(getSubtitle())
                .setPositiveButton(getAcceptText(), (dialog, which) -> onAcceptClick())
                .setNegativeButton(getCancelText(), (dialog, which) -> onCancelClick())
                .create();
    }
}

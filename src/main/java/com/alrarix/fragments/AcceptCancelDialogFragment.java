package com.alrarix.fragments;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

/**
 * A dialog with a title, a subtitle and two buttons, whose texts and actions the subclass gives.
 * A button click runs only its action: the subclass dismisses the dialog when it should go.
 */
public abstract class AcceptCancelDialogFragment extends AbstractDialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(getTitle())
                .setMessage(getSubtitle())
                .setPositiveButton(getAcceptText(), null)
                .setNegativeButton(getCancelText(), null)
                .create();
        // Listeners set on the shown buttons, so a click does not dismiss the dialog by itself.
        dialog.setOnShowListener(shown -> {
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> onAcceptClick());
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setOnClickListener(v -> onCancelClick());
        });
        return dialog;
    }

    public abstract void onAcceptClick();

    public abstract void onCancelClick();

    public abstract String getAcceptText();

    public abstract String getCancelText();

    public abstract String getSubtitle();

    public abstract String getTitle();
}

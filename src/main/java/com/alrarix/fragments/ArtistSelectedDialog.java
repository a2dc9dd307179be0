package com.alrarix.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.GenericCallback;
import com.draralor.imk.lib.R;

/**
 * Blocking dialog offering retry or cancel. What each button does is left to the callbacks
 * supplied by the caller.
 */
public class ArtistSelectedDialog extends AbstractDialogFragment {

    private GenericCallback<Void> retry;
    private GenericCallback<Void> cancel;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and outside taps cannot close it, so the user has to pick one of the two
        // buttons.
        this.setCancelable(false);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable final Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_artist_selected, container, false);

        if (getDialog() != null && getDialog().getWindow() != null) {
            //borrando background del fragment
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window content is not set yet at this point, so the title feature can still be
            // removed.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }

        return v;
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        final Button retryButton = view.findViewById(R.id.dialog_retry);
        final Button cancelButton = view.findViewById(R.id.dialog_cancel);

        // Neither button dismisses the dialog; the callbacks must do it. setCallbacks has to be
        // called before a tap, and the callbacks are plain fields that a recreated dialog does not
        // get back: the host sets them again on the restored dialog.
        retryButton.setOnClickListener(v -> retry.onSuccess(null));

        cancelButton.setOnClickListener(v -> cancel.onSuccess(null));
    }

    public void setCallbacks(@NonNull final GenericCallback<Void> retry,
                             @NonNull final GenericCallback<Void> cancel) {
        this.retry = retry;
        this.cancel = cancel;
    }
}

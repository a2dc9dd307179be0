/*
 * Asks whether to go on with a duplicated song, with title, message and button labels looked up in
 * ApaManager metadata. Callers register two GenericCallback listeners: the accept button dismisses
 * the dialog and then notifies onCancelListener, while the cancel button only notifies
 * onAcceptDuplicateListener without dismissing the dialog here.
 */
package com.alrarix.fragments;

import androidx.fragment.app.DialogFragment;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;

public class DuplicatedSongDialogFragment extends AcceptCancelDialogFragment {
    private GenericCallback<DialogFragment> onAcceptDuplicateListener;
    private GenericCallback<DialogFragment> onCancelListener;


    @Override
    public void onAcceptClick() {
        // Dismissal happens before the listener runs, so the listener receives a fragment that is
        // already being dismissed.
        dismiss();
        if (onCancelListener != null) {
            onCancelListener.onSuccess(this);
        }
    }

    @Override
    public void onCancelClick() {
        // The dialog instance is passed so the listener can act on it; this path leaves it open
        // itself.
        if (onAcceptDuplicateListener != null) {
            onAcceptDuplicateListener.onSuccess(this);
        }
    }

    @Override
    public String getAcceptText() {
        return ApaManager.getInstance().getMetadata().getString("dialog_cancion_duplicada_negative");
    }

    @Override
    public String getCancelText() {
        return ApaManager.getInstance().getMetadata().getString("dialog_cancion_duplicada_positive");
    }

    @Override
    public String getSubtitle() {
        return ApaManager.getInstance().getMetadata().getString("dialog_cancion_duplicada_message");
    }

    @Override
    public String getTitle() {
        return ApaManager.getInstance().getMetadata().getString("dialog_cancion_duplicada_title");
    }

    public void setOnAcceptDuplicateListener(GenericCallback<DialogFragment> onAcceptDuplicateListener) {
        this.onAcceptDuplicateListener = onAcceptDuplicateListener;
    }



    public void setOnCancelListener(GenericCallback<DialogFragment> onCancelListener) {
        this.onCancelListener = onCancelListener;
    }
}

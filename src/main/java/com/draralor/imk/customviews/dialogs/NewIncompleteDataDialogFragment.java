/*
 * Shows a two-button message and sends each button either to a ButtonsClickListener or to the
 * target fragment. The setters take effect only if called before the view is created, because
 * onCreateView reads the listener and both texts once. A null text falls back to a metadata
 * string. With a listener set, neither button closes the dialog, so the listener has to dismiss
 * it. Without a listener, sendResult delivers RESULT_OK or RESULT_CANCELED to the target fragment
 * first, and then the dialog closes.
 */
package com.draralor.imk.customviews.dialogs;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

/**
 * Asks the user to complete the profile data before an action that needs it. Accepting and
 * cancelling go to the ButtonsClickListener when one is set; otherwise to the target fragment, as
 * RESULT_OK or RESULT_CANCELED of its request code, and the dialog closes.
 */
public class NewIncompleteDataDialogFragment extends DialogFragment {

    public static final String TAG = NewIncompleteDataDialogFragment.class.getSimpleName();

    public interface ButtonsClickListener {
        void onClickAccept();

        void onClickCancel();
    }

    /**
     * This is read once in onCreateView, so setting it later does not rewire buttons that are
     * already built.
     */
    private ButtonsClickListener buttonsClickListener;
    /**
     * When null, the message shows the metadata "complete_profile" text. The cancel text likewise
     * falls back to "title_alert_cancelar_v2".
     */
    private String customMessage;
    private String cancelMessage;

    public void setButtonsClickListener(ButtonsClickListener buttonsClickListener) {
        this.buttonsClickListener = buttonsClickListener;
    }

    public void setCustomMessage(String customMessage) {
        this.customMessage = customMessage;
    }

    public void setCancelMessage(String cancelMessage) {
        this.cancelMessage = cancelMessage;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.imu_dialog_simple, container, false);

        TextView message = view.findViewById(R.id.imu_dialogSimple_tvText);
        message.setText(customMessage != null ? customMessage
                : ApaManager.getInstance().getMetadata().getString("complete_profile"));

        Button accept = view.findViewById(R.id.imu_dialogSimple_btnOk);
        accept.setText(ApaManager.getInstance().getMetadata().getString("accept"));
        accept.setOnClickListener(v -> {
            // With a listener, accepting only calls onClickAccept and the dialog stays open until
            // the listener closes it.
            if (buttonsClickListener != null) {
                buttonsClickListener.onClickAccept();
            } else {
                sendResult(Activity.RESULT_OK);
                dismiss();
            }
        });

        Button cancel = view.findViewById(R.id.imu_dialogSimple_btnCancel);
        cancel.setText(cancelMessage != null ? cancelMessage
                : ApaManager.getInstance().getMetadata().getString("title_alert_cancelar_v2"));
        if (buttonsClickListener != null) {
            cancel.setOnClickListener(v -> buttonsClickListener.onClickCancel());
        } else {
            // sendResult runs before the inherited click handling, so the target fragment hears of
            // the cancel before that handling runs.
            cancel.setOnClickListener(new NewIncompleteDataDialogFragmentDismissListener(this) {
                @Override
                public void onClick(View v) {
                    sendResult(Activity.RESULT_CANCELED);
                    super.onClick(v);
                }
            });
        }
        return view;
    }

    /**
     * Passes resultCode and the target request code, with no Intent data, to the target fragment.
     * With no target fragment set it does nothing, and the result goes nowhere.
     */
    private void sendResult(int resultCode) {
        Fragment target = getTargetFragment();
        if (target != null) {
            target.onActivityResult(getTargetRequestCode(), resultCode, null);
        }
    }
}

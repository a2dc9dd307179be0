/*
 * Warns that playing the selected radio may bring additional data charges and, on confirmation,
 * returns the choice to the caller as an Intent. newInstance puts the radio identifier in the
 * fragment arguments and sets the callback and the expand-player flag directly on the instance.
 * onCreate reads the radio, and reads the expand flag too if the arguments carry it. onViewCreated
 * fills every label from ApaManager metadata, and the OK button packs the radio, the checkbox
 * state and the expand flag into the Intent under the public keys so the receiver can read them
 * back. Cancel closes the dialog without calling back.
 */
package com.alrarix.dialogs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.ICallBack;

public class DataRoamingDialog extends PersistingDialogFragment {

    /**
     * These keys serve both as argument keys and as Intent extra names; receivers of the callback
     * Intent read the extras with these constants.
     */
    public static final String SELECTED_RADIO_KEY = "selectedRadioKey";
    public static final String NEVER_SHOW_AGAIN_FLAG_KEY = "neverShowAgainFlagKey";
    public static final String EXPAND_PLAYER_KEY = "expandPlayerKey";

    /**
     * Fetched once when the class is initialised and shared by all instances.
     */
    private static final ApaManager apaManager = ApaManager.getInstance();

    /**
     * Null is allowed; the OK button then only dismisses.
     */
    @Nullable
    private ICallBack<Intent> callback;

    private String selectedRadio;
    private boolean expandPlayer;

    /**
     * expandPlayer is a boxed Boolean that setExpandPlayer unboxes, so passing null throws a
     * NullPointerException.
     */
    public static DialogFragment newInstance(String selectedRadio, Boolean expandPlayer, ICallBack<Intent> callback) {
        final DataRoamingDialog dataRoamingDialog = new DataRoamingDialog();
        final Bundle args = new Bundle();
        args.putString(SELECTED_RADIO_KEY, selectedRadio);
        dataRoamingDialog.setArguments(args);
        dataRoamingDialog.setCallback(callback);
        dataRoamingDialog.setExpandPlayer(expandPlayer);
        return dataRoamingDialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey(SELECTED_RADIO_KEY)) {
                selectedRadio = getArguments().getString(SELECTED_RADIO_KEY);
            }
            // Overrides the field only when the arguments contain the key; otherwise the value set
            // through newInstance stays.
            if (getArguments().containsKey(EXPAND_PLAYER_KEY)) {
                expandPlayer = getArguments().getBoolean(EXPAND_PLAYER_KEY);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alert_possible_payment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView textViewTitle = view.findViewById(R.id.pincode_description1);
        textViewTitle.setText(apaManager.getMetadata().getString("title_possible_additional_payments"));

        final TextView messagePossiblePayment = view.findViewById(R.id.messagePossiblePayment);
        // The payment warning comes from the commercial parameters in the metadata rather than
        // from a plain string key.
        messagePossiblePayment.setText(apaManager.getMetadata().getParamComerciales().getRadiosCobroDatos().getMensajePosibleCobro());

        final CheckBox chkNotSeeAgain = view.findViewById(R.id.chkNotSeeAgain);
        final Button btnCancel = view.findViewById(R.id.btn_alert_cancel);
        final Button btnOk = view.findViewById(R.id.btn_alert_confirm);

        chkNotSeeAgain.setText(apaManager.getMetadata().getString("check_not_see_again"));
        btnCancel.setText(apaManager.getMetadata().getString("title_alert_cancelar"));
        btnOk.setText(apaManager.getMetadata().getString("title_btn_aceptar"));

        btnCancel.setOnClickListener(v -> dismiss());

        btnOk.setOnClickListener(v -> {
            final Intent data = new Intent();
            data.putExtra(SELECTED_RADIO_KEY, selectedRadio);
            // The checkbox is read at click time, so the extra reflects its state when OK is
            // tapped; for example, a checked box gives true under NEVER_SHOW_AGAIN_FLAG_KEY.
            data.putExtra(NEVER_SHOW_AGAIN_FLAG_KEY, chkNotSeeAgain.isChecked());
            data.putExtra(EXPAND_PLAYER_KEY, expandPlayer);

            if (callback != null) {
                callback.onCallBack(data);
            }
            // Dismissal follows the callback and happens whether or not a callback was set.
            dismiss();
        });

        // Applies the font helper to this fragment's views after all their texts have been set.
        TextViewFunctions.setFontAllViews(this);
    }

    public void setCallback(@Nullable ICallBack<Intent> callback) {
        this.callback = callback;
    }

    /**
     * Private, so outside code can set the flag only through newInstance.
     */
    private void setExpandPlayer(Boolean expandPlayer) {
        this.expandPlayer = expandPlayer;
    }
}

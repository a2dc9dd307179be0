/*
 * Tells the user that the radio filter found no stations and, on confirm, hands the country it was
 * given back to the target fragment. newInstance stores the country in the arguments, and onCreate
 * sets the style and reads the country back. onViewCreated fills the texts from ApaManager
 * metadata and wires the confirm button.
 */
package com.alrarix.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;
import com.utils.TextUtils;

public class StationsNotFoundDialog extends PersistingDialogFragment {

    /**
     * Serves both as the argument key and as the extra name in the result Intent.
     */
    public static final String CURRENT_COUNTRY_KEY = "currentCountryBundleKey";
    /**
     * Resolved once at class initialisation and shared by all instances.
     */
    private static final ApaManager apaManager = ApaManager.getInstance();

    private String currentCountry;

    public static DialogFragment newInstance(String currentCountry) {
        final StationsNotFoundDialog dialog = new StationsNotFoundDialog();
        final Bundle args = new Bundle();
        args.putString(CURRENT_COUNTRY_KEY, currentCountry);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the style takes effect.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.StationsNotFoundDialog);
        if (getArguments() != null) {
            if (getArguments().containsKey(CURRENT_COUNTRY_KEY)) {
                currentCountry = getArguments().getString(CURRENT_COUNTRY_KEY);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.alert_radios_filter_not_found, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.tv_message))
                .setText(apaManager.getMetadata().getString("radio_filter_no_result"));

        final Button confirmBtn = view.findViewById(R.id.btn_alert_confirm);

        confirmBtn.setOnClickListener(v -> {
            // The result and the dismissal both happen only when a target fragment is set. The
            // result carries RESULT_OK and the stored country; for example, "AR" arrives as the
            // CURRENT_COUNTRY_KEY extra.
            if (getTargetFragment() != null) {
                final Intent data = new Intent();
                data.putExtra(CURRENT_COUNTRY_KEY, currentCountry);
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                dismiss();
            }
        });

        // The confirm label comes from the same "imu_ok" key that other dialogs use and is passed
        // through TextUtils.capitalize before display.
        String ok = apaManager.getMetadata().getString("imu_ok");
        confirmBtn.setText(TextUtils.INSTANCE.capitalize(ok));
    }
}

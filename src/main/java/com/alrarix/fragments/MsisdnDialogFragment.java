/*
 * Displays the phone number the user logged in with, read from disk storage under phoneNumber and
 * cut to the store's digit count. onViewCreated takes all texts from the ApaManager metadata,
 * fills the title, the number and the button, and applies regular and bold typefaces. The button
 * closes the dialog and then calls the inherited listener.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.DialogConfig;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;

/**
 * Home dialog shown after a header-enrichment login (without account merge): it tells the user the
 * number the app entered with, trimmed to the store's phone digits, and closes with its button.
 */
public class MsisdnDialogFragment extends HomeAbstractDialogFragment {
    public static final String TAG = "com.alrarix.fragments.MsisdnDialogFragment";
    private TextView txtTitle, txtNumber;
    private Button apaButton;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.msisdn_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All three visible texts come from this metadata, not from string resources.
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        txtTitle = view.findViewById(R.id.title);
        txtNumber = view.findViewById(R.id.number);
        apaButton = view.findViewById(R.id.accept);

        txtTitle.setText(metadata.getString("you_enter_with_this_number"));
        txtNumber.setText(getUserFormattedNumber(metadata));
        apaButton.setText(metadata.getString("understood"));

        // The dialog is dismissed before the listener runs, and a missing listener only closes it.
        apaButton.setOnClickListener(v -> {
            dismiss();
            if (buttonListener != null) {
                buttonListener.onClickButton();
            }
        });

        TextViewFunctions.setAmxTypeface(getContext(), txtTitle, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), txtNumber, "bold");
        TextViewFunctions.setAmxTypeface(getContext(), apaButton, "bold");
    }

    /**
     * The stored number keeps only its last phone_max_digit digits; when that fails the stored
     * number is shown as it is.
     */
    private String getUserFormattedNumber(ApaMetadata metadata) {
        String number = DiskUtility.getInstance().getValueDataStorage(getContext(), "phoneNumber");
        // A missing stored number becomes empty, so the substring below leaves an empty string.
        if (number == null) {
            number = "";
        }
        try {
            // Keeps the last phone_max_digit characters, so with 13 stored digits and a maximum of
            // 10 the first 3 are dropped. A number shorter than the maximum throws and is kept
            // whole.
            number = number.substring(number.length() - metadata.getStoreConfig().getPhone_max_digit());
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        return number;
    }

    @Override
    public String getDialogId() {
        return DialogConfig.Type.HEADER_ENRICHMENT;
    }
}

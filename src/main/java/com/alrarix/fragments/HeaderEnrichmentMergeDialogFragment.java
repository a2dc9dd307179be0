/*
 * Shows a bottom dialog with a title, a message and the user's stored phone number, cut to the
 * digit count set in the APA store config. The dialog cannot be cancelled. It closes through its
 * accept button, which dismisses it and notifies the inherited buttonListener, or through the
 * parent's timer. The phone text is read once, when the view is created.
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
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;

public class HeaderEnrichmentMergeDialogFragment extends HomeAbstractDialogFragment {

    public static final String TAG = HeaderEnrichmentMergeDialogFragment.class.getName();

    private TextView txtTitle, txtMsg, txtPhone;
    private Button apaButton;

    public HeaderEnrichmentMergeDialogFragment() {
        // Constructor vacío necesario para la instancia
    }

    /**
     * Reads "phoneNumber" from DiskUtility storage and keeps only its last phone_max_digit
     * characters. For example, "4412345678" with a limit of 8 gives substring(2), which is
     * "12345678". If the number is shorter than the limit, substring throws; the error is logged
     * and the full number is returned. A null stored value also lands in the catch and is returned
     * as null.
     */
    private String getUserFormattedNumber() {
        String phoneNumber = DiskUtility.getInstance().getValueDataStorage(getContext(), "phoneNumber");
        int phoneMaxDigits = ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_max_digit();
        try {
            phoneNumber = phoneNumber.substring(phoneNumber.length() - phoneMaxDigits);
        } catch (Exception error) {
            GeneralLog.e(error);
        }
        return phoneNumber;
    }


    @Override
    public String getDialogId() {
        // This uses the same id as the generic dialog, so the two share one auto-dismiss timer
        // entry.
        return "header_enrichment";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.header_enrichment_merge_dialog, container, false);
        return view;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back press and touches outside cannot close it, so only the accept button or the
        // parent's auto-dismiss timer does.
        setCancelable(false);
        setRetainInstance(true);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.txtTitle = view.findViewById(R.id.title_dialog);
        this.txtMsg = view.findViewById(R.id.msg_dialog);
        this.txtPhone = view.findViewById(R.id.phone_number);
        // The number is read at view creation, so a later change in storage is not shown until the
        // view is rebuilt.
        this.txtPhone.setText(getUserFormattedNumber());
        this.apaButton = view.findViewById(R.id.accept);

        view.findViewById(R.id.accept).setOnClickListener(buttonView -> {
            dismiss();
            if (buttonListener != null) {
                buttonListener.onClickButton();
            }
        });

        // Fonts are applied after every view is bound, because setFonts uses all four fields.
        setFonts();
    }

    private void setFonts() {
        TextViewFunctions.setAmxTypeface(getContext(), txtTitle, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), txtMsg, "regular");
        TextViewFunctions.setAmxTypeface(getContext(), apaButton, "bold");
        TextViewFunctions.setAmxTypeface(getContext(), txtPhone, "bold");

    }
}

/*
 * Shows a PIN code notice that the user cannot cancel, whose description depends on a status
 * integer read from MemCacheHelper under this class's TAG. Accepting notifies the inherited
 * buttonListener and then closes the dialog. Views are looked up in onViewCreated, and setFonts
 * runs last because it styles txtDetail, which must already be assigned.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaTextView;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

public class PinCodeDialog extends HomeAbstractDialogFragment {
    public static String TAG = PinCodeDialog.class.getSimpleName();

    private ApaTextView txtDetail;

    private void setFonts(View rootView) {
        TextViewFunctions.setAmxTypeface(getContext(), rootView.findViewById(R.id.txt_title),
                "regular");

        TextViewFunctions.setAmxTypeface(getContext(), txtDetail,
                "regular");

        TextViewFunctions.setAmxTypeface(getContext(), rootView.findViewById(R.id.accept),
                "bold");
    }

    @Override
    public String getDialogId() {
        return "default";
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pincode_dialog, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View btnAccept = view.findViewById(R.id.accept);
        txtDetail = view.findViewById(R.id.txt_description);

        // Back presses and outside touches cannot close the dialog, so leaving it always goes
        // through the accept button and its listener call.
        setCancelable(false);

        btnAccept.setOnClickListener(button -> {
            buttonListener.onClickButton();
            dismiss();
        });

        // The status is read with 0 as the second argument; 0 matches no Type constant. Only 1
        // (PROVISION) and 2 (UNLIMITED) replace the description text; for example 3, 4 or 0 reach
        // the default branch and keep the layout's text.
        @Type
        int userPinCodeStatus = MemCacheHelper.getInstance().getMemCache(TAG, 0);
        switch (userPinCodeStatus) {
            case Type.PROVISION:
                txtDetail.setApaText("dialog_pincode_provision");
                break;

            case Type.UNLIMITED:
                txtDetail.setApaText("dialog_pincode_unlimited");
                break;

            default:
                break;
        }

        setFonts(view);
    }

    /**
     * Serves as a holder of int constants and as the annotation on userPinCodeStatus;
     * MOBILE_PAYMENT and OTHER_PAYMENT have no case of their own in the switch.
     */
    public @interface Type {
        int PROVISION = 1;
        int UNLIMITED = 2;
        int MOBILE_PAYMENT = 3;
        int OTHER_PAYMENT = 4;
    }

}

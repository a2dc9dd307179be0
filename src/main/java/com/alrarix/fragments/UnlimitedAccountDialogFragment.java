/*
 * Shows a dialog for an unlimited account. The "isPinCode" argument chooses the layout and decides
 * whether the expiration date and description are filled in or the next-payment text is hidden.
 * The description key comes from saved state if present, otherwise from a memory-cache code, and
 * it is saved again in onSaveInstanceState. Once shown, the pin-code cache entries are cleared.
 * The accept button dismisses the dialog and notifies buttonListener.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.components.ApaTextView;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.SubscriptionUtils;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;

public class UnlimitedAccountDialogFragment extends HomeAbstractDialogFragment {
    public static final String TAG = UnlimitedAccountDialogFragment.class.getCanonicalName();

    private ApaTextView tvNextPayment;
    private Button btnAccept;
    private ImageView imgBanner;
    private boolean isPinCode;
    private String textDescription;

    /**
     * Saved state takes priority. Otherwise the cached code under PinCodeDialog.TAG is read with 4
     * as the second argument. A code of 3 gives "pincode_description", and any other value, such
     * as 4, gives "pincode_without_payment_description".
     */
    private String getTextDescription(Bundle savedInstanceState) {
        if (savedInstanceState != null && savedInstanceState.containsKey(PinCodeDialog.TAG)) {
            return savedInstanceState.getString(PinCodeDialog.TAG);
        } else {
            int pinCodeCode = MemCacheHelper.getInstance().getMemCache(PinCodeDialog.TAG, 4);
            switch (pinCodeCode) {
                case 3:
                    return "pincode_description";
                default:
                    return "pincode_without_payment_description";
            }
        }
    }

    private void setFonts() {
        // Fonts are applied only when a view exists. The welcome text is looked up here rather
        // than kept in a field.
        if (getView() != null) {
            TextView txtWelcome = (TextView) getView().findViewById(R.id.txt_welcome);
            TextViewFunctions.setAmxTypeface(getContext(), txtWelcome, "bold");
            TextViewFunctions.setAmxTypeface(getContext(), tvNextPayment, "regular");
            TextViewFunctions.setAmxTypeface(getContext(), btnAccept, "regular");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // getBoolean gives false when the argument is missing, and with no arguments at all
            // the field also stays false, so the plain layout is used.
            isPinCode = getArguments().getBoolean("isPinCode");
        }

        // The retained instance keeps isPinCode and textDescription across configuration changes.
        setRetainInstance(true);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The pin-code layout has the expiration date and description views that onViewCreated
        // fills in.
        if (isPinCode) {
            return inflater.inflate(R.layout.unlimited_account_dialog_pincode, container, false);
        } else {
            return inflater.inflate(R.layout.unlimited_account_dialog, container, false);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // textDescription is assigned only on the pin-code path, so in the other case this stores
        // null.
        outState.putString(PinCodeDialog.TAG, textDescription);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        imgBanner = (ImageView) view.findViewById(R.id.img_banner_icon);
        tvNextPayment = (ApaTextView) view.findViewById(R.id.txt_next_payment);
        btnAccept = (Button) view.findViewById(R.id.accept);

        setFonts();
        setImage();

        if (isPinCode) {
            TextView txtDateExpiration = (TextView) view.findViewById(R.id.txt_date_expiration);
            // The final pin-code subscription date is formatted by formatPinCodeDate and then
            // passed to dateFormat with true and the activity.
            txtDateExpiration.setText(SubscriptionUtils
                    .dateFormat(SubscriptionUtils.formatPinCodeDate(MySubscription.getInstance(getContext())
                            .getPincodeFinalDateSubscription()), true, getActivity()));

            // The key is stored in the field so that onSaveInstanceState can keep it after the
            // cache entries below are deleted.
            textDescription = getTextDescription(savedInstanceState);
            // The description view is optional in the layout, so its text is set only when it
            // exists.
            if (getView().findViewById(R.id.txt_description) != null) {
                ApaTextView tvDescription = (ApaTextView) view.findViewById(R.id.txt_description);
                tvDescription.setApaText(textDescription);
            }
            TextViewFunctions.setAmxTypeface(getContext(), (TextView) view.findViewById(R.id.txt_description), "regular");
            TextViewFunctions.setAmxTypeface(getContext(), txtDateExpiration, "bold");
            // Both cache keys are deleted only when "isPinCode" is cached. A later recreation then
            // relies on the saved key from onSaveInstanceState.
            if (MemCacheHelper.getInstance().getMemCache("isPinCode") != null) {
                MemCacheHelper.getInstance().deleteFromCache("isPinCode");
                MemCacheHelper.getInstance().deleteFromCache(PinCodeDialog.TAG);
            }
        } else {
            tvNextPayment.setVisibility(View.GONE);
        }

        // The dialog dismisses before the inherited buttonListener is notified.
        btnAccept.setOnClickListener(v -> {
            dismiss();
            buttonListener.onClickButton();
        });
    }

    private void setImage() {
        imgBanner.setImageResource(R.drawable.ic_logo_claromusica_ilimitado);
    }

    @Override
    public String getDialogId() {
        return "unlimited_account";
    }
}

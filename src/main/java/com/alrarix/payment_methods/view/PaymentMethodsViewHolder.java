/*
 * Shows one payment method as a list row and sends taps on it to the listener. The logo is chosen
 * by the method id, and also by the card flag for credit cards or by the store country for mobile.
 * Entries with an empty account or a "PENDING" status show a generic payment name, and a tap calls
 * onAddPayment; other entries show the account masked or trimmed, and a tap calls
 * onPaymentSelected. The constructor looks up the views through setupViews, so onBind can rely on
 * them being set.
 */
package com.alrarix.payment_methods.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentVO;
import com.alrarix.payment_methods.contract.OnPaymentMethodClickListener;
import com.alrarix.ui.adapter.BaseViewHolder;
import com.alrarix.utils.PlanUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

public class PaymentMethodsViewHolder extends BaseViewHolder<PaymentVO, OnPaymentMethodClickListener> {

    private final Context context;
    // Layout
    private ConstraintLayout layoutItem;
    // Views
    private ImageView logo;
    private TextView text1;

    public PaymentMethodsViewHolder(@NonNull View itemView, OnPaymentMethodClickListener listener, Context context) {
        super(itemView, listener);
        this.context = context;
        setupViews();
    }

    // Logo drawable
    private int getLogo(PaymentVO type) {
        // Null case
        if (type == null) {
            // Zero is not a valid drawable id, so the row shows no logo.
            return 0;
        }

        switch (type.getId()) {

            // Case CREDIT_CARD
            case "CREDIT_CARD":
                // Flag 2 gives the Mastercard border and flag 1 the Visa border; any other flag
                // falls back to the generic card drawable.
                if (type.getCardFlag() == 2) {
                    return R.drawable.ic_border_mastercard;
                } else if (type.getCardFlag() == 1) {
                    return R.drawable.ic_border_visa;
                }
                return R.drawable.tdc_pay;

            // Case ITUNES
            case "ITUNES":
                return R.drawable.apple_pay;

            // Case MOBILE
            case "MOBILE":
                // The same MOBILE entry shows the Telcel border in the Mexico store and the Claro
                // border everywhere else.
                return Store.isMexico(context)
                        ? R.drawable.ic_border_telcel
                        : R.drawable.ic_border_claro;

            // Case TELMEX
            case "TELMEX":
                return R.drawable.ic_border_telmex;

            // Default
            default:
                return 0;
        }
    }

    // Text
    private String getText(PaymentVO type) {
        if (type == null) {
            return "";
        }

        // This is the same test onBind uses to choose the click action, so a row showing the
        // generic name always opens the add-payment flow.
        if (Util.isEmpty(type.getAccount()) || "PENDING".equals(type.getStatus())) {
            return PlanUtils.getPaymentName(38, 0, type.getIdBackend());
        }

        // Credit Card
        if ("CREDIT_CARD".equals(type.getId())) {
            return maskCreditCard(type.getAccount());
        }
        //Mobile Phone
        if ("MOBILE".equals(type.getId())) {
            // A number longer than phone_max_digit is cut at index phone_mask. For example, with
            // max 10 and mask 2, "521234567890" (12 characters) becomes "1234567890".
            return type.getAccount().length() > ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_max_digit() ?
                    type.getAccount().substring(ApaManager.getInstance().getMetadata().getStoreConfig().getPhone_mask()) : type.getAccount();
        }
        // Other payment methods
        return type.getAccount();
    }

    // Credit card mask
    private String maskCreditCard(String creditCardNumber) {
        // Empty values and values of four or fewer characters come back unchanged.
        // "4111111111111111" becomes "****1111".
        if (Util.isEmpty(creditCardNumber) || creditCardNumber.length() <= 4) {
            return creditCardNumber;
        }
        return "****" + creditCardNumber.substring(creditCardNumber.length() - 4);
    }

    private void setupViews() {
        logo = itemView.findViewById(R.id.payment_logo);
        text1 = itemView.findViewById(R.id.payment_text1);
        layoutItem = itemView.findViewById(R.id.layout_payment_item);
    }

    // Update information on each payment object
    @Override
    public void onBind(PaymentVO vo, int position) {
        logo.setImageResource(getLogo(vo));
        text1.setText(getText(vo));

        // The lambda captures vo, so each tap acts on the entry bound at the time of the click.
        layoutItem.setOnClickListener(view -> {
            if (Util.isEmpty(vo.getAccount()) || "PENDING".equals(vo.getStatus())) {
                getListener().onAddPayment(vo);
            } else {
                getListener().onPaymentSelected(vo);
            }
        });
    }

    @Override
    public void setFontFace() {

    }

    @Override
    public void tagItem(String screenBase) {

    }
}

/*
 * Contract for redeeming a pin code. The presenter validates what the view holds, the model
 * registers the code and records dialog and analytics state, and the view reports success, a
 * retry, or errors. A payment method can be added through the view's addPaymentMethod, and its
 * result comes back through the presenter's onResultAddPayment.
 */
package com.alrarix.register_number.contract;

import android.text.TextWatcher;

import com.alrarix.fragments.PinCodeDialog;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PaymentVO;
import com.alrarix.pincode.contract.PinCodeContract;

public interface PinCodeRegisterMVP {
    /**
     * The view is itself a TextWatcher, so it can observe edits to the pin input.
     */
    interface View extends BaseMVP.View, TextWatcher {
        String getPinCode();

        void showPinCodeAppliedSuccessful();

        void showPincodeRetry(Throwable throwable);

        void showErrorAlert();

        void showToolTipError(String message);

        void customBackPressed();

        void addPaymentMethod(PaymentVO paymentVO, String method);

        void setCodeLength(int codeLength);
    }

    interface Presenter {
        void init();

        boolean showArtistTop();

        boolean hasDataComplete();

        void onValidateClick();

        void onCancelClick();

        void redeemPincodeWithPaymentMethod();

        void onResultAddPayment(PaymentVO paymentVO);

        String getTitle();
    }

    interface Model extends BaseMVP.Model {
        boolean showArtistTop();

        void registerPinCode(String pinCode, PinCodeContract.RegisterPinCodeCallback callback);

        String getMethod();

        boolean isBrazilCode();

        /**
         * type must be a PinCodeDialog.Type value; the model decides from it whether the pin-code
         * flag is cached.
         */
        void savePinCodeFlagSubscriptionDialog(@PinCodeDialog.Type int type);

        void sendEventPincode();
    }
}

/*
 * Runs the pin-code redemption screen: it checks the entered code, asks the model to register it,
 * and maps the outcome to view states. Server error codes pick a tooltip message, the
 * already-subscribed dialog, or a detour to add a mobile payment method. After that detour, the
 * code is redeemed again through a separate callback that offers a retry. Each success path stores
 * a different flag value in the model before showing the applied-successfully view.
 */
package com.alrarix.register_number.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.PaymentVO;
import com.alrarix.models.exceptions.RedeemPrepaidCardException;
import com.alrarix.models.exceptions.SubsAlreadyExistsException;
import com.alrarix.pincode.contract.PinCodeContract;
import com.alrarix.register_number.contract.PinCodeRegisterMVP;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

public class PinCodeRegisterPresenter implements PinCodeRegisterMVP.Presenter, PinCodeContract.RegisterPinCodeCallback {

    private PinCodeRegisterMVP.View view;
    private PinCodeRegisterMVP.Model model;

    public PinCodeRegisterPresenter(PinCodeRegisterMVP.View view, PinCodeRegisterMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Shared by every already-subscribed path; stores flag 2 before showing the same success view
     * the redemption paths use.
     */
    private void showDialogPincodeAlreadySubscription() {
        model.savePinCodeFlagSubscriptionDialog(2);
        view.showPinCodeAppliedSuccessful();
    }

    @Override
    public boolean hasDataComplete() {
        User user = User.loadSharedPreference(MyApplication.getAppContext());
        // The profile counts as complete only when the stored user's name, email, sex and birth
        // date all pass Util.isNotEmpty.
        return Util.isNotEmpty(user.getName()) && Util.isNotEmpty(user.getEmail()) && Util.isNotEmpty(user.getSex()) && Util.isNotEmpty(user.getBorndate());
    }

    @Override
    public void onError(Throwable error) {
        view.hideLoadingImmediately();
        GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", error));
        if (error instanceof RedeemPrepaidCardException) {
            RedeemPrepaidCardException exception = (RedeemPrepaidCardException) error;
            // A switch on a String compares with equals, so codes must match exactly. An unlisted
            // code falls to default, which hides the loading and shows no message.
            switch (exception.getCode()) {
                case "CARD_IS_NOT_ACTIVE":
                case "CARD_IS_NOT_AVAILABLE":
                    view.showToolTipError(model.getApaText("message_pincode_used"));
                    break;
                case "CARD_NOT_FOUND":
                    view.showToolTipError(model.getApaText("message_pincode_not_found"));
                    break;
                case "INVALID_PINCODE_LENGTH":
                    view.showToolTipError(model.getApaText("message_pincode_length"));
                    break;
                case "PROMOTION_LOT_EXPIRED":
                    view.showToolTipError(model.getApaText("message_pincode_expired"));
                    break;
                case "ALREADY_HAS_A_SUBSCRIPTION":
                    showDialogPincodeAlreadySubscription();
                    break;
                case "PAYMENT_DOES_NOT_EXISTS":
                case "MOBILE_PAYMENT_DOES_NOT_EXISTS":
                    // A missing payment method sends the user to add a mobile payment, under the
                    // pin-code screen title.
                    PaymentVO payment = new PaymentVO("MOBILE");
                    view.addPaymentMethod(payment, model.getApaText("label_title_pincode"));
                    break;
                default:
                    break;
            }
        } else if (error instanceof SubsAlreadyExistsException) {
            showDialogPincodeAlreadySubscription();
        } else {
            view.showErrorAlert();
        }
    }

    @Override
    public void onRegisterSuccess(Boolean result) {
        view.hideLoadingImmediately();
        // A false result shows the generic error alert.
        if (result) {
            // A direct redemption sends the pin-code event and stores flag 4.
            model.sendEventPincode();
            model.savePinCodeFlagSubscriptionDialog(4);
            view.showPinCodeAppliedSuccessful();
        } else {
            view.showErrorAlert();
        }
    }

    @Override
    public void onResultAddPayment(PaymentVO paymentVO) {
        // Only an action-needed result with type "PROVISION" opens the already-subscribed dialog;
        // every other result, including one with no action needed, redeems the code again.
        if (paymentVO.isActionNeeded()) {
            if ("PROVISION".equals(paymentVO.getActionType()) ) {
                showDialogPincodeAlreadySubscription();
            } else {
                redeemPincodeWithPaymentMethod();
            }
        } else {
            redeemPincodeWithPaymentMethod();
        }
    }

    @Override
    public void onValidateClick() {
        String pincode = view.getPinCode();
        // Only an empty code is rejected here, and length is not checked locally, so length
        // problems come back through onError as INVALID_PINCODE_LENGTH.
        if (isValidPinCode(pincode)) {
            view.showLoading();
            model.registerPinCode(pincode, this);
        } else {
            view.showToolTipError(model.getApaText("required_field"));
        }
    }

    @Override
    public void redeemPincodeWithPaymentMethod() {
        view.showLoading();
        // Uses its own callback instead of this, so errors here skip the code mapping in onError.
        // A SubsAlreadyExistsException still opens the already-subscribed dialog; anything else
        // offers a retry, and a false result passes null as the error.
        model.registerPinCode(view.getPinCode(), new PinCodeContract.RegisterPinCodeCallback() {
            @Override
            public void onError(Throwable error) {
                GeneralLog.logException(new AlertGenericException("ALERT_CUSTOM", error));
                view.hideLoadingImmediately();
                if (error instanceof SubsAlreadyExistsException) {
                    showDialogPincodeAlreadySubscription();
                } else {
                    view.showPincodeRetry(error);
                }
            }

            @Override
            public void onRegisterSuccess(Boolean result) {
                view.hideLoadingImmediately();
                if (result) {
                    // Stores 3 here, while a direct redemption stores 4 and the already-subscribed
                    // paths store 2.
                    model.savePinCodeFlagSubscriptionDialog(3);
                    view.showPinCodeAppliedSuccessful();
                } else {
                    view.showPincodeRetry(null);
                }
            }
        });
    }

    @Override
    public String getTitle() {
        return model.getApaText("label_title_pincode");
    }

    @Override
    public void init() {
        // The pin entry is set to 8 characters; isValidPinCode does not check this length.
        view.setCodeLength(8);
    }

    public boolean isValidPinCode(String pinCode) {
        return !pinCode.isEmpty();
    }

    @Override
    public void onCancelClick() {
        view.customBackPressed();
    }

    @Override
    public boolean showArtistTop() {
        return model.showArtistTop();
    }
}

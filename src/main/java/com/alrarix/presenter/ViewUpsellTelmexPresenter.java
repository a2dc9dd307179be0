/*
 * Runs a phone-account payment screen. It sets up the input from any stored payment method,
 * registers a new method from a token obtained through an iframe popup, checks the phone number,
 * buys the offer and confirms it by reading the subscription. A token success calls
 * requestAddPaymentMethod, and a successful add fills the input with the returned number. The
 * button runs onValidateButtonClick, requestBuy, onSuccessBuy, requestSubscription and
 * onSuccessSubscription. setModel must be called before any other method.
 */
package com.alrarix.presenter;

import com.alrarix.exceptions.SetupPurchaseException;
import com.alrarix.interfaces.mvp.ViewUpsellTelmexMVP;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.ProfileResponseBO;
import com.alrarix.models.Subscription;
import com.alrarix.models.TelmexExtraParam;
import com.alrarix.mvp.models.ViewUpsellTelmexModel;

public class ViewUpsellTelmexPresenter implements ViewUpsellTelmexMVP.Presenter<ViewUpsellTelmexModel> {

    /**
     * Mask count applied only when a stored payment method fills the input.
     */
    private static final int HIDDEN_NUMBERS = 6;
    /**
     * Checked against the raw string, so spaces and other characters count toward the length.
     */
    private static final int MIN_NUMBER = 10;
    private ViewUpsellTelmexMVP.Model mModel;
    private ViewUpsellTelmexMVP.View mView;

    public ViewUpsellTelmexPresenter(ViewUpsellTelmexMVP.View view) {
        mView = view;
    }

    @Override
    public void setModel(ViewUpsellTelmexModel model) {
        mModel = model;
    }

    @Override
    public void onValidateButtonClick(String number) {
        // Checks run in order: with no payment method the popup reopens, then a family offer over
        // a monthly or weekly plan goes to the cancel flow, and only after that is the number
        // checked.
        if(!mModel.hasPayment()) {
            mView.showIFramePopup();
        } else if(mModel.hasMonthlyOrWeeklySubscription() && mModel.isOfferFamily()) {
            mView.onCancelSubscription(mModel.getOffer());
        } else {
            validateNumberAndRequestBuy(number);
        }
    }

    private void validateNumberAndRequestBuy(String number) {
        if (number.isEmpty()) {
            mView.showErrorInPhoneField(mModel.getApaText("title_hint_telmex"));
        } else if (number.length() < MIN_NUMBER) {
            mView.showErrorInPhoneField(String.format(mModel.getApaText("error_lenght_field"), MIN_NUMBER));
        } else {
            mView.hideKeyboard();
            mView.showLoading();
            // With a stored method no extra data is sent, and the number only has to pass the
            // length checks.
            if(mModel.hasPayment()) {
                mModel.requestBuy(mModel.getOffer(), null);
            } else {
                TelmexExtraParam extraData = new TelmexExtraParam();
                extraData.setAccount(number);
                mModel.requestBuy(mModel.getOffer(), extraData);
            }
        }
    }

    @Override
    public void onSuccessBuy() {
        mModel.requestSubscription();
    }

    @Override
    public void onFailBuy(Throwable exception) {
        mView.hideLoadingImmediately();
        // A setup failure shows the message of the first entry in its error list, so that list
        // must not be empty; any other failure offers a retry.
        if(exception instanceof SetupPurchaseException) {
            mView.showToastMsg(((SetupPurchaseException) exception).getErrorList().get(0).getMessage());
        } else {
            mView.showRetryRequest();
        }
    }

    @Override
    public void onSuccessSubscription(ProfileResponse response) {
        mView.hideLoadingImmediately();
        ProfileResponseBO profileResponseBO = new ProfileResponseBO(response);
        Subscription subscriptionActive = profileResponseBO.getActiveSubscription();
        // Success needs an active subscription; if there is none, a toast is shown instead.
        if (subscriptionActive != null) {
            mView.onSuccessSubscription(subscriptionActive);
        } else {
            mView.showToastMsg(mModel.getApaText("msg_error_net_login"));
        }
    }

    @Override
    public void onFailSubscription() {
        mView.hideLoadingImmediately();
        mView.showRetryRequest();
    }

    @Override
    public void onViewReady() {
        // The button label depends only on an existing monthly or weekly plan, not on the offer
        // type.
        if (mModel.hasMonthlyOrWeeklySubscription()) {
            mView.setValidateButtonText(mModel.getApaText("change_plan_button"));
        } else {
            mView.setValidateButtonText(mModel.getApaText("title_btn_aceptar"));
        }
        if(mModel.hasPayment()) {
            mView.setValueInput(mModel.getPaymentMethod().getAccount());
            mView.setPasswordMask(HIDDEN_NUMBERS);
            mView.enableInput(false);
        } else if(mModel.isUserCompleteData() || !mModel.isOfferFamily()) {
            mView.showIFramePopup();
        }
    }

    @Override
    public void onTelmexTokenSuccess(String token) {
        // The model turns the token into a payment method and reports the outcome through
        // onSuccessPaymentMethodAdded or onFailPaymentMethodAdded.
        mModel.requestAddPaymentMethod(token);
    }

    @Override
    public void onTelmexTokenFail(Throwable exception) {
        mView.showToastMsg(mModel.getApaText("msg_error_net_login"));
    }

    @Override
    public void onSuccessPaymentMethodAdded(String number) {
        mView.setValueInput(number);
    }

    @Override
    public void onFailPaymentMethodAdded(Throwable exception) {
        // Retrying reopens the popup to get a new token; null is passed as the dialog's second
        // action.
        mView.showRetryDialog(
                () -> mView.showIFramePopup(),
                null
        );
    }
}

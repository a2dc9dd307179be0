/*
 * Runs a credit-card upsell purchase. On subscribe, a stored payment method skips the card form;
 * otherwise the form is validated and sent as a new payment method, and its success joins the same
 * branch. That branch hands a family-plan upgrade to the view's cancel flow or requests a buy
 * confirmation. A successful confirmation requests the subscription, which ends with the success
 * screen or an error. The model reports each result back through this presenter, which the
 * constructor registers as its listener.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.UpsellCreditCardMVP;
import com.alrarix.models.BuyConfirm;
import com.alrarix.models.CreditCardExtraParam;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.ProfileResponseBO;
import com.alrarix.models.Subscription;
import com.alrarix.utils.CreditCardUtil;

public class UpsellCreditCardPresenter implements UpsellCreditCardMVP.Presenter {

    private UpsellCreditCardMVP.View view;
    private UpsellCreditCardMVP.Model model;

    public UpsellCreditCardPresenter(UpsellCreditCardMVP.View view, UpsellCreditCardMVP.Model model) {
        this.view = view;
        this.model = model;
        // Registering here means every model callback reaches this presenter before any request
        // can be made.
        this.model.setUpsellCreditCardRequestListener(this);
    }

    @Override
    public void onSubscribeButtonClick() {
        if (model.hasPaymentMethod()) {

            if (upgradeFamilyPlan()) {
                view.onCancelSubscription(model.getOffer());
            } else {
                view.showLoading();
                model.requestBuyConfirmation(null);
            }
            // Stops here so the card fields are neither read nor validated when a method is
            // already stored.
            return;
        }

        if (!validateCardInformation()) {
            return;
        }

        view.showLoading();
        CreditCardExtraParam ccp = new CreditCardExtraParam();
        ccp.setCardNumber(view.getCardNumber());
        // Joined as month/year, in the MM/YYYY form that validation enforces.
        ccp.setExpirationDate("" + view.getExpirationDateMonth() + "/" + view.getExpirationDateYear());
        ccp.setHolderName(view.getCardHolder());
        ccp.setSecurityCode(view.getSecurityCode());
        ccp.setBrand(getCreditCardBrandCode(ccp.getCardNumber()));

        model.requestAddPaymentMethod(ccp);
    }

    @Override
    public void verifyPaymentMethod() {
        if (model.hasPaymentMethod()) {
            view.showPaymentMethodAssociate();
            view.setInputValue(model.getPaymentMethod().getAccount());
        }
    }

    /**
     * Checks stop at the first failure, so only one field error shows at a time.
     */
    private boolean validateCardInformation() {
        if (view.getCardHolder().isEmpty()) {
            view.showCardHolderErrorMessage();
            return false;
        }

        if (view.getCardNumber().isEmpty()) {
            view.showCardNumberErrorMessage();
            return false;
        }

        if (!view.getCardNumber().matches("^\\d{16}$") ) {
            view.showCardNumberErrorMessage();
            return false;
        }

        // String.matches needs the whole string to match, so this accepts "01" to "12" and rejects
        // "1" or "13".
        if (!view.getExpirationDateMonth().matches("0[1-9]|1[0-2]")) {
            view.showExpDateMonthErrorMessage();
            return false;
        }

        if (!view.getExpirationDateYear().matches("^\\d{4}$")) {
            view.showExpDateYearErrorMessage();
            return false;
        }

        if (!view.getSecurityCode().matches("^\\d{3}$")) {
            view.showSecurityCodeErrorMessage();
            return false;
        }

        return true;
    }

    @Override
    public void onSuccessBuyConfirmation(BuyConfirm buyConfirmation) {
        model.requestSubscription();
    }

    @Override
    public void onSuccessSubscription(ProfileResponse profileResponse) {

        ProfileResponseBO bo = new ProfileResponseBO(profileResponse);
        Subscription subscription = bo.getActiveSubscription();

        if (subscription != null) {
            view.showSuccessfulBuyFragment(model.getOffer(), subscription);
        } else {
            view.hideLoadingImmediately();
            view.showErrorMessage(model.getApaText("msg_error_net_login"));
        }
    }

    @Override
    public void onFailBuyConfirmation(Throwable e) {
        view.hideLoadingImmediately();

        // A missing-email error has its own text, and any other failure shows the general network
        // message.
        if (model.isMissingEmailError(e)) {
            view.showErrorMessage(model.getApaText("missing_email_upsell_error"));
        } else {
            view.showErrorMessage(model.getApaText("msg_error_net_login"));
        }
    }

    @Override
    public void onSuccessAddPaymentMethod(CreditCardExtraParam ccParam) {
        // Same branch as the stored-method path of onSubscribeButtonClick, reached after a new
        // card is added.
        if (upgradeFamilyPlan()) {
            view.onCancelSubscription(model.getOffer());
        } else {
            model.requestBuyConfirmation(null);
        }
    }

    private boolean upgradeFamilyPlan() {
        return model.hasMonthlyOrWeeklySubscription() &&
               model.isOfferFamily();
    }

    private String getCreditCardBrandCode(String cardNumber) {
        CreditCardUtil.CardType cardType = CreditCardUtil.detectBrand(cardNumber);
        // VISA maps to "1", MASTERCARD to "2", and any other detected type to an empty string.
        switch (cardType) {
            case VISA:
                return "1";

            case MASTERCARD:
                return "2";
        }

        return "";
    }
}

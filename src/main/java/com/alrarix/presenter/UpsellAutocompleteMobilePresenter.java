/*
 * Presenter for a mobile-payment upsell whose account comes from a stored payment method.
 * activateMobilePayment shows loading, then either hands a family-plan upgrade to the view to
 * cancel the current subscription or asks the model to buy the offer. A successful buy triggers a
 * profile request, and onSuccessSubscription reads the active subscription from the profile given
 * to setProfile. setModel must come before activateMobilePayment, and setProfile before
 * onSuccessSubscription.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.UpsellAutocompleteMobileMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PaymentMethod;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.ProfileResponseBO;
import com.alrarix.models.Subscription;
import com.alrarix.mvp.models.UpsellAutocompleteMobileModel;
import com.alrarix.requestmanager.utils.L;

public class UpsellAutocompleteMobilePresenter implements UpsellAutocompleteMobileMVP.Presenter<UpsellAutocompleteMobileModel> {

    private static final int MIN_NUMBER = 4;
    private UpsellAutocompleteMobileMVP.View mView;
    private UpsellAutocompleteMobileMVP.Model mModel;
    private Subscription mSubscription;
    private PaymentMethod mPaymentMethod;
    private ProfileResponse mProfile;

    public UpsellAutocompleteMobilePresenter(UpsellAutocompleteMobileMVP.View view) {
        mView = view;
    }

    @Override
    public void setModel(UpsellAutocompleteMobileModel model) {
        mModel = model;
    }

    @Override
    public void setPaymentMethod(PaymentMethod pm) {
        mPaymentMethod = pm;
    }

    @Override
    public void setProfile(ProfileResponse profile) {
        mProfile = profile;
    }

    @Override
    public void onFailRequest() {
        mView.hideLoadingImmediately();
        mView.showToastMsg(ApaManager.getInstance().getMetadata().getString("msg_error_net_login"));
    }

    @Override
    public void activateMobilePayment(String number) {
        mView.showLoading();
        // A family offer over an existing monthly or weekly plan goes to the view's cancel flow
        // instead of a direct buy.
        if (upgradeFamilyPlan()) {
            mView.onCancelSubscription(mModel.getOffer());
        } else {
            mModel.requestBuy(mModel.getOffer(), null);
        }

    }

    private boolean upgradeFamilyPlan() {
        return mModel.hasMonthlyOrWeeklySubscription() &&
                mModel.isOfferFamily();
    }

    @Override
    public void hasPaymentMethod() {
        if (mPaymentMethod != null) {
            mView.setInputValue(mPaymentMethod.getAccount());
            // The mask length is the account length minus four, e.g. a 10-character account gives
            // 6.
            mView.setPasswordMask(mPaymentMethod.getAccount().length()-MIN_NUMBER);
            mView.enableInput(false);
        } else {
            L.e("PaymentMethod is null");
        }
    }

    @Override
    public void onSuccessSubscription() {
        mView.hideLoadingImmediately();
        // Reads the stored mProfile rather than fetching a new one, so the result reflects
        // whatever setProfile last received.
        mSubscription = new ProfileResponseBO(mProfile).getActiveSubscription();
        if(mSubscription != null) {
            mView.onSuccess(mSubscription);
        }
        else{
            mView.showToastMsg(ApaManager.getInstance().getMetadata().getString("msg_error_net_login"));
        }
    }

    @Override
    public void onSuccessBuyRequest() {
        mModel.requestProfile();
    }
}

/*
 * Declares the view, presenter, model and listener contract for a screen that shows a subscription
 * plan's details, offers weekly, monthly and family plans, and lets the user cancel or edit the
 * plan. Presenter extends FamilyPlanRequestListener, so a presenter can be passed to
 * Model.setFamilyPlanRequestListener and receive the outcomes of requestPlanInfo,
 * requestOffersInfo and requestPlanCancellation, all of which return void. The presenter then
 * updates the View through its show, hide and set methods, and user actions reach it through the
 * on...Click methods.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.Offer;
import com.alrarix.models.Subscription;
import com.draralor.imk.customviews.dialogs.DialogCustom;

/**
 * Contract interface for Family Plan fragment
 */

public interface FamilyPlanInfoMVP {

    /**
     * All methods return void except isShowingCancellationDialog and isShowingEditLayout, which
     * let the presenter check the current UI state before it acts.
     */
    interface View {
        /**
         * Receives a DialogCustom.CallbackConnection and a DialogCustom.CallbackDialogCancel from
         * the caller, so whoever shows the dialog supplies the behavior for each choice.
         */
        void showRetryDialog(DialogCustom.CallbackConnection offerInfoReyt, DialogCustom.CallbackDialogCancel offerInfoCback);
        /**
         * All four values arrive as ready-made Strings; the Model's getPrice, getPeriodicity and
         * getPaymentTypeName each take a Subscription and return a String suited to these slots.
         */
        void setPlanInfo(String planTitle, String planPrice, String planTerm, String planPaymentMethod);
        void showUpsellScreen(String network360Type);
        void hideAllCancellationButtons();
        /**
         * Takes an int resource id of the same type that Model.getImageResource returns for a
         * subscription code.
         */
        void setImageBanner(int imageResId);
        void setFamilyPlanMemberTypeText(String s);
        void showWeeklyPlanOfferButton();
        void showMonthlyPlanOfferButton();
        void setWeeklyPlanOfferButtonText(String s);
        void setMonthlyPlanOfferButtonText(String s);
        void hideLoadingImmediately();
        void hideWeeklyPlanOfferButton();
        void hideMonthlyPlanOfferButton();
        void hideFamilyPlanMemberTypeLayout();
        void hideSuccessfulCancellationLayout();
        void hideCancellationDialog();
        void showCancellationDialog(String cancellationMessage, String buttonText);
        void hideCancelInProgressLayout();
        void hideEditButton();
        void showEditButton();
        void showEditPlanFamiliarLayout();
        void hideEditPlanFamiliarLayout();
        void showEditPlanIlimitadoLayout();
        void hideEditPlanIlimitadoLayout();
        void goBackNavigation();
        void showCancelInProgressLayout();
        void setFamilyPlanOfferButtonText(String buttonMessage);
        void showFamilyPlanMemberTypeLayout();
        void showSuccessfulCancellationLayout();
        boolean isShowingCancellationDialog();
        boolean isShowingEditLayout();
        void showErrorMessage(String errorMessage);
        void showClaro360Alert();
        void showLoading();
    }

    /**
     * Besides the user-action entry points, the presenter is also the model's request listener, so
     * one object both starts the requests and handles their results.
     */
    interface Presenter extends FamilyPlanRequestListener {
        void onViewCreated();

        void onFamilyPlanClick();

        void onWeeklyPlanClick();

        void onMonthlyPlanClick();

        void onAcceptCancellationClick();

        void onCancelSubscriptionClick();

        void onEditSubscriptionClick();
    }

    /**
     * Holds the subscription and the three offers through paired setters and getters, and starts
     * three void requests whose outcomes go to the registered FamilyPlanRequestListener.
     */
    interface Model {
        String getCancellationDialogMessage();
        String getCancellationDialogTitle();
        String getFamilyPlanFormattedPrice(Offer offer);
        String getWeeklyPlanFormattedPrice(Offer offer);
        String getMonthlyPlanFormattedPrice(Offer offer);
        void setSubscription(Subscription subscription);
        void setFamilyOffer(Offer offer);
        void setWeeklyOffer(Offer offer);
        void setMonthlyOffer(Offer offer);
        void requestPlanInfo();
        /**
         * Set this before calling requestPlanInfo, requestOffersInfo or requestPlanCancellation if
         * their outcomes are to reach a listener, because those methods return nothing.
         */
        void setFamilyPlanRequestListener(FamilyPlanRequestListener familyPlanRequestListener);
        void requestPlanCancellation();
        void requestOffersInfo();


        Offer getFamilyOffer();
        String getFamilyPlanMemberType();
        boolean isSubscriptionOwner();
        boolean isSubscriptionFamilyPlan();
        Subscription getSubscription();
        Offer getMonthlyOffer();
        Offer getWeeklyOffer();
        String getPrice(Subscription subscription);
        String getDate(Subscription subscription);
        String getErrorMessage(Throwable throwable);
        String getPeriodicity(Subscription subscription);
        boolean isSubscriptionWeekly();
        boolean isSubscriptionMonthly();
        String getPaymentTypeName(Subscription subscription);
        boolean isPaymentTypeAmco();
        boolean isPaymentTypeItunes();
        boolean isPaymentTypeClaro360();
        boolean isPortrait();
        boolean isMobile();
        int getImageResource(String subscriptionCode);
        boolean isInCancellationProcess();
        boolean isProvision();
    }

    /**
     * Plan info has one success and one failure callback. Cancellation adds an in-progress
     * callback. Offers have a separate found callback for each of the three offer types, and all
     * three share the single onFailOffersInfo.
     */
    interface FamilyPlanRequestListener {
        void onSuccessPlanInfoRequest(Subscription subscription);
        void onFailPlanInfoRequest(Throwable throwable);
        void onSuccessPlanCancellationRequest(String message);
        void onFailPlanCancellationRequest(Throwable throwable);
        void onWeeklyPlanOfferFound(Offer offer);
        void onMonthlyPlanOfferFound(Offer offer);
        void onFamilyPlanOfferFound(Offer offer);
        void onFailOffersInfo(Throwable throwable);
        void onPlanCancellationInProgress();
    }
}

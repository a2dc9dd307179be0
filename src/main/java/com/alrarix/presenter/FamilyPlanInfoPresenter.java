package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.FamilyPlanInfoMVP;
import com.alrarix.models.Offer;
import com.alrarix.models.Subscription;

/**
 * Presenter for the plan info screen. It registers itself as the model's request listener, so
 * every model result comes back through the on...Request, on...OfferFound and onFailOffersInfo
 * methods below.
 */
public class FamilyPlanInfoPresenter implements FamilyPlanInfoMVP.Presenter {

    private FamilyPlanInfoMVP.View view;
    private FamilyPlanInfoMVP.Model model;

    public FamilyPlanInfoPresenter(FamilyPlanInfoMVP.View view, FamilyPlanInfoMVP.Model model) {
        this.view = view;
        this.model = model;

        // Registered in the constructor, before onViewCreated issues any request, so no request
        // result can arrive before a listener is set.
        model.setFamilyPlanRequestListener(this);
    }

    @Override
    public void onViewCreated() {
        // Show loading for info request
        view.showLoading();

        // Get or update the main user subscription
        model.requestPlanInfo();

        // Show edit options layout if was showing before view recreation
        if (view.isShowingEditLayout()) {
            // The click handler is reused here, so the payment type alert and the in-progress
            // cancellation hiding also apply after recreation. Both run in the same call as
            // requestPlanInfo, not in its success callback.
            onEditSubscriptionClick();
        }

        // Show cancellation dialog if was showing before view recreation
        if (view.isShowingCancellationDialog()) {
            view.showCancellationDialog(model.getCancellationDialogTitle(),
                    model.getCancellationDialogMessage());
        }
    }

    @Override
    public void onEditSubscriptionClick() {
        // Verify if the payment method is Claro 360 before showing edit layout
        if (model.isPaymentTypeClaro360()) {
            // Returning here skips the edit layouts and leaves the edit button visible.
            view.showClaro360Alert();
            return;
        }

        // Verify if is in cancellation process only in edit layout cases
        if (model.isInCancellationProcess()) {
            // Hide all cancellation options if are in process
            onPlanCancellationInProgress();
        }

        // Show corresponding edit layout for family or ilimitado plan
        if (model.isSubscriptionFamilyPlan()) {
            view.showEditPlanFamiliarLayout();
        } else {
            view.showEditPlanIlimitadoLayout();
        }

        // Hide edit button and cancellation successful layout if was showing
        view.hideEditButton();
        // A completed cancellation shows the edit button again. Without this line, reopening edit
        // would show the success layout and the edit layout together.
        view.hideSuccessfulCancellationLayout();
    }

    @Override
    public void onCancelSubscriptionClick() {
        // Show cancellation dialog with corresponding message
        view.showCancellationDialog(model.getCancellationDialogTitle(),
                model.getCancellationDialogMessage());
    }

    @Override
    public void onAcceptCancellationClick() {
        // Hide cancellation dialog before request if it was showing
        view.hideCancellationDialog();

        // Show loading and request subscription cancellation
        view.showLoading();
        // Loading stays up until onSuccessPlanCancellationRequest or onFailPlanCancellationRequest
        // hides it.
        model.requestPlanCancellation();
    }

    @Override
    public void onFamilyPlanClick() {
        // Show family plan upsell screen
        view.showUpsellScreen("upsellFamiliar");
    }

    @Override
    public void onWeeklyPlanClick() {
        // Show weekly plan upsell screen
        view.showUpsellScreen("upsellSemanal");
    }

    @Override
    public void onMonthlyPlanClick() {
        // Show monthly plan upsell screen
        view.showUpsellScreen("upsellMensual");
    }

    /**
     * The edit button appears only when none of the four blockers hold. When edit is blocked, or
     * the plan is a family plan, no offers are requested. Otherwise loading stays up until
     * onFamilyPlanOfferFound or onFailOffersInfo hides it, because the monthly and weekly offer
     * callbacks never hide it.
     */
    @Override
    public void onSuccessPlanInfoRequest(Subscription subscription) {
        // Set plan info data
        view.setPlanInfo(model.getPrice(subscription),
                model.getDate(subscription),
                model.getPeriodicity(subscription),
                model.getPaymentTypeName(subscription));

        // Set plan icon resource
        view.setImageBanner(model.getImageResource(subscription.getObjectId()));

        // Clear family plan offer button text
        view.setFamilyPlanOfferButtonText("");

        // Verify if payment type is local provision or Itunes for hide edit button
        boolean isItunesOrProvision = model.isPaymentTypeItunes()
                || model.isProvision();

        // Verify if payment type is local method for hide edit button
        boolean isLocalPaymentType = model.isPaymentTypeAmco();

        // Verify if is shared family plan member types to hide edit button
        boolean isSharedMember = model.isSubscriptionFamilyPlan() && !subscription.isOwner();

        // Verify if is in cancellation process to hide edit button
        boolean isInCancellation = model.isSubscriptionFamilyPlan() && model.isInCancellationProcess();

        // Show only if are valid conditions
        // If it's itunes, local provision or shares member can't edit
        if (!isItunesOrProvision && !isSharedMember && !isInCancellation && !isLocalPaymentType) {
            view.showEditButton();
        }

        // Set corresponding family plan member type
        if (model.isSubscriptionFamilyPlan()) {
            view.showFamilyPlanMemberTypeLayout();
            view.setFamilyPlanMemberTypeText(model.getFamilyPlanMemberType());
        }

        // Show loading until get all offers info
        if (isItunesOrProvision || isSharedMember || isInCancellation || isLocalPaymentType
            || model.isSubscriptionFamilyPlan()) {
            // No offers request follows on this path, so loading has to be hidden here or it would
            // never close.
            view.hideLoadingImmediately();
        } else {
            // Request offers list
            view.showLoading();
            model.requestOffersInfo();
        }
    }

    @Override
    public void onPlanCancellationInProgress() {
        // Show cancellation in progress layout only for family owner
        if (model.isSubscriptionOwner()) {
            // Non-owners get only the buttons hidden, with no in-progress layout.
            view.showCancelInProgressLayout();
        }

        // Hide all cancellation buttons
        view.hideAllCancellationButtons();
    }

    @Override
    public void onFailPlanInfoRequest(Throwable throwable) {
        // Show retry dialog
        view.hideLoadingImmediately();
        view.showErrorMessage(model.getErrorMessage(throwable));
        // Retry re-runs onViewCreated, which shows loading again, re-requests the plan info and
        // restores the edit and dialog state.
        view.showRetryDialog(() ->
                onViewCreated(), () -> view.goBackNavigation());
    }

    @Override
    public void onSuccessPlanCancellationRequest(String successMessage) {
        // Show cancellation successful layout and hide accept button
        view.hideLoadingImmediately();
        view.hideEditPlanFamiliarLayout();
        view.hideEditPlanIlimitadoLayout();
        view.hideCancelInProgressLayout();
        view.hideAllCancellationButtons();
        // The edit button is hidden while editing and shown again once the cancellation succeeds.
        view.showEditButton();
        view.showSuccessfulCancellationLayout();
    }

    @Override
    public void onFailPlanCancellationRequest(Throwable throwable) {
        // Show retry dialog
        view.hideLoadingImmediately();
        view.showErrorMessage(model.getErrorMessage(throwable));
        // Retry repeats the whole accept flow: it hides the dialog, shows loading and requests the
        // cancellation again.
        view.showRetryDialog(() ->
                        onAcceptCancellationClick(),
                null);
    }

    @Override
    public void onFamilyPlanOfferFound(Offer offer) {
        // Hide loading for hide offers dialog and set family plan text to the button
        view.hideLoadingImmediately();
        // Of the three offer callbacks, this is the only one that closes the loading started for
        // the offers request.
        view.setFamilyPlanOfferButtonText(model.getFamilyPlanFormattedPrice(offer));
    }

    @Override
    public void onMonthlyPlanOfferFound(Offer offer) {
        // Only show monthly plan option if user have a weekly plan
        if (model.isSubscriptionWeekly() && offer != null) {
            // A null offer hides the button even for a weekly subscriber.
            view.showMonthlyPlanOfferButton();
            view.setMonthlyPlanOfferButtonText(model.getMonthlyPlanFormattedPrice(offer));
        } else {
            view.hideMonthlyPlanOfferButton();
        }
    }

    @Override
    public void onWeeklyPlanOfferFound(Offer offer) {
        // Only show weekly plan option if user have a monthly plan
        if (model.isSubscriptionMonthly() && offer != null) {
            // A null offer hides the button even for a monthly subscriber.
            view.showWeeklyPlanOfferButton();
            view.setWeeklyPlanOfferButtonText(model.getWeeklyPlanFormattedPrice(offer));
        } else {
            view.hideWeeklyPlanOfferButton();
        }
    }

    @Override
    public void onFailOffersInfo(Throwable throwable) {
        // Show retry dialog
        view.hideLoadingImmediately();
        view.showErrorMessage(model.getErrorMessage(throwable));
        // Retry reissues only the offers request. The plan info already shown is kept.
        view.showRetryDialog(() ->  {
           view.showLoading();
           model.requestOffersInfo();
        }, () -> view.goBackNavigation());
    }

}

/*
 * Holds the data side of a plan info view: it fetches the user's subscription from the profile
 * service, asks for its cancellation and loads three plan offers, and reports each outcome to one
 * optional listener. The subscription and the three offers live in fields and act as a cache, so
 * repeated requests answer from memory once filled, and setters let callers seed them. All network
 * work goes through one JwtAuthorizationRequestManager as tasks with success and failure
 * callbacks. Cancellation needs a purchase id first, so it may chain a profile request before the
 * cancel request. Product ids "10", "20" and "30" are read as family, monthly and weekly.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.content.res.Configuration;

import com.alrarix.exceptions.NoPlanException;
import com.alrarix.exceptions.NoPurchaseIdException;
import com.alrarix.interfaces.mvp.FamilyPlanInfoMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.OffersTask;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.managers.request.tasks.PurchaseCancelTask;
import com.alrarix.models.Offer;
import com.alrarix.models.OffersResponse;
import com.alrarix.models.ProfileResponse;
import com.alrarix.models.Subscription;
import com.alrarix.utils.SubscriptionUtils;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.PaymentTypeReq;

public class FamilyPlanInfoModel implements FamilyPlanInfoMVP.Model{
    private Context context;
    /**
     * Latest profile request, kept so that a later cancellation task can reuse the JSON web token
     * it carried.
     */
    private JwtAuthorizationRequestTask<ProfileResponse> profileTask;
    private JwtAuthorizationRequestTask<String> cancellationTask;
    private JwtAuthorizationRequestManager jwtRequestManager;
    /**
     * Optional receiver of all results; every callback checks it for null, so results that arrive
     * while no listener is set are dropped.
     */
    private FamilyPlanInfoMVP.FamilyPlanRequestListener listener;
    /**
     * First subscription from the last profile response, or one given through setSubscription;
     * null means "not loaded" and makes the request methods fetch it again.
     */
    private Subscription subscription;
    /**
     * Cached offers for product ids "10", "20" and "30"; each stays null until an offers response
     * is handled with a listener present.
     */
    private Offer familyOffer, monthlyOffer, weeklyOffer;

    public FamilyPlanInfoModel(Context context) {
        this.context = context;
        jwtRequestManager = new JwtAuthorizationRequestManager();
    }

    @Override
    public void requestPlanInfo() {
        // A cached subscription skips the network, so the listener is called synchronously, before
        // requestPlanInfo returns.
        if(subscription == null) {
            makeProfileInfoRequest();
        } else {
            // The cancellation notice is sent before the success callback, both here and after a
            // fresh fetch, so the listener sees the cancellation state first.
            if(subscription.isInProcessCancelled()) {
                if(listener != null) listener.onPlanCancellationInProgress();
            }

            if(listener != null) listener.onSuccessPlanInfoRequest(subscription);
        }
    }

    private void makeProfileInfoRequest() {
        profileTask = new ProfileTask<>(context);
        profileTask.setOnRequestSuccess(response -> {
            subscription = getSubscriptionFromProfileResponse(response);
            // A profile with no subscriptions leaves the field null and reports NoPlanException,
            // so the next requestPlanInfo fetches again.
            if(subscription == null) {
                if(listener != null)  {
                    listener.onFailPlanInfoRequest(new NoPlanException());
                }
                return;
            }

            if(subscription.isInProcessCancelled()) {
                if(listener != null) listener.onPlanCancellationInProgress();
            }

            if(listener != null) listener.onSuccessPlanInfoRequest(subscription);
        });

        profileTask.setOnRequestFailed(error -> {
            if(listener != null) listener.onFailPlanInfoRequest(error);
        });


        jwtRequestManager.addRequest(profileTask);
    }

    @Override
    public void requestPlanCancellation() {
        //A purchase ID is needed first, that's why a Profile Service request is made when it is missing
        if(subscription == null || subscription.getId() == null || subscription.getId().isEmpty()) {
            // This task replaces profileTask, so its token, not an older one, is what the cancel
            // request reuses.
            profileTask = new ProfileTask<>(context);
            profileTask.setOnRequestSuccess(response -> {
                subscription = getSubscriptionFromProfileResponse(response);
                // The id is checked again after the fetch; if the profile still has none, the
                // cancel request is never sent and NoPurchaseIdException is reported.
                if(subscription == null || subscription.getId() == null || subscription.getId().isEmpty()) {
                    if(listener != null) listener.onFailPlanCancellationRequest(new NoPurchaseIdException());
                } else {
                    // For example, with no cached subscription and a fetched first subscription
                    // whose id is "abc", a PurchaseCancelTask for "abc" is queued next.
                    requestPlanCancellation(subscription.getId());
                }
            });

            profileTask.setOnRequestFailed(error -> {
                if(listener != null) listener.onFailPlanCancellationRequest(error);
            });

            jwtRequestManager.addRequest(profileTask);
        } else {
            requestPlanCancellation(subscription.getId());
        }
    }

    private void requestPlanCancellation(String purchaseId) {
        cancellationTask = new PurchaseCancelTask(context, purchaseId);
        cancellationTask.setOnRequestSuccess( response -> {
            // Marking the cached subscription lets a later requestPlanInfo answered from the cache
            // report cancellation in progress, and makes isInCancellationProcess return true.
            if(subscription != null) {
                subscription.setInProcessCancelled(true);
            }
            if(listener != null) listener.onSuccessPlanCancellationRequest(response);
        });

        cancellationTask.setOnRequestFailed( error -> {
            if(listener != null) listener.onFailPlanCancellationRequest(error);
        });

        // Reuses the token held by the last profile request, when there is one, for the cancel
        // task.
        if(profileTask != null && profileTask.getJsonWebToken() != null) cancellationTask.setJsonWebToken(profileTask.getJsonWebToken());

        jwtRequestManager.addRequest(cancellationTask);
    }

    /**
     * Only the first subscription in the list is used; a null response, a null list or an empty
     * list all give null.
     */
    private Subscription getSubscriptionFromProfileResponse(ProfileResponse profileResponse) {
        if(profileResponse == null || profileResponse.getSubscriptions() == null || profileResponse.getSubscriptions().isEmpty()) return null;
        return profileResponse.getSubscriptions().get(0);
    }

    @Override
    public String getPeriodicity(Subscription subscription) {
        if(subscription == null || subscription.getPaymentMethod() == null) return null;
        return SubscriptionUtils.getPeriodicity(subscription, context);
    }

    @Override
    public String getPaymentTypeName(Subscription subscription) {
        if(subscription == null || subscription.getPaymentMethod() == null) return null;
        // The family-plan test reads the cached field, while the owner test reads the argument; a
        // family guest gets "-" in place of a payment type name.
        if(isSubscriptionFamilyPlan() && !subscription.isOwner()) return "-";
        return SubscriptionUtils.getPaymentTypeName(subscription, context);
    }

    @Override
    public int getImageResource(String productId) {
        // "10" maps to the family image and "20", "30" and "40" share another; any other id
        // returns -1.
        switch(productId) {
            case "10" :
                return R.drawable.cm_family;
            case "20":
            case "30":
            case "40":
                return R.drawable.cm_ilimitado;
        }

        return -1;
    }

    @Override
    public boolean isInCancellationProcess() {
        return subscription != null && subscription.isInProcessCancelled();
    }

    @Override
    public boolean isSubscriptionFamilyPlan() {
        return subscription != null && "10".equalsIgnoreCase(subscription.getObjectId());
    }

    @Override
    public void requestOffersInfo() {
        // All three offers must be cached to answer from memory; if any one is missing,
        // makeOffersRequest fetches and replaces all three.
        if(familyOffer != null && monthlyOffer != null && weeklyOffer != null) {
            if(listener != null) {
                listener.onFamilyPlanOfferFound(familyOffer);
                listener.onMonthlyPlanOfferFound(monthlyOffer);
                listener.onWeeklyPlanOfferFound(weeklyOffer);
            }
        } else {
            makeOffersRequest();
        }
    }

    private void makeOffersRequest() {
        OffersTask offersTask = new OffersTask(context);
        offersTask.setOnRequestSuccess(response -> {
            // Offers are stored only inside this listener check, so with no listener the response
            // is discarded and nothing is cached.
            if(listener != null) {
                // A product missing from the response gives a null offer, which is still stored
                // and passed to the listener.
                familyOffer = getOfferFromResponse(response, "10");
                listener.onFamilyPlanOfferFound(familyOffer);

                monthlyOffer = getOfferFromResponse(response, "20");
                listener.onMonthlyPlanOfferFound(monthlyOffer);

                weeklyOffer = getOfferFromResponse(response, "30");
                listener.onWeeklyPlanOfferFound(weeklyOffer);
            }
        });

        offersTask.setOnRequestFailed(error -> {
            if(listener != null) listener.onFailOffersInfo(error);
        });

        jwtRequestManager.addRequest(offersTask);
    }

    private Offer getOfferFromResponse(OffersResponse response, String productId) {
        if(response == null || response.getOffers() == null) return null;

        for(Offer offer : response.getOffers()) {
            // Matching ignores case and the first match wins; offers whose product id is null are
            // skipped.
            if(offer.getProductId() != null && offer.getProductId().equalsIgnoreCase(productId)) return offer;
        }

        return null;
    }

    @Override
    public String getFamilyPlanFormattedPrice(Offer offer) {
        // With no offer, an empty string fills the template's slot; with price "9.99" that value
        // is placed where the metadata format string expects it.
        String value = "";
        if(offer != null) value = offer.getPrice();
        return String.format(ApaManager.getInstance().getMetadata().getString("btn_family_plan"), value);
    }

    @Override
    public String getMonthlyPlanFormattedPrice(Offer offer) {
        String value = "";
        if(offer != null) value = offer.getPrice();
        return String.format(ApaManager.getInstance().getMetadata().getString("btn_monthly_plan"), value);
    }

    @Override
    public String getWeeklyPlanFormattedPrice(Offer offer) {
        String value = "";
        if(offer != null) value = offer.getPrice();
        return String.format(ApaManager.getInstance().getMetadata().getString("btn_weekly_plan"), value);
    }

    @Override
    public String getDate(Subscription subscription) {
        if(subscription == null || subscription.getPaymentMethod() == null) return null;
        // As in getPaymentTypeName, the family test uses the cached field and the owner test uses
        // the argument, giving "-" for a family guest.
        if(isSubscriptionFamilyPlan() && !subscription.isOwner()) return "-";
        return SubscriptionUtils.getDateExpiration(subscription.getMySubscription());
    }

    @Override
    public String getPrice(Subscription subscription) {
        if(subscription == null || subscription.getPaymentMethod() == null) return null;
        return SubscriptionUtils.getPrice(subscription);
    }

    @Override
    public void setFamilyPlanRequestListener(FamilyPlanInfoMVP.FamilyPlanRequestListener listener) {
        this.listener = listener;
    }

    @Override
    public String getErrorMessage(Throwable throwable) {
        return ApaManager.getInstance().getMetadata().getString("UNEXPECTED_ERROR");
    }

    @Override
    public String getCancellationDialogTitle() {
        // A plan other than the family plan gets an empty title; only the message differs between
        // the two cases.
        if(isSubscriptionFamilyPlan()) {
            return ApaManager.getInstance().getMetadata().getString("alert_family_plan_cancellation_title");
        }

        return "";
    }

    @Override
    public String getCancellationDialogMessage() {
        if(isSubscriptionFamilyPlan()) {
            return ApaManager.getInstance().getMetadata().getString("alert_family_plan_cancellation_content");
        } else {
            return ApaManager.getInstance().getMetadata().getString("title_alert_confirm_cancel");
        }
    }

    @Override
    public String getFamilyPlanMemberType() {
        // Passing the family check guarantees that the cached subscription is non-null before
        // isOwner is read.
        if(!isSubscriptionFamilyPlan()) return null;

        if(subscription.isOwner()) {
            return ApaManager.getInstance().getMetadata().getString("family_plan_member_type_owner");
        }  else {
            return ApaManager.getInstance().getMetadata().getString("family_plan_member_type_guest");
        }
    }

    @Override
    public boolean isProvision() {
        return subscription != null && subscription.isProvision();
    }

    @Override
    public boolean isPaymentTypeAmco() {
        // Either marker is enough: the gateway "amco" or the gateway text "TEXT_PGS_GATEWAY_AMCO".
        return subscription != null && subscription.getPaymentMethod() != null
                && ("amco".equals(subscription.getPaymentMethod().getGateway()) || "TEXT_PGS_GATEWAY_AMCO".equals(subscription.getPaymentMethod().getGatewayText()));
    }

    @Override
    public Subscription getSubscription() {
        return subscription;
    }

    @Override
    public void setSubscription(Subscription subscription) {
        this.subscription = subscription;
    }
    
    @Override
    public Offer getFamilyOffer() {
        return familyOffer;
    }

    @Override
    public void setFamilyOffer(Offer familyOffer) {
        this.familyOffer = familyOffer;
    }

    @Override
    public Offer getMonthlyOffer() {
        return monthlyOffer;
    }

    @Override
    public void setMonthlyOffer(Offer monthlyOffer) {
        this.monthlyOffer = monthlyOffer;
    }

    @Override
    public Offer getWeeklyOffer() {
        return weeklyOffer;
    }

    @Override
    public void setWeeklyOffer(Offer weeklyOffer) {
        this.weeklyOffer = weeklyOffer;
    }

    @Override
    public boolean isPaymentTypeItunes() {
        return subscription != null && subscription.getPaymentMethod() != null
                && "TEXT_PGS_GATEWAY_ITUNESGATE".equals(subscription.getPaymentMethod().getGatewayText());
    }

    @Override
    public boolean isPaymentTypeClaro360() {
        // Reads the device's active payment type, not the cached subscription, and compares its
        // code with 11.
        PaymentType paymentType = PaymentTypeReq.getActivePayment(context);
        return paymentType != null
                && paymentType.getPaymentType() == 11;
    }

    @Override
    public boolean isSubscriptionWeekly() {
        return subscription != null && "30".equalsIgnoreCase(subscription.getObjectId());
    }

    @Override
    public boolean isSubscriptionMonthly() {
        return subscription != null && "20".equalsIgnoreCase(subscription.getObjectId());
    }

    @Override
    public boolean isMobile() {
        return !MyApplication.isTablet();
    }

    @Override
    public boolean isPortrait() {
        // The configuration is read on every call, so the result follows rotations.
        int orientation = context.getResources().getConfiguration().orientation;
        return orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    @Override
    public boolean isSubscriptionOwner() {
        // Monthly ("20") and weekly ("30") always count as owner, a family plan ("10") only when
        // isOwner is true, and any other id, or no subscription, gives false.
        return isSubscriptionMonthly()
                || isSubscriptionWeekly()
                || (isSubscriptionFamilyPlan() && subscription.isOwner());
    }
}

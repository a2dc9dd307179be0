/*
 * Runs the confirmation screen shown after a plan purchase. It fills in the plan details for the
 * given subscription through the model, sends a success analytics event and routes the user
 * onward. Family plans send the back button to "CONFIG", and all other plans send it to "HOME".
 * setIsFromTicker and setTypePayment must be called before sendAnalyticPayment for the label to
 * reflect them; otherwise the defaults false and empty string are used.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.UpsellSuccessMVP;
import com.alrarix.models.Subscription;

public class UpsellSuccessPresenter implements UpsellSuccessMVP.Presenter{

    private UpsellSuccessMVP.View view;
    private UpsellSuccessMVP.Model model;
    private boolean isFromTicker = false;
    private String typePayment = "";
    private Subscription mSubscription;

    /**
     * Each method that reads the subscription expects the non-null value passed here.
     */
    public UpsellSuccessPresenter(UpsellSuccessMVP.View view, UpsellSuccessMVP.Model model, Subscription subscription) {
        this.view = view;
        this.model = model;
        mSubscription = subscription;
    }

    @Override
    public void fillPlanInfo() {
        view.setPlanInfo(model.getPrice(mSubscription),
                model.getDate(mSubscription),
                model.getPeriodicity(mSubscription),
                model.getPaymentTypeName(mSubscription));
        view.setImageBanner(model.getImageResource(mSubscription.getObjectId()));

        // Non-family plans hide the family-related items; family plans leave them visible.
        if(!model.isFamilyPlan(mSubscription)){
            view.hiddenFamilyItems();
        }
    }

    @Override
    public void sendAnalyticPayment() {
        model.sendEvent("ANALYTICS_KEY_CATEGORY_SELECT_PLAN", "ANALYTICS_KEY_LABEL_SUCCESS", getLabelAnalytic());
    }

    @Override
    public void setIsFromTicker(boolean isFromTicker) {
        this.isFromTicker = isFromTicker;
    }

    @Override
    public void setTypePayment(String typePayment) {
        this.typePayment = typePayment;
    }

    @Override
    public void onBackPressed() {
        // Back from a family purchase leads to configuration, presumably to add members, while the
        // enjoy button always goes home.
        if(model.isFamilyPlan(mSubscription)){
            view.redirect("CONFIG");
        }else{
            view.redirect("HOME");
        }
    }

    @Override
    public void onEnjoyClick() {
        view.redirect("HOME");
    }

    @Override
    public void onAddFamilyClick() {
        view.redirect("CONFIG");
    }

    public String getLabelAnalytic() {
        // Example: isFromTicker true and typePayment "CARD" give "ANALYTICS_KEY_TICKER,CARD"; with
        // the defaults the result is "ANALYTICS_KEY_LABEL_MY_SUBSCRIPTIONS," with a trailing
        // comma.
        String category = isFromTicker ? "ANALYTICS_KEY_TICKER" : "ANALYTICS_KEY_LABEL_MY_SUBSCRIPTIONS";
        return category + "," + typePayment;
    }
}

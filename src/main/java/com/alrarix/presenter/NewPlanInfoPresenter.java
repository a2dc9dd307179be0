/*
 * Drives the subscription-info screen. init clears the upsell marker and loads the product list.
 * After that the presenter either finishes a pending plan modification or fills the plan, payment,
 * terms, legal text and buttons. Cancel and modify both check the payment id first. Cancel opens a
 * dialog whose type comes from the current plan id, and confirming it calls the model and, on
 * success, shows a second dialog type set at the same time. Modify opens the upsell on the current
 * activity.
 */
package com.alrarix.presenter;

import android.app.Activity;

import com.alrarix.activities.BaseActivity;
import com.alrarix.interfaces.mvp.NewPlanInfoMVP;
import com.alrarix.models.exceptions.DisplayedException;
import com.draralor.imk.application.MyApplication;

import java.util.List;

public class NewPlanInfoPresenter  implements NewPlanInfoMVP.Presenter {

    public static String KEY_MODIFY_PLAN = "key_modify_plan";

    private final NewPlanInfoMVP.View view;
    private final NewPlanInfoMVP.Model model;

    /**
     * Both fields are set together by getTypeDialog and start at 0. onConfirmCancelSubscription
     * reads genericDialogType, so its value comes from the last onCancelSubscription call.
     */
    private int cancelDialogType;
    private int genericDialogType;

    public NewPlanInfoPresenter(NewPlanInfoMVP.View view, NewPlanInfoMVP.Model model){
        this.view = view;
        this.model = model;
    }

    private void getListProducts() {
        view.showLoading();
        model.getListProducts(
                productList -> {
                    view.hideLoadingImmediately();
                    // If the model reports a subscription modification, the upsell marker is
                    // cleared, the subscription saved and the view told of the upgrade. The
                    // products are not shown in that case.
                    if (model.hasModifySubscription()) {
                        model.removeComesUpsell();
                        model.saveMySubscription();
                        view.upgradeSubscriptionEvent();
                    } else {
                        showInfo();
                        view.showProducts(productList, model.getCurrentPlanId(), model.getPromoId());
                    }
                }, e -> {
                    view.hideLoadingImmediately();
                    view.showRetryDialog(
                            () -> getListProducts(),
                            view::goBackNavigation,
                            e);
                }
        );
    }

    private void getTypeDialog(){
        int vPlanId = model.getCurrentPlanId();
        // Only plan ids 38, 39 and 64 set the pair, to 0/1, 1/2 and 2/3. Any other id leaves both
        // fields unchanged.
        switch (vPlanId){
            case 38:
                cancelDialogType = 0;
                genericDialogType = 1;
                break;
            case 39:
                cancelDialogType = 1;
                genericDialogType = 2;
                break;
            case 64:
                cancelDialogType = 2;
                genericDialogType = 3;
                break;
        }
    }

    private void setupButtons() {
        // Runs before the two enabled checks that the visibility setters read.
        model.validateActions();

        view.setBtnModifyVisibility(model.isModifyPlanEnabled());
        view.setBtnCancelVisibility(model.isCancelPlanEnabled());
    }

    private void showInfo() {
        view.setPlanImage(model.getImageResource());
        view.setPlanPrice(model.getCurrentPrice());
        view.setPaymentName(model.getPaymentName());
        view.setPaymentDate(model.getPaymentDate());
        view.setNextPaymentDate(model.getNextPaymentDate(false));

        view.showTerms(model.getTermsAndConditions());
        view.showLegal(model.getLegalMessage());

        setupButtons();

        view.setSubscriptionInfoVisible(model.hasPaymentTypeGroup());
    }

    @Override
    public void init() {
        model.removeComesUpsell();
        getListProducts();
    }

    @Override
    public void onCancelSubscription() {
        // Payment id 10 gets alert type 0 with an empty action instead of the cancel flow.
        // onModifySubscription applies the same check.
        if (model.getPaymentId() == 10) {
            view.showAlertDialog(0, () -> {});
        } else {
            // The next payment date is requested with true here, unlike showInfo, which passes
            // false.
            String nextPaymentDate = model.getNextPaymentDate(true);
            getTypeDialog();
            view.showCancelPlanDialog(cancelDialogType, nextPaymentDate);
        }
    }

    @Override
    public void onConfirmCancelSubscription() {
        view.showLoading();
        model.requestPlanCancellation(
                success -> {
                    // Success redraws the plan info before hiding loading, then shows the dialog
                    // type that getTypeDialog stored.
                    showInfo();
                    view.hideLoadingImmediately();
                    view.showAlertDialog(genericDialogType, () -> {
                    });
                },
                e -> {
                    view.hideLoadingImmediately();
                    // A DisplayedException has its message shown as a simple alert. Any other
                    // error offers a retry that reruns the whole confirmation, with no cancel
                    // action.
                    if (e instanceof DisplayedException) {
                        view.showSimpleAlert(e.getMessage());
                    } else {
                        view.showRetryDialog(this::onConfirmCancelSubscription, null, e);
                    }
                }
        );
    }

    @Override
    public void onModifySubscription() {
        if (model.getPaymentId() == 10) {
            view.showAlertDialog(0, () -> {
            });
        } else {
            // The application's current activity is used; if it is not a BaseActivity, nothing
            // happens.
            Activity activity = MyApplication.currentActivity();
            if (activity instanceof BaseActivity) {
                BaseActivity vBaseActivity = (BaseActivity) activity;
                vBaseActivity.openUpsell(null, null);
            }
        }
    }

    @Override
    public boolean comesFromUpsell() {
        return model.comesFromUpsell();
    }

    @Override
    public void removeComesUpsell() {
        model.removeComesUpsell();
    }
}

/*
 * Presents the dialog that ends a subscription. cancelPlan shows loading and asks the model to
 * cancel, then on success tells the view to finish the cancellation. getUserInfo puts the model's
 * user info into the view's name.
 */
package com.alrarix.upsell.presenter;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.exceptions.DisplayedException;
import com.alrarix.upsell.contract.DialogFinishSubscriptionMVP;

public class DialogFinishSubscriptionPresenter implements DialogFinishSubscriptionMVP.Presenter{

    private DialogFinishSubscriptionMVP.View view;
    private DialogFinishSubscriptionMVP.Model model;

    public DialogFinishSubscriptionPresenter(DialogFinishSubscriptionMVP.View view, DialogFinishSubscriptionMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void cancelPlan() {
        view.showLoading();
        model.cancelPlan(
            deleted -> {
                view.hideLoading();
                view.cancelPlan();
            },
            error -> {
                view.hideLoading();
                if (error instanceof DisplayedException) {
                    view.showSimpleAlert(error.getMessage());
                } else {
                    // A DisplayedException only shows its message, while other errors offer a
                    // retry of cancelPlan.
                    view.showRetryDialog(this::cancelPlan, () -> view.hideLoading());
                }
                // Every error, whether shown or not, is logged wrapped in an
                // AlertGenericException.
                GeneralLog.logException(new AlertGenericException("ALERT_GENERIC", error));
            });
    }

    @Override
    public void getUserInfo() {
        view.setName(model.getUserInfo());
    }
}

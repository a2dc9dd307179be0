/*
 * Drives the first upsell screen and the subscription upgrade through the view and model given at
 * construction. setInitView either opens the provision fragment at once or fetches the payment
 * group and then picks a fragment. upgradeSubscription runs the upgrade request, clears login and
 * cached plan-change state, and sends the user home. Both operations hide the loading indicator in
 * each callback and offer a retry dialog that re-runs the whole operation or finishes the view.
 */
package com.alrarix.upsell.presenter;

import com.alrarix.models.PaymentGroup;
import com.alrarix.presenter.NewPlanInfoPresenter;
import com.alrarix.upsell.contract.UpsellActivityContract;
import com.alrarix.upsell.utils.UpsellNavigationUtils;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.events.UpgradeSubscriptionEvent;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

public class UpsellActivityPresenter implements UpsellActivityContract.Presenter {

    private UpsellActivityContract.View view;
    private UpsellActivityContract.Model model;

    public UpsellActivityPresenter(UpsellActivityContract.View view, UpsellActivityContract.Model model) {
        this.view = view;
        this.model = model;
    }

    @Override
    public void setInitView() {
        if (model.hasToShowProvisionScreen()) {
            this.view.changeFragment(0);
        } else {
            view.showLoading();

            model.getPaymentGroup((PaymentGroup paymentGroup) -> {
                view.hideLoading();
                // Onboarding users get fragment 18 or 4 depending on whether a group exists; every
                // other entry point gets 3. All three receive the same bundle built from the
                // group.
                if (model.comesFromOnboarding()) {
                    if (paymentGroup.hasPaymentGroup()) {
                        this.view.changeFragment(18, UpsellNavigationUtils.getBundlePaymentGroup(paymentGroup));
                    } else {
                        this.view.changeFragment(4, UpsellNavigationUtils.getBundlePaymentGroup(paymentGroup));
                    }
                } else {
                    this.view.changeFragment(3, UpsellNavigationUtils.getBundlePaymentGroup(paymentGroup));
                }
            }, exception -> {
                view.hideLoading();
                // Retrying calls setInitView again, so the synchronous provision check is repeated
                // before any new request is made.
                this.view.showRetryDialog(exception, this::setInitView, () -> this.view.finish());
            });
        }
    }

    @Override
    public void upgradeSubscription(@UpgradeSubscriptionEvent.Type int type) {
        view.showLoading();
        model.upgradeSubscriptionInfo((User user) -> {
            view.hideLoading();
            model.removeLoginKey();
            view.redirectHome(type);
            // The cached plan-change entry is deleted only when it is present, and only after the
            // home redirect has been requested.
            if (!Util.isEmpty(MemCacheHelper.getInstance().getMemCache(NewPlanInfoPresenter.KEY_MODIFY_PLAN))) {
                MemCacheHelper.getInstance().deleteFromCache(NewPlanInfoPresenter.KEY_MODIFY_PLAN);
            }
        }, exception -> {
            view.hideLoading();
            this.view.showRetryDialog(exception, () -> upgradeSubscription(type), () -> this.view.finish());
        });
    }

    @Override
    public LoginRegisterReq getLoginReq() {
        return model.getLoginReq();
    }
}

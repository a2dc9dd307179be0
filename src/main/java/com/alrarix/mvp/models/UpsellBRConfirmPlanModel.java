/*
 * Backs the plan-confirmation step: fetches payment options and subscribes to the product stored
 * by setProduct with the chosen payment type. Both tasks are queued on the shared
 * RequestMusicManager, and their results are reported to the presenter. Both tasks are created
 * once and reused, so each request call sets their callbacks again. setProduct must be called
 * before requestConfirmSubscription, since a null product throws NullPointerException when the
 * plan id is read.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.exceptions.SubsAlreadyExistsException;
import com.alrarix.interfaces.mvp.UpsellBRConfirmPlanMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SubscribeWithoutConfirmationTask;
import com.alrarix.managers.request.tasks.UserPaymentTask;
import com.alrarix.models.ProductsReq;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.model.Store;

public class UpsellBRConfirmPlanModel implements UpsellBRConfirmPlanMVP.Model {

    private final UserPaymentTask userPaymentTask;
    private final UpsellBRConfirmPlanMVP.Presenter mPresenter;
    private final Context mContext;
    private final SubscribeWithoutConfirmationTask subscribeWithoutConfirmationTask;
    private ProductsReq.Product product;

    public UpsellBRConfirmPlanModel(UpsellBRConfirmPlanMVP.Presenter mPresenter, Context context, AnalyticsManager analyticsManager) {
        this.mPresenter = mPresenter;
        this.mContext = context;
        this.userPaymentTask = new UserPaymentTask(context);
        this.subscribeWithoutConfirmationTask = new SubscribeWithoutConfirmationTask(context, null, null);
    }

    @Override
    public void requestPaymentMethod() {
        userPaymentTask.setOnRequestSuccess(paymentOptionsRes -> mPresenter.onSuccessPayments(paymentOptionsRes));
        userPaymentTask.setOnRequestFailed(throwable -> mPresenter.onFailPayments());
        executeRequest(userPaymentTask);
    }

    @Override
    public void requestConfirmSubscription(String paymentType) {
        // Precondition: product must be non-null here.
        subscribeWithoutConfirmationTask.setPlanId(product.getId());
        subscribeWithoutConfirmationTask.setPaymentOption(paymentType);
        // A completed request still reports failure when the returned flag is false, through the
        // same onFailSubscribeConfirmation used for request errors.
        subscribeWithoutConfirmationTask.setOnRequestSuccess(isSubscriptionConfirmated -> {
            if (isSubscriptionConfirmated) {
                mPresenter.onSuccessSubscribeConfirmation();
            } else {
                mPresenter.onFailSubscribeConfirmation();
            }
        });
        subscribeWithoutConfirmationTask.setOnRequestFailed(throwable -> {
            // An existing subscription gets its own presenter callback; every other error counts
            // as a failed confirmation.
            if (throwable instanceof SubsAlreadyExistsException) {
                mPresenter.onSubscriptionExists();
            } else {
                mPresenter.onFailSubscribeConfirmation();
            }
        });
        executeRequest(subscribeWithoutConfirmationTask);
    }

    @Override
    public String getStore() {
        // Returns the country code that Store derives from the context.
        return Store.getCountryCode(mContext);
    }

    @Override
    public void setProduct(ProductsReq.Product product) {
        this.product = product;
    }

    @Override
    public ProductsReq.Product getProduct() {
        return product;
    }

    private void executeRequest(RequestTask mTask) {
        RequestMusicManager.getInstance().addRequest(mTask);
    }

}

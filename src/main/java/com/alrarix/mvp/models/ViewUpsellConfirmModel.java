/*
 * Backs the upsell-confirm presenter by running profile, purchase-finish and buy-confirm requests
 * and passing each outcome back to the presenter. The three task objects are built once in the
 * constructor and reused by every call. A successful profile request copies its token into all
 * three tasks, so later requests can skip the authorization step. executeJWTRequest chooses the
 * route: a task with a null token goes through a JwtAuthorizationRequestManager wrapping the
 * shared RequestMusicManager, and any other task is queued directly. Offer data comes only from
 * the Bundle given at construction.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alrarix.interfaces.ExtraParam;
import com.alrarix.interfaces.mvp.ViewUpsellConfirmMVP;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.BuyConfirmTask;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.managers.request.tasks.PurchaseFinishTask;
import com.alrarix.models.Offer;
import com.alrarix.models.ProfileResponse;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.controller.MySubscriptionController;
import com.draralor.imk.model.User;

public class ViewUpsellConfirmModel
        implements ViewUpsellConfirmMVP.Model {

    @NonNull private final ViewUpsellConfirmMVP.Presenter mPresenter;
    @NonNull private final Context mContext;
    /**
     * May be null; hasOffer guards against that, but getOffer does not.
     */
    @Nullable private Bundle mBundle;
    private ProfileTask<ProfileResponse> mProfileTask;
    private PurchaseFinishTask mFinishTask;
    private BuyConfirmTask mBuyTask;

    public ViewUpsellConfirmModel(@NonNull ViewUpsellConfirmMVP.Presenter presenter, @NonNull Context context, @Nullable Bundle bundle) {
        mPresenter = presenter;
        mContext = context;
        mBundle = bundle;
        mProfileTask = new ProfileTask<>(mContext);
        mFinishTask = new PurchaseFinishTask(mContext, "");
        mBuyTask = new BuyConfirmTask(mContext, "");
    }

    @Override
    public void requestProfile(boolean isSuccessRedirect) {
        // The token is shared before the presenter is told, so a requestFinishPurchase triggered
        // from here already sees it on the finish task.
        mProfileTask.setOnRequestSuccess(result -> {
            setTokenTasks(mProfileTask.getJsonWebToken());
            mPresenter.setUserProfile(result);
            // The flag chooses the next step: true ends the flow with a redirect, and false
            // continues to finishing the purchase.
            if (isSuccessRedirect) {
                mPresenter.redirectSuccess();
            } else {
                mPresenter.requestFinishPurchase();
            }
        });
        mProfileTask.setOnRequestFailed(error -> {
            error.printStackTrace();
            mPresenter.errorRequest(error.getMessage());
        });
        executeJWTRequest(mProfileTask);
    }

    @Override
    public void requestFinishPurchase(String purchaseId) {
        // The purchase id is set on the reused task before it runs, replacing any id from an
        // earlier call.
        mFinishTask.setPurchaseId(purchaseId);
        mFinishTask.setOnRequestSuccess(result -> mPresenter.successFinishPurchase());
        mFinishTask.setOnRequestFailed(error -> {
            GeneralLog.e(error);
            mPresenter.errorRequest(error.getMessage());
        });
        executeJWTRequest(mFinishTask);
    }

    @Override
    public void getUser() {
        mPresenter.setUser(User.loadSharedPreference(mContext));
    }

    @Override
    public boolean hasOffer() {
        // False both when there is no bundle and when the bundle holds no Offer under Offer.ID.
        return mBundle != null && mBundle.getParcelable(Offer.ID) != null;
    }

    @Override
    public Offer getOffer() {
        // Call hasOffer first, because a null bundle makes this line throw a NullPointerException.
        return mBundle.getParcelable(Offer.ID);
    }

    @Override
    public void removeCacheSubscription() {
        MySubscriptionController.clearSubscriptionCache(mContext);
    }

    @Override
    public void requestSubscription() {
        MySubscriptionController.requestActiveSubscription(mContext);
    }

    @Override
    public void requestBuy(Offer offer, ExtraParam extraParam) {
        mBuyTask.setBuyToken(offer.getBuyToken());
        mBuyTask.setExtraParam(extraParam);
        mBuyTask.setOnRequestSuccess(confirm -> mPresenter.onSuccessBuy(offer));
        // The presenter gets the offer, not the error, so the failure cause is dropped here.
        mBuyTask.setOnRequestFailed(error -> mPresenter.onFailBuy(offer));
        executeJWTRequest(mBuyTask);
    }

    private void executeRequest(RequestTask task) {
        RequestMusicManager.getInstance().addRequest(task);
    }

    private void executeJWTRequest(JwtAuthorizationRequestTask requestTask) {
        // Only null counts as missing here, so a non-null empty token is sent straight to the
        // queue.
        if (requestTask.getJsonWebToken() == null) {
            JwtAuthorizationRequestManager manager = new JwtAuthorizationRequestManager(RequestMusicManager.getInstance());
            manager.addRequest(requestTask);
        } else {
            executeRequest(requestTask);
        }
    }

    /**
     * All three tasks get the same token, so whichever request runs next can skip authorization.
     */
    private void setTokenTasks(String token) {
        mBuyTask.setJsonWebToken(token);
        mProfileTask.setJsonWebToken(token);
        mFinishTask.setJsonWebToken(token);
    }

}

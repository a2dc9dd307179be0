/*
 * Loads offers and the user profile for the plan-chooser screen and answers its analytics,
 * user-data and entry-point questions. One OffersTask, built in the constructor, is reused by
 * every requestOffers call, which sets new listeners on it each time. requestProfile builds a new
 * ProfileTask on each call and passes in the offers task's current JSON web token. Both requests
 * go through executeJWTRequest. It queues a task with no token behind JWT authorization and sends
 * one that has a token straight to RequestMusicManager.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.mvp.ViewUpsellChooserPlanMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.OffersTask;
import com.alrarix.managers.request.tasks.ProfileTask;
import com.alrarix.models.OffersResponse;
import com.alrarix.models.ProfileResponse;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.UserUtils;
import com.draralor.imk.controller.MySubscriptionController;

public class ViewUpsellChooserPlanModel implements ViewUpsellChooserPlanMVP.Model {

    private final Context mContext;
    private final AnalyticsManager analyticsManager;
    private final ViewUpsellChooserPlanMVP.Presenter mPresenter;
    private final OffersTask mOfferTasks;
    private final Bundle mBundle;

    public ViewUpsellChooserPlanModel(ViewUpsellChooserPlanMVP.Presenter presenter, Context context, AnalyticsManager analyticsManager, Bundle bundle) {
        mPresenter = presenter;
        mContext = context;
        this.analyticsManager = analyticsManager;
        // The single offers task also serves as the token source read by requestProfile.
        mOfferTasks = new OffersTask(mContext);
        mBundle = bundle;
    }

    @Override
    public void requestOffers() {
        mOfferTasks.setOnRequestSuccess(response -> { //onSuccess
            mPresenter.onSuccessOffers(response);
        });

        mOfferTasks.setOnRequestFailed(error -> { //onFailed
            mPresenter.onFailOffers();
        });
        executeJWTRequest(mOfferTasks);
    }

    @Override
    public void requestProfile() {
        // The token is read at call time, so calling this before an offers request has set it may
        // pass null.
        ProfileTask profileTask = new ProfileTask(mContext, mOfferTasks.getJsonWebToken());
        profileTask.setOnRequestSuccess(profileResponse -> {
            // The cached subscription is cleared before the presenter handles the new profile, so
            // nothing reads the old cached value afterward.
            MySubscriptionController.clearSubscriptionCache(mContext);
            mPresenter.onSuccessProfile((ProfileResponse) profileResponse);
        });

        profileTask.setOnRequestFailed(error -> {
            mPresenter.onFailProfile();
        });
        executeJWTRequest(profileTask);
    }

    private void executeJWTRequest(JwtAuthorizationRequestTask task) {
        // Routes a task with no token through a JwtAuthorizationRequestManager over the shared
        // RequestMusicManager. A task that has a token is queued directly.
        if (task.getJsonWebToken() == null) {
            new JwtAuthorizationRequestManager(RequestMusicManager.getInstance()).addRequest(task);
        } else {
            executeRequest(task);
        }
    }

    private void executeRequest(RequestTask task) {
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void sendScreen(String screen) {
        analyticsManager.sendScreen(screen);
    }

    @Override
    public void sendEvent(String category, String action, String label) {
        analyticsManager.sendEvent(category, action, label);
    }

    @Override
    public boolean isUserCompleteData() {
        // Delegates to UserUtils with this model's context.
        return UserUtils.userHasCompleteData(mContext);
    }

    @Override
    public boolean isFromLanding() {
        // Only the presence of the loginreq key matters, not its value. A null bundle gives false.
        return mBundle != null && mBundle.containsKey("loginreq");
    }


}

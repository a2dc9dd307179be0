/*
 * Fetches the list of plans with one UnlimitedSubscriptionListTask built at construction, queues
 * it on the shared RequestMusicManager, and passes the plans or the failure to the presenter.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.UpsellBRChooserPlanMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.UnlimitedSubscriptionListTask;

public class UpsellBRChooserPlanModel implements UpsellBRChooserPlanMVP.Model {

    private final UnlimitedSubscriptionListTask mUnlimitedListTask;
    private final UpsellBRChooserPlanMVP.Presenter mPresenter;

    public UpsellBRChooserPlanModel(UpsellBRChooserPlanMVP.Presenter mPresenter, Context context) {
        this.mPresenter = mPresenter;
        this.mUnlimitedListTask = new UnlimitedSubscriptionListTask(context);
    }

    @Override
    public void requestList() {
        // Callbacks are set on each call because the same task instance is reused for every
        // request.
        mUnlimitedListTask.setOnRequestSuccess(productsRes -> mPresenter.onSuccessPlans(productsRes));
        mUnlimitedListTask.setOnRequestFailed(throwable -> mPresenter.onFailPlans());
        RequestMusicManager.getInstance().addRequest(mUnlimitedListTask);
    }
}

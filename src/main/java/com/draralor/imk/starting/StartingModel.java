package com.draralor.imk.starting;

import android.content.Context;

import com.alrarix.models.NewSplashModel;

/**
 * The step after a login: the profile and the subscription are fetched and stored, as the splash
 * does for a user who is already logged in.
 */
public class StartingModel implements StartingMVP.Model {

    private final Context context;
    private final StartingMVP.Presenter presenter;

    public StartingModel(Context context, StartingMVP.Presenter presenter) {
        this.context = context;
        this.presenter = presenter;
    }

    @Override
    public void requestProfileAndSubscription() {
        new NewSplashModel(context, null).getProfileAndSubscription(
                success -> presenter.onStepSucceeded(),
                error -> presenter.onStepFailed());
    }
}

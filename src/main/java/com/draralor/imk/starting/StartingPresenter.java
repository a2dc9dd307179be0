package com.draralor.imk.starting;

/**
 * Connects the starting view and model. setModel must be called before setUpStarting, because the
 * constructor does not set the model.
 */
public class StartingPresenter implements StartingMVP.Presenter {

    private final StartingMVP.View view;
    private StartingMVP.Model model;

    public StartingPresenter(StartingMVP.View view) {
        this.view = view;
    }

    @Override
    public void setModel(StartingMVP.Model model) {
        this.model = model;
    }

    @Override
    public void setUpStarting() {
        view.initOrientation();
        view.configureEnvironmentPostLogin();
        model.requestProfileAndSubscription();
    }

    @Override
    public void executeFailedStep() {
        model.requestProfileAndSubscription();
    }

    @Override
    public void onStepSucceeded() {
        view.launchHome();
    }

    @Override
    public void onStepFailed() {
        view.showRepeatStepDialog();
    }
}

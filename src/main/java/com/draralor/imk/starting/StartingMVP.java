package com.draralor.imk.starting;

/**
 * Contract for the starting screen, which runs the steps after a login before the main screen
 * opens. The model talks only to the presenter, and the presenter talks to both the view and the
 * model.
 */
public interface StartingMVP {

    interface View {

        void initOrientation();

        void configureEnvironmentPostLogin();

        void showRepeatStepDialog();

        void repeatStepProcess();

        void launchHome();
    }

    interface Presenter {

        void setModel(Model model);

        void setUpStarting();

        void executeFailedStep();

        void onStepSucceeded();

        void onStepFailed();
    }

    interface Model {

        void requestProfileAndSubscription();
    }
}

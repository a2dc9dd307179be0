/*
 * Shared contract for landing screens that sign in with email; LoginEmailMVP extends each of its
 * parts. The Model extends BaseLoginMVP.Model, so session saving and onboarding flags come with
 * it, and it adds the email, a password hint and analytics. The View supplies the typed password
 * and routes to the pincode, artist-top, home or starting screens.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.draralor.imk.model.Reqs.LoginRegisterReq;

public interface BaseLandingEmailMVP {

    interface Model extends BaseLoginMVP.Model {
        @NonNull
        String getEmail();
        String getPasswordHint();
        void clearLoginPreferences();
        /**
         * saveFlagOnboarding and showArtistTop are also declared with the same signatures in
         * BaseLoginMVP.Model, so one implementation satisfies both.
         */
        void saveFlagOnboarding();
        boolean showArtistTop();

        void sendAnalytics(String... params);
        void sendScreenAnalytic();
        /**
         * Receives the password itself, so implementations handle the raw value.
         */
        void sendPasswordAnalytics(String password);
    }

    interface View extends BaseMVP.View {
        void showToolTipError(String errorMessage);
        void redirectPincode(String email);
        void showArtistTopScreen();
        @NonNull
        String getPassword();
        void showErrorAlert();
        void setPasswordHint(String passwordHint);
        void showHomeScreen();
        void goStartingActivity();
    }

    interface Presenter {
        void onViewCreated();
        void onNextClick();
        void saveLoginReq(LoginRegisterReq loginReq);
        void sendScreenAnalytic();
        void onDestroy(boolean changingConfigurations);
        void onCancelClick();
    }

}

/*
 * Defines the password recovery screen. The presenter reads the email from the view and validates
 * it through the model. It then calls requestPasswordRecovery and shows either a success message,
 * a max-attempts message or a tooltip error, and it toggles the button as the text changes.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;

public interface ForgotPasswordMVP {

    interface Model extends BaseMVP.Model {
        void requestPasswordRecovery(String email, GenericCallback<Boolean> okCallback, ErrorCallback errorCallback);
        /**
         * The view's getEmail is declared non-null, so its value can be passed here unchecked.
         */
        boolean isValidEmail(@NonNull String email);
        void sendScreenAnalytic();
        void sendAnalytics(String action);
    }

    interface View extends BaseMVP.View {
        void showToolTipError(String errorMessage);
        void enableButton(boolean enable);
        void showSuccessfulPasswordSent(String message);
        void showInvalidRecoveryMaxAttemptsReached(String message);
        @NonNull
        String getEmail();
    }

    interface Presenter {
        void onGetPasswordClick();
        void sendScreenAnalytic();
        void onTextChange();
        void onDestroy(boolean changingConfigurations);
    }

}

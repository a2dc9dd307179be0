/*
 * Declares the contract for a password creation dialog. The Model maps each password rule to
 * whether a text passes it, validates the password and submits it through callbacks; the View
 * shows that map in a tooltip, supplies the entered password and confirms success; the Presenter
 * reacts to text changes, create and cancel.
 */
package com.alrarix.interfaces.mvp;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;

import java.util.Map;

public interface CreatePasswordDialogMVP {


    interface View extends BaseMVP.View {

        void showPasswordTooltip(@NonNull Map<String, Boolean> mapRulesBeingValidated);

        void showSuccessfulPasswordChangedDialog();

        void dismiss();

        @NonNull
        String getPassword();
    }

    interface Model extends BaseMVP.Model {

        @NonNull
        Map<String, Boolean> getCheckedPasswordRules(String currentPasswordText, boolean allChecked);

        boolean isValidPassword(String newPassword);

        void requestPasswordCreation(String newPassword, GenericCallback<Boolean> listener, ErrorCallback errorCallback);
    }

    interface Presenter {

        void onDestroy(boolean changingConfiguration);

        void onCreateClick();

        void onCancelClick();

        void onPasswordTextChange(String newPassword);

    }
}

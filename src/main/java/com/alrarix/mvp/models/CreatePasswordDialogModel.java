/*
 * Checks passwords against the app's text patterns and sends a new password to the server.
 * getCheckedPasswordRules yields one entry per rule, keyed by the rule's localized message, so the
 * dialog can show which rules pass. requestPasswordCreation runs the change task and forwards
 * success or error.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.CreatePasswordDialogMVP;
import com.alrarix.managers.request.tasks.ChangeCurrentPasswordTask;
import com.utils.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class CreatePasswordDialogModel extends BaseModel implements CreatePasswordDialogMVP.Model {

    public CreatePasswordDialogModel(Context context) {
        super(context);
    }

    /**
     * Each helper requires the whole password to match its pattern, because matches() is anchored
     * at both ends.
     */
    private static boolean hasLowerCase(String password) {
        return TextUtils.lowerCasePattern.matcher(password).matches();
    }

    private static boolean hasNumber(String password) {
        return TextUtils.numberPattern.matcher(password).matches();
    }

    private static boolean hasUpperCase(String password) {
        return TextUtils.upperCasePattern.matcher(password).matches();
    }

    @Override
    public boolean isValidPassword(String password) {
        return TextUtils.passwordPattern.matcher(password).matches();
    }

    @Override
    @NonNull
    public Map<String, Boolean> getCheckedPasswordRules(String password, boolean nullifyFalseValues) {
        Map<String, Boolean> checks = new HashMap<>();
        // Length counts chars, so "Abc12345" meets the minimum of 8 and "Abc1234" does not. Keys
        // are localized texts, so two rules with the same text would collapse into one entry.
        checks.put(getApaText("error_password_length"), password.length() >= 8);
        checks.put(getApaText("error_password_letter_case"), hasLowerCase(password) && hasUpperCase(password));
        checks.put(getApaText("error_password_at_least_number"), hasNumber(password));
        // With nullifyFalseValues set, failing rules are stored as null, leaving only true or null
        // values. Calling put on an existing key does not change the map's structure, so doing it
        // during iteration is allowed.
        if (nullifyFalseValues) {
            for (Map.Entry<String, Boolean> entry : checks.entrySet()) {
                if (!entry.getValue()) {
                    checks.put(entry.getKey(), null);
                }
            }
        }
        return checks;
    }

    @Override
    public void requestPasswordCreation(
        String password,
        GenericCallback<Boolean> callback,
        ErrorCallback errorCallback
    ) {
        ChangeCurrentPasswordTask task = new ChangeCurrentPasswordTask(context, password);
        // Method references adapt the task listeners to the caller's callbacks; sendRequest comes
        // from BaseModel.
        task.setOnRequestSuccess(callback::onSuccess);
        task.setOnRequestFailed(errorCallback::onError);
        sendRequest(task);
    }
}

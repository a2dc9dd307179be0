/*
 * Backs a profile form shown before payment. getUserData fills in the stored name, last name and
 * email, and leaves email editable only when none is stored. validateData checks email, then name,
 * then last name, and stops at the first error. Unchanged data skips the request and goes straight
 * to payment; otherwise the model is asked to save the trimmed values. onSuccessEditProfile and
 * onFailEditProfile handle the two outcomes, and success updates a model flag before redirecting.
 */
package com.alrarix.presenter;

import android.text.TextUtils;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.interfaces.mvp.UserProfileMVP;
import com.alrarix.models.AlertGenericException;
import com.alrarix.models.exceptions.EmailRegisteredException;
import com.alrarix.utils.ValidationUtils;

public class UserProfilePresenter implements UserProfileMVP.Presenter<UserProfileMVP.Model> {

    private UserProfileMVP.View view;
    private UserProfileMVP.Model model;

    public UserProfilePresenter(UserProfileMVP.View view) {
        this.view = view;
    }

    @Override
    public void setModel(UserProfileMVP.Model model) {
        this.model = model;
    }

    @Override
    public void getUserData() {
        model.sendScreenName();
        view.setUserData(model.getNameData(), model.getLastNameData(), model.getEmailData());
        // Email becomes editable only when the stored email is empty or null.
        view.enableEmail(TextUtils.isEmpty(model.getEmailData()));
    }

    @Override
    public void onSuccessEditProfile() {
        view.hideLoadingImmediately();
        // The flag is updated before the redirect, so it is set by the time the payment screen
        // opens.
        model.updateFlagPF();
        changeFragment();
    }

    @Override
    public void onFailEditProfile(Throwable throwable) {
        GeneralLog.logException(new AlertGenericException("ALERT_GENERIC", throwable));
        view.hideLoadingImmediately();
        // A registered-email failure shows the model's message; any other failure offers a retry.
        if (throwable instanceof EmailRegisteredException) {
            view.showSimpleAlert(model.getErrorException());
        } else {
            view.showRetryDialogEditProfile();
        }
    }

    @Override
    public void validateData(String name, String lastName, String email) {
        // Only the first failing check is shown: an empty email plus a bad name shows just the
        // email error.
        if (TextUtils.isEmpty(email)) {
            view.setErrorEmail(model.getErrorEmailEmpty());
        } else if (!ValidationUtils.validateEmail(email)) {
            view.setErrorEmail(model.getErrorEmailInvalid());
        } else if (TextUtils.isEmpty(name) || !ValidationUtils.validateName(name)) {
            view.setErrorName(model.getErrorNameInvalid());
        } else if (TextUtils.isEmpty(lastName) || !ValidationUtils.validateName(lastName)) {
            view.setErrorLastName(model.getErrorLastNameInvalid());
        } else if (isSameData(name.trim(), lastName.trim()) && email.trim().equals(model.getEmailData())) {
            changeFragment();
        } else {
            view.showLoading();
            model.requestEditProfile(name.trim(), lastName.trim(), email.trim());
        }
    }

    private void changeFragment () {
        view.redirectPaymentFragment(model.getProductUpsell());
    }

    /**
     * Expects trimmed input and compares with equals, so case differences count as changed data.
     */
    private boolean isSameData(String name, String lastName) {
        return name.equals(model.getNameData()) && lastName.equals(model.getLastNameData());
    }

}

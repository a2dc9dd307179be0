/*
 * Drives the profile-completion screen. initPresenter sets up the view from the model's state and
 * fills the fields with stored user data. validateFields checks the entered values in a fixed
 * order and stops at the first failure with an error dialog whose text comes from getApaText. When
 * all checks pass, it updates the in-memory user and sends an edit request with this presenter as
 * the callback. The callbacks hide the loading indicator, then either store the user and finish,
 * report an already registered email, or offer a retry that runs validateFields again.
 */
package com.alrarix.complete_user_profile.presenter;

import com.alrarix.complete_user_profile.contract.CompleteUserProfileMVP;
import com.alrarix.credit_card.contract.PaywayAPI;
import com.alrarix.models.exceptions.EmailRegisteredException;
import com.draralor.imk.utils.Util;

import java.util.Calendar;

public class CompleteUserProfilePresenter implements CompleteUserProfileMVP.Presenter,
        PaywayAPI.EditProfileCallback {

    private CompleteUserProfileMVP.View view;
    private CompleteUserProfileMVP.Model model;

    public CompleteUserProfilePresenter(CompleteUserProfileMVP.View view,
                                        CompleteUserProfileMVP.Model model) {
        this.view = view;
        this.model = model;
    }


    @Override
    public String getFacebookErrorMessage(Throwable throwable) {
        String error;
        // EmailRegisteredException selects the email-association message; every other throwable
        // gets the generic one.
        if (throwable instanceof EmailRegisteredException) {
            error = model.getApaText("error_email_facebook_association");
        } else {
            error = model.getApaText("imu_minha_conta_error_facebook");
        }
        return error;
    }

    @Override
    public String getSavingTitle() {
        return model.getApaText("imu_hint_save");
    }

    @Override
    public String getTitle() {
        return model.getApaText("title_perfil");
    }

    @Override
    public void initPresenter() {
        // The flag is set together with showing the fields, so validateFields adds the password
        // checks for users who have no email.
        if (model.isUserWithoutEmail()) {
            model.setPasswordField(true);
            view.showPasswordFields();
        }

        if (model.userHasFacebookId()) {
            view.hideFacebookHeader();
        }

        //If an user has Family Plan, change or update email is not allowed.
        if (model.isFamilyPlanRestriction()) {
            view.disableEmailField();
        }

        // The genre dialog and date picker are set up before validateUserData fills the fields and
        // sets the picker's starting date.
        view.setupDialogGenre(model.getGenreArray());
        view.setupDatePicker(model.getApaText("title_perfil_nasc"));
        validateUserData();
    }

    @Override
    public void onEditProfileFailure(Throwable throwable) {
        view.hideLoadingImmediately();

        if (throwable instanceof EmailRegisteredException) {
            String email_already_registered = model.getApaText("alert_email_already_registered");
            view.showErrorDialog(email_already_registered);
        } else {
            // The retry runs the whole validation again and reads the current field values, so
            // edits made after the failure are used.
            view.showRetryDialog(() -> validateFields(), null);
        }
    }

    @Override
    public void onEditProfileSuccess(boolean isCreditCardRegistered) {
        view.hideLoadingImmediately();

        // When this is false, only the loading indicator is hidden. Nothing is saved, the flow
        // does not finish, and the values set by updateUserInfo stay in memory only.
        if (isCreditCardRegistered) {
            model.saveUserData();
            view.finishEditionFlow(model.getUser().getFullName());
        }
    }

    @Override
    public void onError(Throwable throwable) {
        // Handles errors the same way as onEditProfileFailure.
        view.hideLoadingImmediately();

        if (throwable instanceof EmailRegisteredException) {
            String email_already_registered = model.getApaText("alert_email_already_registered");
            view.showErrorDialog(email_already_registered);
        } else {
            view.showRetryDialog(() -> validateFields(), null);
        }
    }

    @Override
    public void validateDate(Calendar dateInCalendar, Calendar currentDate) {
        // Strictly before: a date equal to or after currentDate is rejected with the error dialog
        // instead of filling the field.
        boolean isAcceptable = dateInCalendar.before(currentDate);

        if (isAcceptable) {
            String formattedDate = model.getDateFormatted(dateInCalendar.getTime());
            view.fillBirthDateField(formattedDate);
        } else {
            String errorMsg = model.getApaText("alert_perfil_invalid_nascimento");
            view.showBirthDialogError(errorMsg);
        }
    }

    @Override
    public void validateFields() {
        view.hideKeyboard();

        String userName = view.getUserName();
        boolean isNameValid = model.isTextFieldValid(userName);
        if (!isNameValid) {
            // Separates an empty name from a malformed one; "" gives alert_perfil_no_name and any
            // other failing value gives alert_perfil_invalid_name.
            String validation = model.isEmptyText(view.getUserName())
                    ? "alert_perfil_no_name" : "alert_perfil_invalid_name";
            String errorMsg = model.getApaText(validation);
            view.showErrorDialog(errorMsg);
            return;
        }

        String userLastName = view.getUserLastName();
        boolean isLastNameValid = model.isTextFieldValid(userLastName);
        if (!isLastNameValid) {
            String validation = model.isEmptyText(userLastName)
                    ? "alert_perfil_no_last_name" : "alert_perfil_invalid_last_name";
            String errorMsg = model.getApaText(validation);
            view.showErrorDialog(errorMsg);
            return;
        }

        String email = view.getEmail();
        boolean isEmailValid = model.isValidEmail(email);
        if (!isEmailValid) {
            String validation = model.isEmptyText(email)
                    ? "alert_perfil_no_email" : "alert_perfil_invalid_email";
            String errorMsg = model.getApaText(validation);
            view.showErrorDialog(errorMsg);
            return;
        }

        String userGenre = view.getGenre();
        // Only checks for emptiness; the genre text is sent unchanged as the sex value.
        if (view.getGenre().isEmpty()) {
            String errorMsg = model.getApaText("alert_perfil_no_sex");
            view.showErrorDialog(errorMsg);
            return;
        }

        String birthDate = view.getBirthDate();
        // Only the lowercase-letter check applies, so an empty birth date passes this step.
        boolean isInvalidDate = model.isInvalidBirthDate(birthDate);
        if (isInvalidDate) {
            String errorMsg = model.getApaText("alert_invalid_date");
            view.showErrorDialog(errorMsg);
            return;
        }

        if (model.isPasswordField()) {
            String userPassword = view.getPassword();
            String repeatPassword = view.getConfirmPassword();

            // The order is mismatch, then length, then spaces. For example, "abc def" typed twice
            // has 7 characters, so it passes the length check and fails the space check.
            boolean differentPassword = model.areDifferentPasswords(userPassword, repeatPassword);
            if (differentPassword) {
                String errorMsg = model.getApaText("alert_perfil_different_passwords");
                view.showErrorDialog(errorMsg);
                return;
            }

            boolean minLengthPassword = model.isMinLengthPassword(userPassword);
            if (!minLengthPassword) {
                String errorMsg = model.getApaText("alert_perfil_min_password_length");
                view.showErrorDialog(errorMsg);
                return;
            }

            boolean isSpaceFreePassword = model.isSpaceFreePassword(userPassword);
            if (!isSpaceFreePassword) {
                String errorMsg = model.getApaText("alert_perfil_password_space_free");
                view.showErrorDialog(errorMsg);
                return;
            }

            view.showLoading();
            // The cache is cleared and the user updated before the server answers, so after a
            // failure the in-memory user still holds the unsaved values.
            model.clearCache();
            model.updateUserInfoWithPassword(userName, userLastName, email, userGenre, birthDate, userPassword);
            model.requestEditUserProfileWithPassword(userName, userLastName, email, userGenre, birthDate, userPassword, this);
        } else {
            view.showLoading();
            model.clearCache();
            model.updateUserInfo(userName, userLastName, email, userGenre, birthDate);
            model.requestEditUserProfile(userName, userLastName, email, userGenre, birthDate, this);
        }
    }

    @Override
    public void validateUserData() {
        // Only non-empty stored values are written to the view; empty ones leave the fields as the
        // view set them.
        String userName = model.getUser().getName();
        if (Util.isNotEmpty(userName)) {
            view.setUserNameField(userName);
        }

        String userLastName = model.getUser().getSecName();
        if (Util.isNotEmpty(userLastName)) {
            view.setUserLastNameField(userLastName);
        }

        String userMail = model.getUser().getEmail();
        if (Util.isNotEmpty(userMail)) {
            view.setUserEmailField(userMail);
        }

        String userBirthDate = model.getUser().getBorndate();

        if (Util.isNotEmpty(userBirthDate)) {
            view.setUserBirthDateField(userBirthDate);
            // A stored date that cannot be parsed opens the picker on today. Calendar.MONTH is
            // zero-based, so January is passed as 0.
            Calendar birthDateCalendar = model.getBirthDateCalendar(userBirthDate);
            view.setDatePickerInitDate(
                    birthDateCalendar.get(Calendar.YEAR),
                    birthDateCalendar.get(Calendar.MONTH),
                    birthDateCalendar.get(Calendar.DAY_OF_MONTH));
        }

        if (Util.isNotEmpty(model.getUser().getSex())) {
            // Shows the single uppercase letter built by getGenre.
            String genre = model.getGenre();
            view.setGenreField(genre);
        }

        view.showProfileImage();
    }
}

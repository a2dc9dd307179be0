/*
 * Declares the MVP contract for a screen that edits the user profile: name, last name, birth date,
 * genre, email and password. Model and View extend the shared BaseMVP interfaces, and Presenter
 * declares its methods directly. Saving comes in two forms, with and without a password. In each
 * form a request method reports through a PaywayAPI.EditProfileCallback, and a separate update
 * method takes the same fields.
 */
package com.alrarix.complete_user_profile.contract;

import com.alrarix.credit_card.contract.PaywayAPI;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.draralor.imk.model.User;

import java.util.Calendar;
import java.util.Date;

public interface CompleteUserProfileMVP {
    /**
     * Holds user data and validation rules for the form, along with its two save forms.
     */
    interface Model extends BaseMVP.Model {

        String getUserNameOrEmail();

        String getUserPhotoUrl();

        boolean isUserWithoutEmail();

        boolean userHasFacebookId();

        boolean isPasswordField();

        void setPasswordField(boolean isPasswordField);

        User getUser();

        boolean isTextFieldValid(String textToValidate);

        boolean isValidEmail(String email);

        boolean areDifferentPasswords(String password, String confirmPassword);

        boolean isMinLengthPassword(String password);

        boolean isInvalidBirthDate(String birthDate);

        /**
         * Same fields as requestEditUserProfile plus password. Which one applies depends on
         * isPasswordField.
         */
        void requestEditUserProfileWithPassword(String name, String lastName, String dateFormatted, String genre, String email, String password, PaywayAPI.EditProfileCallback callback);

        void updateUserInfoWithPassword(String name, String lastName, String dateFormatted, String genre, String email, String password);

        void requestEditUserProfile(String name, String lastName, String dateFormatted, String genre, String email, PaywayAPI.EditProfileCallback callback);

        void updateUserInfo(String name, String lastName, String dateFormatted, String genre, String email);

        /**
         * Birth dates move between Date, formatted String and Calendar through these methods.
         */
        String getDateFormatted(Date birth);

        Calendar getBirthDateCalendar(String birthDate);

        void clearCache();

        String getMaleGenre();

        String getFemaleGenre();

        String getGenre();

        String[] getGenreArray();

        boolean isEmptyText(String textToValidate);

        boolean isSpaceFreePassword(String password);

        void saveUserData();

        boolean isFamilyPlanRestriction();
    }

    /**
     * Screen operations: filling and reading fields, setting up the date and genre pickers, and
     * showing errors.
     */
    interface View extends BaseMVP.View {

        void disableEmailField();

        void setUserEmailField(String userEmailOrPhone);

        void setUserNameField(String name);

        void setUserLastNameField(String lastName);

        void fillBirthDateField(String formattedBirthDate);

        void setupDatePicker(String birthDate);

        void setupDialogGenre(String[] genresList);

        void showErrorDialog(String titleText);

        void hideFacebookHeader();

        String getUserName();

        String getUserLastName();

        String getBirthDate();

        String getGenre();

        String getEmail();

        String getPassword();

        String getConfirmPassword();

        void setUserBirthDateField(String formattedBirthDate);

        void setGenreField(String genreText);

        void finishEditionFlow(String titleText);

        void showPasswordFields();

        /**
         * The picker's start date is set as three separate integers, not as a Calendar.
         */
        void setDatePickerInitDate(int year, int month, int date);

        void showProfileImage();

        void showBirthDialogError(String errorMessage);
    }

    /**
     * validateDate compares a chosen date against an offset date, both passed as Calendars.
     */
    interface Presenter {
        void initPresenter();

        void validateFields();

        String getTitle();

        String getSavingTitle();

        void validateDate(Calendar selectedDate, Calendar offsetDate);

        void validateUserData();

        String getFacebookErrorMessage(Throwable throwable);
    }
}

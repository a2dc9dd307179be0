/*
 * Backs the profile-completion screen. It keeps the User loaded from shared preferences when it is
 * built and answers the presenter's checks on field values. It converts birth dates between
 * "dd/MM/yyyy" strings and Calendar or Date, and passes edit requests to PaywayRepository. The
 * presenter first writes new values into the in-memory User through updateUserInfo or
 * updateUserInfoWithPassword, then sends the edit request, and stores the User with saveUserData
 * only after a successful callback. isPasswordField is simple state that the presenter sets and
 * later reads back during validation.
 */
package com.alrarix.complete_user_profile.model;

import android.content.Context;

import com.alrarix.complete_user_profile.contract.CompleteUserProfileMVP;
import com.alrarix.credit_card.contract.PaywayAPI;
import com.alrarix.credit_card.model.repository.PaywayRepository;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.JwtTask;
import com.alrarix.managers.request.tasks.ProfileDetailTask;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.UserRepositoryImpl;
import com.alrarix.utils.ValidationUtils;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class CompleteUserProfileModel extends BaseModel implements CompleteUserProfileMVP.Model {

    private PaywayRepository repository;

    /**
     * Loaded once in the constructor; every update below changes this same object, and the changes
     * reach storage only when saveUserData runs.
     */
    private User user;
    /**
     * Starts false; the presenter sets it to true for users without an email, which turns on the
     * password checks and the password request.
     */
    private boolean isPasswordField;

    public CompleteUserProfileModel(Context context) {
        super(context);
        user = User.loadSharedPreference(context);
        repository = new PaywayRepository(context);
    }

    @Override
    public boolean areDifferentPasswords(String password, String repeatPassword) {
        // Exact, case-sensitive comparison; password must not be null or the call throws.
        return !password.equals(repeatPassword);
    }

    @Override
    public void clearCache() {
        // Drops the cached profile-detail and JWT results so later requests fetch fresh data. The
        // social cache key uses the user id read again from shared preferences, not from the
        // in-memory user.
        RequestMusicManager.getInstance().clearCache(new ProfileDetailTask(context));
        RequestMusicManager.getInstance().clearCache(new JwtTask(context));
        UserRepositoryImpl userRepository = new UserRepositoryImpl(context);
        userRepository.clearSocialCache(User.loadSharedPreference(context).getUserId());
    }

    @Override
    public Calendar getBirthDateCalendar(String date) {
        Calendar dateCalendar;
        try {
            // No lenient flag is set, so SimpleDateFormat keeps its lenient default and
            // "31/02/2000" rolls over to 2 March 2000. A string that cannot be parsed, such as an
            // empty one, falls back to the current date.
            Date currentDate = new SimpleDateFormat("dd/MM/yyyy").parse(date);
            dateCalendar = Calendar.getInstance();
            dateCalendar.setTime(currentDate);
        } catch (ParseException e) {
            dateCalendar = Calendar.getInstance();
        }
        return dateCalendar;
    }

    @Override
    public String getDateFormatted(Date currentDate) {
        // Uses the same pattern that getBirthDateCalendar parses, so a formatted date parses back
        // to the same day.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        return simpleDateFormat.format(currentDate);
    }

    @Override
    public String getFemaleGenre() {
        String[] genres = getGenreArray();
        // Index 1 of "sex_array" is taken as female and index 0 as male, so the array needs at
        // least two entries.
        return genres[1];
    }

    @Override
    public String getGenre() {
        // A stored sex of "M" in any case picks the male label, and any other value picks the
        // female label. The result is the label's first character in upper case; a male label
        // starting with "m" gives "M". An empty label throws.
        String genre = (user.getSex().equalsIgnoreCase("M") ? getMaleGenre() : getFemaleGenre()).charAt(0) + "";
        return genre.toUpperCase();
    }

    @Override
    public String[] getGenreArray() {
        return ApaManager.getInstance().getMetadata().getStringArray("sex_array");
    }

    @Override
    public String getMaleGenre() {
        String[] genres = getGenreArray();
        return genres[0];
    }

    @Override
    public User getUser() {
        return this.user;
    }

    @Override
    public String getUserNameOrEmail() {
        return user.getUserNameOrEmail();
    }

    @Override
    public String getUserPhotoUrl() {
        return user.getUserPhoto();
    }

    @Override
    public boolean isEmptyText(String text) {
        return text.isEmpty();
    }

    @Override
    public boolean isFamilyPlanRestriction() {
        // Either a blocked family plan or an active one counts as a restriction.
        boolean familyPlanBlocked = MySubscription.getInstance(context).isFamilyPlanBlocked();
        boolean doesUserHaveFamilyPlan = MySubscription.getInstance(context).doesUserHaveFamilyPLan();
        return familyPlanBlocked || doesUserHaveFamilyPlan;
    }

    @Override
    public boolean isInvalidBirthDate(String date) {
        // Rejects only strings that contain a lowercase ASCII letter. "12/ab/2000" is invalid,
        // while "12/AB/2000" and "" pass.
        return date.matches(".*[a-z].*");
    }

    @Override
    public boolean isMinLengthPassword(String password) {
        // Strictly greater than 6, so a password needs at least 7 characters; "abcdef" fails and
        // "abcdefg" passes.
        return password.length() > 6;
    }

    @Override
    public boolean isPasswordField() {
        return isPasswordField;
    }

    @Override
    public boolean isSpaceFreePassword(String password) {
        // Looks only for the space character, not for other whitespace.
        return !password.contains(" ");
    }

    @Override
    public boolean isTextFieldValid(String text) {
        return ValidationUtils.validateName(text);
    }

    @Override
    public boolean isUserWithoutEmail() {
        return Util.isEmpty(user.getEmail());
    }

    @Override
    public boolean isValidEmail(String email) {
        return ValidationUtils.validateEmail(email);
    }

    @Override
    public void requestEditUserProfile(String firstName, String lastName, String mail,
                           String sex, String birthDate, PaywayAPI.EditProfileCallback callback) {
        // The outcome is reported through the callback; this method returns nothing.
        repository.editFullUser(firstName, lastName, mail, sex, birthDate, callback);
    }

    @Override
    public void requestEditUserProfileWithPassword(String firstName, String lastName, String mail,
                                       String sex, String birthDate, String password,
                                       PaywayAPI.EditProfileCallback callback) {
        repository.editFullUserWithPassword(firstName, lastName, mail, sex, birthDate, password, callback);
    }

    @Override
    public void saveUserData() {
        // Writes the in-memory user to preferences, including whatever updateUserInfo* has already
        // applied.
        user.saveSharedPreference(context);
    }

    @Override
    public void setPasswordField(boolean isField) {
        isPasswordField = isField;
    }

    @Override
    public void updateUserInfo(String name, String surname, String email, String sex, String birthday) {
        // getUser returns the held field, so these setters change the shared user object directly
        // without storing it.
        getUser().setName(name);
        getUser().setSecName(surname);
        getUser().setEmail(email);
        getUser().setSex(sex);
        getUser().setBorndate(birthday);
    }

    @Override
    public void updateUserInfoWithPassword(String name, String surname, String email, String sex, String birthday, String password) {
        getUser().setName(name);
        getUser().setSecName(surname);
        getUser().setEmail(email);
        getUser().setSex(sex);
        getUser().setBorndate(birthday);
        // Also keeps the new password on the in-memory user, so it is stored as well if
        // saveUserData follows.
        getUser().setPassword(password);
    }

    @Override
    public boolean userHasFacebookId() {
        return user.hasFacebookId();
    }
}

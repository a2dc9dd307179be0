/*
 * Sends edits to the user's profile through profile/edit and, on success, stores the changed
 * values in the locally saved User. The setters turn null into "", and getPostParams sends only
 * non-empty fields, so callers set just the fields they want to change. processResponse turns the
 * reply into a Boolean, and processErrorResponse maps an already-registered email to
 * EmailRegisteredException. onSuccess saves the name, email and second name and posts events on
 * BusProvider.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alrarix.events.ProfileUpdatedEvent;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.EmailRegisteredException;
import com.alrarix.utils.UpdateUserName;
import com.alrarix.utils.UserNameUtil;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Task for edit an user profile information
 *
 */
public class EditProfileTask extends AbstractRequestTask<Boolean> {

    /**
     * Annotation type holding the int constants 0, 1 and 2, named after the name, gender and birth
     * date fields.
     */
    public @interface TypeRequest {
        int NAME = 0;
        int GENDER = 1;
        int BIRTH_DATE = 2;
    }

    private String name;
    private String gender;
    private String bornDate;
    private String zipCode;
    private String email;
    private String password;
    private String confirmPassword;
    /**
     * When true, secName is sent and saved as an empty string, which the emptiness checks would
     * otherwise never let through.
     */
    private boolean overrideSecName;
    private  String secName;

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> params = new HashMap<>();
        // token_wap is always sent. Each other field goes in only when non-empty, so a null or ""
        // value leaves that key out of the request.
        params.put("token_wap", getTokenWap());

        if (!TextUtils.isEmpty(email)) {
            params.put("email", email);
        }
        if (!TextUtils.isEmpty(password)) {
            params.put("password", password);
        }

        if (!TextUtils.isEmpty(confirmPassword)) {
            params.put("confirmPassword", confirmPassword);
        }

        if (!TextUtils.isEmpty(name)) {
            params.put("name", name);
        }

        if (!TextUtils.isEmpty(gender)) {
            params.put("gender", gender);
        }

        if (!TextUtils.isEmpty(zipCode)) {
            params.put("zipCode", zipCode);
        }

        if (!TextUtils.isEmpty(bornDate)) {
            params.put("bornDate", bornDate);
        }

        // overrideSecName takes precedence over any secName value; for example, with secName "abc"
        // and the override on, secName is posted as "".
        if (overrideSecName){
            params.put("secName" , "");
        }else if (!TextUtils.isEmpty(secName)) {
            params.put("secName", secName);
        }
        return params;
    }


    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() + "profile/edit"
                + "/appId/" + "APP_ID_PLACEHOLDER"
                + "/appVersion/" + "APP_ID_PLACEHOLDER"
                + "/ct/" + getCountryCode()
                + "/lang/" + getLanguage();
    }


    public EditProfileTask(Context context) {
        super(context);
    }


    @Override
    public Throwable processErrorResponse(Throwable error, String response) throws Throwable {
        // The substring test skips parsing for bodies that cannot carry an error key. Only an
        // error value equal to EMAIL_ALREADY_REGISTERED, ignoring case, becomes
        // EmailRegisteredException; every other case goes to the base class.
        if (response != null && response.contains("error")) {
            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.has("error")) {
                String errorResponse = jsonObject.getString("error");
                if (errorResponse.equalsIgnoreCase("EMAIL_ALREADY_REGISTERED")) {
                    return new EmailRegisteredException(errorResponse);
                }
            }

        }
        return super.processErrorResponse(error, response);
    }

    public void setBornDate(@Nullable String bornDate) {
        this.bornDate = bornDate == null ? "" : bornDate;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword == null ? "" : confirmPassword;
    }

    public void setEmail(@Nullable  String email) {
        this.email = email == null ? "" : email;
    }

    public void setGender(@Nullable String gender) {
        this.gender = gender == null ? "" : gender;
    }

    public void setName(@Nullable String name) {
        this.name = name == null ? "" : name;
    }

    public void setPassword(@Nullable String password) {
        this.password = password == null ? "" : password;
    }

    public void setSecName(@Nullable  String secName) {
        this.secName = secName == null ? "" : secName;
    }

    public void setZipCode(@Nullable String zipCode) {
        this.zipCode = zipCode == null ? "" : zipCode;
    }

    @Override
    public void onSuccess(Boolean response) {
        // The base behaviour runs first. The saves that follow depend only on which fields were
        // set, not on the Boolean passed in.
        super.onSuccess(response);
        if(Util.isNotEmpty(name)){
            // The name is saved, then the User is reloaded from shared preferences, so
            // UserNameUtil holds the updated record before the events are posted.
            User.saveName(getContext(), name);
            User auxUser = User.loadSharedPreference(getContext());
            UserNameUtil.Companion.setUser( auxUser );

            // Start utils recalculate the user name
            BusProvider.getInstance().post(new UpdateUserName());

            // This event is useful to notify the profile screen name changed
            BusProvider.getInstance().post(new ProfileUpdatedEvent(name));
        }

        if(Util.isNotEmpty(email)){
            User.saveEmail(getContext(), email);
        }

        if(overrideSecName || Util.isNotEmpty(secName)){
            // Saves "" when the override is on, matching what getPostParams sent.
            User.saveSecName(getContext(), overrideSecName ? "" : secName);
        }
    }

    @Override
    public Boolean processResponse(String response) throws Exception {
        JSONObject object = new JSONObject(response);
        // A reply without a response key throws with its error text, or with "" when that is
        // absent too. Otherwise only "success" gives true, so {"response":"fail"} returns false.
        if(!object.has("response")){
            throw new Exception(object.optString("error"));
        }
        return "success".equals( object.getString("response") );
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public boolean isOverrideSecName() {
        return overrideSecName;
    }

    public void setOverrideSecName(boolean overrideSecName) {
        this.overrideSecName = overrideSecName;
    }
}

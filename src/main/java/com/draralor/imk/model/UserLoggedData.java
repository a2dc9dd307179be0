/*
 * Holds the facebook id, email, password and login method of a login, and persists them as one
 * encrypted string. saveUserLoggedData turns the object into Gson JSON, encrypts that JSON and
 * stores the result under PREF_USER_LOGGED_DATA_ENCRYPT.
 */
package com.draralor.imk.model;

import android.content.Context;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.utils.Encrypt;

@Instrumented
public class UserLoggedData {

    public static final String PREF_USER_LOGGED_DATA_ENCRYPT = "pref_user_logged_data_encrypt";

    /**
     * Values meant for loginOption; the constructor takes any int without checking it against
     * them.
     */
    public static final int LOGIN_FACEBOOK = 0;
    public static final int LOGIN_EMAIL = 1;
    public static final int LOGIN_NUMBER = 2;

    private String facebookId;
    private String email;
    private String password;
    private int loginOption;

    public UserLoggedData(String facebookId, String email, String password, int loginOption) {
        this.facebookId = facebookId;
        this.email = email;
        this.password = password;
        this.loginOption = loginOption;
    }

    /**
     * A null argument skips serialization and passes null to storage under the key; a null result
     * from encryptMessage is also passed on as null.
     */
    public static void saveUserLoggedData(Context context, UserLoggedData userLoggedData) {
        String userLoggedDataString = userLoggedData != null ? GsonInstrumentation.toJson(new Gson(), userLoggedData) : null;

        String userLoggedDataEncrypt = userLoggedDataString != null ? Encrypt.encryptMessage(userLoggedDataString) : null;

        DiskUtility.getInstance().setValueDataStorage(context, PREF_USER_LOGGED_DATA_ENCRYPT, userLoggedDataEncrypt);
    }

    public String getEmail() {
        return email;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public int getLoginOption() {
        return loginOption;
    }

    public String getPassword() {
        return password;
    }

    @Override
    public String toString() {
        return "UserLoggedData{" +
                "facebookId='" + facebookId + '\'' +
                ", email='" + email + '\'' +
                ", password='" + password + '\'' +
                ", loginOption=" + loginOption +
                '}';
    }
}

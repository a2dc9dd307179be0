/*
 * Carries the outcome of a login or registration: a profile, a store and the chosen login method.
 * It also keeps session state in device storage through DiskUtility, under the keys "token",
 * "loginMethodSelected" and "loginMethodSelectedString". Instance checks read the profile: a
 * non-empty token marks a successful login, and a "success" response marks a successful
 * registration. Static helpers write and read the stored token and login method. The Context
 * constructor rebuilds the method from what setLoginMethod or saveLoginMethodSelected last stored,
 * consulting the boolean anonymous flag before the string key.
 */
package com.draralor.imk.model.Reqs;

import android.content.Context;

import com.alrarix.utils.GeneralLog;
import com.facebook.AccessToken;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.ProfileLogin;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.io.Serializable;

public class LoginRegisterReq extends BaseRequest implements Serializable {

    /**
     * The key a LoginRegisterReq travels under in a Bundle.
     */
    public static final String ID = "LoginRegisterReq";
    /**
     * Login method names held in loginMethodSelected; only ANONYMOUS is stored differently, and it
     * is matched ignoring case.
     */
    public final static String MSISDN = "MSISDN";
    public final static String EMAIL = "EMAIL";
    public final static String NET = "NET";
    public final static String ANONYMOUS = "ANONYMOUS";
    public final static String SMART_LOGIN = "SMART_LOGIN";
    public final static String SUBSCRIPTION_ALREADY_EXIST = "SUBSCRIPTION_ALREADY_EXIST";
    public final static String CLARO_360 = "CLARO360";
    /**
     * Read only through isSubscription, which reports false when this is null.
     */
    private Boolean subscription = false;
    public ProfileLogin profile = new ProfileLogin();

    /**
     * Stays ANONYMOUS until a constructor or setLoginMethodSelected replaces it.
     */
    public String loginMethodSelected = ANONYMOUS;

    public String provisionPackError;

    /**
     * True when the request signed in to an existing account, false when it registered a new one.
     */
    private boolean isLogin;

    public Store store;
    public String accessToken;
    public String partnerId;

    public LoginRegisterReq() {
    }

    public LoginRegisterReq(ProfileLogin profile, Store store) {
        this.profile = profile;
        this.store = store;
    }

    /**
     * The only constructor that sets isLogin and accessToken; the others leave isLogin false.
     */
    public LoginRegisterReq(Store store, ProfileLogin profile, String loginMethodSelected, String accessToken, boolean isLogin) {
        this.store = store;
        this.profile = profile;
        this.loginMethodSelected = loginMethodSelected;
        this.accessToken = accessToken;
        this.isLogin = isLogin;
    }

    /**
     * The login method is read back from storage, as setLoginMethod left it.
     */
    public LoginRegisterReq(Context applicationContext, ProfileLogin profile) {
        this.profile = profile;
        // When the anonymous flag is false, the string written by the last non-anonymous save is
        // used instead.
        this.loginMethodSelected = isAnonymous(applicationContext) ? ANONYMOUS : getLoginMethodSelected(applicationContext);
    }

    /**
     * A null profile or an empty token counts as a failed login.
     */
    public boolean isSuccessLogin() {
        return this.profile != null && (Util.isNotEmpty(this.profile.token));
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    /**
     * The response is compared ignoring case, so "SUCCESS" also passes.
     */
    public boolean isSuccessRegister() {
        return this.profile != null && (Util.isNotEmpty(this.profile.response)) &&
                this.profile.response.equalsIgnoreCase("success");
    }

    /**
     * Requires a non-null profile, unlike getSocialId and getNetUserType, which fall back to "".
     */
    public String getToken() {
        return profile.token;
    }

    public String getProvisionPackError() {
        return provisionPackError;
    }

    public String getEmail() {
        return this.profile.email;
    }

    public String getSocialId() {
        return this.profile != null ? this.profile.social_id : "";
    }

    public String getNetUserType() {
        return this.profile != null ? this.profile.netUserType : "";
    }

    /**
     * The profile's first (streaming) subscription, or a blank one when there is none, as
     * getProductId reads it.
     */
    public MySubscription getSubscription() {
        if (profile != null && profile.getSubscriptions().length > 0) {
            return this.profile.getSubscriptions()[0];
        }
        return new MySubscription();
    }

    public Store getStore() {
        return store;
    }

    public String getLoginMethodSelected() {
        return loginMethodSelected;
    }

    public void setLoginMethodSelected(String loginMethodSelected) {
        this.loginMethodSelected = loginMethodSelected;
    }

    /**
     * Logged in means the stored token is non-empty; after clear it reads "" and this returns
     * false.
     */
    public static boolean isLogged(Context applicationContext){
        String pref = getToken(applicationContext);
        return Util.isNotEmpty(pref);
    }

    public Boolean isSubscription() {
        return subscription != null && subscription;
    }

    /**
     * Blanks the stored token and drops the Facebook SDK's current access token; the stored login
     * method keys are left as they are.
     */
    public static void clear(Context applicationContext){
        DiskUtility.getInstance().setValueDataStorage(applicationContext, "token", "");
        if (AccessToken.getCurrentAccessToken() != null){
            AccessToken.setCurrentAccessToken(null);
        }
    }

    public static String getToken(Context applicationContext) {
        return DiskUtility.getInstance().getValueDataStorage(applicationContext, "token", "");
    }

    public static void setToken(Context applicationContext, String token) {
        DiskUtility.getInstance().setValueDataStorage(applicationContext, "token", token);
    }

    /**
     * True only after ANONYMOUS was last saved through setLoginMethod or saveLoginMethodSelected.
     */
    public static boolean isAnonymous(Context applicationContext) {
        return DiskUtility.getInstance().getBooleanValueDataStorage(applicationContext, "loginMethodSelected");
    }

    /**
     * Compares case-sensitively against NET, unlike the case-insensitive ANONYMOUS check; a
     * NullPointerException is logged and reported as false.
     */
    public static boolean isNetUser(Context applicationContext) {
        try {
            return NET.equals(getLoginMethodSelected(applicationContext));
        } catch (NullPointerException e) {
            GeneralLog.e(e);
        }
        return false;
    }

    /**
     * Null or any non-anonymous method clears the flag and stores the string. For example,
     * "anonymous" sets the flag to true but leaves the previously stored string in place.
     */
    public static void setLoginMethod(Context applicationContext, String loginMethod) {
        if (loginMethod == null || !loginMethod.equalsIgnoreCase(LoginRegisterReq.ANONYMOUS)) {
            DiskUtility.getInstance().setValueDataStorage(applicationContext, "loginMethodSelected", false);
            DiskUtility.getInstance().setValueDataStorage(applicationContext, "loginMethodSelectedString", loginMethod);
        } else {
            DiskUtility.getInstance().setValueDataStorage(applicationContext, "loginMethodSelected", true);
        }
    }

    /**
     * Same storage rule as setLoginMethod, applied to this request's own field.
     */
    public void saveLoginMethodSelected(Context applicationContext){
        if (loginMethodSelected == null || !loginMethodSelected.equalsIgnoreCase(LoginRegisterReq.ANONYMOUS)) {
            DiskUtility.getInstance().setValueDataStorage(applicationContext, "loginMethodSelectedString", loginMethodSelected);
            DiskUtility.getInstance().setValueDataStorage(applicationContext, "loginMethodSelected", false);
        } else {
            DiskUtility.getInstance().setValueDataStorage(applicationContext, "loginMethodSelected", true);
        }
    }

    public static String getLoginMethodSelected(Context applicationContext) {
        return DiskUtility.getInstance().getValueDataStorage(applicationContext, "loginMethodSelectedString");
    }

    /**
     * Uses the same first-subscription rule as getSubscription, but returns "" instead of a blank
     * subscription when the profile is null or has none.
     */
    public String getProductId() {
        String productId = "";
        if (profile != null && profile.getSubscriptions().length > 0) {
            return this.profile.getSubscriptions()[0].getProductId();
        }
        return  productId;
    }
}

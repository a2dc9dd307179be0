/*
 * Implements the model behind the screen where a user enters an email or phone number. It checks
 * input against the platform email pattern and the store's digit limits, and it looks up screen
 * and error texts from remote metadata by key. It can request an SMS code through
 * LoginByMSISDNTask. It can log in with Facebook through LoginRepository, sending analytics and
 * engagement events before the caller's callback runs. After login, saveSession hands the result
 * to LoginDataRepository. The state it shares is the bundle passed at construction, a lazily
 * cached ISO country, and flags written to the MemCacheHelper singleton for other screens to read.
 */
package com.alrarix.mvp.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;

import androidx.annotation.NonNull;

import com.alrarix.fragments.PinCodeDialog;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.landing.model.LoginRepositoryImpl;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.models.StoreConfig;
import com.alrarix.models.exceptions.ExternalCompanyNumberException;
import com.alrarix.models.exceptions.FacebookEmailEmptyException;
import com.alrarix.models.exceptions.FacebookInvalidCountryException;
import com.alrarix.models.exceptions.UserCouldNotBeCreatedException;
import com.alrarix.register.contract.EmailOrNumberMVP;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.repository.interfaces.LoginRepository;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.NetUtils;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.User;

public abstract class AbstractEmailOrNumberModel extends BaseModel implements EmailOrNumberMVP.Model {

    /**
     * Screen arguments, which may be null; every reader null-checks it before looking up
     * "extra_country" or "BUNDLE_PINCODE".
     */
    private Bundle bundle;

    /**
     * Stays null until the first getIsoCountry call, then keeps that first non-null result for the
     * life of this model.
     */
    private String isoCountry;

    private LoginDataRepository loginDataRepository;

    private LoginRepository loginRepository;

    public AbstractEmailOrNumberModel(Context context, Bundle bundle) {
        super(context);
        this.bundle = bundle;
        loginDataRepository = new LoginDataRepository(context);
        loginRepository = new LoginRepositoryImpl(context);
    }

    @Override
    public String getEmailOrNumberSubtitle() {
        // The new onboarding flow asks for email only, so it gets a different subtitle key than
        // the combined email-or-number prompt.
        if(useNewOnboarding()){
            return getApaText("login_email");
        }else{
            return getApaText("login_email_or_number");
        }
    }


    @Override
    public boolean isValidEmail(String email) {
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    @Override
    public boolean isNumber(String number) {
        // matches() must cover the whole string and "+" needs at least one digit, so "0123" passes
        // while "", "+54" or "12 34" fail; a null argument throws NullPointerException.
        return number.matches("[0-9]+");
    }

    @Override
    public boolean isValidNumber(String number) {
        // Both length bounds are inclusive: with a minimum of 8 and a maximum of 10, "12345678"
        // and "1234567890" pass but "1234567" fails.
        StoreConfig config = ApaManager.getInstance().getMetadata().getStoreConfig();
        return isNumber(number) &&
                number.length() >= config.getPhone_min_digit() && number.length() <= config.getPhone_max_digit();
    }

    @Override
    @SuppressLint("StringFormatInvalid")
    @NonNull
    public String getMinLengthMessage() {
        return getApaText("enter_valid_number");
    }


    @Override
    public String getIsoCountry() {
        // The result is cached only when it is non-null, so a null result is looked up again on
        // the next call.
        if(isoCountry == null){
            isoCountry = getIsoCountryByBundle();
        }
        return isoCountry;
    }

    private String getIsoCountryByBundle() {
        // A country passed in the bundle wins over the store default; a key present with a null
        // value still returns null here.
        if (bundle != null && bundle.containsKey("extra_country")) {
            return bundle.getString("extra_country");
        } else{
            return Store.getDefaultCountryCode(context);
        }

    }

    @Override
    public boolean useNewOnboarding() {
        return ApaManager.getInstance().getMetadata().useNewOnboarding();
    }

    @Override
    public boolean showArtistTop() {
        // True only when the user has no saved onboarding, auto-playlist is enabled and no
        // deeplink is pending; evaluation stops at the first false condition.
        return !User.loadSharedPreference(context).hasOnBoarding() &&
                ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled() &&
                !DeeplinkHelper.hasDeeplink(context);
    }

    @Override
    public boolean comesFromPincode() {
        // Yields true only when the flag was stored as true; an absent key or a null bundle gives
        // false.
        return bundle != null
                && bundle.containsKey("BUNDLE_PINCODE")
                && bundle.getBoolean("BUNDLE_PINCODE", false);
    }


    @Override
    public String getErrorFacebook(Throwable t) {
        // A null throwable fails both instanceof checks and falls through to the generic
        // invalid-credentials text.
        if(t instanceof FacebookInvalidCountryException){
            return ApaManager.getInstance().getMetadata().getString("login_facebook_error_invalid_region");
        }else if(t instanceof FacebookEmailEmptyException){
            return ApaManager.getInstance().getMetadata().getString("login_facebook_error_empty_email");
        }else{
            return ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID");
        }
    }

    @Override
    public void savePinCodeFlagTypeDialog(int flag) {
        // Kept in process memory only, keyed by the dialog's TAG, so it is lost if the process
        // dies.
        MemCacheHelper.getInstance().addMemCache(PinCodeDialog.TAG, flag);
    }

    @Override
    public void sendErrorAnalytic(Throwable throwable){
        // The error label comes from getAnalyticErrorMsg, so known account and operator failures
        // are reported as fixed texts instead of raw messages.
        sendAnalytics("ANALYTICS_KEY_METHOD_MOBILE", "ANALYTICS_KEY_ERROR_CAMELCASE", getAnalyticErrorMsg(throwable));
    }

    private String getAnalyticErrorMsg(Throwable throwable) {
        if(throwable instanceof UserCouldNotBeCreatedException){
            return getApaText("ANALYTICS_KEY_ERROR_INVALID_NUMBER");
        }else if(throwable instanceof ExternalCompanyNumberException){
            return getApaText("ANALYTICS_KEY_ERROR_INVALID_OPERATOR");
        }else{
            // For any other exception the raw message is sent, which may be null.
            return throwable.getMessage();
        }
    }

    @Override
    public void sendNextAnalytics(String label) {
        sendAnalytics(label, "ANALYTICS_KEY_NEXT");
    }

    @Override
    public void sendNETAnalytics() {
        String NET = getApaText("ANALYTICS_LABEL_NET_BUTTON");
        String USER_CLARO = getApaText("ANALYTICS_LABEL_NET_USER_CLARO");
        String USER_HDTV = getApaText("ANALYTICS_LABEL_NET_USER_HDTV");
        // The button text is used as a format string whose placeholders take the two user-label
        // texts in order; String.format ignores extra arguments.
        NET = String.format(NET, USER_CLARO, USER_HDTV);
        sendAnalytics(NET);
    }

    @Override
    public void requestSmsCode(String number, GenericCallback<Boolean> onSuccess, ErrorCallback errorCallback) {
        LoginByMSISDNTask task = new LoginByMSISDNTask(context);
        task.setCountry(getIsoCountry());
        task.setMsisdn(number);
        // The outcome is true only if the response is non-null and contains "SMS_SENT"; any other
        // response reports false, not an error, while transport failures go to errorCallback.
        task.setOnRequestSuccess(s -> onSuccess.onSuccess(s != null && s.contains("SMS_SENT")));
        task.setOnRequestFailed(errorCallback::onError);
        sendRequest(task);
    }

    // region facebook analytics

    private void sendFacebookAnalytic(boolean login) {
        // The same Facebook event category and success label are used for both actions; only the
        // action differs between login and new registration.
        String action = login ?
                "ANALYTICS_KEY_ACTION_LOGIN" :
                "ANALYTICS_KEY_REGISTER_FREE";

        AnalyticsManager.getInstance(context)
                .sendEvent("ANALYTICS_KEY_CONTINUE_WITH_FACEBOOK", action, "ANALYTICS_KEY_LABEL_SUCCESS");
    }

    private void sendFacebookAnalyticError() {
        AnalyticsManager.getInstance(context)
                .sendEvent("ANALYTICS_KEY_CONTINUE_WITH_FACEBOOK", "ANALYTICS_KEY_SCREEN_ERROR", "ANALYTICS_KEY_ERROR_FACEBOOK");
    }

    // endregion

    // region facebook Firebase event

    private void sendFacebookFirebaseEvent(boolean isLogin){
        // The engagement event uses "facebook" as its method and splits login from registration
        // the same way as the analytics event.
        if (isLogin) {
            EngagementRepositoryImpl.sendLoginSuccessEvent(context, "facebook");
        } else {
            EngagementRepositoryImpl.sendRegisterSuccessEvent(context, "facebook");
        }
    }

    // endregion

    @Override
    public boolean isPreview() {
        return  MySubscription.isPreview(context);
    }

    @Override
    public void removeLoginKey() {
        // Stores false under the key instead of deleting the entry, so readers see an explicit
        // false.
        MemCacheHelper.getInstance().addMemCache(BaseLoginModel.LOGIN_REGISTER_CACHE_KEY, false);
    }

    @Override
    public boolean hasEnableNetConfiguration() {
        return NetUtils.hasEnableNetConfiguration();
    }

    @Override
    public void loginByFacebook(String iso, String verificationToken, String accessToken, @NonNull GenericCallback<LoginRegisterReq> onSuccess, @NonNull ErrorCallback errorCallback) {
        // On success, both events are sent before the caller's callback; on failure, the Facebook
        // error event is sent before the error is forwarded.
        loginRepository.loginByFacebook(iso, verificationToken, accessToken, new LoginRepository.LoginRepositoryCallback() {
            @Override
            public void onSuccess(LoginRegisterReq loginRegisterReq) {
                sendFacebookAnalytic(loginRegisterReq.isLogin());
                sendFacebookFirebaseEvent(loginRegisterReq.isLogin());
                onSuccess.onSuccess(loginRegisterReq);
            }

            @Override
            public void onError(Throwable e) {
                sendFacebookAnalyticError();
                errorCallback.onError(e);
            }
        });
    }


    @Override
    public void saveSession(LoginRegisterReq loginRegister, @NonNull GenericCallback<User> onSuccess, @NonNull ErrorCallback errorCallback) {
        // Adapts the repository's callback type to the generic success and error callbacks used by
        // the MVP contract, without changing the values.
        loginDataRepository.saveLoginData(loginRegister, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(User user) {
                onSuccess.onSuccess(user);
            }

            @Override
            public void onError(Throwable e) {
                errorCallback.onError(e);
            }
        });
    }

    @Override
    public void saveFlagOnboarding() {
        // Copies the current remote onboarding flag into the memory cache so later screens read
        // the value that was in effect at this point.
        MemCacheHelper.getInstance().addMemCache("NEW_ONBOARDING", ApaManager.getInstance().getMetadata().useNewOnboarding());
    }

}

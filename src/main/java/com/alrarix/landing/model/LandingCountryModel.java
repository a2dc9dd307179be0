/*
 * Backs the main landing screen. Visible texts, link URLs and feature flags are read from the APA
 * metadata. Claim and more-info texts are format templates filled with colours taken from
 * resources and with a URL. Facebook login goes through a LoginRepository, and each outcome is
 * first reported to analytics and engagement events and then forwarded to the caller's callbacks.
 * The country code is resolved lazily from the bundle or the device default and cached.
 */
package com.alrarix.landing.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.landing.contract.LandingCountryMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.exceptions.FacebookEmailEmptyException;
import com.alrarix.models.exceptions.FacebookInvalidCountryException;
import com.alrarix.mvp.models.BaseLoginModel;
import com.alrarix.repository.EngagementRepositoryImpl;
import com.alrarix.repository.interfaces.LoginRepository;
import com.alrarix.salesforce.KruxManager;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;

public class LandingCountryModel extends BaseLoginModel implements LandingCountryMVP.Model {
    private final Context context;
    private String isoCountry;
    private final Bundle bundle;
    private final LoginRepository loginRepository;

    public LandingCountryModel(Context context, Bundle bundle) {
        super(context, bundle);
        this.context = context;
        // The bundle must be assigned before the analytics call below, because getIsoCountry reads
        // it; otherwise the country would fall back to the device default.
        this.bundle = bundle;
        loginRepository = new LoginRepositoryImpl(context);
        // Constructing the model records the country selection event, named through
        // Store.getCountryNameDLA.
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_LANDING", "ANALYTICS_KEY_SELECT_COUNTRY", Store.getCountryNameDLA(getIsoCountry()));
    }

    private String getAnalyticBanner() {
        // Fills the banner action template from metadata with "1" as its only argument.
        return String.format(ApaManager.getInstance().getMetadata().getString("ANALYTICS_KEY_ACTION_BANNER"), "1");
    }

    private String getIsoCountryByBundle() {
        if (bundle != null && bundle.containsKey("extra_country")) {
            return bundle.getString("extra_country");
        }
        return Store.getDefaultCountryCode((context));
    }

    private void sendFacebookAnalytic(boolean isLogin) {
        String activityName = "ANALYTICS_KEY_ACTION_LOGIN";
        // A registration, not a login, is reported as the free-register action.
        if (!isLogin) {
            activityName = "ANALYTICS_KEY_REGISTER_FREE";
        }
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_CONTINUE_WITH_FACEBOOK", activityName, "ANALYTICS_KEY_LABEL_SUCCESS");
    }

    private void sendFacebookAnalyticError() {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_CONTINUE_WITH_FACEBOOK", "ANALYTICS_KEY_SCREEN_ERROR", "ANALYTICS_KEY_ERROR_FACEBOOK");
    }

    private void sendFacebookFirebaseEvent(boolean isLogin) {
        if (isLogin) {
            EngagementRepositoryImpl.sendLoginSuccessEvent(context, "facebook");
        } else {
            EngagementRepositoryImpl.sendRegisterSuccessEvent(context, "facebook");
        }
    }

    @Override
    public String getErrorFacebook(Throwable error) {
        // Only the invalid-region and empty-email exceptions get their own messages; any other
        // Throwable maps to the generic invalid-credentials text.
        if (error instanceof FacebookInvalidCountryException) {
            return ApaManager.getInstance().getMetadata().getString("login_facebook_error_invalid_region");
        } else if (error instanceof FacebookEmailEmptyException) {
            return ApaManager.getInstance().getMetadata().getString("login_facebook_error_empty_email");
        }
        return ApaManager.getInstance().getMetadata().getString("EMAIL_OR_PASSWORD_INVALID");
    }

    @Override
    public String getIsoCountry() {
        if(isoCountry == null){
            isoCountry = getIsoCountryByBundle();
        }
        return isoCountry;
    }

    @Override
    public String getTextBtnFacebook() {
        return ApaManager.getInstance().getMetadata().getString("btn_facebook");
    }

    @Override
    public String getTextBtnLogin() {
        return ApaManager.getInstance().getMetadata().getString("btn_login");
    }

    @Override
    public String getTextBtnRegister() {
        return ApaManager.getInstance().getMetadata().getString("btn_listen_free");
    }

    @Override
    public String getTextClaim() {
        String claimText = ApaManager.getInstance().getMetadata().getString("book_claims");

        // White resolves to ARGB 0xffffffff, so this gives "#ffffffff" with the alpha kept, unlike
        // the link colour.
        String text_color = "#" + Integer.toHexString(ContextCompat.getColor(context, android.R.color.white));
        // drops the opaque alpha byte from the ARGB hex
        String link_color = ("#" + Integer.toHexString(ContextCompat.getColor(context, R.color.landing_button_active))).replace("#ff", "#");
        String url = getUrlClaim();

        // The template takes its arguments in order: text colour, link colour, claim URL.
        return String.format(claimText, text_color, link_color, url);
    }

    @Override
    public String getTextMoreInfo() {
        String moreInfoText = getApaText("more_info_landing");
        // Same colour conversion as in getTextClaim, for example "#ff112233" becomes "#112233".
        String link_color = ("#" + Integer.toHexString(ContextCompat.getColor(context, R.color.landing_button_active))).replace("#ff", "#");
        String url = getUrlMoreInfo();

        // This template takes only a link colour and a URL, with no text colour.
        return String.format(moreInfoText, link_color, url);
    }

    @Override
    public String getTextSubtitle() {
        return ApaManager.getInstance().getMetadata().getString("landing_subtitle");
    }

    @Override
    public String getTextTitle() {
        return ApaManager.getInstance().getMetadata().getString("landing_title");
    }

    @Override
    public String getUrlClaim() {
        return ApaManager.getInstance().getMetadata().getEndpointsConfig().getClaimUrl();
    }

    @Override
    public String getUrlMoreInfo() {
        return ApaManager.getInstance().getMetadata().getEndpointsConfig().getMoreInfoLanding();
    }

    @Override
    public boolean hasToShowClaim() {
        String url = getUrlClaim();

        // TextUtils.isEmpty treats null and "" alike, so the link shows only for a non-empty URL.
        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean hasToShowMoreInfo() {
        String url = getUrlMoreInfo();

        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean isPinCodeEnabled() {
        return ApaManager.getInstance().getMetadata().getPinCodeConfig().isEnabled();
    }

    @Override
    public void loginByFacebook(String country, String facebookId, String token, @NonNull GenericCallback<LoginRegisterReq> genericCallback, @NonNull ErrorCallback errorCallback) {
        loginRepository.loginByFacebook(country, facebookId, token, new LoginRepository.LoginRepositoryCallback() {
            @Override
            public void onSuccess(LoginRegisterReq loginReq) {
                // The response's isLogin flag picks between the login and register variants of
                // both events, and both are sent before the caller is notified.
                sendFacebookAnalytic(loginReq.isLogin());
                sendFacebookFirebaseEvent(loginReq.isLogin());
                genericCallback.onSuccess(loginReq);
            }

            @Override
            public void onError(Throwable error) {
                // The failure is recorded before the error is forwarded.
                sendFacebookAnalyticError();
                errorCallback.onError(error);
            }
        });
    }

    @Override
    public void saveFlagOnboarding() {
        // Copies the metadata's new-onboarding flag into the memory cache under "NEW_ONBOARDING".
        MemCacheHelper.getInstance().addMemCache("NEW_ONBOARDING",
                ApaManager.getInstance().getMetadata().useNewOnboarding());
    }

    @Override
    public void sendAnalyticClaims() {
        // These click events share the category and banner action and differ only in their label.
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE", getAnalyticBanner(), "ANALYTICS_KEY_LANDING_CLAIM");
    }

    @Override
    public void sendAnalyticFB() {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE", getAnalyticBanner(), "ANALYTICS_KEY_CONTINUE_WITH_FACEBOOK");
    }

    @Override
    public void sendAnalyticLogin() {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE", getAnalyticBanner(), "ANALYTICS_KEY_LANDING_LOGIN");
    }

    @Override
    public void sendAnalyticPromotionCode() {
        // Unlike the other click events, this one uses a fixed pin-code action instead of the
        // banner action.
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE", "ANALYTICS_KEY_ACTION_PINCODE", "ANALYTICS_KEY_ENABLE_CODE");
    }

    @Override
    public void sendAnalyticRegister() {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE", getAnalyticBanner(), "ANALYTICS_KEY_LANDING_REGISTER");
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_LANDING");
    }

    @Override
    public void sendSuccessSDKFacebook() {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_LOGIN", "ANALYTICS_KEY_LABEL_FACEBOOK", "ANALYTICS_KEY_LABEL_SUCCESS_LOGIN");
        // A successful Facebook SDK login is reported to two sinks: the analytics event and the
        // Krux event.
        KruxManager.fireFacebookLoginEvent();
    }
}

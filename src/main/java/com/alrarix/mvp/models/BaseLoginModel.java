/*
 * Shared login model that answers the presenter's flow questions, using the launch bundle, the
 * stored user and remote metadata. These cover preview subscription, arrival from the pin code,
 * onboarding variant and whether demographic data is complete. It saves a login session through
 * the login data repository and records flags in the in-memory cache. Subclasses can supply an
 * extra analytics label by overriding getSuccessStartAnalyticsLabel.
 */
package com.alrarix.mvp.models;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.alrarix.fragments.PinCodeDialog;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseLoginMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.repository.LoginDataImpl;
import com.alrarix.repository.LoginDataRepository;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.helpers.DeeplinkHelper;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

public class BaseLoginModel extends BaseModel implements BaseLoginMVP.Model {

    private LoginDataRepository loginDataRepository;

    public Bundle bundle;
    /**
     * Cache key that removeLoginKey sets to false. It is public and not final, so other code reads
     * and writes this same key.
     */
    public static String LOGIN_REGISTER_CACHE_KEY = "loginRegisterCacheKey";

    public BaseLoginModel(Context context, Bundle bundle) {
        super(context);
        this.bundle = bundle;
        this.loginDataRepository = new LoginDataRepository(context);
    }

    @Override
    public boolean isPreview() {
        return MySubscription.isPreview(context);
    }

    @Override
    public boolean comesFromPincode() {
        // True only when the bundle exists and holds BUNDLE_PINCODE set to true. A missing bundle
        // or key counts as false.
        return bundle != null && bundle.containsKey("BUNDLE_PINCODE") && bundle.getBoolean("BUNDLE_PINCODE", false);
    }

    @Override
    public void savePinCodeFlagTypeDialog(@PinCodeDialog.Type int typeDialog) {
        // Stores the dialog type in the memory cache under the pin-code dialog's tag.
        MemCacheHelper.getInstance().addMemCache(PinCodeDialog.TAG, typeDialog);
    }

    @Override
    public boolean showArtistTop() {
        // The artist top is shown only when three things hold: the stored user has not done
        // onboarding, the auto-playlist config is enabled, and no deeplink is present.
        return !User.loadSharedPreference(context).hasOnBoarding() && ApaManager.getInstance().getMetadata().getAutoPlaylistConfig().isEnabled() && !DeeplinkHelper.hasDeeplink(context);
    }

    @Override
    public boolean hasCompleteDemographicData(User user) {
        // With the new onboarding the demographic check is skipped. Otherwise name, email, sex and
        // birth date must all be non-empty.
        if (useNewOnboarding()) return true;

        return Util.isNotEmpty(user.getName()) && Util.isNotEmpty(user.getEmail()) && Util.isNotEmpty(user.getSex()) && Util.isNotEmpty(user.getBorndate());
    }

    @Override
    public boolean useNewOnboarding() {
        return ApaManager.getInstance().getMetadata().useNewOnboarding();
    }

    @Override
    public void saveFlagOnboarding() {
        MemCacheHelper.getInstance().addMemCache("NEW_ONBOARDING", useNewOnboarding());
    }

    @Override
    public void saveSession(LoginRegisterReq loginRegisterReq, @NonNull GenericCallback<User> genericCallback, @NonNull ErrorCallback errorCallback) {
        // Adapts the repository callback to the two MVP callbacks: success passes the saved user
        // on, and failure passes the throwable on.
        loginDataRepository.saveLoginData(loginRegisterReq, new LoginDataImpl.LoginDataCallback() {
            @Override
            public void onSuccess(User user) {
                genericCallback.onSuccess(user);
            }

            @Override
            public void onError(Throwable e) {
                errorCallback.onError(e);
            }
        });
    }

    @Override
    public void sendNewOnboardingSuccessLoginAnalytics(LoginRegisterReq loginRegisterReq) {
        if (useNewOnboarding()) {
            // Label choice: a payment type of "Provision", in any case, gives the bundle-user key.
            // Otherwise a non-preview subscription gives the active-user key and a preview one
            // gives the no-plan key.
            String label = "Provision".equalsIgnoreCase(loginRegisterReq.getSubscription().getPaymentType()) ?
                    "ANALYTICS_KEY_BUNDLE_USER" :
                    !loginRegisterReq.getSubscription().isPreview() ? "ANALYTICS_KEY_ACTIVE_USER" : "ANALYTICS_KEY_NO_PLAN_USER";
            AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_LANDING", "ANALYTICS_KEY_LOGIN_AND_REGISTER", label);
            // A second event carries the subclass label. With the base implementation that label
            // is null.
            AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_LANDING", "ANALYTICS_KEY_LOGIN_AND_REGISTER", getSuccessStartAnalyticsLabel(loginRegisterReq));
        }
    }

    /**
     * Returns null here. Subclasses override it to label the second success event.
     */
    public String getSuccessStartAnalyticsLabel(LoginRegisterReq loginRegisterReq) {
        //override if needed
        return null;
    }

    @Override
    public void removeLoginKey() {
        MemCacheHelper.getInstance().addMemCache(LOGIN_REGISTER_CACHE_KEY, false);
    }
}

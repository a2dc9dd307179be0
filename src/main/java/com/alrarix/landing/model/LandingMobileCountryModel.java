/*
 * Backs landing by mobile number. Typed numbers are checked against the digit limits in the store
 * configuration before an SMS code is requested for the cached country. The list of stores is
 * loaded through a request task queued on the shared request manager. Texts and the claim link
 * come from APA metadata as on the main landing screen, and the constructor records the country
 * selection event.
 */
package com.alrarix.landing.model;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.landing.contract.LandingMobileCountry;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.GetStoresTask;
import com.alrarix.managers.request.tasks.LoginByMSISDNTask;
import com.alrarix.models.StoreConfig;
import com.alrarix.mvp.models.BaseLoginModel;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.model.Store;

import java.util.List;

public class LandingMobileCountryModel extends BaseLoginModel implements LandingMobileCountry.Model {

    private final Context context;
    private String isoCountry;
    private final Bundle bundle;

    public LandingMobileCountryModel(Context context, Bundle bundle) {
        super(context, bundle);
        this.context = context;
        // As in the other landing model, the bundle is assigned before getIsoCountry runs inside
        // the analytics call.
        this.bundle = bundle;
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_LANDING", "ANALYTICS_KEY_SELECT_COUNTRY", Store.getCountryNameDLA(getIsoCountry()));
    }

    private String getAnalyticBanner() {
        return String.format(ApaManager.getInstance().getMetadata().getString("ANALYTICS_KEY_ACTION_BANNER"), "1");
    }

    private String getIsoCountryByBundle() {
        if (bundle != null && bundle.containsKey("extra_country")) {
            return bundle.getString("extra_country");
        }
        return Store.getDefaultCountryCode((context));
    }

    private boolean isNumber(String number) {
        // matches requires the whole string to be digits, so "" and "12a4" are both rejected.
        return number.matches("[0-9]+");
    }

    @Override
    public String getIsoCountry() {
        if (isoCountry == null) {
            isoCountry = getIsoCountryByBundle();
        }
        return isoCountry;
    }

    @Override
    public String getMinLengthMessage() {
        // getApaText is inherited from BaseLoginModel.
        return getApaText("landing_phone_format_error");
    }

    @Override
    public void getStores(GenericCallback<List<CountryItem>> callback) {
        RequestTask requestTask = new GetStoresTask(context);
        // Only a success listener is attached, which hands the parsed store list straight to the
        // callback.
        requestTask.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List<CountryItem>>) callback::onSuccess);
        RequestMusicManager.getInstance().addRequest(requestTask);
    }

    @Override
    public String getTextClaim() {
        String claimText = ApaManager.getInstance().getMetadata().getString("book_claims");

        String textColor = "#" + Integer.toHexString(ContextCompat.getColor(context, android.R.color.white));
        // drops the opaque alpha byte from the ARGB hex
        String linkColor = ("#" + Integer.toHexString(ContextCompat.getColor(context, R.color.landing_button_active))).replace("#ff", "#");
        String url = getUrlClaim();

        return String.format(claimText, textColor, linkColor, url);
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
    public boolean hasToShowClaim() {
        String url = getUrlClaim();

        return !TextUtils.isEmpty(url);
    }

    @Override
    public boolean isValidNumber(String number) {
        StoreConfig config = ApaManager.getInstance().getMetadata().getStoreConfig();
        // Both limits are inclusive: with min 8 and max 10, "12345678" passes, "1234567" fails and
        // "12345678901" fails.
        return isNumber(number) && number.length() >= config.getPhone_min_digit() && number.length() <= config.getPhone_max_digit();
    }
    @Override
    public void requestSmsCode(String number, GenericCallback<Boolean> genericCallback, ErrorCallback errorCallback) {
        LoginByMSISDNTask task = new LoginByMSISDNTask(context);
        // The request uses the cached country code, not a country picked in the view.
        task.setCountry(getIsoCountry());
        task.setMsisdn(number);
        task.setOnRequestSuccess(result -> {
            // Success means a non-null result containing "SMS_SENT"; any other response is
            // delivered as false, not as an error.
            genericCallback.onSuccess(result!= null && result.contains("SMS_SENT"));
        });
        task.setOnRequestFailed(errorCallback::onError);
        // sendRequest is inherited from BaseLoginModel and dispatches the task.
        sendRequest(task);
    }

    @Override
    public void sendAnalyticClaims() {
        AnalyticsManager.getInstance(context).sendEvent("ANALYTICS_KEY_HOME_FREE", getAnalyticBanner(), "ANALYTICS_KEY_LANDING_CLAIM");
    }
}

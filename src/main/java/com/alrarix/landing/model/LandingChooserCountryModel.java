/*
 * Backs the country chooser screen. The current country code is resolved lazily, from the bundle's
 * "extra_country" or else the device default, and then cached in a field. updateLang overwrites
 * that cache, so later calls to getIsoCountry and getInitStore follow the chosen store. fetchAPA
 * resets the request endpoints before loading the APA configuration for the chosen country.
 */
package com.alrarix.landing.model;

import android.content.Context;
import android.os.Bundle;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.landing.contract.LandingChooserCountryMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.StoreUrl;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;

public class LandingChooserCountryModel implements LandingChooserCountryMVP.Model {
    private final Context context;
    private String isoCountry;
    private final Bundle bundle;

    public LandingChooserCountryModel(Context context, Bundle bundle) {
        this.context = context;
        this.bundle = bundle;
    }

    /**
     * A bundle carrying "extra_country" wins; without a bundle or that key, Store's default for
     * the context is used.
     */
    private String getIsoCountryByBundle() {
        if (bundle != null && bundle.containsKey("extra_country")) {
            return bundle.getString("extra_country");
        }
        return Store.getDefaultCountryCode((context));
    }

    @Override
    public void fetchAPA(StoreUrl selectedStore, GenericCallback<Boolean> callback, ErrorCallback errorCallback) {
        // Endpoints are reset before the fetch so that requests made after it use the newly
        // selected country's configuration.
        RequestMusicManager.resetEndPoints();
        // The loaded ipConfig is not passed on; success is reported only as true.
        ApaManager.getInstance().fetch(context, selectedStore.getIso_country_code(), ipConfig -> {
            callback.onSuccess(true);
        }, errorCallback::onError);
    }

    @Override
    public int getImageByCountry(String iso_country_code) {
        // Falls back to the default icon when the code is null or no drawable matches.
        int countryImage = R.drawable.ic_default;
        if (iso_country_code != null) {
            // For example, "MX" becomes the drawable name "ic_mx".
            String drawableName = "ic_" + iso_country_code.toLowerCase();
            int resId = MyApplication.getContextLang().getResources().getIdentifier(drawableName, "drawable", MyApplication.getContextLang().getPackageName());

            // getIdentifier returns 0 when no resource has that name, so the default stays.
            if(resId != 0) {
                countryImage = resId;
            }
        }
        return countryImage;
    }

    @Override
    public StoreUrl getInitStore() {
        // Builds a store with an empty id from the cached country, deriving its display name and
        // language through Store.
        final String[] isoCountry = {getIsoCountry()};
        StoreUrl selectedStore = new StoreUrl();
        selectedStore.setId("");
        selectedStore.setIso_country_code(isoCountry[0]);
        selectedStore.setCountry_name(Store.getCountryDisplayName(isoCountry[0]));
        selectedStore.setLanguage(Store.getLangByCountry(isoCountry[0]));
        return selectedStore;
    }

    @Override
    public String getIsoCountry() {
        // Computed once; later calls reuse the cached value until updateLang replaces it.
        if(isoCountry == null){
            isoCountry = getIsoCountryByBundle();
        }
        return isoCountry;
    }

    @Override
    public boolean isAPAInitialized(String selectedCountry) {
        return ApaManager.getInstance().isInitialized(selectedCountry);
    }

    @Override
    public void sendScreenAnalytic() {
        AnalyticsManager.getInstance(context).sendScreen("ANALYTICS_SCREEN_LANDING");
    }

    @Override
    public void updateLang(StoreUrl selectedStore) {
        // Persists the choice and applies the language before the cached country is switched, so
        // all three stay in step.
        DiskUtility.getInstance().setLanguage(selectedStore.getIso_country_code());
        Store.changeLang(context, selectedStore.getIso_country_code());
        isoCountry = selectedStore.getIso_country_code();
    }

    @Override
    public boolean useNewOnboarding() {
        return ApaManager.getInstance().getMetadata().useNewOnboarding();
    }

    @Override
    public void validateIsoCountry(String isoCountry) {
        // Stores the given code only when no language has been saved yet; an existing choice is
        // kept.
        if(DiskUtility.getInstance().getLanguage().isEmpty()){
            DiskUtility.getInstance().setLanguage(isoCountry);
        }
    }
}

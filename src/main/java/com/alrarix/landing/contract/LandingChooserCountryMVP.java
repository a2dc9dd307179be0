/*
 * Declares the presenter, model and view contracts for the country chooser screen. The model
 * supplies the starting store, loads the APA configuration for a picked store and switches the
 * language, while the view shows the country with its image and redirects to either the landing
 * screen or the mobile-number landing screen.
 */
package com.alrarix.landing.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.StoreUrl;

public interface LandingChooserCountryMVP {
    interface Presenter {
        void init();
        void sendScreenAnalytic();
        void clickCountries();
        void selectedStore(StoreUrl store);
    }
    interface Model {
        String getIsoCountry();
        StoreUrl getInitStore();
        /**
         * Reports success as true through the callback, or passes the failure to the error
         * callback.
         */
        void fetchAPA(StoreUrl selectedStore, GenericCallback<Boolean> callback, ErrorCallback errorCallback);
        boolean isAPAInitialized(String selectedCountry);
        int getImageByCountry(String countryIso);
        void sendScreenAnalytic();
        void updateLang(StoreUrl selectedStore);
        boolean useNewOnboarding();
        void validateIsoCountry(String isoCountry);
    }
    interface View extends BaseMVP.View {
        void setCountry(int resource, String country_name);
        void showCountriesDialog();
        void updateSelectedStore(StoreUrl store);
        void redirectLandingCountry(StoreUrl selectedStore);
        void redirectLandingMobileCountry(StoreUrl selectedStore);
    }
}

/*
 * Declares the contract for a country picker: the Model fetches a list of StoreUrl entries through
 * RequestTask success and failure listeners, the Presenter requests it on demand, and the View
 * shows it and opens the home for the chosen country.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.models.StoreUrl;
import com.alrarix.requestmanager.RequestTask;

import java.util.ArrayList;

public interface CountriesMVP {

    interface View extends BaseMVP.View {

        void setCountries(ArrayList<StoreUrl> storeUrls);

        void openNativeHome(StoreUrl selectedCountry);
    }

    interface Model extends BaseMVP.Model {

        void getCountries(RequestTask.OnRequestListenerSuccess<ArrayList<StoreUrl>> listenerSuccess, RequestTask.OnRequestListenerFailed<Throwable> listenerFailed);

        void sendScreenName();
    }

    interface Presenter {

        void onResume();

        void getCountries();
    }
}

/*
 * A standalone country chooser contract. Unlike CountryChooserMVP, none of its parts extend
 * another contract, and the model receives RequestTask success and failure listeners directly. The
 * presenter loads content and receives the country list or error. It passes the list to the view's
 * fillChooser and a selected item to onCountryChosen.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.List;

/**
 * MVP contract between the view, presenter and model of the country chooser
 */
public interface NewCountryChooserMVP {

    interface Model{
        void requestStoresDetail(RequestTask.OnRequestListenerSuccess<List<CountryItem>> dataCallback, RequestTask.OnRequestListenerFailed<Throwable> errorCallback);
        void saveCountryCodePreferences(CountryItem countryItem);
        /**
         * Uses the same listener pair as requestStoresDetail, so both requests can report to the
         * same handlers.
         */
        void executeCommonFlow(RequestTask.OnRequestListenerSuccess<List<CountryItem>> dataCallback, RequestTask.OnRequestListenerFailed<Throwable> errorCallback);
        void shouldLaunchHeaderEnrichment(LoginRegisterReq loginReq);
        /**
         * Lets callers check whether the APA metadata has been initialized before they depend on
         * it.
         */
        boolean isApaMetadataInitialized();
    }

    interface Presenter{
        void loadFragmentContent();
        void onCountryItemSelected(CountryItem item);
        void onRequestCountriesSucceed(List<CountryItem> countryItemList);
        void onRequestCountriesFailed(Throwable modelOrThrowable);
    }

    interface View{
        void fillChooser(List<CountryItem> countryItemList);
        void onCountryChosen(CountryItem item);
    }
}

/*
 * Country chooser contract in which the Model, Presenter and View each extend their UpgradeAppMVP
 * counterpart. The presenter gets its model through setModel. The model's requestStoresDetail
 * takes no callback, so its outcome must reach the presenter some other way. The presenter exposes
 * onRequestCountriesSucceed and onRequestCountriesFailed for that. A successful list is meant for
 * the view's fillChooser, and a chosen item goes to onCountryChosen.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.managers.ApaManager;
import com.alrarix.upgrade.contract.UpgradeAppMVP;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.List;

/**
 * MVP contract between the view, presenter and model of the country chooser
 */
public interface CountryChooserMVP {

    interface Model extends UpgradeAppMVP.Model{
        void requestStoresDetail();
        void saveCountryCodePreferences(CountryItem countryItem);
        void shouldLaunchHeaderEnrichment(LoginRegisterReq loginReq);
        boolean isApaMetadataInitialized();
    }

    interface Presenter extends UpgradeAppMVP.Presenter {
        void setModel(Model model);
        void loadFragmentContent();
        void onCountryItemSelected(CountryItem item);
        void onRequestCountriesSucceed(List<CountryItem> countryItems);
        void onRequestCountriesFailed(Throwable e);
    }

    interface View extends UpgradeAppMVP.View{
        void fillChooser(List<CountryItem> countryItems);
        void onCountryChosen(CountryItem item);
        /**
         * The caller supplies the ApaManager.ApaListener, so the result is reported to that
         * listener and not returned.
         */
        void requestApaContent(String callSign, ApaManager.ApaListener listener);
    }
}

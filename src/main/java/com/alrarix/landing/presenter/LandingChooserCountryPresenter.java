/*
 * Drives the country-picker landing screen. On start it passes the model's ISO country to the
 * model's validation, then either applies the initial store right away or fetches its
 * configuration first. A store picked from the dialog takes the same path. Applying a store
 * updates the model language, reports the selection, flag and name to the view, hides loading, and
 * after a short delay redirects to the mobile or classic landing screen depending on the model's
 * onboarding flag. A failed fetch only hides loading, so the picker stays on screen.
 */
package com.alrarix.landing.presenter;

import android.os.Handler;

import com.alrarix.landing.contract.LandingChooserCountryMVP;
import com.alrarix.models.StoreUrl;

public class LandingChooserCountryPresenter implements LandingChooserCountryMVP.Presenter {

    private final LandingChooserCountryMVP.View view;
    private final LandingChooserCountryMVP.Model model;

    public LandingChooserCountryPresenter(LandingChooserCountryMVP.View view, LandingChooserCountryMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    /**
     * Shared success path for both init and a user's pick.
     */
    private void updateApaConfig(StoreUrl mStore) {
        model.updateLang(mStore);
        view.updateSelectedStore(mStore);
        view.setCountry(model.getImageByCountry(mStore.getIso_country_code()), mStore.getCountry_name());
        view.hideLoadingImmediately();

        // new Handler() binds to the calling thread's Looper, so this must run on a thread that
        // has one, such as the main thread; the redirect fires about 100 ms later.
        new Handler().postDelayed(() -> {
            if (model.useNewOnboarding()) {
                view.redirectLandingMobileCountry(mStore);
            }else{
                view.redirectLandingCountry(mStore);
            }
        }, 100);
    }

    ////////////////////////////////////////////////
    // CoPresenter Methods
    ////////////////////////////////////////////////

    @Override
    public void clickCountries() {
        view.showCountriesDialog();
    }

    @Override
    public void init() {
        view.showLoading();

        model.validateIsoCountry(model.getIsoCountry());

        if (model.isAPAInitialized(model.getInitStore().getIso_country_code())) {
            updateApaConfig(model.getInitStore());
        } else {
            // getInitStore is read again inside the success callback rather than captured, so the
            // redirect uses whatever store the model returns at that moment.
            model.fetchAPA(model.getInitStore(), b -> updateApaConfig(model.getInitStore()), e -> view.hideLoadingImmediately());
        }
    }

    @Override
    public void selectedStore(StoreUrl mStore) {
        // A null store is ignored, and no loading is shown or fetch made.
        if (mStore != null) {
            view.showLoading();

            if (model.isAPAInitialized(mStore.getIso_country_code())) {
                updateApaConfig(mStore);
            } else {
                model.fetchAPA(mStore, b -> updateApaConfig(mStore), e -> view.hideLoadingImmediately());
            }
        }
    }

    @Override
    public void sendScreenAnalytic() {
        model.sendScreenAnalytic();
    }


}

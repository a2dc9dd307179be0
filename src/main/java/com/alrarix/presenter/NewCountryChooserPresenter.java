/*
 * Loads the list of store countries for a chooser. The loader is shown, then the model's request
 * calls back on success or failure. On success, entries without an ISO country code are removed
 * and the rest fill the chooser. A failure, or a null or empty list, hides the loader and shows a
 * retry dialog that reruns the load, with back navigation as the other choice.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.interfaces.mvp.NewCountryChooserMVP;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.utils.Util;

import java.util.Iterator;
import java.util.List;

public class NewCountryChooserPresenter implements NewCountryChooserMVP.Presenter {
    private final NewCountryChooserMVP.View view;
    private NewCountryChooserMVP.Model model;
    private final BaseMVP.View baseView;

    public NewCountryChooserPresenter(NewCountryChooserMVP.View fragmentView,
                                      NewCountryChooserMVP.Model modelView,
                                      BaseMVP.View baseFragmentView) {
        this.view = fragmentView;
        this.model = modelView;
        this.baseView = baseFragmentView;
    }


    @Override
    public void loadFragmentContent() {
        baseView.showLoading();
        model.requestStoresDetail(this::onRequestCountriesSucceed, this::onRequestCountriesFailed);
    }

    @Override
    public void onCountryItemSelected(final CountryItem countryItem) {
        view.onCountryChosen(countryItem);
    }

    @Override
    public void onRequestCountriesFailed(Throwable throwable) {
        baseView.hideLoadingImmediately();
        baseView.showRetryDialog(this::loadFragmentContent, baseView::goBackNavigation);
    }

    @Override
    public void onRequestCountriesSucceed(List<CountryItem> countries) {
        baseView.hideLoadingImmediately();
        // A null or empty list is handled exactly like a failed request.
        if (countries != null && countries.size() > 0) {
            // Drop countries without an ISO code
            Iterator<CountryItem> iterator = countries.iterator();
            while (iterator.hasNext()) {
                CountryItem country = iterator.next();
                if (Util.isEmpty(country.getIsoCountryCode())) {
                    // Removing through the iterator changes the list the model passed in, so that
                    // list must be mutable.
                    iterator.remove();
                }
            }
            // If every entry lacked a code, the chooser is filled with an empty list.
            view.fillChooser(countries);
        } else {
            onRequestCountriesFailed(null);
        }
    }
}

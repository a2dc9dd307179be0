/*
 * Loads the list of selectable countries for the chooser. If metadata is already initialized it
 * asks the model for store details at once; otherwise it first requests content for the device's
 * default country code and runs the version check before asking. Results come back through
 * onRequestCountriesSucceed or onRequestCountriesFailed, which hide the loading indicator and then
 * either fill the chooser or offer a retry. setModel must be called before loadFragmentContent,
 * because model is only assigned there.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.interfaces.mvp.CountryChooserMVP;
import com.alrarix.upgrade.presenter.AbstractUpgradePresenter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Util;

import java.util.Iterator;
import java.util.List;

public class CountryChooserPresenter extends AbstractUpgradePresenter implements CountryChooserMVP.Presenter {

    private final BaseMVP.View baseView;
    private final CountryChooserMVP.View view;
    /**
     * Not final because it arrives through setModel after construction, and it stays null until
     * then.
     */
    private CountryChooserMVP.Model model;

    public CountryChooserPresenter(CountryChooserMVP.View view, BaseMVP.View baseView) {
        super(view);
        this.view = view;
        this.baseView = baseView;
    }

    @Override
    public void loadFragmentContent() {
        baseView.showLoading();

        if (model.isApaMetadataInitialized()) {
            model.requestStoresDetail();
        } else {
            String isoCountryCode = Store.getDefaultCountryCode(MyApplication.getAppContext());

            view.requestApaContent(isoCountryCode, () -> {
                validateUpdateVersion(() -> model.requestStoresDetail());
            });
        }
    }

    @Override
    public void onCountryItemSelected(final CountryItem selectedCountry) {
        view.onCountryChosen(selectedCountry);
    }

    @Override
    public void onRequestCountriesFailed(Throwable errorDetail) {
        baseView.hideLoadingImmediately();
        baseView.showRetryDialog(this::loadFragmentContent, baseView::goBackNavigation);
    }

    @Override
    public void onRequestCountriesSucceed(List<CountryItem> countriesDetail) {
        baseView.hideLoadingImmediately();
        // A null or empty list counts as a failure and shows the retry dialog. Entries without an
        // ISO country code are removed in place from the caller's list, so if every entry lacks
        // one the chooser is filled with an empty list.
        if (countriesDetail == null || countriesDetail.size() <= 0) {
            this.onRequestCountriesFailed(null);
        } else {
            Iterator<CountryItem> iterator = countriesDetail.iterator();
            while (iterator.hasNext()) {
                if(Util.isEmpty(iterator.next().getIsoCountryCode())){
                    iterator.remove();
                }
            }
            view.fillChooser(countriesDetail);
        }
    }

    @Override
    public void setModel(CountryChooserMVP.Model model) {
        // The parent presenter gets the model as well, so validateUpdateVersion can use it.
        super.setModel(model);
        this.model = model;
    }

}

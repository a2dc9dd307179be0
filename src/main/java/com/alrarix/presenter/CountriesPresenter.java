/*
 * Drives the countries screen. getCountries shows the loader, reports the screen name and asks the
 * model for the list, with success and fail as its callbacks. success hands the list to the view
 * before hiding the loader. fail hides the loader and offers a retry dialog whose choices re-run
 * getCountries or navigate back. onResume sets the title from a text key looked up through the
 * model.
 */
package com.alrarix.presenter;

import com.alrarix.interfaces.mvp.CountriesMVP;
import com.alrarix.models.StoreUrl;

import java.util.ArrayList;

public class CountriesPresenter implements CountriesMVP.Presenter {
    private final CountriesMVP.View view;
    private final CountriesMVP.Model model;

    public CountriesPresenter(CountriesMVP.View view, CountriesMVP.Model model) {
        this.view = view;
        this.model = model;
    }

    //region ========================================================= Server data callbacks =======================================================
    private void fail(Throwable t) {
        view.hideLoadingImmediately();
        // A retry re-enters getCountries, so each attempt shows the loader and sends the screen
        // name again.
        view.showRetryDialog(this::getCountries, view::goBackNavigation, t);
    }

    private void success(ArrayList<StoreUrl> arrayList) {
        view.setCountries(arrayList);
        view.hideLoadingImmediately();
    }
    //endregion

    //region ========================================================= Calls to the model ==========================================================
    @Override
    public void getCountries() {
        view.showLoading();
        model.sendScreenName();
        model.getCountries(this::success, this::fail);
    }
    //endregion

    //region ======================================================= Calls from the view ===========================================================
    @Override
    public void onResume() {
        view.setTitle(model.getApaText("title_view_paises"));
    }
    //endregion
}

/*
 * Coordinates the radio home screen: its tabbed pager, the country and city filter menus, the
 * favourite-radio dialog and the location permission flow that decides which country's radios load
 * first. The model is not a constructor argument and must be set through setModel before any
 * method that uses it. Loading starts in loadViewContent, and answers from the view come back
 * through onAcceptClick, validateLocationPermission and the permission listener. Filter choices
 * are posted on the shared event bus before the model is asked for radios, and screen-name
 * analytics skip repeats of the last name sent.
 */
package com.alrarix.presenter;

import com.alrarix.events.RadioFilterSelectedEvent;
import com.alrarix.interfaces.mvp.RadioHomeMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.Radio;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.utils.PermissionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@Instrumented
public class RadioHomePresenter implements RadioHomeMVP.Presenter {

    private RadioHomeMVP.View view;
    private RadioHomeMVP.Model model;

    /**
     * Fetched once from the singleton at construction, when the city placeholder text is also read
     * from its metadata and kept for each reset of the city button.
     */
    private final ApaManager apaManager;
    private final String cityButtonPlaceHolder;
    /**
     * Last screen name handled, so consecutive calls for the same tab send it only once.
     */
    private String lastAnalytic = "";

    // Location permission
    private boolean alreadyAsked = false;
    /**
     * Both flags belong to this presenter instance; once either is true,
     * requestLocationPermissionsAndLoadInfo stops asking and falls back to the default country
     * code.
     */
    private boolean isDeniedForever = false;

    public RadioHomePresenter(RadioHomeMVP.View view) {
        this.view = view;
        this.apaManager = ApaManager.getInstance();
        this.cityButtonPlaceHolder = apaManager.getMetadata().getString("city_button");

    }

    @Override
    public void loadViewContent() {
        // Pager components are loaded first from the saved tab index, whatever the permission
        // outcome.
        loadMainRawComponents();
        // When the model records an earlier acceptance, onAcceptClick runs directly; otherwise the
        // view validates the permission first.
        if (model.userAcceptedLocationPermission()) {
            onAcceptClick();
        } else {
            view.validateLocationPermission();
        }
    }

    @Override
    public void onAcceptClick() {
        // With the permission granted, filters load and then country info; otherwise the system
        // request is made, which may itself fall back to the default country.
        if (model.isPermissionGranted()) continueWithLocationPermission();
        else requestLocationPermissionsAndLoadInfo();
    }

    @Override
    public void setModel(RadioHomeMVP.Model model) {
        this.model = model;
    }

    @Override
    public void updateCityButtonLabel(String newCityLabel) {
        view.updateCityButtonText(newCityLabel);
    }

    @Override
    public void onCityButtonSelected() {
        // Menu items are built in the model's list order, so a tapped position maps one to one
        // onto that list's entries.
        final List<RadioFilter> cityList = model.getCitiesListForPopup();
        List<String> citiesInString = new ArrayList<>();

        for (RadioFilter cityFilter: cityList) {
            citiesInString.add(cityFilter.getNameShown());
        }
        final String[] menuItemsArray = citiesInString.toArray(new String[citiesInString.size()]);
        view.showCityMenuPopup(menuItemsArray, position -> {
            // Subscribers on the shared bus hear of the selection before the model starts fetching
            // radios for that position.
            BusProvider.getInstance().post(new RadioFilterSelectedEvent(1));
            model.getRadiosByCity(position);
        });
    }

    @Override
    public void onCountryButtonSelected() {
        final List<RadioFilter> countryList = model.getCountriesListForPopup();
        List<String> countriesInString = new ArrayList<>();
        for (RadioFilter countryFilter: countryList) {
            countriesInString.add(countryFilter.getCountry());
        }

        final String[] countryMenuItemsArray = countriesInString.toArray(new String[countriesInString.size()]);
        view.showCountryMenuPopup(countryMenuItemsArray, position -> {
            BusProvider.getInstance().post(new RadioFilterSelectedEvent(1));
            model.getRadiosByCountry(position);
        });
    }

    @Override
    public void updateCountryButtonLabel(String newCountryLabel) {
        view.updateCountryButtonText(newCountryLabel);
        // Choosing a new country resets the city button to its placeholder, since an earlier city
        // choice no longer applies.
        view.updateCityButtonText(cityButtonPlaceHolder);
    }

    @Override
    public void onCountryDetailFound(String country, boolean shouldShowCityButton) {
        view.enableCountriesButton(country);
        // The city button is enabled only when the model says so; otherwise it keeps whatever
        // state it had.
        if (shouldShowCityButton) {
            view.enableCitiesButton(cityButtonPlaceHolder);
        }
    }

    @Override
    public void showNoStationsFoundAlert(String noStationsFoundMessage) {
        //Custom Bus Event
        BusProvider.getInstance().post(new RadioFilterSelectedEvent(2));
        // The bus event is posted before the alert appears; dismissing it later posts the other
        // event through updateRadiosAfterAlertDismissed.
        view.showNoStationsFoundAlert(noStationsFoundMessage);
    }

    @Override
    public void updateRadiosAfterAlertDismissed(String previousCityCode) {
        BusProvider.getInstance().post(new RadioFilterSelectedEvent(1));
        // The city code from before the failed selection is handed back to the model.
        model.onStationsNotFoundAlertDismissed(previousCityCode);
    }

    @Override
    public void onRadioItemSelected(int action, Radio radio) {
        switch (action){
            // Only action 1 is handled and other values are ignored; the radio's favourite flag is
            // cleared before its detail is requested.
            case 1:
                view.showLoading();
                radio.setFavorite(false);
                model.requestRadioDetail(radio);
                break;
            default:
        }
    }

    @Override
    public void showSetFavoriteRadioDialog(Radio radio) {
        view.hideLoadingImmediately();
        // The radio reaches the dialog as a Gson JSON string, and updateRadioFavoriteStatus parses
        // the same form back into a Radio.
        view.showSetFavoriteRadioDialog(new Gson().toJson(radio));
    }

    @Override
    public void updateRadioFavoriteStatus(String newFavoritesStatus) {
        Radio radioToUpdate = new Gson().fromJson(newFavoritesStatus, Radio.class);
        model.updateRadioFavoriteStatus(radioToUpdate);
    }

    @Override
    public void restoreMenuItemsSettings() {
        // Re-applies the saved tab's menu configuration, which also saves that index again.
        updateViewElementsByTabPosition(model.getPreviousPagerIndex());
        view.setMenuItemTitles(apaManager.getMetadata().getString("title_radio_menu_filter"));
    }

    @Override
    public void updateViewElementsByTabPosition(int positionIndex) {
        model.savePagerIndex(positionIndex);

        // Tabs 0 and 1 enable the menu items, and 2 and 3 disable them; any other index is saved
        // but leaves the menu unchanged.
        switch (positionIndex){
            case 0:
            case 1:
                view.setMenuItemsConfiguration(true);
                break;
            case 2:
            case 3:
                view.setMenuItemsConfiguration(false);
                break;
            default:
        }
    }

    @Override
    public void sendScreenName(int positionIndex) {
        String screenName;

        switch (positionIndex) {
            case 0:
                screenName = "radios_music";
                break;
            case 1:
                screenName = "radios_spoken";
                break;
            case 2:
                screenName = "radios_genres";
                break;
            case 3:
                screenName = "radios_artists";
                break;
            default:
                screenName = "radios_home";
                break;
        }

        // Compared ignoring case, e.g. two calls with index 2 send radios_genres once, while 2, 3,
        // 2 sends three times. lastAnalytic is updated even when nothing is sent.
        if(!lastAnalytic.equalsIgnoreCase(screenName)) {
            model.sendScreenName(screenName);
        }
        lastAnalytic = screenName;
    }

    @Override
    public void validateLocationPermission() {
        if (model.isPermissionGranted()) {
            continueLoadingWithPermissionGranted();
        } else {
            setupPermissionAlert();
        }
    }

    @Override
    public void setupPermissionAlert() {
        // Milliseconds since the model last recorded a permission request. toDays truncates, so
        // 2.9 days counts as 2 and must strictly exceed the model's day limit.
        final long locationPermissionLifespan = System.currentTimeMillis() - model.getLastTimestampLocationPermissionRequested();
        final boolean isTimeLimitReached = TimeUnit.MILLISECONDS.toDays(locationPermissionLifespan) > model.getTimeToRequestLocationPermission();
        // Show the permission alert unless the user denied it and the waiting time has not passed yet
        if ((model.userDeniedLocationPermission() && isTimeLimitReached)
                || !model.userDeniedLocationPermission()) {
            // Recording the time here restarts the waiting period each time the alert is shown.
            model.saveLastTimeLocationPermissionRequest();
            view.showAlertLocationPermission();
        } else {
            continueWithoutLocationPermission();
        }
    }

    @Override
    public void continueWithoutLocationPermission() {
        // Without permission, filters load and then the model's default country code stands in for
        // location; a failure offers a retry of the whole loadViewContent or navigating back.
        model.loadRadioFilters(
                () -> model.onCountryCodeFound(model.getDefaultCountryCode()),
                func -> view.showRetryDialog(this::loadViewContent, view::goBackNavigation, func)
        );
    }

    @Override
    public void continueWithLocationPermission() {
        // With permission, country info is looked up only after the filters finish loading.
        model.loadRadioFilters(
                () -> model.loadCountryInfo(),
                func -> view.showRetryDialog(this::loadViewContent, view::goBackNavigation, func)
        );
    }

    @Override
    public boolean isLocationPermissionGranted() {
        return model.isPermissionGranted();
    }

    @Override
    public void continueLoadingWithPermissionGranted() {
        // Unlike continueWithLocationPermission, filters are not loaded first here.
        model.loadCountryInfo();
    }

    @Override
    public void requestLocationPermissionsAndLoadInfo() {
        // Asks at most once per presenter instance. A second call, or any call after a permanent
        // denial, goes straight to the default country code without loading filters.
        if (alreadyAsked || isDeniedForever) {
            model.onCountryCodeFound(model.getDefaultCountryCode());
            return;
        }

        alreadyAsked = true;

        view.requestPermission(new PermissionUtil.PermissionListener() {
            @Override
            public void onPermissionGranted() {
                continueWithLocationPermission();
            }

            @Override
            public void onPermissionDenied() {
                // A plain denial stamps the request time, which setupPermissionAlert uses to hold
                // back the next alert; a permanent denial sets isDeniedForever instead.
                model.saveLastTimeLocationPermissionRequest();
                model.loadRadioFilters(
                        () -> model.onCountryCodeFound(model.getDefaultCountryCode()),
                        ex -> view.showRetryDialog(RadioHomePresenter.this::loadViewContent, view::goBackNavigation, ex)
                );
            }

            @Override
            public void onPermissionDeniedForever() {
                isDeniedForever = true;
                model.loadRadioFilters(
                        () -> model.onCountryCodeFound(model.getDefaultCountryCode()),
                        ex -> view.showRetryDialog(RadioHomePresenter.this::loadViewContent, view::goBackNavigation, ex)
                );
            }

            @Override
            public int getRequestCode() {
                return 203;
            }

            @Override
            public String getPermission() {
                return "android.permission.ACCESS_COARSE_LOCATION";
            }
        });
    }

    @Override
    public void loadMainRawComponents(){
        view.loadMainRawComponents(model.getPreviousPagerIndex());
    }

    @Override
    public void setCurrentCountry(String currentCountryName){
        // The pager is reloaded from the saved index before the model restores the named country.
        view.loadMainRawComponents(model.getPreviousPagerIndex());
        model.restoreCurrentCountry(currentCountryName);
    }
}

/*
 * Declares the radio home contract. The view has country and city buttons with pop-up menus. The
 * model loads radio filters, loads stations by country or city id, and tracks location-permission
 * state. The presenter is given its model through setModel. Country and city lists go from the
 * model to the view's menu popups, and the choice comes back through a MenuPopupCallback.
 */
package com.alrarix.interfaces.mvp;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.MenuPopupCallback;
import com.alrarix.models.Radio;
import com.alrarix.user_data_permissions.PermissionDialogFragment;
import com.alrarix.utils.LocationUtils;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.utils.PermissionUtil;

import java.util.List;

public interface RadioHomeMVP {
    /**
     * Extends LocationUtils.ILocationUtils instead of BaseMVP.Model, so implementations must also
     * provide that location contract.
     */
    interface Model extends LocationUtils.ILocationUtils {
        void loadRadioFilters(final CompleteCallback onComplete, final ErrorCallback onError);
        void loadCountryInfo();
        void sendScreenName(String name);
        /**
         * Returns RadioFilter lists, while View.showCountryMenuPopup takes a String array, so the
         * filters must be turned into labels before they are shown.
         */
        List<RadioFilter> getCountriesListForPopup();
        List<RadioFilter> getCitiesListForPopup();
        void restoreCurrentCountry(String currentCountryCode);
        void requestRadioDetail(Radio nextRadio);
        /**
         * Stations are fetched by numeric id here, while countries are handled elsewhere as name
         * and code strings.
         */
        void getRadiosByCountry(int countryId);
        void getRadiosByCity(int cityId);
        int getPreviousPagerIndex();
        void savePagerIndex(int position);
        void updateRadioFavoriteStatus(Radio radio);
        boolean isPermissionGranted();
        /**
         * Works with the stored timestamp of the last location-permission request, which is
         * returned as a long while this value is an int.
         */
        int getTimeToRequestLocationPermission();
        void saveLastTimeLocationPermissionRequest();
        long getLastTimestampLocationPermissionRequested();
        String getDefaultCountryCode();

        void onStationsNotFoundAlertDismissed(String targetCountryName);

        /**
         * Denied and accepted are separate queries, so a user who has given neither answer can be
         * told apart from both.
         */
        boolean userDeniedLocationPermission();

        boolean userAcceptedLocationPermission();
    }

    /**
     * The view also implements PermissionDialogFragment.RejectDialogListener, so that dialog can
     * report a rejection straight to it.
     */
    interface View extends BaseMVP.View, PermissionDialogFragment.RejectDialogListener {
        void setMenuItemTitles(String menuItemTitles);
        void enableCountriesButton(String text);
        void enableCitiesButton(String text);
        void showCountryMenuPopup(String[] countriesList, MenuPopupCallback callback);
        void showCityMenuPopup(String[] citiesList, MenuPopupCallback callback);
        void loadMainRawComponents(int currentPagerItem);
        void updateCountryButtonText(String countryRegionName);
        void updateCityButtonText(String cityName);
        void requestPermission(PermissionUtil.PermissionListener permissionListener);
        void showSetFavoriteRadioDialog(String label);
        void showAlertLocationPermission();
        void validateLocationPermission();
        void setMenuItemsConfiguration(boolean isEnabled);
        void showNoStationsFoundAlert(String targetCountryName);
    }

    interface Presenter {
        void restoreMenuItemsSettings();
        void loadMainRawComponents();
        void onCountryButtonSelected();
        void onCityButtonSelected();
        void onCountryDetailFound(String selectedItem, boolean popupPanelIsShown);
        void onRadioItemSelected(int position, Radio radio);
        void updateCountryButtonLabel(String countryRegionName);
        void updateCityButtonLabel(String cityName);
        void updateViewElementsByTabPosition(int position);
        /**
         * The model is supplied here, so this must be called before any presenter method that uses
         * the model.
         */
        void setModel(RadioHomeMVP.Model model);
        void updateRadioFavoriteStatus(String radioId);
        void continueLoadingWithPermissionGranted();
        void loadViewContent();
        void setCurrentCountry(String currentCountryName);
        void updateRadiosAfterAlertDismissed(String targetCountryCode);
        void sendScreenName(int position);
        void setupPermissionAlert();
        void onAcceptClick();
        void continueWithLocationPermission();

        /**
         * Takes a country code, while View.showNoStationsFoundAlert and
         * Model.onStationsNotFoundAlertDismissed take a country name.
         */
        void showNoStationsFoundAlert(String targetCountryCode);

        boolean isLocationPermissionGranted();

        void requestLocationPermissionsAndLoadInfo();

        void continueWithoutLocationPermission();

        void showSetFavoriteRadioDialog(Radio selectedRadio);

        void validateLocationPermission();
    }
}

/*
 * Supplies the radio home presenter with its data: location-permission bookkeeping from persistent
 * storage, country and city filter lists from the local database, and station lists fetched for a
 * country or a city. The filter catalog is downloaded again only when the database has none or the
 * stored update stamp differs from the metadata's, and it is then replaced on a background thread.
 * Choosing a country goes through onCountryCodeFound or a popup position, updates the presenter's
 * label and starts a station request whose results are posted on the event bus rather than
 * returned. currentSelectedCountry and the cached country and city lists are shared by these
 * paths, and tagLastTask keeps only the newest station request pending.
 */
package com.alrarix.mvp.models;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.core.content.ContextCompat;

import com.alrarix.events.MusicRadiosEvent;
import com.alrarix.events.RadioFilterSelectedEvent;
import com.alrarix.events.SpokenRadiosEvent;
import com.alrarix.firebase.FirebaseUtils;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.mvp.RadioHomeMVP;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoriteRadioTask;
import com.alrarix.managers.request.tasks.GetMusicAndSpokenRadiosTask;
import com.alrarix.managers.request.tasks.RadiosFilterTask;
import com.alrarix.models.MusicSpokenRadiosResponse;
import com.alrarix.models.Radio;
import com.alrarix.models.StationModel;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.LocationUtils;
import com.draralor.imk.beans.RadioFilter;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.disk.PersistentDataDiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FavoriteMediaInfoEvent;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.model.Store;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class RadioHomeModel implements RadioHomeMVP.Model {
    /**
     * Holds a country display name, not a code; it labels the country button and is the key used
     * to look up cities.
     */
    private String currentSelectedCountry;
    /**
     * Filled lazily by getCountriesListForPopup; getRadiosByCountry indexes into it, so the popup
     * must have been built from this list first.
     */
    private List<RadioFilter> countriesList;
    /**
     * Replaced on every getCitiesListForPopup call; getRadiosByCity indexes into whatever list was
     * read last.
     */
    private List<RadioFilter> citiesList;

    private final Context context;
    private final RadioHomeMVP.Presenter presenter;
    private final DataHelper dataHelper;
    /**
     * Tag of the last station request, so that starting a new search cancels the previous one if
     * it is still pending.
     */
    private Object tagLastTask;

    public RadioHomeModel(Context context, RadioHomeMVP.Presenter presenter) {
        this.context = context;
        this.presenter = presenter;
        dataHelper = DataHelper.getInstance();
    }

    @Override
    public boolean userAcceptedLocationPermission() {
        return PersistentDataDiskUtility.getInstance().getUserAcceptLocationPermission(context);
    }

    @Override
    public boolean userDeniedLocationPermission() {
        return PersistentDataDiskUtility.getInstance().getUserDenyLocationPermission(context);
    }

    @Override
    public int getTimeToRequestLocationPermission() {
        return ApaManager.getInstance().getMetadata().getParamComerciales().getTimeToRequestLocationPermission();
    }

    @Override
    public long getLastTimestampLocationPermissionRequested() {
        return PersistentDataDiskUtility.getInstance().getLastTimestampLocationPermissionRequested(context);
    }

    @Override
    public void saveLastTimeLocationPermissionRequest() {
        PersistentDataDiskUtility.getInstance().saveLastLocationPermissionRequest(context);
    }

    @Override
    public void restoreCurrentCountry(String country) {
        currentSelectedCountry = country;
    }

    @Override
    public String getDefaultCountryCode() {
        return Store.getDefaultCountryCode(context);
    }

    @Override
    public List<RadioFilter> getCountriesListForPopup() {
        // An empty result is not kept, so the database is queried again on the next call.
        if (countriesList == null || countriesList.isEmpty())
            countriesList = getRadioByStore();
        return countriesList;
    }

    @Override
    public List<RadioFilter> getCitiesListForPopup() {
        // Always re-read, because the cities depend on the country chosen at the time the popup
        // opens.
        citiesList = dataHelper.getCitiesRadio(currentSelectedCountry);
        return citiesList;
    }

    @Override
    public void loadRadioFilters(CompleteCallback completeCallback, ErrorCallback errorCallback) {
        String updated = ApaManager.getInstance().getMetadata().getRadiosFilterConfig().getUpdated();
        String lastUpdateRadiosFilter = PersistentDataDiskUtility.getInstance().getLastUpdateRadiosFilter(context);
        // A download happens when either check fails; for example, a stored stamp "A" against a
        // metadata stamp "B" forces a refresh even if filters exist, while matching stamps with
        // stored filters call completeCallback at once on the caller's thread.
        if (!dataHelper.hasRadioFilters() || !lastUpdateRadiosFilter.equals(updated)) {
            RequestTask requestRadioFilters = new RadiosFilterTask(context);

            requestRadioFilters.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List>) radioFilters -> {
                // Replace the stored filters off the main thread
                BackgroundUtil.executeLongTaskInBackground(() -> {
                    // Locking dataHelper keeps the delete and the save together, so two
                    // overlapping refreshes cannot interleave and leave a mixed or empty table.
                    synchronized (dataHelper) {
                        dataHelper.deleteAllRadioFilters();
                        dataHelper.saveNewRadioFilters(radioFilters);
                        // The stamp is saved only once the filters are stored, so a failed
                        // download is tried again on the next call.
                        PersistentDataDiskUtility.getInstance().saveLastUpdateRadiosFilter(context, updated);

                        if (completeCallback != null)
                            BackgroundUtil.runOnUiThread(() -> new Handler().post(completeCallback::onComplete));
                    }
                });
            });

            if (errorCallback != null)
                requestRadioFilters.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) errorCallback::onError);

            RequestMusicManager.getInstance().addRequest(requestRadioFilters);
        } else if (completeCallback != null)
            completeCallback.onComplete();
    }

    @Override
    public void loadCountryInfo() {
        // The model itself is passed to the lookup as the receiver of the result.
        new LocationUtils().getLocationCountryCode(context, this);
    }

    @Override
    public void onCountryCodeFound(String countryCode) {
        // A missing code, or one without radio filters, is replaced by the store's country; the
        // catalog check ignores case, so "mx" matches "MX".
        if (Util.isEmpty(countryCode) || !isCountryIntoCatalog(countryCode))
            countryCode = Store.getCountryCode(context);

        // The label gets the country name, while the request below gets the upper-cased code.
        currentSelectedCountry = getCountryNameFromCode(countryCode);
        presenter.onCountryDetailFound(currentSelectedCountry, true);
        getRadiosForCountry(countryCode.toUpperCase());
    }

    @Override
    public void onStationsNotFoundAlertDismissed(String countryCode) {
        // Restores the country label after a city search found nothing, then reloads the whole
        // country.
        presenter.updateCountryButtonLabel(currentSelectedCountry);
        getRadiosForCountry(countryCode);
    }

    @Override
    public void getRadiosByCountry(int position) {
        RadioFilter radioFilter = countriesList.get(position);
        currentSelectedCountry = radioFilter.country;
        presenter.updateCountryButtonLabel(currentSelectedCountry);
        getRadiosForCountry(radioFilter.countryCode.toUpperCase());
    }

    @Override
    public void getRadiosByCity(int position) {
        RadioFilter radioFilter = citiesList.get(position);
        presenter.updateCityButtonLabel(radioFilter.nameShown);
        // State and city codes are passed unchanged; only the country code is upper-cased.
        getRadiosForCityAndCountry(radioFilter.countryCode.toUpperCase(), radioFilter.stateCode, radioFilter.city);
    }

    @Override
    public void requestRadioDetail(Radio radio) {
        RequestTask setRadioAsFavorite = new FavoriteRadioTask(context, radio);

        // Success shows the dialog with the radio the task returns; failure still shows it, with
        // the radio passed in.
        setRadioAsFavorite.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Radio>) radio1 -> presenter.showSetFavoriteRadioDialog(radio1));
        setRadioAsFavorite.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) throwable -> presenter.showSetFavoriteRadioDialog(radio));

        RequestMusicManager.getInstance().addRequest(setRadioAsFavorite);
    }

    @Override
    public int getPreviousPagerIndex() {
        // Stored under "PagerPosition"; 0 is returned when nothing was saved yet.
        return DiskUtility.getInstance().getValueDataStorage(context, "PagerPosition", 0);
    }

    @Override
    public void savePagerIndex(int index) {
        DiskUtility.getInstance().setValueDataStorage(context, "PagerPosition", index);
    }

    @Override
    public boolean isPermissionGranted() {
        // Only coarse location is checked.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void updateRadioFavoriteStatus(Radio selectedRadio) {
        // The repository is asked for the opposite of the current flag; the local flag is flipped
        // only once the call succeeds.
        new UserInteractionsRepositoryImpl(context).updateFavoriteRadio(selectedRadio.getId(), !selectedRadio.isFavorite(), new UserInteractionsRepository.SetFavoriteCallback() {
            @Override
            public void onSuccess() {
                selectedRadio.setFavorite(!selectedRadio.isFavorite());
                FirebaseUtils.Companion.sendEventFavorite(context, "artista", selectedRadio.getId(),
                        selectedRadio.getTitle(), SourceMenuEnum.DETAIL_CONTENT.getValue(), selectedRadio.isFavorite());
                BusProvider.getInstance().post(new FavoriteMediaInfoEvent(selectedRadio.getId(), selectedRadio.isFavorite(), "radios"));
            }

            @Override
            public void onError(Throwable throwable) {
                // On failure the event carries the unchanged state, so listeners can fall back to
                // what is still true.
                BusProvider.getInstance().post(new FavoriteMediaInfoEvent(selectedRadio.getId(), selectedRadio.isFavorite(), "radios"));
            }
        });
    }

    private boolean isCountryIntoCatalog(String countryCode) {
        // May load countriesList as a side effect of the check.
        for (RadioFilter item : getCountriesListForPopup())
            if (item.getCountryCode().equalsIgnoreCase(countryCode))
                return true;

        return false;
    }

    private ArrayList<RadioFilter> getCountryCodeRadios(String countrycode) {
        return dataHelper.getCountryCodeRadios(countrycode);
    }

    private ArrayList<RadioFilter> getRadioByStore() {
        return dataHelper.getCountriesRadio();
    }

    private String getCountryNameFromCode(String countryCode) {
        ArrayList<RadioFilter> radios = getCountryCodeRadios(countryCode);

        // Name fallback: the code's own filters first, then the first country in the catalog, then
        // Store's name; for example, an unknown code with a non-empty catalog yields the first
        // catalog country's name.
        if (radios.isEmpty())
            radios = getRadioByStore();

        if (radios.isEmpty())
            return Store.getCountryNameDLA(countryCode);
        else
            return radios.get(0).getCountry();
    }

    private void getRadiosForCountry(String countryCode) {
        cancelLastTask();
        // Empty state and city strings ask for the whole country.
        RequestTask request = new GetMusicAndSpokenRadiosTask(context, countryCode, "", "");
        // Checked before the request is queued, and carried in both station events.
        boolean hasCache = RequestMusicManager.getInstance().hasCache(request);

        request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<MusicSpokenRadiosResponse>) response -> {
            BusProvider.getInstance().post(new MusicRadiosEvent(response.getMusicStations(), hasCache, countryCode));
            BusProvider.getInstance().post(new SpokenRadiosEvent(response.getTalkStations(), hasCache, countryCode));
            // Success posts RadioFilterSelectedEvent with 0; the failure handler below posts it
            // with 2.
            BusProvider.getInstance().post(new RadioFilterSelectedEvent(0));
        });

        request.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> BusProvider.getInstance().post(new RadioFilterSelectedEvent(2)));

        RequestMusicManager.getInstance().addRequest(request);
        // Saved after queueing so the next search can cancel this request.
        tagLastTask = request.getTag();
    }

    private void getRadiosForCityAndCountry(String countryCode, String stateCode, String cityCode) {
        cancelLastTask();
        RequestTask request = new GetMusicAndSpokenRadiosTask(context, countryCode, stateCode, cityCode);
        boolean hasCache = RequestMusicManager.getInstance().hasCache(request);

        request.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<MusicSpokenRadiosResponse>) response -> {
            // A city answer whose music and spoken lists are both null or empty is treated like a
            // failure and shown as an alert.
            if (responseHasMusicStations(response.getMusicStations()) || responseHasSpokenStations(response.getTalkStations())) {
                BusProvider.getInstance().post(new MusicRadiosEvent(response.getMusicStations(), hasCache, countryCode));
                BusProvider.getInstance().post(new SpokenRadiosEvent(response.getTalkStations(), hasCache, countryCode));
                BusProvider.getInstance().post(new RadioFilterSelectedEvent(0));
            } else {
                presenter.showNoStationsFoundAlert(countryCode);
            }
        });

        request.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) e -> presenter.showNoStationsFoundAlert(countryCode));

        RequestMusicManager.getInstance().addRequest(request);
        tagLastTask = request.getTag();
    }

    private void cancelLastTask() {
        // Nothing is cancelled before the first search.
        if (tagLastTask != null)
            RequestMusicManager.getInstance().cancelPendingRequests(tagLastTask);
    }

    private boolean responseHasMusicStations(ArrayList<StationModel> musicStations) {
        return musicStations != null && musicStations.size() > 0;
    }

    private boolean responseHasSpokenStations(ArrayList<StationModel> spokenStations) {
        return spokenStations != null && spokenStations.size() > 0;
    }

    @Override
    public void sendScreenName(String screen) {
        FirebaseEngagement.sendScreen(context, screen);
    }
}

/*
 * Favourite radio stations are fetched as an array, converted into Radio objects off the UI
 * thread, and kept in a process-wide static Cache. removeRadio, insertRadio and isRadiosListEmpty
 * then read and edit that cached list in place. Playing a station first runs a separate
 * station-details request. It copies the streaming URLs from the matching station onto the given
 * Radio and hands that Radio to RadioUtils. clearCache drops the cached list together with the
 * singleton, while clearApiCache removes the radio entries from the request cache through
 * RemoveCacheFavorite.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.MyRadiosMVP;
import com.alrarix.managers.request.tasks.DarstationsTask;
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.models.Darstations;
import com.alrarix.models.Radio;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.RadioUtils;
import com.draralor.imk.model.MiRadio;
import com.draralor.imk.utils.RemoveCacheFavorite;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class MyRadiosModel extends BaseModel implements MyRadiosMVP.Model {

    public MyRadiosModel(Context context) {
        super(context);
    }

    @Override
    public void play(final Radio radio) {
        // Same as the two-argument form with isAutoPlay set to false.
        play(radio, false);
    }

    @Override
    public void play(final Radio radio, final boolean isAutoPlay) {
        // Only the two URL fields are copied from the freshly loaded station, so the name, image
        // and other fields of the passed radio stay as they were. If no station matches, this
        // lambda never runs and nothing plays.
        requestRadio(radio.getId(), loadedRadio -> {
            radio.setRadioUrl(loadedRadio.getRadioUrl());
            radio.setUrlStream(loadedRadio.getUrlStream());

            RadioUtils.onStationCoverSelected(radio, false, isAutoPlay);
        });
    }

    @Override
    public void requestRadios(final GenericCallback<List<Radio>> callback, final ErrorCallback error) {
        FavoritesRadiosTask task = new FavoritesRadiosTask(context);
        // On success the raw array is converted in the background, and the converted list replaces
        // whatever the cache held before the caller is told. Later insert and remove calls
        // therefore edit the same list object the caller received.
        task.setOnRequestSuccess(radiosArray -> {
            getRadiosList(radiosArray, radios -> {
                Cache.getInstance().radios = radios;
                callback.onSuccess(radios);
            });
        });
        task.setOnRequestFailed(error::onError);
        sendRequest(task);
    }

    private void requestRadio(String radioId, GenericCallback<Radio> callback) {
        DarstationsTask darstationsTask = new DarstationsTask(context, radioId);
        darstationsTask.setOnRequestSuccess(darstations -> {
            // The response may hold many stations and only the one whose id equals radioId is
            // used. When none matches, the callback is never called, so the caller gets neither a
            // result nor an error.
            Darstations.ResultBean.Station station = getStation(radioId, darstations);
            if (station != null) {
                callback.onSuccess(getRadio(station));
            }
        });
        sendRequest(darstationsTask);
    }

    @NonNull
    private static Radio getRadio(@NonNull Darstations.ResultBean.Station stationObject) {
        Radio radio = new Radio();
        radio.setRadioIdString(stationObject.getStationId());
        radio.setRadioName(stationObject.getCallsign());
        radio.setRadioUrl(stationObject.getStreamingUrl());
        radio.setUrlStream(stationObject.getStreamingUrl());
        radio.setEncoding(stationObject.getEncoding());
        radio.setRadioImageUrl(stationObject.getImageurl());
        radio.setBand(stationObject.getBand());

        return radio;
    }

    /**
     * Searches the music group first, then the talk group, and returns the first station whose id
     * equals wantedStationId, so an id present in both groups resolves to the music entry. A null
     * stations object or a null or empty group is skipped, and null is returned when nothing
     * matches.
     */
    private static Darstations.ResultBean.Station getStation(String wantedStationId, @NonNull Darstations darstations) {
        if (darstations.getStations() == null) {
            return null;
        }

        if (darstations.getStations().getMusic() != null
                && Util.isNotEmpty(darstations.getStations().getMusic().getStation())) {
            for (Darstations.ResultBean.Station station : darstations.getStations().getMusic().getStation()) {
                if (station.getStationId().equals(wantedStationId)) {
                    return station;
                }
            }
        }

        if (darstations.getStations().getTalk() != null
                && Util.isNotEmpty(darstations.getStations().getTalk().getStation())) {
            for (Darstations.ResultBean.Station station : darstations.getStations().getTalk().getStation()) {
                if (station.getStationId().equals(wantedStationId)) {
                    return station;
                }
            }
        }

        return null;
    }

    @Override
    public void removeRadio(Radio radio, GenericCallback<Integer> callback) {
        List<Radio> radios = Cache.getInstance().radios;
        if (radios == null) {
            callback.onSuccess(-1);
            return;
        }

        int foundPosition = findPositionById(radios, radio);
        if (foundPosition != -1) {
            radios.remove(foundPosition);
        }

        callback.onSuccess(foundPosition);
    }

    @Override
    public void insertRadio(Radio radio, GenericCallback<Integer> callback) {
        List<Radio> radios = Cache.getInstance().radios;
        if (radios == null) {
            callback.onSuccess(-1);
            return;
        }

        if (!hasRadioWithId(radios, radio)) {
            radios.add(0, radio);
            callback.onSuccess(0);
        } else {
            callback.onSuccess(-1);
        }
    }

    private boolean hasRadioWithId(List<Radio> radios, Radio radio) {
        for (Radio foundInList : radios) {
            if (foundInList.getId().equals(radio.getId())) {
                return true;
            }
        }

        return false;
    }

    private int findPositionById(List<Radio> radios, Radio radio) {
        for (int radioPosition = 0; radioPosition < radios.size(); radioPosition++) {
            if (radios.get(radioPosition).getId().equals(radio.getId())) {
                return radioPosition;
            }
        }

        return -1;
    }

    @Override
    public void clearCache() {
        // Reads the field directly rather than calling getInstance, so clearing never creates a
        // cache only to discard it. Afterwards the next getInstance call starts a fresh Cache with
        // a null list.
        Cache instance = Cache.instance;
        if (instance == null) {
            return;
        }

        instance.radios = null;
        Cache.instance = null;
    }

    @Override
    public void clearApiCache() {
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.RADIO, context);
    }

    @Override
    public boolean isRadiosListEmpty() {
        // getInstance creates an empty cache if none exists, so this returns true both before any
        // request and after clearCache.
        List<Radio> radios = Cache.getInstance().radios;
        return radios == null || radios.isEmpty();
    }

    private void getRadiosList(MiRadio[] radiosArray, final GenericCallback<List<Radio>> callback) {
        // Conversion runs on a background thread and the result is posted back to the UI thread,
        // so the callback and the cache write inside it happen on the UI thread.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            final List<Radio> radios = new ArrayList<>();

            for (int radioPosition = 0; radioPosition < radiosArray.length; radioPosition++) {
                Radio radio = radiosArray[radioPosition].toRadioModel();
                radios.add(radio);
            }

            BackgroundUtil.runOnUiThread(() -> callback.onSuccess(radios));
        });
    }

    /**
     * Lazily created static holder shared by every MyRadiosModel instance, so the list outlives
     * any single model object.
     */
    public static class Cache {

        @Nullable
        static Cache instance;

        @Nullable
        List<Radio> radios;

        private Cache() {
        }

        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
    }
}

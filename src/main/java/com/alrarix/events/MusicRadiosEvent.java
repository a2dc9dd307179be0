/*
 * Immutable event that delivers a list of music stations together with a country code and a flag
 * telling whether the list came from cache rather than a fresh response. All three values are
 * fixed in the constructor. The list reference is stored as given, not copied, so any later change
 * the sender makes to that list is visible to every receiver.
 */
package com.alrarix.events;

import com.alrarix.models.StationModel;

import java.util.ArrayList;

public class MusicRadiosEvent {

    private final ArrayList<StationModel> musicStations;
    private final boolean isCachedResponse;
    private final String countryCode;

    public MusicRadiosEvent(ArrayList<StationModel> musicStations, boolean isCachedResponse, String countryCode) {
        this.musicStations = musicStations;
        this.isCachedResponse = isCachedResponse;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Gets Music Stations.
     *
     * @return The music stations.
     */
    public ArrayList<StationModel> getMusicStations() {
        return musicStations;
    }

    /**
     * Returns true when the response comes from cache, false otherwise.
     */
    public boolean isCachedResponse() {
        return isCachedResponse;
    }
}

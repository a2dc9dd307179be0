/*
 * Immutable event that delivers a list of spoken stations together with a country code and a flag
 * telling whether the list came from cache rather than a fresh response. All three values are
 * fixed in the constructor. The list reference is stored as given, not copied, so any later change
 * the sender makes to that list is visible to every receiver.
 */
package com.alrarix.events;

import com.alrarix.models.StationModel;

import java.util.ArrayList;

public class SpokenRadiosEvent {

    private final ArrayList<StationModel> spokenStations;
    private final boolean isCachedResponse;
    private final String countryCode;

    public SpokenRadiosEvent(ArrayList<StationModel> spokenStations, boolean isCachedResponse, String countryCode) {
        this.spokenStations = spokenStations;
        this.isCachedResponse = isCachedResponse;
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }

    /**
     * Gets Spoken Stations.
     *
     * @return The spoken stations.
     */
    public ArrayList<StationModel> getSpokenStations() {
        return spokenStations;
    }

    /**
     * Returns true when the response comes from cache, false otherwise.
     */
    public boolean isCachedResponse() {
        return isCachedResponse;
    }
}

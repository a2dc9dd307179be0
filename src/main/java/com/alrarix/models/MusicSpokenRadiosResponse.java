/*
 * Holds two station lists from a JSON response. The Music key fills musicStations and the Talk key
 * fills talkStations, each parsed by RadioStationsDeserializer instead of Gson's default list
 * handling. A missing key leaves its list null.
 */
package com.alrarix.models;

import com.alrarix.models.deserializers.RadioStationsDeserializer;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class MusicSpokenRadiosResponse {

    @SerializedName("Music")
    @JsonAdapter(RadioStationsDeserializer.class)
    ArrayList<StationModel> musicStations;

    @SerializedName("Talk")
    @JsonAdapter(RadioStationsDeserializer.class)
    ArrayList<StationModel> talkStations;

    public ArrayList<StationModel> getMusicStations() {
        return musicStations;
    }

    public ArrayList<StationModel> getTalkStations() {
        return talkStations;
    }
}

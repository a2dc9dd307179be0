/*
 * Holds the station lists that Gson parses from a response, split into a Talk group and a Music
 * group. Each group wraps a list of Station. Station maps the JSON fields to IRadio getters and
 * can be parceled. StationsRequest parcels each group as a flag byte followed by the list, and the
 * reader must follow the same order. The getters hand out the live lists.
 */
package com.draralor.imk.beans.Mobzilla;

import android.os.Parcel;
import android.os.Parcelable;

import com.alrarix.models.IRadio;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class StationsRequest implements Parcelable {

    /**
     * Gson builds StationsRequest through its no-arg constructor, so talk starts empty when the
     * JSON lacks "Talk".
     */
    @SerializedName("Talk")
    private Talk talk = new Talk();

    /**
     * Unlike talk, music has no initializer, so it stays null when Gson finds no "Music" object;
     * only the Parcel constructor creates it.
     */
    @SerializedName("Music")
    private Music music;

    public StationsRequest() {
    }

    /**
     * Reads back what writeToParcel wrote, talk first and then music: a flag byte, followed by the
     * list only when the flag is 1. The field initializer has already created talk with an empty
     * list, so readList appends into that list.
     */
    public StationsRequest(Parcel in) {

        if (in.readByte() == 1) {
            in.readList(talk.station, Station.class.getClassLoader());
        }
        // Created before the flag is checked, so after unparceling getMusicStations never returns
        // null; a group written with flag 0 comes back as an empty list.
        this.music = new Music();
        if (in.readByte() == 1) {
            in.readList(music.station, Station.class.getClassLoader());
        }

    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Flag 0 covers both a missing list and an empty one; for example, a Talk with zero
        // stations writes only the byte 0 and no list.
        if (talk != null && talk.station != null && !talk.station.isEmpty()) {
            dest.writeByte((byte) 1);
            dest.writeList(talk.station);
        } else {
            dest.writeByte((byte) 0);
        }
        // Must follow the talk block, because the Parcel constructor reads the talk flag first.
        if (music != null && music.station != null && !music.station.isEmpty()) {
            dest.writeByte((byte) 1);
            dest.writeList(music.station);
        } else {
            dest.writeByte((byte) 0);
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StationsRequest> CREATOR = new Creator<StationsRequest>() {
        @Override
        public StationsRequest createFromParcel(Parcel in) {
            return new StationsRequest(in);
        }

        @Override
        public StationsRequest[] newArray(int size) {
            return new StationsRequest[size];
        }
    };


    /**
     * Null when the response had no "Talk" object.
     */
    public ArrayList<Station> getTalkStations() {
        return talk != null ? talk.getStation() : null;
    }

    /**
     * Null when the response had no "Music" object.
     */
    public ArrayList<Station> getMusicStations() {
        return music != null ? music.getStation() : null;
    }

    /**
     * The list starts empty, so a "Talk" object that has no "station" array still yields an empty
     * list rather than null.
     */
    public static class Talk {
        @Expose
        @SerializedName("station")
        private ArrayList<Station> station = new ArrayList<>();

        public ArrayList<Station> getStation() {
            return station;
        }

        public void setStation(ArrayList<Station> station) {
            this.station = station;
        }
    }




    /**
     * One station from the response, seen by other code through IRadio. Gson fills the public
     * fields by their JSON names, and the setters let code build a station by hand.
     */
    public static class Station implements IRadio, Parcelable {
        @SerializedName("station_id")
        public int stationId;
        @SerializedName("callsign")
        public String radioName;
        @SerializedName("imageurl")
        public String radioImageUrl;
        @SerializedName("streamingUrl")
        public String streamingUrl;
        @SerializedName("encoding")
        public String encoding;
        @SerializedName("dial")
        public String frequency;
        @SerializedName("band")
        public String band;
        @SerializedName("state")
        public String stateCode;
        @SerializedName("country")
        public String countryCode;
        @SerializedName("city")
        public String city;

        public Station() {
        }

        /**
         * Writes stationId and then nine strings in a fixed order. Station(Parcel) reads them in
         * exactly that order, so a field added to one must be added at the same position in the
         * other.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(stationId);
            dest.writeString(radioName);
            dest.writeString(radioImageUrl);
            dest.writeString(streamingUrl);
            dest.writeString(encoding);
            dest.writeString(frequency);
            dest.writeString(band);
            dest.writeString(stateCode);
            dest.writeString(countryCode);
            dest.writeString(city);

        }

        public Station(Parcel in) {
            stationId = in.readInt();
            radioName = in.readString();
            radioImageUrl = in.readString();
            streamingUrl = in.readString();
            encoding = in.readString();
            frequency = in.readString();
            band = in.readString();
            stateCode = in.readString();
            countryCode = in.readString();
            city = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public void setStationId(int stationId) {
            this.stationId = stationId;
        }

        public void setRadioName(String radioName) {
            this.radioName = radioName;
        }

        public void setRadioImageUrl(String radioImageUrl) {
            this.radioImageUrl = radioImageUrl;
        }

        public void setStreamingUrl(String streamingUrl) {
            this.streamingUrl = streamingUrl;
        }

        public void setEncoding(String encoding) {
            this.encoding = encoding;
        }

        public void setFrequency(String frequency) {
            this.frequency = frequency;
        }

        public void setBand(String band) {
            this.band = band;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        /**
         * Returns the "state" field, not the city; the city has its own getter.
         */
        @Override
        public String getCityCode() {
            return stateCode;
        }

        @Override
        public String getCountryCode() {
            return countryCode;
        }

        public static final Creator<Station> CREATOR = new Creator<Station>() {
            @Override
            public Station createFromParcel(Parcel in) {
                return new Station(in);
            }

            @Override
            public Station[] newArray(int size) {
                return new Station[size];
            }
        };

        /**
         * The same constant for every Station, whatever its fields hold.
         */
        @Override
        public int getType() {
            return 4;
        }

        @Override
        public int getRadioId() {
            return this.stationId;
        }

        @Override
        public String getRadioIdString() {
            // A station whose JSON lacks "station_id" keeps the int default 0, so this returns
            // "0".
            return String.valueOf(this.stationId);
        }

        @Override
        public String getRadioName() {
            return this.radioName;
        }

        @Override
        public String getBand() {
            return this.band;
        }

        @Override
        public String getEnconding() {
            return this.encoding;
        }

        @Override
        public String getFrequency() {
            return this.frequency;
        }

        @Override
        public String getRadioUrl() {
            return this.streamingUrl;
        }

        @Override
        public String getRadioImageUrl() {
            return this.radioImageUrl;
        }


        /**
         * Reports true for every Station without looking at streamingUrl or encoding.
         */
        @Override
        public boolean isRTSP() {
            return true;
        }

        public void setCountryCode(String countryCode) {
            this.countryCode = countryCode;
        }
    }




    /**
     * Same shape as Talk: the list starts empty, so a "Music" object without "station" yields an
     * empty list.
     */
    public static class Music {
        @Expose
        @SerializedName("station")
        private ArrayList<Station> station = new ArrayList<>();

        public ArrayList<Station> getStation() {
            return station;
        }

        public void setStation(ArrayList<Station> station) {
            this.station = station;
        }
    }



}

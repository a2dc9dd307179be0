/*
 * Holds one location filter (country, state and city with their codes, plus a display name and an
 * order value), filled by Gson from JSON keys that include spaces. It can travel through a Parcel.
 * Its getters return an empty string in place of null, so callers need no null checks.
 */
package com.draralor.imk.beans;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class RadioFilter implements Parcelable {

    @SerializedName("Country")
    public String country;

    @SerializedName("State")
    public String state;

    @SerializedName("City")
    public String city;

    @SerializedName("Country Code")
    public String countryCode;

    @SerializedName("State Code")
    public String stateCode;

    @SerializedName("Nombre a mostrar")
    public String nameShown;

    /**
     * Stored as the String read from "Num"; no getter exposes it.
     */
    @SerializedName("Num")
    public String order;

    /**
     * Reads only the five location fields, in the order writeToParcel writes them. nameShown and
     * order are not parceled, so after a round trip they are null and getNameShown returns an
     * empty string.
     */
    public RadioFilter(Parcel in) {
        country = in.readString();
        state = in.readString();
        city = in.readString();
        countryCode = in.readString();
        stateCode = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(country);
        dest.writeString(state);
        dest.writeString(city);
        dest.writeString(countryCode);
        dest.writeString(stateCode);

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RadioFilter> CREATOR = new Creator<RadioFilter>() {
        @Override
        public RadioFilter createFromParcel(Parcel in) {
            return new RadioFilter(in);
        }

        @Override
        public RadioFilter[] newArray(int size) {
            return new RadioFilter[size];
        }
    };

    /**
     * The arguments come as name-and-code pairs (country, countryCode, state, stateCode), then
     * city, nameShown and order. This differs from the field order, and swapping two adjacent
     * strings still compiles.
     */
    public RadioFilter(String country, String countryCode, String state, String stateCode, String city, String nameShown, String order) {
        this.country = country;
        this.countryCode = countryCode;
        this.state = state;
        this.stateCode = stateCode;
        this.city = city;
        this.nameShown = nameShown;
        this.order = order;
    }

    public String getCountry() {
        return country != null ? country : "";
    }

    public String getCountryCode() {
        return countryCode != null ? countryCode : "";
    }

    public String getNameShown() {
        return nameShown != null ? nameShown : "";
    }

    public String getState() {
        return state != null ? state : "";
    }

    public String getCity() {
        return city != null ? city : "";
    }

    public String getStateCode() {
        return stateCode != null ? stateCode : "";
    }
}

package com.alrarix.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One store (country) of the store list, read by Gson from the backend's store array under the
 * field names below, or built locally from an ISO country code with an empty id. Passed between
 * screens under {@link #ID}.
 */
public class StoreUrl implements Parcelable {

    public static final String ID = "StoreUrl";

    private String id;
    private String iso_country_code;
    private String country_name;
    private String language;

    public StoreUrl() {
    }

    protected StoreUrl(Parcel in) {
        id = in.readString();
        iso_country_code = in.readString();
        country_name = in.readString();
        language = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor.
        dest.writeString(id);
        dest.writeString(iso_country_code);
        dest.writeString(country_name);
        dest.writeString(language);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<StoreUrl> CREATOR = new Creator<StoreUrl>() {
        @Override
        public StoreUrl createFromParcel(Parcel in) {
            return new StoreUrl(in);
        }

        @Override
        public StoreUrl[] newArray(int size) {
            return new StoreUrl[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIso_country_code() {
        return iso_country_code;
    }

    public void setIso_country_code(String iso_country_code) {
        this.iso_country_code = iso_country_code;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}

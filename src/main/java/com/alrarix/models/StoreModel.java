package com.alrarix.models;

import com.google.gson.annotations.SerializedName;

/**
 * The store (country) that store/getStore answers for the device, under the "store" key of
 * {@link GetStoreResponse}, read by Gson with the keys of the store list entries.
 */
public class StoreModel {

    @SerializedName("id")
    private int storeId;

    @SerializedName("isoCountryCode")
    private String isoCountryCode;

    @SerializedName("countryName")
    private String countryName;

    @SerializedName("siteUrl")
    private String countrySiteURL;

    @SerializedName("currencySymbol")
    private String currencySymbol;

    @SerializedName("language")
    private String countryLanguage;

    public int getStoreId() {
        return storeId;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountrySiteURL() {
        return countrySiteURL;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public String getCountryLanguage() {
        return countryLanguage;
    }
}

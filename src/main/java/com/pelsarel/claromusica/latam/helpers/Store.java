/*
 * Value holder for one store's id, ISO country code, site URL, country name and currency symbol,
 * filled by StoreHelper.get from saved preferences.
 */
package com.pelsarel.claromusica.latam.helpers;

public class Store {
    String id;
    String isoCountryCode;
    String siteUrl;
    String countryName;
    String currencySymbol;

    /**
     * No checks are made, so any argument may be null; StoreHelper.get passes null for each key
     * that is not saved.
     */
    public Store(String id, String isoCountryCode, String siteUrl, String countryName, String currencySymbol) {
        this.id = id;
        this.isoCountryCode = isoCountryCode;
        this.siteUrl = siteUrl;
        this.countryName = countryName;
        this.currencySymbol = currencySymbol;
    }

    public String getId() {
        return id;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public String getSiteUrl() {
        return siteUrl;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }
}

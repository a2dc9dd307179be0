package com.draralor.imk.model;

import com.alrarix.models.StoreUrl;

/**
 * One country of the store list (store/getStores): its store id, ISO code, site, name, currency,
 * language, flag image, monthly plan price and position in the list.
 */
public class CountryItem {

    private String id;
    private String isoCountryCode;
    private String siteUrl;
    private String countryName;
    private String currencySymbol;
    private String language;
    private String imageURL;
    private String monthlyPlanPrice;
    private int order;
    /**
     * Drawable id of the country's flag, 0 when none.
     */
    private int resourceId;
    /**
     * Dialling code as shown, e.g. "+52".
     */
    private String countryCodeNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsoCountryCode() {
        return isoCountryCode;
    }

    public void setIsoCountryCode(String isoCountryCode) {
        this.isoCountryCode = isoCountryCode;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setMonthlyPlanPrice(String monthlyPlanPrice) {
        this.monthlyPlanPrice = monthlyPlanPrice;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getCountryCodeNumber() {
        return countryCodeNumber;
    }

    public void setCountryCodeNumber(String countryCodeNumber) {
        this.countryCodeNumber = countryCodeNumber;
    }

    /**
     * The store of this country, as the store list passes it on.
     */
    public StoreUrl toStoreUrl() {
        StoreUrl storeUrl = new StoreUrl();
        storeUrl.setId(id);
        storeUrl.setIso_country_code(isoCountryCode);
        storeUrl.setCountry_name(countryName);
        storeUrl.setLanguage(language);
        return storeUrl;
    }
}

package com.draralor.imk.model;

/**
 * A country of the countries screen: its image, name and ISO code.
 */
public class Country {

    private final String imageURL;
    private final String countryName;
    private final String countryCode;

    public Country(String imageURL, String countryName, String countryCode) {
        this.imageURL = imageURL;
        this.countryName = countryName;
        this.countryCode = countryCode;
    }

    public String getImageURL() {
        return imageURL;
    }

    public String getCountryName() {
        return countryName;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

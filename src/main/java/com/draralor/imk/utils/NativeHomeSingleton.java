package com.draralor.imk.utils;

/**
 * The country whose home is shown in native-home mode, chosen on the countries screen and read by
 * the home screens and their requests.
 */
public class NativeHomeSingleton {

    private static NativeHomeSingleton instance;

    private String countryCode;
    private String countryName;

    public static NativeHomeSingleton getInstance() {
        if (instance == null) {
            instance = new NativeHomeSingleton();
        }
        return instance;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }
}

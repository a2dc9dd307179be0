package com.alrarix.models;

import java.util.HashMap;
import java.util.Map;

/**
 * The metadata's store settings for the current country, filled by StoreConfigParser: the
 * country's dialing code, the songs playlist id, the phone number rules (digits dropped by the
 * mask, length limits, prefix), and the names and dialing codes of all countries.
 */
public class StoreConfig {

    private int country_code_number;
    private String idCanciones;
    private int phone_mask;
    private int phone_max_digit;
    private int phone_min_digit;
    private int phone_prefix;
    private Map<String, String> countryNames = new HashMap<>();
    private Map<String, Integer> countryCodeNumbers = new HashMap<>();

    public int getCountry_code_number() {
        return country_code_number;
    }

    public void setCountry_code_number(int country_code_number) {
        this.country_code_number = country_code_number;
    }

    public String getIdCanciones() {
        return idCanciones;
    }

    public void setIdCanciones(String idCanciones) {
        this.idCanciones = idCanciones;
    }

    public int getPhone_mask() {
        return phone_mask;
    }

    public void setPhone_mask(int phone_mask) {
        this.phone_mask = phone_mask;
    }

    public int getPhone_max_digit() {
        return phone_max_digit;
    }

    public void setPhone_max_digit(int phone_max_digit) {
        this.phone_max_digit = phone_max_digit;
    }

    public int getPhone_min_digit() {
        return phone_min_digit;
    }

    public void setPhone_min_digit(int phone_min_digit) {
        this.phone_min_digit = phone_min_digit;
    }

    public int getPhone_prefix() {
        return phone_prefix;
    }

    public void setPhone_prefix(int phone_prefix) {
        this.phone_prefix = phone_prefix;
    }

    public Map<String, String> getCountryNames() {
        return countryNames;
    }

    public void setCountryNames(Map<String, String> countryNames) {
        this.countryNames = countryNames;
    }

    public void setCountryCodeNumbers(Map<String, Integer> countryCodeNumbers) {
        this.countryCodeNumbers = countryCodeNumbers;
    }

    /**
     * The dialing code of the given country from the map of all countries; 0 for a country the
     * map does not hold, as Store.getCountryCodeNumber gives for an unknown code.
     */
    public int getCountryCodeNumber(String countryCode) {
        Integer number = countryCodeNumbers.get(countryCode);
        return number != null ? number : 0;
    }
}

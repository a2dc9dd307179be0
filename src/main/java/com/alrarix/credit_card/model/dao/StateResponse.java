/*
 * Maps the JSON that StateTask fetches for one country: the country name and code, and a list of
 * State entries, each holding a state code and a state name.
 */
package com.alrarix.credit_card.model.dao;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StateResponse {

    @SerializedName("country_name")
    private String country;

    @SerializedName("country_code_3")
    private String countryCode;

    /**
     * Has no SerializedName, so the JSON key must be states.
     */
    private List<State> states;

    public String getCountry() {
        return country;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public List<State> getStates() {
        return states;
    }

    public class State {

        @SerializedName("state_code_3")
        private String stateCode;

        @SerializedName("state_name")
        private String state;

        public String getState() {
            return state;
        }

        public String getStateCode() {
            return stateCode;
        }
    }
}

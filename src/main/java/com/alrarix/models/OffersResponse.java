package com.alrarix.models;

import java.util.ArrayList;

/**
 * The "response" object of the offers call: its "offers" list, read by Gson in
 * OffersResponseParser.
 */
public class OffersResponse {

    private ArrayList<Offer> offers;

    public ArrayList<Offer> getOffers() {
        return offers;
    }
}

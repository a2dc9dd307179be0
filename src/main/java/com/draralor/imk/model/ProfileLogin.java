/*
 * Holds a user's session data and the subscriptions that came with it. getSubscriptions filters
 * the array on every call, keeping only product ids 38, 39 and 64, and stores the result back.
 * Until the getter runs, the public field can still hold unfiltered entries.
 */
package com.draralor.imk.model;

import androidx.annotation.NonNull;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Contiene los detalles de la sesión de un cliente en el sistema
 */

public class ProfileLogin implements Serializable {
    public String id;
    public String token;
    public String email;
    public String name;
    public String social_id;
    public String netUserType;
    public String response;
    public boolean preview;
    public MySubscription[] subscriptions;

    /**
     * The defaults are empty strings, preview true and an empty array.
     */
    public ProfileLogin() {
        this.id = "";
        this.token = "";
        this.email = "";
        this.name = "";
        this.social_id = "";
        this.netUserType = "";
        this.response = "";
        this.preview = true;
        setSubscriptions(new MySubscription[]{});
    }

    /**
     * subscriptions and each of its elements must be non-null, since the loop dereferences both.
     * Example: ids 38, 12 and 64 keep two entries; 3 differs from 2, so the array becomes [38,
     * 64]. When every entry is kept, the same array object stays.
     */
    private void filterStreamingSubscriptions() {

        ArrayList<MySubscription> subs = new ArrayList<>();
        for (MySubscription s : subscriptions) {

            // Keep only the subscriptions with the streaming product ids.
            if ("38".equals(s.getProductId()) ||
                    "39".equals(s.getProductId()) ||
                    "64".equals(s.getProductId())) {
                subs.add(s);
            }
        }

        // replace the list only when something was filtered out
        if (subs.size() != subscriptions.length) {
            setSubscriptions(subs.toArray(new MySubscription[]{}));
        }
    }

    @NonNull
    public MySubscription[] getSubscriptions() {
        filterStreamingSubscriptions();
        return subscriptions;
    }

    /**
     * Same defaults as the no-arg constructor, but with the given id.
     */
    public ProfileLogin(String id) {
        this.id = id;
        this.token = "";
        this.email = "";
        this.name = "";
        this.social_id = "";
        this.netUserType = "";
        this.response = "";
        this.preview = true;
        setSubscriptions(new MySubscription[]{});
    }

    /**
     * Stores the array exactly as given, with no filtering or null check; filtering waits until
     * getSubscriptions.
     */
    public ProfileLogin(String id, String token, String name, String email, String response, String social_id, String netUserType, boolean preview, MySubscription[] subscriptions) {
        this.id = id;
        this.token = token;
        this.name = name;
        this.email = email;
        this.response = response;
        this.social_id = social_id;
        this.netUserType = netUserType;
        this.preview = preview;
        this.subscriptions = subscriptions;
    }

    public void setSubscriptions(@NonNull MySubscription[] subscriptions) {
        this.subscriptions = subscriptions;
    }

}

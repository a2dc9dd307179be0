/*
 * Pairs an ad key with an integer position, with plain getters and setters and no checks on either
 * value.
 */
package com.alrarix.models;

public class AdConfig {

    private String adKey;
    private int position;

    public String getAdKey() {
        return adKey;
    }

    public int getPosition() {
        return position;
    }

    public void setAdKey(String adKey) {
        this.adKey = adKey;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

package com.draralor.imk.beans;

/**
 * Advertising state sent to the Gear watch inside a GearResponse.
 */
public class Advertising {

    private String status;

    public void setStatus(String status) {
        this.status = status;
    }
}

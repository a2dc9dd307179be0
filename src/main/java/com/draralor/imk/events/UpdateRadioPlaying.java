/*
 * Holds the string id of a radio, set once and read back.
 */
package com.draralor.imk.events;

public class UpdateRadioPlaying {
    private String radioId;

    public UpdateRadioPlaying(String radioId){
        this.radioId = radioId;
    }

    public String getRadioId() {
        return radioId;
    }
}

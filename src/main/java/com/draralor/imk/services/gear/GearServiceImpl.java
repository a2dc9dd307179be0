package com.draralor.imk.services.gear;

import com.draralor.imk.beans.GearResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Contract for the app-side component that exchanges player state, actions and advertising with
 * the Gear peer through a GearService.
 */
public interface GearServiceImpl {

    /**
     * Retrieve a string that contains the value of the action sent from the client through gear
     */
    String getAction();

    /**
     * Saves the action if the user wants to perform an action inside the app
     * activated by the user by internal action
     */
    void saveAction(String action);

    /**
     * Sends the complete information of what is playing in the app
     */
    void sendDataToGear();

    /**
     * Send a little information of what is playing in the app
     */
    void sendSimpleDataToGear();

    /**
     * Connect to gear service
     */
    void initGearService(GearService gearService);

    /**
     * Set Volume of the playing song
     */
    void setVolume(String value);

    void setGraceNote();

    int getVolume();

    void getCurrentStatus();

    void sendDataToGearAdvertasing(String status);

    /**
     * Stores a value under a key, alongside the single action kept by saveAction.
     */
    void saveActionByKey(String key, String value);

    void sendAdvertising();

    String getActionByKey(String key, String defaultValue);

    String convertJSON(GearResponse gearResponse);

    void sendPlaylistToGear(ArrayList<HashMap<String, String>> list);
}

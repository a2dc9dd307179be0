package com.jalterio.android.libimusicaplayer;

import java.util.ArrayList;

/**
 * idPhonogram holds the ids of every phonogram in the takedown message.
 */
public interface IMKFileManagerListener {
    /**
     *
     * Called when aplication receives take down message from portal.
     */
    public void takedownReceived(ArrayList<String> idPhonogram);
}

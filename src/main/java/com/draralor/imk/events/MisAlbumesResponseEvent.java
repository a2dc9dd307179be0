/*
 * Event holding a list of string maps; the caller's list is stored by reference, not copied.
 */
package com.draralor.imk.events;

import java.util.ArrayList;
import java.util.HashMap;

public class MisAlbumesResponseEvent {
    public ArrayList<HashMap<String, String>> misAlbumes;

    public MisAlbumesResponseEvent(ArrayList<HashMap<String, String>> misAlbumes) {
        this.misAlbumes = misAlbumes;
    }
}

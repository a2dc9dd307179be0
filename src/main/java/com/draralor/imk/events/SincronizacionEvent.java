/*
 * Bundles a Context, nested lists of string maps, a playlist id and an API-origin flag into one
 * event; all four are public and stored as given.
 */
package com.draralor.imk.events;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public class SincronizacionEvent {
    public Context context;
    public ArrayList<ArrayList<HashMap<String,String>>> values;
    public String playlistId;
    public boolean isApiOrigin;

    public SincronizacionEvent(Context context, ArrayList<ArrayList<HashMap<String, String>>> values, String playlistId, boolean isApiOrigin) {
        this.context = context;
        this.values = values;
        this.playlistId = playlistId;
        this.isApiOrigin = isApiOrigin;
    }
}

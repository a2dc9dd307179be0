/*
 * Event carrying a list of string maps in a public field, stored as passed, including null.
 */
package com.draralor.imk.events;

import java.util.ArrayList;
import java.util.HashMap;

public class MisArtistasResponseEvent {
    public ArrayList<HashMap<String, String>> misArtistas;

    public MisArtistasResponseEvent(ArrayList<HashMap<String, String>> misArtistas) {
        this.misArtistas = misArtistas;
    }
}

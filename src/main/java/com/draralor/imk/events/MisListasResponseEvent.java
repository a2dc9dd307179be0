/*
 * Event carrying a nested list: each outer entry is itself a list of string maps, stored
 * unchanged.
 */
package com.draralor.imk.events;

import java.util.ArrayList;
import java.util.HashMap;

public class MisListasResponseEvent {
    public ArrayList<ArrayList<HashMap<String, String>>> misListas;

    public MisListasResponseEvent(ArrayList<ArrayList<HashMap<String, String>>> misListas) {
        this.misListas = misListas;
    }
}

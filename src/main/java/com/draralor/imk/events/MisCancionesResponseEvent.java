/*
 * Holds a list of string maps for posting as an event; no copy or validation is made.
 */
package com.draralor.imk.events;

import java.util.ArrayList;
import java.util.HashMap;

public class MisCancionesResponseEvent {
    public ArrayList<HashMap<String, String>> misCanciones;

    public MisCancionesResponseEvent(ArrayList<HashMap<String, String>> misCanciones) {
        this.misCanciones = misCanciones;
    }
}

/*
 * Event holding a list of MiRadio; the constructor parameter is stored in the losRadios field.
 */
package com.draralor.imk.events;

import com.draralor.imk.model.MiRadio;

import java.util.ArrayList;

public class MisRadiosResponseEvent {
    public ArrayList<MiRadio> losRadios;

    public MisRadiosResponseEvent(ArrayList<MiRadio> misRadios) {
        this.losRadios = misRadios;
    }
}

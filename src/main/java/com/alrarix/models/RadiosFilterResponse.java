/*
 * Wraps a list of RadioFilter items; the constructor leaves the list null until the field is
 * filled.
 */
package com.alrarix.models;

import com.draralor.imk.beans.RadioFilter;

import java.util.List;

public class RadiosFilterResponse {

    private List<RadioFilter> radiosFilterList;

    public RadiosFilterResponse() {

    }

    public List<RadioFilter> getRadiosFilterList() {
        return radiosFilterList;
    }
}

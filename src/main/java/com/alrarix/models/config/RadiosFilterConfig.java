/*
 * Holds one "updated" string, readable through a getter, with no setter.
 */
package com.alrarix.models.config;

public class RadiosFilterConfig {

    private String updated;

    public String getUpdated() {
        return updated;
    }
}

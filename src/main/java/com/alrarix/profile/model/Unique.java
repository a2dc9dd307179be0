/*
 * Mutable holder for a string key, a partner string, an integer time and a first flag, with plain
 * accessors. No setter validates its input, and unset fields keep Java defaults (null, 0, false).
 */
package com.alrarix.profile.model;

public class Unique {
    private String key;
    private String partner;
    private int time;
    private boolean first;

    public String getKey() {
        return key;
    }

    public String getPartner() {
        return partner;
    }

    public int getTime() {
        return time;
    }

    public boolean isFirst() {
        return first;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public void setTime(int time) {
        this.time = time;
    }
}

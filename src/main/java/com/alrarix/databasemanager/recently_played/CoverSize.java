package com.alrarix.databasemanager.recently_played;

/**
 * Image sizes of a recently played album or artist, embedded as the small, medium, large and hd
 * columns of its metadata table.
 */
public class CoverSize {

    private String small;
    private String medium;
    private String large;
    private String hd;

    public String getHd() {
        return hd;
    }

    public String getLarge() {
        return large;
    }

    public String getMedium() {
        return medium;
    }

    public String getSmall() {
        return small;
    }

    public void setHd(String hd) {
        this.hd = hd;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public void setMedium(String medium) {
        this.medium = medium;
    }

    public void setSmall(String small) {
        this.small = small;
    }
}

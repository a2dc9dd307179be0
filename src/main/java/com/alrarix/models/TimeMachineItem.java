/*
 * Plain holder for a name, a list of PlaylistEntity and a position; no method checks or transforms
 * its values.
 */
package com.alrarix.models;

import java.util.List;

public class TimeMachineItem {
    private String name;
    /**
     * The getter returns the stored list reference itself, so a caller that modifies it changes
     * this item; it stays null until set.
     */
    private List<PlaylistEntity> playlists;
    private int position;

    public TimeMachineItem() {
    }

    public String getName() {
        return name;
    }

    public List<PlaylistEntity> getPlaylists() {
        return playlists;
    }

    public int getPosition() {
        return position;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaylists(List<PlaylistEntity> playlists) {
        this.playlists = playlists;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

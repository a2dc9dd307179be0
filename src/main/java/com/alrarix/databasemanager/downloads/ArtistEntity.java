/*
 * Row of the artists table, with plain accessors for Room.
 */
package com.alrarix.databasemanager.downloads;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An artist of a downloaded track, linked to its tracks through track_artists.
 */
@Entity(tableName = "artists")
public class ArtistEntity {

    /**
     * Not generated: the caller sets the id, and an id already stored is handled by the insert's
     * conflict strategy.
     */
    @PrimaryKey
    private int id;
    private String name;
    private String cover;

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }
}

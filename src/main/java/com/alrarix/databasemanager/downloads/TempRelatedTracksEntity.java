package com.alrarix.databasemanager.downloads;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Scratch table of track ids: the DAOs fill it, join it against the relation tables and clear it
 * again, so a list of ids of any length needs no bound parameters.
 */
@Entity(tableName = "temp_related_tracks")
public class TempRelatedTracksEntity {

    @PrimaryKey
    private int trackId;

    public TempRelatedTracksEntity(int trackId) {
        this.trackId = trackId;
    }

    public int getTrackId() {
        return trackId;
    }
}

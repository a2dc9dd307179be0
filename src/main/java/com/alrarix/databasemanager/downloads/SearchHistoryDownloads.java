package com.alrarix.databasemanager.downloads;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Calendar;

/**
 * An entry of the offline search history: the id of the searched item and its kind in entityId
 * (tracks, album, playlist, artist, podcast), with the time it was chosen.
 */
@Entity(tableName = "search_history")
public class SearchHistoryDownloads {

    @NonNull
    @PrimaryKey
    private String id;
    @NonNull
    private String entityId;
    private Calendar date;

    public Calendar getDate() {
        return date;
    }

    @NonNull
    public String getEntityId() {
        return entityId;
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setDate(Calendar date) {
        this.date = date;
    }

    public void setEntityId(@NonNull String entityId) {
        this.entityId = entityId;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }
}

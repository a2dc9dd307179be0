package com.alrarix.databasemanager.downloads;

import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * The last download error of a track: its message (unknown, corrupted_key_error,
 * phonogram_takedown) and how many times the download failed. One row per track.
 */
@Entity(tableName = "download_errors")
public class DownloadErrorEntity {

    @PrimaryKey
    private int trackId;
    private int retryCount;
    private String message;

    public DownloadErrorEntity() {
    }

    @Ignore
    public DownloadErrorEntity(int trackId, String message) {
        this.trackId = trackId;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getTrackId() {
        return trackId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTrackId(int trackId) {
        this.trackId = trackId;
    }
}

package com.alrarix.databasemanager.downloads;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An album with downloaded tracks. isDownloaded is set when the whole album was downloaded, not
 * only some of its tracks; artistId holds the album's artist ids joined by commas.
 */
@Entity(tableName = "albums")
public class AlbumEntity {

    @PrimaryKey
    private int id;
    private String name;
    private String cover;
    private int numTracks;
    private boolean isDownloaded;
    private String artistId;

    public String getArtistId() {
        return artistId;
    }

    public String getCover() {
        return cover;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getNumTracks() {
        return numTracks;
    }

    public boolean isDownloaded() {
        return isDownloaded;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDownloaded(boolean downloaded) {
        isDownloaded = downloaded;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNumTracks(int numTracks) {
        this.numTracks = numTracks;
    }
}

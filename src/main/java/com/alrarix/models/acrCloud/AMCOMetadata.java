/*
 * Gson model for one "amco" metadata entry that answers RecognizeMetadataInfo from its nested
 * track, artists and album, returning "" wherever the needed object is null.
 */
package com.alrarix.models.acrCloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class AMCOMetadata implements RecognizeMetadataInfo {

    @Expose
    @SerializedName("track")
    private Track track;

    @Expose
    @SerializedName("artists")
    private List<Artist> artists = new ArrayList<>();

    @Expose
    @SerializedName("album")
    private Album album;

    /**
     * Kept as the raw JSON string; nothing here parses it.
     */
    @Expose
    @SerializedName("territories")
    private String territories;

    @Override
    public String getName() {
        return track == null ? "" : track.getName();
    }

    @Override
    public String getArtistName() {
        // Uses only the first artist; a null list, an empty list or a null first entry, such as
        // [null, x], all give "".
        return artists == null || artists.isEmpty() || artists.get(0) == null ? "" : artists.get(0).getName();
    }

    @Override
    public String getId() {
        return track == null ? "" : track.getId();
    }

    /**
     * Dropping the whole track also blanks getName, since both it and getId read from track and
     * return "" once it is null.
     */
    @Override
    public void removeId() {
        track = null;
    }

    @Override
    public String getAlbumName() {
        return album == null ? "" : album.getName();
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public void setArtists(List<Artist> artists) {
        this.artists = artists;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public String getTerritories() {
        return territories;
    }

    public void setTerritories(String territories) {
        this.territories = territories;
    }
}

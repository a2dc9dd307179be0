/*
 * Gson model for one recognized track that answers RecognizeMetadataInfo from its own title,
 * artist list and album, with its linked "amco" entries nested under externalMetadata. It has no
 * id: getId always returns "" and removeId changes nothing.
 */
package com.alrarix.models.acrCloud;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class Music implements RecognizeMetadataInfo {
    @Expose
    @SerializedName("external_metadata")
    private ExternalMetadata externalMetadata;

    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("artists")
    private List<Artist> artists = new ArrayList<>();

    @Expose
    @SerializedName("album")
    private Album album;

    /**
     * Stays 0 when the JSON has no "score" key.
     */
    @Expose
    @SerializedName("score")
    private int score;

    @Override
    public void removeId() {

    }

    public ExternalMetadata getExternalMetadata() {
        return externalMetadata;
    }

    public void setExternalMetadata(ExternalMetadata externalMetadata) {
        this.externalMetadata = externalMetadata;
    }

    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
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
    public int getScore() {
        return score;
    }
    public void setScore(int score) {
        this.score = score;
    }

    @Override
    public String getName() {
        // A null title becomes "", so this path never returns null.
        return   (title == null ? "" : title);
    }

    @Override
    public String getArtistName() {
        // Same first-artist rule as AMCOMetadata: a null or empty list, or a null first element,
        // gives "".
        return artists == null || artists.isEmpty() || artists.get(0) == null ? "" : artists.get(0).getName();
    }

    @Override
    public String getId() {
        return "";
    }

    @Override
    public String getAlbumName() {
        return  album == null ? "" : album.getName();
    }
}

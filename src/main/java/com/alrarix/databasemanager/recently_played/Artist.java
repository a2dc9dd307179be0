/*
 * Four nullable strings with accessors and no logic; Room reads and writes each one through its
 * getter and setter.
 */
package com.alrarix.databasemanager.recently_played;

/**
 * The album's artist, embedded in album_metadata as the artistId, artistName, artistPicture and
 * artistUrl columns.
 */
public class Artist {

    /**
     * The field names give the column names in the owning table, so renaming one renames its
     * column and changes the schema.
     */
    private String artistId;
    private String artistName;
    private String artistPicture;
    private String artistUrl;

    public String getArtistId() {
        return artistId;
    }

    public String getArtistName() {
        return artistName;
    }

    public String getArtistPicture() {
        return artistPicture;
    }

    public String getArtistUrl() {
        return artistUrl;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setArtistPicture(String artistPicture) {
        this.artistPicture = artistPicture;
    }

    public void setArtistUrl(String artistUrl) {
        this.artistUrl = artistUrl;
    }
}

/*
 * Holds one song id and artist id pair, matching the two data columns of RecommendationsTable.
 */
package com.alrarix.repository.db;

public class RecommendedTrack {
    private String songId;
    private String artistId;

    public RecommendedTrack(String songId, String artistId) {
        this.songId = songId;
        this.artistId = artistId;
    }

    public String getArtistId() {
        return artistId;
    }

    public String getSongId() {
        return songId;
    }
}

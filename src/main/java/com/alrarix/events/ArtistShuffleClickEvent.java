/*
 * Immutable event that carries one artist id, set at construction and read through getArtistId.
 */
package com.alrarix.events;

public class ArtistShuffleClickEvent {

    private final String artistId;

    public ArtistShuffleClickEvent(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistId() {
        return artistId;
    }
}

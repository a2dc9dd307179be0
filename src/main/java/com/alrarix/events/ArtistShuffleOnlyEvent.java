/*
 * Immutable event holding a single artist id, fixed in the constructor and returned by its getter.
 */
package com.alrarix.events;

public class ArtistShuffleOnlyEvent {

    private final String artistId;

    public ArtistShuffleOnlyEvent(String artistId) {
        this.artistId = artistId;
    }

    public String getArtistId() {
        return artistId;
    }
}

/*
 * Common read view over recognition results: name, artist, album, id, plus id removal.
 */
package com.alrarix.models.acrCloud;

public interface RecognizeMetadataInfo {
    String getName();
    String getArtistName();
    String getId();
    void removeId();
    String getAlbumName();
}

/*
 * Holds recommended tracks and artists as two lists and reports whether both are empty.
 */
package com.alrarix.models;

import java.util.Collections;
import java.util.List;

public class AddonsRecommendationsVO {

    private List<AddonsTrackVO> tracks;
    private List<ArtistVO> artists;


    public AddonsRecommendationsVO() {
        // The no-argument form starts from immutable empty lists, so adding to them before a
        // setter replaces them throws.
        this(Collections.<AddonsTrackVO>emptyList(), Collections.<ArtistVO>emptyList());
    }

    public AddonsRecommendationsVO(final List<AddonsTrackVO> tracks, final List<ArtistVO> artists) {
        this.tracks = tracks;
        this.artists = artists;
    }

    public List<ArtistVO> getArtists() {
        return artists;
    }

    public List<AddonsTrackVO> getTracks() {
        return tracks;
    }

    public boolean isEmpty() {
        // Null counts as empty, and the result is true only when neither list has an item; for
        // example, no tracks and one artist gives false.
        return (tracks == null || tracks.isEmpty()) && (artists == null || artists.isEmpty());
    }

    public void setArtists(List<ArtistVO> artists) {
        this.artists = artists;
    }

    public void setTracks(List<AddonsTrackVO> tracks) {
        this.tracks = tracks;
    }
}

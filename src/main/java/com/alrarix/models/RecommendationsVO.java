/*
 * Pairs a track list with an artist list. The no-argument constructor starts both as immutable
 * empty lists, so adding to them throws UnsupportedOperationException and callers replace them
 * through the setters instead.
 */
package com.alrarix.models;

import java.util.Collections;
import java.util.List;

public class RecommendationsVO {

    private List<TrackVO> tracks;
    private List<ArtistVO> artists;

    public RecommendationsVO(List<TrackVO> tracks, List<ArtistVO> artists) {
        this.tracks = tracks;
        this.artists = artists;
    }

    public RecommendationsVO() {
        this(Collections.emptyList(), Collections.emptyList());
    }

    public List<ArtistVO> getArtists() {
        return artists;
    }

    public void setArtists(final List<ArtistVO> artists) {
        this.artists = artists;
    }

    public List<TrackVO> getTracks() {
        return tracks;
    }

    public void setTracks(final List<TrackVO> tracks) {
        this.tracks = tracks;
    }

    /**
     * True only when both lists are null or empty; a single track makes it false.
     */
    public boolean isEmpty() {
        return (tracks == null || tracks.isEmpty()) && (artists == null || artists.isEmpty());
    }
}

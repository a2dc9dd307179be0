/*
 * Holds the results of one predictive search, with one list per kind of result plus a best-result
 * object. Every list starts as an immutable empty list and bestResult starts as a new BestResult.
 * Getters therefore return non-null values until a setter is passed null. The BEST_RESULT_TYPE
 * codes run from -1 for unknown up to 6.
 */
package com.alrarix.models;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;

@Deprecated
public class NewSearchPredictiveResults {

    // Possible values of the best result object type
    public static final int BEST_RESULT_TYPE_UNKNOWN    = -1;
    public static final int BEST_RESULT_TYPE_ALBUM      = 0;
    public static final int BEST_RESULT_TYPE_ARTIST     = 1;
    public static final int BEST_RESULT_TYPE_MUSICS     = 2;
    public static final int BEST_RESULT_TYPE_PLAYLIST   = 3;
    public static final int BEST_RESULT_TYPE_RADIO      = 4;
    public static final int BEST_RESULT_TYPE_TRACK      = 5;
    public static final int BEST_RESULT_TYPE_USER       = 6;

    /**
     * These defaults are shared immutable empty lists. Calling add on one before a setter replaces
     * it throws UnsupportedOperationException.
     */
    private List<TrackVO> tracks = Collections.emptyList();
    private List<PlaylistVO> playlists = Collections.emptyList();
    private List<AlbumVO> albums = Collections.emptyList();
    private List<ArtistVO> artists = Collections.emptyList();
    private List<Radio> radios = Collections.emptyList();
    private List<UserVO> users = Collections.emptyList();

    private List<Podcast> podcasts = Collections.emptyList();

    @NonNull
    private BestResult bestResult = new BestResult();

    /**
     * The result is true only when tracks, playlists, albums, artists, radios, users and the best
     * result's item list are all empty. The podcasts list is not part of the check. A null list or
     * a null bestResult makes this throw NullPointerException.
     */
    public boolean isEmpty() {
        return tracks.isEmpty() && playlists.isEmpty() && albums.isEmpty() && artists.isEmpty() && radios.isEmpty() && users.isEmpty() && bestResult.getResults().isEmpty();
    }

    public List<AlbumVO> getAlbums() {
        return albums;
    }

    public List<ArtistVO> getArtists() {
        return artists;
    }

    @NonNull
    public BestResult getBestResult() {
        return bestResult;
    }

    public List<PlaylistVO> getPlaylists() {
        return playlists;
    }

    public List<Podcast> getPodcasts() {
        return podcasts;
    }

    public List<Radio> getRadios() {
        return radios;
    }

    public List<TrackVO> getTracks() {
        return tracks;
    }

    public List<UserVO> getUsers() {
        return users;
    }

    public void setAlbums(List<AlbumVO> albums) {
        this.albums = albums;
    }

    public void setArtists(List<ArtistVO> artists) {
        this.artists = artists;
    }

    public void setBestResult(@NonNull BestResult bestResult) {
        this.bestResult = bestResult;
    }

    public void setPlaylists(List<PlaylistVO> playlists) {
        this.playlists = playlists;
    }

    public void setPodcasts(List<Podcast> podcasts){this.podcasts = podcasts;}

    public void setRadios(List<Radio> radios) {
        this.radios = radios;
    }

    public void setTracks(List<TrackVO> tracks) {
        this.tracks = tracks;
    }

    public void setUsers(List<UserVO> users) {
        this.users = users;
    }

}

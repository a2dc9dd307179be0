/*
 * Contract for a search history holding artists, albums, tracks, users, playlists, radios and
 * podcasts. Items are added and removed through one overload per type, and the history can be
 * cleared, checked for emptiness and counted.
 */
package com.alrarix.playermanager.db.dao;

import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;

import java.util.List;

public interface SearchHistoryDao {
    boolean add(ArtistVO artist);
    boolean add(AlbumVO album);
    boolean add(TrackVO track);
    boolean add(UserVO user);
    boolean add(PlaylistVO playlist);
    boolean add(Radio radio);
    boolean add(Podcast podcast);
    boolean remove(ArtistVO artist);
    boolean remove(AlbumVO album);
    boolean remove(TrackVO track);
    boolean remove(UserVO user);
    boolean remove(PlaylistVO playlist);
    boolean remove(Radio radio);
    boolean remove(Podcast podcast);
    /**
     * The list mixes all seven kinds of item, so callers must check each element's type before
     * using it.
     */
    List<Object> getSearchHistory();
    boolean clear();
    boolean isEmpty();
    int size();
}

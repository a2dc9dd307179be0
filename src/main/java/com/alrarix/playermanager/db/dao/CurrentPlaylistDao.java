/*
 * Contract for saving, reading and clearing the current playlist and for tracking the playback
 * position within it.
 */
package com.alrarix.playermanager.db.dao;

import com.alrarix.models.PlaylistVO;

public interface CurrentPlaylistDao {
    PlaylistVO getCurrentPlaylist();
    boolean insert(PlaylistVO playlistVO);
    boolean updatePosition(int position);
    boolean delete();
}

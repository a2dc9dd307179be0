/*
 * Contract for reading, storing and clearing the last DJ song.
 */
package com.alrarix.playermanager.db.dao;

import com.alrarix.models.DjSong;

public interface LastDjSongDao {
    DjSong get();
    boolean insert(DjSong djSong);
    boolean delete();
}

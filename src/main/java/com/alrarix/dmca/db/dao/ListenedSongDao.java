/*
 * Contract for storing listened songs keyed by phonogram id. Songs can be removed one at a time,
 * all at once, or once they are more than an hour older than a given timestamp, and their play
 * times can be summed.
 */
package com.alrarix.dmca.db.dao;

import com.alrarix.dmca.db.model.ListenedSong;

import java.util.List;

public interface ListenedSongDao {

    boolean insert(ListenedSong song);

    boolean delete(ListenedSong song);

    boolean deleteAll();

    boolean deleteOneHourOldSongs(long timestamp);

    int getAllSongsTotalPlayTime();

    ListenedSong getByPhonogramId(String phonogramId);

    List<ListenedSong> getAll();
}

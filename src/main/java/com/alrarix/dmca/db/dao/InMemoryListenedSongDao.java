/*
 * Holds listened songs in a list and gives each new song an id from a counter. A song whose
 * phonogram id is already present counts as the same song. insert looks songs up by phonogram id,
 * delete matches by id, and the one-hour purge and the total play time both walk the whole list.
 */
package com.alrarix.dmca.db.dao;

import com.alrarix.dmca.db.model.ListenedSong;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class InMemoryListenedSongDao implements ListenedSongDao {

    private List<ListenedSong> songs;
    /**
     * Counter behind the ids. deleteAll does not reset it, so ids keep rising after a clear.
     */
    private int lastInsertedId;
    private static final int ONE_HOUR_MS = 3600000;

    public InMemoryListenedSongDao() {
        songs = new ArrayList<>();
        lastInsertedId = 0;
    }

    private ListenedSong findById(int id) {
        for (ListenedSong song : songs) {
            if (id == song.getId()) {
                return song;
            }
        }
        return null;
    }

    @Override
    public boolean delete(ListenedSong song) {
        ListenedSong songById = findById(song.getId());

        if (songById == null) {
            return false;
        } else {
            return songs.remove(songById);
        }
    }

    @Override
    public boolean deleteAll() {
        boolean itemsWereThere = !songs.isEmpty();
        songs.clear();
        return itemsWereThere;
    }

    @Override
    public boolean deleteOneHourOldSongs(long timestamp) {
        boolean deleteSomething = false;
        // Iterate over a copy, delete() removes from the list
        for (ListenedSong song : new ArrayList<>(songs)) {
            // Removes songs whose timestamp is more than an hour before the given one. At
            // 7,200,001 a song stamped 3,600,000 is removed, while one stamped 3,600,001 stays.
            if (timestamp > song.getTimestamp() + ONE_HOUR_MS) {
                if (delete(song)) {
                    deleteSomething = true;
                }
            }
        }
        return deleteSomething;
    }

    @Override
    public int getAllSongsTotalPlayTime() {
        int total = 0;
        for (ListenedSong song : songs) {
            total += song.getPlayTime();
        }
        return total;
    }

    @Override
    public ListenedSong getByPhonogramId(String phonogramId) {
        for (ListenedSong song : songs) {
            // When Util.isNotEmpty rejects the phonogram id, no song can match, and insert then
            // always adds the song as new.
            if (Util.isNotEmpty(phonogramId) && phonogramId.equals(song.getPhonogramId())) {
                return song;
            }
        }
        return null;
    }

    @Override
    public boolean insert(ListenedSong song) {
        ListenedSong existingListenedSong = getByPhonogramId(song.getPhonogramId());

        // A duplicate is neither added nor used to update the stored song. The caller's object
        // only takes the stored song's id, and true is still returned.
        if (existingListenedSong != null) {
            song.setId(existingListenedSong.getId());
            return true;
        } else {
            int insertedId = ++lastInsertedId;
            song.setId(insertedId);
            return songs.add(song);
        }
    }

    @Override
    public List<ListenedSong> getAll() {
        // Returns the live list, not a copy, so any change the caller makes alters the stored
        // songs.
        return songs;
    }
}

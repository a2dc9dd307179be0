/*
 * Moves search history from the old SQLite table into SearchHistoryDao. migrate reads every row
 * through SearchPredictiveHistory as a string map and picks a converter by the numeric data_type
 * code. The converter builds the matching model, which goes to the DAO only when conversion
 * succeeds. Converters catch every exception, log it and return null, so one bad row is skipped
 * without stopping the rest. Afterwards the old table is cleared if it held rows, and its database
 * is closed.
 */
package com.alrarix.managers;

import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.playermanager.db.dao.SearchHistoryDao;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class SearchHistoryMigrator {

    /**
     * Receives each converted item through its add overloads.
     */
    private final SearchHistoryDao historyDao;

    /**
     * Source of the old rows; migrate closes its database at the end.
     */
    private final SearchPredictiveHistory searchPredictiveHistory;

    public SearchHistoryMigrator(SearchHistoryDao historyDao, SearchPredictiveHistory searchPredictiveHistory) {
        this.historyDao = historyDao;
        this.searchPredictiveHistory = searchPredictiveHistory;
    }

    /**
     * Codes are compared as strings because getHistory writes the column value into each map with
     * String.valueOf. A map without data_type matches no predicate.
     */
    private static boolean isTrack(HashMap<String, String> item) {
        return String.valueOf(2).equals(item.get("data_type"));
    }

    private static boolean isAlbum(HashMap<String, String> item) {
        return String.valueOf(0).equals(item.get("data_type"));
    }

    private static boolean isArtist(HashMap<String, String> item) {
        return String.valueOf(1).equals(item.get("data_type"));
    }

    private static boolean isPlaylist(HashMap<String, String> item) {
        return String.valueOf(3).equals(item.get("data_type"));
    }

    private static boolean isRadio(HashMap<String, String> item) {
        return String.valueOf(4).equals(item.get("data_type"));
    }

    private static boolean isUser(HashMap<String, String> item) {
        return String.valueOf(6).equals(item.get("data_type"));
    }

    /**
     * Throwing NullPointerException on a missing required field sends validation failures into the
     * same catch as parse errors, so both yield null. Example: an absent numTracks makes
     * parseInt(null) throw NumberFormatException, and the album is dropped.
     */
    @Nullable
    private static AlbumVO getAlbum(HashMap<String, String> item) {
        AlbumVO album = null;

        try {
            album = new AlbumVO();
            album.setAlbumId(item.get("albumId"));
            album.setAlbumName(item.get("albumName"));
            album.setAlbumCover(item.get("albumCover"));
            // The cover URL also fills the cover file name.
            album.setAlbumCoverFileName(item.get("albumCover"));
            // artistId and artistName arrive as JSON array text, because the old store stringified
            // nested values; getListString parses them back into lists.
            album.setArtistId(getListString(item.get("artistId")));
            album.setArtistName(getListString(item.get("artistName")));
            album.setNumTracks(Integer.parseInt(item.get("numTracks")));

            if (Util.isEmpty(album.getAlbumId()) ||
                    Util.isEmpty(album.getArtistId()) ||
                    Util.isEmpty(album.getAlbumName()) ||
                    Util.isEmpty(album.getArtistName())) {
                throw new NullPointerException();
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            album = null;
        }

        return album;
    }

    @Nullable
    private static ArtistVO getArtist(HashMap<String, String> item) {
        ArtistVO artist = null;

        try {
            artist = new ArtistVO();
            artist.setArtistId(item.get("artistId"));
            artist.setName(item.get("name"));
            artist.setPicture(item.get("picture"));

            // An artist needs an id and a name; the picture may be missing.
            if (Util.isEmpty(artist.getArtistId()) || Util.isEmpty(artist.getName())) {
                throw new NullPointerException();
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            artist = null;
        }

        return artist;
    }

    /**
     * Parses JSON array text into a list of strings with Gson. Malformed text throws, and the
     * calling converter catches it.
     */
    private static List<String> getListString(String json) {
        Type type = new TypeToken<List<String>>() {
        }.getType();
        return GsonInstrumentation.fromJson(new Gson(), json, type);
    }

    @Nullable
    private static PlaylistVO getPlaylist(HashMap<String, String> item) {
        PlaylistVO playlistVO = null;

        // Only the id has to parse as an integer; title, covers and owner name may be missing.
        // Every migrated playlist gets type 3.
        try {
            playlistVO = new PlaylistVO();
            playlistVO.setId(Integer.parseInt(item.get("id")));
            playlistVO.setTitle(item.get("title"));
            playlistVO.setPlaylistType(3);
            playlistVO.setCovers(getListString(item.get("covers")));

            UserVO user = new UserVO();
            user.setFirstName(item.get("user_first_name"));
            playlistVO.setUser(user);
        } catch (Exception e) {
            GeneralLog.e(e);
            playlistVO = null;
        }

        return playlistVO;
    }

    @Nullable
    private static Radio getRadio(HashMap<String, String> item) {
        Radio radio = null;

        try {
            radio = new Radio();
            radio.setRadioIdString(item.get("station_id"));
            radio.setRadioImageUrl(item.get("image"));
            radio.setRadioName(item.get("callsign"));
            radio.setRadioArtistSong(item.get("artist"));
            radio.setRadioSongTitle(item.get("title"));
            // Every migrated radio gets type 5; the station id and call sign are required.
            radio.setType(5);

            if (Util.isEmpty(radio.getRadioIdString()) || Util.isEmpty(radio.getRadioName())) {
                throw new NullPointerException();
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            radio = null;
        }

        return radio;
    }

    @Nullable
    private static TrackVO getTrack(HashMap<String, String> item) {
        TrackVO track = null;

        try {
            track = new TrackVO();
            // phonogramId must parse as an integer, and the checks below also require the name,
            // both album fields and both artist lists.
            track.setPhonogramId(Integer.parseInt(item.get("phonogramId")));
            track.setName(item.get("name"));
            track.setAlbumId(item.get("albumId"));
            track.setAlbumName(item.get("albumName"));
            track.setAlbumCover(item.get("albumCover"));
            track.setArtistId(getListString(item.get("artistId")));
            track.setArtistName(getListString(item.get("artistName")));

            if (Util.isEmpty(track.getName()) ||
                    Util.isEmpty(track.getAlbumId()) ||
                    Util.isEmpty(track.getAlbumName()) ||
                    Util.isEmpty(track.getArtistId()) ||
                    Util.isEmpty(track.getArtistName())) {
                throw new NullPointerException();
            }
        } catch (Exception e) {
            GeneralLog.e(e);
            track = null;
        }

        return track;
    }

    @Nullable
    private static UserVO getUser(HashMap<String, String> item) {
        UserVO user = null;

        try {
            user = new UserVO();
            // user_id, num_followers and num_following must all parse as integers, or the whole
            // user is dropped. is_public is applied only when present, and an empty firstname
            // falls back to the name key.
            user.setIdSocial(Integer.parseInt(item.get("user_id")));
            user.setId(item.get("id_social"));
            user.setFirstName(item.get("firstname"));
            user.setLastName(item.get("lastname"));
            if (Util.isEmpty(user.getFirstName())) user.setFirstName(item.get("name"));
            user.setUserPhoto(item.get("user_photo"));

            if (Util.isNotEmpty(item.get("is_public"))) {
                user.setPublic(Boolean.parseBoolean(item.get("is_public")));
            }

            user.setFollowers(Integer.parseInt(item.get("num_followers")));
            user.setFollowing(Integer.parseInt(item.get("num_following")));
            user.setEmail(item.get("email"));
        } catch (Exception e) {
            GeneralLog.e(e);
            user = null;
        }

        return user;
    }

    /**
     * Each migrate helper adds to the DAO only when its converter returned a model.
     */
    private void migrateAlbum(HashMap<String, String> item) {
        AlbumVO album = getAlbum(item);
        if (album != null) {
            historyDao.add(album);
        }
    }

    private void migrateArtist(HashMap<String, String> item) {
        ArtistVO artist = getArtist(item);
        if (artist != null) {
            historyDao.add(artist);
        }
    }

    private void migratePlaylist(HashMap<String, String> item) {
        PlaylistVO playlist = getPlaylist(item);
        if (playlist != null) {
            historyDao.add(playlist);
        }
    }

    private void migrateRadio(HashMap<String, String> item) {
        Radio radio = getRadio(item);
        if (radio != null) {
            historyDao.add(radio);
        }
    }

    private void migrateTrack(HashMap<String, String> item) {
        TrackVO track = getTrack(item);
        if (track != null) {
            historyDao.add(track);
        }
    }

    private void migrateUser(HashMap<String, String> item) {
        UserVO user = getUser(item);
        if (user != null) {
            historyDao.add(user);
        }
    }


    /**
     * Predicates are tried in a fixed order, and each item matches at most one; codes other than 0
     * to 4 and 6 are skipped. The table is cleared after the loop even when items were skipped, so
     * those rows are not carried over.
     */
    public void migrate() {
        ArrayList<HashMap<String, String>> oldHistory = searchPredictiveHistory.getHistory();

        if (!oldHistory.isEmpty()) {
            for (HashMap<String, String> item : oldHistory) {
                if (isTrack(item)) {
                    migrateTrack(item);
                } else if (isArtist(item)) {
                    migrateArtist(item);
                } else if (isAlbum(item)) {
                    migrateAlbum(item);
                } else if (isPlaylist(item)) {
                    migratePlaylist(item);
                } else if (isUser(item)) {
                    migrateUser(item);
                } else if (isRadio(item)) {
                    migrateRadio(item);
                }
            }

            searchPredictiveHistory.clearHistory();
        }

        // Runs on both paths, including when there was no history.
        searchPredictiveHistory.close();
    }
}

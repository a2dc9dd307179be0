/*
 * Stores and reads the app's offline library: downloaded and enqueued tracks with their album,
 * playlist and artist links, offline license keys, download errors, podcasts with their episodes,
 * and search history, all through the DAOs of one DownloadsDatabase. Most public methods hand a
 * private underscore helper to BackgroundUtil's background executor and pass its result to
 * deliverResponse, which posts the callback to the UI thread or calls it on the worker thread
 * depending on deliverInUiThread. The methods ending in Sync, and several single-row reads and
 * deletes, run on the caller's thread instead. The helpers are synchronized on the instance, so
 * one instance's database sequences do not interleave. The shared instance from getInstance also
 * queues a one-time copy of data from the older DataHelper tables when it is first built.
 */
package com.alrarix.downloads;

import android.content.Context;
import android.database.sqlite.SQLiteFullException;
import android.os.Looper;
import android.text.format.DateFormat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.downloads.AlbumEntity;
import com.alrarix.databasemanager.downloads.AlbumTracksEntity;
import com.alrarix.databasemanager.downloads.ArtistEntity;
import com.alrarix.databasemanager.downloads.DownloadDatabaseInterface;
import com.alrarix.databasemanager.downloads.DownloadErrorEntity;
import com.alrarix.databasemanager.downloads.DownloadsDatabase;
import com.alrarix.databasemanager.downloads.EnqueuedEpisodesEntity;
import com.alrarix.databasemanager.downloads.EnqueuedTrackEntity;
import com.alrarix.databasemanager.downloads.EpisodeEntity;
import com.alrarix.databasemanager.downloads.OfflineKeysEntity;
import com.alrarix.databasemanager.downloads.PlaylistEntity;
import com.alrarix.databasemanager.downloads.PlaylistTracksEntity;
import com.alrarix.databasemanager.downloads.PodcastEntity;
import com.alrarix.databasemanager.downloads.PodcastEpisodeEntity;
import com.alrarix.databasemanager.downloads.SearchHistoryDownloads;
import com.alrarix.databasemanager.downloads.SecurityEntity;
import com.alrarix.databasemanager.downloads.TrackArtistsEntity;
import com.alrarix.databasemanager.downloads.TrackEntity;
import com.alrarix.extensionfunctions.PodcastExtensionKt;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.Episode;
import com.alrarix.models.NewSearchPredictiveResults;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.SearchConfig;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.ParserPlaylist;
import com.alrarix.models.util.EpisodeDownload;
import com.alrarix.playermanager.db.dao.DownloadErrorDaoImpl;
import com.alrarix.playermanager.db.dao.DownloadedTracksDaoImpl;
import com.alrarix.playermanager.db.model.DownloadError;
import com.alrarix.playermanager.offline.LicenseDownloader;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.PlaylistUtils;
import com.alrarix.workmanager.process.LicenseRenovatorWorker;
import com.fenrofen.entity.common.SearchPredictiveResults;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * Serves both the app-facing DbInterface and the DownloadDatabaseInterface; the context-only
 * constructor passes this object to DownloadsDatabase.getInstance as that interface. Conversion
 * between entities and view objects is delegated to the package's Util helper.
 */
public class DbInterfaceImpl implements DbInterface, DownloadDatabaseInterface {

    private static final String TAG = DbInterfaceImpl.class.getName();
    /**
     * Every DAO is reached through this reference; it is final and set once by whichever
     * constructor runs.
     */
    private final DownloadsDatabase db;
    /**
     * Created lazily by getInstance under the class lock, so concurrent first calls build only one
     * instance.
     */
    private static DbInterfaceImpl instance;
    /**
     * Pattern that getTimestamp uses for SecurityEntity times: four-digit year, month and day
     * joined by dashes, then 24-hour hours, minutes and seconds joined by colons.
     */
    public static String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Computes license expiration timestamps whenever offline keys are stored, in _insertTrack,
     * _replaceOfflineKeys and _migrateLicenses.
     */
    private final LicenseDownloader licenseDownloader;
    /**
     * Chooses how deliverResponse runs callbacks: true posts them to the UI thread, false runs
     * them on the worker thread that produced the result.
     */
    private final boolean deliverInUiThread;

    /**
     * On the first call the instance is built from the application context and migrateDownloads is
     * queued; that migration runs on a background thread, so this method returns before the old
     * data has been copied. Later calls return the same object and do not migrate again.
     */
    public static synchronized DbInterface getInstance() {
        if (instance == null) {
            instance = new DbInterfaceImpl(MyApplication.getAppContext());
            instance.migrateDownloads(MyApplication.getAppContext());
        }
        return instance;
    }

    /**
     * Takes the shared DownloadsDatabase and always delivers callbacks on the UI thread.
     */
    public DbInterfaceImpl(Context context) {
        licenseDownloader = new LicenseDownloader(context, PlayerMusicManager.getConfigPlayer(context));
        db = DownloadsDatabase.getInstance(context, this);
        deliverInUiThread = true;
    }

    /**
     * Takes an injected database and delivery mode; with deliverInUiThread false, callbacks that
     * go through deliverResponse run on the background thread that did the query.
     */
    public DbInterfaceImpl(Context context, DownloadsDatabase db, boolean deliverInUiThread) {
        this.db = db;
        this.deliverInUiThread = deliverInUiThread;
        licenseDownloader = new LicenseDownloader(context, PlayerMusicManager.getConfigPlayer(context));
    }

    /*** DOWNLOADS INTERFACE IMPL ***/

    @Override
    public void filterOfflinePlaylist(final PlaylistVO playlist, final GenericCallback<PlaylistVO> callback) {
        // Cuts the playlist, in place, down to tracks that have a stored download, copying each
        // kept track's license keys and origin URI from its stored row, then looks up the current
        // track's new index. Example: tracks [A, B, C] at position 2 (C) with B not downloaded
        // become [A, C], the origin list becomes a copy of [A, C], and findPosition is asked for C
        // within [A, C].
        BackgroundUtil.executeLongTaskInBackground(() -> {

            TrackVO trackVO = null;
            // The current track is taken before filtering so the position can be recomputed
            // afterwards; a position equal to or beyond the list size yields no current track.
            if(playlist.getPosition() < playlist.getTrackList().size()) {
                trackVO = playlist.getTrackList().get(playlist.getPosition());
            }

            // With no current track the callback gets null on the UI thread and the playlist is
            // left untouched.
            if(trackVO == null) {
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(null));
                return;
            }

            List<TrackVO> toRemove = new ArrayList<>();
            // Each lookup calls getDownloadedTrackById, one synchronized database query per track,
            // which is why this loop runs on the background executor.
            for(TrackVO track : playlist.getTrackList()) {
                TrackVO finalTrackVO = track;
                TrackVO downloadedTrack = getDownloadedTrackById(finalTrackVO.getPhonogramId());
                if(downloadedTrack != null) {
                    finalTrackVO.setOfflineLicenseKeys(downloadedTrack.getOfflineLicenseKeys());
                    finalTrackVO.setOriginDownloadUri(downloadedTrack.getOriginDownloadUri());
                } else {
                    toRemove.add(finalTrackVO);
                }
            }

            // Removal happens after the loop because removing inside the for-each over the same
            // list would throw ConcurrentModificationException.
            playlist.getTrackList().removeAll(toRemove);
            // The origin list is a separate copy, so later reordering of the track list does not
            // change it.
            playlist.setOriginTrackList(new ArrayList<>(playlist.getTrackList()));
            // If findPosition throws, the callback gets null, although the track list has already
            // been filtered by then.
            try {
                playlist.setPosition(com.draralor.imk.utils.Util.findPosition(trackVO, playlist.getTrackList()));
            } catch (Exception e) {
                BackgroundUtil.runOnUiThread(() -> callback.onSuccess(null));
                return;
            }
            // Success is posted straight to the UI thread rather than through deliverResponse, so
            // deliverInUiThread does not affect this method.
            BackgroundUtil.runOnUiThread(() -> {
                callback.onSuccess(playlist);
            });
        });
    }

    /**
     * Queued with no callback, so callers get no signal when the tables are empty.
     */
    @Override
    public void clearAllTables() {
        BackgroundUtil.executeLongTaskInBackground(() -> _clearAllTables());
    }

    /**
     * Returns every downloaded track, including those linked to albums or playlists, unlike
     * getDownloadedTracks.
     */
    @Override
    public void getAllDownloadedTracks(final GenericCallback<List<TrackVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> deliverResponse(callback, _getAllDownloadedTracks()));
    }

    /**
     * Reads any stored album, whether or not it is flagged downloaded, with all its linked tracks;
     * delivers null when no row exists.
     */
    @Override
    public void getAlbum(final int albumId, final GenericCallback<AlbumVO> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getAlbum(albumId)));
    }

    /**
     * Delivers the tracks returned by the DAO's error-track query, or an empty list when it
     * returns null.
     */
    @Override
    public void getAllErrorTracks(final GenericCallback<List<TrackVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getErrorTracks()));
    }

    /**
     * Delivers null when the artist row does not exist.
     */
    @Override
    public void getArtist(final int artistId, final GenericCallback<ArtistVO> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getArtist(artistId)));
    }

    /**
     * Delivers null unless the album row exists and is flagged downloaded; only its downloaded
     * tracks are attached.
     */
    @Override
    public void getDownloadedAlbum(final int albumId, final GenericCallback<AlbumVO> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getDownloadedAlbum(albumId)));
    }

    /**
     * Albums that have no downloaded tracks are left out of the list.
     */
    @Override
    public void getDownloadedAlbums(final GenericCallback<List<AlbumVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getDownloadedAlbums()));
    }

    /**
     * When the favorites query returns playlists, the standalone downloaded tracks (those in no
     * album or playlist) are appended to the first playlist's own tracks; otherwise a new playlist
     * with id -12 holds only those standalone tracks. Example: a favorites playlist with 3 tracks
     * and 2 standalone tracks is delivered with 5.
     */
    @Override
    public void getDownloadedFavoritePlaylist(final GenericCallback<List<PlaylistVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            List<PlaylistVO> playlists = _getFavoritesDownloadPlaylist();
            // Only the first playlist of the query gets the standalone tracks and the
            // favorite_list type; any others are returned as parsed.
            if (playlists.size() > 0) {
                playlists.get(0).getTrackList().addAll(_getDownloadedTracks());
                playlists.get(0).setEntityType("favorite_list");
            } else {
                PlaylistVO favoritesList = new PlaylistVO();
                favoritesList.setEntityType("favorite_list");
                favoritesList.setTrackList(_getDownloadedTracks());
                // The parse yields -12, the same id that _isRelatedToAlbumOrPlaylist treats as the
                // favorites playlist.
                favoritesList.setId(Integer.parseInt("-12"));
                playlists.add(favoritesList);
            }
            deliverResponse(callback, playlists);
        });
    }

    /**
     * Delivers null unless the playlist row exists and is flagged downloaded.
     */
    @Override
    public void getDownloadedPlaylist(final int playlistId, final GenericCallback<PlaylistVO> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getDownloadedPlaylist(playlistId)));
    }

    /**
     * Playlists with no downloaded tracks are left out of the list.
     */
    @Override
    public void getDownloadedPlaylists(final GenericCallback<List<PlaylistVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getDownloadedPlaylists()));
    }

    /**
     * The list is sorted by PlaylistUtils on the background thread before delivery, so callers
     * receive it already ordered.
     */
    @Override
    public void getDownloadedPlaylistsByType(int type, final GenericCallback<List<PlaylistVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            List<PlaylistVO> playlists = _getDownloadedPlaylistsByType(type);
            PlaylistUtils.sortUserPlaylists(playlists);
            deliverResponse(callback, playlists);
        });
    }

    /**
     * Runs on the caller's thread; returns null when the track has no downloaded row or no offline
     * keys row.
     */
    @Nullable
    @Override
    public TrackVO getDownloadedTrackById(int trackId) {
        return _getDownloadedTrack(trackId);
    }

    /**
     * Delivers only standalone downloaded tracks, those linked to no album and no playlist.
     */
    @Override
    public void getDownloadedTracks(final GenericCallback<List<TrackVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> deliverResponse(callback, _getDownloadedTracks()));
    }

    /**
     * Runs synchronously on the caller's thread; null when the track is not enqueued.
     */
    @Override
    public TrackVO getEnqueuedTrackById(int trackId) {
        return _getEnqueuedTrackById(trackId);
    }

    @Override
    public void getEnqueuedTracks(final GenericCallback<List<TrackVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> deliverResponse(callback, _getEnqueuedTracks()));
    }

    /**
     * Runs the query on the caller's thread and returns the list directly.
     */
    @Override
    public List<TrackVO> getEnqueuedTracksSync() {
        return _getEnqueuedTracks();
    }

    /**
     * Delivers an empty list, not null, when the DAO returns null.
     */
    @Override
    public void getTakeDownAndCorruptedErrorTracks(final GenericCallback<List<TrackVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getTakeDownAndCorruptedErrorTracks()));
    }

    /**
     * Runs on the caller's thread; the result is whatever the DAO returns for that id.
     */
    @Override
    public DownloadErrorEntity getDownloadError(int trackId) {
        return _getDownloadError(trackId);
    }

    /**
     * Runs on the caller's thread and, unlike most reads here, outside the instance lock.
     */
    @Override
    public int getDownloadErrorMaxRetries() {
        return db.getDownloadErrorDao().getMaxRetries();
    }

    /**
     * Runs on the caller's thread and returns the DAO's list as is.
     */
    @Override
    public List<Integer> getAlbumsIdsByTrackId(int trackId) {
        return _getAlbumsIdsByTrackId(trackId);
    }

    @Override
    public List<Integer> getPlaylistsIdsByTrackId(int trackId) {
        return _getPlaylistsIdsByTrackId(trackId);
    }

    /**
     * Only tracks with a downloaded row for that album are delivered.
     */
    @Override
    public void getTracksByAlbumId(int albumId, final GenericCallback<List<TrackVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getTracksByAlbumId(albumId)));
    }

    @Override
    public void getTracksByArtistId(int artistId, final GenericCallback<List<TrackVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getTracksByArtistId(artistId)));
    }

    /**
     * The playlist row is read first so each track can carry the playlist's name, id, type, cover
     * path and covers; when the row is missing the tracks are delivered without those fields.
     * These reads run outside the instance lock.
     */
    @Override
    public void getTracksByPlaylistId(int playlistId, final GenericCallback<List<TrackVO>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            PlaylistEntity playlistEntity = db.getPlaylistDao().getById(playlistId);
            deliverResponse(callback, _parseTrackEntities(db.getTrackDao().getDownloadedTracksByPlaylistId(playlistId),
                    playlistEntity == null ? null : Util.getPlaylistVO(playlistEntity)));
        });
    }

    /**
     * Queued with no callback; the album is flagged downloaded and its tracks and album links are
     * written.
     */
    @Override
    public void insertAlbum(AlbumVO album) {
        BackgroundUtil.executeLongTaskInBackground(() -> _insertAlbum(album));

    }

    @Override
    public void insertPlaylist(PlaylistVO playlist) {
        BackgroundUtil.executeLongTaskInBackground(() -> _insertPlaylist(playlist));
    }

    /**
     * The track row and its link run in the same background task, so the link is written after the
     * track exists.
     */
    @Override
    public void insertEnqueuedTrack(TrackVO track, int type) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            _insertEnqueuedTrack(track);
            _insertTrackRelation(track, type);
        });
    }

    /**
     * Same writes as insertEnqueuedTrack, run on the caller's thread.
     */
    @Override
    public void insertEnqueuedTrackSync(TrackVO track, int type) {
        _insertEnqueuedTrack(track);
        _insertTrackRelation(track, type);
    }

    /**
     * The key check runs on the caller's thread before anything is queued, so a track without keys
     * throws to the caller instead of failing inside the background task.
     */
    @Override
    public void insertDownloadedTrack(TrackVO track, int type) {
        if (track.getOfflineLicenseKeys() == null) {
            throw new IllegalArgumentException("A track should have license keys in order to be saved as a downloaded track");
        }
        BackgroundUtil.executeLongTaskInBackground(() -> {
            _insertTrack(track, true);
            _insertTrackRelation(track, type);
        });
    }

    /**
     * Runs on the caller's thread without the key check; a track with null keys is stored with no
     * offline keys row, and getDownloadedTrackById then returns null for it.
     */
    @Override
    public void insertDownloadedTrackSync(TrackVO track, int type) {
        _insertTrack(track, true);
        _insertTrackRelation(track, type);
    }

    /**
     * Runs on the caller's thread; records the error with the message unknown.
     */
    @Override
    public void insertDownloadError(int trackId) {
        _insertDownloadError(new DownloadErrorEntity(trackId, "unknown"));
    }

    /**
     * Same write as insertDownloadError, with the corrupted_key_error message.
     */
    @Override
    public void insertCorruptedKeyDown(int trackId) {
        _insertDownloadError(new DownloadErrorEntity(trackId, "corrupted_key_error"));
    }

    /**
     * Same write as insertDownloadError, with the phonogram_takedown message.
     */
    @Override
    public void insertPhonogramTakeDown(int trackId) {
        _insertDownloadError(new DownloadErrorEntity(trackId, "phonogram_takedown"));
    }

    /**
     * How a repeated error for the same track changes the stored row and retry count is decided by
     * the DAO's insertOrUpdateRetryCount.
     */
    private synchronized void _insertDownloadError(DownloadErrorEntity downloadErrorEntity) {
        db.getDownloadErrorDao().insertOrUpdateRetryCount(downloadErrorEntity);
    }

    /**
     * Records the security level and a status string for the track. The completed status stores
     * the current time in the migration timestamp field; any other status stores it in the plain
     * timestamp field, and the other field keeps its default.
     */
    @Override
    public void insertSecurityEntity(TrackVO trackVO, String noDownloaded) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            SecurityEntity securityEntity = new SecurityEntity();
            securityEntity.setTrackId(trackVO.getPhonogramId());
            securityEntity.setSecurityLevel(Util.getSecurityLevel());
            securityEntity.setStatus(noDownloaded);
            if ("completed".equals(noDownloaded)) {
                securityEntity.setTimestampMigration(getTimestamp());
            } else {
                securityEntity.setTimestamp(getTimestamp());
            }
            db.getTrackDao().insertSecurityInfo(securityEntity);
        });
    }

    /**
     * Runs on the caller's thread and removes every stored download error.
     */
    @Override
    public void removeDownloadErrors() {
        deleteAllErrors();
    }

    /**
     * Runs on the caller's thread; what happens to the track's links and keys rows is decided by
     * the DAO and the schema.
     */
    @Override
    public void removeDownloadedTrack(int trackId) {
        _deleteTrackById(trackId);
    }

    /**
     * Runs on the caller's thread and removes only the enqueue marker row, not the track row.
     */
    @Override
    public void removeEnqueuedTrack(int trackId) {
        _deleteEnqueuedTrack(trackId);
    }

    @Override
    public void removeErrorTrack(int trackId) {
        BackgroundUtil.executeLongTaskInBackground(() -> db.getDownloadErrorDao().deleteTrack(trackId));
    }

    /**
     * Removes only the links between the album and the listed tracks; the album row and the track
     * rows stay.
     */
    @Override
    public void deleteRelationAlbum(int albumId, List<TrackVO> trackList) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                _removeAlbumRelations(albumId, trackList));
    }

    @Override
    public void deleteRelationPlaylist(int playlistId, List<TrackVO> trackList) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                _removePlaylistRelations(playlistId, trackList));
    }

    /**
     * Delivers the ids of the album's tracks that are left with no album or playlist link once the
     * album's links are gone.
     */
    @Override
    public void removeAlbum(final int albumId, final GenericCallback<Set<Integer>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _removeAlbum(albumId)));
    }

    /**
     * Delivers the ids of the playlist's tracks that are left with no album or playlist link once
     * the playlist row is deleted.
     */
    @Override
    public void removePlaylist(int playlistId, final GenericCallback<Set<Integer>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _removePlaylist(playlistId)));
    }

    /**
     * Runs on the caller's thread; see _isRelatedToAlbumOrPlaylist for how the favorites playlist
     * is treated.
     */
    @Override
    public boolean isRelatedToAlbumOrPlaylist(TrackVO trackVO) {
        return _isRelatedToAlbumOrPlaylist(trackVO);
    }

    /**
     * Queued on the background executor; getInstance calls it once, when the shared instance is
     * first built.
     */
    @Override
    public void migrateDownloads(Context context) {
        BackgroundUtil.executeLongTaskInBackground(() -> _migrateDownloads(context));
    }

    /**
     * Runs the five searches one after another, each capped by its own limit from SearchConfig.
     * Each search takes the instance lock separately, so a write can land between two of them.
     */
    @Override
    public void getNewSearch(final String text, SearchConfig searchConfig, final GenericCallback<SearchPredictiveResults> callback) {

        BackgroundUtil.executeLongTaskInBackground(() -> {
            SearchPredictiveResults searchPredictiveResults = new SearchPredictiveResults();
            searchPredictiveResults.setAlbums(_searchAlbums(text, searchConfig.getMaxAlbums()));
            searchPredictiveResults.setArtists(_searchArtists(text, searchConfig.getMaxArtists()));
            searchPredictiveResults.setPlayLists(_searchPlaylists(text, searchConfig.getMaxPlaylists()));
            searchPredictiveResults.setTracks(_searchTracks(text, searchConfig.getMaxTracks()));
            searchPredictiveResults.setPodcasts(_searchPodcasts(text, searchConfig.getMaxPodcasts()));
            deliverResponse(callback, searchPredictiveResults);
        });

    }

    /**
     * entityId picks one search: 0 tracks, 1 playlists, 2 albums, 3 artists, 23 podcasts, all
     * capped by getSeeAllSearch. Any other value delivers a result object with nothing set.
     */
    @Override
    public void getNewSearchByType(final String text, int entityId, SearchConfig searchConfig, final GenericCallback<SearchPredictiveResults> callback) {

        BackgroundUtil.executeLongTaskInBackground(() -> {
            SearchPredictiveResults searchPredictiveResults = new SearchPredictiveResults();

            switch (entityId) {
                case 0:
                    searchPredictiveResults.setTracks(_searchTracks(text, searchConfig.getSeeAllSearch()));
                    break;
                case 1:
                    searchPredictiveResults.setPlayLists(_searchPlaylists(text, searchConfig.getSeeAllSearch()));
                    break;
                case 2:
                    searchPredictiveResults.setAlbums(_searchAlbums(text, searchConfig.getSeeAllSearch()));
                    break;
                case 3:
                    searchPredictiveResults.setArtists(_searchArtists(text, searchConfig.getSeeAllSearch()));
                    break;
                case 23:
                    searchPredictiveResults.setPodcasts(_searchPodcasts(text, searchConfig.getSeeAllSearch()));
                    break;
                default:
                    break;
            }

            deliverResponse(callback, searchPredictiveResults);
        });
    }

    /**
     * Same five searches as getNewSearch, packed into NewSearchPredictiveResults.
     */
    @Override
    public void getSearch(final String text, SearchConfig searchConfig, GenericCallback<NewSearchPredictiveResults> callback){
        BackgroundUtil.executeLongTaskInBackground(() -> {
            NewSearchPredictiveResults newSearchPredictiveResults = new NewSearchPredictiveResults();
            newSearchPredictiveResults.setAlbums(_searchAlbums(text, searchConfig.getMaxAlbums()));
            newSearchPredictiveResults.setArtists(_searchArtists(text, searchConfig.getMaxArtists()));
            newSearchPredictiveResults.setPlaylists(_searchPlaylists(text, searchConfig.getMaxPlaylists()));
            newSearchPredictiveResults.setTracks(_searchTracks(text, searchConfig.getMaxTracks()));
            newSearchPredictiveResults.setPodcasts(_searchPodcasts(text, searchConfig.getMaxPodcasts()));
            deliverResponse(callback, newSearchPredictiveResults);
        });
    }

    /**
     * Same entityId mapping as getNewSearchByType, packed into NewSearchPredictiveResults.
     */
    @Override
    public void getSearchByType(final String text, int entityId, SearchConfig searchConfig, GenericCallback<NewSearchPredictiveResults> callback){
        BackgroundUtil.executeLongTaskInBackground(() -> {
            NewSearchPredictiveResults newSearchPredictiveResults = new NewSearchPredictiveResults();

            switch (entityId) {
                case 0:
                    newSearchPredictiveResults.setTracks(_searchTracks(text, searchConfig.getSeeAllSearch()));
                    break;
                case 1:
                    newSearchPredictiveResults.setPlaylists(_searchPlaylists(text, searchConfig.getSeeAllSearch()));
                    break;
                case 2:
                    newSearchPredictiveResults.setAlbums(_searchAlbums(text, searchConfig.getSeeAllSearch()));
                    break;
                case 3:
                    newSearchPredictiveResults.setArtists(_searchArtists(text, searchConfig.getSeeAllSearch()));
                    break;
                case 23:
                    newSearchPredictiveResults.setPodcasts(_searchPodcasts(text, searchConfig.getSeeAllSearch()));
                    break;
                default:
                    break;
            }
            deliverResponse(callback, newSearchPredictiveResults);
        });
    }

    @Override
    public void saveHistory(SearchHistoryDownloads searchHistoryDownloads) {
        BackgroundUtil.executeLongTaskInBackground(() -> db.getSearchDao().insert(searchHistoryDownloads));
    }

    /**
     * Reads at most maxRecentSearches history entries and resolves each, by its entity type
     * string, to the stored album, track, playlist, artist or podcast, keeping the DAO's order.
     * Entries whose row no longer exists, or whose type is not one of the five cases, are dropped,
     * so the list can be shorter than the history.
     */
    @Override
    public void getSearchHistory(final GenericCallback<List<Object>> callback) {

        BackgroundUtil.executeLongTaskInBackground(() -> {
            List<Object> searchs = new ArrayList<>();
            // The limit is read from ApaManager's metadata on the background thread, at each call.
            int maxRecentSearches = ApaManager.getInstance().getMetadata().getSearchConfig().getMaxRecentSearches();
            for (SearchHistoryDownloads search : db.getSearchDao().getSearchs(maxRecentSearches)) {
                switch (search.getEntityId()) {
                    case "tracks":
                        // Track, album, playlist and artist history ids are stored as strings and
                        // parsed to int here; podcast ids are used as strings.
                        TrackEntity.WithMetadata trackEntity = db.getTrackDao().getById(Integer.parseInt((search.getId())));
                        if (trackEntity != null)
                            searchs.add(Util.getTrackVO(trackEntity));
                        break;
                    case "album":
                        AlbumEntity albumEntity = db.getAlbumDao().getById(Integer.parseInt((search.getId())));
                        if (albumEntity != null)
                            searchs.add(Util.getAlbumVO(albumEntity));
                        break;
                    case "playlist":
                        PlaylistEntity playlistEntity = db.getPlaylistDao().getById(Integer.parseInt((search.getId())));
                        if (playlistEntity != null)
                            searchs.add(Util.getPlaylistVO(playlistEntity));
                        break;
                    case "artist":
                        ArtistEntity artistEntity = db.getArtistDao().getById(Integer.parseInt((search.getId())));
                        if (artistEntity != null)
                            searchs.add(Util.getArtistVO(artistEntity));
                        break;
                    case "podcast":
                        // Podcasts from history are parsed without their episodes.
                        PodcastEntity podcastEntity = db.getPodcastDao().getById(search.getId());
                        if (podcastEntity != null)
                            searchs.add(_parsePodcastEntity(podcastEntity));
                        break;
                    default:
                        break;
                }
            }
            deliverResponse(callback, searchs);
        });
    }

    /**
     * Empties the whole search history table in the background.
     */
    @Override
    public void clearHistory() {
        BackgroundUtil.executeLongTaskInBackground(() -> db.getSearchDao().clearTable());
    }

    @Override
    public void removeHistory(SearchHistoryDownloads searchHistoryDownloads) {
        // Deletes by the entry's id only.
        BackgroundUtil.executeLongTaskInBackground(() -> db.getSearchDao().deleteById(searchHistoryDownloads.getId()));
    }

    /**
     * Queries synchronously, so it refuses to run on the main thread and throws
     * IllegalStateException there. The DAO decides which tracks fall within the given amount of
     * timeUnit and match the status.
     */
    @Override
    public List<TrackVO> getNearlyExpiredTracks(TimeUnit timeUnit, int amount, int status) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            throw new IllegalStateException("This method should not be called from main thread");
        }
        List<TrackEntity.WithMetadata> nearlyExpiresTracks = db.getTrackDao().getNearlyExpiredTracks(timeUnit, amount, status);
        List<TrackVO> trackVOS = new ArrayList<>();
        for (TrackEntity.WithMetadata trackEntity : nearlyExpiresTracks) {
            trackVOS.add(Util.getTrackVO(trackEntity));
        }
        return trackVOS;
    }

    /**
     * The key check throws on the caller's thread; the callback later gets the track when its keys
     * were replaced, or null when _replaceOfflineKeys refused.
     */
    @Override
    public void replaceOfflineKeys(TrackVO track, GenericCallback<TrackVO> callback) {
        if (track.getOfflineLicenseKeys() == null) {
            throw new IllegalArgumentException("A track should have license keys in order to be saved as a downloaded track");
        }
        BackgroundUtil.executeLongTaskInBackground(() -> deliverResponse(callback, _replaceOfflineKeys(track)));
    }

    /**
     * Runs on the caller's thread; counting is done by the DAO over the tracks' ids.
     */
    @Override
    public int countEnqueued(List<TrackVO> trackVOS) {
        return _countEnqueued(trackVOS);
    }

    @Override
    public int countDownloaded(List<TrackVO> trackVOS) {
        return _countDownloaded(trackVOS);
    }

    /*** PODCAST ***/
    @Override
    public void insertPodcast(final Podcast podcast) {
        // _parsePodcast flags the podcast row as downloaded.
        BackgroundUtil.executeLongTaskInBackground(() -> db.getPodcastDao().insert(_parsePodcast(podcast)));
    }

    /**
     * Searches at most 10 podcasts and keeps only those that have at least one episode row,
     * attaching those episodes. The callback runs on the background thread, not through
     * deliverResponse.
     */
    @Override
    public void findPodcastByName(String text, final GenericCallback<List<Podcast>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            List<Podcast> podcasts = new ArrayList<>();
            List<PodcastEntity> entities = db.getPodcastDao().searchPodcast(text, 10);
            if (com.draralor.imk.utils.Util.isNotEmpty(entities)) {
                for (PodcastEntity entity : entities) {
                    List<EpisodeEntity> episodeEntities = db.getEpisodesDao().getEpisodesFromPodcast(entity.getIdPodcast());
                    if (com.draralor.imk.utils.Util.isNotEmpty(episodeEntities)) {
                        podcasts.add(_parsePodcastEntity(entity, episodeEntities));
                    }
                }
            }
            // Runs on the worker thread whatever deliverInUiThread says; callers must switch
            // threads for UI work.
            callback.onSuccess(podcasts);
        });
    }

    /**
     * Delivers the podcast without episodes, or null when no row exists; the callback runs on the
     * background thread.
     */
    @Override
    public void isDownloadedPodcast(String idPodcast, final GenericCallback<Podcast> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            PodcastEntity podcastEntity = db.getPodcastDao().getById(idPodcast);
            if (podcastEntity == null) {
                callback.onSuccess(null);
            } else {
                callback.onSuccess(_parsePodcastEntity(podcastEntity));
            }
        });
    }

    /**
     * Attaches only downloaded episodes. When no podcast row exists the callback is not invoked at
     * all.
     */
    @Override
    public void getDownloadedPodcast(String idPodcast, final GenericCallback<Podcast> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            PodcastEntity podcastEntity = db.getPodcastDao().getById(idPodcast);
            if (podcastEntity != null) {
                callback.onSuccess(_parsePodcastEntity(podcastEntity, db.getEpisodesDao().getDownloadedEpisodes(idPodcast)));
            }
        });
    }

    /**
     * A null DAO result is delivered as an empty list; the callback runs on the background thread.
     */
    @Override
    public void getDownloadedPodcasts(final GenericCallback<List<Podcast>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            List<PodcastEntity> podcastEntities = db.getPodcastDao().getDownloadedPodcasts();
            if (podcastEntities != null) {
                callback.onSuccess(_parsePodcastEntity(podcastEntities));
            } else {
                callback.onSuccess(Collections.emptyList());
            }
        });
    }

    /**
     * Runs the query and the callback on the caller's thread; delivers null when no row exists.
     */
    @Override
    public void getPlayerOffline(String idPodcast, GenericCallback<Podcast> callback) {
        PodcastEntity podcastEntity = db.getPodcastDao().getById(idPodcast);

        if (podcastEntity != null) {
            callback.onSuccess(_parsePodcastEntity(podcastEntity, db.getEpisodesDao().getDownloadedEpisodes(idPodcast)));
        } else {
            callback.onSuccess(null);
        }
    }

    /*** EPISODES ***/
    @Override
    public synchronized void insertEpisode(Podcast podcast, Episode episode, EpisodeEntity.STATUS status, final GenericCallback<EpisodeDownload> callback) {
        // The method lock covers only logging and queueing; the database writes run later on the
        // background thread, outside this lock. The podcast row is written before the episode row,
        // and the callback, when given, is posted to the UI thread.
        GeneralLog.d(DbInterface.class.getSimpleName(), "insertEpisode (status) " + status + " (episode) " + episode.getIdEpisode());
        BackgroundUtil.executeLongTaskInBackground(() -> {
            db.getPodcastDao().insert(_parsePodcast(podcast));
            db.getEpisodesDao().insertEpisodeComplete(_parseEpisode(episode, status), podcast.getShowId());
            BackgroundUtil.runOnUiThread(() -> {
                if (callback != null) {
                    callback.onSuccess(new EpisodeDownload(podcast, episode));
                }
            });
        });

    }

    /**
     * Runs its writes on the caller's thread, holding the instance lock, and posts the callback to
     * the UI thread only when one is given.
     */
    @Override
    public synchronized void insertEnqueuedEpisode(Episode episode, final GenericCallback<Episode> callback) {
        GeneralLog.d(DbInterface.class.getSimpleName(), "insertEnqueuedEpisode " + episode.getIdEpisode());
        // written at once, so that a quick download's finishedDownload, written later, is not overwritten by it
        db.getEpisodesDao().insert(_parseEpisode(episode, EpisodeEntity.STATUS.ENQUEUED));
        // Enqueue marker keyed by the episode id; finishedDownload deletes it, and
        // _getEnqueuedEpisodes reads the enqueued episodes back.
        db.getEpisodesDao().insertEnqueuedTrack(new EnqueuedEpisodesEntity(episode.getIdEpisode()));
        BackgroundUtil.runOnUiThread(() -> {
            if (callback != null) {
                callback.onSuccess(episode);
            }
        });
    }

    /**
     * The callback runs on the background thread.
     */
    @Override
    public void isDownloadedEpisode(String idEpisode, final GenericCallback<Boolean> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> callback.onSuccess(isDownloadedEpisodeSync(idEpisode)));
    }

    /**
     * True exactly when the DAO finds a downloaded row for the id.
     */
    @Override
    public Boolean isDownloadedEpisodeSync(@NonNull String idEpisode) {
        return db.getEpisodesDao().getDownloadedById(idEpisode) != null;

    }

    /**
     * Delivers the episode at position 0, and does not invoke the callback when no downloaded row
     * exists.
     */
    @Override
    public void getDownloadedEpisode(String idEpisode, final GenericCallback<Episode> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            EpisodeEntity episodeEntity = db.getEpisodesDao().getDownloadedById(idEpisode);
            if (episodeEntity != null) {
                callback.onSuccess(_parseEpisodeEntity(episodeEntity, 0));
            }
        });
    }

    /**
     * Runs on the caller's thread under the instance lock. Overwrites the episode row with
     * DOWNLOAD status and the downloaded flag, removes its enqueue marker, and links it to its
     * podcast.
     */
    @Override
    public synchronized void finishedDownload(Episode episode) {
        GeneralLog.d(DbInterface.class.getSimpleName(), "finishedDownload " + episode.getIdEpisode());
        // written before the caller tells the screens (FinishDownload), which read the episode's state then
        EpisodeEntity episodeEntity = _parseEpisode(episode, EpisodeEntity.STATUS.DOWNLOAD);
        // Needed because _parseEpisode always sets downloaded to false.
        episodeEntity.setDownloaded(true);
        db.getEpisodesDao().insert(episodeEntity);
        db.getEpisodesDao().deleteEnqueuedTrack(new EnqueuedEpisodesEntity(episode.getIdEpisode()));
        // The link's key is the podcast id followed directly by the episode id; for example
        // podcast p1 and episode e9 give p1e9.
        db.getEpisodesDao().insertRelatedEpisodes(new PodcastEpisodeEntity(episodeEntity.getIdPodcast() + episodeEntity.getIdEpisode(), episodeEntity.getIdPodcast(), episodeEntity.getIdEpisode()));
    }

    /**
     * A null or empty stored status, or any unknown value, is delivered as NONE; the callback runs
     * on the background thread.
     */
    @Override
    public void getStatusEpisode(final String idEpisode, final GenericCallback<Episode.STATUS> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            String status = db.getEpisodesDao().getStatusById(idEpisode);
            callback.onSuccess(_parseStatusDownload(status));
        });
    }

    /**
     * The link and the episode row are deleted before counting, so the count reflects what is
     * left; when no downloaded episode of that podcast remains, the podcast row is deleted too.
     */
    @Override
    public void deletedEpisode(String idPodcast, Episode episode) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            db.getEpisodesDao().deleteRelatedPodcastEpisode(episode.getIdEpisode(), idPodcast);
            db.getEpisodesDao().deleteEpisodeById(episode.getIdEpisode());
            if (db.getEpisodesDao().countEpisodesDownload(idPodcast) == 0) {
                db.getPodcastDao().deleteById(idPodcast);
            }
        });
    }

    /**
     * Delivered through deliverResponse, with each episode's position set to its index in the
     * list.
     */
    @Override
    public void getEnqueuedEpisodes(final GenericCallback<List<Episode>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _getEnqueuedEpisodes()));
    }

    /**
     * Runs on the caller's thread.
     */
    @Override
    public List<Episode> getEnqueuedEpisodesSync() {
        return _getEnqueuedEpisodes();
    }

    /**
     * Searches at most 10 episodes; each episode's position is its index in the result, and the
     * callback runs on the background thread.
     */
    @Override
    public void findEpisodesByName(String text, final GenericCallback<List<Episode>> callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            List<Episode> episodes = new ArrayList<>();
            List<EpisodeEntity> entities = db.getEpisodesDao().searchEpisodes(text, 10);
            if (com.draralor.imk.utils.Util.isNotEmpty(entities)) {
                for (int i = 0; i < entities.size(); i++) {
                    episodes.add(_parseEpisodeEntity(entities.get(i), i));
                }
            }
            callback.onSuccess(episodes);
        });
    }

    /***** PRIVATE *****/
    private synchronized void _migrateDownloads(Context context) {
        // Order matters: artists and albums come first, then playlists, whose _insertPlaylist also
        // writes tracks, then errors, and the old records are deleted last, after all of them have
        // been read. Licenses are not moved here; migrateLicenses does that separately.
        GeneralLog.d(TAG, "Migrating downloads");
        _migrateArtists();
        _migrateAlbums();
        _migratePlaylists(context);
        _migrateDownloadErrors(context);
        _deleteOldDatabaseRecords(context);
        GeneralLog.d(TAG, "Downloads migrated");
    }

    /**
     * Each old row is copied on its own, and a failing row is logged and skipped. A row without
     * artist_id makes requireNonNull throw inside the try, so only that artist is lost.
     */
    private synchronized void _migrateArtists() {
        GeneralLog.d(TAG, "Migrating artists");
        String query = mQuery.QR_SELECT_DOWNLOAD_ARTISTS();
        ArrayList<HashMap<String, String>> dt = DataHelper.getInstance().dtSelectDefault(query, false);
        for (HashMap<String, String> map : dt) {
            try {
                ArtistEntity artistEntity = new ArtistEntity();
                artistEntity.setId(Integer.parseInt(Objects.requireNonNull(map.get("artist_id"))));
                artistEntity.setName(map.get("artist_name"));
                artistEntity.setCover(map.get("artist_photo"));
                db.getArtistDao().insert(artistEntity);
                GeneralLog.d(TAG, "Artist " + artistEntity.getName() + " migrated");
            } catch (Exception ex) {
                GeneralLog.e(TAG, ex);
                GeneralLog.logException(ex);
            }
        }
    }

    /**
     * A missing or non-numeric numTracks is logged and the album is still inserted with the
     * default count; Integer.parseInt(null) throws NumberFormatException, so a missing value takes
     * that inner path too. Any other failure skips the whole row.
     */
    private synchronized void _migrateAlbums() {
        String query = mQuery.QR_SELECT_DOWNLOAD_ALBUMS();
        ArrayList<HashMap<String, String>> dt = DataHelper.getInstance().dtSelectDefault(query, false);
        for (HashMap<String, String> map : dt) {
            try {
                AlbumEntity albumEntity = new AlbumEntity();
                albumEntity.setName(map.get("album_name"));
                albumEntity.setId(Integer.parseInt(Objects.requireNonNull(map.get("album_id"))));
                albumEntity.setCover(map.get("album_photo"));
                albumEntity.setArtistId(map.get("artist_id"));
                try {
                    albumEntity.setNumTracks(Integer.parseInt(map.get("numTracks")));
                } catch (NumberFormatException ex) {
                    GeneralLog.e(TAG, ex);
                }
                db.getAlbumDao().insert(albumEntity);
            } catch (Exception ex) {
                GeneralLog.e(TAG, ex);
                GeneralLog.logException(ex);
            }
        }
    }

    /**
     * Reads system or free playlists and two sets of user playlists from the old store, merges
     * them by id, and copies each one that still has tracks. Any exception inside the try ends the
     * playlist migration for every playlist not yet copied.
     */
    private synchronized void _migratePlaylists(Context context) {
        GeneralLog.d(TAG, "Migrating playlists");
        try {
            DataHelper dataHelperInstance = DataHelper.getInstance();
            ArrayList<HashMap<String, String>> playlistsSystem = PlaylistUtils.getOffLineValuesWithFormattedFirstAndSecondName(dataHelperInstance.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_SYSTEM_OR_FREE_PLAYLISTS(), false), 3);
            ArrayList<HashMap<String, String>> playlists = PlaylistUtils.getOffLineValuesWithFormattedFirstAndSecondName(dataHelperInstance.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_USER_PLAYLISTS(context, false), false), 4);
            ArrayList<HashMap<String, String>> newPlaylist = PlaylistUtils.getOffLineValuesWithFormattedFirstAndSecondName(dataHelperInstance.dtSelectDefault(mQuery.QR_SELECT_OFFLINE_USER_PLAYLISTS(context, true), false), 4);

            // The TreeSet treats rows with the same Id as equal, so a playlist present in more
            // than one source is kept once, and rows come out ordered by ascending id. A row whose
            // Id is not numeric throws here and ends the migration through the outer catch.
            Set<HashMap<String, String>> listWithoutDuplicates = new TreeSet<>((map1, map2) -> {
                Integer id1 = Integer.valueOf(map1.get("Id"));
                Integer id2 = Integer.valueOf(map2.get("Id"));
                return id1 - id2;

            });

            // TreeSet.addAll does not replace an equal element, so the first source wins: a system
            // playlist with the same id as a user playlist is the one kept.
            listWithoutDuplicates.addAll(playlistsSystem);
            listWithoutDuplicates.addAll(playlists);
            listWithoutDuplicates.addAll(newPlaylist);

            ArrayList<HashMap<String, String>> playlistList = new ArrayList<>(listWithoutDuplicates);
            ParserPlaylist parserPlaylist = new ParserPlaylist();
            // Playlists that still have tracks in the old store are written through
            // _insertPlaylist, which stores their tracks without license keys; playlists with no
            // tracks are deleted from the old store instead.
            for (HashMap<String, String> playlist : playlistList) {
                PlaylistVO playlistVO = parserPlaylist.parse(playlist);
                List<TrackVO> trackVOS = PlaylistUtils.getTracksFromDb(playlistVO);
                if (com.draralor.imk.utils.Util.isNotEmpty(trackVOS)) {
                    playlistVO.setTrackList(trackVOS);
                    this._insertPlaylist(playlistVO);
                    GeneralLog.d(TAG, "Playlist " + playlistVO.getTitle() + " migrated");
                } else {
                    DataHelper.getInstance().deletePlaylist(String.valueOf(playlistVO.getId()));
                }
            }
        } catch (Exception ex) {
            GeneralLog.e(TAG, ex);
            GeneralLog.logException(ex);
        }
    }

    /**
     * Copies each old error with its retry count and message; how rows already in the new table
     * are merged is decided by insertOrUpdateRetryCount.
     */
    private synchronized void _migrateDownloadErrors(Context context) {
        DownloadErrorDaoImpl downloadErrorDaoImpl = new DownloadErrorDaoImpl(context);
        for (DownloadError downloadError : downloadErrorDaoImpl.getAll()) {
            DownloadErrorEntity downloadErrorEntity = new DownloadErrorEntity();
            downloadErrorEntity.setTrackId(downloadError.getPhonogramId());
            downloadErrorEntity.setRetryCount(downloadError.getRetryCount());
            downloadErrorEntity.setMessage(downloadError.getErrorMessage());
            db.getDownloadErrorDao().insertOrUpdateRetryCount(downloadErrorEntity);
        }
    }

    /**
     * For each track whose license is pending, computes the expiration time from the stored keys,
     * logs the minutes left, and rewrites its keys row with that time and status 2 when already
     * expired or 1 otherwise. All rows go in one batch insert, then the renovation worker starts.
     * It runs on LicenseRenovator.EXECUTOR through migrateLicenses.
     */
    private void _migrateLicenses() {
        GeneralLog.d(TAG, "Migrating Licenses");
        List<TrackEntity.WithMetadata> tracksWithPendingLicense = db.getTrackDao().getTracksWithPendingLicense();

        List<OfflineKeysEntity> keys = new ArrayList<>();
        for (TrackEntity.WithMetadata trackEntity : tracksWithPendingLicense) {
            long expirationTimestamp = licenseDownloader.getLicenseExpirationTimestamp(trackEntity.getTrack().getId(), trackEntity.getOfflineKeys().getLicenseKeys());

            // toMinutes truncates toward zero: an expiration 90.5 minutes ahead logs 90, and an
            // expired license logs a negative number.
            GeneralLog.d(TAG, String.format(Locale.US, "Track %d will expire in %d minutes", trackEntity.getTrack().getId(), TimeUnit.MILLISECONDS.toMinutes(expirationTimestamp - System.currentTimeMillis())));

            OfflineKeysEntity offlineKeysEntity = new OfflineKeysEntity();
            offlineKeysEntity.setTrackId(trackEntity.getTrack().getId());
            offlineKeysEntity.setLicenseKeys(trackEntity.getOfflineKeys().getLicenseKeys());
            offlineKeysEntity.setOriginDownloadUri(trackEntity.getOfflineKeys().getOriginDownloadUri());
            offlineKeysEntity.setExpirationTimestamp(expirationTimestamp);
            offlineKeysEntity.setStatus(licenseDownloader.isExpired(expirationTimestamp) ? 2 : 1);
            keys.add(offlineKeysEntity);
        }
        // One batch insert for every rebuilt keys row; with no pending tracks the list is empty.
        db.getTrackDao().insertOfflineKeys(keys);

        GeneralLog.d(TAG, keys.size() + " licenses migrated");

        // We start the worker so all migrated licenses are renovated
        LicenseRenovatorWorker.start(MyApplication.getAppContext());
    }


    /**
     * The downloaded-music delete runs outside the try, so its failures propagate. For the two DAO
     * deletes, only SQLiteFullException is caught and logged; other exceptions propagate.
     */
    private synchronized void _deleteOldDatabaseRecords(Context context) {
        DataHelper dataHelperInstance = DataHelper.getInstance();
        dataHelperInstance.deleteDownloadedMusics();

        try {
            DownloadErrorDaoImpl downloadErrorDaoImpl = new DownloadErrorDaoImpl(context);
            downloadErrorDaoImpl.deleteAll();

            DownloadedTracksDaoImpl downloadedTracksDaoImpl = new DownloadedTracksDaoImpl(context);
            downloadedTracksDaoImpl.deleteAll();
        } catch (SQLiteFullException ex) {
            GeneralLog.e(TAG, ex.getMessage());
        }
    }

    /**
     * The callback is a raw GenericCallback, so a mismatched result type fails inside the
     * callback, not here. In the direct path the callback runs while this object's lock is held,
     * so other threads calling synchronized methods wait until it returns.
     */
    private synchronized void deliverResponse(GenericCallback callback, Object result) {
        if (deliverInUiThread) {
            BackgroundUtil.runOnUiThread(() -> {
                //noinspection unchecked
                callback.onSuccess(result);
            });
        } else {
            //noinspection unchecked
            callback.onSuccess(result);
        }
    }

    /**
     * Builds a fresh row from the episode, always with downloaded false. finishedDownload sets the
     * flag after calling this.
     */
    private EpisodeEntity _parseEpisode(Episode episode, EpisodeEntity.STATUS status) {
        EpisodeEntity episodeEntity = new EpisodeEntity();
        episodeEntity.setIdEpisode(episode.getIdEpisode());
        episodeEntity.setTitle(episode.getTitle());
        episodeEntity.setIdPodcast(episode.getPodcastId());
        episodeEntity.setNamePodcast(episode.getPodcast());
        episodeEntity.setCategoryPodcast(episode.getCategoryPodcast());
        episodeEntity.setImageUrl(episode.getImage());
        episodeEntity.setUrl(episode.getUrl());
        episodeEntity.setPubDate(episode.getPubDate());
        // A formatted duration such as 01:02:03 is stored as is; when it is empty the numeric
        // duration is stored as text, for example 3723. _parseEpisodeEntity tells the two apart by
        // the colon.
        episodeEntity.setDuration(com.draralor.imk.utils.Util.isEmpty(episode.getDurationFormatHour()) ? String.valueOf(episode.getDuration()) : episode.getDurationFormatHour());
        episodeEntity.setStatus(status.getValue());
        episodeEntity.setLastPosition(episode.getLastPosition());
        episodeEntity.setFinished(episode.isFinished());
        // The publication date becomes the row's order value in milliseconds; see
        // getDateEpisodeInMillis for unparsable dates.
        episodeEntity.setOrderPosition(getDateEpisodeInMillis(episode.getPubDate()));
        episodeEntity.setDownloaded(false);
        return episodeEntity;
    }

    /**
     * Parses the date with a US-locale pattern: abbreviated day name, comma, day, abbreviated
     * month, year, time and numeric zone offset. Any failure, including a null date, is logged and
     * replaced by the current time.
     */
    private Long getDateEpisodeInMillis(String date) {
        try {

            SimpleDateFormat formatter = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);
            Date format = formatter.parse(date);
            return format.getTime();
        } catch (Exception ex) {
            GeneralLog.e(ex);
            return Calendar.getInstance().getTimeInMillis();
        }
    }

    /**
     * Parses each podcast without its episodes.
     */
    private List<Podcast> _parsePodcastEntity(List<PodcastEntity> entities) {
        List<Podcast> podcasts = new ArrayList<>();
        for (PodcastEntity entity : entities) {

            podcasts.add(_parsePodcastEntity(entity));
        }
        return podcasts;
    }

    /**
     * The description is always blanked and episodes are not attached.
     */
    private Podcast _parsePodcastEntity(PodcastEntity entity) {
        Podcast podcast = new Podcast(entity.getIdPodcast());
        podcast.setTitle(entity.getTitle());
        podcast.setImageUrl(entity.getImageUrl());
        podcast.setFeedUrl(entity.getFeedUrl());
        podcast.setShowGenre(entity.getShowGenre());
        podcast.setCategory(entity.getCategory());
        podcast.setSubtitle(entity.getSubtitle());
        podcast.setAuthor(entity.getAuthor());
        podcast.setLanguage(entity.getLanguage());
        podcast.setCountryCode(entity.getCountryCode());
        podcast.setDescription("");
        return podcast;
    }

    /**
     * Episodes are attached only when the list is non-empty; otherwise the podcast's episode list
     * is left unset.
     */
    private Podcast _parsePodcastEntity(PodcastEntity entity, List<EpisodeEntity> episodesEntities) {
        Podcast podcast = new Podcast(entity.getIdPodcast());
        podcast.setTitle(entity.getTitle());
        podcast.setImageUrl(entity.getImageUrl());
        podcast.setFeedUrl(entity.getFeedUrl());
        podcast.setShowGenre(entity.getShowGenre());
        podcast.setCategory(entity.getCategory());
        podcast.setSubtitle(entity.getSubtitle());
        podcast.setAuthor(entity.getAuthor());
        podcast.setLanguage(entity.getLanguage());
        podcast.setCountryCode(entity.getCountryCode());
        podcast.setDescription("");
        if (com.draralor.imk.utils.Util.isNotEmpty(episodesEntities))
            podcast.setEpisodes(_parseEpisodeEntity(episodesEntities));
        return podcast;
    }

    /**
     * Each episode's order position is its index in the given list.
     */
    private List<Episode> _parseEpisodeEntity(List<EpisodeEntity> entities) {
        List<Episode> episodes = new ArrayList<>();
        for (int i = 0; i < entities.size(); i++) {
            episodes.add(_parseEpisodeEntity(entities.get(i), i));
        }
        return episodes;
    }

    /**
     * A stored duration containing a colon is copied as the formatted duration and the numeric
     * duration is left unset. Otherwise it is formatted by PodcastExtensionKt and also parsed as a
     * number. Description is always blanked.
     */
    private Episode _parseEpisodeEntity(EpisodeEntity episodeEntity, int position) {
        Episode episode = new Episode();
        episode.setIdEpisode(episodeEntity.getIdEpisode());
        episode.setTitleEpisode(episodeEntity.getTitle());
        episode.setImage(episodeEntity.getImageUrl());
        episode.setUrl(episodeEntity.getUrl());
        episode.setPubDate(episodeEntity.getPubDate());
        if (episodeEntity.getDuration().contains(":")) {
            episode.setDurationFormatHour(episodeEntity.getDuration());
        } else {
            episode.setDurationFormatHour(PodcastExtensionKt.getDurationFormat(episodeEntity.getDuration()));
            episode.setDuration(_parseDurationEpisode(episodeEntity.getDuration()));
        }
        episode.setStatusDownload(_parseStatusDownload(episodeEntity.getStatus()));
        episode.setLastPosition(episodeEntity.getLastPosition());
        episode.setFinished(episodeEntity.isFinished());
        episode.setOrderPosition(position);
        episode.setPodcastId(episodeEntity.getIdPodcast());
        episode.setPodcast(episodeEntity.getNamePodcast());
        episode.setCategoryPodcast(episodeEntity.getCategoryPodcast());
        episode.setDescription("");
        return episode;
    }

    /**
     * Non-numeric text gives 0; for example 3723 gives 3723, and 1:02 gives 0.
     */
    private long _parseDurationEpisode(String duration) {
        try {
            return Long.parseLong(duration);
        } catch (Exception ex) {
            return 0;
        }
    }

    /**
     * Matching is exact and case-sensitive; null, empty or any other value gives NONE.
     */
    private Episode.STATUS _parseStatusDownload(String status) {
        if (com.draralor.imk.utils.Util.isEmpty(status)) {
            return Episode.STATUS.NONE;
        }
        switch (status) {
            case "PENDING":
                return Episode.STATUS.PENDING;
            case "DOWNLOAD":
                return Episode.STATUS.DOWNLOAD;
            case "ENQUEUED":
                return Episode.STATUS.ENQUEUED;
            default:
                return Episode.STATUS.NONE;
        }
    }

    /**
     * Converts a list of episodes to rows, all with the same status.
     */
    private List<EpisodeEntity> _parseEpisodes(List<Episode> episodes, EpisodeEntity.STATUS status) {
        List<EpisodeEntity> episodeEntities = new ArrayList<>();
        for (Episode episode : episodes) {
            episodeEntities.add(_parseEpisode(episode, status));
        }
        return episodeEntities;
    }

    /**
     * The podcast's show id becomes the row id, and the row is always flagged downloaded.
     */
    private PodcastEntity _parsePodcast(Podcast podcast) {
        PodcastEntity podcastEntity = new PodcastEntity();
        podcastEntity.setIdPodcast(podcast.getShowId());
        podcastEntity.setTitle(podcast.getTitle());
        podcastEntity.setImageUrl(podcast.getImageUrl());
        podcastEntity.setFeedUrl(podcast.getFeedUrl());
        podcastEntity.setShowGenre(podcast.getShowGenre());
        podcastEntity.setCategory(podcast.getCategory());
        podcastEntity.setSubtitle(podcast.getSubtitle());
        podcastEntity.setAuthor(podcast.getAuthor());
        podcastEntity.setLanguage(podcast.getLanguage());
        podcastEntity.setCountryCode(podcast.getCountryCode());
        podcastEntity.setDownloaded(true);
        return podcastEntity;
    }

    /**
     * Runs under the instance lock and empties the download error table.
     */
    private synchronized void deleteAllErrors() {
        db.getDownloadErrorDao().deleteAll();
    }

    /**
     * Runs under the instance lock and delegates to the database's clearAllTables.
     */
    private synchronized void _clearAllTables() {
        db.clearAllTables();
    }

    /**
     * Parses tracks without stamping any playlist fields.
     */
    private List<TrackVO> _parseTrackEntities(List<TrackEntity.WithMetadata> trackEntities) {
        return _parseTrackEntities(trackEntities, null);
    }

    /**
     * When a playlist is given, every track gets its name, id, type, cover path and covers; with
     * null the tracks are only converted.
     */
    private List<TrackVO> _parseTrackEntities(List<TrackEntity.WithMetadata> trackEntities, PlaylistVO playlistVO) {
        List<TrackVO> trackVOList = new ArrayList<>();
        for (TrackEntity.WithMetadata trackEntity : trackEntities) {
            TrackVO trackVO = Util.getTrackVO(trackEntity);
            if (playlistVO != null) {
                trackVO.setPlaylistName(playlistVO.getTitle());
                trackVO.setPlaylistId(playlistVO.getId());
                trackVO.setPlaylistType(playlistVO.getPlaylistType());
                trackVO.setPlaylistPath(playlistVO.getPlaylistCoverPath());
                trackVO.setPlaylistCovers(playlistVO.getCovers());
            }
            trackVOList.add(trackVO);
        }
        return trackVOList;
    }

    /**
     * Album tracks are read without filtering on download state, and each track is stamped with
     * the album's id, name and cover. The album's artist id and name come from its first track
     * when there is one; with no tracks they keep what getAlbumVO set.
     */
    private synchronized AlbumVO _getAlbum(int albumId) {
        AlbumEntity albumEntity = db.getAlbumDao().getById(albumId);
        if (albumEntity == null) {
            return null;
        } else {
            AlbumVO albumVO = Util.getAlbumVO(albumEntity);
            List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getTracksByAlbumId(albumId);
            List<TrackVO> trackVOS = new ArrayList<>();
            for (TrackEntity.WithMetadata trackEntity : trackEntities) {
                TrackVO trackVO = Util.getTrackVO(trackEntity);
                trackVO.setAlbumId(String.valueOf(albumVO.getAlbumId()));
                trackVO.setAlbumName(albumVO.getAlbumName());
                trackVO.setAlbumCover(albumVO.getAlbumCover());
                trackVOS.add(trackVO);
            }
            if (trackVOS.size() > 0) {
                albumVO.setArtistId(trackVOS.get(0).getArtistId());
                albumVO.setArtistName(trackVOS.get(0).getArtistName());
            }
            albumVO.setTrackList(trackVOS);
            return albumVO;
        }
    }

    /**
     * Tracks are read from the downloaded-tracks query and stamped with playlist fields. The
     * origin list is a separate copy and the track count equals the number of downloaded tracks.
     */
    private synchronized PlaylistVO _getDownloadedPlaylist(int playlistId) {
        PlaylistEntity playlistEntity = db.getPlaylistDao().getById(playlistId);
        if (playlistEntity != null && playlistEntity.isDownloaded()) {
            PlaylistVO playlistVO = Util.getPlaylistVO(playlistEntity);
            List<TrackVO> trackVOS = _parseTrackEntities(db.getTrackDao().getDownloadedTracksByPlaylistId(playlistId), playlistVO);
            playlistVO.setTrackList(trackVOS);
            playlistVO.setOriginTrackList(new ArrayList<>(trackVOS));
            playlistVO.setNumTracks(trackVOS.size());
            return playlistVO;
        } else {
            return null;
        }
    }

    /**
     * A playlist with no downloaded tracks is logged and skipped, so three stored playlists with
     * one empty yield two. Searches go through here too, so empty playlists never appear in search
     * results.
     */
    private List<PlaylistVO> _parsePlaylistsEntities(List<PlaylistEntity> entities) {
        List<PlaylistVO> playlistVOS = new ArrayList<>();
        for (PlaylistEntity playlistEntity : entities) {
            List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getDownloadedTracksByPlaylistId(playlistEntity.getId());
            if (trackEntities.isEmpty()) {
                GeneralLog.w(TAG, "Playlist " + playlistEntity.getName() + " has no downloaded tracks. Skipping");
            } else {
                PlaylistVO playlistVO = Util.getPlaylistVO(playlistEntity);
                List<TrackVO> trackVOS = new ArrayList<>();
                for (TrackEntity.WithMetadata trackEntity : trackEntities) {
                    TrackVO trackVO = Util.getTrackVO(trackEntity);
                    trackVO.setPlaylistName(playlistVO.getTitle());
                    trackVO.setPlaylistId(playlistVO.getId());
                    trackVO.setPlaylistType(playlistVO.getPlaylistType());
                    trackVO.setPlaylistPath(playlistVO.getPlaylistCoverPath());
                    trackVO.setPlaylistCovers(playlistVO.getCovers());
                    trackVOS.add(trackVO);
                }
                playlistVO.setTrackList(trackVOS);
                playlistVO.setOriginTrackList(new ArrayList<>(trackVOS));
                playlistVO.setNumTracks(trackVOS.size());
                playlistVO.setDownloaded(playlistEntity.isDownloaded());
                playlistVOS.add(playlistVO);
            }
        }
        return playlistVOS;
    }

    /**
     * Plain conversion, with no track lookup per artist.
     */
    private List<ArtistVO> _parseArtistsEntities(List<ArtistEntity> entities) {
        List<ArtistVO> artistVOS = new ArrayList<>();
        for (ArtistEntity artistEntity : entities) {
            artistVOS.add(Util.getArtistVO(artistEntity));
        }
        return artistVOS;
    }

    /**
     * Albums with no downloaded tracks are skipped. Album artists are taken from the tracks: ids
     * listed in the album's comma-separated artist field are kept once each, in first-seen order,
     * paired with the track's name at the same index.
     */
    private List<AlbumVO> _parseAlbumEntities(List<AlbumEntity> entities) {
        List<AlbumVO> albumVOS = new ArrayList<>();
        for (AlbumEntity albumEntity : entities) {
            List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getDownloadedTracksByAlbumId(albumEntity.getId());
            if (trackEntities.isEmpty()) {
                GeneralLog.w(TAG, "Album " + albumEntity.getName() + " has no downloaded tracks. Skipping");
            } else {
                List<TrackVO> trackVOS = new ArrayList<>();
                List<String> artistsId = new ArrayList<>();
                List<String> artistsName = new ArrayList<>();
                // Splitting on a bare comma means an id with surrounding spaces does not match.
                // Example: the field 7,9 with track artists [7, 5] and then [9, 7] gives ids [7,
                // 9].
                List<String> listArtist = Arrays.asList(albumEntity.getArtistId().split(","));
                for (TrackEntity.WithMetadata trackEntity : trackEntities) {
                    TrackVO trackVO = Util.getTrackVO(trackEntity);
                    trackVOS.add(trackVO);
                    // Names are read only for indexes that also exist in the name list, so extra
                    // ids without names are ignored.
                    for (int i = 0; i < trackVO.getArtistId().size(); i++) {
                        if (i < trackVO.getArtistName().size()) {
                            String id = trackVO.getArtistId().get(i);
                            String name = trackVO.getArtistName().get(i);
                            if (listArtist.contains(id)) {
                                if (!artistsId.contains(id)) {
                                    artistsId.add(id);
                                    artistsName.add(name);
                                }
                            }
                        }
                    }
                }
                AlbumVO albumVO = Util.getAlbumVO(albumEntity);
                albumVO.setArtistId(artistsId);
                albumVO.setArtistName(artistsName);
                albumVO.setTrackList(trackVOS);
                albumVO.setDownloaded(albumEntity.isDownloaded());
                albumVOS.add(albumVO);
            }
        }
        return albumVOS;
    }

    /**
     * Delivers null when no row exists; no tracks are attached.
     */
    private synchronized ArtistVO _getArtist(int artistId) {
        ArtistEntity artistEntity = db.getArtistDao().getById(artistId);
        if (artistEntity == null) {
            return null;
        } else {
            return Util.getArtistVO(artistEntity);
        }
    }

    /**
     * Only playlists with at least one downloaded track are returned.
     */
    private synchronized List<PlaylistVO> _getDownloadedPlaylists() {
        return _parsePlaylistsEntities(db.getPlaylistDao().getDownloadedPlaylists());
    }

    /**
     * Same skipping rule as _getDownloadedPlaylists, for one playlist type.
     */
    private synchronized List<PlaylistVO> _getDownloadedPlaylistsByType(int entityType) {
        return _parsePlaylistsEntities(db.getPlaylistDao().getDownloadedPlaylistsByType(entityType));
    }

    /**
     * Same skipping rule, so a favorites playlist with no downloaded tracks of its own is not
     * returned and the caller builds the -12 playlist instead.
     */
    private synchronized List<PlaylistVO> _getFavoritesDownloadPlaylist() {
        return _parsePlaylistsEntities(db.getPlaylistDao().getFavoritesDownloadPlaylist());
    }

    /**
     * Albums without downloaded tracks are skipped; see _parseAlbumEntities for the artist lists.
     */
    private synchronized List<AlbumVO> _getDownloadedAlbums() {
        return _parseAlbumEntities(db.getAlbumDao().getDownloadedAlbums());
    }

    /**
     * Unlike _getAlbum, it requires the downloaded flag and does not stamp album fields or artists
     * on the tracks.
     */
    private synchronized AlbumVO _getDownloadedAlbum(int albumId) {
        AlbumEntity albumEntity = db.getAlbumDao().getById(albumId);
        if (albumEntity == null || !albumEntity.isDownloaded()) {
            return null;
        } else {
            AlbumVO albumVO = Util.getAlbumVO(albumEntity);
            List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getDownloadedTracksByAlbumId(albumId);
            List<TrackVO> trackVOS = new ArrayList<>();
            for (TrackEntity.WithMetadata trackEntity : trackEntities) {
                TrackVO trackVO = Util.getTrackVO(trackEntity);
                trackVOS.add(trackVO);
            }
            albumVO.setTrackList(trackVOS);
            return albumVO;
        }
    }

    /**
     * Updates or inserts the playlist flagged downloaded, then writes each track without license
     * keys and links it with its list index as position. Links already stored are not cleared
     * first; a repeated link is handled by the DAO.
     */
    private synchronized void _insertPlaylist(PlaylistVO playlist) {
        PlaylistEntity entity = Util.getPlaylistEntity(playlist);
        entity.setDownloaded(true);
        if (db.getPlaylistDao().getById(playlist.getId()) != null) {
            db.getPlaylistDao().update(entity);
        } else {
            db.getPlaylistDao().insert(entity);
        }
        // A null track list gives a count of zero, so only the playlist row is written.
        final int trackCount = playlist.getTrackList() != null ? playlist.getTrackList().size() : 0;
        for (int i = 0; i < trackCount; i++) {
            TrackVO trackVO = playlist.getTrackList().get(i);
            _insertTrack(trackVO, false);

            PlaylistTracksEntity relationEntity = new PlaylistTracksEntity();
            relationEntity.setPlaylistId(playlist.getId());
            relationEntity.setTrackId(trackVO.getPhonogramId());
            relationEntity.setPosition(i);
            db.getPlaylistDao().insertTrackRelation(relationEntity);
        }
    }

    /**
     * The album id must be numeric or parseInt throws in the background task. An existing row only
     * has its downloaded flag set, and its other fields are not refreshed from the album object.
     * The caller's track objects are changed to carry the album's name, cover and id.
     */
    private synchronized void _insertAlbum(AlbumVO album) {
        int albumId = Integer.parseInt(album.getAlbumId());
        AlbumEntity entity = db.getAlbumDao().getById(albumId);
        if (entity != null) {
            entity.setDownloaded(true);
            db.getAlbumDao().update(entity);
        } else {
            entity = Util.getAlbumEntity(album);
            entity.setDownloaded(true);
            db.getAlbumDao().insert(entity);
        }

        final int trackCount = album.getTrackList() != null ? album.getTrackList().size() : 0;
        for (int i = 0; i < trackCount; i++) {
            TrackVO trackVO = album.getTrackList().get(i);
            trackVO.setAlbumName(album.getAlbumName());
            trackVO.setAlbumCover(album.getAlbumCover());
            trackVO.setAlbumId(album.getAlbumId());
            _insertTrack(trackVO, false);

            AlbumTracksEntity relationEntity = new AlbumTracksEntity();
            relationEntity.setPosition(i);
            relationEntity.setAlbumId(albumId);
            relationEntity.setTrackId(trackVO.getPhonogramId());
            db.getAlbumDao().insertTrackRelation(relationEntity);
        }
    }

    /**
     * The track row is written first, then the enqueue marker that getEnqueuedTracks reads.
     */
    private synchronized void _insertEnqueuedTrack(TrackVO track) {
        _insertTrack(track, false);

        EnqueuedTrackEntity entity = new EnqueuedTrackEntity();
        entity.setTrackId(track.getPhonogramId());
        db.getTrackDao().insertEnqueuedTrack(entity);
    }

    /**
     * The album row is created from the track when missing, and each artist row is created when
     * missing, before the links that refer to them are written. The track's album id must be
     * numeric. Keys are stored only when isDownloaded is true and the track has keys.
     */
    private synchronized void _insertTrack(TrackVO track, boolean isDownloaded) {
        int albumId = Integer.parseInt(track.getAlbumId());
        if (db.getAlbumDao().getById(albumId) == null) {
            db.getAlbumDao().insert(Util.getAlbumEntity(track));
        }
        db.getTrackDao().insert(Util.getTrackEntity(track));

        for (ArtistEntity artistEntity : Util.getArtists(track)) {
            if (db.getArtistDao().getById(artistEntity.getId()) == null) {
                db.getArtistDao().insert(artistEntity);
            }
            TrackArtistsEntity artistsEntity = new TrackArtistsEntity();
            artistsEntity.setTrackId(track.getPhonogramId());
            artistsEntity.setArtistId(artistEntity.getId());
            db.getTrackDao().insertArtistRelation(artistsEntity);
        }

        if (isDownloaded && track.getOfflineLicenseKeys() != null) {
            OfflineKeysEntity offlineKeysEntity = new OfflineKeysEntity();
            offlineKeysEntity.setTrackId(track.getPhonogramId());
            offlineKeysEntity.setLicenseKeys(track.getOfflineLicenseKeys());
            offlineKeysEntity.setOriginDownloadUri(track.getOriginDownloadUri());
            long expirationTimestamp = licenseDownloader.getLicenseExpirationTimestamp(track.getPhonogramId(), track.getOfflineLicenseKeys());
            offlineKeysEntity.setExpirationTimestamp(expirationTimestamp);
            // The stored status is 2 when the computed expiration has already passed by
            // licenseDownloader.isExpired, otherwise 1.
            offlineKeysEntity.setStatus(licenseDownloader.isExpired(expirationTimestamp) ? 2 : 1);
            db.getTrackDao().insertOfflineKeys(offlineKeysEntity);
        }
    }

    // Relation type 1 links the track to its playlist, 2 to its album
    private synchronized void _insertTrackRelation(TrackVO track, int relationType) {
        // For an album link the album id is parsed; a non-numeric id is logged and no link is
        // written. The position comes from the track itself.
        switch (relationType) {
            case 2:
                AlbumTracksEntity albumTracksEntity = new AlbumTracksEntity();
                albumTracksEntity.setTrackId(track.getPhonogramId());
                albumTracksEntity.setPosition(track.getPosition());
                try {
                    albumTracksEntity.setAlbumId(Integer.parseInt(track.getAlbumId()));
                } catch (NumberFormatException ex) {
                    GeneralLog.e(TAG, ex);
                    return;
                }
                db.getAlbumDao().insertTrackRelation(albumTracksEntity);
                break;
            case 1:
                // Playlist id 0 means no playlist was set, so no link is written.
                if (track.getPlaylistId() == 0) {
                    GeneralLog.w(TAG, "Track doesn't have a playlistId assigned. Aborting");
                    return;
                }
                // The playlist row must exist, because the link takes its playlist id from that
                // row; otherwise only a warning is logged.
                PlaylistEntity playlistEntity = db.getPlaylistDao().getById(track.getPlaylistId());
                if (playlistEntity == null) {
                    GeneralLog.w(TAG, "Playlist does not exist in db, you must insert " + track.getPlaylistName() + " metadata first. Aborting");
                } else {
                    PlaylistTracksEntity playlistTracksEntity = new PlaylistTracksEntity();
                    playlistTracksEntity.setPlaylistId(playlistEntity.getId());
                    playlistTracksEntity.setTrackId(track.getPhonogramId());
                    playlistTracksEntity.setPosition(track.getPosition());
                    db.getPlaylistDao().insertTrackRelation(playlistTracksEntity);
                }
                break;
            default:
                GeneralLog.w(TAG, "No relation to insert");
                break;
        }
    }

    // Downloaded tracks that belong to no album and no playlist
    private synchronized List<TrackVO> _getDownloadedTracks() {
        // All downloaded tracks are read, their ids are batched into one album-link query and one
        // playlist-link query, and tracks with any link are filtered out in memory. Example:
        // downloaded tracks {1, 2, 3}, with 2 in an album and 3 in a playlist, give [1].
        List<TrackVO> trackVOS = new ArrayList<>();
        List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getDownloadedTracks();

        List<Integer> trackIds = new ArrayList<>();
        for (TrackEntity.WithMetadata trackEntity : trackEntities) {
            trackIds.add(trackEntity.getTrack().getId());
        }

        List<Integer> albumTracks = Util.getAlbumTrackIds(db.getAlbumDao().getRelatedTracks(trackIds));
        List<Integer> playlistTracks = Util.getPlaylistTrackIds(db.getPlaylistDao().getRelatedTracks(trackIds));
        for (TrackEntity.WithMetadata trackEntity : trackEntities) {
            if (!albumTracks.contains(trackEntity.getTrack().getId()) && !playlistTracks.contains(trackEntity.getTrack().getId())) {
                trackVOS.add(Util.getTrackVO(trackEntity));
            }
        }

        return trackVOS;
    }

    /**
     * Unlike _getDownloadedTracks, no link filtering is applied.
     */
    private synchronized List<TrackVO> _getAllDownloadedTracks() {
        List<TrackVO> trackVOS = new ArrayList<>();
        List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getDownloadedTracks();
        for (TrackEntity.WithMetadata trackEntity : trackEntities) {
            trackVOS.add(Util.getTrackVO(trackEntity));
        }
        return trackVOS;
    }

    /**
     * Only tracks with a downloaded row linked to that album are returned.
     */
    private synchronized List<TrackVO> _getTracksByAlbumId(int albumId) {
        List<TrackVO> trackVOS = new ArrayList<>();
        List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getDownloadedTracksByAlbumId(albumId);
        for (TrackEntity.WithMetadata trackEntity : trackEntities) {
            trackVOS.add(Util.getTrackVO(trackEntity));
        }
        return trackVOS;
    }

    /**
     * Only tracks with a downloaded row linked to that artist are returned.
     */
    private synchronized List<TrackVO> _getTracksByArtistId(int artistId) {
        List<TrackVO> trackVOS = new ArrayList<>();
        List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getDownloadedTracksByArtistId(artistId);
        for (TrackEntity.WithMetadata trackEntity : trackEntities) {
            trackVOS.add(Util.getTrackVO(trackEntity));
        }
        return trackVOS;
    }

    /**
     * Track ids are captured before the album's links are deleted; the album row stays but loses
     * its downloaded flag. The ids with no link left anywhere are returned. Example: album tracks
     * {1, 2, 3}, with 2 also in a playlist and 3 in another album, give {1}.
     */
    private synchronized Set<Integer> _removeAlbum(int albumId) {
        Set<Integer> tracks = new HashSet<>();

        List<Integer> trackIds = Util.getAlbumTrackIds(db.getAlbumDao().getRelatedTracks(albumId));
        AlbumEntity albumEntity = db.getAlbumDao().getById(albumId);
        if (albumEntity != null && albumEntity.isDownloaded()) {
            albumEntity.setDownloaded(false);
            db.getAlbumDao().update(albumEntity);
        }
        db.getAlbumDao().deleteTrackRelations(albumId);

        List<Integer> playlistTracks = Util.getPlaylistTrackIds(db.getPlaylistDao().getRelatedTracks(trackIds));
        List<Integer> albumTracks = Util.getAlbumTrackIds(db.getAlbumDao().getRelatedTracks(trackIds));
        List<Integer> tmp = new ArrayList<>(trackIds);

        for (int trackId : tmp) {
            if (!playlistTracks.contains(trackId) && !albumTracks.contains(trackId)) {
                tracks.add(trackId);
            }
        }

        return tracks;
    }

    /**
     * Track ids are captured before the playlist row is deleted; a track still linked to any
     * playlist or album afterwards is left out of the result. Whether the playlist's own links go
     * with its row is decided by the schema.
     */
    private synchronized Set<Integer> _removePlaylist(int playlistId) {
        Set<Integer> tracks = new HashSet<>();
        List<Integer> trackIds = Util.getPlaylistTrackIds(db.getPlaylistDao().getRelatedTracks(playlistId));
        db.getPlaylistDao().deleteById(playlistId);

        List<Integer> playlistTracks = Util.getPlaylistTrackIds(db.getPlaylistDao().getRelatedTracks(trackIds));
        List<Integer> albumTracks = Util.getAlbumTrackIds(db.getAlbumDao().getRelatedTracks(trackIds));
        List<Integer> tmp = new ArrayList<>(trackIds);

        for (int trackId : tmp) {
            if (!playlistTracks.contains(trackId) && !albumTracks.contains(trackId)) {
                tracks.add(trackId);
            }
        }
        return tracks;
    }

    /**
     * Null when the track is not enqueued.
     */
    private synchronized TrackVO _getEnqueuedTrackById(int trackId) {
        TrackEntity.WithMetadata trackEntity = db.getTrackDao().getEnqueuedTrackById(trackId);
        if (trackEntity == null) {
            return null;
        } else {
            return Util.getTrackVO(trackEntity);
        }
    }

    /**
     * A downloaded row without an offline keys row is treated as not downloaded and gives null.
     */
    private synchronized TrackVO _getDownloadedTrack(int trackId) {
        TrackEntity.WithMetadata trackEntity = db.getTrackDao().getDownloadedTrackById(trackId);
        if (trackEntity != null && trackEntity.getOfflineKeys() != null) {
            return Util.getTrackVO(trackEntity);
        }
        return null;
    }

    /**
     * Converts every enqueued track row in the DAO's order.
     */
    private synchronized List<TrackVO> _getEnqueuedTracks() {
        List<TrackVO> trackVOS = new ArrayList<>();
        List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getEnqueuedTracks();
        for (TrackEntity.WithMetadata trackEntity : trackEntities) {
            trackVOS.add(Util.getTrackVO(trackEntity));
        }
        return trackVOS;
    }

    /**
     * A null DAO result becomes an empty list.
     */
    private synchronized List<TrackVO> _getErrorTracks() {
        List<TrackVO> trackVOS = new ArrayList<>();
        List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getDownloadedAllErrorTracks();
        if (trackEntities != null) {
            for (TrackEntity.WithMetadata trackEntity : trackEntities) {
                trackVOS.add(Util.getTrackVO(trackEntity));
            }
        }
        return trackVOS;
    }

    /**
     * Each episode's position is its index in the DAO's list.
     */
    private synchronized List<Episode> _getEnqueuedEpisodes() {
        return _parseEpisodeEntity(db.getEpisodesDao().getEnqueuedEpisodes());
    }

    /**
     * Returns whatever the DAO holds for the track, under the instance lock.
     */
    private synchronized DownloadErrorEntity _getDownloadError(int trackId) {
        return db.getDownloadErrorDao().getById(trackId);
    }

    /**
     * A null DAO result becomes an empty list.
     */
    private synchronized List<TrackVO> _getTakeDownAndCorruptedErrorTracks() {
        List<TrackVO> trackVOS = new ArrayList<>();
        List<TrackEntity.WithMetadata> trackEntities = db.getTrackDao().getDownloadedErrorTakeDownAndCorruptedTracks();
        if (trackEntities != null) {
            for (TrackEntity.WithMetadata trackEntity : trackEntities) {
                trackVOS.add(Util.getTrackVO(trackEntity));
            }
        }
        return trackVOS;
    }

    /**
     * Deletes the track row by id under the instance lock.
     */
    private synchronized void _deleteTrackById(int trackId) {
        db.getTrackDao().deleteById(trackId);
    }

    /**
     * One delete per listed track, matched on album id and track id; tracks not linked to the
     * album are simply not matched.
     */
    private synchronized void _removeAlbumRelations(int albumId, List<TrackVO> trackVOS) {
        for (TrackVO trackVO : trackVOS) {
            AlbumTracksEntity entity = new AlbumTracksEntity();
            entity.setAlbumId(albumId);
            entity.setTrackId(trackVO.getPhonogramId());
            db.getAlbumDao().deleteTrackRelation(entity);
        }
    }

    /**
     * One delete per listed track, matched on playlist id and track id.
     */
    private synchronized void _removePlaylistRelations(int playlistId, List<TrackVO> trackVOS) {
        for (TrackVO trackVO : trackVOS) {
            PlaylistTracksEntity entity = new PlaylistTracksEntity();
            entity.setPlaylistId(playlistId);
            entity.setTrackId(trackVO.getPhonogramId());
            db.getPlaylistDao().deleteTrackRelation(entity);
        }
    }

    /**
     * Removes only the enqueue marker, matched by track id.
     */
    private synchronized void _deleteEnqueuedTrack(int trackId) {
        EnqueuedTrackEntity entity = new EnqueuedTrackEntity();
        entity.setTrackId(trackId);
        db.getTrackDao().deleteEnqueuedTrack(entity);
    }

    /**
     * Returns the DAO's list directly.
     */
    private synchronized List<Integer> _getAlbumsIdsByTrackId(int trackId) {
        List<Integer> trackIds = new ArrayList<>();
        return db.getTrackDao().getAlbumsIdsByTrackId(trackId);
    }

    /**
     * Returns the DAO's list directly.
     */
    private synchronized List<Integer> _getPlaylistsIdsByTrackId(int trackId) {
        List<Integer> trackIds = new ArrayList<>();
        return db.getTrackDao().getPlaylistsIdsByTrackId(trackId);
    }

    /**
     * Any album link makes the track related. Playlist links count only when there is more than
     * one, or when the single one is not the favorites playlist. Example: links to -12 and 40 give
     * true; a single link to -12 gives false.
     */
    private synchronized boolean _isRelatedToAlbumOrPlaylist(TrackVO trackVO) {
        // The relation queries take id lists, so the single id is wrapped.
        List<Integer> trackList = Collections.singletonList(trackVO.getPhonogramId());
        List<AlbumTracksEntity> albumTrackList = db.getAlbumDao().getRelatedTracks(trackList);
        if (!albumTrackList.isEmpty()) {
            return true;
        }

        List<PlaylistTracksEntity> playlistTrackList = db.getPlaylistDao().getRelatedTracks(trackList);
        // A track whose only relation is the favorites playlist (-12) does not count as related
        if (playlistTrackList.size() == 1 && playlistTrackList.get(0).getPlaylistId() == -12) {
            return false;
        }
        return !playlistTrackList.isEmpty();
    }

    /**
     * Podcast results carry no episodes.
     */
    private synchronized List<Podcast> _searchPodcasts(String text, int limit) {
        return _parsePodcastEntity(db.getPodcastDao().searchPodcast(text, limit));
    }

    /**
     * Track results carry no playlist fields.
     */
    private synchronized List<TrackVO> _searchTracks(String text, int limit) {
        return _parseTrackEntities(db.getTrackDao().searchTracks(text, limit));
    }

    /**
     * Matching playlists without downloaded tracks are dropped after the limit is applied, so
     * fewer than limit may be returned.
     */
    private synchronized List<PlaylistVO> _searchPlaylists(String text, int limit) {
        return _parsePlaylistsEntities(db.getPlaylistDao().searchPlaylist(text, limit));
    }

    /**
     * Matching albums without downloaded tracks are dropped after the limit is applied, so fewer
     * than limit may be returned.
     */
    private synchronized List<AlbumVO> _searchAlbums(String text, int limit) {
        return _parseAlbumEntities(db.getAlbumDao().searchAlbum(text, limit));
    }

    /**
     * Artist rows are converted with no download check.
     */
    private synchronized List<ArtistVO> _searchArtists(String text, int limit) {
        return _parseArtistsEntities(db.getArtistDao().searchArtist(text, limit));
    }

    /**
     * The count is taken by the DAO over the tracks' ids; an id listed twice is passed twice.
     */
    private synchronized int _countEnqueued(List<TrackVO> trackVOS) {
        List<Integer> trackIds = new ArrayList<>();
        for (TrackVO trackVO : trackVOS) {
            trackIds.add(trackVO.getPhonogramId());
        }
        return db.getTrackDao().countEnqueued(trackIds);
    }

    /**
     * Same id collection as _countEnqueued, counted against downloaded rows.
     */
    private synchronized int _countDownloaded(List<TrackVO> trackVOS) {
        List<Integer> trackIds = new ArrayList<>();
        for (TrackVO trackVO : trackVOS) {
            trackIds.add(trackVO.getPhonogramId());
        }
        return db.getTrackDao().countDownloaded(trackIds);
    }

    /**
     * Replaces the stored keys only when the track is downloaded and its stored origin URI equals
     * the one on the given track; the new expiration and status are computed as in _insertTrack.
     * Otherwise it logs and returns null, including when the stored row has no keys.
     */
    private synchronized TrackVO _replaceOfflineKeys(TrackVO track) {
        TrackEntity.WithMetadata trackEntity = db.getTrackDao().getDownloadedTrackById(track.getPhonogramId());
        if (trackEntity == null) {
            GeneralLog.e(TAG, String.format("Track with id: %s, and name: %s, has not been downloaded", track.getId(), track.getName()));
            return null;
        }

        String originDownloadUri = trackEntity.getOfflineKeys() != null ? trackEntity.getOfflineKeys().getOriginDownloadUri() : null;
        if (originDownloadUri != null && originDownloadUri.equals(track.getOriginDownloadUri())) {
            OfflineKeysEntity offlineKeysEntity = new OfflineKeysEntity();
            offlineKeysEntity.setTrackId(track.getPhonogramId());
            offlineKeysEntity.setLicenseKeys(track.getOfflineLicenseKeys());
            offlineKeysEntity.setOriginDownloadUri(track.getOriginDownloadUri());
            long expirationTimestamp = licenseDownloader.getLicenseExpirationTimestamp(track.getPhonogramId(), track.getOfflineLicenseKeys());
            offlineKeysEntity.setExpirationTimestamp(expirationTimestamp);
            offlineKeysEntity.setStatus(licenseDownloader.isExpired(expirationTimestamp) ? 2 : 1);
            db.getTrackDao().insertOfflineKeys(offlineKeysEntity);
            return track;
        } else {
            GeneralLog.e(TAG, String.format("Track with id: %s, and name: %s, has a different download uri", track.getId(), track.getName()));
            return null;
        }
    }

    /**
     * Current time formatted with DATE_FORMAT in the device's default time zone.
     */
    private String getTimestamp() {
        return DateFormat.format(DATE_FORMAT, Calendar.getInstance().getTimeInMillis()).toString();
    }

    @Override
    public List<Integer> getTakedownPhonogramsByAlbum(int albumId) {
        // Runs on the caller's thread; the takedown filtering is done by the DAO query.
        return db.getDownloadErrorDao().getTakedownTracksByAlbum(albumId);
    }

    @Override
    public List<Integer> getTakedownPhonogramsByPlaylist(int playlistId) {
        return db.getDownloadErrorDao().getTakedownTracksByPlaylist(playlistId);
    }

    @Override
    public void migrateLicenses() {
        // Runs on LicenseRenovator's executor rather than BackgroundUtil, outside the instance
        // lock.
        LicenseRenovator.EXECUTOR.execute(() -> _migrateLicenses());
    }

    @Override
    public void removeLicense(TrackVO track) {
        // Runs on the caller's thread and removes only the track's license data through the DAO.
        db.getTrackDao().deleteLicense(track.getPhonogramId());
    }

    @Override
    public void getTracksPendingMigrateLV3(final GenericCallback<List<TrackVO>> callback) {
        // Delivers tracks the DAO finds with the pending status, without playlist fields.
        BackgroundUtil.executeLongTaskInBackground(() ->
                deliverResponse(callback, _parseTrackEntities(db.getTrackDao().getTrackPendingMigrateLV3("pending"))));
    }
}

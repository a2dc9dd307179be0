/*
 * Connects search results to the music player, the download manager, search history and
 * favourites, choosing between local and remote stores by connectivity. Albums and playlists that
 * arrive without tracks are filled in by a repository fetch before they are played or downloaded.
 * History writes go to the local downloads database when offline and to a history DAO on a
 * background thread when online. Results from background work are posted back to the UI thread
 * before callbacks run. Building the model also starts a background migration of older search
 * history into the history DAO.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.downloads.SearchHistoryDownloads;
import com.alrarix.downloads.DbInterface;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.firebase.FirebaseUtils;
import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseSearchMVP;
import com.alrarix.managers.SearchHistoryMigrator;
import com.alrarix.managers.SearchPredictiveHistory;
import com.alrarix.managers.player.AlbumDownloadStateProvider;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.PlaylistDownloadStateProvider;
import com.alrarix.managers.player.TrackDownloadStateProvider;
import com.alrarix.managers.request.tasks.DarstationsTask;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.Darstations;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;
import com.alrarix.models.util.SourceMenuEnum;
import com.alrarix.models.util.UtilModel;
import com.alrarix.playermanager.db.dao.SearchHistoryDao;
import com.alrarix.playermanager.db.dao.SearchHistoryDaoImp;
import com.alrarix.repository.AlbumRepositoryImpl;
import com.alrarix.repository.PlaylistsRepository;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.AlbumRepository;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.PlaylistDataRepository;
import com.alrarix.repository.interfaces.UserInteractionsRepository;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.RadioUtils;
import com.draralor.imk.firebase.FirebaseEngagement;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.RemoveCacheFavorite;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * Shared model for search screens; subclasses inherit playback, download, history and favourite
 * handling, and `context`, `requestTag`, `isOffline()`, `sendRequest()` and `canPlayFirstFree()`
 * come from the base model.
 */
public abstract class BaseSearchModel extends BaseModel implements BaseSearchMVP.Model {

    /**
     * Download-state providers for playlists and albums are created once per model and reused on
     * background threads by the asynchronous state queries.
     */
    private final PlaylistDownloadStateProvider playlistDownloadStateProvider = new PlaylistDownloadStateProvider();
    private final AlbumDownloadStateProvider albumDownloadStateProvider = new AlbumDownloadStateProvider();
    /**
     * Also the lock object for the history migration started in the constructor.
     */
    private final SearchHistoryDao historyDao;
    private final DbInterface dbInterface;
    /**
     * Not final; cancelPendingRequests still checks it for null before use.
     */
    private AlbumRepository albumRepository;

    public BaseSearchModel(Context context) {
        super(context);
        historyDao = new SearchHistoryDaoImp(context);
        dbInterface = DbInterfaceImpl.getInstance();

        albumRepository = new AlbumRepositoryImpl(context);
        // Migration starts last so the DAO it locks on is already assigned; it runs in the
        // background and does not delay construction.
        migrateSearchHistoryInBackground();
    }

    //region - Queue Management
    @Override
    public void play(Radio radio) {
        RadioUtils.onStationCoverSelected(radio, false, true);
    }

    @Override
    public void play(AlbumVO info) {
        // An album with tracks plays at once from index 0. Otherwise its tracks are fetched first,
        // and if that fetch fails nothing plays, because requestTracks ignores errors.
        if (Util.isNotEmpty(info.getTrackList())) {
            play(info.getTrackList(), 0, "album");
        } else {
            requestTracks(info, tracks -> {
                play(tracks, 0, "album");
            });
        }
    }

    @Override
    public void play(List<TrackVO> trackList, int position, String sectionToDataSendGA) {
        // Both the playing list and the origin list get their own copies, so later edits to the
        // caller's list do not change the queue.
        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setPosition(position);
        playlistVO.setTrackList(new ArrayList<>(trackList));
        playlistVO.setOriginTrackList(new ArrayList<>(trackList));
        playlistVO.setEntityType(sectionToDataSendGA);
        // 0: play without shuffle
        PlayerMusicManager.getInstance().setShuffleStatus(0);
        PlayerMusicManager.getInstance().playPlaylist(playlistVO);
    }

    @Override
    public void playShuffle(TrackVO trackSelected, int position, List<TrackVO> trackList, String sectionToDataSendGA) {
        PlaylistVO playListVO = new PlaylistVO();
        playListVO.setPosition(position);
        playListVO.setTrackList(new ArrayList<>(trackList));
        playListVO.setOriginTrackList(new ArrayList<>(trackList));
        playListVO.setEntityType(sectionToDataSendGA);

        // When canPlayFirstFree allows the selected track, shuffle starts from the given position.
        // Otherwise shuffle status 1 is set and the whole playlist is passed to playPlaylist.
        boolean canPlayTrack = canPlayFirstFree(trackSelected.getPhonogramId(), true);
        if (canPlayTrack) {
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playListVO);
        } else {
            // 1: shuffle only
            PlayerMusicManager.getInstance().setShuffleStatus(1);
            PlayerMusicManager.getInstance().playPlaylist(playListVO);
        }
    }

    @Override
    public void play(PlaylistVO info) {
        if (Util.isNotEmpty(info.getTrackList())) {
            cloneAndPlay(info);
        } else {
            // The fetched tracks are not used here; cloneAndPlay looks again at the playlist's own
            // track list.
            requestTracks(info, tracks -> {
                cloneAndPlay(info);
            });
        }
    }

    /**
     * Plays a fresh clone made by UtilModel, not the caller's object, and does nothing when the
     * track list is empty.
     */
    private static void cloneAndPlay(@NonNull PlaylistVO info) {
        if (Util.isNotEmpty(info.getTrackList())) {
            PlaylistVO clonedPlaylist = UtilModel.clonePlaylistForFreshPlay(info);
            PlayerMusicManager.getInstance().setShuffleStatus(0);
            PlayerMusicManager.getInstance().playPlaylist(clonedPlaylist);
        }
    }
    //endregion

    //region - Downloads
    @Override
    public void download(TrackVO track) {
        PlayerMusicManager.getInstance().downloadTrack(track);
    }

    @Override
    public void download(AlbumVO info) {
        if (Util.isNotEmpty(info.getTrackList())) {
            download(info.getTrackList());
        } else {
            // The fetched tracks go to the static list overload, which queues one download per
            // track.
            requestTracks(info, BaseSearchModel::download);
        }
    }

    @Override
    public void download(PlaylistVO playlist) {
        if (Util.isNotEmpty(playlist.getTrackList())) {
            download(playlist.getTrackList());
            savePlaylistInDb(context, playlist);
        } else {
            requestTracks(playlist, tracks -> {
                // The fetched tracks are stored on the playlist before it is saved, so the saved
                // playlist record holds the same tracks that were queued for download.
                playlist.setTrackList(tracks);
                download(tracks);
                savePlaylistInDb(context, playlist);
            });
        }
    }

    /**
     * Queues each track separately, in list order; an empty list queues nothing.
     */
    private static void download(@NonNull List<TrackVO> tracks) {
        for (TrackVO trackVO : tracks) {
            PlayerMusicManager.getInstance().downloadTrack(trackVO);
        }
    }

    private static void savePlaylistInDb(Context context, @NonNull PlaylistVO playlist) {
        DataHelper.savePlaylistInDb(context, playlist);
    }

    @Override
    public void cancelPendingDownloads(AlbumVO info) {
        // Only the album id is passed; the second argument is null.
        PlayerMusicManager.getInstance().cancelAlbumDownload(info.getAlbumId(), null);
    }

    @Override
    public void cancelPendingDownloads(PlaylistVO pl) {
        PlayerMusicManager.getInstance().cancelPlaylistDownload(pl.getId(), null);
    }

    @Override
    public void removeDownloads(TrackVO vo) {
        PlayerMusicManager.getInstance().removeDownloadedTrack(vo.getPhonogramId());
    }

    @Override
    public void removeDownloads(AlbumVO info) {

        // The downloaded files are removed first. Only when offline and this album is the one
        // playing is the player released as well.
        PlayerMusicManager.getInstance().removeDownloadedAlbum(info.getAlbumId());
        if (isOffline() && PlayerMusicManager.getInstance().isAlreadyPlayingThisList(info.getAlbumId())) {
            PlayerMusicManager.getInstance().release();
        }
    }

    @Override
    public void removeDownloads(AlbumVO info, @NonNull CompleteCallback callback) {
        // This version releases the player before deleting and then deletes through the album
        // repository. An album id that converts to -1 or less deletes nothing, and the callback is
        // then never called.
        if (isOffline() && PlayerMusicManager.getInstance().isAlreadyPlayingThisList(info.getAlbumId())) {
            PlayerMusicManager.getInstance().release();
        }

        int id = Util.toInt(info.getAlbumId(), -1);
        if (id > -1) {
            albumRepository.deleteDownloadedAlbum(id, callback);
        }
    }

    @Override
    public void removeDownloads(PlaylistVO pl) {
        PlayerMusicManager.getInstance().removeDownloadedPlaylist(pl.getId());
    }

    @Override
    public void removeDownloads(int id, @NonNull CompleteCallback callback) {

        // The numeric playlist id is turned into a string so it can be compared with the player's
        // current list id.
        if (isOffline() && PlayerMusicManager.getInstance().isAlreadyPlayingThisList(String.valueOf(id))) {
            PlayerMusicManager.getInstance().release();
        }

        new PlaylistsRepository(context).deleteDownloadedPlaylist(id, callback);
    }

    @Override
    public int getDownloadState(TrackVO track) {
        // Synchronous, with a new provider on each call; compare the album and playlist versions,
        // which run in the background.
        TrackDownloadStateProvider trackDownloadStateProvider = new TrackDownloadStateProvider();
        return trackDownloadStateProvider.getDownloadState(track);
    }

    @Override
    public void getDownloadState(AlbumVO info, GenericCallback<Integer> callback) {
        // The state is computed off the main thread and then posted to the UI thread, so the
        // callback can update views directly.
        BackgroundUtil.executeLongTaskInBackground(()->{
            albumDownloadStateProvider.getDownloadStateCallback(info, state -> {
                BackgroundUtil.runOnUiThread(()->{
                    callback.onSuccess(state);
                });
            });
        });
    }

    @Override
    public void getDownloadState(PlaylistVO playlist, GenericCallback<Integer> callback) {
        BackgroundUtil.executeLongTaskInBackground(()->{
            playlistDownloadStateProvider.getDownloadStateCallback(playlist, state -> {
                BackgroundUtil.runOnUiThread(()->{
                    callback.onSuccess(state);
                });
            });
        });
    }
    //endregion

    //region - History management methods.
    @Override
    public void clearSearchHistory() {
        // Offline clearing goes through the downloads database on the calling thread; online
        // clearing runs the DAO on a background thread.
        if (isOffline()) {
            dbInterface.clearHistory();
        } else {
            BackgroundUtil.executeLongTaskInBackground(historyDao::clear);
        }
    }

    @Override
    public void addToHistory(TrackVO track) {
        if (isOffline()) {
            SearchHistoryDownloads downloads = new SearchHistoryDownloads();
            // Each offline entry is stored with a type key ("tracks" here), the current time and
            // the entity id as a string.
            downloads.setEntityId("tracks");
            downloads.setDate(Calendar.getInstance());
            downloads.setId(track.getId());
            dbInterface.saveHistory(downloads);
        } else {
            BackgroundUtil.executeLongTaskInBackground(() -> historyDao.add(track));
        }
    }

    @Override
    public void addToHistory(AlbumVO album) {
        if (isOffline()) {
            SearchHistoryDownloads downloads = new SearchHistoryDownloads();
            downloads.setEntityId("album");
            downloads.setDate(Calendar.getInstance());
            downloads.setId(album.getAlbumId());
            dbInterface.saveHistory(downloads);
        } else {
            BackgroundUtil.executeLongTaskInBackground(() -> historyDao.add(album));
        }
    }

    @Override
    public void removeHistory(AlbumVO album) {
        // A null album is ignored. Removal always goes to the downloads database, whether or not
        // the device is offline.
        if(album != null){
            SearchHistoryDownloads downloads = new SearchHistoryDownloads();
            downloads.setEntityId("album");
            downloads.setDate(Calendar.getInstance());
            downloads.setId(album.getAlbumId());
            dbInterface.removeHistory(downloads);
        }
    }

    @Override
    public void addToHistory(PlaylistVO playlist) {
        if (isOffline()) {
            SearchHistoryDownloads downloads = new SearchHistoryDownloads();
            downloads.setEntityId("playlist");
            downloads.setDate(Calendar.getInstance());
            downloads.setId(String.valueOf(playlist.getId()));
            dbInterface.saveHistory(downloads);
        } else {
            BackgroundUtil.executeLongTaskInBackground(() -> historyDao.add(playlist));
        }
    }

    @Override
    public void removeHistoryPlaylist(int idPlaylist) {
        // Builds the same shape of record that addToHistory(PlaylistVO) saves offline: type
        // "playlist" and the id as a string.
        SearchHistoryDownloads downloads = new SearchHistoryDownloads();
        downloads.setEntityId("playlist");
        downloads.setDate(Calendar.getInstance());
        downloads.setId(String.valueOf(idPlaylist));
        dbInterface.removeHistory(downloads);
    }

    @Override
    public void addToHistory(ArtistVO artist) {
        if (isOffline()) {
            SearchHistoryDownloads downloads = new SearchHistoryDownloads();
            downloads.setEntityId("artist");
            downloads.setDate(Calendar.getInstance());
            // The artist id is converted to an int with 0 as the fallback and then back to a
            // string, so for example "0042" is stored as "42".
            downloads.setId(String.valueOf(Util.toInt(artist.getArtistId(), 0)));
            dbInterface.saveHistory(downloads);
        } else {
            BackgroundUtil.executeLongTaskInBackground(() -> historyDao.add(artist));
        }
    }

    @Override
    public void addToHistory(UserVO user) {
        // Users and radios have no offline branch and always go to the history DAO in the
        // background.
        BackgroundUtil.executeLongTaskInBackground(() -> historyDao.add(user));
    }

    @Override
    public void addToHistory(Radio radio) {
        BackgroundUtil.executeLongTaskInBackground(() -> historyDao.add(radio));
    }

    @Override
    public void addToHistory(Podcast podcast) {
        // Podcasts are recorded only while offline; when online this method does nothing.
        if (isOffline()) {

            try {
                SearchHistoryDownloads downloads = new SearchHistoryDownloads();
                downloads.setEntityId("podcast");
                downloads.setDate(Calendar.getInstance());
                downloads.setId(podcast.getShowId());
                dbInterface.saveHistory(downloads);
            } catch (NumberFormatException e) {
                GeneralLog.e(e);
            }

        }
    }

    @Override
    public void getSearchHistory(GenericCallback<List<Object>> callback) {
        if (isOffline()) {
            // Offline history is read from the downloads database, which is handed the callback
            // directly; the online branch reads the DAO in the background and posts the list to
            // the UI thread.
            dbInterface.getSearchHistory(callback);
        } else {
            BackgroundUtil.executeLongTaskInBackground(() -> {
                final List<Object> historyList = historyDao.getSearchHistory();

                BackgroundUtil.runOnUiThread(() -> {
                    callback.onSuccess(historyList);
                });
            });
        }
    }

    //endregion
    @Override
    public void requestFavoriteArtists(GenericCallback<Set<Integer>> onRequestSuccess) {
        // Because failures are ignored, the callback is called only when the request succeeds.
        new UserInteractionsRepositoryImpl(context, requestTag)
                .getFavoriteArtistIds(
                        onRequestSuccess,
                        throwable -> {
                            // errors are ignored
                        }
                );
    }

    @Override
    public void requestToggleFavorite(ArtistVO artist, boolean isFavorite, GenericCallback<Boolean> successCallback, ErrorCallback errorCallback) {
        // The cached favourite artists are cleared before the update is sent, so later reads go to
        // the server.
        clearFavoriteArtistsCache();

        new UserInteractionsRepositoryImpl(context, requestTag)
                .updateFavoriteArtist(
                        artist.getArtistId(),
                        isFavorite,
                        new UserInteractionsRepository.SetFavoriteCallback() {
                            @Override
                            public void onSuccess() {
                                // The success callback gets the requested state, not a value read
                                // back from the server. The analytics event is sent after the
                                // callback returns.
                                successCallback.onSuccess(isFavorite);

                                FirebaseUtils.Companion.sendEventFavorite(context, "artista", artist.getId(), artist.getName(), SourceMenuEnum.CONTEXTUAL_MENU.getValue(), isFavorite);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                errorCallback.onError(throwable);
                            }
                        }
                );
    }

    //region - Request methods.
    private void requestTracks(AlbumVO info, GenericCallback<List<TrackVO>> callback) {
        // Errors are ignored, so on failure the callback is never called and callers simply stop.
        albumRepository.getAlbumTracks(info, new BaseRepository.OnCallbackRepository<AlbumVO>() {
            @Override
            public void onSuccess(AlbumVO data) {
                callback.onSuccess(data.getTrackList());
            }

            @Override
            public void onError(Throwable throwable) {

            }
        });
    }

    private void requestTracks(PlaylistVO info, GenericCallback<List<TrackVO>> callback) {
        // The offline flag is read when the call is made, so the playlist repository picks its
        // source from the connectivity at that moment.
        new PlaylistsRepository(context, isOffline())
                .getTracksByPlaylistId(info, new PlaylistDataRepository.OnPlaylistCallback() {
                    @Override
                    public void onSuccessPlaylist(PlaylistVO data) {
                        callback.onSuccess(data.getTrackList());
                    }

                    @Override
                    public void onError(Throwable throwable) {

                    }
                });
    }

    @Override
    public void requestRadio(String id, GenericCallback<Radio> successCallback, @Nullable ErrorCallback errorCallback) {
        // Fetches stations for the id. A result with no matching station is reported as "Station
        // not found", but only when an error callback was given.
        DarstationsTask darstationsTask = new DarstationsTask(context, id);
        darstationsTask.setOnRequestSuccess(darstations -> {
            Darstations.ResultBean.Station station = RadioUtils.getStation(id, darstations);
            if (station != null) {
                successCallback.onSuccess(RadioUtils.getRadio(station));
            } else if (errorCallback != null) {
                errorCallback.onError(new Exception("Station not found"));
            }
        });

        // With a null errorCallback, request failures are silently dropped.
        darstationsTask.setOnRequestFailed(exception -> {
            if (errorCallback != null) {
                errorCallback.onError(exception);
            }
        });

        // Sent through the base model, so it is covered by the base cancelPendingRequests.
        sendRequest(darstationsTask);
    }
    //endregion

    @Override
    public void cancelPendingRequests() {
        // Cancels the base model's requests first, then the album repository's own requests.
        super.cancelPendingRequests();
        if (albumRepository != null) {
            albumRepository.cancelPendingRequests();
        }
    }

    @Nullable
    @Override
    public String getPlayingRadioId() {
        PlayerMusicManager playerMusicManager = PlayerMusicManager.getInstance();
        // Returns null when nothing is playing or the current media is not a radio.
        if (playerMusicManager.getCurrentMediaInfo() != null) {
            // media type 1 is a radio
            if (playerMusicManager.getCurrentMediaInfo().getMediaType() == 1) {
                return playerMusicManager.getCurrentMediaInfo().getId();
            }
        }

        return null;
    }

    //region - Clear artists cache.
    private void clearFavoriteArtistsCache() {
        // Clears only the artist part of the favourites cache.
        RemoveCacheFavorite.removeTypeCache(RemoveCacheFavorite.CacheType.ARTIST, context);
    }
    //endregion

    //region migrate search history static text db
    private void migrateSearchHistoryInBackground() {
        BackgroundUtil.executeLongTaskInBackground(()->{

            // Holds the DAO's monitor while the migrator copies entries from the predictive
            // history into the history DAO, so other code that synchronizes on this DAO instance
            // waits for the migration to finish.
            synchronized (historyDao) {
                SearchPredictiveHistory
                        searchPredictiveHistory = new SearchPredictiveHistory(context);
                SearchHistoryMigrator searchHistoryMigrator = new SearchHistoryMigrator(historyDao,
                        searchPredictiveHistory);
                searchHistoryMigrator.migrate();
            }
        });

    }
    //endregion

    @Override
    public void sendScreenName(String screenName){
        // Forwards the screen name with this model's context.
        FirebaseEngagement.sendScreen(context,screenName);
    }

}

package com.alrarix.playermanager.db;

import android.content.Context;

import com.alrarix.models.CurrentPlayerStatus;
import com.alrarix.models.DjSong;
import com.alrarix.models.Episode;
import com.alrarix.models.EpisodeProgress;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.Radio;
import com.alrarix.playermanager.db.dao.CurrentPlayerStatusDao;
import com.alrarix.playermanager.db.dao.CurrentPlayerStatusDaoImpl;
import com.alrarix.playermanager.db.dao.CurrentPlaylistDao;
import com.alrarix.playermanager.db.dao.CurrentPlaylistFileDao;
import com.alrarix.playermanager.db.dao.CurrentPodcastDao;
import com.alrarix.playermanager.db.dao.CurrentPodcastDaoImpl;
import com.alrarix.playermanager.db.dao.LastDjSongDao;
import com.alrarix.playermanager.db.dao.LastDjSongDaoImpl;
import com.alrarix.playermanager.db.dao.LastRadioDao;
import com.alrarix.playermanager.db.dao.LastRadioDaoImpl;
import com.alrarix.utils.BackgroundUtil;

import java.util.HashMap;

/**
 * The player's stored state: the current playlist, podcast, last radio and last DJ song (only one
 * of them is the previous content at a time) and the shuffle and repeat status. Writes and the
 * callback reads run in the background, and their callbacks run on the UI thread; the getters that
 * return a value read on the caller's thread.
 */
public class AsyncDbManager {

    private final CurrentPlayerStatusDao currentPlayerStatusDao;
    private final CurrentPlaylistDao currentPlaylistDao;
    private final CurrentPodcastDao currentPodcastDao;
    private final LastRadioDao lastRadioDao;
    private final LastDjSongDao lastDjSongDao;

    public AsyncDbManager(Context context) {
        currentPlayerStatusDao = new CurrentPlayerStatusDaoImpl(context);
        currentPlaylistDao = new CurrentPlaylistFileDao(context);
        currentPodcastDao = new CurrentPodcastDaoImpl(context);
        lastRadioDao = new LastRadioDaoImpl(context);
        lastDjSongDao = new LastDjSongDaoImpl(context);
    }

    public interface OnPlayerStatusFoundCallback {
        void onPlayerStatusFound(CurrentPlayerStatus currentPlayerStatus);
    }

    public interface OnPlaylistFoundCallback {
        void onPlaylistFound(PlaylistVO playlistVO);
    }

    public interface OnPlaylistNotFoundCallBack {
        void onPlaylistNotFound();
    }

    public interface CheckPreviousContentCallback {
        void onChecked(boolean hasPreviousContent);
    }

    public interface OnPlaylistInsertedCallback {
        void onPlaylistInserted();
    }

    /**
     * Clears every kind of previous content, so that the one stored next is the only one.
     */
    public void deletePlayerMediaInfo() {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            currentPlaylistDao.delete();
            currentPodcastDao.delete();
            lastRadioDao.delete();
            lastDjSongDao.delete();
        });
    }

    public void insertCurrentPlayerStatus(CurrentPlayerStatus currentPlayerStatus) {
        BackgroundUtil.executeLongTaskInBackground(() -> currentPlayerStatusDao.insert(currentPlayerStatus));
    }

    /**
     * The callback gets null when no status is stored.
     */
    public void getCurrentPlayerStatus(OnPlayerStatusFoundCallback callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            CurrentPlayerStatus currentPlayerStatus = currentPlayerStatusDao.get();
            BackgroundUtil.runOnUiThread(() -> callback.onPlayerStatusFound(currentPlayerStatus));
        });
    }

    /**
     * The callback runs once the playlist is stored, so a position saved from it belongs to this
     * playlist.
     */
    public void insertCurrentPlaylist(PlaylistVO playlistVO, OnPlaylistInsertedCallback callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            currentPlaylistDao.insert(playlistVO);
            BackgroundUtil.runOnUiThread(callback::onPlaylistInserted);
        });
    }

    public void updateCurrentPlaylistPosition(int position) {
        BackgroundUtil.executeLongTaskInBackground(() -> currentPlaylistDao.updatePosition(position));
    }

    public void getCurrentPlaylist(OnPlaylistFoundCallback playlistFoundCallback,
                                   OnPlaylistNotFoundCallBack playlistNotFoundCallBack) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            PlaylistVO playlistVO = currentPlaylistDao.getCurrentPlaylist();
            BackgroundUtil.runOnUiThread(() -> {
                if (playlistVO != null) {
                    playlistFoundCallback.onPlaylistFound(playlistVO);
                } else {
                    playlistNotFoundCallBack.onPlaylistNotFound();
                }
            });
        });
    }

    public void insertCurrentPodcast(Podcast podcast) {
        BackgroundUtil.executeLongTaskInBackground(() -> currentPodcastDao.insert(podcast));
    }

    public void updateCurrentPodcastPosition(int position) {
        BackgroundUtil.executeLongTaskInBackground(() -> currentPodcastDao.updatePosition(position));
    }

    public Podcast getLastPodcast() {
        return currentPodcastDao.getCurrentPodcast();
    }

    /**
     * The stored progress of the podcast's episodes, keyed by episode id.
     */
    public HashMap<String, EpisodeProgress> getPodcastProgress(String idPodcast) {
        return currentPodcastDao.getEpisodeProgress(idPodcast);
    }

    /**
     * Stores the episode's position, duration and finished flag, stamped with the current time,
     * and returns what was stored.
     */
    public EpisodeProgress updateEpisodePodcastPosition(Episode episode) {
        EpisodeProgress episodeProgress = new EpisodeProgress(episode.getPodcastId(), episode.getIdEpisode(),
                episode.getLastPosition(), episode.getDuration(), System.currentTimeMillis(), episode.isFinished());
        currentPodcastDao.updateEpisodeProgress(episodeProgress);
        return episodeProgress;
    }

    public void insertLastRadio(Radio radio) {
        BackgroundUtil.executeLongTaskInBackground(() -> lastRadioDao.insert(radio));
    }

    public Radio getLastRadio() {
        return lastRadioDao.get();
    }

    public void insertLastDjSong(DjSong djSong) {
        BackgroundUtil.executeLongTaskInBackground(() -> lastDjSongDao.insert(djSong));
    }

    public DjSong getLastDjSong() {
        return lastDjSongDao.get();
    }

    /**
     * True when a playlist, a podcast, a radio or a DJ song is stored to play again.
     */
    public void hasPreviousContent(CheckPreviousContentCallback callback) {
        BackgroundUtil.executeLongTaskInBackground(() -> {
            boolean hasPreviousContent = currentPlaylistDao.getCurrentPlaylist() != null
                    || currentPodcastDao.getCurrentPodcast() != null
                    || lastRadioDao.get() != null
                    || lastDjSongDao.get() != null;
            BackgroundUtil.runOnUiThread(() -> callback.onChecked(hasPreviousContent));
        });
    }
}

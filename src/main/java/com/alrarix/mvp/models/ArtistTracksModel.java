/*
 * Pages an artist's tracks in blocks of 50 through ArtistTracksTask and keeps them in a static
 * Cache tied to one artist id. A new model for the same artist reuses the cached tracks, while a
 * model for a different artist clears the cache when it is built. The start field holds the offset
 * of the next page, and canRequestMoreTracks blocks overlapping requests and stops paging after an
 * empty page. requestStartingTracks must fill the cache before requestMoreTracks runs, since the
 * latter appends to the cached list. Playing copies the cached list into a PlaylistVO for
 * PlayerMusicManager.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.events.ArtistShuffleOnlyEvent;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.ArtistTracksMVP;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.player.TrackDownloadStateProvider;
import com.alrarix.managers.request.tasks.ArtistTracksTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class ArtistTracksModel extends BaseModel implements ArtistTracksMVP.Model {

    private static final int TRACKS_PAGE_SIZE = 50;

    private final String artistId;

    /**
     * Goes false while a page request is in flight and stays false after a page comes back empty.
     */
    private boolean canRequestMoreTracks = true;
    /**
     * Offset of the next page, which grows by TRACKS_PAGE_SIZE after each page fetched online.
     */
    private int start = 0;

    public ArtistTracksModel(Context context, String artistId) {
        super(context);
        this.artistId = artistId;
        clearCacheIfNecessary();
    }

    private void clearCacheIfNecessary(){
        if (Cache.instance == null) {
            return;
        }
        String currentArtistId = Cache.instance.artistId;
        // A cache whose artist id is still null also counts as different, so it is cleared too;
        // for example, a cache filled for artist "A" is dropped when a model for "B" is built.
        boolean transitioningToDifferentArtist = !artistId.equals(currentArtistId);
        if (transitioningToDifferentArtist) {
            clearCache();
        }
    }

    @Override
    public void clearCache() {
        if (Cache.instance == null) {
            return;
        }
        // Dropping the instance means the next getInstance call creates a fresh, empty Cache.
        Cache.instance.artistId = null;
        Cache.instance.tracks = null;
        Cache.instance = null;
    }

    @Override
    public int getPlayingPhonogramId() {
        if (PlayerMusicManager.getInstance().getCurrentMediaInfo() instanceof TrackVO) {
            TrackVO track = (TrackVO) PlayerMusicManager.getInstance().getCurrentMediaInfo();
            return track.getPhonogramId();
        }
        // Returns -1 when the current media is not a TrackVO, which includes the case where it is
        // null.
        return -1;
    }

    @Override
    public void play(int trackVOIndex, boolean isShuffleMode) {
        if (Util.isNotEmpty(Cache.getInstance().tracks)) {
            // The caller's isShuffleMode lands in the isShuffleFromCurrentPosition parameter, so
            // true plays through playShuffleFromCurrentPosition and false plays the playlist with
            // shuffle status 0.
            play(Cache.getInstance().tracks, trackVOIndex, false, isShuffleMode, artistId);
        }
    }

    @Override
    public void playShuffle(String artistId) {
        // Only plays when the id matches this model's artist and tracks are cached; it starts at
        // index 0 with shuffle status 1.
        if (this.artistId.equals(artistId) && Cache.getInstance().tracks != null) {
            play(Cache.getInstance().tracks, 0, true, false, this.artistId);
        }
    }

    @Override
    public void requestMoreTracks(GenericCallback<List<TrackVO>> onSuccess, ErrorCallback onError) {
        ArtistTracksTask task = new ArtistTracksTask(context, artistId, start, TRACKS_PAGE_SIZE);
        task.setOnRequestSuccess(moreTracks -> {
            // requireNonNull throws if the cache was cleared or never filled before this reply
            // arrives.
            Objects.requireNonNull(Cache.getInstance().tracks).addAll(moreTracks);
            canRequestMoreTracks = !moreTracks.isEmpty();
            // For example, start goes from 50 to 100 after the second page; an empty page still
            // advances start but turns paging off.
            start = start + TRACKS_PAGE_SIZE;
            onSuccess.onSuccess(moreTracks);
        });
        task.setOnRequestFailed(throwable -> {
            // A failure reopens paging and leaves start unchanged, so a retry asks for the same
            // page.
            canRequestMoreTracks = true;
            onError.onError(throwable);
        });
        // Set before sending so that canRequestMoreTracks refuses a second page while this one is
        // pending.
        canRequestMoreTracks = false;
        sendRequest(task);
    }

    @Override
    public void requestStartingTracks(GenericCallback<List<TrackVO>> onSuccess, ErrorCallback onError) {
        List<TrackVO> cachedTracks = Cache.getInstance().tracks;
        if (cachedTracks != null) {
            // Tracks served from the cache move the offset past every page already cached.
            start = cachedTracks.size();
            onSuccess.onSuccess(cachedTracks);
            return;
        }
        requestStartingTracksOnline(onSuccess, onError);
    }

    private void requestStartingTracksOnline(GenericCallback<List<TrackVO>> onSuccess, ErrorCallback onError) {
        ArtistTracksTask task = new ArtistTracksTask(context, artistId, start, TRACKS_PAGE_SIZE);
        task.setOnRequestSuccess(tracks -> {
            // The first page replaces any cached list and tags the cache with this artist, which
            // clearCacheIfNecessary later compares against.
            Cache.getInstance().tracks = tracks;
            Cache.getInstance().artistId = artistId;
            start = start + TRACKS_PAGE_SIZE;
            onSuccess.onSuccess(tracks);
        });
        task.setOnRequestFailed(onError::onError);
        sendRequest(task);
    }

    private static void play(@NonNull List<TrackVO> tracks,
                             int trackVOIndex,
                             boolean isShuffleMode,
                             boolean isShuffleFromCurrentPosition,
                             String artistId) {

        PlaylistVO playlistVO = new PlaylistVO();
        playlistVO.setPosition(trackVOIndex);
        playlistVO.setEntityType("artist");
        playlistVO.setArtistID(artistId);

        // Both lists are copies, so pages added to the cache later do not change a playlist that
        // is already playing.
        playlistVO.setTrackList(new ArrayList<>(tracks));
        playlistVO.setOriginTrackList(new ArrayList<>(tracks));

        if (isShuffleFromCurrentPosition) {
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlistVO);
        } else {
            PlayerMusicManager.getInstance().setShuffleStatus(isShuffleMode ? 1 : 0);
            PlayerMusicManager.getInstance().playPlaylist(playlistVO);
        }

    }

    @Override
    public boolean canRequestMoreTracks() {
        // Also false until the starting tracks have been cached, because requestMoreTracks needs a
        // list to append to.
        return this.canRequestMoreTracks && Cache.getInstance().tracks != null;
    }

    @Override
    public void download(TrackVO trackVO) {
        PlayerMusicManager.getInstance().downloadTrack(trackVO);
    }

    @Override
    public int getDownloadState(TrackVO trackVO) {
        // A new provider is made on every call; the state comes from TrackDownloadStateProvider.
        TrackDownloadStateProvider trackDownloadStateProvider = new TrackDownloadStateProvider();
        return trackDownloadStateProvider.getDownloadState(trackVO);
    }

    @Override
    public void removeDownload(TrackVO trackVO) {
        PlayerMusicManager.getInstance().removeDownloadedTrack(trackVO.getPhonogramId());
    }

    @Override
    public void sendShuffleOnlyEvent() {
        BusProvider.getInstance().post(new ArtistShuffleOnlyEvent(artistId));
    }

    public static class Cache {
        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        @Nullable
        String artistId;

        @Nullable
        List<TrackVO> tracks;

        @Nullable
        static Cache instance;

        private Cache() {
        }
    }

}

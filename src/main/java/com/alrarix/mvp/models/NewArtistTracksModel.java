/*
 * Loads an artist's tracks page by page and starts playback of them. A static Cache keeps the
 * track list and artist id beyond a single model instance. The constructor clears the Cache when
 * it belongs to another artist, and seeds it with the passed list when it is empty.
 * requestStartingTracks serves the cached list or fetches the first page. requestMoreTracks then
 * appends further pages of TRACKS_PAGE_SIZE, keeping the offset in start, and play copies the
 * cached list into a playlist for the player.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.NewArtistTracksMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.managers.request.tasks.ArtistTracksTask;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class NewArtistTracksModel extends BaseModel implements NewArtistTracksMVP.Model {

    /**
     * Process-wide holder shared by every instance of this model; getInstance creates it lazily
     * and clearCache drops it by nulling instance, so the next getInstance starts a fresh, empty
     * holder.
     */
    public static class Cache {
    
        @Nullable
        public static Cache instance;
        
        @Nullable
        public String artistId;
        
        @Nullable
        public List<TrackVO> tracks;
        
        private Cache() {
        
        }
        
        @NonNull
        public static Cache getInstance() {
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }
    
    }
    
    /**
     * Tracks asked for per request, and also the step by which start advances after each
     * successful page.
     */
    private static final int TRACKS_PAGE_SIZE = 50;
    
    private final String artistId;
    private final String artistName;
    
    /**
     * Set to false while a page request is pending and after an empty page, so paging stops; a
     * failed request sets it back to true.
     */
    private boolean canRequestMoreTracks = true;
    /**
     * Offset of the next page. Example: after the first online page start is 50, so the next
     * request asks from track 50 with size 50.
     */
    private int start = 0;
    
    public NewArtistTracksModel(final Context context, final @NonNull String artistId, final @NonNull String artistName, final @Nullable List<TrackVO> tracks) {
        super(context);
        
        this.artistId = artistId;
        this.artistName = artistName;
        
        // Runs before seeding so a list cached for another artist is dropped first; the passed
        // list fills the cache only when nothing is cached, so an existing list for the same
        // artist wins over the argument.
        clearCacheIfNecessary();
        if (Util.isEmpty(Cache.getInstance().tracks)) {
            Cache.getInstance().tracks = tracks;
        }
        
        sendScreenAnalytics();
    }
    
    private void clearCacheIfNecessary() {
        Cache cache = Cache.instance;
        if (cache == null) return;
        
        String cachedId = cache.artistId;
        // A null cached id never equals artistId, so such a holder is cleared as well.
        if (!artistId.equals(cachedId)) {
            clearCache();
        }
    }
    
    private void requestStartingTracksOnline(final GenericCallback<List<TrackVO>> successCallback, final ErrorCallback errorCallback) {
        ArtistTracksTask artistTracksTask = new ArtistTracksTask(context, artistId, start, TRACKS_PAGE_SIZE);
        artistTracksTask.setOnRequestSuccess(tracks -> {
            // The first page replaces any cached list instead of appending, and tags the cache
            // with this artist so later models for the same artist reuse it.
            Cache.getInstance().tracks = tracks;
            Cache.getInstance().artistId = artistId;
            
            // start moves only on success, so after a failure the same offset is asked again.
            start += TRACKS_PAGE_SIZE;
            successCallback.onSuccess(tracks);
        });
        artistTracksTask.setOnRequestFailed(errorCallback::onError);
        sendRequest(artistTracksTask);
    }
    
    private void sendScreenAnalytics() {
        // The screen name is the metadata value followed by "/" + artistName + " - " + artistId.
        AnalyticsManager.getInstance(context).sendScreen(ApaManager.getInstance().getMetadata().getString("ANALYTICS_KEY_ARTIST_TOP_SONGS_SCREEN")
                + "/" + artistName
                + " - " + artistId);
    }
    
    @Override
    public boolean canRequestMoreTracks() {
        // Stays false until a list is cached, so paging cannot begin before the first page arrives
        // or a list is seeded.
        return canRequestMoreTracks && Cache.getInstance().tracks != null;
    }
    
    @Override
    public void clearCache() {
        Cache cache = Cache.instance;
        if (cache == null) return;
        
        cache.artistId = null;
        cache.tracks = null;
        
        // Nulling instance makes the next getInstance build a new holder, which requestMoreTracks
        // detects by identity.
        Cache.instance = null;
    }
    
    @Override
    public int getPlayingPhonogram() {
        final MediaInfo mediaITem = PlayerMusicManager.getInstance().getCurrentMediaInfo();
        if (mediaITem instanceof TrackVO) {
            final TrackVO track = (TrackVO)mediaITem;
            return track.getPhonogramId();
        }
        // -1 when nothing is playing or the current item is not a TrackVO.
        return -1;
    }
    
    @Override
    public boolean getShuffleDialogShowed() {
        return DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.currentActivity(), "shuffleDialogShowed");
    }
    
    @Override
    public void play(int position, boolean shuffleFromCurrentPosition) {
        // Nothing is played when no list is cached.
        if(Util.isNotEmpty(Cache.getInstance().tracks)) {
            play(Cache.getInstance().tracks, position, isPreview(), shuffleFromCurrentPosition, artistId);
        }
    }
    
    @Override
    public void requestMoreTracks(final GenericCallback<List<TrackVO>> successCallback, final ErrorCallback errorCallback) {
        ArtistTracksTask artistTracksTask = new ArtistTracksTask(context, artistId, start, TRACKS_PAGE_SIZE);
        // Captured before sending so the callback can tell whether the cache was cleared or
        // replaced meanwhile.
        final Cache cache = Cache.getInstance();
        artistTracksTask.setOnRequestSuccess(tracks -> {
            // The page is not stored if the cache was replaced since this request was sent.
            if (Cache.instance == cache) {
                Objects.requireNonNull(cache.tracks).addAll(tracks);
            }
            // An empty page marks the end of the list; start still advances.
            canRequestMoreTracks = !tracks.isEmpty();
            
            start += TRACKS_PAGE_SIZE;
            successCallback.onSuccess(tracks);
        });
        artistTracksTask.setOnRequestFailed(e -> {
            // Reopens paging so the same page, whose offset was not moved, can be asked again.
            canRequestMoreTracks = true;
            errorCallback.onError(e);
        });
        
        // Set before sending so calls made while this request is pending are refused through
        // canRequestMoreTracks.
        canRequestMoreTracks = false;
        sendRequest(artistTracksTask);
    }
    
    @Override
    public void requestStartingTracks(final GenericCallback<List<TrackVO>> successCallback, final ErrorCallback errorCallback) {
        List<TrackVO> tracks = Cache.getInstance().tracks;
        if (Util.isNotEmpty(tracks)) {
            // A cached list is served as the first page, and start moves past every cached track.
            start = tracks.size();
            successCallback.onSuccess(tracks);
        } else {
            // With no cached list the first page is fetched from start, which is 0 for a new
            // model.
            requestStartingTracksOnline(successCallback, errorCallback);
        }
    }
    
    private static void play(@NonNull List<TrackVO> tracks, int position, boolean isPreview, boolean shuffleFromCurrentPosition, String artistId) {
        PlaylistVO playlist = new PlaylistVO();
        playlist.setPosition(position);
        playlist.setEntityType("artist");
        playlist.setArtistID(artistId);
        // Both lists are fresh copies, so the playlist's track and origin lists are independent of
        // the cache and of each other.
        playlist.setTrackList(new ArrayList<>(tracks));
        playlist.setOriginTrackList(new ArrayList<>(tracks));
        
        if(shuffleFromCurrentPosition) {
            PlayerMusicManager.getInstance().playShuffleFromCurrentPosition(playlist);
        } else {
            // In preview the shuffle status is set to 1 before playing, otherwise to 0.
            PlayerMusicManager.getInstance().setShuffleStatus(isPreview ? 1 : 0);
            PlayerMusicManager.getInstance().playPlaylist(playlist);
        }
    }
    
}

/*
 * Plays media on a Google Cast receiver through an ExoPlayer CastPlayer. Each MediaInfo becomes a
 * Cast MediaInfo, and a CastInfoProvider supplies its metadata, URLs and custom data.
 * getExoPlayerInstance builds the queue item, stops and clears the cast player, and passes a
 * MediaItem to loadItemWithDelay. That method sets the item on the cast player on the UI thread
 * after 300 ms, unless a newer request has replaced it. The custom data carries an identifier made
 * of id and title. onPlayerStateChanged uses it to tell whether the receiver's idle state belongs
 * to the current item, and reports a finished or failed stream as ended.
 */
package com.alrarix.playermanager.player;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.utils.BackgroundUtil;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.drm.UnsupportedDrmException;
import com.google.android.exoplayer2.ext.cast.CastPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaQueueItem;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.common.images.WebImage;

import java.net.MalformedURLException;
import java.util.Calendar;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomCastPlayer extends BasePlayer {

    /**
     * Key under which the custom data carries the id and title joined by an underscore; the same
     * string is rebuilt from getCurrentInfo() to match the receiver's media against the current
     * item.
     */
    private static final String CUSTOM_IDENTIFIER = "custom_identifier";
    private static final String KEY_MEDIA_ITEM = "mediaItem";

    /**
     * Static, so it holds the latest item requested through any instance; a scheduled load
     * proceeds only while its own item is still this exact reference, so the last request wins.
     */
    private static MediaItem pendingMediaItem;

    /**
     * Single daemon timer shared by every instance for the delayed loads.
     */
    private static final Timer LOAD_TIMER = new Timer(true);

    /**
     * Updated from every onProgress callback with the elapsed time and read back through
     * getLastKnownPosition.
     */
    private long lastKnownPosition;
    /**
     * Set once onReady has applied the clock-based seek, so later ready states don't seek again.
     */
    private boolean isDjPositionSet;
    /**
     * Passed to CastPlayer.setMediaItem when a delayed load fires and read at that moment, so a
     * setStartingPosition call made during the delay still applies.
     */
    private long startingPosition;

    @Nullable
    private TimerTask loadTimerTask;

    private final CastPlayer castPlayer;
    private final CastInfoProvider castInfoProvider;

    public CustomCastPlayer(Context context, ConfigPlayer configPlayer, PlaybackStateListener playbackStateListener, CastPlayer castplayer, CastInfoProvider castInfoProvider) {
        super(context, configPlayer, playbackStateListener);
        this.castPlayer = castplayer;
        this.castInfoProvider = castInfoProvider;
    }

    /**
     * Walks from the shared CastContext down to the custom data of the receiver's current media;
     * any missing link throws, so callers wrap the call in a catch-all.
     */
    private JSONObject getCastCurrentCustomData() throws Exception {
        return CastContext.getSharedInstance(mContext)
                .getSessionManager()
                .getCurrentCastSession()
                .getRemoteMediaClient()
                .getMediaInfo()
                .getCustomData();
    }

    /**
     * True only when there is a current item and the receiver's stored identifier equals its id
     * and title joined by an underscore, e.g. id 7 and title Song give 7_Song; if the custom data
     * can't be read, the identifier stays null and the result is false.
     */
    private boolean isCastPlayerPlayingCurrentMediaInfo() {
        String castPlayerCustomIdentifier = null;
        try {
            castPlayerCustomIdentifier = getCastCurrentCustomData().getString(CUSTOM_IDENTIFIER);
        } catch (Exception ignore) {
        }
        return getCurrentInfo() != null && (getCurrentInfo().getId() + "_" + getCurrentInfo().getTitle()).equals(castPlayerCustomIdentifier);
    }

    /**
     * Cancels the previous pending MediaItem load (if there is) and loads the given MediaItem
     * after the given delay, as long as no newer MediaItem was requested meanwhile.
     *
     * @param mediaItem    the MediaItem to load
     * @param delayForLoad the delay in milliseconds before loading
     */
    private void loadItemWithDelay(MediaItem mediaItem, long delayForLoad) {
        pendingMediaItem = mediaItem;

        // We must cancel the previous mediaItem load effort if there is.
        if (loadTimerTask != null)
            loadTimerTask.cancel();

        // The task only hops to the UI thread, so the Timer thread itself never touches the cast
        // player.
        loadTimerTask = new TimerTask() {
            @Override
            public void run() {
                BackgroundUtil.runOnUiThread(() -> {
                    // Reference comparison: if another load was requested during the delay, this
                    // task does nothing, even when cancel came too late to stop it from running.
                    if (pendingMediaItem == mediaItem) {
                        castPlayer.setMediaItem(mediaItem, startingPosition);
                    }
                });
            }
        };
        // The timer is a daemon shared by all instances, so pending loads don't keep the process
        // alive.
        LOAD_TIMER.schedule(loadTimerTask, delayForLoad);
    }

    @Override
    public Player getExoPlayerInstance(MediaInfo mediaInfo, int playWhenReady) {
        com.google.android.gms.cast.MediaInfo mediaInfoCast;

        MediaMetadata musicMetadata = new MediaMetadata(castInfoProvider.getMetadataType(mediaInfo));
        musicMetadata.putString(MediaMetadata.KEY_TITLE, mediaInfo.getTitle());
        musicMetadata.putString(MediaMetadata.KEY_SUBTITLE, mediaInfo.getSubtitle());
        musicMetadata.putString(MediaMetadata.KEY_ALBUM_ARTIST, mediaInfo.getSubtitle());
        musicMetadata.putString(MediaMetadata.KEY_ALBUM_TITLE, mediaInfo.getAlbum());
        // A cover URL that fails to parse or build is logged and skipped, so casting goes on
        // without an image.
        try {
            musicMetadata.addImage(new WebImage(Uri.parse(castInfoProvider.getCoverUrl(mediaInfo))));
        } catch (Exception ignored) {
            GeneralLog.e(TAG, ignored);
        }

        String urlStreaming = castInfoProvider.getStreamingUrl(mediaInfo);

        JSONObject jsonObject = castInfoProvider.getCustomData(mediaInfo);
        try {
            // Adds the identifier that isCastPlayerPlayingCurrentMediaInfo later compares against;
            // a JSONException here is only logged, which leaves the custom data without it.
            jsonObject.put(CUSTOM_IDENTIFIER, mediaInfo.getId() + "_" + mediaInfo.getTitle());
            jsonObject.put(KEY_MEDIA_ITEM, castInfoProvider.getMediaItem(mediaInfo, urlStreaming));
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        // The choice rests on the MediaInfo's own URL, not the provider's streaming URL; only HLS
        // playlists get the aac segment format, and otherwise both builders set the same fields.
        if (mediaInfo.getUrlStreaming().endsWith(".m3u8")) { // HLS + CustomData + HlsSegmentFormat
            mediaInfoCast = new com.google.android.gms.cast.MediaInfo.Builder(castInfoProvider.getContentId(mediaInfo))
                    .setStreamType(castInfoProvider.getStreamType(mediaInfo))
                    .setContentType(castInfoProvider.getMimeType(mediaInfo))
                    .setCustomData(jsonObject)
                    .setHlsSegmentFormat("aac")
                    .setMetadata(musicMetadata)
                    .setStreamDuration(0)
                    .setContentUrl(urlStreaming)
                    .build();
        } else { // CustomData only.
            mediaInfoCast = new com.google.android.gms.cast.MediaInfo.Builder(castInfoProvider.getContentId(mediaInfo))
                    .setStreamType(castInfoProvider.getStreamType(mediaInfo))
                    .setContentType(castInfoProvider.getMimeType(mediaInfo))
                    .setCustomData(jsonObject)
                    .setMetadata(musicMetadata)
                    .setStreamDuration(0)
                    .setContentUrl(urlStreaming)
                    .build();
        }

        GeneralLog.d(TAG, "CustomData: " + jsonObject);
        GeneralLog.d(TAG, "Streaming URL :" + urlStreaming);

        MediaQueueItem mediaQueueItem = new MediaQueueItem.Builder(mediaInfoCast).build();

        // Stops and empties the cast player before the new item is queued, so the old media does
        // not keep playing while the delayed load is pending.
        castPlayer.stop();
        castPlayer.clearMediaItems();
        // Clears the identifier of the media currently known by the Cast receiver.
        try {
            getCastCurrentCustomData().remove(CUSTOM_IDENTIFIER);
        } catch (Exception ignored) {

        }
        // A null URL becomes an empty string so the MediaItem can still be built; the
        // MediaQueueItem built above is attached as its tag.
        if (urlStreaming == null) {
            urlStreaming = "";
        }

        MediaItem mediaItem = new MediaItem.Builder()
                .setUri(urlStreaming)
                .setTag(mediaQueueItem)
                .build();

        // Every call reschedules, e.g. two calls 100 ms apart load only the second item, about 300
        // ms after it.
        long delayForLoad = 300;

        // A playWhenReady argument of 0 makes the cast player start when ready; any other value
        // leaves it paused.
        castPlayer.setPlayWhenReady(playWhenReady == 0);
        loadItemWithDelay(mediaItem, delayForLoad);

        return castPlayer;
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Only an idle state for the media this instance sent is examined; idle states for other
        // media pass through unchanged.
        if (playbackState == CastPlayer.STATE_IDLE && isCastPlayerPlayingCurrentMediaInfo()) {
            SessionManager sessionManager = CastContext.getSharedInstance(mContext).getSessionManager();
            // Without a session or remote client the idle reason can't be read, so the state is
            // forwarded as it is.
            if (sessionManager == null || sessionManager.getCurrentCastSession() == null ||
                    sessionManager.getCurrentCastSession().getRemoteMediaClient() == null) {
                super.onPlayerStateChanged(playWhenReady, playbackState);
                return;
            }

            // Verify when the casting stream ends or when the Cast receiver throws an error.
            if ((sessionManager.getCurrentCastSession().getRemoteMediaClient().getIdleReason() == MediaStatus.IDLE_REASON_FINISHED)
                    || (sessionManager.getCurrentCastSession().getRemoteMediaClient().getIdleReason() == MediaStatus.IDLE_REASON_ERROR)) {
                // A receiver that finished or failed the stream is reported as STATE_ENDED so the
                // base class treats it like a normal end; other idle reasons stay idle.
                playbackState = CastPlayer.STATE_ENDED;
            }
        }
        super.onPlayerStateChanged(playWhenReady, playbackState);
    }

    @Override
    public void onProgress(long totalTime, long elapsedTime, long totalPlayTime) {
        super.onProgress(totalTime, elapsedTime, totalPlayTime);
        lastKnownPosition = elapsedTime;
    }

    @Override
    public void onReady() {
        super.onReady();
        // For media type 2, the first ready state seeks to the share of the hour elapsed on the
        // device clock, e.g. minute 45 gives 0.75 of getDuration(); the flag limits this to once
        // per instance.
        if (!isDjPositionSet && getCurrentInfo() != null && getCurrentInfo().getMediaType() == 2) {
            Calendar calendar = Calendar.getInstance();
            int minutes = calendar.get(Calendar.MINUTE);
            double percent = minutes / 60.0;
            seekTo(Math.round(percent * getDuration()));
            isDjPositionSet = true;
        }
    }

    @Override
    public void release() {
        stop();
        // Cancels any delayed load so it can't set media on the cast player after release; the
        // listener is removed last.
        if (loadTimerTask != null)
            loadTimerTask.cancel();
        onRelease();
        castPlayer.removeListener(getListener());
    }

    public long getLastKnownPosition() {
        return lastKnownPosition;
    }

    @Override
    public MediaSource getMediaSource(@NonNull MediaInfo mediaInfo) throws MalformedURLException {
        // Returns null here; this player hands its media to the Cast receiver through the queue
        // item built in getExoPlayerInstance.
        return null;
    }

    @Override
    public DefaultRenderersFactory getRender(@NonNull String urlStreaming) throws UnsupportedDrmException {
        return null;
    }

    public long getStartingPosition() {
        return startingPosition;
    }

    @Override
    public boolean hasMedia() {
        // True once the cast player holds a current item, which after getExoPlayerInstance means
        // the delayed load has fired.
        return castPlayer.getCurrentMediaItem() != null;
    }

    public boolean isPlayWhenReady() {
        return castPlayer.getPlayWhenReady();
    }

    public void setStartingPosition(long startingPosition) {
        this.startingPosition = startingPosition;
    }

    /**
     * Supplies the Cast-specific values that getExoPlayerInstance needs: stream and metadata
     * types, URLs, MIME type, content id, and the custom data object that receives the identifier
     * and media item.
     */
    public interface CastInfoProvider {
        String getAppId(@NonNull Context context);

        int getStreamType(MediaInfo mediaInfo);
        String getStreamingUrl(MediaInfo mediaInfo);
        String getMimeType(MediaInfo mediaInfo);
        int getMetadataType(MediaInfo mediaInfo);
        String getCoverUrl(MediaInfo mediaInfo);
        String getContentId(MediaInfo mediaInfo);
        JSONObject getCustomData(MediaInfo currentInfo);
        JSONObject getMediaItem(MediaInfo mediaInfo, String urlStreaming);
    }
}

/*
 * Plays audio on a Cast receiver through the Cast framework's RemoteMediaClient and reports
 * progress to a Playback.Callback. play builds a MediaInfo from a string map of track fields,
 * stores the media id in custom data and loads it on the receiver. pause, seekTo and resume act on
 * the receiver's media session when one exists; otherwise they reload the last track. A listener
 * registered in start turns receiver status and metadata updates into PlaybackState values in
 * mState, and adopts the receiver's item id when it differs. mCurrentPosition caches the last
 * position so it can be reported while no session is connected.
 */
package com.draralor.imk.chromecast.playback;

import android.content.Context;
import android.media.session.PlaybackState;
import android.net.Uri;
import android.text.TextUtils;

import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.media.RemoteMediaClient;
import com.google.android.gms.common.images.WebImage;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.draralor.imk.model.CurrentMusic;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * An implementation of Playback that talks to Cast.
 */
public class CastPlayback implements Playback {

    private static final String TAG = "CastPlayback";

    /**
     * Every load is declared as MPEG audio, whatever the URL in the music map points to.
     */
    private static final String MIME_TYPE_AUDIO_MPEG = "audio/mpeg";

    /**
     * Keys read from the music map in toCastMediaMetadata; any key that is absent becomes an empty
     * string in the metadata.
     */
    public static final String KEY_MUSIC_NAME = "music_name";
    public static final String KEY_ALBUM_NAME = "albumName";
    public static final String KEY_ARTIST_NAME = "artistName";
    public static final String KEY_ALBUM_PHOTO = "album_photo";
    public static final String KEY_MUSIC_URL = "musicUrl";

    /**
     * Key under which the media id goes into the Cast custom data; setMetadataFromRemote reads it
     * back to see whether the receiver switched items.
     */
    private static final String ITEM_ID = "itemId";
    /**
     * Player and track map from the most recent load, kept so pause and seekTo can reload the same
     * track when the receiver has no media session.
     */
    private IMPlayer player;
    private volatile HashMap<String, String> music;

    /**
     * A PlaybackState constant, set by play, stop and remote status updates; setState overwrites
     * it without notifying the callback.
     */
    private int mState;
    private final Context mContext;

    private Callback mCallback;

    /**
     * Client of the cast session that was current when initCast ran; start and loadMedia check it
     * for null, and loadMedia re-fetches it then.
     */
    private RemoteMediaClient mRemoteMediaClient;
    private RemoteMediaClient.Listener mRemoteMediaClientListener;

    /**
     * Set on each load and replaced when the receiver reports a different item id in its custom
     * data.
     */
    private volatile String mCurrentMediaId;
    /**
     * Last known stream position, returned while cast is not connected.
     */
    private volatile int mCurrentPosition;

    /**
     * The cast session is looked up once here, so the client belongs to whatever session is active
     * at construction time.
     */
    public CastPlayback(Context context) {
        mContext = context;
        initCast(context);
    }

    /**
     * Each call creates a fresh listener object; loadMedia registers it right after
     * re-initializing.
     */
    private void initCast(Context context) {
        mRemoteMediaClient =
                CastContext.getSharedInstance(context)
                        .getSessionManager()
                        .getCurrentCastSession()
                        .getRemoteMediaClient();

        mRemoteMediaClientListener = new CastMediaClientListener();
    }

    @Override
    public void start() {
        // Without this registration no status or metadata updates reach updatePlaybackState or
        // setMetadataFromRemote.
        if (mRemoteMediaClient != null) {
            mRemoteMediaClient.addListener(mRemoteMediaClientListener);
        }
    }

    @Override
    public void stop(boolean notifyListeners) {
        // No stop command is sent to the receiver; only the listener and the local state change.
        mRemoteMediaClient.removeListener(mRemoteMediaClientListener);
        mState = PlaybackState.STATE_STOPPED;
        if (notifyListeners && mCallback != null) {
            mCallback.onPlaybackStatusChanged(mState);
        }
    }

    @Override
    public void setState(int state) {
        mState = state;
    }

    @Override
    public int getCurrentStreamPosition() {
        // While disconnected the cached value is returned; when connected the receiver's
        // approximate position, a long in milliseconds, is narrowed to int, e.g. 125000 for 2:05.
        if (!isConnected()) {
            return mCurrentPosition;
        }
        return (int) mRemoteMediaClient.getApproximateStreamPosition();
    }

    @Override
    public void setCurrentStreamPosition(int pos) {
        mCurrentPosition = pos;
    }

    @Override
    public void updateLastKnownStreamPosition() {
        // When connected this copies the receiver's estimate into the cache so it survives a
        // disconnect; when disconnected it rewrites the cache with itself.
        mCurrentPosition = getCurrentStreamPosition();
    }

    @Override
    public void play(CurrentMusic currentMusic) {
        // A null CurrentMusic is ignored without any callback.
        if (currentMusic != null) {
            play(currentMusic.getMusicId(), currentMusic.getPlayer(),
                    currentMusic.getMusic());
        }
    }

    @Override
    public void play(String mediaId, IMPlayer player, HashMap<String, String> music) {
        try {
            // Starts from the local player's position with autoPlay on; a JSONException can only
            // come from building the custom data.
            loadMedia(mediaId, player, music, true);
            // Buffering is reported right after the load is issued, before the receiver confirms;
            // later status updates move it to playing or paused.
            mState = PlaybackState.STATE_BUFFERING;
            if (mCallback != null) {
                mCallback.onPlaybackStatusChanged(mState);
            }
        } catch (JSONException e) {
            GeneralLog.e(TAG, "Exception loading media ", new Object[0]);
            if (mCallback != null) {
                mCallback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void pause() {
        try {
            // With a session the receiver pauses and the position is cached; without one the last
            // track is reloaded with autoPlay off, so it sits loaded but paused.
            if (mRemoteMediaClient.hasMediaSession()) {
                mRemoteMediaClient.pause();
                mCurrentPosition = (int) mRemoteMediaClient.getApproximateStreamPosition();
            } else {
                loadMedia(mCurrentMediaId, player, music, false);
            }
        } catch (JSONException e) {
            GeneralLog.e(TAG, "Exception pausing cast playback", new Object[0]);
            if (mCallback != null) {
                mCallback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void seekTo(int position) {
        // Seeking needs a media id to know what to reload; without one it reports an error and
        // changes nothing.
        if (mCurrentMediaId == null) {
            if (mCallback != null) {
                mCallback.onError("seekTo cannot be calling in the absence of mediaId.");
            }
            return;
        }
        try {
            // With no session the track is reloaded paused at the target, e.g. seekTo(30000) loads
            // the last track stopped at 30000 ms.
            if (mRemoteMediaClient.hasMediaSession()) {
                mRemoteMediaClient.seek(position);
                mCurrentPosition = position;
            } else {
                mCurrentPosition = position;
                loadMedia(mCurrentMediaId, player, music, false, position);
            }
        } catch (JSONException e) {
            GeneralLog.e(TAG, "Exception pausing cast playback", new Object[0]);
            if (mCallback != null) {
                mCallback.onError(e.getMessage());
            }
        }
    }

    @Override
    public void setCurrentMediaId(String mediaId) {
        this.mCurrentMediaId = mediaId;
    }

    @Override
    public String getCurrentMediaId() {
        return mCurrentMediaId;
    }

    @Override
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override
    public void resume(CurrentMusic currentMusic) {
        try {
            // Without a session this falls back to play, which loads with autoPlay from the
            // player's position; any Exception, not only JSONException, goes to onError.
            if (mRemoteMediaClient.hasMediaSession()) {
                mRemoteMediaClient.play();
                mCurrentPosition = (int) mRemoteMediaClient.getApproximateStreamPosition();
            } else {
                if (currentMusic != null) {
                    play(currentMusic.getMusicId(),
                            currentMusic.getPlayer(), currentMusic.getMusic());
                }
            }
        } catch (Exception e) {
            GeneralLog.e(TAG, "Exception pausing cast playback", new Object[0]);
            if (mCallback != null) {
                mCallback.onError(e.getMessage());
            }
        }
    }

    @Override
    public boolean isConnected() {
        // Asks the shared CastContext each time rather than using mRemoteMediaClient, so it
        // reflects the session as it is now.
        CastSession castSession =
                CastContext.getSharedInstance(mContext).getSessionManager().getCurrentCastSession();
        return castSession != null && castSession.isConnected();
    }

    @Override
    public boolean isPlaying() {
        // isConnected short-circuits before the client is touched.
        return isConnected() && mRemoteMediaClient.isPlaying();
    }

    @Override
    public int getState() {
        return mState;
    }

    private void loadMedia(String mediaId, IMPlayer player, HashMap<String, String> music,
                           boolean autoPlay) throws JSONException {
        // The start position comes from the local IMPlayer, so if the local player is at 42000 ms
        // the receiver starts at 42000 ms.
        loadMedia(mediaId, player, music, autoPlay, player.getCurrentPosition());
    }

    private void loadMedia(String mediaId, IMPlayer player, HashMap<String, String> music,
                           boolean autoPlay, int startPosition) throws JSONException {
        // These assignments happen before the load, so pause and seekTo can reuse them even if the
        // load fails.
        this.player = player;
        this.music = music;
        mCurrentPosition = startPosition;
        if (!TextUtils.equals(mediaId, mCurrentMediaId)) {
            this.mCurrentMediaId = mediaId;
        }
        // The same custom data is attached to the MediaInfo and passed to load;
        // setMetadataFromRemote later reads ITEM_ID back from it.
        JSONObject customData = new JSONObject();
        customData.put(ITEM_ID, mediaId);
        MediaInfo media = toCastMediaMetadata(customData, music);
        // If no client existed at construction, it is fetched again and the new listener is
        // registered before loading.
        if(mRemoteMediaClient == null){
            initCast(mContext);
            mRemoteMediaClient.addListener(mRemoteMediaClientListener);
        }
        mRemoteMediaClient.setStreamVolume(3);
        // mCurrentPosition equals startPosition here, so the receiver begins at the requested
        // position.
        mRemoteMediaClient.load(media, autoPlay, mCurrentPosition, customData);
    }

    /**
     * Helper method to convert a music map to a
     * {@link com.google.android.gms.cast.MediaInfo} used for sending media to the receiver app.
     *
     * @param customData custom data holding the item id
     * @param music map with the track's name, artist, album, photo and url
     * @return mediaInfo a {@link com.google.android.gms.cast.MediaInfo}
     */
    private static MediaInfo toCastMediaMetadata(JSONObject customData,
                                                 HashMap<String, String> music) {
        // The track name becomes the title, the artist the subtitle and the album name the album
        // title; missing keys give empty strings.
        MediaMetadata mediaMetadata =
                new MediaMetadata(MediaMetadata.MEDIA_TYPE_MUSIC_TRACK);
        mediaMetadata.putString(MediaMetadata.KEY_TITLE,
                music.containsKey(KEY_MUSIC_NAME) ? music.get(KEY_MUSIC_NAME) : "");
        mediaMetadata.putString(MediaMetadata.KEY_SUBTITLE,
                music.containsKey(KEY_ARTIST_NAME) ? music.get(KEY_ARTIST_NAME) : "");
        mediaMetadata.putString(MediaMetadata.KEY_ALBUM_TITLE,
                music.containsKey(KEY_ALBUM_NAME) ? music.get(KEY_ALBUM_NAME) : "");
        // The photo field is resolved by ImageManager.getImageUrl, and the result becomes the
        // encoded path of the image URI.
        String imageUrl = ImageManager.getImageUrl(music.containsKey(KEY_ALBUM_PHOTO) ?
                music.get(KEY_ALBUM_PHOTO) : "");
        WebImage image = new WebImage(new  Uri.Builder().encodedPath(imageUrl).build());
        mediaMetadata.addImage(image);
        mediaMetadata.addImage(image);
        String musicUrl = music.containsKey(KEY_MUSIC_URL) ? music.get(KEY_MUSIC_URL) : "";

        // The music URL is the content id; a buffered stream type is used, so the receiver can
        // seek within the track.
        return new MediaInfo.Builder(musicUrl)
                .setContentType(MIME_TYPE_AUDIO_MPEG)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setMetadata(mediaMetadata)
                .setCustomData(customData)
                .build();
    }

    /**
     * Runs on metadata updates and on playing or paused status; missing media info or a missing
     * item id leaves local state unchanged.
     */
    private void setMetadataFromRemote() {
        // Sync: We get the customData from the remote media information and update the local
        // metadata if it's different from the one that is currently loaded.
        try {
            MediaInfo mediaInfo = mRemoteMediaClient.getMediaInfo();
            if (mediaInfo == null) {
                return;
            }
            JSONObject customData = mediaInfo.getCustomData();
            if (customData == null || !customData.has(ITEM_ID)) {
                return;
            }
            String remoteMediaId = customData.getString(ITEM_ID);

            if (!TextUtils.equals(mCurrentMediaId, remoteMediaId)) {
                mCurrentMediaId = remoteMediaId;
                if (mCallback != null) {
                    mCallback.setCurrentMediaId(remoteMediaId);
                }
                // The position is captured after the id switch, so the cache belongs to the newly
                // adopted item.
                updateLastKnownStreamPosition();
            }
        } catch (JSONException e) {
            GeneralLog.e(TAG, "Exception processing update metadata", new Object[0]);
        }
    }

    /**
     * Idle leaves mState unchanged; only the finished and error idle reasons reach the callback,
     * and other idle reasons are ignored.
     */
    private void updatePlaybackState() {
        int status = mRemoteMediaClient.getPlayerState();
        int idleReason = mRemoteMediaClient.getIdleReason();

        GeneralLog.d(TAG, "onRemoteMediaPlayerStatusUpdated " + status, new Object[0]);

        // Convert the remote playback states to media playback states.
        switch (status) {
            case MediaStatus.PLAYER_STATE_IDLE:
                if (idleReason == MediaStatus.IDLE_REASON_FINISHED) {
                    if (mCallback != null) {
                        mCallback.onCompletion();
                    }
                } else if (idleReason == MediaStatus.IDLE_REASON_ERROR) {
                    if (mCallback != null) {
                        mCallback.onError("Media could not be loaded");
                    }
                }
                break;
            case MediaStatus.PLAYER_STATE_BUFFERING:
                mState = PlaybackState.STATE_BUFFERING;
                if (mCallback != null) {
                    mCallback.onPlaybackStatusChanged(mState);
                }
                break;
            case MediaStatus.PLAYER_STATE_PLAYING:
                mState = PlaybackState.STATE_PLAYING;
                // The item id is synced before notifying, so the callback sees the receiver's
                // current media id along with the new state.
                setMetadataFromRemote();
                if (mCallback != null) {
                    mCallback.onPlaybackStatusChanged(mState);
                }
                break;
            case MediaStatus.PLAYER_STATE_PAUSED:
                mState = PlaybackState.STATE_PAUSED;
                setMetadataFromRemote();
                if (mCallback != null) {
                    mCallback.onPlaybackStatusChanged(mState);
                }
                break;
            default: // case unknown
                GeneralLog.d(TAG, "State default : " + status, new Object[0]);
                break;
        }
    }

    /**
     * Only metadata and status updates change state; the other events are just logged or ignored.
     */
    private class CastMediaClientListener implements RemoteMediaClient.Listener {

        @Override
        public void onMetadataUpdated() {
            GeneralLog.d(TAG, "RemoteMediaClient.onMetadataUpdated", new Object[0]);
            setMetadataFromRemote();
        }

        @Override
        public void onStatusUpdated() {
            GeneralLog.d(TAG, "RemoteMediaClient.onStatusUpdated", new Object[0]);
            updatePlaybackState();
        }

        @Override
        public void onSendingRemoteMediaRequest() {
            GeneralLog.d(TAG, "RemoteMediaClient.onSendingRemoteMediaRequest", new Object[0]);
        }

        @Override
        public void onAdBreakStatusUpdated() {
        }

        @Override
        public void onQueueStatusUpdated() {
            GeneralLog.d(TAG, "RemoteMediaClient.onQueueStatusUpdated", new Object[0]);
        }

        @Override
        public void onPreloadStatusUpdated() {
            GeneralLog.d(TAG, "RemoteMediaClient.onPreloadStatusUpdated", new Object[0]);
        }
    }
}

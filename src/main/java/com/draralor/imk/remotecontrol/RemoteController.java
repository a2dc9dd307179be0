/*
 * Singleton that publishes playback state and track metadata to the system's remote controls
 * through the legacy RemoteControlClient API. register creates the client and hooks
 * MediaButtonReceiver to AudioManager. The transport and metadata-push methods do nothing until
 * register has run and again after release. updateMetadata copies fields from PlayerInfo and loads
 * artwork asynchronously; the image callback then pushes everything through updateRemoteMetadata.
 * updateRadioMetadata fetches station details over the network and writes them back into
 * PlayerInfo via PlayerInfoHelper rather than pushing them to the client.
 */
package com.draralor.imk.remotecontrol;

import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataEditor;
import android.media.MediaMetadataRetriever;
import android.media.RemoteControlClient;

import com.alrarix.imagemanager.interfaces.ImageListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.RadioDetail;
import com.draralor.imk.services.RequestMobzillaURLs;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class RemoteController {

    /**
     * Created on the first getInstance call.
     */
    private static RemoteController _instance;

    private RemoteControlClient remoteControlClient;
    private AudioManager audioManager;
    private ComponentName mediaButtonReceiver;

    /**
     * The latest metadata is kept in fields, so the asynchronous image callback can push the
     * complete set together with the artwork.
     */
    private String title;
    private String artist;
    private String album;
    private Bitmap artWork;
    private long duration;
    private boolean isDJ;
    private boolean isRadio;

    private RemoteController() {
    }

    public static RemoteController getInstance() {
        if (_instance == null) _instance = new RemoteController();
        return _instance;
    }

    /**
     * Does nothing while already registered or when audioManager is null. Otherwise it registers
     * the receiver component, builds a broadcast PendingIntent aimed at MediaButtonReceiver, and
     * wraps it in the client.
     */
    public void register(final Context context, AudioManager audioManager) {
        if (remoteControlClient != null) return;
        if (audioManager == null) return;

        this.audioManager = audioManager;
        mediaButtonReceiver = new ComponentName(context.getPackageName(), MediaButtonReceiver.class.getName());
        audioManager.registerMediaButtonEventReceiver(mediaButtonReceiver);

        Intent mediaIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        mediaIntent.setComponent(mediaButtonReceiver);
        PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(context, 0, mediaIntent, 0);
        remoteControlClient = new RemoteControlClient(mediaPendingIntent);
        // Must run after the client is assigned, because restoreButtons returns early when the
        // client is null; it enables previous, next and play/pause before the client is
        // registered.
        restoreButtons();
        RemoteControlHelper.registerRemoteControlClient(audioManager, remoteControlClient);
    }

    /**
     * Leaves only play/pause enabled; restoreButtons adds previous and next back.
     */
    public void removeNextPreviousButtons() {
        if (remoteControlClient == null) return;
        remoteControlClient.setTransportControlFlags(RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
    }

    public void restoreButtons() {
        if (remoteControlClient == null) return;
        remoteControlClient.setTransportControlFlags(
                RemoteControlClient.FLAG_KEY_MEDIA_PREVIOUS |
                        RemoteControlClient.FLAG_KEY_MEDIA_NEXT |
                        RemoteControlClient.FLAG_KEY_MEDIA_PLAY_PAUSE);
    }

    public void updateState(boolean isPlaying) {
        if (remoteControlClient == null) return;
        if (isPlaying) {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING);
        } else {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);
        }
    }

    public void stop() {
        if (remoteControlClient != null) {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_STOPPED);
        }
    }

    /**
     * The text fields are set right away, but nothing reaches the client until the artwork load
     * finishes, whether it succeeds or fails.
     */
    public void updateMetadata(final Context context, final PlayerInfo info) {

        //Metadata
        title = info.getPlayerTitle();
        artist = info.getPlayerSubTitle();
        album = info.getPlayerAlbumName();
        duration = info.getDuration();
        isDJ = info.isDJ();
        isRadio = info.isRadio();

        ImageManager.getInstance().setImageWithListener(info.getPlayerPicture(), new ImageListener() {
            @Override
            public void onLoadPrepare(Drawable placeHolderDrawable) {

            }

            @Override
            public void onLoadSuccess(Bitmap bitmap) {
                GeneralLog.d("RemoteController", "Cloning bitmap: " + bitmap);
                // Makes a mutable copy, using ARGB_8888 when the source bitmap reports no config.
                artWork = bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, true);
                if (artWork == null) {
                    //Sometimes the bitmap cannot be copied, so the placeholder is used instead
                    GeneralLog.d("RemoteController", "Could not copy the bitmap, we use the place holder");
                    // A failed copy is treated like a failed load, so the placeholder artwork is
                    // pushed instead.
                    onLoadFailed(null);
                } else {
                    GeneralLog.d("RemoteController", "We have a new bitmap: " + artWork);
                    updateRemoteMetadata();
                }
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                // The offline album cover resource serves as artwork whenever the picture cannot
                // be used.
                artWork = BitmapFactory.decodeResource(context.getResources(), R.drawable.capa_album_offline);
                updateRemoteMetadata();
            }
        }, null);

    }

    /**
     * isRadio is set before the request, so any later push omits the duration. success is parsed
     * with Boolean.parseBoolean, so only "true" (case-insensitive) counts. Only the first element
     * of "result" is used. An empty array or malformed JSON throws, and the exception is logged.
     */
    public void updateRadioMetadata(final Context context, final PlayerInfo info) {
        isRadio = true;
        ControllerCommon.request(context, RequestMobzillaURLs.REQUEST_URL_RADIO_STATION_DETAIL(info.getPlayerID()), null, response -> {
            try {
                Gson gson = GsonSingleton.getInstanceGson();
                BaseRequest r = gson.fromJson(response, BaseRequest.class);
                boolean success = Boolean.parseBoolean(r.getSuccess());
                if (success) {
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.has("result")) {
                        JSONArray array = jsonObject.getJSONArray("result");
                        RadioDetail radioDetail = gson.fromJson(array.get(0).toString(), RadioDetail.class);
                        GeneralLog.d("refeshRadio ", radioDetail.toString());
                        setRadioDetail(context, radioDetail, info);
                    }
                }
            } catch (Exception ex) {
                GeneralLog.e(ex);
            }
        }, error -> GeneralLog.e(error));
    }

    /**
     * The timer starts at the commercial-params default. When title or artist is non-empty, a
     * seconds_remaining of "45" gives 45, while "0" or an unparsable value keeps the default. The
     * subtitle is set in finally, so it is written even when parsing fails. The updated info is
     * saved through PlayerInfoHelper.
     */
    private void setRadioDetail(Context context, RadioDetail radioDetail, PlayerInfo playerInfo) {
        playerInfo.setPlayerTitle(radioDetail.getCallsign());
        int timer = ApaManager.getInstance().getMetadata().getParamComerciales().getRadioDetailsTimer();
        if (!radioDetail.getTitle().isEmpty() || !radioDetail.getArtist().isEmpty()) {
            try {
                int time = Integer.parseInt(radioDetail.getSeconds_remaining());
                if (time != 0) timer = time;
            } catch (Exception e) {
            } finally {
                playerInfo.setPlayerSubTitle(radioDetail.getTitle() + " - " + radioDetail.getArtist());
            }
        }
        GeneralLog.d("refeshRadio ", "Time: " + timer);
        playerInfo.setPlayerRadioTimer(String.valueOf(timer));
        PlayerInfoHelper.set(context, playerInfo);
    }

    private void updateRemoteMetadata() {
        if (remoteControlClient != null) {
            // Passing true starts the edit from empty metadata, so each push replaces all previous
            // values.
            RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(true);

            editor.putString(MediaMetadataRetriever.METADATA_KEY_TITLE, title);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ARTIST, artist);
            editor.putString(MediaMetadataRetriever.METADATA_KEY_ALBUM, album);

            // Duration is left out for radio and for non-positive values.
            if (!isRadio && duration > 0)
                editor.putLong(MediaMetadataRetriever.METADATA_KEY_DURATION, duration);

            editor.putBitmap(MediaMetadataEditor.BITMAP_KEY_ARTWORK, artWork);

            editor.apply();
        }

    }

    /**
     * Pauses playback, clears the metadata and unregisters both the client and the receiver.
     * Nulling the client makes isRegistered false and lets register run again.
     */
    public void release() {
        if (remoteControlClient != null) {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PAUSED);

            RemoteControlClient.MetadataEditor editor = remoteControlClient.editMetadata(true);
            editor.clear();
            editor.apply();

            RemoteControlHelper.unregisterRemoteControlClient(audioManager, remoteControlClient);
            audioManager.unregisterMediaButtonEventReceiver(mediaButtonReceiver);

            remoteControlClient = null;
        }
    }

    public boolean isRegistered() {
        return !(remoteControlClient == null);
    }

    /**
     * Always reports the playing state at the given position in milliseconds, at normal speed 1.0.
     */
    public void updateProgress(int position) {
        if (remoteControlClient != null) {
            remoteControlClient.setPlaybackState(RemoteControlClient.PLAYSTATE_PLAYING, position, 1.0f);
        }
    }

}

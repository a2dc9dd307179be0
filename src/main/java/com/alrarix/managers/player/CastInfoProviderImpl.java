/*
 * Supplies the Cast player with the description of a media item: content id, cover, MIME type,
 * stream URL, metadata and stream types, and a custom data JSON. Media type codes are 0 track, 1
 * radio, 2 DJ and 3 podcast, as getContentId labels them. Custom data always holds user, app and
 * player objects, built from ConfigPlayer, the constructor's user id and country, and
 * PlayerMusicManager's shuffle and repeat state; tracks add a content object. Because isMp3 always
 * returns true, tracks always take the MP3 branches and get their URL from the injected
 * StreamingUrlProvider. JSON failures produce an empty object rather than an exception.
 */
package com.alrarix.managers.player;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.cast.CastOptionsProvider;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.Episode;
import com.alrarix.playermanager.PlayerManager;
import com.alrarix.playermanager.interfaces.MediaInfo;
import com.alrarix.playermanager.player.CustomCastPlayer;
import com.alrarix.playermanager.utils.ConfigPlayer;
import com.alrarix.playermanager.utils.PlayerUtils;
import com.alrarix.playermanager.utils.StreamingUrlProvider;
import com.alrarix.playermanager.utils.UrlUtils;

import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;

public class CastInfoProviderImpl implements CustomCastPlayer.CastInfoProvider {
    /**
     * Sent as content.typeId for MP3 track playback.
     */
    private static final int MP3_TYPE_ID = 6;
    private final StreamingUrlProvider trackUrlProvider;
    private final ConfigPlayer configPlayer;
    private static final int DASH_TYPE_ID_LOW_QUALITY = 10;
    private final String country;
    private final String userId;

    public CastInfoProviderImpl(StreamingUrlProvider trackUrlProvider,
                                ConfigPlayer configPlayer,
                                String userId,
                                String country) {
        this.trackUrlProvider = trackUrlProvider;
        this.configPlayer = configPlayer;
        this.userId = userId;
        this.country = country;
    }

    private JSONObject getApp() throws JSONException {
        JSONObject app = new JSONObject();
        app.put("id", configPlayer.getAppId());
        app.put("version", configPlayer.getAppVersion());

        return app;
    }
    /**
     * Each call builds new user, app and player objects, so the player state is read at the moment
     * the custom data is requested.
     */
    private JSONObject getBaseCustomData() throws JSONException {
        JSONObject customData = new JSONObject();
        customData.put("user", getUser());
        customData.put("app", getApp());
        customData.put("player", getPlayer());

        return customData;
    }

    private JSONObject getBaseMediaItem(MediaInfo mediaInfo,
                                        String coverUrl) throws JSONException {
        JSONObject mediaItem = new JSONObject();
        // The "uri" key carries the cover URL passed in, while the content id goes in mediaId.
        mediaItem.put("uri", coverUrl);
        mediaItem.put("mediaId", getContentId(mediaInfo));
        mediaItem.put("mimeType", getMimeType(mediaInfo));

        return mediaItem;
    }

    private JSONObject getDashCustomData(MediaInfo mediaInfo) throws JSONException, MalformedURLException {
        JSONObject customData = getBaseCustomData();

        JSONObject content = new JSONObject();
        content.put("typeId", DASH_TYPE_ID_LOW_QUALITY);
        content.put("licenseUrl", PlayerUtils.getLicense(configPlayer));
        content.put("streamUrl", UrlUtils.formatURL(
                configPlayer.getUrlDash(),
                UrlUtils.getQueryParameters(mediaInfo.getId(), configPlayer)));

        customData.put("content", content);
        return customData;
    }

    private JSONObject getMp3TrackCustomData() throws JSONException {
        JSONObject customData = getBaseCustomData();

        JSONObject content = new JSONObject();
        content.put("typeId", MP3_TYPE_ID);

        customData.put("content", content);
        return customData;
    }

    private JSONObject getPlayer() throws JSONException {
        PlayerManager playerMusicManager = PlayerMusicManager.getInstance();
        // Shuffle and repeat are only reported for tracks (media type 0)
        boolean isAlbum =  playerMusicManager.getCurrentMediaInfo() != null &&
                playerMusicManager.getCurrentMediaInfo().getMediaType() == 0;
        int repeatStatus = playerMusicManager.getRepeatStatus();
        // Maps the player's repeat status for tracks: 4 becomes 2, 3 becomes 1, and any other
        // value becomes 0. For other media the result is always 0.
        repeatStatus = isAlbum ? repeatStatus == 4
                ? 2 : repeatStatus == 3
                ? 1 : 0 : 0;

        JSONObject player = new JSONObject();
        player.put("shuffle", isAlbum && playerMusicManager.isShuffle());
        player.put("repeat", repeatStatus);

        return player;
    }

    private JSONObject getUser() throws JSONException {
        JSONObject user = new JSONObject();
        user.put("ct", country);
        user.put("id", userId);
        // Only the exact string "1" counts as preview; null or any other value gives false.
        user.put("isPreview", "1".equals(configPlayer.getIsPreview()));
        user.put("token", configPlayer.getTokenWap());
        return user;
    }

    private boolean isMp3(){
        return true;
    }

    /**
     * Media that is not an episode counts as MP3; an episode is MP3 only when its content type
     * equals the audio MP3 constant.
     */
    private boolean isMp3Podcast(MediaInfo mediaInfo){
        if(mediaInfo instanceof Episode) {
            Episode episode = ((Episode) mediaInfo);
            return episode.getContentType().equals(Episode.Companion.getAUDIO_MP3());
        }
        return true;
    }

    @Override
    public String getContentId(MediaInfo mediaInfo) {
        String mediaType = "";
        // Example: a radio with id "42" gives "Radio_42". An unknown type gets no prefix, so only
        // the id is returned.
        switch (mediaInfo.getMediaType()) {
            case 0:
                mediaType = "Track_";
                break;
            case 1:
                mediaType = "Radio_";
                break;
            case 2:
                mediaType = "DJ_";
                break;
            case 3:
                mediaType = "Podcast_";
        }

        return mediaType + mediaInfo.getId();
    }

    @Override
    public String getCoverUrl(MediaInfo mediaInfo) {
        // DJ covers resolve through ApaManager's asset URLs, and all other covers through
        // ImageManager.
        if(mediaInfo.getMediaType() == 2) {
            return ApaManager.getInstance().getAssetUrl(mediaInfo.getCoverPhoto());
        }
        return ImageManager.getImageUrl(mediaInfo.getCoverPhoto());
    }

    @Override
    public JSONObject getCustomData(MediaInfo mediaInfo) {
        // Any JSON or URL error gives an empty object, so in that case the receiver gets no user,
        // app or player data.
        try {
            if (mediaInfo.getMediaType() == 0)
                return isMp3() ? getMp3TrackCustomData() : getDashCustomData(mediaInfo);

            return getBaseCustomData();
        } catch (JSONException | MalformedURLException e) {
            return new JSONObject();
        }
    }

    @Override
    public JSONObject getMediaItem(MediaInfo mediaInfo,
                                   String coverUrl) {
        try {
            return getBaseMediaItem(mediaInfo, coverUrl);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    @Override
    public String getMimeType(MediaInfo mediaInfo) {
        // Tracks and DJ items are MP3, radio is MP4, and podcasts depend on the episode's content
        // type. Unknown types get a generic unknown audio MIME type.
        if(mediaInfo.getMediaType() == 0){
            return isMp3() ? "audio/mp3" : "audio/mp4";
        } else if(mediaInfo.getMediaType() == 3){
           return  isMp3Podcast(mediaInfo) ? "audio/mp3" : "audio/mp4";
        } else if(mediaInfo.getMediaType() == 2){
            return "audio/mp3";
        }else if(mediaInfo.getMediaType() == 1){
            return  "audio/mp4";
        }
        return "audio/x-unknown";
    }

    @Override
    public String getStreamingUrl(MediaInfo mediaInfo) {
        if(mediaInfo.getMediaType() == 0) {
            if(isMp3()){
                return trackUrlProvider.getStreamingUrl(mediaInfo.getId());
            }
            return null;
        } else if(mediaInfo.getMediaType() == 2){
            // DJ stream URLs have a fixed plain-HTTP host prefix replaced by an HTTPS path. Since
            // replace is literal, URLs with any other prefix pass through unchanged.
            return mediaInfo.getUrlStreaming().replace("http://203.0.113.11/",
                    "https://cdn.streaming.example/scripts/fe/radio/");
        }

        // Radio, podcast and unknown types use the URL stored on the media item.
        return mediaInfo.getUrlStreaming();
    }

    @Override
    public String getAppId(@NonNull Context context) {
        return CastOptionsProvider.getAppId(context);
    }

    @Override
    public int getMetadataType(MediaInfo mediaInfo) {
        // Cast metadata types: 3 = music track, 0 = generic
        if(mediaInfo.getMediaType() == 0){
            return 3;
        }

        return 0;
    }

    @Override
    public int getStreamType(MediaInfo mediaInfo) {
        // Cast stream types: 2 = live, 1 = buffered
        if(mediaInfo.getMediaType() == 1){
            return 2;
        }

        return 1;
    }
}

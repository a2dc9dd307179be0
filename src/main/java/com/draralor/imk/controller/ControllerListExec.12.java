package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.DjSong;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.Music;
import com.jalterio.android.libimusicaplayer.demo.player.DemoPlayer;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.beans.GearResponse;
import com.draralor.imk.chromecast.ChromecastHelper;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.gear.GearService;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.utils.Util;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Drives podcast and DJ playback and the skip buttons, and answers Gear requests about player
 * state, volume and ads.
 */
@SuppressLint("DefaultLocale")
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

    Context context;
    BaseActivity activity;
    IMPlayer player;
    private AudioManager mAudioManager;
    CrossfadeHelper crossfadeHelper;
    private SeekBar seekBar;
    private GearService mGearService;

    //Radios favoritas
    private  boolean radioFavorite;
    private ImageView favRadioBtn;
    private String radioID;

    public void playPodcast(HashMap<String, String> podcastInfo) {
        // A null or empty map returns before any player state or stored PlayerInfo is touched.
        if (podcastInfo == null || !(podcastInfo.size() > 0)) {
            return;
        }

        String podcastName, podcastDescription, playUrl, date, image, assetUrl;
        // Absent or empty entries become "", so every field below is non-null.
        podcastName = evaluateItemHash(podcastInfo.get("podcastName")) ? podcastInfo.get("podcastName") : "";
        podcastDescription = evaluateItemHash(podcastInfo.get("podcastDescription")) ? podcastInfo.get("podcastDescription") : "";
        playUrl = evaluateItemHash(podcastInfo.get("podcastEpisodePlayUrl")) ? podcastInfo.get("podcastEpisodePlayUrl") : "";
        date = evaluateItemHash(podcastInfo.get("podcastEpisodeDate")) ? podcastInfo.get("podcastEpisodeDate") : "";
        image = evaluateItemHash(podcastInfo.get("podcastImage")) ? podcastInfo.get("podcastImage") : "";
        // With an empty image path this is the raw host alone.
        assetUrl = Request_URLs.getRawUrlHost() + image;
        long time = 0;
        // The crossfade duration goes into PlayerInfo. It is 0 when there is no crossfade helper.
        if (this.crossfadeHelper == null) {
            time = 0;
        } else {
            time = this.crossfadeHelper.getDuration();
        }
        //Set object PlayerinfoPodcast
        String playTime = "";
        // Description and date are joined with "-", so an empty date still leaves a trailing "-",
        // as in "Episode-".
        PlayerInfo playerPodcast = new PlayerInfo(podcastName, podcastDescription + "-" + date, assetUrl, "", "", "", "", "", PlayerInfo.PLAYERINFO_TYPE_MUSIC, playUrl, playTime, "0", true, "", time);
        playerPodcast.setDJ(false);
        // PlayerInfo is stored before playback starts, so showPlayer and Chromecast read this
        // item.
        PlayerInfoHelper.set(context, playerPodcast);

        //Set attributes player
        this.crossfadeHelper.stop();
        showPlayer();

        player.runExoplayer(playUrl, "", Music.MUSIC_PODCAST, 3);

        //Chromecast metodo para iniciar Podcast
        ChromecastHelper.getInstance().playCurrentPodcast(activity, player, playerPodcast);
    }

    /**
     * Method to play the Dj song
     *
     * @param map Recibe mediante Map todos los datos necesarios para reproducir la canción
     */
    public void playDJ(Map<String, String> map) {
        String nameArtist, nameTrack, coverArt, coverArtNameUrl, urlTrack, urlTrackNameUrl;

        nameArtist = map.get("artistName");
        nameTrack = map.get("name");
        coverArt = map.get("trackPicture");
        // Both the cover and the track path are prefixed with the static files host.
        coverArtNameUrl = RequestMusicManager.getStaticFilesHost(context) + coverArt;
        urlTrack = map.get("urlTrack");
        urlTrackNameUrl = RequestMusicManager.getStaticFilesHost(context) + urlTrack;
        long time = 0;
        if (this.crossfadeHelper == null) {
            time = 0;
        } else {
            time = this.crossfadeHelper.getDuration();
        }
        PlayerInfo playerInfo = new PlayerInfo(nameArtist, nameTrack, coverArtNameUrl, PlayerInfo.PLAYERINFO_TYPE_MUSIC, urlTrackNameUrl, true, time);
        PlayerInfoHelper.set(context, playerInfo);

        //Set attributes player
        this.crossfadeHelper.stop();
        showPlayer();

        player.runExoplayer(urlTrackNameUrl, "DJ", Music.MUSIC_PODCAST, 3);

        // A one-element array lets the anonymous listener change the flag. The time-of-hour seek
        // then runs only on the first ready state, and later ready states after seeks or buffering
        // leave the position alone.
        final boolean[] pausarStreaming = {true};
        player.demoPlayer.addListener(new DemoPlayer.Listener() {

            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {
                switch (playbackState) {
                    // ended: restart from the beginning
                    case 5:
                        player.demoPlayer.seekTo(0);
                        break;

                    // ready: jump to the point matching the current minute of the hour, once
                    case 4:

                        if (pausarStreaming[0]) {
                            Calendar c = Calendar.getInstance();
                            double minutes = c.get(Calendar.MINUTE);
                            // Maps the current minute of the hour onto the track length, rounded
                            // to the nearest millisecond. For example, a 3,600,000 ms track at
                            // minute 15 gives 3,600,000 × 15/60 = 900,000 ms, and at minute 0
                            // playback starts at 0.
                            long seekPos = Math.round(player.demoPlayer.getDuration() * (minutes / 60d));
                            player.demoPlayer.seekTo(seekPos);
                            pausarStreaming[0] = false;
                        }

                        break;
                }
            }

            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }
        });

        //Chromecast metodo para iniciar Dj
        ChromecastHelper.getInstance().playCurrentDj(context, player, playerInfo);
    }

    /**
     * Method to play the Dj song
     *
     * @param mDjs Recibe un Object con los datos necesarios para reproducir la canción
     */
    public void playDJSong(DjSong mDjs) {
        String nameArtist, nameTrack, coverArt, coverArtNameUrl, urlTrack, urlTrackNameUrl;

        nameArtist = mDjs.getArtistName();
        nameTrack = mDjs.getName();
        coverArt = mDjs.getTrackPicture();
        // Unlike playDJ, the cover URL here comes from ApaManager, while the track still uses the
        // static files host.
        coverArtNameUrl = ApaManager.getInstance().getAssetUrl(coverArt);
        urlTrack = mDjs.getUrlTrack();
        urlTrackNameUrl = RequestMusicManager.getStaticFilesHost(context) + urlTrack;
        long time = 0;
        if (this.crossfadeHelper == null) {
            time = 0;
        } else {
            time = this.crossfadeHelper.getDuration();
        }
        PlayerInfo playerInfo = new PlayerInfo(nameArtist, nameTrack, coverArtNameUrl, PlayerInfo.PLAYERINFO_TYPE_MUSIC, urlTrackNameUrl, true, time);
        PlayerInfoHelper.set(context, playerInfo);
        // Refreshes the UI only after the new PlayerInfo is stored, so it shows this song.
        refreshComponents();

        //Set attributes player
        this.crossfadeHelper.stop();
        showPlayer();

        player.runExoplayer(urlTrackNameUrl, "DJ", Music.MUSIC_PODCAST, 3);

        // A one-element array so the listener can clear the flag, which limits the time-of-hour
        // seek to the first ready state.
        final boolean[] pausarStreaming = {true};
        player.demoPlayer.addListener(new DemoPlayer.Listener() {
            @Override
            public void onStateChanged(boolean playWhenReady, int playbackState) {

                switch (playbackState) {
                    // ended: restart from the beginning
                    case 5:
                        player.demoPlayer.seekTo(0);
                        break;

                    // ready: jump to the point matching the current minute of the hour, once
                    case 4:

                        if (pausarStreaming[0]) {
                            Calendar c = Calendar.getInstance();
                            double minutes = c.get(Calendar.MINUTE);
                            long seekPos = Math.round(player.demoPlayer.getDuration() * (minutes / 60d));
                            player.demoPlayer.seekTo(seekPos);
                            pausarStreaming[0] = false;
                        }

                        break;
                }
            }

            @Override
            public void onError(Exception e) {
                // On a playback error the player is released, everything is stopped and removed,
                // and the library is set up again.
                GeneralLog.e(e);

                // The message is logged only when it is non-null and non-empty.
                if (e.getMessage()!=null&&!e.getMessage().isEmpty()) {
                    GeneralLog.d("ExoPlayer",e.getMessage());
                }

                if (player.demoPlayer != null) {
                    player.demoPlayer.release();
                }
                stopAndRemoveAll();
                initLibrary();
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

            }
        });

        //Chromecast metodo para iniciar Dj
        ChromecastHelper.getInstance().playCurrentDj(context, player, playerInfo);

    }

    /**
     * GONE removes the view from layout. A missing id is ignored.
     */
    public void hiddenTextView(int id) {
        TextView guide_txtv_text = (TextView) activity.findViewById(id);
        if (guide_txtv_text != null) {
            guide_txtv_text.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE keeps the view's layout space, unlike hiddenTextView.
     */
    public void hiddenView(int id) {
        View guide_txtv_text = activity.findViewById(id);
        if (guide_txtv_text != null) {
            guide_txtv_text.setVisibility(View.INVISIBLE);
        }
    }

    public void showView(int id) {
        View guide_txtv_text = activity.findViewById(id);
        if (guide_txtv_text != null) {
            guide_txtv_text.setVisibility(View.VISIBLE);
        }
    }

    public void clickBtnSkip(ImageView mBtnSkip, final boolean actionMore, int idImage) {
        // The skip step is 15 s in milliseconds, forward or back.
        final int timeSkip = actionMore ? 15000 : -15000;
        // The end threshold is fixed when the listener is bound, not on each click. For example, a
        // 600,000 ms duration gives 585,000, so any click at or after 585,000 ms stops playback.
        final int durationVideo = player.getDuration() - 15000;

        mBtnSkip.setImageResource(idImage);
        mBtnSkip.refreshDrawableState();
        mBtnSkip.setEnabled(true);
        mBtnSkip.refreshDrawableState();
        mBtnSkip.invalidate();

        mBtnSkip.setOnClickListener(v -> {
            // The result is not clamped. A rewind at 10,000 ms gives -5,000, which goes to both
            // seek and Chromecast.
            int newPosition = player.getCurrentPosition() + timeSkip;
            // This check ignores the skip direction, so a rewind within the last 15 s also stops
            // playback and resets the play/pause icons.
            if (player.getCurrentPosition() >= durationVideo) {
                player.stop();
                seekBar.setProgress(0);
                ImageView playerPlayPause = (ImageView) activity
                        .findViewById(R.id.btn_player_play_pause);
                ImageView openPlayerPlayPause = (ImageView) activity
                        .findViewById(R.id.btn_player_opened_play_pause);
                playerPlayPause.setImageResource(R.drawable.sel_bt_player_play);
                openPlayerPlayPause.setImageResource(R.drawable.sel_bt_player_play);
            } else {
                player.seek((newPosition), IMPlayer.CONTENT_PODCAST);
                ChromecastHelper.getInstance().seekCurrentMusicTo(newPosition);
            }
        });

    }

    public void clickBtnSkipPlayer(final boolean actionMore) {
        final int timeSkip = actionMore ? 15000 : -15000;
        final int durationVideo = player.getDuration() - 15000;
        int newPosition = player.getCurrentPosition() + timeSkip;

        // Within the last 15 s this stops and rewinds to 0 locally and on Chromecast, whichever
        // direction was requested.
        if (player.getCurrentPosition() >= durationVideo) {
            player.stop();
            player.seek(0, IMPlayer.CONTENT_PODCAST);
            ChromecastHelper.getInstance().seekCurrentMusicTo(0);

        } else {
            player.seek((newPosition), IMPlayer.CONTENT_PODCAST);
            ChromecastHelper.getInstance().seekCurrentMusicTo(newPosition);
        }


    }

    public void controllsForPodcast() {
        startSeekBar(false);
        enableControllers();
        setBtnPlayerIconPause();
        refreshComponents();
    }

    /**
     * True only for a non-null map with at least one entry.
     */
    public boolean evaluateHashMap(HashMap<String, String> values) {
        if (values != null && values.size() > 0)
            return true;
        else
            return false;
    }

    /**
     * True when Util.isEmpty reports the value as not empty.
     */
    public boolean evaluateItemHash(String value) {
        if (Util.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

    public void toggleFavIcon(boolean isFavorite, Radio radio){
        // Only a radio matching the one currently shown changes the icon, tag and flag. Other
        // radios are ignored.
        if (radioID != null && radioID != "" && radioID.equals(radio.getRadioIdString())) {
            if (!isFavorite) {
                favRadioBtn.setImageResource(R.drawable.sel_bt_favoritos_outline);
                ClickAnalitcs.RADIO_FAVORITE.addActionParams("No Favorito").addLabelParams(radio.getRadioName()).doAnalitics(context);
                radioFavorite = false;
                // The button tag mirrors radioFavorite as a Boolean.
                favRadioBtn.setTag(false);
            } else {
                favRadioBtn.setImageResource(R.drawable.sel_bt_favoritos_enable);
                ClickAnalitcs.RADIO_FAVORITE.addActionParams("Favorito").addLabelParams(radio.getRadioName()).doAnalitics(context);
                radioFavorite = true;
                favRadioBtn.setTag(true);
            }
        }

    }

    // ====== GEAR S class
    @Override
    public void initGearService(GearService gearService) {
        try {
            GeneralLog.d(GearService.TAG, "initGearService");
            // A null service is ignored and any earlier service is kept.
            if(gearService != null){
                mGearService = gearService;
            }
        } catch (Exception e) {
            GeneralLog.e(GearService.TAG, e.getMessage());
        }
    }

    @Override
    public void saveAction(String action) {
        try {
            GeneralLog.d(GearService.TAG, "saveAction : " + action);
            // Stored under "GearAction", which getAction and the send methods read back.
            DiskUtility.getInstance().setValueDataStorage(context, "GearAction",action);
        }catch (Exception e){
            GeneralLog.e(GearService.TAG, e.getMessage());
        }
    }

    @Override
    public void saveActionByKey(String key, String value) {
        try {
            DiskUtility.getInstance().setValueDataStorage(context, key,value);
        }catch (Exception e){
            GeneralLog.e(GearService.TAG, e.getMessage());
        }
    }

    @Override
    public String getAction() {
        String result = null;
        try {
            // Returns "NONE" when nothing is stored, and null if storage access throws.
            result = DiskUtility.getInstance().getValueDataStorage(context, "GearAction","NONE");
            GeneralLog.d(GearService.TAG, "getActionGear : " + result);
        } catch (Exception e) {
            GeneralLog.e(GearService.TAG, e.getMessage());
        }
        return  result;
    }

    @Override
    public String getActionByKey(String key, String defaultValue) {
        String result = null;
        try {
            result = DiskUtility.getInstance().getValueDataStorage(context, key,defaultValue);
            GeneralLog.d(GearService.TAG, "getActionByKey key:" + key + " value : " + result);
        } catch (Exception e) {
            GeneralLog.e(GearService.TAG, e.getMessage());
        }
        return result;
    }

    @Override
    public String convertJSON(GearResponse gearResponse) {
        String result = null;
        try {
            Gson gson = new Gson();
            result = gson.toJson(gearResponse);
            GeneralLog.d(GearService.TAG, "convertJSON: " + result);
        } catch (Exception e) {
            GeneralLog.e(GearService.TAG, e.getMessage());
        }
        return result;
    }

    @Override
    public void sendSimpleDataToGear() {
        GearResponse dataSend = new GearResponse();
        String action = getAction();
        try{
            GeneralLog.d(GearService.TAG, "sendSimpleDataToGear : " + action);

            // A null action sends the default empty GearResponse, not OK.
            if(action != null){
                dataSend = new GearResponse(action, "OK");
            }
        }catch (Exception e){
            dataSend = new GearResponse(action, "FAIL");
            GeneralLog.e(GearService.TAG, e.getMessage());
        } finally {
            // Runs on success and failure alike. The reply is dropped when no Gear service is set.
            String json = convertJSON(dataSend);
            if(mGearService != null){
                mGearService.sendData(json);
            }
        }
    }

    @Override
    public void sendDataToGear() {
        PlayerInfo playerInfo = PlayerInfoHelper.get(context);
        GearResponse dataSend = new GearResponse();
        String action = getAction();

        try {
            GeneralLog.d(GearService.TAG, "sendDataToGear : " + action);
            // Only PLAY, PREVIOUS and NEXT attach PlayerInfo, and they fail when none is stored. A
            // null action throws and is answered as FAIL.
            if (action.equals("PLAY") || action.equals("PREVIOUS") || action.equals("NEXT")) {
                if (playerInfo != null) {
                    dataSend = new GearResponse(action, "OK", playerInfo);
                } else {
                    dataSend = new GearResponse(action, "FAIL");
                }
            } else {
                // Every other action is answered OK without player data.
                dataSend = new GearResponse(action, "OK");
            }
        }catch (Exception e){
            dataSend = new GearResponse(action, "FAIL");
            GeneralLog.d(GearService.TAG, e.getMessage());
        }finally {
            if(mGearService != null) {
                Gson gson = new Gson();
                String json = gson.toJson(dataSend);
                GeneralLog.d(GearService.TAG, json);
                mGearService.sendData(json);
            }
        }

    }

    @Override
    public void sendDataToGearAdvertasing(String urlAdvertasing) {
        // A null URL sends nothing and stores nothing.
        if(urlAdvertasing != null){
            // The ad URL is stored under "ADVER_IMAGE" before the reply is built.
            saveActionByKey("ADVER_IMAGE",urlAdvertasing);
            GearResponse dataSend = new GearResponse();
            PlayerInfo advertasing = new PlayerInfo(urlAdvertasing);

            try{
                dataSend = new GearResponse("ADVERTISING_PLAY", "OK", advertasing);
            }catch (Exception e){
                dataSend = new GearResponse("ADVERTISING_PLAY", "FAIL");
                GeneralLog.e(GearService.TAG, e.getMessage());
            } finally {
                Gson gson = new Gson();
                String json = gson.toJson(dataSend);
                GeneralLog.d(GearService.TAG, json);
                if(mGearService != null){
                    mGearService.sendData(json);
                }else{
                    GeneralLog.e(GearService.TAG, "do not send action from gear");
                }
            }
        }
    }

    @Override
    public int getVolume() {
        int result = 0;
        try {
            // Returns 0 if the stream volume cannot be read.
            result = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            GeneralLog.e(GearService.TAG,e.getMessage());
        }
        return result;
    }

    @Override
    public void setVolume(String upOrDown) {
        GearResponse dataSend = new GearResponse();
        try{
            int max = getAudioManager().
                    getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            //Increase the volume
            if(upOrDown.equals("VOL_UP")){
                mAudioManager.adjustVolume(AudioManager.ADJUST_RAISE, AudioManager.STREAM_MUSIC);
            }else if(upOrDown.equals("VOL_DOWN")) {
                mAudioManager.adjustVolume(AudioManager.ADJUST_LOWER, AudioManager.STREAM_MUSIC);
            }
            //get the current value
            int volumeLevel = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            // The reply carries max and current level as strings, for example "15" and "8".
            dataSend = new GearResponse(upOrDown, "OK", String.valueOf(max), String.valueOf(volumeLevel));
            GeneralLog.d(GearService.TAG,"max-: " + max + " volumeLevel: " + volumeLevel);
        }catch (Exception e){
            dataSend = new GearResponse(upOrDown, "FAIL");
            GeneralLog.e(GearService.TAG,e.getMessage());
        } finally {
            Gson gson = new Gson();
            String json = gson.toJson(dataSend);
            GeneralLog.d(GearService.TAG, json);
            // The reply is logged either way but sent only when a Gear service is set.
            if(mGearService != null){
                mGearService.sendData(json);
            }else{
                GeneralLog.e(GearService.TAG, "do not send action from gear");
            }
        }
    }
    // ===== end Gear S class

}

package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.alrarix.activities.BaseActivity;
import com.alrarix.interfaces.player.OnAdFinishListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.activity.AdUtils;
import com.alrarix.utils.player.DMCAUtils;
import com.jalterio.android.libimusicaplayer.DownloadConfig;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayerSecondary;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.PlayerAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.chromecast.ChromecastHelper;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PlaylistDetail;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements
        AudioManager.OnAudioFocusChangeListener,
        IMKFileManagerListener,
        GearServiceImpl {

    static final String TAG;

    private AudioManager mAudioManager;
    Context context;
    BaseActivity activity;

    String originName;

    DataHelper dt;
    IMPlayer player;
    IMPlayerSecondary playerSecondary;
    boolean paused = false;

    ClickAnalitcs analytic = null;
    private DownloadConfig config;

    public ListExecutionAddContext.AddTypeContext addTypeContextBySong;

    private boolean repeatEnabled = true;
    private boolean shuffleEnabled = true;
    private boolean isEarthRadio = false;
    private boolean isRadioPlaying = false;
    private boolean isRadioPaused = false;
    private PlaylistDetail playlistDetail;

    private boolean isAdvertisingPlaying;
    private OnAdFinishListener onAdFinishListener;
    private ListExecutionItemMusic listExecutionItemMusicAnalytics;
    CrossfadeHelper crossfadeHelper;

    /**
     * Set when an invalid track is skipped, and cleared after the dialog has been shown once.
     */
    private boolean isInvalidTrack = false;

    private ImageView favRadioBtn;
    private SeekBar seekBar;

    public boolean playMusic(ListExecutionItemMusic music) {
        if (music == null || Util.isEmpty(music.getMusicId())) {
            return true;
        }

        PlayerInfo playerInfo = PlayerInfoHelper.get(context);
        playerInfo.setDJ(false);
        PlayerInfoHelper.set(context, playerInfo);

        // Focus is requested here only when the manager already exists. It is requested for both
        // the music and the voice call streams, with this object as the listener.
        if(mAudioManager == null) {
            getAudioManager();
        } else {
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN);
            mAudioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL,
                    AudioManager.AUDIOFOCUS_GAIN);
        }


        HashMap<String, String> infosToNotification = dt.getInfosToNotification(music.getMusicId());
        paused = false;

        boolean haveToShowAd = true;

        doCheckNextIsSuggest(music.getMusicId());

        if (!isRadioOn()) {
            boolean isPlaylistFree = false;
            if(MySubscription.isPreview(context)){
                ListExecutionAddContext.AddTypeContext context = music.getAddContext().getAddTypeContext();
                isPlaylistFree = context == ListExecutionAddContext.AddTypeContext.PLAYLIST_FREE;
            }

            boolean isSimplifiedFreeExperience = Util.isNewFreeExperienceUser(context);
            if( isPlaylistFree || isSimplifiedFreeExperience ){
                disableControllers();
                // An invalid track that cannot be skipped for free is skipped here. isInvalidTrack
                // makes the next playMusicIdInLib call show the "same track in an hour" dialog
                // once.
                if(DMCAUtils.isInvalidFonogramaId(music.getMusicId()) && !DMCAUtils.canFreeSkip()) {
                    isInvalidTrack = true;
                    playNext();
                    return true;
                }
                // Streaming time comes from the primary player. The secondary player's time is
                // used when the primary is null or reports zero.
                int millis = player != null ? player.getTotalStreamingTime() : 0;
                if(playerSecondary != null && millis == 0) {
                    millis = playerSecondary.getTotalStreamingTime();
                }
                DMCAUtils.addFonogramaIdToDataBase(music.getMusicId(),
                        infosToNotification.get("albumId"), millis);
            }

            if(activity.getCurrentFragment() != null) {

                // Failures while building the playlist detail are logged, so playback still
                // continues.
                try {
                    Bundle bundle = activity.getCurrentFragment().getArguments();
                    // The current add type's "id" is written into the fragment's arguments as
                    // "plId". A new Bundle is created only when there is an id to store.
                    String type = Util.getFromQueryString(getCurrentAddTypeArgs(), "id");

                    if (!type.isEmpty()) {

                        if(bundle == null)
                            bundle = new Bundle();

                        bundle.putString("plId", type);

                        String name = Util.getFromQueryString(getCurrentAddTypeArgs(), "name");
                        if (!name.isEmpty())
                            bundle.putString("playlistName", name);
                    }

                    if (bundle != null) {

                        // A track without an add type context gets one with id 0, built from the
                        // current add type args.
                        if(music.getAddContext().getAddTypeContext() == null)
                            music.setAddContext(new ListExecutionAddContext(0, getCurrentAddTypeArgs()));

                        int addTypeBySong = music.getAddContext().getAddTypeContext().id;
                        // originName is computed only while null, so later tracks keep the first
                        // value until it is reset elsewhere.
                        if (this.originName == null) {
                            String info = "";
                            if (isAddTypeRadio(addTypeBySong)) {
                                info = "Radio";
                            } else if (isAddTypePlaylist(addTypeBySong)) {
                                info = "Playlist";
                            }
                            if (info.equals("Playlist"))
                                this.originName = Util.getFromQueryString(music.getAddContext().getAddTypeArgs(), "name");
                            else
                                this.originName = Util.getFromQueryString(info, "name");
                        }
                        if (bundle.getString("plId") != null
                                && !this.originName.isEmpty())
                            if (isAddTypePlaylist(addTypeBySong)
                                    && (this.playlistDetail == null
                                    || !this.originName.equals(bundle.getString("plTitle")))) {
                                this.playlistDetail = new PlaylistDetail();
                                this.playlistDetail.setPlId(bundle.getString("plId"));
                                this.playlistDetail.setUserPlaylist(bundle.getString("userPlaylist"));
                                this.playlistDetail.setOwner(bundle.getBoolean("owner"));
                                this.playlistDetail.setIdUser(bundle.getString("idUser"));
                                this.playlistDetail.setUser_first_name(bundle.getString("user_first_name"));
                                this.playlistDetail.setPlTitle(bundle.getString("plTitle"));
                                this.playlistDetail.setPlNumTracksM(bundle.getString("plNumTracks"));
                                this.playlistDetail.setPlPathCover(bundle.getString("plPathCover"));
                                this.playlistDetail.setCoversId(bundle.getString("coversId"));
                                this.playlistDetail.setPlaylistName(bundle.getString("playlistName"));
                                this.playlistDetail.setUser_last_name(bundle.getString("user_last_name"));
                                this.playlistDetail.setPlaylist_type(bundle.getString("playlist_type"));
                                this.playlistDetail.setPlaylistType(bundle.getString("playlistType"));
                                this.playlistDetail.setFiltro(bundle.getString("filtro"));
                                DiskUtility.getInstance().setValueDataStorage(context, "PLAYLIST_DETAIL", GsonSingleton.getInstanceGson().toJson(playlistDetail));

                            }
                    }
                } catch(Exception ex) {
                    GeneralLog.logException(ex);
                    GeneralLog.e(TAG, "We must fix this exception ->", ex);
                }

            }
        }

        // Free playlists played without download permission get a fixed, disabled seek bar.
        if(!config.hasPermission() && music.getAddContext().getAddTypeContext() == ListExecutionAddContext.AddTypeContext.PLAYLIST_FREE){
            disableSeekBar();
        }

        try {
            // Resume instead of restarting only when the crossfade player is paused on this same
            // track; any other track goes through the ad check and starts from the beginning.
            if (crossfadeHelper.isPaused() && getCurrentPhonogramId().equals(music.getMusicId())) {
                this.setBtnPlayerIconPause();
                crossfadeHelper.resume();
            } else {
                if(isPodcast()){
                    crossfadeHelper.stop();
                }

                if (!haveToPlayAd()) {
                    playMusicIdInLib(music);
                } else {
                    PlayerInfo current = PlayerInfoHelper.get(context);
                    PlayerInfoHelper.setLastOnlineInfo(context, current);
                    current.setPlayerInfoType(PlayerInfo.PLAYERINFO_TYPE_ADVERTISING);
                    PlayerInfoHelper.set(context, current);

                    final ControllerListExec exec = this;
                    // One-shot error listener: it clears itself and starts the requested track
                    // directly, so a player error during the ad still leads to the track being
                    // played.
                    player.setAppOnErrorListener((imPlayer, i, i1) -> {
                        exec.player.setAppOnErrorListener(null);
                        exec.savePlayerInfo(music.getMusicId());
                        exec.playMusicIdInLib(music.getMusicId(), music.getAddContext());
                        return false;
                    });
                    // Playback is stopped before the ad launches, and the track is only started
                    // again from onAdFinishListener or the error listener above.
                    this.stop();
                    AdUtils.launchAd(DMCAUtils.determineAdDuration(ApaManager.getInstance().getMetadata().getSpotConfig().getAdRules()));
                    onAdFinishListener = () -> {
                        PlayerSwitcher.getInstance().checkSinglePlay();
                        exec.playMusicIdInLib(music);
                    };

                    haveToShowAd = false;
                }
            }
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        this.updateBanner();
        // False only when an ad was launched for this track; true otherwise, including for a null
        // or empty id and for a skipped invalid track.
        return haveToShowAd;
    }

    private void playMusicIdInLib(ListExecutionItemMusic music) {
        // Nothing starts while an advertisement is flagged as playing.
        if(isAdvertisingPlaying){
            return;
        }
        if(isInvalidTrack && Util.isNewFreeExperienceUser(context)) {
            DMCAUtils.showCannotPlaySameTrackInHourDialog(activity);
            isInvalidTrack = false;
        }

        final int addTypeBySong = music.getAddContext().getAddTypeContext().id;
        boolean show6FreeSongs = this.shouldShowSixSongsTicker(addTypeBySong);
        boolean change = this.haveToChangePreview(addTypeBySong);

        // addTypeContextBySong still holds the previous track's context here, because it is only
        // reassigned later in playMusicIdInLib(String, ...).
        if(MySubscription.isPreview(this.activity)){
            if(this.addTypeContextBySong != null){
                if(this.addTypeContextBySong != ListExecutionAddContext.AddTypeContext.PLAYLIST_PROMO
                        && this.addTypeContextBySong != ListExecutionAddContext.AddTypeContext.PLAYLIST_FREE)
                    ControllerUpsellMapping.getInstance().atPlayPremium(this.activity, null);
            }
        }

        if(change){
            ControllerUpsellMapping.getInstance().at3PlaylistAlbum(this.activity, null);
        }

        if(show6FreeSongs){
            ControllerUpsellMapping.getInstance().at6FreeSongs(activity, null);
        }

        this.shouldShowPlaylistTickers(music.getAddContext());

        String action = this.getAction();

        // Every action other than NEXT or PREVIOUS is recorded as PLAY.
        if (!action.equals("NEXT") && !action.equals("PREVIOUS")) {
            this.saveAction("PLAY");
        } else if (action.equals("NONE")) {
            this.saveAction("PLAY");
        }

        // A cached "MusicID" overrides the requested track's id but keeps the requested add
        // context. It is deleted after use, so it affects only one play.
        String musicId = MyApplication.getCacheHelper().getMemCache("MusicID");
        if (musicId != null && !musicId.isEmpty()) {
            this.savePlayerInfo(musicId);
            MyApplication.getCacheHelper().deleteFromCache("MusicID");
            this.playMusicIdInLib(musicId, music.getAddContext());
            // Components are refreshed here only without crossfade.
            if(!CrossfadeHelper.isCrossfadeEnable(this.activity))
                this.refreshComponents();
            this.sendDataToGear();
        } else {
            this.savePlayerInfo(music.getMusicId());

            this.playMusicIdInLib(music.getMusicId(), music.getAddContext());
            if (!CrossfadeHelper.isCrossfadeEnable(activity))
                this.refreshComponents();

            this.sendDataToGear();
        }

        // Posts the requested track's id even when a cached "MusicID" was played instead. The id
        // must be numeric and fit in an int, or parseInt throws.
        BusProvider.getInstance().post(new StartPlay(Integer.parseInt(music.getMusicId())));
    }

    private void playMusicIdInLib(final String musicId, ListExecutionAddContext listExecutionAddContext) {
        DiskUtility diskUtility = DiskUtility.getInstance();
        boolean bPlayHQ = diskUtility.getBooleanValueDataStorage(context, "highQuality");

        HashMap<String, String> infosToNotification = dt.getInfosToNotification(musicId);
        int addTypeBySong = listExecutionAddContext.getAddTypeContext().id;
        if(MySubscription.isPreview(context)) {

            // In preview mode the track's stored playlist type replaces the current context. The
            // add context passed in is also rewritten in place.
            ListExecutionAddContext.AddTypeContext orginalTypeContext = getCurrentTypeContext();
            GeneralLog.d(TAG,"playMusicIdInLib orginalTypeContext "+orginalTypeContext);
            String plTypeCurrentMusic = infosToNotification.get("music_playlist_type");

            if(plTypeCurrentMusic != null && !plTypeCurrentMusic.isEmpty()) {
                if(plTypeCurrentMusic != null && !plTypeCurrentMusic.isEmpty()) {
                    orginalTypeContext = ListExecutionAddContext.convertTypePlaylistToEnum(plTypeCurrentMusic);
                } else {
                    orginalTypeContext = listExecutionAddContext.getAddTypeContext();
                }

                addTypeBySong = orginalTypeContext.id;
                GeneralLog.d(TAG,"playMusicIdInLib addTypeBySong "+plTypeCurrentMusic);
            }

            String plIDCurrentMusic = infosToNotification.get("music_playlist_id");
            String orginalPlaylistId;
            String addTypeArgs = listExecutionAddContext.getAddTypeArgs();
            if(plIDCurrentMusic != null && !plIDCurrentMusic.isEmpty()) {
                orginalPlaylistId = plIDCurrentMusic;

                if(addTypeArgs == null || addTypeArgs.isEmpty()) {
                    // Example: args "id=12&name=Mix" with stored playlist id 40 become
                    // "id=40&name=Mix". Empty args become "id=40".
                    listExecutionAddContext.setAddTypeArgs("id=" + orginalPlaylistId);
                } else {
                    if(addTypeArgs.contains("id=")) {
                        String id = Util.getFromQueryString(addTypeArgs,"id");
                        listExecutionAddContext.setAddTypeArgs(addTypeArgs.replace("id="+id, "id="+orginalPlaylistId));
                    }
                }
            } else {//REPRODUCCION DE MUSICA SIN PLAYLIST ID
               // A track with no stored playlist id is treated as PLAYLIST_SYSTEM. Its id value is
               // blanked, so "id=12&name=Mix" becomes "id=&name=Mix".
               orginalTypeContext = ListExecutionAddContext.AddTypeContext.PLAYLIST_SYSTEM;
               addTypeBySong = orginalTypeContext.id;

                if(addTypeArgs.contains("id=")) {
                    String id = Util.getFromQueryString(addTypeArgs,"id");
                    addTypeArgs = addTypeArgs.replace("id="+id, "id=");
                    listExecutionAddContext.setAddTypeArgs(addTypeArgs);
                }

            }

            GeneralLog.d(TAG,"playMusicIdInLib addTypeContextBySong "+orginalTypeContext);
            addTypeContextBySong = orginalTypeContext;

            if(orginalTypeContext == ListExecutionAddContext.AddTypeContext.PLAYLIST_FREE){
                disableControllers();
            }
        }

        String idTypeHQ = getQuality(bPlayHQ, addTypeBySong, listExecutionAddContext.getAddTypeArgs());
        String name = "";

        if (isAddTypeRadio(addTypeBySong)) {
            name = "Radio";
        } else if (isAddTypePlaylist(addTypeBySong)) {
            name = "Playlist";
        } else if (isDj()) {
            name = "DJ";
        }

        // Any analytics click clears the source name. Only CLICK_GRACE sets one, and it is later
        // reported as "Playlist".
        if (analytic != null) {
            name = "";

            if (analytic == ClickAnalitcs.CLICK_GRACE)
                name = "identifica";
        }

        if (name.equals("Playlist")) {
            String addTypeArgs = "";

            if(listExecutionItemMusicAnalytics != null && listExecutionItemMusicAnalytics.getAddContext() != null && listExecutionItemMusicAnalytics.getAddContext().getAddTypeArgs() != null){
                addTypeArgs = listExecutionItemMusicAnalytics.getAddContext().getAddTypeArgs();
            }

            // The origin name comes from the current args when they contain "name". Otherwise it
            // comes from the analytics item's args, or from an empty string when that item has
            // none.
            originName = Util.getFromQueryString(listExecutionAddContext.getAddTypeArgs().contains("name") ? listExecutionAddContext.getAddTypeArgs() : addTypeArgs, "name");
        }else {
            if (name.equals("identifica")) {
                originName = "Canciones identificadas";
                name = "Playlist";
            } else {
                originName = Util.getFromQueryString(name, "name");
            }
        }

        String seccion = infosToNotification.get("artist_name");
        String categoria = infosToNotification.get("music_name");
        String albumName = infosToNotification.get("album_name");
        // The artist name is sent as the section and the track name as the category.
        PlayerAnalitcs.actionPlay(context, name, originName, seccion, albumName, categoria);

        // musicId must parse as a long.
        crossfadeHelper.play(Long.parseLong(musicId), addTypeBySong, idTypeHQ);

        refreshDataPlayer(Long.parseLong(musicId));
        // Chromecast is started on the UI thread. Only a NullPointerException is caught, so a
        // missing cast session does not stop local playback.
        activity.runOnUiThread(() -> {
            try {
                ChromecastHelper.getInstance().playCurrentMusic(activity, player, infosToNotification, musicId);
            } catch (NullPointerException nullpe) {
                GeneralLog.w(TAG, "Atempt to play in chromecast failed", nullpe);
            }
        });
    }

    /**
     * Quality suffix appended to the add type args. Example: for args "id=7", HQ in preview with
     * type 5 gives "id=7&typeId=6"; HQ in preview with any other type gives "&typeId=10"; HQ
     * outside preview gives "&typeId=6"; without HQ it is always "&typeId=10".
     */
    public String getQuality(boolean playInHQ, int addTypeBySong, String addTypeArgs) {
        return playInHQ ?
                MySubscription.isPreview(context) ?
                        addTypeBySong == 5 ?
                                addTypeArgs.concat("&typeId=6") :
                                addTypeArgs.concat("&typeId=10") :
                        addTypeArgs.concat("&typeId=6") :
                addTypeArgs.concat("&typeId=10");
    }

    /**
     * Returns "10" unless high quality is on outside preview, which gives "6". Unlike getQuality,
     * the add type is not considered.
     */
    public String getIdTypeHQ() {
        DiskUtility diskUtility = DiskUtility.getInstance();
        String idType = "10";
        boolean highQuality = diskUtility.getBooleanValueDataStorage(context, "highQuality");

        if(highQuality) {
            if( MySubscription.isPreview(context)){
                idType = "10";
            } else{
                idType = "6";
            }
        }

        GeneralLog.d("idTypeHQ ", " idType:: ");

        return idType;
    }

    /**
     * Everything is enabled first and then restricted, so the most recent player state decides.
     * Free music disables controls unless it is a podcast, and earth radio gets the RTSP layout.
     * New free experience users never get the previous button.
     */
    public void refreshControllers() {
        GeneralLog.d(TAG, " refreshControllers ");
        enableControllers();
        if (isPlayingFreeMusic()) {
            if (!PlayerInfoHelper.get(context).isPodcast()) {
                disableControllers();
            }
        } else if ((isRadioPlaying || isRadioPaused) && isEarthRadio && !PlayerInfoHelper.get(context).isPodcast()) {
            configurePlayerButtonsForRTSPReproduction();
        }
        if (Util.isNewFreeExperienceUser(context)) {
            disablePrevButton();
        }
    }

    private void enableRepeatButton(){
        this.repeatEnabled = true;
        refreshRepeat();
    }

    @SuppressLint("NewApi")
    public void disableSeekBar(){
        this.activity.runOnUiThread(() -> {
            this.seekBar.setEnabled(false);
            this.seekBar.setProgress(0);
            // Bounds are saved and restored around the restyle so the progress drawable keeps its
            // size. mutate() limits the alpha change to this thumb's drawable state.
            Rect bounds = this.seekBar.getProgressDrawable().getBounds();
            this.setSeekbarStyle();
            this.seekBar.getProgressDrawable().setBounds(bounds);
            this.seekBar.getThumb().mutate().setAlpha(255);
        });
    }

    @SuppressLint("NewApi")
    private void disablePrevButton(){
        this.activity.runOnUiThread(() -> {
            ImageView ctrl1 = (ImageView) this.activity.findViewById(R.id.btn_player_opened_voltar);
            ImageView ctrl2 = (ImageView) this.activity.findViewById(R.id.btn_player_voltar);

            ctrl1.setImageResource(R.drawable.bt_playerp_voltar_desativado);
            ctrl2.setImageResource(R.drawable.bt_playerp_voltar_desativado);
            ctrl1.setEnabled(false);
            ctrl2.setEnabled(false);
        });
    }

    public void disableControllers(){
        GeneralLog.d(TAG," disableControllers ");

        this.activity.runOnUiThread(() -> {
            this.favRadioBtn.setVisibility(View.GONE);
            ImageView ctrl1 = (ImageView) this.activity.findViewById(R.id.btn_player_opened_proxima);
            ImageView ctrl2 = (ImageView) this.activity.findViewById(R.id.btn_player_proxima);

            this.disablePrevButton();
            // Free music outside DJ mode keeps the next button usable; in every other case it is
            // disabled.
            if(this.isPlayingFreeMusic() && !this.isDj()){
                ctrl1.setImageResource(R.drawable.sel_bt_player_proxima);
                ctrl2.setImageResource(R.drawable.sel_bt_playerp_proxima);
                ctrl1.setEnabled(true);
                ctrl2.setEnabled(true);
            }else{
                ctrl1.setEnabled(false);
                ctrl2.setEnabled(false);
                ctrl1.setImageResource(R.drawable.bt_playerp_proxima_desativado);
                ctrl2.setImageResource(R.drawable.bt_playerp_proxima_desativado);
            }

            this.seekBar.setEnabled(false);
            this.seekBar.setProgress(0);

            Rect bounds = this.seekBar.getProgressDrawable().getBounds();
            this.setSeekbarStyle();
            this.seekBar.getProgressDrawable().setBounds(bounds);
            this.seekBar.getThumb().mutate().setAlpha(255);

            // Repeat and shuffle are switched off together with the other controls.
            // enableRepeatButton sets the repeat flag back.
            this.repeatEnabled = false;
            this.refreshRepeat();

            this.shuffleEnabled = false;
            this.refreshShuffle();
        });
    }

}

package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.IRadio;
import com.alrarix.models.Radio;
import com.alrarix.parsers.PlsParser;
import com.alrarix.utils.GeneralLog;
import com.jalterio.android.libimusicaplayer.ActivityListener;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMetadata;
import com.jalterio.android.libimusicaplayer.Music;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionAddContext.AddTypeContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.gear.GearService;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements
        AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

    static final String TAG;

    BaseActivity activity;
    Context context;
    IMPlayer player;

    DataHelper dt;
    Handler handler;
    CrossfadeHelper crossfadeHelper;

    public ListExecutionAddContext.AddTypeContext addTypeContextBySong;

    private SeekBar seekBar;
    private TextView timeElapsed;
    private TextView timeEnd;

    private int duration;

    private int repeatMode;
    private boolean repeatEnabled = true;
    boolean isLoading = false;
    private boolean isEarthRadio = false;
    private boolean isRadioPlaying = false;
    private boolean isAdvertisingPlaying;

    private boolean canUpdateSeekbar;

    private View btOpenReproductionList, btMore;
    private long initTimeMillis;

    private ImageView favRadioBtn;
    private boolean radioFavorite;
    private String radioID;

    public void clickRadio() {
        // The click is ignored while an ad plays. Preview users get the upsell flow instead. With
        // an earth radio active, the click pauses and calls stopAndRemoveAll; otherwise the radio
        // is toggled.
        if (isAdvertisingPlaying()) {
            return;
        }
        if (MySubscription.isPreview(activity)) {
            ControllerUpsellMapping.getInstance().atStartRadio(activity, null);
            return;
        }
        if (isEarthRadio) {
            pause();
            stopAndRemoveAll();
            return;
        }

        toggleRadio();
    }

    public void refreshPlayer() {
        if (activity == null || isNull()) {
            return;
        }
        // Earth radio playback takes precedence over the crossfade state. Each branch that calls
        // startSeekBar starts another polling thread.
        if (isRadioPlaying && isEarthRadio) {
            setBtnPlayerIconPause();
            refreshComponents();
            startSeekBar(true);
        } else if (crossfadeHelper.arePlayersInitialized()) {
            if (crossfadeHelper.isPlaying()) {
                setBtnPlayerIconPause();
                startSeekBar(false);
            } else if (crossfadeHelper.isPaused()) {
                if (isLoading) {
                    setBtnPlayerToLoading();
                } else {
                    setBtnPlayerIconPlay();
                }
                startSeekBar(true);
            } else {
                if (isLoading) {
                    setBtnPlayerToLoading();
                    startSeekBar(true);
                } else {
                    setBtnPlayerIconPlay();
                }
            }
        }
    }

    private ActivityListener getPlayerListener() {

        return new ActivityListener() {

            @Override
            public boolean isRCActivity() {
                return true;
            }

            @Override
            public boolean isAdvertisingMode() {
                return false;
            }

            @Override
            public void setBlockButtons(boolean isBlockButton) {
            }

            @Override
            public void mtvResponse(JSONObject jsonObject) {

            }

            @Override
            public String onError(int type, String msg) {
                return msg;
            }

            @Override
            public void onPrepared(int type) {
                // Playback resumes as soon as the player reports it is prepared.
                resume();
            }

            @Override
            public void onPlayBackComplete(int type) {
            }

            @Override
            public void onSeekComplete(int type) {
            }

            @Override
            public void onPlayBackProgress(int progress, int secundaryProgress, int total, int type) {
            }

            @Override
            public void onTrackRetrieved(IMetadata imiMetadata, int type) {
                // A retrieved track while an ad is playing stops and removes everything.
                if (crossfadeHelper.isAdvertisingPlaying()) {
                    stopAndRemoveAll();
                }
            }

            @Override
            public void onMoveToBackground() {
            }

            @Override
            public void onMoveToForeground() {
            }

            @Override
            public void setTrackTitle(String trackTitle) {

            }

            @Override
            public void setArtistName(String artistName) {

            }

            @Override
            public void disableSeekBar() {

            }

        };
    }

    final boolean isRepeatMusicON() {
        // True only when repeat is enabled and repeatMode equals 2.
        return repeatEnabled && repeatMode == 2;
    }

    public void deletePreloadedExtras(HashMap<String, String> infoMusic, String urlMusic, String lyricKey) {
        // Expects the value under lyricKey to be either one URL or a list such as ["u1","u2"].
        // substring(2, length - 2) strips the leading [" and the trailing "], which leaves
        // u1","u2, and the split then yields u1 and u2.
        String extras = infoMusic.get(lyricKey);
        // Verifica se string tem mais que uma URL
        if (extras.startsWith("[")) {
            // Este caso mais de uma URL
            // Limpa as squere brackets e as aspas
            extras = extras.substring(2, extras.length() - 2);
            // Coloca urls em um array
            String[] urls = extras.split("\",\"");
            for (String u : urls) {
                PreloadHelper.deletePreloaded(context, u, urlMusic);
            }
        } else {
            PreloadHelper.deletePreloaded(context, extras, urlMusic);
        }
    }

    final void setDownloads(ArrayList<HashMap<String, String>> infoMusic, String tabela) {
        // The tabela argument is not read; rows always go to tb_downloads.
        dt.insertOrReplaceInfo(infoMusic, "tb_downloads");
    }

    private void startSeekBar(boolean isForward) {
        GeneralLog.d(TAG, " startSeekBar " + isForward, new Object[0]);
        setSeekbarStyle();
        // Each call starts its own polling thread. All view updates are posted through handler
        // instead of being made from this thread.
        new Thread(() -> {
            if (seekBar == null) {
                return;
            }

            // This is reset on every start, so RTSP elapsed time counts from the latest
            // startSeekBar call.
            initTimeMillis = System.currentTimeMillis();

            AddTypeContext addTypeContext = getCurrentTypeContext();
            GeneralLog.d(TAG, " startSeekBar " + addTypeContext, new Object[0]);

            // The loop ends only when the player is neither playing nor paused. An interrupt is
            // logged and polling continues. It polls every 200 ms while playing and every 400 ms
            // while paused.
            while (crossfadeHelper.isPlaying() || crossfadeHelper.isPaused()) {

                try {
                    if (crossfadeHelper.isPlaying()) {
                        Thread.sleep(200);
                    } else {
                        Thread.sleep(400);
                    }

                    handler.post(() -> {
                        if (seekBar != null) {
                            // With isForward true, the bar is zeroed on every tick and shows the
                            // position again only when canUpdateSeekbar is true.
                            if (isForward) {
                                seekBar.setProgress(0);
                            }

                            if (isPodcast()) {
                                duration = player.getDuration();
                            } else {
                                duration = crossfadeHelper.getDuration();
                            }
                            // For ads and podcasts, the max is left unchanged while paused and the
                            // end label shows the full length. Later in the same tick it is
                            // replaced by the remaining time whenever timeEnd is set.
                            if (isAdvertisingPlaying || PlayerInfoHelper.get(context).isPodcast()) {
                                if (!crossfadeHelper.isPaused()) {
                                    seekBar.setMax(duration);
                                }
                                if (!player.isRTSP_Radio()) {
                                    String timeE = "-" + formatTime(duration / 1000);
                                    timeEnd.setText(timeE);
                                }
                            } else {
                                if (!player.isRTSP_Radio()) {
                                    // Math.abs keeps the remaining time from going negative when
                                    // position passes duration. For example, 180000 and 181000 ms
                                    // give "-00:01".
                                    String timeE = "-" + formatTime(Math.abs(duration - player.getCurrentPosition()) / 1000);
                                    timeEnd.setText(timeE);
                                    seekBar.setMax(duration);
                                }
                            }
                        }
                        int position = 0;
                        if (seekBar != null) {
                            if (isPodcast()) {
                                position = player.getCurrentPosition();
                            } else {
                                position = crossfadeHelper.getCurrentPosition();
                            }
                            if (canUpdateSeekbar) {
                                seekBar.setProgress(position);
                            }
                        }
                        if (timeElapsed != null) {
                            if (player.isRTSP_Radio()) {
                                // For RTSP radio, elapsed time comes from the wall clock since
                                // initTimeMillis, not from the player. For example, 95000 ms shows
                                // "01:35".
                                long timeElapsedMillis = System.currentTimeMillis() - initTimeMillis;
                                int MIN = (int) (TimeUnit.MILLISECONDS.toSeconds(timeElapsedMillis));
                                String text = formatTime(MIN);
                                timeElapsed.setText(text);
                                saveActionByKey("TIME_ELAPSED", text);
                            } else {
                                String text = formatTime(position / 1000);
                                timeElapsed.setText(text);
                                saveActionByKey("TIME_ELAPSED", text);
                            }
                        }
                        if (player.isRTSP_Radio()) {
                            timeEnd.setText("--:--");
                        } else {
                            if (timeEnd != null) {
                                String timeE = "-" + formatTime(Math.abs(duration - position) / 1000);
                                timeEnd.setText(timeE);
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    GeneralLog.i("ClaroM", "InterrupedSeekBar", new Object[0]);
                }
            }
            // This runs once after playback stops and clears the bar and both labels.
            handler.post(() -> {
                if (seekBar != null) {
                    seekBar.setProgress(0);
                }
                if (timeEnd != null && !player.isRTSP_Radio()) {
                    timeEnd.setText("00.00");
                }
                if (timeElapsed != null) {
                    timeElapsed.setText("00.00");
                }
            });
        }, "SeekBarThread").start();
    }

    /**
     * Minutes are not wrapped into hours. For example, 125 gives "02:05" and 3700 gives "61:40".
     */
    private String formatTime(int seconds) {
        int s = seconds % 60;
        return String.format("%02d:%02d", seconds / 60, s);
    }

    private void listenerPlayPause(int id) {
        ImageView botao_play = (ImageView) activity.findViewById(id);

        if (botao_play == null) {
            return;
        }
        botao_play.setOnClickListener(v -> onClickPlayPause());
    }

    public void onClickPlayPause() {
        // Does nothing without a context or when ControllerSinglePlay reports that playback is not
        // allowed.
        if (context == null || ControllerSinglePlay.getInstance().cantPlay()) {
            return;
        }

        // CASO SEJA SOLICITADO PAUSE [CLICK BOTAO PLAY]
        if (crossfadeHelper.arePlayersInitialized()) {
            if (crossfadeHelper.isPlaying()) {
                pause();
                // REGISTRA ACAO PAUSE
                saveAction("PAUSE");
            } else if (crossfadeHelper.isPaused()) {
                resume();
                // IF IS FIRST PLAY CONTROL FIRSTPLAY
                if (ControllerSinglePlay.getInstance().isFirstPlay(context)) {
                    ControllerSinglePlay.getInstance().getControlSinglePlay();
                }

                // REGISTRA ACAO PLAY
                saveAction("PLAY");
            } else {
                // Neither playing nor paused means nothing has started yet, so playback is built
                // from the stored PlayerInfo. Podcasts go through runExoplayer and earth radio is
                // rebuilt as a Radio and passed to playRTSP. Anything else plays from the current
                // list position.
                GeneralLog.d(GearService.TAG, "FIRST PLAY", new Object[0]);
                PlayerInfo playerInfo = PlayerInfoHelper.get(context);
                int type = playerInfo.getPlayerInfoType();
                if (playerInfo.isPodcast()) {
                    player.runExoplayer(playerInfo.getPlayerUrlPlay(), "", Music.MUSIC_PODCAST, 3);
                } else if (type == PlayerInfo.PLAYERINFO_TYPE_EARTH_RADIO) {
                    Radio radio = new Radio(Util.getIntValue(playerInfo.getPlayerID()), playerInfo.getPlayerTitle(), 5, playerInfo.getPlayerPicture(), playerInfo.getEncoding());
                    radio.setRadioUrl(playerInfo.getPlayerUrlPlay());
                    playRTSP(radio);
                } else {
                    if (playMusicFromPosition(getmCurrentPosition())) {
                        if (ControllerSinglePlay.getInstance().isFirstPlay(context)) {
                            // IF IS FIRST PLAY CONTROL FIRST PLAY
                            ControllerSinglePlay.getInstance().getControlSinglePlay();
                        }
                    }
                    // resume runs even when playMusicFromPosition returns false; only the
                    // first-play handling depends on its result.
                    resume();
                }
            }
        }

        // SE FOR ALGUM DOS ESTADOS [pause -> start]
        // SALVA NO MAPA AS ACOES (GEAR)
        if (getAction().equals("PLAY") || getAction().equals("PAUSE")) {
            if (isAdvertisingPlaying) {
                saveActionByKey("ADVERTISING_MODE", "ADVERTISING_" + getAction());
                sendAdvertising();
            } else {
                sendDataToGear();
            }
        }
    }

    public void saveInfos(HashMap<String, String> song) {
        ArrayList<HashMap<String, String>> songList = new ArrayList<>();
        songList.add(song);
        // A single song is saved with list id "0".
        saveInfos(context, dt, songList, "0");
    }

    public void saveInfos(ArrayList songList, String listId) {
        saveInfos(context, dt, songList, listId);
    }

    /**
     * Nothing is written offline or without a context. Music, album and artist info are saved in
     * that order and the connection is closed last. Any exception is logged and swallowed, which
     * skips every step after it.
     */
    public static void saveInfos(Context context, DataHelper dataHelper, ArrayList songList, String listId) {
        try {
            if (context == null || Connectivity.isOfflineMode(context)) {
                return;
            }

            // SALVA INFORMATION MUSIC
            saveInfoMusic(dataHelper, songList);

            // SALVA INFORMATION ALBUM
            saveInfoAlbum(dataHelper, songList, listId);

            // SALVA INFORMATION ARTIST
            saveInfoArtist(dataHelper, songList);

            // CLOSE CONNECTION DATABASE
            dataHelper.dtCloseConnection();
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    /**
     * radioID is stored before the asynchronous lookup. The first fetched entry whose name equals
     * this radio's name is played. With no result or no match, the radio passed in is played
     * unchanged.
     */
    public void playRTSP(IRadio radio) {
        radioID = String.valueOf(radio.getRadioId());
        PlsParser.getInstance().fetchRadioResponseType(radio, result -> {
            if (result != null) {
                for (IRadio r : result) {
                    if (r.getRadioName().equals(radio.getRadioName())) {
                        playRTSPConfirmed(r);
                        return;
                    }
                }
            }
            playRTSPConfirmed(radio);
        });
    }

    private void launchIsFavRadioTask(IRadio radio) {
        String trackId = radio.getRadioIdString();
        String oAuthToken = LoginRegisterReq.getToken(context);
        String country = Store.getCountryCode(context);
        String url = Request_URLs.REQUEST_URL_IS_FAVORITE_RADIO(country, oAuthToken, trackId);
        DummyTask task = new DummyTask(context, url);

        task.setOnRequestSuccess(response -> {
            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(response);
                // Only the exact string "true" counts as favorite. Without the isFavorite key, the
                // button keeps its current icon and tag.
                if (jsonObject.has("isFavorite")) {
                    String isFavoriteStr = jsonObject.getString("isFavorite");
                    boolean isFavorite = isFavoriteStr.equals("true");
                    favRadioBtn.setImageResource(isFavorite ? R.drawable.sel_bt_favoritos_enable : R.drawable.sel_bt_favoritos_outline);
                    favRadioBtn.setTag(isFavorite);
                    radioFavorite = isFavorite;
                }
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        });

        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Player info, the earth-radio flag and the favorite button are set before checkRadioOn, so
     * they already reflect this radio while its dialog is open. If checkRadioOn returns true,
     * playback waits for the dialog. A positive answer stops the current radio and re-enters this
     * method.
     */
    final void playRTSPConfirmed(IRadio radio) {
        saveRadioPlayerInfo(radio);
        isEarthRadio = true;
        putBannerPreview(false);
        favRadioBtn.setVisibility(View.VISIBLE);
        setupFavRadioBtnOnClickListener(radio);
        launchIsFavRadioTask(radio);
        if (checkRadioOn(true, R.layout.alert_radio_no_edit, (result) -> {
            if (result) {
                stopRadio(true);
                playRTSPConfirmed(radio);
            }
        })) {
            return;
        }
        // A true result is treated as a feed failure. An error dialog is shown whose back action
        // leaves the screen, and the radio is stopped.
        startRadio(radio, (result) -> {
            if (!result) {
                return;
            }
            activity.showErrorMessage(activity.getString(R.string.dialog_title_error_radio_feed), 0,
                    back -> activity.onBackPressed());
            stopRadio(false);
        });
    }

    private void setupFavRadioBtnOnClickListener(IRadio radio) {
        // The local copy serves only the null check; the click handler reads the field again when
        // it runs.
        ImageView favRadioBtn = this.favRadioBtn;
        if (favRadioBtn == null) {
            return;
        }
        favRadioBtn.setOnClickListener((view) -> {
            final Fragment mFragment = activity.getCurrentFragment();
            if (mFragment instanceof ViewCommon) {
                ((ViewCommon) mFragment).showLoading();
            }
            // The tag holds the favorite flag, which launchIsFavRadioTask or an earlier successful
            // toggle sets. True sends the unfollow request and false sends the follow request.
            final boolean isFav = (boolean) this.favRadioBtn.getTag();
            final String oAuthToken = LoginRegisterReq.getToken(context);
            String country = Store.getCountryCode(context);
            final String trackId = radio.getRadioIdString();

            String url = isFav
                    ? Request_URLs.REQUEST_URL_UNFOLLOW_RADIO(country, oAuthToken, trackId)
                    : Request_URLs.REQUEST_URL_FOLLOW_RADIO(country, oAuthToken, trackId);

            DummyTask task = new DummyTask(context, url);

            task.setOnRequestSuccess((response) -> {
                try {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(response);
                    // Any response other than "success" leaves the icon, tag and radioFavorite
                    // unchanged. The finally block still hides the loading view, even on this
                    // early return.
                    if (!jsonObject.has("response") || !jsonObject.getString("response").equals("success")) {
                        return;
                    }
                    if (isFav) {
                        this.favRadioBtn.setImageResource(R.drawable.sel_bt_favoritos_outline);
                        ClickAnalitcs.RADIO_FAVORITE
                                .addActionParams("No Favorito")
                                .addLabelParams(radio.getRadioName())
                                .doAnalitics(context);
                        radioFavorite = false;
                        this.favRadioBtn.setTag(false);
                    } else {
                        this.favRadioBtn.setImageResource(R.drawable.sel_bt_favoritos_enable);
                        ClickAnalitcs.RADIO_FAVORITE
                                .addActionParams("Favorito")
                                .addLabelParams(radio.getRadioName())
                                .doAnalitics(context);
                        radioFavorite = true;
                        this.favRadioBtn.setTag(true);
                    }
                } catch (JSONException e) {
                    GeneralLog.e(e);
                } finally {
                    if (mFragment instanceof ViewCommon) {
                        ((ViewCommon) mFragment).hideLoadingImmediately();
                    }
                }
            });

            RequestMusicManager.getInstance().addRequest(task);
        });
    }

    final void configurePlayerButtonsForRTSPReproduction() {
        disableControllers();
        // The UI changes are posted to the UI thread. For RTSP playback the next buttons are
        // disabled, shuffle and more are hidden, and the playback list button only shows a
        // message.
        activity.runOnUiThread(() -> {
            favRadioBtn.setVisibility(View.VISIBLE);

            PlayerInfo playerInfo = PlayerInfoHelper.get(context);
            if (playerInfo.isRadio()) {
                final IRadio radio = new Radio(
                        Util.getIntValue(playerInfo.getPlayerID()),
                        playerInfo.getPlayerTitle(),
                        5,
                        playerInfo.getPlayerPicture(),
                        playerInfo.getEncoding());
                setupFavRadioBtnOnClickListener(radio);
                launchIsFavRadioTask(radio);
            }

            if (btMore != null) {
                btMore.setVisibility(View.GONE);
            }
            activity.findViewById(R.id.btn_player_opened_shuffle).setVisibility(View.GONE);
            ImageView proximaOpened = (ImageView) activity.findViewById(R.id.btn_player_opened_proxima);
            ImageView proxima = (ImageView) activity.findViewById(R.id.btn_player_proxima);
            proximaOpened.setEnabled(false);
            proxima.setEnabled(false);
            proximaOpened.setImageResource(R.drawable.bt_playerp_proxima_desativado);
            proxima.setImageResource(R.drawable.bt_playerp_proxima_desativado);

            if (btOpenReproductionList != null) {
                btOpenReproductionList.setOnClickListener(v -> {
                    Toast.makeText(context,
                            ApaManager.getInstance().getMetadata().getString("imu_msg_lista_reproducao_bloqueada"),
                            Toast.LENGTH_LONG).show();
                });
            }
            timeEnd.setText("--:--");
        });
    }

    private void updateBanner() {
        ListExecutionItemMusic current = getCurrentListExecutionItemMusic();
        if (current == null) {
            return;
        }
        // A context stored in addTypeContextBySong takes precedence over the context of the
        // current list item.
        AddTypeContext addTypeContext = addTypeContextBySong == null
                ? current.getAddContext().getAddTypeContext()
                : addTypeContextBySong;

        if (addTypeContext == AddTypeContext.PLAYLIST_PROMO
                || isAdvertisingPlaying()) {
            putBannerPreview(false);
            return;
        }
        // The banner is shown only to preview subscribers outside free playlists and podcasts, and
        // only when ads are enabled in the metadata and the app is online. A preview user who
        // fails those last two checks keeps the banner as it was.
        if (addTypeContext != AddTypeContext.PLAYLIST_FREE
                && !PlayerInfoHelper.get(context).isPodcast()) {
            if (MySubscription.isPreview(context)) {
                if ((Boolean.valueOf(ApaManager.getInstance().getMetadata().getParamComerciales().getMuestraAds())) && !Connectivity.isOfflineMode(activity)) {
                    putBannerPreview(true);
                }
            } else {
                putBannerPreview(false);
            }
        } else {
            putBannerPreview(false);
        }
    }

}

package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.activities.BaseActivity;
import com.alrarix.activities.PlayerActivity;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.player.DMCAUtils;
import com.jalterio.android.libimusicaplayer.DownloadConfig;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayerSecondary;
import com.jalterio.android.libimusicaplayer.MusicInfoControl;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.chromecast.ChromecastHelper;
import com.draralor.imk.chromecast.CustomMediaRouteButton;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.remotecontrol.RemoteController;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Encrypt;
import com.draralor.imk.utils.MLog;
import com.draralor.imk.utils.NetDialogUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewImuPlayer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Controller for the player panel. It wires the collapsed and expanded views and the seek bar, and
 * it receives audio focus changes, file manager events and gear service calls. initComponents
 * reads context, player, crossfadeHelper and config, so these must be set before it runs.
 */
@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

    static final String TAG = ControllerListExec.class.getSimpleName();
    BaseActivity activity;
    Context context;
    ViewImuPlayer viewImuPlayer;
    IMPlayer player;
    IMPlayerSecondary playerSecondary;
    CrossfadeHelper crossfadeHelper;
    private SeekBar seekBar;
    Handler handler;
    DataHelper dt;
    private DownloadConfig config;
    private boolean canUpdateSeekbar;
    private AudioManager mAudioManager;
    private SlidingUpPanelLayout mSlidingLayout;
    private ImageView favRadioBtn;
    private View btOpenReproductionList;
    private View btMore;
    private CustomMediaRouteButton mMediaRouteButton;
    private CustomMediaRouteButton mMediaRouteButtonFull;
    private TextView timeElapsed;
    private TextView timeEnd;
    private int lastConectivyMode;
    private boolean isInitComp = false;
    private boolean isAdvertisingPlaying;
    private boolean isUpdatingListExec;


    private RelativeLayout condensedContent;
    private RelativeLayout openedContent;

    /**
     * Binds the views and attaches every listener. isInitComp becomes true only after all of this
     * has run. setSeekbarStyle reads the context field, so context must already be non-null.
     * crossfadeHelper must be non-null whenever the seek bar exists.
     */
    public void initComponents(BaseActivity activityParam) {
        MLog.d("DEBUG_SLIDING_MEN", "initComponents");
        activity = activityParam;

        viewImuPlayer = new ViewImuPlayer(activity);

        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

        seekBar = (SeekBar) activity.findViewById(R.id.seekBar1);

        setSeekbarStyle();

        timeEnd = (TextView) activity.findViewById(R.id.timeEnd);
        favRadioBtn = (ImageView) activity.findViewById(R.id.fav_radio_btn);
        timeElapsed = (TextView) activity.findViewById(R.id.timeElapsed);

        mSlidingLayout = (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        Connectivity.isOfflineMode(activity);
        // The same closed height is given to both the panel and condensedContent, so the collapsed
        // bar and its content match in size.
        final int playerColsedHeight = (int) activity.getResources().getDimension(R.dimen.height_player_closed);
        mSlidingLayout.setPanelHeight(playerColsedHeight);


        btOpenReproductionList = activity.findViewById(R.id.btn_player_opened_open_lista_reprod);
        btMore = activity.findViewById(R.id.btn_mais_opcoes_player_openned);

        condensedContent = (RelativeLayout) activity.findViewById(R.id.condensedContent);
        RelativeLayout.LayoutParams condensedContentParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, playerColsedHeight);
        condensedContent.setLayoutParams(condensedContentParams);


        openedContent = (RelativeLayout) activity.findViewById(R.id.openedContent);


        mMediaRouteButton = (CustomMediaRouteButton) activity.findViewById(R.id.media_route_button);
        mMediaRouteButtonFull = (CustomMediaRouteButton) activity.findViewById(R.id.media_route_button_full);


        // The panel may already be expanded when this runs. The slide listener only fires on later
        // changes, so the expanded layout is applied here directly, in the same way as the
        // EXPANDED case below.
        if (mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            condensedContent.setVisibility(View.GONE);
            condensedContent.setClickable(false);
            openedContent.setVisibility(View.VISIBLE);
            openedContent.setClickable(true);
            updateBanner();

            // The route button is switched to the full-player one between a pause and a resume of
            // the helper. This is the same sequence the EXPANDED case uses.
            ChromecastHelper.getInstance().onPause(activity);
            ChromecastHelper.getInstance().setupMediaRouteButton(activity, mMediaRouteButtonFull);
            ChromecastHelper.getInstance().onResume(activity);
        }

        mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // Both layers stay visible during a drag and cross-fade. At slideOffset 0.25,
                // openedContent has alpha 0.25 and condensedContent has alpha 0.75.
                condensedContent.setVisibility(View.VISIBLE);
                openedContent.setVisibility(View.VISIBLE);

                openedContent.setAlpha(slideOffset);
                condensedContent.setAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                ImuScrollViewVerticalToolbar toolbar = (ImuScrollViewVerticalToolbar) activity.findViewById(R.id.verticalScrollview1);

                switch (newState) {
                    // Only one layer is clickable at a time. The hidden layer is also set to GONE,
                    // so it cannot take touches meant for the visible one.
                    case COLLAPSED:
                        condensedContent.setAlpha(1);
                        condensedContent.setClickable(true);

                        condensedContent.setVisibility(View.VISIBLE);

                        openedContent.setAlpha(0);
                        openedContent.setClickable(false);
                        openedContent.setVisibility(View.GONE);

                        ControllerUpsellMapping.getInstance().focusUpScroll(activity);

                        ChromecastHelper.getInstance().setupMediaRouteButton(activity, mMediaRouteButton);
                        break;
                    case EXPANDED:
                        condensedContent.setAlpha(0);
                        condensedContent.setClickable(false);
                        condensedContent.setVisibility(View.GONE);

                        openedContent.setAlpha(1);
                        openedContent.setClickable(true);
                        openedContent.setVisibility(View.VISIBLE);
                        updateBanner();


                        ChromecastHelper.getInstance().onPause(activity);
                        ChromecastHelper.getInstance().setupMediaRouteButton(activity, mMediaRouteButtonFull);
                        ChromecastHelper.getInstance().onResume(activity);
                        break;
                    default:
                        break;
                }
            }
        });

        // Fala ao player que alguma ação foi tocada em relação à reprodução
        listenerPlayPause(R.id.btn_player_play_pause);
        listenerPlayPause(R.id.btn_player_opened_play_pause);

        // Seekbar do Player
        if (seekBar != null) {
            // Podcasts take their duration from player, so player must be non-null for podcasts.
            // Other content takes it from crossfadeHelper.
            int dur;
            if (isPodcast())
                dur = player.getDuration();
            else
                dur = crossfadeHelper.getDuration();
            seekBar.setMax(dur);
            int progress = crossfadeHelper.getCurrentPosition();
            seekBar.setProgress(progress);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                public void onStopTrackingTouch(SeekBar arg0) {
                    // Progress forwarding resumes only after the drag ends. The final position is
                    // then sent once to both local playback and the cast session.
                    canUpdateSeekbar = true;
                    int srcType;
                    if (PlayerInfoHelper.get(context).isPodcast())
                        srcType = IMPlayer.CONTENT_PODCAST;
                    else
                        srcType = IMPlayer.CONTENT_MUSIC;

                    crossfadeHelper.seekCurrentBar(arg0.getProgress(), srcType);
                    ChromecastHelper.getInstance().seekCurrentMusicTo(arg0.getProgress());
                }

                public void onStartTrackingTouch(SeekBar arg0) {
                    // While the user drags, onProgressChanged forwards nothing. This keeps
                    // playback and the remote control from seeking on every intermediate value.
                    canUpdateSeekbar = false;
                }

                public void onProgressChanged(SeekBar arg0, int arg1, boolean arg2) {
                    // The fromUser flag is ignored. Calls to setProgress from code are forwarded
                    // too, whenever no drag is in progress.
                    if (canUpdateSeekbar) {
                        crossfadeHelper.progressChanged(arg1);
                        RemoteController.getInstance().updateProgress(arg1);
                    }
                }
            });
        }

        View btn_player_opened_close_player = (View) activity.findViewById(R.id.btn_player_opened_close_player);
        if (btn_player_opened_close_player != null) {
            btn_player_opened_close_player.setOnClickListener((View v) -> {
                colapsePlayer();
            });
        }

        View innerCondensedContent = (View) activity.findViewById(R.id.innerCondensedContent);
        if (innerCondensedContent != null) {
            innerCondensedContent.setOnClickListener((View v) -> {
                expandPlayer();
            });
        }

        // lista de reprodução
        initButtonListaReproducao();

        // Próxima musica
        listenerNextMusic(R.id.btn_player_opened_proxima);
        listenerNextMusic(R.id.btn_player_proxima);

        // Música anterior
        listenerPreviousMusic(R.id.btn_player_opened_voltar);
        listenerPreviousMusic(R.id.btn_player_voltar);

        // Repeat
        View btnLoop = activity.findViewById(R.id.btn_player_opened_repeat);
        if (btnLoop != null) {
            btnLoop.setOnClickListener((View v) -> {
                doRepeat();
            });
            refreshRepeat();
        }

        // Shuffle
        View btnShuffle = activity.findViewById(R.id.btn_player_opened_shuffle);
        if (btnShuffle != null) {
            btnShuffle.setOnClickListener((View v) -> {
                // Shuffle taps do nothing for new free experience users.
                if (!Util.isNewFreeExperienceUser(context)) {
                    doShuffle();
                }
            });
            refreshShuffle();
        }

        // Mais
        if (btMore != null) {
            btMore.setOnClickListener((View v) -> {
                        // Nothing opens while an ad is playing or when there is no context.
                        if (context != null && !isAdvertisingPlaying()) {
                            HashMap<String, String> metrics = new HashMap<String, String>();
                            PlayerInfo playerInfo = PlayerInfoHelper.get(context);

                            int currentAddType = getCurrentAddType();
                            metrics.put("playlist_type", String.valueOf(currentAddType));
                            metrics.put("id", Util.getFromQueryString(getCurrentAddTypeArgs(), "id"));
                            String position = Util.getFromQueryString(getCurrentAddTypeArgs(), "position");
                            // position is sent only when the query string has a non-empty value
                            // for it.
                            if (position != null && !position.equals("")) {
                                metrics.put("position", position);
                            }
                            metrics.put("imk_music_id", playerInfo.getPlayerID());
                            metrics.put("music_name", playerInfo.getPlayerTitle());
                            metrics.put("artist_name", playerInfo.getPlayerSubTitle());
                            metrics.put("artist_id", playerInfo.getPlayerArtistaID());
                            metrics.put("album_id", playerInfo.getPlayerAlbumID());
                            metrics.put("phonogramId", getCurrentPhonogramId());
                            if (activity.getCurrentFragment() instanceof ViewCommon) {
                                ((ViewCommon) activity.getCurrentFragment()).openAlertMaisOpcoesMusicaPlayer(getCurrentPhonogramId(), metrics);
                            } else {
                                if (activity.getCurrentFragment() != null)
                                    GeneralLog.w(TAG, activity.getCurrentFragment().getClass().getName() + " should extend ViewCommon");
                                else
                                    GeneralLog.w(TAG, "The current fragment should extend ViewCommon");

                            }
                        }
                    }
            );
        }

        listenerRadio(R.id.btn_player_opened_radio);


        if (ConfigNetworkHelper.canNetworkDownload(context)) {
            downloadMusicScheduled(0L);
        }

        if (hasInfoToShowInPlayer())
            RemoteController.getInstance().register(context, getAudioManager());
        // Both players register the listener under config.hashCode(), so config must be non-null
        // whenever player is set.
        if (player != null)
            player.addActivityListener(config.hashCode(), getPlayerListener());
        if (playerSecondary != null)
            playerSecondary.addActivityListener(config.hashCode(), getPlayerListener());

        isInitComp = true;

        ((LinearLayout) activity.findViewById(R.id.playerAdLinearLayout)).setVisibility(View.GONE);

        if (Util.isEuropeanFlavor()) {
            TextViewFunctions.setTypeFaceTitle(activity, (TextView) activity.findViewById(R.id.txt_player_opened_desc_2));
        }
    }

    private void setSeekbarStyle() {
        Resources resources = context.getResources();
        if (Util.isNewFreeExperienceUser(context)) {
            seekBar.setThumb(resources.getDrawable(R.drawable.seekbar_new_experience_thumb));
            // The thumb offset is given in dp and truncated to whole pixels. At a density of 2.0,
            // 3dp becomes 6px. The other style uses 4dp, which becomes 8px.
            seekBar.setThumbOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics()));
            seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seekbar_new_experience));
        } else {
            seekBar.setThumb(resources.getDrawable(R.drawable.dw_seek_bar_thumb));
            seekBar.setThumbOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics()));
            seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seekbar_enabled));
        }
    }

    private void initButtonListaReproducao() {
        if (btOpenReproductionList != null) {
            btOpenReproductionList.setOnClickListener((View view) -> {
                // The button is disabled on each tap to block repeated taps. Every branch
                // schedules it to be re-enabled 300 ms later. In the message branches this happens
                // once the dialog is dismissed.
                view.setEnabled(false);
                Handler handler = new Handler();
                // The queue can never be opened for promo playlists.
                if (getCurrentTypeContext() == ListExecutionAddContext.AddTypeContext.PLAYLIST_PROMO) {
                    showMessage(ApaManager.getInstance().getMetadata().getString("imu_promo_playlist_cannot_open_reproduction_queue"), (dialogInterface) -> {
                        enableViewAfterDelay(handler, view);
                    });
                } else if (isPlayingFreeMusic()) {
                    // With free music, only new free experience users can reach the queue.
                    // Everyone else gets a message.
                    if (Util.isNewFreeExperienceUser(context)) {
                        shouldPlayQueueBeShown(view);
                    } else {
                        showMessage(ApaManager.getInstance().getMetadata().getString(
                                "imu_free_playlist_cannot_open_reproduction_queue"), (dialogInterface) -> {
                            enableViewAfterDelay(handler, view);
                        });
                    }
                } else {
                    shouldPlayQueueBeShown(view);
                }
            });
            btOpenReproductionList.setEnabled(true);
            btOpenReproductionList.setClickable(true);

        }
    }

    private void shouldPlayQueueBeShown(View view) {
        // The queue opens only when there is a current item and no ad is playing. Otherwise the
        // button is simply re-enabled.
        if (getCurrentListExecutionItemMusic() != null && !isAdvertisingPlaying) {
            // While the execution list is being updated, a toast is shown instead of the queue.
            if (isUpdatingListExec()) {
                Util.openToastOnActivity(activity, ApaManager.getInstance().getMetadata().getString("imu_list_exec_is_uptading"), Toast.LENGTH_SHORT);
                enableViewAfterDelay(handler, view);
            } else {
                ((PlayerActivity) activity).openListaReproducao();
                enableViewAfterDelay(handler, view);
            }
        } else {
            enableViewAfterDelay(handler, view);
        }
    }

    private void enableViewAfterDelay(Handler handler, View v) {
        // If either argument is null, nothing is scheduled and the view stays disabled.
        if (handler == null || v == null) {
            return;
        }
        handler.postDelayed(() -> {
            v.setEnabled(true);
        }, 300);
    }

    /**
     * Pede o foco de áudio na primeira vez que o AudioManager é obtido.
     */
    public AudioManager getAudioManager() {
        // Audio focus is requested only on the first call. It is requested for both the music
        // stream and the voice call stream, with this object as the listener. Later calls return
        // the cached manager without asking again.
        if (mAudioManager == null) {
            GeneralLog.d("ControllerListExec", "@FOCUS requesting audio focus for playback");
            mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            mAudioManager.requestAudioFocus(this,
                    // Use the music stream.
                    AudioManager.STREAM_MUSIC,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);

            mAudioManager.requestAudioFocus(this,
                    // Use the voice call stream.
                    AudioManager.STREAM_VOICE_CALL,
                    // Request permanent focus.
                    AudioManager.AUDIOFOCUS_GAIN);
        }

        return mAudioManager;
    }

    public void updateSubscriptionData() {
        // Without a context this does nothing, so config and the banner stay unchanged.
        if (context == null) {
            return;
        }
        config = getDownloadConfig();
        if (player != null) {
            player.setDownloadConfig(config);
        }
        updateBanner();
    }

    public DownloadConfig getDownloadConfig() {
        // Falls back to the application context and stores it in the field, so later callers see
        // it too.
        if (context == null && MyApplication.getAppContext() != null) {
            context = MyApplication.getAppContext();
        }
        boolean willOffline;
        // Offline is turned off only for preview subscribers who are not new free experience
        // users.
        if (MySubscription.isPreview(context) && !Util.isNewFreeExperienceUser(context)) {
            willOffline = false;
        } else {
            willOffline = true;
        }

        // The online flag is the inverse of isOfflineMode(lastConectivyMode). Token use for
        // streaming defaults to true when there is no endpoints config.
        return new DownloadConfig(LoginRegisterReq.getToken(context), Request_URLs.APP_ID, Request_URLs.APP_VERSION,
                willOffline, !Connectivity.isOfflineMode(lastConectivyMode), Encrypt.getCMDeviceId(context),
                Store.getCountryCode(context), DiskUtility.getInstance().getLanguage(), Util.isNewFreeExperienceUser(context),
                RequestMusicManager.getApiEndPoint(), ApaManager.getInstance().getMetadata().getEndpointsConfig()
                != null ? ApaManager.getInstance().getMetadata().getEndpointsConfig().useTokenForStreaming() : true,
                RequestMusicManager.getStreamingEndPoint(), MyApplication.getAppContext(), AbstractRequestTask.getUserNameAgent());

    }

    private void putBannerPreview(boolean putIt) {
        // Runs on the UI thread because it changes views.
        activity.runOnUiThread(() -> {
            View view = activity.findViewById(R.id.lnt_preview);
            if (view != null) {
                String bannerText = getTextBanner();
                TextView pincode = (TextView) activity.findViewById(R.id.pincode_description1);
                // The banner is shown only when putIt is true, the text is not empty and the
                // pincode view exists. In every other case it is hidden.
                if (putIt && Util.isNotEmpty(bannerText) && pincode != null) {
                    pincode.setText(bannerText);
                    // The analytics screen is sent only when the banner goes from hidden to
                    // visible. Repeated calls while it is already shown do not send it again.
                    if (view.getVisibility() != View.VISIBLE) {
                        AnalyticsManager instance = AnalyticsManager.getInstance(activity);
                        instance.sendScreen(ApaManager.getInstance().getMetadata().getString("ANALYTICS_KEY_ALERT") +
                                "-atFullPlayerBanner" + "-" + instance.getMembership());

                    }
                    view.setVisibility(View.VISIBLE);

                    view.setOnClickListener(view1 -> {
                        {
                            // Net users get the purchase dialog and CLARO360 logins get a toast.
                            // Only the remaining users go to the upsell flow, and for them the
                            // player is also collapsed.
                            if (LoginRegisterReq.isNetUser(context)) {
                                NetDialogUtils.startPurchaseDialog(activity);
                            } else {
                                if ("CLARO360".equalsIgnoreCase(LoginRegisterReq.getLoginMethodSelected(activity))) {
                                    Toast.makeText(activity, ApaManager.getInstance().getMetadata().getString("alert_subscribe_360_user"), Toast.LENGTH_SHORT).show();

                                } else {
                                    ControllerUpsellMapping.getInstance().atFullPlayerBanner(activity, null);
                                    colapsePlayer();
                                }

                            }
                        }
                    });
                } else {
                    view.setVisibility(View.GONE);
                }
            }
        });
    }

    private void listenerNextMusic(int idNextBotton) {
        View view = activity.findViewById(idNextBotton);
        if (view != null) {
            view.setOnClickListener((View v) -> {
                // Skips are ignored while an ad is playing.
                if (isAdvertisingPlaying()) {
                    return;
                }
                // A skip is allowed when there is a next item or while the list is being updated.
                // With free music, a skip is counted against the limit only after playNext has
                // run. When the limit is reached, the dialog is shown and no skip happens.
                if (isUpdatingListExec() || (getNextExecPlayer() != null)) {
                    if (isPlayingFreeMusic()) {
                        if (DMCAUtils.canSkipTrack()) {
                            playNext();
                            DMCAUtils.addOneSkip("PlayList");
                        } else {
                            DMCAUtils.showLimitSkipsReachedDialog(activity);
                        }
                    } else {
                        playNext();
                    }
                } else {
                    showMessageLastRadioTrack();
                }
            });
        }
    }

    /**
     * Wraps a single id so both overloads share one removal path.
     */
    public void removeDownload(int id) {
        List<Integer> idsToRemove = new ArrayList<Integer>();
        idsToRemove.add(id);
        removeDownload(idsToRemove);
    }

    public void removeDownload(List<Integer> idsToRemove) {
        // Builds a quoted, comma-separated list for the IN clause. For ids [5, 7] it gives
        // '5','7'. An empty list gives an empty IN ().
        StringBuilder beauty = new StringBuilder();
        ArrayList<MusicInfoControl> infoControls = new ArrayList<MusicInfoControl>();

        for (int i = 0; i < idsToRemove.size(); i++) {
            // Every id goes into the delete. An id without a MusicInfoControl is simply not
            // stopped.
            MusicInfoControl musicInfoControl = IMKDownloadManager.getInstance().getMusicInfoControl((long) idsToRemove.get(i).intValue());
            if (musicInfoControl != null) {
                infoControls.add(musicInfoControl);
            }
            if (i != 0) {
                beauty.append(",");
            }
            beauty.append("'" + idsToRemove.get(i) + "'");
        }

        // Remover a id da lista de downloads
        dt.deleteInfo("tb_lista_downloads",
                " where download_music_id IN (" + beauty.toString() + ")");

        // Downloads are stopped after their rows are deleted. The schedule is then run again
        // immediately with 0L.
        for (MusicInfoControl infoControl : infoControls) {
            infoControl.stopDownload();
        }

        downloadMusicScheduled(0L);
    }

    private void listenerPreviousMusic(int idPreviousBotton) {
        View view = activity.findViewById(idPreviousBotton);
        if (view != null) {
            view.setOnClickListener((View v) -> {
                // Going back is ignored while an ad is playing.
                if (!isAdvertisingPlaying()) {
                    playPrev();
                }
            });
        }
    }

    private void listenerRadio(int idPreviousBotton) {
        View view = activity.findViewById(idPreviousBotton);
        if (view != null) {
            view.setOnClickListener((View v) -> {
                ControllerUpsellMapping.getInstance().atStartRadio(activity, new BaseMappingAction() {
                    @Override
                    public void run() {
                        Log.d("listenerRadio/UpSell", "End Start Radio");

                        PlayerInfo playerInfo = PlayerInfoHelper.get(context);
                        String creationType = PrefHelper.getNewFreeExperienceCreationType(activity);
                        // For player id 12 and phonogram 34, param is
                        // id=12&radio=1&phonogram_id=34.
                        final String param = "id=" + playerInfo.getPlayerID() + '&' +
                                "radio=1" + '&' +
                                "phonogram_id=" + playerInfo.getPlayerPhonogramID();
                        final boolean isTop = PrefHelper.getNewFreeExperienceToplistBased(activity);

                        ListRunnerProvider listRunnerProvider = null;
                        // Only new free experience users get a list runner provider. For everyone
                        // else, null is passed on.
                        if (Util.isNewFreeExperienceUser(activity)) {
                            listRunnerProvider = (expJourneyHelper) -> {
                                expJourneyHelper.generateRadio(param, isTop, creationType, ExperienceJouneyHelper.THREE_ITEMS);
                            };
                        }
                        PlayRequiredData playRequiredData = new PlayRequiredData(param);
                        activity.playMusicRadio(playRequiredData, listRunnerProvider, true, false);
                    }
                });
            });
        }
    }

}

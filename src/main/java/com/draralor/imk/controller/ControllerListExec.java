/*
 * Singleton controller behind the app's player. It keeps the play queue (ListExecutionMusic) and a
 * current position saved to disk, drives a primary and a secondary library player through
 * CrossfadeHelper, and binds the sliding panel's views. Play requests enter through addMusicsList
 * or the button listeners and pass network, radio, ad and free-tier checks. They then reach
 * playMusic and playMusicIdInLib, which write PlayerInfo and start crossfadeHelper.play;
 * refreshComponents and refreshPlayer redraw the panel from PlayerInfo. It also runs radio
 * sessions with suggestion rows, a one-at-a-time download queue, audio focus, podcasts, DJ streams
 * and Gear JSON replies. It expects init, then initLibrary, then initComponents.
 */
package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.activities.BaseActivity;
import com.alrarix.interfaces.player.OnAdFinishListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.jalterio.android.libimusicaplayer.DownloadConfig;
import com.jalterio.android.libimusicaplayer.IMKFileManager;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayerListener;
import com.jalterio.android.libimusicaplayer.IMPlayerSecondary;
import com.jalterio.android.libimusicaplayer.MusicInfo;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.chromecast.CustomMediaRouteButton;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.PlaylistDetail;
import com.draralor.imk.model.Reqs.AdvertisingReq;
import com.draralor.imk.notifications.PlayerNotification;
import com.draralor.imk.radio.RadioPlayer;
import com.draralor.imk.remotecontrol.HeadsetPlugReceiver;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.gear.GearService;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.view.ViewImuPlayer;
import com.draralor.imk.view.ViewListaReproducao;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.widget.LinearLayout;
import com.alrarix.activities.PlayerActivity;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.utils.player.DMCAUtils;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;
import com.jalterio.android.libimusicaplayer.MusicInfoControl;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.chromecast.ChromecastHelper;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.remotecontrol.RemoteController;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Encrypt;
import com.draralor.imk.utils.MLog;
import com.draralor.imk.utils.NetDialogUtils;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import androidx.fragment.app.Fragment;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.IRadio;
import com.alrarix.models.Radio;
import com.alrarix.parsers.PlsParser;
import com.jalterio.android.libimusicaplayer.ActivityListener;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.model.ListExecutionAddContext.AddTypeContext;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONException;
import org.json.JSONObject;
import android.graphics.Rect;
import android.os.Bundle;
import com.alrarix.utils.activity.AdUtils;
import com.draralor.imk.analitcs.PlayerAnalitcs;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.gson.GsonSingleton;
import android.os.Looper;
import android.text.TextUtils;
import bolts.Task;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.model.PlaylistElement;
import com.alrarix.utils.MemCacheHelper;
import com.draralor.imk.model.Album;
import com.draralor.imk.model.Artist;
import com.draralor.imk.model.ListExecutionRequest;
import com.draralor.imk.model.Music;
import com.draralor.imk.utils.phonogramexecution.ExecutionItem;
import com.draralor.imk.utils.phonogramexecution.ExecutionListUtil;
import java.util.Collections;
import java.util.Random;
import android.graphics.drawable.AnimationDrawable;
import com.alrarix.imagemanager.AbstractImageManager;
import com.google.gson.Gson;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.customviews.DownloadImageTask;
import com.draralor.imk.view.ViewPaymentInfo;
import com.draralor.imk.events.UpdateRadio;
import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import com.alrarix.dialogs.DialogUtils;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.services.ICallBack;
import android.content.DialogInterface;
import android.text.Html;
import android.view.LayoutInflater;
import com.draralor.imk.events.ImuEvent;
import com.draralor.imk.helpers.ConfigNetwork;
import com.draralor.imk.radio.RadioPlayerFenroFen;
import java.net.URLDecoder;
import java.util.LinkedList;
import com.alrarix.models.DjSong;
import com.jalterio.android.libimusicaplayer.demo.player.DemoPlayer;
import com.draralor.imk.beans.GearResponse;
import java.util.Calendar;
import java.util.Map;
import android.app.Notification;
import com.draralor.imk.beans.Advertising;
import com.draralor.imk.beans.ControllersInfo;
import com.draralor.imk.helpers.PlayerQueenInfo;

/**
 * Receives three kinds of input through the interfaces below: audio focus changes, takedown lists
 * from IMKFileManager (registered in init) and Gear requests. Gear replies travel as JSON through
 * mGearService.
 */
@SuppressLint({"DefaultLocale"})
@Instrumented
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

    /*=========================================*/
    /*=======++++++++++_TYPES_+++++++++++======*/
    /*=========================================*/
    public static final int ADD_TYPE_UNKNOWN = 0;
    // Add types as ListExecutionAddContext stores them. Most of the code compares raw numbers:
    // isAddTypePlaylist accepts 3, 4, 5 and 8, and isAddTypeRadio accepts 1 and 2. The value 5 is
    // the free-playlist case that most free-tier rules test for.
    private static final int ADD_TYPE_RADIO_ARTIST = 1;
    private static final int ADD_TYPE_RADIO_GENRE = 2;
    public static final int ADD_TYPE_PLAYLIST_SYSTEM = 3;
    public static final int ADD_TYPE_PLAYLIST_USER = 4;
    public static final int ADD_TYPE_PLAYLIST_FREE = 5;
    public static final int ADD_TYPE_PLAYLIST_PROMO = 7;
    public static final int ADD_TYPE_ALBUM = 8;

    // Queue insertion modes, passed as the type argument of addMusicsList: 7 replaces the queue, 8
    // inserts after the current track and 9 appends. They are a separate set from the add types,
    // although some numbers are the same.
    public static final int QUEUE_NOW = 7;
    public static final int QUEUE_NEXT = 8;
    public static final int QUEUE_LAST = 9;

    // repeatMode takes 0 (off), 1 (whole queue) or 2 (one track), and doRepeat cycles 0, 1, 2, 0.
    // getNextPosition and getPrevPosition wrap around only for 1, and isRepeatMusicON tests for 2.
    public static final int REPEAT_MUSIC = 2;

    private static final int REPEAT_OFF = 0;
    private static final int REPEAT_QUEUE = 1;

    // shuffleMode is 1 when on and 0 when off; isShuffle also requires shuffleEnabled.
    private static final int SHUFFLE_OFF = 0;
    private static final int SHUFFLE_ON = 1;


    // Cleared by killInstance and finishServiceAndReleaseInstance. Asynchronous callbacks check
    // isNull() and stop once the instance is gone. The next getInstance call builds a fresh
    // controller, which needs init again.
    private static ControllerListExec _instance;
    private ListExecutionMusic mListExecutionMusic;
    // Index of the current track in the queue, or -1 for none. It is written only through
    // setmCurrentPosition, which saves it under player_current_position so init can restore it.
    private int mCurrentPosition = -1;
    // Id taken from the id argument of the last addMusicsList call; isAlreadyPlayingThisList
    // compares new requests against it.
    private String currentListId = "";
    private CustomMediaRouteButton mMediaRouteButton;
    private CustomMediaRouteButton mMediaRouteButtonFull;
    private static final String SAVING_SHUFFLE_MODE_KEY = "savingShuffleMode";
    private static final String SAVING_REPEAT_MODE_KEY = "savingRepeatMode";
    // The same literal is the memory-cache key that playMusicIdInLib reads, removes and plays in
    // place of the requested track.
    public static final String MAGIC_RULE_KEY = "MusicID";

    private static final String PREF_CURRENT_POSITION = "player_current_position";
    // Prefetch counts that match the literals in downloadSongsTypeNetwork and preloadSongs: two
    // tracks on mobile data, four on Wi-Fi.
    private static final int NUMBER_DOWNLOADS_MOBILE = 2;
    private static final int NUMBER_DOWNLOADS_WIFI = 4;
    // Same value as the modulus that haveToChangePreview uses to show the upsell on every third
    // play.
    private static final int PREVIEW_MAX_COUNT = 3;
    private static final String PREF_LAST_ONLINE_POSITION = "player_last_online_position";
    // Same limit as the literal in shouldShowSixSongsTicker.
    private static final int SIX_SONGS_TICKER_LIMIT = 6;
    // One download at a time; downloadMusicScheduled returns while any download is active.
    private final int maxDownloads = 1;
    private GearService mGearService;

    static final String TAG = "ControllerListExec";

    // CONFIGUARTION
    private DownloadConfig config;

    //OBJECT
    IMPlayer player;
    // Second player instance. initLibrary hands both players to CrossfadeHelper, and most playback
    // calls go through that helper.
    IMPlayerSecondary playerSecondary;
    boolean paused = false;
    // Set by addMusicsList while a new track is being prepared. refreshPlayer then shows the
    // loading wheel, and setBtnPlayerIconPlay or setBtnPlayerIconPause clear the flag.
    boolean isLoading = false;

    // PLAYER METADATA
    public ListExecutionAddContext.AddTypeContext addTypeContextBySong;
    // True only once initComponents has bound the views; changeConectivy and onRestoreInstance do
    // nothing before that.
    private boolean isInitComp = false;
    // Set by either player's onReady and cleared by onDisconected. initLibrary creates and
    // initializes the players only while it is false.
    private boolean isServiceConnected = false;

    // Both modes are restored from disk in init and saved whenever the user changes them.
    private int shuffleMode;
    private int repeatMode;
    // Availability flags rather than modes. disableControllers, radio sessions and free playback
    // turn them off, which greys out the buttons and makes isShuffle and isRepeatMusicON false
    // while the saved modes stay as they are.
    private boolean repeatEnabled = true;
    private boolean shuffleEnabled = true;

    /*=========================================*/
    /*============++++_AUDIO_++++==============*/
    /*=========================================*/
    private AudioManager mAudioManager;


    /*=========================================*/
    /*===========++++++_RADIO_++++++===========*/
    /*=========================================*/
    RadioPlayer radioPlayer;
    // isRadioPlaying and isRadioPaused never hold together: pause moves a playing radio to paused,
    // resume moves it back, and stopRadio clears both.
    private boolean isRadioPlaying = false;
    private boolean isRadioPaused = false;
    private String radioID;
    // True while a streamed station is on. playRTSPConfirmed sets it, and so does startRadio for
    // station types 4 and 5. It decides whether the player shows the RTSP controls.
    private boolean isEarthRadio = false;
    // Last known favorite state of the station; refreshRadio puts it back onto favRadioBtn's icon
    // and tag.
    private boolean radioFavorite = false;
    //radio validation
    private Handler handlerRadio;

    /*=========================================*/
    /*===========++++_ADVERTISING_+++++++======*/
    /*=========================================*/

    private boolean isAdvertisingPlaying;
    // Its image is shown by refreshComponents while PlayerInfo is of the advertising type.
    private AdvertisingReq advertising;
    // When set, _playNext plays this item instead of the next queue position and then clears it.
    private ListExecutionItemMusic advertisingPlayerMusicaItemTemp;
    // Track being started by addMusicsList before the queue write finishes.
    // getCurrentListExecutionItemMusic returns it ahead of the stored position, and the queue
    // write's success callback clears it.
    private ListExecutionItemMusic listExecutionItemMusicTemp;
    // Kept after the temporary item is cleared, so playMusicIdInLib can still read its playlist
    // arguments for analytics.
    private ListExecutionItemMusic listExecutionItemMusicAnalytics;
    // Set when playMusic launches an ad; it plays the held-back track once the ad ends. Exposed
    // through getOnAdFinishListener.
    private OnAdFinishListener onAdFinishListener;

    boolean stopPlayer = false;

    // Maps added by preloadSongs. deletePreloadedTracks reads them through their phonogramId,
    // artistId and albumId keys.
    ArrayList<HashMap<String, String>> preloadedTracks;
    // Origin label of the current playback, such as the playlist name. It is sent with play
    // analytics and shown in txt_player_opened_desc_4.
    String originName;
    // originalValuesMusic keeps the queue in the order it was added, and executionValuesMusic
    // keeps the order being played. Shuffling rewrites the second list; unshuffling copies the
    // first one back into it.
    ArrayList<HashMap<String, String>> originalValuesMusic;
    private ArrayList<HashMap<String, String>> executionValuesMusic;

    BaseActivity activity;
    ViewListaReproducao viewListaReproducao;
    ViewImuPlayer viewImuPlayer;
    DataHelper dt;
    // Created once in initLibrary and re-initialized with both players on every call. Play, pause,
    // resume, seek and most state queries go through it.
    CrossfadeHelper crossfadeHelper;
    Context context;
    Handler handler;
    // Click source passed into addMusicsList. When set, playMusicIdInLib blanks the analytics
    // origin, except CLICK_GRACE, which maps to a fixed playlist origin.
    ClickAnalitcs analytic = null;
    private static final String TIME_INFINITY = "--:--";
    private static int TIME_PREVIEW_MILLIS = 30000;

    // Wall-clock start of the current seek-bar polling run. It is the elapsed clock for RTSP
    // radio, where the player reports no position.
    private long initTimeMillis;

    private int duration = 0;
    private RelativeLayout openedContent;
    private RelativeLayout condensedContent;
    private SeekBar seekBar;
    private View btOpenReproductionList;
    private View btMore;
    private TextView timeElapsed;
    private TextView timeEnd;
    private ImageView favRadioBtn;
    private SlidingUpPanelLayout mSlidingLayout;
    // Counts non-free plays of preview users for haveToChangePreview.
    private int previewPlayerCount = 0;
    private boolean isInvalidTrack = false;
    // Counts free-playlist plays of preview users for shouldShowSixSongsTicker.
    private int sixSongsPlayedCounter = 0;
    // False while the user drags the seek bar, so polling does not move the thumb under the
    // finger.
    private boolean canUpdateSeekbar = true;
    // Generation of the newest seek-bar polling thread; an older thread sees a higher value and
    // ends.
    private final AtomicInteger seekBarGeneration = new AtomicInteger();
    // True from the start of an addMusicsList queue write until its success callback. Meanwhile
    // playNext, _playNext and the queue screen show a toast instead of acting.
    private boolean isUpdatingListExec = false;
    // Set when updateRadioDetail schedules a radio refresh. While it is set, refreshComponents
    // neither pushes radio metadata nor schedules another refresh.
    private boolean refresh = false;
    private ImageManager imageManager = ImageManager.getInstance();
    // Player volume to restore after a duck, or -1 when no duck is in effect.
    private float mCurrentVolume = -1f;
    // Set when a focus loss paused playback, so focus gain undoes only that pause.
    private boolean shouldResume = false;
    // Set by finishServiceAndReleaseInstance; setBtnPlayerIconPlay then leaves the notification
    // alone.
    private boolean finishInstance = false;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;

    // Refreshes the components unless a refresh already happened, then clears the flag
    private Runnable radioRunnable = () -> {
        GeneralLog.d("refeshRadio", "refeshComponents");
        if (!refresh) {
            refreshComponents();
        }
        refresh = false;
    };

    // Stops the last-track dialog from opening twice; the dialog's dismiss listener clears it.
    private boolean dialogLastTackOpened = false;

    /*=========================================*/
    /*========++++_CONNECTIVY_MODE_++++========*/
    /*=========================================*/

    private int lastConectivyMode;

    /*=========================================*/
    /*==============++++_RADIO_++++============*/
    /*=========================================*/

    boolean isLoadingRadio = false;
    boolean takedownNotificationDelivered = false;

    /*=========================================*/
    /*===========++++_TELHAS_DE_AUDIO_++++=====*/
    /*=========================================*/

    private PlaylistDetail playlistDetail;
    private List<String> plsUrls;

    /*===========================================*/
    /*============+++INITIALIZATION+++===========*/
    /*===========================================*/
    public static synchronized ControllerListExec getInstance() {
        // Synchronized so two threads cannot create two controllers. The private constructor sets
        // nothing, so a new instance is unusable until init gives it a context.
        if (_instance == null) {
            _instance = new ControllerListExec();
            _instance.isInitComp = false;

        }
        return _instance;
    }

    private ControllerListExec() {
    }

    // Stops playback, finishes both players and unregisters the headset receiver, then drops the
    // singleton. A later getInstance returns a new, uninitialized controller.
    public void killInstance() {
        forceStop();

        _finishServices();
        _instance = null;
    }

    public boolean isInitComp() {
        return this.isInitComp;
    }

    // Restores state for a new session. It loads the queue from DataHelper in online or offline
    // mode, restores the shuffle and repeat modes and the saved position, clears leftover radio
    // suggestions, requests audio focus and starts listening for headphone unplugging.
    public void init(Context context) {
        this.context = context;
        // A Handler created here posts to the calling thread's looper. The seek-bar thread updates
        // views through it, and Android allows that only on the main thread.
        handler = new Handler();
        lastConectivyMode = Connectivity.getConnectivityMode(context);

        dt = DataHelper.getInstance();

        mListExecutionMusic = new ListExecutionMusic(dt, Connectivity.isOfflineMode(lastConectivyMode));
        restoreShuffleAndRepeatState(context);

        mCurrentPosition = DiskUtility.getInstance().getValueDataStorage(context, PREF_CURRENT_POSITION, -1);

        // An empty queue resets the saved position to -1; a position past the end is pulled back.
        // With a 10-item queue and a saved position of 12, it becomes the previous downloaded
        // position before 12.
        if (mListExecutionMusic.isEmpty()) {
            setmCurrentPosition(-1);
        } else if (getmCurrentPosition() >= mListExecutionMusic.sizeListExecution()) {
            setmCurrentPosition(mListExecutionMusic.getPrevDownloadedPosition(getmCurrentPosition()));
        }

        // Rows flagged is_radio_suggest = 1 belong to a radio session that does not survive a
        // restart.
        clearAllSuggestion();
        // Views from any earlier activity have to be bound again by initComponents.
        isInitComp = false;
        IMKFileManager.getInstance(context).setTakeDownListener(this);

        getAudioManager();

        // ACTION_AUDIO_BECOMING_NOISY is broadcast when audio is about to move to the speaker, as
        // when headphones are unplugged. _finishServices unregisters this receiver.
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        this.context.registerReceiver(mHeadsetPlugReceiver, intentFilter);

    }


    // Missing values default to 0, so a first run starts with shuffle and repeat off.
    private void restoreShuffleAndRepeatState(Context context) {
        shuffleMode = DiskUtility.getInstance().getValueDataStorage(context, SAVING_SHUFFLE_MODE_KEY, 0);
        repeatMode = DiskUtility.getInstance().getValueDataStorage(context, SAVING_REPEAT_MODE_KEY, 0);
    }

    public List<String> getPlsUrls() {
        return plsUrls;
    }

    public void setPlsUrls(List<String> plsUrls) {
        this.plsUrls = plsUrls;
    }

    public boolean isPLSRadio() {
        return isPLSRadio;
    }

    public void setPLSRadio(boolean PLSRadio) {
        isPLSRadio = PLSRadio;
    }

    private boolean isPLSRadio;

    // Goes through the singleton rather than this reference. removeDownload runs the download
    // scheduler again, and a FreeDownload event tells listeners the playlist's downloads were
    // freed.
    public void removePlaylistFromDownload(Integer playlistId, List<String> musicIds) {
        List<Integer> musics = getMusicsFromPlayList(playlistId, musicIds);
        getInstance().removeDownload(musics);
        getInstance().notifyEvent(new FreeDownload(DataType.PLAYLIST, playlistId));
    }

    // A null list gives an empty result; a non-numeric id throws NumberFormatException to the
    // caller.
    public List<Integer> getMusicsFromPlayList(Integer playlistId, List<String> musicIds) {
        List<Integer> musics = new ArrayList<>();
        if (musicIds != null) {
            for (String id : musicIds) {
                musics.add(Integer.valueOf(id));
            }
        }
        return musics;
    }

    // A null query result is turned into an exception so that it is only logged. A non-numeric
    // music_id ends the loop at that row, and the ids read so far are returned.
    public static List<Integer> getMusicsFromAlbum(DataHelper dataHelper, String albumId) {
        List<Integer> musics = new ArrayList<>();
        try {
            ArrayList<HashMap<String, String>> values = dataHelper.dtSelectDefault(mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(albumId), false);
            if (values == null) {
                throw new Exception();
            }
            for (HashMap<String, String> value : values) {
                musics.add(Integer.valueOf(value.get("music_id")));
            }

        } catch (Exception e) {
            GeneralLog.e(e);
        }
        return musics;
    }

    // The first call, or the first after a disconnect, creates both players, sizes their statement
    // queues from remote metadata, registers the activity listener and initializes each player
    // with a ready, disconnect and error listener. Later calls only push a fresh DownloadConfig.
    // Exceptions are logged, and the crossfade helper is set up either way.
    public void initLibrary() {

        try {
            config = getDownloadConfig();

            if (!isServiceConnected) {
                player = IMPlayer.Instance(context);
                playerSecondary = IMPlayerSecondary.Instance(context);

                final int queueSize = ApaManager.getInstance().getMetadata().getMetricsQueueSize();
                player.setStatementsQueueSize(queueSize);
                playerSecondary.setStatementsQueueSize(queueSize);

                // The listener is keyed by the config's hash code; initComponents registers it
                // again under the same key.
                player.addActivityListener(config.hashCode(), getPlayerListener());

                player.initialize(config, new IMPlayerListener() {
                    @Override
                    public void onReady() {
                        // Marks the service connected, refreshes the notification after a delay
                        // and switches to podcast controls when a podcast is loaded.
                        isServiceConnected = true;
                        isLoadingRadio = false;
                        PlayerNotification instance = PlayerNotification.getInstance(activity);
                        if (instance != null) {
                            instance.doNotifyDelayed();
                        }
                        if (PlayerInfoHelper.get(context).isPodcast()) {
                            controllsForPodcast();
                        }
                        GeneralLog.d("fenroFenLib", "libiMusica has been initiate");
                    }

                    @Override
                    public void onDisconected() {
                        // Clearing the flag lets the next initLibrary call build the players
                        // again.
                        isServiceConnected = false;
                        isLoadingRadio = false;
                        refreshPlayer();
                        player.finishPlayer();
                        GeneralLog.d("fenroFenLib", "libiMusica has been disconnected");
                    }

                    @Override
                    public void onError(Exception ex) {
                        GeneralLog.e(ex);
                        isLoadingRadio = false;
                        // Errors are handled as a radio failure: the primary player stops, the
                        // radio ends without stopping queued music, and a not-found toast appears.
                        player.stop();
                        stopRadio(false);
                        Toast.makeText(context, ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"), Toast.LENGTH_SHORT).show();
                    }
                });

                playerSecondary.addActivityListener(config.hashCode(), getPlayerListener());

                playerSecondary.initialize(config, new IMPlayerListener() {
                    @Override
                    public void onReady() {
                        isServiceConnected = true;
                        isLoadingRadio = false;
                        PlayerNotification instance = PlayerNotification.getInstance(activity);
                        if (instance != null) {
                            instance.doNotifyDelayed();
                        }
                        if (PlayerInfoHelper.get(context).isPodcast()) {
                            controllsForPodcast();
                        }
                        GeneralLog.d("fenroFenLib", "libiMusica has been initiate");
                    }

                    @Override
                    public void onDisconected() {
                        isServiceConnected = false;
                        isLoadingRadio = false;
                        refreshPlayer();
                        playerSecondary.finishPlayer();
                        GeneralLog.d("fenroFenLib", "libiMusica has been disconnected");
                    }

                    @Override
                    public void onError(Exception ex) {
                        GeneralLog.e(ex);
                        isLoadingRadio = false;
                        player.stop();
                        stopRadio(false);
                        Toast.makeText(context, ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // Players that are already running only get the new config, which carries the
                // token, connectivity and quality settings.
                if (player != null) {
                    player.setDownloadConfig(config);
                }

                if (playerSecondary != null) {
                    playerSecondary.setDownloadConfig(config);
                }

            }


            // While a streamed station plays, each player's current music id is set again from the
            // music that player reports.
            if (isRadioPlaying && isEarthRadio) {
                if (player != null) {
                    MusicInfo mInfo = player.getCurrentMusic();
                    player.setCurrentMusicId((mInfo.getPhonogramId()));
                }
                if (playerSecondary != null) {
                    MusicInfo mInfo = playerSecondary.getCurrentMusic();
                    playerSecondary.setCurrentMusicId(mInfo.getPhonogramId());
                }

            }

        } catch (Exception ex) {
            GeneralLog.e(ex);

        }

        // Created once but re-initialized on every call, so it always holds the current player
        // instances and AudioManager.
        if (crossfadeHelper == null) {
            crossfadeHelper = new CrossfadeHelper();
        }

        crossfadeHelper.initCrossFade(player, playerSecondary, getAudioManager());

    }

    public boolean isEarthRadio() {
        return isEarthRadio;
    }

    // Binds this controller to the activity's player layout: seek bar, time labels, sliding panel,
    // and the play, next, previous, repeat, shuffle, more, radio and cast buttons. It reads
    // durations from crossfadeHelper, so initLibrary must have run. At the end it starts the
    // download queue when the network allows, registers the remote control and marks the
    // components ready.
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
        // The same height sizes the collapsed panel and the condensed content, so the mini player
        // fills the collapsed panel exactly.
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


        // The slide listener reacts only to later changes, so a panel that is already expanded
        // when the views are rebuilt gets the expanded layout here.
        if (mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
            condensedContent.setVisibility(View.GONE);
            condensedContent.setClickable(false);
            openedContent.setVisibility(View.VISIBLE);
            openedContent.setClickable(true);
            updateBanner();

            // Pausing and resuming the cast helper around setup moves the cast button binding to
            // the full-screen instance.
            ChromecastHelper.getInstance().onPause(activity);
            ChromecastHelper.getInstance().setupMediaRouteButton(activity, mMediaRouteButtonFull);
            ChromecastHelper.getInstance().onResume(activity);
        }

        mSlidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
                // During a slide both layouts are visible and cross-fade: at slideOffset 0.3 the
                // opened content has alpha 0.3 and the condensed content 0.7.
                condensedContent.setVisibility(View.VISIBLE);
                openedContent.setVisibility(View.VISIBLE);

                openedContent.setAlpha(slideOffset);
                condensedContent.setAlpha(1 - slideOffset);
            }

            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                ImuScrollViewVerticalToolbar toolbar = (ImuScrollViewVerticalToolbar) activity.findViewById(R.id.verticalScrollview1);

                // Each settled state makes one layout fully visible and clickable and removes the
                // other. The cast button moves to the instance inside the visible layout.
                switch (newState) {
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
            // Podcasts play on the primary player directly, so their duration comes from it rather
            // than from the crossfade helper.
            int dur;
            if (isPodcast())
                dur = player.getDuration();
            else
                dur = crossfadeHelper.getDuration();
            seekBar.setMax(dur);
            int progress = crossfadeHelper.getCurrentPosition();
            seekBar.setProgress(progress);

            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                // Seeks once, on release, as podcast or music content, and moves the cast session
                // to the same position.
                public void onStopTrackingTouch(SeekBar seekBar) {
                    canUpdateSeekbar = true;
                    int srcType;
                    if (PlayerInfoHelper.get(context).isPodcast())
                        srcType = IMPlayer.CONTENT_PODCAST;
                    else
                        srcType = IMPlayer.CONTENT_MUSIC;

                    crossfadeHelper.seekCurrentBar(seekBar.getProgress(), srcType);
                    ChromecastHelper.getInstance().seekCurrentMusicTo(seekBar.getProgress());
                }

                // Keeps polling updates from moving the thumb while the user drags.
                public void onStartTrackingTouch(SeekBar seekBar) {
                    canUpdateSeekbar = false;
                }

                // While canUpdateSeekbar is true, progress changes come from polling and are
                // passed on to the crossfade helper and the remote control.
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (canUpdateSeekbar) {
                        crossfadeHelper.progressChanged(progress);
                        RemoteController.getInstance().updateProgress(progress);
                    }
                }
            });
        }

        View btn_player_opened_close_player = activity.findViewById(R.id.btn_player_opened_close_player);
        if (btn_player_opened_close_player != null) {
            btn_player_opened_close_player.setOnClickListener((View v) -> {
                colapsePlayer();
            });
        }

        View innerCondensedContent = activity.findViewById(R.id.innerCondensedContent);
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
                // Users of the new free experience cannot change shuffle.
                if (!Util.isNewFreeExperienceUser(context)) {
                    doShuffle();
                }
            });
            refreshShuffle();
        }

        // Mais
        if (btMore != null) {
            btMore.setOnClickListener((View v) -> {
                        // Collects metrics for the options menu from the current PlayerInfo and
                        // the queue item's add arguments; position is added only when present. The
                        // menu opens only when the current fragment is a ViewCommon; otherwise a
                        // warning is logged.
                        if (context != null && !isAdvertisingPlaying()) {
                            HashMap<String, String> metrics = new HashMap<String, String>();
                            PlayerInfo playerInfo = PlayerInfoHelper.get(context);

                            int currentAddType = getCurrentAddType();
                            metrics.put("playlist_type", String.valueOf(currentAddType));
                            metrics.put("id", Util.getFromQueryString(getCurrentAddTypeArgs(), "id"));
                            String position = Util.getFromQueryString(getCurrentAddTypeArgs(), "position");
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


        // Resumes any queued downloads left from an earlier session.
        if (ConfigNetworkHelper.canNetworkDownload(context)) {
            downloadMusicScheduled(0L);
        }

        // The remote control is registered only when there is something to show.
        if (hasInfoToShowInPlayer())
            RemoteController.getInstance().register(context, getAudioManager());
        // Registers the player listener again for this activity.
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

    // Picks thumb and track drawables by user type, with a 3dp thumb offset for the new free
    // experience and 4dp otherwise. Callers that restyle an existing bar save the old progress
    // drawable's bounds and copy them onto the new one so it keeps its size.
    private void setSeekbarStyle() {
        Resources resources = context.getResources();
        if (Util.isNewFreeExperienceUser(context)) {
            seekBar.setThumb(resources.getDrawable(R.drawable.seekbar_new_experience_thumb));
            seekBar.setThumbOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, resources.getDisplayMetrics()));
            seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seekbar_new_experience));
        } else {
            seekBar.setThumb(resources.getDrawable(R.drawable.dw_seek_bar_thumb));
            seekBar.setThumbOffset((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, resources.getDisplayMetrics()));
            seekBar.setProgressDrawable(resources.getDrawable(R.drawable.seekbar_enabled));
        }
    }

    // Each click disables the button at once, and every path re-enables it 300 ms later, so double
    // taps cannot open the queue twice. Promo playlists, and free playback for users outside the
    // new free experience, show a message instead, and closing the dialog re-enables the button.
    private void initButtonListaReproducao() {
        if (btOpenReproductionList != null) {
            btOpenReproductionList.setOnClickListener((View view) -> {
                view.setEnabled(false);
                Handler handler = new Handler();
                if (getCurrentTypeContext() == ListExecutionAddContext.AddTypeContext.PLAYLIST_PROMO) {
                    showMessage(ApaManager.getInstance().getMetadata().getString("imu_promo_playlist_cannot_open_reproduction_queue"), (dialogInterface) -> {
                        enableViewAfterDelay(handler, view);
                    });
                } else if (isPlayingFreeMusic()) {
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

    // Opens the queue only when a current item exists, no ad is playing and no queue write is in
    // progress. The cast requires the activity to be a PlayerActivity.
    private void shouldPlayQueueBeShown(View view) {
        if (getCurrentListExecutionItemMusic() != null && !isAdvertisingPlaying) {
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

    // Ignores null arguments; otherwise re-enables the view after 300 ms.
    private void enableViewAfterDelay(Handler handler, View v) {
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
        // Focus is requested for the music and voice-call streams only when the manager is first
        // obtained. forceStop abandons focus and clears the field, so the next call requests focus
        // again.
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

    // Does nothing before a context exists. The new config goes to the primary player here, and
    // the banner is redrawn because subscription state decides whether it shows.
    public void updateSubscriptionData() {
        if (context == null) {
            return;
        }
        config = getDownloadConfig();
        if (player != null) {
            player.setDownloadConfig(config);
        }
        updateBanner();
    }

    // Uses the application context when none is set. Offline downloads are allowed except for
    // preview users outside the new free experience. The streaming-token flag defaults to true
    // when no endpoints config exists, and the online flag comes from the last connectivity mode.
    public DownloadConfig getDownloadConfig() {
        if (context == null && MyApplication.getAppContext() != null) {
            context = MyApplication.getAppContext();
        }
        boolean willOffline;
        if (MySubscription.isPreview(context) && !Util.isNewFreeExperienceUser(context)) {
            willOffline = false;
        } else {
            willOffline = true;
        }

        return new DownloadConfig(LoginRegisterReq.getToken(context), Request_URLs.APP_ID, Request_URLs.APP_VERSION,
                willOffline, !Connectivity.isOfflineMode(lastConectivyMode), Encrypt.getCMDeviceId(context),
                Store.getCountryCode(context), DiskUtility.getInstance().getLanguage(), Util.isNewFreeExperienceUser(context),
                RequestMusicManager.getApiEndPoint(), ApaManager.getInstance().getMetadata().getEndpointsConfig()
                != null ? ApaManager.getInstance().getMetadata().getEndpointsConfig().useTokenForStreaming() : true,
                RequestMusicManager.getStreamingEndPoint(), MyApplication.getAppContext(), AbstractRequestTask.getUserNameAgent());

    }

    // Runs on the UI thread. The banner shows only when putIt is true, the banner text is
    // non-empty and the text view exists. The analytics screen is sent only when the banner turns
    // visible, so repeated calls do not send it again.
    private void putBannerPreview(boolean putIt) {
        activity.runOnUiThread(() -> {
            View view = activity.findViewById(R.id.lnt_preview);
            if (view != null) {
                String bannerText = getTextBanner();
                TextView pincode = (TextView) activity.findViewById(R.id.pincode_description1);
                if (putIt && Util.isNotEmpty(bannerText) && pincode != null) {
                    pincode.setText(bannerText);
                    if (view.getVisibility() != View.VISIBLE) {
                        AnalyticsManager instance = AnalyticsManager.getInstance(activity);
                        instance.sendScreen(ApaManager.getInstance().getMetadata().getString("ANALYTICS_KEY_ALERT") +
                                "-atFullPlayerBanner" + "-" + instance.getMembership());

                    }
                    view.setVisibility(View.VISIBLE);

                    // Net users get the purchase dialog, users of the one login method checked
                    // here get a toast, and everyone else goes to the upsell flow with the player
                    // collapsed.
                    view.setOnClickListener(view1 -> {
                        {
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

    // Ignored during ads. A skip goes ahead when a queue write is in progress, where playNext
    // answers with a toast, or when a next item exists; otherwise the last-track dialog shows.
    // Free playback spends one skip from the DMCA allowance, or shows the limit dialog when none
    // are left.
    private void listenerNextMusic(int idNextBotton) {
        View view = activity.findViewById(idNextBotton);
        if (view != null) {
            view.setOnClickListener((View v) -> {
                if (isAdvertisingPlaying()) {
                    return;
                }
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

    public void removeDownload(int id) {
        List<Integer> idsToRemove = new ArrayList<Integer>();
        idsToRemove.add(id);
        removeDownload(idsToRemove);
    }

    // Builds a quoted IN list; ids 3 and 7 give '3','7'. Queue rows are deleted before the active
    // downloads are stopped, so the scheduler run at the end cannot pick the removed ids again and
    // moves on to the next queued row.
    public void removeDownload(List<Integer> idsToRemove) {
        StringBuilder beauty = new StringBuilder();
        ArrayList<MusicInfoControl> infoControls = new ArrayList<MusicInfoControl>();

        for (int i = 0; i < idsToRemove.size(); i++) {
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

        for (MusicInfoControl infoControl : infoControls) {
            infoControl.stopDownload();
        }

        downloadMusicScheduled(0L);
    }

    private void listenerPreviousMusic(int idPreviousBotton) {
        View view = activity.findViewById(idPreviousBotton);
        if (view != null) {
            view.setOnClickListener((View v) -> {
                if (!isAdvertisingPlaying()) {
                    playPrev();
                }
            });
        }
    }

    // The radio starts through the upsell mapping, which receives a callback object wrapping this
    // controller.
    private void listenerRadio(int idPreviousBotton) {
        View view = activity.findViewById(idPreviousBotton);
        if (view != null) {
            view.setOnClickListener((View v) -> {
                ControllerUpsellMapping.getInstance().atStartRadio(activity, new ControllerListExecRadioEventAssignmentCallback(this));
            });
        }
    }

    // Ads block the button and preview users get the upsell. A streamed station is ended by
    // pausing and clearing the whole queue; any other case toggles the artist radio.
    public void clickRadio() {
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

    // Does nothing without an activity or after the instance is released. Sets the play button for
    // the current state and starts seek polling. Streamed radio and paused playback poll with
    // isForward true and normal playback with false; an idle player polls only while loading.
    public void refreshPlayer() {
        if (activity == null || isNull()) {
            return;
        }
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
        return new ControllerListExecPlayerListener(this);
    }

    // Repeat-one counts only while repeat is enabled.
    final boolean isRepeatMusicON() {
        return repeatEnabled && repeatMode == 2;
    }

    // The stored value is one URL or a JSON-style array. ["a","b"] loses two characters at each
    // end, leaving a","b, which splits into a and b. Bracketed values shorter than four characters
    // are ignored. urlMusic is passed through as PreloadHelper's second argument, and
    // deletePreloadedTracks passes a preferences key there.
    public void deletePreloadedExtras(HashMap<String, String> infoMusic, String urlMusic, String lyricKey) {
        String extras = infoMusic.get(lyricKey);
        // Verifica se string tem mais que uma URL
        if (extras.startsWith("[")) {
            // Este caso mais de uma URL
            // Limpa as squere brackets e as aspas
            if (extras.length() < 4) return;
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

    // Rows go to tb_downloads, the table every caller names.
    final void setDownloads(ArrayList<HashMap<String, String>> infoMusic, String tabela) {
        dt.insertOrReplaceInfo(infoMusic, "tb_downloads");
    }

    private void startSeekBar(boolean isForward) {
        GeneralLog.d(TAG, " startSeekBar " + isForward, new Object[0]);
        setSeekbarStyle();
        // Each call starts its own polling thread and retires the previous one. All view updates
        // are posted through handler instead of being made from this thread.
        final int generation = seekBarGeneration.incrementAndGet();
        new Thread(() -> {
            if (seekBar == null) {
                return;
            }

            // Reset on every call, so the RTSP elapsed clock counts from the latest start.
            initTimeMillis = System.currentTimeMillis();

            AddTypeContext addTypeContext = getCurrentTypeContext();
            GeneralLog.d(TAG, " startSeekBar " + addTypeContext, new Object[0]);

            // The loop ends when the player is neither playing nor paused, or when a newer call
            // has started another thread. An interrupt is logged and polling continues. It polls
            // every 200 ms while playing and every 400 ms while paused.
            while (generation == seekBarGeneration.get() && (crossfadeHelper.isPlaying() || crossfadeHelper.isPaused())) {

                try {
                    if (crossfadeHelper.isPlaying()) {
                        Thread.sleep(200);
                    } else {
                        Thread.sleep(400);
                    }

                    handler.post(() -> {
                        if (seekBar != null) {
                            if (isForward) {
                                seekBar.setProgress(0);
                            }

                            // Duration is read on the UI thread at every tick, so a track change
                            // shows up at the next poll.
                            if (isPodcast()) {
                                duration = player.getDuration();
                            } else {
                                duration = crossfadeHelper.getDuration();
                            }
                            // For ads and podcasts the end label shows the whole duration, and the
                            // maximum is left alone while paused. For music it shows the remaining
                            // time. RTSP radio shows --:-- instead.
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
                                    // Remaining time: a duration of 215000 ms at position 65000 ms
                                    // leaves 150 s, shown as -02:30.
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
                            // The thumb is left alone while the user drags it.
                            if (canUpdateSeekbar) {
                                seekBar.setProgress(position);
                            }
                        }
                        if (timeElapsed != null) {
                            // RTSP radio has no track position, so the elapsed label counts
                            // wall-clock seconds since polling started. Either value is also saved
                            // under TIME_ELAPSED for Gear status replies.
                            if (player.isRTSP_Radio()) {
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
            // A newer polling thread owns the views, so a retired thread must not reset them.
            if (generation != seekBarGeneration.get()) {
                return;
            }
            // The player stopped, so progress and both labels go back to zero.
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

    // Minutes are not wrapped into hours: 125 s gives 02:05 and 3725 s gives 62:05.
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

    // Toggles playback: a playing player pauses and a paused one resumes. An idle one starts what
    // PlayerInfo holds: a podcast, a streamed station rebuilt from PlayerInfo, or the queue track
    // at the saved position. The single-play guard can block all of this. PLAY and PAUSE actions
    // are then reported to Gear, as an ad status while an ad plays.
    public void onClickPlayPause() {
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
                GeneralLog.d(GearService.TAG, "FIRST PLAY", new Object[0]);
                PlayerInfo playerInfo = PlayerInfoHelper.get(context);
                int type = playerInfo.getPlayerInfoType();
                if (playerInfo.isPodcast()) {
                    // A podcast restarts from its URL on the primary player.
                    player.runExoplayer(playerInfo.getPlayerUrlPlay(), "", com.jalterio.android.libimusicaplayer.Music.MUSIC_PODCAST, 3);
                } else if (type == PlayerInfo.PLAYERINFO_TYPE_EARTH_RADIO) {
                    // A streamed station is rebuilt as type 5 from PlayerInfo and goes through the
                    // PLS lookup again.
                    Radio radio = new Radio(Util.getIntValue(playerInfo.getPlayerID()), playerInfo.getPlayerTitle(), 5, playerInfo.getPlayerPicture(), playerInfo.getEncoding());
                    radio.setRadioUrl(playerInfo.getPlayerUrlPlay());
                    playRTSP(radio);
                } else {
                    // playMusicFromPosition returns true only when playback began without an ad,
                    // and only then does the first-play control run. The resume that follows acts
                    // only if the crossfade helper is paused.
                    if (playMusicFromPosition(getmCurrentPosition())) {
                        if (ControllerSinglePlay.getInstance().isFirstPlay(context)) {
                            // IF IS FIRST PLAY CONTROL FIRST PLAY
                            ControllerSinglePlay.getInstance().getControlSinglePlay();
                        }
                    }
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

    // A single song is saved with list id 0, which becomes synchronized_by_user 0 on its album
    // row.
    public void saveInfos(HashMap<String, String> song) {
        ArrayList<HashMap<String, String>> songList = new ArrayList<>();
        songList.add(song);
        saveInfos(context, dt, songList, "0");
    }

    public void saveInfos(ArrayList songList, String listId) {
        saveInfos(context, dt, songList, listId);
    }

    // Skipped offline. Music, album and artist rows are written in that order and the connection
    // is closed; a failure is logged and ends the save.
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
     * radioID is stored before the asynchronous PLS lookup, whose answer ControllerListExecPlsListener
     * turns into playback of the radio.
     */
    public void playRTSP(IRadio radio) {
        radioID = String.valueOf(radio.getRadioId());
        PlsParser.getInstance().fetchRadioResponseType(radio, new ControllerListExecPlsListener(this, radio));
    }

    // Asks the server whether the station is a favorite. An isFavorite field equal to true sets
    // the filled icon, and the boolean goes into the button's tag and into radioFavorite for the
    // click listener and refreshRadio.
    private void launchIsFavRadioTask(IRadio radio) {
        String trackId = radio.getRadioIdString();
        String oAuthToken = LoginRegisterReq.getToken(context);
        String country = Store.getCountryCode(context);
        String url = Request_URLs.REQUEST_URL_IS_FAVORITE_RADIO(country, trackId);
        DummyTask task = new DummyTask(context, url);

        task.setOnRequestSuccess(response -> {
            try {
                JSONObject jsonObject = JSONObjectInstrumentation.init(response);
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

    // Starts a streamed station after the PLS lookup. It saves the station's PlayerInfo, hides the
    // preview banner and shows the favorite button with its state fetched. With isEdit true,
    // checkRadioOn stops any running radio itself and returns false, so the method goes on to
    // startRadio.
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
        // A false result is treated as a feed failure. An error dialog is shown whose back action
        // leaves the screen, and the radio is stopped.
        startRadio(radio, (result) -> {
            if (result) {
                return;
            }
            activity.showErrorMessage(activity.getString(R.string.dialog_title_error_radio_feed), 0,
                    back -> activity.onBackPressed());
            stopRadio(false);
        });
    }

    // The click reads the boolean tag set by launchIsFavRadioTask or refreshRadio, so one of them
    // must have run first. It sends follow or unfollow according to that tag. Icon, tag,
    // radioFavorite and analytics change only on a success response, and the finally block hides
    // the loading indicator even after the early return.
    private void setupFavRadioBtnOnClickListener(IRadio radio) {
        ImageView favRadioBtn = this.favRadioBtn;
        if (favRadioBtn == null) {
            return;
        }
        favRadioBtn.setOnClickListener((view) -> {
            final Fragment mFragment = activity.getCurrentFragment();
            if (mFragment instanceof ViewCommon) {
                ((ViewCommon) mFragment).showLoading();
            }
            final boolean isFav = (boolean) this.favRadioBtn.getTag();
            final String oAuthToken = LoginRegisterReq.getToken(context);
            String country = Store.getCountryCode(context);
            final String trackId = radio.getRadioIdString();

            String url = isFav
                    ? Request_URLs.REQUEST_URL_UNFOLLOW_RADIO(country, trackId)
                    : Request_URLs.REQUEST_URL_FOLLOW_RADIO(country, trackId);

            DummyTask task = new DummyTask(context, url);

            task.setOnRequestSuccess((response) -> {
                try {
                    JSONObject jsonObject = JSONObjectInstrumentation.init(response);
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

    // disableControllers hides favRadioBtn on the UI thread first, and the runnable below, queued
    // after it, shows it again. Shuffle and more are hidden, next is disabled, the queue button
    // only shows a toast, and the end time reads --:--.
    final void configurePlayerButtonsForRTSPReproduction() {
        disableControllers();
        activity.runOnUiThread(() -> {
            favRadioBtn.setVisibility(View.VISIBLE);

            // The favorite state is fetched only when PlayerInfo is of a radio type, with the
            // station rebuilt from it.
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

    // Decides the preview banner, preferring the song-level context from playMusicIdInLib over the
    // queue item's. Promo playlists and ads hide it. For other non-free, non-podcast playback, a
    // preview user sees it only when ads are enabled and the device is online, and otherwise it
    // stays as it was. A subscriber never sees it.
    private void updateBanner() {
        ListExecutionItemMusic current = getCurrentListExecutionItemMusic();
        if (current == null) {
            return;
        }
        AddTypeContext addTypeContext = addTypeContextBySong == null
                ? current.getAddContext().getAddTypeContext()
                : addTypeContextBySong;

        if (addTypeContext == AddTypeContext.PLAYLIST_PROMO
                || isAdvertisingPlaying()) {
            putBannerPreview(false);
            return;
        }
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

    // Starts a queue item after applying the free-tier, DMCA and ad rules. Returns true when the
    // caller should run the single-play check, and false once an ad has been launched in front of
    // the track. A null item or an empty id returns true at once.
    public boolean playMusic(ListExecutionItemMusic music) {
        if (music == null || Util.isEmpty(music.getMusicId())) {
            return true;
        }

        PlayerInfo playerInfo = PlayerInfoHelper.get(context);
        playerInfo.setDJ(false);
        PlayerInfoHelper.set(context, playerInfo);

        // Focus is requested again on every play, since a pause or another app may have taken it.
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

        // Advances the radio suggestion when this track is the current one.
        doCheckNextIsSuggest(music.getMusicId());

        if (!isRadioOn()) {
            boolean isPlaylistFree = false;
            if(MySubscription.isPreview(context)){
                ListExecutionAddContext.AddTypeContext context = music.getAddContext().getAddTypeContext();
                isPlaylistFree = context == ListExecutionAddContext.AddTypeContext.PLAYLIST_FREE;
            }

            boolean isSimplifiedFreeExperience = Util.isNewFreeExperienceUser(context);
            // Free playlists of preview users, and all new free experience users, get reduced
            // controls and have the play recorded with DMCAUtils. An id DMCAUtils rejects, with no
            // free skip left, is marked and skipped, and playMusicIdInLib later shows the dialog
            // for it.
            if( isPlaylistFree || isSimplifiedFreeExperience ){
                disableControllers();
                if(DMCAUtils.isInvalidFonogramaId(music.getMusicId()) && !DMCAUtils.canFreeSkip()) {
                    isInvalidTrack = true;
                    playNext();
                    return true;
                }
                // Streaming time comes from the primary player, or from the secondary one when the
                // primary reports 0.
                int millis = player != null ? player.getTotalStreamingTime() : 0;
                if(playerSecondary != null && millis == 0) {
                    millis = playerSecondary.getTotalStreamingTime();
                }
                DMCAUtils.addFonogramaIdToDataBase(music.getMusicId(),
                        infosToNotification.get("albumId"), millis);
            }

            if(activity.getCurrentFragment() != null) {

                try {
                    Bundle bundle = activity.getCurrentFragment().getArguments();
                    // Playlist details come from the fragment's arguments, extended with the id
                    // and name from the current add arguments. For id=42&name=Rock, plId becomes
                    // 42 and playlistName Rock.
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

                        // A missing add type gets a type-0 context over the current arguments, so
                        // the id below can be read.
                        if(music.getAddContext().getAddTypeContext() == null)
                            music.setAddContext(new ListExecutionAddContext(0, getCurrentAddTypeArgs()));

                        int addTypeBySong = music.getAddContext().getAddTypeContext().id;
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
                        // The detail is rebuilt only for playlist add types, and only when none
                        // exists yet or its title differs from originName. It is saved as JSON
                        // under PLAYLIST_DETAIL for listenerPlayList.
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
                    // A failure here only loses the playlist detail; playback still goes ahead.
                    GeneralLog.logException(ex);
                    GeneralLog.e(TAG, "We must fix this exception ->", ex);
                }

            }
        }

        // Free-playlist tracks cannot be seeked when the config has no playback permission.
        if(!config.hasPermission() && music.getAddContext().getAddTypeContext() == ListExecutionAddContext.AddTypeContext.PLAYLIST_FREE){
            disableSeekBar();
        }

        try {
            // The same track paused in place is resumed instead of restarted.
            if (crossfadeHelper.isPaused() && getCurrentPhonogramId().equals(music.getMusicId())) {
                this.setBtnPlayerIconPause();
                crossfadeHelper.resume();
            } else {
                if(isPodcast()){
                    crossfadeHelper.stop();
                }

                // With an ad due, the current PlayerInfo is saved as the last online info and
                // marked as advertising, the player stops and the ad starts with a duration taken
                // from the ad rules. A one-shot error listener plays the track if the ad fails,
                // and onAdFinishListener plays it once the ad ends.
                if (!haveToPlayAd()) {
                    playMusicIdInLib(music);
                } else {
                    PlayerInfo current = PlayerInfoHelper.get(context);
                    PlayerInfoHelper.setLastOnlineInfo(context, current);
                    current.setPlayerInfoType(PlayerInfo.PLAYERINFO_TYPE_ADVERTISING);
                    PlayerInfoHelper.set(context, current);

                    final ControllerListExec exec = this;
                    player.setAppOnErrorListener((imPlayer, i, i1) -> {
                        exec.player.setAppOnErrorListener(null);
                        exec.savePlayerInfo(music.getMusicId());
                        exec.playMusicIdInLib(music.getMusicId(), music.getAddContext());
                        return false;
                    });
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
        return haveToShowAd;
    }

    // Prepares and starts a queue item. It shows the repeated-track dialog once, runs the preview
    // upsell checks, records PLAY for Gear unless the action is NEXT or PREVIOUS, and then plays.
    // An id left in the memory cache under MusicID is played instead of the item's id and then
    // removed. The StartPlay event parses the id, so it must be numeric.
    private void playMusicIdInLib(ListExecutionItemMusic music) {
        if(isAdvertisingPlaying){
            return;
        }
        if(isInvalidTrack && Util.isNewFreeExperienceUser(context)) {
            DMCAUtils.showCannotPlaySameTrackInHourDialog(activity);
            isInvalidTrack = false;
        }

        final int addTypeBySong = music.getAddContext().getAddTypeContext().id;
        // These checks advance their counters, so they must run exactly once per play.
        boolean show6FreeSongs = this.shouldShowSixSongsTicker(addTypeBySong);
        boolean change = this.haveToChangePreview(addTypeBySong);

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

        if (!action.equals("NEXT") && !action.equals("PREVIOUS")) {
            this.saveAction("PLAY");
        } else if (action.equals("NONE")) {
            this.saveAction("PLAY");
        }

        String musicId = MyApplication.getCacheHelper().getMemCache("MusicID");
        if (musicId != null && !musicId.isEmpty()) {
            this.savePlayerInfo(musicId);
            MyApplication.getCacheHelper().deleteFromCache("MusicID");
            this.playMusicIdInLib(musicId, music.getAddContext());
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

        BusProvider.getInstance().post(new StartPlay(Integer.parseInt(music.getMusicId())));
    }

    // Starts the library player for one id. For preview users the stored playlist type and id of
    // the track replace the request's: args id=7&name=X with stored id 9 become id=9&name=X.
    // Without a stored id the type becomes PLAYLIST_SYSTEM and the args become id=&name=X.
    // Quality, analytics, playback, PlayerInfo and the cast session follow.
    private void playMusicIdInLib(final String musicId, ListExecutionAddContext listExecutionAddContext) {
        DiskUtility diskUtility = DiskUtility.getInstance();
        boolean bPlayHQ = diskUtility.getBooleanValueDataStorage(context, "highQuality");

        HashMap<String, String> infosToNotification = dt.getInfosToNotification(musicId);
        int addTypeBySong = listExecutionAddContext.getAddTypeContext().id;
        if(MySubscription.isPreview(context)) {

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
                    listExecutionAddContext.setAddTypeArgs("id=" + orginalPlaylistId);
                } else {
                    if(addTypeArgs.contains("id=")) {
                        String id = Util.getFromQueryString(addTypeArgs,"id");
                        listExecutionAddContext.setAddTypeArgs(addTypeArgs.replace("id="+id, "id="+orginalPlaylistId));
                    }
                }
            } else {//REPRODUCCION DE MUSICA SIN PLAYLIST ID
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

            // A free playlist found this way reduces the controls at once.
            if(orginalTypeContext == ListExecutionAddContext.AddTypeContext.PLAYLIST_FREE){
                disableControllers();
            }
        }

        // Quality travels as a typeId appended to the add arguments; see getQuality.
        String idTypeHQ = getQuality(bPlayHQ, addTypeBySong, listExecutionAddContext.getAddTypeArgs());
        String name = "";

        if (isAddTypeRadio(addTypeBySong)) {
            name = "Radio";
        } else if (isAddTypePlaylist(addTypeBySong)) {
            name = "Playlist";
        } else if (isDj()) {
            name = "DJ";
        }

        // A click source blanks the analytics name, except CLICK_GRACE, which becomes a playlist
        // with a fixed origin name.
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

            // The playlist name comes from the request's arguments when they carry a name, else
            // from the analytics copy of the last started item.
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
        PlayerAnalitcs.actionPlay(context, name, originName, seccion, albumName, categoria);

        // The id must parse as a long; the context id and the quality string travel with it to the
        // library.
        crossfadeHelper.play(Long.parseLong(musicId), addTypeBySong, idTypeHQ);

        refreshDataPlayer(Long.parseLong(musicId));
        // Casting runs on the UI thread; a null pointer there is logged and local playback
        // continues.
        activity.runOnUiThread(() -> {
            try {
                ChromecastHelper.getInstance().playCurrentMusic(activity, player, infosToNotification, musicId);
            } catch (NullPointerException nullpe) {
                GeneralLog.w(TAG, "Atempt to play in chromecast failed", nullpe);
            }
        });
    }

    // Appends a typeId to the arguments. It is 10 without high quality and 6 with it for
    // subscribers. Preview users get 6 only on free playlists (add type 5) and 10 otherwise. For
    // id=3 with high quality and a subscription the result is id=3&typeId=6.
    public String getQuality(boolean playInHQ, int addTypeBySong, String addTypeArgs) {
        return playInHQ ?
                MySubscription.isPreview(context) ?
                        addTypeBySong == 5 ?
                                addTypeArgs.concat("&typeId=6") :
                                addTypeArgs.concat("&typeId=10") :
                        addTypeArgs.concat("&typeId=6") :
                addTypeArgs.concat("&typeId=10");
    }

    // Returns 6 only when high quality is on and the user is not in preview, else 10. Unlike
    // getQuality, it ignores the add type.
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

    // Enables everything, then narrows. Free playback outside podcasts disables the controls, a
    // streamed station gets the RTSP layout, and new free experience users lose the previous
    // button.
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

    // Resets the seek bar on the UI thread and restyles it, keeping the old progress bounds and a
    // fully opaque thumb.
    @SuppressLint("NewApi")
    public void disableSeekBar(){
        this.activity.runOnUiThread(() -> {
            this.seekBar.setEnabled(false);
            this.seekBar.setProgress(0);
            Rect bounds = this.seekBar.getProgressDrawable().getBounds();
            this.setSeekbarStyle();
            this.seekBar.getProgressDrawable().setBounds(bounds);
            this.seekBar.getThumb().mutate().setAlpha(255);
        });
    }

    // Both previous buttons must exist in the layout.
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

    // Used for free playback, DJ streams and radio. Next stays available for free playback outside
    // DJ streams, where skips are counted elsewhere. Everything else is greyed out, the seek bar
    // is reset, and repeat and shuffle are made unavailable.
    public void disableControllers(){
        GeneralLog.d(TAG," disableControllers ");

        this.activity.runOnUiThread(() -> {
            this.favRadioBtn.setVisibility(View.GONE);
            ImageView ctrl1 = (ImageView) this.activity.findViewById(R.id.btn_player_opened_proxima);
            ImageView ctrl2 = (ImageView) this.activity.findViewById(R.id.btn_player_proxima);

            this.disablePrevButton();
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

            this.repeatEnabled = false;
            this.refreshRepeat();

            this.shuffleEnabled = false;
            this.refreshShuffle();
        });
    }

    // Restores the controls on the UI thread according to PlayerInfo: DJ streams are disabled,
    // podcasts get the 15-second skip icons and music gets the normal icons. The radio button is
    // hidden offline and disabled for promo playlists. Repeat and shuffle stay off for free
    // playback and for any radio other than a streamed station, whether it is on or paused.
    @SuppressLint("NewApi")
    public void enableControllers() {
        GeneralLog.d(TAG, " enableControllers ");
        ListExecutionAddContext.AddTypeContext addTypeContext = ListExecutionAddContext.AddTypeContext.UNKNOWN;
        ListExecutionItemMusic item = getCurrentListExecutionItemMusic();
        if (item != null && addTypeContextBySong == null) {
            addTypeContext = item.getAddContext().getAddTypeContext();
        }

        final ControllerListExec instance = this;
        activity.runOnUiThread(()-> {
            PlayerInfo info = PlayerInfoHelper.get(context);

            favRadioBtn.setVisibility(View.GONE);
            ImageView btnOpenedRadio = activity.findViewById(R.id.btn_player_opened_radio);

            if (Connectivity.isOfflineMode(activity)) {
                btnOpenedRadio.setVisibility(View.GONE);
            } else {
                btnOpenedRadio.setVisibility(View.VISIBLE);
            }
            if (instance.isPromoAddType()) {
                btnOpenedRadio.setImageResource(R.drawable.icon_radio_off);
            }
            btnOpenedRadio.setEnabled(!instance.isPromoAddType());
            if (btMore != null) {
                btMore.setVisibility(View.VISIBLE);
            }

            instance.initButtonListaReproducao();


            //Enables opened player controllers
            ImageView btnNext = activity.findViewById(R.id.btn_player_opened_proxima);
            ImageView btnPlayerNext = activity.findViewById(R.id.btn_player_proxima);
            ImageView btnPrevious = activity.findViewById(R.id.btn_player_opened_voltar);
            ImageView btnPlayerPrevious = activity.findViewById(R.id.btn_player_voltar);

            ImageView btnRadio = activity.findViewById(R.id.icon_player_radio);

            if (info.isDJ()) {
                instance.disableControllers();

                btnRadio.setVisibility(View.GONE);
            } else if (info.isPodcast()) {
                btnRadio.setVisibility(View.GONE);
                btnNext.setImageResource(R.drawable.fwrd_icon_mobile_androd);
                btnPlayerNext.setImageResource(R.drawable.fwrd_icon_mobile_androd);
                btnPrevious.setImageResource(R.drawable.rwnd_icon_mobile_androd);
                btnPlayerPrevious.setImageResource(R.drawable.rwnd_icon_mobile_androd);
            } else {
                btnNext.setImageResource(R.drawable.sel_bt_player_proxima);
                btnPlayerNext.setImageResource(R.drawable.sel_bt_playerp_proxima);
                btnPrevious.setImageResource(R.drawable.sel_bt_player_voltar);
                btnPlayerPrevious.setImageResource(R.drawable.sel_bt_playerp_voltar);
            }

            btnNext.setEnabled(true);
            btnPlayerNext.setEnabled(true);
            btnPrevious.setEnabled(true);
            btnPlayerPrevious.setEnabled(true);

            if (info.isDJ()) {
                seekBar.setEnabled(false);
            } else {
                seekBar.setEnabled(true);
            }
            // Progress comes from the crossfade helper, and the drawable keeps its old bounds
            // through the restyle.
            int currentPosition = crossfadeHelper.getCurrentPosition();
            seekBar.setProgress(currentPosition);
            Rect bounds = seekBar.getProgressDrawable().getBounds();
            instance.setSeekbarStyle();
            seekBar.getProgressDrawable().setBounds(bounds);
            seekBar.getThumb().mutate().setAlpha(255);

            if (instance.isPlayingFreeMusic()){
                repeatEnabled = false;
                shuffleEnabled = false;
            }else{
                repeatEnabled = true;
                shuffleEnabled = true;
                if (instance.isRadioOn() || !instance.isRadioOn() && instance.isRadioPaused()) {
                    if (!instance.isEarthRadio) {
                        repeatEnabled = false;
                        shuffleEnabled = false;
                    }
                }
            }
            instance.refreshRepeat();
            instance.refreshShuffle();
        });
    }

    // An ad is due only when spots are enabled remotely, the DMCAUtils rule fires and free music
    // is playing.
    private boolean haveToPlayAd() {
        return ApaManager.getInstance().getMetadata().getSpotConfig().isEnabled() && DMCAUtils.isMagicRule() && isPlayingFreeMusic();
    }

    // Free playlists never count. For preview users every third other play returns true and resets
    // the counter: plays one and two return false, play three returns true.
    private boolean haveToChangePreview(int addTypeId) {
        if (addTypeId == 5) {
            return false;
        }
        if (MySubscription.isPreview(activity)) {
            previewPlayerCount++;
            if (previewPlayerCount % 3 == 0) {
                previewPlayerCount = 0;
                return true;
            }
        }
        return false;
    }

    // Only free-playlist plays of preview users count. The counter passes 6 on the seventh play,
    // which returns true and restarts the count at 1, so the next true comes six plays later.
    private boolean shouldShowSixSongsTicker(int addTypeId) {
        if (addTypeId != 5) {
            return false;
        }

        if (MySubscription.isPreview(activity)) {
            sixSongsPlayedCounter++;
            if (sixSongsPlayedCounter > 6) {
                sixSongsPlayedCounter = 1;
                return true;
            }
        }
        return false;
    }

    // Shows the free or regular playlist ticker once per change of playlist id, comparing with the
    // id saved under lastPlaylistId. Items without an id change nothing.
    private void shouldShowPlaylistTickers(ListExecutionAddContext lastAddContext) {
        String userPlaylistId = Util.getFromQueryString(lastAddContext.getAddTypeArgs(), "id");
        String lastUserPlaylistId = DiskUtility.getInstance().getValueDataStorage(activity, "lastPlaylistId");

        if (Util.isNotEmpty(userPlaylistId)) {
            if (!userPlaylistId.equals(lastUserPlaylistId)) {
                if (lastAddContext.getAddTypeContext().id == 5) {
                    ControllerUpsellMapping.getInstance().atPlayFreePlaylist(activity, null);
                } else {
                    ControllerUpsellMapping.getInstance().atPlayPlaylist(activity, null);
                }
            }
            DiskUtility.getInstance().setValueDataStorage(activity, "lastPlaylistId", userPlaylistId);
        }
    }

    // Preview users cannot download: the player collapses and, from the queue screen, the activity
    // finishes with result 4567. Otherwise the song's details are saved and a queue item is built,
    // with the list position appended for playlists. The scheduler starts when nothing is
    // downloading.
    public void downloadMusic(HashMap<String, String> music, int addTypeId, String addTypeArgs) {
        if (MySubscription.isPreview(activity)) {
            colapsePlayer();
            if (activity != null && activity.getCurrentFragment() instanceof ViewListaReproducao) {
                activity.setResult(4567);
                activity.finish();
            }
            return;
        }

        saveInfos(music);

        // The id is looked up under several alternative key names.
        final String musicId = Util._get(music, "idFonograma", "phonogramId", "music_id", "IdItem", "imk_music_id", "id");
        String leftTime = Util._get(music, com.draralor.imk.model.Music.fieldsLeftTime);
        final String musicCoverUrl = Util._get(music, "albumCover");

        if (isAddTypePlaylist(addTypeId)) {
            String pos = Util._get(music, "pos", "position");
            if (!pos.isEmpty()) {
                addTypeArgs += "&position=" + pos;
            }
        }
        ListExecutionAddContext listExecutionAddContext = new ListExecutionAddContext(ListExecutionAddContext.convertIntToEnum(addTypeId), addTypeArgs);
        ListExecutionItemMusic executionItem = new ListExecutionItemMusic(musicId, leftTime, listExecutionAddContext,
                !TextUtils.isEmpty(musicCoverUrl) ? ImageManager.getImageUrl(musicCoverUrl) : "");

        final ArrayList<ListExecutionItemMusic> queueToDownload = new ArrayList<>();
        queueToDownload.add(executionItem);

        scheduleDownloads(queueToDownload);

        int downloadingSize = IMKDownloadManager.getInstance().getDownloadingIds().size();
        if (downloadingSize < 1) {
            downloadMusicScheduled(0L);
        }

    }

    // Album variant. It saves details with list id 1, which marks the album row as synchronized by
    // the user, and preview users outside the queue screen see the download upsell.
    public void downloadAlbumMusic(HashMap<String, String> music, int addTypeId, String fileName) {
        if (MySubscription.isPreview(activity)) {
            colapsePlayer();
            if (activity.getCurrentFragment() instanceof ViewListaReproducao) {
                activity.setResult(4567);
                activity.finish();
            } else {
                ControllerUpsellMapping.getInstance().atDownloadPremium(activity, null);
            }
            return;
        }

        final ArrayList<HashMap<String, String>> musicsList = new ArrayList<>();
        musicsList.add(music);
        saveInfos(musicsList, "1");

        final String musicId = Util._get(music, "idFonograma", "phonogramId", "music_id", "IdItem", "imk_music_id", "id");
        String leftTime = Util._get(music, "leftTime");

        final StringBuilder playlistToAddInDb = new StringBuilder(fileName);
        if (isAddTypePlaylist(addTypeId)) {
            String pos = Util._get(music, "pos", "position");
            if (!pos.isEmpty()) {
                playlistToAddInDb.append("&position=").append(pos);
            }
        }

        ListExecutionAddContext listExecutionAddContext = new ListExecutionAddContext(ListExecutionAddContext.convertIntToEnum(addTypeId), playlistToAddInDb.toString());
        ListExecutionItemMusic executionItem = new ListExecutionItemMusic(musicId, leftTime, listExecutionAddContext);

        final ArrayList<ListExecutionItemMusic> queueToDownload = new ArrayList<>();
        queueToDownload.add(executionItem);

        scheduleDownloads(queueToDownload);

        int downloadingSize = IMKDownloadManager.getInstance().getDownloadingIds().size();
        if (downloadingSize < 1) {
            downloadMusicScheduled(0L);
        }
    }

    // Returns a task that completes with false at once for preview users. Otherwise it completes
    // with true after a background thread has saved the details, queued every available song and
    // started the scheduler.
    public Task<Boolean> downloadListMusic(final ArrayList<HashMap<String, String>> musicsList, final int addType, final String fileName, final String typeInfo) {
        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        if (MySubscription.isPreview(activity)) {
            colapsePlayer();
            if (activity.getCurrentFragment() instanceof ViewListaReproducao) {
                activity.setResult(4567);
                activity.finish();
            }
            return Task.forResult(false);
        }
        new Thread(() -> {


            saveInfos(musicsList, typeInfo);
            ArrayList<ListExecutionItemMusic> items = new ArrayList<>();


            for (int i = 0; i < musicsList.size(); i++) {
                HashMap<String, String> music = musicsList.get(i);
                final String musicId = Util._get(music, "idFonograma", "phonogramId", "music_id", "IdItem", "imk_music_id", "id");
                String leftTime = Util._get(music, com.draralor.imk.model.Music.fieldsLeftTime);
                String available = Util._get(music, "isAvailable");
                final String musicCoverUrl = Util._get(music, "albumCover");
                // Only songs whose isAvailable parses as true are queued; a missing value counts
                // as false.
                if (Boolean.parseBoolean(available)) {

                    StringBuilder playlistToAddInDb = new StringBuilder(fileName);
                    if (isAddTypePlaylist(addType)) {
                        String pos = Util._get(music, "pos", "position");
                        playlistToAddInDb.append("&position=");
                        // Playlist songs without a stored position get their 1-based index, so the
                        // third song gets &position=3.
                        playlistToAddInDb.append((pos.isEmpty()) ? (i + 1) : pos);
                    }

                    ListExecutionAddContext executionAddContext = new ListExecutionAddContext(ListExecutionAddContext.convertIntToEnum(addType), playlistToAddInDb.toString());
                    ListExecutionItemMusic executionItemMusic = new ListExecutionItemMusic(musicId, leftTime, executionAddContext,
                            !TextUtils.isEmpty(musicCoverUrl) ? ImageManager.getImageUrl(musicCoverUrl) : "");
                    items.add(executionItemMusic);
                }
            }
            scheduleDownloads(items);

            int downloadingSize = IMKDownloadManager.getInstance().getDownloadingIds().size();
            if (downloadingSize < 1) {
                downloadMusicScheduled(0L);
            }
            taskCompletionSource.setResult(true);

        }, "downloadListPhonograma").start();
        return taskCompletionSource.getTask();
    }

    // Songs with an empty id are skipped. Covers are saved on the main looper, and each song is
    // either registered as downloaded or added to the queue table.
    private void scheduleDownloads(ArrayList<ListExecutionItemMusic> musics) {
        IMKFileManager fileManager = IMKFileManager.getInstance(activity);
        for (int i = 0; i < musics.size(); i++) {
            ListExecutionItemMusic music = musics.get(i);
            String musicId = music.getMusicId();
            if (!musicId.isEmpty()) {
                if (!TextUtils.isEmpty(music.getAlbumCover())) {
                    new Handler(Looper.getMainLooper()).post(() -> imageManager.saveInDisk(music.getAlbumCover(), saved -> {
                    }));
                }

                addToDownload(music, fileManager, musicId);
            }
        }
    }

    // A phonogram already on disk is recorded in tb_downloads, marked as stored locally, linked to
    // its playlist and announced with FinishDownload; its preloaded copy is dropped when network
    // downloads are allowed. Any other song is announced with QueueDownload and inserted into
    // tb_lista_downloads with its add type and arguments. An id that does not parse becomes 0 and
    // is logged.
    private void addToDownload(ListExecutionItemMusic executionItemMusic, IMKFileManager fileManager, String musicId) {
        HashMap<String, String> map;
        ArrayList<HashMap<String, String>> queuedMusicsList = new ArrayList<>();
        ArrayList<HashMap<String, String>> downloadedMusicsList = new ArrayList<>();

        final ListExecutionAddContext.AddTypeContext addType = executionItemMusic.getAddContext().getAddTypeContext();

        Long phonogramId = 0L;
        try {
            phonogramId = Long.parseLong(executionItemMusic.getMusicId());
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        map = new HashMap<>();
        if (fileManager.phonogramExists(phonogramId)) {
            map.put("music_id", musicId);
            downloadedMusicsList.add(map);
            fileManager.saveLocalStorage(phonogramId);

            if(ConfigNetworkHelper.canNetworkDownload(context)){
                deletePreloadedTracks(musicId);
            }

            String addTypeArgs = executionItemMusic.getAddContext().getAddTypeArgs();
            String playlistId = Util.getFromQueryString(addTypeArgs, "id");
            String positionString = Util.getFromQueryString(addTypeArgs, "position");
            // A missing or non-numeric position becomes 0.
            int position = 0;
            if (positionString != null && !positionString.isEmpty()) {
                try {
                    position = Integer.valueOf(positionString);
                } catch (NumberFormatException nfe) {
                    GeneralLog.e(nfe);
                }
            }
            savePlaylistElement(executionItemMusic.getAddContext().getAddTypeContext().id, playlistId, musicId, position);
            BusProvider.getInstance().post(
                    new FinishDownload(Long.valueOf(Long.parseLong(musicId)),
                            executionItemMusic.getAddContext().getAddTypeContext().id, executionItemMusic.getAddContext().getAddTypeArgs()));
        } else {
            try {
                BusProvider.getInstance().post(
                        new QueueDownload(DataType.MUSIC, Integer.valueOf(musicId)));
            } catch (Exception e) {
                GeneralLog.e(e);
            }
            map.put("download_music_id", musicId);
            map.put("add_type", String.valueOf(addType.id));
            map.put("add_type_arg", executionItemMusic.getAddContext().getAddTypeArgs());
            queuedMusicsList.add(map);
        }

        if (queuedMusicsList.size() > 0) {
            dt.insertOrReplaceInfo(queuedMusicsList, "tb_lista_downloads");
        }

        if (downloadedMusicsList.size() > 0) {
            setDownloads(downloadedMusicsList, "tb_downloads");
        }
    }

    // Links a track to a playlist only for playlist add types and only when both ids are present.
    final void savePlaylistElement(int addType, String playlistId, String musicId, int position) {
        if (playlistId != null && musicId != null && isAddTypePlaylist(addType)) {
            PlaylistElement playlistElement = new PlaylistElement(playlistId, String.valueOf(musicId), position);
            ControllerUserPlaylist.savePlaylistElementInDatabase(context, playlistElement);
        }
    }

    // Advances the download queue, one download at a time. A non-zero id is the download that just
    // finished, and its queue row is deleted first. The first queued row is then taken. A song not
    // on disk starts downloading for non-preview users. A song already on disk is recorded and
    // removed, and, when network downloads are allowed, the method calls itself with that id. This
    // works through rows already on disk until a real download starts or the queue is empty.
    public void downloadMusicScheduled(final Long downloadMusicId) {
        if (Connectivity.isOfflineMode(activity)) {
            return;
        }

        // When the network setting forbids downloads, a dialog opens and this call ends; accepting
        // in the dialog starts the scheduler again.
        if (!checkCanDownload(this, new Class[]{Long.class}, downloadMusicId)) {
            return;
        }

        IMKDownloadManager downloadManager = IMKDownloadManager.getInstance();
        if (downloadManager == null) {
            return;
        }
        // Any active download, including one started elsewhere, defers the queue.
        int sizeDownloading = downloadManager.getDownloadingIds().size();
        if (sizeDownloading >= 1 ) {
            return;
        }

        if (downloadMusicId != 0) {
            String where = " where download_music_id = '" + downloadMusicId + "'";
            this.dt.deleteInfo("tb_lista_downloads", where);
        }

        ArrayList<HashMap<String, String>> downloadingListLocal = this.dt.dtSelectDefault(mQuery.QR_SELECT_ITEM_LISTA_DOWNLOADS(), false);

        if ((downloadingListLocal != null) && (downloadingListLocal.size() > 0)) {
            String downloadId = downloadingListLocal.get(0).get("download_music_id");
            Long id = 0L;
            int addType = 0;
            String addTypeArgs = downloadingListLocal.get(0).get("add_type_arg");
            try {
                id = Long.parseLong(downloadId);
                addType = Integer.parseInt(downloadingListLocal.get(0).get("add_type"));
            } catch (Exception e) {
                GeneralLog.e(e);
            }

            // A row whose id did not parse stops the scheduler.
            if (id == 0L) {
                return;
            }

            IMKFileManager fileManager = IMKFileManager.getInstance(activity);
            if ((fileManager == null) || (!fileManager.phonogramExists(id))) {
                if (!MySubscription.isPreview(activity)) {
                    // Downloads use 6 when high quality is on and 10 otherwise; artist and album
                    // photos are fetched alongside.
                    String specs = "10";
                    boolean supportHQ = DiskUtility.getInstance().getBooleanValueDataStorage(context, "highQuality");
                    if (supportHQ) {
                        int highQualityLimit = MySubscription.isPreview(context) ? 10 : 6;
                        specs = highQualityLimit + "";
                    }

                    downloadPhotosFromPhonogramId(id + "");
                    player.download(id, addType, addTypeArgs, specs);
                }
                return;
            }

            fileManager.saveLocalStorage(id);

            ArrayList<HashMap<String, String>> downloadedMusicsList = new ArrayList<>();
            HashMap<String, String> map = new HashMap<>();
            map.put("music_id", id + "");
            downloadedMusicsList.add(map);

            setDownloads(downloadedMusicsList, "tb_downloads");

            if (isAddTypePlaylist(addType)) {
                try {
                    String playlistId = Util.getFromQueryString(addTypeArgs, "id");
                    String positionString = Util.getFromQueryString(addTypeArgs, "position");
                    // The playlist position must be numeric; a bad one only skips the link and is
                    // logged.
                    int position = Integer.parseInt(positionString);
                    savePlaylistElement(addType, playlistId, String.valueOf(id), position);
                } catch (Exception e) {
                    GeneralLog.e(e);
                }
            }
            this.dt.deleteInfo("tb_lista_downloads", " WHERE download_music_id = '" + id + "' ");
            EventBusProvider.getInstance().post(
                    new FinishDownload(Long.valueOf(Long.parseLong(String.valueOf(id))), addType, addTypeArgs));

            if (ConfigNetworkHelper.canNetworkDownload(context)) {
                downloadMusicScheduled(id);
            }
        }
    }

    // Both queries run on the caller's thread. A background thread then posts one disk save per
    // photo to the main looper.
    private void downloadPhotosFromPhonogramId(final String phonogramId) {
        final ArrayList<HashMap<String, String>> artistsPhooto = this.dt.dtSelectDefault(mQuery.QR_SELECT_ARTIST_PHOTO_FROM_MUSIC(phonogramId), false);

        final ArrayList<HashMap<String, String>> albumsPhooto = this.dt.dtSelectDefault(mQuery.QR_SELECT_ALBUM_PHOTO_FROM_MUSIC(phonogramId), false);

        new Thread(() -> {
            for (HashMap<String, String> map : artistsPhooto) {
                String url = ImageManager.getImageUrl(map.get("artist_photo"));
                new Handler(Looper.getMainLooper()).post(() -> imageManager.saveInDisk(url, saved -> {
                }));
            }

            for (HashMap<String, String> map : albumsPhooto) {
                String url = ImageManager.getImageUrl(map.get("album_photo"));
                new Handler(Looper.getMainLooper()).post(() -> imageManager.saveInDisk(url, saved -> {
                }));
            }
        }).start();
    }

    // Sets shuffle directly and turns repeat off, records the action for Gear and sends it. The
    // buttons are refreshed, and both modes saved, only when the buttons exist in the layout.
    public void setShuffle(boolean shuffle) {
        this.repeatMode = 0;

        this.shuffleMode = (shuffle ? 1 : 0);
        String action;
        if (shuffleMode==1)
            action = "SHUFFLE_ON";
        else
            action = "SHUFFLE_OFF";
        saveAction(action);
        saveActionByKey("SHUFFLE_MODE", action);
        sendSimpleDataToGear();

        ImageView btnShuffle = activity.findViewById(R.id.btn_player_opened_shuffle);
        ImageView btnRepeat = activity.findViewById(R.id.btn_player_opened_repeat);

        if (btnShuffle != null) {
            this.refreshShuffle();

            DiskUtility.getInstance().setValueDataStorage(this.context, "savingShuffleMode", Integer.valueOf(this.shuffleMode));
        }
        if (btnRepeat != null) {
            this.refreshRepeat();

            DiskUtility.getInstance().setValueDataStorage(this.context, "savingRepeatMode", Integer.valueOf(this.repeatMode));
        }
    }

    // Toggles shuffle for the current queue. The button is disabled and loses its listener first,
    // and both come back after 500 ms, so quick taps cannot run the toggle twice.
    public void doShuffle() {
        final ImageView btnShuffle = activity.findViewById(R.id.btn_player_opened_shuffle);
        if (btnShuffle != null) {
            btnShuffle.setEnabled(false);
            btnShuffle.setClickable(false);
            btnShuffle.setOnClickListener(null);
        }

        if (isAdvertisingPlaying()) {
            return;
        }

        // With the radio on, the callback runs at once: the radio stops and the toggle runs again.
        if (checkRadioOn(false, R.layout.alert_radio_no_edit_shuffle_repeat, result -> {
            if (result) {
                stopRadio(true);
                doShuffle();
            }
        })) {
            return;
        }
        String action;

        // The first time, the original order is read from the stored queue, and the played order
        // starts as a copy of it.
        if (getOriginalValuesMusic() == null) {
            setOriginalValuesMusic(mListExecutionMusic.dbGetListExecution());
        }

        if (getExecutionValuesMusic() == null) {
            executionValuesMusic = new ArrayList<>();
            executionValuesMusic.addAll(getOriginalValuesMusic());
        }

        // Shuffling needs a non-empty queue. The original order is refreshed from the stored queue
        // first, so tracks added since then are kept when unshuffling.
        if (!isShuffle() && (mListExecutionMusic.sizeListExecution() > 0)) {
            shuffleMode = 1;
            action = "SHUFFLE_ON";
            setOriginalValuesMusic(new ArrayList<>(mListExecutionMusic.dbGetListExecution()));
            shuffleList();
        } else {
            shuffleMode = 0;
            unshuffleList();
            action = "SHUFFLE_OFF";
        }
        DiskUtility.getInstance().setValueDataStorage(this.context, "savingShuffleMode", Integer.valueOf(this.shuffleMode));
        saveAction(action);
        saveActionByKey("SHUFFLE_MODE", action);
        // Re-enable the shuffle button after a short delay to avoid repeated taps
        new Handler().postDelayed(() -> {
            if (btnShuffle != null) {
                btnShuffle.setEnabled(true);
                btnShuffle.setClickable(true);
                btnShuffle.setOnClickListener(v -> {
                    if (!Util.isNewFreeExperienceUser(context)) {
                        doShuffle();
                    }
                });
            }
        }, 500);

        sendSimpleDataToGear();
    }


    // Shuffles the played order with a fresh seed. While something plays or is paused, the current
    // track is moved back to the top and saved as playFromPosition, which checkCanListen uses for
    // its network check. The queue is then replaced through addMusicsList with mode 7 and clear
    // set.
    protected void shuffleList() {
        if (isPlaying() || isPaused()) {
            String playFromPosition = getCurrentPhonogramId();

            HashMap<String, String> punch = new HashMap<>();

            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", playFromPosition);

            long seed = System.nanoTime();
            for (HashMap<String, String> aux : getExecutionValuesMusic()) {
                if (Util._get(aux, Music.fieldsPhonogramId).equals(playFromPosition))
                    punch = aux;
            }

            // Keep the current song at the top of the shuffled list
            getExecutionValuesMusic().remove(punch);
            Collections.shuffle(getExecutionValuesMusic(), new Random(seed));
            getExecutionValuesMusic().add(0, punch);
        } else {
            long seed = System.nanoTime();
            Collections.shuffle(getExecutionValuesMusic(), new Random(seed));
        }

        ArrayList<String> ids = new ArrayList<>();
        for (HashMap<String, String> aux : getExecutionValuesMusic()) {
            ids.add(Util._get(aux, Music.fieldsPhonogramId));
        }
        ListExecutionAddContext.AddTypeContext addTypeContext = ListExecutionAddContext.convertIntToEnum(getCurrentAddType());
        ListExecutionAddContext addContext = new ListExecutionAddContext(addTypeContext, getCurrentAddTypeArgs());
        addMusicsList(new ListExecutionRequest(ids, getExecutionValuesMusic(), ListExecutionRequest.convertIntToEnum(7), addContext, true));
    }

    // Restores the original order as a replacement request. playFromPosition is empty when nothing
    // plays, so the network check falls back to the request's first id.
    private void unshuffleList() {
        String playFromThisItem = "";
        if (isPlaying() || isPaused()) {
            playFromThisItem = getCurrentPhonogramId();
        }

        getExecutionValuesMusic().clear();
        setExecutionValuesMusic(new ArrayList<>(getOriginalValuesMusic()));

        ArrayList<String> ids = new ArrayList<>();
        for (HashMap<String, String> aux : getExecutionValuesMusic()) {
            ids.add(Util._get(aux, Music.fieldsPhonogramId));
        }

        ListExecutionAddContext.AddTypeContext addTypeContext = ListExecutionAddContext.convertIntToEnum(getCurrentAddType());
        ListExecutionAddContext addContext = new ListExecutionAddContext(addTypeContext, getCurrentAddTypeArgs());
        ListExecutionRequest listExecutionRequest = new ListExecutionRequest(ids, getExecutionValuesMusic(), ListExecutionRequest.convertIntToEnum(7), addContext, true);

        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", playFromThisItem);
        addMusicsList(listExecutionRequest);
    }
    
    public void addMusicsList(int type, ArrayList<HashMap<String, String>> arrayList, boolean clear, int typeListGeneral, String wildCardTarget) {
        addMusicsList(type, null, arrayList, clear, typeListGeneral, wildCardTarget, false);
    }

    public void addMusicsList(int type, ClickAnalitcs analytic, ArrayList<HashMap<String, String>> arrayList, boolean clear, int typeListGeneral, String wildCardTarget) {
        addMusicsList(type, analytic, arrayList, clear, typeListGeneral, wildCardTarget, false);
    }

    // Main entry for adding songs. It filters and limits free playback, sets the promo flag for
    // replacements, shuffles when required and moves a directly played song to the front. It then
    // merges the songs into both lists by mode (7 replace, 8 next, 9 last) and passes a
    // ListExecutionRequest to the request overload. Empty input does nothing.
    public void addMusicsList(int type, ClickAnalitcs analytic, ArrayList<HashMap<String, String>> values, boolean clear, int typeListGeneral, String wildCardTarget, boolean directPlay) {
        GeneralLog.d(TAG, "type QUEUE " + type);

        boolean isPreviewUser = MySubscription.isPreview(context);
        boolean isTrial = Util.isNewFreeExperienceUser(context);
        boolean shuffle = isPreviewUser && typeListGeneral == 5;
        String idList = Util.getFromQueryString(wildCardTarget, "id");
        // A new free experience user tapping the list that is already playing changes nothing.
        if (Util.isNewFreeExperienceUser(context)) {
            if (isAlreadyPlayingThisList(idList, typeListGeneral)) {
                return;
            }
        }
        ArrayList<HashMap<String, String>> arrayList;
        // Trial users and free playlists of preview users drop the tracks DMCAUtils rejects; when
        // none remain, the not-available dialog shows.
        if (isTrial || shuffle) {
            arrayList = new ArrayList<>(values);
            ArrayList<HashMap<String, String>> itemsToRemove = new ArrayList<>();
            for (HashMap<String, String> aux : arrayList) {
                String cCod = Util._get(aux, "music_id", "phonogramId", "idFonograma", "id");
                if (DMCAUtils.isInvalidFonogramaId(cCod))
                    itemsToRemove.add(aux);
            }
            arrayList.removeAll(itemsToRemove);
            if (arrayList.isEmpty()) {
                DMCAUtils.showNotAvailableContentDialog(activity);
                return;
            }
        } else {
            arrayList = values;
        }

        // Starting a free playlist costs one skip from the DMCA allowance and is refused when none
        // are left.
        if (shuffle) {
            if (!DMCAUtils.canSkipTrack()) {
                if (activity != null) {
                    DMCAUtils.showLimitSkipsReachedDialog(activity);
                }
                return;
            }
            DMCAUtils.addOneSkip("PlayList");
        }

        this.analytic = analytic;

        String promoCode = "promo";

        // A replacement sets promo mode according to whether the target carries a non-empty promo
        // argument.
        if (type == 7) {
            String state = Util.getFromQueryString(wildCardTarget, promoCode);
            DiskUtility.getInstance().setPromo(context, state != null && !state.isEmpty());
        }

        if (arrayList == null || arrayList.size() == 0) {
            return;
        }

        if (getOriginalValuesMusic() == null) {
            originalValuesMusic = new ArrayList<>();
        }

        if (getExecutionValuesMusic() == null) {
            executionValuesMusic = new ArrayList<>();
        }

        if (clear) {
            getOriginalValuesMusic().clear();
            getExecutionValuesMusic().clear();
        }

        // Shuffle is forced for free playlists and trial users, and stays on for anyone who
        // already has it on.
        boolean isEnabledShuffle = shuffle || isTrial || isShuffle();
        if (isEnabledShuffle) {
            setShuffleEnabled(true);
            setShuffle(true);
        }

        ArrayList<HashMap<String, String>> newList = new ArrayList<>();
        newList.addAll(arrayList);

        if (isEnabledShuffle) {
            long seed = System.nanoTime();
            Collections.shuffle(newList, new Random(seed));
        }
        // With target id=5&phonogramId=77 and shuffled songs 12, 77, 30, the order becomes 77, 12,
        // 30. A song that is not found leaves the order as it is.
        if (directPlay) {
            // Move the requested song to the top of the list
            String playPhonogramId = Util.getFromQueryString(wildCardTarget, "phonogramId");
            int currentPosition = -1;
            for (int k = 0; k < newList.size(); k++) {
                if (playPhonogramId.equals(Util._get(newList.get(k), "music_id", "phonogramId", "idFonograma", "id"))) {
                    currentPosition = k;
                    break;
                }
            }
            if (currentPosition > -1) {
                HashMap<String, String> toFirst = newList.get(currentPosition);
                newList.remove(currentPosition);
                newList.add(0, toFirst);
            }
        }

        // Mode 8 inserts at the position after the current one (index 3 when the current position
        // is 2), or appends when that index is not below the list's size. The original list gets
        // the songs right after the current track and stays unchanged when the current track is
        // not in it.
        if (type == 8) {
            int newPositionToInsert = calculateNewPositionToInsert(ListExecutionRequest.AddModeType.NEXT, clear);
            if (getExecutionValuesMusic().size() > newPositionToInsert)
                getExecutionValuesMusic().addAll(newPositionToInsert, newList);
            else {
                getExecutionValuesMusic().addAll(newList);
            }
            for (HashMap<String, String> aux : getOriginalValuesMusic()) {
                String idMusicFlow = getCurrentPhonogramId();
                String idMusicAux = Util._get(aux, "music_id", "phonogramId", "idFonograma", "id");
                if (idMusicAux.equals(idMusicFlow)) {
                    if (getOriginalValuesMusic().contains(aux)) {
                        int pos = getOriginalValuesMusic().indexOf(aux) + 1;
                        getOriginalValuesMusic().addAll(pos, newList);
                    } else
                        getOriginalValuesMusic().addAll(newList);
                    break;
                }
            }
        } else if (type == 9) {
            // Mode 9 appends to the played list. The original list gets the songs after the first
            // element whose id matches its last element's id, which is the last element unless
            // that id also occurs earlier.
            getExecutionValuesMusic().addAll(newList);
            for (HashMap<String, String> aux : getOriginalValuesMusic()) {
                String idMusicFlow = Util._get(getOriginalValuesMusic().get(getOriginalValuesMusic().size() - 1), "music_id", "phonogramId", "idFonograma", "id");
                String idMusicAux = Util._get(aux, "music_id", "phonogramId", "idFonograma", "id");
                if (idMusicAux.equals(idMusicFlow)) {
                    if (getOriginalValuesMusic().contains(aux)) {
                        int pos = getOriginalValuesMusic().indexOf(aux) + 1;
                        getOriginalValuesMusic().addAll(pos, newList);
                    } else {
                        getOriginalValuesMusic().addAll(newList);
                    }
                    break;
                }
            }
        } else {
            // Any other mode replaces both lists: the original list gets the unshuffled songs and
            // the played list the shuffled ones.
            getOriginalValuesMusic().clear();
            getOriginalValuesMusic().addAll(arrayList);

            getExecutionValuesMusic().clear();
            getExecutionValuesMusic().addAll(newList);
        }

        ArrayList<String> ids = new ArrayList<>();
        for (HashMap<String, String> aux : getExecutionValuesMusic()) {
            ids.add(Util._get(aux, Music.fieldsPhonogramId));
        }
        ListExecutionAddContext.AddTypeContext addTypeContext;
        // Replacements take the context of the new list; insertions keep the current one.
        if (type == 7) {
            addTypeContext = ListExecutionAddContext.convertIntToEnum(typeListGeneral);
        } else {
            addTypeContext = getCurrentTypeContext();
        }
        ListExecutionAddContext addContext = new ListExecutionAddContext(addTypeContext, wildCardTarget);
        ListExecutionRequest listExecutionRequest = new ListExecutionRequest(ids, getExecutionValuesMusic(), ListExecutionRequest.convertIntToEnum(type), addContext, true);
        GeneralLog.d(TAG, "shuffle " + isEnabledShuffle);
        GeneralLog.d(TAG, "keepPlayingSong " + directPlay);
        GeneralLog.d(TAG, "addTypeContextPlayList " + addTypeContext);
        currentListId = Util.getFromQueryString(wildCardTarget, "id");

        addMusicsList(listExecutionRequest);
    }

    private boolean isPromo() {
        return DiskUtility.getInstance().isPromo(context);
    }

    private boolean isPromoAddType() {
        return addTypeContextBySong == ListExecutionAddContext.AddTypeContext.PLAYLIST_PROMO;
    }

    // Applies a request to the queue. Ads block it, and replacements first pass the network listen
    // check. When the request replaces the queue, or adds to an empty one, its first available
    // song starts at once with a preloading view, before the queue write. The write itself is
    // asynchronous and marks the queue as updating until it finishes.
    public void addMusicsList(ListExecutionRequest request) {
        if (isAdvertisingPlaying()) {
            return;
        }

        if (request.getmAddModeType() == ListExecutionRequest.AddModeType.NOW) {
            if (checkCanListen(request)) {
                return;
            }
        }

        // With the radio on, the callback runs at once, stops the radio and repeats this call,
        // which then gets past this check; the outer call returns.
        if (checkRadioOn(false, R.layout.alert_radio_no_edit, value -> {
            if (value) {
                stopRadio(radioPlayer.isEarthRadio());
                addMusicsList(request);
            }
        })) {
            return;
        }

        if (request.getmAddModeType() == ListExecutionRequest.AddModeType.NOW
                || request.getmAddModeType() == ListExecutionRequest.AddModeType.NEXT && mListExecutionMusic.sizeListExecution() == 0
                || request.getmAddModeType() == ListExecutionRequest.AddModeType.LAST && mListExecutionMusic.sizeListExecution() == 0) {
            // If no playable song is found, the takedown toast shows outside the European flavor
            // and the request is dropped.
            ExecutionItem executionItem = ExecutionListUtil.getFirstExecutionItemAvailable(request.getmMapMusicValues());
            try {
                HashMap<String, String> values = executionItem.getExecutionItemValues();
                saveInfos(values);

                // A different song shows its title and cover as preloading; the same song, if
                // paused, is resumed.
                if (!Util._get(values, Music.fieldsPhonogramId).equals(getCurrentPhonogramId())) {
                    isLoading = true;
                    String musicName = Util._get(values, Music.fieldsPhonogramName);
                    String artistName = Util.parseJsonArrayToString(Util._get(values, Artist.fieldsArtistName));
                    String id = Util._get(values, Album.fieldsAlbumID);
                    String urlImg = Util._get(values, Album.fieldsAlbumPhoto);

                    viewImuPlayer.setPreLoading(activity, musicName, artistName, id, ImageManager.getImageUrl(urlImg),
                            ImageManager.getImageUrl(Util._get(values, Album.fieldsAlbumPhoto)));
                } else if (isPaused()) {
                    resume();
                }
            } catch (Exception e) {
                GeneralLog.logException(e);
                if (!Util.isEuropeanFlavor()) {
                    Util.openToastOnActivity(MyApplication.currentActivity(), ApaManager.getInstance().getMetadata().getString("imu_msg_toast_info_takedown_playlist"));
                }
                return;
            }

            int state = request.getmAddContext().getAddTypeContext() != null ? request.getmAddContext().getAddTypeContext().id : 0;
            String wildCardTarget = request.getmAddContext().getAddTypeArgs();

            ListExecutionAddContext context = new ListExecutionAddContext(state, wildCardTarget);

            // The context is marked as started before the temporary item is built from it.
            context.addArgIsStarted();

            setmCurrentPosition(executionItem.getPositionOnServerValues());

            // Free playlists hide the queue button.
            if (state == 5) {
                ((ImageView) openedContent.findViewById(R.id.btn_player_opened_open_lista_reprod)).setVisibility(View.GONE);
            } else {
                ((ImageView) openedContent.findViewById(R.id.btn_player_opened_open_lista_reprod)).setVisibility(View.VISIBLE);
            }

            listExecutionItemMusicTemp = new ListExecutionItemMusic(executionItem.getPhonogramId(), executionItem.getLeftTime(), context);

            listExecutionItemMusicAnalytics = listExecutionItemMusicTemp;

            // Playback restarts only for a different track, and the old track is stopped before
            // the new one starts.
            if (!getCurrentPhonogramId().equals(executionItem.getPhonogramId())) {
                forceStop();
                if (playMusic(listExecutionItemMusicTemp)) {
                    ControllerSinglePlay.getInstance().getControlSinglePlay();
                }
            }
            // playFromPosition is used once; clearing it makes the next check fall back to the
            // request's first id.
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", "");
        }

        setIsUpdatingListExec(true);

        // Queue writes are asynchronous. The success callback clears the temporary item and the
        // updating flag that playNext and the queue screen wait on.
        mListExecutionMusic.addToListExecution(0, request).onSuccess(task -> {
            if (listExecutionItemMusicTemp != null) {
                listExecutionItemMusicTemp = null;
            }
            setIsUpdatingListExec(false);
            return null;
        });
        MemCacheHelper.getInstance().deleteFromCache("lastToastMessage");

        refreshControllers();
    }

    // Index at which new songs go. A clearing NOW uses 0, and a non-clearing NOW is logged as
    // unexpected and goes after the current track. NEXT goes after the current track: position 4
    // gives 5 and -1 gives 0. LAST uses the queue size.
    private int calculateNewPositionToInsert(ListExecutionRequest.AddModeType mAddModeType, boolean clear) {
        int newPositionToInsert = -1;
        switch (mAddModeType) {
            case NOW:
                if (clear) {
                    newPositionToInsert = 0;
                } else {
                    GeneralLog.logException(new Exception("ADD_NOW without clear " + getmCurrentPosition() + " " + mListExecutionMusic.sizeListExecution()));
                    if (getmCurrentPosition() < mListExecutionMusic.sizeListExecution()) {
                        newPositionToInsert = getmCurrentPosition() + 1;
                    } else {
                        newPositionToInsert = getmCurrentPosition();
                    }
                }
                break;
            case NEXT:
                newPositionToInsert = getmCurrentPosition() + 1;
                break;
            case LAST:
                newPositionToInsert = mListExecutionMusic.sizeListExecution();
                break;
        }

        return newPositionToInsert;
    }

    // Last path segment of a URL: a/b/c.jpg gives c.jpg, and null gives null.
    private String getImageName(String url) {
        String imageName = null;
        if (url != null) {
            String[] list = url.split("/");
            if (list != null && list.length > 0) {
                imageName = list[list.length - 1];
            }
        }
        return imageName;
    }


    // Keeps only the first artist id on each album row, so 12,34 becomes 12; a list starting with
    // a comma is left as it is. synchronizedByUser is stored on each row, and an empty result is
    // only logged.
    private static void saveInfoAlbum(DataHelper sqlDB, ArrayList<HashMap<String, String>> listInfo, String synchronizedByUser) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < listInfo.size(); i++) {
            HashMap<String, String> hashItemInfo = getAlbum(listInfo.get(i), synchronizedByUser);
            if (hashItemInfo != null) {
                if (hashItemInfo.get("album_artist_id").indexOf(',') > 0) {
                    String artistName = hashItemInfo.get("album_artist_id");
                    hashItemInfo.remove("album_artist_id");
                    artistName = artistName.substring(0, artistName.indexOf(','));
                    hashItemInfo.put("album_artist_id", artistName);
                }
                list.add(hashItemInfo);
            }
        }
        if (list.size() > 0)
            sqlDB.insertOrReplaceInfo(list, "tb_album");
        else {
            GeneralLog.e("fenroFen", "DOWNLOAD ERRO saveInfoAlbum", new Object[0]);
        }
    }

    // Returns null for a missing map or an album without an artist id, so such songs add no album
    // row. Photo and track count are stored only when present.
    private static HashMap<String, String> getAlbum(HashMap<String, String> tempMap, String synchronizedByUser) {
        if (tempMap == null)
            return null;
        HashMap<String, String> hashItemInfo = new HashMap<String, String>();

        String album_id = Util._get(tempMap, Album.fieldsAlbumID);
        String album_name = Util._get(tempMap, Album.fieldsAlbumName);
        String album_artist_id = Util.parseJsonArrayToString(Util._get(tempMap, Album.fieldsAlbumArtistId));
        String album_photo = Util._get(tempMap, Album.fieldsAlbumPhoto);
        String album_num_tracks = Util._get(tempMap, "numTracks");


        if (album_artist_id == null || album_artist_id.isEmpty())
            return null;

        hashItemInfo.put("album_id", album_id);
        hashItemInfo.put("album_name", album_name);
        hashItemInfo.put("album_artist_id", album_artist_id);
        if (Util.isNotEmpty(album_photo))
            hashItemInfo.put("album_photo", album_photo);
        if (Util.isNotEmpty(album_num_tracks))
            hashItemInfo.put("album_num_tracks", album_num_tracks);
        hashItemInfo.put("synchronized_by_user", synchronizedByUser);

        return hashItemInfo;
    }

    // Splits each song's comma-separated artist ids, names and photos and pairs them by index, up
    // to the shorter of ids and names. Ids 1,2 with names A,B and photos p1 give artists (1, A,
    // p1) and (2, B), plus one tb_music_artist link row per artist, skipped when already present.
    // A song with no complete pair keeps its combined row.
    private static void saveInfoArtist(DataHelper sqlDB, ArrayList<HashMap<String, String>> listInfo) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < listInfo.size(); i++) {
            HashMap<String, String> hashItemInfo = getArtist(listInfo.get(i));
            String idPhonogram = Util._get(listInfo.get(i), "idFonograma", "phonogramId", "IdItem", "music_id", "id");
            if (hashItemInfo != null) {
                boolean isLoad = false;
                String artist_ids = hashItemInfo.get("artist_id");
                String artist_photos = hashItemInfo.get("artist_photo");
                String artist_names = hashItemInfo.get("artist_name");
                if (artist_ids != null && artist_names != null) {
                    String[] ids = artist_ids.split(",");

                    String[] photos = null;
                    if (Util.isNotEmpty(artist_photos))
                        photos = artist_photos.split(",");

                    String[] names = artist_names.split(",");

                    if (ids.length >= 1) {
                        for (int k = 0; k < ids.length; k++) {
                            if (k < ids.length && k < names.length) {
                                String artist_id = ids[k];
                                String artist_name = names[k];

                                HashMap<String, String> hashItemInfoDivided = new HashMap<String, String>();
                                HashMap<String, String> musicArtistHashMap = new HashMap<String, String>();

                                if (photos != null && k < photos.length) {
                                    String photo = photos[k];
                                    if (Util.isNotEmpty(photo))
                                        hashItemInfoDivided.put("artist_photo", photo.trim());
                                }

                                if (Util.isNotEmpty(artist_id) && Util.isNotEmpty(artist_name)) {
                                    hashItemInfoDivided.put("artist_id", artist_id.trim());
                                    hashItemInfoDivided.put("artist_name", artist_name.trim());
                                    list.add(hashItemInfoDivided);
                                    musicArtistHashMap.put("music_id", idPhonogram);
                                    musicArtistHashMap.put("artist_id", artist_id.trim());
                                    sqlDB.insertIntoNoDuplicate(musicArtistHashMap, "tb_music_artist");
                                    isLoad = true;
                                }

                            }

                        }

                    } else {
                        HashMap<String, String> musicArtistHashMap = new HashMap<String, String>();
                        musicArtistHashMap.put("music_id", idPhonogram);
                        musicArtistHashMap.put("artist_id", artist_ids);
                        sqlDB.insertIntoNoDuplicate(musicArtistHashMap, "tb_music_artist");
                    }

                }
                if (!isLoad)
                    list.add(hashItemInfo);
            }

        }
        if (list.size() > 0)
            sqlDB.insertOrReplaceInfo(list, "tb_artist");
        else {
            GeneralLog.e("fenroFen", "DOWNLOAD ERRO saveInfoArtist", new Object[0]);
        }
    }

    // Array-shaped values are flattened to strings first; a song without an artist id or name
    // yields null.
    private static HashMap<String, String> getArtist(HashMap<String, String> tempMap) {
        HashMap<String, String> hashItemInfo = new HashMap<String, String>();

        String artist_id = Util.parseJsonArrayToString(Util._get(tempMap, Artist.fieldsArtistID));
        String artist_name = Util.parseJsonArrayToString(Util._get(tempMap, Artist.fieldsArtistName));
        String artist_photo = Util.parseJsonArrayToString(Util._get(tempMap, Artist.fieldsArtistPhoto));

        if (artist_id == null || artist_name == null || artist_id.isEmpty())
            return null;

        hashItemInfo.put("artist_id", artist_id);
        hashItemInfo.put("artist_name", artist_name);
        if (artist_photo != null)
            hashItemInfo.put("artist_photo", artist_photo);

        return hashItemInfo;
    }

	// Builds two image requests for the same artist photo, one for each type name
	// DownloadImageTask gives for these codes.
	private ArrayList<HashMap<String, String>> downloadArtist(HashMap<String, String> music) {
		ArrayList<HashMap<String, String>> result = new ArrayList<>();
		String imageName = getImageName(music.get("artist_photo"));
		HashMap<String, String> thumb = new HashMap<>();
		thumb.put("image_id", music.get("artist_id"));
		thumb.put("image_type", DownloadImageTask.getTypeName(3));
		thumb.put("image_url", ImageManager.getImageUrl(imageName));
		result.add(thumb);

		HashMap<String, String> wide = new HashMap<>();
		wide.put("image_type", DownloadImageTask.getTypeName(3, 21));
		wide.put("image_url", ImageManager.getImageUrl(imageName));
		wide.put("image_id", music.get("artist_id"));
		result.add(wide);

		return result;
	}

	// Writes with insert-or-ignore, so existing music rows keep their values, and stores only the
	// first artist id. Songs missing required fields are skipped, and an empty result is only
	// logged.
	private static void saveInfoMusic(DataHelper dataHelper, ArrayList<HashMap<String, String>> objects) {
		if (objects == null) {
			return;
		}
		ArrayList<HashMap<String, String>> addInfo = new ArrayList<>();
		for (HashMap<String, String> objectMusic : objects) {
            HashMap<String, String> map = getMusic(objectMusic);
            if (map == null) {
                continue;
            }
            // keep only the first artist id of a comma separated list
            if (map.get("music_artist_id").indexOf(',') > 0) {
                String arts = map.get("music_artist_id");
                map.remove("music_artist_id");
                map.put("music_artist_id", arts.substring(0, arts.indexOf(',')));
            }
            addInfo.add(map);
		}
		if (addInfo.size() > 0) {
			dataHelper.insertOrIgonreInfo(addInfo, "tb_music");
		} else {
			GeneralLog.e("fenroFen", "DOWNLOAD ERRO saveInfoMusic");
		}
	}

	// Requires an id, a title, an album id and an artist id. A missing time becomes 00:00, and
	// playlist type and id are stored as given.
	private static HashMap<String, String> getMusic(HashMap<String, String> objectMusic) {
		if (objectMusic == null) {
			return null;
		}
		HashMap<String,String> map = new HashMap<>();
		String mlIdString = Util._get(objectMusic, com.draralor.imk.model.Music.fieldsPhonogramId);
		String mlTitleString = Util._get(objectMusic, com.draralor.imk.model.Music.fieldsPhonogramName);
		String aId = Util.parseJsonArrayToString(Util._get(objectMusic, Artist.fieldsArtistID));

        String alIdString = Util._get(objectMusic, Album.fieldsAlbumID);
		String listType = Util.parseJsonArrayToString(Util._get(objectMusic, com.draralor.imk.model.Music.fieldsPlayListType));
		String listID = Util.parseJsonArrayToString(Util._get(objectMusic, com.draralor.imk.model.Music.fieldsPlayListId));
		String timeString = Util.parseJsonArrayToString(Util._get(objectMusic, com.draralor.imk.model.Music.fieldsLeftTime));
        if (timeString == null || timeString.equals("")) {
            timeString = "00:00";
        }
		if (alIdString == null || aId == null || mlIdString == null || mlTitleString == null || mlIdString.isEmpty()) {
			return null;
		}
		map.put("music_album_id", alIdString);
		map.put("music_artist_id", aId);
		map.put("music_id", mlIdString);
		map.put("music_name", mlTitleString);

		map.put("music_playlist_type", listType);
		map.put("music_playlist_id", listID);

		map.put("music_time", timeString);
		return map;
	}

	public void setBtnPlayerIconPlay() {
		setBtnPlayerIconPlay(true);
	}

	// Clears the loading flag and shows the play icon on the UI thread. With notifyPlayer false,
	// as finishService passes, the notification is left alone, and the same happens for a released
	// instance.
	public void setBtnPlayerIconPlay(boolean notifyPlayer) {
		if (activity == null)
			return;
		isLoading = false;
		activity.runOnUiThread(() -> {
			ImageView playerImg = (ImageView) activity.findViewById(R.id.btn_player_play_pause);
			ImageView openedPlayerImg = (ImageView) activity.findViewById(R.id.btn_player_opened_play_pause);

			if (playerImg != null)
				playerImg.setImageResource(R.drawable.sel_bt_player_play);
			if (openedPlayerImg != null)
				openedPlayerImg.setImageResource(R.drawable.sel_bt_player_play);
		});
		if (notifyPlayer) {
			PlayerNotification notif = PlayerNotification.getInstance(activity);
			if (notif != null && !finishInstance) {
				notif.setPlay(true).doNotify();
			}
		}
	}

	// Shows the pause icon and reveals the player when a title is known and neither the web upsell
	// nor the payment screen is showing. The notification switches to its playing state.
	public void setBtnPlayerIconPause() {
		isLoading = false;
		final ImageView playerImg = (ImageView) activity.findViewById(R.id.btn_player_play_pause);
		final ImageView openedPlayerImg = (ImageView) activity.findViewById(R.id.btn_player_opened_play_pause);
		activity.runOnUiThread(() -> {
			if (playerImg != null)
				playerImg.setImageResource(R.drawable.sel_bt_player_pause);
			if (openedPlayerImg != null)
				openedPlayerImg.setImageResource(R.drawable.sel_bt_player_pause);
		});
		if (!MyApplication.webUpsellScreen && !PlayerInfoHelper.get(context).getPlayerTitle().isEmpty() &&
				!(activity.getCurrentFragment() instanceof ViewPaymentInfo)) {
			showPlayer();
		}

		PlayerNotification notif = PlayerNotification.getInstance(activity);
		if (notif != null) {
			notif.setPlay(false).doNotify();
		}
	}

	// Shows a running loading wheel on each visible play button, only while the current fragment
	// is attached. The notification switches to its playing state as well.
	final void setBtnPlayerToLoading() {
		if (context == null) {
			return;
		}
		activity.runOnUiThread(() -> {
            if(activity.getCurrentFragment() == null) {
                return;
            }

            ImageView playerImg = activity.findViewById(R.id.btn_player_play_pause);
            ImageView openedPlayerImg = activity.findViewById(R.id.btn_player_opened_play_pause);


            if(activity.getCurrentFragment().isAdded()) {
                if (playerImg != null && playerImg.getVisibility() == View.VISIBLE) {
                    AnimationDrawable loadingWheel = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.loading_wheel);
                    playerImg.setImageDrawable(loadingWheel);
                    loadingWheel.start();
                }
                if (openedPlayerImg != null && openedPlayerImg.getVisibility() == View.VISIBLE) {
                    AnimationDrawable loadingWheel = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.loading_wheel);
                    openedPlayerImg.setImageDrawable(loadingWheel);
                    loadingWheel.start();
                }
            }
		});

		PlayerNotification notif = PlayerNotification.getInstance(activity);
		if (notif != null) {
			notif.setPlay(false).doNotify();
		}
	}

	// Redraws the player from PlayerInfo on the UI thread: covers, titles, the info line, and the
	// layout for DJ streams, podcasts, or music and radio. It then updates the notification,
	// registers the remote control when needed, pushes metadata and play state, and schedules the
	// next radio refresh for stations. Returns early after the instance is released.
	public void refreshComponents() {
		GeneralLog.d(TAG, " refreshComponents ");

		PlayerInfo playerInfo = PlayerInfoHelper.get(context);

		int crossfadeDuration = crossfadeHelper != null ? crossfadeHelper.getDuration() : 0;

		// Uses the crossfade helper's duration unless it is 0, in which case the primary player's
		// duration is used when that player exists.
		final long duration = crossfadeDuration != 0 || player == null ? crossfadeDuration : player.getDuration();

		if (activity != null){
			activity.runOnUiThread(() -> {
                if(isNull()){
                    return;
                }

                ImageView playerImg = (ImageView) activity.findViewById(R.id.img_player_cover);
                ImageView playerBgImg = (ImageView) activity.findViewById(R.id.img_player_opened_picture);

                if (playerImg != null && playerBgImg != null) {
                    // Ad covers come from the ad image and DJ covers from their own picture URL.
                    // Radio pictures are used as given, while music builds its image URL from the
                    // last path segment of the picture.
                    if (playerInfo.isPlayerIsAdvertising() && advertising != null) {
                        imageManager.setImage(ImageManager.getImageUrl(advertising.image),
                            imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                            AbstractImageManager.IMAGE_OPTIONS.PLAIN_IMAGE_NETWORK_OFFLINE,
                            playerImg);
                        imageManager.setImage(ImageManager.getImageUrl(advertising.image),
                            imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                            AbstractImageManager.IMAGE_OPTIONS.PLAIN_IMAGE_NETWORK_OFFLINE,
                            playerBgImg);

                    } else {
                        if (playerInfo.getPlayerPicture() != null) {
                            String imageName = getImageName(playerInfo.getPlayerPicture());
                            String picture_uri = playerInfo.isRadio() ? playerInfo.getPlayerPicture() : ImageManager.getImageUrl(imageName);
                            if(playerInfo.isDJ()) {
                                if (!TextUtils.isEmpty(playerInfo.getPlayerPicture())) {
                                    imageManager.setImage(ImageManager.getImageUrl(playerInfo.getPlayerPicture()),
                                        imageManager.resourceIdToDrawable(R.drawable.cm_placeholders_djs),
                                        playerImg);
                                    imageManager.setImage(ImageManager.getImageUrl(playerInfo.getPlayerPicture()),
                                        imageManager.resourceIdToDrawable(R.drawable.cm_placeholders_djs),
                                        playerBgImg);
                                }
                            }else {
                                if (playerInfo.isPodcast()) {
                                    picture_uri = playerInfo.getPlayerPicture();
                                }
                                if(picture_uri != null) {
                                    imageManager.setImage(ImageManager.getImageUrl(picture_uri),
                                        imageManager.resourceIdToDrawable(R.drawable.placeholder_album),
                                        playerImg);
                                    imageManager.setImage(ImageManager.getImageUrl(picture_uri),
                                        imageManager.resourceIdToDrawable(R.drawable.placeholder_album),
                                        playerBgImg);
                                }
                            }
                        }
                    }
                }

				setTextValue(R.id.txt_player_title, playerInfo.getPlayerTitle());
				setTextValue(R.id.txt_player_subtitle, playerInfo.getPlayerSubTitle());

				// The info line is the localized radio title followed by the station name for
				// radio, title-subtitle for podcasts and subtitle - title for music.
				String time = null;
				if (isRadioOn()) {
					time = ApaManager.getInstance().getMetadata().getString("radio_title")+ " "
					+radioPlayer.getRadioName();
				} else if(playerInfo.getPlayerSubTitle() != null && playerInfo.getPlayerTitle() != null){
					if(playerInfo.isPodcast()) {
						time = playerInfo.getPlayerTitle() + "-" + playerInfo.getPlayerSubTitle();
					}else{
						time = playerInfo.getPlayerSubTitle() + " - " + playerInfo.getPlayerTitle();
					}
				}

				ImageView playerBackwardsBgImg = (ImageView) activity.findViewById(R.id.btn_player_opened_voltar);
				ImageView playerSkipBgImg = (ImageView)activity.findViewById(R.id.btn_player_opened_proxima);

				ImageView playerBackwardsImg = (ImageView)activity.findViewById(R.id.btn_player_voltar);
				ImageView playerSkipImg = (ImageView)activity.findViewById(R.id.btn_player_proxima);

				ImageView playerPlaylistBgImg = (ImageView)activity.findViewById(R.id.btn_player_opened_open_lista_reprod);
				ImageView radioIcon = (ImageView)activity.findViewById(R.id.icon_player_radio);

				if(playerPlaylistBgImg != null && radioIcon != null && playerBackwardsBgImg != null) {
					// DJ streams hide everything except the titles and disable next. Podcasts get
					// 15-second skip buttons. Music and radio get the normal layout, with the next
					// and previous listeners bound again.
					if (playerInfo.isDJ()) {
						radioIcon.setVisibility(View.GONE);
						playerPlaylistBgImg.setVisibility(View.GONE);
						seekBar.setEnabled(false);
						disableControllers();
						hiddenView(R.id.radio_btn);
						hiddenView(R.id.more_options);
						hiddenView(R.id.btn_controllers);

						hiddenTextView(R.id.txt_player_opened_desc_1);
						hiddenTextView(R.id.txt_player_opened_desc_2);
						hiddenTextView(R.id.txt_player_opened_desc_3);
						hiddenTextView(R.id.txt_player_opened_desc_4);
						setTextValue(R.id.txt_player_opened_desc_2_podcast, playerInfo.getPlayerSubTitle());
						setTextValue(R.id.txt_player_opened_desc_3_podcast, playerInfo.getPlayerTitle());
						setTextValue(R.id.txt_player_opened_desc_podcast, time);
						ImageView imgFavButton = (ImageView) activity.findViewById(R.id.fav_radio_btn);
						imgFavButton.setVisibility(View.GONE);
						playerSkipBgImg.setEnabled(false);
						playerSkipImg.setEnabled(false);
						playerSkipBgImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);
						playerSkipImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);

					}else if(playerInfo.isPodcast()){
						radioIcon.setVisibility(View.GONE);
						clickBtnSkip(playerBackwardsBgImg, false, R.drawable.rwnd_icon_mobile_androd);
						clickBtnSkip(playerSkipBgImg, true, R.drawable.fwrd_icon_mobile_androd);
						playerPlaylistBgImg.setVisibility(View.GONE);
						clickBtnSkip(playerBackwardsImg, false, R.drawable.rwnd_icon_mobile_androd);
						clickBtnSkip(playerSkipImg, true, R.drawable.fwrd_icon_mobile_androd);
						hiddenView(R.id.radio_btn);
						hiddenView(R.id.more_options);
						hiddenView(R.id.btn_controllers);

						hiddenTextView(R.id.txt_player_opened_desc_1);
						hiddenTextView(R.id.txt_player_opened_desc_2);
						hiddenTextView(R.id.txt_player_opened_desc_3);
						setTextValue(R.id.txt_player_opened_desc_2_podcast, playerInfo.getPlayerSubTitle());
						setTextValue(R.id.txt_player_opened_desc_3_podcast, playerInfo.getPlayerTitle());
						setTextValue(R.id.txt_player_opened_desc_podcast, time);
						ImageView imgFavButton = (ImageView) activity.findViewById(R.id.fav_radio_btn);
						imgFavButton.setVisibility(View.GONE);
					} else {
						playerPlaylistBgImg.setVisibility(View.VISIBLE);
						if (playerInfo.isRadio()) {
							playerBackwardsBgImg.setImageResource(R.drawable.bt_playerp_voltar_desativado);
							playerSkipBgImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);
						} else if (!isPlayingFreeMusic()) {
							playerBackwardsBgImg.setImageResource(R.drawable.sel_bt_playerp_voltar);
							playerSkipBgImg.setImageResource(R.drawable.sel_bt_playerp_proxima);
						} else if (isAdvertisingPlaying()) {
							playerBackwardsBgImg.setImageResource(R.drawable.bt_playerp_voltar_desativado);
							playerBackwardsImg.setImageResource(R.drawable.bt_playerp_voltar_desativado);
							playerSkipBgImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);
							playerSkipImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);
						}

						showView(R.id.radio_btn);
						showView(R.id.more_options);
						showView(R.id.btn_controllers);

						hiddenTextView(R.id.txt_player_opened_desc_3_podcast);
						hiddenTextView(R.id.txt_player_opened_desc_2_podcast);
						hiddenTextView(R.id.txt_player_opened_desc_podcast);

						if (Util.isEuropeanFlavor()) {
							final TextView txtDesc2 = (TextView) activity.findViewById(R.id.txt_player_opened_desc_2);
							if (txtDesc2 != null) {
								TextViewFunctions.setTypeFaceTitle(activity, txtDesc2);
							}
						}
						setTextValue(R.id.txt_player_opened_desc_2,
	                            playerInfo.getPlayerTitle(),
	                            playerInfo.getPlayerAlbumId(),
	                            true,
	                            playerInfo.isRadio());
						setTextValue(R.id.txt_player_opened_desc_3,
	                            playerInfo.getPlayerSubTitle(),
	                            playerInfo.getPlayerArtistaId(),
	                            false,
	                            playerInfo.isRadio());
						setTextValue(R.id.txt_player_opened_desc_1, time);

						listenerNextMusic(R.id.btn_player_opened_proxima);
						listenerNextMusic(R.id.btn_player_proxima);

						listenerPreviousMusic(R.id.btn_player_opened_voltar);
						listenerPreviousMusic(R.id.btn_player_voltar);

						try {
							GeneralLog.d(TAG, "isAddTypePlalist => " + getCurrentAddType());
							// For playlist add types the origin name, when not empty, is shown as
							// a link to the playlist.
							if (isAddTypePlalistDetail(getCurrentAddType())) {
								if (!originName.isEmpty()) {
									setTextValue(R.id.txt_player_opened_desc_4, originName);
									listenerPlayList(R.id.layout_desc_4, playlistDetail);
								} else {
									hiddenTextView(R.id.txt_player_opened_desc_4);
								}
							} else {
								hiddenTextView(R.id.txt_player_opened_desc_4);
							}
						} catch (Exception e) {
							GeneralLog.e(TAG, "Error refresh: " + e);
						}
					}
	                TextView mTxtDesc3 = (TextView) activity.findViewById(R.id.txt_player_opened_desc_3);
	                if (mTxtDesc3 != null)
	                    mTxtDesc3.setSelected(true);

	                // Ad playback stops here, so ads never reach the notification or the remote
	                // control.
	                if(PlayerInfoHelper.get(context).isPlayerIsAdvertising()) {
	                    return;
	                }
	                String title = playerInfo.getPlayerTitle();
	                String subtitle = playerInfo.getPlayerSubTitle();
	                String picture = playerInfo.getPlayerPicture();
	                int contentType = playerInfo.getPlayerInfoType();

	                PlayerNotification notification = PlayerNotification.getInstance(activity);
	                if (notification != null && PlayerSwitcher.isOldPlayerActive()) {
	                    notification.updateNotification(title, subtitle, picture, contentType).doNotify();
	                }

	                if (hasInfoToShowInPlayer()) {
	                    if (!RemoteController.getInstance().isRegistered()) {
	                        RemoteController.getInstance().register(context, getAudioManager());
	                    }
	                    playerInfo.setDuration(duration);
	                    RemoteController.getInstance().updateMetadata(context, playerInfo);
	                    // refresh is set while a radio refresh is pending, which keeps this branch
	                    // from scheduling a second one.
	                    if(playerInfo.isRadio() && !refresh) {
	                        RemoteController.getInstance().updateRadioMetadata(context, playerInfo);
	                        updateRadioDetail(playerInfo.getPlayerRadioTimer());
	                    }
	                    RemoteController.getInstance().updateState(isPlaying());
	                }
				}
			});
		}
	}

	// Opens the playlist detail. The id comes from the saved PLAYLIST_DETAIL JSON or, failing
	// that, from the given playlist, in which case the saved detail is reset to empty. Without
	// either, the click only logs.
	private void listenerPlayList(final int elementId, final PlaylistDetail playlist) {
		final View view = activity.findViewById(elementId);
		if (view != null) {
			view.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                String plId;
                try {
                    String playlistDetail = DiskUtility.getInstance().getValueDataStorage(context, "PLAYLIST_DETAIL");
                    if (!playlistDetail.isEmpty()) {
                        Gson gson = new Gson();
                        PlaylistDetail _playlistDetail = gson.fromJson(playlistDetail, PlaylistDetail.class);
                        plId = _playlistDetail.getPlId();
                    } else if (playlist != null && !TextUtils.isEmpty(playlist.getPlId())) {
                        plId = playlist.getPlId();
                        DiskUtility.getInstance().setValueDataStorage(context, "PLAYLIST_DETAIL", "");
                    } else {
                        GeneralLog.d(TAG, "There is't a playlist id, can't go to the playlist detail");
                        return;
                    }

                    bundle.putString("plId", plId);

                    if (!TextUtils.isEmpty(plId)) {
                        colapsePlayer();
                        MyApplication.getResponsiveUIActivityReference()
                                .alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
                    }
                } catch (Exception e) {
                    GeneralLog.e(TAG, "onClick listenerPlayList => " + e.getMessage());
                }
			});
		}else {
			GeneralLog.e(TAG, "listenerPlayList => View null");
		}
	}

    // Packs a PlaylistDetail back into the same bundle keys that playMusic reads from the fragment
    // arguments.
    protected Bundle setBundleDetail(PlaylistDetail playlistDetail) {
        Bundle bundle = new Bundle();
        try {


            bundle.putString("plId", playlistDetail.getPlId());
            bundle.putString("userPlaylist", playlistDetail.getUserPlaylist());
            bundle.putString("idUser", playlistDetail.getIdUser());
            bundle.putBoolean("owner", playlistDetail.getOwner());
            bundle.putString("user_first_name", playlistDetail.getUser_first_name());
            bundle.putString("plTitle", playlistDetail.getPlTitle());
            bundle.putString("plNumTracks", playlistDetail.getPlNumTracksM());
            bundle.putString("plPathCover", playlistDetail.getPlPathCover());
            bundle.putString("coversId", playlistDetail.getCoversId());
            bundle.putString("playlistName", playlistDetail.getPlaylistName());
            bundle.putString("user_last_name", playlistDetail.getUser_last_name());
            bundle.putString("playlist_type", playlistDetail.getPlaylist_type());
            bundle.putString("playlistType", playlistDetail.getPlaylistType());
            bundle.putString("filtro", playlistDetail.getFiltro());


        } catch (Exception e) {
            GeneralLog.e(TAG, "setBundleDetail::: " + e.getMessage());
        }
        return bundle;
    }


    // The server delay is in seconds, so 30 schedules radioRunnable in 30000 ms, and only while
    // the radio plays. A non-numeric value throws.
    private void updateRadioDetail(String radio_min_delay) {
        handlerRadio = new Handler();
        if (isRadioPlaying) {
            refresh = true;
            int delay = Integer.parseInt(radio_min_delay) * 1000;
            GeneralLog.d("refeshRadio", "delayMillis:: " + delay);
            if (handlerRadio != null) {
                this.handlerRadio.postDelayed(radioRunnable, delay);
            }
        }

    }




    public boolean isPlayerHidden() {
        return MyApplication.getResponsiveUIActivityReference().isPlayerHidden();
    }

    void hiddenPlayer() {
        if (MyApplication.getResponsiveUIActivityReference() != null) {
            MyApplication.getResponsiveUIActivityReference().hidePlayer();
        }
    }

    public void showPlayer() {
        MyApplication.getResponsiveUIActivityReference().showPlayer();
    }


    public boolean isEspanded() {
        return mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    public boolean isMiniPlayerVisible() {
        return mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED;
    }

    // Returns true when a collapse was posted, and false when the panel is already collapsed or
    // hidden or no activity is bound.
    public boolean colapsePlayer() {

        if (activity != null && (mSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED)
                && (mSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)) {//colapsar
            mSlidingLayout.post(() ->
                    mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
            );
            return true;
        }
        return false;
    }

    public void onRestoreInstance() {

        if (activity != null && isInitComp) {
            activity.runOnUiThread(() -> {
                if (mSlidingLayout != null && mSlidingLayout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    condensedContent.setVisibility(View.GONE);
                    openedContent.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    // Online, there is something to show when the queue is not empty or a radio or podcast is
    // loaded; offline, only when a current position is set.
    private boolean hasInfoToShowInPlayer() {
        if (context == null) {
            return false;
        }
        if (!Connectivity.isOfflineMode(context)) {
            return (!isListExecutionEmpty() || PlayerInfoHelper.get(context).isPlayerInfoRadio() || PlayerInfoHelper.get(context).isPodcast());
        } else {
            return getmCurrentPosition() != -1;
        }
    }

    // Redraws, then clears PlayerInfo and the cover and titles while keeping the panel visible.
    public void onResumeInstanceWithoutHidePlayer() {
        _onResumeInstance();
        resetPlayerValues();

    }

    // Shows the player only when there is content with a title and neither the web upsell nor the
    // payment screen is showing.
    public void onResumeInstance() {

        if (hasInfoToShowInPlayer() &&
                !MyApplication.webUpsellScreen &&
                !PlayerInfoHelper.get(context).getPlayerTitle().isEmpty() &&
                !(activity.getCurrentFragment() instanceof ViewPaymentInfo)) {
            showPlayer();
        } else {
            hiddenPlayer();
        }

        _onResumeInstance();

    }


    // A radio PlayerInfo without a playing or paused radio means the session ended while the
    // activity was away, so it is stopped. The player is then redrawn, controls are set for music
    // or radio, and a pending radio refresh is cancelled. DJ and podcast controls are applied last
    // so they take precedence.
    private void _onResumeInstance() {

        boolean isEarthRadioStopped = false;
        if (PlayerInfoHelper.get(context).isRadio() && !isRadioPlaying && !isRadioPaused) {//Stop the radio
            stopRadio(true);
            if (isEarthRadio) {
                isEarthRadioStopped = true;
            }
        }

        refreshComponents();
        refreshRadio();
        refreshPlayer();
        if (!isEarthRadioStopped && !PlayerInfoHelper.get(context).isRadio())
            refreshControllers();
        else {
            if (!PlayerInfoHelper.get(context).isPodcast())
                configurePlayerButtonsForRTSPReproduction();
        }
        activity.runOnUiThread(() -> BusProvider.getInstance().post(new UpdateRadio()));
        updateBanner();
        if (handlerRadio != null) {
            this.handlerRadio.removeCallbacks(radioRunnable);
            refresh = false;
        }

        if (PlayerInfoHelper.get(context).isDJ()) {
            disableControllers();
        } else if (PlayerInfoHelper.get(context).isPodcast()) {
            enableControllers();
        }
    }

    public void expandPlayer() {
        if (activity != null && mSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.EXPANDED) {//expandir
            mSlidingLayout.post(() ->
                    mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
            );
        }
    }


    // Deletes the downloaded rows, stops every active download and removes the stored files and
    // data.
    public void deleteAllMusics() {
        if (dt == null) dt = DataHelper.getInstance();
        dt.deleteDownloadedMusics();

        IMKFileManager imkFileManager = IMKFileManager.getInstance(activity);
        List<MusicInfoControl> musicDowload = IMKDownloadManager.getInstance().getMusicInfoControlList();
        if (musicDowload != null && musicDowload.size() > 0) {
            for (int i = 0; i < musicDowload.size(); i++) {
                musicDowload.get(i).stopDownload();
            }
        }
        imkFileManager.clearMusicsAndData();
    }

    // Removes one track from all playlists and downloads, then deletes its file and preloaded
    // entries.
    public void deleteFromAll(String music_id) {

        ArrayList<String> element = new ArrayList<>();
        element.add(music_id);
        dt.deleteFromAllPlaylists(music_id);
        dt.deleteDownloadMusics(element);
        IMKFileManager imkFileManager = IMKFileManager.getInstance(activity);
        if (imkFileManager != null) {
            Long phonogramId;
            for (int i = 0; i < element.size(); i++) {
                phonogramId = 0L;
                try {
                    phonogramId = Long.parseLong(element.get(i));
                } catch (Exception e) {
                    GeneralLog.e(e);
                }

                if (imkFileManager.phonogramExists(phonogramId)) {
                    imkFileManager.deleteMusic(phonogramId);
                    deletePreloadedTracks(phonogramId.toString());
                }
            }


        }
    }


    // Cleans only the first preloaded entry with this id: its phonogram, artist and album records.
    private void deletePreloadedTracks(String deletedPhonogramId) {
        if (preloadedTracks != null && preloadedTracks.size() > 0) {

            for (HashMap<String, String> preloadTrack : preloadedTracks) {
                String phonogramId = preloadTrack.get("phonogramId");

                if (phonogramId.equals(deletedPhonogramId)) {

                    PreloadHelper.deletePreloaded(context, phonogramId, "PRELOADED_PHONOGRAMS_SHARED_KEY");
                    deletePreloadedExtras(preloadTrack, "PRELOADED_ARTISTS_SHARED_KEY", "artistId");
                    deletePreloadedExtras(preloadTrack, "PRELOADED_ALBUMS_SHARED_KEY", "albumId");
                    break;
                }
            }
        }
    }



    public void deleteMusic(String music_id, int addType, String addTypeParam) {

        ArrayList<ListExecutionItemMusic> musicId = new ArrayList<>();
        if (music_id == null || music_id.isEmpty()) return;
        ListExecutionItemMusic listExecutionItemMusic = new ListExecutionItemMusic(music_id, new ListExecutionAddContext(ListExecutionAddContext.convertIntToEnum(addType), addTypeParam));
        musicId.add(listExecutionItemMusic);
        deleteListMusics(musicId);


    }


    // Deletes downloads and playlist links. A playlist track keeps its file while another playlist
    // still holds it. Playlist tracks without playlist arguments, and all other tracks, are
    // deleted from disk. The playlist link is removed for every track with an id, using a null
    // playlist id outside playlists.
    private void deleteListMusics(ArrayList<ListExecutionItemMusic> music_id) {
        if (music_id != null) {
            String musicId, playlistId, addTypeParam;
            int type;
            ArrayList<ListExecutionItemMusic> listToDownload = new ArrayList<>();
            boolean physicalDeleteMusic;
            ArrayList<String> element = new ArrayList<>();

            if (dt == null) dt = DataHelper.getInstance();

            for (ListExecutionItemMusic item : music_id) {
                musicId = item.getMusicId();
                type = item.getAddContext().getAddTypeContext().id;


                //solo se cuenta esta playlist en estos casos
                if (isAddTypePlaylist(type)) {
                    playlistId = null;
                    addTypeParam = item.getAddContext().getAddTypeArgs();
                    if (addTypeParam == null || addTypeParam.isEmpty()) {
                        listToDownload.add(item);
                        physicalDeleteMusic = true;
                    } else {
                        playlistId = Util.getFromQueryString(addTypeParam, "id");
                        physicalDeleteMusic = !ControllerUserPlaylist.existPlaylistWithThisMusic(activity, musicId, playlistId);
                        if (physicalDeleteMusic) listToDownload.add(item);
                    }
                } else {
                    playlistId = null;
                    physicalDeleteMusic = true;
                    listToDownload.add(item);
                }

                if (physicalDeleteMusic) element.add(musicId);
                if (musicId != null && !musicId.isEmpty())
                    ControllerUserPlaylist.deletePlaylistElement(activity, playlistId, musicId);
            }

            dt.deleteDownloadMusics(element);
            IMKFileManager imkFileManager = IMKFileManager.getInstance(activity);

            int length = listToDownload.size();
            if (imkFileManager != null && length > 0) {
                Long phonogramId;
                for (int i = 0; i < length; i++) {
                    phonogramId = 0L;
                    try {
                        phonogramId = Long.parseLong(listToDownload.get(i).getMusicId());
                    } catch (Exception e) {
                        GeneralLog.e(e);
                    }

                    if (imkFileManager.phonogramExists(phonogramId)) {
                        imkFileManager.deleteMusic(phonogramId);
                        deletePreloadedTracks(phonogramId.toString());
                    }
                }
            }
        }
    }

    // Deletes only the given track, if it belongs to the album's downloads. Items built here use
    // add type 0, so the file is removed.
    public void deleteAlbumMusic(String albumId, String music_id) {
        ArrayList<HashMap<String, String>> musics = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(albumId), false);
        String elementId, leftTime;
        ArrayList<ListExecutionItemMusic> element = new ArrayList<>();
        if (musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                elementId = musics.get(i).get("music_id");
                leftTime = musics.get(i).get("leftTime");

                if (elementId.equals(music_id)) {
                    element.add(new ListExecutionItemMusic(elementId, leftTime, 0, ""));
                }
            }
        }
        deleteListMusics(element);
    }


    // music_id is passed to the query as the album id, and every downloaded track of that album is
    // deleted.
    public void deleteAlbum(String music_id) {
        ArrayList<HashMap<String, String>> musics = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(music_id), false);
        String elementId, leftTime;
        ArrayList<ListExecutionItemMusic> elements = new ArrayList<>();
        if (musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                elementId = musics.get(i).get("music_id");
                leftTime = musics.get(i).get("leftTime");
                if (elementId != null) elements.add(new ListExecutionItemMusic(elementId, leftTime, 0, ""));
            }
        }
        deleteListMusics(elements);
    }

    public void deleteArtist(String artistId) {
        ArrayList<HashMap<String, String>> musics = dt.dtSelectDefault(mQuery.QR_SELECT_MUSIC_BY_ARTISTS(artistId), false);
        String elementId, leftTime;
        ArrayList<ListExecutionItemMusic> elements = new ArrayList<>();
        if (musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                elementId = musics.get(i).get("music_id");
                leftTime = musics.get(i).get("leftTime");
                if (elementId != null) elements.add(new ListExecutionItemMusic(elementId, leftTime, 0, ""));
            }
        }

        if (elements.size() > 0) {
            deleteListMusics(elements);
        }
    }

    // playlist_type may be a String or an Integer. With empty arguments, a playlist-type track is
    // deleted from disk.
    public void deleteCPlaylistElements(ArrayList elements) {
        //Arreglo de todos los HasMap de los elementos de la N playlist.
        String music_id;
        Object type;
        for (int i = 0; i < elements.size(); i++) {
            HashMap aux = (HashMap) elements.get(i);
            music_id = (String) aux.get("id");
            type = aux.get("playlist_type");
            deleteMusic(music_id, (type instanceof String) ? Integer.valueOf((String) type) : (Integer) type, "");

        }
    }

    public void deleteCancionesElements(ArrayList elements) {
        if (elements != null) {
            String music_id;
            //Arreglo de todos los HasMap de los elementos de la N playlist.
            for (int i = 0; i < elements.size(); i++) {
                HashMap aux = (HashMap) elements.get(i);
                music_id = (String) aux.get("music_id");
                deleteMusic(music_id, 0, "");
            }
        }
    }

    public void deletePlaylist(String listId) {
        ArrayList<HashMap<String, String>> musics = dt.dtSelectDefault(mQuery.QR_SELECT_MUSIC_ID_DOWNLOADS_PLAYLIST(listId), false);
        String elementId, leftTime;
        ArrayList<ListExecutionItemMusic> elements = new ArrayList<>();
        if (musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                elementId = musics.get(i).get("music_id");
                leftTime = musics.get(i).get("leftTime");
                if (elementId != null) elements.add(new ListExecutionItemMusic(elementId, leftTime, 0, ""));
            }
        }

        if (elements.size() > 0) {
            deleteListMusics(elements);
        }
    }


    // Listeners are swapped for no-ops first, so later disconnect or error callbacks from the
    // players do nothing while they are being finished. Playback then stops, the players finish
    // and the notification is removed.
    public void finishService() {
        removePlayerListeners();
        forceStop();
        _finishServices();
        setBtnPlayerIconPlay(false);
        PlayerNotification.removeNotification(context);
    }

    // unregisterReceiver throws when the receiver is not registered, so a repeated call is caught
    // and logged.
    private void _finishServices() {
        if (player != null) {
            player.finishPlayer();
        }
        if (playerSecondary != null) {
            playerSecondary.finishPlayer();
        }
        isRadioPlaying = false;
        isRadioPaused = false;
        isAdvertisingPlaying = false;
        RemoteController.getInstance().release();
        try {
            if (mHeadsetPlugReceiver != null)
                context.unregisterReceiver(mHeadsetPlugReceiver);
        } catch (Exception e) {
            GeneralLog.e(e);
        }
    }

    private void removePlayerListeners() {
        if (player != null) {
            player.setImPlayerListener(dummyPlayerListener());
        }
        if (playerSecondary != null) {
            playerSecondary.setImPlayerListener(dummyPlayerListener());
        }
    }

    private IMPlayerListener dummyPlayerListener() {
        return new IMPlayerListener() {
            @Override
            public void onDisconected() {

            }

            @Override
            public void onError(Exception err) {
            }

            @Override
            public void onReady() {
            }
        };
    }


    // Sets finishInstance before shutting down so notification updates stop, and drops the
    // singleton afterwards.
    public void finishServiceAndReleaseInstance() {
        finishInstance = true;
        this.finishService();
        _instance = null;
    }

    // Stops only real playback, never an ad.
    public void stop() {
        if (crossfadeHelper != null && crossfadeHelper.isPlaying())
            if (!isAdvertisingPlaying()) {
                stopPlayer = true;
                forceStop();
            }
    }

    // Abandons audio focus and clears the manager, so the next getAudioManager call requests focus
    // again.
    public void forceStop() {
        if (crossfadeHelper != null) {
            stopPlayer = true;
            crossfadeHelper.stop();
            RemoteController.getInstance().stop();
        }
        if (mAudioManager != null) {
            mAudioManager.abandonAudioFocus(this);
            mAudioManager = null;
        }
    }

    // Null when there is no next track.
    public ListExecutionItemMusic getNextExecPlayer() {
        int nextPos = getNextPosition();
        GeneralLog.i("fenroFenDownload", "currentPosition: " + getmCurrentPosition());
        GeneralLog.i("fenroFenDownload", "nextPosition: " + nextPos);
        return mListExecutionMusic.getListExecutionItemMusic(nextPos);
    }


    // Returns the current track and the next number tracks: current 3 with number 2 gives
    // positions 3, 4 and 5, and never more items than the queue holds. Returns null when nothing
    // is current.
    public ArrayList<ListExecutionItemMusic> getNextTracksAfterCurrentPosition(int number) {
        ArrayList<ListExecutionItemMusic> tracks = new ArrayList<>();
        int nextPos = getmCurrentPosition();
        if (nextPos != -1) {
            for (int i = 0; ((i < number + 1) && (i < mListExecutionMusic.sizeListExecution())); i++) {
                ListExecutionItemMusic track = mListExecutionMusic.getListExecutionItemMusic(nextPos + i);
                tracks.add(i, track);
            }
            return tracks;
        } else {
            return null;
        }
    }


    // The next index online, the next downloaded index offline. At the last track the result is
    // -1, or 0 with repeat-queue: with 5 tracks at position 4 and repeatMode 1 it returns 0.
    public int getNextPosition() {
        int nextPos;
        if (mListExecutionMusic != null) {
            if (getmCurrentPosition() != mListExecutionMusic.sizeListExecution() - 1) {
                nextPos = Connectivity.isOfflineMode(context) ? mListExecutionMusic.getNextDownloadedPosition(getmCurrentPosition()) : getmCurrentPosition() + 1;
            } else {
                nextPos = -1;
                if (repeatEnabled && repeatMode == 1) {
                    nextPos = 0;
                }
            }
        } else {
            nextPos = -1;
        }
        return nextPos;
    }


    // Within the first four seconds, below 5000 ms, the previous track is returned, or the last
    // one with repeat-queue at the start of the queue. From 5000 ms on, the current track
    // restarts.
    public int getPrevPosition() {
        int preventPos;
        int playerPosition = crossfadeHelper.getCurrentPosition();
        int pos_ = playerPosition / 1000;
        if (pos_ <= 4) {
            if (getmCurrentPosition() > 0) {
                preventPos = Connectivity.isOfflineMode(context) ? mListExecutionMusic.getPrevDownloadedPosition(getmCurrentPosition()) : getmCurrentPosition() - 1;
            } else if (repeatEnabled && repeatMode == 1) {
                preventPos = mListExecutionMusic.sizeListExecution() - 1;
            } else {
                preventPos = -1;
            }
        } else {
            preventPos = getmCurrentPosition();
        }
        return preventPos;
    }

	// Synchronized with the position setter. Removing a track before the current one shifts the
	// position down: current 5, remove 2, gives 4. Removing the current track stops playback. The
	// track that moves into its index becomes current, or the one before it when the removed track
	// was last, and an emptied queue clears everything. The first matching map is also removed
	// from each value list.
	public void removeFromListExecution(int position) {
	    synchronized (this) {
	        ListExecutionItemMusic itemMusic = mListExecutionMusic.getListExecutionItemMusic(position);
	        mListExecutionMusic.remove(position);
	       if (position < mCurrentPosition) {
	           setmCurrentPosition(getmCurrentPosition() - 1);
	       } else {
	           if (position == mCurrentPosition) {
	               forceStop();
	               if(mListExecutionMusic.isEmpty()){
	                   setmCurrentPosition(-1);
	                   PlayerInfoHelper.clear(context);
	               } else {
	                   if (mCurrentPosition < mListExecutionMusic.sizeListExecution()) {
	                       savePlayerInfo(mListExecutionMusic.getListExecutionItemMusic(mCurrentPosition).getMusicId());
	                   } else if (mCurrentPosition <= mListExecutionMusic.sizeListExecution()) {
	                       setmCurrentPosition(getmCurrentPosition() - 1);
	                       savePlayerInfo(mListExecutionMusic.getListExecutionItemMusic(mCurrentPosition).getMusicId());
	                   }
	               }
	           }
	       }

	       if (getOriginalValuesMusic() != null) {
	           String musicId = itemMusic.getMusicId();
	           for (HashMap<String, String> ohm : getOriginalValuesMusic()) {
	               if (Util._get(ohm, "music_id", "phonogramId", "idFonograma", "id").equals(musicId)) {
	                   getOriginalValuesMusic().remove(ohm);
	                   break;
	               }
	           }
	       }

	       if (getExecutionValuesMusic() != null) {
	           String musicId = itemMusic.getMusicId();
	           for (HashMap<String, String> ohm : getExecutionValuesMusic()) {
	               if (Util._get(ohm, "music_id", "phonogramId", "idFonograma", "id").equals(musicId)) {
	                   getExecutionValuesMusic().remove(ohm);
	                   break;
	               }
	           }
	       }
	    }
	}

	public void removeAllFromListExecution() {
		if(mListExecutionMusic != null)
			mListExecutionMusic.clearListExecution();
		setOriginalValuesMusic(new ArrayList<HashMap<String, String>>());
        setExecutionValuesMusic(new ArrayList<HashMap<String, String>>());
		setmCurrentPosition(-1);
	}
	
	// Each removal shifts the rest down, so the same index is removed each time: size 6 with
	// current 2 removes index 3 three times.
	public void removeFromCurrentFromListExecution() {
		if( mListExecutionMusic != null ) {
			int size = mListExecutionMusic.sizeListExecution();
			int start = getmCurrentPosition() + 1;
			
			// removes every item after the current one, always at the same index
			for( int i = start; i < size; i++ ) {
				mListExecutionMusic.remove(start);
			}
		}
	}
	
	// Clears PlayerInfo and shows placeholders and empty titles.
	private void resetPlayerValues() {
		if (activity != null) {
			PlayerInfoHelper.clear(context);
			ImageView pPic = (ImageView) activity
					.findViewById(R.id.img_player_cover);
			if (pPic != null)
				pPic.setImageResource(R.drawable.placeholder_playlist);
			ImageView pPicOpened = (ImageView) activity
					.findViewById(R.id.img_player_opened_picture);
			if (pPicOpened != null)
				pPicOpened.setImageResource(R.drawable.placeholder_playlist);
			setTextValue(R.id.txt_player_title, "");
			setTextValue(R.id.txt_player_subtitle, "");
		}
	}
	
	public void stopAndRemoveAll() {
		_stopAndRemoveAll();
		hiddenPlayer();
	}
	
	public void stopAndRemoveAllWithoutHidePlayer() {
		resetPlayerValues();
		_stopAndRemoveAll();
	}
	
	// Releases the remote control, empties the queue and both value lists, clears PlayerInfo and
	// the notification, and stops playback.
	private void _stopAndRemoveAll() {
		RemoteController.getInstance().release();
		removeAllFromListExecution();
		if (context != null)
			PlayerInfoHelper.clear(context);
		PlayerNotification notication = PlayerNotification.getInstance(activity);
		if (notication != null)
			notication.clearNotification();
		forceStop();
	}

	// Keeps the current index on the same track. With current 3, moving 1 to 5 gives 2 and moving
	// 6 to 0 gives 4; moving the current track itself follows it.
	public void moveItemExecPlayer(int originalPosition, int destinyPosition) {
		mListExecutionMusic.move(originalPosition, destinyPosition);
		int _curr = getmCurrentPosition();
		
		if (originalPosition == getmCurrentPosition()) {
			this.setmCurrentPosition(destinyPosition);
		} else if (originalPosition < _curr && destinyPosition >= _curr ) {
			this.setmCurrentPosition(_curr -1);
		} else if (originalPosition > _curr && destinyPosition <= _curr ) {
			this.setmCurrentPosition(_curr +1);
		}
	}
	
	// Empty unless PlayerInfo holds music, so radio and ads never match a queue id.
	public String getCurrentPhonogramId() {
		if (context == null)
	        return "";

		PlayerInfo playerInfo = PlayerInfoHelper.get(context);
		if (playerInfo.getPlayerInfoType() == PlayerInfo.PLAYERINFO_TYPE_MUSIC) {
			return playerInfo.getPlayerID();
		}
		return "";
	}
	
	// The station image goes through the image proxy.
	public void saveRadioPlayerInfo(IRadio earthRadio) {
		String radioImage = ImageManager.getImageUrl(earthRadio.getRadioImageUrl());
		radioImage = ImageManager.getInstance().proxyThisUrl(radioImage);
		long currentDuration = crossfadeHelper == null ? 0 : crossfadeHelper.getDuration();
		
		PlayerInfo playerInfo = new PlayerInfo(earthRadio.getRadioName(), "", radioImage, 
				earthRadio.getRadioIdString(), "", "", "", "", PlayerInfo.PLAYERINFO_TYPE_EARTH_RADIO, earthRadio.getRadioUrl(), earthRadio.getEnconding(), "0", false, "", currentDuration);
		PlayerInfoHelper.set(context, playerInfo);
	}
	
	// Builds music PlayerInfo from the database; an empty id saves a blank music entry.
	public void savePlayerInfo(String musicId) {
		long currentDuration = crossfadeHelper == null ? 0 : crossfadeHelper.getDuration();
		PlayerInfo playerInfo = new PlayerInfo("", "", "", musicId, "", "", "", "", PlayerInfo.PLAYERINFO_TYPE_MUSIC, "", "", "0", false, "", currentDuration);

		if (!musicId.isEmpty()) {
			HashMap<String, String> infos = dt.getInfosToNotification(musicId);
			playerInfo.setPlayerTitle(infos.get("music_name"));
			playerInfo.setPlayerSubTitle(infos.get("artistName"));
			playerInfo.setPlayerAlbumName(infos.get("albumName"));
			playerInfo.setPlayerAlbumId(infos.get("albumId"));
			playerInfo.setPlayerArtistaId(infos.get("artistaId"));
			if (infos.containsKey("music_time")) {
				playerInfo.setLeftTime(infos.get("music_time"));
			}
			playerInfo.setPlayerPicture(ImageManager.getImageUrl(infos.get("album_photo")));
		}
		PlayerInfoHelper.set(context, playerInfo);
	}

	// Cycles repeat from off to queue to one track and back. Ads block it; with the radio on, the
	// radio stops and the call runs again.
	public void doRepeat() {
		if (isAdvertisingPlaying()) {
			return;
		}
        boolean showed = checkRadioOn(false, R.layout.alert_radio_no_edit_shuffle_repeat, confirm -> {
            if (confirm) {
                stopRadio(true);
                doRepeat();
            }
        });
		if (showed) {
			return;
		}
		
		// REPEAT_OFF, REPEAT_QUEUE, REPEAT_MUSIC
		String action = null;
		
		switch (repeatMode) {
		case 0:
			repeatMode = 1;
			action = "REPEAT_QUEUE";
			break;
		case 1:
			repeatMode = 2;
			action = "REPEAT_MUSIC";
			break;
		case 2:
			repeatMode = 0;
			action = "REPEAT_OFF";
			break;
		default: break;
		}

		ImageView btnRepeat = (ImageView) activity.findViewById(R.id.btn_player_opened_repeat);
		if (btnRepeat != null) {
			this.refreshRepeat();
			DiskUtility.getInstance().setValueDataStorage(context, "savingRepeatMode" ,Integer.valueOf(repeatMode));
		}
		saveActionByKey("REPEAT_MODE", action);
		saveAction(action);
		sendSimpleDataToGear();
	}
	
	// Unavailable repeat shows the disabled icon whatever the mode.
	private void refreshRepeat() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView btnRepeatOpened = (ImageView) activity.findViewById(R.id.btn_player_opened_repeat);
				if (btnRepeatOpened != null) {
					if (!repeatEnabled) {
						btnRepeatOpened.setImageResource(R.drawable.bt_player_repeat_desativado);
						btnRepeatOpened.setEnabled(false);
					} else {
						switch (repeatMode) {
						case 0:
							btnRepeatOpened.setImageResource(R.drawable.bt_player_repeat_off);
							btnRepeatOpened.setEnabled(true);
							break;
						case 1:
							btnRepeatOpened.setImageResource(R.drawable.bt_player_repeat_on);
							btnRepeatOpened.setEnabled(true);
							break;
						case 2:
							btnRepeatOpened.setImageResource(R.drawable.bt_player_repeat1_on);
							btnRepeatOpened.setEnabled(true);
							break;
						}
					}
				}
			}
		});
	}

	public void suffle() {
		refreshShuffle();
	}

	public void setShuffleEnabled(boolean enabled) {
	    this.shuffleEnabled = enabled;
	}
	
	// In the European flavor, shuffle stays visible during radio only for radio type 3; in other
	// flavors any radio hides it. Unavailable shuffle is greyed out, except for new free
	// experience users, who always see the mode icon.
	private void refreshShuffle() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView btnShuffle = (ImageView) activity.findViewById(R.id.btn_player_opened_shuffle);
				if (btnShuffle != null) {
					if (Util.isEuropeanFlavor()) {
						if (isRadioPlaying || isRadioPaused || isEarthRadio) {
							btnShuffle.setVisibility((radioPlayer != null && radioPlayer.getRadioType() == 3) ? View.VISIBLE
									: View.GONE);
						} else {
							btnShuffle.setVisibility(View.VISIBLE);
						}
					} else {
						btnShuffle.setVisibility(isRadioPlaying || isRadioPaused || isEarthRadio ? View.GONE
								: View.VISIBLE);
					}
					
					if (!shuffleEnabled && !Util.isNewFreeExperienceUser(context)) {
                        btnShuffle.setImageResource(R.drawable.bt_player_shuffle_desativado);
                        btnShuffle.setEnabled(false);
                        btnShuffle.setClickable(false);

                    } else {
                        switch (shuffleMode) {
                            case 0:
                                btnShuffle.setImageResource(R.drawable.bt_player_shuffle_off);
                                btnShuffle.setEnabled(true);
                                btnShuffle.setClickable(true);
                                break;
                            case 1:
                                btnShuffle.setImageResource(R.drawable.bt_player_shuffle_on);
                                btnShuffle.setEnabled(true);
                                btnShuffle.setClickable(true);
                                break;
                            default:
                                break;
                        }
                    }
				}
			}
		});
	}
	
	// Skipped for podcasts. Restores the favorite icon and tag, then shows the radio state: 0 or 3
	// off, 1 a loading wheel, 2 on, with the small icon hidden in the European flavor.
	private void refreshRadio() {
		if(!PlayerInfoHelper.get(context).isPodcast()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@SuppressWarnings("deprecation")
				public void run() {
					ImageView playerIcn = (ImageView) activity.findViewById(R.id.icon_player_radio);
					ImageView ImvBtnRadio = (ImageView) activity.findViewById(R.id.btn_player_opened_radio);

                    if (favRadioBtn != null) {
                        favRadioBtn.setImageResource(radioFavorite ? R.drawable.sel_bt_favoritos_enable : R.drawable.sel_bt_favoritos_outline);
                        favRadioBtn.setTag(radioFavorite);
                    }

                    RadioPlayer radio = getRadioPlayer();

                    if (radio == null) {
						if (playerIcn != null)
                            playerIcn.setVisibility(View.GONE);

						if (ImvBtnRadio != null)
                            ImvBtnRadio.setImageResource(R.drawable.bt_player_radio_off);
					} else {
						switch (radio.getCurrentState()) {
							case 0:
							case 3:
								if (playerIcn != null)
                                    playerIcn.setVisibility(View.GONE);

								if (ImvBtnRadio != null)
                                    ImvBtnRadio.setImageResource(R.drawable.bt_player_radio_off);
								break;

							case 1:
								if (ImvBtnRadio != null) {
                                    AnimationDrawable frameAnimation = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.loading_wheel);
                                    ImvBtnRadio.setImageDrawable(frameAnimation);
                                    frameAnimation.start();
                                }
								break;

							case 2:
								if (playerIcn != null) {
									if (Util.isEuropeanFlavor()) {
                                        playerIcn.setVisibility(View.GONE);
									} else {
                                        playerIcn.setVisibility(View.VISIBLE);
									}
								}

								if (ImvBtnRadio != null && !PlayerInfoHelper.get(context).isPodcast())
									ImvBtnRadio.setImageResource(R.drawable.bt_player_radio_on);
								break;
						}
					}
				}
			});
		}
	}

	// Free playback and an idle player move to the next position, or stop and redraw when there is
	// none. Non-free music that is playing advances the crossfade and then the queue, unless a
	// queue write is in progress.
	public void playNext() {
		if(!isPlayingFreeMusic()){
			if (isPlaying()) {
				if (isUpdatingListExec()) {
					Util.openToastOnActivity( activity, ApaManager.getInstance().getMetadata().getString("imu_list_exec_is_uptading"), Toast.LENGTH_SHORT);
				}
				else {
					crossfadeHelper.playNext();
					_playNext();
				}
			} else {
				int pos = getNextPosition();
				
				if( pos < 0 )
					pos = getmCurrentPosition();
				
				if( pos == getmCurrentPosition() ) {
                    crossfadeHelper.stop();
					refreshPlayer();
					refreshComponents();
				}
				else {
                    crossfadeHelper.playNext();
					_playNext();
				}
			}
		}
		else{
			int pos = getNextPosition();

			if( pos < 0 )
				pos = getmCurrentPosition();

			if( pos == getmCurrentPosition() ) {
                crossfadeHelper.stop();
				refreshPlayer();
				refreshComponents();
			}
			else {
                crossfadeHelper.playNext();
				_playNext();
			}
		}
	}

	// Blocked by the single-play guard and by ads. An item held back by an ad plays first.
	// Otherwise the next position becomes current when it is valid. A track the network check
	// blocks stops here, and a missing track only redraws.
	public void _playNext() {
		if (ControllerSinglePlay.getInstance().cantPlay()) {
			return;
		}
		
		if (isAdvertisingPlaying()) {
			return;
        }
		
	    int pos;
	    ListExecutionItemMusic music = null;
	    if (advertisingPlayerMusicaItemTemp == null) {
	        pos = getNextPosition();
			if (isUpdatingListExec()) {
				Util.openToastOnActivity( activity, ApaManager.getInstance().getMetadata().getString("imu_list_exec_is_uptading"), Toast.LENGTH_SHORT);
				return;
			}
            if( mListExecutionMusic != null )
                music = mListExecutionMusic.getListExecutionItemMusic(pos);
            if (pos >= 0)
                setmCurrentPosition(pos);
	    } else {
            music = advertisingPlayerMusicaItemTemp;
            advertisingPlayerMusicaItemTemp = null;
	    }
		
		if( music != null ) {
			if (checkCanListen(music.getMusicId(), this, new Class[]{}))
				return;

			saveAction("NEXT");

			if(playMusic(music)) {
				PlayerSwitcher.getInstance().checkSinglePlay();
			}
		} else {
            refreshPlayer();
			refreshComponents();
		}
	}

	// True for free playlists of preview users and for any playback by new free experience users.
	public boolean isPlayingFreeMusic() {
		return (MySubscription.isPreview(context) && getCurrentTypeContext() == ListExecutionAddContext.AddTypeContext.PLAYLIST_FREE) || Util.isNewFreeExperienceUser(context);
	}

	// Free playback cannot go back. When idle, the current track is resumed, or the player is
	// stopped before moving back.
	public void playPrev() {
		if(!isPlayingFreeMusic()){
			if (isPlaying()) {
				_playPrev();
			} else {
				int pos = getPrevPosition();
				
				if( pos < 0 )
					pos = getmCurrentPosition();
				
				if( pos == getmCurrentPosition() ) {
					resume();
				}
				else {
					if( crossfadeHelper != null ) {
						crossfadeHelper.stop();
					}
				}
				
				_playPrev();
			}
		}
	}
	
	// A result of -1 keeps the current track. With the radio on, going back within the first four
	// seconds stops the radio and runs the call again.
	private void _playPrev() {
		int pos = getPrevPosition();

		if( pos == -1 ) {
			pos = getmCurrentPosition();
		}
		
		if (ControllerSinglePlay.getInstance().cantPlay()) {
			return;
		}
		
		if (isAdvertisingPlaying()) {
			return;
        }

		// se t radio ligado exibe o alerta
		if (isRadioOn() && crossfadeHelper.getCurrentPosition() / 1000 <= 4) {
            boolean showed = checkRadioOn(false, R.layout.alert_radio_no_edit, confirm -> {
                if (confirm) {
                    stopRadio(true);
                    _playPrev();
                }
            });
			if (showed) {
				return;
			}
		}

		ListExecutionItemMusic music = mListExecutionMusic.getListExecutionItemMusic(pos);
		if( music != null ) {
			if (checkCanListen(music.getMusicId(), this, new Class[]{}))
				return;

			saveAction("PREVIOUS");
			setmCurrentPosition(pos);
			
			crossfadeHelper.playPrevious();
			if(playMusic(music)) {
				PlayerSwitcher.getInstance().checkSinglePlay();				
			}
		}
	}
	
	// Radio counts as playing even while the crossfade helper is idle.
	public boolean isPlaying() {
		if (isRadioPlaying || isRadioOn())
			return true;
		if (crossfadeHelper == null)
			return false;
		return crossfadeHelper.isPlaying();
	}

	// Acts only after initComponents and only on a real change; the queue is rebuilt for the new
	// mode. Going offline stops the radio. When the current track is not downloaded, playback
	// moves to the nearest downloaded track, or else the last online position and info are saved
	// and the player is cleared. Coming back online restores that info.
	public void changeConectivy(int conectivityMode) {
		if (!isInitComp || lastConectivyMode == conectivityMode) {
			return;
		}
		lastConectivyMode = conectivityMode;
		mListExecutionMusic = new ListExecutionMusic(dt, Connectivity.isOfflineMode(lastConectivyMode));
		if (Connectivity.isOfflineMode(conectivityMode)) {
			stopRadio(true);
			// verifica se a musica atual tem download, caso nao, encaminha para a proxima
			if (!dt.hasPhonogramDownloaded(getCurrentPhonogramId())) {
				stop();
				int reposition = getNewIndexToOfflineMode();
				if (reposition >= 0) {
					setmCurrentPosition(reposition);
					savePlayerInfo(mListExecutionMusic.getListExecutionItemMusic(reposition).getMusicId());
				} else {
					if (context != null) {
						PlayerInfo playerInfo = PlayerInfoHelper.get(context);
						DiskUtility.getInstance().setValueDataStorage(context, "player_last_online_position", Integer.valueOf(mCurrentPosition));
						PlayerInfoHelper.setLastOnlineInfo(context, playerInfo);
						PlayerInfoHelper.clear(context);
						setmCurrentPosition(-1);
						PlayerNotification notification = PlayerNotification.getInstance(activity);
						if (notification != null) {
							notification.clearNotification();
						}
						RemoteController.getInstance().release();
					}
				}
			}
		} else { // conectou pra modo online
			if (context != null) {
				if (Util.isEmpty(PlayerInfoHelper.get(context).getPlayerID())) {
					PlayerInfo info = PlayerInfoHelper.getLastOnlineInfo(context);
					if (info.hasInfo()) {
						PlayerInfoHelper.set(context, info);
					}
					int mLastPosition = DiskUtility.getInstance().getValueDataStorage(context, "player_last_online_position", -1);
					if (mLastPosition >= 0) {
						setmCurrentPosition(mLastPosition);
					}
				} else {
					PlayerInfoHelper.restoreLastOnlineInfo(context);
				}
			} 
		}
	}
	
	// Prefers the next downloaded track, then the current one if it is downloaded, then the
	// previous downloaded one.
	private int getNewIndexToOfflineMode() {
		if (getmCurrentPosition() < 0)
			return -1;
		
		// tenta pegar o musica depois da atual
		int position = mListExecutionMusic.getNextDownloadedPosition(getmCurrentPosition());
		if (position >= 0)
			return position;
		
		// se musica estiver com download pega a atual
		if (mListExecutionMusic.isDownloadedByPosition(getmCurrentPosition())) {
			return getmCurrentPosition();
		}
		
		// senao, pega a anterior que tenha download
		position = mListExecutionMusic.getPrevDownloadedPosition(getmCurrentPosition());
		if (position >= 0)
			return position;
		
		return -1;
	}

	// Skipped offline. The list of active next-downloads is read once, so when it is empty every
	// listed track, including the current one, is requested in this call.
	public void downloadSongsAfterCurrentPosition(int engine){
		if(!Connectivity.isOfflineMode(lastConectivyMode)){
			ArrayList<ListExecutionItemMusic> tracksBase = getNextTracksAfterCurrentPosition(engine);
			if(tracksBase != null){
				List downloadingNextIds = IMKDownloadManager.getInstance().getDownloadingNextIds();
				GeneralLog.i("fenroFenDownload","downloadSongsByCurrentPosition:"+downloadingNextIds);
				for(int i = 0; i < tracksBase.size(); i++){
					ListExecutionItemMusic track = tracksBase.get(i);
					if(track!=null) {
						String phonogramId = track.getMusicId();
						if(!phonogramId.isEmpty()){
							Long id = Long.parseLong(phonogramId);
							if (downloadingNextIds.size()==0){
								player.preDownload(id, getCurrentAddType(), getCurrentAddTypeArgs(), getIdTypeHQ());
							}
						}
					}
				}
			}
		}

	}

	final void downloadSongsTypeNetwork(){
		//Siguientes 2 canciones si estamos conectados por 3g, 4g, etc.
		//Siguientes 4 canciones si estamos conectados por wifi.
		int engine = Connectivity.isWifi(this.context) ? 4 : 2;

		downloadSongsAfterCurrentPosition(engine);
	}

	// Skipped for preview users. Preloads two songs on mobile data and four otherwise, capped by
	// the list length, so three songs on Wi-Fi preload all three. They are kept in preloadedTracks
	// and fetched only when no next-download is active, with the list id and name as origin
	// arguments.
	public void preloadSongs(ArrayList<HashMap<String, String>> musicList, String id, String name){
		if(musicList != null && !MySubscription.isPreview(context)){
			int engine = Connectivity.hasConnectionMobile(this.context) ? 2 : 4;
			engine = musicList.size() < engine ? musicList.size() : engine;
			ArrayList<HashMap<String, String>> arrayToAdd = new ArrayList<>(engine);
			for(int i=0; i < engine; i++){//solo precargar 2 o 4 canciones o las que quedan
				arrayToAdd.add(musicList.get(i));
			}
			if(preloadedTracks == null) {
				preloadedTracks = new ArrayList<>(arrayToAdd);
			}else{
				preloadedTracks.addAll(arrayToAdd);
			}
			GeneralLog.i("fenroFenDownload","preloadSongs("+arrayToAdd+")");
			if (IMKDownloadManager.getInstance().getDownloadingNextIds().size() == 0) {
				for (HashMap<String, String> map : arrayToAdd) {
					String origin = "id="+id+"&name="+name;
					player.preDownload(Long.parseLong(map.get("phonogramId")), 0, origin, 5, getIdTypeHQ(), IMKDownloadManager.DOWNLOAD_PRIORITY.PRE_DOWNLOAD_DETAIL);
				}
			}
		}
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	// Does nothing during ads, when the player is idle, or while a crossfade is in progress. A
	// playing radio moves to paused, and clearing refresh lets refreshComponents push radio
	// metadata again.
	public void pause(){
		if(isAdvertisingPlaying() || (crossfadeHelper==null || !crossfadeHelper.isPlaying() || crossfadeHelper.isPlayingCrossfade()))
			return;
		if(isRadioPlaying){
			isRadioPlaying = false;
			isRadioPaused = true;
		}
		refresh = false;
		crossfadeHelper.pause();
		ChromecastHelper.getInstance().pauseCurrentMusic();
		setBtnPlayerIconPlay();
		refreshComponents();
	}

	// Focus is requested again on every resume. A paused crossfade, or a paused radio that is not
	// a streamed station, resumes through the crossfade helper; a paused streamed station resumes
	// the primary player.
	public void resume(){

		//request audio focus
		this.getAudioManager();
		if(this.mAudioManager != null) {
			this.mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			this.mAudioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
		}
		if((crossfadeHelper!=null && crossfadeHelper.isPaused()) || (isRadioPaused && !isEarthRadio)){
			if(isRadioPaused){
				isRadioPlaying = true;
				isRadioPaused = false;
			}
			resumePlayer();

		}else if(isEarthRadio && isRadioPaused && player!=null){
			player.resume();
			isRadioPlaying = true;
			isRadioPaused = false;
		}
	}

	// The loading icon shows while resuming, and the pause icon replaces it once the calls return.
	private void resumePlayer(){
		GeneralLog.d(TAG,"resumePlayer");
		setBtnPlayerToLoading();
		crossfadeHelper.resume();
		ChromecastHelper.getInstance().resumeCurrentMusic();
		RemoteController.getInstance().updateState(true);
		refreshComponents();
		setBtnPlayerIconPause();
	}

	public boolean isPaused(){
		return isRadioPaused || (crossfadeHelper!=null && crossfadeHelper.isPaused());
	}

	// Returns false when there is no item or no id, an ad is playing, the network check blocks, or
	// the radio dialog path runs. Otherwise it sets the position and returns playMusic's result.
	// The next radio suggestion and the current track skip the radio check.
	public boolean playMusicFromPosition(int position){
		if (mListExecutionMusic == null) {
			return false;
		}

		ListExecutionItemMusic item = mListExecutionMusic.getListExecutionItemMusic(position);
		if (item == null) {
			return false;
		}

		String idPhonogram = item.getMusicId();
		if (TextUtils.isEmpty(idPhonogram) || isAdvertisingPlaying() || checkCanListen(idPhonogram, this, new Class[]{String.class})){
			return false;
		}

		if(!isNextSuggest(idPhonogram) && !getCurrentPhonogramId().equals(idPhonogram)){
			if(checkRadioOn(false, R.layout.alert_radio_no_edit,(result) -> {
				if(result){
					stopRadio(true);
					playMusicFromPosition(position);
				}
			})){
				return false;
			}
		}

		setmCurrentPosition(position);
		return playMusic(item);
	}

	// Starts the artist radio when no radio is active. Otherwise it stops the radio, and for a
	// streamed station it also releases the remote control, marks PlayerInfo as none and hides the
	// player.
	public void toggleRadio() {
        if(!isRadioPlaying && !isRadioPaused) {
			startRadioCurrentMusic();
		}else{
			boolean isSpokenType = isEarthRadio;
			stopRadio(isSpokenType);
			if(context != null && isSpokenType) {
				RemoteController.getInstance().release();
				PlayerInfo playerInfo = PlayerInfoHelper.get(context);
				playerInfo.setPlayerInfoType(PlayerInfo.PLAYERINFO_TYPE_NONE);
				PlayerInfoHelper.set(context, playerInfo);
				hiddenPlayer();
			}
		}
	}

    // Builds a type-3 radio from the first artist of the current track. An empty id does nothing,
    // and a track without a stored artist shows the offline toast. On success the radio is marked
    // on, the current track moves to the end of the queue, and it plays if the player was idle.
    public void startRadioCurrentMusic() {
        boolean playMx = !crossfadeHelper.isPlaying() && !crossfadeHelper.isPaused();

        String phonogramId = getCurrentPhonogramId();
        if(phonogramId.isEmpty()) {
            return;
        }

        ArrayList<HashMap<String, String>> artists = dt.dtSelectDefault(mQuery.QR_SELECT_ARTISTS_FROM_MUSIC(phonogramId), false);
        if (artists.isEmpty()) {
            Util.openToastOnActivity(MyApplication.currentActivity(), ApaManager.getInstance().getMetadata().getString("radio_erro_offline"));
			return;
        }

        int artistId = Integer.parseInt(artists.get(0).get("artist_id"));
        String artistName = artists.get(0).get("artist_name");
        String artistPhoto = artists.get(0).get("artist_photo");

        Radio currentRadio = new Radio(artistId, artistName, 3, artistPhoto, "");

        isEarthRadio = false;
        startRadio(currentRadio, (result) -> {
            if(result){
                // Set before the current track is played so the state reads as radio on; the
                // failure branch resets it.
                isRadioPlaying = true;
                moveItemExecPlayer(getmCurrentPosition(), mListExecutionMusic.sizeListExecution()-1);
                if (playMx) {
                    playMusic(getCurrentListExecutionItemMusic());
                }
            } else {
                isRadioPlaying = false;
            }
        }, true);
    }

	// Starts a type-2 radio from an artist map. Its first suggestion becomes position 0 with a
	// radio-artist context (1) and plays if the player is idle. isEdit true stops any running
	// radio at once.
	void startRadioArtist(HashMap<String,String> item) {
		if (isAdvertisingPlaying()) return;
		if(PlayerSwitcher.isNewPlayer()) {
			if (isPlayerHidden())
				showPlayer();
			resetPlayerValues();
		}

		if(checkRadioOn(true,R.layout.alert_radio_no_edit,(result) -> {
			if(result) {
				stopRadio(true);
				isEarthRadio = false;
				startRadioArtist(item);
			}
		})){
			return;
		}

		int artistId = Integer.parseInt(item.get("artist_id"));
		String artistName = item.get("artist_name");
		String artistPhoto = item.get("artist_photo");

		startRadio(new Radio(artistId, artistName, 2, artistPhoto, ""), (result) -> {
			if (result) {
				HashMap<String, String> song = radioPlayer.nextSuggest();
				String phonogramId = song.get("phonogramId");
				String leftTime = song.get("leftTime");

				ArrayList<HashMap<String, String>> items = new ArrayList<>();
				items.add(song);
				ArrayList<String> songs = new ArrayList<>();
				songs.add(phonogramId);

				HashMap<String, String> origin = new HashMap<>();
				origin.put("id", String.valueOf(artistId));
				origin.put("name", String.valueOf(radioPlayer.getRadioName()));

				final String query = Util.getMapQuery(origin);

				ListExecutionAddContext addContext = new ListExecutionAddContext(1, query);
				setmCurrentPosition(0);
				ListExecutionRequest request = new ListExecutionRequest(songs, items, ListExecutionRequest.AddModeType.NOW, addContext, false);
				mListExecutionMusic.addToListExecution(0, request);

				if(!crossfadeHelper.isPlaying() && !crossfadeHelper.isPaused()) {
					playMusic(new ListExecutionItemMusic(phonogramId, leftTime, addContext));
				}
			}
		}, true);
	}

	// Genre variant using radio type 1; its first suggestion gets a radio-genre context (2).
	void startRadioGenre(HashMap<String,String> item) {
		if (isAdvertisingPlaying()) return;
		if(checkRadioOn(true,R.layout.alert_radio_no_edit,(result) -> {
			if(result) {
				stopRadio(true);
				isEarthRadio = false;
				startRadioGenre(item);
			}
		})){
			return;
		}

		int genreId = Integer.parseInt(item.get("genre_id"));
		String genreName = item.get("genre_name");
		String genrePhoto = item.get("genre_photo");

		Radio radio = new Radio(genreId, genreName, 1, genrePhoto, "");

		isEarthRadio = false;
		startRadio(radio, (result) -> {
			if (result) {
				HashMap<String, String> song = radioPlayer.nextSuggest();
				String phonogramId = song.get("phonogramId");
				String leftTime = song.get("leftTime");

				ArrayList<HashMap<String, String>> items = new ArrayList<>();
				items.add(song);

				ArrayList<String> songs = new ArrayList<>();
				songs.add(phonogramId);

				HashMap<String, String> origin = new HashMap<>();
				origin.put("id", String.valueOf(genreId));
				origin.put("name", String.valueOf(radioPlayer.getRadioName()));

				final String query = Util.getMapQuery(origin);

				ListExecutionAddContext addContext = new ListExecutionAddContext(2, query);
				setmCurrentPosition(0);
				ListExecutionRequest request = new ListExecutionRequest(songs, items, ListExecutionRequest.AddModeType.NOW, addContext, false);
				mListExecutionMusic.addToListExecution(0, request);

				if(!crossfadeHelper.isPlaying() && !crossfadeHelper.isPaused()) {
					playMusic(new ListExecutionItemMusic(phonogramId, leftTime, addContext));
				}
			}
		}, true);
	}

	// Stops the music before starting a radio that is not a mini radio.
	public void startRadio(IRadio type, ICallBack<Boolean> onComplete){
		crossfadeHelper.stop();
		startRadio(type, onComplete, false);
	}

	// Refused offline or by the network listen check. On success the queue is trimmed, down to the
	// current track for type 3 and entirely otherwise, analytics are set for stations 4 and 5, and
	// the callback runs. Stations then get the RTSP layout, and other radios get their first
	// suggestion. On failure the radio is released, a toast shows, and repeat and shuffle come
	// back.
	public void startRadio(IRadio type, ICallBack<Boolean> onComplete, boolean isMini){

		if(Connectivity.isOfflineMode(this.context)) {
			Util.openToastOnActivity(this.activity, ApaManager.getInstance().getMetadata().getString("radio_erro_offline"));
			return;
		}

		if (checkCanListen("radio", this, new Class<?>[]{Radio.class, ICallBack.class}, type, onComplete)) {
			return;
		}

		radioPlayer = RadioPlayer.create(context, type);
		radioPlayer.startRadio((result) -> {
			isRadioPaused = false;
			// The instance may have been released while the radio was starting.
			if(isNull()) return;
			if(result) {
				if(type.getType() == 3) {
					removeFromCurrentFromListExecution();
				} else {
					removeAllFromListExecution();
				}

				switch (type.getType()) {
					case 4: {
						Radio radio = (Radio)type;
						if(radio.getRadioSongTitle() == null) {
							player.setValuesAnalitcsRadio("", type.getRadioName(), ApaManager.getInstance().getMetadata().getString("ANALYTICS_KEY_SPOKEN_STATIONS"));
						} else {
							player.setValuesAnalitcsRadioGenre(radio.getOrigin(), radio.getRadioArtistSong(), radio.getRadioSongTitle());
						}
						player.setSecondaryDimensionsAnalytics(AnalyticsManager.getInstance(activity).getParams());
						break;
					}

					case 5: {
						player.setValuesAnalitcsRadio("", type.getRadioName(), ApaManager.getInstance().getMetadata().getString("ANALYTICS_KEY_MUSIC_STATIONS"));
						player.setSecondaryDimensionsAnalytics(AnalyticsManager.getInstance(activity).getParams());
						break;
					}
					default:
						break;
				}
				onComplete.onCallBack(result);

				if(type.getType() == 4 || type.getType() == 5) {
					configurePlayerButtonsForRTSPReproduction();
					isEarthRadio = true;
				} else {
					HashMap<String, String> song = radioPlayer.nextSuggest();
					addSuggestionMusic(song.get("phonogramId"), song);
					// isMini true, passed by the artist, genre and current-track radios, skips the
					// single-play check.
					if(!isMini) {
						ControllerSinglePlay.getInstance().getControlSinglePlay();
					}
				}

				isRadioPlaying = true;
				repeatEnabled  = false;
				shuffleEnabled = false;
			} else {
				isRadioPlaying = false;
				radioPlayer.releaseRadio();
				Util.openToastOnActivity(activity, ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"));
				repeatEnabled  = true;
				shuffleEnabled = true;
			}

			activity.runOnUiThread(() -> {
				BusProvider.getInstance().post(new UpdateRadio());
				refresh = false;
				refreshComponents();
				refreshRadio();
				refreshRepeat();
				refreshShuffle();
			});

			if(handlerRadio != null){
				handlerRadio.removeCallbacks(radioRunnable);
				refresh = false;
			}
		});
	}

	// Releases the radio. Without an active radio it only posts UpdateRadio, and only online.
	// Otherwise stopMx also stops the music, the suggestion row leaves the queue, streamed-station
	// mode ends for types 4 and 5, and repeat, shuffle and the queue button come back.
	public void stopRadio(boolean stopMx){
		if (radioPlayer != null) {
			radioPlayer.releaseRadio();
		}

		if (!isRadioOn() && !isRadioPaused) {
			if(!Connectivity.isOfflineMode(lastConectivyMode)) {
				BusProvider.getInstance().post(new UpdateRadio());
			}
		} else {
			if (crossfadeHelper != null && stopMx) {
				crossfadeHelper.stop();
			}

			isRadioPlaying = false;
			isRadioPaused = false;
			removeSuggestion();
			if(radioPlayer.getRadioType() == 4 || radioPlayer.getRadioType() == 5) {
				isEarthRadio = false;
			}

			activity.runOnUiThread(() -> {
				BusProvider.getInstance().post(new UpdateRadio());
				refreshPlayer();
				repeatEnabled = true;
				shuffleEnabled = true;
				refreshRepeat();
				refreshShuffle();
				initButtonListaReproducao();
			});
			refreshRadio();
		}
	}

	public boolean isRadioPaused() {
		return isRadioPaused;
	}

	public boolean isRadioOn() {
		return isRadioPlaying;
	}

	public boolean isShuffle() {
		return shuffleEnabled && shuffleMode == 1;
	}

	public RadioPlayer getRadioPlayer() {
		return radioPlayer;
	}

	// Returns true when the caller must stop because a radio is on or paused. With isEdit true the
	// radio is stopped here and false is returned. With isEdit false the callback receives true at
	// once, before this returns true.
	public boolean checkRadioOn(boolean isEdit, int alert, ICallBack<Boolean> onClose) {
		if(isRadioOn() || isRadioPaused) {
			if(isEdit){
				stopRadio(true);
				return false;
			} else {
				onClose.onCallBack(true);

			}
			return true;
		}
		return false;
	}

	/**
	 * Obtiene el callback para ejecutar el callback y el método que lo invoca mediante reflexión
	 *
	 * @param cb callback original
	 * @param toInvoke objeto invocado
	 * @param clazz tipos de los parametros
	 * @param params parametros
	 * @return ICallBack con el método
	 */
	private ICallBack<Boolean> getCallbackReflection(ICallBack<Boolean> cb, final Object toInvoke, final Class[] clazz, final Object... params) {
		// The method to retry is found by name at a fixed depth in the current stack, so the call
		// chain from that method down to here must keep the same number of frames. On success the
		// method is looked up by name and parameter types and called again with the given
		// arguments; failures are logged.
		final String method = Thread.currentThread().getStackTrace()[4].getMethodName();
		return (result) -> {
			cb.onCallBack(result);
			if(result) {
				try {
					Class tempClazz = toInvoke.getClass();
					java.lang.reflect.Method originMethod = tempClazz.getMethod(method, clazz);
					originMethod.invoke(toInvoke, params);
				} catch (Exception e) {
					GeneralLog.e(e);
				}
			}
		};
	}

	// Downloads get the custom on/off dialog; listening gets the configuration dialog with its own
	// callback object.
	private void openDialogRetry(int alert, ICallBack<Boolean> onClose, boolean isDownload){
		Activity activity = getActivityDialog();
		activity.runOnUiThread(() -> {
			if(isDownload){
				showDialogDownload(alert, onClose, isDownload);
			}else {
				DialogUtils.getCantListenByConfig(activity, new ControllerListExecListenTypeDialogCallback(this)).show();
			}
		});
	}

	/**
	 * Opens the configuration screen, where listening and downloading over mobile data are
	 * allowed. isListen tells which check sent the user there; both lead to the same screen.
	 */
	private void openActivityConfig(boolean isListen) {
		colapsePlayer();
		MyApplication.getResponsiveUIActivityReference()
				.alteraEstadoEExecuta(ResponsiveUIState.CONFIGURACAO.setBundle(new Bundle()));
	}

	// After closing the dialog, the off button reports false to the callback and the on button
	// reports true.
	private void showDialogDownload(int alert, ICallBack<Boolean> onClose, boolean isDownload){
		Activity activity = getActivityDialog();
		View dialog = activity.getLayoutInflater().inflate(alert, null);
		TextView error = (TextView) dialog.findViewById(R.id.textView2);
		error.setText(ApaManager.getInstance().getMetadata().getString(isDownload ? "config_erro_download_content" : "config_erro_listen_content"));
		TextView btnCorreg = (TextView) dialog.findViewById(R.id.btn_alert_no_turn_off);
		TextView btnConfig = (TextView) dialog.findViewById(R.id.btn_alert_turn_off);
		btnCorreg.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_off"));
		btnConfig.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_on"));
		TextViewFunctions.setFontView(activity, (ViewGroup) dialog);
		final DialogCustom d = new DialogCustom(activity, dialog, false);
		btnCorreg.setOnClickListener(v -> {
			d.cancel();
			onClose.onCallBack(false);
		});
		btnConfig.setOnClickListener(v -> {
			d.cancel();
			onClose.onCallBack(true);
		});
		d.show();
	}

	private void showDownloadQueuedAlert(){
		Activity activity = getActivityDialog();
		activity.runOnUiThread(() -> {
			View dialog = activity.getLayoutInflater().inflate(R.layout.alert_config_download_queue, null);
			TextView errorDescription = (TextView) dialog.findViewById(R.id.pincode_description1);
			Button btnAnd = (Button) dialog.findViewById(R.id.btn_alert_confirm);
			errorDescription.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_content2"));
			btnAnd.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_on2"));
			TextViewFunctions.setFontView(activity, (ViewGroup) dialog);
			final DialogCustom d = new DialogCustom(activity, dialog, false);
			btnAnd.setOnClickListener(v -> d.cancel());
			d.show();
		});
	}

    // Shown only once until it is dismissed.
    private void showMessageLastRadioTrack() {
        if (dialogLastTackOpened){
            return;
        }
        dialogLastTackOpened = true;
        showMessage(ApaManager.getInstance().getMetadata().getString(
            "imu_last_music"), dialog -> dialogLastTackOpened = false);
    }

    // The message replaces the default text. The confirm button cancels and dismisses the dialog,
    // so the dismiss listener runs.
    public void showMessage(String message,
        DialogInterface.OnDismissListener listener) {
        final Activity activity = this.getActivityDialog();
        activity.runOnUiThread(() -> {
        	LayoutInflater li = activity.getLayoutInflater();
        	View layout = li.inflate(R.layout.alert_ok, null);

        	TextView tvMessage = (TextView) layout
        			.findViewById(R.id.tv_message);
        	Button btnAlertConfirm = (Button) layout
        			.findViewById(R.id.btn_alert_confirm);

        	tvMessage.setText(ApaManager.getInstance().getMetadata().getString(
        			"config_erro_download_content2"));
        	btnAlertConfirm.setText(ApaManager.getInstance().getMetadata()
        			.getString("imu_ok"));

        	tvMessage.setText(message);

        	TextViewFunctions.setFontView(activity, (ViewGroup) layout);
        	final DialogCustom dialog = new DialogCustom(activity, layout, false);
        	if (listener != null) {
        		dialog.setOnDismissListener(listener);
        	}

        	View alertConfirm = layout
        			.findViewById(R.id.btn_alert_confirm);
        	if (alertConfirm != null) {
        		alertConfirm.setOnClickListener(v -> {
            dialog.cancel();
            dialog.dismiss();
          });
        	}
        	dialog.show();
        });
    }

    // Appends a radio suggestion and flags its row with is_radio_suggest = 1. The add context
    // follows the radio type: 1 maps to the radio-genre context (2), 2 and 3 to radio-artist (1)
    // and anything else to 0, with the radio's id and name as arguments.
    public void addSuggestionMusic(String id, HashMap<String, String> music) {
        Task.create();
        saveInfos( music );

        RadioPlayer radio = this.radioPlayer;
        int radioType = radio.getRadioType();
        HashMap<String, String> params = new HashMap<>();
        params.put("id"  , String.valueOf( radio.getCurrentIdRadio() ) );
        params.put("name", String.valueOf( radio.getRadioName() ) );
        String addString = Util.getMapQuery( params );

        ListExecutionAddContext executionAddContext;
        switch ( radioType ) {
        case 1:
            executionAddContext = new ListExecutionAddContext( 2, addString );
            break;
        case 2:
        case 3:
            executionAddContext = new ListExecutionAddContext( 1, addString );
            break;
        default:
            executionAddContext = new ListExecutionAddContext( 0, addString );
            break;
        }

        mListExecutionMusic.addMusicInEndList( music, executionAddContext);

        HashMap<String, String> updates = new HashMap<String, String>();
        updates.put( "is_radio_suggest", "1" );

        HashMap<String, String> where = new HashMap<>();
        where.put("music_id", id);

        dt.updateWhere( updates, where, "tb_lista_reproducao" );
    }

    // Removes the first flagged suggestion, found by its stored position.
    public void removeSuggestion() {
        ArrayList<HashMap<String, String>> ar = dt.dtSelectDefault( mQuery.QR_SELECT_LISTA_REP_BY_SUGGEST(), false );
        if ( ar.size() > 0 ) {
            int currentSuggestPos = Util.toInt(ar.get(0).get("position"), -1);
            removeFromListExecution(currentSuggestPos);
        }
    }

    // When the track starting is the radio's current suggestion, its flag is cleared so it stays
    // as a normal track, and the next suggestion is fetched. If none is left, a toast shows and
    // every row is unflagged. Returns whether this happened.
    public boolean doCheckNextIsSuggest(String currentMusicId) {
        // Requires radioPlayer to be a RadioPlayerFenroFen whenever the radio is on, or the cast
        // throws.
        if (isRadioOn() && currentMusicId.equals(((RadioPlayerFenroFen) radioPlayer).getCurrentSuggestId())) {
            HashMap<String, String> updates = new HashMap<>();
            updates.put("is_radio_suggest", "0");

            HashMap<String, String> where = new HashMap<>();
            where.put("music_id", currentMusicId);

            dt.updateWhere(updates, where, "tb_lista_reproducao");

            ((RadioPlayerFenroFen) radioPlayer).nextSuggest(jsonObject -> {
                if (jsonObject != null && !jsonObject.isEmpty() && !jsonObject.containsKey("error")) {
                    addSuggestionMusic(jsonObject.get("phonogramId"), jsonObject);
                    BusProvider.getInstance().post(new UpdateRadio());
                } else {
                    Util.openToastOnActivity(
                        activity,
                        ApaManager.getInstance().getMetadata().getString(
                            "imu_radio_last_music"));
                    uncheckAllSuggestions();
                    BusProvider.getInstance().post(new UpdateRadio());
                }
            });
            return true;
        }
        return false;
    }

    // Replaces the pending suggestion. NO_MORE_SUGGEST ends the radio but keeps the music; other
    // errors change nothing.
    public void changeNextSuggest() {
        ((RadioPlayerFenroFen) radioPlayer).nextSuggest(jsonObject -> {
            if (jsonObject != null) {
                if (jsonObject.containsKey("error")) {
                    if (jsonObject.get("error").equals("NO_MORE_SUGGEST")) {
                        viewListaReproducao.enableListForLastRadio();
                        Util.openToastOnActivity(activity, ApaManager.getInstance().getMetadata().getString("imu_radio_last_music"));
                        uncheckAllSuggestions();
                        BusProvider.getInstance().post(new UpdateRadio());
                        stopRadio(false);
                    }
                } else {
                    String phonogramId = jsonObject.get("phonogramId");
                    removeSuggestion();
                    addSuggestionMusic(phonogramId, jsonObject);
                    BusProvider.getInstance().post(new UpdateRadio());
                }
            }
        });
    }

    public boolean isNextSuggest(String musicId) {
        if (isRadioOn())
            return ((RadioPlayerFenroFen) radioPlayer).isNextSuggest(musicId);
        return false;
    }

    // Deletes the flagged rows; uncheckAllSuggestions instead keeps them as normal tracks.
    public void clearAllSuggestion() {
        dt.deleteInfo( "tb_lista_reproducao", " WHERE is_radio_suggest = 1 " );
    }

    public void uncheckAllSuggestions() {
        HashMap<String, String> updates = new HashMap<String, String>();
        updates.put( "is_radio_suggest", "0" );
        dt.updateWhere( updates, null, "tb_lista_reproducao" );
    }

    public int getCurrentIdRadio() {
        if ( this.radioPlayer != null )
            return this.radioPlayer.getCurrentIdRadio();
        return -1;
    }

    // Returns true when the network setting allows downloads. Otherwise a dialog opens: accepting
    // stores download type 2 and runs the scheduler with the first argument, and declining shows
    // the queued alert.
    public boolean checkCanDownload( Object obj, Class[] parameterTypes, Object... args ) {
        if( !ConfigNetworkHelper.canNetworkDownload( context ) ) {
            ICallBack<Boolean> iCallBack = doDownload -> {
                if ( doDownload ){
                    ConfigNetwork configNetwork = ConfigNetworkHelper.get(context);
                    configNetwork.setDownloadType(2);
                    ConfigNetworkHelper.set(context, configNetwork);
                    this.downloadMusicScheduled( (Long) args[0] );
                } else {
                    this.showDownloadQueuedAlert();
                }
            };
            ICallBack<Boolean> callBack = this.getCallbackReflection( iCallBack, obj, parameterTypes, null, args );
            openDialogRetry( R.layout.alert_config_download, callBack, true );

            return false;
        } else {
            return true;
        }
    }

    // Returns true when listening must wait for the dialog. The track checked is the saved
    // playFromPosition or the request's first id. Downloaded tracks pass, except the literal
    // radio, which is never looked up. Accepting stores listen type 2 and applies the request
    // again.
    public boolean checkCanListen( ListExecutionRequest request ) {
        String playFromPosition = DiskUtility.getInstance().getValueDataStorage( context, "playFromPosition", "");
        if ( Util.isEmpty(playFromPosition) && request.getmListMusicId() != null && request.getmListMusicId().size() > 0 ) {
            playFromPosition = request.getmListMusicId().get(0);
        }
        if ( Util.isNotEmpty( playFromPosition ) ) {

            if (!playFromPosition.equals("radio")) {
                boolean isDownloaded = this.dt.hasPhonogramDownloaded(playFromPosition);
                if (isDownloaded) {
                    return false;
                }
            }
            if( !ConfigNetworkHelper.canNetworkListen( context ) ) {
                ICallBack<Boolean> iCallBack = doDownload -> {
                  if ( doDownload ){
                    ConfigNetwork configNetwork = ConfigNetworkHelper.get(context);
                    configNetwork.setListenType(2);
                    ConfigNetworkHelper.set(context, configNetwork);
                    this.addMusicsList( request );

                  }
                };
                ICallBack<Boolean> callBack = this.getCallbackReflection(
                    iCallBack,
                    this,
                    new Class[] {
                        int.class, ArrayList.class, ArrayList.class, boolean.class, int.class, String.class },
                    null,
                        request.getmAddModeType().id, request.getmListMusicId(),
                        request.getmMapMusicValues(), request.ismClearListExec(),
                        request.getmAddContext().getAddTypeContext().id, request.getmAddContext().getAddTypeArgs() );
                openDialogRetry( R.layout.alert_config_listen, callBack, false );

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    // Radio, or a track that is not downloaded, needs the network listen permission; an empty id
    // passes. Returns true when the dialog was opened.
    public boolean checkCanListen( String playFromPosition, Object obj, Class[] parameterTypes, Object... args ) {
        if ( playFromPosition.equals("radio") || ( !playFromPosition.isEmpty() && !dt.hasPhonogramDownloaded(playFromPosition) ) ) {
            if( !ConfigNetworkHelper.canNetworkListen( context ) ) {
                ICallBack<Boolean> iCallBack = doDownload -> {
                    if ( doDownload ){
                        ConfigNetwork configNetwork = ConfigNetworkHelper.get(context);
                        configNetwork.setListenType(2);
                        ConfigNetworkHelper.set(context, configNetwork);
                    }
                };
                ICallBack<Boolean> callBack = this.getCallbackReflection( iCallBack, obj, parameterTypes, args );
                openDialogRetry( R.layout.alert_config_listen, callBack, false );

                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public Activity getActivityDialog() {
        return PlayerSwitcher.getInstance().getActivityDialog();
    }

    public void setAdvertisingPlaying(boolean val) {
        isAdvertisingPlaying = val;
    }

    public boolean isAdvertisingPlaying() {
        return isAdvertisingPlaying;
    }

    public boolean isServiceConnected() {
        return isServiceConnected;
    }

    public SlidingUpPanelLayout getSlidingUpPanelLayout() {
        return mSlidingLayout;
    }

    public void notifyEvent(ImuEvent event) {
        BusProvider.getInstance().post(event);
    }

    // Focus gain restores the volume saved before a duck and resumes playback that a loss paused.
    // A loss, permanent or transient, pauses and remembers to resume. A duck lowers both players.
    @Override
    public void onAudioFocusChange(int focusChange) {
        GeneralLog.d(TAG, "@FOCUS Audio focus changed to = " + focusChange);
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
            GeneralLog.d(TAG, "@FOCUS Resume playback if needed as focus has been gained");
            if (mCurrentVolume >= 0) {
                player.setVolume(mCurrentVolume);
                playerSecondary.setVolume(mCurrentVolume);
                mCurrentVolume = -1;
            }
            if (shouldResume) {
                shouldResume = false;
                if (isPaused())
                    resume();
            }
            break;
        case AudioManager.AUDIOFOCUS_LOSS:
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            GeneralLog
                    .d(TAG, "@FOCUS Pause playback, playback will resume on audio focus gain");
            if (isPlaying()) {
                shouldResume = true;
                pause();
            }
            break;
        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
            GeneralLog
                    .d(TAG,
                            "@FOCUS Continue playback with reduced volume, volume will rise on audio focus gain");
            if (isPlaying()) {
                float maxVolume = getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                GeneralLog.d(TAG, "@FOCUS Max volume: " + maxVolume);
                // The players' level before the duck: their full volume, as the crossfade keeps
                // it; the music stream's own level applies on top of it. This is kept so focus
                // gain can restore it.
                mCurrentVolume = 1f;
                GeneralLog.d(TAG, "@FOCUS Actual volume: " + mCurrentVolume);
                // A fifth of the full level is 0.2, and the floor below keeps it there, so the
                // ducked level is always 0.2.
                float currentVolume = mCurrentVolume / 5.0f;
                GeneralLog.d(TAG, "@FOCUS Current volume: " + currentVolume);
                currentVolume = Math.max(currentVolume, 0.2f);
                if (player != null) {
                    player.setVolume(currentVolume);
                }
                if (playerSecondary != null) {
                    playerSecondary.setVolume(currentVolume);
                }
                GeneralLog.d(TAG, "@FOCUS Reduced volume: " + currentVolume);
            }
            break;
        }
    }

    // A null text hides the view.
    public void setTextValue(int tv_id, String value_text) {
        TextView localTV = ((TextView) activity
                .findViewById(tv_id));
        if (localTV != null) {
            if (value_text != null) {
                localTV.setText(formatValue(value_text));
                localTV.setVisibility(View.VISIBLE);
            } else {
                localTV.setText("");
                localTV.setVisibility(View.GONE);
            }
        }
    }

    // Album and artist titles open their detail screen when an id is given; disableClick, which
    // radio passes, makes the view not clickable.
    public void setTextValue(int tv_id, String value_text, final String id, final boolean isAlbum, boolean disableClick) {
        TextView localTV = ((TextView) activity .findViewById(tv_id));
        if (localTV != null) {
            if (value_text != null) {
                localTV.setText(formatValue(value_text));
                localTV.setVisibility(View.VISIBLE);

                if ( disableClick ) {
                    localTV.setClickable( false );
                } else if ( !TextUtils.isEmpty( id ) ) {
                    localTV.setOnClickListener(v -> {

                      if (isAlbum) {
                        Bundle bun = new Bundle();
                        bun.putString("albumId", id);
                        colapsePlayer();
                        MyApplication
                            .getResponsiveUIActivityReference()
                            .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bun));
                      } else {
                        Bundle bun = new Bundle();
                        bun.putString("artistId", id);
                        colapsePlayer();
                        MyApplication
                            .getResponsiveUIActivityReference()
                            .alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(bun));
                      }
                    });
                }
            } else {
                localTV.setText("");
                localTV.setVisibility(View.GONE);
            }
        }
    }

    // Turns JSON-array text into plain text: ["A","B"] becomes A, B. It then URL-decodes, so a
    // plus sign becomes a space, and resolves HTML entities. On an exception the value is returned
    // as far as it got.
    public String formatValue( String rawValue ) {
        String value = rawValue;
        try {
            if (value != null) {
                value = value.replace("[", "");
                value = value.replace("]", "");
                value = value.replace("\"", "");
                value = value.replace(",", ", ");
                value = URLDecoder.decode(value);
                value = Html.fromHtml(value).toString();
                value = value.trim();
            }
        } catch ( Exception e ){

        }
    return value;
  }

    // Accepts the same types as isAddTypePlaylist: 3, 4, 5 and 8.
    public static boolean isAddTypePlalistDetail(int addType) {
        GeneralLog.d(TAG, "isAddTypePlalistDetail => " + addType);
        return addType == 5
                || addType == 3
                || addType == 4
                || addType == 8;
    }

    // True when the given id equals the playlist id of the free playlist playing, or of the track
    // being started for a preview user.
    public boolean musicIsAssociatedWithPlayingPlaylistFree(String musicId) {
        boolean result = false;
        if ( getCurrentListExecutionItemMusic() != null ) {
            String currentAddTypeArgs = getCurrentAddTypeArgs();
            String playlistId = Util.getFromQueryString(currentAddTypeArgs, "id");
            if ( playlistId != null && isPlayingFreeMusic() && musicId != null && musicId.equalsIgnoreCase(playlistId) ) {
                result = true;
            }
        }

        ListExecutionItemMusic listExecutionItemMusic = listExecutionItemMusicTemp;
        if ( listExecutionItemMusic != null ) {
            String playlistId = Util.getFromQueryString(listExecutionItemMusic.getAddContext().getAddTypeArgs(), "id");
            if ( result || (MySubscription.isPreview(context)
                && playlistId != null && musicId != null && musicId.equalsIgnoreCase(playlistId)) ) {
                result = true;
            }
        }
        return result;
    }

    public boolean canRemoteControl() {
        return player != null;
    }

    // The track being started takes precedence over the stored position.
    private ListExecutionItemMusic getCurrentListExecutionItemMusic() {
        if ( listExecutionItemMusicTemp != null ) {
            return listExecutionItemMusicTemp;
        }
        int currentPosition = getmCurrentPosition();
        return mListExecutionMusic.getListExecutionItemMusic( currentPosition );
    }
    private int getCurrentAddType() {
        if ( getCurrentListExecutionItemMusic() != null && getCurrentListExecutionItemMusic().getAddContext() != null &&
                getCurrentListExecutionItemMusic().getAddContext().getAddTypeContext() != null ) {
            return getCurrentListExecutionItemMusic().getAddContext().getAddTypeContext().id;
        } else {
            return AddTypeContext.UNKNOWN.id;
        }
    }

    private String getCurrentAddTypeArgs() {
        String addTypeArgs = "";
        ListExecutionItemMusic currenExecutionItemMusic = getCurrentListExecutionItemMusic();
        if (currenExecutionItemMusic != null) {
            addTypeArgs = currenExecutionItemMusic.getAddContext().getAddTypeArgs();
        }
        return addTypeArgs;
    }

    // True when the ids match and the types agree: either type is 0, they are equal, or both are
    // playlist types, so list 42 requested as type 3 matches a current type 4.
    public boolean isAlreadyPlayingThisList(String listId, int requestAddType) {
        String currentListId = this.currentListId;
        int currentAddType = getCurrentAddType();

        return ( listId != null && !listId.isEmpty() && listId.equals( currentListId )
                && (requestAddType == 0
                        || currentAddType == 0
                        || currentAddType == requestAddType
                        || ( isAddTypePlalistDetail( requestAddType ) && isAddTypePlalistDetail(currentAddType) ) ) ) ;
    }

    // True while playing when the given list holds every song of the played order.
    public boolean isAlreadyPlayingThisList( ArrayList<HashMap<String, String>> listaMusicas ) {
        if ( isPlaying() && getExecutionValuesMusic() != null ) {
            if ( listaMusicas != null && listaMusicas.containsAll( getExecutionValuesMusic() ) ) {
                return true;
            }
        }
        return false;
    }

    private AddTypeContext getCurrentTypeContext () {
        if ( mListExecutionMusic != null && getCurrentListExecutionItemMusic() != null && getCurrentListExecutionItemMusic().getAddContext() != null ) {
            return getCurrentListExecutionItemMusic().getAddContext().getAddTypeContext();
        } else {
            return null;
        }
    }

    public boolean isListExecutionEmpty() {
        return mListExecutionMusic.isEmpty();
    }

    //Usando syncronized para controlar concorrencia
    private synchronized void setmCurrentPosition(int currentPosition) {
        this.mCurrentPosition = currentPosition;
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "player_current_position", this.mCurrentPosition);
    }

    public synchronized int getmCurrentPosition() {
        return mCurrentPosition;
    }

    // Positions from currentPosition onwards in random order: current 2 with three items gives a
    // permutation of 2, 3 and 4.
    private LinkedList<Integer> generateShuffledList(int currentPosition,
            List<ListExecutionItemMusic> listExecutionItemMusics) {

        LinkedList<Integer> shuffled = new LinkedList<Integer>();
        for (int i = 0; i < listExecutionItemMusics.size(); i++) {
            int newInteger = currentPosition + i;
            shuffled.add(newInteger);
        }
        Collections.shuffle(shuffled);
        return shuffled;
    }

    public synchronized boolean isUpdatingListExec() {
        return isUpdatingListExec;
    }

    public synchronized void setIsUpdatingListExec(boolean isUpdating) {
        if (isUpdating) {
            GeneralLog.d("ClaroM:ListExec", "startUpdate");

        } else {
            GeneralLog.d("ClaroM:ListExec", "stopUpdate");
        }

        isUpdatingListExec = isUpdating;
    }

    public void setViewListaReproducao(ViewListaReproducao viewListaReproducao) {
        this.viewListaReproducao = viewListaReproducao;
    }

    // Deletes the download rows for the ids the file manager reports as taken down.
    @Override
    public void takedownReceived( final ArrayList listTakedown ) {
        DataHelper.getInstance().deleteDownloadMusics( listTakedown );
    }

    public boolean validatePlayer() {
        return hasInfoToShowInPlayer();
    }

    // Builds podcast PlayerInfo, with missing fields left empty and the cover on the raw host,
    // stops the music and plays the episode URL on the primary player and the cast session.
    public void playPodcast(HashMap<String, String> podcastInfo) {
        if (podcastInfo == null || !(podcastInfo.size() > 0)) {
            return;
        }

        String podcastName, podcastDescription, playUrl, date, image, assetUrl;
        podcastName = evaluateItemHash(podcastInfo.get("podcastName")) ? podcastInfo.get("podcastName") : "";
        podcastDescription = evaluateItemHash(podcastInfo.get("podcastDescription")) ? podcastInfo.get("podcastDescription") : "";
        playUrl = evaluateItemHash(podcastInfo.get("podcastEpisodePlayUrl")) ? podcastInfo.get("podcastEpisodePlayUrl") : "";
        date = evaluateItemHash(podcastInfo.get("podcastEpisodeDate")) ? podcastInfo.get("podcastEpisodeDate") : "";
        image = evaluateItemHash(podcastInfo.get("podcastImage")) ? podcastInfo.get("podcastImage") : "";
        assetUrl = Request_URLs.getRawUrlHost() + image;
        long time = 0;
        if (this.crossfadeHelper == null) {
            time = 0;
        } else {
            time = this.crossfadeHelper.getDuration();
        }
        //Set object PlayerinfoPodcast
        String playTime = "";
        PlayerInfo playerPodcast = new PlayerInfo(podcastName, podcastDescription + "-" + date, assetUrl, "", "", "", "", "", PlayerInfo.PLAYERINFO_TYPE_MUSIC, playUrl, playTime, "0", true, "", time);
        playerPodcast.setDJ(false);
        PlayerInfoHelper.set(context, playerPodcast);

        //Set attributes player
        this.crossfadeHelper.stop();
        showPlayer();

        player.runExoplayer(playUrl, "", com.jalterio.android.libimusicaplayer.Music.MUSIC_PODCAST, 3);

        //Chromecast metodo para iniciar Podcast
        ChromecastHelper.getInstance().playCurrentPodcast(activity, player, playerPodcast);
    }

    /**
     * Method to play the Dj song
     *
     * @param map Recibe mediante Map todos los datos necesarios para reproducir la canción
     */
    public void playDJ(Map<String, String> map) {
        // Builds DJ PlayerInfo with track and cover on the static files host, stops the music and
        // plays the stream. The listener restarts the stream when it ends and, the first time it
        // is ready, jumps to the share of the hour: at 20 minutes past, with a 3600000 ms
        // duration, it seeks to 1200000 ms.
        String nameArtist, nameTrack, coverArt, coverArtNameUrl, urlTrack, urlTrackNameUrl;

        nameArtist = map.get("artistName");
        nameTrack = map.get("name");
        coverArt = map.get("trackPicture");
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

        player.runExoplayer(urlTrackNameUrl, "DJ", com.jalterio.android.libimusicaplayer.Music.MUSIC_PODCAST, 3);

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
        // Same as playDJ, but from a DjSong, with the cover taken from ApaManager's asset URL and
        // a redraw first. An error releases the player, clears everything and initializes the
        // library again.
        String nameArtist, nameTrack, coverArt, coverArtNameUrl, urlTrack, urlTrackNameUrl;

        nameArtist = mDjs.getArtistName();
        nameTrack = mDjs.getName();
        coverArt = mDjs.getTrackPicture();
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
        refreshComponents();

        //Set attributes player
        this.crossfadeHelper.stop();
        showPlayer();

        player.runExoplayer(urlTrackNameUrl, "DJ", com.jalterio.android.libimusicaplayer.Music.MUSIC_PODCAST, 3);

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
                GeneralLog.e(e);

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

    // GONE frees the view's space, unlike hiddenView.
    public void hiddenTextView(int id) {
        TextView guide_txtv_text = (TextView) activity.findViewById(id);
        if (guide_txtv_text != null) {
            guide_txtv_text.setVisibility(View.GONE);
        }
    }

    // INVISIBLE keeps the view's layout space.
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

    // Binds a 15-second skip. The end limit is fixed when the listener is bound: with a 600000 ms
    // duration, any press from 585000 ms on stops the podcast and resets the seek bar and icons.
    public void clickBtnSkip(ImageView mBtnSkip, final boolean actionMore, int idImage) {
        final int timeSkip = actionMore ? 15000 : -15000;
        final int durationVideo = player.getDuration() - 15000;

        mBtnSkip.setImageResource(idImage);
        mBtnSkip.refreshDrawableState();
        mBtnSkip.setEnabled(true);
        mBtnSkip.refreshDrawableState();
        mBtnSkip.invalidate();

        mBtnSkip.setOnClickListener(v -> {
            int newPosition = player.getCurrentPosition() + timeSkip;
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

    // Same skip, computed at call time; near the end it stops the podcast and seeks to 0.
    public void clickBtnSkipPlayer(final boolean actionMore) {
        final int timeSkip = actionMore ? 15000 : -15000;
        final int durationVideo = player.getDuration() - 15000;
        int newPosition = player.getCurrentPosition() + timeSkip;

        if (player.getCurrentPosition() >= durationVideo) {
            player.stop();
            player.seek(0, IMPlayer.CONTENT_PODCAST);
            ChromecastHelper.getInstance().seekCurrentMusicTo(0);

        } else {
            player.seek((newPosition), IMPlayer.CONTENT_PODCAST);
            ChromecastHelper.getInstance().seekCurrentMusicTo(newPosition);
        }


    }

    // Starts polling, enables the podcast controls and shows the pause icon.
    public void controllsForPodcast() {
        startSeekBar(false);
        enableControllers();
        setBtnPlayerIconPause();
        refreshComponents();
    }

    public boolean evaluateHashMap(HashMap<String, String> values) {
        if (values != null && values.size() > 0)
            return true;
        else
            return false;
    }

    public boolean evaluateItemHash(String value) {
        if (Util.isEmpty(value)) {
            return false;
        } else {
            return true;
        }
    }

    // Applies only to the station recorded by playRTSP.
    public void toggleFavIcon(boolean isFavorite, Radio radio){
        if (radioID != null && radioID != "" && radioID.equals(radio.getRadioIdString())) {
            if (!isFavorite) {
                favRadioBtn.setImageResource(R.drawable.sel_bt_favoritos_outline);
                ClickAnalitcs.RADIO_FAVORITE.addActionParams("No Favorito").addLabelParams(radio.getRadioName()).doAnalitics(context);
                radioFavorite = false;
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
        // A null service keeps the one already held.
        try {
            GeneralLog.d(GearService.TAG, "initGearService");
            if(gearService != null){
                mGearService = gearService;
            }
        } catch (Exception e) {
            GeneralLog.e(GearService.TAG, e.getMessage());
        }
    }

    // Stores the last player action under GearAction; getAction reads it back, with NONE as the
    // default.
    @Override
    public void saveAction(String action) {
        try {
            GeneralLog.d(GearService.TAG, "saveAction : " + action);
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

    // Sends only the action name, or an empty response when there is none.
    @Override
    public void sendSimpleDataToGear() {
        GearResponse dataSend = new GearResponse();
        String action = getAction();
        try{
            GeneralLog.d(GearService.TAG, "sendSimpleDataToGear : " + action);

            if(action != null){
                dataSend = new GearResponse(action, "OK");
            }
        }catch (Exception e){
            dataSend = new GearResponse(action, "FAIL");
            GeneralLog.e(GearService.TAG, e.getMessage());
        } finally {
            String json = convertJSON(dataSend);
            if(mGearService != null){
                mGearService.sendData(json);
            }
        }
    }

    // PLAY, PREVIOUS and NEXT carry the PlayerInfo; other actions send only their name.
    @Override
    public void sendDataToGear() {
        PlayerInfo playerInfo = PlayerInfoHelper.get(context);
        GearResponse dataSend = new GearResponse();
        String action = getAction();

        try {
            GeneralLog.d(GearService.TAG, "sendDataToGear : " + action);
            if (action.equals("PLAY") || action.equals("PREVIOUS") || action.equals("NEXT")) {
                if (playerInfo != null) {
                    dataSend = new GearResponse(action, "OK", playerInfo);
                } else {
                    dataSend = new GearResponse(action, "FAIL");
                }
            } else {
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

    // Saves the ad image for sendAdvertising and sends it as an ADVERTISING_PLAY reply.
    @Override
    public void sendDataToGearAdvertasing(String urlAdvertasing) {
        if(urlAdvertasing != null){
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
            result = getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC);
        }catch (Exception e){
            GeneralLog.e(GearService.TAG,e.getMessage());
        }
        return result;
    }

    // Steps the music volume up or down and replies with the maximum and the new level.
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
            dataSend = new GearResponse(upOrDown, "OK", String.valueOf(max), String.valueOf(volumeLevel));
            GeneralLog.d(GearService.TAG,"max-: " + max + " volumeLevel: " + volumeLevel);
        }catch (Exception e){
            dataSend = new GearResponse(upOrDown, "FAIL");
            GeneralLog.e(GearService.TAG,e.getMessage());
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

    // Converts each map to PlayerQueenInfo by a JSON round trip and makes cover URLs absolute; a
    // null list sends an empty response.
    @Override
    public void sendPlaylistToGear(ArrayList<HashMap<String, String>> values) {
        List<PlayerQueenInfo> items = new ArrayList<>();
        Gson gson = GsonSingleton.getInstanceGson();
        GearResponse response = new GearResponse();
        try {
            if (values != null) {
                PlayerQueenInfo track;
                for (int i = 0; i < values.size(); i++) {
                    HashMap<String, String> valuesToParse = values.get(i);
                    Gson gsonAux = new Gson();
                    String JsonTrack = gsonAux.toJson(valuesToParse);
                    track = gson.fromJson(JsonTrack, PlayerQueenInfo.class);
                    if (track != null) {
                        track.setPlayerPicture(ImageManager.getImageUrl(track.getPlayerPicture()));
                        items.add(track);
                    }
                }
                GeneralLog.d(GearService.TAG, " size: " + items.size());
                response = new GearResponse("PLAYER_QUEUE_MUSIC", "OK", items);
            }
        } catch (Exception err) {
            GeneralLog.e(GearService.TAG, err.getMessage());
            response = new GearResponse("PLAYER_QUEUE_MUSIC", "FAIL");
        } finally {
            if (mGearService != null) {
                Gson gson2 = new Gson();
                String toGean = gson2.toJson(response);
                GeneralLog.d(GearService.TAG, toGean);
                mGearService.sendData(toGean);
            }
        }
    }

    @Override
    public void setGraceNote() {
        MyApplication.getResponsiveUIActivityReference().launchMusicIdListener();
    }

    // The returns inside try still reach finally, so a reply is always sent. It reports INACTIVE
    // when the player is hidden, the ad status during ads, and otherwise PLAY or PAUSE with the
    // duration in leftTime.
    @Override
    public void getCurrentStatus() {
        String action = this.getAction();
        GearResponse response = new GearResponse();
        try {
            int volume = getVolume();
            String repeat = getActionByKey("REPEAT_MODE", "REPEAT_OFF");
            String shuffle = getActionByKey("SHUFFLE_MODE", "SHUFFLE_OFF");
            String timeElapsed = getActionByKey("TIME_ELAPSED", "00:00");
            String advertising = getActionByKey("ADVERTISING_MODE", "ADVERTISING_PLAY");

            ControllersInfo controllersInfo = new ControllersInfo(volume, repeat, shuffle, "00:00");
            if (isPlayerHidden()) {
                response = new GearResponse(action, "OK", "INACTIVE", null, controllersInfo);
                return;
            }
            if (isAdvertisingPlaying) {
                response = new GearResponse(action, "OK", advertising, null, controllersInfo);
                return;
            }

            PlayerInfo playerInfo = PlayerInfoHelper.get(context);
            controllersInfo = new ControllersInfo(volume, repeat, shuffle, timeElapsed);
            String currentStatus = crossfadeHelper.isPlaying() ? "PLAY" : "PAUSE";
            if (!currentStatus.isEmpty()) {
                playerInfo.setLeftTime(formatTime(crossfadeHelper.getDuration() / 1000));
                response = new GearResponse(action, "OK", currentStatus, playerInfo, controllersInfo);
            } else {
                response = new GearResponse(action, "OK", "INACTIVE", playerInfo, controllersInfo);
            }
        } catch (Exception err) {
            GeneralLog.e(GearService.TAG, err.getMessage());
            response = new GearResponse(action, "FAIL");
        } finally {
            String toSend = convertJSON(response);
            if (mGearService != null) {
                mGearService.sendData(toSend);
            }
        }
    }

    // FAIL is sent when no ad image was saved.
    @Override
    public void sendAdvertising() {
        String action = getActionByKey("ADVERTISING_MODE", "ADVERTISING");
        String adImage = getActionByKey("ADVER_IMAGE", null);
        GearResponse response = new GearResponse();
        PlayerInfo playerInfo = new PlayerInfo(adImage);
        Advertising advertising = new Advertising();
        try {
            if (action != null) {
                advertising.setStatus(action);
                if (adImage != null) {
                    response = new GearResponse(action, "OK", playerInfo);
                } else {
                    response = new GearResponse(action, "FAIL");
                }
            } else {
                response = new GearResponse(action, "FAIL");
            }
        } catch (Exception err) {
            GeneralLog.e(GearService.TAG, err.getMessage());
            response = new GearResponse(action, "FAIL");
        } finally {
            String toGean = convertJSON(response);
            if (mGearService != null) {
                mGearService.sendData(toGean);
            }
        }
    }

    // Anonymous users get one text and preview users another; subscribers get none, which hides
    // the banner.
    public String getTextBanner() {
        String bannerText = "";
        if (LoginRegisterReq.isAnonymous(context)) {
            bannerText = ApaManager.getInstance().getMetadata().getParamComerciales().getFullScreenPlayerText().getTextBannerAnonymous();
        } else if (MySubscription.isPreview(context)) {
            bannerText = ApaManager.getInstance().getMetadata().getParamComerciales().getFullScreenPlayerText().getTextBannerFree();
        }
        return bannerText;
    }

    // UI VALUES
    public int getRepeatMode() {
        return repeatMode;
    }

    public boolean getRepeatEnabled() {
        return repeatEnabled;
    }

    // Goes through the singleton; failures are only logged.
    private void refreshDataPlayer(Long trackId) {
        try {

            if (null != trackId) {
                String idTrack = String.valueOf(trackId);
                getInstance().savePlayerInfo(idTrack);
            }

            getInstance().refreshComponents();

        } catch (Exception e) {
            GeneralLog.e(TAG, "error parse phonogramId");
        }
    }

    public boolean isDj() {
        return PlayerInfoHelper.get(context).isDJ();
    }

    private boolean isPodcast() {
        return PlayerInfoHelper.get(context).isPodcast();
    }

    public boolean isPlayingCrossfade() {
        return crossfadeHelper.isPlayingCrossfade();
    }


    public void showNotification() {
        // calling notification
        PlayerNotification notification = PlayerNotification.getInstance(activity);

        if (notification != null) {
            notification.doNotifyDelayed();
        }
    }

    public LinkedList<ListExecutionItemMusic> getPlaylistQueue() {
        return mListExecutionMusic.getListExecutionItemMusic();
    }

    public ListExecutionMusic getmListExecutionMusic() {
        return mListExecutionMusic;
    }

    public void setmListExecutionMusic(ListExecutionMusic mListExecutionMusic) {
        this.mListExecutionMusic = mListExecutionMusic;
    }

    public void setDataHelper(DataHelper dataHelper) {
        this.dt = dataHelper;
    }

    public void setOpenedContent(RelativeLayout content) {
        this.openedContent = content;
    }

    public void setOriginalValuesMusic(ArrayList<HashMap<String, String>> originalValuesMusic) {
        this.originalValuesMusic = originalValuesMusic;
    }

    public void setExecutionValuesMusic(ArrayList<HashMap<String, String>> executionValuesMusic) {
        this.executionValuesMusic = executionValuesMusic;
    }

    public ArrayList<HashMap<String, String>> getOriginalValuesMusic() {
        return this.originalValuesMusic;
    }

    public ArrayList<HashMap<String, String>> getExecutionValuesMusic() {
        return this.executionValuesMusic;
    }

    //*******************************
    // third party Notification
    //*******************************
    public void startNotification(Notification notification, String notificationChannelID) {
        // The primary player carries the notification; the secondary one is used only when the
        // primary is missing.
        if (player != null) {
            player.startNotification(notification, notificationChannelID);
        } else if (playerSecondary != null) {
            playerSecondary.startNotification(notification, notificationChannelID);
        }
    }


    public void stopNotification() {
        if (player != null) {
            player.stopNotification();
        }
        if (playerSecondary != null) {
            playerSecondary.stopNotification();
        }
    }

    public OnAdFinishListener getOnAdFinishListener() {
        return onAdFinishListener;
    }


    // Static, so callbacks can test whether the singleton was released.
    public static boolean isNull() {
        return _instance == null;
    }

    public static boolean isAddTypeAlbum(int typeAdd) {
        return typeAdd == 8;
    }

    public static boolean isAddTypePlaylist(int typeAdd) {
        return (typeAdd == 5 ||
                typeAdd == 3 ||
                typeAdd == 4 ||
                typeAdd == 8);
    }

    public static boolean isAddTypeRadio(int typeAdd) {
        return (typeAdd == 1 ||
                typeAdd == 2);
    }

    public void showTicker() {

    }

    public void hiddenTicker() {

    }
}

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

@SuppressLint({"DefaultLocale"})
@Instrumented
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

    /*=========================================*/
    /*=======++++++++++_TYPES_+++++++++++======*/
    /*=========================================*/
    public static final int ADD_TYPE_UNKNOWN = 0;
    private static final int ADD_TYPE_RADIO_ARTIST = 1;
    private static final int ADD_TYPE_RADIO_GENRE = 2;
    public static final int ADD_TYPE_PLAYLIST_SYSTEM = 3;
    public static final int ADD_TYPE_PLAYLIST_USER = 4;
    public static final int ADD_TYPE_PLAYLIST_FREE = 5;
    public static final int ADD_TYPE_PLAYLIST_PROMO = 7;
    public static final int ADD_TYPE_ALBUM = 8;

    public static final int QUEUE_NOW = 7;
    public static final int QUEUE_NEXT = 8;
    public static final int QUEUE_LAST = 9;

    // Repeat modes: 0 off, 1 repeat the queue, 2 repeat the current track. The QUEUE_* values are
    // a separate scale and share numbers with the ADD_TYPE_* values.
    public static final int REPEAT_MUSIC = 2;

    private static final int REPEAT_OFF = 0;
    private static final int REPEAT_QUEUE = 1;

    private static final int SHUFFLE_OFF = 0;
    private static final int SHUFFLE_ON = 1;


    // Created lazily by the synchronized getInstance() and cleared by killInstance(). The private
    // constructor leaves every setup step to init() and initLibrary().
    private static ControllerListExec _instance;
    private ListExecutionMusic mListExecutionMusic;
    private int mCurrentPosition = -1;
    private String currentListId = "";
    private CustomMediaRouteButton mMediaRouteButton;
    private CustomMediaRouteButton mMediaRouteButtonFull;
    private static final String SAVING_SHUFFLE_MODE_KEY = "savingShuffleMode";
    private static final String SAVING_REPEAT_MODE_KEY = "savingRepeatMode";
    public static final String MAGIC_RULE_KEY = "MusicID";

    private static final String PREF_CURRENT_POSITION = "player_current_position";
    private static final int NUMBER_DOWNLOADS_MOBILE = 2;
    private static final int NUMBER_DOWNLOADS_WIFI = 4;
    private static final int PREVIEW_MAX_COUNT = 3;
    private static final String PREF_LAST_ONLINE_POSITION = "player_last_online_position";
    private static final int SIX_SONGS_TICKER_LIMIT = 6;
    private final int maxDownloads = 1;
    private GearService mGearService;

    static final String TAG = "ControllerListExec";

    // CONFIGUARTION
    private DownloadConfig config;

    //OBJECT
    IMPlayer player;
    IMPlayerSecondary playerSecondary;
    boolean paused = false;
    boolean isLoading = false;

    // PLAYER METADATA
    public ListExecutionAddContext.AddTypeContext addTypeContextBySong;
    private boolean isInitComp = false;
    private boolean isServiceConnected = false;

    private int shuffleMode;
    private int repeatMode;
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
    private boolean isRadioPlaying = false;
    private boolean isRadioPaused = false;
    private String radioID;
    private boolean isEarthRadio = false;
    private boolean radioFavorite = false;
    //radio validation
    private Handler handlerRadio;

    /*=========================================*/
    /*===========++++_ADVERTISING_+++++++======*/
    /*=========================================*/

    private boolean isAdvertisingPlaying;
    private AdvertisingReq advertising;
    private ListExecutionItemMusic advertisingPlayerMusicaItemTemp;
    private ListExecutionItemMusic listExecutionItemMusicTemp;
    private ListExecutionItemMusic listExecutionItemMusicAnalytics;
    private OnAdFinishListener onAdFinishListener;

    boolean stopPlayer = false;

    ArrayList<HashMap<String, String>> preloadedTracks;
    String originName;
    ArrayList<HashMap<String, String>> originalValuesMusic;
    private ArrayList<HashMap<String, String>> executionValuesMusic;

    BaseActivity activity;
    ViewListaReproducao viewListaReproducao;
    ViewImuPlayer viewImuPlayer;
    DataHelper dt;
    CrossfadeHelper crossfadeHelper;
    Context context;
    Handler handler;
    ClickAnalitcs analytic = null;
    private static final String TIME_INFINITY = "--:--";
    // 30000 ms is a 30-second preview. The field is static but not final, so it can be changed at
    // runtime.
    private static int TIME_PREVIEW_MILLIS = 30000;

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
    private int previewPlayerCount = 0;
    private boolean isInvalidTrack = false;
    private int sixSongsPlayedCounter = 0;
    private boolean canUpdateSeekbar = true;
    private boolean isUpdatingListExec = false;
    private boolean refresh = false;
    private ImageManager imageManager = ImageManager.getInstance();
    private float mCurrentVolume = -1f;
    private boolean shouldResume = false;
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
        if (_instance == null) {
            _instance = new ControllerListExec();
            _instance.isInitComp = false;

        }
        return _instance;
    }

    private ControllerListExec() {
    }

    // Stops playback and services before dropping the singleton, so the next getInstance() builds
    // a fresh controller with isInitComp false. Anything still holding the old reference keeps the
    // stopped object.
    public void killInstance() {
        forceStop();

        _finishServices();
        _instance = null;
    }

    public boolean isInitComp() {
        return this.isInitComp;
    }

    public void init(Context context) {
        this.context = context;
        handler = new Handler();
        lastConectivyMode = Connectivity.getConnectivityMode(context);

        dt = DataHelper.getInstance(context);

        // The offline flag is taken from the connectivity mode read a few lines above, so the
        // queue is built for the network state at init time.
        mListExecutionMusic = new ListExecutionMusic(dt, Connectivity.isOfflineMode(lastConectivyMode));
        restoreShuffleAndRepeatState(context);

        // Position -1 is the default when nothing is stored and means no current track.
        mCurrentPosition = DiskUtility.getInstance().getValueDataStorage(context, PREF_CURRENT_POSITION, -1);

        // An empty queue always forces position -1. A stored position at or past the end, such as
        // 7 in a 5-track queue, falls back to getPrevDownloadedPosition() instead of pointing
        // outside the list.
        if (mListExecutionMusic.isEmpty()) {
            setmCurrentPosition(-1);
        } else if (getmCurrentPosition() >= mListExecutionMusic.sizeListExecution()) {
            setmCurrentPosition(mListExecutionMusic.getPrevDownloadedPosition(getmCurrentPosition()));
        }

        clearAllSuggestion();
        isInitComp = false;
        IMKFileManager.getInstance(context).setTakeDownListener(this);

        getAudioManager();

        // Listens for ACTION_AUDIO_BECOMING_NOISY, which the system sends when audio output is
        // about to move to the speaker, for example when headphones are unplugged.
        IntentFilter intentFilter = new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY);
        mHeadsetPlugReceiver = new HeadsetPlugReceiver();
        this.context.registerReceiver(mHeadsetPlugReceiver, intentFilter);

    }


    // Both modes default to 0, which is REPEAT_OFF and SHUFFLE_OFF, when nothing is stored yet.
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

    // Removes the tracks from downloads first, then sends a PLAYLIST FreeDownload event. Both
    // calls go through getInstance(), not this.
    public void removePlaylistFromDownload(Integer playlistId, List<String> musicIds) {
        List<Integer> musics = getMusicsFromPlayList(playlistId, musicIds);
        getInstance().removeDownload(musics);
        getInstance().notifyEvent(new FreeDownload(DataType.PLAYLIST, playlistId));
    }

    // A null musicIds gives an empty list. A non-numeric id throws NumberFormatException to the
    // caller, because nothing here catches it.
    public List<Integer> getMusicsFromPlayList(Integer playlistId, List<String> musicIds) {
        List<Integer> musics = new ArrayList<>();
        if (musicIds != null) {
            for (String id : musicIds) {
                musics.add(Integer.valueOf(id));
            }
        }
        return musics;
    }

    // A null query result is turned into an exception so it ends up in the same catch as a parse
    // failure. The caller then gets an empty list, or the ids parsed before a non-numeric
    // music_id, and never an exception.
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

    // Builds both players only while no service is connected. Once onReady has set
    // isServiceConnected, a later call just pushes the new DownloadConfig to the existing players.
    public void initLibrary() {

        try {
            config = getDownloadConfig();

            if (!isServiceConnected) {
                player = IMPlayer.Instance(context);
                playerSecondary = IMPlayerSecondary.Instance(context);

                // Both players get the same metrics queue size, so either one can serve as the
                // active player during crossfade.
                final int queueSize = ApaManager.getInstance().getMetadata().getMetricsQueueSize();
                player.setStatementsQueueSize(queueSize);
                playerSecondary.setStatementsQueueSize(queueSize);

                // The listener is keyed by config.hashCode(), and the same key is used for the
                // secondary player.
                player.addActivityListener(config.hashCode(), getPlayerListener());

                player.initialize(config, new IMPlayerListener() {
                    @Override
                    public void onReady() {
                        // This flag is set only here and in the secondary player's onReady. Until
                        // one of them runs, another initLibrary call takes the creation branch
                        // again.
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
                        // The UI is refreshed before finishPlayer() so it reflects the
                        // disconnected state.
                        refreshPlayer();
                        player.finishPlayer();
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
                if (player != null) {
                    player.setDownloadConfig(config);
                }

                if (playerSecondary != null) {
                    playerSecondary.setDownloadConfig(config);
                }

            }


            // For an Earth radio stream, each player's current music id is set again from the
            // phonogram id of its current MusicInfo.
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

        // The helper is created once and reused. initCrossFade runs on every call, even when the
        // try block failed, so it can receive players that are still null.
        if (crossfadeHelper == null) {
            crossfadeHelper = new CrossfadeHelper();
        }

        crossfadeHelper.initCrossFade(player, playerSecondary, getAudioManager());

    }

    public boolean isEarthRadio() {
        return isEarthRadio;
    }

}

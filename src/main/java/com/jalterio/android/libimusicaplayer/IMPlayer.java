/*
 * Singleton that plays audio through three engines: an Android MediaPlayer for phonograms served
 * by the bound ProxyServer on a loopback URL or fetched from a direct URL, an ExoPlayer-based
 * DemoPlayer for streamed content and podcasts, and EarthRadio for RTSP radio. Callers obtain it
 * with Instance(context) and then call initialize, which starts and binds ProxyServer; most play,
 * download and control methods call verify and return early until both initialization and binding
 * have happened. Each play request overwrites a one-slot queue that the MediaPlayer prepared
 * callback reads to decide whether to start the prepared track or switch to a newer request. The
 * shared currentState field is written by all three engines' callbacks, and play methods only
 * start from IDLE. ProxyListenerAdapter forwards each event it receives to the registered
 * ActivityListener.
 */
package com.jalterio.android.libimusicaplayer;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.IBinder;
import android.os.PowerManager;
import android.widget.Toast;

import com.alrarix.common.utils.GeneralLog;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.exoplayer.MediaCodecUtil;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.audio.AudioCapabilitiesReceiver;
import com.google.android.exoplayer.audio.AudioTrack;
import com.google.android.exoplayer.drm.UnsupportedDrmException;
import com.google.android.exoplayer.metadata.id3.GeobFrame;
import com.google.android.exoplayer.metadata.id3.Id3Frame;
import com.google.android.exoplayer.metadata.id3.PrivFrame;
import com.google.android.exoplayer.metadata.id3.TxxxFrame;
import com.google.android.exoplayer.text.Cue;
import com.google.android.exoplayer.util.Util;
import com.jalterio.android.libimusicaplayer.accPlayer.EarthRadio;
import com.jalterio.android.libimusicaplayer.demo.SmoothStreamingTestMediaDrmCallback;
import com.jalterio.android.libimusicaplayer.demo.WidevineTestMediaDrmCallback;
import com.jalterio.android.libimusicaplayer.demo.player.DashRendererBuilder;
import com.jalterio.android.libimusicaplayer.demo.player.DemoPlayer;
import com.jalterio.android.libimusicaplayer.demo.player.ExtractorRendererBuilder;
import com.jalterio.android.libimusicaplayer.demo.player.HlsRendererBuilder;
import com.jalterio.android.libimusicaplayer.demo.player.SmoothStreamingRendererBuilder;
import com.spoledge.aacdecoderAmco.PlayerRadioAnalytics;

import java.io.IOException;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint({"UseValueOf", "UseSparseArrays"})
public class IMPlayer
		implements AudioCapabilitiesReceiver.Listener,
		DemoPlayer.Listener,
		DemoPlayer.CaptionListener,
		DemoPlayer.Id3MetadataListener {

	// The only instance: created lazily by Instance(Context) and set back to null by finishPlayer,
	// after which getInstance returns null and Instance() throws.
	private static IMPlayer player;

	public static final int MODE_ONLINE = 1;

	public ProxyServer proxyServer;
	private Context context;
	// Set when a new DemoPlayer is built or after an ExoPlayer error; preparePlayer calls prepare
	// only while this is true and then clears it.
	private boolean playerNeedsPrepare;
	// Millisecond position a newly built DemoPlayer seeks to. runExoplayer resets it to 0 only
	// when the URL changes, pause saves it for podcasts, and it is the fallback for podcast
	// position and duration when no DemoPlayer exists.
	private long playerPosition;
	private IMPlayerListener imPlayerListener;

	// Thirty-second task and timer for the ExoPlayer path; both are cancelled on ENDED and before
	// being replaced on each READY.
	public TimerTask tt;
	public Timer timer;

	public static int CONTENT_PODCAST = 1;
	public static int CONTENT_MUSIC = 0;

	private String musicUrlString;

	// Used until onServiceConnected supplies the service's real port; the loopback URL in
	// connect() is built from it.
	private int serverPort = 8888;
	public boolean mBound = false;

	// Set by initialize; verify checks this first and mBound second.
	private boolean initialized = false;

	// One-slot play queue: -1 means empty, addMusicQueue overwrites all three fields, and
	// removeMusicQueue returns the id and clears only the id, so the latest request always wins.
	private long nextPhonogram = -1;
	private int nextAddType = -1;
	private String nextAddTypeArgs = "";
	private DownloadConfig downloadConfig = null;

	private ProxyListenerAdapter proxyActivityListener;

	// Keyed by an activity hash; addActivityListener clears it before inserting, so it holds at
	// most one listener.
	private Map<Integer, ActivityListener> listenersMap;
	// Extra error callback for the application; the prepared and completion handlers clear it, so
	// it only sees failures of the track being prepared or played at the time it was set.
	private MediaPlayer.OnErrorListener appOnErrorListener;

	// Static, so shared across instances: the six-argument play overwrites it with its type, and
	// the other paths copy it into Music.typeUrl.
	private static int URL_TYPE = 1;
	// Static, so it outlives finishPlayer; the next constructor releases the old player before
	// creating a new one.
	private static MediaPlayer mp;

	private String userAgent;
	public DemoPlayer demoPlayer;
	private Uri contentUri;
	private int contentType;
	private String contentId;
	private String provider;
	private Music urlStreaming;
	private IMKReports mReportsManager;
	private int mStatementsQueueSize;
	private EarthRadio earthRadio;

	private String radioType = "";
	private String radioName = "";
	private String radioArtistSong = "";
	private String radioSongTitle = "";
	private String[] dimensions;
	private Music currentMusic;

	public TimerTask thirtySecsCount;

	private String TAG = "ControllerListEx";

	// Installed as the process-wide default cookie handler by the constructor;
	// ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that set them.
	private static final CookieManager defaultCookieManager = new CookieManager();

    static {
        defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
    }


	// Written by MediaPlayer, ExoPlayer and EarthRadio callbacks alike. Play methods stop from
	// PLAYING or BUFFERING and then start only if the state is IDLE.
	public PlayerState currentState = PlayerState.IDLE;

	public void setSecondaryDimensionsAnalytics(String[] mDimensions){
		dimensions = mDimensions;
	}

	// Returns null before the first Instance(context) call and after finishPlayer.
	public synchronized static IMPlayer getInstance() {
		return player;
	}

	// Throws with code 130 when no instance exists, instead of creating one.
	public synchronized static IMPlayer Instance() throws IMPlayerNotReady {
		if (player == null)
			throw new IMPlayerNotReady(130);
		return player;
	}

	// The context passed on first creation is kept for the life of the singleton; later contexts
	// are ignored.
	public synchronized static IMPlayer Instance(Context context) {
		if (player == null)
			player = new IMPlayer(context);

		return player;
	}

	private IMPlayer(final Context context) {
		this.context = context;
		// Compared by identity, so a handler already installed by an earlier instance is not
		// replaced again.
		CookieHandler currentHandler = CookieHandler.getDefault();
		if (currentHandler != defaultCookieManager)
			CookieHandler.setDefault(defaultCookieManager);

		playerPosition = 0;
		loadEarthRadio();

		// A previous instance's MediaPlayer is still held in the static field after finishPlayer;
		// releasing it here frees its native resources before the replacement.
		if (mp != null)
			mp.release();
		mp = new MediaPlayer();
		// The partial wake lock keeps the CPU running while MediaPlayer plays with the screen off,
		// and requires the WAKE_LOCK permission.
		mp.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

		// The first update after STARTING moves the state to BUFFERING and fires onStartBuffering
		// once. onFinishBuffering fires only on the transition to 100: with 80 stored, an update
		// of 100 stores 100 and finishes; a second 100 update falls to the else branch and reports
		// progress 100.
		mp.setOnBufferingUpdateListener((mp, percent) -> {
            if (currentState == PlayerState.STARTING) {
                currentState = PlayerState.BUFFERING;
                proxyActivityListener.onStartBuffering();
            }
            if (currentMusic.getCurrentBuffer() != 100 && percent == 100) {
                currentMusic.setCurrentBuffer(percent);
                proxyActivityListener.onFinishBuffering();
            } else {
                currentMusic.setCurrentBuffer(percent);
                proxyActivityListener.onProgressBuffering(percent);
            }
        });

		// Reached only after prepareAsync succeeds. The state becomes PLAYING before the queue
		// check, so the stop() call in the switch branch below takes effect.
		mp.setOnPreparedListener(mediaPlayer -> {
            currentState = PlayerState.PLAYING;
            proxyActivityListener.onPreperedPlay();

            Long now = System.currentTimeMillis();
            currentMusic.setStartPlayTime(now);
            currentMusic.setTotalPlayTime(now);
            proxyActivityListener.bm_onStart(currentMusic);


            // Locks the singleton, the same monitor the synchronized play methods hold, so a play
            // call cannot change the queue or currentMusic between the check and the switch.
            synchronized (player) {

                // A play call made while this track was preparing left a different id in the
                // queue. For example, play(A) then play(B) while STARTING queues B, so A's
                // prepared event finds B here and switches.
                final long phonoQueue = removeMusicQueue();
                if (phonoQueue == currentMusic.getPhonogramId()) {

                    start();
                    proxyActivityListener.onStartPlay();

                    // Fires after 32000 ms and only if the current music still has the id that was
                    // started, so a track replaced earlier gets no thirty-second event.
                    TimerTask task = new TimerTask() {
                        @Override
                        public void run() {
                            if (phonoQueue == currentMusic.getPhonogramId())
                                proxyActivityListener
                                        .onThirtySecondPlay(currentMusic);
                        }
                    };
                    (new Timer()).schedule(task, 32000);

                } else {
                    // Stops the stale track, which saves its statistics and resets to IDLE, then
                    // starts the queued request: the sample id replays musicUrlString, and any
                    // other id is played with the saved add type and MODE_ONLINE as the quality.
                    IMPlayer player = IMPlayer.Instance(context);
                    player.stop();

                    GeneralLog.d("IMPlayer", "Troca de : " + currentMusic.getPhonogramId() + "  para " + phonoQueue);

                    if (phonoQueue == Music.MUSIC_SAMPLE_ID) {
                        player.playSample();
                    } else {
                        player.play(new Long(phonoQueue), nextAddType, nextAddTypeArgs, MODE_ONLINE);
                    }
                }
            }
            appOnErrorListener = null;
        });

		mp.setOnCompletionListener(mediaPlayer -> {
            GeneralLog.e("fenroFenPlayNext","onCompletion");
            stop();
            proxyActivityListener.onCompletePlay();

            appOnErrorListener = null;
        });

		// Returning true from every branch marks the error as handled, so MediaPlayer does not go
		// on to call the completion listener.
		mp.setOnErrorListener((mp, what, extra) -> {

            GeneralLog.e("fenroFenPlayNext","onError");
            // Code -38 is logged and swallowed without reset or listener notification.
            if (what == -38) {
                GeneralLog.w("IMPlayer", "Error de (-38,0) de alguns dispositivos");
                return true; // filtra este erro no SDK. Nao tratar como erro.
            }

            // SERVER_DIED maps to code 7, UNKNOWN to 6, and any other value also to 7.
            int errorCode;
            String errorMessage;
            if (what == MediaPlayer.MEDIA_ERROR_SERVER_DIED) {
                errorCode = 7;
                errorMessage = "MEDIA_ERROR_SERVER_DIED";
            } else if (what == MediaPlayer.MEDIA_ERROR_UNKNOWN) {
                errorCode = 6;
                errorMessage = "Erro durante reproducao";
            } else {
                errorCode = 7;
                errorMessage = "Erro desconhecido no MediaPlayer";
            }

            // Resetting first puts the state back to IDLE, so a play call made from inside a
            // listener's onError proceeds instead of being skipped.
            reset();
            IMKException error = new IMKException(errorCode, errorMessage);
            error.setMusic(getCurrentMusic());
            proxyActivityListener.onError(error);

            if (appOnErrorListener != null)
                appOnErrorListener.onError(mp, what, extra);

            return true;
        });

		listenersMap = new HashMap<>();

		// Created last; the callbacks registered above only reference it when a media event
		// arrives, after construction has finished.
		proxyActivityListener = new ProxyListenerAdapter();
	}

	// Does nothing until the service connection has supplied proxyServer.
	public void startNotification(Notification notification, String channel) {
		if (this.proxyServer != null) {
			this.proxyServer.startForeground(notification, channel);
		}
	}

	public void stopNotification() {
		if (this.proxyServer != null) {
			this.proxyServer.stopForeground(true);
		}
	}

	public void setImPlayerListener(IMPlayerListener imPlayerListener) {
		this.imPlayerListener = imPlayerListener;
	}

	// Plays through DemoPlayer rather than MediaPlayer. type must be one of the Util.TYPE_* values
	// handled by getRendererBuilder, radioName becomes the content id passed to the DASH DRM
	// callback, and musicType becomes the phonogram id. It does not call verify.
	public void runExoplayer(String laUri, String radioName, Long musicType, int type) {
		String guardaUrl = musicUrlString;

		urlStreaming = new Music(musicType, downloadConfig, 0);
		// Keeping playerPosition for the same URL lets a rebuilt DemoPlayer resume where it
		// stopped; a new URL starts from 0.
		if (!laUri.equals(guardaUrl))
			playerPosition = 0;
		musicUrlString = laUri;
		userAgent = urlStreaming.getUserAgent();

		addMusicQueue(urlStreaming.getPhonogramId(), -1, "");

		if (currentState == PlayerState.PLAYING || currentState == PlayerState.BUFFERING) {
			stop();
		}

		// If the state was STARTING or STOPING, nothing starts here; only the queue and URL fields
		// have been updated.
		if (currentState == PlayerState.IDLE) {
			proxyActivityListener.onIniting();

			currentMusic = urlStreaming;
			currentMusic.typeUrl = URL_TYPE;

			currentMusic.isCript = true;

			contentUri = Uri.parse(laUri);
			contentType = type;
			contentId = radioName;
			provider = "";

			// preparePlayer reuses an existing DemoPlayer, so an old one is released and cleared
			// first to force a rebuild with the new URI and type.
			if (demoPlayer == null) {

				preparePlayer(true);
				currentState = PlayerState.STARTING;
				Long now = demoPlayer.getCurrentPosition();
				currentMusic.setTimePlayed(now.intValue(), 0);

			} else {
				demoPlayer.release();
				demoPlayer = null;
				preparePlayer(true);
				currentState = PlayerState.STARTING;
			}

		}
	}

	// The state becomes IDLE before mp.reset runs, so it is IDLE even when reset throws and the
	// exception is only logged.
	private void reset() {
		try {
			GeneralLog.d("IMPlayer", "Reset MediaPlayer");
			currentState = PlayerState.IDLE;
			mp.reset();
		} catch (IllegalArgumentException e) {
			GeneralLog.e(e);
		} catch (SecurityException e) {
			GeneralLog.e(e);
		} catch (IllegalStateException e) {
			GeneralLog.e(e);
		}
	}

	// MediaPlayer accepts a new data source only from its Idle state, hence the reset. Preparation
	// is asynchronous and ends in the OnPreparedListener; failures here are logged and return the
	// player to IDLE.
	private void connect(final String uri) {
		try {
			mp.reset();
			mp.setDataSource(context, Uri.parse(uri));
			mp.prepareAsync();
		} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			GeneralLog.e(e);
			reset();
		}
	}

	private void start() {
		mp.start();

	}

	// Teardown order: stop EarthRadio and any DemoPlayer, stop and reset MediaPlayer, unbind,
	// clear the singleton, then stop the service. Afterwards Instance() throws and
	// Instance(context) builds a fresh player.
	public void finishPlayer() {

		if (earthRadio != null && earthRadio.isPlaying()) {
			earthRadio.stop();
		}

		if (currentMusic != null) {

			if (currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID
					|| currentMusic.getPhonogramId() == Music.MUSIC_PODCAST) {

				if (demoPlayer != null) {
					demoPlayer.release();
					demoPlayer = null;
				}
			}
		}

		this.currentState = PlayerState.STOPING;

		if (mp.isPlaying()) {
			mp.stop();
		}
		reset();

		if (mBound) {
			try {
				// unbindService throws IllegalArgumentException when the connection is not
				// registered; that case is ignored.
				context.unbindService(mConnection);
			} catch (IllegalArgumentException e) {
			}
			mBound = false;
			imPlayerListener.onDisconected();
		}

		player = null;
		try {
			// Needed because startService made it a started service, which keeps running after
			// unbinding until stopped.
			context.stopService(new Intent(context, ProxyServer.class));
		} catch (IllegalArgumentException e) {
		}

	}

	// Runs the full setup again when the service is not bound, even if already initialized.
	// onReady fires here when binding completed first, otherwise from onServiceConnected once
	// initialized is true, so it follows whichever step completes second.
	public void initialize(DownloadConfig dc, final IMPlayerListener l) {
		setImPlayerListener(l);

		downloadConfig = dc;
		if (!initialized || !mBound) {

			startService();

			mReportsManager = IMKReports.getInstance(context, downloadConfig);
			// The queue size is read at this point; a later setStatementsQueueSize only affects
			// the sendStatements calls made by stop.
			mReportsManager.setStatementsQueueSize(mStatementsQueueSize);

			IMKFileManager fileManager = IMKFileManager.getInstance(context);
			fileManager.deleteTakedownPhonograms();

			// Key store failures are only logged; initialization still completes and initialized
			// becomes true.
			try {
				Encrypter.setupKeyStore(context);
			} catch (NoSuchAlgorithmException e) {
				GeneralLog.e(e);
			} catch (CertificateException e) {
				GeneralLog.e(e);
			} catch (IOException e) {
				GeneralLog.e(e);
			}

			initialized = true;

			if (mBound)
				imPlayerListener.onReady();
		} else {
			GeneralLog.w("IMPlayer", "Player ja inicializado");
		}
	}

	public void setDownloadConfig(DownloadConfig downloadConfig) {
		this.downloadConfig = downloadConfig;
	}

	// Binding delivers the LocalBinder to mConnection asynchronously; starting the service as well
	// keeps it alive independently of the binding.
	private void startService() {
		Intent intent = new Intent(context, ProxyServer.class);
		context.bindService(intent, mConnection, Context.BIND_AUTO_CREATE
				| Context.BIND_NOT_FOREGROUND);
		context.startService(new Intent(context, ProxyServer.class));
	}

	// Only a ProxyServer.LocalBinder is accepted; any other binder leaves mBound false, so verify
	// keeps failing.
	private final ServiceConnection mConnection = new ServiceConnection() {

		public void onServiceConnected(ComponentName className, IBinder service) {

			// We've bound to LocalService, cast the IBinder and get
			// LocalService instance
			if (service instanceof ProxyServer.LocalBinder) {
				ProxyServer.LocalBinder binder = (ProxyServer.LocalBinder) service;
				proxyServer = binder.getService();
				mBound = true;
				serverPort = proxyServer.getServerPort();
				if (initialized)
					imPlayerListener.onReady();

			}
		}

		// Clearing mBound makes verify fail, so play and control calls return early until the
		// service connects again.
		public void onServiceDisconnected(ComponentName arg0) {
			mBound = false;
			imPlayerListener.onDisconected();
		}

	};

	public void addActivityListener(int hashActivity, ActivityListener listener) {
		GeneralLog.d("IMPlayer", "ADD " + hashActivity);
		// Clearing first means each call replaces the previous listener, so only the most recently
		// added activity receives events.
		listenersMap.clear();
		if (!listenersMap.containsKey(hashActivity))
			listenersMap.put(hashActivity, listener);
		else GeneralLog.e("IMPlayer", "Adicionando Duas Activitys");
	}

	// Exposes the fan-out adapter, so events raised by other components reach the registered
	// listener.
	public ActivityListener getActivityListener() {
		return proxyActivityListener;
	}

	// Synchronized on the instance, like removeMusicQueue, so the prepared callback never reads a
	// half-written request.
	private synchronized void addMusicQueue(Long idPhonogram, int addType,
			String addTypeArgs) {
		nextPhonogram = idPhonogram;
		nextAddType = addType;
		nextAddTypeArgs = addTypeArgs;
	}

	private synchronized long removeMusicQueue() {
		long ret = nextPhonogram;
		nextPhonogram = -1;
		return ret;
	}

	/**
	 * Downloads an encrypted copy of the phonogram.
	 * 
	 * @param phonogramID
	 */
	public void download(long phonogramID, int addType, String addTypeArgs, String idType) {
		// The public form always requests an encrypted copy; the private form builds a type 3
		// Music and hands it to the proxy with priority 2.
		download(phonogramID, true, addType, addTypeArgs, idType);

	}

	private void download(long phonogramID, boolean b, int addType,
			String addTypeArgs, String idType) {
		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		Music music = new Music(phonogramID, downloadConfig, 3);

		music.isCript = b;
		music.typeUrl = URL_TYPE;
		music.setAddType(addType);
		music.setAddTypeArgs(addTypeArgs);
		music.setIdType(idType);

		proxyServer.downloadMusic(music, 2);
	}

	// Plays a direct URL with MediaPlayer instead of the proxy's loopback URL. STARTING is set
	// before connect so the first buffering update moves the state to BUFFERING.
	public synchronized void playFromUrl(String url, long phonogramId) {
		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		Music music = new Music(phonogramId, downloadConfig, 0);

		musicUrlString = url;

		userAgent = music.getUserAgent();

		addMusicQueue(music.getPhonogramId(), -1, "");

		if (currentState == PlayerState.PLAYING || currentState == PlayerState.BUFFERING) {
			stop();
		}

		if (currentState == PlayerState.IDLE) {
			proxyActivityListener.onIniting();

			currentMusic = music;
			currentMusic.typeUrl = URL_TYPE;

			currentMusic.isCript = true;

			currentState = PlayerState.STARTING;

			connect(musicUrlString);

			// setTimePlayed is called with flag 0 where playback starts or continues and 1 at
			// pause, stop and seeks while paused; getTotalStreamingTime later sums the recorded
			// intervals.
			currentMusic.setTimePlayed(mp.getCurrentPosition(), 0);

		}
	}

	// Uses the sample id, which the prepared callback recognizes and replays through playSample;
	// stop saves no statistics for it.
	public synchronized void playAdvertising(String url) {
		playFromUrl(url, Music.MUSIC_SAMPLE_ID);
	}

	// Sends the URL to EarthRadio; the callbacks registered in loadEarthRadio move the state from
	// STARTING to PLAYING or IDLE. It does not call verify.
	public synchronized void playFromRTSP(String url) {
		Music m = new Music(Music.MUSIC_RTSP_ID, downloadConfig, 0);
		musicUrlString = url;
		userAgent = m.getUserAgent();

		addMusicQueue(m.getPhonogramId(), -1, "");

		if (currentState == PlayerState.PLAYING || currentState == PlayerState.BUFFERING) {
			stop();
		}

		if (currentState == PlayerState.IDLE) {
			proxyActivityListener.onIniting();

			currentMusic = m;
			currentMusic.typeUrl = URL_TYPE;

			currentMusic.isCript = true;

			currentState = PlayerState.STARTING;

			earthRadio.play(url, userAgent);
			currentMusic.setTimePlayed(mp.getCurrentPosition(), 0);
		}
	}

	// Same as playFromRTSP, but installs the caller's callbacks on EarthRadio before playing.
	public synchronized void playFromRTSPWithCallback(String url, EarthRadio.EarthRadioCallBacks callBacks) {
		Music m = new Music(Music.MUSIC_RTSP_ID, downloadConfig, 0);
		musicUrlString = url;
		userAgent = m.getUserAgent();

		addMusicQueue(m.getPhonogramId(), -1, "");

		if (currentState == PlayerState.PLAYING || currentState == PlayerState.BUFFERING) {
			stop();
		}

		if (currentState == PlayerState.IDLE) {
			proxyActivityListener.onIniting();

			currentMusic = m;
			currentMusic.typeUrl = URL_TYPE;

			currentMusic.isCript = true;

			currentState = PlayerState.STARTING;

			earthRadio.setCallback(callBacks);
			earthRadio.play(url, userAgent);
			currentMusic.setTimePlayed(mp.getCurrentPosition(), 0);
		}
	}

	// Plays through the proxy using the current static URL_TYPE, always encrypted.
	public synchronized void play(Long phonogramId, int add_type, String addTypeArgs,
			int quality) {
		play(phonogramId, URL_TYPE, true, add_type, addTypeArgs, quality);
	}

	// Replays the last URL given to any play method as a sample; does nothing when none has been
	// set.
	public synchronized void playSample() {
		if (musicUrlString != null && !musicUrlString.isEmpty())
			playAdvertising(musicUrlString);
	}

	private synchronized void play(Long phonogramId, int type, int add_type,
			String addTypeArgs, int quality) {
		play(phonogramId, type, true, add_type, addTypeArgs, quality);
	}

	// Only stops from PLAYING. In STARTING or BUFFERING the request is only queued, and the
	// prepared callback switches to it once the current preparation finishes.
	public synchronized void play(Long phonogramId, int type, boolean isCript,
			int add_type, String addTypeArgs, int quality) {
		GeneralLog.d("IMPlayer", "Play : " + phonogramId);

		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		addMusicQueue(phonogramId, add_type, addTypeArgs);

		if (currentState == PlayerState.PLAYING) {
			stop();
		}

		if (currentState == PlayerState.IDLE) {
			proxyActivityListener.onIniting();

			currentMusic = new Music(phonogramId, downloadConfig, 0);
			URL_TYPE = type;
			currentMusic.typeUrl = type;

			currentMusic.isCript = isCript;

			currentMusic.setAddType(add_type);
			currentMusic.setAddTypeArgs(addTypeArgs);

			currentState = PlayerState.STARTING;

			// The proxy is told which music and quality to serve before MediaPlayer connects to
			// its loopback URL.
			proxyServer.playMusic(currentMusic, quality);
			connect();

			currentMusic.setTimePlayed(mp.getCurrentPosition(), 0);
		}
	}

	private void connect() {
		// Seeded with the current time; the value from 0 to 99 varies the loopback URL between
		// calls.
		Random generator = new Random(System.currentTimeMillis());

		connect("http://127.0.0.1:" + serverPort + "/" + "rand=" + generator.nextInt(100));
	}

	/**
	 * Pre-downloads a song for the next play
	 * 
	 * @param phonogramID
	 * @param addType
	 * @param addTypeArgs
	 * @param idType
	 */
	public void preDownload(long phonogramID, int addType, String addTypeArgs, String idType) {
		// Type 5 Music with the PRE_DOWNLOAD_NEXT_PLAY priority; unlike download, isCript keeps
		// Music's default.
		preDownload(
				phonogramID,
				addType,
				addTypeArgs,
				5,
				idType,
				IMKDownloadManager.DOWNLOAD_PRIORITY.PRE_DOWNLOAD_NEXT_PLAY);

	}

	public void preDownload(long phonogramID, int addType, String addTypeArgs,
			final int type, String idType, IMKDownloadManager.DOWNLOAD_PRIORITY priority) {

		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		Music music = new Music(phonogramID, downloadConfig, type);

		music.typeUrl = URL_TYPE;
		music.setAddType(addType);
		music.setAddTypeArgs(addTypeArgs);
		music.setIdType(idType);
		int downloadPriority = priority.getPriority();
		proxyServer.downloadMusic(music, downloadPriority);
	}

	/**
	 * Controles do Media Player
	 * 
	 * @throws IMPlayerNotReady
	 */
	private void verify() throws IMPlayerNotReady {
		if (!initialized)
			throw new IMPlayerNotReady(110);

		if (!mBound)
			throw new IMPlayerNotReady(120);
	}

	/**
	 * Pausa a musica que esta sendo executada.
	 */
	public void pause() {
		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		if (currentMusic == null)
			return;

		// HLS is released without saving a position, so resume rebuilds it from playerPosition,
		// which only runExoplayer and podcast pauses set.
		if (currentMusic.getPhonogramId() == Music.MUSIC_RTSP_ID) {
			earthRadio.stop();
		} else if (currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID) {
			if (demoPlayer != null) {
				demoPlayer.release();
				demoPlayer = null;
			}
		} else if (currentMusic.getPhonogramId() == Music.MUSIC_PODCAST) {
			if (demoPlayer != null) {
				// resume rebuilds the player, and preparePlayer seeks back to this position.
				playerPosition = demoPlayer.getCurrentPosition();
				demoPlayer.release();
				demoPlayer = null;
			}
		}

		// Paused only when MediaPlayer itself is playing; for radio and ExoPlayer content the
		// steps above already stopped playback and this logs a warning.
		if (currentState == PlayerState.PLAYING && mp.isPlaying()) {
			mp.pause();
			currentMusic.setTimePlayed(getCurrentPosition(), 1);
		} else {
			GeneralLog.w("IMPlayer", "Musica ja pausada");
		}
	}

	// A released ExoPlayer is rebuilt for HLS and podcasts before the readiness check. MediaPlayer
	// restarts only when the state is PLAYING and it is silent.
	public void resume() {
		if (currentMusic == null)
			return;

		if (currentMusic.getPhonogramId() == Music.MUSIC_RTSP_ID) {
			earthRadio.resume();
		} else if (currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID) {
			if (demoPlayer == null) {
				preparePlayer(true);
			}
		}

		if (currentMusic.getPhonogramId() == Music.MUSIC_PODCAST) {
			if (demoPlayer == null) {
				proxyActivityListener.onIniting();
				preparePlayer(true);
			}
		}

		// Checked after the rebuilds above, so HLS, podcast and radio content resume even when the
		// service is not bound; MediaPlayer does not.
		try {
			verify();
        } catch (IMPlayerNotReady e) {
            GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
            return;
        }


		if (currentState == PlayerState.PLAYING && !mp.isPlaying()) {
			start();

		} else
			GeneralLog.w("IMPlayer", "Musica ja tocando");
	}

	// Does nothing unless the state is PLAYING or BUFFERING; a track still STARTING is not
	// stopped. When verify fails, the app listener gets onDisconected instead.
	public synchronized void stop() {
		GeneralLog.d("IMPlayer", "STOP");
        try {
			verify();
        } catch (IMPlayerNotReady e) {
            GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
            if (imPlayerListener != null)
                imPlayerListener.onDisconected();
            return;
        }

		if (currentState == PlayerState.PLAYING || currentState == PlayerState.BUFFERING) {

			currentMusic.setTimePlayed(mp.getCurrentPosition(), 1);



			// Sample, RTSP and HLS playback record no statistics; podcasts and regular phonograms
			// do.
			if (currentMusic.getPhonogramId() == Music.MUSIC_SAMPLE_ID
					|| currentMusic.getPhonogramId() == Music.MUSIC_RTSP_ID
					|| currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID) {
				// sample nao salva estatistica.
			} else {
				// Statistics are saved with permission or for add types 5 and 7, but pending
				// statements are sent on a background thread in both cases; sending failures are
				// only logged.
				if (downloadConfig.hasPermission()
						|| currentMusic.getAddType() == 5
						|| currentMusic.getAddType() == 7) {

					mReportsManager.saveStatistics(currentMusic.getRecord(),
							currentMusic.getPhonogramId(),
							currentMusic.getNetType(),
							currentMusic.getStreamingType(),
							currentMusic.getAddType(),
							currentMusic.getAddTypeArgs());
				}

				new Thread(()-> {
						try {
							mReportsManager.sendStatements(mStatementsQueueSize);
						} catch ( Exception e) {
						GeneralLog.e(e);
					}

				}).start();
			}

			// STOPING guards against re-entry while the engines stop; reset below sets IDLE once
			// MediaPlayer is reset.
			currentState = PlayerState.STOPING;

			if (currentMusic.getPhonogramId() == Music.MUSIC_RTSP_ID) {
				earthRadio.stop();
			}

			if (mp.isPlaying())
				mp.stop();

			if (currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID
					|| currentMusic.getPhonogramId() == Music.MUSIC_PODCAST) {

				if (demoPlayer != null) {
					demoPlayer.release();
					demoPlayer = null;
				}
			}

			reset();
			proxyActivityListener.onStopPlay();
		}
	}

	public void progressChanged(int progress) {

		try {
			// proxyServer is null until the service connects; the resulting NullPointerException
			// is only logged.
			proxyServer.setProgress(progress);
		} catch (NullPointerException e) {
			GeneralLog.e(e);
		}

	}

	public boolean isPlaying() {
		boolean isPlaying = false;
		try {
			// Any exception, such as earthRadio being null, yields false. ExoPlayer states 3 and 4
			// count as playing.
			if(!mp.isPlaying() && !earthRadio.isPlaying()){
				if (demoPlayer != null) {
					int state = demoPlayer.getPlaybackState();
					isPlaying = state == 4 || state == 3;
				}
			}else{
				isPlaying = true;
			}
		} catch (Exception e) {
		}
		return isPlaying;

	}

	public boolean isPaused() {
		try {
			// Paused means PLAYING state with both MediaPlayer and EarthRadio silent; with a
			// DemoPlayer present its state must also be neither 3 nor 4.
			if (currentState == PlayerState.PLAYING
					&& (!mp.isPlaying() && !earthRadio.isPlaying())) {
				if (demoPlayer != null) {
					int state = demoPlayer.getPlaybackState();
					return state != 3 && state != 4;
				} else
					return true;
			}
		} catch (Exception e) {
		}
		return false;
	}

	/**
	 * Seeks the current content
	 * 
	 * @param newMili
	 *            new position
	 */
	public void seek(int newMili, int content) {
		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		try {
			// Podcasts seek through ExoPlayer and record the target in playerPosition. Other
			// content closes the played interval at the old position, seeks, then opens a new
			// interval if playing or closes again if paused. Exceptions, such as a missing
			// DemoPlayer, are only logged.
			if (content == CONTENT_PODCAST) {
				proxyActivityListener.onIniting();
				this.playerPosition = newMili;
				demoPlayer.setPlayWhenReady(true);
				demoPlayer.getPlayerControl().seekTo(newMili);
			} else {
				if (mp.isPlaying()) {
					currentMusic.setTimePlayed(mp.getCurrentPosition(), 1);
					mp.seekTo(newMili);
					currentMusic.setTimePlayed(mp.getCurrentPosition(), 0);
				} else {
					currentMusic.setTimePlayed(mp.getCurrentPosition(), 1);
					mp.seekTo(newMili);
					currentMusic.setTimePlayed(mp.getCurrentPosition(), 1);
				}
			}
		} catch (Exception e) {
			GeneralLog.e(e);
		}

	}

	public int getDuration() {

		// Returns 0 unless PLAYING. A podcast without a DemoPlayer returns playerPosition, and
		// ExoPlayer's long duration is cast to int.
		if (currentState == PlayerState.PLAYING) {
			if (currentMusic.getPhonogramId() == Music.MUSIC_PODCAST) {
				if (demoPlayer != null) {
					return Long.valueOf(demoPlayer.getDuration()).intValue();
				}

				return Long.valueOf(playerPosition).intValue();

			}
			return mp.getDuration();
		} else {
			GeneralLog.w("IMPlayer", "getDuration sem ser PLAYING");
			return 0;
		}
	}

    /**
     * @return Current position in miliseconds
     */
	public int getCurrentPosition() {
		int current = 0;
		try {
            // RTSP and HLS streams always report 0, and a null currentMusic is caught and also
            // gives 0.
            if (currentMusic.getPhonogramId() != Music.MUSIC_RTSP_ID
                    && currentMusic.getPhonogramId() != Music.MUSIC_HLS_ID) {
                if (currentMusic.getPhonogramId() == Music.MUSIC_PODCAST) {
                    if (demoPlayer != null) {
                        current = Long.valueOf(demoPlayer.getCurrentPosition()).intValue();
                    } else {
                        current = Long.valueOf(playerPosition).intValue();
                    }
                } else {
                    current = mp.getCurrentPosition();
                }
            }
        } catch (Exception e) {
        }

		return current;
	}

    public boolean isRTSP_Radio() {
        if (currentMusic == null)
            return false;

        // Returns true for HLS streams as well as RTSP.
        if (currentMusic.getPhonogramId() == Music.MUSIC_RTSP_ID
                || currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID) {
            return true;
        }

        return false;
    }

    public MusicInfo getCurrentMusic() {
        return currentMusic;
    }


    public void setAppOnErrorListener(MediaPlayer.OnErrorListener appOnErrorListener) {
		this.appOnErrorListener = appOnErrorListener;
	}

	public DownloadConfig getDownloadConfig() {
		return this.downloadConfig;
	}

	public int getTotalStreamingTime() {
		synchronized (this) {
			if (currentMusic == null || currentMusic.getRecord() == null)
				return 0;

			// Each record value is read as an int array {start, end} with end excluded, and every
			// unit covered is added to a set so overlaps count once. For [0,5) and [3,8) the set
			// is 0 to 7, giving 8.
			Set<Integer> set = new HashSet<>();
			Iterator<? extends Entry<?, ?>> it = currentMusic.getRecord()
					.entrySet().iterator();
			while (it.hasNext()) {
				int[] pair = (int[]) it.next().getValue();
				for (int i = pair[0]; i < pair[1]; i++) {
					set.add(i);
				}
			}

			return set.size();
		}
	}

	// Creates a type 0 Music when none exists yet, otherwise only changes the id of the existing
	// one.
	public void setCurrentMusicId(long id) {
		if (currentMusic == null) {
			currentMusic = new Music(id, downloadConfig, 0);
		} else {
			currentMusic.setPhonogramId(id);
		}
	}

	// An empty radioArtistSong selects the radio analytics events in the EarthRadio callbacks; any
	// other value selects the artist events.
	public void setValuesAnalitcsRadio(String artistName, String idRadioGenre, String radioName) {
		this.radioArtistSong = artistName;
		this.radioType = idRadioGenre;
		this.radioName = radioName;
	}

	public void setValuesAnalitcsRadioGenre(String radioType, String artistName,
			String song) {
		this.radioType = radioType;
		this.radioArtistSong = artistName;
		this.radioSongTitle = song;
	}

	private void loadEarthRadio() {

		// Callbacks for RTSP radio: start sets PLAYING, sends a play event and schedules a
		// completion event after 30000 ms, while stop and exception set IDLE and cancel that
		// pending event.
		earthRadio = new EarthRadio(new EarthRadio.EarthRadioCallBacks() {

			@Override
			public void onPlayerStopped() {
				currentState = PlayerState.IDLE;
				proxyActivityListener.onStopPlay();
				if (thirtySecsCount != null) {
					thirtySecsCount.cancel();
				}

			}

			@Override
			public void onPlayerStarted() {
				currentState = PlayerState.PLAYING;
				proxyActivityListener.onStartPlay();

				if(radioArtistSong.equals("")) {
					PlayerRadioAnalytics.actionPlayRadio(context, "Radio",
							radioName, radioType, dimensions);
				}else{
					PlayerRadioAnalytics.actionPlayArtist(
							context,
							"Radio",
							radioType,
							radioArtistSong,
							radioSongTitle, "",dimensions);
				}

				thirtySecsCount = new TimerTask() {
					@Override
					public void run() {

						if (radioArtistSong.equals("")) {
							PlayerRadioAnalytics.actionCompleteRadio(
									context, "Radio",
									radioName, radioType,dimensions);
						} else {
							PlayerRadioAnalytics.actionCompleteArtist(
									context, "Radio",
									radioType,
									radioArtistSong,
									radioSongTitle, "",dimensions);
						}

					}
				};

				new Timer().schedule(thirtySecsCount, 30000);


			}

			@Override
			public void onPlayerException() {
				currentState = PlayerState.IDLE;
				// Radio failures reach the activity listener with code 14; any exception from the
				// listener is logged rather than propagated.
				IMKException error = new IMKException(14,
						"Erro Radio Terreste");
				error.setMusic(getCurrentMusic());

				try {
					if (proxyActivityListener != null)
						proxyActivityListener.onError(error);

					if (thirtySecsCount != null) {
						thirtySecsCount.cancel();
					}

				} catch (Exception e) {
					GeneralLog.e(e);
				}
			}
		});

	}

	@Override
	public void onAudioCapabilitiesChanged(AudioCapabilities audioCapabilities) {

	}

	@Override
	public void onCues(List<Cue> cues) {
	}

	@Override
	public void onId3Metadata(List<Id3Frame> id3Frames) {

		// Frames are only logged by type; nothing is stored or forwarded.
		for (Id3Frame id3Frame : id3Frames) {
			if (id3Frame instanceof TxxxFrame) {
				TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
				GeneralLog.i(TAG, String.format("ID3 TimedMetadata %s: description=%s, value=%s",
								txxxFrame.id, txxxFrame.description, txxxFrame.value));
			} else if (id3Frame instanceof PrivFrame) {
				PrivFrame privFrame = (PrivFrame) id3Frame;
				GeneralLog.i(TAG, String.format("ID3 TimedMetadata %s: owner=%s",
								privFrame.id, privFrame.owner));
			} else if (id3Frame instanceof GeobFrame) {
				GeobFrame geobFrame = (GeobFrame) id3Frame;
				GeneralLog.i(TAG, String.format("ID3 TimedMetadata %s: mimeType=%s, filename=%s, description=%s",
								geobFrame.id, geobFrame.mimeType, geobFrame.filename,geobFrame.description));
			} else {
				GeneralLog.i(TAG, String.format("ID3 TimedMetadata %s", id3Frame.id));
			}
		}
	}

	@Override
	public void onError(Exception e) {
		String errorString = null;

		// A toast is shown only for DRM failures and for decoder query failures with no decoder
		// name. DRM picks not-supported below SDK 18, then unsupported-scheme or unknown by
		// reason.
		if (e instanceof UnsupportedDrmException) {
			// Special case DRM failures.
			UnsupportedDrmException unsupportedDrmException = (UnsupportedDrmException) e;
			errorString = context.getString(
					Util.SDK_INT < 18 ? R.string.error_drm_not_supported
							: unsupportedDrmException.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME ?
							R.string.error_drm_unsupported_scheme : R.string.error_drm_unknown);
		} else if (e instanceof ExoPlaybackException
				&& e.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
			// Special case for decoder initialization failures.
			MediaCodecTrackRenderer.DecoderInitializationException decoderInitializationException =
					(MediaCodecTrackRenderer.DecoderInitializationException) e.getCause();
			if (decoderInitializationException.decoderName == null) {
				if (decoderInitializationException.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
					errorString = context.getString(R.string.error_querying_decoders);
				}
			}
		}
		if (errorString != null) {
			Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();
		}
		// Flags a re-prepare so the next preparePlayer on the existing DemoPlayer calls prepare
		// again. The error goes to the app listener, not to the ActivityListener.
		playerNeedsPrepare = true;
		currentState = PlayerState.IDLE;
		imPlayerListener.onError(e);
	}

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		String text = "playWhenReady=" + playWhenReady + ", playbackState=";
		switch(playbackState) {
			case ExoPlayer.STATE_ENDED:
				currentState = PlayerState.IDLE;
				proxyActivityListener.onStopPlay();
				if(timer != null) timer.cancel();
				if (tt != null)tt.cancel();
				text += "ended";
				break;
			// Every entry into READY, including after rebuffering, fires onReady and
			// onPreperedPlay again and restarts the 32000 ms count, so the thirty-second event
			// reports urlStreaming 32 s after the last READY.
			case ExoPlayer.STATE_READY:
				text += "ready";
				currentState = PlayerState.PLAYING;
				imPlayerListener.onReady();
				proxyActivityListener.onPreperedPlay();
				if(timer != null) timer.cancel();
				if (tt != null)tt.cancel();
				timer = new Timer();
				tt = new TimerTask() {
					@Override
					public void run() {
						proxyActivityListener
								.onThirtySecondPlay(urlStreaming);
					}
				};
				timer.schedule(tt, 32000);
				break;
			case ExoPlayer.STATE_BUFFERING:
				currentState = PlayerState.BUFFERING;
				text += "buffering";
				break;
			case ExoPlayer.STATE_PREPARING:
				text += "preparing";
				break;
			case ExoPlayer.STATE_IDLE:
				currentState = PlayerState.IDLE;
				text += "idle";
				break;
			default:
				text += "unknown";
				break;
		}
	}

	// Builds a DemoPlayer only when none exists, seeking to playerPosition before prepare. An
	// existing one is re-prepared only after an error, and playWhenReady is applied in every case.
	private void preparePlayer(boolean playWhenReady) {
		if (demoPlayer == null) {
			demoPlayer = new DemoPlayer(getRendererBuilder());
			demoPlayer.addListener(this);
			demoPlayer.setCaptionListener(this);
			demoPlayer.setMetadataListener(this);
			demoPlayer.seekTo(playerPosition);
			// Each internal error sets IDLE and forwards to the app listener; underruns and crypto
			// errors are wrapped in plain Exceptions.
			demoPlayer.setInternalErrorListener(new DemoPlayer.InternalErrorListener() {
				@Override
				public void onAudioTrackInitializationError(AudioTrack.InitializationException error) {
					GeneralLog.d("TAG","Error exoplayer");
					IMPlayer.this.currentState = PlayerState.IDLE;
					IMPlayer.this.imPlayerListener.onError(error);
				}

				@Override
				public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
					GeneralLog.d("TAG","Error exoplayer");
					IMPlayer.this.currentState = PlayerState.IDLE;
					IMPlayer.this.imPlayerListener.onError(new Exception("onAudioTrackUnderrun"));
				}

				@Override
				public void onAudioTrackWriteError(AudioTrack.WriteException error) {
					GeneralLog.d("TAG","Error exoplayer");
					IMPlayer.this.currentState = PlayerState.IDLE;
					IMPlayer.this.imPlayerListener.onError(error);
				}

				@Override
				public void onCryptoError(MediaCodec.CryptoException error) {
					GeneralLog.d("TAG","Error exoplayer");
					IMPlayer.this.currentState = PlayerState.IDLE;
					IMPlayer.this.imPlayerListener.onError(new Exception(error.getMessage()));
				}

				@Override
				public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException error) {
					GeneralLog.d("TAG","Error exoplayer");
					IMPlayer.this.currentState = PlayerState.IDLE;
					IMPlayer.this.imPlayerListener.onError(error);
				}

				@Override
				public void onDrmSessionManagerError(Exception e) {
					GeneralLog.d("TAG","Error exoplayer");
					IMPlayer.this.currentState = PlayerState.IDLE;
					IMPlayer.this.imPlayerListener.onError(e);
				}

				@Override
				public void onLoadError(int sourceId, IOException error) {
					GeneralLog.d("TAG","Error exoplayer");
					IMPlayer.this.currentState = PlayerState.IDLE;
					IMPlayer.this.imPlayerListener.onError(error);
				}

				@Override
				public void onRendererInitializationError(Exception error) {
					GeneralLog.d("TAG","Error exoplayer");
					IMPlayer.this.currentState = PlayerState.IDLE;
					IMPlayer.this.imPlayerListener.onError(error);
				}
			});
			playerNeedsPrepare = true;
		}
		if (playerNeedsPrepare) {
			demoPlayer.prepare();
			playerNeedsPrepare = false;
		}
		demoPlayer.setPlayWhenReady(playWhenReady);
	}

	private DemoPlayer.RendererBuilder getRendererBuilder() {
		// Falls back to a default user agent only when no play method set one.
		if (userAgent == null) {
			userAgent = Util.getUserAgent(context, "Claro musica");
		}
		// Uses the contentType and contentUri last set by runExoplayer. An unknown type throws
		// IllegalStateException out of preparePlayer to its caller.
		switch (contentType) {
			case Util.TYPE_SS:
				return new SmoothStreamingRendererBuilder(context, userAgent, contentUri.toString(),
						new SmoothStreamingTestMediaDrmCallback());
			case Util.TYPE_DASH:
				return new DashRendererBuilder(context, userAgent, contentUri.toString(),
						new WidevineTestMediaDrmCallback(contentId, provider));
			case Util.TYPE_HLS:
				return new HlsRendererBuilder(context, userAgent, contentUri.toString());
			case Util.TYPE_OTHER:
				return new ExtractorRendererBuilder(context, userAgent, contentUri);
			default:
				throw new IllegalStateException("Unsupported type: " + contentType);
		}
	}

	// The constructor is private, so only IMPlayer creates it; each callback loops over
	// listenersMap and forwards unchanged.
	public class ProxyListenerAdapter implements ActivityListener {

		private ProxyListenerAdapter() {
		}

		@Override
		public void onPreperedPlay() {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onPreperedPlay();
			}

		}



		@Override
		public void onCompletePlay() {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onCompletePlay();
			}
		}

		@Override
		public void onError(IMKException error) {
			GeneralLog.e("fenroFenPlayNext","onError Nao IMPlayer");
			int type = error.getMusicType();

			GeneralLog.d("IMPlayer", "Erro: " + error.getMessage() + " type: " + type);

			// MediaPlayer is reset only when the error concerns the current phonogram and its
			// music type is 0, 1 or 2; the error is forwarded in every case.
			if (currentMusic != null
					&& error.getIdPhonogram().equals(
							currentMusic.getPhonogramId())) {
				if (type == 0 || type == 2
						|| type == 1) {
					IMPlayer.this.reset();
				}
			}

			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onError(error);
			}

		}

		@Override
		public void onIniting() {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onIniting();
			}

		}

		@Override
		public void onStartPlay() {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onStartPlay();
			}
		}

		@Override
		public void onStopPlay() {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onStopPlay();
			}
		}

		@Override
		public void onStartBuffering() {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onStartBuffering();
			}

		}

		@Override
		public void onFinishBuffering() {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onFinishBuffering();
			}

		}

		@Override
		public void onStartDownload() {

			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onStartDownload();
			}

		}

		@Override
		public void onFinishDownload() {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onFinishDownload();
			}

		}

		@Override
		public void onProgressBuffering(int progress) {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onProgressBuffering(progress);
			}

		}

		@Override
		public void onPreperedSave(MusicInfo music) {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onPreperedSave(music);
			}

		}

		@Override
		public void onStartSave(MusicInfo m) {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onStartSave(m);
			}

		}

		@Override
		public void onFinishSave(MusicInfo m) {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onFinishSave(m);
			}

		}

		@Override
		public void onProgressSave(MusicInfo m) {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onProgressSave(m);
			}

		}

		@Override
		public void onStartSaveStorage(MusicInfo m) {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onStartSaveStorage(m);
			}

		}

		@Override
		public void onFinishSaveStorage(MusicInfo m) {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onFinishSaveStorage(m);
			}

		}

		@Override
		public void onThirtySecondPlay(MusicInfo m) {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().onThirtySecondPlay(m);
			}

		}

		@Override
		public void bm_onStart(MusicMetrics mp) {
			for (Entry<Integer, ActivityListener> entry : listenersMap
					.entrySet()) {
				entry.getValue().bm_onStart(mp);
			}

		}

	}

	// Read by initialize to configure the reports manager and by stop when sending statements, so
	// set it before initialize.
	public void setStatementsQueueSize(int statementsQueueSize) {
		this.mStatementsQueueSize = statementsQueueSize;
	}

	// Applies the same value to the left and right channels; only MediaPlayer playback is
	// affected.
	public void setVolume(float value){
		if(mp != null) {
			mp.setVolume(value, value);
		} else {
			GeneralLog.e(TAG, "Error mp set volume, is not initialize");
		}
	}
}

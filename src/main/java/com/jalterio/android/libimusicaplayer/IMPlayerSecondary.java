/*
 * Singleton Android music player that drives three playback backends: a platform MediaPlayer, an
 * ExoPlayer-based DemoPlayer, and EarthRadio. The MediaPlayer plays either a loopback URL served
 * by the bound ProxyServerSecondary service or a URL given directly; DemoPlayer is used for HLS
 * and podcast items, and EarthRadio for RTSP radio. initialize must run first: it starts and binds
 * the service, and most playback methods call verify, which rejects calls until both
 * initialization and binding are done. A one-slot pending queue (nextPhonogram) records the latest
 * play request, and onPrepared compares it with the current music, so a request made while an
 * earlier one is still preparing replaces it. currentState gates play, stop, pause and resume, and
 * events fan out through ProxyListenerAdapter and IMPlayerListener.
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
import java.util.Random;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Player para streaming de musicas. Deve ser inicializado atraves do metodo
 * "initialize(DownloadConfig, IMPlayerListener)"
 */
@SuppressLint({ "UseValueOf", "UseSparseArrays" })
public class IMPlayerSecondary implements AudioCapabilitiesReceiver.Listener, DemoPlayer.Listener,
		DemoPlayer.CaptionListener, DemoPlayer.Id3MetadataListener {

	// Fans out every ActivityListener callback to each listener stored in listenersMap, in the
	// map's iteration order. onError also resets the MediaPlayer for some music types before
	// forwarding.
	public class ProxyListenerAdapter implements ActivityListener {

		private ProxyListenerAdapter() {
		}

		@Override
		public void bm_onStart(MusicMetrics mp) {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.bm_onStart(mp);
			}
		}

		@Override
		public void onCompletePlay() {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onCompletePlay();
			}
		}

		@Override
		public void onError(IMKException e) {
			GeneralLog.e("fenroFenPlayNext", "onError Nao IMPlayer");

			int musicType = e.getMusicType();
			GeneralLog.d("IMPlayer", "Erro: " + e.getMessage()	+ " type: " + musicType);

			// For music types 0, 1 and 2 the MediaPlayer is reset to IDLE before listeners are
			// told, so a listener may call play immediately. Other types are forwarded with the
			// player state untouched.
			if (musicType == 0
					|| musicType == 2
					|| musicType == 1) {
				reset();
			}

			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onError(e);
			}
		}

		@Override
		public void onFinishBuffering() {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onFinishBuffering();
			}
		}

		@Override
		public void onFinishDownload() {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onFinishDownload();
			}
		}

		@Override
		public void onFinishSave(MusicInfo m) {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onFinishSave(m);
			}
		}

		@Override
		public void onFinishSaveStorage(MusicInfo m) {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onFinishSaveStorage(m);
			}
		}

		@Override
		public void onIniting() {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onIniting();
			}
		}

		@Override
		public void onPreperedPlay() {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onPreperedPlay();
			}
		}

		@Override
		public void onPreperedSave(MusicInfo m) {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onPreperedSave(m);
			}
		}

		@Override
		public void onProgressBuffering(int buffer) {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onProgressBuffering(buffer);
			}
		}

		@Override
		public void onProgressSave(MusicInfo m) {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onProgressSave(m);
			}
		}

		@Override
		public void onStartBuffering() {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onStartBuffering();
			}
		}

		@Override
		public void onStartDownload() {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onStartDownload();
			}
		}

		@Override
		public void onStartPlay() {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onStartPlay();
			}
		}

		@Override
		public void onStartSave(MusicInfo m) {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onStartSave(m);
			}
		}

		@Override
		public void onStartSaveStorage(MusicInfo m) {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onStartSaveStorage(m);
			}
		}

		@Override
		public void onStopPlay() {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onStopPlay();
			}
		}

		@Override
		public void onThirtySecondPlay(MusicInfo m) {
			Iterator it = listenersMap.entrySet().iterator();
			while (it.hasNext()) {
				Map.Entry par = (Map.Entry) it.next();
				ActivityListener activityListener = (ActivityListener) par
						.getValue();
				activityListener.onThirtySecondPlay(m);
			}
		}

	}

	// Static and overwritten by each full play(...) call. The short play overload and playFromUrl
	// reuse whatever type was last set, starting from 1.
	private static int URL_TYPE = 1;
	// Installed as the process-wide default cookie handler by the constructor.
	// ACCEPT_ORIGINAL_SERVER keeps only cookies whose domain matches the server that sent them.
	private static final CookieManager defaultCookieManager;
	public static int CONTENT_PODCAST = 1;
	static {
		defaultCookieManager = new CookieManager();
		defaultCookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ORIGINAL_SERVER);
	}

	// Static, so an instance built after finishPlayer nulls the singleton can release the previous
	// native player before creating its own.
	private static MediaPlayer mp;
	private static IMPlayerSecondary player;
	public DemoPlayer demoPlayer;
	private EarthRadio earthRadio;
	private IMKReports mReportsManager;
	private String musicUrlString;
	private MediaPlayer.OnErrorListener appOnErrorListener;

	private String[] dimensions;
	private String contentId;
	private int contentType;
	private Uri contentUri;
	private String provider;
	// play then stop possibility variables
	private long nextPhonogram = -1;
	// The pending request's add type and arguments, paired with nextPhonogram. They are reused
	// when onPrepared has to restart playback for a newer request.
	private int nextAddType = -1;
	private String nextAddTypeArgs = "";
	// When true, preparePlayer calls prepare on the existing DemoPlayer. It is set on creation and
	// after any DemoPlayer error.
	private boolean playerNeedsPrepare;
	private String userAgent;
	private IMPlayerListener imPlayerListener;
	// Podcast resume point in milliseconds. pause and seek save it, and preparePlayer seeks a
	// newly built DemoPlayer to it; position and duration getters fall back to it when no
	// DemoPlayer exists.
	private long playerPosition;

	public ProxyServerSecondary proxyServer;
	// Default used until onServiceConnected replaces it with the port the bound service reports;
	// connect() builds the loopback URL from it.
	private int serverPort = 8888;
	public boolean mBound = false;
	private boolean initialized = false;

	private Context context;
	public PlayerState currentState = PlayerState.IDLE;
	private DownloadConfig downloadConfig = null;
	private int mStatementsQueueSize;

	// 30 sec fire count
	public TimerTask thirtySecsCount;
	// Item being started or played; replaced on each accepted play or playFromUrl. Its phonogram
	// id selects the backend in pause, resume, stop and the getters.
	private Music currentMusic;
	private String radioType = "";
	private String radioName = "";
	private String radioArtistSong = "";
	private String radioSongTitle = "";

	// Keyed by activity id; addActivityListener clears it before inserting, so it holds at most
	// one listener.
	private Map<Integer, ActivityListener> listenersMap; // Todas as activitys
															// interessadas
	private ProxyListenerAdapter proxyActivityListener;
	private String TAG = "ControllerListEx";

	// Private; only Instance creates it. Listener wiring happens before listenersMap and the proxy
	// adapter exist, but MediaPlayer callbacks only arrive after a later prepareAsync.
	private IMPlayerSecondary(final Context context) {
		this.context = context;

		// The default handler is replaced only when it differs, so repeated constructions keep the
		// same static CookieManager.
		CookieHandler currentHandler = CookieHandler.getDefault();
		if (currentHandler != defaultCookieManager) {
			CookieHandler.setDefault(defaultCookieManager);
		}
		playerPosition = 0;

		// init the earth radio
		loadEarthRadio();

		// MediaPlayer init
		if (mp != null)
			mp.release();
		// Any MediaPlayer left by an earlier instance has just been released before this one
		// replaces it in the static field.
		mp = new MediaPlayer();
		// A partial wake lock keeps the CPU running while audio plays with the screen off; the
		// platform requires the WAKE_LOCK permission for this.
		mp.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
		mp.setAudioStreamType(AudioManager.STREAM_MUSIC);

		mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				// Only the first buffering update after a start moves STARTING to BUFFERING, so
				// onStartBuffering fires once per start.
				if (currentState == PlayerState.STARTING) {
					currentState = PlayerState.BUFFERING;
					proxyActivityListener.onStartBuffering();
				}
				// onFinishBuffering fires only on the transition into 100. For example, updates
				// 40, 100, 100 produce onProgressBuffering(40), onFinishBuffering, then
				// onProgressBuffering(100).
				if (currentMusic.getCurrentBuffer() != 100 && percent == 100) {
					currentMusic.setCurrentBuffer(percent);
					proxyActivityListener.onFinishBuffering();
				} else {
					currentMusic.setCurrentBuffer(percent);
					proxyActivityListener.onProgressBuffering(percent);
				}
			}

		});

		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mp) {
				// Playback starts only after the queue check below confirms this music is still
				// the one requested.
				currentState = PlayerState.PLAYING;

				proxyActivityListener.onPreperedPlay();

				// init all mertics
				Long t = System.currentTimeMillis();
				// Start and total play time both begin at the same timestamp.
				currentMusic.setStartPlayTime(t);
				currentMusic.setTotalPlayTime(t);

				// configura o inicio
				proxyActivityListener.bm_onStart(currentMusic);

				// Locks the singleton, the same monitor the synchronized instance methods use.
				// This means reading the queue and starting or restarting cannot interleave with a
				// concurrent play call.
				synchronized (player) {
					// The pending slot is read and cleared to -1. If a newer play arrived while
					// this item was preparing, the slot holds that id instead of the current one.
					// For example, play(10) then play(20) during preparation leaves 20, so 10 is
					// stopped and 20 is played.
					final long phonoQueue = removeMusicQueue();

					if (phonoQueue == currentMusic.getPhonogramId()) {
						start();
						// fire the end of starting play
						proxyActivityListener.onStartPlay();

						// At run time the task re-reads currentMusic, so after a switch to another
						// phonogram id the thirty-second event is suppressed.
						final TimerTask thirtySecs = new TimerTask() {

							@Override
							public void run() {
								// fire thirty secs only if still playing the
								// same
								// music
								if (phonoQueue == currentMusic
										.getPhonogramId()) {
									proxyActivityListener
											.onThirtySecondPlay(currentMusic);
								}
							}
						};
						// A fresh Timer per start; the event fires 32000 ms after playback begins.
						new Timer().schedule(thirtySecs, 32000);
					} else {
						IMPlayerSecondary imPlayer = IMPlayerSecondary.Instance(context);
						// currentState is already PLAYING here, so stop() proceeds and resets to
						// IDLE, which lets the following play start at once.
						imPlayer.stop();
						GeneralLog.d("IMPlayer", "Troca de : " + currentMusic.getPhonogramId() + "  para "	+ phonoQueue);

						// A pending sample id means the last direct URL should be replayed through
						// playSample rather than looked up as a phonogram.
						if (phonoQueue == Music.MUSIC_SAMPLE_ID) {
							imPlayer.playSample();
						} else {
							imPlayer.play(new Long(phonoQueue), nextAddType,
									nextAddTypeArgs);
						}

					}
				}
				appOnErrorListener = null;
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				GeneralLog.e("fenroFenPlayNext", "onCompletion");
				stop();
				proxyActivityListener.onCompletePlay();
				appOnErrorListener = null;
			}
		});

		mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				GeneralLog.e("fenroFenPlayNext", "onError");
				// Error code -38 is only logged and reported as handled: no reset and no listener
				// call.
				if (what == -38) {
					GeneralLog.w("IMPlayer",
							"Error de (-38,0) de alguns dispositivos");
					return true;
				}

				String msg;
				int code;
				// MEDIA_ERROR_UNKNOWN maps to code 6; server death and every other value map to
				// code 7.
				switch (what) {
				case MediaPlayer.MEDIA_ERROR_UNKNOWN:
					msg = "Erro durante reproducao";
					code = 6;
					break;
				case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
					msg = "MEDIA_ERROR_SERVER_DIED";
					code = 7;
					break;
				default:
					msg = "Erro desconhecido no MediaPlayer";
					code = 7;
				}

				// Reset runs before notifying listeners, so they observe IDLE and can start new
				// playback.
				reset();
				IMKException e = new IMKException(code, msg);
				e.setMusic(getCurrentMusic());
				proxyActivityListener.onError(e);

				if (appOnErrorListener != null) {

					appOnErrorListener.onError(mp, what, extra);
				}
				// Returning true marks the error as handled, so MediaPlayer does not also invoke
				// the completion listener.
				return true;
			}

		});

		listenersMap = new HashMap<Integer, ActivityListener>();
		proxyActivityListener = new ProxyListenerAdapter();
	}

	/**
	 * Metodo que retorna uma instancia da classe IMPlayerSecondary. Singleton
	 * 
	 * @return IMPlayerSecondary instancia do player.
	 */
	public static synchronized IMPlayerSecondary Instance(Context context) {
		if (player == null) {
			player = new IMPlayerSecondary(context);
		}
		return player;

	}

	// Overwrites rather than appends: only the most recent request survives until onPrepared
	// consumes it.
	private synchronized void addMusicQueue(Long idMusic, int nextAddType_,
			String nextAddTypeArgs_) {
		nextPhonogram = idMusic;
		nextAddType = nextAddType_;
		nextAddTypeArgs = nextAddTypeArgs_;
	}

	// Asynchronous start. The outcome arrives in onPrepared or onError; a synchronous failure here
	// is logged and resets the state to IDLE.
	private void connect(String url) {
		try {
			mp.reset();
			mp.setDataSource(context, Uri.parse(url));
			mp.prepareAsync();
		} catch (IllegalArgumentException | SecurityException | IllegalStateException | IOException e) {
			GeneralLog.e(e);
			reset();
		}
	}

	// Internal methods
	private DemoPlayer.RendererBuilder getRendererBuilder() {
		if (userAgent == null) {
			userAgent = Util.getUserAgent(context, "Claro musica");
		}

		switch (contentType) {
		case Util.TYPE_SS:
			return new SmoothStreamingRendererBuilder(context, userAgent,
					contentUri.toString(),
					new SmoothStreamingTestMediaDrmCallback());
		case Util.TYPE_DASH:
			return new DashRendererBuilder(context, userAgent,
					contentUri.toString(), new WidevineTestMediaDrmCallback(
							contentId, provider));
		case Util.TYPE_HLS:
			return new HlsRendererBuilder(context, userAgent,
					contentUri.toString());
		case Util.TYPE_OTHER:
			return new ExtractorRendererBuilder(context, userAgent, contentUri);
		default:
			throw new IllegalStateException(
					"Unsupported type: " + contentType);
		}
	}

	// Maps EarthRadio callbacks onto currentState and listener events, and runs the radio
	// analytics timer.
	private void loadEarthRadio() {
		earthRadio = new EarthRadio(new EarthRadio.EarthRadioCallBacks() {

			@Override
			public void onPlayerException() {
				IMPlayerSecondary.this.currentState = PlayerState.IDLE;
				IMKException e = new IMKException(14, "Erro Radio Terreste");
				e.setMusic(IMPlayerSecondary.this.getCurrentMusic());
				try {
					if (proxyActivityListener != null)
						proxyActivityListener.onError(e);

					if (thirtySecsCount != null)
						thirtySecsCount.cancel();
				} catch (Exception e2) {
					GeneralLog.e(e2);
				}
			}

			@Override
			public void onPlayerStarted() {
				IMPlayerSecondary.this.currentState = PlayerState.PLAYING;
				proxyActivityListener.onStartPlay();

				// An empty radioArtistSong selects the plain radio analytics event; otherwise the
				// artist and song event is sent.
				if (radioArtistSong.equals(""))
					PlayerRadioAnalytics.actionPlayRadio(context, "Radio",
							radioName, radioType, dimensions);
				else
					PlayerRadioAnalytics.actionPlayArtist(context, "Radio",
							radioType, radioArtistSong, radioSongTitle, "",
							dimensions);
				// The completion analytics event is sent 30000 ms after the start unless
				// onPlayerStopped or onPlayerException cancels it first.
				thirtySecsCount = new TimerTask() {

					@Override
					public void run() {
						if (radioArtistSong.equals(""))
							PlayerRadioAnalytics.actionCompleteRadio(context,
									"Radio", radioName, radioType, dimensions);
						else
							PlayerRadioAnalytics.actionCompleteArtist(context,
									"Radio", radioType, radioArtistSong,
									radioSongTitle, "", dimensions);
					}
				};
				new Timer().schedule(thirtySecsCount, 30000);
			}

			@Override
			public void onPlayerStopped() {
				IMPlayerSecondary.this.currentState = PlayerState.IDLE;
				proxyActivityListener.onStopPlay();
				if (thirtySecsCount != null)
					thirtySecsCount.cancel();
			}
		});
	}

	// Builds the DemoPlayer only when none exists, wiring listeners and seeking to the saved
	// playerPosition. Preparation runs only when playerNeedsPrepare is set, and playWhenReady is
	// applied on every call.
	private void preparePlayer(boolean playWhenReady) {
		if (demoPlayer == null) {
			demoPlayer = new DemoPlayer(getRendererBuilder());
			demoPlayer.addListener(this);
			demoPlayer.setCaptionListener(this);
			demoPlayer.setMetadataListener(this);
			demoPlayer.seekTo(playerPosition);
			// Every internal ExoPlayer error drops the state to IDLE and forwards the exception to
			// imPlayerListener. An underrun and a crypto error are wrapped in new Exception
			// objects.
			demoPlayer.setInternalErrorListener(
					new DemoPlayer.InternalErrorListener() {

						@Override
						public void onAudioTrackInitializationError(
								AudioTrack.InitializationException e) {
							GeneralLog.d("TAG", "Error exoplayer");
							currentState = PlayerState.IDLE;
							imPlayerListener.onError(e);
						}

						@Override
						public void onAudioTrackUnderrun(int bufferSize,
								long bufferSizeMs,
								long elapsedSinceLastFeedMs) {
							GeneralLog.d("TAG", "Error exoplayer");
							currentState = PlayerState.IDLE;
							imPlayerListener.onError(new Exception(
									"onAudioTrackUnderrun"));
						}

						@Override
						public void onAudioTrackWriteError(
								AudioTrack.WriteException e) {
							GeneralLog.d("TAG", "Error exoplayer");
							currentState = PlayerState.IDLE;
							imPlayerListener.onError(e);
						}

						@Override
						public void onCryptoError(MediaCodec.CryptoException e) {
							GeneralLog.d("TAG", "Error exoplayer");
							currentState = PlayerState.IDLE;
							imPlayerListener
									.onError(new Exception(e.getMessage()));
						}

						@Override
						public void onDecoderInitializationError(
								MediaCodecTrackRenderer.DecoderInitializationException e) {
							GeneralLog.d("TAG", "Error exoplayer");
							currentState = PlayerState.IDLE;
							imPlayerListener.onError(e);
						}

						@Override
						public void onDrmSessionManagerError(Exception e) {
							GeneralLog.d("TAG", "Error exoplayer");
							currentState = PlayerState.IDLE;
							imPlayerListener.onError(e);
						}

						@Override
						public void onLoadError(int sourceId, IOException e) {
							GeneralLog.d("TAG", "Error exoplayer");
							currentState = PlayerState.IDLE;
							imPlayerListener.onError(e);
						}

						@Override
						public void onRendererInitializationError(Exception e) {
							GeneralLog.d("TAG", "Error exoplayer");
							currentState = PlayerState.IDLE;
							imPlayerListener.onError(e);
						}

					});
			// A freshly built player always needs prepare before it can play.
			playerNeedsPrepare = true;

		}
		if (playerNeedsPrepare) {
			demoPlayer.prepare();
			playerNeedsPrepare = false;
		}
		demoPlayer.setPlayWhenReady(playWhenReady);
	}

	// Returns the pending id and empties the slot, so one request is acted on by at most one
	// onPrepared.
	private synchronized long removeMusicQueue() {
		final long returnValue = nextPhonogram;
		nextPhonogram = -1;
		return returnValue;
	}

	private void reset() {
		try {
			GeneralLog.d("IMPlayer", "Reset MediaPlayer");
			// The state becomes IDLE before mp.reset, so it is IDLE even when the reset throws.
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

	private void start() {
		mp.start();
	}

	// Both binds and starts the service. Because it is also started, it keeps running after an
	// unbind until finishPlayer calls stopService.
	private void startService() {
		// Starting Service
		Intent serviceIntent = new Intent(context, ProxyServerSecondary.class);
		context.bindService(serviceIntent, mConnection,
				Context.BIND_AUTO_CREATE | Context.BIND_NOT_FOREGROUND);
		context.startService(new Intent(context, ProxyServerSecondary.class));
	}

	// Binding completes asynchronously. onReady is sent by whichever of this callback and
	// initialize completes second, so a listener gets it once per initialize and bind pair.
	private final ServiceConnection mConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			if (binder instanceof ProxyServerSecondary.LocalBinder) {
				ProxyServerSecondary.LocalBinder localBinder = (ProxyServerSecondary.LocalBinder) binder;
				proxyServer = localBinder.getService();
				mBound = true;
				// The proxy's real port replaces the default before any loopback URL is built.
				serverPort = proxyServer.getServerPort();
				if (initialized) {
					imPlayerListener.onReady();
				}

			}
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			mBound = false;
			imPlayerListener.onDisconected();
		}
	};

	// Code 110 means initialize has not run; code 120 means the proxy service is not bound yet.
	private void verify() throws IMPlayerNotReady {
		if (!initialized) {
			throw new IMPlayerNotReady(110);
		}
		if (!mBound) {
			throw new IMPlayerNotReady(120);
		}
	}

	/**
	 * Adiciona uma Activity para ouvir os eventos do player
	 * 
	 * @param idActivity
	 *            chave do listener
	 * @param activityListener
	 *            activity
	 */
	public void addActivityListener(int idActivity,
			ActivityListener activityListener) {
		// Clearing first means the map holds only the listener added here, so the duplicate branch
		// below logs only if the map is altered in between.
		GeneralLog.d("IMPlayer", "ADD " + idActivity);
		listenersMap.clear();
		if (!listenersMap.containsKey(idActivity)) {
			listenersMap.put(idActivity, activityListener);
		} else {
			GeneralLog.e("IMPlayer", "Adicionando Duas Activitys");
		}
	}

	// Tear-down order: radio, then DemoPlayer for HLS or podcast, then the MediaPlayer, then the
	// service. The static MediaPlayer is reset but not released here; the next constructor
	// releases it.
	public void finishPlayer() {

		if (earthRadio != null)
			if (earthRadio.isPlaying())
				earthRadio.stop();

        if (currentMusic != null)
            if (currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID
                    || currentMusic.getPhonogramId() == Music.MUSIC_PODCAST)
                if (demoPlayer != null) {
                    demoPlayer.release();
                    demoPlayer = null;
                }

        currentState = PlayerState.STOPING;

        if (mp.isPlaying()) {
            mp.stop();
        }

        reset();

        // stop service
        if (mBound) {

            try {
                // An IllegalArgumentException from unbindService is swallowed so tear-down
                // continues.
                context.unbindService(mConnection);
            } catch (IllegalArgumentException ex) {
            }
            mBound = false;
            imPlayerListener.onDisconected();
        }

        // Dropping the singleton makes the next Instance call build a new player and a new
        // MediaPlayer.
        player = null;
		try {
			context.stopService(new Intent(context,	ProxyServerSecondary.class));
		} catch (IllegalArgumentException ex) {	}
    }

	/**
	 * return musica pausada ou tocando
	 * 
	 * @return MusicInfo musica atual
	 */
	public MusicInfo getCurrentMusic() {
		return currentMusic;
	}

	/**
	 * Retorna a posicao atual em milisegundos da execucao da musica.
	 * 
	 * @return int unidade de tempo em milisegundos.
	 */
	public int getCurrentPosition() {
		// RTSP and HLS streams report 0. Podcasts use DemoPlayer or the saved position, and
		// everything else uses the MediaPlayer; any exception, including a null currentMusic,
		// yields 0.
		try {
			if (currentMusic.getPhonogramId() == Music.MUSIC_RTSP_ID) {

				return 0;
			} else if (currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID) {

				return 0;
			} else if (currentMusic.getPhonogramId() == Music.MUSIC_PODCAST) {

				if (demoPlayer != null)
					return Long.valueOf(demoPlayer.getCurrentPosition())
							.intValue();

				return Long.valueOf(playerPosition)
						.intValue();

			} else {
				return mp.getCurrentPosition();
			}
		} catch (Exception e) {
			return 0;
		}

	}

	/**
	 * Retorna a duracao em milisegundos da musica que esta sendo executada.
	 * 
	 * @return int unidade de tempo em milisegundos.
	 */
	public int getDuration() {

		// Outside PLAYING a warning is logged and 0 is returned. Podcasts read DemoPlayer when
		// present, and other items read the MediaPlayer.
		if (currentState == PlayerState.PLAYING) {
			if (currentMusic.getPhonogramId() == Music.MUSIC_PODCAST) {

				if (demoPlayer != null)
					return Long.valueOf(demoPlayer.getDuration()).intValue();

				return Long.valueOf(playerPosition).intValue();

			} else {
				return mp.getDuration();
			}
		} else {
			GeneralLog.w("IMPlayer", "getDuration sem ser PLAYING");
		}

		return 0;
	}

	// Treats each record value as a half-open interval from element 0 to element 1 and counts the
	// distinct integers covered. For example, {0,10} and {5,15} give 15, not 20, because the
	// overlap is counted once.
	public synchronized int getTotalStreamingTime() {
		if (currentMusic != null && currentMusic.getRecord() != null) {
			final Set<Integer> totalBytesTime = new HashSet<Integer>();
			Set<Map.Entry<Integer, int[]>> recordSet = currentMusic.getRecord()
					.entrySet();
			for (Map.Entry<Integer, int[]> entry : recordSet) {
				int[] time = entry.getValue();
				for (int j = time[0]; j < time[1]; j++)
					totalBytesTime.add(j);
			}
			return totalBytesTime.size();
		}
		return 0;
	}

	/**
	 * Inicializa o player e cadastra o listener que ira receber os
	 * eventos do player
	 * 
	 * @param dc
	 *            configuracao de download
	 * @param l
	 *            listener
	 */
	public void initialize(DownloadConfig dc, IMPlayerListener l) {
		// The listener and config are replaced on every call, even when the early return below is
		// taken.
		this.imPlayerListener = l;
		this.downloadConfig = dc;
		if (initialized && mBound) {
			GeneralLog.w("IMPlayer", "Player ja inicializado");
			return;
		}
		// The service is started before the remaining setup, so binding can finish while reports,
		// file cleanup and key store setup run.
		startService();
		mReportsManager = IMKReports.getInstance(context, downloadConfig);
		mReportsManager.setStatementsQueueSize(mStatementsQueueSize);
		IMKFileManager.getInstance(context).deleteTakedownPhonograms();
		try {
			// Key store failures are only logged; initialization is still marked complete.
			Encrypter.setupKeyStore(context);
		} catch (NoSuchAlgorithmException e) {
			GeneralLog.e(e);
		} catch (CertificateException e) {
			GeneralLog.e(e);
		} catch (IOException e) {
			GeneralLog.e(e);
		}
		initialized = true;
		// Covers the case where the service bound before initialized became true, when
		// onServiceConnected could not send onReady.
		if (mBound) {
			imPlayerListener.onReady(); // Already bound
		}
		return;
	}

	/**
	 * Mensura se a musica esta pausada
	 * 
	 * @return boolean true = pausada; false = nao esta pausada.
	 */
	public boolean isPaused() {
		try {
			// Paused means the state is PLAYING but neither MediaPlayer nor radio is producing
			// sound. An existing DemoPlayer must also be outside READY and BUFFERING; any
			// exception counts as not paused.
			if (currentState == PlayerState.PLAYING && !mp.isPlaying()
					&& !earthRadio.isPlaying()) {
				if (demoPlayer != null) {
					int state = demoPlayer.getPlaybackState();
					return (state == ExoPlayer.STATE_READY
							|| state == ExoPlayer.STATE_BUFFERING) ? false
									: true;
				}
				return true;
			} else {
				return false;
			}
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * Mensura se a musica esta sendo executada
	 * 
	 * @return boolean true = tocando; false = nao esta tocando.
	 */
	public boolean isPlaying() {
		try {

			// True if any backend is active; DemoPlayer counts as playing while READY or
			// BUFFERING.
			if (mp.isPlaying() || earthRadio.isPlaying()) {
				return true;
			}

			if (demoPlayer != null) {
				int state = demoPlayer.getPlaybackState();
				return (state == ExoPlayer.STATE_READY
						|| state == ExoPlayer.STATE_BUFFERING) ? true : false;
			}

			return false;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	public void onError(final Exception ex) {
		String errorString = null;

		if (ex instanceof UnsupportedDrmException) {
			UnsupportedDrmException e = (UnsupportedDrmException) ex;
			errorString = context
					.getString(
							Util.SDK_INT < 18 ? R.string.error_drm_not_supported
									: e.reason == UnsupportedDrmException.REASON_UNSUPPORTED_SCHEME
									? R.string.error_drm_unsupported_scheme
											: R.string.error_drm_unknown);
		} else if (ex instanceof ExoPlaybackException
				&& ex.getCause() instanceof MediaCodecTrackRenderer.DecoderInitializationException) {
			MediaCodecTrackRenderer.DecoderInitializationException e = (MediaCodecTrackRenderer.DecoderInitializationException) ex
					.getCause();
			if (e.decoderName == null) {
				if (e.getCause() instanceof MediaCodecUtil.DecoderQueryException) {
					errorString = context
							.getString(R.string.error_querying_decoders);
				}
			}
		}
		if (errorString != null) {
			Toast.makeText(context, errorString, Toast.LENGTH_LONG).show();
		}
		playerNeedsPrepare = true;

		currentState = PlayerState.IDLE;
		imPlayerListener.onError(ex);
	}

	@Override
	public void onAudioCapabilitiesChanged(
			AudioCapabilities audioCapabilities) {

	}

	@Override
	public void onCues(List<Cue> cues) {

	}

	@Override
	public void onId3Metadata(List<Id3Frame> id3Frames) {
		// Only logs the frames; TXXX, PRIV and GEOB frames get their specific fields, and any
		// other frame gets just its id.
		for (Id3Frame id3Frame : id3Frames) {
			if (id3Frame instanceof TxxxFrame) {
				TxxxFrame txxxFrame = (TxxxFrame) id3Frame;
				GeneralLog.i(TAG,
						String.format("ID3 TimedMetadata %s: description=%s, value=%s",
								txxxFrame.id, txxxFrame.description,
								txxxFrame.value));
			} else if (id3Frame instanceof PrivFrame) {
				PrivFrame privFrame = (PrivFrame) id3Frame;
				GeneralLog.i(TAG, String.format(
						"ID3 TimedMetadata %s: owner=%s", privFrame.id,
						privFrame.owner));
			} else if (id3Frame instanceof GeobFrame) {
				GeobFrame geobFrame = (GeobFrame) id3Frame;
				GeneralLog.i(TAG,
						String.format(
								"ID3 TimedMetadata %s: mimeType=%s, filename="
										+ "%s, description=%s",
								geobFrame.id, geobFrame.mimeType,
								geobFrame.filename, geobFrame.description));
			} else {
				GeneralLog.i(TAG, String.format("ID3 TimedMetadata %s",
						id3Frame.id));
			}
		}
	}

	@Override
	public void onStateChanged(boolean playWhenReady, int playbackState) {
		String text = "playWhenReady=" + playWhenReady + ", playbackState=";
		switch (playbackState) {
		// Maps ExoPlayer states onto currentState. PREPARING and unknown states leave it
		// unchanged.
		case ExoPlayer.STATE_BUFFERING:
			text += "buffering";
			currentState = PlayerState.BUFFERING;
			break;
		case ExoPlayer.STATE_ENDED:
			currentState = PlayerState.IDLE;
			proxyActivityListener.onStopPlay();
			text += "ended";
			break;
		case ExoPlayer.STATE_IDLE:
			currentState = PlayerState.IDLE;
			text += "idle";

			break;
		case ExoPlayer.STATE_PREPARING:
			text += "preparing";

			break;
		case ExoPlayer.STATE_READY:
			text += "ready";
			// READY is re-entered after each buffering pause or seek, so onReady and
			// onPreperedPlay can fire several times per item.
			currentState = PlayerState.PLAYING;
			imPlayerListener.onReady();
			proxyActivityListener.onPreperedPlay();
			break;
		default:
			text += "unknown";

			break;
		}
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

		// Radio and HLS are stopped or released outright, and resume rebuilds the HLS player from
		// scratch. A podcast saves its position first so the rebuilt DemoPlayer can seek back to
		// it.
		if (currentMusic.getPhonogramId() == Music.MUSIC_RTSP_ID) {
			earthRadio.stop();
		} else if (currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID) {
			if (demoPlayer != null) {
				demoPlayer.release();
				demoPlayer = null;
			}
		} else if (currentMusic.getPhonogramId() == Music.MUSIC_PODCAST) {
			if (demoPlayer != null) {
				playerPosition = demoPlayer.getCurrentPosition();
				demoPlayer.release();
				demoPlayer = null;
			}
		}

		// The MediaPlayer is paused only if the state says PLAYING and it is really playing; the
		// position is recorded with flag 1.
		if (currentState == PlayerState.PLAYING && mp.isPlaying()) {
			mp.pause();
			currentMusic.setTimePlayed(getCurrentPosition(),	1);
		} else {
			GeneralLog.w("IMPlayer", "Musica ja pausada");
		}
	}

	public synchronized void play(Long idMusic, int add_type,	String addTypeArgs) {
		// Uses the static URL_TYPE last set by a full play call, always with isCript true.
		play(idMusic, URL_TYPE, true, add_type, addTypeArgs);
	}

	public synchronized void playAdvertising(String url) {
		playFromUrl(url, Music.MUSIC_SAMPLE_ID);
	}

	// Plays a direct URL through the MediaPlayer, bypassing the proxy. The queue slot gets postId
	// so the check in onPrepared matches and playback starts.
	public synchronized void playFromUrl(String url, long postId) {

		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		final Music music = new Music(postId, downloadConfig, 0);
		// Saved so playSample can replay the same URL later.
		this.musicUrlString = url;
		userAgent = music.getUserAgent();
		addMusicQueue(music.getPhonogramId(), -1, "");

		// A PLAYING or BUFFERING item is stopped first. If the state is STARTING, nothing starts
		// here and the queued id is handled by the pending onPrepared.
		if (currentState == PlayerState.PLAYING
				|| currentState == PlayerState.BUFFERING) {
			stop();
		}

		if (currentState == PlayerState.IDLE) {
			proxyActivityListener.onIniting();

			currentMusic = music;

			currentMusic.typeUrl = URL_TYPE;
			currentMusic.isCript = true;

			currentState = PlayerState.STARTING;

			connect(musicUrlString);

			currentMusic.setTimePlayed(mp.getCurrentPosition(),	0);
		}
	}

	public synchronized void playSample() {
		// Replays the last direct URL as a sample; does nothing if no URL was ever given.
		if (musicUrlString != null && !musicUrlString.isEmpty()) {
			playAdvertising(musicUrlString);
		}
	}

	/**
	 * Resume a musica que esta pausada
	 */
	public void resume() {
		if (currentMusic == null)
			return;

		// Backends are restarted before verify runs, so radio, HLS and podcast resume even when
		// the player is not ready. Only the MediaPlayer path below requires verify.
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

		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		// start runs only for a MediaPlayer item still marked PLAYING but not sounding, which is
		// the state pause leaves behind.
		if (currentState == PlayerState.PLAYING && !mp.isPlaying()) {
			start();
		} else {
			GeneralLog.w("IMPlayer", "Musica ja tocando");
		}
	}

	/**
	 * Selecionar um novo ponto da musica
	 * 
	 * @param newMili
	 *            qual o tempo da musica em milisegundo?
	 */
	public void seek(final int newMili, final int content) {

		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		try {
			// The podcast path seeks DemoPlayer and stores the target as playerPosition. If no
			// DemoPlayer exists, the resulting exception is caught and logged below.
			if (content == CONTENT_PODCAST) {

				proxyActivityListener.onIniting();
				playerPosition = newMili;
				demoPlayer.setPlayWhenReady(true);
				demoPlayer.getPlayerControl().seekTo(newMili);
				return;
			}
			// Records the position before and after the seek. After the seek the flag is 0 while
			// playing and 1 while paused.
			if (mp.isPlaying()) {
				currentMusic.setTimePlayed(mp.getCurrentPosition(),	1);
				mp.seekTo(newMili);
				currentMusic.setTimePlayed(mp.getCurrentPosition(),	0);
			} else {
				currentMusic.setTimePlayed(mp.getCurrentPosition(),	1);

				mp.seekTo(newMili);

				currentMusic.setTimePlayed(mp.getCurrentPosition(),	1);

			}
		} catch (Exception e) {
			GeneralLog.e(e);
		}

	}

	public void setCurrentMusicId(long idMusic) {
		// Creates a Music when none exists; otherwise only the id of the existing one changes.
		if (currentMusic == null) {
			currentMusic = new Music(idMusic, downloadConfig, 0);
		} else {
			currentMusic.setPhonogramId(idMusic);
		}
	}

	public void setDownloadConfig(DownloadConfig downloadConfig) {
		this.downloadConfig = downloadConfig;
	}

	/**
	 * Configura o listener que recebe os eventos do player.
	 * 
	 * @param il
	 *            IMPlayerListener
	 */
	public void setImPlayerListener(IMPlayerListener il) {
		imPlayerListener = il;
	}

	/**
	 * @param statementsQueueSize
	 *            the statementsQueueSize to set
	 */
	public void setStatementsQueueSize(int statementsQueueSize) {
		this.mStatementsQueueSize = statementsQueueSize;
	}

	public void setVolume(final float volume) {
		if (mp != null)
			mp.setVolume(volume, volume);
		else
			GeneralLog.e(TAG, "Error mp set volume, is not initialize");
    }

    public void startNotification(final Notification notification, final String id) {
        // No effect until the service is bound and proxyServer is set.
        if (proxyServer != null)
            proxyServer.startForeground(notification, id);
    }

	/**
	 * Para a musica que esta sendo executada.
	 */
    public synchronized void stop() {
        GeneralLog.d("IMPlayer", "STOP");
        try {
            // When not ready, listeners are told the player is disconnected instead of being sent
            // a stop event.
            verify();
        } catch (IMPlayerNotReady e) {
            GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
            if (imPlayerListener != null)
                imPlayerListener.onDisconected();
            return;
        }

        // Only PLAYING or BUFFERING items are stopped; in other states the call is a no-op.
        if (currentState != PlayerState.PLAYING && currentState != PlayerState.BUFFERING) {
            return;
        }

        currentMusic.setTimePlayed(mp.getCurrentPosition(), 1);

        // apenas para streamings e nao para previews
        if (currentMusic.getPhonogramId() != Music.MUSIC_SAMPLE_ID
                && currentMusic.getPhonogramId() != Music.MUSIC_RTSP_ID
                && currentMusic.getPhonogramId() != Music.MUSIC_HLS_ID){
            // Statistics are saved when downloads are permitted or the add type is 5 or 7.
            // Statements are then sent on a background thread so stop does not block on the report
            // manager.
            boolean isOfflineStreaming = currentMusic.getAddType() == 5
                    || currentMusic.getAddType() == 7;

            if (downloadConfig.hasPermission() || isOfflineStreaming) {
                mReportsManager.saveStatistics(currentMusic.getRecord(),
                        currentMusic.getPhonogramId(), currentMusic.getNetType(), currentMusic.getStreamingType(),
                        currentMusic.getAddType(), currentMusic.getAddTypeArgs());
            }
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        mReportsManager.sendStatements(mStatementsQueueSize);
                    } catch (Exception e) {
                        GeneralLog.e(e);
                    }
                }
            });
            t.start();
        }
        // STOPING marks the transition; reset below ends it in IDLE before onStopPlay is sent.
        currentState = PlayerState.STOPING;
        if (currentMusic.getPhonogramId() == Music.MUSIC_RTSP_ID) {
            earthRadio.stop();
        }

        if (mp.isPlaying()) {
            mp.stop();
        }

        if (currentMusic.getPhonogramId() == Music.MUSIC_HLS_ID
                || currentMusic.getPhonogramId() == Music.MUSIC_PODCAST)
            if (demoPlayer != null) {
                demoPlayer.release();
                demoPlayer = null;
			}

		reset();

		proxyActivityListener.onStopPlay();
	}

	public void stopNotification() {
		if (proxyServer != null)
			proxyServer.stopForeground(true);

	}

	private synchronized void play(Long idMusic, int add_type, int address_type, String address_args) {
		// The second argument becomes add_type in the full overload; isCript is always true here.
		play(idMusic, add_type, true, address_type, address_args);
	}

	/**
	 * Executa uma musica pelo seu ID
	 *
	 * @param idMusic ID da musica
	 */
	public synchronized void play(Long idMusic, int add_type, boolean isCript, int address_type, String address_args) {
		GeneralLog.d("IMPlayer", "Play : " + idMusic);
		try {
			verify();
		} catch (IMPlayerNotReady e) {
			GeneralLog.w("IMPlayer", "IMPlayer nao inicializado");
			return;
		}

		addMusicQueue(idMusic, address_type, address_args);

		if (currentState == PlayerState.PLAYING) {
			stop();
		}

		if (currentState == PlayerState.IDLE) {
			proxyActivityListener.onIniting();

			currentMusic = new Music(idMusic, downloadConfig, 0);

			// Updates the static type reused by later short-form play calls.
			URL_TYPE = add_type;

			currentMusic.typeUrl = add_type;
			currentMusic.isCript = isCript;

			currentMusic.setAddType(address_type);
			currentMusic.setAddTypeArgs(address_args);
			currentState = PlayerState.STARTING;

			// The proxy is given the music before the MediaPlayer requests the loopback URL, so it
			// knows what to serve.
			proxyServer.playMusic(currentMusic);

			connect();
			currentMusic.setTimePlayed(mp.getCurrentPosition(),	0);

		} else {
			final PlayerState queueState = PlayerState.STARTING;
		}
	}

	// streams the current music through the local proxy server
	private void connect() {
		// Builds a loopback URL on the proxy's port with a random number from 0 to 99 in the path,
		// so consecutive starts usually request different URLs.
		Random generator = new Random(System.currentTimeMillis());
		int randomCount = generator.nextInt(100);
		String musicUrlString = "http://127.0.0.1:" + serverPort + "/rand=" + randomCount;
		connect(musicUrlString);
	}

	@Override
	public void onVideoSizeChanged(int width, int height,
			int unappliedRotationDegrees, float pixelWidthHeightRatio) {

	}

}

/*
 * Drives the app's music player through one shared instance. It wraps the IMPlayer library, keeps
 * the playback queue both in the tb_lista_reproducao table and in the in-memory listExecPlayer
 * list, and binds the condensed and expanded player views of whichever ViewCommon screen last
 * called initComponents. Setup runs in the order init, initLibrary, initComponents, and
 * currentState records how far it got. Library callbacks from getPlayerListener feed back into
 * refreshPlayer, playNext and a serial download queue kept in tb_lista_downloads. Radio mode
 * appends one flagged suggestion at a time, and the check methods show a dialog and, once the user
 * confirms, call the blocked public method again by reflection.
 */
package com.pelsarel.claromusica.latam.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bugsense.trace.BugSenseHandler;
import com.pelsarel.claromusica.latam.NotificationReceiver;
import com.pelsarel.claromusica.latam.PlayerNotification;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.RadioPlayer;
import com.pelsarel.claromusica.latam.UpdateInterface;
import com.pelsarel.claromusica.latam.beans.Radio;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.customviews.DownloadImageTask;
import com.pelsarel.claromusica.latam.customviews.SaveImagePlayerTask;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.pelsarel.claromusica.latam.helpers.ConfigNetwork;
import com.pelsarel.claromusica.latam.helpers.ConfigNetworkHelper;
import com.pelsarel.claromusica.latam.helpers.CredentialHelper;
import com.pelsarel.claromusica.latam.helpers.PlanHelper;
import com.pelsarel.claromusica.latam.helpers.PlayerInfo;
import com.pelsarel.claromusica.latam.helpers.PlayerInfoHelper;
import com.pelsarel.claromusica.latam.helpers.StoreHelper;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Encrypt;
import com.jalterio.android.libimusicaplayer.ActivityListener;
import com.jalterio.android.libimusicaplayer.DownloadConfig;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;
import com.jalterio.android.libimusicaplayer.IMKException;
import com.jalterio.android.libimusicaplayer.IMKFileManager;
import com.jalterio.android.libimusicaplayer.IMKUserControl;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayerListener;
import com.jalterio.android.libimusicaplayer.MusicInfo;
import com.jalterio.android.libimusicaplayer.MusicInfoControl;
import com.jalterio.android.libimusicaplayer.MusicMetrics;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class ViewPlayer {
	
	/**
	 * Download and streaming settings handed to the library. initLibrary builds it and
	 * setLibPlayerConfig rebuilds it, and its hashCode is the key under which initComponents
	 * registers the activity listener.
	 */
	private DownloadConfig config;
	/**
	 * Library player obtained in initLibrary; most playback, download and radio methods
	 * dereference it, so initLibrary has to run before them.
	 */
	private IMPlayer player;
	/**
	 * Setup stages in increasing order; changeConectivy ignores every call until STATE_INIT_COMP
	 * is reached, so the numeric order matters.
	 */
	public final static int STATE_NOT_INSTANCE = 0;
	public final static int STATE_INSTANCE = 1;
	public final static int STATE_INIT = 2;
	public final static int STATE_INIT_LIB = 3;
	public final static int STATE_INIT_COMP = 4;
	
	/**
	 * Repeat modes that doRepeat cycles in the order NOT, QUEUE, MUSIC; getNextExecPlayer and
	 * getPrevExecPlayer read them when stepping through the queue.
	 */
	public final static int REPEAT_NOT = 0;
	public final static int REPEAT_QUEUE = 1;
	public final static int REPEAT_MUSIC = 2;
	
	/**
	 * Insertion modes for insertIntoExecPlayer: QUEUE_NEXT places ids right after the current
	 * track, QUEUE_LAST appends them after the last list entry.
	 */
	public final static int QUEUE_NEXT = 8;
	public final static int QUEUE_LAST = 9;
	
	/**
	 * Sole instance, created lazily by getInstance.
	 */
	private static ViewPlayer _instance;
	private Context c;
	/**
	 * Created in the constructor, so it posts to the looper of the thread that first calls
	 * getInstance; the listener callbacks use it to run refreshPlayer, downloadNext and toasts on
	 * that thread.
	 */
	private Handler handler;
	private ViewCommon viewCommon;
	private DataHelper dt;
	private SeekBar seekBar;
	/**
	 * Track length in milliseconds, captured by startSeekBar and used to compute the
	 * remaining-time label.
	 */
	private int duration;
	private TextView timeEnd;
	private TextView timeElapsed;
	/**
	 * True after the user or playMusic requested a track change, cleared by onStartPlay. While
	 * set, onCompletePlay only refreshes instead of advancing, and REPEAT_MUSIC does not hold on
	 * the same track.
	 */
	private boolean hasChangeMusicManual;
	/**
	 * Set by stop() so that a completion or a streaming error does not start the next track;
	 * onStartPlay clears it again.
	 */
	private boolean stopPlayer;
	
	/**
	 * Upper bound on concurrent library downloads; downloadMusicScheduled and downloadPhonograma
	 * start a new one only while fewer than this are running.
	 */
	private int maxDownloads;
	/**
	 * True between onIniting and onPreperedPlay, so refreshPlayer shows the spinner instead of the
	 * play icon.
	 */
	private boolean isLoading;
	
	private boolean openPlayerCondensed;
	private boolean openPlayerOpened;
	
	private int currentState;
	
	/**
	 * Optional observer that refreshComponents tells about the current track id, title, subtitle
	 * and picture.
	 */
	private UpdateInterface mUpdateInterface;
	private int repeatMode;
	private boolean isShuffle;
	
	/**
	 * Phonogram ids in play order. It follows the table order except while shuffle is on, when the
	 * entries after the current track are permuted; next and previous are looked up here, not in
	 * the table.
	 */
	private LinkedList<String> listExecPlayer;
	
	/**
	 * Connectivity mode seen at init or at the last changeConectivy; it selects the offline queue
	 * query and decides whether downloads and pre-downloads are allowed.
	 */
	private int lastConectivyMode;
	/**
	 * True while a radio session is active; only startRadio's callback sets it and stopRadio or a
	 * failed start clears it.
	 */
	private boolean isRadio;
	private RadioPlayer radioPlayer;
	
    /**
     * Puts every flag into its idle value; the context stays null until init runs.
     */
    private ViewPlayer() {
    	c = null;
    	this.handler = new Handler();
    	this.maxDownloads = 1;
    	this.isLoading = false;
    	this.hasChangeMusicManual = false;
    	this.stopPlayer = false;
    	this.openPlayerCondensed = true;
    	this.openPlayerOpened = false;
    	this.currentState = STATE_NOT_INSTANCE;
    	this.repeatMode = REPEAT_NOT;
    	this.isShuffle = false;
    	this.listExecPlayer = new LinkedList<String>();
    	this.isRadio = false;
    }
     
    /**
     * The first call builds the object and marks it STATE_INSTANCE; every later call returns that
     * same object whatever its state.
     */
    public static ViewPlayer getInstance() {
        if(_instance == null) {
            _instance = new ViewPlayer();
            _instance.currentState = STATE_INSTANCE;
        }
        return _instance;
    }
    
    /**
     * Must run before initLibrary and initComponents, which read the stored context and database
     * helper. It snapshots connectivity, drops radio suggestions left in the queue table and
     * rebuilds listExecPlayer from that table, in that order, so the rebuilt list never contains a
     * stale suggestion.
     */
    public void init(Context c){
    	this.c = c;
    	dt = DataHelper.getInstance(c);
    	lastConectivyMode = Connectivy.getConetivyMode(c);
    	clearAllSuggestion();
    	generateListExecPlayer();
    	currentState = STATE_INIT;
	}
    
      
    /**
     * Preview plans get a config without playback permission, and offline mode turns off
     * downloading.
     */
    public void initLibrary(String token){
    	boolean hasPermission = (PlanHelper.isPreview(c))?false:true;
    	boolean hasConnection = (Connectivy.isOfflineMode(lastConectivyMode))?false:true;
   	
		// The streaming-token flag falls back to true when the metadata has no endpoints config.
		config = new DownloadConfig(
				token,//token
				"YOUR_APP_ID",//application ID 
				Request_URLs.APP_VERSION,
				hasPermission,//has Permission
				hasConnection,//can download
				Encrypt.getCMDeviceId(c), StoreHelper.getCountryCode(c), com.draralor.imk.disk.DiskUtility.getInstance().getLanguage(), false,
				RequestMusicManager.getApiEndPoint(), ApaManager.getInstance().getMetadata().getEndpointsConfig() != null
						? ApaManager.getInstance().getMetadata().getEndpointsConfig().useTokenForStreaming() : true,
				RequestMusicManager.getStreamingEndPoint(), c, AbstractRequestTask.getUserNameAgent());
		// A failure here is only printed: currentState still advances to STATE_INIT_LIB and player
		// may stay null.
		try {
			player = IMPlayer.Instance (c);
			player.initialize (config, new IMPlayerListener () {
				@Override
				public void onReady () {
					Log.v("fenroFenLib", "libiMusica has been initiate");
				}
				@Override
				public void onDisconected () {
					Log.v("fenroFenLib", "libiMusica has been disconnected");
				}
				@Override
				public void onError (Exception ex) {
					Log.e("fenroFenLib", "libiMusica error", ex);
				}
			});
		} catch (Exception e) {e.printStackTrace();}
		currentState = STATE_INIT_LIB;
	}
    
    /**
     * Binds the player panels of the given screen and wires their buttons. Each screen that shows
     * the player calls it, and from then on the singleton updates that screen.
     */
    public void initComponents (ViewCommon viewCommon){
    	
    	this.viewCommon = viewCommon;
    	
		// When init never ran, the problem is reported and init plus initLibrary are run with the
		// application context, so the rest of this method has a context and a player.
		try{
			if (c == null){
				throw new Exception("Context - null");
			}
		}catch(Exception e){
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Title", "Problema com Context null - Segunda Forma");
			BugSenseHandler.sendExceptionMap(map, e);	
			
			init(viewCommon.getApplicationContext());
			String token = CredentialHelper.getToken(c);
			initLibrary(token);
		}
		
		seekBar = (SeekBar)this.viewCommon.findViewById(R.id.seekBar1);
		timeEnd = (TextView)this.viewCommon.findViewById(R.id.timeEnd);
		timeElapsed = (TextView)this.viewCommon.findViewById(R.id.timeElapsed);
		
		// Rebuilds the config with a freshly read token before the listener is registered under
		// config.hashCode(), so the key comes from the new config.
		setLibPlayerConfig();

		changePreview(PlanHelper.isPreview(c));
    	
		// The condensed and the expanded play buttons share the same toggle logic.
		listenerPlayPause(R.id.btn_player_play_pause);
		listenerPlayPause(R.id.btn_player_opened_play_pause);
    	
		player.addActivityListener(config.hashCode(), getPlayerListener());

		if (seekBar != null){
			
		    seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {    
		       
		    public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {}
		    public void onStartTrackingTouch(SeekBar seekBar) {}    
		    // Seeks only when the thumb is released, so dragging does not issue a seek for every
		    // progress step.
		    public void onStopTrackingTouch(SeekBar seekBar) {player.seek(seekBar.getProgress(), IMPlayer.CONTENT_MUSIC);}    
		  
			});
		}
		 
		// Applies the current queue and playback state to the freshly bound views before the
		// remaining buttons are wired.
		this.refreshPlayer();
		
		View vClose = this.viewCommon.findViewById(R.id.btn_player_opened_close_player);
		if(vClose != null){
			vClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					closePlayerOpened();
				}
			});
		}
		
		View vOpen = this.viewCommon.findViewById(R.id.lnt_player_condensed);
		if(vOpen != null){
			vOpen.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openPlayerOpened();
				}
			});
		}
		

		View vOpenListReprod = this.viewCommon.findViewById(R.id.btn_player_opened_open_lista_reprod);
		if(vOpenListReprod != null){
			vOpenListReprod.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This extra makes tryOpennedPlayer on the queue screen reopen the expanded
					// player; the current screen is then finished.
					viewCommon.ha.addParam("isPlayerOpenned", "true");
					Intent intent = new Intent(viewCommon, ViewListaReproducao.class);
					viewCommon.startActivity(intent);
					viewCommon.finish();
				}
			});
		}		
		
		listenerNextMusic(R.id.btn_player_opened_proxima);
		listenerNextMusic(R.id.btn_player_proxima);
		
		listenerPreviousMusic(R.id.btn_player_opened_voltar);
		listenerPreviousMusic(R.id.btn_player_voltar);
		
		View repeat = this.viewCommon.findViewById(R.id.btn_player_opened_repeat);
		if(repeat != null){
			repeat.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doRepeat();
				}
			});
			// Shows the icon for the current repeat mode as soon as the button exists.
			this.refreshRepeat();
		}
		
		View shuffle = this.viewCommon.findViewById(R.id.btn_player_opened_shuffle);
		if(shuffle != null){
			shuffle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					doShuffle();
				}
			});
			this.refreshShuffle();
		}
		
		listenerRadio(R.id.btn_player_opened_radio);
		this.refreshRadio();
		
    	// Resumes the pending download queue; 0 means there is no finished item whose row must be
    	// removed first.
    	if(ConfigNetworkHelper.canNetworkDownload(c)){
			this.downloadMusicScheduled(0L);
		}
    	
    	// Opens the expanded player without animation when the incoming intent asked for it and a
    	// current track is stored.
    	if(tryOpennedPlayer()){
    		openPlayerOpened(false);
    	}
    	
    	currentState = STATE_INIT_COMP;
    }
    
	/**
	 * Same settings as initLibrary, but the token is read again from the credentials and the
	 * config is pushed into the running player.
	 */
	private void setLibPlayerConfig() {
		boolean hasPermission = (PlanHelper.isPreview(c))?false:true;
    	boolean hasConnection = (Connectivy.isOfflineMode(lastConectivyMode))?false:true;
   	
    	String token = CredentialHelper.getToken(c);
		config = new DownloadConfig(
				token,//token
				"YOUR_APP_ID",//application ID 
				Request_URLs.APP_VERSION,
				hasPermission,//has Permission
				hasConnection,//can download
				Encrypt.getCMDeviceId(c), StoreHelper.getCountryCode(c), com.draralor.imk.disk.DiskUtility.getInstance().getLanguage(), false,
				RequestMusicManager.getApiEndPoint(), ApaManager.getInstance().getMetadata().getEndpointsConfig() != null
						? ApaManager.getInstance().getMetadata().getEndpointsConfig().useTokenForStreaming() : true,
				RequestMusicManager.getStreamingEndPoint(), c, AbstractRequestTask.getUserNameAgent());
		
		player.setDownloadConfig(config);		
	}
    
	/**
	 * Shows the preview banner, which leads to the plans screen, for preview plans and hides it
	 * otherwise.
	 */
	private void changePreview(boolean isPreview) {
		View v = this.viewCommon.findViewById(R.id.lnt_preview);
		if(v != null){
			if(isPreview){
				v.setVisibility(View.VISIBLE);
				v.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if(viewCommon != null){
							viewCommon.startActivity(new Intent(viewCommon, ViewPlans.class));
						}
					}
				});
			}	
			else{
				v.setVisibility(View.GONE);
			}
		}		
	}
	
    /**
     * Offline mode uses its own queue query; the rows' "music_id" values become listExecPlayer in
     * generateListExecPlayer.
     */
    private ArrayList<HashMap<String, String>> getListaReproducao() {
    	boolean isOffline = Connectivy.isOfflineMode(lastConectivyMode);
		return (isOffline)?dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REPRODUCAO_OFFLINE(), false):dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REPRODUCAO(null), false);
	}

	/**
	 * Marking the change as manual keeps REPEAT_MUSIC from replaying the same track and makes
	 * onCompletePlay of the interrupted track refresh instead of advancing.
	 */
	private void listenerNextMusic(int idView){
    	View v = this.viewCommon.findViewById(idView);
		if(v != null){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hasChangeMusicManual = true;
					playNext();
				}
			});
		}
    }
    
    private void listenerPreviousMusic(int idView){
    	View v = this.viewCommon.findViewById(idView);
		if(v != null){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					hasChangeMusicManual = true;
					playPrev();
				}
			});
		}
    }
    
    private void listenerRadio(int idView){
    	View v = this.viewCommon.findViewById(idView);
		if(v != null){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					toggleRadio();
				}
			});
		}
    }
    
    /**
     * Returns the track's row position in tb_lista_reproducao, or -1 when the id is empty, has no
     * row or the query throws; only the first matching row is used.
     */
    public int getPositionOrderByPhonogramId(String phonogramId){
    	
    	String currentPosQueue = "-1";
    	if(!phonogramId.isEmpty()){
			try{
				ArrayList<HashMap<String, String>> result = dt.dtSelectDefault(mQuery.QR_SELECT_POS_LISTA_REP(phonogramId), false);
				if(result.size() > 0){
					currentPosQueue = result.get(0).get("position");
				}
			}catch(Exception e){
				e.printStackTrace();
			}	
		}
    	return Integer.parseInt(currentPosQueue);
    }
    
    /**
     * Reverse lookup. It yields "-1" when no row exists at that position, because reading the
     * first element of an empty result throws and the exception is caught.
     */
    public String getPhonogramIdByPositionOrder(int position){
    	String currentPhonogram = "-1";
    	try{
			ArrayList<HashMap<String, String>> result = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REP_BY_POSITION(position+""), false);
			currentPhonogram = result.get(0).get("music_id");
		}catch(Exception e){
			e.printStackTrace();
		}
    	return currentPhonogram;
    }
    
	/**
	 * Hides both panels when the queue is empty; otherwise stores the first queued id as current
	 * track if none is stored and shows the condensed bar. The button then mirrors the player:
	 * pause icon while playing, spinner while loading, play icon when paused or idle, and the seek
	 * bar thread starts in every case except idle.
	 */
	public void refreshPlayer(){
        if(viewCommon != null) 
		{
			if(this.listExecPlayer.isEmpty()){
				closePlayerCondensed();
				closePlayerOpened();
			}
			else{				
				if(!PlayerInfoHelper.get(c).hasInfo()){
			    	String phonogramId = this.listExecPlayer.get(0);
					savePlayerInfo(phonogramId);
				}
				openPlayerCondensed();
			}
			
			if(player != null){
				refreshComponents();
				if (player.isPlaying()) {
					setBtnPlayerToPlay();
					startSeekBar();		
				}
				else if (player.isPaused()) {
					// Paused while loading means a new track is being prepared, so the spinner
					// wins over the play icon.
					if(this.isLoading){
						setBtnPlayerToLoading();
					}
					else{
						setBtnPlayerToStop(false);
					}
					startSeekBar();
				}
				else if(this.isLoading){
					setBtnPlayerToLoading();
					startSeekBar();					
				}
				else {				
					setBtnPlayerToStop(true);
				}
			}
		}
	}	

	/**
	 * Library callbacks. Work that touches views or the queue is posted through handler or
	 * runOnUiThread rather than done in the callback itself.
	 */
	private ActivityListener getPlayerListener (){
		ActivityListener listener = new ActivityListener() {
			@Override
			public void onStartSaveStorage(MusicInfo musicInfo) {}			
			@Override
			public void onStartSave(MusicInfo musicInfo) {}						
			@Override
			public void onStartPlay() {
				stopPlayer = false;
				hasChangeMusicManual = false;
				handler.post( new Runnable() {
					public void run() {
						refreshPlayer();
					}
				});
			}						
			@Override
			public void onStartDownload() {}			
			@Override
			public void onStartBuffering() {}			
			@Override
			public void onProgressSave(MusicInfo musicInfo) {}
			
			@Override
			public void onProgressBuffering(int progress) {}
			
			@Override
			public void onPreperedSave(final MusicInfo musicInfo) {
			}
			
			@Override
			public void onPreperedPlay() {
				isLoading = false;	
				setBtnPlayerToPlay();
				MusicInfo musicInfo = player.getCurrentMusic(); 
				if(musicInfo.getType() == 1){
					handler.post( new Runnable() {
						public void run() {
							downloadNext();
						}
					});
				}
			}
			
			@Override
			public void onIniting() {
				isLoading = true;
				setBtnPlayerToLoading();
			}
			
			@Override
			public void onFinishSaveStorage(final MusicInfo musicInfo) {
				
				if(musicInfo.getType() == 2){
					handler.post( new Runnable() {
						public void run() {
							downloadNext();
						}
					});
				}
				if(musicInfo.getType() == 4){
					handler.post( new Runnable() {
						public void run() {
							viewCommon.openToastDebug(viewCommon, "Terminou o proximo da lista.", Toast.LENGTH_LONG);
						}
					});
				}
				if(musicInfo.getType() == 3){
					handler.post( new Runnable() {
						public void run() {
							ArrayList<HashMap<String, String>> mscis = dt.dtSelectDefault(mQuery.QR_SELECT_ITEM_LISTA_DOWNLOADS(""+musicInfo.getPhonogramId()), false);
							if(mscis != null && mscis.size() > 0){
								HashMap<String, String> music = new HashMap<String, String>();
								music.put("music_id", ""+ musicInfo.getPhonogramId());
								ArrayList<HashMap<String, String>> ms = new ArrayList<HashMap<String,String>>();
								ms.add(music);
								setDownloads(ms, "tb_downloads");
							}	
														
							// Continues the queue only online and when the network setting allows,
							// passing this id so its queue row is deleted before the next one is
							// picked.
							if((!viewCommon.isOffline()) && ConfigNetworkHelper.canNetworkDownload(c)){
								downloadMusicScheduled(musicInfo.getPhonogramId());
							}	

						}
					});
				}
			}
			
			@Override
			public void onFinishSave(MusicInfo musicInfo) {}
			
			@Override
			public void onStopPlay() {}
			@Override
			public void onThirtySecondPlay(MusicInfo musicInfo) {}
			// After a user-driven change only the views are refreshed; otherwise the queue
			// advances unless stop() was requested.
			@Override
			public void onCompletePlay() {
				if(hasChangeMusicManual){
					refreshPlayer();
				}
				if(!hasChangeMusicManual && !stopPlayer ){
					playNext();
				}						
			}			
			@Override
			public void onFinishDownload() {}			
			@Override
			public void onFinishBuffering() {}			
			@Override
			public void onError(IMKException exception) {	
				switch (exception.getExceptionType()) {
				case 4:
					String phonogramId =  exception.getIdPhonogram().toString();					
					ArrayList<HashMap<String, String>> result = dt.dtSelectDefault(mQuery.QR_SELECT_MUSIC(exception.getIdPhonogram().toString()), false);
					String music_name = "";
					if(result != null && result.size() > 0){
						music_name = result.get(0).get("music_name");
					}

					// The %songName placeholder is replaced with the title from tb_music, or with
					// an empty string when the track has no row.
					String erroMsg = String.valueOf(viewCommon.getText(R.string.erro_download)).replace("%songName", music_name);
					dt.deleteInfo("tb_lista_downloads", " WHERE download_music_id = '" + phonogramId  + "' ");
					
					// The timer runs once after 3000 ms on its own thread and cancels itself
					// inside its task, then restarts the queue if the network allows and refreshes
					// the screen's downloads.
					Timer t = new Timer("nextScheduledDownload");
		        	t.schedule(new TimerTask() {
		        		public void run() {
		        			t.cancel();
		        			if(ConfigNetworkHelper.canNetworkDownload(c)){
		        				downloadMusicScheduled(0L);
		        			}	
		        			viewCommon.updateDownloads();
		        		}	        		
		        	}, 3000);	
		        	
		        	handler.post( new Runnable() {
						public void run() {		
							viewCommon.openToastInfoUser(viewCommon, erroMsg, Toast.LENGTH_LONG);
						}
					});				
					break;
				default:						
					// Skips to the next track only if the player is not playing and stop() was not
					// requested, so an error during a deliberate stop does not restart playback.
					handler.post( new Runnable() {
						public void run() {							
							viewCommon.openToastInfoUser(viewCommon, viewCommon.getText(R.string.erro_streaming), Toast.LENGTH_LONG);
							
							if (!player.isPlaying() && !stopPlayer ) {
								setBtnPlayerToStop(true);
								playNext();
							}	
						}
					});						
					break;
				}
			}
			
			@Override
			public void bm_onStart(MusicMetrics metrics) {}
		};
		return listener;	
	}
	
	/**
	 * Writes the rows with insert-or-replace into tb_downloads and then asks the screen to update
	 * its downloads display.
	 */
	private void setDownloads(ArrayList<HashMap<String, String>> values, String table_name) {
		dt.insertOrReplaceInfo(values, "tb_downloads");
		viewCommon.updateDownloads();
	}
	
	
	/**
	 * Runs on its own thread: one UI post sets up the bar, then it polls every 850 ms while
	 * playing or 3000 ms while paused, and ends when playback stops or the bound screen's class
	 * changes, finally resetting the bar and labels on the UI thread.
	 */
	private void startSeekBar() {
		new Thread(new Runnable() {			
			@Override
			public void run() {
				if (seekBar != null){ 
					handler.post( new Runnable() {
						public void run() {
							if (seekBar != null){ 				
								seekBar.setProgress(0);
								duration = player.getDuration();
								timeEnd.setText("-" + formatTime(duration/1000));
								
								// Without playback permission the bar range is fixed at 30000 ms
								// instead of the track length.
								if(config.hasPermission())
									seekBar.setMax(player.getDuration());
								else
									seekBar.setMax(30000);
							}
						}
					});
							
					boolean sameClass = true;
					Class originView = viewCommon.getClassType();
					
					// Keeps updating while the same screen is shown and the player is active
					while(sameClass && (player.isPlaying() || player.isPaused())){
						try {
							if(player.isPlaying())
								Thread.sleep(850);
							else{
								Thread.sleep(3000);
							}
							handler.post( new Runnable() {
								public void run() {
									if (seekBar != null){ 									
										seekBar.setProgress(player.getCurrentPosition());
									}
									if (timeElapsed != null){
										timeElapsed.setText(formatTime(player.getCurrentPosition()/1000));
									}
									
									if (timeEnd != null){
										// Example: duration 200000 and position 65000 give 135
										// seconds left, shown as "-02:15".
										timeEnd.setText("-" + formatTime((duration-player.getCurrentPosition())/1000));
									}
								}
							});	
						} catch (InterruptedException e) {}
						// Compares classes, so switching to another screen ends this loop even
						// while music keeps playing; the new screen's initComponents starts its
						// own.
						sameClass = (originView == viewCommon.getClassType()) ? true : false;
					}
					
					handler.post( new Runnable() {
						public void run() {
							if (seekBar != null){ 									
								seekBar.setProgress(0);
							}
							if (timeEnd != null){
								timeEnd.setText("-00.00");
							}
							if (timeElapsed != null){
								timeElapsed.setText("00.00");
							}
						}
					});	
				}
			}
		},"SeekBar:"+viewCommon.getClass().getName()).start();
	}
	
	private void playing() {
		
	}
	
	/**
	 * Takes whole seconds: 125 gives 2 minutes and 5 seconds, "02:05". Minutes are not capped at
	 * 59, so 3725 gives "62:05".
	 */
	private String formatTime(int position) {
		int segundos = position;
		int  minutos = segundos / 60;
        segundos = segundos % 60;
		return String.format("%02d:%02d", minutos, segundos);
	}
	
	/**
	 * Each press pauses a playing track, resumes a paused one or starts the stored current track,
	 * and then refreshes the notification.
	 */
	private void listenerPlayPause(int idView){
		ImageView btn = (ImageView) viewCommon.findViewById(idView);
    	if(btn!=null){  		
	    	btn.setOnClickListener(new View.OnClickListener() {         
	        	public void onClick(View v) {
				if(player!=null)  {
					if(player.isPlaying())
							pause();
					else if (player.isPaused())
						resume();
					else{
						playCurrentMusic();
					}
					
					PlayerNotification.getInstance(
							viewCommon.getApplicationContext()).updateNotification();
				}
	        	}            
	        });
    	}
    }	
		
	/**
	 * From any screen but the queue screen the track is first inserted right after the current
	 * one, then played. The radio dialog is skipped when the id is the next radio suggestion or
	 * already current. Both checks get this method's parameter types so their dialogs can call it
	 * again with the same arguments.
	 */
	public void playPhonograma(final String phonogramId, final HashMap<String, String> values, boolean playNext, boolean includeList){
		
		if(checkCanListen(phonogramId, this, new Class[]{String.class, HashMap.class, boolean.class, boolean.class},phonogramId, values, playNext, includeList)){
			return;
		}
		else if (!this.isNextSuggest(phonogramId) && !(this.getCurrentPhonogramId().equals(phonogramId)) && checkRadioOn (R.layout.alert_radio_no_edit, this, new Class[]{String.class, HashMap.class, boolean.class, boolean.class}, phonogramId, values, playNext, includeList)){
			return;
		}
		
		// Database and player work run off the calling thread.
		new Thread(new Runnable() {			
			@Override
			public void run() {			
				if(!(viewCommon instanceof ViewListaReproducao)){
					ArrayList<String> phonogramsId = new ArrayList<String>();
					phonogramsId.add(phonogramId);
					
					ArrayList<HashMap<String, String>> ms = new ArrayList<HashMap<String,String>>();
					ms.add(values);
					addListReproducaoProxima(phonogramsId, ms);
				}
				playMusic(phonogramId);
			}
		},"playPhonograma").start();
	}

	/**
	 * Stores track, album and artist rows for the given item maps; download=true also fetches
	 * album and artist images. The database connection is closed at the end.
	 */
	public void saveInfos(ArrayList<HashMap<String, String>> values, boolean download){
		this.saveInfoMusic(values);
		this.saveInfoAlbum(values, download);
		this.saveInfoArtist(values, download);		
		dt.dtCloseConnection();
	}
	
	/**
	 * An empty id is ignored. A paused player on the same track resumes; anything else stores the
	 * track's info, refreshes the views and starts playback at 0 in online mode. The suggestion
	 * check runs first so that picking the pending radio suggestion requests the next one.
	 */
	private void playMusic(String phonogramId){
		if(!phonogramId.isEmpty()){
			this.doCheckNextIsSuggest(phonogramId);
			this.hasChangeMusicManual = true;
			try{
				if(this.player.isPaused() && this.getCurrentPhonogramId().equals(phonogramId)){						
					this.player.resume();	
				}else{
					savePlayerInfo(phonogramId);
					this.refreshComponents();
					this.player.play(Long.parseLong(phonogramId), 0, "", IMPlayer.MODE_ONLINE);
				}
				
				viewCommon.updateDownloads();
				
			}catch (Exception e){
				e.printStackTrace();
				viewCommon.openToastDebug(viewCommon, "player.play(phonogramId)", Toast.LENGTH_LONG);
			}
		}
	}
	
	
	
	/**
	 * Preview plans are sent to the plans screen and this screen is finished instead of
	 * downloading.
	 */
	public void downloadListPhonograma(final ArrayList<HashMap<String, String>> musics){		
		
		if(viewCommon.isPreview()){
			viewCommon.startActivity(new Intent(viewCommon, ViewPlans.class));
			viewCommon.finish();
			return;
		}
		else{	
			viewCommon.openToast(viewCommon, viewCommon.getString(R.string.baixando), Toast.LENGTH_SHORT);
			new Thread(new Runnable(){
				public void run(){
					if(musics != null) downloadPhonograma(musics);
				}				
			},"downloadListPhonograma").start();
		}		
	}
	
	/**
	 * Saves metadata with images, queues the ids, and starts the queue only when the library has a
	 * free download slot; otherwise the running download continues the queue when it ends.
	 */
	public void downloadPhonograma(final ArrayList<HashMap<String, String>> values){		
	
		
		
		new Thread(new Runnable(){
			public void run(){
				saveInfos(values,true);
				scheduleDownloads(values);
										
				IMKDownloadManager imkDown = IMKDownloadManager.getInstance();
				if(imkDown.getDownloadingIds().size() < maxDownloads){
					downloadMusicScheduled(0L);
				}
			}				
		},"downloadPhonograma").start();		
	}
	
	/**
	 * Splits items into ids whose files already exist, which are marked stored and written to
	 * tb_downloads at once, and ids still to fetch, which go to tb_lista_downloads. The id is read
	 * with Util._get over idFonograma, phonogramId, music_id and IdItem, and an empty result skips
	 * the item.
	 */
	private void scheduleDownloads(ArrayList<HashMap<String, String>> musics){
		ArrayList<HashMap<String, String>> mscs = new ArrayList<HashMap<String,String>>();
		ArrayList<HashMap<String, String>> mscs_exists = new ArrayList<HashMap<String,String>>();
		
		IMKFileManager imk = IMKFileManager.getInstance(viewCommon.getApplicationContext());
		for(int i=0; i<musics.size(); i++){
			HashMap<String, String> item = musics.get(i);
			String id = Util._get(item, "idFonograma", "phonogramId", "music_id","IdItem");
			if(!id.isEmpty()){
				long phonogramaId = 0L;
				try{
					// An id that does not parse stays 0.
					phonogramaId = Long.parseLong(id);
				}catch(Exception e){}
				HashMap<String, String> msc = new HashMap<String, String>();
				if(imk.phonogramExists(phonogramaId)){
					msc.put("music_id", id);
					mscs_exists.add(msc);
					imk.saveLocalStorage(phonogramaId);
				}
				else{
					msc.put("download_music_id", id);
					mscs.add(msc);
				}
			}
		}
		
		if(mscs != null && mscs.size() > 0){	
			dt.insertOrReplaceInfo(mscs, "tb_lista_downloads");
			viewCommon.updateDownloads();
		}
		
		if(mscs_exists != null && mscs_exists.size() > 0){	
			setDownloads(mscs_exists, "tb_downloads");
		}
	}

	
	/**
	 * Processes tb_lista_downloads one entry at a time. A non-zero lastPhonogram is the item just
	 * finished, and its row is deleted first; then the first remaining row is taken. An already
	 * present file is recorded as downloaded and the method recurses with its id, so a run of
	 * present files drains in one call chain; otherwise the library download starts, except for
	 * preview plans. Nothing happens offline, while a download runs, or when the network check
	 * opens its dialog.
	 */
	public void downloadMusicScheduled(final Long lastPhonogram){	
		
		if(!viewCommon.isOffline() && !checkCanDownload(this, new Class[]{Long.class}, lastPhonogram)){
			IMKDownloadManager imkDown = IMKDownloadManager.getInstance();
			// With maxDownloads at 1 this means no download is currently running.
			if(imkDown != null &&  imkDown.getDownloadingIds().size() < maxDownloads){
				
				if(lastPhonogram != 0){					
					String del = " where download_music_id = '"+lastPhonogram+"'";
					dt.deleteInfo("tb_lista_downloads", del);
				}
				
				ArrayList<HashMap<String, String>> mscs = dt.dtSelectDefault(mQuery.QR_SELECT_ITEM_LISTA_DOWNLOADS(), false);
				if(mscs != null && mscs.size() > 0){
					
					String msc_id =  mscs.get(0).get("download_music_id");
					long phonogramaId = 0L;
					
					try{
						phonogramaId = Long.parseLong(msc_id);
					}catch(Exception e){}
					
					// A row whose id does not parse gives 0 and is left in the queue untouched.
					if(phonogramaId != 0){
						IMKFileManager imkManager = IMKFileManager.getInstance(viewCommon);
						if(imkManager != null && imkManager.phonogramExists(phonogramaId)){									
							imkManager.saveLocalStorage(phonogramaId);
							ArrayList<HashMap<String, String>> ms = new ArrayList<HashMap<String,String>>();
							HashMap<String, String> mc = new HashMap<String, String>();
							mc.put("music_id", ""+phonogramaId);
							ms.add(mc);
							setDownloads(ms, "tb_downloads");
							
							if(ConfigNetworkHelper.canNetworkDownload(c)){
								downloadMusicScheduled(phonogramaId);
							}								
						}
						else{							
							if(!viewCommon.isPreview()){
								player.download(phonogramaId, 0, "", ""); 
							}	
							viewCommon.updateDownloads();
						}
					}
				}else{
					// When the queue ran empty right after finishing an item, the screen still
					// refreshes to show that last completion.
					if(lastPhonogram != 0){
						viewCommon.updateDownloads();
					}
				}
			}	
		}
	}
		
	/**
	 * Reads each item's id under the key tagId, checks listen permission on the first id only,
	 * inserts all ids right after the current track and optionally plays the first.
	 */
	public void addMusicsListReproducao(String tagId, ArrayList<HashMap<String, String>> values, boolean playNext) {
		ArrayList<String> phonogramsId = new ArrayList<String>();
		for (HashMap<String,String> map : values) {
			phonogramsId.add(map.get(tagId));
		}
		
		if (checkCanListen(phonogramsId.get(0), this, new Class[]{String.class, ArrayList.class, boolean.class}, tagId, values, playNext)){
			return;
		}
		
		if (checkRadioOn (R.layout.alert_radio_no_edit, this, new Class[]{String.class, ArrayList.class, boolean.class}, tagId, values, playNext)){
			return;
		}

		this.saveInfos(values,false);
		this.insertIntoExecPlayer(QUEUE_NEXT, phonogramsId);
		if(playNext){
			playMusic(phonogramsId.get(0));
		}
	}
	
	/**
	 * Appends to the end of the queue; null or empty lists are ignored once the radio check has
	 * passed.
	 */
	public void addListReproducao(ArrayList<String> phonogramsId, ArrayList<HashMap<String, String>> values) {
		if (checkRadioOn (R.layout.alert_radio_no_edit, this, new Class[]{ArrayList.class, ArrayList.class}, phonogramsId, values)){
			return;
		}	
		
		if(phonogramsId != null && phonogramsId.size() != 0 && values != null && values.size() != 0){
			this.saveInfos(values,false);
			this.insertIntoExecPlayer(QUEUE_LAST, phonogramsId);
		}		
	}
	
	/**
	 * Same as addListReproducao, but the ids go right after the current track.
	 */
	public void addListReproducaoProxima(ArrayList<String> phonogramsId, ArrayList<HashMap<String, String>> values) {
		if (checkRadioOn (R.layout.alert_radio_no_edit, this, new Class[]{ArrayList.class, ArrayList.class}, phonogramsId, values)){
			return;
		}	
		
		if(phonogramsId != null && phonogramsId.size() != 0 && values != null && values.size() != 0){
			this.saveInfos(values, false);
			this.insertIntoExecPlayer(QUEUE_NEXT, phonogramsId);
		}		
	}
		
	/**
	 * Returns the last path segment: "a/b/cover.jpg" gives "cover.jpg", and a null url gives null.
	 */
	private String getImageName(String url){
		String[] url_aux; String image_name = null;
		if(url != null){
			url_aux = url.split("/");
			if(url_aux != null && url_aux.length > 0){
				image_name = url_aux[url_aux.length-1];
			}
		}
		return image_name;
	}
	
	/**
	 * Builds album rows, keeping only the first artist id: "12,34" becomes "12", but only when the
	 * comma is not the first character. With download=true each album also yields a small "album"
	 * and a large "large_album" image entry for saveDownloadImages. An empty result is only
	 * logged.
	 */
	private void saveInfoAlbum(ArrayList<HashMap<String, String>> values, boolean download){
		HashMap<String, String> album;		
		ArrayList<HashMap<String, String>> albums = new ArrayList<HashMap<String, String>>();
		
		if(download){
			HashMap<String, String> url;		
			ArrayList<HashMap<String, String>> urls = new ArrayList<HashMap<String, String>>();			
		    String image_name;		
			
			for(int i=0; i< values.size(); i++){			
				album = this.getAlbum(values.get(i));
				
				if(album != null){
					if(album.get("album_artist_id").indexOf(",") > 0){					
						String music_artist_id = album.get("album_artist_id");
						album.remove("album_artist_id");
						album.put("album_artist_id", music_artist_id.substring(0, music_artist_id.indexOf(",")));
					}
					
					albums.add(album);
				
					image_name = this.getImageName(album.get("album_photo"));		
					
					url = new HashMap<String, String>();
					url.put("image_id", album.get("album_id"));
					url.put("image_type", "album");
					url.put("image_url", Request_URLs.REQUEST_URL_IMAGE(image_name, true));
					urls.add(url);
					
					url = new HashMap<String, String>();
					url.put("image_type", "large_album");
					url.put("image_id", album.get("album_id"));
					url.put("image_url", Request_URLs.REQUEST_URL_IMAGE(image_name, false));
					urls.add(url);		
				}
			}
			this.saveDownloadImages(urls);			
		}else{
			for(int i=0; i< values.size(); i++){			
				album = this.getAlbum(values.get(i));
				
				if(album != null){
					if(album.get("album_artist_id").indexOf(",") > 0){					
						String music_artist_id = album.get("album_artist_id");
						album.remove("album_artist_id");
						album.put("album_artist_id", music_artist_id.substring(0, music_artist_id.indexOf(",")));
					}
					
					albums.add(album);
				
				}
			}
		}
				
		if(albums != null && albums.size() > 0){	
			dt.insertOrReplaceInfo(albums, "tb_album");
		}else{
			Log.e("fenroFen","DOWNLOAD ERRO saveInfoAlbum");			
		}
		
	}	
	
	/**
	 * Fetches images one after another on a background thread, starting a SaveImagePlayerTask per
	 * entry and waiting 1000 ms before the next; a failing entry is printed and the loop goes on.
	 */
	private void saveDownloadImages(final ArrayList<HashMap<String, String>> images){		
		if(images != null && images.size() > 0){
			new Thread(new Runnable(){
				public void run(){
					for(int i=0; i<images.size(); i++){
						
						try{
							HashMap<String, String> image = images.get(i);
							String id = image.get("image_id");                                           
			        		String url = image.get("image_url");                                         
			        		String type = image.get("image_type");
			        		
			        		new SaveImagePlayerTask(viewCommon, id, type).execute(url);
			        		try {
					    		Thread.sleep(1000);
								} catch (InterruptedException e1) {
									e1.printStackTrace();
								}
			        		
						}catch(Exception e){e.printStackTrace();}		        	
					}	
				}				
			},"saveDownloadImages").start();		
		}
	}	
	
	/**
	 * Maps the various source keys onto tb_album columns. It returns null for null input or when
	 * the album id, name or artist id lookup gives null; photo and track count are added only when
	 * present.
	 */
	public HashMap<String, String> getAlbum(HashMap<String, String> values){
		HashMap<String, String> album;
		if(values == null)
			return null;
		
		album = new HashMap<String, String>();
		
		String album_id = Util._get(values, "albumId", "albumId");
		String album_name = Util._get(values, "albumNome_original", "albumName", "album_name");
		String album_artist_id = Util._get(values, "album_artist_id", "artistId", "artistaId", "artistaAlbumId");
		String album_photo = Util._get(values, "path_capa", "albumCover", "path_capa", "album_photo");
		String numTracks = Util._get(values, "numTracks");
		
		if(album_id == null || album_name == null || album_artist_id == null){
			album = null;
		}else{
			album.put("album_id", album_id);
			album.put("album_name", album_name);
			album.put("album_artist_id", album_artist_id);
			
			if(album_photo != null)
				album.put("album_photo", album_photo);
			
			if(numTracks != null)
				album.put("album_num_tracks", numTracks);
		}
		
		return album;		
	}
	
	/**
	 * Writes artist rows and track-artist links. A comma-separated artist field is split and
	 * paired by index: ids "5,7" with names "Ann,Bo" give artists 5/Ann and 7/Bo, each linked to
	 * the track in tb_music_artist, with photos matched by the same index when there are enough. A
	 * single artist is linked and stored unsplit. With download=true image entries are gathered
	 * for each stored artist.
	 */
	private void saveInfoArtist(ArrayList<HashMap<String, String>> values, boolean download){		
		HashMap<String, String> mus_art;
		HashMap<String, String> art;
		HashMap<String, String> artist;		
		
		String artist_id;
		String artist_photo;
		String artist_name;
		String music_id;
		
		String [] ids;
		String [] photos;
		String [] names;
		
		String id;
		String photo;
		String name;
		
		ArrayList<HashMap<String, String>> artists = new ArrayList<HashMap<String, String>>();
		
		if(download){			
			ArrayList<HashMap<String, String>> urls = new ArrayList<HashMap<String, String>>();			
			
			for(int i=0; i< values.size(); i++){			
				artist = this.getArtist(values.get(i));
				music_id = Util._get(values.get(i), "idFonograma", "phonogramId", "IdItem", "music_id");
				
				if(artist != null){
					boolean existMultiple = false;
					artist_id = artist.get("artist_id");					
					artist_photo = artist.get("artist_photo");
					artist_name = artist.get("artist_name");
					
					if(artist_id != null && artist_name != null){
						ids = artist_id.split(",");						
						photos = null;
						
						if(artist_photo != null)
							photos = artist_photo.split(",");
						
						names = artist_name.split(",");
						
						if(ids.length > 1){
							for(int j=0; j<ids.length; j++){
								// Ids without a matching name are skipped, so "5,7" with the
								// single name "Ann" stores only 5/Ann.
								if(j>=ids.length || j>=names.length) continue;
								
								id = ids[j];
								name = names[j];
								
								art = new HashMap<String, String>();
								mus_art = new HashMap<String, String>();
								
								if(photos != null && j<photos.length){
									photo = photos[j];									
									if(photo != null)
										art.put("artist_photo", photo.trim());
								}
								
								if(id != null && name != null){
									art.put("artist_id", id.trim());
									art.put("artist_name", name.trim());		
									
									urls.addAll(this.downloadArtist(art));
									artists.add(art);
									
									mus_art.put("music_id", music_id);
									mus_art.put("artist_id", id.trim());
									dt.insertIntoNoDuplicate(mus_art, "tb_music_artist");
									
									existMultiple = true;									
								}
							}
						}
						else{
							mus_art = new HashMap<String, String>();
							mus_art.put("music_id", music_id);
							mus_art.put("artist_id", artist_id);
							dt.insertIntoNoDuplicate(mus_art, "tb_music_artist");
						}
					}
					
					// existMultiple means the split entries were stored, so the combined entry is
					// left out.
					if(!existMultiple)
						artists.add(artist);
					
					if(!existMultiple)
						 urls.addAll(this.downloadArtist(artist));	
				}
			}
			this.saveDownloadImages(urls);
			
		}else{
			for(int i=0; i< values.size(); i++){			
				artist = this.getArtist(values.get(i));
				music_id = Util._get(values.get(i), "idFonograma", "phonogramId", "IdItem", "music_id");
				
				if(artist != null){
					boolean existMultiple = false;
					artist_id = artist.get("artist_id");					
					artist_photo = artist.get("artist_photo");
					artist_name = artist.get("artist_name");
					
					if(artist_id != null && artist_name != null){
						ids = artist_id.split(",");
						
						photos = null;
						if(artist_photo != null)
							photos = artist_photo.split(",");						
						
						names = artist_name.split(",");
						
						if(ids.length > 1){
							for(int j=0; j<ids.length; j++){
								if(j>=ids.length || j>=names.length) continue;
								
								id = ids[j];
								name = names[j];
								
								art = new HashMap<String, String>();
								mus_art = new HashMap<String, String>();
								
								if(photos != null && j<photos.length){
									photo = photos[j];									
									if(photo != null)
										art.put("artist_photo", photo.trim());
								}
								
								if(id != null && name != null){
									art.put("artist_id", id.trim());
									art.put("artist_name", name.trim());									
									
									artists.add(art);
									
									mus_art.put("music_id", music_id);
									mus_art.put("artist_id", id.trim());
									dt.insertIntoNoDuplicate(mus_art, "tb_music_artist");
									
									existMultiple = true;
								}
							}
						}else{
							mus_art = new HashMap<String, String>();
							mus_art.put("music_id", music_id);
							mus_art.put("artist_id", artist_id);
							dt.insertIntoNoDuplicate(mus_art, "tb_music_artist");
						}																		
					}
					
					if(!existMultiple)
						artists.add(artist);
				}
			}
		}
		
		if(artists != null && artists.size() > 0){	
			dt.insertOrReplaceInfo(artists, "tb_artist");
		}else{
			Log.e("fenroFen","DOWNLOAD ERRO saveInfoArtist");
		}
		
	}
	
	/**
	 * Returns a small and a large image entry, both keyed by the artist id and built from the
	 * photo's file name.
	 */
	private ArrayList<HashMap<String, String>> downloadArtist(HashMap<String, String> artist){
		ArrayList<HashMap<String, String>> urls = new ArrayList<HashMap<String, String>>();
		HashMap<String, String> url;
		
		String image_name = this.getImageName(artist.get("artist_photo"));	
		
		url = new HashMap<String, String>();
		url.put("image_id", artist.get("artist_id"));
		url.put("image_type", "artist");
		url.put("image_url", Request_URLs.REQUEST_URL_IMAGE(image_name, true));
		urls.add(url);
		
		url = new HashMap<String, String>();
		url.put("image_type", "large_artist");
		url.put("image_url", Request_URLs.REQUEST_URL_IMAGE(image_name, false));
		url.put("image_id", artist.get("artist_id"));
		urls.add(url);
		
		return urls;
	}
	
	/**
	 * Returns null when artist id or name is missing; the photo is optional.
	 */
	private HashMap<String, String> getArtist(HashMap<String, String> values){
		HashMap<String, String> music = new HashMap<String, String>();
		
		String artist_id = Util._get(values, "artistId", "artistaId");
		String artist_name = Util._get(values, "artist_name", "artistName", "artistaNome");
		String artist_photo = Util._get(values, "artistaFoto", "artistPicture", "artist_photo");		
		
		if(artist_id == null || artist_name == null ){
			music = null;
		}else{
			music.put("artist_id", artist_id);
			music.put("artist_name", artist_name);
			
			if(artist_photo != null)
				music.put("artist_photo", artist_photo);		
		}		
		
		return music;
	}
	
	/**
	 * Builds tb_music rows, trimming the artist id to its first entry as saveInfoAlbum does; items
	 * missing id, name, artist or album are skipped.
	 */
	private void saveInfoMusic(ArrayList<HashMap<String, String>> values){
		if(values == null) return;
		
		HashMap<String, String> music;
		
		ArrayList<HashMap<String, String>> musics = new ArrayList<HashMap<String, String>>();
		
		for(int i=0; i< values.size(); i++){
			music = this.getMusic(values.get(i));
			
			if(music != null){
				if(music.get("music_artist_id").indexOf(",") > 0){					
					String music_artist_id = music.get("music_artist_id");
					music.remove("music_artist_id");
					music.put("music_artist_id", music_artist_id.substring(0, music_artist_id.indexOf(",")));
				}
				
				musics.add(music);
			}
		}
		
		if(musics != null && musics.size() > 0){	
			dt.insertOrReplaceInfo(musics, "tb_music");
		}else{
			Log.e("fenroFen","DOWNLOAD ERRO saveInfoMusic");
		}
		
	}
	
	/**
	 * Returns null unless id, name, artist id and album id all resolve.
	 */
	private HashMap<String, String> getMusic(HashMap<String, String> values){
		HashMap<String, String> music;
		
		if(values == null)
			return null;
		
		music = new HashMap<String, String>();
		
		String music_id = Util._get(values, "idFonograma", "phonogramId", "IdItem", "music_id");
		String music_name = Util._get(values, "music_name", "name", "fonogramaNome_original");
		String music_artist_id = Util._get(values, "music_artist_id", "artistId", "artistaId", "artistaAlbumId");
		String music_album_id = Util._get(values, "music_album_id", "albumId");
		
		if(music_album_id == null || music_artist_id == null || music_id == null || music_name == null){
			music = null;
		}else{
			music.put("music_album_id", music_album_id);
			music.put("music_artist_id", music_artist_id);
			music.put("music_id", music_id);			
			music.put("music_name", music_name);			
		}
		
		return music;	
	}

	/**
	 * Clears the loading flag, shows the play icon on both buttons through the UI thread, passes
	 * true to the notification's setPlay and points NotificationReceiver at the current screen.
	 */
	private void setBtnPlayerToStop(boolean close){	
		isLoading = false;
		viewCommon.updateDownloads();
		
		viewCommon.runOnUiThread ( new Runnable  () {
			@Override
			public void run () {
				ImageView viewPlayPause1 = (ImageView)viewCommon.findViewById(R.id.btn_player_play_pause);
				ImageView viewPlayPause2 = (ImageView)viewCommon.findViewById(R.id.btn_player_opened_play_pause);
						
				if(viewPlayPause1!=null){
					viewPlayPause1.setImageResource(R.drawable.sel_bt_player_play);
				}
				if(viewPlayPause2!=null){
					viewPlayPause2.setImageResource(R.drawable.sel_bt_player_play);
				}
			}
		});
		
		PlayerNotification.getInstance(viewCommon.getApplicationContext()).setPlay(true);
		NotificationReceiver.viewCommon = viewCommon;
	}
	
	/**
	 * The views are looked up on the calling thread and changed on the UI thread; the condensed
	 * bar is shown again because a track is now playing.
	 */
	private void setBtnPlayerToPlay(){	
		isLoading = false;	
		final ImageView viewPlayPause1 = (ImageView)viewCommon.findViewById(R.id.btn_player_play_pause);
		final ImageView viewPlayPause2 = (ImageView)viewCommon.findViewById(R.id.btn_player_opened_play_pause);
				
		viewCommon.runOnUiThread ( new Runnable  () {
			@Override
			public void run () {
				if(viewPlayPause1!=null){
					viewPlayPause1.setImageResource(R.drawable.sel_bt_player_pause);
				}
				if(viewPlayPause2!=null){
					viewPlayPause2.setImageResource(R.drawable.sel_bt_player_pause);
				}
			}
		});
		openPlayerCondensed();
		PlayerNotification.getInstance(viewCommon.getApplicationContext()).setPlay(false);
		NotificationReceiver.viewCommon = viewCommon;
	}
	
	
	
	/**
	 * Only visible buttons get the spinner; each gets its own AnimationDrawable, started after it
	 * is set.
	 */
	private void setBtnPlayerToLoading(){	
		viewCommon.runOnUiThread ( new Runnable  () {
			@Override
			public void run () {
				final ImageView viewPlayPause1 = (ImageView)viewCommon.findViewById(R.id.btn_player_play_pause);
				final ImageView viewPlayPause2 = (ImageView)viewCommon.findViewById(R.id.btn_player_opened_play_pause);
				
				if(viewPlayPause1!=null && viewPlayPause1.getVisibility() == View.VISIBLE){
					AnimationDrawable spin = (AnimationDrawable) viewCommon.getResources().getDrawable(R.drawable.loading_wheel);
					viewPlayPause1.setImageDrawable(spin);
					spin.start();
				}
				if(viewPlayPause2!=null && viewPlayPause2.getVisibility() == View.VISIBLE){
					AnimationDrawable spin = (AnimationDrawable) viewCommon.getResources().getDrawable(R.drawable.loading_wheel);
					viewPlayPause2.setImageDrawable(spin);
					spin.start();
				}
			}
		});		
	}
	
	/**
	 * The flag is set inside the UI runnable, so isOpenPlayerCondensed reports the change only
	 * after that runnable has run.
	 */
	private void openPlayerCondensed(){                  
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View vLnt = viewCommon.findViewById(R.id.lnt_player_condensed);
				if(vLnt != null && vLnt.getVisibility() != View.VISIBLE){
					vLnt.setVisibility(View.VISIBLE);
				}	
				openPlayerCondensed = true;
				viewCommon.updateScrollSize();
			}
		});		
	}
	
	public void closePlayerCondensed(){
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View vLnt = viewCommon.findViewById(R.id.lnt_player_condensed);
				if(vLnt != null && vLnt.getVisibility() != View.GONE){
					vLnt.setVisibility(View.GONE);
				}
				openPlayerCondensed = false;
				viewCommon.updateScrollSize();
			}
		});
	}
	
	
	/**
	 * Pushes the stored track info to the observer, both images, the labels and the notification.
	 * An image is reloaded only when its tag differs from the wanted URL, and a missing picture
	 * clears both images. In radio mode the expanded title shows the radio name instead of artist
	 * and title.
	 */
	private void refreshComponents() {
		
		PlayerInfo infos = PlayerInfoHelper.get(c);		
		
		/**
		 * OBS. Sobre bloco de codigo abaixo
		 * - Os metodos implementados em classes que iniciam com DownloadImageTask provocam Lazyloading, neste motivo, para nao existir erros
		 * de exibicao da imagem correta e lazyloading, utilizou-se as tags R.id.img_player_cover e R.id.img_player_opened_picture para 
		 * saber se a imagem realmente eh a imagem correta, pois a cada thread execultada dentro do loop, a tag de nome de capa descarrega 
		 * a imagem setada anteriormente e a atualiza com o novo nome da capa e assim atualizando com a nova imagem.
		 */
		
		if(mUpdateInterface!=null){
			mUpdateInterface.onUpdate(infos.getPlayerID(),
					infos.getPlayerTitle(),
					infos.getPlayerSubTitle(),
					infos.getPlayerPicture());			
		}					
		
		viewCommon.runOnUiThread(new Runnable() {  
			public void run() {
				ImageView img = ((ImageView) viewCommon.findViewById(R.id.img_player_cover));
				ImageView imgPlayer = ((ImageView) viewCommon.findViewById(R.id.img_player_opened_picture));
				if(img != null && imgPlayer != null){
					
					String tagImg = null;
					if(img.getTag() != null){
						tagImg = img.getTag().toString();
					}					
					String tagImgPlayer = null;
					if(imgPlayer.getTag() != null){
						tagImgPlayer = imgPlayer.getTag().toString();
					}
					
					if(infos.getPlayerPicture()!=null){
						String img_name = getImageName(infos.getPlayerPicture());
						String img_large = Request_URLs.REQUEST_URL_IMAGE(img_name, false);
						String img_small = Request_URLs.REQUEST_URL_IMAGE(img_name, true);
						
						if(tagImg == null || !img_small.equals(tagImg)){
							img.setTag(img_small);
							img.setImageBitmap(null);
							new DownloadImageTask(viewCommon, img, infos.getPlayerAlbumID(), "album",
																R.drawable.capa_album).executeOnExecutor(DownloadImageTask.exec, img_small);
						}
						
						if(tagImgPlayer == null || !img_large.equals(tagImgPlayer) ){
							imgPlayer.setTag(img_large);
							imgPlayer.setImageBitmap(null);
							new DownloadImageTask(viewCommon, imgPlayer, infos.getPlayerAlbumID(), "large_album",
															R.drawable.capa_album).executeOnExecutor(DownloadImageTask.exec, img_large);
						}
					}else{
						img.setImageBitmap(null);	 					 
						imgPlayer.setImageBitmap(null);	
					}
				}
				
				viewCommon.setTextValue(R.id.txt_player_title, infos.getPlayerTitle());
				viewCommon.setTextValue(R.id.txt_player_subtitle, infos.getPlayerSubTitle());					

				String playerOpenedTitle = null;
				if(isRadio){
					playerOpenedTitle = c.getString(R.string.radio_title)+" "+radioPlayer.getRadioName();
				}else if(infos.getPlayerSubTitle() != null && infos.getPlayerTitle() != null){
					playerOpenedTitle = infos.getPlayerSubTitle()+" - "+infos.getPlayerTitle();
				}
				
				viewCommon.setTextValue(R.id.txt_player_opened_desc_1, playerOpenedTitle);
				viewCommon.setTextValue(R.id.txt_player_opened_desc_2, infos.getPlayerSubTitle());
				viewCommon.setTextValue(R.id.txt_player_opened_desc_3, infos.getPlayerTitle());
				
				TextView txt = (TextView)viewCommon.findViewById(R.id.txt_player_opened_desc_3);
				if(txt != null){
					// Selecting the view is what lets a TextView with marquee ellipsizing scroll.
					txt.setSelected(true);
				}
				
				if(PlayerInfoHelper.get(c).hasInfo()){
					PlayerNotification.getInstance(c).updateNotification(infos.getPlayerTitle(), infos.getPlayerSubTitle(), "album_"+infos.getPlayerAlbumID());
				}
			}
		});
	}

	private void openPlayerOpened() {
		this.openPlayerOpened(true);
	}
	
	/**
	 * With animation the closed layout is hidden and the expanded one slides up from screen height
	 * minus condensed bar height to 0 in 600 ms: a 1920 px screen and a 120 px bar start it 1800
	 * px down. Without animation it just appears. Each opening sends an analytics page track.
	 */
	private void openPlayerOpened(boolean animate) {
		openPlayerOpened = true;
		View lnt_player_closed = this.viewCommon.findViewById(R.id.lnt_player_closed);
		View lnt_player_opened = this.viewCommon.findViewById(R.id.lnt_player_opened);
		
		if (lnt_player_closed!=null && lnt_player_opened!=null) {	
			int start = getHeightView(viewCommon.findViewById(R.id.lnt_player_condensed));
			
			if(animate){
				lnt_player_closed.setVisibility(View.GONE);	
				int size = getHeightScreen();
				Animation animation = new TranslateAnimation(0, 0, size-start, 0);
				animation.setDuration(600);
				animation.setFillBefore(true);
				lnt_player_opened.startAnimation(animation);				
			}
			
			lnt_player_opened.setVisibility(View.VISIBLE);
			
			GoogleAnalytics.sendTrack(viewCommon.getApplicationContext(),"/fila-reproducao/player");
		}
	}
	
	/**
	 * Prefers the declared layout height and measures with unspecified specs only when the view
	 * has no layout params; a null view gives 0.
	 */
	private int getHeightView(View v){
		int i = 0;
		if(v != null){
			if(v.getLayoutParams() != null){
				i = v.getLayoutParams().height;
			}
			else{
				v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
				i = v.getMeasuredHeight();
			}
		}
		return i;
	}
	
	/**
	 * API levels above 12 read the height through Display.getSize, older ones through the
	 * deprecated getHeight.
	 */
	@SuppressLint("NewApi")
	private int getHeightScreen(){

		WindowManager wm = (WindowManager) viewCommon.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int height;
		if(Build.VERSION.SDK_INT > 12){
			 Point size = new Point();
			 display.getSize(size);
			 height = size.y;
		}else{
			 height = display.getHeight();  // deprecated but works.
		}
		return height;
	}
	
	/**
	 * Shows the closed layout at once and slides the expanded one from the condensed bar height
	 * down to the screen height, hiding it only when the animation ends so it stays visible while
	 * moving.
	 */
	public void closePlayerOpened() {
		openPlayerOpened = false;
		final View lnt_player_closed = this.viewCommon.findViewById(R.id.lnt_player_closed);
		final View lnt_player_opened = this.viewCommon.findViewById(R.id.lnt_player_opened);
		
		if (lnt_player_closed!=null && lnt_player_opened!=null) {
			lnt_player_closed.setVisibility(View.VISIBLE);	
			int size = getHeightScreen();
			int start = getHeightView(viewCommon.findViewById(R.id.lnt_player_condensed));
			
			Animation animation = new TranslateAnimation(0, 0, start, size);
			animation.setDuration(600);
			animation.setFillBefore(true);
			animation.setAnimationListener(new Animation.AnimationListener() {				
				@Override
				public void onAnimationStart(Animation animation) {}			
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					lnt_player_opened.setVisibility(View.GONE);
				}
			});
			lnt_player_opened.startAnimation(animation);
		}
	}
	
	/**
	 * Clears the download records, stops every running library download and only then removes the
	 * stored files and data.
	 */
	public void deleteAllMusics() {	
		if (dt == null) dt = DataHelper.getInstance(this.viewCommon);
		
		dt.deleteDownloadMusicsAll();
		IMKFileManager imkManager = IMKFileManager.getInstance(this.viewCommon);
		
		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();
		List<MusicInfoControl> ms = imkDownload.getMusicInfoControlList();
		if(ms != null && ms.size() > 0){
			for(int i=0; i<ms.size(); i++){
				ms.get(i).stopDownload();
			}
		}		
		
		imkManager.clearMusicsAndData();			
	}
	
	/**
	 * Deletes the given ids from the download tables and removes each file that exists; an id that
	 * does not parse is looked up as 0. The screen refreshes even when the list is null.
	 */
	public void deleteMusics(ArrayList<String> musics) {		
		if(musics != null){
			if (dt == null) dt = DataHelper.getInstance(this.viewCommon);		
			dt.deleteDownloadMusics(musics);		
			IMKFileManager imkManager = IMKFileManager.getInstance(this.viewCommon);
			if(imkManager != null){
				long phonogramaId;
				for(int i=0; i<musics.size(); i++){
					phonogramaId=0; 
					try{ 
						phonogramaId = Long.parseLong(musics.get(i)); 
					}catch(Exception e){}
					
					if(imkManager.phonogramExists(phonogramaId)){
						imkManager.deleteMusic(phonogramaId);
					}
				}
			}
		}
		viewCommon.updateDownloads();
	}

	/**
	 * Stops all downloads and playback, wipes the library's user info and every download record,
	 * and shuts the player down last.
	 */
	public void logout(){
		
		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();
		List<MusicInfoControl> musics = imkDownload.getMusicInfoControlList();
		if(musics != null && musics.size() > 0){	
			for(int i=0; i<musics.size(); i++){
				musics.get(i).stopDownload();
			}			
		}
		
		this.stop();
		
		IMKUserControl uc = new IMKUserControl(viewCommon.getApplicationContext());
		uc.destroyInfo();
		DataHelper dt = DataHelper.getInstance(viewCommon.getApplicationContext());
		dt.deleteDownloadMusicsAll();
		
		player.finishPlayer();
	}
	
	/**
	 * Only a playing player is flagged and stopped; panels and notification are cleared in every
	 * case.
	 */
	public void stop(){
		if(this.player != null && this.player.isPlaying()) {
			this.stopPlayer = true;
			this.player.stop();
		}
		
		closePlayerCondensed();
		closePlayerOpened();
		PlayerNotification.clearNotification(this.viewCommon.getApplicationContext());		
	}	
	
	/**
	 * True only when a current track is stored and the intent extra "isPlayerOpenned" parses as
	 * true.
	 */
	private boolean tryOpennedPlayer(){
		PlayerInfo playerInfo = PlayerInfoHelper.get(viewCommon.getApplicationContext()); 
		if(playerInfo.hasInfo()){
			Intent i = viewCommon.getIntent();
			if(i != null){
				Bundle b = i.getExtras();
				if(b != null){			
					String str = b.getString("isPlayerOpenned");
					if(str != null){
						return Boolean.parseBoolean(str);				
					}
				}				
			}
		}
		return false;
	}
	
	/**
	 * Automatic advance under REPEAT_MUSIC stays on the current index; at the last index
	 * REPEAT_QUEUE wraps to 0 and other modes end with ""; otherwise it moves one on. Example:
	 * with [a,b,c] and c current it returns a under REPEAT_QUEUE and "" otherwise. A current id
	 * missing from a non-empty list counts as -1, so the first entry is returned.
	 */
	public String getNextExecPlayer() {
		int currentPosLisExecPlayer = getcurrentPosLisExecPlayer();
		
		int nextPos;	
		if(!this.hasChangeMusicManual && this.repeatMode == ViewPlayer.REPEAT_MUSIC){
			nextPos = currentPosLisExecPlayer;
		}else if(currentPosLisExecPlayer == listExecPlayer.size() - 1){
			nextPos = (this.repeatMode == ViewPlayer.REPEAT_QUEUE)?0:-1;
		}else {
			nextPos = (currentPosLisExecPlayer + 1);
		}
		
		return (nextPos != -1)?listExecPlayer.get(nextPos):"";
	}
	
	/**
	 * Previous steps back by one, wrapping from the first to the last entry only under
	 * REPEAT_QUEUE and returning "" otherwise. Example: at 3 s on index 0 of [a,b,c] with
	 * REPEAT_QUEUE it returns c.
	 */
	public String getPrevExecPlayer() {
		
		int currentPosLisExecPlayer = getcurrentPosLisExecPlayer();
		
		int nextPos;
		
		// After the first seconds of a track, "previous" restarts the current one
		if(this.player.getCurrentPosition()/1000 > 4){			
			nextPos = currentPosLisExecPlayer;
		}else{
			if(currentPosLisExecPlayer <= 0){
				nextPos = (this.repeatMode == ViewPlayer.REPEAT_QUEUE)?listExecPlayer.size() - 1:-1;
			}else{			
				nextPos = (currentPosLisExecPlayer - 1);
			}
		}		
				
		return (nextPos != -1)?listExecPlayer.get(nextPos):"";
	}

	public void insertIntoExecPlayer(int type, String phonogramId){		
		ArrayList<String> v = new ArrayList<String>();
		v.add(phonogramId);		
		this.insertIntoExecPlayer(type,v);
	}
	
	/**
	 * Rows already holding these ids are removed first, so an id appears once, and the target is
	 * computed after that removal. QUEUE_NEXT uses one past the current track's table position
	 * (current at 3 inserts at 4, no current gives 0); QUEUE_LAST uses one past the last list
	 * index (five entries insert at 5).
	 */
	public void insertIntoExecPlayer(int type, ArrayList<String> phonogramsId){		
		
		String ids = dt.arraysInComma(phonogramsId);
		
		ArrayList<HashMap<String, String>> repeats = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REP_BY_IDS(ids), false);
		
		if(repeats.size() > 0){
			for (HashMap<String, String> map : repeats) {
				removeItem(Integer.parseInt(map.get("position")));
			}
		}
		
		int currentPosQueue = -1;
		int lastPosQueue = listExecPlayer.size()-1;
		if(type == QUEUE_NEXT){
			String currentPhonogramId = PlayerInfoHelper.get(c).getPlayerID();
			currentPosQueue = getPositionOrderByPhonogramId(currentPhonogramId);
		}else if(type == QUEUE_LAST){
			currentPosQueue = lastPosQueue;			
		}
		
		++currentPosQueue;
		insertIntoExecPlayerPos(currentPosQueue, phonogramsId);
	}
	
	/**
	 * Rewrites the table from the position on: rows from the greater-position query are read,
	 * everything at or after the position is deleted, the new ids take consecutive positions and
	 * the read rows are written back shifted by the number inserted. Inserting two ids at 2 puts
	 * them at 2 and 3 and moves a former row 3 to 5. Every written row gets is_radio_suggest "0".
	 * An out-of-range list index is reported instead of thrown.
	 */
	public void insertIntoExecPlayerPos(int position, ArrayList<String> phonogramsId){
		
		int currentPosQueue = position;
		ArrayList<HashMap<String, String>> oldValues = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REP_BY_GREATER_POSITION(String.valueOf(currentPosQueue)),false);
		ArrayList<Map<String, String>> values = new ArrayList<Map<String, String>>();
		
		dt.deleteInfo("tb_lista_reproducao", " WHERE position >= " + currentPosQueue  + " ");
		
		LinkedHashMap<String, String> v;		
		
		int sizeInsert = phonogramsId.size();
		for(int i=0; i<sizeInsert; i++ ){
			v = new LinkedHashMap<String, String>();
			v.put("position", String.valueOf(currentPosQueue+i));
			v.put("music_id", phonogramsId.get(i));
			v.put("is_radio_suggest", "0");
			values.add(v);
		}
		
		for (Map<String, String> map: oldValues) {
			v = new LinkedHashMap<String, String>();
			v.put("position", String.valueOf(Integer.parseInt(map.get("position"))+sizeInsert));
			v.put("music_id", map.get("music_id"));
			v.put("is_radio_suggest", "0");
			values.add(v);
		}
					
		dt.insertInfoDirect(values, "tb_lista_reproducao");		
		
		if(!isShuffle){
			try {
				listExecPlayer.addAll(currentPosQueue, phonogramsId);
			} catch (IndexOutOfBoundsException e) {
				Log.e("fenroFen","Problema de adicionar na ViewPlayer.listExecPlayer size:"+ listExecPlayer.size()+" currentPos:"+ currentPosQueue);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("Title", "Problema de adicionar na ViewPlayer.listExecPlayer ");
				map.put("listExecPlayer.size", listExecPlayer.size()+"");
				map.put("currentPos", currentPosQueue+"");
				BugSenseHandler.sendExceptionMap(map, e);
			}
		}
		else{
			listExecPlayer.addAll(phonogramsId);
			// Shuffling the subList permutes the backing list in place, so the current track and
			// those before it keep their places.
			Collections.shuffle(listExecPlayer.subList(getcurrentPosLisExecPlayer()+1, listExecPlayer.size()), new Random(System.currentTimeMillis()));
		}
	}
	
	/**
	 * Deletes the row at pos and moves every later row down by one, so rows 4 and 5 become 3 and
	 * 4; the first occurrence of the id is dropped from listExecPlayer. Returns the id, or "-1"
	 * when no row was at pos.
	 */
	public String removeItem(int pos){

		String phonogramId = getPhonogramIdByPositionOrder(pos);				
		dt.deleteInfo("tb_lista_reproducao", " WHERE position = " + pos  + " ");
		
		ArrayList<HashMap<String, String>> oldValues = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REP_BY_GREATER_POSITION(String.valueOf(pos)),false);
		ArrayList<Map<String, String>> values = new ArrayList<Map<String, String>>();
		
		dt.deleteInfo("tb_lista_reproducao", " WHERE position >= " + pos  + " ");

		LinkedHashMap<String, String> v;		
				
		for (Map<String, String> map: oldValues) {
			v = new LinkedHashMap<String, String>();
			v.put("position", String.valueOf(Integer.parseInt(map.get("position"))-1));
			v.put("music_id", map.get("music_id"));
			v.put("is_radio_suggest", "0");
			values.add(v);
		}
				
		dt.insertInfoDirect(values, "tb_lista_reproducao");	

		listExecPlayer.remove(phonogramId);
		
		return phonogramId;
	}
	
	/**
	 * Empties the list, stops playback, hides the panels, clears stored track info and deletes
	 * every queue row.
	 */
	public void removeAll(){
		listExecPlayer.clear();
		this.stop();
		closePlayerCondensed();
		closePlayerOpened();		
		PlayerInfoHelper.clear(viewCommon.getApplicationContext());	
		dt.deleteInfo("tb_lista_reproducao", "" );
	}
	
	/**
	 * Removal happens before insertion, so `to` counts positions in the queue without the moved
	 * item.
	 */
	public void moveItemExecPlayer(int from, int to){
		
		String phonogramId = removeItem(from);
		ArrayList<String> p = new ArrayList<String>();
		p.add(phonogramId);
		insertIntoExecPlayerPos(to, p);
	}
	
    /**
     * Replaces the list with table order, which also discards any shuffle order.
     */
    private void generateListExecPlayer(){
    	ArrayList<HashMap<String, String>> exec = getListaReproducao();
    	listExecPlayer = new LinkedList<String>();
    	for (HashMap<String, String> hashMap : exec) {
			listExecPlayer.add(hashMap.get("music_id"));
		}
    }
    
    public String getCurrentPhonogramId(){
    	return PlayerInfoHelper.get(c).getPlayerID();
    }
    
    /**
     * A non-empty id takes title, artist name, album id and small cover URL from the database; an
     * empty id stores empty strings for all of them.
     */
    public void savePlayerInfo(String phonogramId) {
        HashMap<String, String> values = new HashMap<String, String>();
        String playerTitle = "";
        String playerSubTitle = "";
        String albumId = "";
        String playerPicture = "";
        if(!phonogramId.isEmpty()){
        	HashMap<String, String> music = dt.getInfosToNotification(phonogramId);  
        	playerTitle = music.get("music_name");
            playerSubTitle = music.get("artistName");
            albumId = music.get("albumId");       
            playerPicture = Request_URLs.REQUEST_URL_IMAGE(music.get("album_photo"), true);
        }      
        values.put("playerID", phonogramId);
        values.put("playerTitle", playerTitle);
        values.put("playerSubTitle", playerSubTitle);
        values.put("playerPicture", playerPicture);
        values.put("playerAlbumId", albumId);
        PlayerInfoHelper.set(c, values);
    }
    
    public void setChangeMusicManual(boolean hasChangeMusicManual) {
    	this.hasChangeMusicManual = hasChangeMusicManual;
		
	}
  
	public boolean isOpenPlayerCondensed() {
		return this.openPlayerCondensed;
	}

	public boolean isOpenPlayerOpened() {
		return this.openPlayerOpened;
	}
	
	/**
	 * Turning shuffle on, possible only while the current track is in the list, moves that track
	 * to the front and shuffles the rest; turning it off, or having no current track, reloads
	 * table order. While radio is on the dialog blocks it and calls doShuffle again after radio
	 * stops.
	 */
	public void doShuffle() {
		
		if(checkRadioOn(R.layout.alert_radio_no_edit_shuffle_repeat, this, null)){
			return;
		}
		
		int currentPosLisExecPlayer = getcurrentPosLisExecPlayer();
			
		if(isShuffle == false && currentPosLisExecPlayer >= 0){
			isShuffle =  true;			
			String firstPhonogram = listExecPlayer.get(currentPosLisExecPlayer);
			// remove(int) removes by index here, not by value.
			listExecPlayer.remove(currentPosLisExecPlayer);		
			Collections.shuffle(listExecPlayer, new Random(System.currentTimeMillis()));			
			listExecPlayer.addFirst(firstPhonogram);
		}else{			
			isShuffle = false;
			generateListExecPlayer();			
		}
		
		ImageView shuffle = (ImageView)viewCommon.findViewById(R.id.btn_player_opened_shuffle);
		if(shuffle!=null){
			refreshShuffle();
		}
	}

	/**
	 * Cycles NOT, QUEUE, MUSIC and back to NOT; radio blocks it exactly as it blocks doShuffle.
	 */
	public void doRepeat() {
		
		if(checkRadioOn(R.layout.alert_radio_no_edit_shuffle_repeat, this, null)){
			return;
		}
		
		switch (repeatMode) {
			case REPEAT_NOT:
				repeatMode = REPEAT_QUEUE;
				break;
			case REPEAT_QUEUE:
				repeatMode = REPEAT_MUSIC;
				break;
			case REPEAT_MUSIC:
				repeatMode = REPEAT_NOT;
				break;
		}
		
		ImageView repeat = (ImageView)viewCommon.findViewById(R.id.btn_player_opened_repeat);
		if(repeat!=null){
			refreshRepeat();						
		}
	}
	
	/**
	 * Index of the current id in listExecPlayer, -1 when absent.
	 */
	private int getcurrentPosLisExecPlayer(){
		
		int result = -1;
		
		try {
			result = listExecPlayer.indexOf(PlayerInfoHelper.get(c).getPlayerID());
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * In radio mode the repeat icon always shows off, whatever repeatMode holds.
	 */
	private void refreshRepeat(){
		
		viewCommon.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {						
				ImageView repeat = (ImageView)viewCommon.findViewById(R.id.btn_player_opened_repeat);
				if(repeat!=null){
					if(!isRadio)
						switch (repeatMode) {
							case REPEAT_NOT:
								repeat.setImageResource(R.drawable.bt_player_repeat_off);
							break;
							case REPEAT_QUEUE:
								repeat.setImageResource(R.drawable.bt_player_repeat_on);
							break;
							case REPEAT_MUSIC:
								repeat.setImageResource(R.drawable.bt_player_repeat1_on);
							break;
						}
					else
						repeat.setImageResource(R.drawable.bt_player_repeat_off);
				}
			}
		});
	}

	private void refreshShuffle(){
		
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {						
				ImageView shuffle = (ImageView)viewCommon.findViewById(R.id.btn_player_opened_shuffle);
				if(shuffle == null) return;
				if(!isRadio)
					if(isShuffle == true){						
						shuffle.setImageResource(R.drawable.bt_player_shuffle_on);
					}else{
						shuffle.setImageResource(R.drawable.bt_player_shuffle_off);
					}
				else
					shuffle.setImageResource(R.drawable.bt_player_shuffle_off);
			}
		});
	}
	
	/**
	 * Radio state 1 shows a spinner on the expanded button, 2 shows the radio cover and the on
	 * icon, 0 and 3 hide the cover and show the off icon, and no radio player gives the same
	 * result as 0.
	 */
	private void refreshRadio(){
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView radioCover = (ImageView)viewCommon.findViewById(R.id.icon_player_radio);
				ImageView radioOpen = (ImageView)viewCommon.findViewById(R.id.btn_player_opened_radio);
				
				RadioPlayer radio = getRadioPlayer();
				if(radio != null){
					switch (radio.getCurrentState()) {
						case 1:
							if(radioOpen != null){
								AnimationDrawable spin = (AnimationDrawable) viewCommon.getResources().getDrawable(R.drawable.loading_wheel);
								radioOpen.setImageDrawable(spin);
								spin.start();
							}
						break;			
						case 2:
							if(radioCover != null){
								radioCover.setVisibility(View.VISIBLE);
							}
							if(radioOpen != null){
								radioOpen.setImageResource(R.drawable.radio_bt_on);
							}						
						break;
						case 0:
						case 3:
							if(radioCover != null)
								radioCover.setVisibility(View.GONE);
							if(radioOpen != null)
								radioOpen.setImageResource(R.drawable.radio_off);
						break;
					}	
				}else{
					if(radioCover != null){
						radioCover.setVisibility(View.GONE);
					}
					if(radioOpen != null){
						radioOpen.setImageResource(R.drawable.radio_off);
					}	
				}
			}
		});
	}
	
	/**
	 * At queue end the next id is "", which passes the listen check and is ignored by playMusic,
	 * so playback stops there. A blocked id opens the dialog, which calls playNext again without
	 * arguments.
	 */
	public void playNext(){	
		String phonogramId = getNextExecPlayer();
		if (!checkCanListen(phonogramId, this, new Class[]{})){
			playMusic(phonogramId);
		}		
	}
	
	/**
	 * Under radio, stepping back within the first 4 s opens the stop-radio dialog, which calls
	 * playPrev again after confirmation; later presses restart the track through
	 * getPrevExecPlayer.
	 */
	public void playPrev(){
		if(isRadioOn() && this.player.getCurrentPosition()/1000 <= 4){
			checkRadioOn (R.layout.alert_radio_no_edit, this, null);			
		}else {
			String phonogramId = getPrevExecPlayer();
			if (!checkCanListen(phonogramId, this, new Class[]{})){
				playMusic(phonogramId);
			}		
		}
	}

	/**
	 * Ignored before initComponents finished or when the mode is unchanged. Going offline stops
	 * radio and, if the current track is not downloaded, stops playback and picks the next offline
	 * track, or stashes the current info as last online info when the offline queue is empty.
	 * Going online restores that stash when nothing is current.
	 */
	public void changeConectivy(int modeConectivy) {
		if (currentState < STATE_INIT_COMP || lastConectivyMode == modeConectivy) return;
		lastConectivyMode = modeConectivy;
		
		generateListExecPlayer();
		
		if(Connectivy.isOfflineMode(modeConectivy)){
			stopRadio();
			boolean hasPhonogramDownloaded = dt.hasPhonogramDownloaded(getCurrentPhonogramId());
			if(!hasPhonogramDownloaded){	
				this.stop();
				if(!listExecPlayer.isEmpty()){					
					int i = getNextOfflineIndex();
					savePlayerInfo(listExecPlayer.get(i));
				}else{
					PlayerInfo p = PlayerInfoHelper.get(c);
					PlayerInfoHelper.setLastOnlineInfo(c, p);
					PlayerInfoHelper.clear(c);
				}
			}
		}
		else{
			PlayerInfo p = PlayerInfoHelper.get(c);
			if(!p.hasInfo()){
				PlayerInfo p_online = PlayerInfoHelper.getLastOnlineInfo(c);
				if(p_online.hasInfo()){
					PlayerInfoHelper.set(c, p_online);
				}
			}
		}
		
		// doShuffle toggles, so the flag is cleared first to make it switch shuffle back on for
		// the rebuilt list.
		if(isShuffle){
			isShuffle = false;
			doShuffle();
		}
		
	}

	/**
	 * Returns the list index of the first track after the current table position that is in the
	 * rebuilt list, or the last index when none is; a current position of 0 or below returns 0.
	 */
	private int getNextOfflineIndex() {
		int i =0;
		String currentOnlineID = getCurrentPhonogramId();
		int currentOnlineIndex = this.getPositionOrderByPhonogramId(currentOnlineID);
		if(currentOnlineIndex > 0){
			ArrayList<HashMap<String, String>> greaterPhonograms = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REP_BY_GREATER_POSITION(String.valueOf(currentOnlineIndex+"")),false);
			boolean found = false;
			for (HashMap<String, String> map : greaterPhonograms) {
				String nextId = map.get("music_id");
				if(listExecPlayer.contains(nextId)){
					found = true;
					i = listExecPlayer.indexOf(nextId);
					break;
				}
			}
			i =  (found)?i:listExecPlayer.size()-1;
		}
		return i;
	}

	/**
	 * Pre-downloads the track getNextExecPlayer would pick, only online, only when no pre-download
	 * is running, and not at queue end.
	 */
	private void downloadNext(){
		boolean canDownload = !Connectivy.isOfflineMode(lastConectivyMode);
		
		if(canDownload){
			String nextPlay = getNextExecPlayer();
			Long nextPlayId;
			
			if(!nextPlay.isEmpty()){
				nextPlayId = Long.parseLong(nextPlay);
		        
		        if(IMKDownloadManager.getInstance().getDownloadingNextIds().size() == 0){
		        	player.preDownload(nextPlayId, 0, "", "");
		        	Log.v("fenroFenDonwload", "Iniciando o proximo da lista: "+nextPlayId);
		        }
			}
		}
	}
	
	/**
	 * Does nothing unless playing, as resume does nothing unless paused.
	 */
	public void pause(){
		if(this.player.isPlaying()) {
			this.player.pause();
			setBtnPlayerToStop(false);	
		}
	}
	
	public void resume(){
		if(this.player.isPaused()){
			this.player.resume();		
			viewCommon.updateDownloads();
			setBtnPlayerToPlay();
		}
	}

	public void playCurrentMusic() {
		String phonogramId = PlayerInfoHelper.get(c).getPlayerID();
		this.playMusic(phonogramId);
	}
	
	public void toggleRadio() {
		if(!isRadio){
			startRadioCurrentMusic();
		}else{
			stopRadio();
		}
	}
	
	/**
	 * Starts a type 3 radio from the first artist linked to the current track. On success the
	 * current track moves to the end of the queue, ahead of the appended suggestions, and starts
	 * playing if the player was idle when the radio was requested.
	 */
	public void startRadioCurrentMusic() {
		boolean startPlayTemp = false;
		if(!player.isPlaying() && !player.isPaused()){
			startPlayTemp = true;
		}
		final boolean startPlay = startPlayTemp;
		final String currentPhonogramId = getCurrentPhonogramId();
		if(!currentPhonogramId.isEmpty()){
			final ArrayList<HashMap<String, String>> artists = dt.dtSelectDefault(mQuery.QR_SELECT_ARTISTS_FROM_MUSIC(currentPhonogramId), false);
			int artistId = Integer.parseInt(artists.get(0).get("artist_id"));
			String artistName = artists.get(0).get("artist_name");
			String artistCover = artists.get(0).get("artist_photo");
			Radio r = new Radio(artistId, artistName, 3, artistCover);
			ICallBack<Boolean> callback = new ICallBack<Boolean>() {
				@Override
				public void onCallBack(Boolean isRadioStart) {
					if(isRadioStart){
						int from = getPositionOrderByPhonogramId(currentPhonogramId);
						// The last list index serves as the target table position, on the
						// assumption that list and table have the same length.
						int to = listExecPlayer.size()-1;
						moveItemExecPlayer(from, to);
						if(startPlay){
							playMusic(currentPhonogramId);
						}
					}
				}
			};
			startRadio(r, callback);
		}
	}
	
	/**
	 * Starts a type 2 radio for the artist map; on success the first suggestion is stored,
	 * appended and played. While another radio runs the dialog blocks it and calls this method
	 * again after that radio stops.
	 */
	public void startRadioArtist(HashMap<String, String> artist){

		if (checkRadioOn (R.layout.alert_radio_no_edit, this, new Class[]{HashMap.class}, artist)){
			return;
		}	
		
		final int artistId = Integer.parseInt(artist.get("artist_id"));
		String artistName = artist.get("artist_name");
		String artistCover = artist.get("artist_photo");
				
		Radio r = new Radio(artistId,artistName, 2, artistCover);
		ICallBack<Boolean> callback = new ICallBack<Boolean>(){
			@Override
			public void onCallBack(Boolean isRadioStart) {
				if(isRadioStart){
					HashMap<String, String> maps = radioPlayer.nextSuggest();
					String id = maps.get("phonogramId");			

					ArrayList<HashMap<String, String>> v = new ArrayList<HashMap<String,String>>();
					v.add(maps);
					saveInfos(v,false);
					insertIntoExecPlayer(ViewPlayer.QUEUE_LAST, id);
					playMusic(id);					
				}
			}
		};
		startRadio(r, callback);		
	}
	
	
	/**
	 * Same as startRadioArtist, but builds a type 1 radio from the genre map.
	 */
	public void startRadioGenre(HashMap<String, String> genre){
		
		if (checkRadioOn (R.layout.alert_radio_no_edit, this, new Class[]{HashMap.class}, genre)){
			return;
		}	
		
		final int genreId = Integer.parseInt(genre.get("genre_id"));
		String genreName = genre.get("genre_name");
		String genreCover = genre.get("genre_photo");
				
		Radio r = new Radio(genreId,genreName, 1, genreCover);
		ICallBack<Boolean> callback = new ICallBack<Boolean>(){
			@Override
			public void onCallBack(Boolean isRadioStart) {
				if(isRadioStart){
					HashMap<String, String> maps = radioPlayer.nextSuggest();
					String id = maps.get("phonogramId");			

					ArrayList<HashMap<String, String>> v = new ArrayList<HashMap<String,String>>();
					v.add(maps);
					saveInfos(v,false);
					insertIntoExecPlayer(ViewPlayer.QUEUE_LAST, id);
					playMusic(id);					
				}
			}
		};
		startRadio(r, callback);				
	}
	
	/**
	 * Refuses offline with a toast, when the listen check opens its dialog, or while the existing
	 * radio player's state is not 0; otherwise a new RadioPlayer is created. On success the
	 * caller's callback runs before a suggestion is appended, and radio mode forces repeat and
	 * shuffle off; on failure the radio is released and a not-found toast shown. The screen
	 * refreshes at once and again when the result arrives.
	 */
	public void startRadio(Radio r, ICallBack<Boolean> callBack){
		
		if(Connectivy.isOfflineMode(c)){
			viewCommon.openToastInfoUser(c, viewCommon.getResources().getText(R.string.radio_erro_offline),Toast.LENGTH_LONG);
			return;
		}
		
		if (checkCanListen("radio", this, new Class[]{Radio.class, ICallBack.class}, r, callBack)){
			return;
		}	
		
		if(radioPlayer != null && radioPlayer.getCurrentState() != 0){
			Log.e("fenroFenRadio", "Tentando fazer operacao na radio enqaunto e inicializada. Deve parar primeiro");
			return;
		}
		
		radioPlayer = new RadioPlayer(c,r);
		radioPlayer.startRadio(new ICallBack<Boolean>() {
			@Override
			public void onCallBack(Boolean startRadio) {
				if(startRadio){
					callBack.onCallBack(startRadio);
					HashMap<String, String> maps = radioPlayer.nextSuggest();
					String id = maps.get("phonogramId");
					addSuggestionMusic(id, maps);
					
					isRadio = true;
					repeatMode = REPEAT_NOT;
					refreshRepeat();
					isShuffle = false;
					refreshShuffle();
				}else{
					radioPlayer.releaseRadio();
					viewCommon.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							isRadio = false;
							viewCommon.openToastInfoUser(c, viewCommon.getResources().getText(R.string.radio_erro_not_found),Toast.LENGTH_LONG);
						}
					});
				}
				viewCommon.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						if(viewCommon instanceof ViewListaReproducao){
							((ViewListaReproducao)viewCommon).updateInterfaceRadio();
						}else{
							viewCommon.updateDownloads();
						}
						refreshComponents();
					}
				});
				refreshRadio();
			}
		});
		
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(viewCommon instanceof ViewListaReproducao){
					((ViewListaReproducao)viewCommon).updateInterfaceRadio();
				}else{
					viewCommon.updateDownloads();	
				}
				refreshRadio();				
			}
		});
	}
	
		
	/**
	 * Acts only while radio is on: clears the flag, drops the pending suggestion row, releases the
	 * radio and refreshes the views.
	 */
	public void stopRadio(){
		if(isRadioOn()){
			isRadio = false;
			removeSuggestion();
			radioPlayer.releaseRadio();
			viewCommon.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(viewCommon instanceof ViewListaReproducao){
						((ViewListaReproducao)viewCommon).updateInterfaceRadio();
					}else{
						viewCommon.updateDownloads();	
					}
					refreshPlayer();
				}
			});
			refreshRadio();
		}
	}
	
	public boolean isRadioOn(){
		return isRadio;
	}
	
	public RadioPlayer getRadioPlayer(){
		return this.radioPlayer;
	}
	
	
	/**
	 * Returns false when radio is off. Otherwise it opens the given layout and returns true;
	 * confirming stops radio and then calls the caller's method again with args, declining does
	 * nothing. params must match that public method's parameter types exactly, and null means a
	 * method without parameters.
	 */
	public boolean checkRadioOn(int layout, 
										final Object origin,
											final Class[] params, 
												final Object ... args){
		boolean response = false;
		if(isRadioOn()){
			ICallBack<Boolean> preExecute = new ICallBack<Boolean>() {
				@Override
				public void onCallBack(Boolean stopRadio) {
					if(stopRadio){
						stopRadio();
					}
				}
			};			
			
			ICallBack<Boolean> c = getCallbackReflection(preExecute, origin, params, args);
			openDialogRetry(layout, c);
			response = true;
		}		
		return response;
	}
	
	/**
	 * preExecute always runs with the answer; the reflective call happens only for true, and its
	 * failures are printed. The method name is read from a fixed stack depth, so the chain from
	 * the re-invoked method through a check method to this one must stay direct; any extra wrapper
	 * would change the name found.
	 */
	private ICallBack<Boolean> getCallbackReflection(ICallBack<Boolean> preExecute, 
			final Object origin,
				final Class[] params, 
					final Object ... args) {
		
		// Name of the public method that triggered the check, re-invoked after confirmation
		final String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
		
		ICallBack<Boolean> c = new ICallBack<Boolean>() {			
			@Override
			public void onCallBack(Boolean t) {
				preExecute.onCallBack(t);
				
				if(t){
					try {
						origin.getClass().getMethods();
						Method method = origin.getClass().getMethod(methodName, params);
					    method.invoke(origin, args);
					} catch (Exception e) {
						e.printStackTrace();
					}				  	
				}
			}
		};
		return c;
	}
	
	/**
	 * Inflates the layout and applies the app font; the no button answers false and the turn-off
	 * button true, each closing the dialog first. A layout without one of these buttons never
	 * sends that answer.
	 */
	public void openDialogRetry(int id, final ICallBack<Boolean> callback){	
		final int layout = id;
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View v = viewCommon.getLayoutInflater().inflate(layout, null);
				TextViewFunctions.setFontView(viewCommon, (ViewGroup)v);
				final DialogCustom dialog = new DialogCustom(viewCommon, v, false);
 
 				View vCancel = v.findViewById(R.id.btn_alert_no_turn_off);
 				if(vCancel != null){
 					vCancel.setOnClickListener(new View.OnClickListener() {
 						@Override
 						public void onClick(View v) {
 							dialog.cancel();
 							callback.onCallBack(false);
 						}
 					});
 				} 
 				
 				View vConfirm = v.findViewById(R.id.btn_alert_turn_off);
 				if(vConfirm != null){
 					vConfirm.setOnClickListener(new View.OnClickListener() {
 						@Override
 						public void onClick(View v) {
 							dialog.cancel();
 							callback.onCallBack(true);
 						}
 					});
 				}
 				
				dialog.show();
			}
		});
	}	
	
	/**
	 * Information dialog whose confirm button only closes it.
	 */
	public void openDialog(int id){
		final int layout = id;
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				View v = viewCommon.getLayoutInflater().inflate(layout, null);
				TextViewFunctions.setFontView(viewCommon, (ViewGroup)v);
				final DialogCustom dialog = new DialogCustom(viewCommon, v, false);

				View vOk = v.findViewById(R.id.btn_alert_confirm);
				if(vOk != null){
					vOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialog.cancel();
						}
					});
				}				
				dialog.show();
			}
		});		
	}
	
	/**
	 * Stores the track's metadata, appends it to the queue and flags its row with is_radio_suggest
	 * 1, which removeSuggestion and clearAllSuggestion later look for.
	 */
	public void addSuggestionMusic(String phonogramId, HashMap<String, String> values){
		ArrayList<HashMap<String,String>> v = new ArrayList<HashMap<String,String>>();
		v.add(values);
		this.saveInfos(v,false);
		this.insertIntoExecPlayer(ViewPlayer.QUEUE_LAST, phonogramId);
		
		HashMap<String, String> update = new HashMap<String, String>();
		update.put("is_radio_suggest", "1");
		HashMap<String, String> where = new HashMap<String, String>();
		where.put("music_id", phonogramId);		
		dt.updateWhere(update, where, "tb_lista_reproducao");
	}
	
	/**
	 * Removes only the first flagged row; suggestions are added one at a time, so this is the
	 * pending one.
	 */
	public void removeSuggestion(){
		ArrayList<HashMap<String, String>> suggest = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REP_BY_SUGGEST(), false);
		if(suggest.size() > 0){
			int position = Integer.parseInt(suggest.get(0).get("position"));
			removeItem(position);
		}
	}
	
	/**
	 * When the id is the radio's current suggestion, its row becomes a normal queue entry and the
	 * next suggestion is requested: a null, empty or error reply shows the radio error and stops
	 * radio, anything else is appended as the new suggestion. Returns true only then; false when
	 * radio is off or the id differs.
	 */
	public boolean doCheckNextIsSuggest(final String phonogramId){
		if(isRadioOn()){
			final String currentSuggest = radioPlayer.getCurrentSuggestId();					
			if(phonogramId.equals(currentSuggest)){
				// Atualiza lista de repeticao
				HashMap<String, String> update = new HashMap<String, String>();
				update.put("is_radio_suggest", "0");
				HashMap<String, String> where = new HashMap<String, String>();
				where.put("music_id", phonogramId);		
				dt.updateWhere(update, where, "tb_lista_reproducao");
				
				// Faz a trocado musica atual pela proxima sugerida
				radioPlayer.nextSuggest(new ICallBack<HashMap<String,String>>() {
					@Override
					public void onCallBack(HashMap<String, String> nextSuggest) {
						if(nextSuggest == null || nextSuggest.isEmpty() || nextSuggest.containsKey("error")){
							viewCommon.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									viewCommon.openToastInfoUser(c, viewCommon.getResources().getText(R.string.radio_erro),Toast.LENGTH_LONG);
									stopRadio();
								}
							});
						}else{
							String id = nextSuggest.get("phonogramId");
							addSuggestionMusic(id, nextSuggest);
							
							viewCommon.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									if(viewCommon instanceof ViewListaReproducao){
										((ViewListaReproducao)viewCommon).updateInterfaceRadio();
									}else{
										viewCommon.updateDownloads();	
									}
								}
							});
						}
					}
				});
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Replaces the pending suggestion with a fresh one; the error NO_MORE_SUGGEST shows a toast
	 * and stops radio, other errors change nothing.
	 */
	public void changeNextSuggest(){						
		radioPlayer.nextSuggest(new ICallBack<HashMap<String, String>>() {					
			@Override
			public void onCallBack(HashMap<String, String> nextSuggest) {
				if(nextSuggest.containsKey("error")){
					if(nextSuggest.get("error").equals("NO_MORE_SUGGEST")){
						viewCommon.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(c, "SEM MAIS FONOGRAMAS", Toast.LENGTH_SHORT ).show();
								stopRadio();
							}
						});					
					}
				}else{
					String id = nextSuggest.get("phonogramId");
					removeSuggestion();					
					addSuggestionMusic(id, nextSuggest);
					
					viewCommon.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(viewCommon instanceof ViewListaReproducao){
								((ViewListaReproducao)viewCommon).updateInterfaceRadio();
							}else{
								viewCommon.updateDownloads();	
							}
						}
					});																					
				}									
			}
		});
	}
	
	/**
	 * Always false while radio is off.
	 */
	public boolean isNextSuggest(String phonogramId){
		return this.isRadioOn() ? this.radioPlayer.isNextSuggest(phonogramId):false;
	}
	
	/**
	 * Removes every flagged suggestion row; init calls it so a suggestion left from an earlier
	 * session does not stay queued.
	 */
	public void clearAllSuggestion(){
		dt.deleteInfo("tb_lista_reproducao", " WHERE is_radio_suggest = 1 " );
	}
	
	/**
	 * -1 when no radio player exists.
	 */
	public int getCurrentIdRadio(){
		int response = -1;
		if(radioPlayer != null) {
			response = radioPlayer.getCurrentIdRadio();
		}
		return response;
	}	
	
	/**
	 * Returns false when the network settings allow downloads. Otherwise it shows
	 * alert_config_download and returns true: confirming switches the download setting to WIFI_3G
	 * and calls the caller again, declining shows alert_config_download_2.
	 */
	public boolean checkCanDownload(
		    					final Object origin,
								final Class[] params, 
								final Object ... args
							   ){
		boolean response = false;
		if(!ConfigNetworkHelper.canNetworkDownload(c)){
			
			ICallBack<Boolean> preExecute = new ICallBack<Boolean>() {
				@Override
				public void onCallBack(Boolean changeConfigs) {
					if(changeConfigs){
						ConfigNetwork config = ConfigNetworkHelper.get(c);
						config.setDownloadType(ConfigNetwork.WIFI_3G);
						ConfigNetworkHelper.set(c, config);
					}else{
						openDialog(R.layout.alert_config_download_2);
					}
				}
			};			
			
			ICallBack<Boolean> c = getCallbackReflection(preExecute, origin, params, args);
			openDialogRetry(R.layout.alert_config_download, c);
			response = true;
		}
		return response;
	}
	
	/**
	 * Blocks only "radio" or a non-empty id that is not downloaded, and only when the listen
	 * setting forbids the current network; downloaded tracks and empty ids always pass. Confirming
	 * switches the listen setting to WIFI_3G and calls the caller again.
	 */
	public boolean checkCanListen(	
							final String phonogramId,
							final Object origin,
							final Class[] params, 
							final Object ... args								
						 ){

		boolean response = false;
		// && binds tighter than ||, so the id test reads as "radio", or non-empty and not
		// downloaded.
		if((phonogramId.equals("radio") || !phonogramId.isEmpty() && !dt.hasPhonogramDownloaded(phonogramId)) && !ConfigNetworkHelper.canNetworkListen(c)){
			
			ICallBack<Boolean> preExecute = new ICallBack<Boolean>() {
				@Override
				public void onCallBack(Boolean changeConfigs) {
					if(changeConfigs){
						ConfigNetwork config = ConfigNetworkHelper.get(c);
						config.setListenType(ConfigNetwork.WIFI_3G);
						ConfigNetworkHelper.set(c, config);
					}
				}
			};			
			
			ICallBack<Boolean> c = getCallbackReflection(preExecute, origin, params, args);
			openDialogRetry(R.layout.alert_config_listen, c);
			response = true;
		}
		return response;
	}
}

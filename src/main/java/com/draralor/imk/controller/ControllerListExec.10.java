package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.dialogs.DialogUtils;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.IRadio;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.chromecast.ChromecastHelper;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.UpdateRadio;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.ListExecutionRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.radio.RadioPlayer;
import com.draralor.imk.remotecontrol.RemoteController;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec  implements AudioManager.OnAudioFocusChangeListener,IMKFileManagerListener, GearServiceImpl {

	static final String TAG;
	ArrayList<HashMap<String, String>> preloadedTracks;
	IMPlayer player;
	Context context;
    BaseActivity activity;

	boolean paused = false;

	RadioPlayer radioPlayer;

	private boolean repeatEnabled = true;
	private boolean shuffleEnabled = true;
	private boolean isEarthRadio = false;
	private boolean isRadioPlaying = false;
	private boolean isRadioPaused = false;
	private boolean isAdvertisingPlaying;

	private int shuffleMode;
	private boolean refresh;
	private ListExecutionMusic mListExecutionMusic;
	private AudioManager mAudioManager;
	CrossfadeHelper crossfadeHelper;
	private Handler handlerRadio;
	private Runnable radioRunnable;
	DataHelper dt;
	private int lastConectivyMode;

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
							// Music ids must be numeric; parseLong throws on anything else.
							Long id = Long.parseLong(phonogramId);
							// Uses the list read once before the loop: if it was empty every track
							// is queued, otherwise none are.
							if (downloadingNextIds.size()==0){
								player.preDownload(id, getCurrentAddType(), getCurrentAddTypeArgs(), getIdTypeHQ());
							}
						}
					}
				}
			}
		}

	}

	/**
	 * Queues the next 4 tracks on Wi-Fi and 2 on any other connection.
	 */
	final void downloadSongsTypeNetwork(){
		//Siguientes 2 canciones si estamos conectados por 3g, 4g, etc.
		//Siguientes 4 canciones si estamos conectados por wifi.
		int engine = Connectivity.isWifi(this.context) ? 4 : 2;

		downloadSongsAfterCurrentPosition(engine);
	}

	public void preloadSongs(ArrayList<HashMap<String, String>> musicList, String id, String name){
		if(musicList != null && !MySubscription.isPreview(context)){
			// Unlike downloadSongsTypeNetwork, only a mobile connection gives 2; every other case
			// gives 4.
			int engine = Connectivity.hasConnectionMobile(this.context) ? 2 : 4;
			// Capped by list length, e.g. 3 tracks off mobile data preload 3, not 4.
			engine = musicList.size() < engine ? musicList.size() : engine;
			ArrayList<HashMap<String, String>> arrayToAdd = new ArrayList<>(engine);
			for(int i=0; i < engine; i++){//solo precargar 2 o 4 canciones o las que quedan
				arrayToAdd.add(musicList.get(i));
			}
			// Preloaded tracks accumulate across calls; nothing here clears them.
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

	public void pause(){
		// No-op while an ad plays, when no track is playing, or during a crossfade transition.
		if(isAdvertisingPlaying() || (crossfadeHelper==null || !crossfadeHelper.isPlaying() || crossfadeHelper.isPlayingCrossfade()))
			return;
		// Moves radio from playing to paused so resume knows to restart it.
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

	public void resume(){

		//request audio focus
		this.getAudioManager();
		if(this.mAudioManager != null) {
			this.mAudioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
			this.mAudioManager.requestAudioFocus(this, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
		}
		// Music or non-spoken radio resumes through the crossfade helper; spoken radio, flagged by
		// isEarthRadio, resumes the player directly.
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

	public boolean playMusicFromPosition(int position){
		if (mListExecutionMusic == null) {
			return false;
		}

		ListExecutionItemMusic item = mListExecutionMusic.getListExecutionItemMusic(position);
		if (item == null) {
			return false;
		}

		String idPhonogram = item.getMusicId();
		// A true result from checkCanListen means playback is blocked.
		if (TextUtils.isEmpty(idPhonogram) || isAdvertisingPlaying() || checkCanListen(idPhonogram, this, new Class[]{String.class})){
			return false;
		}

		if(!isNextSuggest(idPhonogram) && !getCurrentPhonogramId().equals(idPhonogram)){
			if(checkRadioOn(false, R.layout.alert_radio_no_edit,(result) -> {
				// With isEdit false, checkRadioOn calls this synchronously and then returns true,
				// so the outer call returns false even when this retry, run after the radio is
				// stopped, starts playback.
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

	public void toggleRadio() {
        if(!isRadioPlaying && !isRadioPaused) {
			startRadioCurrentMusic();
		}else{
			// Captured before stopRadio, which clears isEarthRadio for types 4 and 5.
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

    public void startRadioCurrentMusic() {
        // Computed before the radio starts, so playback begins only if nothing was playing or
        // paused beforehand.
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
        // Set before the asynchronous start so the state reads as radio on; the failure branch
        // resets it.
        isRadioPlaying = true;

        isEarthRadio = false;
        startRadio(currentRadio, (result) -> {
            if(result){
                // Moves the current entry to the end of the execution list.
                moveItemExecPlayer(getmCurrentPosition(), mListExecutionMusic.sizeListExecution()-1);
                if (playMx) {
                    playMusic(getCurrentListExecutionItemMusic());
                }
            } else {
                isRadioPlaying = false;
            }
        }, true);
    }

	void startRadioArtist(HashMap<String,String> item) {
		if (isAdvertisingPlaying()) return;
		if(PlayerSwitcher.isNewPlayer()) {
			if (isPlayerHidden())
				showPlayer();
			resetPlayerValues();
		}

		// With isEdit true, an active radio is stopped inside checkRadioOn and it always returns
		// false, so execution continues below.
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
				// The suggestion is inserted at index 0 in NOW mode and becomes the current
				// position; it plays only if the player is idle.
				setmCurrentPosition(0);
				ListExecutionRequest request = new ListExecutionRequest(songs, items, ListExecutionRequest.AddModeType.NOW, addContext, false);
				mListExecutionMusic.addToListExecution(0, request);

				if(!crossfadeHelper.isPlaying() && !crossfadeHelper.isPaused()) {
					playMusic(new ListExecutionItemMusic(phonogramId, leftTime, addContext));
				}
			}
		}, true);
	}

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

	/**
	 * Only this overload stops current playback before starting the radio.
	 */
	public void startRadio(IRadio type, ICallBack<Boolean> onComplete){
		crossfadeHelper.stop();
		startRadio(type, onComplete, false);
	}

	public void startRadio(IRadio type, ICallBack<Boolean> onComplete, boolean isMini){

		// Returns without calling onComplete, as does the blocked case below.
		if(Connectivity.isOfflineMode(this.context)) {
			Util.openToastOnActivity(this.activity, ApaManager.getInstance().getMetadata().getString("radio_erro_offline"));
			return;
		}

		if (checkCanListen("radio", this, new Class<?>[]{Radio.class, ICallBack.class}, type, onComplete)) {
			return;
		}

		radioPlayer = RadioPlayer.create(context, type);
		radioPlayer.startRadio((result) -> {
			// Cleared whatever the result, before the isNull check.
			isRadioPaused = false;
			if(isNull()) return;
			if(result) {
				// Type 3 keeps the list and removes only the current entry; other types clear it.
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
				// Runs only on success, before isRadioPlaying and the repeat and shuffle flags are
				// updated below.
				onComplete.onCallBack(result);

				// Types 4 and 5 are played as a stream and marked isEarthRadio; other types queue
				// the next suggested song.
				if(type.getType() == 4 || type.getType() == 5) {
					configurePlayerButtonsForRTSPReproduction();
					isEarthRadio = true;
				} else {
					HashMap<String, String> song = radioPlayer.nextSuggest();
					addSuggestionMusic(song.get("phonogramId"), song);
					if(!isMini) {
						ControllerSinglePlay.getInstance().getControlSinglePlay();
					}
				}

				isRadioPlaying = true;
				// Repeat and shuffle stay off while a radio runs, so isShuffle returns false.
				repeatEnabled  = false;
				shuffleEnabled = false;
			} else {
				isRadioPlaying = false;
				radioPlayer.releaseRadio();
				Util.openToastOnActivity(activity, ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"));
				repeatEnabled  = true;
				shuffleEnabled = true;
			}

			// Refreshes views, so it is posted to the UI thread.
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

	/**
	 * stopMx decides whether the current track also stops.
	 */
	public void stopRadio(boolean stopMx){
		if (radioPlayer != null) {
			radioPlayer.releaseRadio();
		}

		// When no radio is on or paused, only the update event is posted, and only when online.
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
			// Reached only while a radio is on or paused, which here relies on radioPlayer being
			// non-null.
			if(radioPlayer.getRadioType() == 4 || radioPlayer.getRadioType() == 5) {
				isEarthRadio = false;
			}

			activity.runOnUiThread(() -> {
				BusProvider.getInstance().post(new UpdateRadio());
				refreshPlayer();
				// Repeat and shuffle are re-enabled only when this runnable runs, after
				// refreshRadio below has already run.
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
		// Shuffle needs both the user mode and the flag that radio clears.
		return shuffleEnabled && shuffleMode == 1;
	}

	public RadioPlayer getRadioPlayer() {
		return radioPlayer;
	}

	public boolean checkRadioOn(boolean isEdit, int alert, ICallBack<Boolean> onClose) {
		// With isEdit true an active radio is stopped and false returned; otherwise onClose gets
		// true and true is returned.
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
		// The method name is read from a fixed stack depth when the callback is built, not when it
		// runs: index 0 is getStackTrace, 1 this method, 2 its caller, and 4 is two frames above
		// that caller. Adding or removing a wrapper call between the original method and this one
		// makes it re-invoke the wrong method.
		final String method = Thread.currentThread().getStackTrace()[4].getMethodName();
		return (result) -> {
			// The original callback always runs first; the captured method is re-invoked only when
			// the result is true.
			cb.onCallBack(result);
			if(result) {
				try {
					Class tempClazz = toInvoke.getClass();
					// getMethod finds only public methods, and clazz must match the declared
					// parameter types exactly. Any lookup or invocation failure is only logged.
					java.lang.reflect.Method originMethod = tempClazz.getMethod(method, clazz);
					originMethod.invoke(toInvoke, params);
				} catch (Exception e) {
					GeneralLog.e(e);
				}
			}
		};
	}

	private void openDialogRetry(int alert, ICallBack<Boolean> onClose, boolean isDownload){
		Activity activity = getActivityDialog();
		activity.runOnUiThread(() -> {
			// Download errors use the given layout; other errors open the configuration dialog.
			if(isDownload){
				showDialogDownload(alert, onClose, isDownload);
			}else {
				DialogUtils.getCantListenByConfig(activity, (newResult)->{
					if(newResult){ //Open Config: isDownload, is Listen
						openActivityConfig(true);
					}else{
						DialogUtils.agremeCustomDialog(activity).show();
					}
				}).show();
			}
		});
	}

	private void showDialogDownload(int alert, ICallBack<Boolean> onClose, boolean isDownload){
		Activity activity = getActivityDialog();
		// The layout must contain textView2, btn_alert_no_turn_off and btn_alert_turn_off.
		View dialog = activity.getLayoutInflater().inflate(alert, null);
		TextView error = (TextView) dialog.findViewById(R.id.textView2);
		error.setText(ApaManager.getInstance().getMetadata().getString(isDownload ? "config_erro_download_content" : "config_erro_listen_content"));
		TextView btnCorreg = (TextView) dialog.findViewById(R.id.btn_alert_no_turn_off);
		TextView btnConfig = (TextView) dialog.findViewById(R.id.btn_alert_turn_off);
		btnCorreg.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_off"));
		btnConfig.setText(ApaManager.getInstance().getMetadata().getString("config_erro_download_on"));
		TextViewFunctions.setFontView(activity, (ViewGroup) dialog);
		final DialogCustom d = new DialogCustom(activity, dialog, false);
		// Both buttons close the dialog before the callback: this one reports false, the
		// configuration button true.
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

}

/*
 * Coordinates casting of the app's current track to a Cast receiver through one lazily created
 * shared instance that holds the route button, media router, media session, Cast session listener
 * and a CastPlayback that does the remote playback. Host screens call setupMediaRouteButton and
 * the play* methods to register content, onResume and onPause to attach and detach the Cast
 * listeners, and onDestroy to release them. Selecting a route shows a loading dialog; when a
 * session then starts, the listener builds a CastPlayback, plays the saved CurrentMusic, mutes the
 * local music stream and hides the dialog, and when the session ends it unmutes and pauses remote
 * playback. The static hideChromecast flag, set per content type by updateStateChromecast,
 * combines with flavor and connectivity checks to decide whether the button shows and whether
 * anything is sent.
 */
package com.draralor.imk.chromecast;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;
import android.view.View;

import com.alrarix.models.IRadio;
import com.alrarix.utils.GeneralLog;
import com.google.android.gms.cast.CastMediaControlIntent;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.CastState;
import com.google.android.gms.cast.framework.CastStateListener;
import com.google.android.gms.cast.framework.SessionManager;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.chromecast.dialogs.CustomMediaRouteDialogFactory;
import com.draralor.imk.chromecast.playback.CastPlayback;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.CurrentMusic;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.HashMap;

public class ChromecastHelper {

  private static final String TAG = ChromecastHelper.class.getSimpleName();

  private Dialog loading;
  /**
   * Static, so shared by every caller; updateStateChromecast sets it true for radio and false for
   * the other content types, and the disabled branch of setupMediaRouteButton latches it true.
   */
  private static boolean hideChromecast;
  /**
   * Becomes true only when the cast state listener reveals the button; nothing in this class sets
   * it back to false.
   */
  private boolean isAvailable = false;
  /**
   * Last content type given to updateStateChromecast, reapplied by its no-argument overload.
   */
  private TYPE_PLAY typePlay = TYPE_PLAY.DEFAULT;

  private static ChromecastHelper chromecastHelper;
  private MediaRouteSelector mMediaRouteSelector;
  private CustomMediaRouteButton mMediaRouteButton;
  private CastStateListener mCastStateListener;
  private MyMediaRouterCallback myMediaRouterCallback;
  private MediaRouter mMediaRouter;
  /**
   * Route from the most recent onRouteSelected; the volume up and down methods act on it.
   */
  private MediaRouter.RouteInfo routerSelected;
  private MediaControllerCallback mControllerCallback;
  private MediaControllerCompat mMediaController;
  private CastPlayback mCastPlayback;
  private MediaSessionCompat mSession;
  private MediaSessionCallback mMediaSessionCallback;
  private CastContext mCastContext;
  /**
   * Carries EXTRA_CONNECTED_CAST with the device's friendly name while a session is connected, and
   * is reapplied to each replacement media session.
   */
  private Bundle mSessionExtras;
  /**
   * Track registered by the last play* call; a newly started session plays it and
   * resumeCurrentMusic resends it.
   */
  private CurrentMusic currentMusic;
  private SessionManager mCastSessionManager;
  private SessionManagerListener<CastSession> mCastSessionManagerListener;
  private CastSession mCastSession;
  private Context mContext;

  public final static String EXTRA_CONNECTED_CAST = "com.example.android.uamp.CAST_NAME";

  private AudioManager audioManager;
  /**
   * Used only below Android M: mute stores the stream level here before zeroing it and unmute
   * restores it; 0 means nothing was stored.
   */
  private int currentVolume = 0;

  /**
   * Creates the instance on the first call; later calls return the same object, so every field
   * here is shared across screens.
   */
  public static ChromecastHelper getInstance() {
    if (null == chromecastHelper) {
      chromecastHelper = new ChromecastHelper();
    }
    return chromecastHelper;
  }

  /**
   * Runs repeatedly from setupMediaRouteButton, onResume and onPause. Each run replaces the router
   * callback; the media session is built only when none exists. Exceptions are logged and swallowed, leaving
   * fields set only up to the failure point.
   */
  public void init(Context context) {
    try {
      mContext = context;
      mCastContext = CastContext.getSharedInstance(context);

      // Created once and reused so the add in onResume and the remove in onPause act on the same
      // listener object.
      if (mCastStateListener == null)
        mCastStateListener = getCastStateListener();
      mControllerCallback = new MediaControllerCallback();
      mCastSessionManager = CastContext.getSharedInstance(context).getSessionManager();
      if (mCastSessionManagerListener == null)
        mCastSessionManagerListener = new CastSessionManagerListener();
      mMediaSessionCallback = new MediaSessionCallback();
      // The session object survives repeated runs, but its callback and flags are reapplied each
      // time.
      if (mSession == null)
        mSession = new MediaSessionCompat(context, "MusicService");
      mSession.setCallback(mMediaSessionCallback);
      mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
          | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

      // Removing the previous callback first keeps repeated runs from leaving several active-scan
      // callbacks registered on the router.
      if (mMediaRouter != null && myMediaRouterCallback != null)
        mMediaRouter.removeCallback(myMediaRouterCallback);
      mMediaRouter = MediaRouter.getInstance(context);
      // Limits discovery to receivers that support the app id in R.string.chromecast_app_id.
      mMediaRouteSelector = new MediaRouteSelector.Builder()
          .addControlCategory(CastMediaControlIntent.categoryForCast(
              context.getResources().getString(R.string.chromecast_app_id)))
          .build();
      myMediaRouterCallback = new MyMediaRouterCallback();

      mMediaRouter.addCallback(mMediaRouteSelector, myMediaRouterCallback,
          MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN);

      // A fresh empty Bundle replaces the extras on every run, so a device name stored earlier no
      // longer appears in the session extras.
      mSessionExtras = new Bundle();
      mSession.setExtras(mSessionExtras);

      audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    } catch (Exception e) {
      GeneralLog.e(TAG, "Error init cast: " + e);
    }

  }

  public void saveCurrentMusic(CurrentMusic currentMusic) {
    this.currentMusic = currentMusic;
  }

  /**
   * A null button is ignored; otherwise the button is kept even when casting is disabled, so the
   * play* methods can pass it back in later.
   */
  public void setupMediaRouteButton(Context context, CustomMediaRouteButton button) {
    if (button != null) {
      try {
        mMediaRouteButton = button;
        if (isEnableChromecast(context)) {
          CastButtonFactory.setUpMediaRouteButton(context, button);
          init(context);
          mMediaRouteButton.setRouteSelector(mMediaRouteSelector);
          mMediaRouteButton.setDialogFactory(new CustomMediaRouteDialogFactory());
        }
        else {
          // Once latched here, isEnableChromecast stays false until updateStateChromecast resets
          // the flag, and any running session is ended.
          hideChromecast = true;
          endSession();
        }
        // Shown only if not hidden and a device has already been seen; a first call before
        // discovery yields GONE until the cast state listener reveals it.
        mMediaRouteButton.setVisibility(!hideChromecast && isAvailable ? View.VISIBLE : View.GONE);
      } catch (Exception e) {
        GeneralLog.e(TAG, "Error setup Media Route Button: " + e);
      }
    }
  }

  /**
   * All four conditions must hold: not the European flavor, not on a mobile connection, not in
   * offline mode, and not hidden.
   */
  private boolean isEnableChromecast(Context context) {
    return !Util.isEuropeanFlavor()
        && !Connectivity.hasConnectionMobile(context)
        && !Connectivity.isOfflineMode(context)
        && !hideChromecast;
  }

  /**
   * True only when the Cast framework reports a current session; a null context or an exception
   * from getSharedInstance gives false.
   */
  private boolean hasCurrentSession(Context context) {
    boolean flag = false;
    if (context != null) {
      CastSession session = null;
      try {
        session = CastContext.getSharedInstance(context).getSessionManager().getCurrentCastSession();
      } catch (Exception e) {
        GeneralLog.e(TAG, "Error get cast context: " + e);
        return false;
      }
      return session != null;
    }

    return flag;
  }

  public void onResume(Context context) {
    // onPause clears mCastSession, so every resume that follows a pause re-runs init.
    if (mCastContext == null || mCastSession == null) {
      init(context);
    }

    if (mCastStateListener != null)
      mCastContext.addCastStateListener(mCastStateListener);

    if (null != mCastSessionManager) {
      // Picks up a session that is already connected before listening for later session changes.
      mCastSession = mCastSessionManager.getCurrentCastSession();
      mCastSessionManager.addSessionManagerListener(mCastSessionManagerListener, CastSession.class);
    }
  }

  public void onPause(Context context) {
    // Dismisses any loading dialog before the screen pauses.
    hideLoadingImmediately();
    if (mCastContext == null || mCastSession == null) {
      init(context);
    }

    if (mCastStateListener != null)
      mCastContext.removeCastStateListener(mCastStateListener);

    if (null != mCastSessionManager && null != mCastSessionManagerListener) {
      mCastSessionManager.removeSessionManagerListener(mCastSessionManagerListener, CastSession.class);
      // Clearing the cached session makes the next onResume re-run init.
      mCastSession = null;
    }
  }

  public void onDestroy() {
    if (null != mCastSessionManager && null != mCastSessionManagerListener) {
      mCastSessionManager.removeSessionManagerListener(mCastSessionManagerListener, CastSession.class);
    }
    if (mMediaRouter != null && myMediaRouterCallback != null) {
      mMediaRouter.removeCallback(myMediaRouterCallback);
    }
    if (mSession != null) {
      // Setting the field to null lets the next init build a new media session.
      mSession.release();
      mSession = null;
    }
  }

  public void endSession() {
    // Relies on mContext from the last init; if init never ran, hasCurrentSession gets null and
    // returns false, so nothing is ended. Passing true also asks the receiver to stop its app.
    if (hasCurrentSession(mContext) && null != mCastSessionManager) {
      mCastSessionManager.endCurrentSession(true);
    }
  }

  class CastSessionManagerListener implements SessionManagerListener<CastSession> {
    @Override
    public void onSessionEnded(CastSession session, int error) {
      GeneralLog.d(TAG, "onSessionEnded");
      // Undoes what onSessionStarted set up: drops the device name, detaches the session from the
      // router and restores local volume before pausing remote playback.
      mSessionExtras.remove(EXTRA_CONNECTED_CAST);
      mSession.setExtras(mSessionExtras);
      mMediaRouter.setMediaSessionCompat(null);
      unmute();

      if (mCastPlayback != null && mCastPlayback.isConnected() && mCastPlayback.isPlaying())
        mCastPlayback.pause();
    }

    @Override
    public void onSessionResumed(CastSession session, boolean wasSuspended) {
      GeneralLog.d(TAG, "onSessionResumed");
      mute();
      hideLoadingImmediately();
    }

    @Override
    public void onSessionResumeFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionStarted(CastSession session, String sessionId) {
      GeneralLog.d(TAG, "onSessionStarted");

      ClickAnalitcs.CHROMECAST.setLabel("conectado").doAnalitics(mContext);
      // Order matters: the device name is published, a new CastPlayback replaces any earlier one,
      // the session is routed and activated with a controller attached, and only then is the saved
      // track played and the local stream muted.
      mSessionExtras.putString(EXTRA_CONNECTED_CAST, session.getCastDevice().getFriendlyName());
      mSession.setExtras(mSessionExtras);
      mCastPlayback = new CastPlayback(mContext);
      mMediaRouter.setMediaSessionCompat(mSession);
      setMediaSession(mSession.getSessionToken());
      mSession.setActive(true);
      mCastPlayback.play(currentMusic);
      mute();
      hideLoadingImmediately();
    }

    @Override
    public void onSessionStarting(CastSession session) {
    }

    @Override
    public void onSessionStartFailed(CastSession session, int error) {
    }

    @Override
    public void onSessionEnding(CastSession session) {
      // Records the stream position while the receiver is still reachable.
      if (mCastPlayback != null && mCastPlayback.isConnected())
        mCastPlayback.updateLastKnownStreamPosition();

      // Drops the controller, releases the old media session and builds a replacement with the
      // same callback, flags and extras, so the router and the next init find a usable session.
      setMediaSession(null);
      mSession.release();
      mSession = new MediaSessionCompat(mContext, "MusicService");
      mSession.setCallback(mMediaSessionCallback);
      mSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS
          | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
      mSession.setExtras(mSessionExtras);
    }

    @Override
    public void onSessionResuming(CastSession session, String sessionId) {
      GeneralLog.d(TAG, "onSessionResuming");
    }

    @Override
    public void onSessionSuspended(CastSession session, int reason) {
    }
  }

  /**
   * Both overrides keep the default behavior; the media button event is only logged first.
   */
  class MediaSessionCallback extends MediaSessionCompat.Callback {
    @Override
    public void onCommand(String command, Bundle extras, ResultReceiver cb) {
      super.onCommand(command, extras, cb);
    }

    @Override
    public boolean onMediaButtonEvent(Intent mediaButtonEvent) {
      GeneralLog.d(TAG, "onMediaButtonEvent: info=" + mediaButtonEvent);
      return super.onMediaButtonEvent(mediaButtonEvent);
    }
  }

  /**
   * Any existing controller is unregistered and dropped first; a null token stops there, otherwise
   * a new controller on that token gets mControllerCallback.
   */
  private void setMediaSession(MediaSessionCompat.Token token) {
    if (mMediaController != null) {
      mMediaController.unregisterCallback(mControllerCallback);
      mMediaController = null;
    }

    if (token == null) {
      return;
    }

    mMediaController = new MediaControllerCompat(mContext, token);

    if (mMediaController != null) {
      mMediaController.registerCallback(mControllerCallback);
    }

    if (mMediaController != null) {
      // The returned metadata is not used.
      mMediaController.getMetadata();
    }
  }

  final class MediaControllerCallback extends MediaControllerCompat.Callback {

    @Override
    public void onSessionDestroyed() {
      // Drops the controller once its session is destroyed, so setMediaSession has nothing left to
      // unregister.
      if (mMediaController != null) {
        mMediaController.unregisterCallback(mControllerCallback);
        mMediaController = null;
      }
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state) {
      GeneralLog.d(TAG, "onPlaybackStateChanged: state=" + state);
    }

    @Override
    public void onMetadataChanged(MediaMetadataCompat metadata) {
      GeneralLog.d(TAG, "onMediaButtonEvent: info=" + metadata);
    }
  }

  private CastStateListener getCastStateListener() {
    return newState -> {
      // When no devices are available or casting is hidden, this only logs; it never hides the
      // button.
      if (newState == CastState.NO_DEVICES_AVAILABLE || hideChromecast) {
        GeneralLog.e(TAG, "@@@Error Found devices");
      } else {
        GeneralLog.i(TAG, "@@@Found devices");
        // Reveals the button on the first report with devices and records that a device was seen.
        if (mMediaRouteButton != null && mMediaRouteButton.getVisibility() != View.VISIBLE) {
          mMediaRouteButton.setVisibility(View.VISIBLE);
          isAvailable = true;
        }
      }
    };
  }

  /**
   * Selecting a route stores it for volume control and shows the loading dialog, which the session
   * listener hides on start or resume.
   */
  class MyMediaRouterCallback extends MediaRouter.Callback {
    @Override
    public void onRouteAdded(MediaRouter router, MediaRouter.RouteInfo route) {
      super.onRouteAdded(router, route);
      GeneralLog.d(TAG, "onRouteSelected");
    }

    @Override
    public void onRouteSelected(MediaRouter router, MediaRouter.RouteInfo info) {
      GeneralLog.d(TAG, "onRouteSelected");
      routerSelected = info;
      showLoading();
    }

    @Override
    public void onRouteUnselected(final MediaRouter router, final MediaRouter.RouteInfo info) {
      GeneralLog.d(TAG, "onRouteUnselected: info=" + info);
    }
  }

  /**
   * Creates and starts a playback only if none exists; onSessionStarted replaces this instance
   * with one it does not start.
   */
  public CastPlayback getCastPlayback(Context context) {
    if (mCastPlayback == null) {
      mCastPlayback = new CastPlayback(context);
      mCastPlayback.start();
    }
    return mCastPlayback;
  }

  /**
   * Both artistName and albumName take the player subtitle; the map uses the same keys as the
   * music path so CurrentMusic reads every content type alike.
   */
  public void playCurrentDj(Context baseContext, IMPlayer player, PlayerInfo playerInfo) {
    updateStateChromecast(TYPE_PLAY.DJ);
    setupMediaRouteButton(baseContext, mMediaRouteButton);

    HashMap<String, String> mapCurrentMusic = new HashMap<>();
    mapCurrentMusic.put("music_name", playerInfo.getPlayerTitle());
    mapCurrentMusic.put("artistName", playerInfo.getPlayerSubTitle());
    mapCurrentMusic.put("albumName", playerInfo.getPlayerSubTitle());
    mapCurrentMusic.put("album_photo", playerInfo.getPlayerPicture());
    mapCurrentMusic.put("musicUrl", playerInfo.getPlayerUrlPlay());

    CurrentMusic currentMusic = new CurrentMusic(playerInfo.getPlayerID(), player, mapCurrentMusic);
    sendToPlayOnChromeCast(baseContext, currentMusic);
  }

  public void playCurrentRadio(Context baseContext, IRadio radio, IMPlayer player) {
    // Marking radio sets hideChromecast, so setupMediaRouteButton takes its disabled branch; no
    // track is saved or sent for radio.
    updateStateChromecast(TYPE_PLAY.RADIO);
    setupMediaRouteButton(baseContext, mMediaRouteButton);
    endSession();
  }

  public void playCurrentMusic(Context baseContext, IMPlayer player, HashMap<String, String> mapCurrentMusic, String musicID) {
    updateStateChromecast(TYPE_PLAY.MUSIC);
    setupMediaRouteButton(baseContext, mMediaRouteButton);
    // Overwrites any musicUrl in the caller's map with the player's streaming URL; the caller's
    // map is changed in place.
    mapCurrentMusic.put("musicUrl", player.getCurrentMusic().getStreamingURL());

    CurrentMusic currentMusic = new CurrentMusic(musicID, player, mapCurrentMusic);
    sendToPlayOnChromeCast(baseContext, currentMusic);
  }

  public void playCurrentPodcast(Context baseContext, IMPlayer player, PlayerInfo playerInfo) {
    updateStateChromecast(TYPE_PLAY.PODCAST);
    setupMediaRouteButton(baseContext, mMediaRouteButton);

    HashMap<String, String> mapCurrentMusic = new HashMap<>();
    mapCurrentMusic.put("music_name", playerInfo.getPlayerTitle());
    mapCurrentMusic.put("artistName", playerInfo.getPlayerSubTitle());
    mapCurrentMusic.put("albumName", playerInfo.getPlayerSubTitle());
    mapCurrentMusic.put("album_photo", playerInfo.getPlayerPicture());
    mapCurrentMusic.put("musicUrl", playerInfo.getPlayerUrlPlay());

    CurrentMusic currentMusic = new CurrentMusic(playerInfo.getPlayerID(), player, mapCurrentMusic);
    sendToPlayOnChromeCast(baseContext, currentMusic);
  }

  private void sendToPlayOnChromeCast(Context baseContext, CurrentMusic currentMusic) {
    // The track is saved first so a session started later still plays it; it is sent now only if
    // casting is enabled, a session exists and the playback is connected.
    saveCurrentMusic(currentMusic);
    if (isEnableChromecast(baseContext)) {
      if (hasCurrentSession(baseContext)) {
        CastPlayback playback = getCastPlayback(baseContext);
        if (playback.isConnected()) {
          playback.play(currentMusic);
        }
      }
    }
  }

  public void resumeCurrentMusic() {
    if (mCastPlayback != null && mCastPlayback.isConnected())
      mCastPlayback.resume(currentMusic);
  }

  public void pauseCurrentMusic() {
    if (mCastPlayback != null && mCastPlayback.isConnected()) {
      if (mCastPlayback.isPlaying()) mCastPlayback.pause();
    }
  }

  public void seekCurrentMusicTo(int pos) {
    if (mCastPlayback != null && mCastPlayback.isConnected()) {
      // Seeks only while playing, so a seek on paused remote playback is dropped.
      if (mCastPlayback.isPlaying()) mCastPlayback.seekTo(pos);
    }
  }

  public void stopCurrentMusic() {
    if (mCastPlayback != null && mCastPlayback.isConnected()) {
      // Stops only while playing; a paused remote stream is left as is.
      if (mCastPlayback.isPlaying()) mCastPlayback.stop(true);
    }
  }

  private void mute() {
    // From Android M the mute flag is used and the volume level is kept; older versions store the
    // level and set it to 0.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      boolean isMuted = audioManager.isStreamMute(AudioManager.STREAM_MUSIC);
      if (!isMuted) {
        audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_MUTE, 0);
      }
    }
    else {
      currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
    }
  }

  private void unmute() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      audioManager.adjustStreamVolume(AudioManager.STREAM_MUSIC, AudioManager.ADJUST_UNMUTE, 0);
    }
    else {
      // With no stored level, half the maximum is used: a maximum of 15 gives 7 by integer
      // division.
      if (currentVolume <= 0)
        currentVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 2;

      audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolume, 0);

    }
  }

  /**
   * Runs on the UI thread of the activity from MyApplication; with no activity nothing is shown,
   * and an existing dialog is shown again rather than rebuilt.
   */
  public final void showLoading() {
    if (MyApplication.getResponsiveUIActivityReference() != null) {
      MyApplication.getResponsiveUIActivityReference().runOnUiThread(() -> {
        if (loading == null) {
          loading = CustomProgressDialog.newInstance(MyApplication.getResponsiveUIActivityReference());
          loading.show();
        }
       else {
          loading.show();
        }
      });
    }
  }

  public final void hideLoadingImmediately() {
    if (MyApplication.getResponsiveUIActivityReference() != null) {
      MyApplication.getResponsiveUIActivityReference().runOnUiThread(() -> {
        // A dialog that is not showing is dropped so the next showLoading builds one for the
        // current activity; a dismissed dialog is kept and shown again later.
        if (loading != null && loading.isShowing()) {
          loading.dismiss();
        }
        else {
          loading = null;
        }
      });
    }
  }

  public void setVolumeRouteUp(Context baseContext) {
    if (isChromecastConnected(baseContext)) {
      if (routerSelected != null && isVolumeControlAvailable()) {
        int max = routerSelected.getVolumeMax();
        int current = routerSelected.getVolume();

        // Requests a relative step of one unit: at volume 19 of max 20 it asks for +1, at 20 it
        // asks for nothing.
        if (current < max)
          routerSelected.requestUpdateVolume(1);
      }
    }
  }

  public void setVolumeRouteDown(Context baseContext) {
    if (isChromecastConnected(baseContext)) {
      if (routerSelected != null && isVolumeControlAvailable()) {
        // At volume 0 no decrease is requested.
        if (routerSelected.getVolume() > 0)
          routerSelected.requestUpdateVolume(-1);
      }
    }
  }

  private boolean isVolumeControlAvailable() {
    // Checks the router's currently selected route, which may differ from routerSelected.
    return mMediaRouter != null && mMediaRouter.getSelectedRoute().getVolumeHandling() == MediaRouter.RouteInfo.PLAYBACK_VOLUME_VARIABLE;
  }

  public boolean isChromecastConnected(Context context) {
    // Both the enable checks and a live Cast session must hold.
    return isEnableChromecast(context) && hasCurrentSession(context);
  }

  public void updateStateChromecast() {
    // Reapplies the last type, which can reset hideChromecast after setupMediaRouteButton latched
    // it: after MUSIC it becomes false, after RADIO it stays true.
    updateStateChromecast(typePlay);
  }

  public void updateStateChromecast(TYPE_PLAY type) {
    // RADIO is the only case that hides casting; any other value, including DEFAULT, clears
    // hideChromecast.
    switch (type) {
      case MUSIC: {
        typePlay = type;
        hideChromecast = false;
      }
      break;
      case RADIO: {
        typePlay = type;
        hideChromecast = true;
      }
      break;
      case PODCAST: {
        typePlay = type;
        hideChromecast = false;
      }
      break;
      case DJ: {
        typePlay = type;
        hideChromecast = false;
      }
      break;
      default: {
        typePlay = TYPE_PLAY.DEFAULT;
        hideChromecast = false;
      }
    }
  }

  /**
   * Content kinds that decide through updateStateChromecast whether casting is offered.
   */
  enum TYPE_PLAY {
    MUSIC, RADIO, PODCAST, DJ, DEFAULT
  }
}

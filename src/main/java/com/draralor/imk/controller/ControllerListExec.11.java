package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import bolts.Task;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayerSecondary;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.ImuEvent;
import com.draralor.imk.events.UpdateRadio;
import com.draralor.imk.helpers.ConfigNetwork;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionAddContext.AddTypeContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.ListExecutionRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.radio.RadioPlayer;
import com.draralor.imk.radio.RadioPlayerFenroFen;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewListaReproducao;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

    static final String TAG;

    Context context;
    DataHelper dt;

    private SlidingUpPanelLayout mSlidingLayout;
    private ListExecutionMusic mListExecutionMusic;
    private ListExecutionItemMusic listExecutionItemMusicTemp;

    // Position da musica dentro da lista, se nao esta comecado ele fica -1
    private int mCurrentPosition = -1;

    private String currentListId = "";

    BaseActivity activity;
    IMPlayerSecondary playerSecondary;
    IMPlayer player;
    ViewListaReproducao viewListaReproducao;
    RadioPlayer radioPlayer;
    private boolean isServiceConnected = false;
    // Audio MANAGER
    private AudioManager mAudioManager;
    private boolean shouldResume;
    private float mCurrentVolume;
    private boolean isAdvertisingPlaying;

    private boolean dialogLastTackOpened;

    private void showMessageLastRadioTrack() {
        // Guard so repeated end-of-radio events show one dialog. The flag is cleared only by the
        // dismiss listener, so no new dialog appears until this one is dismissed.
        if (dialogLastTackOpened){
            return;
        }
        dialogLastTackOpened = true;
        showMessage(ApaManager.getInstance().getMetadata().getString(
            "imu_last_music"), dialog -> dialogLastTackOpened = false);
    }

    public void showMessage(String message,
        DialogInterface.OnDismissListener listener) {
        final Activity activity = this.getActivityDialog();
        // The dialog is built on the UI thread, so this may be called from any thread. The
        // listener is optional.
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

        	View alertConfirm = (View) layout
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
        // Radio type picks the add-context type: 1 maps to 2, 2 and 3 map to 1, anything else maps
        // to 0. The args hold the radio id and name as a query string.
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

        // The track is appended to the queue first, then its stored rows are flagged as the radio
        // suggestion.
        mListExecutionMusic.addMusicInEndList( music, executionAddContext);

        HashMap<String, String> updates = new HashMap<String, String>();
        updates.put( "is_radio_suggest", "1" );

        HashMap<String, String> where = new HashMap<>();
        where.put("music_id", id);

        dt.updateWhere( updates, where, "tb_lista_reproducao" );
    }

    public void removeSuggestion() {
        ArrayList<HashMap<String, String>> ar = dt.dtSelectDefault( mQuery.QR_SELECT_LISTA_REP_BY_SUGGEST(), false );
        if ( ar.size() > 0 ) {
            // Only the first suggested row is removed. A missing or unparsable position is passed
            // on as -1.
            int currentSuggestPos = Util.toInt(ar.get(0).get("position"), -1);
            removeFromListExecution(currentSuggestPos);
        }
    }

    public boolean doCheckNextIsSuggest(String currentMusicId) {
        // Requires radioPlayer to be a RadioPlayerFenroFen whenever the radio is on, or the cast
        // throws.
        if (isRadioOn() && currentMusicId.equals(((RadioPlayerFenroFen) radioPlayer).getCurrentSuggestId())) {
            HashMap<String, String> updates = new HashMap<>();
            updates.put("is_radio_suggest", "0");

            HashMap<String, String> where = new HashMap<>();
            where.put("music_id", currentMusicId);

            // The suggestion now being played becomes an ordinary queue entry, so its flag is
            // cleared before the next one is requested.
            dt.updateWhere(updates, where, "tb_lista_reproducao");

            ((RadioPlayerFenroFen) radioPlayer).nextSuggest(jsonObject -> {
                // An empty response or one with an "error" key means no more suggestions. All
                // flags are cleared and the user is told.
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
            // Returns as soon as the request is made. The next suggestion arrives later in the
            // callback.
            return true;
        }
        return false;
    }

    public void changeNextSuggest() {
        ((RadioPlayerFenroFen) radioPlayer).nextSuggest(jsonObject -> {
            // A null response is ignored. An error other than NO_MORE_SUGGEST is ignored too,
            // leaving the current suggestion in place.
            if (jsonObject != null) {
                if (jsonObject.containsKey("error")) {
                    if (((String) jsonObject.get("error")).equals("NO_MORE_SUGGEST")) {
                        viewListaReproducao.enableListForLastRadio();
                        Util.openToastOnActivity(activity, ApaManager.getInstance().getMetadata().getString("imu_radio_last_music"));
                        uncheckAllSuggestions();
                        BusProvider.getInstance().post(new UpdateRadio());
                        stopRadio(false);
                    }
                } else {
                    String phonogramId = jsonObject.get("phonogramId");
                    // The old suggestion is removed before the new one is added, keeping at most
                    // one suggestion in the queue.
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
        // -1 means no radio player exists.
        return -1;
    }

    public boolean checkCanDownload( Object obj, Class[] parameterTypes, Object... args ) {
        if( !ConfigNetworkHelper.canNetworkDownload( context ) ) {
            // The first argument must be a Long, the id passed to the scheduled download.
            // Accepting sets download type 2. Declining shows the queued alert instead.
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

            // False means downloading is blocked for now and a dialog was shown instead.
            return false;
        } else {
            return true;
        }
    }

    public boolean checkCanListen( ListExecutionRequest request ) {
        // The stored start track wins. Otherwise the first id of the request is used. With
        // neither, no check is made.
        String playFromPosition = DiskUtility.getInstance().getValueDataStorage( context, "playFromPosition", "");
        if ( Util.isEmpty(playFromPosition) && request.getmListMusicId() != null && request.getmListMusicId().size() > 0 ) {
            playFromPosition = (String) request.getmListMusicId().get(0);
        }
        if ( Util.isNotEmpty( playFromPosition ) ) {

            if (!playFromPosition.equals("radio")) {
                // A downloaded track plays offline, so the network rule does not apply. The value
                // "radio" always goes on to the network check.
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
                // The class array must match the order and types of the six arguments after the
                // null.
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

                // True means a dialog was shown and the caller must not start playback now. False
                // means it may go on.
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean checkCanListen( String playFromPosition, Object obj, Class[] parameterTypes, Object... args ) {
        // playFromPosition must not be null. An empty value returns false unless it is "radio".
        if ( playFromPosition.equals("radio") || ( !playFromPosition.isEmpty() && !dt.hasPhonogramDownloaded(playFromPosition) ) ) {
            if( !ConfigNetworkHelper.canNetworkListen( context ) ) {
                ICallBack<Boolean> iCallBack = doDownload -> {
                    if ( doDownload ){
                        ConfigNetwork configNetwork = ConfigNetworkHelper.get(context);
                        configNetwork.setListenType(2);
                        ConfigNetworkHelper.set(context, configNetwork);
                    }
                };
                ICallBack<Boolean> callBack = this.getCallbackReflection( iCallBack, obj, parameterTypes, null, args );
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

    @Override
    public void onAudioFocusChange(int focusChange) {
        GeneralLog.d(TAG, "@FOCUS Audio focus changed to = " + focusChange);
        switch (focusChange) {
        case AudioManager.AUDIOFOCUS_GAIN:
            GeneralLog.d(TAG, "@FOCUS Resume playback if needed as focus has been gained");
            // -1 marks that no ducked level is saved. Resetting it after restoring stops a later
            // gain from reapplying a stale volume.
            if (mCurrentVolume >= 0) {
                player.setVolume(mCurrentVolume);
                playerSecondary.setVolume(mCurrentVolume);
                mCurrentVolume = -1;
            }
            // Only resumes if a focus loss paused playback, so a track the user paused stays
            // paused.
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
            // shouldResume is set only when something was actually playing at the moment of loss.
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
                // Ratio of the stream level to its maximum, so 0..1. This is kept so focus gain
                // can restore it.
                mCurrentVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        / maxVolume;
                GeneralLog.d(TAG, "@FOCUS Actual volume: " + mCurrentVolume);
                // Because the ratio is at most 1, a fifth of it is at most 0.2, and the floor
                // below lifts it to 0.2. The ducked level is therefore always 0.2. Example: stream
                // 10 of 15 gives 0.667, then 0.133, then 0.2.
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

    public void setTextValue(int tv_id, String value_text, final String id, final boolean isAlbum, boolean disableClick) {
        TextView localTV = ((TextView) activity .findViewById(tv_id));
        if (localTV != null) {
            if (value_text != null) {
                localTV.setText(formatValue(value_text));
                localTV.setVisibility(View.VISIBLE);

                // disableClick takes priority over id. An empty id adds no listener.
                if ( disableClick ) {
                    localTV.setClickable( false );
                } else if ( !TextUtils.isEmpty( id ) ) {
                    localTV.setOnClickListener(v -> {

                      if (isAlbum) {
                        Bundle bun = new Bundle();
                        bun.putString("albumId", id);
                        // The player is collapsed before moving to the album or artist screen.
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

    /**
     * Example: ["Rock","Pop"] becomes Rock, Pop. URL decoding also turns + into a space. If any
     * step throws, as on a malformed % escape, the value as changed up to that step is returned.
     * Null is returned unchanged.
     */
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

    /**
     * Add types 3, 4, 5 and 8 count as one family when comparing lists.
     */
    public static boolean isAddTypePlalistDetail(int addType) {
        GeneralLog.d(TAG, "isAddTypePlalistDetail => " + addType);
        return addType == 5
                || addType == 3
                || addType == 4
                || addType == 8;
    }

    public boolean musicIsAssociatedWithPlayingPlaylistFree(String musicId) {
        boolean result = false;
        if ( getCurrentListExecutionItemMusic() != null ) {
            String currentAddTypeArgs = getCurrentAddTypeArgs();
            String playlistId = Util.getFromQueryString(currentAddTypeArgs, "id");
            if ( playlistId != null && isPlayingFreeMusic() && musicId != null && musicId.equalsIgnoreCase(playlistId) ) {
                result = true;
            }
        }

        // The held temporary item is checked again in preview mode. Either check alone is enough
        // to return true.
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
        // Remote control is available only once a player exists.
        return player != null;
    }

    private ListExecutionItemMusic getCurrentListExecutionItemMusic() {
        // A held temporary item takes precedence over the queue position.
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
            // UNKNOWN is returned whenever the item, its context or its type is missing.
            return AddTypeContext.UNKNOWN.id;
        }
    }

    private String getCurrentAddTypeArgs() {
        // An empty string is returned when there is no current item.
        String addTypeArgs = "";
        ListExecutionItemMusic currenExecutionItemMusic = getCurrentListExecutionItemMusic();
        if (currenExecutionItemMusic != null) {
            addTypeArgs = currenExecutionItemMusic.getAddContext().getAddTypeArgs();
        }
        return addTypeArgs;
    }

    public boolean isAlreadyPlayingThisList(String listId, int requestAddType) {
        String currentListId = this.currentListId;
        int currentAddType = getCurrentAddType();

        // A null or empty listId never matches. Type 0 on either side matches any type.
        return ( listId != null && !listId.isEmpty() && listId.equals( currentListId )
                && (requestAddType == 0
                        || currentAddType == 0
                        || currentAddType == requestAddType
                        || ( isAddTypePlalistDetail( requestAddType ) && isAddTypePlalistDetail(currentAddType) ) ) ) ;
    }

    public boolean isAlreadyPlayingThisList( ArrayList<HashMap<String, String>> listaMusicas ) {
        // Only true while playing. Maps are compared by equality, so every queued entry must
        // appear in the given list.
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
        // Each change is written to storage under "player_current_position". Both accessors are
        // synchronized so other threads see the latest value.
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "player_current_position", this.mCurrentPosition);
    }

    public synchronized int getmCurrentPosition() {
        return mCurrentPosition;
    }

    private LinkedList<Integer> generateShuffledList(int currentPosition,
            List<ListExecutionItemMusic> listExecutionItemMusics) {

        LinkedList<Integer> shuffled = new LinkedList<Integer>();
        // Yields a shuffled run of currentPosition to currentPosition+size-1. Example: position 3
        // with 4 items gives some order of 3, 4, 5, 6.
        for (int i = 0; i < listExecutionItemMusics.size(); i++) {
            int newInteger = currentPosition + i;
            shuffled.add(newInteger);
        }
        Collections.shuffle(shuffled);
        return shuffled;
    }

    private boolean isUpdatingListExec = false;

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

    @Override
    public void takedownReceived( final ArrayList listTakedown ) {
        // Downloaded copies of the tracks in the takedown list are deleted.
        DataHelper.getInstance( context ).deleteDownloadMusics( listTakedown );
    }

    public boolean validatePlayer() {
        return hasInfoToShowInPlayer();
    }

}

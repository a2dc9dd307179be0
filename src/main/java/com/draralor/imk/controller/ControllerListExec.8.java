package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;

import com.alrarix.activities.BaseActivity;
import com.alrarix.utils.GeneralLog;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;
import com.jalterio.android.libimusicaplayer.IMKFileManager;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayerListener;
import com.jalterio.android.libimusicaplayer.IMPlayerSecondary;
import com.jalterio.android.libimusicaplayer.MusicInfoControl;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.UpdateRadio;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.PlaylistDetail;
import com.draralor.imk.notifications.PlayerNotification;
import com.draralor.imk.remotecontrol.HeadsetPlugReceiver;
import com.draralor.imk.remotecontrol.RemoteController;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewPaymentInfo;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Controller for the playback queue and the player panel. It also handles audio focus, file
 * manager callbacks and deletion of downloaded tracks from the database, the file store and the
 * preload lists.
 */
@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

    static final String TAG;
    Context context;
    IMPlayer player;
    IMPlayerSecondary playerSecondary;
    CrossfadeHelper crossfadeHelper;
    boolean stopPlayer = false;
    private boolean isInitComp = false;
    BaseActivity activity;
    private RelativeLayout openedContent, condensedContent;

    private ListExecutionMusic mListExecutionMusic;
    private boolean repeatEnabled = true;
    private int repeatMode;

    private static ControllerListExec _instance;
    private AudioManager mAudioManager;
    private boolean isRadioPlaying = false;
    private boolean isRadioPaused = false;
    private boolean isEarthRadio = false;
    private boolean finishInstance;
    ArrayList<HashMap<String, String>> preloadedTracks;
    DataHelper dt;
    private Handler handlerRadio;
    private Runnable radioRunnable;
    private boolean refresh;
    private HeadsetPlugReceiver mHeadsetPlugReceiver;
    private SlidingUpPanelLayout mSlidingLayout;
    private boolean isAdvertisingPlaying;

    /**
     * A failure part way through is logged, and the bundle is returned holding only the keys
     * written before the failure.
     */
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


    /**
     * The delay arrives in seconds, as text. For example "30" gives 30000 ms. Text that is not a
     * number makes parseInt throw NumberFormatException.
     */
    private void updateRadioDetail(String radio_min_delay) {
        // The Handler binds to the calling thread's Looper, so this must run on a thread that has
        // one. Each call replaces the previous handler.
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

    /**
     * Returns true only when a collapse was scheduled. A panel that is already collapsed or hidden
     * is left as it is.
     */
    public boolean colapsePlayer() {

        if (activity != null && (mSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.COLLAPSED)
                && (mSlidingLayout.getPanelState() != SlidingUpPanelLayout.PanelState.HIDDEN)) {//colapsar
            // The state change is posted to the layout's queue rather than applied inline.
            mSlidingLayout.post(() ->
                    mSlidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
            );
            return true;
        }
        return false;
    }

    /**
     * Only acts after the components are initialised. A panel restored as expanded shows the
     * opened view and hides the condensed one.
     */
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

    /**
     * Online, any queue, radio or podcast counts as something to show. Offline, only a current
     * queue position counts, and -1 means none.
     */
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

    /**
     * Same refresh as onResumeInstance, but without the show/hide decision for the player.
     */
    public void onResumeInstanceWithoutHidePlayer() {
        _onResumeInstance();
        resetPlayerValues();

    }

    /**
     * The player is shown only when there is something to play, no web upsell screen is up, the
     * title is not empty and the payment screen is not in front. Otherwise it is hidden.
     */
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


    private void _onResumeInstance() {

        boolean isEarthRadioStopped = false;
        // The info says radio, but nothing is playing or paused, so the stale radio is stopped.
        // For earth radio, this is remembered below, so the buttons are set up for RTSP instead of
        // the normal controllers.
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
        // Resuming cancels any pending radio detail refresh and clears the refresh flag.
        if (handlerRadio != null) {
            this.handlerRadio.removeCallbacks(radioRunnable);
            refresh = false;
        }

        // DJ mode locks the controllers. Podcasts always get them back.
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


    /**
     * The download table is cleared first. Then every download still in progress is stopped, and
     * only after that are the stored files and data cleared.
     */
    public void deleteAllMusics() {
        if (dt == null) dt = DataHelper.getInstance(activity);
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

    /**
     * A single id is removed from every playlist, from the download table and from the file store.
     */
    public void deleteFromAll(String music_id) {

        ArrayList<String> element = new ArrayList<>();
        element.add(music_id);
        dt.deleteFromAllPlaylists(music_id);
        dt.deleteDownloadMusics(element);
        IMKFileManager imkFileManager = IMKFileManager.getInstance(activity);
        if (imkFileManager != null) {
            Long phonogramId;
            for (int i = 0; i < element.size(); i++) {
                // An id that fails to parse is looked up as 0.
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


    /**
     * Only the first preload entry with a matching phonogramId is removed. Its artist and album
     * entries go with it.
     */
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



    /**
     * A null or empty id is ignored.
     */
    public void deleteMusic(String music_id, int addType, String addTypeParam) {

        ArrayList<ListExecutionItemMusic> musicId = new ArrayList<>();
        if (music_id == null || music_id.isEmpty()) return;
        ListExecutionItemMusic listExecutionItemMusic = new ListExecutionItemMusic(music_id, new ListExecutionAddContext(ListExecutionAddContext.convertIntToEnum(addType), addTypeParam));
        musicId.add(listExecutionItemMusic);
        deleteListMusics(musicId);


    }


    /**
     * For playlist add types, the file is deleted only when no argument was given, or when no
     * other playlist still holds the track. All other types are always deleted. The playlist entry
     * itself is removed in every case. For non-playlist types, playlistId is null.
     */
    private void deleteListMusics(ArrayList<ListExecutionItemMusic> music_id) {
        if (music_id != null) {
            String musicId, playlistId, addTypeParam;
            int type;
            ArrayList<ListExecutionItemMusic> listToDownload = new ArrayList<>();
            boolean physicalDeleteMusic;
            ArrayList<String> element = new ArrayList<>();

            if (dt == null) dt = DataHelper.getInstance(activity);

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

            // element holds the ids for the download table. listToDownload holds the items whose
            // files are removed below. Both collect the same tracks.
            dt.deleteDownloadMusics(element);
            IMKFileManager imkFileManager = IMKFileManager.getInstance(activity);

            int length = listToDownload.size();
            if (imkFileManager != null && length > 0) {
                Long phonogramId;
                for (int i = 0; i < length; i++) {
                    // An id that fails to parse is looked up as 0.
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

    /**
     * Only the downloaded row of that album matching music_id is deleted. It is treated as add
     * type 0.
     */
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


    /**
     * The parameter is used as an album id. Every downloaded track of that album is deleted.
     */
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

        // Nothing is called when the artist has no tracks.
        if (elements.size() > 0) {
            deleteListMusics(elements);
        }
    }

    /**
     * playlist_type may be stored as a String or an Integer. Both are turned into the int add
     * type.
     */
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

    /**
     * Every entry is deleted as add type 0 with no argument, so its file is always removed.
     */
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


    /**
     * Order matters. No-op listeners go in first, so callbacks raised while the players shut down
     * do nothing. Then playback stops and the players and receivers are released.
     */
    public void finishService() {
        removePlayerListeners();
        forceStop();
        _finishServices();
        setBtnPlayerIconPlay(false);
        PlayerNotification.removeNotification(context);
    }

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
        // unregisterReceiver throws when the receiver is not registered. That case is logged and
        // ignored.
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

    /**
     * Listener whose callbacks do nothing, used when the real listener is detached.
     */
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


    /**
     * The finish flag is set before shutting down. The singleton is cleared last.
     */
    public void finishServiceAndReleaseInstance() {
        finishInstance = true;
        this.finishService();
        _instance = null;
    }

    /**
     * Stops only while something is playing and no advertisement is playing. forceStop has neither
     * condition.
     */
    public void stop() {
        if (crossfadeHelper != null && crossfadeHelper.isPlaying())
            if (!isAdvertisingPlaying()) {
                stopPlayer = true;
                forceStop();
            }
    }

    public void forceStop() {
        if (crossfadeHelper != null) {
            stopPlayer = true;
            crossfadeHelper.stop();
            RemoteController.getInstance().stop();
        }
        if (mAudioManager != null) {
            // The manager is dropped after abandoning focus, so a second call does not abandon
            // focus again.
            mAudioManager.abandonAudioFocus(this);
            mAudioManager = null;
        }
    }

    public ListExecutionItemMusic getNextExecPlayer() {
        int nextPos = getNextPosition();
        GeneralLog.i("fenroFenDownload", "currentPosition: " + getmCurrentPosition());
        GeneralLog.i("fenroFenDownload", "nextPosition: " + nextPos);
        ListExecutionItemMusic nextExec = mListExecutionMusic.getListExecutionItemMusic(nextPos);
        return nextExec;
    }


    /**
     * Returns up to number + 1 tracks, starting with the current one. For example, number 2 at
     * position 0 in a 10-track queue gives positions 0, 1 and 2. Returns null when there is no
     * current position.
     */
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


    /**
     * Returns -1 when there is no queue, or at the last track, unless repeat mode 1 is on, which
     * wraps to 0. Offline, the next downloaded track is used instead of the next index.
     */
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


    /**
     * A track more than 4 whole seconds in restarts at its own position. For example, 4999 ms
     * gives 4 and moves back, while 5000 ms gives 5 and restarts. At the first track, repeat mode
     * 1 wraps to the last one. Otherwise the result is -1.
     */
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



}

package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import bolts.Task;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.ImageStorage;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.player.DMCAUtils;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;
import com.jalterio.android.libimusicaplayer.IMKFileManager;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.helpers.ConfigNetworkHelper;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PlaylistElement;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewListaReproducao;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener,
        IMKFileManagerListener, GearServiceImpl {
    static final String TAG;
    Context context;
    IMPlayer player;
    DataHelper dt;
    BaseActivity activity;
    private boolean repeatEnabled = true;
    private boolean shuffleEnabled = true;
    /**
     * Holds 0 or 1. setShuffle resets it to 0.
     */
    private int repeatMode;
    /**
     * 1 means shuffle is on and 0 means off. It is persisted as "savingShuffleMode".
     */
    private int shuffleMode;
    CrossfadeHelper crossfadeHelper;
    public ListExecutionAddContext.AddTypeContext addTypeContextBySong;
    private ArrayList<HashMap<String,String>> executionValuesMusic;
    private ListExecutionMusic mListExecutionMusic;
    private SeekBar seekBar;
    private View btMore;
    private ImageManager imageManager;
    private boolean isEarthRadio = false;
    private boolean isRadioPaused = false;
    private boolean isAdvertisingPlaying;
    private ImageView favRadioBtn;
    /**
     * Counts preview plays toward the every-third-play check in haveToChangePreview.
     */
    private int previewPlayerCount;
    /**
     * Counts add type 5 plays in preview for shouldShowSixSongsTicker, wrapping back to 1.
     */
    private int sixSongsPlayedCounter;

    @SuppressLint("NewApi")
    public void enableControllers() {
        GeneralLog.d(TAG, " enableControllers ");
        ListExecutionAddContext.AddTypeContext addTypeContext = ListExecutionAddContext.AddTypeContext.UNKNOWN;
        ListExecutionItemMusic item = getCurrentListExecutionItemMusic();
        if (item != null && addTypeContextBySong == null) {
            addTypeContext = item.getAddContext().getAddTypeContext();
        }

        final ControllerListExec instance = this;
        // Every view change is made on the UI thread, because callers may be on any thread.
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
            // Promo add types show the radio button as off and disable it.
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

            // DJ content cannot be seeked.
            if (info.isDJ()) {
                seekBar.setEnabled(false);
            } else {
                seekBar.setEnabled(true);
            }
            int currentPosition = crossfadeHelper.getCurrentPosition();
            seekBar.setProgress(currentPosition);
            // The bounds are saved before restyling and restored afterwards, so the new progress
            // drawable keeps the seek bar's current layout.
            Rect bounds = seekBar.getProgressDrawable().getBounds();
            instance.setSeekbarStyle();
            seekBar.getProgressDrawable().setBounds(bounds);
            // mutate() keeps the alpha change from reaching other views that share this thumb
            // drawable.
            seekBar.getThumb().mutate().setAlpha(255);

            // Free music never allows repeat or shuffle.
            if (instance.isPlayingFreeMusic()){
                repeatEnabled = false;
                shuffleEnabled = false;
            }else{
                repeatEnabled = true;
                shuffleEnabled = true;
                // This is the same as radio on or paused. In either state repeat and shuffle are
                // disabled, except for earth radio.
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

    private boolean haveToPlayAd() {
        // An ad is due only when spots are enabled, the magic rule applies and the music is free.
        // All three are required.
        return ApaManager.getInstance().getMetadata().getSpotConfig().isEnabled() && DMCAUtils.isMagicRule() && isPlayingFreeMusic();
    }

    private boolean haveToChangePreview(int addTypeId) {
        if (addTypeId == 5) {
            return false;
        }
        if (MySubscription.isPreview(activity)) {
            previewPlayerCount++;
            // Every third qualifying call returns true and resets the counter. Calls 1 and 2
            // return false and call 3 returns true. Add type 5 never advances the counter.
            if (previewPlayerCount % 3 == 0) {
                previewPlayerCount = 0;
                return true;
            }
        }
        return false;
    }

    private boolean shouldShowSixSongsTicker(int addTypeId) {
        if (addTypeId != 5) {
            return false;
        }

        if (MySubscription.isPreview(activity)) {
            sixSongsPlayedCounter++;
            // The counter only reaches 7 in preview with add type 5, and it restarts at 1, not 0.
            // Calls 1 to 6 return false, call 7 returns true, and after that every sixth call (13,
            // 19, ...) returns true.
            if (sixSongsPlayedCounter > 6) {
                sixSongsPlayedCounter = 1;
                return true;
            }
        }
        return false;
    }

    private void shouldShowPlaylistTickers(ListExecutionAddContext lastAddContext) {
        String userPlaylistId = Util.getFromQueryString(lastAddContext.getAddTypeArgs(), "id");
        String lastUserPlaylistId = DiskUtility.getInstance().getValueDataStorage(activity, "lastPlaylistId");

        if (Util.isNotEmpty(userPlaylistId)) {
            // The upsell ticker fires only when the playlist id differs from the last one stored.
            // Replaying the same playlist does not repeat it.
            if (!userPlaylistId.equals(lastUserPlaylistId)) {
                if (lastAddContext.getAddTypeContext().id == 5) {
                    ControllerUpsellMapping.getInstance().atPlayFreePlaylist(activity, null);
                } else {
                    ControllerUpsellMapping.getInstance().atPlayPlaylist(activity, null);
                }
            }
            // The id is stored even when no ticker fired, so the next comparison uses the latest
            // playlist.
            DiskUtility.getInstance().setValueDataStorage(activity, "lastPlaylistId", userPlaylistId);
        }
    }

    public void downloadMusic(HashMap<String, String> music, int addTypeId, String addTypeArgs) {
        // Preview users get no download. The player is collapsed, and when the reproduction list
        // is showing, the activity finishes with result 4567.
        if (MySubscription.isPreview(activity)) {
            colapsePlayer();
            if (activity != null && activity.getCurrentFragment() instanceof ViewListaReproducao) {
                activity.setResult(4567);
                activity.finish();
            }
            return;
        }

        saveInfos(music);

        // The id is taken from the first of these keys that the map provides, in this order.
        final String musicId = Util._get(music, "idFonograma", "phonogramId", "music_id", "IdItem", "imk_music_id", "id");
        String leftTime = Util._get(music, com.draralor.imk.model.Music.fieldsLeftTime);
        final String musicCoverUrl = Util._get(music, "albumCover");

        if (isAddTypePlaylist(addTypeId)) {
            String pos = Util._get(music, "pos", "position");
            // The position is appended only when the map has one. Otherwise the args are left as
            // given.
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
        // No download is running, so the chain starts with 0L, meaning there is no finished item
        // to remove.
        if (downloadingSize < 1) {
            downloadMusicScheduled(0L);
        }

    }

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

    public Task<Boolean> downloadListMusic(final ArrayList<HashMap<String, String>> musicsList, final int addType, final String fileName, final String typeInfo) {
        final Task.TaskCompletionSource taskCompletionSource = Task.create();
        if (MySubscription.isPreview(activity)) {
            colapsePlayer();
            if (activity.getCurrentFragment() instanceof ViewListaReproducao) {
                activity.setResult(4567);
                activity.finish();
            }
            // Preview users get no download. The task completes with false immediately.
            return Task.forResult(false);
        }
        // Saving and scheduling run off the calling thread. The returned task completes with true
        // once everything is queued.
        new Thread(() -> {


            saveInfos(musicsList, typeInfo);
            ArrayList<ListExecutionItemMusic> items = new ArrayList<>();


            for (int i = 0; i < musicsList.size(); i++) {
                HashMap<String, String> music = musicsList.get(i);
                final String musicId = Util._get(music, "idFonograma", "phonogramId", "music_id", "IdItem", "imk_music_id", "id");
                String leftTime = Util._get(music, com.draralor.imk.model.Music.fieldsLeftTime);
                String available = Util._get(music, "isAvailable");
                final String musicCoverUrl = Util._get(music, "albumCover");
                // Only entries whose isAvailable parses as "true" are queued. A missing value
                // parses as false.
                if (Boolean.parseBoolean(available)) {

                    StringBuilder playlistToAddInDb = new StringBuilder(fileName);
                    if (isAddTypePlaylist(addType)) {
                        String pos = Util._get(music, "pos", "position");
                        playlistToAddInDb.append("&position=");
                        // Without a stored position, the 1-based index in the full list is used.
                        // The third entry becomes "&position=3" even if earlier entries were
                        // skipped as unavailable.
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

    private void scheduleDownloads(ArrayList<ListExecutionItemMusic> musics) {
        IMKFileManager fileManager = IMKFileManager.getInstance(activity);
        for (int i = 0; i < musics.size(); i++) {
            ListExecutionItemMusic music = musics.get(i);
            String musicId = music.getMusicId();
            // Entries with an empty music id are skipped without error.
            if (!musicId.isEmpty()) {
                if (!TextUtils.isEmpty(music.getAlbumCover())) {
                    // The cover prefetch is posted to the main looper, because this method can run
                    // on the background thread of downloadListMusic.
                    new Handler(Looper.getMainLooper()).post(() -> imageManager.getImageForDownload(music.getAlbumCover(), new ImageStorage.ImageCallback() {
                        @Override
                        public void onImageLoaded(ImageStorage.ImageInfo imageInfo) {

                        }

                        @Override
                        public void onImageFailed() {

                        }
                    }));
                }

                addToDownload(music, fileManager, musicId);
            }
        }
    }

    private void addToDownload(ListExecutionItemMusic executionItemMusic, IMKFileManager fileManager, String musicId) {
        HashMap<String, String> map;
        ArrayList<HashMap<String, String>> queuedMusicsList = new ArrayList<>();
        ArrayList<HashMap<String, String>> downloadedMusicsList = new ArrayList<>();

        final ListExecutionAddContext.AddTypeContext addType = executionItemMusic.getAddContext().getAddTypeContext();

        // If the id cannot be parsed this stays 0L, and the existence check runs for phonogram 0.
        Long phonogramId = 0L;
        try {
            phonogramId = Long.parseLong(executionItemMusic.getMusicId());
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        map = new HashMap<>();
        // The file is already stored, so the item is recorded as downloaded straight away and not
        // queued.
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
            // Missing or unparsable positions fall back to 0 here.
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
            // Queued rows keep the add type and its arguments, so downloadMusicScheduled can
            // rebuild the context when it reaches the row.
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

    final void savePlaylistElement(int addType, String playlistId, String musicId, int position) {
        // Only playlist add types with both ids present are written. Any other input is ignored
        // silently.
        if (playlistId != null && musicId != null && isAddTypePlaylist(addType)) {
            PlaylistElement playlistElement = new PlaylistElement(playlistId, String.valueOf(musicId), position);
            ControllerUserPlaylist.savePlaylistElementInDatabase(context, playlistElement);
        }
    }

    public void downloadMusicScheduled(final Long downloadMusicId) {
        if (Connectivity.isOfflineMode(activity)) {
            return;
        }

        if (!checkCanDownload(this, new Class[]{Long.class}, downloadMusicId)) {
            return;
        }

        IMKDownloadManager downloadManager = IMKDownloadManager.getInstance();
        if (downloadManager == null) {
            return;
        }
        int sizeDownloading = downloadManager.getDownloadingIds().size();
        // Only one download runs at a time. Each caller tries to start the chain, and all but the
        // first return here.
        if (sizeDownloading >= 1 ) {
            return;
        }

        // A non-zero id is the item that just finished, so its queue row is removed before the
        // next row is picked. 0L means no item finished and nothing is deleted.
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

            // An id that could not be parsed stays 0L and ends the chain here. Its row is not
            // deleted, so it can still be picked up on a later call.
            if (id == 0L) {
                return;
            }

            IMKFileManager fileManager = IMKFileManager.getInstance(activity);
            if ((fileManager == null) || (!fileManager.phonogramExists(id))) {
                if (!MySubscription.isPreview(activity)) {
                    String specs = "10";
                    boolean supportHQ = DiskUtility.getInstance().getBooleanValueDataStorage(context, "highQuality");
                    if (supportHQ) {
                        // specs is "10" unless the highQuality flag is set. With the flag it is 10
                        // for preview and 6 otherwise.
                        int highQualityLimit = MySubscription.isPreview(context) ? 10 : 6;
                        specs = highQualityLimit + "";
                    }

                    downloadPhotosFromPhonogramId(id + "");
                    player.download(id, addType, addTypeArgs, specs);
                }
                return;
            }

            // The phonogram is already on disk, so it is finished here without calling the player.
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
                    // Here a missing or non-numeric position throws, and the playlist element is
                    // skipped. addToDownload uses position 0 in that case instead.
                    int position = Integer.parseInt(positionString);
                    savePlaylistElement(addType, playlistId, String.valueOf(id), position);
                } catch (Exception e) {
                    GeneralLog.e(e);
                }
            }
            this.dt.deleteInfo("tb_lista_downloads", " WHERE download_music_id = '" + id + "' ");
            EventBusProvider.getInstance().post(
                    new FinishDownload(Long.valueOf(Long.parseLong(String.valueOf(id))), addType, addTypeArgs));

            // Recursing with this id deletes its queue row and moves on to the next one. One call
            // can drain every consecutive row that is already on disk.
            if (ConfigNetworkHelper.canNetworkDownload(context)) {
                downloadMusicScheduled(id);
            }
        }
    }

    private void downloadPhotosFromPhonogramId(final String phonogramId) {
        final ArrayList<HashMap<String, String>> artistsPhooto = this.dt.dtSelectDefault(mQuery.QR_SELECT_ARTIST_PHOTO_FROM_MUSIC(phonogramId), false);

        final ArrayList<HashMap<String, String>> albumsPhooto = this.dt.dtSelectDefault(mQuery.QR_SELECT_ALBUM_PHOTO_FROM_MUSIC(phonogramId), false);

        new Thread(() -> {
            for (HashMap<String, String> map : artistsPhooto) {
                ImageManager.getImageUrl(map.get("artist_photo"));
                ImageManager.getImageUrl(map.get("artist_photo"));
            }

            for (HashMap<String, String> map : albumsPhooto) {
                ImageManager.getImageUrl(map.get("album_photo"));
                ImageManager.getImageUrl(map.get("album_photo"));
            }
        }).start();
    }

    public void setShuffle(boolean shuffle) {
        // Setting shuffle always resets repeat to 0, whichever way shuffle goes.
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

        // The modes are persisted only when the opened player buttons are in the current layout.
        if (btnShuffle != null) {
            this.refreshShuffle();

            DiskUtility.getInstance().setValueDataStorage(this.context, "savingShuffleMode", Integer.valueOf(this.shuffleMode));
        }
        if (btnRepeat != null) {
            this.refreshRepeat();

            DiskUtility.getInstance().setValueDataStorage(this.context, "savingRepeatMode", Integer.valueOf(this.repeatMode));
        }
    }

    public void doShuffle() {
        final ImageView btnShuffle = activity.findViewById(R.id.btn_player_opened_shuffle);
        if (btnShuffle != null) {
            // Clearing the listener and disabling the button first stops taps while the list is
            // being reordered.
            btnShuffle.setEnabled(false);
            btnShuffle.setClickable(false);
            btnShuffle.setOnClickListener(null);
        }

        if (isAdvertisingPlaying()) {
            return;
        }

        // When radio is on, the user is prompted first. On acceptance the radio is stopped and the
        // shuffle retried. A decline leaves the state unchanged.
        if (checkRadioOn(false, R.layout.alert_radio_no_edit_shuffle_repeat, result -> {
            if (result) {
                stopRadio(true);
                doShuffle();
            }
        })) {
            return;
        }
        String action;

        // The snapshots are created lazily, so the first toggle has a list to restore from.
        if (getOriginalValuesMusic() == null) {
            setOriginalValuesMusic(mListExecutionMusic.dbGetListExecution());
        }

        if (getExecutionValuesMusic() == null) {
            executionValuesMusic = new ArrayList<>();
            executionValuesMusic.addAll(getOriginalValuesMusic());
        }

        // Shuffle can only turn on for a non-empty list. An empty list always takes the off
        // branch.
        if (!isShuffle() && (mListExecutionMusic.sizeListExecution() > 0)) {
            shuffleMode = 1;
            action = "SHUFFLE_ON";
            // The current order is copied before shuffling, so unshuffleList can restore it.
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
                    // The restored listener ignores taps from new free-experience users.
                    if (!Util.isNewFreeExperienceUser(context)) {
                        doShuffle();
                    }
                });
            }
        }, 500);

        sendSimpleDataToGear();
    }
}

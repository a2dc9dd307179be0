package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.MemCacheHelper;
import com.alrarix.utils.player.DMCAUtils;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Album;
import com.draralor.imk.model.Artist;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.ListExecutionRequest;
import com.draralor.imk.model.Music;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.radio.RadioPlayer;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.phonogramexecution.ExecutionItem;
import com.draralor.imk.utils.phonogramexecution.ExecutionListUtil;
import com.draralor.imk.view.ViewImuPlayer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

    static final String TAG = ControllerListExec.class.getSimpleName();
    ViewImuPlayer viewImuPlayer;
    RadioPlayer radioPlayer;
    ArrayList<HashMap<String, String>> originalValuesMusic;
    private ArrayList<HashMap<String, String>> executionValuesMusic;
    BaseActivity activity;
    Context context;

    public ListExecutionAddContext.AddTypeContext addTypeContextBySong;

    private String currentListId = "";

    ClickAnalitcs analytic = null;

    private ListExecutionMusic mListExecutionMusic;
    private ListExecutionItemMusic listExecutionItemMusicTemp;
    private ListExecutionItemMusic listExecutionItemMusicAnalytics;

    boolean isLoading = false;

    private boolean isAdvertisingPlaying = false;

    private RelativeLayout openedContent;

    private boolean isEarthRadio = false;


    /**
     * Reorders the execution list at random. When a song is playing or paused, it is moved back to
     * index 0 so it stays first.
     */
    protected void shuffleList() {
        if (isPlaying() || isPaused()) {
            String playFromPosition = getCurrentPhonogramId();

            HashMap<String, String> punch = new HashMap<>();

            // Stores the current song id so the rebuilt queue can continue from it. The value is
            // reset to "" once a request has started playback.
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
        // Sends the reordered list with mode 7 and the current add context, so it goes through the
        // same request path as any other load.
        addMusicsList(new ListExecutionRequest(ids, getExecutionValuesMusic(), ListExecutionRequest.convertIntToEnum(7), addContext, true));
    }

    /**
     * Replaces the execution order with the original order and records the current song, if any,
     * so playback can continue from it.
     */
    private void unshuffleList() {
        String playFromThisItem = "";
        if (isPlaying() || isPaused()) {
            playFromThisItem = getCurrentPhonogramId();
        }

        getExecutionValuesMusic().clear();
        setExecutionValuesMusic(getOriginalValuesMusic());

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

    public void addMusicsList(int type, ClickAnalitcs analytic, ArrayList<HashMap<String, String>> values, boolean clear, int typeListGeneral, String wildCardTarget, boolean directPlay) {
        GeneralLog.d(TAG, "type QUEUE " + type);

        boolean isPreviewUser = MySubscription.isPreview(context);
        boolean isTrial = Util.isNewFreeExperienceUser(context);
        // Shuffle is forced only for preview users and only when typeListGeneral is 5.
        boolean shuffle = isPreviewUser && typeListGeneral == 5;
        String idList = Util.getFromQueryString(wildCardTarget, "id");
        // For trial users, a request for the list that is already playing is ignored.
        if (Util.isNewFreeExperienceUser(context)) {
            if (isAlreadyPlayingThisList(idList, typeListGeneral)) {
                return;
            }
        }
        ArrayList<HashMap<String, String>> arrayList;
        // Trial and forced-shuffle loads work on a copy, so removing blocked phonograms never
        // changes the caller's list. If every item is blocked, a dialog is shown and nothing is
        // queued.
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

        // A forced-shuffle load counts as one skip. Once the skip limit is reached, the load is
        // refused and nothing changes.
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

        // The promo flag is written before the empty-list check, so it is updated even when
        // nothing is queued.
        if (type == 7) {
            String state = Util.getFromQueryString(wildCardTarget, promoCode);
            DiskUtility.getInstance().setPromo(context, state != null && !state.isEmpty());
        }

        if (arrayList == null || arrayList.size() == 0) {
            return;
        }

        // Both lists are created on first use, so later steps can assume they are non-null.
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

        // Shuffle is turned on for preview shuffle lists and trial users, and it stays on for
        // later adds while isShuffle() is true. This method never turns it off.
        boolean isEnabledShuffle = shuffle || isTrial || isShuffle();
        if (isEnabledShuffle) {
            setShuffleEnabled(true);
            setShuffle(true);
        }

        // The copy is shuffled and reordered, while the else branch stores the unshuffled
        // arrayList as the original. This keeps originalValuesMusic in received order so that
        // unshuffleList can restore it.
        ArrayList<HashMap<String, String>> newList = new ArrayList<>();
        newList.addAll(arrayList);

        if (isEnabledShuffle) {
            long seed = System.nanoTime();
            Collections.shuffle(newList, new Random(seed));
        }
        // If the requested phonogram is not found, the order is left as shuffled or received.
        // Otherwise that item alone moves to index 0.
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

        // Type 8 inserts right after the current position and appends when that index is past the
        // end. For example, with current position 2 and size 5, insertion is at 3. With size 3,
        // the items are appended.
        if (type == 8) {
            int newPositionToInsert = calculateNewPositionToInsert(ListExecutionRequest.AddModeType.NEXT, clear);
            if (getExecutionValuesMusic().size() > newPositionToInsert)
                getExecutionValuesMusic().addAll(newPositionToInsert, newList);
            else {
                getExecutionValuesMusic().addAll(newList);
            }
            for (HashMap<String, String> aux : getOriginalValuesMusic()) {
                String idMusicFlow = Util._get(aux, "music_id", "phonogramId", "idFonograma", "id");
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
            getExecutionValuesMusic().addAll(newList);
            for (HashMap<String, String> aux : getOriginalValuesMusic()) {
                String idMusicFlow = Util._get(aux, "music_id", "phonogramId", "idFonograma", "id");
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
        // Only type 7 takes its context from typeListGeneral. Every other type keeps the context
        // already in use.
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

    public void addMusicsList(ListExecutionRequest request) {
        // Queue changes are ignored while an advertisement plays.
        if (isAdvertisingPlaying()) {
            return;
        }

        // Only NOW requests go through checkCanListen, and a true result blocks the request.
        if (request.getmAddModeType() == ListExecutionRequest.AddModeType.NOW) {
            if (checkCanListen(request)) {
                return;
            }
        }

        // While the radio is on, an alert is shown and this call returns. If the user confirms,
        // the radio is stopped and the same request is retried from the start.
        if (checkRadioOn(false, R.layout.alert_radio_no_edit, value -> {
            if (value) {
                stopRadio(radioPlayer.isEarthRadio());
                addMusicsList(request);
            }
        })) {
            return;
        }

        // Playback starts right away only for NOW, or for NEXT and LAST when the queue is empty.
        // Any other NEXT or LAST request only changes the queue. The && binds tighter than ||, so
        // each size check applies to its own mode.
        if (request.getmAddModeType() == ListExecutionRequest.AddModeType.NOW
                || request.getmAddModeType() == ListExecutionRequest.AddModeType.NEXT && mListExecutionMusic.sizeListExecution() == 0
                || request.getmAddModeType() == ListExecutionRequest.AddModeType.LAST && mListExecutionMusic.sizeListExecution() == 0) {
            ExecutionItem executionItem = ExecutionListUtil.getFirstExecutionItemAvailable(request.getmMapMusicValues());
            // Any exception while reading the first available item ends the call before the queue
            // is touched. Outside the European flavor, it shows the takedown toast.
            try {
                HashMap<String, String> values = executionItem.getExecutionItemValues();
                saveInfos(values);

                // The pre-loading view is shown only when the first item differs from the current
                // song. The same song, if paused, is simply resumed.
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

            // Falls back to state 0 when the request has no add type context.
            int state = request.getmAddContext().getAddTypeContext() != null ? request.getmAddContext().getAddTypeContext().id : 0;
            String wildCardTarget = request.getmAddContext().getAddTypeArgs();

            ListExecutionAddContext context = new ListExecutionAddContext(state, wildCardTarget);

            context.addArgIsStarted();

            setmCurrentPosition(executionItem.getPositionOnServerValues());

            // The open-list button is hidden for state 5 and shown for every other state.
            if (state == 5) {
                ((ImageView) openedContent.findViewById(R.id.btn_player_opened_open_lista_reprod)).setVisibility(View.GONE);
            } else {
                ((ImageView) openedContent.findViewById(R.id.btn_player_opened_open_lista_reprod)).setVisibility(View.VISIBLE);
            }

            listExecutionItemMusicTemp = new ListExecutionItemMusic(executionItem.getPhonogramId(), executionItem.getLeftTime(), context);

            // Analytics and the pending play share the same item object.
            listExecutionItemMusicAnalytics = listExecutionItemMusicTemp;

            // Playback is restarted only when the item differs from the current song, so re-adding
            // the current song does not interrupt it.
            if (!getCurrentPhonogramId().equals(executionItem.getPhonogramId())) {
                forceStop();
                if (playMusic(listExecutionItemMusicTemp)) {
                    ControllerSinglePlay.getInstance().getControlSinglePlay();
                }
            }
            DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "playFromPosition", "");
        }

        // The updating flag stays set until the asynchronous add succeeds. The success callback
        // then clears it along with the pending item.
        setIsUpdatingListExec(true);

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

    /**
     * Returns the index where new items go for a given add mode. It returns -1 only when no case
     * matches.
     */
    private int calculateNewPositionToInsert(ListExecutionRequest.AddModeType mAddModeType, boolean clear) {
        int newPositionToInsert = -1;
        switch (mAddModeType) {
            case NOW:
                if (clear) {
                    newPositionToInsert = 0;
                } else {
                    // NOW without clear is unexpected and is logged. It inserts after the current
                    // position while that position is inside the list. For example, with current 2
                    // and size 5, it returns 3. With current 5 and size 5, it returns 5.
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
                // LAST inserts at the current size, which means appending.
                newPositionToInsert = mListExecutionMusic.sizeListExecution();
                break;
        }

        return newPositionToInsert;
    }

    /**
     * Returns the last path segment, or null for a null url. For example, "a/b/c.jpg" gives
     * "c.jpg". Because split drops trailing empty strings, "a/b/" gives "b".
     */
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


    /**
     * Builds album rows and stores them in tb_album. Entries that getAlbum rejects are skipped. If
     * no row remains, the error is logged and nothing is written.
     */
    private static void saveInfoAlbum(DataHelper sqlDB, ArrayList<HashMap<String, String>> listInfo, String synchronizedByUser) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        for (int i = 0; i < listInfo.size(); i++) {
            HashMap<String, String> hashItemInfo = getAlbum(listInfo.get(i), synchronizedByUser);
            if (hashItemInfo != null) {
                // Only the first of several comma-separated artist ids is kept, so "12,34" becomes
                // "12". A leading comma (index 0) leaves the value unchanged.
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

    /**
     * Returns null for a null map or a missing artist id. Photo and track count are added only
     * when they are non-empty.
     */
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

    /**
     * Splits comma-separated artist ids, names and photos by index into one row per artist. Each
     * row is also linked to the phonogram in tb_music_artist.
     */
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
                            // Pairs past the shorter of ids and names are skipped. A photo is
                            // attached only when one exists at the same index. For example, ids
                            // "1,2", names "A,B" and photos "p1" give the rows (1, A, p1) and (2,
                            // B).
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
                // When no id and name pair was usable, the combined map is stored unsplit.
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

    /**
     * Returns null when the id is null or empty or the name is null. An empty name is still
     * accepted.
     */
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


}

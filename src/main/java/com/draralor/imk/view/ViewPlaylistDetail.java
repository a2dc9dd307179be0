/*
 * Shows one playlist's detail screen: a cover mosaic and title in the header, the track list, and
 * buttons to play, shuffle, download, follow, share and open more options. Online, setFirstRequest
 * asks for the playlist info, and every response returns to setContent by request code. There,
 * areValidValuesPlaylist fills the header fields, the track list is requested, and
 * addNewInfosInMusics decorates the rows before setMusics shows them. Offline, the fields come
 * from the arguments, and the tracks come from the local database through the setScroll callback.
 * The fields valuesMusic, musicsIds, playlistType and currentStateDownload are shared by the click
 * handlers, the event bus handlers and the download state logic. The screen registers on the bus
 * in onCreate and unregisters in onDestroy.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.alrarix.utils.player.DMCAUtils;
import com.draralor.imk.ListAdapterMusicasPlaylist;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.ListTrackEditorAdapter;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeleteDownloadsPlaylist;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Music;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PlaylistElement;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

@SuppressLint("InflateParams")
public class ViewPlaylistDetail extends ViewCommon {

    private static final String TAG = "ViewPlaylistDetail";
    /**
     * Argument key that marks a deep-linked open. It is read in onCreateView and getvaluesOffline,
     * and playDeepLink removes it after playing.
     */
    private static final String KEY_DEEPLINK = "isPlaylistDeepLink";
    /**
     * Single cover id used in place of the server covers when PlayListCoverUtil reports the title
     * as the history playlist. setScroll and setPlaylistDetail pass it to setImages.
     */
    private static String PLAYLIST_ID_COVER = "CancionesIdentificadas";
    /**
     * Recreated by each setMusics call and null until the first track list is shown. The bus
     * handlers pass it as is to the shared receivers, and setContent only removes its footer when
     * it exists.
     */
    public ListAdapterMusicasPlaylist adapterMusics;
    /**
     * Server type strings. getTypePlaylist compares them ignoring case (system 1, user 2, free 4),
     * and so does setPlaylistType. The click handlers compare TYPE_LIST_FREE exactly against
     * serverPlaylistType.
     */
    public static final String TYPE_LIST_USER = "user";
    public static final String TYPE_LIST_SYSTEM = "system";
    public static final String TYPE_LIST_FREE = "free";
    /**
     * Both controllers are built in onCreateView with the application context. controllerPlaylists
     * answers the following query and the info retry, and controllerUserPlaylist starts track
     * downloads.
     */
    protected ControllerPlaylists controllerPlaylists;
    protected ControllerUserPlaylist controllerUserPlaylist;
    /**
     * Bit-style type code: 1 system, 2 user, 4 free, and 0 when the server type is empty. It is
     * saved across recreation and read back in onCreateView before anything else.
     */
    protected int playlistType;
    /**
     * Raw type string from the info response or the offline arguments. The play, shuffle and
     * follow handlers call equals on it, and clickSeguir returns early while it is null.
     */
    protected String serverPlaylistType;
    /**
     * Same raw type as serverPlaylistType. It is set only in areValidValuesPlaylist and read by
     * isUserPlaylist().
     */
    protected String playListTypeValue;
    /**
     * Cover string that Util.stringToArray splits for the mosaic. When it is still null in
     * onViewCreated, coversIdStr is used instead.
     */
    protected String pathCover;
    protected String coversIdStr;
    /**
     * Kept as a string, but Integer.valueOf parses it when tracks leave the download queue, so it
     * must be numeric for those paths.
     */
    protected String playlistId;
    protected boolean isUserPlaylist;
    /**
     * owner picks the options menu, hides the follow flag and gates the music id button.
     * isDeepLink is cleared as soon as the deep link is played.
     */
    protected boolean owner, isDeepLink;
    protected String idUser;
    protected String title;
    protected boolean isFollowing;
    protected int numTracks;
    /**
     * Only reset to zero in onResume within this class.
     */
    protected int dy = 0;
    /**
     * Copied from the "filtro" argument in offline mode.
     */
    protected String filter = "";
    /**
     * Static, so it is shared by every instance of this class rather than kept per screen. It is
     * read and written through getPagerPosition and setPagerPosition.
     */
    protected static int pagerPosition;
    protected DataHelper dt;
    /**
     * Track rows behind the list, each decorated by addNewInfosInMusics, with null meaning not
     * loaded yet. For system playlists setMusics may swap in a filtered copy, and offline editing
     * removes rows in place. onSaveInstanceState saves it as a Serializable.
     */
    protected ArrayList<HashMap<String, String>> valuesMusic;
    /**
     * Offline-only argument, passed on to the edit screen when it is set.
     */
    protected String flag;
    protected ImuScrollViewVerticalToolbar scroll;
    /**
     * One of the TAG_DOWNLOAD_* strings. setInfoDownload computes it,
     * setBtn_playlist_downloadState maps it to a button state, and it is passed as
     * status_downloading in the options and share maps.
     */
    protected String currentStateDownload;
    /**
     * Delete-all confirmation dialog, kept so that onDestroy can dismiss it.
     */
    protected DialogCustom alertDelete = null;
    /**
     * Set only when the owner menu is inflated. setupModeEditOffline retitles it to switch between
     * the edit and finish labels.
     */
    private MenuItem menuItemEditPlaylist;
    /**
     * True means the next edit tap enters offline edit mode. setupModeEditOffline flips it on each
     * toggle.
     */
    private boolean isEdit = true;
    private final String freePlaylist = "free";


    /**
     * The download button of this instance's view, set in configClicks.
     */
    private DownloadIconView btn_playlist_download;
    /**
     * Phonogram ids joined with commas by addNewInfosInMusics, e.g. "11,12,13". It feeds the
     * download query, the removal from the download queue, the options and share maps, and the
     * edit screen arguments.
     */
    private String musicsIds;
    /**
     * Identifier feature flag from metadata. Together with a non-owner and online mode, it shows
     * the music id button.
     */
    private boolean isVisible;
    /**
     * Read once in onCreate. It hides the play button and lets the shuffle button skip restarting
     * a list that is already playing.
     */
    private boolean hasNewExperience;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ControllerUpsellMapping.setSemaphoreAlbum(true);
        setHasOptionsMenu(true);
        BusProvider.getInstance().register(this);
        hasNewExperience = Util.isNewFreeExperienceUser(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        // Offline, no info request is made, so every header field must come from the arguments
        // here. Online the same fields arrive later through areValidValuesPlaylist.
        if (getArguments() != null) {
            playlistId = getArguments().getString("plId");
            isDeepLink = getArguments().getBoolean(KEY_DEEPLINK);
            if(Connectivity.isOfflineMode(context)){
                getvaluesOffline(getArguments());
            }
        }
        rootView = inflater.inflate(R.layout.playlist, container, false);
        // Only playlistType is restored this early. The other saved values are read in
        // onViewCreated, after the view exists.
        if (savedInstanceState != null && savedInstanceState.containsKey("playlistType")) {
            playlistType = savedInstanceState.getInt("playlistType");
        }
        isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();
        // Online, the loading overlay stays until a response handler calls hideLoadingImmediately.
        // Offline nothing is requested, so no overlay is shown.
        if (!Connectivity.isOfflineMode(context)) showLoading();
        initController();
        // Database helper used by addNewInfosInMusics, setInfoDownload and the offline paths.
        dt = DataHelper.getInstance();

        controllerUserPlaylist = new ControllerUserPlaylist(getActivity().getApplicationContext(),
                this);
        controllerPlaylists = new ControllerPlaylists(getActivity().getApplicationContext(), this);
        // The scroll view's layout callback, set in setScroll, is where saved or offline tracks
        // are shown.
        scroll = (ImuScrollViewVerticalToolbar) rootView.findViewById(R.id.verticalScrollview1);
        return rootView;
    }

    /**
     * Restores saved tracks before setScroll, so its layout callback can show them without a new
     * request. The saved download state is applied only after configClicks has found the download
     * button.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            valuesMusic = (ArrayList<HashMap<String, String>>)savedInstanceState.getSerializable("musics");
        }
        // Offline arguments can carry coversId without a cover path, and then the ids serve as the
        // cover string.
        if (pathCover == null) {
            pathCover = coversIdStr;
        }
        setScroll();
        configClicks();
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("musicsIds")) {
                musicsIds = savedInstanceState.getString("musicsIds");
            }
            if (savedInstanceState.containsKey("currentStateDownload")) {
                currentStateDownload = savedInstanceState.getString("currentStateDownload");
                if (btn_playlist_download != null)
                    setBtn_playlist_downloadState();
            }
            // The header is redrawn from the saved title and covers only when tracks were restored
            // too.
            if (savedInstanceState.containsKey("pathCover")) {
                pathCover = savedInstanceState.getString("pathCover");
                title = savedInstanceState.getString("title");
                if (valuesMusic != null) {
                    setPlaylistDetail(title, pathCover);
                }
            }
        }
        updateSharePlaylist();
        // Online, the follow flag is updated after the info response instead, in setContent.
        if (Connectivity.isOfflineMode(context)) {
            updateFollowPlaylist();
        }
        // Shows the single placeholder and hides the mosaic when pathCover is "[]", or when it is
        // null before the scroll view has any height.
        if (scroll.getHeight() == 0 && pathCover == null || "[]".equals(pathCover)) {
            ImageView ivImage = rootView.findViewById(R.id.img_playlist_cover);
            if (ivImage != null) {
                ivImage.setImageResource(R.drawable.placeholder_playlist);
                ivImage.setVisibility(View.VISIBLE);
                disableMultipleImages();
            }
        }

    }

    /**
     * Owners get the edit menu, while others get the search menu, whose action view opens online
     * or offline search by isOffline. The choice depends on owner, so setContent calls
     * invalidateOptionsMenu once the info response has set it.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isOwner()) {
            menu.clear();
            inflater.inflate(R.menu.view_playlist_detail_options_menu, menu);
            menuItemEditPlaylist = menu.findItem(R.id.imu_action_edit_playlist);
            menuItemEditPlaylist.setTitle(ApaManager.getInstance().getMetadata().getString("title_editar"));
            if (menuItemEditPlaylist != null && !owner) {
                menuItemEditPlaylist.setVisible(false);
            }
        } else {
            menu.clear();
            inflater.inflate(R.menu.view_home_options_menu, menu);
            MenuItem searchItem = menu.findItem(R.id.search_lens);
            searchItem.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
            if (isOffline()) {
                MenuItemCompat.getActionView(searchItem).setOnClickListener(v -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE));
            } else {
                MenuItemCompat.getActionView(searchItem).setOnClickListener(v -> ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH));
            }
        }
    }

    /**
     * The saved keys pair with the reads in onCreateView (playlistType) and onViewCreated (musics,
     * musicsIds, pathCover, title, currentStateDownload).
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("musics", valuesMusic);
        outState.putString("musicsIds", musicsIds);
        outState.putString("pathCover", pathCover);
        outState.putInt("playlistType", playlistType);
        outState.putString("title", title);
        // The state is stored only when it has a value, so the containsKey check in onViewCreated
        // does not reapply a state that was never computed.
        if (Util.isNotEmpty(currentStateDownload)) {
            outState.putString("currentStateDownload", currentStateDownload);
        }
        outState.putBoolean("isFollowing", isFollowing);
    }

    /**
     * The screen name is a metadata prefix followed by the title, so it must run after title is
     * set, as in areValidValuesPlaylist.
     */
    public void sendAnalitcs() {
        ScreenAnalitcs.sendScreenEnhanced(getActivity(), mApaManager.getMetadata().getString("ANALYTICS_KEY_PLAYLIST_DETALHES") + title);
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public boolean getIsUserPlaylist() {
        return isUserPlaylist;
    }

    /**
     * The callback passed to initLayoutToolbar picks where the tracks come from. Already loaded
     * tracks, such as restored state, are shown directly. Offline they are read from the database.
     * Online with no tracks, only the history cover is set, because the tracks arrive later
     * through setContent.
     */
    private void setScroll() {
        if (scroll != null) {
            scroll.initLayoutToolbar(() -> {
                if (hasMusic()) {
                    setMusics();
                } else if (isOffline()) {
                    // Offline the playlist type also comes from the database, since no info
                    // response sets it.
                    ArrayList<HashMap<String, String>> valuesToUse = dt.dtSelectDefault(mQuery.QR_SELECT_PLAYLIST_DETAILED_TRACKS_OFF(playlistId), false);
                    setPlaylistType(dt.dtSelectString(mQuery.QR_SELECT_PLAYLIST_TYPE(playlistId)));
                    valuesMusic = addNewInfosInMusics(valuesToUse);
                    setMusics();
                    setPlaylistDetail(pathCover);
                } else if(PlayListCoverUtil.isHistoryPlaylist(title)){
                    setImages(new String[] {PLAYLIST_ID_COVER});
                }
            }, 0);
        }
    }

    /**
     * Maps only system to 1 and user to 2. An empty value or any other string leaves playlistType
     * as it was, for example the value restored from saved state.
     */
    private void setPlaylistType(String playlistType) {
        if (!Util.isEmpty(playlistType)) {
            switch (playlistType.toLowerCase()) {
                case TYPE_LIST_SYSTEM:
                    this.playlistType = 1;
                    break;
                case TYPE_LIST_USER:
                    this.playlistType = 2;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Asks for the track list, which is answered in setContent. Without a playlist id there is
     * nothing to load, so the overlay is removed.
     */
    private void requestFullCollection(String playlistId, boolean isUserPlaylist) {
        if (playlistId != null) {
            ((ControllerPlaylists) controller).listTracksPlaylist(playlistId, isUserPlaylist, null, null, true, owner, idUser);
        } else {
            hideLoadingImmediately();
        }
    }

    /**
     * Single callback for every request this screen makes, dispatched on the request code. A null
     * value while an adapter already exists means a failed reload: the footer goes, the overlay
     * hides and the retry dialog appears. A null value before any adapter exists falls through to
     * the switch.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> value, int urlRequest, View vIn) {
        if (value == null && adapterMusics != null) {
            adapterMusics.removeFooter();
            hideLoadingImmediately();
            retryRequestInfoPlaylist();
            return;
        }

        // success is true when the first row of the first result has a "success" key, whatever its
        // value. The follow and unfollow branches rely on it.
        boolean success = false;
        if (value != null && value.size() > 0 && value.get(0).size() > 0 && value.get(0).get(0).containsKey("success")) {
            success = true;
        }

        switch (urlRequest) {
            // Info response. areValidValuesPlaylist fills the fields first, because the menu
            // rebuild needs owner, the track request needs isUserPlaylist and idUser, and
            // getServiceFollowing needs isFollowing. Invalid data offers a retry.
            case 1402:
                if (value != null && value.size() > 0 && value.get(0).size() > 0 && areValidValuesPlaylist(value.get(0))) {
                    getActivity().invalidateOptionsMenu();
                    requestFullCollection(playlistId, isUserPlaylist);
                    updateFollowPlaylist();
                    getServiceFollowing();
                    GeneralLog.d(TAG, "Playlist values properly set");
                } else {
                    hideLoadingImmediately();
                    retryRequestInfoPlaylist();
                    GeneralLog.d(TAG, "Values empty or not valid values");
                }
                break;
            // Track list response. The rows are decorated, shown and used to draw the header,
            // which may play a deep link, and then the songs are preloaded in the player.
            case 9919:
                if (value != null && value.size() > 0) {
                    valuesMusic = addNewInfosInMusics(value.get(0));
                    setMusics();
                    setPlaylistDetail(pathCover);
                    PlayerSwitcher.getInstance().preloadSongs(valuesMusic, playlistId, title);
                }
                break;
            // Download response. Unavailable tracks are dropped and the rest go to the player's
            // download list, tagged with the same "id=...&name=..." string used for playback.
            case 9920:
                if (value != null && value.size() > 0) {
                    int playlistAddType = ControllerUserPlaylist.convertPlaylistTypeToAddType(playlistType);
                    String playlistIdentifier = "id=" + playlistId + "&name=" + title;
                    ArrayList<HashMap<String, String>> valuesMusicDownload = new ArrayList<>();
                    ArrayList<HashMap<String, String>> tracks = value.get(0);
                    for (int i = 0; i < tracks.size(); i++) {
                        // A track with no isAvailable key counts as available. With flags "true",
                        // "false" and none, the first and third are kept.
                        if (tracks.get(i).get("isAvailable") != null) {
                            if (Boolean.valueOf(tracks.get(i).get("isAvailable"))) {
                                valuesMusicDownload.add(tracks.get(i));
                            }
                        }else{
                            valuesMusicDownload.add(tracks.get(i));
                        }
                    }
                    PlayerSwitcher.getInstance().downloadListMusic(valuesMusicDownload, playlistAddType, playlistIdentifier, "0");
                    hideLoadingImmediately();
                }
                break;
            // Following-list response. isFollowing comes from controllerPlaylists, and the flag
            // icon turns blue when following and white otherwise. The overlay hides in every case.
            case 1013:
                GeneralLog.d(TAG, "REQUEST_SOCIAL_FOLLOWING_PLAYLIST");
                if(value != null && value.size()>0){
                    if(value.get(0) != null && value.get(0).size() > 0){
                        isFollowing = controllerPlaylists.isFollowingPlayList(value,playlistId);
                        if(btnSeguir != null){
                            if (isFollowing)
                                btnSeguir.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icone_social_flag_blue));
                            else btnSeguir.setImageDrawable(ContextCompat.getDrawable(getContext(),R.drawable.icone_social_flag_white));
                        }
                    }

                    hideLoadingImmediately();
                }else{
                    hideLoadingImmediately();
                }
                break;
            // Follow succeeded. Outside preview, downloadPlayList may also start a download,
            // depending on the stored toggle it checks.
            case 1014:
                if (success) {
                    isFollowing = true;
                    if(!MySubscription.isPreview(context)){
                        downloadPlayList();
                    }
                    updateFollowPlaylist();
                }
                hideLoadingImmediately();
                break;
            // Unfollow succeeded. Only the flag is updated, and any download already made stays as
            // is.
            case 1015:
                if (success) {
                    isFollowing = false;
                    updateFollowPlaylist();
                }
                hideLoadingImmediately();
                break;
            default:
                hideLoadingImmediately();
                break;
        }
    }

    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> value, int urlRequest, View vIn, HashMap<String, String> hashUse) {
        super.setContentAlertMenu(value,urlRequest,vIn,hashUse);
        switch (urlRequest) {
            // Codes 102 and 104 register every non-empty shortUrl as a deep link, each through a
            // new ControllerShare request with code 105. Code 105 only logs. Other codes hide the
            // overlay.
            case 102:
            case 104: {
                GeneralLog.d("ViewPlaylistDetail", "ViewPlaylistDetail.setContent()");

                // Walks every row of every result, so each shortUrl found sends its own
                // registration request.
                if (value != null && !value.isEmpty()) {
                    for (int vIndex = 0; vIndex < value.size(); vIndex++) {
                        ArrayList<HashMap<String, String>> h = value.get(vIndex);
                        if (h != null && !h.isEmpty()) {
                            for (int hIndex = 0; hIndex < h.size(); hIndex++) {
                                HashMap<String, String> mContent = h.get(hIndex);
                                if (mContent != null && !mContent.isEmpty()) {
                                    String shortAlbumFacebookLink = mContent.get("shortUrl");
                                    if (shortAlbumFacebookLink != null && !shortAlbumFacebookLink.isEmpty()) {
                                        ControllerShare controllerShare = new ControllerShare(getContext(), this);
                                        controllerShare.loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortAlbumFacebookLink), 105, null, true, hashUse, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                return;
            }

            case 105: {
                GeneralLog.d("ViewPlaylistDetail", "Deeplink Registered !!");
                return;
            }
            default: {
                hideLoadingImmediately();
            }
        }
    }

    /**
     * Copies the header fields into every track row in place and returns the same list, so the
     * adapter, the player and the dialogs can read them from any row. It also builds musicsIds and
     * links downloaded tracks to an existing local playlist. A null list returns null and leaves
     * musicsIds unchanged.
     */
    public ArrayList<HashMap<String, String>> addNewInfosInMusics(ArrayList<HashMap<String, String>> value) {
        String phonogramId;
        StringBuilder musicsId = new StringBuilder();
        int position = 0;
        String idsPhonogram;
        if (value != null) {
            for (int i = 0; i < value.size(); i++) {
                HashMap<String, String> item = value.get(i);
                item.put("idUser", idUser + "");
                item.put("Title", title);
                item.put("Id", playlistId);
                item.put("numTracks", String.valueOf(numTracks));
                item.put("user_id", idUser);
                item.put("covers", pathCover);
                item.put("coversId", coversIdStr);
                item.put("playlistType", serverPlaylistType);
                item.put("playlist_type", String.valueOf(playlistType));
                // Positions are 1-based, so the first row gets "1".
                position++;
                item.put("position", position + "");
                item.put("isFollowing", String.valueOf(isFollowing));
                phonogramId = item.get("phonogramId");

                // Rows whose phonogramId is missing, empty or the literal "null" are left out of
                // both the id list and the database link.
                if (phonogramId != null && !phonogramId.isEmpty() && !phonogramId.equalsIgnoreCase("null")) {
                    // A track is linked only when it is already downloaded, the playlist is
                    // already stored locally and the pair is not stored yet, so repeated loads add
                    // no duplicates.
                    if (dt.hasPhonogramDownloaded(phonogramId) && dt.existPlayListWithId(playlistId) && !dt.playlistElementAlreadyExists(playlistId, phonogramId)) {
                        ControllerUserPlaylist.savePlaylistElementInDatabase(getActivity(), new PlaylistElement(playlistId, phonogramId, position));
                    }
                    // Commas go only between ids: "11", then "11,12".
                    if(!musicsId.toString().isEmpty()){
                        musicsId.append(",").append(phonogramId);
                    }else musicsId.append(phonogramId);
                }
            }
            idsPhonogram = musicsId.toString();
            // Drops one trailing comma, so "11,12," becomes "11,12".
            if (idsPhonogram.endsWith(",")) {
                idsPhonogram = idsPhonogram.substring(0, idsPhonogram.length() - 1);
            }
            musicsIds = idsPhonogram;
        }
        return value;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerPlaylists(getActivity().getApplicationContext(), this);
    }

    /**
     * Draws the header with the current title, then plays a pending deep link.
     */
    protected void setPlaylistDetail(String covers) {
        setPlaylistDetail(title, covers);
        playDeepLink();
    }

    /**
     * Sets back navigation and the toolbar title. The music id button shows only for non-owners,
     * online, with the identifier flag on. History playlists use the fixed cover id, and others
     * split the covers string.
     */
    protected void setPlaylistDetail(String title, String covers) {
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, title);
        if (isVisible && !owner){
            if(!isOffline())((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
            else ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        } else ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        String[] coversStr;
        if (PlayListCoverUtil.isHistoryPlaylist(title)){
            coversStr =  new String[]{PLAYLIST_ID_COVER};

        }else  coversStr = Util.stringToArray(covers);

        setImages(coversStr);

    }

    /**
     * Null or empty covers show the single placeholder, and setCovers then does nothing for them.
     */
    private void setImages(String[] coversStr) {
        if (coversStr == null || coversStr.length == 0) {
            ImageView ivImage = rootView.findViewById(R.id.img_playlist_cover);
            if (ivImage != null) {
                ivImage.setImageResource(R.drawable.placeholder_playlist);
                ivImage.setVisibility(View.VISIBLE);
                disableMultipleImages();
            }
        }
        this.setCovers(coversStr);
    }

    /**
     * Fills the mosaic through PlayListCoverUtil and uses the last cover as the menu background.
     * With covers a, b and c, the background URL comes from c. Empty or null input changes
     * nothing.
     */
    private void setCovers(String[] coversStr) {
        if (coversStr != null && coversStr.length > 0) {
            final ArrayList<View> imageContainers = new ArrayList<>();
            final ArrayList<ImageView> imageMultiple = new ArrayList<>();
            imageContainers.add(rootView.findViewById(R.id.img_playlist_cover));
            imageMultiple.add(rootView.findViewById(R.id.img_playlist_cover1));
            imageMultiple.add(rootView.findViewById(R.id.img_playlist_cover2));
            imageMultiple.add(rootView.findViewById(R.id.img_playlist_cover3));
            imageMultiple.add(rootView.findViewById(R.id.img_playlist_cover4));

            // The mosaic is made visible before the images load, so the tiles show as images
            // arrive.
            enableMultipleImages();
            String coverImage = PlayListCoverUtil.getCoverImageURL(coversStr[coversStr.length - 1]);

            PlayListCoverUtil.setPlayListCover(imageContainers, imageMultiple, coversStr);

            if (coverImage != null && !coverImage.isEmpty()) {
                ((ResponsiveUIActivity) getActivity()).setMenuBackground(coverImage);
                ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
            }
        }
    }

    /**
     * Both helpers keep handle_spacing visible and only swap between the single cover and the
     * four-tile mosaic.
     */
    private void enableMultipleImages() {
        enableView(R.id.handle_spacing);
        disableView(R.id.img_playlist_cover);
        enableView(R.id.playlist_mosaic_container);
        enableView(R.id.img_playlist_cover1);
        enableView(R.id.img_playlist_cover2);
        enableView(R.id.img_playlist_cover3);
        enableView(R.id.img_playlist_cover4);
    }

    private void disableMultipleImages() {
        enableView(R.id.handle_spacing);
        enableView(R.id.img_playlist_cover);
        disableView(R.id.img_playlist_cover1);
        disableView(R.id.img_playlist_cover2);
        disableView(R.id.img_playlist_cover3);
        disableView(R.id.img_playlist_cover4);
        disableView(R.id.playlist_mosaic_container);
    }

    /**
     * Missing views are ignored, so layouts without an id still work.
     */
    private void enableView(int id) {
        final View view = rootView.findViewById(id);
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    /**
     * Indica se a lista de músicas já foi carregada.
     *
     * @return - True se valuesMusic não é nulo.
     */
    public boolean hasMusic() {
        return valuesMusic != null;
    }

    /**
     * Describes the track list for the adapter. Each row's name, artistName, albumName and
     * position fill the title and subtitle slots, and phonogramId is the row key. doPlay reads its
     * clickAnalitcs.
     */
    protected TabInfo getTabInfoMusic() {
        TabInfo info = new TabInfo();
        info.id_request = 19;
        info.layout = R.layout.imu_content_list;
        info.layout_item = R.layout.item_list_tracks;
        String[] keys = {"title", "subtitle", "subtitle2", "position"};
        String[] values = {"name", "artistName", "albumName", "position"};
        info.key_id = "phonogramId";
        info.key_tags = keys;
        info.key_values = values;
        info.type_item = 0;
        return info;
    }
    
    /**
     * Rebuilds the adapter from valuesMusic on every call, hides the waiting view and recomputes
     * the download state. For system playlists, as decided by ListAdapterPlaylists, unavailable
     * tracks are removed from valuesMusic itself, so play and download use the filtered list too.
     */
    @TargetApi(23)
    protected void setMusics() {
        if (rootView != null && hasMusic()) {
            ListView lv = rootView.findViewById(R.id.listView1);
            rootView.findViewById(R.id.lnt_aguarde).setVisibility(View.GONE);

            if (lv != null) {
                TabInfo item = getTabInfoMusic();

                if (ListAdapterPlaylists.isSystemPlaylist(serverPlaylistType, playlistType)) {
                    ArrayList<HashMap<String, String>> tracksAvailable = new ArrayList<>();
                    for (HashMap<String, String> track : valuesMusic) {
                        // A missing flag counts as available, as in the download filter of
                        // setContent.
                        if (track.get("isAvailable") == null || Util.getBooleanValue(track.get("isAvailable"))) {
                            tracksAvailable.add(track);
                        }
                    }
                    valuesMusic = tracksAvailable;
                }

                item.items = valuesMusic;
                // numTracks becomes the count actually shown, which setInfoDownload compares with
                // the downloaded count.
                numTracks = valuesMusic != null ? valuesMusic.size() : 0;
                adapterMusics = new ListAdapterMusicasPlaylist(this, activity.getLayoutInflater(), item, lv, playlistId, title, isUserPlaylist, idUser, numTracks, playlistType);
                lv.setAdapter(adapterMusics);
                lv.setEmptyView(rootView.findViewById(R.id.empty_list_layout));

                setInfoDownload();
            }
        }
    }

    /**
     * Plays a deep-linked playlist shuffled. The argument is removed, so a recreated view does
     * not read it again, and the field is cleared, so a later header redraw does not play again.
     */
    void playDeepLink() {
        if (isDeepLink) {
            isDeepLink = false;
            doPlay(true);
            getArguments().remove(KEY_DEEPLINK);
        }
    }

    /**
     * Needs rootView, so it runs in onViewCreated. It also sets btn_playlist_download, which the
     * later state updates use.
     */
    private void configClicks() {
        clickDownload();
        clickTocar();
        clickMais();
        clickSeguir();
        clickShare();
    }

    /**
     * Wires the download widget by state. Download and incomplete start a full download, and
     * downloading and queued cancel it. Delete asks to remove everything once the playlist is
     * complete. The widget is hidden offline.
     */
    private void clickDownload() {
        btn_playlist_download = rootView.findViewById(R.id.btn_playlist_download);
        if (btn_playlist_download != null) {
            if (isOffline()) btn_playlist_download.setVisibility(View.GONE);
            else {
                btn_playlist_download.setDownloadClick(v -> {
                    // Incomplete profile data stops the tap unless the user is anonymous.
                    // Anonymous and preview users then get the premium upsell instead of a
                    // download.
                    if (!UserUtils.userHasCompleteDataWithDialog(ViewPlaylistDetail.this, 35) && !LoginRegisterReq.isAnonymous(context)) {
                        return;
                    }
                    if (LoginRegisterReq.isAnonymous(context) || MySubscription.isPreview(context)) {
                        ControllerUpsellMapping.getInstance().atDownloadPremium(getActivity(), null);
                        return;
                    }
                    if (valuesMusic != null && valuesMusic.size() > 0) {
                        // An existing local playlist is only marked synchronized, and a new one is
                        // saved with flag "1". Then the tracks are requested, and the 9920 branch
                        // of setContent queues them.
                        if(ControllerUserPlaylist.playlistExists(getActivity().getApplicationContext(), playlistId)){
                            ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 1);
                        }else ControllerUserPlaylist.formatAndSavePlaylistToDatabase(rootView.getContext(), getPlaylistDatasToSaveInDatabase(), "1");
                        showLoading();
                        controllerUserPlaylist.downloadTracksPlaylist(playlistId, isUserPlaylist, null, null, owner, idUser);
                        // The button shows the list state at once, before any download event
                        // arrives.
                        btn_playlist_download.setState(5);
                        currentStateDownload = "TAG_DOWNLOAD_LIST";
                        setBtn_playlist_downloadState();
                    }
                });

                btn_playlist_download.setDeleteClick(v -> {
                    if (currentStateDownload.equals("TAG_DOWNLOAD_COMPLETE")) {
                        openAlertDeleteAll();
                    }
                });

                // Clears the synchronized flag, then removes the playlist from the download queue.
                // musicsIds is split back into ids, and playlistId is parsed as an integer.
                btn_playlist_download.setDownloadingClick(v -> {
                    ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 0);
                    List<String> phonogramIds = Arrays.asList(Util.stringToArray(musicsIds));
                    PlayerSwitcher.getInstance().removePlaylistFromDownload(Integer.valueOf(playlistId), phonogramIds);
                });
                // Queued reuses the downloading listener, and incomplete reuses the download
                // listener.
                btn_playlist_download.setQueuedClick(btn_playlist_download.getDownloadingClick());
                btn_playlist_download.setIncompleteClick(btn_playlist_download.getDownloadClick());
            }
        }
    }

    public ArrayList<HashMap<String, String>> getValuesMusic() {
        return valuesMusic;
    }

    /**
     * Tests the bits in the order free, system, user, so 5 gives free, 3 gives system and 2 gives
     * user. 0 stays unknown.
     */
    public int getCurrentPlaylistAddType() {
        int addType = PlayerSwitcher.ADD_TYPE_UNKNOWN;
        if ((playlistType & 4) == 4) {
            addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
        } else if ((playlistType & 1) == 1) {
            addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM;
        } else if ((playlistType & 2) == 2) {
            addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_USER;
        }
        return addType;
    }

    /**
     * Enables shuffle mode and sets the requested order even when there is nothing to play.
     * Offline, a shuffle request also toggles the player's shuffle if it is off. Online, the click
     * analytics from getTabInfoMusic go along. The position in playlistInfo is always 1.
     */
    public void doPlay(boolean shuffle) {
        PlayerSwitcher.getInstance().setShuffleEnabled(true);
        PlayerSwitcher.getInstance().setShuffle(shuffle);
        if (valuesMusic == null || valuesMusic.size() == 0) return;
        String playlistInfo = "id=" + playlistId
                + "&name=" + title
                + "&position=1";
        int currentPlaylistAddType = getCurrentPlaylistAddType();
        if (isOffline()) {
            if (shuffle) {
                PlayerSwitcher manager = PlayerSwitcher.getInstance();
                if (!manager.isShuffle()) {
                    manager.doShuffle();
                }
            }
            PlayerSwitcher.getInstance().addMusicsList(7, this.valuesMusic, true, currentPlaylistAddType, playlistInfo);
        } else {
            PlayerSwitcher.getInstance().addMusicsList(7, getTabInfoMusic().clickAnalitcs, this.valuesMusic, true, currentPlaylistAddType, playlistInfo);
        }
    }

    /**
     * Static variant for callers without this screen. It only acts offline: it loads the user
     * playlist from the database, shuffles a copy with a time-based seed when asked, and keeps
     * only rows with a "baixado" value. Any exception is logged and swallowed.
     */
    public static void doPlays(Context context, boolean shuffle, int addTypePlaylist, String playlistId, String title) {
        try {
            DataHelper dt = DataHelper.getInstance();
            HashMap<String, String> item;

            int addType = PlayerSwitcher.ADD_TYPE_UNKNOWN;
            if ((addTypePlaylist & 4) == 4) {
                addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
            } else if ((addTypePlaylist & 1) == 1) {
                addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM;
            } else if ((addTypePlaylist & 2) == 2) {
                addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_USER;
            }

            String playlistInfo = "id=" + playlistId
                    + "&name=" + title
                    + "&position=1";
            if (Connectivity.isOfflineMode(context)) {
                ArrayList<HashMap<String, String>> phogramlist = dt.dtSelectDefault(mQuery.QR_SELECT_USER_PLAYLIST(playlistId), false);
                ArrayList<HashMap<String, String>> resultsShuffled = new ArrayList<>(phogramlist);

                if (shuffle) {
                    long seed = System.nanoTime();
                    Collections.shuffle(resultsShuffled, new Random(seed));
                    PlayerSwitcher manager = PlayerSwitcher.getInstance();
                    if (!manager.isShuffle()) {
                        manager.doShuffle();
                    }
                }

                ArrayList<HashMap<String, String>> list = new ArrayList<>();
                int size = resultsShuffled.size();
                ArrayList<String> phonogramId = new ArrayList<>();
                for (int i = 0; i < size; i++) {
                    item = resultsShuffled.get(i);
                    if (item.get("baixado") != null) {
                        list.add(item);
                        phonogramId.add(item.get("phonogramId"));
                    }
                }

                // Nothing reaches the player when no row qualifies.
                if (list.size() > 0) {
                    PlayerSwitcher.getInstance().addMusicsList(7, list, true, addType, playlistInfo);

                }
            }
        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage());
        }
    }


    /**
     * Play button, hidden under the new free experience. Otherwise, new-experience users get
     * shuffle, and preview users on a free playlist get shuffle only while a skip remains. Preview
     * users on other playlists and all other users play in order.
     */
    private void clickTocar() {
        View v = rootView.findViewById(R.id.btn_playlist_tocar);
        if (v != null) {
            if(hasNewExperience){
                v.setVisibility(View.GONE);
            }else{
                v.setOnClickListener(btnPlayListTocarClick -> {
                    if (valuesMusic == null || valuesMusic.size() == 0) return;
                    if (Util.isNewFreeExperienceUser(context)) {
                        doPlay(true);
                    } else {
                        if (MySubscription.isPreview(context)) {
                            if (serverPlaylistType.equals(TYPE_LIST_FREE)) {
                                if (DMCAUtils.canSkipTrack()) {
                                    doPlay(true);
                                } else {
                                    DMCAUtils.showLimitSkipsReachedDialog(getActivity());
                                }
                            } else {
                                doPlay(false);
                            }
                        } else {
                            doPlay(false);
                        }
                    }
                });
            }


        }

        // Shuffle button. Preview users on a free playlist need a skip left unless metadata
        // enables the new experience. With hasNewExperience, a list the player is already playing
        // is not restarted.
        View vSuffle = rootView.findViewById(R.id.btn_playlist_shuffle);
        if (vSuffle != null) {
            vSuffle.setOnClickListener(btnPlayListShuffleClick -> {
                if (valuesMusic == null || valuesMusic.size() == 0) return;
                boolean skipsRemaining;
                boolean isCurrentUserFree = MySubscription.isPreview(context) && serverPlaylistType.equals(TYPE_LIST_FREE);
                boolean hasNewExperienceForFeatures = ApaManager.getInstance().getMetadata().hasNewExperience();
                if (isCurrentUserFree) {
                    skipsRemaining = DMCAUtils.canSkipTrack() || hasNewExperienceForFeatures;
                } else skipsRemaining = true;
                if (skipsRemaining) {
                    boolean wasSameListPlaying = hasNewExperience && PlayerSwitcher.getInstance().isAlreadyPlayingThisList(playlistId, getCurrentPlaylistAddType());
                    if (!wasSameListPlaying) doPlay(true);
                } else {
                    DMCAUtils.showLimitSkipsReachedDialog(getActivity());
                }
            });
        }

    }

    /**
     * Builds the options dialog data from the header fields. add_type becomes the free type only
     * when bit 4 is set, and otherwise stays unknown.
     */
    private void clickMais() {
        View v = rootView.findViewById(R.id.btn_playlist_opcoes);
        if (v != null) {
            v.setOnClickListener(btnPlayListMaisClick -> {
                HashMap<String, String> value = new HashMap<>();
                value.put("imk_playlist_id", playlistId);
                value.put("userPlaylist", isUserPlaylist + "");
                value.put("owner", owner + "");
                value.put("idUser", idUser + "");
                value.put("status_downloading", currentStateDownload);
                value.put("Title", title);
                value.put("Id", playlistId);
                value.put("numTracks", String.valueOf(numTracks));
                value.put("user_id", idUser);
                value.put("covers", pathCover);
                value.put("idPhonograms", musicsIds);
                value.put("playlist_type", String.valueOf(playlistType));
                value.put("playlistType", serverPlaylistType);
                value.put("isFollowing", String.valueOf(isFollowing));
                value.put("coversId", coversIdStr);
                int addType = PlayerSwitcher.ADD_TYPE_UNKNOWN;
                if ((playlistType & 4) == 4) {
                    addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
                }
                value.put("add_type", String.valueOf(addType));
                openAlertMaisOpcoesPlaylist(playlistId, value);
            });
        }
    }

    /**
     * Ignored until the server type is known. Anonymous users are sent to login, and users already
     * following unfollow. Free playlists go through the upsell flow, which follows only on its
     * empty-assignment callback, and others follow directly. The isFollowing argument is updated,
     * so later reads of the arguments in getvaluesOffline see the new value.
     */
    private void clickSeguir() {
        View v = rootView.findViewById(R.id.btn_playlist_seguir);
        if (v != null) {
            v.setOnClickListener(btnPlayListSeguirClick -> {
                if (serverPlaylistType == null) return;
                Bundle args = getArguments();
                if (LoginRegisterReq.isAnonymous(context)) {
                    DialogCustom.showDialogFollowGoLogin(getActivity(), false, () -> {
                        Bundle argumentos = new Bundle();
                        argumentos.putBoolean("isNotNowDisabled", false);
                        argumentos.putBoolean("fromLanding", false);
                        argumentos.putString("current_country_landing_ui", Store.getCountryCode(getActivity()));
                        // The European flavor launches the multi-login flow, and others switch the
                        // activity to anonymous login with the bundle.
                        if (Util.isEuropeanFlavor()) {
                            ActivityUtils.launchTAGFlow(getActivity(),"MULTI_LOGIN");
                        } else {
                            ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(argumentos));
                        }
                    });
                } else if (isFollowing) {
                    ((ControllerPlaylists) controller).unfollowPlaylist(playlistId);
                    args.putBoolean("isFollowing", false);
                } else if (serverPlaylistType.equals(TYPE_LIST_FREE)) {
                    ControllerUpsellMapping.getInstance().atFollowFreePlaylist(getActivity(), new ICallbackEventAssigment() {
                        @Override
                        public void onSuccessEventAssigment() {
                            //Nothing
                        }

                        @Override
                        public void onEmptyEventAssignment() {
                            ((ControllerPlaylists) controller).followPlaylist(playlistId);
                            args.putBoolean("isFollowing", true);
                        }
                    });
                } else {
                    ((ControllerPlaylists) controller).followPlaylist(playlistId);
                    args.putBoolean("isFollowing", true);

                }

            });
        }
    }

    /**
     * Proceeds for anonymous users or for users with complete data. The map holds imk_playlist_id
     * but no music or album id, so when playlistId is set the chain below always resolves to type
     * 1 with the playlist id and the playlist share analytics.
     */
    private void clickShare() {
        View v = rootView.findViewById(R.id.btn_playlist_share);
        if (v != null) {
            v.setOnClickListener(btnPlayListShareClick -> {
                if (LoginRegisterReq.isAnonymous(context)||UserUtils.userHasCompleteDataWithDialog(ViewPlaylistDetail.this, 104)) {
                    HashMap<String, String> value = new HashMap<>();
                    value.put("imk_playlist_id", playlistId);
                    value.put("userPlaylist", isUserPlaylist + "");
                    value.put("owner", owner + "");
                    value.put("idUser", idUser + "");
                    value.put("status_downloading", currentStateDownload);
                    value.put("Title", title);
                    value.put("Id", playlistId);
                    value.put("numTracks", String.valueOf(numTracks));
                    value.put("user_id", idUser);
                    value.put("covers", pathCover);
                    value.put("idPhonograms", musicsIds);
                    value.put("playlist_type", String.valueOf(playlistType));
                    value.put("playlistType", serverPlaylistType);
                    value.put("isFollowing", String.valueOf(isFollowing));
                    value.put("coversId", coversIdStr);
                    String id = value.get("imk_music_id");
                    int type = 0;
                    if (id != null) {
                        type = 0;
                        id = value.get("imk_music_id");
                        ClickAnalitcs.PLAYLIST_CLICK_SHARE_MUSIC.addLabelParams(title).doAnalitics(context);
                    } else {
                        id = value.get("imk_album_id");
                        if (id != null) {
                            type = 2;
                            id = value.get("imk_album_id");
                            ClickAnalitcs.PLAYLIST_CLICK_SHARE_ALBUM.addLabelParams(title).doAnalitics(context);
                        } else {
                            id = value.get("imk_playlist_id");
                            if (id != null) {
                                type = 1;
                                id = value.get("imk_playlist_id");
                                ClickAnalitcs.PLAYLIST_CLICK_SHARE_PLAYLIST.addLabelParams(title).doAnalitics(context);
                            } else {
                                id = null;
                            }
                        }
                    }
                    openAlertShare(title, null, type, id);
                }
            });
        }
    }

    /**
     * Posts to the UI thread, since it is also reached from bus handlers, and is skipped when
     * detached. It maps TAG_DOWNLOAD_FREE to 0, INCOMPLETE to 1, DOWNLOADING to 2, COMPLETE to 3
     * and LIST to 5. Any other string leaves the button unchanged.
     */
    private void setBtn_playlist_downloadState() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            if (currentStateDownload.equals("TAG_DOWNLOAD_FREE")) {
                btn_playlist_download.setState(0);
            } else if (currentStateDownload.equals("TAG_DOWNLOADING")) {
                btn_playlist_download.setState(2);
            } else if (currentStateDownload.equals("TAG_DOWNLOAD_LIST")) {
                btn_playlist_download.setState(5);
            } else if (currentStateDownload.equals("TAG_DOWNLOAD_COMPLETE")) {
                btn_playlist_download.setState(3);
            } else if (currentStateDownload.equals("TAG_DOWNLOAD_INCOMPLETE")) {
                btn_playlist_download.setState(1);
            }
        });
    }

    /**
     * Derives the download state. If any row from the download-list query is downloading, the
     * state is DOWNLOADING, and otherwise any row gives LIST. Failing both, the downloaded count
     * decides. With numTracks 10, 10 downloaded gives COMPLETE, 4 gives INCOMPLETE and 0 gives
     * FREE. Nothing happens unless musicsIds is longer than one character.
     */
    protected void setInfoDownload() {
        if (btn_playlist_download != null && musicsIds != null && musicsIds.length() > 1) {
            String query = mQuery.QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_IDS(musicsIds, playlistId);
            ArrayList<HashMap<String, String>> list = dt.dtSelectDefault(query, false);
            int numberDownloaded = 0;
            for (HashMap<String, String> value : valuesMusic) {
                String phonogramId = Util._get(value, Music.fieldsPhonogramId);
                if (Util.isNotEmpty(phonogramId) && dt.hasPhonogramDownloaded(phonogramId)) {
                    numberDownloaded++;
                }
            }
            if (hasDownloadingMusics(list)) {
                currentStateDownload = "TAG_DOWNLOADING";
            } else if (list.size() > 0) {
                currentStateDownload = "TAG_DOWNLOAD_LIST";
            } else if (numberDownloaded > 0) {
                if (numberDownloaded == numTracks) {
                    currentStateDownload = "TAG_DOWNLOAD_COMPLETE";
                } else {
                    currentStateDownload = "TAG_DOWNLOAD_INCOMPLETE";
                }
            } else {
                currentStateDownload = "TAG_DOWNLOAD_FREE";
            }
            setBtn_playlist_downloadState();
        }
    }

    /**
     * True when some row's music_id equals an id the player reports as downloading. The comparison
     * is done as Long, so each music_id must be numeric. A null or empty list gives false without
     * asking the player.
     */
    public boolean hasDownloadingMusics(ArrayList<HashMap<String, String>> list) {
        List<Long> musicIds = null;
        if (list == null || list.isEmpty()) return false;
        musicIds = PlayerSwitcher.getInstance().getDownloadingIds();
        if (musicIds != null && musicIds.size() > 0) {
            for (int i = 0; i < musicIds.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (list.get(j).containsKey("music_id") && musicIds.get(i).compareTo(Long.valueOf(list.get(j).get("music_id"))) == 0) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Unregisters from the bus, matching onCreate, and closes a delete dialog that is still open.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);

        if (alertDelete != null) {
            alertDelete.dismiss();
            alertDelete.cancel();
        }

    }

    @Override
    public void setContentInView(Object value, int urlRequest, String jsonHeader) {

    }

    /**
     * Confirmation dialog for removing every download. Confirm deletes the playlist in the player,
     * marks all rows free, recomputes the button state and refreshes the list.
     */
    protected void openAlertDeleteAll() {
        View alerta = getActivity().getLayoutInflater().inflate(R.layout.alert_delete_playlist, null);

        TextView txt_descricao = alerta.findViewById(R.id.pincode_description1);
        Button btn_cancelar = alerta.findViewById(R.id.btn_alert_cancel);
        Button btn_continuar = alerta.findViewById(R.id.btn_alert_confirm);

        txt_descricao.setText(ApaManager.getInstance().getMetadata().getString("imu_delete_playlist"));
        btn_cancelar.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        btn_continuar.setText(ApaManager.getInstance().getMetadata().getString("title_btn_cofirmar"));

        if (alerta != null) {
            alertDelete = new DialogCustom(getActivity(), alerta, false);
            alertDelete.setCancelable(true);
            alertDelete.setCanceledOnTouchOutside(true);
            alertDelete.show();
            View btn_alert_cancel = alerta.findViewById(R.id.btn_alert_cancel);
            if (btn_alert_cancel != null) {
                btn_alert_cancel.setOnClickListener(btnAlertCancelClick -> {
                    alertDelete.dismiss();
                    alertDelete.cancel();
                });
            }
            View btn_alert_confirm = alerta.findViewById(R.id.btn_alert_confirm);
            if (btn_alert_confirm != null) {
                btn_alert_confirm.setOnClickListener(btnAlertOkClick -> {
                    PlayerSwitcher.getInstance().deletePlaylist(playlistId);
                    adapterMusics.changeStatusAll("TAG_DOWNLOAD_FREE");
                    setInfoDownload();
                    alertDelete.dismiss();
                    alertDelete.cancel();
                    adapterMusics.notifyDataSetChanged();
                });
            }
        }
    }

    public String getUserId() {
        return idUser;
    }

    //SOCIAL METHODS

    ImageView btnSeguir;

    /**
     * Non-owners see the flag only online, blue when following and white otherwise. Owners never
     * see it. It also keeps btnSeguir for the following response in setContent.
     */
    private void updateFollowPlaylist() {
        btnSeguir = rootView.findViewById(R.id.btn_playlist_seguir);
        if (!owner && btnSeguir != null) {
            btnSeguir.setVisibility(isOffline() ? View.GONE : View.VISIBLE);
            btnSeguir.setImageResource(isFollowing ?
                    R.drawable.icone_social_flag_blue :
                    R.drawable.icone_social_flag_white);
        } else if (btnSeguir != null) {
            btnSeguir.setVisibility(View.GONE);
        }
    }

    /**
     * Sharing needs the network, so the button is hidden offline.
     */
    private void updateSharePlaylist() {
        if (isOffline())
            disableView(R.id.btn_playlist_share);
        else
            enableView(R.id.btn_playlist_share);
    }


    /**
     * Marks every row free for any such event, because the event's data is not read.
     */
    @Subscribe
    public void onDeleteDownloadsPlaylist(DeleteDownloadsPlaylist info) {
        if (valuesMusic == null) return;
        for (int i = 0; i < valuesMusic.size(); i++) {
            valuesMusic.get(i).put("status_downloading", "TAG_DOWNLOAD_FREE");
        }
        if (adapterMusics != null) adapterMusics.notifyDataSetChanged();
    }

    /**
     * Download events update the matching row through the shared receivers and then recompute the
     * header state. The queue, take-down, play and stop handlers only update rows.
     */
    @Subscribe
    public void startDownload(final StartDownload info) {
        startDownloadReceiver(adapterMusics, info);
        setInfoDownload();
    }

    @Subscribe
    public void finishDownload(final FinishDownload info) {
        finishDownloadReceiver(adapterMusics, info);
        setInfoDownload();
    }

    @Subscribe
    public void takeDownPhonogram(final TakeDownPhonogram info) {
        takeDownPhonogramReceiver(adapterMusics, info);
    }

    @Subscribe
    public void queuedDownload(final QueueDownload info) {
        queueDownloadReceiver(adapterMusics, info);
    }

    @Subscribe
    public void freeDownload(final FreeDownload info) {
        freeDownloadReceiver(adapterMusics, info);
        setInfoDownload();
    }

    @Subscribe
    public void startPlay(final StartPlay info) {
        startPlayReceiver(adapterMusics, info);
    }

    @Subscribe
    public void stopPlay(final StopPlay info) {
        stopPlay(adapterMusics, info);
    }

    @Subscribe
    public void deletePhonogram(final DeletePhonogram info) {
        deletePhonogramReceiver(adapterMusics, info);
        setInfoDownload();
    }

    /**
     * Repeats the toolbar and music id button rules of setPlaylistDetail on each resume, resets dy
     * and sets the shuffle label from metadata.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, title);
        if (isVisible && !owner) {
            if (!isOffline()) ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
            else ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        } else ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        dy = 0;
        TextView btn_shuffle = rootView.findViewById(R.id.txt_shuffle);
        btn_shuffle.setText(ApaManager.getInstance().getMetadata().getString("text_shuffle"));
        ControllerUpsellMapping.getInstance().focusUpScroll(getActivity());
    }

    /**
     * Header fields used to save this playlist locally before a download. The keys match those
     * copied into the track rows, plus is_user_playlist.
     */
    protected HashMap<String, String> getPlaylistDatasToSaveInDatabase() {
        HashMap<String, String> playlistsData = new HashMap<>();
        playlistsData.put("Id", playlistId);
        playlistsData.put("Title", title);
        playlistsData.put("numTracks", String.valueOf(numTracks));
        playlistsData.put("user_id", idUser);
        playlistsData.put("covers", pathCover);
        playlistsData.put("coversId", coversIdStr);
        playlistsData.put("playlist_type", String.valueOf(playlistType));
        playlistsData.put("playlistType", serverPlaylistType);
        playlistsData.put("isFollowing", String.valueOf(isFollowing));
        playlistsData.put("is_user_playlist", String.valueOf(isUserPlaylist));
        return playlistsData;
    }

    @Override
    public int getMenuItemPosition(boolean mostrarFeed) {
        return -1;
    }

    /**
     * Edit requires complete profile data. Online it opens the edit screen with id, title, ids,
     * count and any flag, and offline it toggles in-place editing. Search opens online or offline
     * search by isOffline.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.imu_action_edit_playlist){
            if(!UserUtils.userHasCompleteDataWithDialog(this, 35))return true;
            if(!isOffline()){
                Bundle args = new Bundle();
                args.putString("plId",playlistId);
                args.putString("plTitle",  title );
                args.putString("musicStr", musicsIds);
                args.putString("plNumTracks", String.valueOf(numTracks));
                if(flag != null) args.putString("flag",flag);
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL_EDIT.setBundle(args));
            }else {
                setupModeEditOffline();
            }
            return true;
        }

        if (item.getItemId() == R.id.search_lens) {
            if (isOffline()) {
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE);
            } else {
                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    @Override
    public void setPagerPosition(int position) {
        pagerPosition = position;
    }


    /**
     * Starts the online flow. The info response comes back to setContent, which then requests the
     * tracks. Offline nothing is requested.
     */
    @Override
    public void setFirstRequest() {
        if (!Connectivity.isOfflineMode(context)) {
            new ControllerPlaylists(getActivity().getApplicationContext(), this).getPlaylistInfo(playlistId);
        }
    }

    /**
     * Adapter of offline edit mode, replaced each time edit mode starts.
     */
    private ListTrackEditorAdapter trackEditorAdapter;

    /**
     * Queries the followed playlists only when the info response said not following, and the 1013
     * response may then set it.
     */
    public void getServiceFollowing() {
        if (!isFollowing && !isOffline()) {
            controllerPlaylists.loadUserFollowingPlaylist();
        }
    }

    /**
     * Toggles offline edit mode. Entering hides shuffle, shows delete-all, hides the drag view and
     * swaps in the editor list. Leaving restores them and reloads the tracks from the database.
     * Nothing happens when either button is missing.
     */
    private void setupModeEditOffline() {
        if (rootView != null) {
            View btn_tocar = rootView.findViewById(R.id.btn_playlist_shuffle);
            View btn_delete = rootView.findViewById(R.id.btn_playlist_delete);
            View dragView = rootView.findViewById(R.id.iv_drag_off);
            if (btn_tocar != null && btn_delete != null) {
                if (isEdit) {
                    btn_tocar.setVisibility(View.GONE);
                    btn_delete.setVisibility(View.VISIBLE);
                    menuItemEditPlaylist.setTitle(ApaManager.getInstance().getMetadata().getString("title_finish"));
                    if (dragView != null) dragView.setVisibility(View.GONE);
                    setListOfflineEditor("name", "artistName", "albumName", R.layout.item_list_tracks_edit);
                    btn_delete.setOnClickListener(v -> deleteAllPlaylist());
                    isEdit = false;
                } else {
                    btn_tocar.setVisibility(View.VISIBLE);
                    btn_delete.setVisibility(View.GONE);
                    menuItemEditPlaylist.setTitle(ApaManager.getInstance().getMetadata().getString("title_editar"));
                    if (dragView != null) dragView.setVisibility(View.VISIBLE);
                    setListOffline();
                    isEdit = true;
                }
            }
        }
    }


    /**
     * After confirmation, removes the local playlist and the downloads of every listed track, then
     * navigates back. Errors after the playlist removal are only logged.
     */
    private void deleteAllPlaylist() {
        if (!UserUtils.userHasCompleteDataWithDialog(this, 6)) {
            return;
        }
        DialogCustom.showDeletePlaylistAlert(getActivity(), () -> {
            DataHelper mDataHelper = DataHelper.getInstance();
            mDataHelper.deletePlaylistOffline(playlistId);
            try {
                ArrayList<String> ids = new ArrayList<>();
                for (HashMap<String, String> phonogram : valuesMusic) {
                    String phonogId = phonogram.get("phonogramId");
                    if (!TextUtils.isEmpty(phonogId))
                        ids.add(phonogId);
                }
                dt.deleteDownloadMusics(ids);
                ((ResponsiveUIActivity) getActivity()).backNavagation();
            } catch (Exception e) {
                GeneralLog.e(TAG, e.getMessage());
            }
        }, null);

    }

    /**
     * Builds a cursor with one row per track, using the row index as _id, so a removal callback
     * position matches valuesMusic. Artist names are converted from a JSON array string.
     */
    private void setListOfflineEditor(String key_title, String key_subtitle, String key_subtitle_2, int layout_item) {

        if (rootView == null || valuesMusic == null) {
            return;
        }

        ListView listView = rootView.findViewById(R.id.listView1);
        if (listView != null) {

            String[] from = {"title", "subtitle", "subtitle2"};
            int[] to = {R.id.txt_list_item_title, R.id.txt_list_item_subtitle, R.id.txt_list_item_subtitle2};
            MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "subtitle", "subtitle2"});
            trackEditorAdapter = new ListTrackEditorAdapter(getActivity(), layout_item, null, from, to, 0, 0, position -> removeTrackFromList(position));
            listView.setAdapter(trackEditorAdapter);


            for (int i = 0; i < valuesMusic.size(); i++) {
                String tracktTitle = valuesMusic.get(i).get(key_title);
                String artistName = Util.parseJsonArrayToString(valuesMusic.get(i).get(key_subtitle));
                String albumName = valuesMusic.get(i).get(key_subtitle_2);
                c.newRow().add(i).add(tracktTitle).add(artistName).add(albumName);
            }
            trackEditorAdapter.changeCursor(c);
            listView.setEmptyView(rootView.findViewById(R.id.empty_list_layout));


        }

    }

    /**
     * Removes the row at the same position from valuesMusic and from the editor, so both stay
     * aligned. Then it drops the track from the player, dequeues it and deletes its download. When
     * the editor empties, the local playlist is deleted and the screen closes. A row without a
     * phonogramId is kept.
     */
    private void removeTrackFromList(int position) {
        if (trackEditorAdapter != null) {

            if (valuesMusic == null || valuesMusic.isEmpty()) {
                return;
            }

            HashMap<String, String> track = valuesMusic.get(position);
            if (track == null) return;

            String phonogramId = track.get("phonogramId");
            if (!TextUtils.isEmpty(phonogramId)) {
                valuesMusic.remove(position);
                trackEditorAdapter.remove(position);
                trackEditorAdapter.notifyDataSetChanged();

                try {
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(phonogramId);
                    PlayerSwitcher.getInstance().deleteFromAll(phonogramId);
                    removeDownloads(playlistId, ids);
                    dt.deleteDownloadMusics(ids);
                } catch (Exception e) {
                    GeneralLog.e(TAG, e.getMessage());
                }

                if (trackEditorAdapter.isEmpty()) {
                    DataHelper mDataHelper = DataHelper.getInstance();
                    mDataHelper.deletePlaylistOffline(playlistId);
                    ((ResponsiveUIActivity) getActivity()).backNavagation();
                }
            }

        }
    }

    /**
     * Reloads the tracks from the database and rebuilds the normal list and header, which ends
     * edit mode.
     */
    private void setListOffline() {
        ArrayList<HashMap<String, String>> values = dt.dtSelectDefault(mQuery.QR_SELECT_PLAYLIST_DETAILED_TRACKS_OFF(playlistId), false);
        valuesMusic = addNewInfosInMusics(values);
        setMusics();
        setPlaylistDetail(pathCover);
        hideLoadingImmediately();
    }

    //removendo musicas em download
    private void removeDownloads(String lastPlaylistId, ArrayList<String> deletePhonogramIds) {
        // Clears the synchronized flag, then removes the given ids from the download queue. The id
        // is parsed as an integer.
        ControllerUserPlaylist.updatePlaylistSynchronizedFlag(MyApplication.getAppContext(), lastPlaylistId, 0);
        PlayerSwitcher.getInstance().removePlaylistFromDownload(Integer.valueOf(lastPlaylistId), deletePhonogramIds);
    }

    /**
     * Runs after a follow when the stored toggle is on and tracks are loaded. A playlist already
     * stored locally only gets its synchronized flag set. Otherwise it is saved and its tracks
     * requested, as with the download button.
     */
    private void downloadPlayList(){
        boolean shouldDownload = DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "toggleCheckedList");
        if(shouldDownload){
            if (valuesMusic != null && valuesMusic.size() > 0) {
                if(ControllerUserPlaylist.playlistExists(MyApplication.getAppContext(), playlistId)){
                    ControllerUserPlaylist.updatePlaylistSynchronizedFlag(MyApplication.getAppContext(), playlistId, 1);
                }else {
                    ControllerUserPlaylist.formatAndSavePlaylistToDatabase(rootView.getContext(), getPlaylistDatasToSaveInDatabase(), "1");
                    showLoading();
                    controllerUserPlaylist.downloadTracksPlaylist(playlistId, isUserPlaylist, null, null, owner, idUser);
                    btn_playlist_download.setState(5);
                    currentStateDownload = "TAG_DOWNLOAD_LIST";
                    setBtn_playlist_downloadState();
                }

            }
        }
    }



    /**
     * Reads only the first row. When type, user id and title are present, it fills the fields in
     * an order that matters: the type code before isUserPlaylist and the cover key, and the title
     * before the analytics. Free playlists take playlistCoverPath, user playlists covers and
     * others pathCover. Otherwise it returns false and changes nothing.
     */
    public boolean areValidValuesPlaylist(ArrayList<HashMap<String, String>> value) {
        if(value != null) {
            HashMap<String, String> valuesPlayList = value.get(0);
            if (areValidValues(valuesPlayList)) {
                boolean isPlaylistFree = Boolean.valueOf(valuesPlayList.get("isPlaylistFree"));
                playListTypeValue = valuesPlayList.get("playlistType");
                playlistType = getTypePlaylist(playListTypeValue);
                isUserPlaylist = isUserPlaylist();
                setOwner(isOwnerFromResponse(valuesPlayList));
                idUser = valuesPlayList.get("IdUser");
                serverPlaylistType = valuesPlayList.get("playlistType");
                title = getFormaterTitle(valuesPlayList);
                sendAnalitcs();
                coversIdStr = valuesPlayList.get("coversId");
                isFollowing = Boolean.parseBoolean(valuesPlayList.get("isFollowing"));

                // A missing or non-numeric count becomes 0: "12" gives 12 and "x" gives 0.
                String numTracksStr = valuesPlayList.get("numTracks");
                try {
                    numTracks = numTracksStr != null && !numTracksStr.isEmpty() ? Integer.parseInt(numTracksStr) : 0;
                } catch (NumberFormatException e) {
                    numTracks = 0;
                }

                if(isPlaylistFree) {
                    pathCover = valuesPlayList.get("playlistCoverPath");
                }else{
                    pathCover = valuesPlayList.get(2 == playlistType ?  "covers" : "pathCover");
                }
                setPlaylistDetail(pathCover);
                hideLoadingImmediately();
                return true;
            }
            return false;
        }
        return false;
    }

    /**
     * Empty gives 0, system 1, user 2 and free 4, and any other non-empty string also gives 1.
     */
    private int getTypePlaylist(String valuesPlayList) {
        if(!TextUtils.isEmpty(valuesPlayList)) {
            if(valuesPlayList.equalsIgnoreCase(TYPE_LIST_SYSTEM))
                return 1;
            else if(valuesPlayList.equalsIgnoreCase(TYPE_LIST_USER))
                return 2;
            else if(valuesPlayList.equalsIgnoreCase(TYPE_LIST_FREE))
                return 4;
            return 1;
        }
        return 0;
    }

    /**
     * Requires type, user id and title to be non-empty.
     */
    private boolean areValidValues(HashMap<String, String> values) {
        return !(TextUtils.isEmpty(values.get("playlistType")) ||
                TextUtils.isEmpty(values.get("IdUser")) ||
                TextUtils.isEmpty(values.get("Title")));
    }


    /**
     * Non-cancelable dialog. Cancel closes it and navigates back. Retry, wired only when
     * playlistId is set, shows loading and repeats the info request.
     */
    public void retryRequestInfoPlaylist() {
        View alertCriarPlalistPersonal;
        alertCriarPlalistPersonal = getActivity().getLayoutInflater().inflate(R.layout.alert_style3, null);
        if (alertCriarPlalistPersonal != null) {

            final DialogCustom alert = new DialogCustom(getActivity(), alertCriarPlalistPersonal, false);

            TextView txt_cabecalho = alertCriarPlalistPersonal.findViewById(R.id.txtViewHeader);
            txt_cabecalho.setText(ApaManager.getInstance().getMetadata().getString("title_ops"));


            TextView txt_mensagem = alertCriarPlalistPersonal.findViewById(R.id.txtViewContent1);
            txt_mensagem.setText(ApaManager.getInstance().getMetadata().getString("alert_verify_connection"));

            alert.setCancelable(false);
            alert.setCanceledOnTouchOutside(false);
            alert.show();

            Button btn_left = alertCriarPlalistPersonal.findViewById(R.id.btn_left);
            btn_left.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
            if (btn_left != null) {
                btn_left.setOnClickListener(btnUpSellLeft -> {
                    if (alert != null) {
                        alert.dismiss();
                        alert.cancel();
                        ((ResponsiveUIActivity) getActivity()).backNavagation();
                    }
                });
            }

            Button btn_right = alertCriarPlalistPersonal.findViewById(R.id.btn_right);
            btn_right.setText(ApaManager.getInstance().getMetadata().getString("alert_internal_erro_again"));
            if (btn_right != null && !TextUtils.isEmpty(playlistId)) {
                btn_right.setOnClickListener(btnContinuar -> {
                    alert.dismiss();
                    showLoading();
                    controllerPlaylists.getPlaylistInfo(playlistId);
                });
            }
        }
    }

    /**
     * Offline arguments. userPlaylist arrives as a string, plNumTracks is parsed like the server
     * count, and the title replaces the field only when present.
     */
    private void getvaluesOffline(Bundle args) {
        isUserPlaylist = Boolean.parseBoolean(args.getString("userPlaylist"));
        owner = args.getBoolean("owner");
        idUser = args.getString("idUser");
        serverPlaylistType = args.getString("playlistType");
        playlistId = args.getString("plId");
        if (args.getString("plTitle") != null) {
            title = args.getString("plTitle");
        }
        coversIdStr = args.getString("coversId");
        flag = args.getString("flag");
        filter = args.getString("filtro");
        isDeepLink = args.getBoolean(KEY_DEEPLINK);
        String numTracksStr = args.getString("plNumTracks");
        try {
            numTracks = numTracksStr != null && !numTracksStr.isEmpty() ? Integer.parseInt(numTracksStr) : 0;
        } catch (NumberFormatException e) {
            numTracks = 0;
        }
        pathCover = args.getString("plPathCover");
        isFollowing = getArguments().getBoolean("isFollowing");
    }

    /**
     * Needs playListTypeValue set, and areValidValuesPlaylist checks it is non-empty first.
     */
    private boolean isUserPlaylist() {
        boolean isUserPlaylist = false;
        if (playListTypeValue.equalsIgnoreCase(TYPE_LIST_USER)) {
            isUserPlaylist = true;
        }
        return isUserPlaylist;
    }

    /**
     * Compares the playlist's IdUser with the stored user's id, sets owner and returns the result.
     */
    private boolean isOwnerFromResponse(HashMap<String, String> valuesPlayList) {
        setOwner(valuesPlayList.get("IdUser").equals(User.loadSharedPreference(context).getUserId()));
        return isOwner();
    }

    private String getFormaterTitle(HashMap<String, String> valuesPlayList) {
        return valuesPlayList.get("Title");
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

}

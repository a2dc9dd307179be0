package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.UserUtils;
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
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.TakeDownPhonogram;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;

import org.greenrobot.eventbus.Subscribe;

/**
 * Lint is silenced for inflating a layout without a parent, which retryRequestInfoPlaylist does
 * for its dialog content.
 */
@SuppressLint("InflateParams")
public class ViewPlaylistCocaColaDetail extends ViewCommon {

    public static final String TYPE_LIST_PROMO = "promo";

    private static final String TAG = ViewPlaylistDetail.class.getSimpleName();
    /**
     * Whether the current user follows this playlist. It is set from the header reply, from the
     * follow-list, follow and unfollow replies, or from the arguments when offline, and it is
     * copied as text into every track map and into the options and share maps.
     */
    protected boolean isFollowing;
    /**
     * Adapter of the track list. It stays null until setMusics runs, and each call to setMusics
     * builds a new one. The event-bus handlers and the null-result branch of setContent use it.
     */
    public ListAdapterMusicasPlaylist adapterMusics;
    /**
     * Track count. It is first taken from the header or the arguments, with 0 for a missing or
     * non-numeric value, and setMusics then overwrites it with the size of the list it binds.
     */
    protected int numTracks;
    /**
     * Comma-separated phonogram ids built by addNewInfosInMusics, e.g. tracks with ids "5", "" and
     * "9" give "5,9". The edit screen and the options and share dialogs receive it, and it is
     * saved across recreation.
     */
    private String musicsIds;
    ImageView btnSeguir;
    protected int dy = 0;

    /**
     * playlistId comes from the "plId" argument. currentStateDownload becomes "TAG_DOWNLOAD_LIST"
     * once downloadPlayList requests the tracks, and it is saved in onSaveInstanceState only when
     * it is not empty.
     */
    protected String playlistId, currentStateDownload, title;
    /**
     * isUserPlaylist is true when the server type text is "user", ignoring case. isDeepLink is
     * cleared by the first automatic play, so a deep link starts playback at most once.
     */
    protected boolean isUserPlaylist, isDeepLink;
    /**
     * Custom scroll view whose layout callback, set in setScroll, binds or loads the tracks.
     */
    protected ImuScrollViewVerticalToolbar scroll;
    /**
     * Shared DataHelper instance, used for the offline track queries and for deleting downloaded
     * tracks.
     */
    protected DataHelper dt;
    /**
     * Covers id string from the header or the arguments; onViewCreated also uses it as the
     * fallback when pathCover is null.
     */
    protected String coversIdStr;

    /**
     * Configuration flag read in onCreateView. Only when it is on, the user is not the owner and
     * the app is online is the music id button shown.
     */
    private boolean isVisible;

    private static String PLAYLIST_ID_COVER = "CancionesIdentificadas";
    /**
     * Cover string that Util.stringToArray splits into one entry per cover; onViewCreated treats
     * the value "[]" as having no cover.
     */
    protected String pathCover;
    private static final String KEY_DEEPLINK = "isPlaylistDeepLink";
    /**
     * True when the header's IdUser equals the stored user's id; when false the edit menu item is
     * hidden.
     */
    protected boolean owner;
    protected String idUser;
    protected String filter = "";
    /**
     * Delete dialog, dismissed and cancelled in onDestroy when it has been set.
     */
    protected DialogCustom alertDelete = null;

    /**
     * Static, so every instance of this fragment class shares one pager position.
     */
    protected static int pagerPosition;


    /**
     * Raw type text from the header, read only by isUserPlaylist.
     */
    protected String playListTypeValue;
    /**
     * Same raw type text, kept for the track maps, the dialog maps, the database save and the
     * system-playlist check in setMusics.
     */
    protected String serverPlaylistType;
    /**
     * Numeric type code; areValidValuesPlaylist always sets it to 9 before reading it.
     */
    protected int playlistType;

    /**
     * Optional value from the offline arguments, forwarded to the edit screen only when it is not
     * null.
     */
    protected String flag;

    /**
     * Both are created in onCreateView; the playlist controller serves the follow requests and the
     * header retry, the user playlist controller requests tracks for download.
     */
    protected ControllerPlaylists controllerPlaylists;
    protected ControllerUserPlaylist controllerUserPlaylist;

    /**
     * Track maps currently shown. Null means not loaded yet, which hasMusic reports and setMusics
     * and the scroll callback check. They are saved as a serializable value across recreation.
     */
    protected ArrayList<HashMap<String, String>> valuesMusic;
    /**
     * Set only while the offline editor is shown; removeTrackFromList does nothing while it is
     * null.
     */
    private ListTrackEditorAdapter trackEditorAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The upsell album semaphore is turned on before anything else on this screen runs.
        super.onCreate(savedInstanceState);
        ControllerUpsellMapping.setSemaphoreAlbum(true);
        setHasOptionsMenu(true);
        // The matching unregister is in onDestroy; between the two calls the @Subscribe methods
        // below receive events.
        BusProvider.getInstance().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // In offline mode no request will fill the header, so getvaluesOffline copies every header
        // field from the same arguments that give plId and the deep link flag.
        setHasOptionsMenu(true);

        if (getArguments() != null) {
            playlistId = getArguments().getString("plId");
            isDeepLink = getArguments().getBoolean(KEY_DEEPLINK);
            if (Connectivity.isOfflineMode(context)) {
                getvaluesOffline(getArguments());
            }
        }
        rootView = inflater.inflate(R.layout.playlist_promo, container, false);
        Button btnDelete = (Button) rootView.findViewById(R.id.btn_playlist_delete);

        // The button label comes from the remote metadata strings, like the other texts on this
        // screen.
        btnDelete.setText(ApaManager.getInstance().getMetadata().getString("title_playlist_edt_apagar"));

        isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();
        // The spinner is shown only online; the reply branches of setContent and the retry path
        // hide it again with hideLoadingImmediately.
        if (!Connectivity.isOfflineMode(context)) {
            showLoading();
        }
        initController();
        dt = DataHelper.getInstance();
        // The controllers are created here, so setContent, the follow requests, the retry dialog
        // and downloadPlayList depend on this having run.
        controllerUserPlaylist = new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
        controllerPlaylists = new ControllerPlaylists(getActivity().getApplicationContext(), this);
        scroll = (ImuScrollViewVerticalToolbar) rootView.findViewById(R.id.verticalScrollview1);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState != null) {
            // Restores tracks saved by onSaveInstanceState, so a recreated screen can bind them
            // without a new request.
            valuesMusic = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("musics");
        }


        if (pathCover == null) {
            // Offline arguments may lack "plPathCover"; the covers id string is then used as the
            // cover.
            pathCover = coversIdStr;
        }

        // setScroll runs after the restore above, so its callback sees the restored valuesMusic
        // and binds it instead of querying the database.
        setScroll();
        configClicks();

        // The header is re-applied only when saved tracks exist as well; otherwise it is set again
        // when the network or database data arrives.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("musicsIds")) {
                musicsIds = savedInstanceState.getString("musicsIds");
            }
            if (savedInstanceState.containsKey("currentStateDownload")) {
                currentStateDownload = savedInstanceState.getString("currentStateDownload");
            }
            if (savedInstanceState.containsKey("pathCover")) {
                pathCover = savedInstanceState.getString("pathCover");
                title = savedInstanceState.getString("title");
                if (valuesMusic != null) {
                    setPlaylistDetail(title, pathCover);
                }
            }
        }
        // The share button is hidden offline and shown online, before any cover is drawn.
        updateSharePlaylist();
        // A cover of "[]" is an empty list, so the single placeholder image is shown and
        // disableMultipleImages hides the four mosaic views.
        if ((scroll.getHeight() == 0 && pathCover == null) || pathCover.equals("[]")) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.img_playlist_cover);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.placeholder_playlist);
                imageView.setVisibility(View.VISIBLE);
                disableMultipleImages();
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Owners get the playlist menu with the edit item; everyone else gets the home menu whose
        // only wired item is search.
        super.onCreateOptionsMenu(menu, inflater);
        if (isOwner()) {
            // Clearing first drops items already added, so only one menu set appears.
            menu.clear();
            // Inflate the menu; this adds items to the action bar if it is present.
            inflater.inflate(R.menu.view_playlist_detail_options_menu, menu);
            menuItemEditPlaylist = menu.findItem(R.id.imu_action_edit_playlist);
            menuItemEditPlaylist.setTitle(ApaManager.getInstance().getMetadata().getString("title_editar"));

            if (menuItemEditPlaylist != null && !owner) {
                menuItemEditPlaylist.setVisible(false);
            }
        } else {
            menu.clear();
            inflater.inflate(R.menu.view_home_options_menu, menu);
            MenuItem lensMenu = menu.findItem(R.id.search_lens);
            lensMenu.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

            // The search item uses an action view, which needs its own click listener;
            // onOptionsItemSelected covers the plain item with the same id.
            if (isOffline()) {
                MenuItemCompat.getActionView(lensMenu).setOnClickListener(arg0 -> ((ResponsiveUIActivity) ViewPlaylistCocaColaDetail.this.getActivity())
                        .alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE));
            } else {
                MenuItemCompat.getActionView(lensMenu).setOnClickListener(arg0 -> ((ResponsiveUIActivity) ViewPlaylistCocaColaDetail.this.getActivity())
                        .alteraEstadoEExecuta(ResponsiveUIState.SEARCH));
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys are the ones onViewCreated reads back: "musics", "musicsIds", "pathCover" and
        // "title".
        outState.putSerializable("musics", valuesMusic);
        outState.putString("musicsIds", musicsIds);
        outState.putString("pathCover", pathCover);
        outState.putString("title", title);
        // The download state is written only when not empty, which is why onViewCreated checks
        // containsKey before reading it.
        if (Util.isNotEmpty(currentStateDownload)) {
            outState.putString("currentStateDownload", currentStateDownload);
        }
        outState.putBoolean("isFollowing", isFollowing);
    }

    /**
     * send Analitcs
     *
     */
    public void sendAnalitcs() {
        // The screen name is the fixed key with the title appended, so this must run after title
        // is set, as areValidValuesPlaylist does.
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_PLAYLIST_DETALHES" + title);
    }

    public String getPlaylistId() {
        return playlistId;
    }

    public boolean getIsUserPlaylist() {
        return isUserPlaylist;
    }

    /**
     * The layout callback binds tracks already in memory, e.g. after a restore. Otherwise it loads
     * the tracks only offline, from the local database, then decorates them, binds them and sets
     * the header. Online with no tracks it does nothing and waits for the network reply.
     */
    private void setScroll() {
        if (scroll != null) {
            scroll.initLayoutToolbar(() -> {
                if (ViewPlaylistCocaColaDetail.this.hasMusic()) {
                    setMusics();
                } else {
                    if (isOffline()) {
                        valuesMusic = addNewInfosInMusics(dt.dtSelectDefault(mQuery.QR_SELECT_PLAYLIST_DETAILED_TRACKS_OFF(playlistId), false));
                        setMusics();
                        setPlaylistDetail(pathCover);
                    }
                }
            }, 0);
        }
    }

    /**
     * Requests the playlist's tracks through the base class controller, passing owner and idUser
     * as set from the header. A null id skips the request and only hides the spinner, so the
     * screen is not left loading.
     */
    private void requestFullCollection(String id, boolean isUserPlaylist) {
        if (id != null) {
            ((ControllerPlaylists) controller).listTracksPlaylist(id, isUserPlaylist, null, null, true, owner, idUser);
        } else {
            hideLoadingImmediately();
        }
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> arrayLst, int id_Request, View view) {
        // A null reply with a bound adapter removes the list footer, hides the spinner and shows
        // the retry dialog; a null reply without an adapter falls through to the switch.
        if (arrayLst == null && adapterMusics != null) {
            adapterMusics.removeFooter();
            hideLoadingImmediately();
            retryRequestInfoPlaylist();
            return;
        }

        // True when the first map of the first list has a "success" key; only the follow (1014)
        // and unfollow (1015) branches read it.
        boolean isSuccessRequest = false;
        int i = 0;
        if (arrayLst != null) {
            if (arrayLst.size() > 0 && arrayLst.get(0).size() > 0) {
                if (arrayLst.get(0).get(0).containsKey("success")) {
                    isSuccessRequest = true;
                }
            }
        }
        switch (id_Request) {
            // Request 1402 carries the header. When it validates, the menu is rebuilt for the new
            // owner flag, the full track list is requested and the follow state is fetched;
            // otherwise, or when the first list is empty, the retry dialog appears.
            case 1402: {
                if ((arrayLst != null) && (arrayLst.get(0).size() > 0)) {
                    if (areValidValuesPlaylist(arrayLst.get(0))) {
                        getActivity().invalidateOptionsMenu();
                        requestFullCollection(playlistId, isUserPlaylist);
                        getServiceFollowing();
                        GeneralLog.d(TAG, "Playlist values properly set", new Object[]{});
                    } else {
                        hideLoadingImmediately();
                        retryRequestInfoPlaylist();
                        GeneralLog.d(TAG, "Values empty or not valid values", new Object[]{});
                    }
                } else {
                    hideLoadingImmediately();
                    retryRequestInfoPlaylist();
                    GeneralLog.d(TAG, "Values empty or not valid values", new Object[]{});
                }
                break;
            }
            // The controller decides whether playlistId is among the followed playlists; the
            // follow icon then shows the blue flag when followed and the white one when not. The
            // spinner is hidden in both outcomes.
            case 1013: {
                GeneralLog.d(TAG, "REQUEST_SOCIAL_FOLLOWING_PLAYLIST", new Object[]{});
                if (arrayLst != null && arrayLst.size() > 0) {
                    if (arrayLst.get(0) != null && arrayLst.get(0).size() > 0) {
                        isFollowing = controllerPlaylists.isFollowingPlayList(arrayLst, playlistId);
                        if (btnSeguir != null) {
                            if (isFollowing) {
                                btnSeguir.setImageResource(R.drawable.icone_social_flag_blue);
                            } else {
                                btnSeguir.setImageResource(R.drawable.icone_social_flag_white);
                            }

                        }
                    }
                    hideLoadingImmediately();
                } else {
                    hideLoadingImmediately();

                }
                break;
            }
            // A successful 1014 marks the playlist as followed and, unless the subscription is a
            // preview, calls downloadPlayList, which also checks the stored download toggle.
            case 1014: {
                if (isSuccessRequest) {
                    isFollowing = true;
                    if (!MySubscription.isPreview(context)) {
                        downloadPlayList();
                    }
                }
                hideLoadingImmediately();
                break;
            }
            case 1015: {
                if (isSuccessRequest) {
                    isFollowing = false;
                }
                hideLoadingImmediately();
                break;
            }
            // The track reply is decorated with the header fields, bound to the list and followed
            // by the header update, which may start a pending deep-link play; the tracks are then
            // preloaded into the player.
            case 9919: {
                if (arrayLst != null && arrayLst.size() > 0) {
                    valuesMusic = addNewInfosInMusics(arrayLst.get(0));
                    setMusics();
                    setPlaylistDetail(pathCover);

                    PlayerSwitcher.getInstance().preloadSongs(valuesMusic, playlistId, title);
                }
                break;
            }
            // Tracks whose "isAvailable" text is not "true" (ignoring case) are dropped, while
            // tracks without the key are kept; e.g. values "true", missing and "false" keep the
            // first two tracks.
            case 9920: {
                if (arrayLst != null && arrayLst.size() > 0) {
                    int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(playlistType);
                    // The play info text is e.g. "id=12&name=Rock" for playlist 12 titled Rock.
                    String playInfo = "id=" + playlistId + "&name=" + title;
                    ArrayList<HashMap<String, String>> list = new ArrayList<>();
                    ArrayList<HashMap<String, String>> musics = arrayLst.get(0);
                    for (i = 0; i < musics.size(); i++) {

                        if (musics.get(i).get("isAvailable") != null) {
                            if (Boolean.valueOf(musics.get(i).get("isAvailable"))) {
                                list.add(musics.get(i));
                            }
                        } else {
                            list.add(musics.get(i));
                        }
                    }

                    // The list is handed to the player's download queue with the add type derived
                    // from playlistType.
                    PlayerSwitcher.getInstance().downloadListMusic(list, addType, playInfo, "0");
                    hideLoadingImmediately();

                }
                break;
            }

            default: {
                hideLoadingImmediately();
                break;
            }
        }


    }

    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> arrayLst, int id_Request, View view, HashMap<String, String> valuesMai) {
        // The base class handles the reply first; this override then adds the short-URL follow-up.
        super.setContentAlertMenu(arrayLst, id_Request, view, valuesMai);
        switch (id_Request) {
            // For 102 and 104, every map with a non-empty "shortUrl" sends a deep-link
            // registration request with id 105. Reply 105 needs nothing further, and any other id
            // hides the spinner.
            case 102:
            case 104: {
                if (arrayLst != null && !arrayLst.isEmpty()) {
                    for (int i = 0; i < arrayLst.size(); i++) {
                        ArrayList<HashMap<String, String>> list = arrayLst.get(i);
                        if (list != null && !list.isEmpty()) {
                            for (int j = 0; j < list.size(); j++) {
                                HashMap<String, String> userIdR = list.get(j);
                                if (userIdR != null && !userIdR.isEmpty()) {
                                    String shortUrl = userIdR.get("shortUrl");
                                    if (shortUrl != null && !shortUrl.isEmpty()) {
                                        // A new share controller is built for each short URL, so
                                        // two maps that carry a shortUrl send two requests.
                                        ControllerShare controllerShareLeft = new ControllerShare(getContext(), this);
                                        controllerShareLeft.loadContent(this, null, Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl), 105, null, true, valuesMai, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            }
            case 105:
                break;
            default:
                hideLoadingImmediately();
                break;
        }

    }


    /**
     * Changes the given maps in place, stamping each with the header fields and a 1-based
     * position, and rebuilds musicsIds from the phonogram ids. The same list comes back, or null
     * for null input, in which case musicsIds keeps its old value. The header fields must be set
     * first, or the maps get null entries.
     */
    public ArrayList<HashMap<String, String>> addNewInfosInMusics(ArrayList<HashMap<String, String>> musics) {
        StringBuilder phonogramIds = new StringBuilder();
        if (musics != null) {
            for (int i = 0; i < musics.size(); i++) {
                HashMap<String, String> music = musics.get(i);
                // Written twice in two forms: "" + idUser gives the text "null" when unset, while
                // "user_id" stores the plain reference.
                music.put("idUser", "" + idUser);
                music.put("Title", title);
                music.put("Id", playlistId);
                music.put("numTracks", String.valueOf(numTracks));
                music.put("user_id", idUser);
                music.put("covers", pathCover);
                music.put("coversId", coversIdStr);
                music.put("playlistType", serverPlaylistType);
                music.put("playlist_type", String.valueOf(playlistType));
                // Position counts from 1, so the third track gets "3".
                music.put("position", "" + (i + 1));
                music.put("isFollowing", String.valueOf(isFollowing));

                String phonogramId = music.get("phonogramId");

                // An id counts only when non-empty and not the text "null", and a comma goes in
                // only between ids; e.g. ids "7", "null" and "3" give "7,3".
                if (phonogramId != null && !phonogramId.isEmpty() && !phonogramId.equalsIgnoreCase("null")) {
                    if (!phonogramIds.toString().isEmpty()) {
                        phonogramIds.append(",");
                        phonogramIds.append(phonogramId);
                    } else {
                        phonogramIds.append(phonogramId);
                    }
                }
            }
            musicsIds = phonogramIds.toString();
            if (musicsIds.endsWith(",")) {
                musicsIds = musicsIds.substring(0, musicsIds.length() - 1);
            }
        }
        return musics;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Builds a new controller on each call rather than returning a stored one.
        return new ControllerPlaylists(getActivity().getApplicationContext(), ViewPlaylistCocaColaDetail.this);
    }


    /**
     * Header update plus the one-time deep-link play; callers run it after the tracks are bound,
     * so doPlay has a list to queue.
     */
    protected void setPlaylistDetail(String covers) {
        setPlaylistDetail(title, covers);
        playDeepLink();
    }

    /**
     * Puts the shared activity toolbar in back mode with the title, shows the music id button only
     * for non-owners online with the configuration flag on, and then draws the covers.
     */
    protected void setPlaylistDetail(String title, String covers) {
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();

        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, title);

        if (isVisible && !owner) {
            if (!isOffline()) {
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
            } else {
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
            }
        } else {
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        }

        setImages(Util.stringToArray(covers));
    }

    /**
     * A null or empty cover list shows the placeholder; setCovers then does nothing, so the
     * placeholder stays.
     */
    private void setImages(String[] covers) {
        if (covers == null || covers.length == 0) {
            ImageView imageView = (ImageView) rootView.findViewById(R.id.img_playlist_cover);
            if (imageView != null) {
                imageView.setImageResource(R.drawable.placeholder_playlist);
                imageView.setVisibility(View.VISIBLE);
                disableMultipleImages();
            }
        }
        setCovers(covers);
    }

    /**
     * Switches to the four-image mosaic, lets PlayListCoverUtil fill the single and the mosaic
     * views, and uses the last cover's image URL as the menu background when one resolves.
     */
    private void setCovers(String[] covers) {
        if (covers != null && covers.length > 0) {
            ArrayList<View> viewSingle = new ArrayList<>();
            ArrayList<ImageView> multiple_covers = new ArrayList<>();

            View coverView = rootView.findViewById(R.id.img_playlist_cover);
            viewSingle.add(coverView);

            multiple_covers.add(rootView.findViewById(R.id.img_playlist_cover1));
            multiple_covers.add(rootView.findViewById(R.id.img_playlist_cover2));
            multiple_covers.add(rootView.findViewById(R.id.img_playlist_cover3));
            multiple_covers.add(rootView.findViewById(R.id.img_playlist_cover4));


            enableMultipleImages();
            // The last element is used, e.g. covers[2] for three covers.
            String url = PlayListCoverUtil.getCoverImageURL(covers[covers.length - 1]);
            PlayListCoverUtil.setPlayListCover(viewSingle, multiple_covers, covers);
            if (url != null && !url.isEmpty()) {
                ((ResponsiveUIActivity) getActivity()).setMenuBackground(url);
                ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
            }
        }
    }


    /**
     * Mosaic mode: the single cover is hidden and the four mosaic views are shown;
     * disableMultipleImages below does the reverse.
     */
    private void enableMultipleImages() {
        disableView(R.id.img_playlist_cover);
        enableView(R.id.img_playlist_cover1);
        enableView(R.id.img_playlist_cover2);
        enableView(R.id.img_playlist_cover3);
        enableView(R.id.img_playlist_cover4);
    }

    private void disableMultipleImages() {
        enableView(R.id.img_playlist_cover);
        disableView(R.id.img_playlist_cover1);
        disableView(R.id.img_playlist_cover2);
        disableView(R.id.img_playlist_cover3);
        disableView(R.id.img_playlist_cover4);
    }


    /**
     * Views missing from the layout are ignored, so layouts without some of these ids still work.
     */
    private void enableView(int resourceId) {
        View view = rootView.findViewById(resourceId);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public boolean hasMusic() {
        // Loaded means non-null; an empty list still counts as loaded.
        return valuesMusic != null;
    }

    /**
     * retorna um objeto que padroniza a view das musicas
     */
    protected TabInfo getTabInfoMusic() {
        // The list item views read name, artist, album and position through the tag and key pairs
        // below, and rows are identified by "phonogramId".
        TabInfo tabMusic = new TabInfo();
        tabMusic.id_request = 19;
        tabMusic.layout = R.layout.imu_content_list;
        tabMusic.layout_item = R.layout.item_list_tracks;

        // correspondencias do cursor com a view item da lista
        String[] keyTags = new String[]{"title", "subtitle", "subtitle2", "position"};
        String[] keyValues = new String[]{"name", "artistName", "albumName", "position"};

        tabMusic.key_id = "phonogramId";
        tabMusic.key_tags = keyTags;
        tabMusic.key_values = keyValues;
        tabMusic.type_item = 0;
        return tabMusic;
    }

    @TargetApi(23)
    protected void setMusics() {

        // Does nothing before the view exists or before tracks are loaded, so callers may run it
        // early without harm.
        if (rootView == null || !hasMusic()) {
            return;
        }

        ListView listView = (ListView) rootView.findViewById(R.id.listView1);

        View view = rootView.findViewById(R.id.lnt_aguarde);
        // The waiting layout is hidden as soon as there is something to bind.
        view.setVisibility(View.GONE);

        if (listView != null) {
            TabInfo tabPlaylistMusics = getTabInfoMusic();

            // For system playlists, tracks whose "isAvailable" text parses to false are dropped
            // and tracks without the key are kept.
            if (ListAdapterPlaylists.isSystemPlaylist(serverPlaylistType, playlistType)) {
                ArrayList<HashMap<String, String>> tempMusics = new ArrayList<>();
                for (HashMap<String, String> track : valuesMusic) {
                    String isAvailable = track.get("isAvailable");
                    if (isAvailable == null || Util.getBooleanValue(isAvailable)) {
                        tempMusics.add(track);
                    }
                }
                // The field itself is replaced, so later play, share, save and edit steps also use
                // the filtered list.
                valuesMusic = tempMusics;
            }
            tabPlaylistMusics.items = valuesMusic;

            // The count follows the bound list, so after filtering, e.g. 10 tracks with 2
            // unavailable, numTracks becomes 8.
            numTracks = valuesMusic != null ? valuesMusic.size() : 0;

            // A new adapter is built on each call, so the event-bus handlers always work on the
            // adapter of the latest binding.
            adapterMusics = new ListAdapterMusicasPlaylist(ViewPlaylistCocaColaDetail.this
                    , activity.getLayoutInflater(), tabPlaylistMusics, listView, playlistId, title, isUserPlaylist, idUser, numTracks, playlistType);
            listView.setAdapter(adapterMusics);

            View mEmptyView = rootView.findViewById(R.id.empty_list_layout);
            listView.setEmptyView((LinearLayout) mEmptyView);
        }
    }

    /**
     * Plays shuffled once for a deep link; the flag is cleared both in memory and in the
     * arguments, so recreating from the same arguments does not play again.
     */
    void playDeepLink() {
        if (isDeepLink) {
            isDeepLink = false;
            doPlay(true);
            getArguments().remove(KEY_DEEPLINK);
        }
    }

    /**
     * All three button listeners are set in onViewCreated, and they read the fields at click time.
     */
    private void configClicks() {
        clickTocar();
        clickMais();
        clickShare();
    }

    public ArrayList<HashMap<String, String>> getValuesMusic() {
        return valuesMusic;
    }

    /**
     * Stops playback and sets shuffle before checking the list, so with no tracks the player is
     * still stopped. Online the whole in-memory list is queued. Offline the user playlist's rows
     * are read from the database, shuffled with a time-based seed when asked, and only rows that
     * have a "baixado" value are queued.
     */
    public void doPlay(boolean valueSuffle) {
        PlayerSwitcher.getInstance();
        PlayerSwitcher.stop();
        PlayerSwitcher.getInstance().setShuffleEnabled(true);
        PlayerSwitcher.getInstance().setShuffle(valueSuffle);

        if (valuesMusic == null || valuesMusic.size() == 0) {
            return;
        }

        int addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_PROMO;
        // The info text is e.g. "id=12&name=Mix&position=1&promo=true"; position is always 1.
        String infoContent = "id=" + playlistId + "&name=" + title + "&position=1&promo=true";

        if (isOffline()) {
            ArrayList<HashMap<String, String>> listDTDownloadMusic = dt.dtSelectDefault(mQuery.QR_SELECT_USER_PLAYLIST(playlistId), false);

            // The rows are copied, so shuffling does not reorder the list the query returned.
            ArrayList<HashMap<String, String>> listTemp = new ArrayList<>(listDTDownloadMusic);

            if (valueSuffle) {
                long seed = System.nanoTime();
                Collections.shuffle(listTemp, new Random(seed));
                PlayerSwitcher player = PlayerSwitcher.getInstance();
                // Keeps the player's shuffle mode in line with the order just shuffled here.
                if (!player.isShuffle()) {
                    player.doShuffle();
                }
            }

            ArrayList<HashMap<String, String>> list = new ArrayList<>();
            ArrayList<String> idPhonogramsDownload = new ArrayList<>();
            for (HashMap<String, String> dtDownloadMusic : listTemp) {
                if (dtDownloadMusic.get("baixado") != null) {
                    list.add(dtDownloadMusic);
                    idPhonogramsDownload.add(dtDownloadMusic.get("phonogramId"));
                }
            }

            // Nothing is queued when no track has been downloaded.
            if (list.size() > 0) {
                PlayerSwitcher.getInstance().addMusicsList(7, getTabInfoMusic().clickAnalitcs, list, true, addType, infoContent, false);
            }

        } else {
            PlayerSwitcher.getInstance().addMusicsList(7, getTabInfoMusic().clickAnalitcs, valuesMusic, true, addType, infoContent, false);
        }

    }

    private void clickTocar() {
        // The play button queues in list order; the shuffle button below queues shuffled.
        View viewBtn = rootView.findViewById(R.id.btn_playlist_tocar);
        if (viewBtn != null) {
            viewBtn.setOnClickListener(view -> doPlay(false));
        }

        viewBtn = rootView.findViewById(R.id.btn_playlist_shuffle);
        if (viewBtn != null) {
            viewBtn.setOnClickListener(view -> doPlay(true));
        }
    }

    private void clickMais() {
        View viewBtn = rootView.findViewById(R.id.btn_playlist_opcoes);
        if (viewBtn != null) {
            // The playlist state is packed into a string map at click time, so the dialog sees the
            // latest header and tracks; add_type is set to the player's unknown type.
            viewBtn.setOnClickListener(view -> {
                HashMap<String, String> values_mai = new HashMap<>();
                values_mai.put("imk_playlist_id", playlistId);
                values_mai.put("userPlaylist", "" + isUserPlaylist);
                values_mai.put("owner", "" + owner);
                values_mai.put("idUser", "" + idUser);
                values_mai.put("status_downloading", currentStateDownload);
                values_mai.put("Title", title);
                values_mai.put("Id", playlistId);
                values_mai.put("numTracks", String.valueOf(numTracks));
                values_mai.put("user_id", idUser);
                values_mai.put("covers", pathCover);
                values_mai.put("idPhonograms", musicsIds);
                values_mai.put("playlist_type", String.valueOf(playlistType));
                values_mai.put("playlistType", serverPlaylistType);
                values_mai.put("isFollowing", String.valueOf(isFollowing));
                values_mai.put("coversId", coversIdStr);
                values_mai.put("add_type", "" + PlayerSwitcher.ADD_TYPE_UNKNOWN);
                openAlertMaisOpcoesPromo(values_mai);
            });
        }
    }

    private void clickShare() {
        View viewBtn = rootView.findViewById(R.id.btn_playlist_share);
        if (viewBtn != null) {
            viewBtn.setOnClickListener(view -> {
                // Share goes ahead for anonymous users, or when
                // UserUtils.userHasCompleteDataWithDialog returns true; otherwise nothing is
                // shared here.
                if (LoginRegisterReq.isAnonymous(context) || UserUtils.userHasCompleteDataWithDialog(ViewPlaylistCocaColaDetail.this, 102)) {
                    HashMap<String, String> values_mai = new HashMap<>();
                    values_mai.put("imk_playlist_id", playlistId);
                    values_mai.put("userPlaylist", "" + isUserPlaylist);
                    values_mai.put("owner", "" + owner);
                    values_mai.put("idUser", "" + idUser);
                    values_mai.put("status_downloading", currentStateDownload);
                    values_mai.put("Title", title);
                    values_mai.put("Id", playlistId);
                    values_mai.put("numTracks", String.valueOf(numTracks));
                    values_mai.put("user_id", idUser);
                    values_mai.put("covers", pathCover);
                    values_mai.put("idPhonograms", musicsIds);
                    values_mai.put("playlist_type", String.valueOf(playlistType));
                    values_mai.put("playlistType", serverPlaylistType);
                    values_mai.put("isFollowing", String.valueOf(isFollowing));
                    values_mai.put("coversId", coversIdStr);
                    int typeShare = 0;
                    // The map built above has no "imk_music_id" or "imk_album_id" key, so the
                    // chain reaches the playlist branch: typeShare 1 with playlistId, or 0 with a
                    // null id when playlistId is null.
                    String idToShare = values_mai.get("imk_music_id");

                    if (idToShare != null) {
                        ClickAnalitcs.PLAYLIST_CLICK_SHARE_MUSIC.addLabelParams(title).doAnalitics(context);
                        typeShare = 0;
                    } else {
                        idToShare = values_mai.get("imk_album_id");
                        if (idToShare != null) {
                            typeShare = 2;
                            ClickAnalitcs.PLAYLIST_CLICK_SHARE_ALBUM.addLabelParams(title).doAnalitics(context);
                        } else {
                            idToShare = values_mai.get("imk_playlist_id");
                            if (idToShare != null) {
                                typeShare = 1;
                                ClickAnalitcs.PLAYLIST_CLICK_SHARE_PLAYLIST.addLabelParams(title).doAnalitics(context);
                            }
                        }
                    }
                    openAlertShare(title, null, typeShare, idToShare);
                }
            });
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from the bus and closes the delete dialog, so neither outlives the fragment.
        BusProvider.getInstance().unregister(this);
        if (alertDelete != null) {
            alertDelete.dismiss();
            alertDelete.cancel();
        }
    }

    public String getUserId() {
        return idUser;
    }

    private void updateSharePlaylist() {
        // Offline the share button is hidden, since sharing needs the network requests of
        // setContentAlertMenu.
        if (isOffline()) {
            disableView(R.id.btn_playlist_share);
        } else {
            enableView(R.id.btn_playlist_share);
        }
    }

    //////////////////////////// EVENT BUS ///////////////////////////////

    @Subscribe
    public void startDownload(StartDownload startDownload) {
        // Each handler forwards to a base class receiver with the current adapter, which is null
        // until setMusics has run.
        startDownloadReceiver(adapterMusics, startDownload);
    }

    @Subscribe
    public void finishDownload(FinishDownload finishDownload) {
        finishDownloadReceiver(adapterMusics, finishDownload);
    }

    @Subscribe
    public void takeDownPhonogram(TakeDownPhonogram takeDownPhonogram) {
        takeDownPhonogramReceiver(adapterMusics, takeDownPhonogram);
    }

    @Subscribe
    public void queuedDownload(QueueDownload queueDownload) {
        queueDownloadReceiver(adapterMusics, queueDownload);
    }

    @Subscribe
    public void freeDownload(FreeDownload freeDownload) {
        freeDownloadReceiver(adapterMusics, freeDownload);
    }

    @Subscribe
    public void startPlay(StartPlay startPlay) {
        startPlayReceiver(adapterMusics, startPlay);
    }

    @Subscribe
    public void stopPlay(StopPlay stopPlay) {
        // This calls the two-argument overload with the adapter, not this method itself.
        stopPlay(adapterMusics, stopPlay);
    }

    @Subscribe
    public void deletePhonogram(DeletePhonogram deletePhonogram) {
        deletePhonogramReceiver(adapterMusics, deletePhonogram);
    }

    //////////////////////////// EVENT BUS ///////////////////////////////

    @Override
    public void onResume() {
        // The toolbar and the music id button are set again on each resume, since the activity
        // toolbar is shared; dy is reset to 0.
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, title);
        if (isVisible && !owner) {
            if (!isOffline()) {
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
            } else {
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
            }
        } else {
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        }
        dy = 0;

        TextView txtShuffle = (TextView) rootView.findViewById(R.id.txt_shuffle);
        // The shuffle label is set on each resume from the remote metadata strings.
        txtShuffle.setText(ApaManager.getInstance().getMetadata().getString("text_shuffle"));

        ControllerUpsellMapping.getInstance().focusUpScroll(getActivity());
    }

    /**
     * Header fields as strings for ControllerUserPlaylist.formatAndSavePlaylistToDatabase; unlike
     * the track maps, this map also carries "is_user_playlist".
     */
    protected HashMap<String, String> getPlaylistDatasToSaveInDatabase() {
        HashMap<String, String> playlistDatas = new HashMap<>();

        playlistDatas.put("Id", playlistId);
        playlistDatas.put("Title", title);
        playlistDatas.put("numTracks", String.valueOf(numTracks));
        playlistDatas.put("user_id", idUser);
        playlistDatas.put("covers", pathCover);
        playlistDatas.put("coversId", coversIdStr);
        playlistDatas.put("playlist_type", String.valueOf(playlistType));
        playlistDatas.put("playlistType", serverPlaylistType);
        playlistDatas.put("isFollowing", String.valueOf(isFollowing));
        playlistDatas.put("is_user_playlist", String.valueOf(isUserPlaylist));

        return playlistDatas;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Editing needs complete user data. Online it opens the edit screen with id, title, the
        // ids string and the count; offline it toggles the in-place editor. Both edit paths and
        // search return true to consume the event.
        if (item.getItemId() == R.id.imu_action_edit_playlist) {

            if (!UserUtils.userHasCompleteDataWithDialog(this, 35)) {
                return true;
            }

            if (!isOffline()) {
                Bundle bundle = new Bundle();
                bundle.putString("plId", playlistId);
                bundle.putString("plTitle", title);
                bundle.putString("musicStr", musicsIds);
                bundle.putString("plNumTracks", String.valueOf(numTracks));

                if (flag != null) {
                    bundle.putString("flag", flag);
                }

                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL_EDIT.setBundle(bundle));
            } else {
                setupModeEditOffline();
            }

            return true;
        } else if (item.getItemId() == R.id.search_lens) {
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
    public int getMenuItemPosition(boolean isTablet) {
        // The same value, -1, is returned for phones and tablets.
        return -1;
    }

    @Override
    public void setContentInView(Object returnObject, int id_Request, String whichWebServiceDebug) {

    }

    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    @Override
    public void setPagerPosition(int position) {
        pagerPosition = position;
    }

    @Override
    public void setFirstRequest() {
        // Online only: requests the header with a new controller, and the reply is handled in
        // setContent; offline the header comes from the arguments instead.
        if (!Connectivity.isOfflineMode(context)) {
            ControllerPlaylists controllerPlaylists = new ControllerPlaylists(getActivity().getApplicationContext(), ViewPlaylistCocaColaDetail.this);
            controllerPlaylists.getPlaylistInfo(playlistId);
        }
    }

    public void getServiceFollowing() {
        // No request is sent when the playlist is already known as followed or when offline; the
        // reply arrives in setContent.
        if (!isFollowing && !isOffline()) {
            controllerPlaylists.loadUserFollowingPlaylist();
        }
    }

    /**
     * Set in onCreateOptionsMenu for owners; setupModeEditOffline relabels it between edit and
     * finish.
     */
    private MenuItem menuItemEditPlaylist;

    /**
     * True means the next toggle enters edit mode; each successful toggle flips it.
     */
    private boolean isEdit = true;

    /**
     * Entering edit mode hides shuffle and the drag handle, shows delete and swaps in the editor
     * adapter; leaving restores them and reloads from the database. Both buttons must exist,
     * otherwise nothing changes, isEdit included.
     */
    private void setupModeEditOffline() {
        if (rootView != null) {
            View bntShuffle = rootView.findViewById(R.id.btn_playlist_shuffle);
            View bntDelete = rootView.findViewById(R.id.btn_playlist_delete);
            View iv_drag = rootView.findViewById(R.id.iv_drag_off);

            if (bntShuffle != null && bntDelete != null) {
                if (isEdit) {
                    //Exibe edição
                    bntShuffle.setVisibility(View.GONE);
                    bntDelete.setVisibility(View.VISIBLE);
                    menuItemEditPlaylist.setTitle(ApaManager.getInstance().getMetadata().getString("title_finish"));
                    if (iv_drag != null) {
                        iv_drag.setVisibility(View.GONE);
                    }
                    setListOfflineEditor("name", "artistName", "albumName", R.layout.item_list_tracks_edit);

                    bntDelete.setOnClickListener(view -> deleteAllPlaylist());

                    isEdit = false;
                } else {
                    bntShuffle.setVisibility(View.VISIBLE);
                    bntDelete.setVisibility(View.GONE);
                    menuItemEditPlaylist.setTitle(ApaManager.getInstance().getMetadata().getString("title_editar"));
                    if (iv_drag != null) {
                        iv_drag.setVisibility(View.VISIBLE);
                    }
                    setListOffline();
                    isEdit = true;
                }
            }

        }
    }

    /**
     * Needs complete user data. After the confirm dialog it deletes the offline playlist, then the
     * downloaded files of the tracks with a non-empty id, and navigates back. A failure in the
     * second step is only logged, so navigation is skipped while the playlist row is already gone.
     */
    private void deleteAllPlaylist() {
        if (!UserUtils.userHasCompleteDataWithDialog(this, 6)) {
            return;
        }
        DialogCustom.showDeletePlaylistAlert(getActivity(), () -> {
            DataHelper.getInstance().deletePlaylistOffline(playlistId);

            try {
                ArrayList<String> listPhonogramIds = new ArrayList<>();
                for (HashMap<String, String> track : valuesMusic) {
                    String phonogramId = track.get("phonogramId");
                    if (!TextUtils.isEmpty(phonogramId)) {
                        listPhonogramIds.add(phonogramId);
                    }
                }
                dt.deleteDownloadMusics(listPhonogramIds);
                ((ResponsiveUIActivity) getActivity()).backNavagation();
            } catch (Exception e) {
                GeneralLog.e(TAG, e.getMessage(), new Object[0]);
            }
        }, null);
    }

    /**
     * Builds a MatrixCursor whose "_id" is the list index, so cursor row i matches valuesMusic
     * index i, which removeTrackFromList uses. The adapter is attached with no cursor and the
     * filled cursor is swapped in afterwards; artist text passes through
     * Util.parseJsonArrayToString.
     */
    private void setListOfflineEditor(String musicFromColumnName, String artistFromColumnName, String albumFromColumnName, int layout) {
        if (rootView == null || valuesMusic == null) {
            return;
        }
        ListView listView = (ListView) rootView.findViewById(R.id.listView1);
        if (listView != null) {
            String[] from = new String[]{"title", "subtitle", "subtitle2"};
            int[] to = new int[]{R.id.txt_list_item_title, R.id.txt_list_item_subtitle, R.id.txt_list_item_subtitle2};

            MatrixCursor tempCursor = new MatrixCursor(new String[]{"_id", from[0], from[1], from[2]});

            trackEditorAdapter = new ListTrackEditorAdapter(getActivity(), layout, null, from, to, 0, 0,
                    this::removeTrackFromList);
            listView.setAdapter(trackEditorAdapter);

            for (int i = 0; i < valuesMusic.size(); i++) {
                String musicName = valuesMusic.get(i).get(musicFromColumnName);
                String artistName = valuesMusic.get(i).get(artistFromColumnName);
                artistName = Util.parseJsonArrayToString(artistName);
                String albumName = valuesMusic.get(i).get(albumFromColumnName);
                tempCursor.newRow().add(i).add(musicName).add(artistName).add(albumName);
            }
            trackEditorAdapter.changeCursor(tempCursor);

            View mEmptyView = rootView.findViewById(R.id.empty_list_layout);
            listView.setEmptyView((LinearLayout) mEmptyView);
        }
    }

    /**
     * Removes the row at the same index from the list and the adapter to keep their indexes
     * aligned, then takes the track out of the player queues and the downloads. Tracks without a
     * phonogramId stay. When the last row is removed, the offline playlist is deleted and the
     * screen closes.
     */
    private void removeTrackFromList(int position) {
        if (trackEditorAdapter == null || valuesMusic == null || valuesMusic.isEmpty()) {
            return;
        }
        HashMap<String, String> track = valuesMusic.get(position);
        if (track == null) {
            return;
        }
        String phonogramId = track.get("phonogramId");
        if (TextUtils.isEmpty(phonogramId)) {
            return;
        }
        valuesMusic.remove(position);
        trackEditorAdapter.remove(position);
        trackEditorAdapter.notifyDataSetChanged();
        // Player and download cleanup failures are only logged; the row is already gone from the
        // screen.
        try {
            ArrayList<String> listPhonogramIds = new ArrayList<>();
            listPhonogramIds.add(phonogramId);
            PlayerSwitcher.getInstance().deleteFromAll(phonogramId);
            removeDownloads(playlistId, listPhonogramIds);
            dt.deleteDownloadMusics(listPhonogramIds);
        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage(), new Object[0]);
        }
        if (trackEditorAdapter.isEmpty()) {
            DataHelper.getInstance().deletePlaylistOffline(playlistId);
            ((ResponsiveUIActivity) getActivity()).backNavagation();
        }
    }

    /**
     * Reloads the tracks from the database, rebinds them and re-applies the header; leaving edit
     * mode uses it to show the saved state.
     */
    private void setListOffline() {
        valuesMusic = addNewInfosInMusics(dt.dtSelectDefault(mQuery.QR_SELECT_PLAYLIST_DETAILED_TRACKS_OFF(playlistId), false));
        setMusics();
        setPlaylistDetail(pathCover);
        hideLoadingImmediately();
    }

    /**
     * Marks the playlist as not synchronized (flag 0) before removing the tracks from its
     * download. Integer.valueOf throws NumberFormatException for a non-numeric id, which the try
     * block in removeTrackFromList logs.
     */
    private void removeDownloads(String playlistId, ArrayList<String> listPhonogramIds) {
        ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 0);
        PlayerSwitcher.getInstance().removePlaylistFromDownload(Integer.valueOf(playlistId), listPhonogramIds);
    }

    /**
     * Runs only when the stored "toggleCheckedList" setting is on and tracks are loaded. A
     * playlist already stored is just flagged synchronized (1); otherwise it is saved, its tracks
     * are requested with the spinner shown, and the state text is recorded for the options dialog.
     */
    private void downloadPlayList() {
        if (DiskUtility.getInstance().getBooleanValueDataStorage(getContext(), "toggleCheckedList")) {

            if (!(valuesMusic != null && valuesMusic.size() > 0)) {
                return;
            }

            //verifica se a playlist ja existe no device
            if (ControllerUserPlaylist.playlistExists(getActivity().getApplicationContext(), playlistId)) {
                //Se a playlist já existe, marca como sincronizada
                ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 1);
            } else {
                //salva no banco
                ControllerUserPlaylist.formatAndSavePlaylistToDatabase(rootView.getContext(), getPlaylistDatasToSaveInDatabase(), "1");

                showLoading();
                //faz a request das musicas da playlist
                //os downloads serão disparados no setContent
                controllerUserPlaylist.downloadTracksPlaylist(playlistId, isUserPlaylist, null, null, owner, idUser);
                currentStateDownload = "TAG_DOWNLOAD_LIST";
            }
        }

    }


    //////////////////////////////////// INICIO DO PARSE E TRATAMENTO /////////////////////////////////////////////

    public boolean areValidValuesPlaylist(ArrayList<HashMap<String, String>> values) {
        if (values != null) {
            HashMap<String, String> playlistValues = values.get(0);
            if (areValidValues(playlistValues)) {
                boolean isPlaylistFree = Boolean.valueOf(playlistValues.get("isPlaylistFree"));
                playListTypeValue = playlistValues.get("playlistType");
                // With playlistType fixed at 9, the cover key below is "pathCover" unless the
                // playlist is free, and atScreenPlaylistDetCM runs.
                playlistType = 9;
                isUserPlaylist = isUserPlaylist();
                owner = isOwnerFromResponse(playlistValues);
                idUser = playlistValues.get("IdUser");
                serverPlaylistType = playlistValues.get("playlistType");
                title = getFormaterTitle(playlistValues);
                // Runs after title is set because the screen name includes the title.
                sendAnalitcs();
                coversIdStr = playlistValues.get("coversId");
                isFollowing = Boolean.parseBoolean(playlistValues.get("isFollowing"));

                // E.g. "12" gives 12, while an empty, missing or non-numeric value such as "abc"
                // gives 0.
                String numTracksStr = playlistValues.get("numTracks");
                try {
                    numTracks = (numTracksStr != null && !numTracksStr.isEmpty()) ? Integer.parseInt(numTracksStr) : 0;
                } catch (NumberFormatException e) {
                    numTracks = 0;
                }
                // The free flag counts only when the text is "true" (ignoring case); free
                // playlists take their cover from "playlistCoverPath".
                if (isPlaylistFree) {
                    pathCover = playlistValues.get("playlistCoverPath");
                } else {
                    pathCover = playlistValues.get(playlistType == 2 ? "covers" : "pathCover");
                }

                if (playlistType == 4) {
                    ControllerUpsellMapping.getInstance().atScreenPlaylistDetFree(getActivity(), null);
                } else {
                    ControllerUpsellMapping.getInstance().atScreenPlaylistDetCM(getActivity(), null);
                }

                setPlaylistDetail(pathCover);
                hideLoadingImmediately();
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    private int getTypePlaylist(String type) {
        if (TextUtils.isEmpty(type)) {
            return 0;
        } else if (type.equalsIgnoreCase("system")) {
            return 1;
        } else if (type.equalsIgnoreCase("user")) {
            return 2;
        } else if (type.equalsIgnoreCase("free")) {
            return 4;
        } else if (type.equalsIgnoreCase("promo")) {
            return 9;
        } else {
            return 1;
        }
    }

    /**
     * All three keys must be present and non-empty; the header is rejected otherwise.
     */
    private boolean areValidValues(HashMap<String, String> tempEntries) {
        return !TextUtils.isEmpty(tempEntries.get("playlistType"))
                && !TextUtils.isEmpty(tempEntries.get("IdUser"))
                && !TextUtils.isEmpty(tempEntries.get("Title"));
    }

    /**
     * Shows a dialog that cannot be dismissed by back or by touching outside. Cancel closes it and
     * navigates back; retry shows the spinner and requests the header again, but it is wired only
     * when playlistId is non-empty.
     */
    public void retryRequestInfoPlaylist() {
        View contenView = getActivity().getLayoutInflater().inflate(R.layout.alert_style3, null);
        if (contenView != null) {
            DialogCustom alertInternal = new DialogCustom(getActivity(), contenView, false);
            TextView txtErrorAlert = (TextView) contenView.findViewById(R.id.txtViewHeader);
            txtErrorAlert.setText(ApaManager.getInstance().getMetadata().getString("title_ops"));
            TextView txtErrorAlertContent = (TextView) contenView.findViewById(R.id.txtViewContent1);
            txtErrorAlertContent.setText(ApaManager.getInstance().getMetadata().getString("alert_verify_connection"));
            alertInternal.setCancelable(false);
            alertInternal.setCanceledOnTouchOutside(false);
            alertInternal.show();
            Button btnAlertCancel = (Button) contenView.findViewById(R.id.btn_left);
            Button retryButton = (Button) contenView.findViewById(R.id.btn_right);

            btnAlertCancel.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
            if (btnAlertCancel != null) {
                btnAlertCancel.setOnClickListener(v -> {
                    if (alertInternal != null) {
                        alertInternal.dismiss();
                        alertInternal.cancel();
                        ((ResponsiveUIActivity) getActivity()).backNavagation();
                    }
                });
            }
            retryButton.setText(ApaManager.getInstance().getMetadata().getString("alert_internal_erro_again"));
            if (retryButton != null && !TextUtils.isEmpty(playlistId)) {
                retryButton.setOnClickListener(v -> {
                    alertInternal.dismiss();

                    showLoading();
                    controllerPlaylists.getPlaylistInfo(playlistId);
                });
            }
        }
    }

    /**
     * Key types differ: "userPlaylist" is read as text and parsed, while "owner" is read as a
     * boolean. A missing or non-numeric "plNumTracks" gives 0. The title is HTML-decoded, e.g.
     * "Rock &amp; Pop" becomes "Rock & Pop".
     */
    private void getvaluesOffline(Bundle bundle) {
        isUserPlaylist = Boolean.parseBoolean(bundle.getString("userPlaylist"));
        owner = bundle.getBoolean("owner");
        idUser = bundle.getString("idUser");
        serverPlaylistType = bundle.getString("playlistType");
        playlistId = bundle.getString("plId");

        String plTitle = bundle.getString("plTitle");
        if (plTitle != null) {
            title = Html.fromHtml(plTitle).toString();
        }

        coversIdStr = bundle.getString("coversId");
        flag = bundle.getString("flag");
        filter = bundle.getString("filtro");
        isDeepLink = bundle.getBoolean(KEY_DEEPLINK);

        String numTracksStr = bundle.getString("plNumTracks");
        try {
            numTracks = (numTracksStr != null && !numTracksStr.isEmpty()) ? Integer.parseInt(numTracksStr) : 0;
        } catch (NumberFormatException e) {
            numTracks = 0;
        }

        pathCover = bundle.getString("plPathCover");
        isFollowing = getArguments().getBoolean("isFollowing");
    }

    /**
     * Needs playListTypeValue to be set; areValidValuesPlaylist sets it just before the call and
     * has already checked that it is non-empty.
     */
    private boolean isUserPlaylist() {
        return playListTypeValue.equalsIgnoreCase("user");
    }

    private boolean isOwnerFromResponse(HashMap<String, String> playlistValues) {
        // Compares the header's IdUser with the stored user's id, stores the result through
        // setOwner and returns it; areValidValues has already made sure IdUser is non-empty.
        setOwner(playlistValues.get("IdUser").equals(User.loadSharedPreference(context).getUserId()));
        return isOwner();
    }

    private String getFormaterTitle(HashMap<String, String> hashValues) {
        // Decodes HTML entities in the title, e.g. "Rock &amp; Pop" becomes "Rock & Pop".
        return Html.fromHtml(hashValues.get("Title")).toString();
    }

    public boolean isOwner() {
        return owner;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }
}

/*
 * Shows the detail screen of a chart playlist: its cover tiles, its track list, a follow control,
 * a connected-mode toggle, and play, shuffle, download, options and share buttons. onCreateView
 * reads the fragment arguments and wires the buttons. onViewCreated asks ControllerCharts for the
 * tracks. setContentInView turns the reply into valuesMusic via addNewInfosInMusics, and setMusics
 * builds adapterMusics from it. Following goes through save and saveFollowPlaylist into the local
 * chart table, and then updateContent flips isFollowing and either queues downloads or deletes
 * downloaded tracks. Bus events registered in onCreate and dropped in onDestroy feed the adapter,
 * and setInfoDownload turns local queries into currentStateDownload, which drives the download
 * button.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import bolts.Continuation;
import bolts.Task;

import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.images.ImageManager;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;
import com.draralor.imk.ListAdapterMusicasPlaylist;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCharts;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.ControllerUsersPerfil;
import com.draralor.imk.customviews.DownloadIconView;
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
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PlaylistChart;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;
import org.greenrobot.eventbus.Subscribe;

/**
 * Fields such as rootView, context, activity, controller and the download and play receivers are
 * used here but declared in ViewCommon or above it; this class adds the playlist-specific state
 * and the chart follow flow on top of them.
 */
public class ViewCPlaylistDetail extends ViewCommon {

    protected ControllerPlaylists controllerPlaylists;
    protected ControllerUserPlaylist controllerUserPlaylist;
    protected ControllerUsersPerfil controllerUsersPerfil;
    protected static int pagerPosition;
    public ListAdapterMusicasPlaylist adapterMusics;
    /**
     * Set to "free" in the constructor and compared with serverPlaylistTypeEvent to pick the
     * free-playlist upsell hooks for play and follow.
     */
    private final String freePlaylist;
    /**
     * Starts from the "owner" argument and is forced to true in onCreateView when idUser matches
     * the logged-in user's id; it is passed on to the download request and the options dialog.
     */
    protected boolean owner;
    protected String idUser;
    protected boolean isFollowing;
    protected String userName;
    protected String userFirstName;
    protected String userLastName;
    protected boolean isUserPlaylist;
    protected String serverPlaylistType;
    /**
     * Set to 6 in onCreateView whatever the arguments say; setImage1 rewrites a value of 2 to 1,
     * and clickMais tests bit 4 of it.
     */
    protected int playlistType;
    protected String playlistId;
    protected String title;
    protected String playlistName;
    /**
     * Raw cover string from the arguments; onViewCreated splits it into coversId and also uses it
     * as the fallback for pathCover.
     */
    protected String coversIdStr;
    private static final String KEY_DEEPLINK = "isPlaylistDeepLink";
    protected boolean isDeepLink;
    protected String pathCover;
    protected int numTracks;
    /**
     * Forwarded to the edit screen from onOptionsItemSelected only when it is not null.
     */
    protected String flag;
    private View layoutFollow;
    private ImageView followImg;
    private TextView followTxt;
    private ToggleButton connectedModeBtn;
    private TextView connectTxt;
    private Dialog alertMessageCharts;
    protected DataHelper dt;
    /**
     * Holds one of TAG_DOWNLOAD_FREE, TAG_DOWNLOADING, TAG_DOWNLOAD_LIST, TAG_DOWNLOAD_COMPLETE or
     * TAG_DOWNLOAD_INCOMPLETE, or null before anything sets it; setBtn_playlist_downloadState maps
     * it to a button state and onSaveInstanceState keeps it only when it is non-empty.
     */
    protected String currentStateDownload;
    /**
     * Track rows shown in the list. They come from setContentInView, from the offline query in
     * setScroll, or from saved state. setMusics may swap in a filtered list for system playlists,
     * and enqueDownloads writes isAvailable into every row.
     */
    protected ArrayList<HashMap<String, String>> valuesMusic;
    protected ImuScrollViewVerticalToolbar scroll;
    private ImageManager imageManager;
    /**
     * Split from coversIdStr; setImage2, setImage3 and setImage4 read entries 0 to N-1, so it
     * needs at least as many entries as there are cover paths.
     */
    private String[] coversId;
    /**
     * Read once in onCreateView from a stored boolean; showGraceNote uses it to show or hide the
     * activity's music-id button.
     */
    private boolean isVisible;
    /**
     * Copy of the playlistType argument taken before setImage1 can overwrite serverPlaylistType
     * with "system", so the play and follow buttons still compare against the value that came in
     * the arguments.
     */
    private String serverPlaylistTypeEvent;


    public ViewCPlaylistDetail() {
        freePlaylist = "free";
        imageManager = imageManager.getInstance();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        BusProvider.getInstance().register(this);

        // The chart-list semaphore is set before the screen hook runs, so the hook sees it already
        // raised.
        ControllerUpsellMapping.setSemaphoreListCharts(true);
        ControllerUpsellMapping.getInstance().atScreenPlaylistDetCharts(getActivity(), null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // musicsIds is written unconditionally and read back in onViewCreated only when the key is
        // present, which restores the id list used for download state and cancelling.
        outState.putString("musicsIds", musicsIds);
        outState.putString("pathCover", pathCover);
        outState.putString("title", title);

        // currentStateDownload is stored only when non-empty, so the containsKey check on restore
        // skips the button update when no state existed.
        if(StringUtils.isNotEmpty(currentStateDownload)){
            outState.putString("currentStateDownload", currentStateDownload);
        }

        outState.putBoolean("isFollowing", isFollowing);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.playlist_charts, container, false);

        // The flag arrives as a string, so any value other than "true" in any letter case,
        // including null, gives false.
        isUserPlaylist = Boolean.parseBoolean(getArguments().getString("userPlaylist"));
        owner = getArguments().getBoolean("owner");
        userName = getArguments().getString("userName");
        userFirstName = getArguments().getString("user_first_name");
        userLastName = getArguments().getString("user_last_name");
        idUser = getArguments().getString("idUser");
        serverPlaylistType = getArguments().getString("playlistType");
        serverPlaylistTypeEvent = serverPlaylistType;
        playlistId = getArguments().getString("plId");
        title = getArguments().getString("plTitle");
        coversIdStr = getArguments().getString("coversId");
        playlistName = getArguments().getString("playlistName");
        flag = getArguments().getString("flag");
        // filter is a field declared further down with a default of ""; here it is replaced by the
        // "filtro" argument, which may be null.
        filter = getArguments().getString("filtro");
        isDeepLink = getArguments().getBoolean(KEY_DEEPLINK);
        // The type is fixed at 6 here, and the argument's type string goes into serverPlaylistType
        // instead.
        playlistType = 6;

        isVisible =  DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "useGracenote");

        // The loading indicator is shown only when online; it is hidden when setContentInView
        // handles the chart reply, or on the offline path of setScroll.
        if(!Connectivity.isOfflineMode(context)){
            showLoading();
        }

        // A missing, empty or non-numeric track count becomes 0: "12" gives 12, while "" or "abc"
        // give 0 through the empty check or the caught NumberFormatException.
        String stringNumTracks = getArguments().getString("plNumTracks");
        try {
            numTracks = stringNumTracks == null || stringNumTracks.isEmpty() ? 0 : Integer.parseInt(stringNumTracks);
        } catch (NumberFormatException nfe) {
            numTracks = 0;
        }

        pathCover = numTracks == 0 ? null : getArguments().getString("plPathCover");
        if(pathCover == null) {
            pathCover = getArguments().getString("plPathCover");
        }

        initController();

        // A playlist whose owner id equals the logged-in user's id counts as owned even when the
        // "owner" argument was false.
        String iduserLogado = User.loadSharedPreference(getActivity().getApplicationContext()).getUserId();
        if (idUser != null && idUser.equals(iduserLogado)) owner = true;
        // isFollowing is read from the arguments, which clickSeguir rewrites, so a recreated
        // fragment starts from the last follow action taken through that button.
        isFollowing = getArguments().getBoolean("isFollowing");

        dt = DataHelper.getInstance();
        // All three controllers take the application context and this fragment; clickSeguir uses
        // the inherited controller field, not controllerPlaylists.
        controllerUserPlaylist = new ControllerUserPlaylist(getActivity().getApplicationContext(), this);
        controllerUsersPerfil = new ControllerUsersPerfil(getActivity().getApplicationContext(), this);
        controllerPlaylists = new ControllerPlaylists(getActivity().getApplicationContext(), this);
        ((ResponsiveUIActivity) getActivity()).setTransparentToolbar();

        scroll = (ImuScrollViewVerticalToolbar) rootView.findViewById(R.id.verticalScrollview1);
        // Each scroll stores the new vertical offset in dy, and the toolbar is faded only for a
        // positive offset; scrolling to y 120 in a view of height h calls degradateToolbar(h,
        // 120), while y 0 leaves the toolbar alone.
        scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int h = scroll.getHeight();
                dy = scrollY;
                GeneralLog.d("h ", h);
                GeneralLog.d("y ", dy);

                if (dy > 0) {
                    ((ResponsiveUIActivity) getActivity()).degradateToolbar(h, dy);
                }
            }
        });
        // setScroll has to run after scroll is looked up, because it hangs its layout callback on
        // that view.
        setScroll();

        // The click wiring looks up buttons inside rootView, so it runs after inflation;
        // clickDownload also stores btn_playlist_download, which onViewCreated later checks when
        // restoring state.
        configClicks();

        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Starts the remote track load for this playlist id; the reply is handled in
        // setContentInView under request id 9021.
        ControllerCharts controllerCharts = new ControllerCharts(MyApplication.getAppContext(), this);
        controllerCharts.loadPlaylistDetailCharts(playlistId);

        if (savedInstanceState != null) {
            // Tracks saved under "musics" are restored here before the covers and header are
            // drawn.
            valuesMusic = (ArrayList<HashMap<String, String>>) savedInstanceState.getSerializable("musics");
        }

        // coversId becomes an empty array when no cover string was passed.
        if(coversIdStr != null && !coversIdStr.isEmpty()) {
            coversId = Util.stringToArray(coversIdStr);
        } else {
            coversId = new String[0];
        }

        // When no cover path came in the arguments, the cover-id string stands in, so
        // setPlaylistDetail always has something to split into tiles.
        if (pathCover == null) {
            pathCover = coversIdStr;
        }

        ImageView cover = (ImageView) rootView.findViewById(R.id.playlist_cover);
        imageManager.setImage(coversIdStr, imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), ImageManager.IMAGE_OPTIONS.PLAIN_IMAGE_NETWORK_OFFLINE, cover);

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("musicsIds")) {
                this.musicsIds = savedInstanceState.getString("musicsIds");
            }

            // The restored download state is pushed to the button only when clickDownload found
            // the button in the layout.
            if (savedInstanceState.containsKey("currentStateDownload")) {
                currentStateDownload = savedInstanceState.getString("currentStateDownload");
                if(btn_playlist_download != null) {
                    setBtn_playlist_downloadState();
                }
            }

            // title is restored alongside pathCover, and the header is redrawn only when track
            // rows were also restored.
            if (savedInstanceState.containsKey("pathCover")) {
                pathCover = savedInstanceState.getString("pathCover");
                title = savedInstanceState.getString("title");
                if (valuesMusic != null) setPlaylistDetail(title, pathCover, valuesMusic.size());
            }
        }

        // The connected toggle starts checked only when a local playlist row exists and its
        // synchronized_by_user value is 1; no row or a null value leaves it unchecked.
        Boolean syncronizedByUser = false;
        Integer playlistID = 0;
        com.draralor.imk.model.Playlist playlist = DataHelper.getInstance().getPlaylist(playlistId, playlistID);
        Boolean playlistExistsToday = DataHelper.getInstance().existPlayListWithId(playlistId);
        if (playlistExistsToday) {
            Integer synchronizedValue = playlist.getSynchronized_by_user();
            if (synchronizedValue != null) {
                syncronizedByUser = synchronizedValue == 1;
            } else {
                syncronizedByUser = false;
            }
        }

        connectedModeBtn = (ToggleButton) rootView.findViewById(R.id.toggleButton_download);
        connectedModeBtn.setChecked(syncronizedByUser);

        if (connectedModeBtn != null) {
            connectedModeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in order. An anonymous user goes to login, incomplete data
                    // and a preview without charts undo the click, charts subscribers must follow
                    // the chart before downloading, and every other subscriber downloads or
                    // deletes directly.
                    if (LoginRegisterReq.isAnonymous(context)) {
                        ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS);
                    } else if (!validCompleteData(7) && !LoginRegisterReq.isAnonymous(getActivity().getApplicationContext())) {
                        connectedModeBtn.setChecked(!connectedModeBtn.isChecked()); // change button state
                    } else if(MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                        ControllerUpsellMapping.getInstance().atDownloadCharts(getActivity(), null);
                        connectedModeBtn.setChecked(!connectedModeBtn.isChecked());
                    } else if(MySubscription.isCharts(context)) {
                        // The stored chart rows are scanned for this playlist id. A followed row
                        // lets the toggle download (checked) or ask to delete (unchecked), while
                        // an unfollowed row opens the follow dialog instead.
                        ArrayList<PlaylistChart> chartsList = DataHelper.getInstance().getAllPlaylistCharts(false);
                        Boolean exists = false;

                        for(int i = 0; i<chartsList.size(); i++) {
                            PlaylistChart chart = chartsList.get(i);
                            if(playlistId.equals(chart.getPlaylistId())) {
                                exists = true;

                                if(chart.getIsFollowing() == com.draralor.imk.model.PlaylistChart.IS_FOLLOWING) {
                                    if(connectedModeBtn.isChecked()) {
                                        ClickAnalitcs.HOME_CHARTS.addCategoryParams("Playlist charts").addActionParams(title).addLabelParams("conectado").doAnalitics(context);
                                        downloadChartPlaylist();
                                    } else {
                                        deleteDownloadedChartPlaylist(false, getString(R.string.imu_offline_playlist));
                                    }
                                    // The label reads "Modo Desconectado" while the toggle is
                                    // checked, meaning the tracks are kept for offline play.
                                    connectTxt.setText(connectedModeBtn.isChecked() ? "Modo Desconectado" : "Modo Conectado");
                                } else {
                                    showFollowDialog();
                                }
                            }
                        }

                        // With no chart row at all, the toggle is forced on and the follow dialog
                        // is shown; that dialog's cancel button turns it back off.
                        if(!exists) {
                            connectedModeBtn.setChecked(true);
                            showFollowDialog();
                        }
                    } else {
                        if(connectedModeBtn.isChecked()) {
                            ClickAnalitcs.HOME_CHARTS.addCategoryParams("Playlist charts").addActionParams(title).addLabelParams("conectado").doAnalitics(context);
                            downloadChartPlaylist();
                        } else {
                            deleteDownloadedChartPlaylist(false, getString(R.string.imu_offline_playlist));
                        }
                    }
                }
            });
        }

        // connectTxt is looked up after the click listener is attached, which is fine because no
        // click can run before this method returns.
        connectTxt = (TextView) rootView.findViewById(R.id.text_toggle_button);

        if(connectTxt != null) {
            connectTxt.setText(connectedModeBtn.isChecked() ? "Modo Desconectado" : "Modo Conectado");
        }

        layoutFollow = rootView.findViewById(R.id.layout_follow);
        followImg = (ImageView) rootView.findViewById(R.id.follow_image);

        if(followImg != null && layoutFollow != null) {
            followImg.setImageResource(isFollowing ? R.drawable.icone_social_flag_blue : R.drawable.icone_social_flag_grey);
            layoutFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // All the follow work sits in onEmptyEventAssignment; onSuccessEventAssigment
                    // does nothing.
                    ControllerUpsellMapping.getInstance().atFollowCharts(getActivity(), new ICallbackEventAssigment() {
                        @Override
                        public void onSuccessEventAssigment() {

                        }

                        @Override
                        public void onEmptyEventAssignment() {
                            // A user who passes the data check goes on only if not on a preview
                            // plan or if on a charts plan; everyone else sees nothing happen here.
                            if(validCompleteData(4)) {

                                if(!(MySubscription.isPreview(context))  || MySubscription.isCharts(context)) {

                                    // Charts subscribers need a stored default followed playlist.
                                    // If that value is null or empty the click does nothing, and
                                    // the default playlist itself can't be unfollowed.
                                    if(MySubscription.isCharts(context)) {
                                        DiskUtility diskUtility = DiskUtility.getInstance();
                                        String favDefaultPlaylistId = diskUtility.getValueDataStorage(context, ViewChartsHome.KEY_DEFAULT_FOLLOWED_PLAYLIST);

                                        if (favDefaultPlaylistId != null && !favDefaultPlaylistId.isEmpty()) {

                                            if(playlistId.equals(favDefaultPlaylistId)) {
                                                showUnfollowAlert();
                                                // The flag icon is set again from the current
                                                // isFollowing, so it keeps showing the unchanged
                                                // state after the alert.
                                                followImg.setImageResource(isFollowing ? R.drawable.icone_social_flag_blue : R.drawable.icone_social_flag_grey);
                                            } else {

                                                if(isFollowing) {
                                                    //Try to unfollow
                                                    String expirationDate = MySubscription.getInstance(context).getDtExpiration();
                                                    DataHelper dbHelper = DataHelper.getInstance();
                                                    ArrayList<PlaylistChart> followingCharts = dbHelper.getFollowingPlaylistCharts(false);

                                                    for(int i = 0; i < followingCharts.size(); i++) {
                                                        PlaylistChart currentChart = followingCharts.get(i);

                                                        if(currentChart.getPlaylistId().equals(playlistId)) {
                                                            String chartExpDate = currentChart.getDate();
                                                            GeneralLog.d("TAG", expirationDate, new Object[0]);
                                                            GeneralLog.d("TAG", chartExpDate, new Object[0]);

                                                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                            Date dateChart = null;
                                                            Date dateExpiration = null;

                                                            try {
                                                                dateChart = simpleDateFormat.parse(chartExpDate);
                                                                dateExpiration = simpleDateFormat.parse(expirationDate);
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            }

                                                            if(dateChart != null && dateExpiration != null) {

                                                                // The same date rule applies as in save(). Here an
                                                                // earlier chart date re-saves the chart, and save()
                                                                // then asks to confirm the unfollow. An equal or later date
                                                                // shows the alert and returns, which ends the loop.
                                                                if (dateChart.before(dateExpiration)) {
                                                                    GeneralLog.d("TAG", "User renewed charts plan or its premium", new Object[0]);
                                                                    com.draralor.imk.model.PlaylistChart playlistChart = new com.draralor.imk.model.PlaylistChart();
                                                                    playlistChart.setPlaylistId(playlistId);
                                                                    playlistChart.setName(playlistName);
                                                                    playlistChart.setTitle(title);
                                                                    playlistChart.setImage(pathCover);
                                                                    playlistChart.setStatus("ACT");
                                                                    playlistChart.setDate(expirationDate);
                                                                    // Because this branch only runs while isFollowing is
                                                                    // true, the rebuilt chart is marked following;
                                                                    // save() still decides by the stored row, not by
                                                                    // this object's flag.
                                                                    playlistChart.setIsFollowing(isFollowing ? com.draralor.imk.model.PlaylistChart.IS_FOLLOWING : com.draralor.imk.model.PlaylistChart.IS_NOT_FOLLOWING);

                                                                    save(playlistChart);

                                                                    adapterMusics.notifyDataSetChanged();
                                                                } else if (dateChart.after(dateExpiration)) {
                                                                    GeneralLog.d("TAG", "Charts subscription ended, now it's free user", new Object[0]);
                                                                    openAlertConfirm();
                                                                    return;
                                                                } else {
                                                                    openAlertConfirm();
                                                                    return;
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else {
                                                    // For a chart not yet followed, a following chart
                                                    // stamped with the subscription expiration date is
                                                    // passed to save(), which applies the follow limit
                                                    // and the preview prompts.
                                                    PlaylistChart playlistChart = new PlaylistChart();
                                                    playlistChart.setPlaylistId(playlistId);
                                                    playlistChart.setName(playlistName);
                                                    playlistChart.setTitle(title);
                                                    playlistChart.setImage(pathCover);
                                                    playlistChart.setStatus("ACT");
                                                    playlistChart.setDate(MySubscription.getInstance(context).getDtExpiration());
                                                    playlistChart.setIsFollowing(com.draralor.imk.model.PlaylistChart.IS_FOLLOWING);

                                                    save(playlistChart);
                                                }
                                            }
                                        }
                                    } else {
                                        // For a full non-charts subscriber, the new flag is the
                                        // opposite of isFollowing, and save() picks follow or
                                        // unfollow from the stored row.
                                        PlaylistChart playlistChart = new PlaylistChart();
                                        playlistChart.setPlaylistId(playlistId);
                                        playlistChart.setName(playlistName);
                                        playlistChart.setTitle(title);

                                        playlistChart.setImage(pathCover);
                                        playlistChart.setStatus("ACT");
                                        playlistChart.setDate(MySubscription.getInstance(context).getDtExpiration());
                                        playlistChart.setIsFollowing(isFollowing ? com.draralor.imk.model.PlaylistChart.IS_NOT_FOLLOWING : com.draralor.imk.model.PlaylistChart.IS_FOLLOWING);

                                        save(playlistChart);
                                    }
                                }
                            }
                        }

                    });
                }
            });

            // Tapping the flag image replays the layout's click, so both go through the same
            // upsell callback.
            followImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutFollow.performClick();
                }
            });
        }

        showGraceNote();

        followTxt = (TextView) rootView.findViewById(R.id.text_follow_button);

        if(followTxt != null) {
            // The label uses a string resource while following and the literal "Seguir" otherwise.
            followTxt.setText(isFollowing ? context.getResources().getString(R.string.charts_siguiendo) : "Seguir");
        }
        ControllerUpsellMapping.getInstance().giveTimeLayout(500);
    }

    /**
     * Follows only while countFollowingCharts is at most the stored limit, 7 by default. At counts
     * 1, 6 and 9 a dialog with text from ControllerCharts.getMessages must be confirmed first, and
     * at other counts the follow is saved at once. With the default limit, 6 shows the dialog and
     * 8 is skipped; 9 can only prompt when the stored limit is 9 or more. Any exception is logged
     * and nothing is saved.
     */
    void showMessageFollow(final int countFollowingCharts, final com.draralor.imk.model.PlaylistChart playlistChart, final HashMap<String, String> where) {

        try {

            DiskUtility diskUtility = DiskUtility.getInstance();
            int max = diskUtility.getValueDataStorage(getActivity(), "chartsListsMaxFollow", 7);
            if(countFollowingCharts <= max) {

                if (countFollowingCharts == 1 || countFollowingCharts == 6 || countFollowingCharts == 9) {
                    ControllerCharts controllerCharts = new ControllerCharts(getContext(), this);
                    String messages[] = controllerCharts.getMessages(countFollowingCharts);
                    // These locals hide the title field only inside this block; the analytics
                    // calls read the chart's own title.
                    String title = messages[0];
                    String message = messages[1];

                    alertMessageCharts = DialogCustom.dialogAlertCharts(getActivity(), title, message,
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Confirming writes the follow and then updateContent flips
                                    // the on-screen state; cancelling only closes the dialog and
                                    // changes nothing.
                                    alertMessageCharts.dismiss();
                                    ClickAnalitcs.HOME_CHARTS.addActionParams(playlistChart.getTitle()).addLabelParams("seguir").doAnalitics(context);
                                    saveFollowPlaylist(playlistChart, where);
                                    updateContent();
                                }
                            },
                            new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    alertMessageCharts.dismiss();

                                }
                            });

                } else {
                    ClickAnalitcs.HOME_CHARTS.addActionParams(playlistChart.getTitle()).addLabelParams("seguir").doAnalitics(context);
                    saveFollowPlaylist(playlistChart, where);
                    updateContent();
                }
            }

        } catch(Exception ex) {
            GeneralLog.d("ERROR::" + ex.getMessage());
        }
    }

    void saveFollowPlaylist(com.draralor.imk.model.PlaylistChart playlistChart, HashMap<String, String> where) {

        try {
            // A non-null where updates the existing row in tb_following_charts: it sets
            // is_following and a date taken from the subscription expiration, wrapped in single
            // quotes in the value itself. A null where inserts the chart as a new row. Failures
            // are only logged.
            if (where != null) {
                HashMap<String, String> hashPlaylists = new HashMap<String, String>();

                hashPlaylists.put("is_following", String.valueOf(playlistChart.getIsFollowing()));
                hashPlaylists.put("date", "'"+MySubscription.getInstance(getContext()).getDtExpiration()+"'");

                DataHelper.getInstance().updateWhere(hashPlaylists, where, "tb_following_charts");
            } else {
                DataHelper.getInstance().addFollowingPlaylistCharts(playlistChart);
            }
        }
        catch(Exception ex) {
            GeneralLog.d("saveFollowPlaylist: "+ex.getMessage());
        }
    }

    /**
     * The paging, primary-controller and setContent hooks from the base class are empty or return
     * defaults here; the tracks arrive through setContentInView instead.
     */
    @Override
    public void setFirstRequest() {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {

    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public int getMenuItemPosition(boolean temp) {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int request_id, View from) {

    }

    /**
     * Chooses follow or unfollow from the stored chart rows rather than from the object passed in.
     * An empty table inserts the chart as followed. A stored row that is followed leads to an
     * unfollow (preview plans check dates first), and one that is not followed leads to a follow
     * (preview plans may prompt). No stored row applies the follow limit before inserting. Every
     * path that changes storage ends in updateContent, directly or through a dialog.
     */
    private void save(com.draralor.imk.model.PlaylistChart playlistChart) {
        DataHelper dbHelper = DataHelper.getInstance();
        ArrayList<PlaylistChart> playlistCharts = dbHelper.getAllPlaylistCharts(false);
        // The count is taken once before any write, so showMessageFollow sees how many charts were
        // followed before this one.
        int followingCount = DataHelper.getInstance().getFollowingPlaylistCharts(false).size();

        if(playlistCharts.size() > 0) {
            Boolean exists = false;
            for(int i=0;i<playlistCharts.size();i++) {
                PlaylistChart currentChart = playlistCharts.get(i);
                String currentChartID = playlistChart.getPlaylistId();
                if(currentChart.getPlaylistId().equals(currentChartID)) {
                    exists = true;
                    HashMap<String, String> where = new HashMap<String, String>();

                    if(currentChart.getIsFollowing() == com.draralor.imk.model.PlaylistChart.IS_FOLLOWING) {

                        if (MySubscription.isPreview(getContext())) {
                            String expirationDate = MySubscription.getInstance(getContext()).getDtExpiration();
                            String chartExpDate = currentChart.getDate();
                            GeneralLog.d("TAG", expirationDate, new Object[0]);
                            GeneralLog.d("TAG", chartExpDate, new Object[0]);

                            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Date dateChart = null;
                            Date dateExpiration = null;

                            try {
                                dateChart = simpleDateFormat.parse(chartExpDate);
                                dateExpiration = simpleDateFormat.parse(expirationDate);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            // For a preview user unfollowing, an expiration later than the chart's
                            // date allows the unfollow dialog, while an equal or earlier one only
                            // shows the blocking alert; unparseable dates do nothing.
                            if(dateChart != null && dateExpiration != null) {

                                if (dateChart.before(dateExpiration)) {
                                    GeneralLog.d("TAG", "User renewed charts plan or its premium", new Object[0]);
                                    ClickAnalitcs.HOME_CHARTS.addCategoryParams("Playlist charts").addActionParams(title).addLabelParams("dejar de seguir").doAnalitics(context);
                                    deleteDownloadedChartPlaylist(true, getString(R.string.imu_unfollow_playlist));
                                } else if (dateChart.after(dateExpiration)) {
                                    GeneralLog.d("TAG", "Charts subscription ended, now it's free user", new Object[0]);
                                    openAlertConfirm();
                                } else {
                                    openAlertConfirm();
                                }
                            }
                        } else {
                            // Non-preview users go straight to the unfollow confirmation, whose
                            // confirm button writes the change.
                            deleteDownloadedChartPlaylist(true, getString(R.string.imu_unfollow_playlist));
                        }
                    } else {
                        ClickAnalitcs.HOME_CHARTS.addCategoryParams("Playlist charts").addActionParams(title).addLabelParams("seguir").doAnalitics(context);
                        where.put("playlist_id", currentChartID);
                        if (MySubscription.isPreview(getContext())) {
                            showMessageFollow(followingCount, playlistChart, where);
                        } else {
                            saveFollowPlaylist(playlistChart, where);
                            updateContent();
                        }
                    }
                }
            }

            if(!exists) {
                SharedPreferences sharedPrefs = DiskUtility.getInstance().getSharedPreference(getContext());
                // Only preview and charts plans are capped, by the stored chartsListsMaxFollow
                // value (default 7); other plans get a cap of 10000. For example, a preview user
                // with a cap of 7 and 7 followed charts gets the limit dialog, while a full
                // subscriber at the same count still saves.
                int maximumFollowedPlaylists = 10000;

                if (MySubscription.isPreview(getContext()) || MySubscription.isCharts(getContext()))
                    maximumFollowedPlaylists = sharedPrefs.getInt("chartsListsMaxFollow", 7);

                int alreadyFollowed = DataHelper.getInstance().getFollowingPlaylistCharts(false).size();
                if (alreadyFollowed < maximumFollowedPlaylists) {

                    if(!MySubscription.isPreview(context)) {
                        ClickAnalitcs.HOME_CHARTS.addActionParams(playlistChart.getName()).addLabelParams("seguir").doAnalitics(context);
                        saveFollowPlaylist(playlistChart, null);
                        updateContent();
                    } else {
                        showMessageFollow(followingCount, playlistChart, null);
                    }

                } else {
                    if (!MySubscription.isPreview(context)) {
                        saveFollowPlaylist(playlistChart, null);
                        updateContent();
                    } else {
                        showLimitPlaylistReached();
                    }
                }
            }
        } else {
            // The first chart ever stored is forced to following, whatever flag the caller set.
            playlistChart.setIsFollowing(com.draralor.imk.model.PlaylistChart.IS_FOLLOWING);
            DataHelper.getInstance().addFollowingPlaylistCharts(playlistChart);

            updateContent();
        }
    }

    /**
     * Flips isFollowing rather than reading storage, so it must be called exactly once after each
     * follow change is written. Being followed queues the tracks for download. Being unfollowed
     * deletes them, marks every adapter row TAG_DOWNLOAD_FREE and recomputes the button state. It
     * needs adapterMusics, which setMusics creates.
     */
    protected void updateContent() {
        isFollowing = !isFollowing;
        followImg.setImageResource(isFollowing ? R.drawable.icone_social_flag_blue : R.drawable.icone_social_flag_grey);

        followTxt.setText(isFollowing ? context.getResources().getString(R.string.charts_siguiendo) : "Seguir");

        connectedModeBtn.setChecked(isFollowing);
        connectTxt.setText(isFollowing ? "Modo Desconectado" : "Modo Conectado");

        if (isFollowing) {
            downloadChartPlaylist();
        } else {
            ControllerListExec.getInstance().deleteCPlaylistElements(valuesMusic);
            adapterMusics.changeStatusAll("TAG_DOWNLOAD_FREE");
            setInfoDownload();
        }
        adapterMusics.notifyDataSetChanged();
    }

    /**
     * Describes the track rows for the adapter: each key_tags entry is filled from the key_values
     * entry at the same index, so "subtitle" shows artistName and "subtitle2" shows albumName, and
     * "id" identifies a row.
     */
    public TabInfo getTabInfoMusic() {
        TabInfo tabInfo = new TabInfo();
        tabInfo.id_request = 19;
        tabInfo.layout = R.layout.imu_content_list;
        tabInfo.layout_item = R.layout.item_list_tracks_charts;
        String keys[] = {"title", "subtitle", "subtitle2", "position"};
        String values[] = {"title", "artistName", "albumName", "position"};
        tabInfo.key_id = "id";
        tabInfo.key_tags = keys;
        tabInfo.key_values = values;
        tabInfo.type_item = 0;
        return tabInfo;
    }

    @Override
    public void setContentInView(Object object, int request_id, String error) {
        // The reply is a list of lists of maps; every item is scanned and the last non-empty
        // "groups" list wins. For example, items with groups [a,b], [] and [c] give [c]. A null or
        // empty reply changes nothing, and the loading indicator stays up.
        if (object != null && ((ArrayList) object).size() > 0) {

            ArrayList<HashMap<String, String>> groups = new ArrayList();
            for (int i = 0; i < ((ArrayList) object).size(); i++) {
                ArrayList items = (ArrayList) ((ArrayList) object).get(i);
                for (int j = 0; j < items.size(); j++) {
                    HashMap itemMus = (HashMap) items.get(j);
                    ArrayList<HashMap<String, String>> mus = (ArrayList<HashMap<String, String>>) itemMus.get("groups");
                    if (mus != null && !mus.isEmpty()) {
                        groups = mus;
                    }
                }

            }
            // valuesMusic and musicsIds are replaced for any request id; only request 9021 goes on
            // to redraw the list and header.
            valuesMusic = addNewInfosInMusics(groups);

            switch (request_id) {
                case 9021:

                    setMusics();
                    setPlaylistDetail(pathCover, valuesMusic.size());
                    hideLoadingImmediately();

                    break;
            }

        }
    }

    protected void setPlaylistDetail(String path, int valuesMusicSize) {
        setPlaylistDetail(title, path, valuesMusicSize);
    }

    /**
     * The count shown comes from valuesMusic, or 0 when it is null, so a list of 12 rows reads "12
     * " plus the label. The label lookup is guarded so a failing getString leaves it empty, and
     * the title parameter goes only to the toolbar.
     */
    protected void setPlaylistDetail(String imk_playlist_title, String path, int valuesMusicSize) {

        String label = "";

        try {
            label = getString(R.string.label_musicas);
        } catch (Exception e) {
        }
        if (valuesMusic != null)
            setTextValue(R.id.txt_playlist_title, String.valueOf(valuesMusic.size()) + " " + label);
        else
            setTextValue(R.id.txt_playlist_title, String.valueOf(0) + " " + label);

        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, imk_playlist_title);

        showGraceNote();

        // The number of entries split from the path decides how many cover tiles are used.
        setImages(Util.stringToArray(path));
    }

    private void setImages(String[] paths) {
        // No paths show the placeholder in the single cover, one path fills the single cover, and
        // two to four paths use the four-tile grid; five or more match no case and leave the views
        // as they are.
        switch (paths == null ? 0 : paths.length) {
            case 0:
                ImageView cover = (ImageView) rootView.findViewById(R.id.playlist_cover);
                if (cover != null) {
                    cover.setImageResource(R.drawable.placeholder_playlist);
                    cover.setVisibility(View.VISIBLE);
                    disableMultipleImages();
                }
                break;
            case 1:
                setImage1(paths[0]);
                break;
            case 2:
                setImage2(paths);
                break;
            case 3:
                setImage3(paths);
                break;
            case 4:
                setImage4(paths);
                break;
        }
    }

    private void setImage1(String path) {
        disableMultipleImages();
        try {
            // A type of 2 is turned into the system type 1 with "system" as the server type, and
            // the change stays on the fields, so later setMusics runs and saved playlist data see
            // the system values.
            if (playlistType == 2) {
                this.serverPlaylistType = "system";
                this.playlistType = 1;
            }

            setBMP(
                    (ImageView) rootView.findViewById(R.id.playlist_cover),
                    null,
                    ListAdapterPlaylists.isSystemPlaylist(this.serverPlaylistType, this.playlistType) ? playlistId : coversId[0],
                    path);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Two paths are laid out diagonally: the first fills tiles 1 and 4, the second fills tiles 2
     * and 3.
     */
    private void setImage2(String[] paths) {
        enableMultipleImages();

        setBMP(
                (ImageView) rootView.findViewById(R.id.img_playlist_cover1),
                (ImageView) rootView.findViewById(R.id.img_playlist_cover4),
                coversId[0],
                paths[0]
        );

        setBMP(
                (ImageView) rootView.findViewById(R.id.img_playlist_cover2),
                (ImageView) rootView.findViewById(R.id.img_playlist_cover3),
                coversId[1],
                paths[1]
        );
    }

    /**
     * Three paths fill tiles 1 to 3 in order, and the first path is repeated in tile 4.
     */
    private void setImage3(String[] paths) {
        enableMultipleImages();

        setBMP(
                (ImageView) rootView.findViewById(R.id.img_playlist_cover1),
                (ImageView) rootView.findViewById(R.id.img_playlist_cover4),
                coversId[0],
                paths[0]
        );

        setBMP(
                (ImageView) rootView.findViewById(R.id.img_playlist_cover2),
                null,
                coversId[1],
                paths[1]
        );

        setBMP(
                (ImageView) rootView.findViewById(R.id.img_playlist_cover3),
                null,
                coversId[2],
                paths[2]
        );
    }

    private void setImage4(String[] paths) {
        enableMultipleImages();

        setBMP(
                (ImageView) rootView.findViewById(R.id.img_playlist_cover1),
                null,
                coversId[0],
                paths[0]
        );

        setBMP(
                (ImageView) rootView.findViewById(R.id.img_playlist_cover2),
                null,
                coversId[1],
                paths[1]
        );

        setBMP(
                (ImageView) rootView.findViewById(R.id.img_playlist_cover3),
                null,
                coversId[2],
                paths[2]
        );

        setBMP(
                (ImageView) rootView.findViewById(R.id.img_playlist_cover4),
                null,
                coversId[3],
                paths[3]
        );
    }

    /**
     * The single cover and the four tiles are shown as mutually exclusive, so each layout first
     * hides the other one.
     */
    private void enableMultipleImages() {
        disableView(R.id.playlist_cover);

        enableView(R.id.img_playlist_cover1);
        enableView(R.id.img_playlist_cover2);
        enableView(R.id.img_playlist_cover3);
        enableView(R.id.img_playlist_cover4);
    }

    private void disableMultipleImages() {
        enableView(R.id.playlist_cover);

        disableView(R.id.img_playlist_cover1);
        disableView(R.id.img_playlist_cover2);
        disableView(R.id.img_playlist_cover3);
        disableView(R.id.img_playlist_cover4);
    }

    private void enableView(int resId) {
        View view = rootView.findViewById(resId);
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    /**
     * Both views load the same URL built from urlImage1 via Request_URLs.REQUEST_URL_IMAGE with
     * false, and either view may be null to skip it.
     */
    private void setBMP(final ImageView imageView1, final ImageView imageView2, final String idImage, final String urlImage1) {

        if (imageView1 != null) {
            String url1 = Request_URLs.REQUEST_URL_IMAGE(urlImage1, false);

            imageManager.setImage(
                    url1,
                    imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                    imageView1);
        }

        if (imageView2 != null) {
            imageManager.setImage(
                    Request_URLs.REQUEST_URL_IMAGE(urlImage1, false),
                    imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                    imageView2);
        }
    }

    /**
     * An empty but non-null list still counts as having music.
     */
    public boolean hasMusic() {
        return valuesMusic != null ? true : false;
    }

    /**
     * Comma-joined track ids written by addNewInfosInMusics and restored from saved state; it
     * feeds the download-state query, download cancelling, the edit screen and the options and
     * share params.
     */
    private String musicsIds;

    /**
     * Writes the playlist's metadata and a 1-based position into each row in place and returns the
     * same list. Ids that are null, empty or the text "null" are left out of musicsIds, so ids
     * "5", null and "7" give "5,7". A trailing comma is trimmed if one is present. The list itself
     * must not be null.
     */
    protected ArrayList<HashMap<String, String>> addNewInfosInMusics(ArrayList<HashMap<String, String>> values) {
        StringBuilder collectedMusicsIds = new StringBuilder();

        for (int i = 0; i < values.size(); i++) {
            HashMap<String, String> hash = values.get(i);

            hash.put("idUser", "" + idUser);
            hash.put("Title", title);
            hash.put("Id", playlistId);
            hash.put("numTracks", String.valueOf(numTracks));
            hash.put("user_id", idUser);
            hash.put("user_first_name", userFirstName);
            hash.put("user_last_name", userLastName);
            hash.put("covers", pathCover);
            hash.put("coversId", coversIdStr);
            hash.put("playlistType", serverPlaylistType);
            hash.put("playlist_type", String.valueOf(playlistType));
            hash.put("position", "" + (i + 1));
            hash.put("isFollowing", String.valueOf(isFollowing));

            String musicId = hash.get("id");
            if (musicId != null && !musicId.isEmpty() && !musicId.equalsIgnoreCase("null")) {
                if (!collectedMusicsIds.toString().isEmpty())
                    collectedMusicsIds.append(",").append(musicId);
                else
                    collectedMusicsIds.append(musicId);
            }
        }

        musicsIds = collectedMusicsIds.toString();

        if (musicsIds.endsWith(",")) {
            musicsIds = musicsIds.substring(0, musicsIds.length() - 1);
        }

        return values;
    }

    protected void setMusics() {
        // Builds the adapter only while the list view has no child rows, so repeated calls from
        // setScroll and setContentInView don't rebuild a list that is already shown.
        if (rootView != null && hasMusic()) {

            ListView listView = (ListView) rootView.findViewById(R.id.listView1);
            View lnt_aguarde = rootView.findViewById(R.id.lnt_aguarde);

            if (lnt_aguarde != null) {
                lnt_aguarde.setVisibility(View.GONE);
            }

            if (listView != null && listView.getChildCount() == 0) {

                TabInfo tabInfo = getTabInfoMusic();

                // For system playlists the rows carry nested album and role data, so values typed
                // as String are checked with instanceof before casting. Album id and title become
                // albumId and albumName. Every talent of every role overwrites artistId and
                // artistName, so the last talent found wins.
                if (ListAdapterPlaylists.isSystemPlaylist(serverPlaylistType, playlistType)) {
                    ArrayList<HashMap<String, String>> newValuesMusic = new ArrayList<>();

                    for(HashMap<String, String> music : valuesMusic) {
                        Object oAlbum = music.get("album");
                        if (oAlbum != null && oAlbum instanceof HashMap) {
                            Object oAlbumId = ((HashMap<String, String>)oAlbum).get("id");
                            Object oAlbumTitle = ((HashMap<String, String>)oAlbum).get("title");
                            if (oAlbumId != null && oAlbumId instanceof String) music.put("albumId", (String) oAlbumId);
                            if (oAlbumTitle != null && oAlbumTitle instanceof String) music.put("albumName", (String) oAlbumTitle);
                        }

                        Object oRole = music.get("roles");
                        if (oRole != null && oRole instanceof ArrayList) {
                            for(int i = 0; i < ((ArrayList)oRole).size(); i++) {
                                Object oItem = ((ArrayList) oRole).get(i);
                                if (oItem != null && oItem instanceof HashMap) {
                                    Object oTalents = ((HashMap<String, String>)oItem).get("talents");
                                    if (oTalents != null && oTalents instanceof ArrayList) {
                                        for(int j = 0; j < ((ArrayList)oTalents).size(); j++) {
                                            Object oTalentsItem = ((ArrayList) oTalents).get(j);

                                            if (oTalentsItem != null && oTalentsItem instanceof HashMap)
                                                music.put("artistId", ((HashMap<String, String>)oTalentsItem).get("id"));

                                            if (oTalentsItem != null && oTalentsItem instanceof HashMap)
                                                music.put("artistName", ((HashMap<String, String>)oTalentsItem).get("fullname"));
                                        }
                                    }
                                }
                            }
                        }

                        music.put("album_photo", music.get("image"));

                        // Rows without isAvailable, or whose value Util.getBooleanValue accepts,
                        // are kept; the rest are dropped from valuesMusic.
                        if (music.get("isAvailable") == null || Util.getBooleanValue(music.get("isAvailable"))) newValuesMusic.add(music);
                    }
                    valuesMusic = newValuesMusic;
                }

                tabInfo.items = valuesMusic;
                // numTracks is reset to the filtered size; setInfoDownload compares the
                // completed-row count with it to tell COMPLETE from INCOMPLETE.
                numTracks = valuesMusic != null ? valuesMusic.size() : 0;

                adapterMusics = new ListAdapterMusicasPlaylist(this,
                        activity.getLayoutInflater(),
                        tabInfo,
                        listView,
                        playlistId,
                        title,
                        isUserPlaylist,
                        idUser,
                        numTracks,
                        playlistType);
                listView.setAdapter(adapterMusics);
                LinearLayout emptyListView = (LinearLayout) rootView.findViewById(R.id.empty_list_layout);
                listView.setEmptyView(emptyListView);

                // The scroll view is sent back to the top once the list has been filled.
                if (scroll != null) scroll.pageScroll(View.FOCUS_UP);
            }
        }
    }

    private void downloadChartPlaylist() {

        // With no tracks loaded nothing happens. Otherwise the local playlist row is marked
        // synchronized (1), or created with that flag, before its tracks are queued.
        if (valuesMusic != null && valuesMusic.size() > 0) {

            if (ControllerUserPlaylist.playlistExists(getActivity().getApplicationContext(), playlistId)) {
                ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 1);
            } else {
                HashMap<String, String> datas = getPlaylistDatasToSaveInDatabase();

                ControllerUserPlaylist.formatAndSavePlaylistToDatabase(rootView.getContext(), datas, "1", 0);
            }

            showLoading();
            enqueDownloads(true);
        }
    }

    private void enqueDownloads(boolean isPlaylist) {
        if (valuesMusic != null && valuesMusic.size() > 0) {
            // The state is set to TAG_DOWNLOAD_LIST before queueing, so the options dialog and the
            // button see a pending download straight away.
            currentStateDownload = "TAG_DOWNLOAD_LIST";

            ArrayList<HashMap<String, String>> musicsToAdd = new ArrayList<HashMap<String, String>>();

            // Every row is marked available, and the same map objects go into the download list,
            // so valuesMusic is changed as well.
            for (HashMap<String, String> music : valuesMusic) {
                music.put("isAvailable", "true");
                musicsToAdd.add(music);
            }

            DiskUtility diskUtility = DiskUtility.getInstance();
            boolean isHighQuality = diskUtility.getBooleanValueDataStorage(context, "highQuality");

            StringBuilder extras = new StringBuilder();
            extras.append("id=").append(playlistId).append("&name=").append(title);

            // typeId is 6 only for high quality when the plan is not preview or includes charts;
            // high quality on a preview plan without charts, or normal quality, gives 10.
            if (isHighQuality) {
                if (MySubscription.isPreview(context)) {
                    if (MySubscription.isCharts(context)) {
                        extras.append("&typeId=6");
                    } else {
                        extras.append("&typeId=10");
                    }
                } else {
                    extras.append("&typeId=6");
                }
            } else {
                extras.append("&typeId=10");
            }

            Task<Boolean> task = ControllerListExec.getInstance().downloadListMusic(musicsToAdd, 6, extras.toString(), "0");

            // The loading indicator shown by downloadChartPlaylist is hidden when the download
            // task finishes, whatever its result.
            if (isPlaylist) {
                task.continueWith(new Continuation<Boolean, Object>() {
                    @Override
                    public Object then(Task<Boolean> task) throws Exception {
                        hideLoadingImmediately();

                        return null;
                    }
                });
            }
        }
    }

    /**
     * The state becomes TAG_DOWNLOAD_FREE as soon as the dialog opens, before the user confirms or
     * cancels.
     */
    private void deleteDownloadedChartPlaylist(boolean followPlaylist, String message) {
        openAlertDeleteAll(followPlaylist, message);

        currentStateDownload = "TAG_DOWNLOAD_FREE";
    }

    /**
     * Uses the same keys as the metadata added to each track row, plus is_user_playlist, for
     * creating the local playlist row.
     */
    protected HashMap<String, String> getPlaylistDatasToSaveInDatabase() {
        HashMap<String, String> datas = new HashMap<String, String>();
        datas.put("Id", playlistId);
        datas.put("Title", title);
        datas.put("numTracks", String.valueOf(numTracks));
        datas.put("user_id", idUser);
        datas.put("user_first_name", userFirstName);
        datas.put("user_last_name", userLastName);
        datas.put("covers", pathCover);
        datas.put("coversId", coversIdStr);
        datas.put("playlist_type", String.valueOf(playlistType));
        datas.put("playlistType", serverPlaylistType);
        datas.put("isFollowing", String.valueOf(isFollowing));
        datas.put("is_user_playlist", String.valueOf(isUserPlaylist));

        return datas;
    }

    /**
     * Holds the most recent delete dialog; each call to openAlertDeleteAll replaces it, and
     * onDestroy closes the one left.
     */
    protected DialogCustom alertDelete = null;

    /**
     * Last vertical scroll offset, set by the scroll listener and reset to 0 in onResume.
     */
    protected int dy = 0;
    protected String filter = "";
    private DownloadIconView btn_playlist_download;

    private void setScroll() {
        int size = UtilsLayout.getSizeScrollToolbar(getActivity());

        if (scroll != null) {
            // Runs when the scroll view lays out its toolbar area. The cover is reloaded from
            // pathCover, rows already held are shown, and when offline with no rows the tracks are
            // read from the local database. Online with no rows it does nothing and waits for
            // setContentInView.
            scroll.initLayoutToolbar(new ImuScrollViewVerticalToolbar.OnInitLayout() {
                @Override
                public void setLayout() {
                    ImageView cover = (ImageView) rootView.findViewById(R.id.playlist_cover);

                    imageManager.setImage(pathCover, imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), ImageManager.IMAGE_OPTIONS.PLAIN_IMAGE_NETWORK_OFFLINE, cover);

                    if (hasMusic()) {
                        setMusics();
                    } else {
                        if (isOffline()) {
                            ArrayList<HashMap<String, String>> arrayList = dt.dtSelectDefault(mQuery.QR_SELECT_PLAYLIST_DETAILED_TRACKS_OFF(playlistId), false);
                            valuesMusic = addNewInfosInMusics(arrayList);
                            setMusics();
                            setPlaylistDetail(pathCover, valuesMusic.size());
                            hideLoadingImmediately();
                        }
                    }
                }
            }, size);
        }
    }

    /**
     * Each handler looks up its own button in rootView and does nothing when the layout lacks it.
     */
    private void configClicks() {
        clickDownload();
        clickTocar();
        clickMais();
        clickSeguir();
        clickShare();
    }

    private void clickDownload() {

        btn_playlist_download = (DownloadIconView) rootView.findViewById(R.id.btn_playlist_download);

        if (btn_playlist_download != null) {
            // Offline the download button is hidden, so none of its handlers are attached.
            if (isOffline()) {
                btn_playlist_download.setVisibility(View.GONE);
            } else {
                btn_playlist_download.setDownloadClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Anonymous users and the "gratis" and "charts" plans get the premium
                        // upsell; other plans need loaded tracks, then mark or create the local
                        // row and request the track downloads.
                        if (LoginRegisterReq.isAnonymous(context) || MySubscription.getPlanTypeName(context).equals("gratis") || MySubscription.getPlanTypeName(context).equals("charts")) {
                            //Show alert message
                            ControllerUpsellMapping.getInstance().atDownloadPremium(getActivity(), null);
                        } else {
                            if (valuesMusic == null || valuesMusic.size() <= 0) return;

                            if (ControllerUserPlaylist.playlistExists(getActivity().getApplicationContext(), playlistId)) {
                                ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 1);
                            } else {
                                HashMap<String, String> datas = getPlaylistDatasToSaveInDatabase();

                                ControllerUserPlaylist.formatAndSavePlaylistToDatabase(rootView.getContext(), datas, "1");
                            }

                            showLoading();
                            controllerUserPlaylist.downloadTracksPlaylist(playlistId, isUserPlaylist, null, null, owner, idUser);
                            // Button state 5 and TAG_DOWNLOAD_LIST are set together, matching the
                            // mapping in setBtn_playlist_downloadState.
                            btn_playlist_download.setState(5);
                            currentStateDownload = "TAG_DOWNLOAD_LIST";
                        }
                    }
                });

                btn_playlist_download.setDeleteClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Delete is offered only when every track is downloaded.
                        if(currentStateDownload.equals("TAG_DOWNLOAD_COMPLETE")) {
                            openAlertDeleteAll(false, getString(R.string.imu_delete_playlist));
                        }
                    }
                });

                btn_playlist_download.setDownloadingClick(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancelling clears the synchronized flag and removes every id in
                        // musicsIds from the download queue; playlistId must be numeric for
                        // Integer.valueOf.
                        ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 0);
                        List<String> musicIdsToCancel = Arrays.asList(Util.stringToArray(musicsIds));
                        ControllerListExec.getInstance().removePlaylistFromDownload(Integer.valueOf(playlistId), musicIdsToCancel);
                    }
                });
                // Queued tracks reuse the cancel handler, and an incomplete download reuses the
                // download handler to fetch the rest.
                btn_playlist_download.setQueuedClick(btn_playlist_download.getDownloadingClick());
                btn_playlist_download.setIncompleteClick(btn_playlist_download.getDownloadClick());
            }
        }
    }

    private void clickTocar() {
        View btnTocar = rootView.findViewById(R.id.btn_playlist_tocar);
        if (btnTocar != null) {
            btnTocar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A free playlist always plays shuffled after its upsell hook, and any other
                    // type plays in order.
                    if (serverPlaylistTypeEvent.equals(freePlaylist)) {
                        ControllerUpsellMapping.getInstance().atPlayFreePlaylist(getActivity(), null);
                        doPlay(true);
                    } else {
                        ControllerUpsellMapping.getInstance().atPlayPlaylist(getActivity(), null);
                        doPlay(false);
                    }
                }
            });
        }

        View btnShuffle = rootView.findViewById(R.id.btn_playlist_shuffle);
        if (btnShuffle != null) {
            btnShuffle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The expression picks a case: charts plus following gives 1, preview without
                    // charts gives 1, preview with charts but not following gives 0, and any
                    // non-preview plan gives 2. Only case 0 withholds playback and shows a toast;
                    // both hooks below run in every case.
                    switch (MySubscription.isCharts(context) && isFollowing() ? 1 : (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) ? 1 : MySubscription.isPreview(context) ? 0 : 2) {
                        case 0:
                            Toast.makeText(context, context.getResources().getString(R.string.toast_follow), Toast.LENGTH_LONG).show();
                            break;
                        case 1:
                        case 2:
                            doPlay(true);
                            break;
                    }

                    ControllerUpsellMapping.getInstance().atStarting1PlayCharts(getActivity(), null);
                    ControllerUpsellMapping.getInstance().atPlayCharts(getActivity(), null);
                }
            });
        }
    }

    /**
     * Does nothing without tracks. Preview plans without charts play with type 0, all others with
     * 6, and playback always starts at position 1 of the list handed over.
     */
    protected void doPlay(boolean isShuffle) {
        if (valuesMusic == null || valuesMusic.size() == 0) return;

        HashMap<String, String> infos = new HashMap<>();

        String extras;
        int playType;
        if ((MySubscription.isPreview(context) && !MySubscription.isCharts(context)))
            playType = 0;
        else
            playType = 6;

        extras = "id=" + playlistId + "&name=" + title + "&position=1";

        if (isOffline()) {
            // Offline, only rows of the local playlist that have a "baixado" value are played,
            // shuffled with a fresh seed when asked; with no such rows nothing plays.
            ArrayList<HashMap<String, String>> arrayList = dt.dtSelectDefault(mQuery.QR_SELECT_USER_PLAYLIST(playlistId), false);
            ArrayList<HashMap<String, String>> list = new ArrayList<>(arrayList);

            if (isShuffle) {
                long seed = System.nanoTime();
                Collections.shuffle(list, new Random(seed));

                ControllerListExec cm = ControllerListExec.getInstance();
                // Shuffle mode is only switched on here, never off, so playing in order doesn't
                // undo an earlier shuffle.
                if (!cm.isShuffle()) {
                    cm.doShuffle();
                }
            }

            ArrayList<HashMap<String, String>> audios = new ArrayList<>();
            ArrayList<String> ids = new ArrayList<>();

            for (HashMap<String, String> item : list) {
                if (item.get("baixado") != null) {
                    audios.add(item);
                    ids.add(item.get("phonogramId"));
                }
            }

            if (audios.size() > 0) {
                ControllerListExec.getInstance().addMusicsList(7, audios, true, playType, extras);
            }
        } else {
            ClickAnalitcs.HOME_CHARTS.addCategoryParams("Playlist charts").addActionParams(title).addLabelParams("aleatoreo").doAnalitics(context);
            if (isShuffle && !ControllerListExec.getInstance().isShuffle()) {
                ControllerListExec.getInstance().doShuffle();
            }
            ControllerListExec.getInstance().addMusicsList(7, valuesMusic, true, playType, extras);
        }

    }

    private void clickMais() {
        View btnMais = rootView.findViewById(R.id.btn_playlist_opcoes);
        if (btnMais != null) {
            btnMais.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("imk_playlist_id", playlistId);
                    params.put("userPlaylist", "" + isUserPlaylist);
                    params.put("owner", "" + owner);
                    params.put("idUser", "" + idUser);
                    params.put("status_downloading", currentStateDownload);
                    params.put("Title", title);
                    params.put("Id", playlistId);
                    params.put("numTracks", String.valueOf(numTracks));
                    params.put("user_id", idUser);
                    params.put("user_first_name", userFirstName);
                    params.put("user_last_name", userLastName);
                    params.put("covers", pathCover);
                    params.put("idPhonograms", musicsIds);
                    params.put("playlist_type", String.valueOf(playlistType));
                    params.put("playlistType", serverPlaylistType);
                    params.put("isFollowing", String.valueOf(isFollowing));
                    params.put("coversId", coversIdStr);
                    // add_type is 5 when bit 4 of playlistType is set, else 0: type 6 gives 6 & 4
                    // = 4, so 5, while type 1 gives 0.
                    params.put("add_type", "" + (((playlistType & 4) == 4) ? 5 : 0));

                    openAlertMaisOpcoesPlaylist(playlistId, params);
                }
            });
        }
    }

    private void clickSeguir() {
        View btnSeguir = rootView.findViewById(R.id.btn_playlist_seguir);
        if (btnSeguir != null) {
            btnSeguir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The arguments bundle is updated so a recreated fragment reads the new follow
                    // state in onCreateView; the isFollowing field itself is not changed here.
                    Bundle bundle = getArguments();

                    if (isFollowing) {
                        ((ControllerPlaylists) controller).unfollowPlaylist(playlistId);
                        bundle.putBoolean("isFollowing", false);
                    } else {
                        String planType = MySubscription.getPlanTypeName(context);
                        // Free playlists can't be followed on the "gratis" or "charts" plans;
                        // those users get an upsell and no follow request is sent.
                        if (planType.equals("gratis") && serverPlaylistTypeEvent.equals(freePlaylist)){
                            ControllerUpsellMapping.getInstance().atFollowFreePlaylist(getActivity(),null);

                        } else if(planType.equals("charts") && serverPlaylistTypeEvent.equals(freePlaylist)){
                            ControllerUpsellMapping.getInstance().atFollowCharts(getActivity(),null);
                        } else {
                            ((ControllerPlaylists) controller).followPlaylist(playlistId);
                            bundle.putBoolean("isFollowing", true);
                        }

                    }
                }
            });
        }
    }

    private void clickShare() {
        View btnShare = rootView.findViewById(R.id.btn_playlist_share);
        if (btnShare != null) {
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("imk_playlist_id", playlistId);
                    params.put("userPlaylist", "" + isUserPlaylist);
                    params.put("owner", "" + owner);
                    params.put("idUser", "" + idUser);
                    params.put("status_downloading", currentStateDownload);
                    params.put("Title", title);
                    params.put("Id", playlistId);
                    params.put("numTracks", String.valueOf(numTracks));
                    params.put("user_id", idUser);
                    params.put("user_first_name", userFirstName);
                    params.put("user_last_name", userLastName);
                    params.put("covers", pathCover);
                    params.put("idPhonograms", musicsIds);
                    params.put("playlist_type", String.valueOf(playlistType));
                    params.put("playlistType", serverPlaylistType);
                    params.put("isFollowing", String.valueOf(isFollowing));
                    params.put("coversId", coversIdStr);

                    String idRef = null;
                    int shareType = 0;
                    String value;
                    // Only imk_playlist_id is put in params, so the music and album branches don't
                    // match, and the share uses type 1 with the playlist id; a null playlistId
                    // leaves type 0 and a null id.
                    if ((value = params.get("imk_music_id")) != null) {
                        shareType = 0;
                        idRef = value;
                        ClickAnalitcs.PLAYLIST_CLICK_SHARE_MUSIC.addLabelParams(title).doAnalitics(context);
                    } else if ((value = params.get("imk_album_id")) != null) {
                        shareType = 2;
                        idRef = value;
                        ClickAnalitcs.PLAYLIST_CLICK_SHARE_ALBUM.addLabelParams(title).doAnalitics(context);
                    } else if ((value = params.get("imk_playlist_id")) != null) {
                        shareType = 1;
                        idRef = value;
                        ClickAnalitcs.PLAYLIST_CLICK_SHARE_PLAYLIST.addLabelParams(title).doAnalitics(context);
                    }

                    openAlertShare(title, null, shareType, idRef);
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here ends the bus subscription started in onCreate, and a delete dialog
        // still open is closed with the screen.
        BusProvider.getInstance().unregister(this);
        if (alertDelete != null) {
            alertDelete.dismiss();
            alertDelete.cancel();
        }
    }

    protected void openAlertDeleteAll(final boolean followPlaylist, String message) {

        View v = getActivity().getLayoutInflater().inflate(R.layout.alert_delete_playlist, null);
        if (v != null) {

            TextView text = (TextView)v.findViewById(R.id.pincode_description1);
            text.setText(message);

            alertDelete = new DialogCustom(getActivity(), v, false);

            alertDelete.setCancelable(true);
            alertDelete.setCanceledOnTouchOutside(true);
            alertDelete.show();

            View botaoCancelar = v.findViewById(R.id.btn_alert_cancel);
            if (botaoCancelar != null) {
                botaoCancelar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDelete.dismiss();
                        alertDelete.cancel();

                        // Cancelling a delete that came from the connected toggle flips the toggle
                        // back, since the click had already changed it; unfollow cancels leave it
                        // alone.
                        if(!followPlaylist) {
                            connectedModeBtn.setChecked(!connectedModeBtn.isChecked());
                        }
                    }
                });
            }

            View botaoConfirmar = v.findViewById(R.id.btn_alert_confirm);
            if (botaoConfirmar != null) {
                botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ClickAnalitcs.HOME_CHARTS.addCategoryParams("Playlist charts").addActionParams(title).addLabelParams("desconectado").doAnalitics(context);
                        // Confirming an unfollow writes the inverted flag to the existing row and
                        // calls updateContent, which deletes the tracks. Confirming a toggle
                        // delete removes the tracks and resets the row states.
                        if(followPlaylist) {
                             PlaylistChart playlistChart = new PlaylistChart();
                             playlistChart.setPlaylistId(playlistId);
                             playlistChart.setName(playlistName);
                             playlistChart.setTitle(title);
                             playlistChart.setImage(pathCover);
                             playlistChart.setStatus("ACT");
                             playlistChart.setDate(MySubscription.getInstance(context).getDtExpiration());
                             playlistChart.setIsFollowing(isFollowing ? com.draralor.imk.model.PlaylistChart.IS_NOT_FOLLOWING : com.draralor.imk.model.PlaylistChart.IS_FOLLOWING);

                             HashMap<String, String> where = new HashMap<String, String>();
                             where.put("playlist_id", playlistId);

                             saveFollowPlaylist(playlistChart, where);
                             updateContent();
                        } else {
                            connectedModeBtn.setChecked(connectedModeBtn.isChecked());

                            ControllerListExec.getInstance().deleteCPlaylistElements(valuesMusic);
                            adapterMusics.changeStatusAll("TAG_DOWNLOAD_FREE");
                            setInfoDownload();
                        }
                        // Either way the local playlist row ends up with synchronized flag 0,
                        // created if it did not exist.
                        if(ControllerUserPlaylist.playlistExists(getActivity().getApplicationContext(), playlistId)) {
                            ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 0);
                        } else {
                            HashMap<String, String> datas = getPlaylistDatasToSaveInDatabase();
                            ControllerUserPlaylist.formatAndSavePlaylistToDatabase(rootView.getContext(), datas, "0", 0);
                        }

                        alertDelete.dismiss();
                        alertDelete.cancel();
                        adapterMusics.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * Only dismissing this dialog turns the toggle off.
     */
    private void showLimitPlaylistReached() {
        // Shown by save() when a preview user has already reached the follow cap.
        View v = getActivity().getLayoutInflater().inflate(R.layout.alert_ok, null);
        TextView tvMessage = (TextView) v.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.playlist_limit_reached);
        final DialogCustom dialog = new DialogCustom(getActivity(), v, false);

        View botaoConfirmar = v.findViewById(R.id.btn_alert_confirm);
        if (botaoConfirmar != null) {
            botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    connectedModeBtn.setChecked(false);
                }
            });
        }

        dialog.show();
    }

    /**
     * Shown when the date rule refuses an unfollow; closing it changes no state.
     */
    protected void openAlertConfirm() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.alert_ok, null);
        TextView tvMessage = (TextView) v.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.playlist_unfollow_date);
        final DialogCustom dialog = new DialogCustom(getActivity(), v, false);

        View botaoConfirmar = v.findViewById(R.id.btn_alert_confirm);
        if (botaoConfirmar != null) {
            botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    /**
     * Shown when the user tries to unfollow the stored default followed playlist.
     */
    private void showUnfollowAlert() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.alert_ok, null);
        TextView tvMessage = (TextView) v.findViewById(R.id.tv_message);
        tvMessage.setText(R.string.playlist_unfollow_alert);
        final DialogCustom dialog = new DialogCustom(getActivity(), v, false);

        View botaoConfirmar = v.findViewById(R.id.btn_alert_confirm);
        if (botaoConfirmar != null) {
            botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        dialog.show();
    }

    private void showFollowDialog() {
        View v = getActivity().getLayoutInflater().inflate(R.layout.alert_delete_playlist, null);
        TextView tvMessage = (TextView) v.findViewById(R.id.pincode_description1);
        tvMessage.setText(R.string.follow_to_download);
        final DialogCustom dialogCustom = new DialogCustom(getActivity(), v, false);
        dialogCustom.setCancelable(true);
        dialogCustom.setCanceledOnTouchOutside(true);

        View botaoCancelar = v.findViewById(R.id.btn_alert_cancel);
        if (botaoCancelar != null) {
            botaoCancelar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancelling undoes the toggle change that opened this dialog and updates its
                    // label to match.
                    connectedModeBtn.setChecked(!connectedModeBtn.isChecked());
                    connectTxt.setText(connectedModeBtn.isChecked() ? "Modo Desconectado" : "Modo Conectado");
                    dialogCustom.dismiss();
                }
            });
        }

        View botaoConfirmar = v.findViewById(R.id.btn_alert_confirm);
        if (botaoConfirmar != null) {
            botaoConfirmar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Confirming passes a following chart to save(), which follows an existing
                    // unfollowed row or applies the follow cap when there is no row.
                    com.draralor.imk.model.PlaylistChart playlistChart = new com.draralor.imk.model.PlaylistChart();
                    playlistChart.setPlaylistId(playlistId);
                    playlistChart.setName(playlistName);
                    playlistChart.setTitle(title);
                    playlistChart.setImage(pathCover);
                    playlistChart.setStatus("ACT");
                    playlistChart.setDate(MySubscription.getInstance(context).getDtExpiration());
                    playlistChart.setIsFollowing(com.draralor.imk.model.PlaylistChart.IS_FOLLOWING);

                    save(playlistChart);
                    dialogCustom.dismiss();

                    ClickAnalitcs.HOME_CHARTS.addCategoryParams("Playlist charts").addActionParams(title).addLabelParams("conectado").doAnalitics(context);
                    ClickAnalitcs.HOME_CHARTS.addCategoryParams("Playlist charts").addActionParams(title).addLabelParams("seguir").doAnalitics(context);
                }
            });
        }
        dialogCustom.show();
    }

    @Subscribe
    public void queuedDownload(QueueDownload queueDownload) {
        // Each bus handler passes the event to the base-class receiver together with
        // adapterMusics, which stays null until setMusics has built the list.
        queueDownloadReceiver(adapterMusics, queueDownload);
    }

    @Subscribe
    public void startDownload(StartDownload startDownload) {
        startDownloadReceiver(adapterMusics, startDownload);
    }

    @Subscribe
    public void finishDownload(FinishDownload finishDownload) {
        finishDownloadReceiver(adapterMusics, finishDownload);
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
        if (stopPlay != null) stopPlay(adapterMusics, stopPlay);
    }

    @Subscribe
    public void deletePhonogram(DeletePhonogram deletePhonogram) {
        deletePhonogramReceiver(adapterMusics, deletePhonogram);
        // After a track is deleted, the playlist's download state and button are computed again.
        setInfoDownload();
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, title);
        ((ResponsiveUIActivity) getActivity()).setTransparentToolbar();

        showGraceNote();

        // The offset is reset along with the toolbar, since setTransparentToolbar has just
        // restored it.
        dy = 0;
        TextView text = (TextView) rootView.findViewById(R.id.txt_shuffle);
        text.setText(R.string.text_shuffle);
    }

    /**
     * Uses the flag read in onCreateView; onViewCreated, setPlaylistDetail and onResume call it
     * again so the button stays in step after toolbar changes.
     */
    void showGraceNote(){
        if(isVisible){
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
        } else {
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        if (item.getItemId() == R.id.imu_action_edit_playlist) {
            // The edit screen opens only when validCompleteData(35) returns true.
            if (validCompleteData(35)) {
                Bundle bundle = new Bundle();
                bundle.putString("plId", playlistId);
                // The title comes from the arguments rather than the field, which saved state may
                // have replaced.
                bundle.putString("plTitle", getArguments().getString("plTitle"));
                bundle.putString("musicStr", musicsIds);
                bundle.putString("plNumTracks", String.valueOf(numTracks));
                if(flag != null)
                    bundle.putString("flag", flag);

                ((ResponsiveUIActivity)getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL_EDIT.setBundle(bundle));
            }
        } else {
            // Every other menu item goes to the base class, and its result is returned as-is.
            consumed = super.onOptionsItemSelected(item);
        }
        return consumed;
    }


    protected void setInfoDownload() {
        if(btn_playlist_download != null) {
            String musicsdownloaded = musicsIds;

            // The state is computed only when musicsIds has more than one character, so a single
            // one-digit id such as "5" leaves the button untouched.
            if (musicsdownloaded != null && musicsdownloaded.length() > 1) {

                String query = mQuery.QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_IDS(musicsdownloaded, playlistId);
                ArrayList<HashMap<String, String>> arrayDownload = dt.dtSelectDefault(query, false);

                String query_download_completed = mQuery.QR_SELECT_PLAYLIST_TRACKS_OFF(playlistId);
                ArrayList<HashMap<String, String>> arrayCompleted = dt.dtSelectDefault(query_download_completed, false);

                // The checks run in order: any track still in the download manager gives
                // TAG_DOWNLOADING, then any queued row gives TAG_DOWNLOAD_LIST, then completed
                // rows decide. With numTracks 10, ten completed rows give COMPLETE and seven give
                // INCOMPLETE; no rows at all give FREE.
                if (hasDownloadingMusics(arrayCompleted)) {
                    currentStateDownload = "TAG_DOWNLOADING";
                } else if (arrayDownload.size() > 0) {
                    currentStateDownload = "TAG_DOWNLOAD_LIST";
                } else if (arrayCompleted.size() > 0) {
                    if (arrayCompleted.size() == numTracks)
                        currentStateDownload = "TAG_DOWNLOAD_COMPLETE";
                    else {
                        currentStateDownload = "TAG_DOWNLOAD_INCOMPLETE";
                    }
                } else {
                    currentStateDownload = "TAG_DOWNLOAD_FREE";
                }

                setBtn_playlist_downloadState();
            }
        }
    }

    private void setBtn_playlist_downloadState() {
        if (getActivity() != null) {
            // The button is updated on the UI thread and only while attached. The mapping is FREE
            // to 0, DOWNLOADING to 2, LIST to 5, COMPLETE to 3 and INCOMPLETE to 1; any other
            // value leaves the button as it is.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
                }
            });
        }
    }

    protected boolean hasDownloadingMusics(ArrayList<HashMap<String, String>> arrayCompleted) {
        List<Long> arrayDownloadingNow = IMKDownloadManager.getInstance().getDownloadingIds();
        boolean hasDownloadingMusic = false;

        if (arrayDownloadingNow != null && arrayDownloadingNow.size() > 0) {
            for (int i = 0; i < arrayDownloadingNow.size(); i++) {
                for (int j = 0; j < arrayCompleted.size(); j++) {
                    // Each downloading id is compared with the phonogramId of each row parsed as a
                    // Long, so phonogramId values must be numeric. The break ends only the inner
                    // loop, but once the result is true it stays true.
                    if (arrayCompleted.get(j).containsKey("phonogramId") && arrayDownloadingNow.get(i).compareTo(Long.valueOf(arrayCompleted.get(j).get("phonogramId"))) == 0) {
                        hasDownloadingMusic = true;
                        break;
                    }
                }
            }
        }

        return hasDownloadingMusic;
    }

    /**
     * Read by the shuffle button to decide whether a charts subscriber may play.
     */
    public boolean isFollowing() {
        return isFollowing;
    }

    public void setIsFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
    }
}

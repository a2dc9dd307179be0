/*
 * Android fragment that shows chart playlists in a grid, keeps their follow state, and turns play,
 * download and remove requests for a chart into playback, download or database work. onCreateView
 * inflates the layout, takes the stored chart list from the saved state or the local database, and
 * starts a ControllerCharts load. setContent takes a chart response, parses it, carries follow
 * flags over from the stored list, records the first chart's id as the default followed playlist,
 * and rebuilds the adapter and grid layout. setContentInView handles the three chart actions by
 * status code, and each one first flattens the response into track maps with album and artist
 * fields added. setLabelCount draws the followed-versus-maximum counter; it runs after content
 * loads, after the renewal dialog is confirmed, and from updateMovements.
 */
package com.draralor.imk.view;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.alrarix.KahImpl;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.charts.ChartsAdapter;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCharts;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PlaylistChart;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.WhatsNewUtils;

import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class ViewChartsHome extends ViewCommon {

    /**
     * Storage key for the id of the first chart in the latest parsed response; setContent writes
     * it, and the renewal dialog reads it to choose which following row to update.
     */
    public static String KEY_DEFAULT_FOLLOWED_PLAYLIST = "KEY_DEFAULT_FOLLOWED_PLAYLIST";

    /**
     * Storage key that receives the old default id whenever a new response starts with a different
     * chart.
     */
    public static String KEY_PAST_DEFAULT_FOLLOWED_PLAYLIST = "KEY_PAST_DEFAULT_FOLLOWED_PLAYLIST";
    private static String TAG = ViewChartsHome.class.getSimpleName();
    /**
     * Sum of the onScrolled deltas in pixels since the last onResume, which sets it back to 0.
     */
    private int scrollY = 0;
    private GridLayoutManager mLayoutManager;
    /**
     * Raw-typed list of PlaylistChart items from the saved state or the database; it supplies
     * earlier follow flags and the renewal check, and it is saved back under ChartPlaylist.
     */
    private ArrayList arrayPlaylist;
    private RecyclerView mRecyclerView;
    private ChartsAdapter mChartsAdapter;
    private KahImpl kah;
    private MenuItem menuItemSearch;
    /**
     * Kept in a field so the dialog's own click listener can dismiss it.
     */
    private Dialog alertMessageCharts;
    private static WeakReference<ResponsiveUIActivity> responsiveUIActivityReference;
    private boolean isVisible;

    public ViewChartsHome() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this flag the fragment's onCreateOptionsMenu would not be called, so the search
        // lens would not be set up.
        setHasOptionsMenu(true);
        ControllerUpsellMapping.getInstance().atScreenCharts(getActivity(),null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.charts_home, container, false);
        //show gracenote
        isVisible = DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(),"useGracenote");

        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerChartsHome);
        // The adapter starts with no data; setContent gives it the parsed charts later.
        mChartsAdapter = new ChartsAdapter(null,this);

        ScreenAnalitcs.sendScreenEnhanced(context, "Inicio charts");

        kah = MyApplication.getKah();
        // Static, so it gives the activity from the most recent onCreateView; weak, so that
        // activity is not kept once it is destroyed.
        responsiveUIActivityReference = new WeakReference<>((ResponsiveUIActivity) getActivity());

        ((ResponsiveUIActivity) getActivity()).setTransparentToolbar();
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();

        boolean tablet = context.getResources().getBoolean(R.bool.isTablet);
        int orientation = activity.getResources().getConfiguration().orientation;
        View dummyToolbar = rootView.findViewById(R.id.dummy_toolbar);
        // The placeholder under the toolbar is hidden only on a tablet in landscape; phones and
        // tablets in portrait keep it visible.
        if(tablet) {//Tablet
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//landscape
                dummyToolbar.setVisibility(View.GONE);
            }else{//portrait
                dummyToolbar.setVisibility(View.VISIBLE);
            }
        }else{//phone
            dummyToolbar.setVisibility(View.VISIBLE);
        }


        // The ChartPlaylist key must match the one written in onSaveInstanceState; after
        // recreation the list comes from the bundle and DataHelper is not queried.
        if (savedInstanceState != null)
            arrayPlaylist = (ArrayList) savedInstanceState.getSerializable("ChartPlaylist");
        else
            arrayPlaylist = DataHelper.getInstance().getAllPlaylistCharts(false);

        // Asks for a fresh chart load with this fragment handed to the controller, even when a
        // list was restored above.
        new ControllerCharts(getContext(), this).loadCharts();
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int height = recyclerView.getHeight();
                // dy is signed, so scrolling back up lowers the total again; the total is not tied
                // to the adapter's real offset and starts over at each resume.
                scrollY += dy;

                // Only a positive total reaches degradateToolbar together with the list height; at
                // or above the starting position the toolbar is left as it is.
                if(scrollY >0) {
                    ((ResponsiveUIActivity) getActivity()).degradateToolbar(height,scrollY);
                }
            }
        });
        return rootView;
    }

    /**
     * Compares the first chart's date with the subscription's expiration date, both parsed as
     * yyyy-MM-dd HH:mm:ss. If the chart date is earlier, the renewal dialog opens with the
     * expiration date. If it is later, the code only logs, and equal dates do nothing. A null list
     * is skipped. An empty list, a missing date or a parse error throws inside the try and is only
     * logged.
     */
    void validatePlaylistCharts(ArrayList<PlaylistChart> arrayChartPlaylist) {
        if (arrayChartPlaylist != null) {
            try {
                String dtExpiration = MySubscription.getInstance(getContext()).getDtExpiration();
                PlaylistChart playlistCharts = arrayChartPlaylist.get(0);


                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date1 = dateFormat.parse(playlistCharts.getDate());
                Date date2 = dateFormat.parse(dtExpiration);


                if (date1 != null && date2 != null) {
                    if (date1.before(date2)) {
                        GeneralLog.d(TAG, "User renewed charts plan or its premium", new Object[0]);

                        showAlert(dtExpiration);
                    } else if (date1.after(date2)) {
                        GeneralLog.d(TAG, "Charts subscription ended, now it's free user", new Object[0]);
                    }
                }

            } catch (Exception e) {
                GeneralLog.e(TAG, " validatePlaylistCharts: " + e, new Object[0]);
            }
        }
    }

    /**
     * Takes the title and the text from the first two entries of getMessages(0). On confirm it
     * dismisses the dialog, writes newCreatedDate into the date of the tb_following_charts row
     * whose playlist_id is the stored default followed playlist, and then refreshes the counter.
     * An exception while building the dialog is only logged.
     */
    void showAlert(final String newCreatedDate) {
        try {
            new ControllerCharts(getContext(), this);
            String[] alertMessage = ControllerCharts.getMessages(0);
            String messageTitle = alertMessage[0];
            String alertString = alertMessage[1];

            alertMessageCharts = DialogCustom.dialogAlertNewCharts(getActivity(), messageTitle, alertString, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    alertMessageCharts.dismiss();

                    HashMap mUpdate = new HashMap();
                    // The date is wrapped in single quotes before it goes into the update map, so
                    // updateWhere gets the quoted form.
                    mUpdate.put("date", "'" + newCreatedDate + "'");
                    String isFollowingPlaylist = DiskUtility.getInstance().getValueDataStorage(context, KEY_DEFAULT_FOLLOWED_PLAYLIST);

                    HashMap mWhere = new HashMap();
                    mWhere.put("playlist_id", isFollowingPlaylist);

                    DataHelper.getInstance().updateWhere(mUpdate, mWhere, "tb_following_charts");

                    setLabelCount();
                }
            });

        } catch (Exception e) {
            GeneralLog.e(TAG, "showAlert " + e, new Object[0]);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if(WhatsNewUtils.isShowWhatsNew()) {
            WhatsNewUtils.startWhatsNewActivity(getActivity(), 2);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written under the same key that onCreateView reads, so the list survives recreation
        // without a database read.
        outState.putSerializable("ChartPlaylist", arrayPlaylist);
    }

    /**
     * The pager and menu positions are always 0, and setPagerPosition and setFirstRequest do
     * nothing.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {
    }

    @Override
    public int getMenuItemPosition(boolean morphing) {
        return 0;
    }

    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> respuesta, int bloque, View vista) {

        GeneralLog.d("TAG", "has new content", new Object[0]);

        // message ends up as the last non-empty modules value across all inner lists, because
        // later entries overwrite earlier ones; if there is none it stays empty and nothing below
        // runs.
        String message = "";
        for (int i = 0; i < respuesta.size(); i++) {

            ArrayList<HashMap<String, String>> content = respuesta.get(i);

            if(content != null) {
                for (int j = 0; j < content.size(); j++) {
                    String modules = content.get(j).get("modules");
                    if(modules != null && !modules.isEmpty()){
                        message = modules;
                    }
                }
            }
        }

        // Returns before any view, resource or storage access when the fragment is no longer
        // attached.
        if(!isAdded()) return;

        if(message != null) {
            try {
                if (!message.isEmpty()) {
                    String cadena = "";
                    try {
                        // Re-encodes the text to its Latin-1 bytes and reads those bytes as UTF-8,
                        // which recovers UTF-8 text that was read as Latin-1; for example the two
                        // characters Ã© become é. If the charset is unsupported, cadena stays
                        // empty.
                        byte[] bytes = message.getBytes("ISO-8859-1");
                        cadena = new String(bytes, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                    // A parse failure here ends up in the outer catch, which leaves the adapter
                    // and layout as they were.
                    List<PlaylistChart> contentItems = ControllerCharts.parseContent(JSONObjectInstrumentation.init(cadena),context);

                    //Keep the following state of the stored charts
                    if (arrayPlaylist != null && arrayPlaylist.size() > 0)
                        for (int i = 0; i < arrayPlaylist.size(); i++) {
                            PlaylistChart playlistChart = (PlaylistChart) arrayPlaylist.get(i);
                            for (int j = 0; j < contentItems.size(); j++) {
                                PlaylistChart playlistChartCnt = contentItems.get(j);
                                if (playlistChartCnt.getPlaylistId().equals(playlistChart.getPlaylistId())) {
                                    // Follow flags are only added, never removed: a stored
                                    // followed chart marks the new item that has the same playlist
                                    // id. Example: stored A is followed and B is not; A and B
                                    // arrive unfollowed, and after the loop A is followed while B
                                    // keeps its parsed value.
                                    if (playlistChart.getIsFollowing() == PlaylistChart.IS_FOLLOWING) {
                                        playlistChartCnt.setIsFollowing(PlaylistChart.IS_FOLLOWING);
                                    }
                                }
                            }
                        }

                    //Check if exists some previous followed list
                    if(contentItems != null && !contentItems.isEmpty()) {
                        PlaylistChart playlistItem = contentItems.get(0);
                        // Example: the stored default is A and the new first chart is B, so A goes
                        // to the past key and B becomes the default. If the stored value is B, or
                        // empty, the past key is left unchanged.
                        String followPlaylist = DiskUtility.getInstance().getValueDataStorage(context, KEY_DEFAULT_FOLLOWED_PLAYLIST);
                        if(followPlaylist != null && !followPlaylist.isEmpty()) {
                            if(!followPlaylist.equals(playlistItem.getPlaylistId())) {
                                //Save playlist id if it's changed
                                DiskUtility.getInstance().setValueDataStorage(this.context, KEY_PAST_DEFAULT_FOLLOWED_PLAYLIST, followPlaylist);
                            }
                        }
                        DiskUtility.getInstance().setValueDataStorage(this.context, KEY_DEFAULT_FOLLOWED_PLAYLIST, playlistItem.getPlaylistId());
                    }
                    //Adapter
                    mChartsAdapter.setData(contentItems);
                    // The adapter holds the new data before the layout manager and adapter are
                    // attached below.
                    mChartsAdapter.notifyDataSetChanged();

                    //Layout manager
                    Context context = getContext();

                    // The column count comes from UtilsLayout.spandGrid for the current activity,
                    // and a new GridLayoutManager is built on every call to setContent.
                    int spanGrid = UtilsLayout.spandGrid(MyApplication.currentActivity());
                    mLayoutManager = new GridLayoutManager(context, spanGrid);
                    mLayoutManager.setAutoMeasureEnabled(true);

                    //Span size lookup
                    mLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                        @Override
                        public int getSpanSize(int position) {

                            int size = 1;

                            // Only the first cell is widened: 6 spans on a tablet in landscape, 4
                            // on a tablet in portrait and 3 on a phone. Every other cell takes 1
                            // span.
                            if (position == 0) {
                                boolean tablet = MyApplication.isTablet();

                                int orientation = activity.getResources().getConfiguration().orientation;

                                if (tablet) {
                                    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {//Tablet landscape
                                        size =6;
                                    } else {//Tablet portrait
                                        size = 4;
                                    }
                                }else{//Phone
                                    size =3;
                                }
                            }

                            return size;
                        }
                    });

                    mRecyclerView.setLayoutManager(mLayoutManager);
                    mRecyclerView.setAdapter(mChartsAdapter);

                    ResponsiveUIActivity activity1 = ((ResponsiveUIActivity) getActivity());
                    // The menu background comes from the first item, so it is only set when there is one.
                    if (!contentItems.isEmpty()) {
                        // The background image is taken from the first parsed chart.
                        activity1.setMenuBackground(contentItems.get(0).getImage());
                        activity1.loadMenuBackground();
                    }

                    // Loading is hidden only on this successful path; an exception above leaves it
                    // as it was.
                    hideLoadingImmediately();

                    boolean isPreview = MySubscription.isPreview(getContext());

                    //Charts user: check whether the charts subscription has been renewed
                    if ((!isPreview || MySubscription.isCharts(getContext())) && MySubscription.isCharts(getContext())) {
                        // The renewal check runs only when isCharts returns true, and it checks
                        // the stored list, not the newly parsed one.
                        validatePlaylistCharts(arrayPlaylist);
                    }


                    // The counter is redrawn last, after any renewal dialog has been opened.
                    setLabelCount();
                }//endif
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Public entry point that only refreshes the follow counter.
     */
    public void updateMovements() {
        setLabelCount();
    }

    /**
     * Shows the counter only for charts subscribers; for others the view is left untouched. Both
     * numbers are lowered by one before display, and a count of zero is first raised to one.
     * Example: 3 followed charts and the default maximum of 7 show "2 | 6", and 0 followed show "0
     * | 6". Any exception is logged and the label is left as it was.
     */
    void setLabelCount() {
        try {
            if (MySubscription.isCharts(context)) {
                TextView txt_count_charts = (TextView) rootView.findViewById(R.id.txt_count_charts);
                txt_count_charts.setVisibility(View.VISIBLE);
                // Falls back to 7 when no chartsListsMaxFollow value is stored.
                int maxValue = DiskUtility.getInstance().getValueDataStorage(getActivity(), "chartsListsMaxFollow", 7);
                ArrayList<PlaylistChart> arrayFollowingPlaylistCharts = DataHelper.getInstance().getFollowingPlaylistCharts(false);
                int size = arrayFollowingPlaylistCharts.size();

                if (txt_count_charts != null) {
                    if (size == 0)
                        size = 1;


                    size--;
                    maxValue--;

                    txt_count_charts.setText(size + " | " + maxValue + " " + getResources().getString(R.string.playlist_counter));
                }
            }
        } catch (Exception e) {
            GeneralLog.e(TAG, "setLabelCount " + e.getMessage(), new Object[0]);
        }
    }

    /**
     * Dispatches on status: 9021 plays, 9022 downloads and 9023 removes the chart whose id is
     * keyPlaylist; other codes are ignored. Content must be a list of lists of maps; null or any
     * other type does nothing. Each branch builds the same flattened track list before acting on
     * it.
     */
    @Override
    public void setContentInView(Object content, int status, String keyPlaylist) {
        String id = keyPlaylist;
        switch (status) {
            case 9021: // play the chart

                if (content != null && content instanceof ArrayList<?>) {

                    ArrayList playlistItems = new ArrayList<>();

                    for (int i = 0; i < ((ArrayList<?>) content).size(); i++) {

                        ArrayList playlistComplexItem = (ArrayList) ((ArrayList<?>) content).get(i);

                        for (int j = 0; j < playlistComplexItem.size(); j++) {
                            HashMap playlistItem = (HashMap) playlistComplexItem.get(j);

                            // playlistItems becomes the last non-empty groups list found across
                            // all inner maps. Example: if the first map has two groups and a later
                            // map has none, the two groups are kept; with no groups at all the
                            // list stays empty.
                            ArrayList groups = (ArrayList) playlistItem.get("groups");
                            if (groups != null && !groups.isEmpty()) {
                                playlistItems = groups;
                            }
                        }
                    }

                    ArrayList<String> idList = new ArrayList<>();
                    //change some data required to play
                    for (int i = 0; i < playlistItems.size(); i++) {
                        HashMap item = (HashMap) playlistItems.get(i);
                        idList.add((String) item.get("id"));

                        Object albumObj = item.get("album");

                        // albumId and albumName are set only when the album map holds strings;
                        // otherwise earlier values in the item stay.
                        if (albumObj != null && albumObj instanceof HashMap<?, ?>) {
                            Object albumId = ((HashMap<?, ?>) albumObj).get("id");
                            Object albumName = ((HashMap<?, ?>) albumObj).get("title");

                            if (albumId != null && albumId instanceof String)
                                item.put("albumId", (String) albumId);

                            if (albumName != null && albumName instanceof String)
                                item.put("albumName", (String) albumName);
                        }

                        Object talentObj = item.get("roles");
                        // Each talent overwrites artistId and artistName, so the last talent of
                        // the last role that has talents wins; a talent map without fullname puts
                        // a null name.
                        if (talentObj != null && talentObj instanceof ArrayList<?>) {
                            for (int j = 0; j < ((ArrayList<?>) talentObj).size(); j++) {
                                Object role = ((ArrayList<?>) talentObj).get(j);
                                if (role != null && role instanceof HashMap<?, ?>) {
                                    Object talents = ((HashMap<?, ?>) role).get("talents");
                                    if (talents != null && talents instanceof ArrayList<?>) {

                                        for (int k = 0; k < ((ArrayList<?>) talents).size(); k++) {
                                            Object obj = ((ArrayList<?>) talents).get(k);
                                            if (obj != null && obj instanceof HashMap<?, ?>)
                                                item.put("artistId", (String) ((HashMap<?, ?>) obj).get("id"));
                                            if (obj != null && obj instanceof HashMap<?, ?>)
                                                item.put("artistName", (String) ((HashMap<?, ?>) obj).get("fullname"));
                                        }
                                    }
                                }
                            }
                        }

                        // The item's image is copied to album_photo, in place on the maps of the
                        // response.
                        item.put("album_photo", item.get("image"));
                    }

                    // Builds a string such as id=42&name=&firstPosition=0 for playback.
                    String extraParams = "id=" + id + "&name=" + "" + "";
                    extraParams += "&firstPosition=" + String.valueOf(0);

                    // Preview here means no charts subscription while preview is on; that case
                    // passes 0 instead of 6 as the fourth argument.
                    boolean isPreview = !MySubscription.isCharts(context) && MySubscription.isPreview(context);

                    if (isPreview) {
                        ControllerListExec.getInstance().addMusicsList(7, playlistItems, true, 0, extraParams);
                    } else {
                        ControllerListExec.getInstance().addMusicsList(7, playlistItems, true, 6, extraParams);
                    }
                }

                break;

            case 9022: // download the chart
                // Logs the raw content before the download steps.
                GeneralLog.d("TAG", String.valueOf(content), new Object[0]);
                if (content != null && content instanceof ArrayList<?>) {

                    ArrayList playlistItems = new ArrayList<>();

                    for (int i = 0; i < ((ArrayList<?>) content).size(); i++) {

                        ArrayList playlistComplexItem = (ArrayList) ((ArrayList<?>) content).get(i);

                        for (int j = 0; j < playlistComplexItem.size(); j++) {
                            HashMap playlistItem = (HashMap) playlistComplexItem.get(j);

                            ArrayList groups = (ArrayList) playlistItem.get("groups");
                            if (groups != null && !groups.isEmpty()) {
                                playlistItems = groups;
                            }
                        }
                    }

                    ArrayList<String> idList = new ArrayList<>();
                    //change some data required to play
                    for (int i = 0; i < playlistItems.size(); i++) {
                        HashMap item = (HashMap) playlistItems.get(i);
                        idList.add((String) item.get("id"));

                        Object albumObj = item.get("album");

                        if (albumObj != null && albumObj instanceof HashMap<?, ?>) {
                            Object albumId = ((HashMap<?, ?>) albumObj).get("id");
                            Object albumName = ((HashMap<?, ?>) albumObj).get("title");

                            if (albumId != null && albumId instanceof String)
                                item.put("albumId", (String) albumId);

                            if (albumName != null && albumName instanceof String)
                                item.put("albumName", (String) albumName);
                        }

                        Object talentObj = item.get("roles");
                        if (talentObj != null && talentObj instanceof ArrayList<?>) {
                            for (int j = 0; j < ((ArrayList<?>) talentObj).size(); j++) {
                                Object role = ((ArrayList<?>) talentObj).get(j);
                                if (role != null && role instanceof HashMap<?, ?>) {
                                    Object talents = ((HashMap<?, ?>) role).get("talents");
                                    if (talents != null && talents instanceof ArrayList<?>) {

                                        for (int k = 0; k < ((ArrayList<?>) talents).size(); k++) {
                                            Object obj = ((ArrayList<?>) talents).get(k);
                                            if (obj != null && obj instanceof HashMap<?, ?>)
                                                item.put("artistId", (String) ((HashMap<?, ?>) obj).get("id"));
                                            if (obj != null && obj instanceof HashMap<?, ?>)
                                                item.put("artistName", (String) ((HashMap<?, ?>) obj).get("fullname"));
                                        }
                                    }
                                }
                            }
                        }

                        item.put("album_photo", item.get("image"));
                    }

                    String extraParams = "id=" + "" + "&name=" + "" + "";
                    extraParams += "&firstPosition=" + String.valueOf(0);

                    // Uses the id given with the request, not the extraParams string built above.
                    downloadChartPlaylist(playlistItems, id);

                }

                break;

            case 9023: // remove the chart songs

                if (content != null && content instanceof ArrayList<?>) {

                    ArrayList playlistItems = new ArrayList<>();

                    for (int i = 0; i < ((ArrayList<?>) content).size(); i++) {

                        ArrayList playlistComplexItem = (ArrayList) ((ArrayList<?>) content).get(i);

                        for (int j = 0; j < playlistComplexItem.size(); j++) {
                            HashMap playlistItem = (HashMap) playlistComplexItem.get(j);

                            ArrayList groups = (ArrayList) playlistItem.get("groups");
                            if (groups != null && !groups.isEmpty()) {
                                playlistItems = groups;
                            }
                        }
                    }

                    ArrayList<String> idList = new ArrayList<>();
                    //change some data required to play
                    for (int i = 0; i < playlistItems.size(); i++) {
                        HashMap item = (HashMap) playlistItems.get(i);
                        idList.add((String) item.get("id"));

                        Object albumObj = item.get("album");

                        if (albumObj != null && albumObj instanceof HashMap<?, ?>) {
                            Object albumId = ((HashMap<?, ?>) albumObj).get("id");
                            Object albumName = ((HashMap<?, ?>) albumObj).get("title");

                            if (albumId != null && albumId instanceof String)
                                item.put("albumId", (String) albumId);

                            if (albumName != null && albumName instanceof String)
                                item.put("albumName", (String) albumName);
                        }

                        Object talentObj = item.get("roles");
                        if (talentObj != null && talentObj instanceof ArrayList<?>) {
                            for (int j = 0; j < ((ArrayList<?>) talentObj).size(); j++) {
                                Object role = ((ArrayList<?>) talentObj).get(j);
                                if (role != null && role instanceof HashMap<?, ?>) {
                                    Object talents = ((HashMap<?, ?>) role).get("talents");
                                    if (talents != null && talents instanceof ArrayList<?>) {

                                        for (int k = 0; k < ((ArrayList<?>) talents).size(); k++) {
                                            Object obj = ((ArrayList<?>) talents).get(k);
                                            if (obj != null && obj instanceof HashMap<?, ?>)
                                                item.put("artistId", (String) ((HashMap<?, ?>) obj).get("id"));
                                            if (obj != null && obj instanceof HashMap<?, ?>)
                                                item.put("artistName", (String) ((HashMap<?, ?>) obj).get("fullname"));
                                        }
                                    }
                                }
                            }
                        }

                        item.put("album_photo", item.get("image"));
                        // Each item is also tagged with playlist_type 6 as an Integer before
                        // deletion.
                        item.put("playlist_type", 6);
                    }

                    // Songs are deleted before the playlist row is updated or created.
                    ControllerListExec.getInstance().deleteCPlaylistElements(playlistItems);


                    // Check if there is already a playlist save with the same id on database

                    if (ControllerUserPlaylist.playlistExists(getActivity().getApplicationContext(), id)) {
                        // An existing row gets synchronized flag 0; otherwise a new row is saved
                        // with "0" from the adapter's data for this id.
                        ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), id, 0);
                    } else {
                        ControllerUserPlaylist.formatAndSavePlaylistToDatabase(rootView.getContext(), getPlaylistDatasToSaveInDatabase(id), "0", Integer.valueOf(0));
                    }

                }
                break;


            default:
                break;
        }
    }

    /**
     * An empty or null list does nothing, so no loading indicator is shown. Otherwise the playlist
     * row is marked with synchronized flag 1, or created with "1", before the downloads are
     * queued. enqueDownloads is called with needHideLoading set, so the loading shown here is
     * hidden when the queue task finishes.
     */
    private void downloadChartPlaylist(ArrayList<HashMap<String, String>> playlistElements, String playlistId) {

        if (playlistElements != null && playlistElements.size() > 0) {

            // Check if there is already a playlist save with the same id on database
            if (ControllerUserPlaylist.playlistExists(getActivity().getApplicationContext(), playlistId)) {
                ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getActivity().getApplicationContext(), playlistId, 1);
            } else {
                ControllerUserPlaylist.formatAndSavePlaylistToDatabase(rootView.getContext(), getPlaylistDatasToSaveInDatabase(playlistId), "1", Integer.valueOf(0));
            }

            showLoading();

            enqueDownloads(playlistElements, true, playlistId);
        }
    }

    /**
     * Scans the adapter's current data for charts with this id. Without a match the map comes back
     * empty; with duplicates the last match's values remain. Both user name fields get the same
     * value, and playlist_type is stored as the text 6.
     */
    protected HashMap<String, String> getPlaylistDatasToSaveInDatabase(String playlistId) {

        HashMap<String, String> playlistPropertiesTableMap = new HashMap<>();

        List<PlaylistChart> contentItems = mChartsAdapter.getData();
        for (int i = 0; i < contentItems.size(); i++) {
            PlaylistChart playlistChart = contentItems.get(i);
            if (playlistChart != null && playlistChart.getPlaylistId().equals(playlistId)) {
                playlistPropertiesTableMap.put("Id", playlistId);
                playlistPropertiesTableMap.put("Title", playlistChart.getTitle());
                playlistPropertiesTableMap.put("numTracks", String.valueOf(playlistChart.getNumberOfTracks()));
                playlistPropertiesTableMap.put("user_id", playlistChart.getUserId());
                playlistPropertiesTableMap.put("user_first_name", playlistChart.getUserName());
                playlistPropertiesTableMap.put("user_last_name", playlistChart.getUserName());
                playlistPropertiesTableMap.put("covers", playlistChart.getUserCoverUrl());
                playlistPropertiesTableMap.put("coversId", "");
                playlistPropertiesTableMap.put("playlist_type", String.valueOf(6));
                playlistPropertiesTableMap.put("playlistType", "system");
                playlistPropertiesTableMap.put("isFollowing", String.valueOf(playlistChart.getIsFollowing()));
                playlistPropertiesTableMap.put("is_user_playlist", String.valueOf(playlistChart.isUserPlaylist()));
            }
        }
        return playlistPropertiesTableMap;
    }

    /**
     * Marks each element as available in place and collects the same maps into a new list. typeId
     * depends on the stored highQuality flag and the subscription: without highQuality it is 10,
     * with highQuality and no preview it is 6, and with highQuality and preview it is 6 for charts
     * subscribers and 10 for others. The list is then handed to downloadListMusic with sync flag
     * "0".
     */
    private void enqueDownloads(ArrayList<HashMap<String, String>> playlistElements, boolean needHideLoading, String id) {

        ArrayList<HashMap<String, String>> lista = new ArrayList<>();

        for (int i = 0; i < playlistElements.size(); i++) {
            HashMap<String, String> item = playlistElements.get(i);
            item.put("isAvailable", "true");
            lista.add(item);
        }

        String typeIdStr = "";
        boolean highQuality = DiskUtility.getInstance().getBooleanValueDataStorage(context, "highQuality");
        if (highQuality) {
            boolean isPreview = MySubscription.isPreview(context);
            if(isPreview) {
                if (MySubscription.isCharts(context)) {
                    typeIdStr = "&typeId=6";
                } else {
                    typeIdStr = "&typeId=10";
                }
            }else{
                typeIdStr = "&typeId=6";
            }
        } else {
            typeIdStr = "&typeId=10";
        }

        // Example result: id=42&name=&typeId=6.
        String extraParams = "id=" + id + "&name=" + "" + typeIdStr;

        String isSyncPlaylist = "0";
        Task<Boolean> enqueFreemiunObservable = ControllerListExec.getInstance().downloadListMusic(lista, 6, extraParams, isSyncPlaylist);
        if (needHideLoading) {
            // A Bolts continueWith callback runs when the task completes, whether it succeeded,
            // failed or was cancelled, so loading is always hidden once the task ends.
            enqueFreemiunObservable.continueWith(new Continuation<Boolean, Object>() {
                @Override
                public Object then(Task<Boolean> task) throws Exception {
                    hideLoadingImmediately();
                    return null;
                }
            });
        }

    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Callers of getPrimaryController get null from this screen.
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        ((ResponsiveUIActivity) getActivity()).setTransparentToolbar();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, getString(R.string.menu_charts));
        showGraceNote();
        // Resetting here makes the toolbar fade restart from zero each time the screen comes back.
        scrollY = 0;
    }

    /**
     * Reads the useGracenote flag fresh on each call, ignoring the field set in onCreateView. When
     * offline the music id button is left in its current state.
     */
    void showGraceNote() {
        boolean isVisible = DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "useGracenote");
        if(!isOffline()) {
            if (isVisible) {
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
            } else {
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Nothing is inflated while the left navigation drawer is open.
        if (isAdded()) {//validate that fragment is attached to a activity
            //validates that navigation is not open
            if(!((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
                // Clears any items already in the menu before this fragment's menu is inflated, so
                // the search lens is not added twice.
                menu.clear();

                inflater.inflate(R.menu.view_home_options_menu, menu);
                menuItemSearch = menu.findItem(R.id.search_lens);
                MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ResponsiveUIActivity uiActivity = (ResponsiveUIActivity) getActivity();
                        // Tablets switch to the SEARCH state with a null bundle; phones close the
                        // left drawer first and switch without setting a bundle.
                        if (MyApplication.isTablet()) {
                            Bundle bundle = null;
                            uiActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(bundle));
                        } else {
                            ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                            uiActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                        }

                    }
                });
            }
        }
    }

    /**
     * @return the activity that last created this view
     */
    public static ResponsiveUIActivity getResponsiveUIActivityReference()
    {

        // Returns null if no view was created yet or that activity has already been collected.
        return responsiveUIActivityReference != null ? responsiveUIActivityReference.get() : null;
    }
}

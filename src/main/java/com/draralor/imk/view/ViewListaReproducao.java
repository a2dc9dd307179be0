/*
 * Shows the current play queue, read from the local database, as two lists: a plain ListView for
 * normal viewing and a DragSortListView for reordering and removing tracks. The fragment switches
 * between them, and each drag edit is mirrored into both adapters and into PlayerSwitcher so that
 * all three stay aligned by index. On every resume it registers with the event bus, rebuilds both
 * lists and hands itself to PlayerSwitcher; pause unregisters it and destroy clears that
 * reference. The field musics holds the rows that the adapters, the id lookups and the track
 * export all index into. Bus events for downloads, playback, radio changes and deleted phonograms
 * refresh the rows or the header.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.mobeta.android.dslv.DragSortListView;
import com.draralor.imk.BaseFragment;
import com.draralor.imk.ListAdapterDrag;
import com.draralor.imk.ListAdapterListaReproducao;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.ListExecutionMusic;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.UpdateRadio;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * A single retained instance serves the queue screen, and its fields outlive configuration changes
 * while the views are inflated again each time. The fields start, playerID and pagerPosition are
 * static, so every instance of this fragment shares them.
 */
@SuppressLint("InflateParams")
public class ViewListaReproducao extends BaseFragment {

    public final static String TAG = "ViewListaReproducao";
    /**
     * Each row is a string map keyed by music_id, music_name, artist_name, album_name, add_type
     * and add_type_arg. Its order matches the row order of both adapters. setList replaces it
     * whenever the list is rebuilt.
     */
    private ArrayList<HashMap<String, String>> musics;
    private DragSortListView dragReproducao;
    private DataHelper dt;
    private static final String KEY_IS_EDITING = "KEY_IS_EDITING";
    public ListAdapterListaReproducao adapterList;
    private ListAdapterDrag adapterDrag;
    /**
     * It is true after initList and cleared by the first updateMusicPlaying call that finds its
     * track, so the auto-scroll to the playing song happens at most once per rebuild.
     */
    private static boolean start = true;
    /**
     * Holds the last id passed to updateMusicPlaying. The confirm button and drop reuse it to
     * locate the playing song again after the queue changes.
     */
    private static String playerID = null;
    private ListView ltvReproducao;
    private static boolean edit_list = false;
    /**
     * The confirm button passes this count to downloadSongsAfterCurrentPosition once an edit has
     * actually changed the queue.
     */
    private static final int NUMBER_SONGS_DOWNLOAD = 2;
    /**
     * Pager position.
     */
    protected static int pagerPosition = 0;
    /**
     * It mirrors which list is visible, and setIsEditingList also stores it in the fragment
     * arguments so that updateBundle can restore edit mode.
     */
    private boolean isEditingList = false;
    /**
     * Set by each drag remove or drop and cleared by the confirm button, so downloads are
     * requested only when the order or contents really changed.
     */
    private boolean changeValues = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps isEditingList and changeValues across rotation;
        // onCreateView still inflates fresh views.
        setRetainInstance(true);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflating without a parent means the root's XML layout params are not resolved against a
        // container here.
        rootView = inflater.inflate(R.layout.lista_reproducao, null);

        initController();

        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();
        // Registering before start means bus events sent while the lists are rebuilt reach this
        // fragment. onPause undoes the registration, so events are handled only while the fragment
        // is resumed.
        BusProvider.getInstance().register(this);
        start();
    }

    @Override
    public void updateBundle(Bundle savedInstanceState){
        isEditingList = savedInstanceState.getBoolean(KEY_IS_EDITING, false);
    }

    private void setIsEditingList(boolean isEditingList) {
        this.isEditingList = isEditingList;
        // The value goes into the fragment arguments so it survives recreation and comes back
        // through updateBundle.
        addArgBoolean(KEY_IS_EDITING, isEditingList);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    @Override
    public void onDestroy() {
        // Clearing the reference stops PlayerSwitcher from calling into a fragment whose views are
        // gone.
        PlayerSwitcher.getInstance().setViewListaReproducao(null);
        super.onDestroy();
    }

    /**
     * The order matters. dt must be set before setList reads from it. initList resets the fields
     * and finds both list views. setList fills musics, which setListDrag then reads to build its
     * cursor. Only after that is the visible mode chosen.
     */
    private void start(){
        dt = DataHelper.getInstance();
        configClicks();
        initList();
        setList();
        setListDrag();
        // In the non-editing case enableList calls setList again, so the plain list is built a
        // second time from the database.
        if (isEditingList) enableDragList();
        else enableList();

        PlayerSwitcher.getInstance().setViewListaReproducao(this);
    }

    private void configClicks(){
        Button btn = rootView.findViewById(R.id.btn_lista_reproducao_editar);
        btn.setText(ApaManager.getInstance().getMetadata().getString("playlist_edit_button"));
        View lntPlayerTop = rootView.findViewById(R.id.lnt_player_top);
        TextView txtPlayerTop = rootView.findViewById(R.id.txt_lista_reprod_title);
        if(btn != null){
            // Users for whom isNewFreeExperienceUser is true see a greyed-out edit button with no
            // click listener, so they cannot enter drag mode.
            if (Util.isNewFreeExperienceUser(context)){
                btn.setTextColor(getResources().getColor(R.color.play_queue_new_exp_blocked_edit_btn));
                btn.setEnabled(false);
            }else {
                btn.setOnClickListener(v -> {
                    // Taps on edit are ignored while an advertisement is playing.
                    if(PlayerSwitcher.getInstance().isAdvertisingPlaying()){return;}
                    if (Util.isEuropeanFlavor()){
                        int colorId = context.getResources().getColor(R.color.toolbar_background);
                        lntPlayerTop.setBackgroundColor(colorId);
                        txtPlayerTop.setTextColor(context.getResources().getColor(R.color.white));
                    }
                    enableDragList();
                });
            }
        }
        btn = rootView.findViewById(R.id.btn_lista_reproducao_confirmar);
        btn.setText(ApaManager.getInstance().getMetadata().getString("playlist_save_changes"));
        if(btn != null){
            btn.setOnClickListener(v -> {
                // enableList reloads the queue from the database before the scroll, so the list
                // and the playing position reflect the edits PlayerSwitcher stored.
                // updateMusicPlaying scrolls only if no earlier call has cleared start.
                enableList();
                updateMusicPlaying(playerID, true);
                if (Util.isEuropeanFlavor()){
                    int colorId = context.getResources().getColor(R.color.toolbar_background);
                    lntPlayerTop.setBackgroundColor(colorId);
                    txtPlayerTop.setTextColor(context.getResources().getColor(R.color.white));
                }
                // The flag is reset before the download request, so confirming twice without new
                // edits does not request again.
                if (changeValues) {
                    changeValues = false;
                    PlayerSwitcher.getInstance().downloadSongsAfterCurrentPosition(NUMBER_SONGS_DOWNLOAD);
                }
            });
        }
        View img = rootView.findViewById(R.id.img_lista_reproducao_icon);
        if(img != null){
            // Tapping the icon closes the hosting activity.
            img.setOnClickListener(v -> getActivity().finish());
        }

        btn = (Button) rootView.findViewById(R.id.btn_reproducao_limpar_todas);
        if(btn != null){
            btn.setText(ApaManager.getInstance().getMetadata().getString("title_clear_all"));
        }
        // Clearing empties the adapter, refreshes the header, then stops playback and empties the
        // player's queue before closing the activity.
        btn.setOnClickListener(v -> {
            adapterList.removeAll();
            updateHeaderTitleListaRep();
            if(PlayerSwitcher.getInstance() != null){
                PlayerSwitcher.getInstance().stopAndRemoveAll();
            }
            getActivity().finish();
        });

        btn = (Button) rootView.findViewById(R.id.btn_reproducao_add_playlist);
        if(btn != null){
            btn.setText(ApaManager.getInstance().getMetadata().getString("playlist_add_list_title"));
            btn.setOnClickListener(v -> {
                // Anonymous users never reach the add dialog. The activity closes, the player
                // collapses, and either the MULTI_LOGIN flow is launched or the
                // ResponsiveUIActivity held by ViewFreeHome switches to LOGIN_ANONYMOUS, with the
                // store country code passed in the bundle.
                if (LoginRegisterReq.isAnonymous(context)) {
                    ResponsiveUIActivity responsiveUIActivity = ViewFreeHome.getResponsiveUIActivityReference();
                    getActivity().finish();
                    PlayerSwitcher.getInstance().collapsePlayer();

                    if (Util.isEuropeanFlavor()){
                        ActivityUtils.launchTAGFlow(getActivity(), "MULTI_LOGIN");
                    }else {
                        Bundle bundleOriginScreen = new Bundle();
                        bundleOriginScreen.putString("current_country_landing_ui", Store.getCountryCode(responsiveUIActivity));
                        responsiveUIActivity.alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(bundleOriginScreen));
                    }
                } else if (UserUtils.userHasCompleteDataWithDialog(this, 7)){
                    openAlertAddMusicsPlaylist();
                }
            });
            // In offline mode the add button and its separator line are removed from the layout.
            if(Connectivity.isOfflineMode(getActivity())){
                btn.setVisibility(View.GONE);
                ImageView separator = rootView.findViewById(R.id.buttonsVerticalLine);
                separator.setVisibility(View.GONE);
            }
        }
    }


    private void initList() {
        // Resetting start lets the next updateMusicPlaying scroll to the playing song again after
        // a rebuild.
        start = true;
        musics = null;
        adapterList = null;

        ltvReproducao = (ListView) rootView.findViewById(R.id.ltv_reproducao);
        dragReproducao = (DragSortListView) rootView.findViewById(R.id.ltv_reproducao_drag);

        if(dragReproducao != null) {
            // A ColorDrawable of 0 is fully transparent, so rows in the drag list show no
            // selection highlight.
            dragReproducao.setSelector(new ColorDrawable(0));
        }
    }

    private void setList() {

        // isOffline decides which database list is shown: the offline execution list or the
        // regular one.
        if(isOffline()){
            musics = ListExecutionMusic.dbGetOfflineListExecution(dt);
        }else{
            musics = ListExecutionMusic.dbGetListExecution(dt);
        }

        if(musics != null && ltvReproducao != null) {

            // The old adapter is detached before the new one is built on the fresh rows.
            ltvReproducao.setAdapter(null);
            // getTabMusics writes a 1-based position_text into every row of musics, so the maps
            // the adapter shows are the same ones the lookups read.
            adapterList = new ListAdapterListaReproducao(this, getActivity().getLayoutInflater(), getTabMusics(musics,false), ltvReproducao );
            ltvReproducao.setAdapter(adapterList);
            // After each data change the edit button is re-evaluated. It is hidden and disabled
            // while a radio is on or paused; otherwise it is shown only outside edit mode. The
            // header is refreshed either way.
            adapterList.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    super.onChanged();
                    View btnEdit = rootView.findViewById(R.id.btn_lista_reproducao_editar);
                    if (PlayerSwitcher.getInstance().isRadioOn() || PlayerSwitcher.getInstance().isRadioPaused()) {
                        btnEdit.setEnabled(false);
                        btnEdit.setVisibility(View.INVISIBLE);
                    } else {
                        btnEdit.setEnabled(!isEditingList);
                        btnEdit.setVisibility(!isEditingList ? View.VISIBLE : View.INVISIBLE);
                    }
                    updateHeaderTitleListaRep();
                }
            });
            updateHeaderTitleListaRep();

        }
    }

    /**
     * Only the first row whose music_id matches is used. Its add_type_arg is parsed as a query
     * string and the id value is returned only if it is all digits. For example "id=123&x=1" gives
     * "123", while "id=abc" or a missing id gives null without checking later rows.
     */
    private String getPlaylistOrAlbumId(int phonogramId) {
        String addTypeArg, paramId;
        if (musics == null) { return null; }
        for (HashMap<String, String> music: musics) {
            String id = String.valueOf(phonogramId);
            if (id.equals(music.get("music_id"))) {
                addTypeArg = music.get("add_type_arg");
                if (addTypeArg == null) { break; }
                paramId = getQueryMap(addTypeArg).get("id");
                if (paramId == null || !paramId.matches("[0-9]+")) { break; }
                return paramId;
            }
        }
        return null;
    }

    /**
     * Returns the add_type of the first row whose music_id equals the phonogram id, or null when
     * there is no list or no match.
     */
    private String getAddType(int phonogramId) {
        if (musics == null) { return null; }
        for (HashMap<String, String> music: musics) {
            String id = String.valueOf(phonogramId);
            if (id.equals(music.get("music_id"))) {
                return music.get("add_type");
            }
        }
        return null;
    }

    /**
     * Splits on "&", then takes the text before the first "=" as the key and the text between the
     * first and second "=" as the value. For example "a=b=c&flag&&id=7" gives a→b, flag→"", id→7.
     * Empty pieces are skipped and a repeated key keeps its last value.
     */
    private HashMap<String, String> getQueryMap(String query) {
        String[] entries, tokens;
        HashMap<String, String> params = new HashMap<>();
        if (query == null || query.isEmpty()) { return params; }
        entries = query.split("&");
        for (String entry: entries) {
            if (entry.isEmpty()) { continue; }
            tokens = entry.split("=");
            if (tokens.length >= 1) {
                params.put(tokens[0], (tokens.length > 1) ? entry.split("=")[1]: "");
            }
        }
        return params;
    }

    /**
     * Builds a MatrixCursor whose _ID is the row index 0..n-1, so cursor rows line up with musics.
     * artist_name is flattened from its JSON array text first. The adapter is created with no
     * cursor, and the filled cursor is swapped in afterwards.
     */
    private void setListDrag() {

        if(musics != null && dragReproducao != null) {
            String[] from = {"title", "subtitle", "subtitle2"};
            int[] to = new int[]{R.id.txt_list_item_title, R.id.txt_list_item_subtitle, R.id.txt_list_item_subtitle2};
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID, "title", "subtitle", "subtitle2"});
            int id = 0;
            String music_name;
            String artist_name;
            String album_name;

            // The height comes from the options bar's layout params, or 0 if the bar is missing. A
            // bar declared match_parent or wrap_content yields -1 or -2 instead of pixels.
            int heigth = getHeightView(rootView.findViewById(R.id.lnt_reproducao_options));

            adapterDrag = new ListAdapterDrag(getActivity(), R.layout.item_list_tracks_drag, null,from, to, 0, heigth);
            dragReproducao.setAdapter(adapterDrag);

            for(int i = 0; i < musics.size(); i ++){
                music_name = musics.get(i).get("music_name");
                artist_name = Util.parseJsonArrayToString(musics.get(i).get("artist_name"));
                album_name = musics.get(i).get("album_name");
                cursor.newRow().add(id++).add(music_name).add(artist_name).add(album_name);
            }

            adapterDrag.changeCursor(cursor);

            dragReproducao.setDragSortListener(new DragSortListView.DragSortListener() {
                @Override
                public void drag(int from, int to) {

                }

                @Override
                public void remove(int position) {
                    // The same index is removed from the drag adapter, the plain adapter and
                    // PlayerSwitcher's execution list, which keeps the three sequences aligned.
                    // When the last row goes, the player is stopped and emptied and the activity
                    // closes.
                    changeValues = true;
                    String musicId = musics.get(position).get("music_id");
                    adapterDrag.remove(position);
                    adapterDrag.notifyDataSetChanged();
                    adapterList.removeItem(position);
                    adapterList.notifyDataSetChanged();
                    PlayerSwitcher.getInstance().removeFromListExecution(position);
                    if (dragReproducao.getCount() == 0) {
                        updateHeaderTitleListaRep();
                        if(PlayerSwitcher.getInstance() != null){
                            PlayerSwitcher.getInstance().stopAndRemoveAll();
                        }
                        getActivity().finish();
                    }
                }

                @Override
                public void drop(int from, int to) {
                    // The move is applied to both adapters and to the player's queue in the same
                    // from/to order. updateMusicPlaying is then called with hasToScroll false, so
                    // it only re-records the playing id without scrolling.
                    changeValues = true;
                    adapterDrag.drop(from, to);
                    adapterDrag.notifyDataSetChanged();
                    adapterList.moveItem(from, to);
                    adapterList.notifyDataSetChanged();
                    PlayerSwitcher.getInstance().moveItemExecPlayer(from, to);
                    updateMusicPlaying(playerID, false);
                }
            });
        }

        // The loading indicator is hidden even when musics or the drag view is null and no list
        // was built.
        hideLoadingWithDelay();

    }

    private int getHeightView(View view) {
        return (view == null) ? 0 : view.getLayoutParams().height;
    }


    /**
     * Same switch to the plain list as enableList, except that the edit button is always enabled
     * and shown, without checking whether a radio is on.
     */
    public void enableListForLastRadio(){
        setList();
        if(ltvReproducao != null && dragReproducao != null) {

            setIsEditingList(false);

            // The plain list is scrolled to the drag list's first visible row, so leaving edit
            // mode keeps the user's place.
            ltvReproducao.setSelection(dragReproducao.getFirstVisiblePosition());
            dragReproducao.setVisibility(View.GONE);
            View lnt = rootView.findViewById(R.id.lnt_reproducao_drag);
            if(lnt != null){lnt.setVisibility(View.GONE);}
            ltvReproducao.setVisibility(View.VISIBLE);
            View btn = rootView.findViewById(R.id.btn_lista_reproducao_confirmar);
            if(btn != null){btn.setVisibility(View.GONE);}
            btn = rootView.findViewById(R.id.btn_lista_reproducao_editar);
            if(btn != null){
                btn.setEnabled(true);
                btn.setVisibility(View.VISIBLE);
            }
            View img = rootView.findViewById(R.id.img_lista_reproducao_icon);
            if(img != null){
                img.setVisibility(View.VISIBLE);
            }
            View txt = rootView.findViewById(R.id.txt_lista_reprod_desc_1);
            if(txt != null){txt.setVisibility(View.VISIBLE);}
            TextView title = (TextView) rootView.findViewById(R.id.txt_lista_reprod_title);
            if(title != null){title.setText(ApaManager.getInstance().getMetadata().getString("lista_reproducao"));}
        }
    }


    /**
     * Reloads the rows from the database and shows the plain list. The edit button is made
     * INVISIBLE rather than GONE while a radio is on or paused, so the header layout does not
     * shift.
     */
    public void enableList(){

        setList();
        if(ltvReproducao != null && dragReproducao != null) {

            setIsEditingList(false);

            ltvReproducao.setSelection(dragReproducao.getFirstVisiblePosition());
            dragReproducao.setVisibility(View.GONE);
            View lnt = rootView.findViewById(R.id.lnt_reproducao_drag);
            if(lnt != null){
                lnt.setVisibility(View.GONE);
            }
            ltvReproducao.setVisibility(View.VISIBLE);
            View btn = rootView.findViewById(R.id.btn_lista_reproducao_confirmar);
            if(btn != null){
                btn.setVisibility(View.GONE);
            }
            TextView txt;

            btn = rootView.findViewById(R.id.btn_lista_reproducao_editar);
            if(btn != null){
                if(PlayerSwitcher.getInstance().isRadioOn() || PlayerSwitcher.getInstance().isRadioPaused()){
                    btn.setEnabled(false);
                    btn.setVisibility(View.INVISIBLE);
                } else {
                    btn.setEnabled(true);
                    btn.setVisibility(View.VISIBLE);
                }
            }

            View img = rootView.findViewById(R.id.img_lista_reproducao_icon);
            if(img != null){
                img.setVisibility(View.VISIBLE);
            }
            View textView = rootView.findViewById(R.id.txt_lista_reprod_desc_1);
            if(textView != null){textView.setVisibility(View.VISIBLE);}
            txt = (TextView) rootView.findViewById(R.id.txt_lista_reprod_title);
            if(txt != null){
                txt.setText(ApaManager.getInstance().getMetadata().getString("lista_reproducao"));
            }

        }
    }

    /**
     * When checkRadioOn returns true this call stops early. If the user accepts, the radio is
     * stopped and the method runs again, this time reaching the switch to the drag list.
     */
    public void enableDragList(){
        // while a radio is on, editing is only possible after the user agrees to stop it
        if(PlayerSwitcher.getInstance().checkRadioOn(false, R.layout.alert_radio_no_edit, accepted -> {
            if (accepted) {
                PlayerSwitcher.getInstance().stopRadio(true);
                enableDragList();
            }
        })){return;}

        if(ltvReproducao != null && dragReproducao != null) {

            setIsEditingList(true);

            // The drag list opens at the plain list's first visible row, mirroring the reverse
            // step in enableList.
            dragReproducao.setSelection(ltvReproducao.getFirstVisiblePosition());
            ltvReproducao.setVisibility(View.GONE);
            dragReproducao.setVisibility(View.VISIBLE);
            View lnt = rootView.findViewById(R.id.lnt_reproducao_drag);
            if(lnt != null){lnt.setVisibility(View.VISIBLE);}
            View btn = rootView.findViewById(R.id.btn_lista_reproducao_confirmar) ;
            if(btn != null){btn.setVisibility(View.VISIBLE);}
            btn = rootView.findViewById(R.id.btn_lista_reproducao_editar) ;
            if(btn != null){btn.setVisibility(View.INVISIBLE);}
            View img = rootView.findViewById(R.id.img_lista_reproducao_icon);
            if(img != null){img.setVisibility(View.GONE);}
            View textView = rootView.findViewById(R.id.txt_lista_reprod_desc_1);
            if(textView != null){textView.setVisibility(View.GONE);}
            TextView txt = (TextView) rootView.findViewById(R.id.txt_lista_reprod_title);
            if(txt != null){txt.setText(ApaManager.getInstance().getMetadata().getString("lista_reproducao_editar"));}
        }
    }


    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> data, int requestCode, View view, HashMap<String, String> extraData) {
        super.setContentAlertMenu(data, requestCode, view, extraData);

        // Responses for codes 102 and 104 carry short urls. Each request below is sent with code
        // 105 and this fragment as receiver, so its reply comes back here and is only logged. Any
        // other code hides the loading indicator right away.
        switch (requestCode) {
            case 102:
            case 104:
                GeneralLog.d("ViewPlaylistDetail", "ViewPlaylistDetail.setContent()");
                // registers a facebook deeplink for every short url received
                if (data != null && !data.isEmpty()) {
                    for (int i = 0; i < data.size(); i++) {
                        ArrayList<HashMap<String, String>> group = data.get(i);
                        if (group != null && !group.isEmpty()) {
                            for (int j = 0; j < group.size(); j++) {
                                HashMap<String, String> item = group.get(j);
                                if (item != null && !item.isEmpty()) {
                                    String shortUrl = item.get("shortUrl");
                                    if (shortUrl != null && !shortUrl.isEmpty()) {
                                        new ControllerShare(getContext(), this)
                                                .loadContent(this, null,
                                                        Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl), 105, null, true,
                                                        extraData, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 105:
                GeneralLog.d("ViewPlaylistDetail", "Deeplink Registered !!");
                break;
            default:
                hideLoadingImmediately();
                break;
        }
    }

    /**
     * The add dialog opens only when the queue yields at least one track id; an empty queue does
     * nothing.
     */
    private void openAlertAddMusicsPlaylist() {
        String tracks = formatTracks();
        if (tracks != null && tracks.length() > 0) {
            HashMap<String, String> extraData = new HashMap<>();
            extraData.put("imk_tracks_id", tracks);
            openAlertAdd(extraData);
        }
    }

    /**
     * Joins the non-null music_id values with commas and cuts the trailing comma. For ids 10, null
     * and 12 the builder holds "10,12,", which becomes "10,12". A single id 5 gives "5," and then
     * "5". With no ids the result is an empty string.
     */
    private String formatTracks() {
        StringBuilder tracks = new StringBuilder();
        if (musics != null && musics.size() > 0) {
            for (int i = 0; i < musics.size(); i++) {
                if (musics.get(i).get("music_id") != null) {
                    tracks.append(musics.get(i).get("music_id")).append(",");
                }
            }
        }
        if (tracks.length() > 1) {
            return tracks.substring(0, tracks.length() - 1);
        } else {
            return tracks.toString();
        }
    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call builds a new ControllerPlaylists on the application context.
        return new ControllerPlaylists(getActivity().getApplicationContext(), this);
    }

    /**
     * Writes a 1-based position_text into every row; this mutates the caller's maps. key_tags and
     * key_values pair by index: title→music_name, subtitle→artist_name, subtitle2→album_name,
     * position→position_text, picture_player→artistaAlbumFoto. isDragable selects the drag layout
     * and type_item -1, but this fragment only passes false.
     */
    private TabInfo getTabMusics(ArrayList<HashMap<String, String>> data, boolean isDragable) {
        TabInfo tab = new TabInfo();
        int i = 0;
        if (data != null) {
            for (HashMap<String, String> f : data) {
                f.put("position_text", "" + (i + 1));
                i++;
            }
        }
        tab.items = data;
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = isDragable ? R.layout.item_list_tracks_drag : R.layout.item_list_reproducao_tracks;
        tab.key_tags = new String[]{
                "title",
                "subtitle",
                "subtitle2",
                "position",
                "picture_player"
        };
        tab.key_values = new String[]{
                "music_name", //title
                "artist_name", //subtitle
                "album_name", //subtitle2
                "position_text",
                "artistaAlbumFoto"
        };
        tab.key_id = "music_id";
        tab.type_item = isDragable ? -1 : 0;
        return tab;

    }

    public void updateHeaderTitleListaRep(){
        // It returns when the fragment is detached, since the activity and views may be gone.
        // runOnUiThread runs the update at once on the main thread and posts it otherwise, so
        // callers on any thread can use it.
        if (getActivity() == null || !isAdded()) { return; }
        final PlayerInfo playerInfo = PlayerInfoHelper.get(getActivity());
        getActivity().runOnUiThread(() -> {
            TextView txt = (TextView) rootView.findViewById(R.id.txt_lista_reprod_desc_1);
            if(txt != null){
                txt.setVisibility(View.VISIBLE);
                String headerTitle = "";
                // A playing radio takes priority: "radio_title" plus the radio's name. Otherwise
                // the header is "subtitle - title" from PlayerInfo when both are present; if not,
                // it is hidden and cleared.
                if (PlayerSwitcher.getInstance().isRadioOn()) {
                    headerTitle = ApaManager.getInstance().getMetadata().getString("radio_title") + " " + PlayerSwitcher.getInstance().getRadioPlayer().getRadioName();
                } else if (playerInfo.getPlayerSubTitle() != null && playerInfo.getPlayerTitle() != null){
                    headerTitle = playerInfo.getPlayerSubTitle() + " - " +  playerInfo.getPlayerTitle();
                } else {
                    txt.setVisibility(View.GONE);
                }
                txt.setText(headerTitle);
                txt.setSelected(true);
            }
        });
    }

    /**
     * The id is recorded even when it is not in the list. start is cleared only when the id is
     * found, so a miss leaves the one-time scroll available for a later call.
     */
    private void updateMusicPlaying(String musicId, boolean hasToScroll){

        playerID = musicId;
        int position = getPositionMusic(musicId);

        if(position < 0) {return;}

        if(start && hasToScroll){
            if(ltvReproducao != null) {
                ltvReproducao.setSelection(position);
            }
        }
        start = false;
    }

    /**
     * Linear search returning the index of the first row whose music_id equals the given id, or -1
     * when musics is null or nothing matches.
     */
    private int getPositionMusic(String musicId){
        if(musics != null){
            for(int i = 0; i < musics.size(); i++){
                String strId = musics.get(i).get("music_id");
                if(strId != null && strId.equals(musicId)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only the first matching row and its adapter entry are updated. The adapter is notified even
     * when no row matched, which also re-runs the observer set in setList.
     */
    public void setFavIcons(String phonogram_id, boolean favorite){
        for(int i = 0; i < musics.size(); i++){
            if(musics.get(i).get("music_id").equals(phonogram_id)){
                musics.get(i).put("isFav", String.valueOf(favorite));
                adapterList.setFav(phonogram_id, favorite);
                break;
            }
        }
        adapterList.notifyDataSetChanged();
    }

    /**
     * Begin region Bus Listeners.
     */

    @Subscribe
    public void startDownload(StartDownload startDownload) {
        // Like the other bus handlers that call a receiver, this passes the current adapterList to
        // the BaseFragment receiver for the event.
        startDownloadReceiver(adapterList, startDownload);
    }

    @Subscribe
    public void finishDownload(FinishDownload finishDownload) {
        finishDownloadReceiver(adapterList, finishDownload);
    }

    @Subscribe
    public void startPlay(StartPlay startPlay) {
        startPlayReceiver(adapterList, startPlay);
    }

    @Subscribe
    public void updateRadio(UpdateRadio updateRadio) {
        // Both lists are rebuilt on the main thread from the database, and the plain list is then
        // positioned at index musics.size(), toward its end.
        getActivity().runOnUiThread(() -> {
            setList();
            setListDrag();
            if (musics != null) ltvReproducao.setSelection(musics.size());
        });
    }


    @Subscribe
    public void stopPlay(StopPlay stopPlay) {
        stopPlay(adapterList, stopPlay);
    }

    @Subscribe
    public void freeDowload(FreeDownload freeDownload) {
        freeDownloadReceiver(adapterList, freeDownload);
    }

    @Subscribe
    public void deletePhonogram(DeletePhonogram deletePhonogram) {
        // The add type of the deleted phonogram decides the follow-up. For the four playlist add
        // types the owning playlist's synchronized flag is set to 0 before the adapter receiver
        // runs.
        String playlistOrAlbumId = getPlaylistOrAlbumId(deletePhonogram.getPhonogram_id());
        String addType = getAddType(deletePhonogram.getPhonogram_id());
        boolean isUserPlaylist = String.valueOf(PlayerSwitcher.ADD_TYPE_PLAYLIST_USER).equals(addType);
        boolean isSynchronized = isUserPlaylist;
        isSynchronized |= String.valueOf(PlayerSwitcher.ADD_TYPE_PLAYLIST_SYSTEM).equals(addType);
        isSynchronized |= String.valueOf(PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE).equals(addType);
        isSynchronized |= String.valueOf(PlayerSwitcher.ADD_TYPE_PLAYLIST_PROMO).equals(addType);
        if (isSynchronized) {
            ControllerUserPlaylist.updatePlaylistSynchronizedFlag(getContext(), playlistOrAlbumId, 0);

        } else if (isUserPlaylist) {
            DataHelper.getInstance().updateAlbumSynchronizedFlag(playlistOrAlbumId, 0);
        }
        deletePhonogramReceiver(adapterList, deletePhonogram);
    }

    /**
     * End region Bus Listeners.
     */

    /* (non-Javadoc)
     * @see com.draralor.imk.BaseFragment#getPagerPosition()
     */
    @Override
    public int getPagerPosition() {
        // The value is static, so every instance of this fragment reports the same pager position.
        return pagerPosition;
    }

    /* (non-Javadoc)
     * @see com.draralor.imk.BaseFragment#setFirstRequest()
     */
    @Override
    public void setFirstRequest() {

    }


    /* (non-Javadoc)
     * @see com.draralor.imk.BaseFragment#setContent(java.util.ArrayList, int, android.view.View)
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> data,
                           int requestCode, View containerLayout) {

    }

    /* (non-Javadoc)
     * @see com.draralor.imk.BaseFragment#getMenuItemPosition(boolean)
     */
    @Override
    public int getMenuItemPosition(boolean isTile) {
        // Always returns 0, whatever isTile is.
        return 0;
    }

    /* (non-Javadoc)
     * @see com.draralor.imk.BaseFragment#setPagerPosition(int)
     */
    @Override
    public void setPagerPosition(int position) {
        // Writes the static field shared by all instances.
        pagerPosition = position;
    }
}

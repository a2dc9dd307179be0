/*
 * Shows the user's song list with a bulk-download toggle and a shuffle button. Each resume asks
 * the controller for the songs, and the answer comes back on the event bus as a
 * MisCancionesResponseEvent. onEvent then builds a TabInfo and a new ListAdapterMusicas, or shows
 * the empty view. The toggle's state is saved as "toggleChecked" and "sizeMisCanciones" in
 * DiskUtility. Checking it queues downloads through PlayerSwitcher, and unchecking it asks for
 * confirmation before deleting the songs. Download and playback events from the bus go to
 * ViewCommon receivers with the current adapter, and valuesMusic is the list shared by the
 * adapter, shuffle, downloads and deletions.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.activity.ActivityUtils;
import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerMiMusicaMisCanciones;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.MisCancionesResponseEvent;
import com.draralor.imk.events.QueueDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

/**
 * This view shows the songs of the user.
 * Extends all the logic of download and stream music from viewcommon.
 *
 */
public class ViewMiMusicaMisCanciones extends ViewCommon {
    private ListView ltv;
    private View progressView;
    private View sinResultadosView;
    private ToggleButton changeToDownloadButton;
    private TextView textToggle;
    private TextView emptyText;
    private int downloadCounter = 0;
    private ControllerMiMusicaMisCanciones controllerMiMusicaMisCanciones;
    private View btnShufflePlay;
    /**
     * Holds the list last passed to getTabMusicas, which also becomes TabInfo.items. Removing
     * entries here changes what the adapter lists after notifyAdapter.
     */
    private ArrayList<HashMap<String, String>> valuesMusic;
    /**
     * Replaced by a new adapter on each response that builds a list, and null until the first one.
     * Every bus receiver is handed whatever value it holds at that moment.
     */
    public ListAdapterMusicas adapterMusics;
    private MenuItem menuItemSearch;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Registered here and unregistered in onDestroy, so the subscribe methods can run whenever
        // the fragment exists, even while it is detached. finishDownload checks isAdded for that
        // reason.
        BusProvider.getInstance().register(this);
        initController();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BusProvider.getInstance().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with attachToRoot false and kept in rootView, which every later findViewById in
        // this class reads from.
        rootView = inflater.inflate(R.layout.mis_canciones_layout, container, false);
        return rootView;
    }

    /**
     * Binds the views, hides the download toggle in preview or offline mode
     * and sets up the shuffle button.
     *
     * @param view the created view
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ltv = rootView.findViewById(R.id.listView1);
        progressView = this.rootView.findViewById(R.id.lnt_aguarde);
        sinResultadosView = this.rootView.findViewById(R.id.empty_list_layout);

        btnShufflePlay = rootView.findViewById(R.id.btn_playlist_shuffle);

        changeToDownloadButton = rootView.findViewById(R.id.download_button);
        textToggle = rootView.findViewById(R.id.text_toggle_button);
        LinearLayout linearLayout = rootView.findViewById(R.id.toggle_container);

        // In preview or offline mode the download toggle row is hidden, and the list's margins are
        // set to zero so it fills the freed space.
        if (MySubscription.isPreview(context) || isOffline()) {
            linearLayout.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) ltv.getLayoutParams();
            marginLayoutParams.setMargins(0,0,0,0);
        }

        btnShufflePlay.setOnClickListener(v -> {
            // Users outside the new free experience can always shuffle-play. New free experience
            // users can only do so when ControllerListExec reports this list is not already
            // playing. The cast adapter exists only after a response has set it on ltv.
            boolean play = !Util.isNewFreeExperienceUser(context)
                    || !ControllerListExec.getInstance().isAlreadyPlayingThisList(valuesMusic);

            if (play) {
                // Shuffle is switched on in PlayerSwitcher before the adapter starts playback, so
                // playSimplesShuffle starts in shuffle mode.
                PlayerSwitcher.getInstance().setShuffleEnabled(true);
                PlayerSwitcher.getInstance().setShuffle(true);
                ((ListAdapterMusicas)ltv.getAdapter()).playSimplesShuffle();
            }
        });
        // The shuffle button is shown only to new free experience users. addEmptyView hides it
        // again when the list is empty.
        btnShufflePlay.setVisibility(Util.isNewFreeExperienceUser(getActivity()) ? View.VISIBLE : View.GONE);

        TextView shuffle = rootView.findViewById(R.id.txt_shuffle);
        shuffle.setText(ApaManager.getInstance().getMetadata().getString("text_shuffle"));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        inflater.inflate(R.menu.view_my_downloads_options_menu, menu);

        menuItemSearch = menu.findItem(R.id.search_lens);
        menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));

        // Search is offered only online. Its action view opens the SEARCH state of the host
        // activity.
        if (!isOffline())
            menuItemSearch.setVisible(true);
        else  menuItemSearch.setVisible(false);

        configClickItemSearch();
    }

    private void configClickItemSearch() {

        final View view = MenuItemCompat.getActionView(menuItemSearch);
        // The cast requires the host activity to be a ResponsiveUIActivity.
        view.setOnClickListener(v -> ((ResponsiveUIActivity)getActivity()).alteraEstadoEExecuta(ResponsiveUIState.SEARCH));
    }

    /**
     * Requests the user's songs.
     */
    @Override
    public void onResume() {
        super.onResume();

        // The controller is built lazily here when still null. Because getMisCanciones runs on
        // every resume, each return to the screen triggers a fresh response and rebuilds the
        // adapter.
        if (controllerMiMusicaMisCanciones == null) {
            controllerMiMusicaMisCanciones = new ControllerMiMusicaMisCanciones(getActivity(), this);
        }
        controllerMiMusicaMisCanciones.getMisCanciones();
    }

    /**
     * Queues the download of every song that is not downloaded or downloading yet.
     */
    private void enqueDownloads() {
        // The toggle label switches to the downloading text before anything is queued, including
        // when the list turns out empty.
        textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_download"));
        if (valuesMusic != null && valuesMusic.size() > 0) {
            ArrayList<HashMap<String, String>> listMusics =
                    new ArrayList<>();

            for (HashMap<String, String> item : valuesMusic) {
                // Each song map in valuesMusic is flagged available in place, so the change
                // reaches the adapter's items because they are the same maps.
                item.put("isAvailable", "true");
                listMusics.add(item);
            }

            String typeResolution;
            // Only a stored highQuality flag together with a non-preview subscription gives
            // "&typeId=6". Every other case gives "&typeId=10"; for example, highQuality on with a
            // preview subscription still yields 10.
            if (DiskUtility.getInstance().getBooleanValueDataStorage(context, "highQuality")) {

                boolean isPreview = MySubscription.isPreview(context);
                if (isPreview)
                    typeResolution = "&typeId=" + "10";
                else
                    typeResolution = "&typeId=" + "6";
                } else
                typeResolution = "&typeId=" + "10";


            final String finalTypeResolution = typeResolution;
            // The queueing runs 200 ms later on the Handler's looper and walks the adapter's items
            // rather than valuesMusic. Songs already downloaded ("baixado" = "1") or downloading
            // ("baixando" = "1") are skipped. The loading view is hidden only after the loop.
            new Handler().postDelayed(() -> {
                HashMap<String, String> item;
                for (int i = 0; i < adapterMusics.getCount(); i++) {
                    item = (HashMap<String, String>) adapterMusics.getItem(i);
                    if (!"1".equals(item.get("baixado"))
                            && !"1".equals(item.get("baixando"))) {
                        PlayerSwitcher.getInstance().downloadMusic(item,
                                0, finalTypeResolution);
                    }
                }
                hideLoadingImmediately();
            },200);

        }
    }

    /**
     * Shows the song list or the empty view, depending on the offline mode and the response.
     *
     */
    @Subscribe
    public void onEvent(MisCancionesResponseEvent response) {
        // Loading is hidden first, whatever branch follows.
        hideLoadingImmediately();
        // In offline mode a list is built even when the response is empty, in which case the empty
        // view is added as well. The toggle is always hidden offline.
        if (isOffline()) {
            GeneralLog.d("MisCanciones", String.valueOf(response.misCanciones.size()));
            if (ltv != null) {
                ltv.setVisibility(View.VISIBLE);
                TabInfo tabInfo = getTabMusicas(response.misCanciones);
                if (response.misCanciones.size() > 0) {
                    // getTabMusicas already sets id_request to 55, so this assignment keeps the
                    // same value.
                    tabInfo.id_request = 55;
                } else {
                    addEmptyView(R.id.empty_list_layout, ltv);
                }
                changeToDownloadButton.setVisibility(View.GONE);
                textToggle.setVisibility(View.GONE);

                adapterMusics = new ListAdapterMusicas(this, getActivity().getLayoutInflater(), tabInfo, ltv);
                ltv.setAdapter(adapterMusics);
                rootView.findViewById(R.id.button_separator).setVisibility(View.VISIBLE);
                adapterMusics.notifyDataSetChanged();

            } else if (ltv != null) {
                ltv.setVisibility(View.GONE);
                addEmptyView(R.id.empty_list_layout, ltv);
            }
        } else {
            // The online path needs the fragment attached and the controller's values loaded;
            // otherwise only the empty view is shown.
            if (isAdded() && controllerMiMusicaMisCanciones.getValuesMusic() != null) {
                sinResultadosView.setVisibility(View.GONE);
                int size = controllerMiMusicaMisCanciones.getValuesMusic().size();
                // A saved toggle is restored as checked. A saved unchecked state leaves the button
                // unchecked, and nothing is queued.
                if (DiskUtility.getInstance().getBooleanValueDataStorage(getContext(), "toggleChecked")) {
                    changeToDownloadButton.setChecked(true);
                    // With the toggle saved as on, downloads are queued again only while the list
                    // is larger than the stored "sizeMisCanciones" (default 0). For example,
                    // stored 10 and now 12 queues the songs not downloaded yet, while 10 or fewer
                    // shows the finished text.
                    if (size > DiskUtility.getInstance().getValueDataStorage
                            (getContext(), "sizeMisCanciones", 0)) {
                        enqueDownloads();
                    } else {
                        textToggle.setText(ApaManager.getInstance().getMetadata().getString
                                ("mi_musica_toogle_finish_download_music"));
                    }
                } else {
                    changeToDownloadButton.setChecked(false);
                }

                // The click handler is reattached on each response. Checking it records analytics,
                // shows loading, queues downloads and saves both the toggle state and the current
                // song count. That count is what the size check above compares against on the next
                // response.
                changeToDownloadButton.setOnClickListener(view -> {
                    if (changeToDownloadButton.isChecked()) {
                        ClickAnalitcs.MY_MUSIC_DOWNLOAD.setLabel("Música").doAnalitics(context);

                        showLoading();
                        enqueDownloads();
                        DiskUtility.getInstance().setValueDataStorage(getContext(), "toggleChecked", true);
                        // The saved count falls back to 0 when the controller has no values. A
                        // later response with at least one song would then queue downloads again.
                        int catidadeRegistros = 0;
                        if (controllerMiMusicaMisCanciones.getValuesMusic() != null) {
                            try {
                                catidadeRegistros = controllerMiMusicaMisCanciones.getValuesMusic().size();
                            } catch (NullPointerException ex) {
                                GeneralLog.e(ex);
                            }
                        }
                        DiskUtility.getInstance().setValueDataStorage(getContext(), "sizeMisCanciones", catidadeRegistros);
                    } else {
                        hideLoadingImmediately();
                        openAlertDeleteAll();
                    }
                });
                // Only a non-null, non-empty response builds the adapter and shows the toggle, its
                // text and the separator.
                if (response.misCanciones != null && response.misCanciones.size() > 0) {
                    GeneralLog.d("MisCanciones", String.valueOf(response.misCanciones.size()));

                    if (ltv != null) {
                        ltv.setVisibility(View.VISIBLE);
                        TabInfo tabInfo = getTabMusicas(response.misCanciones);

                        adapterMusics = new ListAdapterMusicas(
                                this, getActivity().getLayoutInflater(), tabInfo, ltv);
                        ltv.setAdapter(adapterMusics);

                        changeToDownloadButton.setVisibility(View.VISIBLE);
                        textToggle.setVisibility(View.VISIBLE);

                        rootView.findViewById(R.id.button_separator).setVisibility(View.VISIBLE);
                    }
                } else {
                    // A null or empty online response hides the list and shows the empty view,
                    // which also hides the toggle and shuffle controls.
                    GeneralLog.d("MisCanciones", "null");
                    ltv.setVisibility(View.GONE);
                    addEmptyView(R.id.empty_list_layout, ltv);
                }
                progressView.setVisibility(View.GONE);
            } else {
                ltv.setVisibility(View.GONE);
                addEmptyView(R.id.empty_list_layout, ltv);
            }
        }
    }

    /**
     * Shows the no-results layout and hides the toggle, its label, the shuffle button and the
     * separator. The message text depends on Connectivity.isOfflineMode.
     */
    private void addEmptyView(int listName, AdapterView item) {
        LinearLayout progressBarHolder = rootView.findViewById(listName);
        emptyText = progressBarHolder.findViewById(R.id.no_result);
        if (progressBarHolder != null) {
            sinResultadosView.setVisibility(View.VISIBLE);
            changeToDownloadButton.setVisibility(View.GONE);
            textToggle.setVisibility(View.GONE);
            btnShufflePlay.setVisibility(View.GONE);
            rootView.findViewById(R.id.button_separator).setVisibility(View.GONE);
        }
        if (emptyText != null) {
            if (Connectivity.isOfflineMode(getContext())) {
                emptyText.setText(ApaManager.getInstance().getMetadata()
                        .getString("no_result_my_music_music_offline"));
            } else {
                emptyText.setText(ApaManager.getInstance().getMetadata()
                        .getString("no_result_my_music_music"));
            }
        }
    }

    /**
     * Keeps the given songs and builds the TabInfo that lists them.
     *
     * @return the TabInfo.
     */
    private TabInfo getTabMusicas(ArrayList<HashMap<String, String>> response) {

        // valuesMusic is replaced by the response list itself, not a copy. The adapter, the
        // shuffle check and the delete methods therefore all share one list.
        TabInfo infoTab = new TabInfo();

        valuesMusic = response;

        infoTab.items = valuesMusic;
        infoTab.layout = R.layout.imu_content_list;
        infoTab.layout_item = R.layout.item_list_tracks;
        infoTab.tag_image = null;
        // Each key_tags entry pairs by index with key_values, so the row's title shows music_name,
        // subtitle shows artist_name and subtitle2 shows album_name. Rows are identified by
        // music_id.
        String[] key_tags = {"title", "subtitle", "subtitle2"};
        String[] key_values = {"music_name", "artist_name", "album_name"};

        infoTab.key_tags = key_tags;
        infoTab.key_values = key_values;
        infoTab.key_id = "music_id";
        infoTab.type_item = 0;
        infoTab.id_request = 55;

        infoTab.clickAnalitcs = ClickAnalitcs.DOWNLOADS_CLICK_MUSICAS;
        infoTab.userPlaylist = true;
        return infoTab;
    }

    /**
     * Does nothing before the first response has created an adapter.
     */
    public void notifyAdapter() {
        if (adapterMusics != null) {
            adapterMusics.notifyDataSetChanged();
        }
    }

    /**
     * Removes a song from the list.
     *
     * @param musicId the music unique id.
     */
    public void deleteSingleItem(String musicId) {
        // Entries whose music_id equals the given id are removed. The remaining list is then
        // sorted by music_name, for example "B", "A" becomes "A", "B", and the adapter is
        // refreshed.
        if (valuesMusic != null && !valuesMusic.isEmpty()) {
            for (int i = 0; i < valuesMusic.size(); i++) {
                if (valuesMusic.get(i).get("music_id").equals(musicId)) {
                    valuesMusic.remove(i);
                }
            }
            Collections.sort(valuesMusic, (item1, item2) -> {
                String obj1 = item1.get("music_name");
                String obj2 = item2.get("music_name");
                return obj1.compareTo(obj2);
            });
            notifyAdapter();
        }
    }

    /**
     * Removes every song of the albums that contain the given song.
     *
     * @param musicId the music unique id.
     */
    public void refreshAlbums(String musicId) {
        // Collects the album_id of each entry with the given music_id, then removes every entry in
        // those albums. For example, deleting a song from a three-song album removes all three.
        // Removal iterates a copy so that removing from valuesMusic does not disturb the loop, and
        // the rest is sorted by album_name.
        if (valuesMusic != null && valuesMusic.size() > 0 &&
                musicId != null && valuesMusic.size() > 0) {
            ArrayList<String> valuesAlbumId = new ArrayList<>();
            for (HashMap<String, String> musica : valuesMusic) {
                if (musica.get("music_id").equals(musicId)) {
                    valuesAlbumId.add(musica.get("album_id"));
                }
            }
            ArrayList<HashMap<String, String>> valuesCopy =
                    new ArrayList<>(valuesMusic);
            for (String album : valuesAlbumId) {
                for (HashMap<String, String> album2 : valuesCopy) {
                    if (album2.get("album_id").equals(album)) {
                        valuesMusic.remove(album2);
                    }
                }
            }
            Collections.sort(valuesMusic, (item1, item2) -> {
                String obj1 = item1.get("album_name");
                String obj2 = item2.get("album_name");
                return obj1.compareTo(obj2);
            });

            notifyAdapter();
        }
    }

    @Subscribe
    public void startDownload(StartDownload event) {
        startDownloadReceiver(adapterMusics, event);
    }

    @Subscribe
    public void finishDownload(FinishDownload event) {
        // Download completions can arrive while the fragment is detached, so nothing is done then.
        if (!isAdded()) {
            GeneralLog.d("ViewMiMusicaMisCancione","Fragment is not attached to activity, no action will be done");
            return;
        }

        finishDownloadReceiver(adapterMusics, event);
        // Counts each completion received while attached.
        downloadCounter += 1;
        if (DiskUtility.getInstance().getBooleanValueDataStorage(getContext(), "toggleChecked")) {
            // With the toggle saved as on, the label depends on PlayerSwitcher's downloading ids.
            // With none left it shows the finished text, otherwise the downloading text. Both
            // branches keep the toggle checked.
            if (PlayerSwitcher.getInstance().getDownloadingIds().size() == 0) {
                if (!ActivityUtils.isDying(getActivity())) {
                    // The label update is posted to the UI thread and rechecks isAdded, because
                    // the fragment can detach before the runnable runs.
                    getActivity().runOnUiThread(() -> {
                        if (isAdded()) {
                            textToggle.setText(ApaManager.getInstance().getMetadata()
                                    .getString("mi_musica_toogle_finish_download_music"));
                            changeToDownloadButton.setChecked(true);
                        }
                    });
                }
            } else {
                if (!ActivityUtils.isDying(getActivity())) {
                    getActivity().runOnUiThread(() -> {
                        if (isAdded()) {
                            textToggle.setText(ApaManager.getInstance().getMetadata()
                                    .getString("mi_musica_toogle_download"));
                            changeToDownloadButton.setChecked(true);
                        }
                    });
                }
            }
        }
    }


    @Subscribe
    public void freeDownload(FreeDownload event) {
        freeDownloadReceiver(adapterMusics, event);
    }

    @Subscribe
    public void startPlay(StartPlay event) {
        startPlayReceiver(adapterMusics, event);
    }

    @Subscribe
    public void queuedDownload(QueueDownload event) {
        queueDownloadReceiver(adapterMusics, event);
    }

    @Subscribe
    public void stopPlay(StopPlay event) {
        // A null event is ignored instead of being passed to the receiver.
        if (event != null) {
            stopPlay(adapterMusics, event);
        }
    }

    /**
     * Open an alert before deleted all the songs on the list.
     */
    private void openAlertDeleteAll() {
        LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View viewAlert = inflater.inflate(R.layout.alert_delete_canciones, null);

        TextView pinDescription = viewAlert.findViewById(R.id.pincode_description1);
        Button btnCancelar = viewAlert.findViewById(R.id.btn_alert_cancel);
        Button btnOk = viewAlert.findViewById(R.id.btn_alert_confirm);


        pinDescription.setText(Html.fromHtml(ApaManager.getInstance().getMetadata().getString("mi_musica_alert")));
        btnCancelar.setText(ApaManager.getInstance().getMetadata().getString("title_alert_cancelar"));
        btnOk.setText(ApaManager.getInstance().getMetadata().getString("imu_ok"));

        // The dialog cannot be cancelled by back or an outside touch, so it closes only through
        // one of its two buttons.
        DialogCustom alert = new DialogCustom(getActivity(), viewAlert, false);

        alert.setCancelable(false);
        alert.setCanceledOnTouchOutside(false);

        alert.show();

        // Cancel closes the dialog, rechecks the toggle and saves it as on again. This undoes the
        // uncheck that opened the dialog.
        View btnPin = viewAlert.findViewById(R.id.btn_alert_cancel);
        if (btnPin != null) {
            btnPin.setOnClickListener(view -> {
                alert.dismiss();
                changeToDownloadButton.setChecked(true);
                DiskUtility.getInstance().setValueDataStorage(getContext(), "toggleChecked", true);
            });
        }
        btnPin = viewAlert.findViewById(R.id.btn_alert_confirm);
        if (btnPin != null) {
            // Confirm saves the toggle as off and resets the stored count to 0. It then deletes
            // the controller's songs through PlayerSwitcher and asks for the songs again, so the
            // next response rebuilds the list. The label switches to the default toggle text.
            btnPin.setOnClickListener(view -> {
                changeToDownloadButton.setChecked(false);
                DiskUtility.getInstance().setValueDataStorage(getContext(), "toggleChecked", false);
                DiskUtility.getInstance().setValueDataStorage(getContext(), "sizeMisCanciones", 0);
                PlayerSwitcher.getInstance().deleteCancionesElements(controllerMiMusicaMisCanciones.getValuesMusic());
                controllerMiMusicaMisCanciones.getMisCanciones();
                textToggle.setText(ApaManager.getInstance().getMetadata().getString("mi_musica_toogle_text"));
                alert.dismiss();
            });
        }
    }

    class GetMisCancionesRequest {
        private GetMisCancionesRequest() {
        }
    }

    /**
     * The pager and content hooks from ViewCommon are empty here, because the list is built only
     * from the response event. getPagerPosition and getMenuItemPosition return 0, and
     * getPrimaryController returns null.
     */
    @Override
    public void setFirstRequest() {

    }

    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int typeViewId, View rootView) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public ControllerCommon getPrimaryController() {
        return null;
    }

    @Override
    public int getMenuItemPosition(boolean isHeaderItem) {
        return 0;
    }
}

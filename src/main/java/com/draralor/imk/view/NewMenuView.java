/*
 * Builds the app's left side menu inside a ListView and turns taps on its rows into screen
 * changes. The two-argument constructor must be called first, then init. init picks one of two
 * lists. Offline, a fixed list is built in code. Online, a list is read from stored JSON or a
 * built-in default, and a request for a country-specific "-menu.json" is started that later
 * refills the same items list. A tap closes the menu, shows loading and, 800 ms later, maps the
 * row's goTo code to a ResponsiveUIState. Fetch callbacks reselect the row matching the navigation
 * stack's top state.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrarix.interfaces.ICacheListener;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.NavigationController;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.ImageMenu;
import com.draralor.imk.beans.NewOptionMenu;
import com.draralor.imk.controller.ControllerMenu;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.customviews.NewMenuFooterView;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one menu's rows, adapter and activity; the items list, adapter and menuHeader are rebuilt
 * on each init and shared by the click listener and the fetch callbacks.
 */
public class NewMenuView {

    private final int ALBUM = 1;
    private final int ARTIST = 2;
    private static Boolean firstTime = true;
    private static Boolean firstJson = true;
    public static final int MUSIC = 0;
    private ListView menuList;
    private NewMenuViewAdapter adapter;
    /**
     * Rows backing the adapter; an index into this list is what execChangeScreen reads and what
     * searchPosition returns, so header offsets must be removed before using a ListView position
     * here.
     */
    private ArrayList<NewOptionMenu> items;
    /**
     * Set to the application context on every tap, just before the delayed screen change;
     * execChangeScreen reads it for analytics and subscription checks, so it is null until the
     * first tap.
     */
    private Context context;
    /**
     * Passed to each new adapter; set to 2 or 1 offline and to 3 or 2 online, depending on whether
     * the user has a charts subscription.
     */
    private int lastPosItemMenuLeft = 0;
    private NewMenuFooterView footerView;
    private ResponsiveUIActivity mainActivity;
    /**
     * Empty header view added only in online mode; kept so a later rebuild can remove it, and its
     * presence is why the click listener shifts positions by one when online.
     */
    private View menuHeader;
    /**
     * Prefix placed before each child row title in parseOptionsMenu so children render indented
     * under their parent row.
     */
    private final String space = "&nbsp;&nbsp;&nbsp;&nbsp;";

    private ControllerMenu controller;
    private NavigationController navigationController;


    /**
     * Leaves every field at its default; only the two-argument constructor sets the activity and
     * list that init and every other method need.
     */
    public NewMenuView() {
    }

    /**
     * Stores the list and activity and prepares the controllers, but does not build any rows; the
     * menu appears only after init is called.
     */
    public NewMenuView(ResponsiveUIActivity mainActivity, ListView menuList) {
        this.menuList = menuList;
        this.mainActivity = mainActivity;
        controller = new ControllerMenu(mainActivity);
        navigationController = NavigationController.getInstance();
    }

    /**
     * Chooses the row set from the current connectivity mode; execChangeScreen calls this again
     * after case 11 toggles the mode, so the whole list, adapter and header are rebuilt for the
     * new mode.
     */
    public void init() {
        if (Connectivity.isOfflineMode(mainActivity))
            setMenuLeftOffline();
        else
            setMenuLeftOnline();
    }

    /**
     * Creates a fresh listener on each rebuild; it reads the shared items list only when the
     * delayed Runnable runs, so it always sees the rows current at that moment.
     */
    private AdapterView.OnItemClickListener getMenuClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Loading is shown here and hidden either on the early return below or at the end
                // of execChangeScreen, whichever path is taken.
                mainActivity.changeMenuState();
                mainActivity.showLoading();
                if (!Connectivity.isOfflineMode(mainActivity.getApplicationContext())) {
                    // Every online tap resets the stored genreAlias value to general before
                    // navigating, including taps on the header.
                    DiskUtility.getInstance().setValueDataStorage(mainActivity, "genreAlias", "general");
                    // Online, the list carries one header view, so ListView positions run one
                    // ahead of item indexes: tapping the first row gives pos 1, which becomes
                    // index 0. A tap on the header gives -1 and only hides the loading. Offline
                    // the header is removed, so pos is used unchanged.
                    pos = pos - 1;
                    if (pos < 0) {
                        mainActivity.hideLoading();
                        return;
                    }
                }
                // Copied into a final local because the anonymous Runnable below can only capture
                // effectively final values, and pos was reassigned above.
                final int currentPos = pos;
                // Bound to the main looper so execChangeScreen, which touches views and the
                // adapter, runs on the UI thread.
                Handler handler = new Handler(mainActivity.getMainLooper());
                context = mainActivity.getApplicationContext();
                // The screen change runs 800 ms after the tap, after changeMenuState has already
                // been called for the menu.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        execChangeScreen(currentPos);
                    }
                }, 800);
            }
        };
    }

    /**
     * Reads the goTo code of the row at index pos and switches the activity to the matching state.
     * Most branches then mark pos as the selected row and refresh the adapter. Codes come from
     * setMenuLeftOffline, setupDefaultMenuOnline and the JSON goto fields read by
     * parseOptionsMenu. A code with no case changes nothing but still reaches hideLoading at the
     * end.
     */
    private void execChangeScreen(int pos) {
        switch (items.get(pos).getGoTo()) {
            case 0:
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 1:
                // Event variant: the free event when the user is on preview without charts, the
                // charts event when on preview with charts, otherwise the plain event; this case
                // tests isPreview in its second branch.
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_HOME_FREE.doAnalitics(context);
                } else if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_HOME_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_HOME.doAnalitics(context);
                }
                // Flags the home filter for reset and passes isNativeHomeActive false in the HOME
                // state's bundle.
                MyApplication.setResetFilterHome(true);
                Bundle bundledControl = new Bundle();
                bundledControl.putBoolean("isNativeHomeActive", false);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.HOME.setBundle(bundledControl));
                GeneralLog.d("NewMenuview", "execChangeScreen: " + "HOME");
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 2:
                // Here the second branch tests isCharts alone, so a non-preview user with charts
                // logs the charts event, whereas case 1 would log the plain event for the same
                // user; the remaining tiered cases follow this same pattern.
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_PLAYLIST_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_PLAYLIST_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_PLAYLIST.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 3:
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_RADIOS_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_RADIOS_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_RADIOS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.RADIO);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 4:
                ClickAnalitcs.LEFT_MENU_FAVORITOS.doAnalitics(context);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.FAVORITO);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;

            case 5:
                ClickAnalitcs.LEFT_MENU_COUNTRY.doAnalitics(context);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.COUNTRY);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 6:
                // Resets the shared pager page to 0 and opens the downloads state on tab position
                // 0.
                MyApplication.setPagerPage(0);
                Bundle bundled = new Bundle();
                bundled.putInt("position", 0);
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_DOWNLOADS_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_DOWNLOADS_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_DOWNLOADS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.DOWNLOADS.setBundle(bundled));
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 7:
                ClickAnalitcs.LEFT_MENU_PLANOS_INFO.doAnalitics(context);
                // Users whose plan type name is gratis or charts are sent to the upsell
                // subscription flow instead of the PLANOS_INFO state; the row is marked selected
                // either way.
                if (MySubscription.getPlanTypeName(context).equals("gratis") ||
                        MySubscription.getPlanTypeName(context).equals("charts")) {
                    ControllerUpsellMapping.getInstance().atSubscription(mainActivity, null);
                } else {
                    mainActivity.alteraEstadoEExecuta(ResponsiveUIState.PLANOS_INFO);
                }
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 8:
                ClickAnalitcs.LEFT_MENU_MINHA_CONTA.doAnalitics(mainActivity.getApplicationContext());
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.MY_ACCOUNT);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 9:
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_CONFIGURACAO_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_CONFIGURACAO_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_CONFIGURACAO.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.CONFIGURACAO);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 10:
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_AJUDA_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_AJUDA_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_AJUDA.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.AJUDA);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 11:
                // Resets the pager page, flips between manual online and offline mode, then init
                // rebuilds the entire menu for the mode just entered.
                MyApplication.setPagerPage(0);
                if (Connectivity.isOfflineMode(mainActivity.getApplicationContext())) {
                    Connectivity.goManualOnline(mainActivity);
                } else {
                    Connectivity.goManualOffline(mainActivity);
                }
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                init();
                break;
            case 12:
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_ZONE_VIP_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_ZONE_VIP_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_ZONE_VIP.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.VIP_ZONE);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 13:
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_EVENTS_CONCERTS_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_EVENTS_CONCERTS_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_EVENTS_CONCERTS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.EVENTS);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 14:
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.HOME_GENRE);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 15:
                // Cases 15, 16 and 17 open SONG, ALBUM and ARTIST with position 0, 1 and 2 in
                // their bundles.
                Bundle bundledSongs = new Bundle();
                bundledSongs.putInt("position", 0);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.SONG.setBundle(bundledSongs));
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 16:
                Bundle bundledAlbums = new Bundle();
                bundledAlbums.putInt("position", 1);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.ALBUM.setBundle(bundledAlbums));
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 17:
                Bundle bundledArtist = new Bundle();
                bundledArtist.putInt("position", 2);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.ARTIST.setBundle(bundledArtist));
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 18:
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_RECOMENDATION_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_RECOMENDATION_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_RECOMENDATION.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.RECOMMENDATIONS);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 19:
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_MOODS_MOMENTS_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_MOODS_MOMENTS_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_MOODS_MOMENTS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.MOODS);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 20:
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_TOPS_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_TOPS_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_TOPS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.TOPS);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 21:
                ClickAnalitcs.LEFT_MENU_USERS_TOP.doAnalitics(context);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.USERS);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;

            case 22:
                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_CHARTS_FREE.doAnalitics(context);
                } else if (MySubscription.isCharts(context)) {
                    ClickAnalitcs.LEFT_MENU_CHARTS_CHARTS.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_CHARTS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.HOME_CHARTS);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 23:
                Bundle bundleCharts = new Bundle();
                // Passes a fixed String entry in the MY_MUSIC_CHARTS state's bundle.
                bundleCharts.putString("String", "String de ayuda");
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.MY_MUSIC_CHARTS.setBundle(bundleCharts));
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 24:
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.CONFIGURACAO);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 25:
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.OFFLINE_CHARTS);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            // Code 100 is used by the offline search row built in setMenuLeftOffline.
            case 100:
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 28:
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.MI_MUSICA_OFFLINE);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;
            case 9999:
                // The debug screen opens only in a debuggable build; otherwise the tap does
                // nothing apart from hiding the loading.
                if (MyApplication.isDebuggable()) {
                    mainActivity.alteraEstadoEExecuta(ResponsiveUIState.DEBUG_CONFIGURATIONS);
                    adapter.setPosSel(pos);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 38:
                ClickAnalitcs.LEFT_MENU_PODCAST.doAnalitics(context);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.PODCAST);
                adapter.setPosSel(pos);
                adapter.notifyDataSetChanged();
                break;

        }
        // Runs after every branch, including codes with no matching case, pairing with showLoading
        // in the click listener.
        mainActivity.hideLoading();
    }

    /**
     * Builds the fixed offline menu in code with local drawable icons, then installs a new adapter
     * with no header.
     */
    private void setMenuLeftOffline() {

        // The colored menu image may not be present in the current layout, so it is hidden only
        // when found.
        View imgMenuLeft = mainActivity.findViewById(R.id.img_menu_left_colored);
        if (imgMenuLeft != null)
            imgMenuLeft.setVisibility(View.GONE);

        menuList.setBackgroundColor(mainActivity.getResources().getColor(R.color.color_menu_offline));

        items = new ArrayList<NewOptionMenu>();
        NewOptionMenu optBusca = new NewOptionMenu();
        NewOptionMenu optCharts = new NewOptionMenu();
        NewOptionMenu optPlaylists = new NewOptionMenu();
        NewOptionMenu optDownloads = new NewOptionMenu();
        NewOptionMenu optContaUsuario = new NewOptionMenu();
        NewOptionMenu optConfiguracao = new NewOptionMenu();
        NewOptionMenu optAjuda = new NewOptionMenu();
        NewOptionMenu optSair = new NewOptionMenu();

        optBusca.setTitle(mainActivity.getResources().getString(R.string.menu_busca));
        optCharts.setTitle(mainActivity.getResources().getString(R.string.menu_charts));
        optPlaylists.setTitle(mainActivity.getResources().getString(R.string.menu_playlists));
        optDownloads.setTitle(mainActivity.getResources().getString(R.string.menu_meus_downloads));
        optContaUsuario.setTitle(mainActivity.getResources().getString(R.string.menu_perfil));
        optConfiguracao.setTitle(mainActivity.getResources().getString(R.string.menu_configuracoes));
        optAjuda.setTitle(mainActivity.getResources().getString(R.string.menu_ajuda));
        optSair.setTitle(mainActivity.getResources().getString(R.string.desligado));

        optBusca.icon = R.drawable.icone_busca_offline;
        optCharts.icon = R.drawable.icon_charts;
        optPlaylists.icon = R.drawable.icone_playlists_offline;
        optDownloads.icon = R.drawable.icone_meus_downloads_offline;
        optContaUsuario.icon = R.drawable.icone_minha_conta_offline;
        optConfiguracao.icon = R.drawable.icone_config_offline;
        optAjuda.icon = R.drawable.icone_ajuda_offline;
        optSair.icon = R.drawable.icone_menu_off;

        optBusca.hasUnderLine = true;
        optCharts.hasUnderLine = true;
        optPlaylists.hasUnderLine = true;
        optDownloads.hasUnderLine = true;
        optContaUsuario.hasUnderLine = true;
        optConfiguracao.hasUnderLine = true;
        optAjuda.hasUnderLine = true;
        optSair.hasUnderLine = false;

        // Offline codes map to cases in execChangeScreen: 100 search, 25 offline charts, 2
        // playlists, 28 offline music, 8 account, 9 settings, 10 help and 11 mode toggle.
        optBusca.setGoTo(100);
        optCharts.setGoTo(25);
        optPlaylists.setGoTo(2);
        optDownloads.setGoTo(28);
        optContaUsuario.setGoTo(8);
        optConfiguracao.setGoTo(9);
        optAjuda.setGoTo(10);
        optSair.setGoTo(11);
        optSair.subtext = mainActivity.getResources().getString(R.string.title_desc_desligado);

        // Search is always first. Non-charts users get playlists and downloads, while charts users
        // get the charts row. The account row appears only for non-anonymous users, and the last
        // three rows always follow. For example, an anonymous non-charts user gets six rows:
        // search, playlists, downloads, settings, help and the toggle.
        items.add(optBusca);
        if (!MySubscription.isCharts(mainActivity)) {
            items.add(optPlaylists);
            items.add(optDownloads);
        } else {
            items.add(optCharts);
        }

        if (!LoginRegisterReq.isAnonymous(mainActivity
                .getApplicationContext())) {
            items.add(optContaUsuario);
        }

        items.add(optConfiguracao);
        items.add(optAjuda);
        items.add(optSair);

        boolean isVisibleCharts = MySubscription.isCharts(MyApplication.getAppContext());
        // 2 for non-charts users and 1 for charts users, read through the application context.
        lastPosItemMenuLeft = (!isVisibleCharts ? 2 : 1);
        MyApplication.setPagerPage(0);
        adapter = new NewMenuViewAdapter(mainActivity, items, lastPosItemMenuLeft);
        // Detaching the adapter and removing the online header leaves the offline list with no
        // header, so ListView positions equal item indexes; this matches the listener, which
        // subtracts one only when online.
        menuList.setAdapter(null);
        if (menuHeader != null) {
            menuList.removeHeaderView(menuHeader);
            menuHeader = null;
        }
        menuList.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        menuList.setOnItemClickListener(getMenuClickListener());

    }

    /**
     * Fallback online rows used when no stored JSON exists; it fills items without notifying the
     * adapter, leaving that to the caller.
     */
    private void setupDefaultMenuOnline() {
        // Empties the existing items list in place instead of assigning a new list.
        items.clear();
        NewOptionMenu optStart = new NewOptionMenu();
        NewOptionMenu optMeusDownload = new NewOptionMenu();
        NewOptionMenu optPlaylist = new NewOptionMenu();
        NewOptionMenu optTops = new NewOptionMenu();
        NewOptionMenu optConfiguracao = new NewOptionMenu();
        NewOptionMenu optAjuda = new NewOptionMenu();
        NewOptionMenu optOpcoesDebug = new NewOptionMenu();

        optStart.setTitle(mainActivity.getResources().getString(R.string.menu_novidades));
        optMeusDownload.setTitle(mainActivity.getResources().getString(R.string.menu_meus_downloads));
        optPlaylist.setTitle(mainActivity.getResources().getString(R.string.menu_playlists));
        optTops.setTitle(mainActivity.getResources().getString(R.string.menu_tops));
        optConfiguracao.setTitle(mainActivity.getResources().getString(R.string.menu_configuracoes));
        optAjuda.setTitle(mainActivity.getResources().getString(R.string.menu_ajuda));
        optOpcoesDebug.setTitle(mainActivity.getResources().getString(R.string.menu_debug_options));

        optStart.icon = R.drawable.icon_start;
        optMeusDownload.icon = R.drawable.icon_mi_musica;
        optPlaylist.icon = R.drawable.icon_listas;
        optTops.icon = R.drawable.icon_tops;
        optConfiguracao.icon = R.drawable.icone_config_offline;
        optAjuda.icon = R.drawable.icon_ayuda;
        optOpcoesDebug.icon = R.drawable.icone_menu_debug;


        // Codes: 1 home, 6 downloads, 2 playlists, 20 tops, 9 settings, 10 help and 9999 debug;
        // the debug row is appended only in debuggable builds.
        optStart.setGoTo(1);
        optMeusDownload.setGoTo(6);
        optPlaylist.setGoTo(2);
        optTops.setGoTo(20);
        optConfiguracao.setGoTo(9);
        optAjuda.setGoTo(10);
        optOpcoesDebug.setGoTo(9999);

        optStart.hasUnderLine = true;
        optMeusDownload.hasUnderLine = true;
        optPlaylist.hasUnderLine = true;
        optTops.hasUnderLine = true;
        optConfiguracao.hasUnderLine = true;
        optAjuda.hasUnderLine = true;
        optOpcoesDebug.hasUnderLine = true;

        items.add(optStart);
        items.add(optMeusDownload);
        items.add(optPlaylist);
        items.add(optTops);
        items.add(optConfiguracao);
        items.add(optAjuda);

        if (MyApplication.isDebuggable()) {
            items.add(optOpcoesDebug);
        }
    }


    /**
     * Starts an asynchronous fetch of the remote menu, then immediately fills items from storage
     * or the default. It creates the adapter, adds one empty header and sets the click listener.
     * The callbacks later refill the same items list and reselect the current row.
     */
    private void setMenuLeftOnline() {
        items = new ArrayList<NewOptionMenu>();
        final String country_code = Store.getCountryCode
                (mainActivity.getApplicationContext());
        // URL is landing_host plus landing_menu plus the store country code plus "-menu.json"; for
        // a country code "br" the name ends in "br-menu.json".
        final String URL_MENU=mainActivity.getString(R.string.landing_host) +
                mainActivity.getString(R.string.landing_menu)+
                country_code + "-menu.json";
        MyApplication.getKah().doGet(URL_MENU, null, new ICacheListener() {
            @Override
            public void onResponseData(String response) {
                // Clears rows added by the synchronous fill below before any response rows are
                // added.
                items.clear();
                String isoResponse = "";
                try {
                    // Treats each char of the response as one ISO-8859-1 byte and decodes those
                    // bytes as UTF-8. UTF-8 text that was read as Latin-1 therefore becomes proper
                    // characters. Both charsets must exist on every Java platform, and if the
                    // exception did occur isoResponse would stay empty, leading to the stored-menu
                    // path.
                    byte[] bytes = response.getBytes("ISO-8859-1");
                    isoResponse = new String(bytes,"UTF-8");

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A response counts as a menu only if it is non-empty and contains the text goto.
                // It is saved first and read back, so the parsed rows come from the same stored
                // copy later launches will use.
                if (!isoResponse.isEmpty() && isoResponse.contains("goto")) {
                    saveMenu(isoResponse);
                    String jsonMenu = readStorageMenu();
                    if (jsonMenu == null) {
                        setupDefaultMenuOnline();
                    } else {
                        ArrayList<NewOptionMenu> optionsMenu = parseOptionsMenu(jsonMenu);
                        items.clear();
                        items.addAll(optionsMenu);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // An empty or unrecognised response keeps the last stored menu, or the default
                    // rows when nothing is stored.
                    String storedMenu = readStorageMenu();
                    if (storedMenu == null) {
                        setupDefaultMenuOnline();
                    } else {
                        items.addAll(parseOptionsMenu(storedMenu));
                    }
                    adapter.notifyDataSetChanged();
                }
                // Row indexes may have changed, so the row matching the state on top of the
                // navigation stack is selected again.
                changeMenuSelection(navigationController.peekNav());
            }

            @Override
            public void onRefreshData(String response) {

            }

            @Override
            public void onErrorHandler(Exception ex) {
                // On a failed request, the stored menu or the default rows are used, just as for
                // an unrecognised response.
                GeneralLog.d("myTag", "This is a failure");
                String jsonMenu = readStorageMenu();
                if (jsonMenu == null) {
                    setupDefaultMenuOnline();
                } else {
                    items.clear();
                    ArrayList<NewOptionMenu> optionsMenu = parseOptionsMenu(jsonMenu);
                    if (optionsMenu != null) {
                        items.addAll(optionsMenu);
                    } else {
                        items.addAll(new ArrayList<NewOptionMenu>());
                    }
                }
                changeMenuSelection(navigationController.peekNav());
            }

        });

        // Fills the menu synchronously right after starting the request, so the last saved or
        // default rows show until a response arrives.
        String jsonMenu = readStorageMenu();

        if (jsonMenu != null) {
            ArrayList<NewOptionMenu> optionsMenu = parseOptionsMenu(jsonMenu);
            if (optionsMenu != null) {
                items.addAll(optionsMenu);
            } else {
                items.addAll(new ArrayList<NewOptionMenu>());
            }
        } else {
            setupDefaultMenuOnline();
        }
        boolean isVisibleCharts = MySubscription.isCharts(MyApplication.getAppContext());
        // 3 for charts users and 2 otherwise; note the offline method uses the opposite mapping
        // values 1 and 2.
        lastPosItemMenuLeft = (isVisibleCharts ? 3 : 2);
        adapter = new NewMenuViewAdapter(mainActivity, items, lastPosItemMenuLeft);
        adapter.notifyDataSetChanged();
        View footerView = LayoutInflater.from(mainActivity).inflate(R.layout.header_empty, null);
        View headerView = LayoutInflater.from(mainActivity).inflate(R.layout.header_empty, null);

        // Headers are changed while no adapter is set; before Android 4.4, ListView accepted
        // addHeaderView only before setAdapter.
        menuList.setAdapter(null);
        if (menuHeader != null)
            menuList.removeHeaderView(menuHeader);
        // The inflated empty view becomes the list's only header, replacing any earlier one; this
        // header is the reason the click listener subtracts one from online positions.
        menuHeader = footerView;
        menuList.addHeaderView(footerView);
        menuList.setAdapter(adapter);
        menuList.setOnItemClickListener(getMenuClickListener());

    }


    /**
     * Overwrites the single stored copy under key json_sidebar; readStorageMenu reads the same key
     * back.
     */
    public void saveMenu(String jsonSideBar) {
        DiskUtility.getInstance().setValueDataStorage(
                mainActivity.getApplicationContext(), "json_sidebar", jsonSideBar);
    }

    /**
     * Callers treat a null result as no menu stored, and fall back to setupDefaultMenuOnline.
     */
    public String readStorageMenu() {
        String jsonSideBar = DiskUtility.getInstance().getValueDataStorage(
                mainActivity.getApplicationContext(), "json_sidebar");
        return jsonSideBar;
    }


    /**
     * Expects an object with an optionMenus array. Each entry has title, subtitle, description,
     * goto, an image object with four density URLs, an optional visibility object and an optional
     * childs array. Returns a flat list in which each visible parent is followed by its visible
     * children, plus a debug row in debuggable builds. Any JSONException returns an empty list,
     * discarding rows already built.
     */
    public ArrayList<NewOptionMenu> parseOptionsMenu(String respHome) {
        ArrayList<NewOptionMenu> options = new ArrayList<>();
        try {
            JSONObject reader = JSONObjectInstrumentation.init(respHome);
            JSONArray optionMenus = reader.getJSONArray("optionMenus");

            if (optionMenus != null) {
                for (int i = 0; i < optionMenus.length(); i++) {
                    NewOptionMenu optionMenu = new NewOptionMenu();
                    ImageMenu image = new ImageMenu();
                    ArrayList<NewOptionMenu> childs = new ArrayList<>();


                    JSONObject jImage = null;
                    JSONObject jTempImage = optionMenus.optJSONObject(i);
                    jImage = jTempImage.optJSONObject("image");
                    JSONArray childsArray = jTempImage.optJSONArray("childs");
                    //Extrair informacoes de childs
                    if (childsArray != null && childsArray.length() > 0) {
                        for (int k = 0; k < childsArray.length(); k++) {
                            NewOptionMenu optionMenuChild = new NewOptionMenu();
                            JSONObject jChildsArray = childsArray.getJSONObject(k);
                            boolean childIsVisible=false;
                            // getBoolean throws JSONException when a child lacks visible, which
                            // makes the whole menu parse return an empty list; children with
                            // visible false are skipped entirely.
                            childIsVisible = jChildsArray.getBoolean("visible");
                            if (childIsVisible) {

                                String UTF8title = this.space + jChildsArray.optString("title");
                                String UTF8subtitle = jChildsArray.optString("subtitle");
                                String tempGoTo = jChildsArray.optString("goto");
                                String childDescription =jChildsArray.optString("description");

                                optionMenuChild.setIsVisible(childIsVisible);
                                optionMenuChild.setTitle(UTF8title);
                                optionMenuChild.setSubtitle(UTF8subtitle);
                                // goto must be a numeric string; parseInt throws
                                // NumberFormatException otherwise, and only JSONException is
                                // caught at the end of this method.
                                optionMenuChild.setGoTo(Integer.parseInt(tempGoTo));
                                optionMenuChild.setDescription(childDescription);

                                childs.add(optionMenuChild);
                            }
                        }
                    }

                    String title = jTempImage.optString("title");
                    String subtitle = jTempImage.optString("subtitle");
                    String description = jTempImage.optString("description");

                    String gotoPar = jTempImage.optString("goto");

                    // Without a visibility object the parent row stays hidden. With one, the row
                    // is visible when any user-type flag that applies to this user is true. The
                    // types are checked in the order anonymous, gratis (preview and not
                    // anonymous), charts, then ilimitado (not preview). For example, a logged-in
                    // preview user without charts and with gratis true is shown, while an
                    // anonymous user with only gratis true is hidden.
                    boolean isVisible = false;
                    JSONObject jsonVisibility;

                    if (hasValue(jTempImage, "visibility")) {

                        jsonVisibility = jTempImage.optJSONObject("visibility");

                        boolean visibilityIlimitado = jsonVisibility.optBoolean("ilimitado");
                        boolean visibilityGratis = jsonVisibility.optBoolean("gratis");
                        boolean visibilityCharts = jsonVisibility.optBoolean("charts");
                        boolean visibilityAnonimo = jsonVisibility.optBoolean("anonimo");

                        boolean iIlimitado = !MySubscription.isPreview(
                                MyApplication.getAppContext());
                        boolean iGratis = MySubscription.isPreview(MyApplication.getAppContext()) &&
                                !LoginRegisterReq.isAnonymous(MyApplication.getAppContext());
                        boolean iCharts = MySubscription.isCharts(MyApplication.getAppContext());
                        boolean iAnonimo = LoginRegisterReq.isAnonymous(MyApplication.getAppContext());

                        if (isVisibleForUser(iAnonimo, visibilityAnonimo)) {
                            isVisible = visibilityAnonimo;
                        } else if (isVisibleForUser(iGratis, visibilityGratis)) {
                            isVisible = visibilityGratis;
                        } else if (isVisibleForUser(iCharts, visibilityCharts)) {
                            isVisible = visibilityCharts;
                        } else if (isVisibleForUser(iIlimitado, visibilityIlimitado)) {
                            isVisible = visibilityIlimitado;
                        }

                    }


                    String urlMDPI = jImage.optString("mdpi");
                    String urlHDPI = jImage.optString("hdpi");
                    String urlXHDPI = jImage.optString("xhdpi");
                    String urlXXHDPI = jImage.optString("xxhdpi");

                    // Buckets: density 3.0 or more uses xxhdpi, 2.0 to under 3.0 xhdpi, 1.5 to
                    // under 2.0 hdpi, and 1.0 to under 1.5 mdpi. For density 2.625 the xhdpi path
                    // is picked; below 1.0 the path stays empty and the icon URL is only the host.
                    float density = mainActivity.getApplicationContext().getResources().getDisplayMetrics().density;
                    String urlIconTMP = "";
                    if (density >= 3.0) {
                        urlIconTMP = urlXXHDPI;
                    } else if (density >= 2.0 && density < 3.0) {
                        urlIconTMP = urlXHDPI;
                    } else if (density >= 1.5 && density < 2.0) {
                        urlIconTMP = urlHDPI;
                    } else if (density >= 1.0 && density < 1.5) {
                        urlIconTMP = urlMDPI;
                    }

                    // Image paths in the JSON are relative and are joined to the same landing_host
                    // used for the menu URL.
                    String urlIcon =
                            mainActivity.getString(R.string.landing_host) + urlIconTMP;

                    image.setMdpi(urlMDPI);
                    image.setHdpi(urlHDPI);
                    image.setXhdpi(urlXHDPI);
                    image.setXxhdpi(urlXXHDPI);

                    optionMenu.setIsVisible(isVisible);
                    optionMenu.setTitle(title);
                    optionMenu.setSubtitle(subtitle);
                    optionMenu.setDescription(description);
                    // Rows parsed here carry a remote urlIcon and online true; the debug row below
                    // sets online false and a local drawable icon instead.
                    optionMenu.online = true;
                    optionMenu.hasUnderLine = true;
                    optionMenu.urlIcon = urlIcon;
                    optionMenu.setGoTo(Integer.parseInt(gotoPar));
                    if (gotoPar.equals("11")) {
                        optionMenu.hasUnderLine = true;
                    }


                    // The goto 22 row stays visible only for charts subscribers or when the stored
                    // boolean chartsMenu is true.
                    if(gotoPar.equals("22") && optionMenu.isVisible()){
                        boolean isCharts = MySubscription.isCharts(mainActivity);
                        boolean isChartsEnable = DiskUtility.getInstance().getBooleanValueDataStorage(mainActivity, "chartsMenu");

                        if(!isChartsEnable && !isCharts){
                            optionMenu.setIsVisible(false);
                        }
                    }

                    // A hidden parent is dropped, but its visible children are still appended at
                    // that point in the list.
                    if (optionMenu.isVisible()) {
                        options.add(optionMenu);
                    }
                    //Inserir valores de childs em options
                    if (!childs.isEmpty()) {
                        int totalChilds = childs.size();
                        for (int j = 0; j < childs.size(); j++) {
                            NewOptionMenu opcionMenuChild = childs.get(j);
                            // last item with bottom line
                            opcionMenuChild.hasUnderLine = (j == (totalChilds - 1) ? true : false);
                            options.add(opcionMenuChild);
                        }
                        childs.clear();
                    }
                }
                // Added after all JSON rows, so in debuggable builds the debug entry, code 9999,
                // is always the last row.
                if (MyApplication.isDebuggable()) {
                    NewOptionMenu optionMenu = new NewOptionMenu();
                    optionMenu.setTitle(mainActivity.getResources().getString(R.string.menu_debug_options));
                    optionMenu.icon = R.drawable.icone_menu_debug;
                    optionMenu.online = false;
                    optionMenu.hasUnderLine = true;
                    optionMenu.setGoTo(9999);
                    options.add(optionMenu);
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
            GeneralLog.e("NewMenuView", "" + e.toString());
            options = new ArrayList<>();
        }
        return options;
    }

    /**
     * Checks only for presence of the key; the visibility branch above relies on it before reading
     * the visibility object.
     */
    public boolean hasValue(JSONObject json, String key) {
        return json.has(key);
    }

    /**
     * True only when the user is of that type and the option's flag for that type is set.
     */
    public boolean isVisibleForUser(boolean userType, boolean option) {
        return userType && option;
    }

    private void setViewColor(int idView, int color) {
        UtilsLayout.setViewColor(mainActivity, idView, color);
    }

    /**
     * Returns the adapter created by the latest init, or null before init has run.
     */
    public NewMenuViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Muda a opção selecionada
     */
    private void changeMenuSelection(final int pos) {
        // pos is an index into items, not a ListView position, so no header offset applies here.
        if (pos > -1) {
            //Altera seleção de acordo com a posição
            adapter.setPosSel(pos);
            adapter.notifyDataSetChanged();
        } else {
            //alterar com a seleção de acordo com a posição = -1, deseleciona todos os itens
            adapter.setPosSel(pos);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Scans items for the first row whose goTo equals the state's gouto. Returns -1 for a null
     * state, for gouto -1 or when no row matches. With goTo codes [1, 6, 2, 20, 9, 10] and gouto
     * 2, the result is 2; with duplicates, the earliest wins.
     */
    private int searchPosition(ResponsiveUIState state) {
        int pos = -1;
        if (state != null) {
            int goto_ = state.gouto;
            if (goto_ != -1) {
                for (int i = 0; i < this.items.size(); i++) {
                    if (this.items.get(i).getGoTo() == goto_) {
                        pos = i;
                        break;
                    }
                }
            }
        }
        return pos;
    }

    /**
     * Used by the online fetch callbacks with the navigation stack's top state, so the highlighted
     * row follows the screen being shown.
     */
    public void changeMenuSelection(final ResponsiveUIState state) {
        int pos = searchPosition(state);
        changeMenuSelection(pos);
    }
}

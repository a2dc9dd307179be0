/*
 * Builds the left navigation drawer as a ListView and turns taps on its rows into screen changes
 * in the hosting activity. init picks one of two builders from Connectivity.isOfflineMode: a fixed
 * offline list, or an online list read from ApaManager metadata with an empty header row on top.
 * Both builders replace the shared items list and adapter and attach the same click listener. A
 * click stores the tapped row index in currentPos, then either navigates at once or waits for the
 * drawer to become idle. execChangeScreen then maps the item's numeric goto code to an analytics
 * event, an activity state and the highlighted row.
 */
package com.draralor.imk.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.LeftMenu;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.LeftMenuViewAdapter;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class LeftMenuView {

    /**
     * Passed to MyApplication.setPagerPage before the radio, downloads and connectivity-toggle
     * actions and on every offline rebuild.
     */
    public static final int MUSIC = 0;

    private Context context;
    private ResponsiveUIActivity mainActivity;
    private LeftMenuViewAdapter adapter;
    private List<LeftMenu.MenuOption> items;
    private ListView menuList;
    /**
     * Initial highlighted row handed to each new adapter, so a rebuild keeps the last row found by
     * changeMenuSelection(ResponsiveUIState).
     */
    private int lastPosItemMenuLeft = 0;
    /**
     * Row index from the most recent click, with the header already subtracted in online mode; the
     * drawer listener reads it once the drawer is idle.
     */
    private int currentPos = 0;
    /**
     * Non-null only after an online build; the offline build removes it and sets it back to null,
     * so click positions there need no header offset.
     */
    private View header;


    public LeftMenuView() {

    }

    /**
     * context is the application context and is used for analytics and subscription checks, while
     * the activity is used for resources, dialogs and state changes.
     */
    public LeftMenuView(ResponsiveUIActivity activTiTlePage, ListView menuList) {
        this.menuList = menuList;
        this.mainActivity = activTiTlePage;
        context = MyApplication.getAppContext();

    }

    public void init() {
        init(false);
    }

    /**
     * Also called from the connectivity toggle in execChangeScreen, so the menu is rebuilt to
     * match the mode just switched to.
     */
    public void init(boolean isRestart) {
        if (Connectivity.isOfflineMode(mainActivity)) {
            this.setMenuLeftOffline(isRestart);
        } else {
            this.setMenuLeftOnline(isRestart);
        }
    }

    private AdapterView.OnItemClickListener getMenuClickListener() {
        // changeMenuState is called before the position check, so it still runs when a tap on the
        // header is ignored.
        return (parent, view, position, id) -> {
            mainActivity.changeMenuState();
            if (!Connectivity.isOfflineMode(context)) {
                // In online mode every row tap resets the stored "genreAlias" to "general" before
                // navigating.
                DiskUtility.getInstance().setValueDataStorage(mainActivity, "genreAlias", "general");
                // The online list has a header at row 0, so list position 1 is items index 0; a
                // tap on the header gives -1 and is dropped.
                position--;
                if (position < 0) {
                    return;
                }
            }
            currentPos = position;
            // When isOpenDrawer reports false, navigation is deferred to the drawer listener
            // instead of running while the drawer moves.
            if (!mainActivity.isOpenDrawer()) {
                mainActivity.addDrawerListener(listener);
                mainActivity.changeMenuState();
            } else {
                execChangeScreen(currentPos);
            }
        };
    }

    /**
     * One-shot listener: it acts only on STATE_IDLE and then removes itself, so later drawer
     * movements do not repeat the navigation.
     */
    private DrawerLayout.DrawerListener listener = new DrawerLayout.SimpleDrawerListener() { // acionador para
        // as
        // alteracoes no
        // menu quando
        // o drawer para
        @Override
        public void onDrawerStateChanged(int newState) {

            if (newState == DrawerLayout.STATE_IDLE) {
                GeneralLog.d("NewMenuView", "Menu hast to change to " + currentPos);
                execChangeScreen(currentPos);
                mainActivity.removeDrawerListener(this);
            }
        }
    };


    /**
     * newState is an index into items, not a state code. The item's goto string is parsed as an
     * int, so a non-numeric value throws NumberFormatException. Codes with no case, such as 14,
     * change nothing apart from the hideLoading call after the switch. Example: offline row 0 has
     * goto "100" and opens SEARCH_OFFLINE.
     */
    private void execChangeScreen(int newState) {
        int gotoId = Integer.parseInt(items.get(newState).getGoto());

        switch (gotoId) {

            case 1:

                // As in most cases below, preview subscribers are logged under the _FREE analytics
                // event and others under the plain one.
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_HOME_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_HOME.doAnalitics(context);
                }

                // Home also sets the reset-filter flag and passes isNativeHomeActive=false in the
                // state bundle.
                MyApplication.setResetFilterHome(true);

                Bundle b = new Bundle();
                b.putBoolean("isNativeHomeActive", false);

                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.HOME.setBundle(b));

                GeneralLog.d("NewMenuview", "execChangeScreen: HOME");
                changeMenuSelection(newState);
                break;

            case 2:
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_PLAYLIST_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_PLAYLIST.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST);
                changeMenuSelection(newState);
                break;
            case 3:
                com.draralor.imk.application.MyApplication.setPagerPage(MUSIC);
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_RADIOS_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_RADIOS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.RADIO);
                changeMenuSelection(newState);
                break;
            case 4:
                ClickAnalitcs.LEFT_MENU_FAVORITOS.doAnalitics(context);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.FAVORITO);
                changeMenuSelection(newState);
                break;
            case 5:
                ClickAnalitcs.LEFT_MENU_COUNTRY.doAnalitics(context);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.COUNTRY);
                changeMenuSelection(newState);
                break;
            case 6:
                MyApplication.setPagerPage(MUSIC);
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_DOWNLOADS_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_DOWNLOADS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.DOWNLOADS);
                changeMenuSelection(newState);
                break;
            case 7:
                ClickAnalitcs.LEFT_MENU_PLANOS_INFO.doAnalitics(context);
                // Preview subscribers are sent to the upsell flow instead of the plans screen, but
                // the row is still highlighted.
                if (MySubscription.getInstance(context).isPreview()) {
                    ControllerUpsellMapping.getInstance().atSubscription(mainActivity, null);
                } else {
                    mainActivity.alteraEstadoEExecuta(ResponsiveUIState.PLANOS_INFO);
                }
                changeMenuSelection(newState);
                break;
            case 8:
                ClickAnalitcs.LEFT_MENU_MINHA_CONTA.doAnalitics(context);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.MY_ACCOUNT);
                changeMenuSelection(newState);
                break;
            case 9:
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_CONFIGURACAO_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_CONFIGURACAO.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.CONFIGURACAO);
                changeMenuSelection(newState);
                break;
            case 10:
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_AJUDA_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_AJUDA.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.AJUDA);
                changeMenuSelection(newState);
                break;
            case 11:
                // Switches connectivity in the opposite direction to the current mode and then
                // rebuilds the whole menu through init. init creates a new adapter seeded with
                // lastPosItemMenuLeft, so the highlight set just before it does not carry over.
                MyApplication.setPagerPage(MUSIC);
                if (Connectivity.isOfflineMode(context)) {
                    Connectivity.goManualOnline(mainActivity);
                } else {
                    Connectivity.goManualOffline(mainActivity);
                }
                changeMenuSelection(newState);
                init();
                break;
            case 12:
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_ZONE_VIP_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_ZONE_VIP.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.VIP_ZONE);
                changeMenuSelection(newState);
                break;
            case 13:
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_EVENTS_CONCERTS_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_EVENTS_CONCERTS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.EVENTS);
                changeMenuSelection(newState);
                break;
            case 15:
                // Cases 15, 16 and 17 pass "position" 0, 1 and 2 to the SONG, ALBUM and ARTIST
                // states.
                Bundle b15 = new Bundle();
                b15.putInt("position", 0);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.SONG.setBundle(b15));
                changeMenuSelection(newState);
                break;
            case 16:
                Bundle b16 = new Bundle();
                b16.putInt("position", 1);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.ALBUM.setBundle(b16));
                changeMenuSelection(newState);
                break;
            case 17:
                Bundle b17 = new Bundle();
                b17.putInt("position", 2);

                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.ARTIST.setBundle(b17));
                changeMenuSelection(newState);
                break;
            case 18:
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_RECOMENDATION_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_RECOMENDATION.doAnalitics(context);
                }

                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.RECOMMENDATIONS);
                changeMenuSelection(newState);
                break;
            case 19:
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_MOODS_MOMENTS_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_MOODS_MOMENTS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.MOODS);
                changeMenuSelection(newState);
                break;
            case 20:
                if (MySubscription.isPreview(context)) {
                    ClickAnalitcs.LEFT_MENU_TOPS_FREE.doAnalitics(context);
                } else {
                    ClickAnalitcs.LEFT_MENU_TOPS.doAnalitics(context);
                }
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.TOPS);
                changeMenuSelection(newState);
                break;
            case 28:
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.MI_MUSICA_OFFLINE);
                changeMenuSelection(newState);
                break;
            case 38:
                ClickAnalitcs.LEFT_MENU_PODCAST.doAnalitics(context);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.PODCAST);
                changeMenuSelection(newState);
                break;
            case 43:
                ClickAnalitcs.LEFT_MENU_CONECTAPAS.doAnalitics(context);
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.PROMOTIONS);
                changeMenuSelection(newState);
                break;
            case 100:
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH_OFFLINE);
                changeMenuSelection(newState);
                break;
            case 0:
                mainActivity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                changeMenuSelection(newState);
                break;
        }
        // Runs after every code, including ones no case matches.
        mainActivity.hideLoading();
    }



    /**
     * Offline rows in order: search (100), playlists (2), downloads (28), profile (8),
     * configuration (9), help (10) and power (11). Profile is added only for non-anonymous users,
     * and power only outside the European flavor. Example: an anonymous user on the European
     * flavor gets five rows: search, playlists, downloads, configuration, help.
     */
    private void setMenuLeftOffline(boolean isRestart) {
        menuList.setBackgroundColor(mainActivity.getResources().getColor(R.color.main_offline_transluscent));
        items = new ArrayList<>();

        LeftMenu.MenuOption menuOptionSearch = new LeftMenu.MenuOption();
        LeftMenu.MenuOption menuOptionPlaylist = new LeftMenu.MenuOption();
        LeftMenu.MenuOption menuOptionDownloads = new LeftMenu.MenuOption();
        LeftMenu.MenuOption menuOptionProfile = new LeftMenu.MenuOption();
        LeftMenu.MenuOption menuOptionConfig = new LeftMenu.MenuOption();
        LeftMenu.MenuOption menuOptionHelp = new LeftMenu.MenuOption();
        LeftMenu.MenuOption menuOptionPower = new LeftMenu.MenuOption();

        // Title
        menuOptionSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
        menuOptionPlaylist.setTitle(ApaManager.getInstance().getMetadata().getString("menu_playlists"));
        menuOptionDownloads.setTitle(ApaManager.getInstance().getMetadata().getString("menu_meus_downloads"));
        menuOptionProfile.setTitle(ApaManager.getInstance().getMetadata().getString("menu_perfil"));
        menuOptionConfig.setTitle(ApaManager.getInstance().getMetadata().getString("menu_configuracoes"));
        menuOptionHelp.setTitle(ApaManager.getInstance().getMetadata().getString("menu_ajuda"));
        menuOptionPower.setTitle(ApaManager.getInstance().getMetadata().getString("desligado"));


        // Icon
        menuOptionSearch.setIconOffline(R.drawable.icone_busca_offline);
        menuOptionPlaylist.setIconOffline(R.drawable.icon_playlists_offline);
        menuOptionDownloads.setIconOffline(R.drawable.icon_my_downloads_offline);
        menuOptionProfile.setIconOffline(R.drawable.icon_my_profile_offline);
        menuOptionConfig.setIconOffline(R.drawable.icon_config_offline);
        menuOptionHelp.setIconOffline(R.drawable.icon_help_offline);
        menuOptionPower.setIconOffline(R.drawable.icon_menu_offline);

        // The same flavor check decides whether the power row is added further down.
        boolean hasUnderLine = ! Util.isEuropeanFlavor();

        menuOptionSearch.setUnderLine(hasUnderLine);
        menuOptionPlaylist.setUnderLine(hasUnderLine);
        menuOptionDownloads.setUnderLine(hasUnderLine);
        menuOptionProfile.setUnderLine(hasUnderLine);
        menuOptionConfig.setUnderLine(hasUnderLine);
        menuOptionHelp.setUnderLine(hasUnderLine);
        menuOptionPower.setUnderLine(hasUnderLine);


        // Go To
        menuOptionSearch.setGoto(String.valueOf(100));
        menuOptionPlaylist.setGoto(String.valueOf(2));
        menuOptionDownloads.setGoto(String.valueOf(28));
        menuOptionProfile.setGoto(String.valueOf(8));
        menuOptionConfig.setGoto(String.valueOf(9));
        menuOptionHelp.setGoto(String.valueOf(10));
        menuOptionPower.setGoto(String.valueOf(11));

        items.add(menuOptionSearch);
        items.add(menuOptionPlaylist);
        items.add(menuOptionDownloads);

        // Because this row can be missing, a goto code does not map to a fixed index, which is why
        // searchPosition scans the list.
        if (!LoginRegisterReq.isAnonymous(mainActivity.getApplicationContext())) {
            items.add(menuOptionProfile);
        }

        items.add(menuOptionConfig);
        items.add(menuOptionHelp);


        if (! Util.isEuropeanFlavor()) {
            items.add(menuOptionPower);
        }


        MyApplication.setPagerPage(MUSIC);

        adapter = new LeftMenuViewAdapter(mainActivity, items, lastPosItemMenuLeft);
        // The adapter is detached before the header is removed. The header is then set to null so
        // a later online build does not try to remove it again.
        menuList.setAdapter(null);
        if (header != null) {
            menuList.removeHeaderView(header);
            header = null;
        }
        menuList.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        // The click listener is rebuilt on every build, but it reads items and the header offset
        // at click time, so it always matches the current list.
        menuList.setOnItemClickListener(getMenuClickListener());
    }


    private void setMenuLeftOnline(boolean isRestart) {
        // The list object comes from the metadata menus, and taps parse each option's goto string
        // in execChangeScreen.
        items = ApaManager.getInstance().getMetadata().getMenus().getMenuOptions();

        adapter = new LeftMenuViewAdapter(mainActivity,
                items, lastPosItemMenuLeft);
        adapter.notifyDataSetChanged();

        LayoutInflater inflater = LayoutInflater.from(mainActivity);
        // Removes the header left by an earlier online build, so repeated inits do not stack
        // header rows.
        if (header != null) {
            menuList.removeHeaderView(header);
        }
        header = inflater.inflate(R.layout.header_empty, null);

        // The header is added while no adapter is set. Older Android versions only allow
        // addHeaderView before setAdapter.
        menuList.setAdapter(null);
        menuList.addHeaderView(header);
        menuList.setAdapter(adapter);

        menuList.setOnItemClickListener(getMenuClickListener());
    }

    /**
     * Returns the adapter from the latest build; each init replaces it, so callers should not keep
     * the reference.
     */
    public LeftMenuViewAdapter getAdapter() {
        return adapter;
    }

    /**
     * Atualiza o item selecionado
     */
    private void changeMenuSelection(int newState) {
        // newState indexes items, and the adapter is built on items without the header, so no
        // offset is applied here.
        adapter.setPosSel(newState);
        adapter.notifyDataSetChanged();
    }

    /**
     * Linear scan that returns the index of the first item whose goto code equals the state's
     * gouto. It returns -1 for a null state, a gouto of -1, or no match. Example: in the offline
     * list for a logged-in user, gouto 8 returns 3; for an anonymous user it returns -1 because
     * the profile row is absent.
     */
    private int searchPosition(ResponsiveUIState responsiveUIState) {

        if (responsiveUIState == null) return -1;
        if (responsiveUIState.gouto == -1) return -1;

        for (int i = 0; i < items.size(); i++) {
            if (Integer.parseInt(items.get(i).getGoto()) == responsiveUIState.gouto) {
                return i;
            }
        }

        return -1;
    }


    /**
     * Lets outside callers sync the highlight with a state change made elsewhere.
     * lastPosItemMenuLeft changes only on a match, but -1 is still passed to the adapter when
     * nothing matches.
     */
    public void changeMenuSelection(ResponsiveUIState responsiveUIState) {

        int goto1 = searchPosition(responsiveUIState);
        if (goto1 != -1) {
            lastPosItemMenuLeft = goto1;
        }
        changeMenuSelection(goto1);

    }


    /**
     * Uses JSONObject.has, so a null jsonObject throws NullPointerException.
     */
    public boolean hasValue(JSONObject jsonObject, String tag) {
        return jsonObject.has(tag);
    }

    /**
     * True only when the item is both visible and allowed.
     */
    public boolean isVisibleForUser(boolean isVisible, boolean isAllowed) {
        return isVisible && isAllowed;
    }
}

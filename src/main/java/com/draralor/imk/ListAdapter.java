/*
 * Binds each row of info.items, a list of string maps, to an inflated list-item view. It fills
 * tagged text views and the cover image, and wires the row's menu, add, favorite, follow, share,
 * play and download controls to ViewCommon, the favorites and playlist controllers, and
 * ResponsiveUIActivity state changes. info.key_id names the id field, and idMapPos maps each
 * numeric id to its row, so changeStatusDownload can rewrite a row's TAG_STATUS_DOWNLOADING value
 * and redraw; getView then turns that value into a download icon state. A scroll listener on the
 * constructor's ListView requests the next block of 50 rows when the last row is fully on screen,
 * and the new rows come back through updateView(items, true). Subclasses change behaviour through
 * the protected hooks getTypeItem, getTagImage, getClickCancel, getClickDelete and the config
 * methods.
 */
package com.draralor.imk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.interfaces.HistoryClickListener;
import com.alrarix.interfaces.ISearchPredictiveCallback;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesListArtistTask;
import com.alrarix.models.Radio;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.alrarix.utils.UserUtils;
import com.alrarix.utils.activity.ActivityUtils;
import com.alrarix.utils.player.DMCAUtils;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.MusicsSearchAdapter;
import com.draralor.imk.adapters.RadioSearchAdapter;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.AnimatedLinearLayout;
import com.draralor.imk.customviews.DownloadIconStateView;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.customviews.ItemListOptions;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.events.EventBusProvider;
import com.draralor.imk.events.FavoriteMediaInfoEvent;
import com.draralor.imk.helpers.PreloadHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Album;
import com.draralor.imk.model.Artist;
import com.draralor.imk.model.Music;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RadioSearch;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.ICallBack;
import com.draralor.imk.services.JSON;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ICallbackEventAssigment;
import com.draralor.imk.view.MusicIdHistoryListView;
import com.draralor.imk.view.ViewAlert;
import com.draralor.imk.view.ViewArtistDetail;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewListaReproducao;
import com.draralor.imk.view.ViewNewUserPlaylist;
import com.draralor.imk.view.ViewPlaylistDetail;
import com.draralor.imk.view.ViewUsersPerfil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

/**
 * The unchecked warnings come from casting getItem results to HashMap<String, String> and from raw
 * generic callback types; rows are assumed to hold only string keys and values.
 */
@SuppressWarnings("unchecked")
public class ListAdapter extends BaseAdapter {

    /**
     * Type codes held in type_item and compared in the switches below; they are not contiguous (no
     * 4, 6 to 10, 12 or 20), so a new code must be checked against every listed value.
     */
    public static final int TYPE_MUSIC = 0;
    public static final int TYPE_PLAYLIST = 1;
    public static final int TYPE_ALBUM = 2;
    public static final int TYPE_ARTIST = 3;
    public static final int TYPE_USERS = 5;
    public static final int TYPE_MOODS = 14;
    public static final int TYPE_SINGLES = 13;
    public static final int TYPE_TOP_ALBUMS = 15;
    public static final int TYPE_HINTS = 16;
    public static final int TYPE_HIGHLIGHTS = 17;
    public static final int TYPE_EVENT = 19;
    public static final int TYPE_MY_PLAYLIST = 18;
    public static final int TYPE_FREE_PLAYLIST = 11;
    public static final int TYPE_RADIO_STATION = 21;
    public static final int TYPE_USERS_PROFILE = 22;
    public static final int TYPE_PODCAST = 23;
    public static final int TYPE_SONG_DJ = 24;
    public static final int TYPE_DJ = 25;
    public static final int TYPE_RECENTS = 26;

    /**
     * Log tag built from the class name, used when clickTocar fails.
     */
    public static final String LOG_CONSTANT = ListAdapter.class.getCanonicalName();

    /**
     * End-of-list footer view, inflated by removeFooter and addFooterEnd; it is inflated again on
     * each of those calls even when it ends up not being added.
     */
    protected View footerViewEnd;

    /**
     * Menu option value handed unchanged to ItemListOptions.initMenuOptions; while it is 0,
     * configClickOpenMenu skips menu initialisation, so rows get no option set until
     * setParamsItemOptions or a setParamsMenu variant is called.
     */
    private int parameters = 0;

    /**
     * One ItemListOptions instance serves every row, so at most one row menu is open; closeItems
     * closes it on any scroll state change and at the start of most button taps.
     */
    protected final ItemListOptions itemOptions;

    protected TabInfo info;

    /**
     * Load-more footer with a progress bar, inflated by setDoLoadMore(boolean, ListView, Context)
     * and removed by removeFooter.
     */
    protected View footerView;

    /**
     * Both gate load. loadMoreData sets loading to true and no code in this class sets it back, so
     * the public field has to be cleared by whoever handles the loaded page, or paging stops after
     * one request.
     */
    protected boolean doLoadMore = false;
    public boolean loading = false;

    /**
     * Application context, taken from the view's activity when there is one and otherwise from
     * MyApplication.currentActivity; it serves resources, connectivity and subscription checks,
     * while footers are inflated from a passed context or the inflater's.
     */
    protected Context context;

    protected ViewCommon viewCommon;

    protected final LayoutInflater inflater;

    /**
     * Stored only by setDoLoadMore when both a list and a context are passed; the constructor's
     * list parameter is not kept here, so the footer methods do nothing until setDoLoadMore has
     * run.
     */
    protected ListView ltv;

    private boolean isLongPressed;
    /**
     * Row type copied from info at construction; getTypeItem returns it for every row unless a
     * subclass overrides the lookup, while sendAnalitcs, isFavorite and setCheckFavorite read it
     * or info.type_item directly.
     */
    public int type_item;

    /**
     * Set only when the constructor receives isNewBD true; getListaDownloads dereferences it, so
     * that method needs such an adapter.
     */
    protected DataHelper dt;

    public ImageManager imageManager = ImageManager.getInstance();

    @SuppressLint("UseSparseArrays")
    private final HashMap<Integer, View> views = new HashMap<>();

    /**
     * Name of the map key that holds each row's id, copied from info; getView also tries its
     * lower-case form for rows that spell it differently.
     */
    private final String key_id;

    /**
     * Taken from viewCommon's secondary controller when that is a ControllerFavorites; otherwise
     * it stays null until isFavorite or setCheckFavorite creates one, and
     * checkAndMarkFavoriteArtist returns without a request while it is null.
     */
    protected ControllerFavorites controllerFavorite = null;
    /**
     * Created on the first configClickAdd call and reused for the adapter's lifetime.
     */
    private ControllerUserPlaylist controllerPlaylist = null;

    /**
     * Radio callbacks set through setOnRadioListener and setRadiosListener; configClickMais hands
     * a Radio built from the row to radioMasOpciones and skips the call when it is null.
     */
    protected RadioSearchAdapter.OnItemClickListener radioMasOpciones;
    protected RadioSearchAdapter.OnRadioSearchItemClickListener onClickRadio;


    /**
     * Values kept under TAG_STATUS_DOWNLOADING in a row map; getView maps each to a download icon
     * state, and any other value, TAG_DOWNLOAD_CANCELLED and TAG_DOWNLOAD_FREE included, falls to
     * setCanDownload.
     */
    public static final String TAG_DOWNLOADING = "TAG_DOWNLOADING";
    public static final String TAG_DOWNLOAD_COMPLETE = "TAG_DOWNLOAD_COMPLETE";
    public static final String TAG_DOWNLOAD_INCOMPLETE = "TAG_DOWNLOAD_INCOMPLETE";
    public static final String TAG_DOWNLOAD_LIST = "TAG_DOWNLOAD_LIST";
    public static final String TAG_DOWNLOAD_CANCELLED = "TAG_DOWNLOAD_CANCELLED";
    public static final String TAG_DOWNLOAD_FREE = "TAG_DOWNLOAD_FREE";
    public static final String TAG_STATUS_DOWNLOADING = "status_downloading";


    /**
     * Source of the localized menu labels that setApaText reads by key.
     */
    private ApaManager apa = ApaManager.getInstance();

    /**
     * Count of 50-row pages requested so far; loadMoreData raises it and realigns it with the
     * current row count.
     */
    private int countLoadMoreData = 0;

    public void setOnRadioListener(RadioSearchAdapter.OnItemClickListener radioMasOpciones) {
        this.radioMasOpciones = radioMasOpciones;
    }

    /**
     * Stores the option value for configClickOpenMenu; it takes effect only when rows are next
     * bound.
     */
    public void setParamsItemOptions(int parameters) {
        this.parameters = parameters;

    }

    /**
     * Map keys whose values can hold a JSON array rather than plain text; setTexts passes such
     * values through Util.parseJsonArrayToString before showing them, covering the several
     * spellings of artist id and name.
     */
    private static Set<String> tagsJsonArray = new HashSet<>();

    static {
        tagsJsonArray.add("artistId");
        tagsJsonArray.add("artistaId");
        tagsJsonArray.add("artist_id");
        tagsJsonArray.add("artistName");
        tagsJsonArray.add("artistaNome");
        tagsJsonArray.add("artist_name");
        tagsJsonArray.add("artist");
    }

    /**
     * Receives the row map when a playlist-type row is opened through redirectByTypeItem; null
     * turns this off.
     */
    protected HistoryClickListener hClickListener;

    public void setHistoryClickListener(@Nullable HistoryClickListener hClickListener){
        this.hClickListener = hClickListener;
    }

    /**
     * Caches the info fields, picks the application context, indexes the row ids and attaches the
     * paging scroll listener when ltv is given. viewCommon may lack an activity, but it must not
     * be null, since its secondary controller is read below without a check.
     */
    public ListAdapter(ViewCommon viewCommon, LayoutInflater inflater, TabInfo info, ListView ltv,
                       boolean isNewBD) {
        this.info = info;
        this.inflater=inflater;
        type_item=info.type_item;
        key_id=info.key_id;
        this.viewCommon = viewCommon;

        if (viewCommon != null && viewCommon.getActivity() != null) {
            context = viewCommon.getActivity().getApplicationContext();
        } else {
            context = MyApplication.currentActivity().getApplicationContext();
        }


        itemOptions = new ItemListOptions();

        // Built before any row is bound, so getItemById works at once; putIdPos skips missing or
        // non-numeric ids, and a repeated id keeps the later position because HashMap.put
        // replaces. Example: ids "7", "x", "7" give {7=2}.
        this.idMapPos = new HashMap<Integer, Integer>();

        for (int i = 0; i < info.items.size(); i++) {

            putIdPos(info.items.get(i).get(info.key_id), i);
        }

        // Only the ListView passed here gets the paging listener; the constructor without a list
        // passes null, so that adapter never reaches loadMoreData.
        setOnScroll(ltv);

        if(isNewBD){
            dt = DataHelper.getInstance();
        }

        // When the host view already has a favorites controller, the adapter shares it instead of
        // creating its own.
        if(viewCommon.getSecondaryController() instanceof ControllerFavorites){
            controllerFavorite = (ControllerFavorites) viewCommon.getSecondaryController();
        }

        // Read once. hasNewExperience hides the play button in configClickPlay for any row type,
        // while isNewExperience, limited to music adapters, makes getView call setNewExperience on
        // each row.
        hasNewExperience = Util.isNewFreeExperienceUser(context);
        isNewExperience = type_item == TYPE_MUSIC && hasNewExperience;

    }



    /**
     * Delegates with isNewBD false, so dt stays null.
     */
    public ListAdapter(ViewCommon viewCommon, LayoutInflater inflater, TabInfo info, ListView ltv) {
        this(viewCommon, inflater, info, ltv, false);
    }

    /**
     * Builds an adapter without a list to listen to, so no paging scroll listener is installed.
     */
    public ListAdapter(ViewCommon viewCommon, LayoutInflater inflater, TabInfo info, boolean isNewBD) {
        this (viewCommon, inflater, info, null, isNewBD);
    }

    /**
     * Each setParamsMenu variant chooses one option value online and another in offline mode and
     * passes it to setParamsItemOptions; the edit and exec variants use the same pair, and the
     * music and album variants differ only in their offline value.
     */
    protected void setParamsMenuListEdit() {
        setParamsItemOptions(!Connectivity.isOfflineMode(context) ? 14 : 8);
    }

    protected void setParamsMenuListExec() {
        setParamsItemOptions(!Connectivity.isOfflineMode(context) ? 14 : 8);
    }

    protected void setParamsMenuMusic() {
        setParamsItemOptions(!Connectivity.isOfflineMode(context) ? 15 : 9);
    }

    protected void setParamsMenuAlbuns() {
        setParamsItemOptions(!Connectivity.isOfflineMode(context) ? 15 : 11);
    }

    /**
     * Any scroll state change closes the open row menu; onScroll checks load on every scroll event
     * and starts a page request when it passes.
     */
    private void setOnScroll(@Nullable final ListView ltv) {
        if (ltv != null) {
            ltv.requestLayout();
            ltv.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    closeItems();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (load(view, firstVisibleItem, visibleItemCount, totalItemCount)) {
                        loadMoreData(totalItemCount);
                    }

                }
            });
        }
    }

    /**
     * Same listener as the ListView version, for grids.
     */
    private void setOnScroll(GridView ltv) {
        if (ltv != null) {
            ltv.requestLayout();
            ltv.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    closeItems();
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (load(view, firstVisibleItem, visibleItemCount, totalItemCount)) {
                        loadMoreData(totalItemCount);
                    }
                }
            });
        }
    }

    /**
     * Computes the offset of the next page. countLoadMoreData is raised by one; then, if the list
     * already holds more rows than that many pages cover, it is reset to the row count rounded up
     * to whole pages of 50. Example: a first call with 100 rows gives count 1 and skip 50, which
     * is below 100, so count becomes 2 and skip 100; with 120 rows count becomes 3 and skip 150.
     * loading is set first so later scroll events do not ask again.
     */
    private void loadMoreData(int totalItemCount) {
        int id_request = info.id_request;
        loading = true;
        countLoadMoreData++;
        int skip = countLoadMoreData * 50;
        if (skip < getCount()) {
            countLoadMoreData = getCount() / 50;
            if (getCount() % 50 != 0) {
                countLoadMoreData = countLoadMoreData + 1;
            }
            skip = countLoadMoreData * 50;
        }
        if (ltv != null) {
            int footeCount = ltv.getFooterViewsCount();
        }
        // The request carries the tab's request id, the computed offset and a page size of 50;
        // viewCommon handles the reply.
        viewCommon.setLoadMoreRequest(id_request, skip, 50);
    }

    /**
     * Returns true only when the last adapter position is on screen, its view's bottom edge lies
     * within the list height, and paging is enabled and idle. Example: first 40, visible 10, total
     * 50 checks child 9; if that child reaches below the list, nothing loads until it scrolls
     * fully into view.
     */
    protected final boolean load(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
        boolean requestLoadMore = true;
        if (firstVisibleItem + visibleItemCount == totalItemCount) {
            View lastVisibleElement = view.getChildAt(visibleItemCount - 1);
            if (lastVisibleElement == null || lastVisibleElement.getBottom() > view.getHeight()) {
                requestLoadMore = false;
            }
        } else {
            requestLoadMore = false;
        }
        return requestLoadMore && !loading && doLoadMore;
    }

    /**
     * Sets the paging flag and, when a list and context are given, keeps the list and adds a
     * freshly inflated load-more footer with a white progress bar. The footer is added only when
     * the list has no footer yet, so an existing footer blocks it, although footerView then points
     * at the new, unattached view.
     */
    public void setDoLoadMore(boolean doLoadMore, ListView ltv, Context context) {
        this.doLoadMore = doLoadMore;
        if (ltv != null && context != null) {
            this.ltv = ltv;
            footerView = View.inflate(context, R.layout.footer_load_more, null);
            ControllerCommon.setWhiteProgressBar((ProgressBar) footerView.findViewById(R.id.progressBar1));
            if (this.ltv.getFooterViewsCount() <= 0) this.ltv.addFooterView(footerView);
        }
    }

    // Remove Footer
    public void removeFooter() {
        if (ltv != null) {
            if (ltv.getFooterViewsCount() > 0) ltv.removeFooterView(footerView);
            if (ltv.getFooterViewsCount() > 0) {
                for (int footers = 0; footers < ltv.getAdapter().getCount(); footers++) {
                    if (ltv.getAdapter().getItemViewType(footers) == -2) {
                        View view = ltv.getAdapter().getView(footers, null, null);
                        ltv.removeFooterView(view);
                    }
                }
            }
            doLoadMore = false;
            footerViewEnd = View.inflate(inflater.getContext(),
                    R.layout.footer_list_end, null);

            RelativeLayout rl = (RelativeLayout) viewCommon.getRootView().findViewById(R.id.footer_list_end);
            if (rl == null) {
                ltv.addFooterView(footerViewEnd);
            }
        }
    }
    // Add Footer
    public void addFooterEnd() {
        RelativeLayout rl = (RelativeLayout) viewCommon.getRootView().findViewById(R.id.footer_list_end);
        if (rl == null && ltv != null) {
            footerViewEnd = View.inflate(inflater.getContext(),
                    R.layout.footer_list_end, null);
            ltv.addFooterView(footerViewEnd);
        }
    }

    /**
     * Changes only the paging flag; the stored list and footer stay as they are.
     */
    public void setDoLoadMore(boolean doLoadMore) {
        setDoLoadMore(doLoadMore, null, null);
    }


    /**
     * Assumes info.items is non-null, which getItem checks and this method does not.
     */
    @Override
    public int getCount() {
        return info.items.size();
    }

    /**
     * Returns null for positions at or past the end, and when info or its item list is missing.
     */
    @Override
    public Object getItem(int position) {
        if(info == null || info.items == null || position>= info.items.size()){
            return null;
        }
        return info.items.get(position);
    }

    /**
     * The position doubles as the id, so a row's id changes when rows are inserted before it or
     * the list is replaced.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binds one row. A fresh view gets its fixed menu labels from setupViews once; a recycled one
     * is rebound here, so each step must set or clear its view state rather than assume defaults.
     * Order matters: download listeners are set before setOfflineClickButtonDownload clears them
     * in offline mode, and setNewExperience runs last, so its click listener replaces the row
     * click that configClickItem set.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HashMap<String, String> values;

        if (convertView == null) {
            convertView = inflater.inflate(info.layout_item, null);
            setupViews(convertView);
        }

        setTitleFont(convertView, R.id.txt_list_item_title);
        // getItem returns null past the end and values is dereferenced below, so position must be
        // within the rows.
        values = (HashMap<String, String>) getItem(position);
        final View item = convertView;

        setTexts(convertView, values);
        setImage(convertView, values);

        // Example: with key_id "Id", a row holding only "id" is still found; if neither key
        // exists, itemId stays null and is passed on as is.
        String itemId = values.get(key_id);
        if (itemId == null) itemId = values.get(key_id.toLowerCase());

        configClickOpenMenu(convertView, position, values);
        configClickAdd(convertView, itemId, values);
        // isFavorite both returns the stored flag and, for artist and music rows without one,
        // starts a check that updates the favorite button later.
        configClickFavorite(convertView, itemId, isFavorite(convertView, values));
        configClickPlay(convertView, itemId, values, position);
        configClickItem(convertView, itemId, values, position);
        configClickMais(convertView, itemId, values);
        configClickSeguir(convertView, itemId, isFollowing(values));
        configClickShare(convertView, itemId, values);

        // On the shared itemOptions this listener is replaced on every bind, so it refers to the
        // most recently bound row and takes the place of one set through
        // setOnItemMenuOpenListener.
        if (viewCommon instanceof MusicIdHistoryListView) {

            itemOptions.setOnItemMenuOpenListener(new ItemListOptions.OnItemMenuOpenListener() {
                @Override
                public void onItemMenuOpen() {
                    isFavorite(item, values);
                }
            });

        }

        // Preview subscribers and rows without a status get the plain download state. In offline
        // mode every status shows as downloaded. Otherwise a row whose id PreloadHelper reports as
        // preloaded under PRELOADED_PHONOGRAMS_SHARED_KEY shows the queued state whether its
        // status is downloading, complete or incomplete; for example TAG_DOWNLOAD_COMPLETE with a
        // preloaded id calls setListDownload, not setCompleteDownload.
        if (values.containsKey(TAG_STATUS_DOWNLOADING) && !MySubscription.isPreview(context)) {
            String downloading = values.get(TAG_STATUS_DOWNLOADING);
            if (viewCommon.isOffline()) {
                setOfflineDownload(convertView, itemId);
            } else {
                switch (downloading) {
                    case TAG_DOWNLOADING:
                        if (PreloadHelper.isPreloaded(context, itemId, "PRELOADED_PHONOGRAMS_SHARED_KEY")) {
                            setListDownload(convertView, itemId);
                        } else {
                            setDownloading(convertView, itemId);
                        }
                        break;
                    case TAG_DOWNLOAD_COMPLETE:
                        if (PreloadHelper.isPreloaded(context, itemId, "PRELOADED_PHONOGRAMS_SHARED_KEY")) {
                            setListDownload(convertView, itemId);
                        } else {
                            setCompleteDownload(convertView, itemId);
                        }
                        break;
                    case TAG_DOWNLOAD_INCOMPLETE:
                        if (PreloadHelper.isPreloaded(context, itemId, "PRELOADED_PHONOGRAMS_SHARED_KEY")) {
                            setListDownload(convertView, itemId);
                        } else {
                            setIncompleteDownload(convertView, itemId, values);
                        }
                        break;
                    case TAG_DOWNLOAD_LIST:
                        setListDownload(convertView, itemId);
                        break;
                    default:
                        setCanDownload(convertView, itemId, values);
                        break;
                }
            }

        } else {
            setCanDownload(convertView, itemId, values);
        }
        // Runs after the download state, so the wide button forwards to the icon whose listener
        // that state just set.
        setLargeAreaToClickDownload(convertView);
        setOfflineClickButtonDownload(convertView);

        // Applied to the whole row after the texts are set, so it reaches each text view in it.
        TextViewFunctions.setFontView(context, (ViewGroup) convertView);
        if (isNewExperience) {
            setNewExperience(convertView);
        }
        return convertView;
    }

    /**
     * Marks the row as downloaded and hides the state line, disables the wide download button, and
     * labels the menu entry with the imu_dlw_downloaded metadata string.
     */
    private void setOfflineDownload(View convertView, String itemId) {
        DownloadIconStateView line = (DownloadIconStateView) convertView.findViewById(R.id.icon_download_view_line);
        if (line != null) {
            line.setState(3);//Concluido
            line.setVisibility(View.GONE);
        }

        View btnList = convertView.findViewById(R.id.btn_list_item_baixar);
        if (btnList != null) {
            btnList.setEnabled(false);
        }

        DownloadIconView divicon = (DownloadIconView) convertView.findViewById(R.id.img_menu_download);
        if (divicon != null) {
            divicon.setState(3);
            TextView txtMenu = (TextView) convertView.findViewById(R.id.txt_menu_download);
            if (txtMenu != null) {
                txtMenu.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_downloaded"));
            }
        }
    }

    /**
     * Both are fixed in the constructor and not recomputed later.
     */
    protected boolean isNewExperience = false;
    private boolean hasNewExperience;

    /**
     * Makes the whole download button act as a tap on the download icon. The tap proceeds when
     * userHasCompleteDataWithDialog returns true or the user is anonymous; anonymous and preview
     * users are then sent to the premium upsell, and only other users reach div.performClick.
     */
    protected void setLargeAreaToClickDownload(View convertView) {
        View btnList = convertView.findViewById(R.id.btn_list_item_baixar);
        final DownloadIconView div = (DownloadIconView) convertView.findViewById(R.id.img_menu_download);
        if (btnList != null && div != null) {
            btnList.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserUtils.userHasCompleteDataWithDialog(viewCommon, 7) ||
                            LoginRegisterReq.isAnonymous(context)) {
                        if (LoginRegisterReq.isAnonymous(context) || MySubscription.isPreview(context)) {
                            ControllerUpsellMapping.getInstance().atDownloadPremium(viewCommon.getActivity(), null);
                            return;
                        }
                        div.performClick();
                    }
                }
            });
        }
    }

    /**
     * In offline mode clears both download listeners after getView has set them, so taps on a
     * row's download controls do nothing.
     */
    protected void setOfflineClickButtonDownload(View convertView) {
        if (Connectivity.isOfflineMode(context)) {
            View btnList = convertView.findViewById(R.id.btn_list_item_baixar);
            DownloadIconView div = (DownloadIconView) convertView.findViewById(R.id.img_menu_download);
            if (btnList != null && div != null) {
                btnList.setOnClickListener(null);
                div.setOnClickListener(null);
            }
        }
    }

    public void setRadiosListener(RadioSearchAdapter.OnRadioSearchItemClickListener onClickRadio) {
        this.onClickRadio = onClickRadio;
    }

    /**
     * key_tags holds view tags and key_values the matching map keys, taken pairwise; the whole
     * step is skipped when either is null or their lengths differ. A "data_type" tag shows its key
     * string itself rather than a value from the map.
     */
    protected void setTexts(View convertView, HashMap<String, String> values) {
        String[] tags = info.key_tags;
        String[] keys = info.key_values;

        if (tags != null && keys != null && keys.length == tags.length) {
            for (int i = 0; i < tags.length; i++) {

                if (tags[i].equalsIgnoreCase("data_type")) {
                    setValues(convertView, tags[i], keys[i]);
                } else {

                    String tag = tags[i];
                    String value = "";

                    // With null values only the "data_type" entries are applied; a key missing
                    // from the map yields null, which setValue turns into a hidden view.
                    if (values != null) {
                        value = values.get(keys[i]);

                        if(tagsJsonArray.contains(keys[i])){
                            value = Util.parseJsonArrayToString(value);
                        }
                        setValues(convertView, tag, value);
                    }
                }
            }
        }
    }

    /**
     * User playlist rows skip image binding here. The URL is read from the key chosen by
     * getTagImage and passed through ImageManager.getImageUrl; a URL wrapped in brackets has them
     * removed, so "[x/y.jpg]" becomes "x/y.jpg". The row icon is preferred, with the album cover
     * view as fallback, and the placeholder follows the row type.
     */
    protected void setImage(View convertView, HashMap<String, String> values) {
        if (info.userPlaylist) return;

        String tag = getTagImage(values);
        String url = values.get(tag);
        url = ImageManager.getImageUrl(url);

        if(url != null && url.startsWith("[") && url.endsWith("]")){
            url = url.replace("[", "").replace("]", "");
        }

        ImageView imgMain = (ImageView) convertView.findViewById(R.id.img_list_item_icon);
        if (imgMain == null) {
            imgMain = (ImageView) convertView.findViewById(R.id.img_album_cover);
        }

        if(imgMain != null) {
            imageManager.setImage(url, imageManager.resourceIdToDrawable(getImageType(values)), imgMain);
        }
    }

    /**
     * Hook for subclasses that pick the image key per row; here each row uses info.tag_image.
     */
    protected String getTagImage(HashMap<String, String> values) {
        return info.tag_image;
    }

    /**
     * Looks the control up by tag, not by id, and ignores it unless it is a TextView.
     */
    private void setValues(View mainView, String tag, String value) {
        if (mainView != null) {
            View control = mainView.findViewWithTag(tag);
            if (control != null && (control instanceof TextView)) {
                TextView tv = (TextView) control;
                setValue(tv, value);
            }
        }
    }

    protected void configClickOpenMenu(View convertView, int pos, HashMap<String, String> values) {
        // Menu options are set up only when an option value has been given. ViewListaReproducao
        // rows pass false for both flags, and rows without playlist_type pass true for the last
        // flag only inside MusicIdHistoryListView.
        if (parameters != 0) {
            if (!(viewCommon instanceof ViewListaReproducao)) {
                String playlisType = values.get("playlist_type");
                if (playlisType != null) {
                    // A non-numeric playlist_type is read as 0. Types 1, 2 and 8
                    // pass false for the third flag, and every other type passes true.
                    int type = Util.toInt(playlisType, 0);
                    if (type == 1 || type == 2 || type == 8) {
                        itemOptions.initMenuOptions(convertView, parameters, false, false);
                    } else {
                        itemOptions.initMenuOptions(convertView, parameters, true, false);
                    }
                } else {
                    itemOptions.initMenuOptions(convertView, parameters, false,
                            (viewCommon instanceof MusicIdHistoryListView));
                }
            } else {
                itemOptions.initMenuOptions(convertView, parameters, false, false);
            }
        }
        // The open-menu tap is wired only outside landscape orientation; in landscape the row gets
        // no menu tap from here.
        if(viewCommon.getActivity().getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE) {
            itemOptions.configClickOpenMenu(convertView, pos, viewCommon);
        }
        //Sacar ambos si se trata de una estación
        if (getTypeItem(values) == TYPE_RADIO_STATION) {
            hideView(convertView, R.id.btn_list_item_baixar, true);
            hideView(convertView, R.id.btn_list_item_adicionar, true);
        }
    }

    private void hideView(View l, int id, boolean hide) {
        if (l != null) {
            View v = l.findViewById(id);
            v.setVisibility(hide ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Closes the shared row menu; each caller in this class passes true.
     */
    public void closeItems() {
        itemOptions.closeMenu(true);
    }

    /**
     * "&amp;" is replaced by " & " before HTML decoding, so "Rock&amp;Roll" shows as "Rock &
     * Roll". A null value hides the view; any exception is logged and leaves the view as it was.
     */
    private void setValue(TextView tv, String value) {
        if (tv != null) {
            try {
                if (value != null) {
                    value = value.replace("&amp;", " & ");
                    tv.setText(Html.fromHtml(value).toString());
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }
    }

    /**
     * Builds the analytics label from the adapter type: artist rows send the artist name, albums
     * "artist - album", music "artist - album - track", and other types the title. The artist name
     * is flattened from a JSON array first. The adapter-wide type_item is used rather than
     * getTypeItem, and nothing is sent without info.clickAnalitcs.
     */
    protected void sendAnalitcs(HashMap<String, String> values) {

        if (info.clickAnalitcs != null) {

            StringBuilder theLabel = new StringBuilder();
            String artistName = Util.parseJsonArrayToString( Util._get(values, Artist.fieldsArtistName ) );
            String albumName = Util._get(values, Album.fieldsAlbumName);
            String musicName = Util._get(values, Music.fieldsPhonogramName);
            String title = Util._get(values, "Title", "title");

            if (type_item == TYPE_ARTIST) {
                theLabel.append(artistName);
            } else if (type_item == TYPE_ALBUM) {
                theLabel.append(artistName);
                theLabel.append(" - ");
                theLabel.append(albumName);
            } else if (type_item == TYPE_MUSIC) {
                theLabel.append(artistName);
                theLabel.append(" - ");
                theLabel.append(albumName);
                theLabel.append(" - ");
                theLabel.append(musicName);
            } else {
                theLabel.append(title);
            }

            info.clickAnalitcs.addLabelParams(theLabel.toString()).doAnalitics(context);
        }
    }

    /**
     * Sends a play event whose category is "Usuario VIP" followed by typeSuser, with action "Click
     * Categoria" and label "Actividad".
     */
    protected void sendVIPplayAnalitcs(HashMap<String, String> values, String typeSuser) {

        String title = Util._get(values, "Name", "name");
        ClickAnalitcs.TABACTIVITY_PLAY.addCategoryParams("Usuario VIP" + typeSuser).addActionParams("Click Categoria")
                .addLabelParams("Actividad").doAnalitics(context);
    }

    /**
     * The category joins the owner's first and last name with the playlist title; first "X", last
     * "Y" and title "Z" give "Usuario VIP/X Y|Z".
     */
    protected void sendPlayListAnalitcs(HashMap<String, String> values) {

        String title = Util._get(values, "Title", "title");
        String userType = Util._get(values, "User_first_name", "user_first_name") + " " + Util._get(values, "User_last_name", "user_last_name") + "|" + title;
        ClickAnalitcs.TABPLAYLIST_VIP.addCategoryParams("Usuario VIP/" + userType).addActionParams("Click Categoria")
                .addLabelParams("Listas").doAnalitics(context);
    }

    /**
     * Wires row taps. In offline mode the icon also gets a long press that plays through
     * clickTocar and hides the icon for 100 ms, and a tap that navigates by type like
     * redirectByTypeItem but without the search context or the history listener. The row gets a
     * click that sends analytics and calls redirectByTypeItem.
     */
    protected void configClickItem(final View convertView, final String id, final HashMap<String, String> values, final int pos) {
        View img = convertView.findViewById(R.id.img_list_item_icon);
        final ImageView imgIcon = (ImageView) img;
        if (convertView == null) return;
        if (Connectivity.isOfflineMode(context)) {
            // Returning here also skips the row click listener below, so in offline mode a layout
            // without the icon leaves row taps unwired.
            if(imgIcon == null) return;
            imgIcon.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    try {
                        GeneralLog.d("ListAdapter", "OnLongClickListener");
                        clickTocar(context, values);
                        imgIcon.setVisibility(View.GONE);
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                imgIcon.setVisibility(View.VISIBLE);
                            }
                        }, 100);

                    } catch (Exception ex) {
                        GeneralLog.e("OnLongClickListener", ex.getMessage());
                    }
                    return true;
                }
            });
            imgIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle bundle = new Bundle();
                    switch (getTypeItem(pos)) {
                        case TYPE_MUSIC:
                            break;
                        case TYPE_ALBUM:
                            bundle.putString("albumId", id);
                            ((ResponsiveUIActivity) viewCommon.getActivity())
                                    .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                            break;
                        case TYPE_ARTIST:
                            // Artist ids must be numeric: Integer.parseInt throws on anything else
                            // and the tap fails.
                            ViewArtistDetail.pagerPosition = 0;
                            ((ResponsiveUIActivity) viewCommon.getActivity())
                                    .alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL
                                            .setBundle(ViewArtistDetail.getViewBundle(id, Integer.parseInt(id))));
                            break;
                        case TYPE_SINGLES:
                            bundle.putString("albumId", id);
                            ((ResponsiveUIActivity) viewCommon.getActivity())
                                    .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                            break;
                        case TYPE_TOP_ALBUMS:
                            bundle.putString("albumId", id);
                            ((ResponsiveUIActivity) viewCommon.getActivity())
                                    .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                            break;
                        case TYPE_HINTS:
                            bundle.putString("albumId", id);
                            ((ResponsiveUIActivity) viewCommon.getActivity())
                                    .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                            break;
                        case TYPE_HIGHLIGHTS:
                            bundle.putString("albumId", id);
                            ((ResponsiveUIActivity) viewCommon.getActivity())
                                    .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                            break;
                        case TYPE_MOODS:
                        case TYPE_FREE_PLAYLIST:
                        case TYPE_PLAYLIST:
                            // Playlist rows navigate only with a non-empty id; offline mode adds
                            // the cached owner, title, type and cover fields through
                            // putValuesOffline. Analytics are sent only after isPlayListVIP(true).
                            if (!TextUtils.isEmpty(id)) {
                                if ((id != null)) {
                                    bundle.putString("plId", id);
                                } else {
                                    bundle.putString("plId", values.get("Id"));
                                }
                                if (Connectivity.isOfflineMode(context)) {
                                    putValuesOffline(bundle, values);
                                }

                                ((ResponsiveUIActivity) viewCommon.getActivity())
                                        .alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
                            }

                            if (flag) {
                                sendPlayListAnalitcs(values);
                            }
                            break;
                    }
                }
            });
        }

        // The artist bundle is built before shouldGetPreviousSearch, so the search query and
        // results are added to it as well.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAnalitcs(values);

                Bundle bundle;
                if (getTypeItem(pos) == TYPE_ARTIST) {
                    ViewArtistDetail.pagerPosition = 0;
                    // Throws NumberFormatException for a non-numeric artist id, before any
                    // navigation.
                    bundle = ViewArtistDetail.getViewBundle(id, Integer.parseInt(id));
                } else {
                    bundle = new Bundle();
                }

                bundle = shouldGetPreviousSearch(bundle);

                redirectByTypeItem(convertView, id, values, pos, bundle);
            }
        });
    }

    /**
     * Opens the detail screen for the row type: album-like types pass albumId, artists use the
     * bundle built by the caller, and playlist types pass plId and hand the row to hClickListener
     * before navigating. Music rows and types not listed, such as radio stations, do nothing here.
     * The host activity must be a ResponsiveUIActivity because of the cast.
     */
    protected void redirectByTypeItem(View convertView, String id, HashMap<String, String> values, int pos, Bundle bundle) {
        switch (getTypeItem(pos)) {
            case TYPE_MUSIC:
                break;
            case TYPE_ALBUM:
                bundle.putString("albumId", id);
                ((ResponsiveUIActivity) viewCommon.getActivity())
                        .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                break;
            case TYPE_ARTIST:
                ((ResponsiveUIActivity) viewCommon.getActivity())
                        .alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL
                                .setBundle(bundle));
                break;
            case TYPE_SINGLES:
                bundle.putString("albumId", id);
                ((ResponsiveUIActivity) viewCommon.getActivity())
                        .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                break;
            case TYPE_TOP_ALBUMS:
                bundle.putString("albumId", id);
                ((ResponsiveUIActivity) viewCommon.getActivity())
                        .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                break;
            case TYPE_HINTS:
                bundle.putString("albumId", id);
                ((ResponsiveUIActivity) viewCommon.getActivity())
                        .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                break;
            case TYPE_HIGHLIGHTS:
                bundle.putString("albumId", id);
                ((ResponsiveUIActivity) viewCommon.getActivity())
                        .alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
                break;
            case TYPE_MOODS:
            case TYPE_FREE_PLAYLIST:
            case TYPE_PLAYLIST:
                if (!TextUtils.isEmpty(id)) {
                    if ((id != null)) {
                        bundle.putString("plId", id);
                    } else {
                        bundle.putString("plId", values.get("Id"));
                    }
                    if (Connectivity.isOfflineMode(context)) {
                        putValuesOffline(bundle, values);
                    }

                    if(hClickListener != null){
                        hClickListener.add(values);
                    }

                    ((ResponsiveUIActivity) viewCommon.getActivity())
                            .alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
                }
                if (flag) {
                    sendPlayListAnalitcs(values);
                }
                break;
        }
    }

    /**
     * Hook for subclasses whose rows mix types; here each position has the adapter type.
     */
    protected int getTypeItem(int pos) {
        return type_item;
    }

    /**
     * Starts offline playback of a playlist row and saves its detail bundle; online it has no
     * effect and still returns true. It returns false for a null context, null or empty values, or
     * any exception. The type string is the row's playlistType unless that is missing or the
     * numeric type is 1, in which case it is "system"; a server free playlist has its numeric type
     * replaced by 5. Only a preview user playing a "free" playlist passes true to doPlays.
     */
    public static boolean clickTocar(Context context, HashMap<String, String> values) {
        if (context == null || values == null || values.isEmpty()) return false;

        try {
            String id = values.get("Id");
            String title = null;

            if(values.get("plTitle") != null){
                title = Html.fromHtml(Util._get(values, "Title", "title")).toString();
            }else if (values.get("title") != null || values.get("Title") != null) {
                title = Html.fromHtml(Util._get(values, "Title", "title")).toString();
            }

            int playlistType = Util.toInt(values.get("playlist_type"), 0);
            if (ListAdapterUserPlaylist.isServerFreePlaylist(values.get("playlistType"), playlistType)) {
                playlistType = 5;
            }
            String strPlaylistType =  values.get("playlistType") != null &&
                    playlistType != 1 ?
                        values.get("playlistType"):"system";

            if (Connectivity.isOfflineMode(context)) {
                if (MySubscription.isPreview(context)) {
                    if(strPlaylistType.equals("free")) {
                        ViewPlaylistDetail.doPlays(context, true, playlistType, id, title);
                    } else {
                        ViewPlaylistDetail.doPlays(context, false, playlistType, id, title);
                    }
                } else {
                    ViewPlaylistDetail.doPlays(context, false, playlistType, id, title);
                }
                setBundlePlayList(context, values);
            }
        } catch (Exception e) {
            GeneralLog.e(LOG_CONSTANT, e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Copies the playlist fields into a bundle and hands it to
     * ViewNewUserPlaylist.onSavePlaylistDetail; "covers" supplies both plPathCover and coversId.
     * Any exception is dropped without logging.
     */
    private static void setBundlePlayList(Context context, HashMap<String, String> values) {
        Bundle bundle = new Bundle();
        if (values != null) {
            try{
                bundle.putString("plId", values.get("Id"));
                bundle.putString("isFollowing", values.get("isFollowing"));
                bundle.putString("playlist_type", values.get("playlist_type"));
                bundle.putString("playlistType", values.get("playlistType"));
                bundle.putString("idUser", values.get("idUser"));
                bundle.putString("userName", values.get("user_name"));
                bundle.putString("user_first_name", values.get("user_first_name"));
                bundle.putString("plPathCover", values.get("covers"));
                bundle.putString("coversId", values.get("covers"));
                bundle.putString("plTitle", values.get("Title"));
                bundle.putString("plNumTracks", values.get("numTracks"));
                ViewNewUserPlaylist.onSavePlaylistDetail(context, bundle);
            }catch(Exception e){
            }
        }
    }

    /**
     * Hook returning the handler for cancelling a queued or running download; here it returns
     * null, and that null is what the icon receives.
     */
    protected View.OnClickListener getClickCancel(final String id){
        return null;
    }

    /**
     * Hook returning the delete handler for completed downloads; null here.
     */
    protected View.OnClickListener getClickDelete(String id) {
        return null;
    }

    /**
     * Builds the download tap handler. It proceeds when userHasCompleteDataWithDialog returns true
     * or the user is anonymous; anonymous and preview users get the premium upsell. Inside
     * ViewListaReproducao the activity finishes with result code 4567. Otherwise album-like rows
     * record imk_download_album_id in their own map, drop imk_play_album_id and start
     * downloadMusicsByAlbum, and the tapped row's status is then set to TAG_DOWNLOAD_LIST, which
     * redraws it in the queued state.
     */
    protected View.OnClickListener getClickDownload(final String id, final HashMap<String, String> values) {

        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserUtils.userHasCompleteDataWithDialog(viewCommon, 7) ||
                        LoginRegisterReq.isAnonymous(viewCommon.getActivity().getApplicationContext())) {
                    if (MySubscription.isPreview(context) || LoginRegisterReq.isAnonymous(context)) {
                        ControllerUpsellMapping.getInstance().atDownloadPremium(viewCommon.getActivity(), null);
                        return;
                    } else {
                        if (viewCommon instanceof ViewListaReproducao) {

                            viewCommon.getActivity().setResult(4567);
                            viewCommon.getActivity().finish();
                        } else {
                            if (LoginRegisterReq.isAnonymous(context)) {
                                if (Util.isEuropeanFlavor()) {
                                    ActivityUtils.launchTAGFlow(viewCommon.getActivity(), "MULTI_LOGIN");
                                } else {
                                    Bundle loginBundle = new Bundle();
                                    loginBundle.putString("current_country_landing_ui",
                                            Store.getCountryCode(viewCommon.getActivity()));
                                    ((ResponsiveUIActivity) viewCommon.getActivity())
                                            .alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(loginBundle));
                                }
                                return;
                            }
                            switch (getTypeItem(values)) {
                                case TYPE_MUSIC:
                                    break;
                                case TYPE_ALBUM:
                                    values.put("imk_download_album_id", id);
                                    values.remove("imk_play_album_id");
                                    viewCommon.downloadMusicsByAlbum(id, values);
                                    break;
                                case TYPE_SINGLES:
                                    values.put("imk_download_album_id", id);
                                    values.remove("imk_play_album_id");
                                    viewCommon.downloadMusicsByAlbum(id, values);
                                    break;
                                case TYPE_TOP_ALBUMS:
                                    values.put("imk_download_album_id", id);
                                    values.remove("imk_play_album_id");
                                    viewCommon.downloadMusicsByAlbum(id, values);
                                    break;
                                case TYPE_HINTS:
                                    values.put("imk_download_album_id", id);
                                    values.remove("imk_play_album_id");
                                    viewCommon.downloadMusicsByAlbum(id, values);
                                    break;
                                case TYPE_HIGHLIGHTS:
                                    values.put("imk_download_album_id", id);
                                    values.remove("imk_play_album_id");
                                    viewCommon.downloadMusicsByAlbum(id, values);
                                    break;
                                default:
                                    closeItems();
                                    break;
                            }
                            // Integer.valueOf needs a numeric id; the status change applies to
                            // music rows too, although their switch case starts nothing.
                            changeStatusDownload(Integer.valueOf(id), TAG_DOWNLOAD_LIST);
                        }
                    }
                }
            }
        };
    }

    protected void configClickPlay(final View convertView, final String id, final HashMap<String, String> values, final int pos) {
        View btn = convertView.findViewById(R.id.btn_list_item_tocar);
        if (btn == null) return;

        // New-experience users get no play button; for others a tap closes the open menu before
        // switching on the row type.
        if (hasNewExperience) {
            btn.setVisibility(View.GONE);
        } else {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    closeItems();
                    switch (getTypeItem(pos)) {
                        case TYPE_MUSIC:
                            break;
                        case TYPE_ALBUM:
                            break;
                        case TYPE_SINGLES:
                            break;
                        case TYPE_TOP_ALBUMS:
                            break;
                        case TYPE_HINTS:
                            break;
                        case TYPE_HIGHLIGHTS:
                            break;
                        case TYPE_MY_PLAYLIST:
                        case TYPE_FREE_PLAYLIST:
                        case TYPE_PLAYLIST:
                            break;
                    }

                }
            });
        }
    }

    /**
     * Writes the ids the options dialog reads into the row map, then opens the dialog for the row
     * type: music uses imk_music_id, and album-like types use imk_album_id plus
     * imk_album_num_tracks copied from numTracks. These keys stay in the adapter's row map after
     * the dialog closes.
     */
    protected void configClickMais(final View convertView, final String id, final HashMap<String, String> values) {
        View btn = convertView.findViewById(R.id.btn_list_item_opcoes);
        if (btn == null) return;
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeItems();

                switch (getTypeItem(values)) {
                    case TYPE_MUSIC:
                        values.put("imk_music_id", id);
                        viewCommon.openAlertMaisOpcoesMusica(id, values);
                        break;
                    case TYPE_ALBUM:
                        values.put("imk_album_id", id);
                        values.put("imk_album_num_tracks", values.get("numTracks"));
                        viewCommon.openAlertMaisOpcoesAlbum(id, values);
                        break;
                    case TYPE_SINGLES:
                        values.put("imk_album_id", id);
                        values.put("imk_album_num_tracks", values.get("numTracks"));
                        viewCommon.openAlertMaisOpcoesAlbum(id, values);
                        break;
                    case TYPE_TOP_ALBUMS:
                        values.put("imk_album_id", id);
                        values.put("imk_album_num_tracks", values.get("numTracks"));
                        viewCommon.openAlertMaisOpcoesAlbum(id, values);
                        break;
                    case TYPE_HINTS:
                        values.put("imk_album_id", id);
                        values.put("imk_album_num_tracks", values.get("numTracks"));
                        viewCommon.openAlertMaisOpcoesAlbum(id, values);
                        break;
                    case TYPE_HIGHLIGHTS:
                        values.put("imk_album_id", id);
                        values.put("imk_album_num_tracks", values.get("numTracks"));
                        viewCommon.openAlertMaisOpcoesAlbum(id, values);
                        break;
                    case TYPE_MOODS:
                    case TYPE_FREE_PLAYLIST:
                    case TYPE_PLAYLIST:
                        values.put("imk_playlist_id", id);
                        values.put("userPlaylist", String.valueOf(info.userPlaylist));
                        // Example: playlist_type "abc" is read as 0. When isServerFreePlaylist
                        // accepts the row, the type becomes 5 and add_type becomes
                        // ADD_TYPE_PLAYLIST_FREE; otherwise add_type stays ADD_TYPE_UNKNOWN. Both
                        // are written back as strings.
                        int playlistType = Util.toInt(values.get("playlist_type"), 0);
                        int addType = PlayerSwitcher.ADD_TYPE_UNKNOWN;
                        if (ListAdapterUserPlaylist.isServerFreePlaylist(values.get("playlistType"), playlistType)) {
                            playlistType = 5;
                            addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
                        }
                        values.put("add_type", String.valueOf(addType));
                        values.put("playlist_type", String.valueOf(playlistType));
                        values.put("playlistType", values.get("playlistType"));
                        List<HashMap<String, String>> items = new ArrayList<>();
                        items.add(values);
                        viewCommon.openAlertMaisOpcoesPlaylist(id, values);
                        break;
                    case TYPE_RADIO_STATION:
                        // Radio rows are rebuilt from callsign, genre, artist, title, songstamp
                        // and station_id, but only the station id, callsign and encoding reach the
                        // Radio passed on; the other constructor arguments are fixed.
                        RadioSearch rs = new RadioSearch(values.get("callsign"), values.get("genre"),
                                values.get("artist"), values.get("title"), values.get("songstamp"),
                                values.get("station_id"));

                        Radio radio = new Radio(rs.getStationId(), rs.getCallsign(), "", 4, false, rs.getEncoding());

                        if (radioMasOpciones != null) {
                            radioMasOpciones.onItemRadioSelected(radio);
                        }

                        break;
                }
                closeItems();
            }
        });
    }

    /**
     * The add button goes through the upsell mapping first; when it reports no event assigned,
     * anonymous users are sent to login and others to addMusicToPlayList.
     */
    protected void configClickAdd(final View convertView, final String id, final HashMap<String, String> values) {
        if(controllerPlaylist == null){
            controllerPlaylist = new ControllerUserPlaylist(context, viewCommon);
        }

        View btn = convertView.findViewById(R.id.btn_list_item_adicionar);
        if (btn == null) return;
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeItems();
                ControllerUpsellMapping.getInstance().atAddSong(viewCommon.getActivity(), new ICallbackEventAssigment() {
                    @Override
                    public void onEmptyEventAssignment() {
                        if (LoginRegisterReq.isAnonymous(viewCommon.getActivity().getApplicationContext())) {
                            // Inside ResponsiveUIActivity the login state opens in place; from any
                            // other activity that activity is finished and the player collapsed
                            // first, and the non-European login goes through the application's
                            // ResponsiveUIActivity reference.
                            if(viewCommon.getActivity() instanceof ResponsiveUIActivity) {
                                if (Util.isEuropeanFlavor()) {
                                    ActivityUtils.launchTAGFlow(viewCommon.getActivity(), "MULTI_LOGIN");
                                } else {
                                    Bundle loginBundle = new Bundle();
                                    loginBundle.putString("current_country_landing_ui",
                                            Store.getCountryCode(viewCommon.getActivity()));
                                    ((ResponsiveUIActivity) viewCommon.getActivity())
                                            .alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(loginBundle));
                                }
                            } else {
                                viewCommon.getActivity().finish();
                                PlayerSwitcher.getInstance().collapsePlayer();
                                if(Util.isEuropeanFlavor()) {
                                    ActivityUtils.launchTAGFlow(viewCommon.getActivity(), "MULTI_LOGIN");
                                } else {
                                    Bundle loginBundle = new Bundle();
                                    loginBundle.putString("current_country_landing_ui",
                                            Store.getCountryCode(MyApplication.getResponsiveUIActivityReference()));
                                    MyApplication.getResponsiveUIActivityReference()
                                            .alteraEstadoEExecuta(ResponsiveUIState.LOGIN_ANONYMOUS.setBundle(loginBundle));
                                }
                            }
                        } else {
                            addMusicToPlayList(values, id);
                        }
                    }

                    @Override
                    public void onSuccessEventAssigment() {

                    }
                });
            }
        });
    }

    /**
     * Proceeds when userHasCompleteDataWithDialog(viewCommon, 1004) returns true or the user is
     * anonymous. Music rows store imk_music_id and album-like rows imk_album_id in their map
     * before the add dialog opens; other types and null maps do nothing.
     */
    protected void addMusicToPlayList(HashMap<String, String> values, String id) {
        if (UserUtils.userHasCompleteDataWithDialog(viewCommon, 1004) ||
                LoginRegisterReq.isAnonymous(viewCommon.getActivity().getApplicationContext())) {
            switch (getTypeItem(values)) {
                case TYPE_MUSIC:
                    if (values != null) {
                        values.put("imk_music_id", id);
                        viewCommon.openAlertAdd(values);
                    }
                    break;
                case TYPE_ALBUM:
                    if (values != null) {
                        values.put("imk_album_id", id);
                        viewCommon.openAlertAdd(values);
                    }
                    break;
                case TYPE_SINGLES:
                    if (values != null) {
                        values.put("imk_album_id", id);
                        viewCommon.openAlertAdd(values);
                    }
                    break;
                case TYPE_TOP_ALBUMS:
                    if (values != null) {
                        values.put("imk_album_id", id);
                        viewCommon.openAlertAdd(values);
                    }
                    break;
                case TYPE_HINTS:
                    if (values != null) {
                        values.put("imk_album_id", id);
                        viewCommon.openAlertAdd(values);
                    }
                    break;
                case TYPE_HIGHLIGHTS:
                    if (values != null) {
                        values.put("imk_album_id", id);
                        viewCommon.openAlertAdd(values);
                    }
                    break;
            }
        }
    }

    /**
     * Per-row type hook used by the download, options, add and placeholder paths; here each row
     * has the adapter type.
     */
    protected int getTypeItem(HashMap<String, String> values) {
        return type_item;
    }

    /**
     * The first favorite button is preferred; the second is used only inside
     * MusicIdHistoryListView. Either is hidden offline. When neither applies, setCheckFavorite is
     * not called, so the row gets no favorite toggle.
     */
    protected void configClickFavorite(View convertView, String id, boolean isFavorite) {
        View favoritButtonOne = convertView.findViewById(R.id.btn_list_item_favorite);
        View favoritButtonAutomaticFavorite = convertView.findViewById(R.id.btn_list_item_favorite_two);

        if (favoritButtonOne != null) {
            favoritButtonOne.setVisibility(viewCommon.isOffline() ? View.GONE : View.VISIBLE);
            setCheckFavorite(convertView, id, isFavorite);
        } else if (favoritButtonAutomaticFavorite != null && viewCommon instanceof MusicIdHistoryListView) {
            favoritButtonAutomaticFavorite.setVisibility(viewCommon.isOffline() ? View.GONE : View.VISIBLE);
            setCheckFavorite(convertView, id, isFavorite);
        }
    }

    /**
     * The label and icon reflect isFollowing at bind time, and a tap follows or unfollows through
     * a new ControllerPlaylists; txt_bt_seguir and img_bt_seguir must both exist wherever the
     * follow button does.
     */
    protected void configClickSeguir(View convertView, final String idPlaylist, final boolean isFollowing) {
        final View btn = convertView.findViewById(R.id.btn_list_item_seguir);
        if (btn == null) return;
        ImageView img = (ImageView) convertView.findViewById(R.id.img_bt_seguir);
        TextView txt = (TextView) convertView.findViewById(R.id.txt_bt_seguir);
        txt.setText(ApaManager.getInstance().getMetadata().getString("seguir"));
        if (isFollowing) {
            txt.setText(ApaManager.getInstance().getMetadata().getString("seguindo"));
            img.setImageResource(R.drawable.icone_social_flag_blue);
        } else {
            txt.setText(ApaManager.getInstance().getMetadata().getString("seguir"));
            img.setImageResource(R.drawable.icone_social_flag_dark_grey);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ControllerPlaylists controller = new ControllerPlaylists(context, viewCommon);
                if (isFollowing) {
                    controller.unfollowPlaylist(idPlaylist);
                } else {
                    controller.followPlaylist(idPlaylist);
                }
                closeItems();
            }
        });
    }

    /**
     * Shares the row as an artist whatever the adapter type, using the id and the name
     * ViewAlert.getArtistName finds in the map.
     */
    protected void configClickShare(View convertView, final String idArtista,
                                    final HashMap<String, String> values) {
        View btn = convertView.findViewById(R.id.btn_list_item_share);
        if (btn == null) return;
        TextView tv = (TextView) convertView.findViewById(R.id.text_list_item_share);
        if (tv != null) {
            tv.setText(ApaManager.getInstance().getMetadata().
                    getString("title_alert_share"));
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeItems();
                viewCommon.openAlertShare(ViewAlert.getArtistName(values),
                        null, TYPE_ARTIST, idArtista);
            }
        });
    }

    private int getImageType() {
        if (info == null) return -1;
        return getPlaceHolder(info.type_item);
    }

    /**
     * Returns -1 when there is no info or the map is null or empty; otherwise the placeholder for
     * the row type.
     */
    protected int getImageType(HashMap<String, String> values) {
        if (info == null || values == null || values.isEmpty()) return -1;
        return getPlaceHolder(getTypeItem(values));
    }

    /**
     * Reads isFav or isFavorite and returns true only for "true" in any case. The tag on the first
     * favorite button is cleared first, so a pending artist check started for a previous row on
     * this recycled view is ignored. When the flag is absent, artist rows with artistId start
     * checkAndMarkFavoriteArtist, and music rows with phonogramId ask the favorites controller to
     * mark the button, the second one inside MusicIdHistoryListView.
     */
    protected boolean isFavorite(View view, HashMap<String, String> values) {
        String isFavorite = Util._get(values, "isFav", "isFavorite");
        View favArtistView = view.findViewById(R.id.btn_list_item_favorite);
        if (favArtistView != null) favArtistView.setTag(R.id.btn_list_item_favorite, null);
        if (isFavorite.isEmpty() && info.type_item == TYPE_ARTIST && values.get("artistId") != null) {
            checkAndMarkFavoriteArtist(values.get("artistId"), favArtistView);
        } else if(isFavorite.isEmpty() && info.type_item == TYPE_MUSIC && values.get("phonogramId")!=null){
            if (controllerFavorite == null)
                controllerFavorite = new ControllerFavorites(context, viewCommon);

            View viewFavorite = (viewCommon instanceof MusicIdHistoryListView)
                    ? view.findViewById(R.id.btn_list_item_favorite_two)
                    : favArtistView;

            controllerFavorite.checkAndMarkFavoriteMusic(values.get("phonogramId"),viewFavorite);
        }
        return isFavorite.equalsIgnoreCase("true");
    }

    /**
     * True only when isFollowing is "true" in any case; a missing value counts as not followed.
     */
    protected boolean isFollowing(HashMap<String, String> values) {
        return Util._get(values, "isFollowing").equalsIgnoreCase("true");
    }

    /**
     * Shows the completed state, keeps the wide button enabled, gives the icon the delete handler
     * from getClickDelete and sets the imu_dlw_complete label.
     */
    public void setCompleteDownload(View convertView, final String id) {
        DownloadIconStateView line = (DownloadIconStateView) convertView.findViewById(R.id.icon_download_view_line);
        if (line != null) {
            line.setState(3);//Concluido
        }

        View btnList = convertView.findViewById(R.id.btn_list_item_baixar);
        if (btnList != null) {
            btnList.setEnabled(true);
        }

        DownloadIconView divicon = (DownloadIconView) convertView.findViewById(R.id.img_menu_download);
        if (divicon != null) {
            divicon.setDeleteClick(getClickDelete(id));
            divicon.setState(3);
            TextView txtMenu = (TextView) convertView.findViewById(R.id.txt_menu_download);
            if (txtMenu != null) {
                txtMenu.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_complete"));
            }
        }
    }

    /**
     * Shows the in-progress state with the cancel handler from getClickCancel and the
     * imu_dlw_downloading label.
     */
    public void setDownloading(View convertView, String id) {
        DownloadIconStateView line = (DownloadIconStateView) convertView.findViewById(R.id.icon_download_view_line);
        if (line != null) {
            line.setState(2);//Baixando
        }

        View btnList = convertView.findViewById(R.id.btn_list_item_baixar);
        if (btnList != null) {
            btnList.setEnabled(true);
        }

        DownloadIconView divicon = (DownloadIconView) convertView.findViewById(R.id.img_menu_download);
        if (divicon != null) {
            divicon.setDownloadingClick(getClickCancel(id));
            divicon.setState(2);
            TextView txtMenu = (TextView) convertView.findViewById(R.id.txt_menu_download);
            if (txtMenu != null) {
                txtMenu.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_downloading"));
            }
        }
    }

    /**
     * Shows the downloadable state with the handler from getClickDownload; the offline branch runs
     * only when the row has the state line view.
     */
    protected void setCanDownload(View convertView, final String itemId, final HashMap<String, String> values) {
        DownloadIconStateView line = (DownloadIconStateView) convertView.findViewById(R.id.icon_download_view_line);
        if (line != null) {
            if (viewCommon.isOffline()) {
                setOfflineDownload(convertView, itemId);
            } else {
                line.setState(4);//Baixar
            }
        }

        View btnList = convertView.findViewById(R.id.btn_list_item_baixar);
        if (btnList != null) {
            btnList.setEnabled(true);
        }

        DownloadIconView divicon = (DownloadIconView) convertView.findViewById(R.id.img_menu_download);
        if (divicon != null) {
            divicon.setDownloadClick(getClickDownload(itemId, values));
            divicon.setState(0);
            TextView txtMenu = (TextView) convertView.findViewById(R.id.txt_menu_download);
            if (txtMenu != null) {
                txtMenu.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_can_download"));
            }
        }
    }

    /**
     * Shows the queued state with the cancel handler as its tap. For anonymous preview users it
     * stops after enabling the button and leaves the icon unchanged.
     */
    public void setListDownload(View convertView, String id) {
        View btnList = convertView.findViewById(R.id.btn_list_item_baixar);
        if (btnList != null) {
            btnList.setEnabled(true);
        }

        DownloadIconView divicon = (DownloadIconView) convertView.findViewById(R.id.img_menu_download);
        if (divicon != null) {
            if (LoginRegisterReq.isAnonymous(context) && MySubscription.isPreview(context)) {
                return;
            }

            DownloadIconStateView line = (DownloadIconStateView) convertView.findViewById(R.id.icon_download_view_line);
            if (line != null) {
                line.setState(5);
            }

            divicon.setQueuedClick(getClickCancel(id));
            divicon.setState(5);
            TextView txtMenu = (TextView) convertView.findViewById(R.id.txt_menu_download);
            if (txtMenu != null) {
                txtMenu.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_queue_and_incomplete"));
            }
        }
    }

    /**
     * Shows the incomplete state; its tap reuses the normal download handler to fetch again.
     */
    protected void setIncompleteDownload(View convertView, String id, final HashMap<String, String> values) {
        DownloadIconStateView line = (DownloadIconStateView) convertView.findViewById(R.id.icon_download_view_line);
        if (line != null) {
            line.setState(1);//Baixar novamente
        }

        View btnList = convertView.findViewById(R.id.btn_list_item_baixar);
        if (btnList != null) {
            btnList.setEnabled(true);
        }

        DownloadIconView divicon = (DownloadIconView) convertView.findViewById(R.id.img_menu_download);
        if (divicon != null) {
            divicon.setIncompleteClick(getClickDownload(id, values));
            divicon.setState(1);
            TextView txtMenu = (TextView) convertView.findViewById(R.id.txt_menu_download);
            if (txtMenu != null) {
                txtMenu.setText(ApaManager.getInstance().getMetadata().getString("imu_dlw_incomplete"));
            }
        }
    }

    /**
     * Appends or replaces rows and keeps idMapPos in step; neither path calls
     * notifyDataSetChanged, so the caller must.
     */
    @SuppressLint("UseSparseArrays")
    public void updateView(ArrayList<HashMap<String, String>> items, boolean addItems) {
        if (addItems) {
            // New positions continue from the current number of rows. Example: with 50 rows, a
            // batch of 50 lands at positions 50 to 99.
            int startPos = info.items.size();
            for (int i = 0; i < items.size(); i++) {
                info.items.add(items.get(i));
                // As in the constructor, missing or non-numeric ids are skipped.
                putIdPos(items.get(i).get(info.key_id), i + startPos);
            }
        } else {
            // The list is kept as given, not copied, so later changes the caller makes to it
            // appear in the adapter; the id map is rebuilt so ids from the old rows no longer
            // resolve.
            info.items = items;
            this.idMapPos = new HashMap<Integer, Integer>();
            for (int i = 0; i < info.items.size(); i++) {
                String idValue = info.items.get(i).get(info.key_id);
                putIdPos(idValue, i);
            }
        }
    }

    public void updateView(ArrayList<HashMap<String, String>> items) {
        updateView(items, false);
    }

    /**
     * Example: "42" maps 42 to pos, "007" maps 7, and "abc" is logged and skipped; a repeated id
     * points at its latest position.
     */
    private void putIdPos(String idValue, int pos) {
        if (idValue != null && !idValue.isEmpty()) {
            try {
                this.idMapPos.put(Integer.parseInt(idValue), pos);
            } catch (NumberFormatException ex) {
                GeneralLog.d("Exeption", ex.getMessage());
            }
        }
    }

    protected HashMap<Integer, Integer> idMapPos;

    /**
     * Returns the live row map, so changes to it show on the next bind; null when the id is not
     * indexed.
     */
    @Deprecated
    public HashMap<String, String> getItemById(int id) {
        int pos = getItemPosById(id);
        if(pos >= 0){
            return (HashMap<String, String>) getItem(pos);
        }

        return null;
    }

    /**
     * Returns -1 for an id that was never indexed.
     */
    @Deprecated
    public int getItemPosById(int id){
        return idMapPos.containsKey(id)? (int)idMapPos.get(id):-1;
    }

    /**
     * Keeps the ids PlayerSwitcher reports as downloading that are also keys of listaDownloads,
     * each mapped to itself. Example: downloading 5 and 9 with "9" in the list gives {"9"="9"}.
     */
    protected HashMap<String, String> getDownloading(HashMap<String, String> listaDownloads) {
        HashMap<String, String> result = new HashMap<>();

        List<Long> listDownloading = PlayerSwitcher.getInstance().getDownloadingIds();
        if(listDownloading != null && listDownloading.size()>0){
            for(int i=0; i<listDownloading.size(); i++){
                String key = "" + listDownloading.get(i);

                if(listaDownloads != null && listaDownloads.containsKey(key)){
                    result.put(key, key);
                }
            }
        }

        return result;
    }

    /**
     * Returns true on the first downloading id found in the list; listaDownloads must be non-null
     * whenever any download is running.
     */
    protected boolean hasDownloadingMusics(ArrayList<String> listaDownloads) {
        boolean res = false;

        List<Long> listDownloading = PlayerSwitcher.getInstance().getDownloadingIds();
        if(listDownloading != null && listDownloading.size()>0){
            for(int i = 0; i < listDownloading.size(); i++){
                if(listaDownloads.contains(String.valueOf(listDownloading.get(i)))){
                    res = true;
                    break;
                }
            }
        }
        return res;
    }

    /**
     * Joins the downloading ids with commas, so 5 and 9 give "5,9", and returns an empty string
     * when none are downloading.
     */
    protected String getDownloadingMusicIds() {
        String result = "";

        List<Long> listDownloading = PlayerSwitcher.getInstance().getDownloadingIds();
        StringBuilder sb = new StringBuilder("");
        if(listDownloading != null && listDownloading.size()>0){
            for(int i=0; i<listDownloading.size(); i++){
                sb.append(listDownloading.get(i));
                sb.append(",");
            }

            if(sb.length() > 1) {
                result = sb.substring(0, sb.length() - 1);
            }else{
                result = sb.toString();
            }
        }

        return result;
    }

    /**
     * The ids string is placed into the IN list as is, so it must be a comma list such as getIds
     * or getDownloadingMusicIds returns; dt must have been set through the isNewBD constructor.
     */
    protected HashMap<String, String> getListaDownloads(String ids) {
        HashMap<String, String> listaDownloads;
        String sql = "select download_music_id from tb_lista_downloads where download_music_id IN (" + ids + ")";
        listaDownloads = dt.dtSelectMusicsDownload(sql);

        return listaDownloads;
    }

    /**
     * Updates the row's status without redrawing; the same status returns early, an unknown id is
     * ignored, and status must be non-null.
     */
    public void changeStatusDownloadWithoutNotify(int id, String status){
        HashMap<String, String> v = getItemById(id);
        if (v == null) return;
        String statusAdapter = v.get(TAG_STATUS_DOWNLOADING);
        if(status.equals(statusAdapter))return;
        v.put(TAG_STATUS_DOWNLOADING, status);
    }

    /**
     * Same update, then posts notifyDataSetChanged to the UI thread so this can be called from a
     * background thread; with no activity the map is still changed but nothing redraws until the
     * next bind.
     */
    public void changeStatusDownload(int id, String status) {
        HashMap<String, String> v = getItemById(id);
        if (v == null) return;
        String statusAdapter = v.get(TAG_STATUS_DOWNLOADING);
        if(status.equals(statusAdapter))return;
        v.put(TAG_STATUS_DOWNLOADING, status);

        if(viewCommon.getActivity() == null) return;

        viewCommon.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ListAdapter.this.notifyDataSetChanged();
            }
        });
    }

    /**
     * Returns null for an unknown id or a row without a status.
     */
    public String checkStatusDownload(int id) {
        HashMap<String, String> v = getItemById(id);
        if (v == null) return null;
        return v.get(TAG_STATUS_DOWNLOADING);
    }

    /**
     * Joins the non-empty row ids with commas, so "4", "" and "7" give "4,7"; values are not
     * checked for being numeric.
     */
    protected String getIds() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < info.items.size(); i++) {
            String idValue = info.items.get(i).get(info.key_id);
            if (idValue != null && idValue.length() > 0) {
                sb.append(idValue);
                sb.append(",");
            }
        }

        String result = "";
        if (sb.length() > 1) {
            result = sb.substring(0, sb.length() - 1);
        } else {
            result = sb.toString();
        }

        return result;
    }

    public void refreshDownloading() {
    }

    /**
     * Tags the button with the artist id and requests the favorite artist list. Each callback
     * first checks that the tag still holds this id, so a view rebound meanwhile is left alone. A
     * match marks the button favorite, through the four-argument overload for
     * ListAdapterRecentsSearch; an empty result or a failure marks it not favorite, and a
     * non-empty result without a match changes nothing.
     */
    private void checkAndMarkFavoriteArtist(final String idArtist, final View layout) {

        if (controllerFavorite == null || idArtist == null || layout == null)return;
        layout.setTag(R.id.btn_list_item_favorite, idArtist);
        boolean isNewsearch = this instanceof ListAdapterRecentsSearch;

        FavoritesListArtistTask task = new FavoritesListArtistTask(context);
        task.setOnRequestSuccess(new RequestTask.OnRequestListenerSuccess<String>() {
            @Override
            public void onSuccess(String result) {
                if (!idArtist.equals(layout.getTag(R.id.btn_list_item_favorite))) return;
                ArrayList<ArrayList<HashMap<String, String>>> lista = JSON.loadJSON(result);
                if (lista != null && lista.size() > 0 && lista.get(0).size() > 0) {
                    for (HashMap<String, String> v : lista.get(0)) {
                        if (v.get("artistId") != null && v.get("artistId").equals(idArtist)) {
                            if (isNewsearch)
                                ((ListAdapterRecentsSearch) ListAdapter.this).configClickFavorite(layout,
                                        TYPE_ARTIST, idArtist, true);
                            else
                                configClickFavorite(layout, idArtist, true);
                            break;
                        }
                    }

                } else {
                    configClickFavorite(layout, idArtist, false);
                }
            }
        });
        task.setOnRequestFailed(new RequestTask.OnRequestListenerFailed<Throwable>() {
            @Override
            public void onFailed(@NonNull Throwable error) {
                GeneralLog.e(error);
                if (!idArtist.equals(layout.getTag(R.id.btn_list_item_favorite))) return;
                configClickFavorite(layout, idArtist, false);
            }
        });
        RequestMusicManager.getInstance().addRequest(task);

    }

    /**
     * Set by isPlayListVIP; playlist taps call sendPlayListAnalitcs only while it is true.
     */
    private boolean flag;

    /**
     * Stores the argument in flag and returns it unchanged.
     */
    public boolean isPlayListVIP(boolean playListVip) {
        if (playListVip) playListVip = true;

        else playListVip = false;
        flag = playListVip;
        return playListVip;
    }

    /**
     * Clears the drawable before setting the resource, then gives the text the search_item color;
     * both views must exist under the given ids.
     */
    public void repaintViews(View view, int imgResId, int icone, int textResId) {
        ImageView img = (ImageView) view.findViewById(imgResId);
        img.setImageDrawable(null);
        img.setImageResource(icone);

        TextView txt = (TextView) view.findViewById(textResId);
        txt.setTextColor(context.getResources().getColor(R.color.search_item));
    }

    /**
     * Applies Util.setEuropeanTitle to the title view when the row has one.
     */
    public void setTitleFont(@Nonnull View convertView, int textViewId){
        if(convertView != null){
            TextView title = (TextView) convertView.findViewById(textViewId);
            if (title != null) {
                Util.setEuropeanTitle(viewCommon.getContext(), title);
            }
        }
    }

    /**
     * Paints the favorite views from isFavorite at once, then makes the checkbox toggle the
     * favorite for the adapter type: music through the phonogram call, album-like types through
     * the album call and artists through the artist call; other types do nothing. The callback
     * repaints from its state, where only "favorite" counts as favorite, and for music posts a
     * FavoriteMediaInfoEvent of kind "phonograms" on the event bus.
     */
    protected void setCheckFavorite(View convertView, final String id, boolean isFavorite) {
        if (controllerFavorite == null)
            controllerFavorite = new ControllerFavorites(context, viewCommon);

        controllerFavorite.updateFavoriteViews(convertView, isFavorite);

        CheckBox check = (CheckBox) convertView.findViewById(R.id.img_menu_favoritar);
        if (check != null) {
            check.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ICallBack onFavoriteAction = new ICallBack<String>() {
                        @Override
                        public void onCallBack(String state) {
                            controllerFavorite.updateFavoriteViews(convertView, state.equals("favorite"));
                            if(type_item == TYPE_MUSIC) {
                                EventBusProvider.getInstance().post(new FavoriteMediaInfoEvent(id,state.equals("favorite"),
                                        "phonograms"));
                            }

                        }
                    };

                    switch (type_item) {
                        case TYPE_MUSIC:
                            controllerFavorite.toggleFavoritePhonogram(id, convertView, onFavoriteAction);
                            break;
                        case TYPE_ALBUM:
                            controllerFavorite.toggleFavoriteAlbum(id, convertView, onFavoriteAction);
                            break;
                        case TYPE_TOP_ALBUMS:
                            controllerFavorite.toggleFavoriteAlbum(id, convertView, onFavoriteAction);
                            break;
                        case TYPE_HINTS:
                            controllerFavorite.toggleFavoriteAlbum(id, convertView, onFavoriteAction);
                            break;
                        case TYPE_HIGHLIGHTS:
                            controllerFavorite.toggleFavoriteAlbum(id, convertView, onFavoriteAction);
                            break;
                        case TYPE_SINGLES:
                            controllerFavorite.toggleFavoriteAlbum(id, convertView, onFavoriteAction);
                            break;
                        case TYPE_ARTIST:
                            controllerFavorite.toggleFavoriteArtist(id, convertView, onFavoriteAction);
                            break;
                    }
                }
            });
        }

    }

    /**
     * Tints the more-options, add and download icons and labels with color_list_item_title;
     * nothing happens for an empty group, and otherwise all six views must exist.
     */
    protected void setColorFilter(ViewGroup mainView) {
        int childCount = mainView.getChildCount();
        int color = context.getResources().getColor(R.color.color_list_item_title);
        if (childCount > 0) {
            ImageView imgBtMais = (ImageView) mainView.findViewById(R.id.img_bt_mais_opcoes);
            TextView txtBtMais = (TextView) mainView.findViewById(R.id.text_mais_opcoes);
            imgBtMais.setColorFilter(color);
            txtBtMais.setTextColor(color);

            ImageView imgBtAdd = (ImageView) mainView.findViewById(R.id.img_bt_add);
            TextView txtBtAdd = (TextView) mainView.findViewById(R.id.text_add);
            imgBtAdd.setColorFilter(color);
            txtBtAdd.setTextColor(color);

            ImageView imgMenuDownload = (ImageView) mainView.findViewById(R.id.img_menu_download);
            TextView txtBtImgMenu = (TextView) mainView.findViewById(R.id.txt_menu_download);
            imgMenuDownload.setColorFilter(color);
            txtBtImgMenu.setTextColor(color);
        }
    }


    /**
     * Fills the bundle the playlist detail state reads offline. userName joins trimmed first and
     * last names with a space, so " X " and "Y" give "X Y", while a first name alone leaves a
     * trailing space. A numeric type 1 without a playlistType string is labelled "system".
     * pathCoverHD is preferred as the cover unless blank; otherwise the value under info.tag_image
     * is used.
     */
    private void putValuesOffline(Bundle bundle, HashMap<String, String> values){
        bundle.putString("userPlaylist", String.valueOf(info.userPlaylist));
        bundle.putBoolean("owner", Boolean.parseBoolean(values.get("owner")));
        bundle.putString("idUser", Util._get(values, "idUser", "user_id"));
        bundle.putBoolean("isFollowing", Boolean.parseBoolean(values.get("isFollowing")));
        String user_first_name = values.get("user_first_name");
        String user_last_name = values.get("user_last_name");
        StringBuilder userName = new StringBuilder();

        if(user_first_name != null && !user_first_name.isEmpty()){
            userName.append(user_first_name.trim());
            userName.append(" ");
        }

        if(user_last_name != null && !user_last_name.isEmpty()){
            userName.append(user_last_name.trim());
        }

        bundle.putString("userName", userName.toString());
        bundle.putString("user_first_name", user_first_name);
        bundle.putString("user_last_name", user_last_name);
        bundle.putString("plTitle", Util._get(values, "Title", "title"));
        bundle.putString("plNumTracks", values.get("numTracks"));
        bundle.putString("coversId", values.get("covers"));

        int playlistType = Util.toInt(values.get("playlist_type"), 0);
        if (ListAdapterUserPlaylist.isServerFreePlaylist(values.get("playlistType"), playlistType)) {
            playlistType = 5;
        }
        bundle.putString("playlist_type", String.valueOf(playlistType));
        if(playlistType == 1 && values.get("playlistType") == null){
            bundle.putString("playlistType", "system");
        }else{
            bundle.putString("playlistType", values.get("playlistType"));
        }

        String pathCoverHD = values.get("pathCoverHD");
        if(pathCoverHD == null || pathCoverHD.trim().equals("")){
            bundle.putString("plPathCover", values.get(info.tag_image));
        }else{
            bundle.putString("plPathCover", pathCoverHD);
        }
    }

    /**
     * Sets the fixed menu labels from metadata; getView calls it only for newly inflated rows,
     * since these labels do not depend on the row.
     */
    protected void setupViews(@Nonnull View item) {
        if(item != null) {
            setApaText(item.findViewById(R.id.btn_list_item_tocar), R.id.txt_tocar, "list_item_menu_tocar");
            setApaText(item.findViewById(R.id.btn_list_item_baixar), R.id.txt_menu_download, "list_item_menu_baixar");
            setApaText(item.findViewById(R.id.btn_list_item_favorite_two), R.id.txt_menu_favoritar, "list_item_menu_favoritar");
            setApaText(item.findViewById(R.id.btn_list_item_adicionar), R.id.text_add, "list_item_menu_adicionar");
            setApaText(item.findViewById(R.id.btn_list_item_opcoes), R.id.text_mais_opcoes, "list_item_menu_mais");
        }
    }

    /**
     * Looks the label up by key in the metadata and sets it on the text view inside itemView; a
     * missing container or label view is skipped.
     */
    protected void setApaText(@Nullable View itemView, @Nonnull int textViewId, @Nonnull String key){
        if(itemView != null){
            View txtMenu = itemView.findViewById(textViewId);
            if(txtMenu != null) {
                if (txtMenu instanceof TextView) {
                    ((TextView) txtMenu).setText(apa.getMetadata().getString(key));
                } else if (txtMenu instanceof Button) {
                    ((Button) txtMenu).setText(apa.getMetadata().getString(key));
                }
            }
        }
    }

    /**
     * Stored and passed to the shared itemOptions; inside MusicIdHistoryListView getView replaces
     * it on each bind.
     */
    private ItemListOptions.OnItemMenuOpenListener onItemMenuOpenListener;
    public void setOnItemMenuOpenListener(ItemListOptions.OnItemMenuOpenListener onItemMenuOpenListener){
        this.onItemMenuOpenListener = onItemMenuOpenListener;
        if(itemOptions != null){
            itemOptions.setOnItemMenuOpenListener(onItemMenuOpenListener);
        }
    }

    /**
     * Walks the row recursively, leaving the action buttons, MusicsSearchAdapter rows and
     * ViewUsersPerfil rows untouched. Other groups are descended into, text views are recoloured
     * with new_free_experience, and each visited view, the row itself included, gets a click that
     * animates the shuffle button, playlist first and then album, and shows the shuffle-only
     * dialog.
     */
    public void setNewExperience(@NonNull View convertView) {
        if(convertView == null) {
            GeneralLog.e("i said NonNull!!!");
            return;
        }

        View.OnClickListener freeUserClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                View shuffle = viewCommon.getRootView().findViewById(R.id.btn_playlist_shuffle);
                if (shuffle != null)
                    ((AnimatedLinearLayout) shuffle).animateView();
                else {
                    shuffle = viewCommon.getRootView().findViewById(R.id.btn_album_shuffle);
                    if (shuffle != null)
                        ((AnimatedLinearLayout) shuffle).animateView();
                }

                DMCAUtils.showOnlyShufflePlayingNEDialog(viewCommon.getActivity());
            }
        };

        // Library R ids are not constants, so they are compared one by one
        int viewId = convertView.getId();
        if (viewId != R.id.btn_list_item_adicionar
                && viewId != R.id.btn_list_item_baixar
                && viewId != R.id.btn_list_item_favorite
                && viewId != R.id.btn_list_item_favorite_two
                && viewId != R.id.btn_list_item_menu
                && viewId != R.id.btn_list_item_opcoes
                && viewId != R.id.btn_list_item_seguir
                && viewId != R.id.btn_list_item_share
                && viewId != R.id.btn_list_item_tocar
                && !(this instanceof MusicsSearchAdapter)
                && !(viewCommon instanceof ViewUsersPerfil)) {
            if (convertView instanceof ViewGroup) {
                ViewGroup mainView = (ViewGroup) convertView;
                int childCount = mainView.getChildCount();
                if (childCount > 0) {
                    for (int i = 0; i < mainView.getChildCount(); i++) {
                        setNewExperience(mainView.getChildAt(i));
                    }
                }
            } else if (convertView instanceof TextView) {
                int color = context.getResources().getColor(R.color.new_free_experience);
                ((TextView) convertView).setTextColor(color);
            }
            convertView.setOnClickListener(freeUserClick);
        }
    }

    /**
     * Adds the current search query and results when viewCommon implements
     * ISearchPredictiveCallback, and returns the same bundle.
     */
    protected Bundle shouldGetPreviousSearch(Bundle bundle) {
        if (viewCommon instanceof ISearchPredictiveCallback) {
            bundle.putString("searchQueryKey", ((ISearchPredictiveCallback) viewCommon).getSearchQuery());
            bundle.putString("searchResultsKey", ((ISearchPredictiveCallback) viewCommon).getSearchResults());
        }
        return bundle;
    }

    /**
     * Placeholder drawable for a row type; types not listed, such as users or my playlists, get
     * -1.
     */
    private int getPlaceHolder(int type_item) {
        switch (type_item) {
            case TYPE_ALBUM:
                return R.drawable.capa_album_offline;
            case TYPE_SINGLES:
                return R.drawable.capa_album_offline;
            case TYPE_TOP_ALBUMS:
                return R.drawable.capa_album_offline;
            case TYPE_HINTS:
                return R.drawable.capa_album_offline;
            case TYPE_HIGHLIGHTS:
                return R.drawable.capa_album_offline;
            case TYPE_ARTIST:
                return R.drawable.capa_artista_offline;
            case TYPE_MUSIC:
                return R.drawable.capa_musica_offline;
            case TYPE_MOODS:
                return R.drawable.placeholder_playlist;
            case TYPE_PLAYLIST:
                return R.drawable.placeholder_playlist;
            case TYPE_RADIO_STATION:
                return R.drawable.capa_radio_offline;
            case TYPE_FREE_PLAYLIST:
                return R.drawable.placeholder_playlist;
            default:
                return -1;
        }
    }
}

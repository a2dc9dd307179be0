/*
 * Home screen fragment that loads a genre list and then the ribbons for the chosen genre, and
 * shows them as one vertical list of rows. onCreateView picks the filter: first the value stored
 * under "filterPaidUser", then the "genreAlias" argument, then "general". It then requests the
 * genres, fills list and filterTitles, and calls retrieveRibbons. retrieveRibbons requests the
 * ribbons for a country and that filter, and handleRibbonsResponse parses them into a new
 * HomeAdapter. HomeAdapter lays out a top menu or header row, a banner pager, alternating title
 * and ribbon rows, and an optional top-users row. The static isNativeHomeActive flag is shared by
 * every instance, so each instance writes its own nativeHomeMode back into it in onCreateView and
 * onResume.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import androidx.viewpager.widget.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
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
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alrarix.KahImpl;
import com.alrarix.interfaces.ICacheListener;
import com.alrarix.utils.GeneralLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.BannerAdapter;
import com.draralor.imk.adapters.RibbonAdapter;
import com.draralor.imk.adapters.TopUsersAdapter;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.Radio;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerListExec;
import com.draralor.imk.controller.ControllerMainView;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.customviews.dialogs.DialogCustom;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.NativeHomeSingleton;
import com.draralor.imk.utils.Util;
import com.draralor.imk.utils.WhatsNewUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewNewHome extends ViewCommon {
    // Debug Stuff
    private static String TAG = ViewNewHome.class.getName();
    /**
     * Set from MyApplication.getKah() in onCreateView. Every network request in this fragment goes
     * through its doGet, with an ICacheListener for the callbacks.
     */
    KahImpl kah;
    /**
     * Replaced on every successful ribbons response. showGenericError checks whether it still has
     * rows before it navigates back.
     */
    private HomeAdapter homeAdapter;
    /**
     * Vertical list holding all home rows; its adapter and layout manager are replaced on each
     * successful ribbons response.
     */
    private RecyclerView recyclerView;

    // pager position
    private int currentPagerPosition = 0;

    /**
     * Taken from the top-menu holder when that row is bound. The popup's dismiss listener uses it
     * to restore the button's look.
     */
    private Button buttonGeneros;
    /**
     * Genre popup built on each tap of the genres button; retrieveRibbons dismisses it when it is
     * showing.
     */
    private PopupWindow popupWindow;
    private MenuItem menuItemSearch;
    /**
     * Parsed genres, kept in the same order as filterTitles, so a popup row position also indexes
     * the matching alias here.
     */
    private ArrayList<genreList.Genre> list;
    /**
     * Array handed to the popup adapter; it is rebuilt from filterTitles on every tap of the
     * genres button.
     */
    private String[] listFiltersContent;
    /**
     * Genre names in the same order as list. They are saved and restored with the instance state,
     * then rebuilt from each genre response.
     */
    private ArrayList<String> filterTitles;
    /**
     * Current genre alias, or "general". The banner holder and binding read it to choose height,
     * indicator, margins and offscreen limit.
     */
    private String filter;
    /**
     * Cache for the last value returned by getNameGenre.
     */
    private String nameGenre = "";
    /**
     * Running total of vertical scroll deltas, fed to the toolbar fade. onResume sets it back to
     * 0.
     */
    private int scrollY = 0;

    /**
     * Shared by all instances. The adapter and top-menu holder read it to choose between the
     * header layout and the button layout, and the ribbons URL uses it to choose the country code.
     */
    private static boolean isNativeHomeActive;
    /**
     * Per-instance copy of the native-home flag, written to the saved state and copied back into
     * the static flag in onCreateView and onResume.
     */
    private boolean nativeHomeMode;
    /**
     * Static so other code can reach the hosting activity through getResponsiveUIActivityReference
     * without an instance of this fragment.
     */
    private static WeakReference<ResponsiveUIActivity> responsiveUIActivityReference;

    /**
     * Holder for the Genre type that Gson fills from the genre response.
     */
    public class genreList {
        /**
         * One genre entry: the alias is sent as the ribbons filter, and the name is shown in the
         * popup. Default Gson maps JSON keys to these field names.
         */
        public class Genre {
            private String genreAlias;
            private String genreName;

            public void setGenreAlias(String genreAlias) {
                this.genreAlias = genreAlias;
            }

            public void setGenreName(String genreName) {
                this.genreName = genreName;
            }

            public String getGenreAlias() {
                return genreAlias;
            }

            public String getGenreName() {
                return genreName;
            }
        }
    }

    /**
     * Each row is one ArrayList of RibbonElement from ribbonsData, and its view type comes only
     * from its position. The data must therefore be ordered as top menu, banner, then pairs of a
     * title row followed by its ribbon row.
     */
    class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        /**
         * These values double as view-type ids; onBindViewHolder switches on the literals 1 to 4,
         * which match them.
         */
        private final int TOP_MENU_POSITION = 0;
        private final int BANNER_POSITION = 1;
        private final int TITLE_POSITION = 2;
        private final int RIBBON_POSITION = 3;
        private final int RIBBON_TOP_USERS = 4;

        /**
         * Replaced by the constructor argument; the list passed in is held as given.
         */
        private List<ArrayList<RibbonElement>> ribbonsData = new ArrayList<ArrayList<RibbonElement>>();
        private Context context;
        private ViewCommon viewCommon;

        /**
         * Keeps the parsed ribbons, the context used for resources and child adapters, and the
         * fragment passed on to the child adapters.
         */
        public HomeAdapter(List<ArrayList<RibbonElement>> ribbonsData,
                           Context context, ViewCommon viewCommon) {
            this.ribbonsData = ribbonsData;
            this.context = context;
            this.viewCommon = viewCommon;
        }

        /**
         * Maps a position to a row type by position alone. Example with 8 rows: 0 top menu, 1
         * banner, 2 title, 3 ribbon, 4 title, 5 ribbon, 6 title, and 7 becomes top users if row
         * 6's first title equals the tab_top_users string, otherwise a ribbon.
         */
        @Override
        public int getItemViewType(int position) {
            final int elementsSize = getItemCount();
            // Starting value; it is overwritten by every branch below.
            int itemType = BANNER_POSITION;
            if (position > 1) {
                // Only the last position can be the top-users row. It checks the row at size minus
                // 2, which is the title row paired with that last row.
                if (position == (getItemCount() - 1) && ribbonsData.get(ribbonsData.size() - 2).get(0).getRibbonTitle().equals(getString(R.string.tab_top_users))) {
                    itemType = RIBBON_TOP_USERS;
                } else {
                    // From position 2 on, even positions hold titles and odd positions hold the
                    // ribbon that follows its title.
                    itemType = position % 2 == 0 ? TITLE_POSITION : RIBBON_POSITION;
                }
            } else if (position == 0) {
                itemType = TOP_MENU_POSITION;
            } else if (position == 1) {
                itemType = BANNER_POSITION;
            }
            return itemType;
        }

        /**
         * Inflates the layout for the view type. For a type outside the five constants it returns
         * null.
         */
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder rowView = null;
            View view;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            TextViewFunctions.setFontView(getActivity(), parent);
            switch (viewType) {
                case TOP_MENU_POSITION:
                    // The ViewHolderTopMenu constructor reads the same static flag to find its
                    // views, so the flag must not change between inflating and building the
                    // holder.
                    if (isNativeHomeActive) {
                        view = inflater.inflate(R.layout.header_native_home, parent, false);
                    } else {
                        view = inflater.inflate(R.layout.top_menu_new_inicio, parent, false);
                    }
                    rowView = new ViewHolderTopMenu(view);
                    break;
                case BANNER_POSITION:
                    view = inflater.inflate(R.layout.banner_layout_new_home, parent, false);
                    rowView = new ViewHolderBanner(view);
                    break;
                case TITLE_POSITION:
                    view = inflater.inflate(R.layout.new_home_ribbon_titles, parent, false);
                    rowView = new ViewHolderTitle(view);
                    break;
                case RIBBON_POSITION:
                    view = inflater.inflate(R.layout.ribbon_home, parent, false);
                    rowView = new ViewHolder(view);
                    break;
                case RIBBON_TOP_USERS:
                    view = inflater.inflate(R.layout.ribbon_home_top_users, parent, false);
                    rowView = new ViewHolderTopUsers(view);
                    break;
                default:
                    break;
            }
            return rowView;
        }

        /**
         * Binds the row for its view type: top menu, banner, title, ribbon or top users.
         */
        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
            // Get the current element from the ribbons array
            final List<RibbonElement> currentRibbonList = ribbonsData.get(position);
            Resources res = context.getResources();
            boolean isTablet = res.getBoolean(R.bool.isTablet);

            switch (getItemViewType(position)) {
                case TOP_MENU_POSITION:


                    // Native mode shows only the country name. Each bind also sends a screen
                    // analytics event built from that name.
                    if (isNativeHomeActive) {
                        NativeHomeSingleton instance = NativeHomeSingleton.getInstance();
                        ((ViewHolderTopMenu) holder).textHeader.setText(instance.getCountryName());

                        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(),
                                "Pais.//*" + instance.getCountryName());
                    } else {
                        // Kept in a fragment field so the popup's dismiss listener can restore
                        // this button.
                        buttonGeneros = ((ViewHolderTopMenu) holder).buttonGeneros;

                        // The radios button is only ever made visible here. When the stored flag
                        // is false, its visibility stays as the layout defines it.
                        if (DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "hasToShowRadios")) {
                            ((ViewHolderTopMenu) holder).buttonRadios.setVisibility(View.VISIBLE);
                        }

                        // The DJ button follows the stored "isShowingDJs" flag both ways.
                        if (DiskUtility.getInstance().getBooleanValueDataStorage(MyApplication.getAppContext(), "isShowingDJs")) {
                            ((ViewHolderTopMenu) holder).buttonDJ.setVisibility(View.VISIBLE);
                        } else {
                            ((ViewHolderTopMenu) holder).buttonDJ.setVisibility(View.GONE);
                        }

                        ((ViewHolderTopMenu) holder).buttonPodcast.setVisibility(View.GONE);

                        ((ViewHolderTopMenu) holder).buttonListas.setOnClickListener(new View.OnClickListener() {

                            // Opens the playlist state. The analytics event is sent only for
                            // preview or charts subscriptions.
                            public void onClick(View v) {
                                ((ViewHolderTopMenu) holder).buttonListas.setTextColor(Color.BLACK);
                                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST);

                                if (MySubscription.isPreview(context) || MySubscription.isCharts(context))
                                    ClickAnalitcs.CLICK_PLAYLIST.doAnalitics(context);
                            }
                        });

                        // Opens the genre popup under the button once genre names have loaded.
                        buttonGeneros.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {
                                ClickAnalitcs.CLICK_GENRE.addLabelParams("Generos").doAnalitics(context);

                                buttonGeneros.setTextColor(Color.BLACK);
                                buttonGeneros.setBackgroundColor(Color.WHITE);

                                // Size 0 when no titles are loaded yet, so toArray below never
                                // needs a larger array.
                                listFiltersContent = new String[filterTitles != null ? filterTitles.size() : 0];
                                // The popup is shown only when titles exist. Its row positions
                                // index list, which was built in the same order.
                                if (filterTitles != null && filterTitles.size() > 0) {

                                    filterTitles.toArray(listFiltersContent);

                                    // A new popup is built on each tap, from the array filled just
                                    // above.
                                    popupWindow = popupWindowMenuFilters();

                                    popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);

                                    // Drops down from the tapped button, offset 5 pixels left and
                                    // 0 down.
                                    popupWindow.showAsDropDown(v,
                                            -5,
                                            0);
                                } else {
                                    // Placeholder for when genres have not loaded yet; no popup is
                                    // shown on this tap.
                                    listFiltersContent = new String[1];
                                    listFiltersContent[0] = "Cargando...";
                                }
                            }
                        });

                        ((ViewHolderTopMenu) holder).buttonRadios.setOnClickListener(new View.OnClickListener() {

                            // Switches to the radio state and records the left-menu radios event.
                            public void onClick(View v) {
                                ((ViewHolderTopMenu) holder).buttonRadios.setTextColor(Color.BLACK);
                                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.RADIO);

                                ClickAnalitcs.LEFT_MENU_RADIOS.doAnalitics(context);
                            }
                        });

                        ((ViewHolderTopMenu) holder).buttonPodcast.setOnClickListener(new View.OnClickListener() {

                            // Only darkens the text and, on debuggable builds, shows a toast; no
                            // navigation happens.
                            public void onClick(View v) {
                                ((ViewHolderTopMenu) holder).buttonPodcast.setTextColor(Color.BLACK);
                                if (MyApplication.isDebuggable())
                                    Toast.makeText(context, "Podcast",
                                            Toast.LENGTH_SHORT).show();
                            }
                        });

                        ((ViewHolderTopMenu) holder).buttonDJ.setOnClickListener(new View.OnClickListener() {

                            // Opens the genre radio detail for DJs. The bundle carries the DJ
                            // songs URL for the store country and "DJs" for both name keys.
                            public void onClick(View v) {
                                ((ViewHolderTopMenu) holder).buttonDJ.setTextColor(Color.BLACK);
                                Bundle bundleDen = new Bundle();
                                String urlRadioD = Request_URLs.REQUEST_URL_DJ_SONGS(Store.getCountryCode(getActivity()));
                                bundleDen.putString("GENRE_URL_STREAMING",
                                        urlRadioD);
                                bundleDen.putString("GENRE_RADIO_NAME", "DJs");
                                bundleDen.putString("GENRE_RADIO_N", "DJs");
                                // Picks one analytics event: preview without charts gets the free
                                // event, charts gets the charts event, and anything else gets the
                                // plain one.
                                if (MySubscription.isPreview(context)
                                        && !MySubscription.isCharts(context)) {
                                    ClickAnalitcs.LEFT_MENU_DJS_FREE
                                            .doAnalitics(context);

                                } else if (MySubscription
                                        .isCharts(context)) {
                                    ClickAnalitcs.LEFT_MENU_DJS_CHARTS
                                            .doAnalitics(context);
                                } else {
                                    ClickAnalitcs.LEFT_MENU_DJS
                                            .doAnalitics(context);
                                }

                                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.RADIO_GENRE_DETAIL.setBundle(bundleDen));

                            }
                        });

                        ((ViewHolderTopMenu) holder).buttonMiMusica.setOnClickListener(new View.OnClickListener() {

                            // Opens downloads at tab position 0 and sends the downloads event
                            // chosen with the same three-way subscription check as the DJ button.
                            public void onClick(View v) {

                                ((ViewHolderTopMenu) holder).buttonMiMusica.setTextColor(Color.BLACK);
                                Bundle bundleDownload = new Bundle();

                                bundleDownload.putInt("position", 0);
                                ((ResponsiveUIActivity) getActivity()).alteraEstadoEExecuta(ResponsiveUIState.DOWNLOADS.setBundle(bundleDownload));
                                if (MySubscription.isPreview(context) && !MySubscription.isCharts(context))
                                    ClickAnalitcs.LEFT_MENU_DOWNLOADS_FREE_TOP.doAnalitics(context);
                                else if (MySubscription.isCharts(context))
                                    ClickAnalitcs.LEFT_MENU_DOWNLOADS_CHARTS_TOP.doAnalitics(context);
                                else
                                    ClickAnalitcs.LEFT_MENU_DOWNLOADS_TOP.doAnalitics(context);

                            }
                        });
                    }


                    break;
                // Banner row: the row's elements are passed as a raw List to a new BannerAdapter
                // on each bind.
                case 1:
                    BannerAdapter bannerAdapter = new BannerAdapter(context, (List) currentRibbonList, filter, viewCommon);
                    ((ViewHolderBanner) holder).banners.setAdapter(bannerAdapter);

                    // Only genre-filtered homes get the fixed 165 dp height and a page indicator;
                    // the "general" home keeps the layout's height and has no indicator attached.
                    if (!filter.equals("general")) {
                        final int DEFAULT_HEIGHT = 165;
                        ((ViewHolderBanner) holder).banners.getLayoutParams().height = Util.getPixelsFromDP(DEFAULT_HEIGHT, context);
                        ((ViewHolderBanner) holder).circlePageIndicator.setViewPager(((ViewHolderBanner) holder).banners);
                    }
                    ((ViewHolderBanner) holder).banners.setCurrentItem(getCurrentPagerPosition());
                    // Holders are recycled, so the previous bind's listener is removed first;
                    // without this, listeners would pile up and each page change would fire once
                    // per old bind.
                    if (((ViewHolderBanner) holder).pageChangeListener != null) {
                        ((ViewHolderBanner) holder).banners.removeOnPageChangeListener(((ViewHolderBanner) holder).pageChangeListener);
                    }
                    ((ViewHolderBanner) holder).pageChangeListener = new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int i, float v, int i2) {

                        }

                        // Updates the menu background to the selected banner and records the page,
                        // so the next bind restores the same page.
                        @Override
                        public void onPageSelected(int i) {
                            setBackground(i, currentRibbonList);
                            setCurrentPagerPosition(i);
                        }

                        @Override
                        public void onPageScrollStateChanged(int i) {

                        }
                    };
                    ((ViewHolderBanner) holder).banners.addOnPageChangeListener(((ViewHolderBanner) holder).pageChangeListener);
                    break;
                // Title row: the text comes from the first element of the row's list.
                case 2:

                    ((ViewHolderTitle) holder).ribbonTitle.
                            setText(currentRibbonList.get(0).getRibbonTitle());
                    break;
                // Ribbon row: a new horizontal layout manager and RibbonAdapter are attached on
                // every bind, with the current filter passed to the adapter.
                case 3:
                    RibbonAdapter ribbonAdapter = new RibbonAdapter(currentRibbonList, context, viewCommon, filter);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setAutoMeasureEnabled(true);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ((ViewHolder) holder).ribbon.setLayoutManager(linearLayoutManager);
                    ((ViewHolder) holder).ribbon.setAdapter(ribbonAdapter);
                    break;
                // Top-users row: built like a ribbon row, but with TopUsersAdapter and its own
                // recycler id.
                case 4:
                    TopUsersAdapter topUsersAdapter = new TopUsersAdapter(currentRibbonList, context, viewCommon);
                    LinearLayoutManager linearLayoutManagerT = new LinearLayoutManager(context);
                    linearLayoutManagerT.setAutoMeasureEnabled(true);
                    linearLayoutManagerT.setOrientation(LinearLayoutManager.HORIZONTAL);
                    ((ViewHolderTopUsers) holder).topUsers.setLayoutManager(linearLayoutManagerT);
                    ((ViewHolderTopUsers) holder).topUsers.setAdapter(topUsersAdapter);
                    break;
                default:
                    break;
            }
        }

        /**
         * Holds the horizontal list of one ribbon row.
         */
        class ViewHolder extends RecyclerView.ViewHolder {

            public RecyclerView ribbon;

            public ViewHolder(View itemView) {
                super(itemView);
                ribbon = (RecyclerView) itemView.
                        findViewById(R.id.row_recycler);
            }
        }

        /**
         * Holds the horizontal list of the top-users row.
         */
        class ViewHolderTopUsers extends RecyclerView.ViewHolder {

            public RecyclerView topUsers;

            public ViewHolderTopUsers(View itemView) {
                super(itemView);
                topUsers = (RecyclerView) itemView.
                        findViewById(R.id.row_recycler_top_users);
            }
        }

        /**
         * Holds the title text of a title row.
         */
        class ViewHolderTitle extends RecyclerView.ViewHolder {

            public TextView ribbonTitle;

            public ViewHolderTitle(View itemView) {
                super(itemView);

                ribbonTitle = (TextView) itemView.
                        findViewById(R.id.ribbon_title);

            }
        }

        /**
         * Banner holder. Its constructor sets the pager's page margin and offscreen limit from
         * orientation, the tablet flag, the Util.getDensityName bucket and densityDpi. It also
         * reads the fragment's filter at creation time.
         */
        class ViewHolderBanner extends RecyclerView.ViewHolder {

            public ViewPager banners;
            public CirclePageIndicator circlePageIndicator;
            public ViewPager.OnPageChangeListener pageChangeListener;
            /**
             * Set from resources before the constructor body runs, so the branches below can read
             * it.
             */
            public boolean isTablet  = context.getResources().getBoolean(R.bool.isTablet);

            public ViewHolderBanner(View itemView) {
                super(itemView);
                banners = (ViewPager) itemView.
                        findViewById(R.id.newHomeBanner);
                circlePageIndicator = (CirclePageIndicator) itemView.
                        findViewById(R.id.newHomeBannerPageIndicator);


                // densityDpi picks the margin inside several density buckets.
                final DisplayMetrics dm = getResources().getDisplayMetrics();
                GeneralLog.d("Density", String.valueOf(dm.densityDpi), new Object[0]);
                // Landscape is handled first, for phones and tablets alike. Bucket 1 uses -895 on
                // extra-large screens and -325 otherwise at 160 dpi, and -385 at 213 dpi. Bucket 2
                // uses -940 at 240 dpi and -300 otherwise. Buckets 3 to 5 set -1060 only at 320
                // dpi. Any other combination keeps the pager's default margin.
                if (context.getResources().getConfiguration().orientation ==
                        Configuration.ORIENTATION_LANDSCAPE) {
                    switch (Util.getDensityName(context)) {
                        case 1:
                            switch (dm.densityDpi) {
                                // The negative value passed to setPageMargin makes neighbouring
                                // pages overlap by that amount; the number is first passed through
                                // Util.getDPFromPixels.
                                case DisplayMetrics.DENSITY_DEFAULT: // 160
                                    if (isXLarge())
                                        banners.setPageMargin(Util.getDPFromPixels(-895,
                                                context));
                                    else
                                        banners.setPageMargin(Util.getDPFromPixels(-325,
                                                context));
                                    break;

                                case 213:
                                    banners.setPageMargin(Util.getDPFromPixels(-385,
                                            context));
                                    break;
                            }
                            break;

                        case 2:
                            switch (dm.densityDpi) {
                                case 240:
                                    banners.setPageMargin(Util.getDPFromPixels(-940,
                                            context));
                                    break;

                                default:
                                    banners.setPageMargin(Util.getDPFromPixels(-300,
                                            context));
                                    break;
                            }
                            break;

                        case 3:
                        case 4:
                        case 5:
                            switch (dm.densityDpi) {
                                case 320:
                                    banners.setPageMargin(Util.getDPFromPixels(-1060,
                                            context));
                                    break;
                            }
                            break;

                    }
                    // Every landscape case keeps two pages on each side of the current one alive.
                    banners.setOffscreenPageLimit(2);
                }
                //tablet
                else if (isTablet &&
                        context.getResources().getConfiguration().orientation ==
                                Configuration.ORIENTATION_PORTRAIT) {
                    // Tablet portrait: bucket 1 uses -100 at 160 dpi and -325 at 213 dpi; bucket 2
                    // always -190; buckets 3 to 5 use -720 at 320 dpi and -700 otherwise.
                    switch (Util.getDensityName(context)) {
                        case 1:
                            switch (dm.densityDpi) {
                                case DisplayMetrics.DENSITY_DEFAULT: // 160
                                    banners.setPageMargin(Util.getDPFromPixels(-100,
                                            context));
                                    break;

                                case 213:
                                    banners.setPageMargin(Util.getDPFromPixels(-325,
                                            context));
                                    break;
                            }
                            break;
                        case 2:
                            banners.setPageMargin(Util.getDPFromPixels(-190,
                                    context));
                            break;

                        case 3:
                        case 4:
                        case 5:
                            switch (dm.densityDpi) {
                                case 320:
                                    banners.setPageMargin(Util.getDPFromPixels(-720,
                                            context));
                                    break;

                                default:
                                    banners.setPageMargin(Util.getDPFromPixels(-700,
                                            context));
                                    break;
                            }
                            break;

                    }
                    // Every tablet portrait case keeps two pages on each side alive.
                    banners.setOffscreenPageLimit(2);
                } else {

                    // Remaining case: phone portrait.
                    GeneralLog.d("running", "smartphone", new Object[0]);
                    // Only the "general" home gets margins, from -15 for bucket 1 up to -650 for
                    // bucket 5, and an offscreen limit of 2. Genre homes keep the default margin
                    // and a limit of 1.
                    if (filter.equals("general")) {
                        switch (Util.getDensityName(context)) {
                            case 1:
                                banners.setPageMargin(Util.getDPFromPixels(-15,
                                        context));
                                break;
                            case 2:
                                banners.setPageMargin(Util.getDPFromPixels(-90,
                                        context));
                                break;

                            case 3:
                                banners.setPageMargin(Util.getDPFromPixels(-160,
                                        context));
                                break;

                            case 4:
                                banners.setPageMargin(Util.getDPFromPixels(-380,
                                        context));
                                break;

                            case 5:
                                banners.setPageMargin(Util.getDPFromPixels(-650,
                                        context));
                                break;

                        }
                        banners.setOffscreenPageLimit(2);
                    } else {
                        banners.setOffscreenPageLimit(1);
                    }
                }


            }
        }

        /**
         * Which fields are set depends on the static flag when the holder is built. In native mode
         * only textHeader is set, and otherwise only the six buttons are set.
         */
        class ViewHolderTopMenu extends RecyclerView.ViewHolder {
            Button buttonRadios;
            Button buttonListas;
            Button buttonGeneros;
            Button buttonPodcast;
            Button buttonDJ;
            Button buttonMiMusica;
            TextView textHeader;

            public ViewHolderTopMenu(View itemView) {
                super(itemView);
                if (isNativeHomeActive) {
                    textHeader = (TextView) itemView.findViewById(R.id.text_native_home);
                } else {
                    buttonListas = (Button) itemView.findViewById(R.id.button_new_inicio_listas);
                    buttonGeneros = (Button) itemView.findViewById(R.id.button_new_inicio_generos);
                    buttonRadios = (Button) itemView.findViewById(R.id.button_new_inicio_radio);
                    buttonPodcast = (Button) itemView.findViewById(R.id.button_new_inicio_podcast);
                    buttonDJ = (Button) itemView.findViewById(R.id.button_new_inicio_dj);
                    buttonMiMusica = (Button) itemView.findViewById(R.id.button_new_inicio_mi_musica);
                }
            }
        }

        /**
         * One row per element of ribbonsData.
         */
        @Override
        public int getItemCount() {
            return ribbonsData.size();
        }


    }

    /**
     * Reads the native-home flag from the arguments, or false without arguments; the saved state
     * overrides both. setHasOptionsMenu makes the fragment receive onCreateOptionsMenu.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            isNativeHomeActive = getArguments().getBoolean("isNativeHomeActive");
            GeneralLog.d(TAG, "onCreateView: " + isNativeHomeActive);
        } else {
            isNativeHomeActive = false;
        }

        if (savedInstanceState != null) {
            // After recreation the saved flag wins over the arguments, so a refreshHome that
            // cleared native mode is not undone.
            isNativeHomeActive = savedInstanceState.getBoolean("isNativeHomeActive");
        }
        // The per-instance copy is what later callbacks restore the static flag from.
        nativeHomeMode = isNativeHomeActive;
        setHasOptionsMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Builds the view, picks the filter, and starts the genre request whose response then starts
     * the ribbons request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Another instance may have changed the static flag, so this fragment's own mode is put
        // back before any row is built.
        isNativeHomeActive = nativeHomeMode;
        // A filter stored by an earlier successful ribbons response takes priority over the
        // arguments.
        String filterPaidUserLocal = DiskUtility.getInstance().getValueDataStorage(getContext(), "filterPaidUser");
        if (filterPaidUserLocal != null)
            filter = filterPaidUserLocal;
        else if (getArguments() != null) {
            // A missing "genreAlias" makes isEmpty throw NullPointerException, which is caught and
            // falls back to "general"; an empty alias also gives "general".
            try {
                filter = !getArguments().getString("genreAlias").isEmpty() ? getArguments().getString("genreAlias") : "general";
            } catch (NullPointerException e) {
                e.printStackTrace();
                filter = "general";
            } finally {
                // Clears the alias after use, so a later pass without a stored filter falls back
                // to "general" instead of reusing it.
                getArguments().putString("genreAlias", "");
            }
        } else {
            filter = "general";
        }
        rootView = inflater.inflate(R.layout.new_home, container, false);
        kah = MyApplication.getKah();
        // setFirstRequest is empty in this class.
        initController();
        setFirstRequest();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerContainer);
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);

        ((ResponsiveUIActivity) getActivity()).setTitle(null);
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        // The static weak reference is refreshed to the current activity each time the view is
        // created.
        GeneralLog.d("current home", " GENERAL");
        // This static reference is weak, so it does not keep the hosting activity alive after it
        // is destroyed.
        responsiveUIActivityReference = new WeakReference<>((ResponsiveUIActivity) getActivity());

        // Genre list URL for the store's country code.
        final String urlFeatured = Request_URLs.REQUEST_URL_TOP_GENRES(Store.getCountryCode(context), false);

        // Every request here sends a "Version: 2.0" header plus the device id headers added by
        // ControllerCommon.
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Version", "2.0");
        header = ControllerCommon.getDeviceIdHeaderMap(context, header);

        // Recreated instance: the filter, banner page and genre titles come from the saved state
        // before the genre request runs again.
        if (savedInstanceState != null) {
            filter = savedInstanceState.getString("filter");
            currentPagerPosition = savedInstanceState.getInt("currentPagerPosition");
            filterTitles = savedInstanceState.getStringArrayList("filterTitles");

            kah = MyApplication.getKah();
            // On response it rebuilds the genres and loads ribbons for the restored filter. Unlike
            // the fresh branch, it does not check the reset flag or call loadRadio.
            kah.doGet(urlFeatured, header, new ICacheListener() {

                @Override
                public void onResponseData(final String result) {


                    // The loader stays up until the ribbons request started below hides it.
                    showLoading();
                    Gson gson = new Gson();
                    // A null result from Gson leaves both lists empty, and ribbons are still
                    // requested.
                    genreList.Genre[] galleryArray = GsonInstrumentation.fromJson(gson, result, genreList.Genre[].class);
                    list = new ArrayList<genreList.Genre>();
                    filterTitles = new ArrayList<String>();

                    if (galleryArray != null) {
                        for (genreList.Genre obj : galleryArray) {
                            list.add(obj);
                        }

                        if (!list.isEmpty()) {
                            for (int i = 0; i < list.size(); i++) {
                                filterTitles.add(list.get(i).getGenreName());
                            }
                        } else {
                            GeneralLog.d("Lista generos:", "VACIA");
                        }
                    }

                    // Ribbons request for the restored filter; it runs even when the genre list is
                    // empty.
                    retrieveRibbons(filter);
                    hideLoadingImmediately();

                }

                @Override
                public void onRefreshData(final String result) {
                    // no implementado
                }

                @Override
                public void onErrorHandler(Exception e) {
                    // A genre failure opens the same dialog as a ribbons failure, and its retry
                    // loads ribbons, not genres.
                    GeneralLog.d("Lista generos:", "error" + e.toString());
                    showGenericError(filter);
                }

            });
        }//end save instancestate
        else {
            // Fresh start: the genre response fills list and filterTitles, then loads either the
            // reset home or the chosen filter.
            kah.doGet(urlFeatured, header, new ICacheListener() {

                @Override
                public void onResponseData(final String result) {
                    showLoading();
                    // Any exception while parsing or starting the follow-up requests hides the
                    // loader and shows the error dialog.
                    try {
                        Gson gson = new Gson();
                        genreList.Genre[] galleryArray = GsonInstrumentation.fromJson(gson, result, genreList.Genre[].class);
                        list = new ArrayList<genreList.Genre>();
                        filterTitles = new ArrayList<String>();

                        if (galleryArray != null) {
                            for (genreList.Genre obj : galleryArray) {
                                list.add(obj);
                            }

                            if (!list.isEmpty()) {
                                for (int i = 0; i < list.size(); i++) {
                                    filterTitles.add(list.get(i).getGenreName());
                                }
                            } else {
                                GeneralLog.d("Lista generos:", "VACIA");
                            }
                        }

                        // A pending reset loads "general" and overwrites the stored filter; the
                        // flag is cleared so it applies only once.
                        if (MyApplication.isResetFilterHome()) {
                            resetFilter();
                            MyApplication.setResetFilterHome(false);
                        } else {
                            retrieveRibbons(filter);
                        }

                        // Plays a radio passed in the arguments; the ribbons request above runs at
                        // the same time and does not block it.
                        loadRadio();

                        hideLoadingImmediately();
                    } catch (Exception e) {
                        // The loader is hidden before the dialog appears.
                        hideLoadingImmediately();
                        e.printStackTrace();
                        showGenericError(filter);
                    }
                }

                @Override
                public void onRefreshData(final String result) {
                    // no implementado

                }

                @Override
                public void onErrorHandler(Exception e) {
                    GeneralLog.d("Lista generos:", "error" + e.toString());
                    showGenericError(filter);
                }

            });
        }

        return rootView;
    }

    /**
     * Plays the "radio" argument, expands the player, then clears the argument so a later call
     * does not play it again.
     */
    void loadRadio() {
        if (getArguments() != null) {
            GeneralLog.d(TAG, "loadRadio");

            Radio radio = (Radio) getArguments().getSerializable("radio");
            if (radio != null) {
                ControllerListExec.getInstance().playRTSP(radio);
                ControllerListExec.getInstance().expandPlayer();
                getArguments().putSerializable("radio", null);
            }
        }
    }

    /**
     * Saves the filter, banner page, genre titles and this instance's mode; the static flag is not
     * saved.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("filter", filter);
        outState.putInt("currentPagerPosition", currentPagerPosition);
        outState.putStringArrayList("filterTitles", filterTitles);
        outState.putBoolean("isNativeHomeActive", nativeHomeMode);
    }

    /**
     * Leaves native mode for this instance and the shared flag, then loads the "general" ribbons
     * for the store country.
     */
    public void refreshHome() {
        isNativeHomeActive = false;
        nativeHomeMode = false;
        retrieveRibbons("general");
    }

    /**
     * Dismisses an open genre popup, shows the loader and requests ribbons for the filter. The
     * country comes from NativeHomeSingleton in native mode and from Store otherwise.
     */
    private void retrieveRibbons(final String filter) {

        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                GeneralLog.d("popUpWindow", "showing");
                popupWindow.dismiss();
            } else {
                GeneralLog.d("popUpWindow", "not showing");
            }
        }


        GeneralLog.d("filter:", filter);
        showLoading();

        String urlListTops = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(isNativeHomeActive ? NativeHomeSingleton.getInstance().getCountryCode() : Store.getCountryCode(context), filter);
        HashMap<String, String> header = new HashMap<String, String>();
        header.put("Version", "2.0");
        header = ControllerCommon.getDeviceIdHeaderMap(context, header);
        // Both the first response and a refreshed response go through handleRibbonsResponse; a
        // null or empty body counts as an error.
        kah.doGet(urlListTops, header, new ICacheListener() {

            @Override
            public void onResponseData(final String result) {
                GeneralLog.i("getAppTops", "onResponseData()");
                boolean error = true;

                if (result != null && !result.isEmpty()) {
                    // An error here means the parsed ribbons were null or empty.
                    error = !handleRibbonsResponse(result, filter);
                }
                // The loader is hidden before any error dialog is shown.
                hideLoadingImmediately();

                if (error) {
                    GeneralLog.e("Response has errors");
                    showGenericError(filter);
                }
            }

            @Override
            public void onRefreshData(final String result) {
                GeneralLog.d("nueva respuesta", "true");

                boolean error = true;
                if (result != null && !result.isEmpty()) {
                    error = !handleRibbonsResponse(result, filter);
                }

                hideLoadingImmediately();

                if (error) {
                    GeneralLog.e("Response has errors");
                    showGenericError(filter);
                }

            }

            @Override
            public void onErrorHandler(Exception e) {
                // Network failure: hide the loader and offer a retry for the same filter.
                GeneralLog.e("kah.doGet()", "onErrorHandler: " + e.toString(), new Object[0]);
                hideLoadingImmediately();
                showGenericError(filter);
            }

        });
    }

    /**
     * Returns false only when parsing gives no ribbons. When the fragment is not added it returns
     * true without touching views, so no error dialog appears.
     */
    private boolean handleRibbonsResponse(String ribbonsResponse, final String filter) {
        boolean success = true;
        if (!isAdded()) return success;
        List<ArrayList<RibbonElement>> result = ControllerMainView.parseElementsFromJson(ribbonsResponse, filter);
        // On success the filter becomes current and is stored under "filterPaidUser", so the next
        // onCreateView starts from it.
        if (result != null && !result.isEmpty()) {
            GeneralLog.d("ribbons size: ", String.valueOf(result.size()));
            this.filter = filter;
            DiskUtility.getInstance().setValueDataStorage(getContext(), "filterPaidUser", filter);
            // A new adapter is built for each response instead of updating the old one.
            homeAdapter = new HomeAdapter(result, getActivity(), this);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recyclerView.setAdapter(homeAdapter);
            manager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(manager);
            // Listeners are cleared first so repeated responses do not stack scroll listeners.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // The toolbar fade receives the list height and the summed scroll. Scrolling
                    // back to 0 or above it is never reported.
                    final int HEIGHT = recyclerView.getHeight();
                    scrollY = scrollY + dy;
                    if (scrollY > 0)
                        ((ResponsiveUIActivity) getActivity()).degradateToolbar(HEIGHT, scrollY);
                }
            });
            // The old adapter, if any, is dropped; this refresh applies to the new one just
            // attached.
            homeAdapter.notifyDataSetChanged();
            GeneralLog.d("recycler size: ", String.valueOf(homeAdapter.getItemCount()));

            // Row 1 is the banner row, and its first element's image becomes the menu background.
            String imageURL = null;
            if (!result.get(1).get(0).getImageUrl().isEmpty()) {
                imageURL = result.get(1).get(0).getImageUrl();
            }
            // The background changes only while the fragment is visible and the image URL is
            // non-empty.
            if (isVisible() && imageURL != null) {

                ((ResponsiveUIActivity) getActivity()).setMenuBackground(imageURL);
                ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
            }
        } else {
            GeneralLog.w("ribbons are empty or null");
            success = false;
        }
        return success;
    }

    /**
     * Connection error dialog. Cancel navigates back only when no rows are shown; retry calls
     * retrieveRibbons with the same filter.
     */
    private void showGenericError(final String filter) {
        DialogCustom.dialogErrorConnection(getActivity(), new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                GeneralLog.d("Ribbons for filter: "+filter+" canceled by user");
                if (homeAdapter == null || homeAdapter.getItemCount() <= 0) {
                   ((ResponsiveUIActivity) getActivity()).backNavagation();
                }
            }

        }, new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                GeneralLog.d("Retrieve again ribbons for filter: "+filter);
                retrieveRibbons(filter);
            }
        }).show();
    }


    /**
     * Takes the context from the created view. The What's New activity is started only outside
     * native mode and only when WhatsNewUtils says to show it.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = view.getContext();
        Activity activity = getActivity();
        if (activity != null && activity.getApplicationContext() != null) {
            if (!isNativeHomeActive && WhatsNewUtils.isShowWhatsNew()) {
                WhatsNewUtils.startWhatsNewActivity(getActivity(), 0);
            }
        }
    }

    /**
     * Restores the shared flag from this instance, restarts scroll tracking and resets the
     * toolbar. In native mode it also sets back-navigation mode.
     */
    @Override
    public void onResume() {
        super.onResume();
        isNativeHomeActive = nativeHomeMode;
        scrollY = 0;
        ((ResponsiveUIActivity) getActivity()).genreList.enableSubHeader();
        ((ResponsiveUIActivity) getActivity()).setTransparentToolbar();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(true, null);
        if (isNativeHomeActive) {
            ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        }

    }

    /**
     * The menu is rebuilt only while the fragment is added and the left drawer is closed;
     * otherwise the menu is left as it is.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            menu.clear();
            inflater.inflate(R.menu.view_home_options_menu, menu);

            menuItemSearch = menu.findItem(R.id.search_lens);
            // The search item uses an action view, so its clicks come here. Phones close the left
            // drawer first, and tablets pass a null bundle with the SEARCH state.
            MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() != null) {
                        ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
                        final boolean phoneVersion = MyApplication.isTablet() == false;
                        if (phoneVersion) {
                            ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                            activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                        } else {
                            activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
                        }

                    }
                }
            });
        }
    }

    /**
     * The genre item toggles the right drawer and closes the left drawer before opening the right
     * one. The search item is consumed here because its action view handles the click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;
        int id = item.getItemId();
        if (id == R.id.imu_action_genre) {
            ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
            if (activity.isNavigationDrawerRightOpen()) {
                activity.closeRightNavigationDrawer();
            } else {
                if (activity.isNavigationDrawerLeftOpen())
                    activity.closeLeftNavigationDrawer();
                activity.openRightNavigationDrawer();
            }
            result = true;
        } else if (id == R.id.search_lens) {
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    /**
     * This screen has no pager position of its own and always reports 0.
     */
    @Override
    public int getPagerPosition() {
        return 0;
    }

    /**
     * Ignored by this screen.
     */
    @Override
    public void setPagerPosition(int position) {
    }

    /**
     * Always 0 for this screen.
     */
    @Override
    public int getMenuItemPosition(boolean top) {
        return 0;
    }

    /**
     * Intentionally empty; onCreateView still calls it.
     */
    @Override
    public void setFirstRequest() {
    }

    /**
     * Intentionally empty for this screen.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> alert, int requestId,
                           View viewMainMenu) {
    }

    /**
     * Request 102 starts one deeplink registration request, id 105, for every child item with a
     * non-empty "shortUrl". Request 105 is only logged. Any other id hides the loader.
     */
    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> alert,
                                    final int requestId, View root, HashMap<String, String> params) {
        super.setContentAlertMenu(alert, requestId, root, params);
        switch (requestId) {
            case 102:
                GeneralLog.d("ViewNewHome", "ViewNewHome.setContentAlertMenu()");
                if (alert != null && !alert.isEmpty()) {
                    for (int i = 0; i < alert.size(); i++) {
                        ArrayList<HashMap<String, String>> childMenu = alert.get(i);
                        if (childMenu != null && !childMenu.isEmpty()) {
                            for (int j = 0; j < childMenu.size(); j++) {
                                HashMap<String, String> childItem = childMenu.get(j);
                                if (childItem != null && !childItem.isEmpty()) {
                                    String shortUrl = childItem.get("shortUrl");
                                    if (shortUrl != null && !shortUrl.isEmpty()) {
                                        // A new ControllerShare is built for each short URL found.
                                        ControllerShare controller = new ControllerShare(getContext(), this);
                                        String URL_REGISTER_DEEPLINK = Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK (
                                                shortUrl);
                                        controller.loadContent(this, null, URL_REGISTER_DEEPLINK,
                                                105,
                                                null, true, params, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            case 105:
                GeneralLog.d("ViewNewHome", "Deeplink Registered !!");
                break;
            default:
                hideLoadingImmediately();
                break;
        }

    }

    /**
     * Returns a new ControllerMainView on every call, bound to the application context.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerMainView(getActivity().getApplicationContext(), this);
    }

    /**
     * Called with the selected banner page index, so idx must be a valid index into that banner
     * row.
     */
    public void setBackground(int idx, List<RibbonElement> ribbon) {
        RibbonElement selectedRibbon = ribbon.get(idx);
        ((ResponsiveUIActivity) getActivity()).setMenuBackground(selectedRibbon.getImageUrl());
        ((ResponsiveUIActivity) getActivity()).loadMenuBackground();
    }

    public int getCurrentPagerPosition() {
        return currentPagerPosition;
    }

    public void setCurrentPagerPosition(int position) {
        this.currentPagerPosition = position;
    }

    /**
     * Returns null when no activity was set or it has been garbage collected.
     */
    public static ResponsiveUIActivity getResponsiveUIActivityReference() {
        return responsiveUIActivityReference != null ? responsiveUIActivityReference.get() : null;
    }

    /**
     * Replaces the static reference, without keeping the activity alive.
     */
    public static void setResponsiveUIActivityReference(ResponsiveUIActivity responsiveUIActivity) {
        responsiveUIActivityReference = new WeakReference<>(responsiveUIActivity);
    }

    /**
     * Returns "" for "general" and the given name otherwise, caching the result in nameGenre.
     */
    public String getNameGenre(String nameSelected) {
        if (!"general".equals(nameSelected)) {
            nameGenre = nameSelected;
        } else {
            nameGenre = "";
        }

        return nameGenre;
    }

    /**
     * Builds a popup list of listFiltersContent. A tap resets the banner to page 0, loads ribbons
     * for the alias at the same index in list, and sends click and screen analytics. The list row
     * index must match list, which holds because both are built together in the genre response.
     */
    private PopupWindow popupWindowMenuFilters() {
        PopupWindow popupWindow = new PopupWindow(context);
        ListView listView = new ListView(context);

        listView.setAdapter(new AdapterPopupWindow(context).setListAdapter(listFiltersContent, false));

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setCurrentPagerPosition(0);
                // retrieveRibbons also dismisses this popup.
                retrieveRibbons(list.get(position).getGenreAlias());
                ClickAnalitcs.CLICK_GENRE.addLabelParams("Generos-" + list.get(position).getGenreAlias()).doAnalitics(context);

                ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), list.get(position).getGenreAlias());
            }
        });

        popupWindow.setFocusable(true);
        // Restores the genres button's background and white text that the click had changed.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                buttonGeneros.setBackgroundResource(R.drawable.medium_item_menu);
                buttonGeneros.setTextColor(Color.WHITE);

            }
        });
        // some other visual settings
        final int DEFAULT_MAX_POPUP_WINDOW_SIZE = 200;
        // Fixed 200 dp width; the height follows the list content.
        popupWindow.setWidth(Util.getPixelsFromDP(DEFAULT_MAX_POPUP_WINDOW_SIZE, context));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // set the list view as pop up window content
        popupWindow.setContentView(listView);

        return popupWindow;
    }

    /**
     * Static view of the flag shared by all instances.
     */
    public static boolean isNativeHomeActive() {
        return isNativeHomeActive;
    }

    /**
     * Stores "general" as the filter, then loads its ribbons.
     */
    private void resetFilter () {
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "filterPaidUser", "general");
        retrieveRibbons("general");
    }
}

/*
 * Shows the moods screen as a grid of playlist tiles loaded from the server. onCreateView inflates
 * the layout, shows the loading indicator and calls retrieveContent, which queues a request for
 * the country's "general" category list. When the response arrives, it parses the list into
 * RibbonElement items and installs a new RecommendationsAdapter with a GridLayoutManager. Each
 * tile loads its image; a tap opens the playlist detail state, and a long-press shades the image
 * and asks ControllerPlaylists to list the playlist's tracks. The touch listeners share the
 * isLongPressed field to restore the tile once the press ends, and setContentAlertMenu chains a
 * short-URL response (type 102) into a deeplink registration request (type 105).
 */
package com.draralor.imk.view;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerHome;
import com.draralor.imk.controller.ControllerPlaylists;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.controller.ControllerUserPlaylist;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * The Class ViewMoods.
 */
@Instrumented
public class ViewMoods extends ViewCommon {

    /**
     * This single flag is shared by every row of the grid, so one long-press anywhere marks the
     * whole screen. It is cleared by the next ACTION_UP, ACTION_CANCEL or ACTION_SCROLL on a row.
     */
    private boolean isLongPressed = false;
    /**
     * Items parsed from the first successful response; the adapter built in the success callback
     * holds this same list.
     */
    List<RibbonElement> moods;
    /**
     * Items parsed from a refresh response; the refresh callback builds a fresh adapter from this
     * list instead of changing moods.
     */
    List<RibbonElement> refreshMoods;
    /**
     * Grid host found in onCreateView; both response callbacks replace its adapter and layout
     * manager.
     */
    private RecyclerView recyclerView;
    /**
     * Identifier-config flag read on every onCreateView and used by onResume to decide whether to
     * show the music-id button.
     */
    private boolean isVisible;
    private MenuItem menuItemSearch;
    /**
     * Reset to 0 on every resume.
     */
    private int scrollY = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The base class runs first so the fields it owns (rootView, context, activity and the
        // managers) exist before this screen uses them.
        super.onCreate(savedInstanceState);
        // Without this the host never calls onCreateOptionsMenu for this fragment, so the search
        // lens would not appear.
        setHasOptionsMenu(true);
        // Reports the mood screen to the upsell mapping when the fragment is created, passing null
        // as the second argument.
        ControllerUpsellMapping.getInstance().atScreenMood(getActivity(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Stored in the inherited rootView so the base class and the font pass below work on the
        // same tree.
        rootView = inflater.inflate(R.layout.moods, container, false);

        // Read here and cached, so a change to the config takes effect only when the view is next
        // created.
        isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerMoods);

        // Applies the app font to every text view under the inflated root, before any rows exist;
        // rows get the same treatment in onCreateViewHolder.
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_MOODS");
        // The title text comes from the metadata strings under "tab_moods", so it follows the
        // server-supplied language, not Android resources.
        getActivity().setTitle(ApaManager.getInstance().getMetadata().getString("tab_moods"));
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, ApaManager.getInstance().getMetadata().getString("tab_moods"));
        // The request starts as soon as the view is inflated, and the loading indicator shows
        // until a parsed response arrives or the request fails.
        retrieveContent(this);

        // Returned at once while the request is still running; the grid stays empty until a
        // callback sets an adapter.
        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The super call runs first; the guarded block below then clears and rebuilds the menu.
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is rebuilt only while the fragment is attached and the left drawer is closed;
        // otherwise it is left as the super call made it.
        if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            // Clearing first drops items added by the activity or other fragments, so only the
            // home options menu shows.
            menu.clear();
            inflater.inflate(R.menu.view_home_options_menu, menu);
            // The search item must have an action view, because the listener is set on that view
            // and not on the item.
            menuItemSearch = menu.findItem(R.id.search_lens);
            menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
            // A tablet switches to SEARCH with a null bundle; a phone closes the left drawer first
            // and then switches to SEARCH as it stands.
            MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> {
                ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
                if (MyApplication.isTablet()) {
                    activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
                } else {
                    ((ResponsiveUIActivity) getActivity()).closeLeftNavigationDrawer();
                    activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).removeBarBackButton();
        // The button is only shown here, never hidden, so it keeps whatever state an earlier
        // screen left when the flag is false.
        if (isVisible) {
            ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
        }
        scrollY = 0;
    }

    @Override
    public int getPagerPosition() {
        // The screen has no pager, so the position is fixed at 0 and the setter below ignores its
        // argument.
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public int getMenuItemPosition(boolean isPlaylist) {
        // Always 0, whatever isPlaylist says.
        return 0;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.draralor.imk.view.ViewCommon#getPrimaryController()
     */
    @Override
    public ControllerCommon getPrimaryController() {
        // No primary controller is kept; callers in the base class get null from this screen.
        return null;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.draralor.imk.view.ViewCommon#setContentAlertMenu(java.util.ArrayList,
     * int, android.view.View, java.util.HashMap)
     */
    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> response, int requestType, View view,
            HashMap<String, String> superParams) {
        // The base class handles the response first; the switch adds screen-specific handling for
        // two request types.
        super.setContentAlertMenu(response, requestType, view, superParams);
        switch (requestType) {
            // Reply to the registration request sent below with type 105; it is only logged.
            case 105:
                GeneralLog.d("ViewMoods", "Deeplink Registered !!", new Object[0]);
                break;
            // Share reply: every map holding a non-empty "shortUrl" starts its own registration
            // request.
            case 102:
                GeneralLog.d("ViewMoods", "ViewMoods.setContentAlertMenu()", new Object[0]);
                // Null or empty outer lists, inner lists and maps are skipped at each level, so a
                // partly empty response is not an error. Example: [[{shortUrl=a}], [], [{},
                // {shortUrl=b}]] sends two requests, for a and b.
                if (response != null && !response.isEmpty()) {
                    for (int i = 0; i < response.size(); i++) {
                        ArrayList<HashMap<String, String>> element = response.get(i);
                        if (element != null && !element.isEmpty()) {
                            for (int j = 0; j < element.size(); j++) {
                                HashMap<String, String> iteration = element.get(j);
                                if (iteration != null && !iteration.isEmpty()) {
                                    String shortURL = iteration.get("shortUrl");
                                    if (shortURL != null && !shortURL.isEmpty()) {

                                        // A new ControllerShare is made for each short URL, with
                                        // this fragment as its view.
                                        ControllerShare controllerShare = new ControllerShare(getContext(), this);
                                        String url = Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortURL);
                                        // The request is tagged 105, which case 105 of this method
                                        // handles; superParams from the share reply are passed on
                                        // unchanged.
                                        controllerShare.loadContent(this, null, url, 105, null, true, superParams, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            default:
                // Any other request type only hides the loading indicator; types 102 and 105 leave
                // it as it is.
                hideLoadingImmediately();
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * com.draralor.imk.view.ViewCommon#setContent(java.util.ArrayList, int,
     * android.view.View)
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> response, int requestType, View v) {

    }

    /*
     * (non-Javadoc)
     *
     * @see com.draralor.imk.view.ViewCommon#setFirstRequest()
     */
    @Override
    public void setFirstRequest() {

    }

    /**
     * Shows loading, builds a DummyTask for the category URL, attaches success, refresh and
     * failure callbacks, and only then queues the task, so no callback can be missed. The fragment
     * itself is passed as thiz.
     */
    public void retrieveContent(ViewMoods thiz) {

        context.getResources().getBoolean(R.bool.isTablet);
        thiz.showLoading();

        // The URL combines the stored country code with the fixed category "general".
        String url = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(Store.getCountryCode(getActivity().getApplicationContext()), "general");
        DummyTask dummyTaskUtil = new DummyTask(context, url);
        // The success callback runs after the network round trip, when the fragment may already be
        // detached.
        dummyTaskUtil.setOnRequestSuccess(serverResponse -> {
            try {
                // Without this check getActivity below could return null once the user has left
                // the screen.
                if (!isAdded()) {
                    return;
                }
                // Parses the raw response string into a JSONObject, then extracts the mood items;
                // a malformed body ends in the catch below.
                moods = ControllerHome.getMoods(JSONObjectInstrumentation.init(serverResponse));

                RecommendationsAdapter recommendationsAdapter;
                // The adapter gets the activity as its context; its click handler later casts that
                // context to ResponsiveUIActivity.
                recommendationsAdapter = new RecommendationsAdapter(moods, getActivity(), thiz);
                recyclerView.setAdapter(recommendationsAdapter);
                // The span count comes from UtilsLayout.spandGrid for the current activity; a new
                // GridLayoutManager is set on each response.
                recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
                thiz.hideLoadingImmediately();
            } catch (JSONException e) {
                // The parse error is only logged.
                GeneralLog.e(e);
            }
        });

        // Same path as the success callback, but the result goes to refreshMoods and the adapter
        // is replaced wholesale rather than updated.
        dummyTaskUtil.setOnRequestRefresh(serverResponse -> {
            try {
                if (!isAdded()) {
                    return;
                }
                refreshMoods = ControllerHome.getMoods(JSONObjectInstrumentation.init(serverResponse));
                RecommendationsAdapter thisRecommendationsAdapter = new RecommendationsAdapter(refreshMoods, getActivity(), thiz);
                recyclerView.setAdapter(thisRecommendationsAdapter);
                recyclerView.setLayoutManager(new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity())));
                thiz.hideLoadingImmediately();
            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        });

        // A failed request hides the loading indicator, which the user cannot cancel.
        dummyTaskUtil.setOnRequestFailed(error -> thiz.hideLoadingImmediately());

        // Queued on the shared request manager singleton; the callbacks above run when it
        // completes.
        RequestMusicManager.getInstance().addRequest(dummyTaskUtil);
    }

    /**
     * Binds the mood items to grid tiles of two view types, header and normal. Both types get the
     * same image, tap and long-press handling; a header tile adds two extra keys to the long-press
     * parameters.
     */
    class RecommendationsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * The activity from retrieveContent; the tap handler casts it to ResponsiveUIActivity, so
         * it must be that activity.
         */
        private Context context;
        /**
         * Passed to ControllerPlaylists as the view that receives the track-list response.
         */
        private ViewCommon viewCommon;
        /**
         * The constructor replaces this initial list with the caller's list, which must not be
         * null because getItemCount reads its size.
         */
        private List<RibbonElement> data = new ArrayList<RibbonElement>();

        public RecommendationsAdapter(List<RibbonElement> data, Context context, ViewCommon viewCommon) {
            super();
            this.context = context;
            this.data = data;
            this.viewCommon = viewCommon;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder view = null;
            Context context = parent.getContext();
            LayoutInflater inflater = LayoutInflater.from(context);
            switch (viewType) {
                case VIEW_TYPES.Normal:
                    view = new ViewHolderContent(inflater.inflate(R.layout.row_moods, parent, false));
                    TextViewFunctions.setFontView(context, (ViewGroup) view.itemView);
                    break;
                case VIEW_TYPES.Header:
                    view = new ViewHolderContentHeader(inflater.inflate(R.layout.transparent_top_row_moods, parent, false));
                    TextViewFunctions.setFontView(context, (ViewGroup) view.itemView);
                    break;
            }
            return view;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The type is worked out again from the position, so it matches the one used when the
            // holder was created.
            switch (getItemViewType(position)) {
                case VIEW_TYPES.Normal:
                    final ViewHolderContent content = (ViewHolderContent) holder;
                    final RibbonElement element = data.get(position);
                    ImageView imageView = content.imageView;
                    TextView albumTitle = content.albumTitle;
                    TextView artistName = content.artistName;
                    // Both text lines are hidden, so a tile shows only its image.
                    albumTitle.setVisibility(View.GONE);
                    artistName.setVisibility(View.GONE);

                    // Shows the playlist placeholder until the tile's image has loaded.
                    mImageManager.setImage(element.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), imageView);

                    // The listener returns false, so the view still receives the events it needs
                    // for tap and long-press detection. After a long-press, the next up, cancel or
                    // scroll event calls invalidateImage for this tile's URL and clears the shared
                    // flag.
                    content.imageView.setOnTouchListener((view, motionEvent) -> {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (isLongPressed) {
                                    GeneralLog.d("long pressed", "down", new Object[0]);
                                }

                                break;
                            case MotionEvent.ACTION_CANCEL:
                            // Cancel arrives when a parent such as the RecyclerView takes over the
                            // gesture; scroll events come from a pointing device rather than a
                            // touch.
                            case MotionEvent.ACTION_SCROLL:
                                if (isLongPressed) {
                                    GeneralLog.d("long pressed", "scroll", new Object[0]);
                                    mImageManager.invalidateImage(element.getImageUrl());
                                    isLongPressed = false;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                if (isLongPressed) {
                                    GeneralLog.d("long pressed", "up", new Object[0]);
                                    mImageManager.invalidateImage(element.getImageUrl());
                                    isLongPressed = false;
                                }
                                break;
                        }

                        return false;
                    });

                    // Marks the shared long-press flag, draws the arrow drawable shaded over the
                    // tile's image, then requests the playlist's tracks. Returning true consumes
                    // the long-press, so the tap listener does not also run.
                    content.imageView.setOnLongClickListener(v -> {
                        isLongPressed = true;
                        mImageManager.setImage(element.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.flecha),
                                AbstractImageManager.IMAGE_OPTIONS.SHADE, imageView);
                        // playlist type code passed to convertPlaylistTypeToAddType
                        int elementType = 0;
                        // Maps the type string to a code for convertPlaylistTypeToAddType: "user"
                        // gives 2, "system" 1, "free" 4, and any other string keeps 0. The type
                        // must not be null, because a switch on a null String throws
                        // NullPointerException.
                        switch (element.getTypePlaylist()) {
                            case "user":
                                elementType = 2;
                                break;
                            case "system":
                                elementType = 1;
                                break;
                            case "free":
                                elementType = 4;
                                break;
                        }

                        HashMap<String, String> superParams = new HashMap<String, String>();
                        // Example: a "system" item passes 1 here; if isServerFreePlaylist accepts
                        // its type string, the result is replaced by ADD_TYPE_PLAYLIST_FREE.
                        int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(elementType);
                        String name = element.getPlayListName();
                        if (ListAdapterPlaylists.isServerFreePlaylist(element.getTypePlaylist())) {
                            addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
                        }

                        String path = "id=" + element.getPlaylistID() + "&firstPosition=" + 0 + "&name=" + name;

                        // The playlist id goes under both the play-playlist and simple-play keys,
                        // and add_type carries the code worked out above.
                        superParams.put("imk_play_playlist_id", element.getPlaylistID());
                        superParams.remove("imk_download_playlist_id");
                        superParams.put("imk_play_simples", element.getPlaylistID());
                        superParams.remove("imk_play_prox");
                        superParams.remove("imk_play_ult");
                        superParams.put("add_type", String.valueOf(addType));

                        // A new controller is made for each long-press, using the application
                        // context so it does not hold the activity.
                        ControllerPlaylists controllerPlaylists = new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
                        boolean owner = Boolean.parseBoolean(superParams.get("owner"));
                        String idUser = superParams.get("idUser");
                        // The second argument is false and the fifth is true.
                        controllerPlaylists.listTracksPlaylist(element.getPlaylistID(), false, superParams, null, true, owner, idUser);

                        return true;
                    });

                    // Every tap sends the analytics event with the playlist name; navigation
                    // happens only when the playlist id is non-empty.
                    content.imageView.setOnClickListener(v -> {
                        mAnalyticsManager.sendEvent("ANALYTICS_KEY_MOODS", "ANALYTICS_KEY_CLICK_CATEGORY", element.getPlayListName());
                        if (!TextUtils.isEmpty(element.getPlaylistID())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("plId", element.getPlaylistID());
                            ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
                            GeneralLog.d("nombre carrucel: ", element.getRibbonTitle(), new Object[0]);
                        }
                    });
                    break;
                case VIEW_TYPES.Header:
                    // Header tiles repeat the normal-tile binding on the header holder, with their
                    // own copy of the element and image view.
                    final ViewHolderContentHeader header = (ViewHolderContentHeader) holder;
                    final RibbonElement element2 = data.get(position);
                    ImageView imageView2 = header.imageView;
                    TextView albumTitle2 = header.albumTitle;
                    TextView artistName2 = header.artistName;
                    albumTitle2.setVisibility(View.GONE);
                    artistName2.setVisibility(View.GONE);

                    mImageManager.setImage(element2.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.placeholder_playlist), imageView2);

                    header.imageView.setOnTouchListener((view, motionEvent) -> {
                        switch (motionEvent.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                if (isLongPressed) {
                                    GeneralLog.d("long pressed", "down", new Object[0]);
                                }
                                break;
                            case MotionEvent.ACTION_CANCEL:
                            case MotionEvent.ACTION_SCROLL:
                                if (isLongPressed) {
                                    GeneralLog.d("long pressed", "scroll", new Object[0]);
                                    mImageManager.invalidateImage(element2.getImageUrl());
                                    isLongPressed = false;
                                }
                                break;
                            case MotionEvent.ACTION_UP:
                                if (isLongPressed) {
                                    GeneralLog.d("long pressed", "up", new Object[0]);
                                    mImageManager.invalidateImage(element2.getImageUrl());
                                    isLongPressed = false;
                                }
                                break;
                        }

                        return false;
                    });
                    header.imageView.setOnLongClickListener(v -> {
                        isLongPressed = true;
                        mImageManager.setImage(element2.getImageUrl(), mImageManager.resourceIdToDrawable(R.drawable.flecha),
                                AbstractImageManager.IMAGE_OPTIONS.SHADE, imageView2);
                        // playlist type code passed to convertPlaylistTypeToAddType
                        int elementType = 0;

                        switch (element2.getTypePlaylist()) {
                            case "user":
                                elementType = 2;
                                break;
                            case "system":
                                elementType = 1;
                                break;
                            case "free":
                                elementType = 4;
                                break;
                        }

                        HashMap<String, String> superParams = new HashMap<String, String>();
                        int addType = ControllerUserPlaylist.convertPlaylistTypeToAddType(elementType);
                        String name = element2.getPlayListName();
                        if (ListAdapterPlaylists.isServerFreePlaylist(element2.getTypePlaylist())) {
                            addType = PlayerSwitcher.ADD_TYPE_PLAYLIST_FREE;
                        }

                        String path = "id=" + element2.getPlaylistID() + "&firstPosition=" + 0 + "&name=" + name;

                        superParams.put("imk_play_playlist_id", element2.getPlaylistID());
                        superParams.remove("imk_download_playlist_id");
                        superParams.put("imk_play_simples", element2.getPlaylistID());
                        superParams.remove("imk_play_prox");
                        superParams.remove("imk_play_ult");
                        superParams.put("add_type", String.valueOf(addType));
                        // Header-only keys: the playlist id again under "Id" and the raw type
                        // string under "playlistType".
                        superParams.put("Id", element2.getPlaylistID());
                        superParams.put("playlistType", element2.getTypePlaylist());

                        ControllerPlaylists controllerPlaylists = new ControllerPlaylists(viewCommon.getActivity().getApplicationContext(), viewCommon);
                        boolean owner = Boolean.parseBoolean(superParams.get("owner"));
                        String idUser = superParams.get("idUser");
                        controllerPlaylists.listTracksPlaylist(element2.getPlaylistID(), false, superParams, null, true, owner, idUser);

                        return true;
                    });

                    header.imageView.setOnClickListener(v -> {
                        mAnalyticsManager.sendEvent("ANALYTICS_KEY_MOODS", "ANALYTICS_KEY_CLICK_CATEGORY", element2.getPlayListName());
                        if (!TextUtils.isEmpty(element2.getPlaylistID())) {
                            Bundle bundle = new Bundle();
                            bundle.putString("plId", element2.getPlaylistID());
                            GeneralLog.d("playlist id", element2.getPlaylistID(), new Object[0]);
                            ((ResponsiveUIActivity) context).alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
                            GeneralLog.d("nombre carrucel: ", element2.getRibbonTitle(), new Object[0]);
                        }
                    });

                    break;
            }
        }


        @Override
        public int getItemCount() {
            // One tile per parsed item, header tiles included.
            return data.size();
        }

        @Override
        public int getItemViewType(int pos) {
            // A tablet in landscape uses normal tiles only; in portrait the first four are
            // headers. A phone makes the first three headers. Example: on a phone, position 2 is a
            // header and position 3 is normal.
            if (MyApplication.isTablet()) {
                // Orientation is read on every call, so tiles take the types of the current
                // orientation whenever they are bound again.
                if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    return VIEW_TYPES.Normal;
                } else if (pos == 0 || pos == 1 || pos == 2 || pos == 3) {
                    return VIEW_TYPES.Header;
                } else {
                    return VIEW_TYPES.Normal;
                }
            } else {
                if (pos == 0 || pos == 1 || pos == 2) {
                    return VIEW_TYPES.Header;
                } else {
                    return VIEW_TYPES.Normal;
                }
            }
        }


        /**
         * View-type codes returned by getItemViewType: 2 for normal and 1 for header.
         */
        class VIEW_TYPES {

            public static final int Normal = 2;
            public static final int Header = 1;

            private VIEW_TYPES() {
            }
        }

        /**
         * Holds the views of a header tile. It looks up the same ids as ViewHolderContent, so both
         * row layouts must contain image_element_moods, album_name_moods and artist_name_moods.
         */
        class ViewHolderContentHeader extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView albumTitle, artistName;
            public ImageView imageViewAlpha, imageFlecha;

            public ViewHolderContentHeader(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image_element_moods);
                albumTitle = (TextView) itemView.findViewById(R.id.album_name_moods);
                artistName = (TextView) itemView.findViewById(R.id.artist_name_moods);
                imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_moods);
                imageFlecha = (ImageView) itemView.findViewById(R.id.image_flecha_moods);
            }
        }

        /**
         * Holds the views of a normal tile from row_moods; the bind code uses only the image and
         * the two text views.
         */
        class ViewHolderContent extends RecyclerView.ViewHolder {
            public ImageView imageView;
            public TextView albumTitle, artistName;
            public ImageView imageViewAlpha, imageFlecha;

            public ViewHolderContent(View itemView) {
                super(itemView);
                imageView = (ImageView) itemView.findViewById(R.id.image_element_moods);
                albumTitle = (TextView) itemView.findViewById(R.id.album_name_moods);
                artistName = (TextView) itemView.findViewById(R.id.artist_name_moods);
                imageViewAlpha = (ImageView) itemView.findViewById(R.id.image_alpha_moods);
                imageFlecha = (ImageView) itemView.findViewById(R.id.image_flecha_moods);
            }
        }
    }
}

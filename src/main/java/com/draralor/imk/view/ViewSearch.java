/*
 * Shows the results of one search query, read from the fragment arguments, across tabs for songs,
 * albums, artists, playlists, users, stations and live stations. The first resume builds the tab
 * list, whose order depends on the preview subscription and on search by email; each TabInfo
 * carries a request id and URL. load turns that id into a ControllerSearch call with the query,
 * and the answer comes back through setContent keyed by the same id. The first page of each kind
 * creates its adapter and list; a later page appends to that adapter or drops its footer. While
 * the fragment is resumed, bus handlers refresh adapters on download and playback events, and a
 * tap on a station first fetches its stream URL before playing.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.managers.request.tasks.SocialSearchTask;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.ListAdapterArtist;
import com.draralor.imk.ListAdapterMusicas;
import com.draralor.imk.ListAdapterUser;
import com.draralor.imk.ListAdapterUserPlaylist;
import com.draralor.imk.TabListAdapterSearch;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.RadioLiveSearchAdapter;
import com.draralor.imk.adapters.RadioSearchAdapter;
import com.draralor.imk.adapters.radios.AdpterRadios;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerSearch;
import com.draralor.imk.controller.ControllerShare;
import com.draralor.imk.events.BusProvider;
import com.draralor.imk.events.DataType;
import com.draralor.imk.events.DeletePhonogram;
import com.draralor.imk.events.FinishDownload;
import com.draralor.imk.events.FreeDownload;
import com.draralor.imk.events.StartDownload;
import com.draralor.imk.events.StartPlay;
import com.draralor.imk.events.StopPlay;
import com.draralor.imk.events.UpdateRadio;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;

import org.json.JSONObject;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class ViewSearch extends ViewCommon {

    /**
     * Log tag for the station follow/unfollow and favorite debug messages below.
     */
    private static String TAG = ViewSearch.class.getCanonicalName();

    /**
     * Taken from the "query" argument in onCreateView; it goes into the title, the analytics
     * screen name, every search request and both station URLs.
     */
    public String query = null;
    private RadioSearchAdapter adapterRadios;
    private RadioLiveSearchAdapter adapterRadioLive;
    /**
     * Each values list holds the first page its setX method accepted. setContent treats size > 0
     * as "a first page is already shown", so the next response for that kind is appended instead
     * of building a new adapter.
     */
    public ArrayList<HashMap<String, String>> valuesArtistas;
    public ArrayList<HashMap<String, String>> valuesAlbuns;
    private ListAdapterArtist adapterArtists;
    private ListAdapterAlbuns adapterAlbuns;
    public ListAdapterMusicas adapterMusics;
    public ArrayList<HashMap<String, String>> valuesRadio;
    public ArrayList<HashMap<String, String>> valuesRadioLive;
    public ArrayList<HashMap<String, String>> valuesMusicas;
    public ArrayList<HashMap<String, String>> valuesPlaylists;
    public ArrayList<HashMap<String, String>> valuesUser;
    private ListAdapterUserPlaylist adapterPlaylists;
    private ListAdapterUser adapterUser;
    /**
     * When true, setTabs puts the users tab first instead of near the end.
     */
    public Boolean isSearchByEmail = false;
    /**
     * Guards the one-time tab build in onResume; reset to true in onCreateView for every new view.
     */
    private boolean firstTime;
    /**
     * Static, so it is shared by every ViewSearch instance and a new instance reads the position
     * the last one stored.
     */
    protected static int pagerPosition;
    private MenuItem menuItemSearch;
    /**
     * The station last picked through a station list's item-click listener; the favorite response
     * (117) and the follow logging (115) read it, so they rely on a pick having happened first.
     */
    private Radio mRadio ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for the framework to call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.search, container, false);
        // Set for each new view, so the tab setup in onResume runs once for it, including one
        // recreated from the back stack.
        firstTime = true;
        initController();

        // The fragment must be created with an arguments Bundle; getBoolean gives false when
        // "isSearchByEmail" is absent.
        query = getArguments().getString("query");
        isSearchByEmail = getArguments().getBoolean("isSearchByEmail");

        // The title is the metadata string followed by the query in quotes, e.g. query abc gives
        // <title> "abc"; onResume sets the same text on the toolbar.
        getActivity().setTitle(
                ApaManager.getInstance().getMetadata().getString("title_view_search")
                        + " \"" + query + "\"");

        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(),
                "ANALYTICS_KEY_BUSCA_RESULTS/" + query);

        // Start with empty lists so the size checks in setContent see no first page yet; setTabs
        // replaces them again when the tabs are built.
        valuesMusicas = new ArrayList<HashMap<String, String>>();
        valuesAlbuns = new ArrayList<HashMap<String, String>>();
        valuesArtistas = new ArrayList<HashMap<String, String>>();
        valuesPlaylists = new ArrayList<HashMap<String, String>>();
        valuesUser = new ArrayList<HashMap<String, String>>();
        valuesRadio = new ArrayList<HashMap<String, String>>();
        valuesRadioLive = new ArrayList<HashMap<String, String>>() ;

        return rootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Skips menu work while the fragment is not attached, since the cast below needs the
        // hosting activity.
        if (isAdded()) {
            // With the left drawer open the menu is left as the superclass built it.
            if (!((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
                // Cleared before inflating so the search item is not added twice across rebuilds.
                menu.clear();
                inflater.inflate(R.menu.view_home_options_menu, menu);
                menuItemSearch = menu.findItem(R.id.search_lens);
                menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
                // A tap on the search action view switches the activity to the SEARCH state; the
                // null check covers a click arriving after the fragment has left its activity.
                MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(view1 -> {
                    ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
                    if (activity != null) {
                        activity.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                    }
                });

            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        ((ResponsiveUIActivity) getActivity()).modificarToolbar(false,ApaManager.getInstance().getMetadata().getString("title_view_search") + " \"" + query + "\"");
        ((ResponsiveUIActivity) getActivity()).enableTapOnTitle(true);
        if (firstTime) {
            // Builds the tabs shortly after the first resume, on the UI thread
            Timer timer = new Timer();
            // The task runs once on a Timer thread about 10 ms later; cancelling inside run ends
            // the Timer's thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    // If the fragment was detached before the task fired, nothing is built, and
                    // since firstTime is already false, this view gets no tabs.
                    Activity activity = getActivity();
                    if (activity != null) {
                        // setTabs touches views and the child fragment manager, so it is posted to
                        // the UI thread.
                        activity.runOnUiThread(() -> {
                            setTabs();
                            hideLoadingWithDelay();
                        });
                    }
                }
            }, 10L);
            // Cleared at scheduling time, not inside the task, so a quick pause and resume cannot
            // schedule a second build.
            firstTime = false;
        }
        // Registered on every resume and paired with the unregister in onPause, so the @Subscribe
        // handlers below only receive events while resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
        ((ResponsiveUIActivity) getActivity()).enableTapOnTitle(false);
    }

    @Override
    public void load(View rootView, int idRequest) {
        // The ids match the id_request each getTab method sets: 41 albums, 42 songs, 43 artists,
        // 4004 playlists, 4005 users, 4006 stations, 4007 live stations. Any other id does
        // nothing.
        switch (idRequest) {
            case 41:
                requestAlbuns(rootView);
                break;
            case 42:
                requestMusicas(rootView);
                break;
            case 43:
                requestArtistas(rootView);
                break;
            case 4004:
                requestPlaylist(rootView);
                break;
            case 4005:
                requestUser(rootView);
                break;
            case 4006:
                requestRadios(rootView);
                break;
            case 4007:
                requestRadiosLive(rootView) ;
                break ;
        }
    }

    /**
     * Each request method passes the tab's root view, the query and the lnt_aguarde waiting view
     * to ControllerSearch; setContent hides that view when the answer arrives.
     */
    private void requestMusicas(View rootView) {
        View tvInformation = rootView.findViewById(R.id.lnt_aguarde);
        ((ControllerSearch) controller).listSearchMusic(rootView, query, tvInformation);
    }

    private void requestAlbuns(View rootView) {
        View tvInformation = rootView.findViewById(R.id.lnt_aguarde);
        ((ControllerSearch) controller).listSearchAlbum(rootView, query, tvInformation);
    }

    private void requestArtistas(View rootView) {
        View tvInformation = rootView.findViewById(R.id.lnt_aguarde);
        ((ControllerSearch) controller).listSearchArtist(rootView, query, tvInformation);
    }

    private void requestPlaylist(View rootView) {
        View tvInformation = rootView.findViewById(R.id.lnt_aguarde);
        ((ControllerSearch) controller).listSearchPlaylist(rootView, query, tvInformation);
    }

    private void requestUser(View rootView) {
        View tvInformation = rootView.findViewById(R.id.lnt_aguarde);
        ((ControllerSearch) controller).listSearchUser(rootView, query, tvInformation);
    }

    private void requestRadios(View rootView) {
        View tvInformation = rootView.findViewById(R.id.lnt_aguarde);
        ((ControllerSearch) controller).listSearchRadio(rootView, query, tvInformation);
    }

    private void requestRadiosLive(View rootView) {
        View tvInformation = rootView.findViewById(R.id.lnt_aguarde);
        ((ControllerSearch) controller).listSearchRadioLive(rootView, query, tvInformation);
    }

    /**
     * Receives every list response for this view, keyed by request id. A null content shows the
     * empty view but still goes on to hide the waiting view and the loading indicator. For users
     * it is also passed on to setUser as null.
     */
    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> content, int id_request, View view) {
        if (content == null) {
            changeEmptyViewVisibility(view, true, true);
        }

        // view may be null, so the waiting view lookup is guarded.
        View tvInformation = view != null ? view.findViewById(R.id.lnt_aguarde) : null;
        if (tvInformation != null) {
            tvInformation.setVisibility(View.GONE);
        }

        switch (id_request) {
            // An empty outer list gets one empty inner list added, so content.get(0) below cannot
            // fail.
            case 4004:
                if (content != null) {
                    if (content.size() == 0) {
                        ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
                        content.add(lista);
                    }
                    // A non-empty valuesPlaylists marks this as a later page: clear the adapter's
                    // loading flag, then append the rows, or remove the footer when the page is
                    // empty to end paging.
                    if (valuesPlaylists.size() > 0) {
                        adapterPlaylists.loading = false;
                        ArrayList<HashMap<String, String>> clones = content.get(0);
                        if (clones.size() > 0) {
                            adapterPlaylists.updateView(clones, true);
                        } else {
                            adapterPlaylists.removeFooter();
                        }
                    } else {
                        setPlaylist(view, content.get(0));
                    }
                }
                break;
            // An empty outer list goes straight to setUser with an empty list, which shows the
            // empty view unless an earlier first page is still stored.
            case 4005:
                if (content != null) {
                    if (content.size() == 0) {
                        ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
                        content.add(lista);
                        setUser(view, content.get(0));
                    } else {
                        // A non-empty page is used only when its first row has is_public equal to
                        // "true"; e.g. a first row with is_public "false" is neither shown nor
                        // appended, and the list stays as it was.
                        if (content.get(0).isEmpty() || "true".equals(content.get(0).get(0).get("is_public"))) {
                            if (content.isEmpty()) {
                                ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
                                content.add(lista);
                            }
                            if (valuesUser.size() > 0) {
                                adapterUser.loading = false;
                                ArrayList<HashMap<String, String>> clones = content.get(0);
                                if (clones.size() > 0) {
                                    adapterUser.updateView(clones, true);
                                } else {
                                    adapterUser.removeFooter();
                                }
                            } else {
                                setUser(view, content.get(0));
                            }
                        }
                    }
                } else {
                    // A null result still calls setUser, which leaves the lists alone and sets the
                    // empty view from whatever valuesUser already holds.
                    setUser(view, null);
                }
                break;
            // Songs, artists and albums have no placeholder list, so the content.size() > 0 guards
            // stand in for it. On a first page an empty outer list passes null to the setter,
            // which then shows the empty view.
            case 42:
                if (content != null) {
                    if (valuesMusicas.size() > 0) {
                        adapterMusics.loading = false;
                        if (content.size() > 0 && content.get(0).size() > 0) {
                            adapterMusics.updateView(content.get(0), true);
                        } else {
                            adapterMusics.removeFooter();
                        }
                    } else {
                        setMusicas(view, content.size() > 0 ? content.get(0) : null);
                    }
                }
                break;
            case 43:
                if (content != null) {
                    if (valuesArtistas.size() > 0) {
                        adapterArtists.loading = false;
                        if (content.size() > 0 && content.get(0).size() > 0) {
                            adapterArtists.updateView(content.get(0), true);
                        } else {
                            adapterArtists.removeFooter();
                        }
                    } else {
                        setArtistas(view, content.size() > 0 ? content.get(0) : null);
                    }
                }
                break;

            case 4006:
                if (content != null) {
                    if (content.isEmpty()) {
                        ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
                        content.add(lista);
                    }
                    // Station rows are taken from the "result" tag with JSON.getDatasByTag rather
                    // than read directly from content.get(0).
                    ArrayList<HashMap<String, String>> values = JSON.getDatasByTag("result", content);
                    if (valuesRadio.size() > 0) {
                        adapterRadios.loading = false;
                        if (values.size() > 0) {
                            adapterRadios.updateView(values, true);
                        } else {
                            adapterRadios.removeFooter();
                        }
                    } else {
                        setRadios(view, values);
                    }
                }
                break;

            // Same flow as stations, but it feeds the live-station list and adapter.
            case 4007:
                if (content != null) {
                    if (content.isEmpty()) {
                        ArrayList<HashMap<String, String>> lista = new ArrayList<HashMap<String, String>>();
                        content.add(lista);
                    }
                    ArrayList<HashMap<String, String>> values = JSON.getDatasByTag("result", content);
                    if (valuesRadioLive.size() > 0) {
                        adapterRadioLive.loading = false;
                        if (values.size() > 0) {
                            adapterRadioLive.updateView(values, true);
                        } else {
                            adapterRadioLive.removeFooter();
                        }
                    } else {
                        setRadiosLive(view, values);
                    }
                }
                break;
            case 41:
                if (content != null) {
                    if (valuesAlbuns.size() > 0) {
                        adapterAlbuns.loading = false;
                        if (content.size() > 0 && content.get(0).size() > 0) {
                            adapterAlbuns.updateView(content.get(0), true);
                        } else {
                            adapterAlbuns.removeFooter();
                        }
                    } else {
                        setAlbuns(view, content.size() > 0 ? content.get(0) : null);
                    }
                }
                break;
            // Confirmation of following a playlist: the first row's idPlaylist is parsed as an
            // int, and the matching adapter entry is flagged isFollowing "true". content, its
            // first row and adapterPlaylists must all be present, and a non-numeric id throws
            // NumberFormatException.
            case 1014:

                String idPlaylist = content.get(0).get(0).get("idPlaylist");
                HashMap<String, String> map = adapterPlaylists.getItemById(Integer.parseInt(idPlaylist));
                if (map != null) {
                    map.put("isFollowing", "true");
                    adapterPlaylists.notifyDataSetChanged();
                }
                break;
            // Reverse of 1014: the matching playlist is flagged isFollowing "false".
            case 1015:
                String idPlaylistUnfollow = content.get(0).get(0).get("idPlaylist");
                map = adapterPlaylists.getItemById(Integer.parseInt(idPlaylistUnfollow));
                if (map != null) {
                    map.put("isFollowing", "false");
                    adapterPlaylists.notifyDataSetChanged();
                }
                break;
            // Confirmation of following a user: num_followers is parsed, incremented and stored
            // back as a string, e.g. "12" becomes "13", and isFollowing is set to "true". A
            // missing or non-numeric count throws NumberFormatException.
            case 1001:
                String idUser = content.get(0).get(0).get("idUser");
                HashMap userMap = adapterUser.getItemById(Integer.parseInt(idUser));
                if (userMap != null) {
                    int numFollowers = Integer.parseInt((String) userMap.get("num_followers"));
                    numFollowers = numFollowers + 1;
                    userMap.put("num_followers", numFollowers + "");
                    userMap.put("isFollowing", "true");
                    adapterUser.notifyDataSetChanged();
                }

                break;
            // Reverse of 1001: the count goes down by one, e.g. "13" becomes "12", and isFollowing
            // becomes "false".
            case 1002:
                String _idUser = content.get(0).get(0).get("idUser");
                userMap = adapterUser.getItemById(Integer.parseInt(_idUser));
                if (userMap != null) {
                    int seguidores = Integer.parseInt((String) userMap.get("num_followers"));
                    seguidores = seguidores - 1;
                    userMap.put("num_followers", seguidores + "");
                    userMap.put("isFollowing", "false");
                    adapterUser.notifyDataSetChanged();
                }
                break;
            // Adds each user_id in the first result list to the static
            // ViewUsersPerfil.ownerSeguindo collection; nothing is removed, so repeated responses
            // add the same ids again.
            case 1012:
                if (content != null) {
                    if (content.size() > 0) {
                        for (int i = 0; i < content.get(0).size(); i++) {
                            String iduser = content.get(0).get(i).get("user_id");
                            ViewUsersPerfil.ownerSeguindo.add(iduser);
                        }
                    }
                }
                break;

            default:
                break;
        }

        // Every id, including unknown ones, ends by hiding the loading indicator with a delay.
        hideLoadingWithDelay();
    }

    /**
     * Handles responses that arrive as objects after the superclass has seen them: 117 is the
     * favorite state of mRadio, and 115 and 116 follow or unfollow it.
     */
    @Override
    public void setContentInView(Object msg,
                                 int request,
                                 String myClass) {
        super.setContentInView(msg, request, myClass);
        switch (request) {
            case 117:
                setFavoriteRadioMusic(msg);
                break;
            case 115:
                // Reads mRadio, so a station must have been picked through an item-click listener
                // before this response arrives.
                GeneralLog.d(TAG, mRadio.getRadioId() + " :::::SEGUIR:::::::::::: " + ((BaseRequest) msg).getResponse(), new Object[]{});

                parseFollowingResult(((BaseRequest) msg).getResponse());
                // After a follow or unfollow result, the cache RequestMusicManager holds for the
                // favorite stations task is cleared, since that list may have changed.
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;

            case 116:
                GeneralLog.d(TAG, "NO SEGUIR::::::::::::" + ((BaseRequest) msg).getResponse(), new Object[]{});
                parseFollowingResult(((BaseRequest) msg).getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;
        }
    }

    /**
     * The flag is reset to false first, so a null message or any value other than "true"
     * (Boolean.parseBoolean ignores case) leaves the station marked not favorite. The options
     * alert is then opened with that state.
     */
    void setFavoriteRadioMusic(Object msg) {
        GeneralLog.d(TAG, "setFavoriteRadioMusic", new Object[]{});
        hideLoadingImmediately();
        mRadio.setFavorite(false);

        if (msg != null) {
            GeneralLog.d(TAG, "isFavorite[" + ((BaseRequest) msg).getIsFavorite(), new Object[]{});
            if (Boolean.parseBoolean(((BaseRequest) msg).getIsFavorite())) {
                mRadio.setFavorite(true);
            }
        }
        openAlertMaisOpcoesRadio(mRadio);
    }

    /**
     * A "fail" response turns the alert's favorite icons off. The finally block closes vAlert on
     * every path, including the early return and the exception from a null response, which is only
     * logged.
     */
    void parseFollowingResult(String response) {
        GeneralLog.d(TAG, "parseFollowingResult", new Object[]{});
        try {
            if (response.equals("fail")) {
                vAlert.setFavIcons(false);
                return;
            }

        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage(), new Object[]{});
        } finally {
            vAlert.close();
        }

    }

    /**
     * Handles responses to actions from an item's options menu, passing itemInfo through to any
     * follow-up request.
     */
    @Override
    public void setContentAlertMenu(ArrayList<ArrayList<HashMap<String, String>>> content, int id_request, View view, HashMap<String, String> itemInfo) {
        super.setContentAlertMenu(content, id_request, view, itemInfo);
        switch (id_request) {
            // Ids 100, 101, 102 and 104 share one path: every row in every inner list that has a
            // non-empty shortUrl starts a request with id 105 to register it as a deeplink. A new
            // ControllerShare is made for each URL, so two matching rows send two requests.
            case 100:
            case 101:
            case 102:
            case 104:
                GeneralLog.d("ViewSearch","ViewSearch.setContent(Request_IDs.REQUEST_ID_SHARE_PLAY_LIST)", new Object[]{});
                if (content != null && !content.isEmpty()) {
                    for (int i = 0; i < content.size(); i++) {
                        ArrayList<HashMap<String, String>> item = content.get(i);
                        if (item != null && !item.isEmpty()) {
                            for (int j = 0; j < item.size(); j++) {
                                HashMap<String, String> dataSet = item.get(j);
                                if (dataSet != null && !dataSet.isEmpty()) {
                                    String shortUrl = dataSet.get("shortUrl");
                                    if (shortUrl != null && !shortUrl.isEmpty()) {
                                        ControllerShare controllerShare = new ControllerShare(getContext(), this);
                                        controllerShare.loadContent(this, null,
                                                Request_URLs.REQUEST_URL_REGISTER_FACEBOOK_DEEPLINK(shortUrl),
                                                105,
                                                null,
                                                true,
                                                itemInfo, null, null);
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // The 105 answer is only logged; neither it nor ids 100 to 104 hide the loading
            // indicator, which only the default branch does.
            case 105:
                GeneralLog.d("ViewSearch","Deeplink Registered !!", new Object[]{});
                break;
            default:
                hideLoadingImmediately();
        }

    }

    /**
     * ALBUM goes to the albums adapter, MUSIC to the songs adapter, and any other type to the
     * playlists adapter; the chosen adapter must already exist, or the call throws
     * NullPointerException.
     */
    @Override
    protected void updateStatus(String status, int progress, DataType type) {
        super.updateStatus(status, progress, type);
        if (type == DataType.ALBUM) {
            adapterAlbuns.changeStatus(progress, status);
        } else if (type == DataType.MUSIC) {
            adapterMusics.changeStatus(progress, status);
        } else {
            adapterPlaylists.changeStatus(progress, status);
        }
    }

    /**
     * Creates a ControllerSearch for this view; the request methods above cast the inherited
     * controller field to this type.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerSearch(getActivity().getApplicationContext(), ViewSearch.this);
    }

    /**
     * Creates a ControllerFavorites; the station item-click listeners cast secondaryController to
     * it to ask whether a station is a favorite.
     */
    @Override
    public ControllerCommon getSecondaryController() {
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }


    /**
     * Tap handler for station rows: it shows loading, fetches the station's URL, and only starts
     * playback once a stream URL and encoding are known.
     */
    private RadioSearchAdapter.OnRadioSearchItemClickListener onClickRadio = (view, radioSearch) -> {
        GeneralLog.d("radio", radioSearch.toString(), new Object[]{});
        showLoading();
        String radioURL = radioSearch.getRadioURL();
        GeneralLog.d("radio", radioURL, new Object[]{});
        ControllerCommon.request(context, radioURL, null, response -> {
            Radio radio = radioSearch.toRadio();
            try {

                // The answer must be JSON with a "result" array; the first object's "url" and
                // "encoding" are copied onto the Radio built by toRadio.
                JSONObject jRadio = JSONObjectInstrumentation.init(response).optJSONArray("result").optJSONObject(0);
                radio.setRadioUrl(jRadio.getString("url"));
                radio.setEncoding(jRadio.getString("encoding"));
            } catch (Exception err) {
                Toast.makeText(context, ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"), Toast.LENGTH_LONG).show();
                hideLoadingImmediately();
                return;
            }
            // On success loading is hidden with a delay and the listener from radiosOnClick is run
            // at once with the tapped row's view.
            hideLoadingWithDelay();
            radiosOnClick(radio).onClick(view);
        }, e -> {
            Toast.makeText(context, ApaManager.getInstance().getMetadata().getString("radio_erro_not_found"), Toast.LENGTH_LONG).show();
            hideLoadingImmediately();
        });
    };

    /**
     * Builds the playback click listener for one radio from AdpterRadios, bound to the hosting
     * activity.
     */
    private View.OnClickListener radiosOnClick(Radio radio) {
        return AdpterRadios
                .newRadioOnClickListener((ResponsiveUIActivity) getActivity(),
                        radio);
    }

    /**
     * Like the other setX methods: only a non-empty values list replaces the stored list, and an
     * adapter is built only while the list view has no children. The empty view depends on the
     * stored list, not the argument; e.g. an empty call after a 5-row first page leaves the empty
     * view hidden.
     */
    public void setRadiosLive(View rootView, ArrayList<HashMap<String, String>> values) {
        if (rootView != null) {
            if (values != null && values.size() > 0) {
                valuesRadioLive = values;
                ListView listView = (ListView) rootView.findViewById(R.id.listView1);
                if (listView != null && listView.getChildCount() == 0) {
                    TabInfo tab = getTabRadiosLive();
                    tab.items = valuesRadioLive;
                    adapterRadioLive = new RadioLiveSearchAdapter(ViewSearch.this, getActivity().getLayoutInflater(), tab, listView, onClickRadio);
                    listView.setAdapter(adapterRadioLive);
                    // Item clicks, as opposed to the onClickRadio tap handler passed to the
                    // constructor, store the radio in mRadio and ask whether it is a favorite. The
                    // answer comes back as 117 in setContentInView, which opens the options alert.
                    adapterRadioLive.setOnItemClickListener(item -> {
                        mRadio = (Radio) item;
                        if (mRadio != null && (String.valueOf(mRadio.getRadioId()) != null)) {
                            showLoading();
                            ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
                        }
                    });
                }
            }
            if (valuesRadioLive != null && valuesRadioLive.size() != 0) {
                changeEmptyViewVisibility(rootView, false);
            } else {
                changeEmptyViewVisibility(rootView, true, true);
            }
        }

    }

    /**
     * Same flow as setRadiosLive, for the stations list and adapterRadios.
     */
    public void setRadios(View rootView, ArrayList<HashMap<String, String>> values) {
        if (rootView != null) {
            if (values != null && values.size() > 0) {
                valuesRadio = values;
                ListView listView = (ListView) rootView.findViewById(R.id.listView1);
                if (listView != null && listView.getChildCount() == 0) {
                    TabInfo tab = getTabRadios();
                    tab.items = valuesRadio;
                    adapterRadios = new RadioSearchAdapter(ViewSearch.this, getActivity().getLayoutInflater(), tab, listView, onClickRadio);
                    listView.setAdapter(adapterRadios);
                    adapterRadios.setOnItemClickListener(item -> {
                        mRadio = (Radio) item;
                        if (mRadio != null && (String.valueOf(mRadio.getRadioId()) != null)) {
                            showLoading();
                            ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
                        }
                    });
                }
            }
            if (valuesRadio != null && valuesRadio.size() != 0) {
                changeEmptyViewVisibility(rootView, false);
            } else {
                changeEmptyViewVisibility(rootView, true, true);
            }
        }

    }


    /**
     * Same pattern as the station lists, plus setDoLoadMore so the adapter can ask for further
     * pages, which setContent then appends.
     */
    public void setMusicas(View rootView, ArrayList<HashMap<String, String>> values) {
        if (rootView != null) {
            if (values != null && values.size() > 0) {
                valuesMusicas = values;
                ListView listView = (ListView) rootView.findViewById(R.id.listView1);
                if (listView != null && listView.getChildCount() == 0) {
                    TabInfo tab = getTabMusicas();
                    tab.items = valuesMusicas;
                    adapterMusics = new ListAdapterMusicas(ViewSearch.this, getActivity().getLayoutInflater(), tab, listView);
                    adapterMusics.setDoLoadMore(true, listView, getActivity());
                    listView.setAdapter(adapterMusics);
                }
            }
            if (valuesMusicas != null && valuesMusicas.size() != 0) {
                changeEmptyViewVisibility(rootView, false);
            } else {
                changeEmptyViewVisibility(rootView, true, true);
            }
        }
    }

    /**
     * Same pattern as setMusicas, for albums.
     */
    public void setAlbuns(View rootView, ArrayList<HashMap<String, String>> values) {
        if (rootView != null) {
            if (values != null && values.size() > 0) {
                valuesAlbuns = values;
                ListView listView = (ListView) rootView.findViewById(R.id.listView1);
                if (listView != null && listView.getChildCount() == 0) {
                    TabInfo tab = getTabAlbuns();
                    tab.items = valuesAlbuns;
                    adapterAlbuns = new ListAdapterAlbuns(
                            ViewSearch.this, getActivity().getLayoutInflater(), tab, listView);
                    adapterAlbuns.setDoLoadMore(true, listView, getActivity());
                    listView.setAdapter(adapterAlbuns);
                }
            }
            if (valuesAlbuns != null && valuesAlbuns.size() != 0) {
                changeEmptyViewVisibility(rootView, false);
            } else {
                changeEmptyViewVisibility(rootView, true, true);
            }
        }
    }

    /**
     * Same pattern as setMusicas, for artists.
     */
    public void setArtistas(View rootView, ArrayList<HashMap<String, String>> values) {
        if (rootView != null) {
            if (values != null && values.size() > 0) {
                valuesArtistas = values;
                ListView listView = (ListView) rootView.findViewById(R.id.listView1);
                if (listView != null && listView.getChildCount() == 0) {
                    TabInfo tab = getTabArtistas();
                    tab.items = valuesArtistas;
                    adapterArtists = new ListAdapterArtist(ViewSearch.this, getActivity().getLayoutInflater(), tab, listView);
                    adapterArtists.setDoLoadMore(true, listView, getActivity());
                    listView.setAdapter(adapterArtists);
                }
            }
            if (valuesArtistas != null && valuesArtistas.size() != 0) {
                changeEmptyViewVisibility(rootView, false);
            } else {
                changeEmptyViewVisibility(rootView, true, true);
            }
        }
    }

    /**
     * Same pattern as setMusicas, but the adapter also gets ViewUsersPerfil.followingPlaylist, and
     * any exception is logged and swallowed, leaving the view as it was.
     */
    public void setPlaylist(View rootView, ArrayList<HashMap<String, String>> values) {
        if (rootView != null) {
            try {
                if (values != null && values.size() > 0) {
                    valuesPlaylists = values;
                    ListView listView = (ListView) rootView.findViewById(R.id.listView1);
                    if (listView != null && listView.getChildCount() == 0) {
                        TabInfo tab = getTabPlaylist();
                        tab.items = valuesPlaylists;

                        adapterPlaylists = new ListAdapterUserPlaylist(ViewSearch.this, getActivity().getLayoutInflater(), tab, listView, false, "", ViewUsersPerfil.followingPlaylist);

                        adapterPlaylists.setDoLoadMore(true, listView, getActivity());
                        listView.setAdapter(adapterPlaylists);

                    }
                }
                if (valuesPlaylists != null && valuesPlaylists.size() != 0) {
                    changeEmptyViewVisibility(rootView, false);
                } else {
                    changeEmptyViewVisibility(rootView, true, true);
                }
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }
    }

    /**
     * Same pattern as setPlaylist, for users, with list styling chosen by how many results there
     * are.
     */
    public void setUser(View rootView, ArrayList<HashMap<String, String>> values) {

        if (rootView != null) {
            try {
                if (values != null && values.size() > 0) {
                    valuesUser = values;
                    ListView listView = (ListView) rootView.findViewById(R.id.listView1);
                    if (listView != null && listView.getChildCount() == 0) {
                        TabInfo tab = getTabUser();
                        tab.items = valuesUser;

                        adapterUser = new ListAdapterUser(ViewSearch.this, getActivity().getLayoutInflater(), tab, listView);
                        // A single result gets no divider and no load-more; two or more get a
                        // 1-pixel divider and paging. Both get 13 dp side margins converted to
                        // pixels.
                        if (tab.items.size() == 1) {
                            RelativeLayout.LayoutParams params;
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(Util.getPixelsFromDP(13, context), 0, Util.getPixelsFromDP(13, context), 0);
                            listView.setLayoutParams(params);
                            listView.setDividerHeight(0);
                        } else {
                            listView.setDividerHeight(1);
                            RelativeLayout.LayoutParams params;
                            params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                            params.setMargins(Util.getPixelsFromDP(13, context), 0, Util.getPixelsFromDP(13, context), 0);
                            listView.setLayoutParams(params);
                            adapterUser.setDoLoadMore(true, listView, getActivity());
                        }

                        listView.setAdapter(adapterUser);
                    }
                }

                if (valuesUser != null && valuesUser.size() != 0) {
                    changeEmptyViewVisibility(rootView, false);
                } else {
                    changeEmptyViewVisibility(rootView, true, true);
                }
            } catch (Exception e) {
                GeneralLog.e(e);
            }
        }
    }

    /**
     * Rebuilds the tabs from scratch, resetting every values list so each kind counts as a first
     * page again. An IllegalStateException anywhere in the build is ignored, leaving no tabs for
     * this view.
     */
    final void setTabs() {
        try {
            valuesAlbuns = new ArrayList<HashMap<String, String>>();
            valuesArtistas = new ArrayList<HashMap<String, String>>();
            valuesMusicas = new ArrayList<HashMap<String, String>>();
            valuesPlaylists = new ArrayList<HashMap<String, String>>();
            valuesUser = new ArrayList<HashMap<String, String>>();
            valuesRadio = new ArrayList<HashMap<String, String>>();
            valuesRadioLive = new ArrayList<HashMap<String, String>>();

            ArrayList<TabInfo> tabs = new ArrayList<TabInfo>();
            ArrayList<String> names = new ArrayList<String>();
            ArrayList<ClickAnalitcs> clicks = new ArrayList<>();

            // Preview order is live stations, stations, songs, albums, artists, playlists, users.
            // Otherwise it is songs, albums, artists, live stations, playlists, users, stations.
            // Search by email moves users to the front in both cases, so there are always seven
            // tabs.
            if(MySubscription.isPreview(context)){
                if (isSearchByEmail) {
                    tabs.add(getTabUser());
                    clicks.add(ClickAnalitcs.SEARCH_TAB_USERS);
                }

                tabs.add(getTabRadiosLive());
                clicks.add(ClickAnalitcs.SEARCH_CLICK_RADIOS_LIVE);
                tabs.add(getTabRadios());
                clicks.add(ClickAnalitcs.SEARCH_CLICK_RADIOS);
                tabs.add(getTabMusicas());
                clicks.add(ClickAnalitcs.SEARCH_TAB_MUSICAS);
                tabs.add(getTabAlbuns());
                clicks.add(ClickAnalitcs.SEARCH_TAB_ALBUNS);
                tabs.add(getTabArtistas());
                clicks.add(ClickAnalitcs.SEARCH_TAB_ARTISTAS);
                tabs.add(getTabPlaylist());
                clicks.add(ClickAnalitcs.SEARCH_TAB_PLAYLISTS);

                if (!isSearchByEmail) {
                    tabs.add(getTabUser());
                    clicks.add(ClickAnalitcs.SEARCH_TAB_USERS);
                }

                // Names must follow the tab order exactly, because tabs, names and clicks are
                // matched by index; e.g. preview with search by email gives users, live stations,
                // stations, and so on. A change to one order must be made in all three.
                if (isSearchByEmail) {
                    names.add(ApaManager.getInstance().getMetadata().getString("tab_users"));
                }

                names.add(ApaManager.getInstance().getMetadata().getString("tab_radios_live"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_radios"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_musicas"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_albuns"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_artistas"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_playlist"));
                if (!isSearchByEmail)
                    names.add(ApaManager.getInstance().getMetadata().getString("tab_users"));
            } else {
                if (isSearchByEmail) {
                    tabs.add(getTabUser());
                    clicks.add(ClickAnalitcs.SEARCH_TAB_USERS);
                }

                tabs.add(getTabMusicas());
                clicks.add(ClickAnalitcs.SEARCH_TAB_MUSICAS);
                tabs.add(getTabAlbuns());
                clicks.add(ClickAnalitcs.SEARCH_TAB_ALBUNS);
                tabs.add(getTabArtistas());
                clicks.add(ClickAnalitcs.SEARCH_TAB_ARTISTAS);

                tabs.add(getTabRadiosLive());
                clicks.add(ClickAnalitcs.SEARCH_CLICK_RADIOS_LIVE);
                tabs.add(getTabPlaylist());
                clicks.add(ClickAnalitcs.SEARCH_TAB_PLAYLISTS);


                if (!isSearchByEmail) {
                    tabs.add(getTabUser());
                    clicks.add(ClickAnalitcs.SEARCH_TAB_USERS);
                }

                tabs.add(getTabRadios());
                clicks.add(ClickAnalitcs.SEARCH_CLICK_RADIOS);

                if (isSearchByEmail) {
                    names.add(ApaManager.getInstance().getMetadata().getString("tab_users"));
                }

                names.add(ApaManager.getInstance().getMetadata().getString("tab_musicas"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_albuns"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_artistas"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_radios_live"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_playlist"));
                if (!isSearchByEmail)
                    names.add(ApaManager.getInstance().getMetadata().getString("tab_users"));
                names.add(ApaManager.getInstance().getMetadata().getString("tab_radios"));
            }

            // The click events become an array in the same index order as the tabs.
            ClickAnalitcs[] clickAnalitcs = clicks.toArray(new ClickAnalitcs[clicks.size()]);

            // Tabs are hosted through the child fragment manager, so their fragments belong to
            // this fragment.
            TabListAdapterSearch adapter = new TabListAdapterSearch(getChildFragmentManager(), names, tabs, ViewSearch.this);

            setContentTabs(tabs, names, adapter, clickAnalitcs);
            setPagerPosition();
        }catch (IllegalStateException e){}
    }

    /**
     * key_tags and key_values pair up by index (title is name, subtitle is artistName, subtitle2
     * is albumName). id_request 42 routes load and setContent. The query is not part of this URL;
     * load passes it separately.
     */
    private TabInfo getTabMusicas() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_tracks_artist;
        tab.tag_image = null;
        tab.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        tab.key_values = new String[]{"name", "artistName", "albumName"};
        tab.key_id = "phonogramId";
        tab.type_item = 0;
        tab.id_request = 42;
        SocialSearchTask searchTask = new SocialSearchTask(
                context, SocialSearchTask.Type.MUSIC);
        tab.url_request = searchTask.getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_MUSICAS;
        return tab;
    }

    /**
     * Album tab: 41 for load and setContent, albumCover as image key, and albumName and artistName
     * shown as title and subtitle.
     */
    private TabInfo getTabAlbuns() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_album;
        tab.tag_image = "albumCover";
        tab.key_tags = new String[]{"title", "subtitle"};
        tab.key_values = new String[]{"albumName", "artistName"};
        tab.key_id = "albumId";
        tab.type_item = 2;
        tab.id_request = 41;
        SocialSearchTask searchTask = new SocialSearchTask(
                context, SocialSearchTask.Type.ALBUM);
        tab.url_request = searchTask.getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_ALBUNS;
        return tab;
    }

    /**
     * Artist tab: 43, picture as image key, one title mapped from name. Unlike the other builders,
     * it is public.
     */
    public TabInfo getTabArtistas() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_artist;
        tab.tag_image = "picture";
        tab.key_tags = new String[]{"title"};
        tab.key_values = new String[]{"name"};
        tab.key_id = "artistId";
        tab.type_item = 3;
        tab.id_request = 43;
        SocialSearchTask searchTask = new SocialSearchTask(
                context, SocialSearchTask.Type.ARTIST);

        tab.url_request = searchTask.getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_ARTISTAS;
        return tab;
    }

    /**
     * Playlist tab: 4004 and userPlaylist set. The four tags map by index to title, numTracks and
     * the owner's first and last name.
     */
    private TabInfo getTabPlaylist() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_playlist;
        tab.tag_image = "covers";
        tab.userPlaylist = true;
        tab.key_tags = new String[]{"title", "numTracks", "first_name","sec_name"};
        tab.key_values = new String[]{"title", "numTracks", "user_first_name","user_last_name"};
        tab.key_id = "id";
        tab.type_item = 1;
        tab.id_request = 4004;
        SocialSearchTask searchTask = new SocialSearchTask(
                context, SocialSearchTask.Type.PLAYLIST);

        tab.url_request = searchTask.getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_PLAYLISTS;
        return tab;
    }

    /**
     * User tab: 4005, is_search set, and user_id as the id key, the same key the 1012 response
     * reads.
     */
    private TabInfo getTabUser() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_user;
        tab.tag_image = "picture";
        tab.is_search = true;
        tab.key_tags = new String[]{"title"};
        tab.key_values = new String[]{"name"};
        tab.key_id = "user_id";
        tab.type_item = 5;
        tab.id_request = 4005;
        SocialSearchTask searchTask = new SocialSearchTask(
                context, SocialSearchTask.Type.USER);

        tab.url_request = searchTask.getUrl();
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_USERS;
        return tab;
    }

    /**
     * Station tab: 4006. Unlike the social tabs, the query is built into the URL here. The field
     * mapping matches the songs tab.
     */
    private TabInfo getTabRadios() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_radio;
        tab.tag_image = null;
        tab.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        tab.key_values = new String[]{"name", "artistName", "albumName"};
        tab.key_id = "phonogramId";
        tab.type_item = 0;
        tab.id_request = 4006;
        tab.url_request = RequestMobzillaURLs.REQUEST_URL_SEARCH_STATIONS(query);
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_RADIOS;
        return tab;
    }

    /**
     * Live-station tab: 4007, with the query built into the live search URL and the same field
     * mapping as stations.
     */
    private TabInfo getTabRadiosLive() {
        TabInfo tab = new TabInfo();
        tab.items = new ArrayList<HashMap<String, String>>();
        tab.layout = R.layout.imu_content_list;
        tab.layout_item = R.layout.item_list_radio;
        tab.tag_image = null;
        tab.key_tags = new String[]{"title", "subtitle", "subtitle2"};
        tab.key_values = new String[]{"name", "artistName", "albumName"};
        tab.key_id = "phonogramId";
        tab.type_item = 0;
        tab.id_request = 4007;
        tab.url_request = RequestMobzillaURLs.REQUEST_URL_SEARCH_LIVE(query);
        tab.clickAnalitcs = ClickAnalitcs.SEARCH_CLICK_RADIOS_LIVE;
        return tab;
    }


    /**
     * Download events go to the songs, albums and playlists adapters only; the station and user
     * lists have no download state.
     */
    @Subscribe
    public void freeDownload(FreeDownload freeDownload) {
        freeDownloadReceiver(adapterMusics, freeDownload);
        freeDownloadReceiver(adapterAlbuns, freeDownload);
        freeDownloadReceiver(adapterPlaylists, freeDownload);
    }

    @Subscribe
    public void startDownload(StartDownload start) {
        startDownloadReceiver(adapterMusics, start);
        startDownloadReceiver(adapterAlbuns, start);
        startDownloadReceiver(adapterPlaylists, start);
    }

    @Subscribe
    public void finishDownload(FinishDownload finish) {
        finishDownloadReceiver(adapterMusics, finish);
        finishDownloadReceiver(adapterAlbuns, finish);
        finishDownloadReceiver(adapterPlaylists, finish);
    }

    /**
     * Besides the songs adapter, both station adapters are refreshed through runOnUiThread,
     * because notifyDataSetChanged must run on the UI thread and the event may be posted from
     * another one.
     */
    @Subscribe
    public void startPlay(StartPlay start) {
        startPlayReceiver(adapterMusics, start);

        if (adapterRadios != null) {
            ViewSearch.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterRadios.notifyDataSetChanged();
                }
            });
        }

        if (adapterRadioLive != null) {
            ViewSearch.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterRadioLive.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Mirrors startPlay for stopped playback.
     */
    @Subscribe
    public void stopPlay(StopPlay stop) {
        stopPlay(adapterMusics, stop);

        if (adapterRadios != null) {
            ViewSearch.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterRadios.notifyDataSetChanged();
                }
            });
        }

        if (adapterRadioLive != null) {
            ViewSearch.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterRadioLive.notifyDataSetChanged();
                }
            });
        }

    }

    /**
     * A station update only needs the station lists redrawn.
     */
    @Subscribe
    public void updateRadio(UpdateRadio updateRadio) {
        if (adapterRadios != null) {
            ViewSearch.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterRadios.notifyDataSetChanged();
                }
            });
        }

        if (adapterRadioLive != null) {
            ViewSearch.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapterRadioLive.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Deletions only concern songs, so only the songs adapter is told.
     */
    @Subscribe
    public void deletePhonogram(DeletePhonogram eventMsg) {
        deletePhonogramReceiver(adapterMusics, eventMsg);
    }

    /**
     * Reads the static field, so every instance reports the last position any instance stored.
     */
    @Override
    public int getPagerPosition() {
        return pagerPosition;
    }

    @Override
    public void setPagerPosition(int pagerPosition) {
        ViewSearch.pagerPosition = pagerPosition;
    }

    /**
     * Always -1 for this view, whatever isTabRoot is.
     */
    @Override
    public int getMenuItemPosition(boolean isTabRoot) {
        return -1;
    }

    /**
     * Deliberately empty: the tabs' requests start through load when they are shown.
     */
    @Override
    public void setFirstRequest() {
    }
}

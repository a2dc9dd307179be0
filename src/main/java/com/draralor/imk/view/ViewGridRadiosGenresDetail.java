/*
 * Shows a grid of radio stations (or DJs) for one genre, chosen through the fragment arguments.
 * onCreateView reads the genre name, its streaming URL and a second genre value from the
 * arguments, then asks ControllerRadio to load either a genre detail or a DJ/featured-stations
 * detail. Replies come back through setContentInView under integer keys. Each parser refills the
 * shared radioArrayList and rebuilds the grid through loadAdapter. Tapping a cell stores the
 * station in mRadio and asks ControllerFavorites about it, and the favorite, follow and unfollow
 * replies all act on that stored station. A RefreshGenreDetail runnable, started in onViewCreated
 * and stopped in onDestroyView, repeats the load every 60 seconds.
 */
package com.draralor.imk.view;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.radios.AdapterGridRadiosGenresDetail;
import com.draralor.imk.analitcs.ScreenAnalitcs;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerRadio;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.utils.Util;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * rootView, controller, secondaryController, context, activity, vAlert and the loading helpers are
 * not declared here and are inherited through ViewCommon.
 */
@Instrumented
public class ViewGridRadiosGenresDetail extends ViewCommon {

    /**
     * Keys read from the genre-detail reply: each result entry carries station_id, a playlist
     * object (artist, title, callsign) and an uberurl object (url, imageurl, encoding).
     */
    private static final String KEY_PLAYLIST = "playlist";
    private static final String KEY_CALLSING = "callsign";
    private static final String KEY_UBERURL = "uberurl";
    private static final String KEY_UBERURL_URL = "url";
    private static final String KEY_IMAGE_URL = "imageurl";
    private static final String KEY_STATION_ID = "station_id";
    private static final String KEY_SONG_ARTIST = "artist";
    private static final String KEY_SONG_TITLE = "title";
    private static final String KEY_RESULT = "result";
    private static final String KEY_RESULT_SUCCESS = "success";
    /**
     * Reply text equal to "[]" is treated as "no data" by the featured-stations parser.
     */
    private static final String KEY_EMPTY_DATA = "[]";

    /**
     * Made visible whenever a reply is missing, unparsable or reports failure; hidden when a genre
     * or featured reply parses.
     */
    View empty_view;
    RecyclerView mRecyclerView;
    private AdapterGridRadiosGenresDetail mAdapterGridRadiosGenresDetail;

    /**
     * Read from the metadata configuration on each onCreateView and used only to show or hide the
     * music-id button.
     */
    private boolean isVisible;
    /**
     * These three stay empty strings unless the arguments supply them, so onViewCreated can
     * compare them safely even when no arguments were given.
     */
    private String genreSelected = "";
    private String genreUrlSelected = "";
    private String genreNl = "";
    /**
     * Argument keys the caller must use when putting the genre name, streaming URL and second
     * genre value into the fragment's Bundle.
     */
    private String GENRE_KEY = "GENRE_RADIO_NAME";
    private String GENRE_URL_STREAMING = "GENRE_URL_STREAMING";
    private String GENRE_NL = "GENRE_RADIO_N";
    private MenuItem menuItemSearch;
    private MenuItem menuItemGenre;
    private Radio mRadio;
    private static String TAG = "ViewGridRadiosGenresDetail";
    private RefreshGenreDetail refreshGenreDetail;

    /**
     * Shared by every parser and by setUrlIntoRadio. Each parse clears it before filling it, and
     * each adapter built by loadAdapter is handed this same list.
     */
    ArrayList<Radio> radioArrayList = new ArrayList<>();

    /**
     * Starts at 0 and is not reassigned in this class, so in setUrlIntoRadio only a station id of
     * 0 takes the plain-rebuild branch.
     */
    int urlId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework would never call onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
        // Passes null as the second argument, so no extra data accompanies the screen
        // notification.
        ControllerUpsellMapping.getInstance().atScreenRadioGender(getActivity(), null);

    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.radios_genre_detail_recycler, container, false);

        isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_genre_detail);
        empty_view = rootView.findViewById(R.id.empty_view);

        // The cast right after reads controller, so initController has to run first.
        initController();
        ((ControllerRadio) controller).setPagerPosition(2);

        ScreenAnalitcs.sendScreenEnhanced(getActivity().getApplicationContext(), "ANALYTICS_KEY_RADIOS");

        // With no arguments nothing is requested here. onViewCreated still starts the refresh,
        // however, using the empty defaults.
        if (getArguments() != null) {
            genreSelected = getArguments().getString(GENRE_KEY);
            genreUrlSelected = getArguments().getString(GENRE_URL_STREAMING);
            genreNl = getArguments().getString(GENRE_NL);
            // Both the name and the URL must be non-empty for the toolbar, music-id button or any
            // load to be touched.
            if(!genreSelected.isEmpty() && !genreUrlSelected.isEmpty()) {

                // The "DJs" genre is shown in the toolbar as "DJ's"; every other genre name is
                // shown unchanged.
                if (genreSelected.equals("DJs")) {
                    ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, "DJ's");
                } else {
                    ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, genreSelected);
                }
                //Validación de si se va a mostrar el identificador, según el config de la metadata de APA
                if(isVisible) {
                    ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
                } else {
                    ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
                }

                // The DJ and featured-station branch is taken for the "DJs" genre or any URL
                // containing "FeaturedStations". Featured stations pass the accent-stripped genre
                // value, DJs pass an empty string, and every other genre goes to loadGenreDetail.
                // The loading indicator is queued to hide here, and each parser shows it again
                // when results arrive.
                showLoading();
                if (genreSelected.equals("DJs") || genreUrlSelected.contains("FeaturedStations")) {
                    if(genreUrlSelected.contains("FeaturedStations")){
                        String url = genreUrlSelected;
                        hideLoadingWithDelay();
                        ((ControllerRadio)controller).loadGenreDjDetail(url, removeAccents(genreNl));
                    } else {
                        String url = genreUrlSelected;
                        hideLoadingWithDelay();
                        ((ControllerRadio)controller).loadGenreDjDetail(url, "");
                    }
                    hideLoadingWithDelay();
                } else {
                    String url = genreUrlSelected;
                    hideLoadingWithDelay();
                    ((ControllerRadio)controller).loadGenreDetail(url, removeAccents(genreNl));
                }

                GeneralLog.d(TAG, "GENRE: "+genreSelected);
            }

        }
        // Replaced with a fresh ControllerFavorites on every view creation. The grid's click
        // listener depends on it being set.
        secondaryController = getSecondaryController();
        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
        return rootView;
    }

    @Override
    public void onResume(){
        super.onResume();

        ((ResponsiveUIActivity) getActivity()).setNavigationModeBack();
    }

    @Override
    public void setContentInView(Object aContent, int aKey, String aMessage){
        super.setContentInView(aContent, aKey, aMessage);

        // Only key 1 with null or empty content is short-circuited here to show the empty view;
        // for every other key the content goes on to the switch unchanged.
        if(aContent == null || aContent =="") {
            if(aKey==1) {
                this.empty_view.setVisibility(View.VISIBLE);
                hideLoadingImmediately();
                return;
            }
        }

        // Key routing: 1 goes to the genre detail, 5 to the DJ detail, 6 to featured stations, 2
        // to a station image, 117 to the favorite check, and 115/116 to follow/unfollow replies.
        switch (aKey){
            case 1:
                setGenreDetailInView(aContent);
                break;
            case 5:
                setGenreDjDetailInView(aContent);
                break;
            case 6:
                setFeaturedStationsDetailInView(aContent);
                break;
            case 2:
                setRadioImage(aContent.toString());
                break;
            case 117:
                setFavoriteRadioGenres(aContent);
                break;
            // mRadio must already be set by a grid click, since it is dereferenced in the log. The
            // favorites-radio request cache is cleared so a later favorites request does not reuse
            // the old result.
            case 115: {
                BaseRequest response = (BaseRequest) aContent;
                GeneralLog.d(TAG, mRadio.getRadioId()+" :::::SEGUIR:::::::::::: "+response.getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(MyApplication.getAppContext()));
                parseFollowingResult(response.getResponse());

                break;
            }
            case 116: {
                BaseRequest response = (BaseRequest) aContent;
                GeneralLog.d(TAG, "NO SEGUIR::::::::::::"+response.getResponse());
                parseFollowingResult(response.getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(MyApplication.getAppContext()));

                break;
            }
        }
    }

    /**
     * Only the exact reply "fail" resets the alert's favorite icons. Any other text leaves them as
     * they are. A null reply throws inside the try, is logged, and the alert is still closed by
     * the finally block.
     */
    void parseFollowingResult(String response) {
        GeneralLog.d(TAG, "parseFollowingResult");
        try {
            if(response.equals("fail")) {
                vAlert.setFavIcons(false);
            }
        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage());
        } finally {
            vAlert.close();
        }
    }
    /**
     * Resets the stored station to not-favorite, then marks it favorite only when getIsFavorite
     * parses as "true" (case-insensitive; null or any other text gives false). It then opens the
     * options alert for that station, so mRadio must have been set by a grid click.
     */
    void setFavoriteRadioGenres(Object aContent) {
        GeneralLog.d(TAG, "setFavoriteRadioArtist");
        hideLoadingImmediately();
        mRadio.setFavorite(false);

        if (aContent != null) {
            BaseRequest request = (BaseRequest) aContent;
            GeneralLog.d(TAG, "isFavorite[" + request.getIsFavorite());
            if(Boolean.parseBoolean(request.getIsFavorite()))
                mRadio.setFavorite(true);
        }

        openAlertMaisOpcoesRadio(mRadio);
    }

    /**
     * Se parsea el objeto de Genre detail y se agrega al adaptador
     *
     * @param aContent
     */
    public void setGenreDetailInView(Object aContent) {

        JSONObject genreDetail;
        GeneralLog.d(TAG, "setGenreDetailInView");

        try {
            // The reply must be an object with a boolean "success" and a "result" array. A missing
            // key throws JSONException, which leads to the empty view.
            genreDetail = new JSONObject(aContent.toString());

            boolean success = false;
            success = genreDetail.getBoolean(KEY_RESULT_SUCCESS);

            if (success) {
                // The list is cleared only on success, so a failed reply leaves the previous
                // stations in the list while showing the empty view.
                radioArrayList.clear();

                JSONArray jsonArrayResult = genreDetail.getJSONArray(KEY_RESULT);
                // In each entry, station_id and the playlist's artist, title and callsign are
                // required. One missing value throws and ends the whole parse, leaving the
                // stations added so far in the list without rebuilding the adapter.
                for (int i =0; i < jsonArrayResult.length(); i++) {
                    JSONObject object = jsonArrayResult.getJSONObject(i);
                    String stationId = object.getString(KEY_STATION_ID);
                    JSONObject mPlaylist = object.getJSONObject(KEY_PLAYLIST);
                    String artist = mPlaylist.getString(KEY_SONG_ARTIST);
                    String song = mPlaylist.getString(KEY_SONG_TITLE);
                    String calssing = mPlaylist.getString(KEY_CALLSING);

                    JSONObject uberUrlArray = object.optJSONObject(KEY_UBERURL);

                    // Entries with no uberurl object, or with a missing or empty url inside it,
                    // are skipped rather than failing the parse.
                    if(uberUrlArray != null && !uberUrlArray.toString().trim().equals(KEY_EMPTY_DATA)) {
                        String url = "";
                        if(uberUrlArray.has(KEY_UBERURL_URL)) {
                            url = uberUrlArray.getString(KEY_UBERURL_URL);

                            if(!url.isEmpty()) {
                                // A missing imageurl becomes a single space. A missing "encoding",
                                // however, throws, because getString is used for it.
                                String imageUrl = uberUrlArray.optString(KEY_IMAGE_URL, " ");
                                // The selected genre name is what is passed to Radio as its codec
                                // argument.
                                String codec = this .genreSelected;
                                String audioEncoding = uberUrlArray.getString("encoding");
                                Radio radio = new Radio(stationId,artist,song,calssing,4,null,codec, audioEncoding);

                                radio.setRadioUrl(url);
                                radio.setRadioImageUrl(imageUrl);
                                radioArrayList.add(radio);
                            }
                        }
                    }
                }

                // The empty view is hidden whenever success is true, even when every entry was
                // skipped and no adapter was built.
                if (!radioArrayList.isEmpty()) {
                    showLoading();
                    loadAdapter();
                }
                hideLoadingWithDelay();
                this.empty_view.setVisibility(View.GONE);
            } else {
                hideLoadingWithDelay();
                this.empty_view.setVisibility(View.VISIBLE);
            }

        } catch (JSONException jsexception) {
            hideLoadingWithDelay();
            this.empty_view.setVisibility(View.VISIBLE);
            GeneralLog.e(TAG, jsexception.getMessage());
        }
    }

    public void setFeaturedStationsDetailInView(Object aContent) {
        JSONArray genreDjDetail;
        GeneralLog.d(TAG, "setGenreDetailInView");
        // The literal "[]" is turned into null so that it takes the same empty-view branch as no
        // content.
        if(aContent.toString().equals(KEY_EMPTY_DATA)){
            aContent=null;
        }
        try {
            if(aContent !=null) {
                radioArrayList.clear();
                genreDjDetail = new JSONArray(aContent.toString());

                for (int i = 0; i < genreDjDetail.length(); i++) {
                    JSONObject objArtist = genreDjDetail.getJSONObject(i);
                    if(objArtist != null) {
                        // Name, ImageUrl, StreamingURL and StationId are required, and any one
                        // missing throws. The URL is trimmed, so a URL made only of spaces counts
                        // as empty and that station is skipped.
                        String name = objArtist.getString("Name");
                        String imageUrl = objArtist.getString("ImageUrl");
                        String url = objArtist.getString("StreamingURL").trim();
                        String stationId = objArtist.getString("StationId");
                        String audioEncoding = "";

                        if(!url.isEmpty()) {
                            // The capitalized "Encoding" key wins when present. If neither
                            // spelling exists, optString yields an empty string.
                            if(Util.hasJSONKey("Encoding", objArtist)){
                                audioEncoding = objArtist.optString("Encoding");
                            }else{
                                audioEncoding = objArtist.optString("encoding");
                            }
                            String codec = this.genreSelected;
                            // The station name fills the artist slot and is also set as the radio
                            // name. Song and callsign are left null.
                            Radio radio = new Radio(stationId, name, null, null, 4, null, codec, audioEncoding);

                            radio.setRadioUrl(url);
                            radio.setRadioImageUrl(imageUrl);
                            radio.setRadioName(name);
                            radioArrayList.add(radio);
                        }
                    }
                }
                if(!radioArrayList.isEmpty() ){
                    showLoading();
                    loadAdapter();
                }
                empty_view.setVisibility(View.GONE);
            }else{
                empty_view.setVisibility(View.VISIBLE);
                hideLoadingWithDelay();
            }
        }catch (JSONException jse){
            empty_view.setVisibility(View.VISIBLE);
            hideLoadingWithDelay();

            GeneralLog.e(TAG, jse.getMessage());
        }
    }

    /**
     * Expects an object holding a "DJs" array. Each DJ becomes a Radio whose name, photo, id
     * string and artist-song text come from optString, so missing fields become empty strings
     * instead of skipping the entry.
     */
    public void setGenreDjDetailInView(Object aContent) {
        GeneralLog.d(TAG, "setGenreDetailInView");
        if (aContent != null) {
            radioArrayList.clear();
            try {
                showLoading();
                JSONObject JSONGenre = new JSONObject(aContent.toString());
                JSONArray djs = JSONGenre.getJSONArray("DJs");

                for (int i = 0; i < djs.length(); i++) {
                    JSONObject jsonObject = djs.getJSONObject(i);
                    Radio dj = new Radio();

                    dj.setRadioName(jsonObject.optString("name"));
                    dj.setRadioImageUrl(jsonObject.optString("short_user_photo"));

                    dj.setRadioIdString(jsonObject.optString("user_id"));
                    dj.setRadioArtistSong(dj.getRadioName());
                    radioArrayList.add(dj);
                }
            } catch (JSONException e) {
                this.empty_view.setVisibility(View.VISIBLE );
                hideLoadingWithDelay();
                GeneralLog.e(e);
            }
            if (!radioArrayList.isEmpty()) {
                showLoading();
                loadAdapter();
            } else {
                empty_view.setVisibility(View.VISIBLE);
                hideLoadingWithDelay();
            }
        }else{
            empty_view.setVisibility(View.VISIBLE);
            hideLoadingWithDelay();
        }
    }

    /**
     * Builds a new adapter over the shared list on every call. The column count comes from
     * UtilsLayout.spandGrid for the current activity.
     */
    public void loadAdapter(){

        mAdapterGridRadiosGenresDetail = new AdapterGridRadiosGenresDetail(this.genreSelected, radioArrayList, this, getContext());
        GridLayoutManager mLayout = new GridLayoutManager(context, UtilsLayout.spandGrid(getActivity()));
        mLayout.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(mLayout);
        mRecyclerView.setAdapter(mAdapterGridRadiosGenresDetail);

        // A click stores the tapped item as mRadio before asking whether it is a favorite. The key
        // 115, 116 and 117 handlers rely on mRadio being set this way first.
        mAdapterGridRadiosGenresDetail.setOnItemClickListener(
            item -> {
                mRadio = (Radio) item;
                if(mRadio!=null)
                    ((ControllerFavorites)secondaryController).isFavoriteRadio(mRadio.getRadioId());
            }
        );
    }

    /**
     * Only the first station of the first result is used: result[0].stations[0] must hold
     * station_id and imageurl. A reply with success false just rebuilds the grid unchanged, and a
     * JSONException is only logged.
     */
    public void setRadioImage(String response) {
        GeneralLog.d(TAG, "setRadioImage ");
        try {
            JSONObject json = new JSONObject(response);

            boolean success = false;
            success = json.getBoolean(KEY_RESULT_SUCCESS);
            if (success) {
                JSONArray jsonArray = json.getJSONArray("result");

                JSONObject jsonSonObject = jsonArray.getJSONObject(0);
                JSONArray jsonArraySon = jsonSonObject.getJSONArray("stations");

                JSONObject jsonStation = jsonArraySon.getJSONObject(0);
                String idRadio = jsonStation.getString("station_id");
                String url = jsonStation.getString("imageurl");
                GeneralLog.d(TAG, " station_id: "+ idRadio);
                GeneralLog.d(TAG, " url "+ url);
                setUrlIntoRadio(idRadio, url);
            } else {
                loadAdapter();
            }

        } catch (JSONException jsexception) {
            GeneralLog.e(TAG, "JSONException: " + jsexception.getStackTrace());
        }
    }

    private void setUrlIntoRadio(String idRadio, String url) {
        // The id must be a decimal integer string. parseInt throws NumberFormatException
        // otherwise, which this method does not catch.
        int id = Integer.parseInt(idRadio);

        GeneralLog.d(TAG, "urlId: "+urlId+ " idRadio:"+id);
        // When the id matches urlId, the adapter is rebuilt. Otherwise the URL is set on every
        // radio with that id, and the adapter is then rebuilt.
        if (id == urlId)
            loadAdapter();
        else {
            // Every station whose numeric id matches gets the new image URL. For example, id "57"
            // updates all entries with getRadioId() == 57.
            for (Radio radio : radioArrayList) {
                if (radio.getRadioId() == id) {
                    radio.setRadioImageUrl(url);
                }
            }
            loadAdapter();
        }

    }

    @Override
    public ControllerCommon getPrimaryController() {
        // Each call creates a new controller bound to this fragment and the application context.
        return new ControllerRadio(getActivity().getApplicationContext(), this);
    }

    @Override
    public ControllerCommon getSecondaryController() {
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }

    private String removeAccents(String aValue) {
        // NFD splits accented letters into a base letter plus a combining mark, and the regex then
        // drops the marks, so "Música" becomes "Musica". aValue must not be null, because
        // normalize rejects it.
        return Normalizer.normalize(aValue, Normalizer.Form.NFD).replaceAll("[\\p{InCombiningDiacriticalMarks}]", "");
    }

    @Override
    public void onCreateOptionsMenu(final Menu aiMenu, final MenuInflater aInflater) {
        super.onCreateOptionsMenu(aiMenu, aInflater);
        // Nothing is built while the fragment is detached or the left drawer is open, so the menu
        // stays as it was in those states.
        if (!isAdded() || ((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen())
            return;
        // The menu is cleared first so items inflated by other screens do not pile up with these
        // ones.
        aiMenu.clear();
        aInflater.inflate(R.menu.view_home_options_menu, aiMenu);

        menuItemSearch = aiMenu.findItem(R.id.search_lens);
        menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
        menuItemGenre = aiMenu.findItem(R.id.imu_action_genre);

        if (menuItemGenre != null) {
            // The genre item is hidden only when offline. A menu without that item is tolerated
            // through the null check.
            if (isOffline())
                menuItemGenre.setVisible(false);
        }

        // The search item must have an action view in the menu resource, or this call dereferences
        // null. On tablets SEARCH is started with a null bundle; on phones the left drawer is
        // closed first.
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

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Toggles the right drawer, closing the left one first so that both drawers are never open
        // together.
        if (id == R.id.imu_action_genre) {
            ResponsiveUIActivity activity = (ResponsiveUIActivity) getActivity();
            if (activity.isNavigationDrawerRightOpen())
                activity.closeRightNavigationDrawer();
            else {
                if(activity.isNavigationDrawerLeftOpen())
                    activity.closeLeftNavigationDrawer();
                activity.openRightNavigationDrawer();
            }

            return true;

        }else if(id == R.id.search_lens){
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // DJ lists are never auto-refreshed. Featured-station URLs are refreshed, and
        // callDelayHandler sends them down the DJ-detail path.
        if(genreSelected!=null && !genreSelected.equals("DJs") &&
                genreUrlSelected!=null && genreNl!=null ){
            refreshGenreDetail = new RefreshGenreDetail(genreSelected,genreUrlSelected,genreNl);
            refreshGenreDetail.startRefresh();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removing the pending callback keeps the refresh loop from firing after this view is
        // gone.
        if(refreshGenreDetail!=null)
            refreshGenreDetail.finishRunnable();
    }

    /**
     * The next four overrides are required by the parent type and do no work in this screen. The
     * pager position reported here is 0, independent of the 2 given to the controller in
     * onCreateView.
     */
    @Override
    public void setFirstRequest() {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setPagerPosition(int position) {
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> aiContent, int aiTipo, View aiContentView) {

    }

    @Override
    public int getMenuItemPosition(boolean isPauseOnStop) {
        return 0;
    }

    /**
     * Handler() binds to the looper of the thread that constructs it, which is onViewCreated's
     * thread. run reschedules itself and then issues a load, so requests repeat until
     * finishRunnable removes the pending post.
     */
    public class RefreshGenreDetail implements Runnable {
        /**
         * Delay in milliseconds between refreshes: 60000 ms is one minute.
         */
        private  int TIME_REFRESH = 60000;
        private String genreSelect;
        private String genreUrl;
        private String genre;
        private Handler handler;

        public RefreshGenreDetail(String genreSelect, String genreUrl, String gen) {
            this.genreSelect = genreSelect;
            this.genreUrl = genreUrl;
            this.genre =gen;
            handler = new Handler();
        }

        private void callDelayHandler() {
            if(handler != null) {
                // The next run is queued before the request is sent, so the cycle does not wait
                // for any reply.
                handler.postDelayed(this, TIME_REFRESH);
                // The branch is chosen from the fragment's own fields, not the captured ones. The
                // DJ/featured path passes the genre through removeAccents, like the genre path.
                if(!ViewGridRadiosGenresDetail.this.genreSelected.equals("DJs") &&
                        !ViewGridRadiosGenresDetail.this.genreUrlSelected.contains("FeaturedStations")){
                    // Shown again on each refresh; the parser handling the reply decides when it
                    // is hidden.
                    showLoading();
                    ((ControllerRadio)controller).loadGenreDetail(genreUrl,removeAccents(genre));
                }else
                {
                    showLoading();
                    ((ControllerRadio)controller).loadGenreDjDetail(genreUrl,removeAccents(this.genre));
                }


            }
        }

        @Override
        public void run() {callDelayHandler();}

        private void startRefresh() {
            // post runs the first refresh on the next message-loop pass, so a second request right
            // after the one made in onCreateView is expected.
            handler.post(this);
        }

        private void finishRunnable(){
            // This removes only runs still waiting in the handler's queue, and is safe to call
            // when nothing is pending.
            handler.removeCallbacks(this);
        }

    }
}

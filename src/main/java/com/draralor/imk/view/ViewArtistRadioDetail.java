/*
 * Shows one artist's radio stations in a grid, and a tap on a station opens an options alert that
 * reflects whether it is a favorite. onViewCreated starts a Handler-driven refresh that requests
 * the artist detail URL at once and then every minute through the radio controller. Answers return
 * to setContentInView with an operation code: 3 parses the station list and asks for images, 4
 * carries image data that fills the list and builds the adapter, 115 and 116 close the follow
 * alert, and 117 opens the options alert. onDestroyView removes the pending refresh.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.MenuItemCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.FavoritesRadiosTask;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.adapters.radios.ArtistRadioDetailAdapter;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.controller.ControllerFavorites;
import com.draralor.imk.controller.ControllerRadio;
import com.draralor.imk.controller.ControllerUpsellMapping;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ArtistRadio;
import com.draralor.imk.model.BaseRequest;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class ViewArtistRadioDetail extends ViewCommon {

    private  static String TAG = "ViewArtistRadioDetail";
    private MenuItem menuItemGenre;
    private MenuItem menuItemSearch;
    private RecyclerView recyclerView;
    /**
     * Set in onAttach. loadAdapterArtist builds the grid only while this is non-null.
     */
    private Activity mActivity;

    View empty_view;

    private TextView no_result_radios;
    /**
     * Station built from the last grid item tapped. The favorite and follow answers read and
     * update it.
     */
    private Radio mRadio;

    ArtistRadioDetailAdapter artistRadioDetailAdapter;

    /**
     * Starts empty and is replaced whole by each successful detail parse. Image answers then fill
     * in its entries.
     */
    List<ArtistRadio> artistRadios = new ArrayList<ArtistRadio>();

    List<ArtistRadio> refreshArtistRadios;

    private RefreshArtistRadioDetail refreshArtistRadioDetail;

    /**
     * Read from the identifier config on every onCreateView. It decides whether the music id
     * button shows.
     */
    private boolean isVisible;

    /**
     * Id of the last station in the current list. It stays 0 until a non-empty list has been
     * parsed.
     */
    int urlId = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called, and the search and genre items are not
        // set up.
        setHasOptionsMenu(true);
        ControllerUpsellMapping.getInstance().atScreenArtistRadio(getActivity(),null);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.artist_radio_detail, container, false);

        isVisible = ApaManager.getInstance().getMetadata().getIdentifierConfig().isEnabled();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerArtistRadios);
        empty_view = rootView.findViewById(R.id.empty_view);

        mAnalyticsManager = AnalyticsManager.getInstance(getActivity());
        initController();
        // Created here, outside any lazy path, so each new view gets a fresh ControllerFavorites.
        // The grid click listener casts it to that type.
        secondaryController = getSecondaryController();

        // The arguments carry the toolbar title under "artist". Without arguments, the toolbar and
        // the music id button are left as they were.
        if (getArguments() != null) {
            String artist = getArguments().getString("artist");
            ((ResponsiveUIActivity) getActivity()).modificarToolbar(false, artist);
            if (isVisible){
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(true);
            }else{
                ((ResponsiveUIActivity) getActivity()).showMusicIdButton(false);
            }
        }
        // Runs after inflation so the custom font reaches every TextView in the new tree.
        TextViewFunctions.setFontView(getActivity(), (ViewGroup) rootView);
        ((ResponsiveUIActivity)getActivity()).setNavigationModeBack();
        ((ControllerRadio) controller).setPagerPosition(3);
        return rootView;
    }

    // This method use to get the result of call service by the URL
    @Override
    public void setContentInView(Object data, int operation, String url) {
        super.setContentInView(data, operation, url);

        // An empty list answer returns before the switch, so setArtistDetailInView never sees it.
        // The empty view gets its text from metadata.
        if ((data == null || data == "") && operation == 3) {
            empty_view.setVisibility(View.VISIBLE);
            no_result_radios = (TextView) empty_view.findViewById(R.id.no_result_radios);
            no_result_radios.setText(ApaManager.getInstance().getMetadata().getString("no_result_radios"));
            hideLoadingImmediately();
            return;
        }

        // Operations 3 and 4 take the payload as a raw JSON string. Operations 115 to 117 cast it
        // to BaseRequest.
        switch (operation) {
            case 3:
                setArtistDetailInView(data.toString());
                break;
            case 4:
                setRadioArtistImage(data.toString());
                break;
            case 115: // seguir
                GeneralLog.d(TAG, mRadio.getRadioId() + " :::::SEGUIR:::::::::::: " + ((BaseRequest)data).getResponse(), new Object[0]);
                parseFollowingResult(((BaseRequest)data).getResponse());
                // Follow and unfollow change the favorites, so the cached favorite radios request
                // is cleared and the next one is fetched again.
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;
            case 116: // no seguir
                GeneralLog.d("NO SEGUIR::::::::::::", ((BaseRequest)data).getResponse(), new Object[0]);
                parseFollowingResult(((BaseRequest) data).getResponse());
                RequestMusicManager.getInstance().clearCache(new FavoritesRadiosTask(getContext()));
                break;
            case 117:
                setFavoriteRadioArtist(data);
                break;
        }

    }

    /**
     * Only the exact answer "fail" turns the alert's favorite icons off; any other text leaves
     * them as they are. The finally block closes the alert in every case, including when the
     * response is null and equals throws.
     */
    void parseFollowingResult(String response) {
        GeneralLog.d(TAG, "parseFollowingResult", new Object[0]);
        try {

            if (response.equals("fail")) {
                vAlert.setFavIcons(false);
            }

        } catch (Exception e) {
            GeneralLog.e(TAG, e.getMessage(), new Object[0]);
        } finally {
            vAlert.close();
        }
    }

    void setFavoriteRadioArtist(Object data) {
        GeneralLog.d(TAG, "setFavoriteRadioArtist", new Object[0]);
        hideLoadingImmediately();

        // Resets to false first, so a null answer or any text but "true" (in any case) leaves the
        // station as not favorite. For example, "TRUE" gives true and "yes" gives false.
        mRadio.setFavorite(false);

        if (data != null) {
            GeneralLog.d(TAG, "isFavorite[" + ((BaseRequest)data).getIsFavorite(), new Object[0]);

            if (Boolean.parseBoolean(((BaseRequest)data).getIsFavorite())) {
                mRadio.setFavorite(true);
            }
        }

        // Opened whatever the answer was, after the loading view is hidden.
        openAlertMaisOpcoesRadio(mRadio);
    }

    private void setRadioArtistImage(String response) {
        GeneralLog.d(TAG, "setRadioArtistImage ", new Object[0]);
        try {
            JSONObject obj = JSONObjectInstrumentation.init(response);
            // A failed answer still builds the grid from the current list, without this station's
            // image.
            if(obj.getBoolean("success")){
                JSONArray jsonArry = obj.getJSONArray("result");
                // Only the first result and its first station are read. An empty array throws a
                // JSONException, which is logged below and still builds the adapter.
                JSONObject jsonObjectArry = jsonArry.getJSONObject(0);
                JSONArray stationArry = jsonObjectArry.getJSONArray("stations");
                JSONObject stationObj = stationArry.getJSONObject(0);
                String station_id = stationObj.getString("station_id");
                String url = "";
                // A missing "imageurl" key throws JSONException, and the catch below then builds
                // the adapter.
                if (!stationObj.getString("imageurl").isEmpty()) {
                    url = stationObj.getString("imageurl");
                }
                GeneralLog.d(TAG, " station_id: " + station_id,new Object[0]);
                GeneralLog.d(TAG, " url " + url,new Object[0]);
                setUrlIntoArtistRadio(station_id, url);

            }else{
                loadAdapterArtist();
            }
        }
        catch (JSONException e)
        {
            GeneralLog.e(TAG, "JSONException: " + e.getStackTrace(), new Object[0]);
            loadAdapterArtist();
        }
    }

    private void setUrlIntoArtistRadio(String idRadio, String url){
        // Station ids are parsed as integers. urlId holds the id of the last station in the list,
        // so only the image answer for that station builds the adapter. Every answer copies its
        // image URL into the matching ArtistRadio, and later answers refresh a built adapter.
        int AidRadio = Integer.parseInt(idRadio);
        GeneralLog.d("urlId: ", urlId + " idRadio:" + AidRadio, new Object[0]);
        for (ArtistRadio artistRadio : artistRadios) {
            if (Integer.parseInt(artistRadio.getStationId()) == AidRadio) {
                artistRadio.setImageURL(url);
            }
        }
        // Example: the list holds stations 10, 20 and 30, so urlId is 30. An answer for 20 sets
        // its URL and only refreshes an adapter that already exists. The answer for 30 builds the
        // adapter.
        if (AidRadio == urlId) {
            loadAdapterArtist();
        } else if (artistRadioDetailAdapter != null) {
            artistRadioDetailAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each call makes a new adapter and layout manager, replacing any earlier grid over the same
     * list.
     */
    private void loadAdapterArtist (){
        if (mActivity != null) {
            artistRadioDetailAdapter = new ArtistRadioDetailAdapter(artistRadios, mActivity);
            recyclerView.setAdapter(artistRadioDetailAdapter);

            // The column count comes from UtilsLayout for the current activity.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, UtilsLayout.spandGrid(mActivity));
            gridLayoutManager.setAutoMeasureEnabled(true);
            recyclerView.setLayoutManager(gridLayoutManager);

            // A tap builds a Radio from the tapped station and shows loading. It then asks the
            // favorites controller whether that station is a favorite.
            artistRadioDetailAdapter.setClickListener((item, items, position) -> {
                ArtistRadio artistRadio = (ArtistRadio) item;
                mRadio = new Radio(artistRadio.getStationId(), artistRadio.getCallsign(), 2,
                        artistRadio.getImageURL(), artistRadio.getEncoding());
                if (mRadio != null && String.valueOf(mRadio.getRadioId()) != null) {
                    showLoading();

                    ((ControllerFavorites) secondaryController).isFavoriteRadio(mRadio.getRadioId());
                }
            });
        }
        // Runs even when mActivity is null, so the loading view is hidden whether or not a grid
        // was built.
        hideLoadingImmediately();
    }

    private void setArtistDetailInView(String artistDetail) {
        GeneralLog.d(TAG, "setGenreDetailInView", new Object[0]);

        try {

            JSONObject object = JSONObjectInstrumentation.init(artistDetail);

            if(object.getBoolean("success")) {

                // This replaces the whole list, so a later refresh drops the image URLs set by
                // earlier answers until new image answers arrive. An empty result shows the
                // empty view and hides the loading view.
                artistRadios = ControllerRadio.getArtistRadioDetail(object);

                if(!artistRadios.isEmpty()){
                    showLoading();
                    // Example: three stations give size 2, so urlId is set to the station id at
                    // index 2. A non-numeric id throws here.
                    int size = artistRadios.size()-1;
                    urlId = Integer.parseInt(artistRadios.get(size).getStationId());
                   ((ControllerRadio) controller).loadUrlFromArtistDetail((ArrayList<ArtistRadio>) artistRadios);
                } else {
                    empty_view.setVisibility(View.VISIBLE);
                    hideLoadingImmediately();
                }

            }else{
                empty_view.setVisibility(View.VISIBLE);
                hideLoadingImmediately();
            }

        } catch (JSONException e) {
            GeneralLog.e("ViewTopPlaylists", "onResponseData" + e.toString(), new Object[0]);
            empty_view.setVisibility(View.VISIBLE);
            hideLoadingImmediately();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        ((ResponsiveUIActivity)getActivity()).setNavigationModeBack();

    }

    /**
     * Pager position is not kept here. onCreateView passes 3 to the radio controller instead.
     */
    @Override
    public void setPagerPosition(int position) {

    }

    @Override
    public int getPagerPosition() {
        return 0;
    }

    @Override
    public void setContent(ArrayList<ArrayList<HashMap<String, String>>> data, int position, View view) {

    }

    @Override
    public void setFirstRequest() {
        // An empty URL skips both the loading view and the request. The refresh started in
        // onViewCreated also loads this same URL right away.
        String urldetail = getArguments().getString("urlRadioSearch");
        if (!urldetail.isEmpty()) {
            showLoading();
            ((ControllerRadio) controller).loadArtistDetail(urldetail);
        }
    }

    /**
     * Each call creates a new controller bound to this view and the application context.
     */
    @Override
    public ControllerCommon getPrimaryController() {
        return new ControllerRadio(getActivity().getApplicationContext(), this);
    }

    @Override
    public ControllerCommon getSecondaryController() {
        return new ControllerFavorites(getActivity().getApplicationContext(), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The menu is rebuilt only while the fragment is added and the left drawer is closed.
        // Otherwise the menu as passed in stays.
        if (isAdded() && !((ResponsiveUIActivity) activity).isNavigationDrawerLeftOpen()) {
            menu.clear();
            inflater.inflate(R.menu.view_home_options_menu, menu);
            menuItemSearch = menu.findItem(R.id.search_lens);
            menuItemSearch.setTitle(ApaManager.getInstance().getMetadata().getString("menu_busca"));
            menuItemGenre = menu.findItem(R.id.imu_action_genre);
            // The genre action is hidden while offline. A layout without that item is skipped.
            if (menuItemGenre != null && isOffline())
                menuItemGenre.setVisible(false);

            MenuItemCompat.getActionView(menuItemSearch).setOnClickListener(v -> {
                ResponsiveUIActivity act = ((ResponsiveUIActivity) getActivity());
                // On tablets the SEARCH state's bundle is cleared before switching. On phones the
                // left drawer is closed first and the state is used as it is.
                if (MyApplication.isTablet()) {

                    act.alteraEstadoEExecuta(ResponsiveUIState.SEARCH.setBundle(null));
                } else {
                    ((ResponsiveUIActivity)getActivity()).closeLeftNavigationDrawer();
                    act.alteraEstadoEExecuta(ResponsiveUIState.SEARCH);
                }
            });
        }


    }

    @Override
    public int getMenuItemPosition(boolean useRadios) {
        return 0;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String urlRadioSearch = getArguments().getString("urlRadioSearch");
        // The periodic refresh starts only when a search URL was passed. Its first run follows at
        // once through Handler.post.
        if(urlRadioSearch!=null){
            refreshArtistRadioDetail = new RefreshArtistRadioDetail(urlRadioSearch);
            refreshArtistRadioDetail.starRefresh();
        }


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the queued run so no reload reaches a destroyed view.
        if(refreshArtistRadioDetail!=null)
            refreshArtistRadioDetail.finishRunnable();
    }

    /**
     * A runnable that reposts itself, so one instance drives every reload until finishRunnable
     * removes it from its Handler.
     */
    public class RefreshArtistRadioDetail implements Runnable {
        private Handler handler;
        /**
         * 1 × 60000 ms, so a reload runs once a minute.
         */
        private int TIME_RESRESH_RADIO =  1* 60000;
        private String urldetail;
        public RefreshArtistRadioDetail(String urldetail) {
            this.urldetail = urldetail;
            // The no-argument Handler uses the looper of the thread that creates it. Here that is
            // the main thread, because onViewCreated creates it.
            handler = new Handler();
        }

        private void callDelayHandler(){
            if(handler!=null){
                // The next run is queued before the load starts. Started at time 0, loads follow
                // at 0 s, 60 s, 120 s and so on. An empty URL keeps the schedule but skips the
                // load.
                handler.postDelayed(this, TIME_RESRESH_RADIO);
                if (!urldetail.isEmpty()) {
                    showLoading();
                    ((ControllerRadio) controller).loadArtistDetail(urldetail);
                }
            }
        }


        @Override
        public void run() {
            callDelayHandler();
        }

        private void starRefresh() {
            handler.post(this);
        }

        private void finishRunnable() {
            // Drops every queued post of this runnable, which ends the cycle because only a run
            // can queue the next one.
            handler.removeCallbacks(this);
        }

    }
}

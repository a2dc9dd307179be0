/*
 * Fetches radio content for the player screens: genre details, DJ and featured-station details,
 * artist station lists with their station image data, and place-based station lists. Each fetch is
 * a DummyTask queued on the RequestMusicManager singleton. Every success or failure callback hands
 * setContentInController the body, or null or an empty string on failure, together with a
 * request-type code and the URL, so the receiver sorts the answers by code. getArtistRadioDetail
 * turns a success/result JSON reply into ArtistRadio items, and loadUrlFromArtistDetail then
 * queues one image request per item. The class also starts or stops genre radio through
 * PlayerSwitcher and keeps the selected pager tab in DiskUtility storage.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.Radio;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.ArtistRadio;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.IControllerCommonListener;
import com.draralor.imk.view.ViewCommon;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ControllerRadio extends ControllerCommon implements IControllerCommonListener{

    public final static String FOLLOW_FAIL="fail";

    /**
     * Request-type codes passed to setContentInController so the receiver can tell which load a
     * body belongs to; the DJ and FeaturedStations codes are both produced by loadGenreDjDetail.
     */
    public static final int REQUEST_GENRE_DETAIL = 1;
    public static final int REQUEST_GENRE_URL_DETAIL = 2;
    public static final int REQUEST_ARTIST_DETAIL = 3;
    public static final int REQUEST_ARTIST_URL_DETAIL = 4;
    public static final int REQUEST_DJ_GENRE_DETAIL = 5;
    public static final int REQUEST_FEATURED_STATIONS_GENRE_DETAIL = 6;

    /**
     * Pager tab indices; TAB_HOME is the fallback getPagerPosition returns when nothing was
     * stored.
     */
    public final static int TAB_HOME = 0;
    public final static int TAB_GENRES = 2;
    public final static int TAB_ARTST = 3;

    public static final String PAGER_POSITION = "PAGER_POSITION";
    private static String TAG = "ControllerRadio";

    /**
     * The view passed to this instance's constructor, used by onMorePressed.
     */
    private ViewCommon viewCommon;

    /**
     * Last URL built by loadGenreDetail; each call overwrites it, so the callbacks use a final
     * copy taken at request time instead of reading this field.
     */
    private String urlRequest;

    /**
     * Retry count and timeout in milliseconds set on the genre, DJ and artist tasks; loadRadios
     * sets neither on its task.
     */
    private static final int MAX_RETRIES=2;
    private static final int TIMEOUT_MS=20000;

    public ControllerRadio(Context context, ViewCommon common) {
        super(context, common);
        viewCommon=common;
    }

    @Override
    public void loadContent(ViewCommon view, HashMap<String, String> params, String url, int requestType, View dialogLoad, boolean shouldCacheRequest, HashMap<String, String> postParams, View layoutlistLoadingMore, View layoutListError) {
        super.loadContent(view,params,url,requestType, dialogLoad, shouldCacheRequest, postParams, layoutlistLoadingMore, layoutListError);
    }

    @Override
    public HashMap<String, String> getParameters(int requestType, int start, int size) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int requestType) {
        return null;
    }

    /**
     * A preview subscription sends the tap to the upsell flow without touching playback; otherwise
     * tapping the station that is already playing stops it, and any other id starts a genre radio
     * from a map of id, name and image URL.
     */
    public static void onClickRadio(ResponsiveUIActivity baseActivity, int idRadio, String genreName, String urlImge) {
        boolean isCurrent=PlayerSwitcher.getInstance().getCurrentIdRadio()==idRadio;

        if(MySubscription.getInstance(baseActivity.getApplicationContext()).isPreview()){
            ControllerUpsellMapping.getInstance().atStartRadio(baseActivity, null);
        }else {
            if (isCurrent) {
                PlayerSwitcher.getInstance().stopRadio(true);
            } else {
                HashMap<String, String> data = new HashMap<>();
                data.put("genre_id", String.valueOf(idRadio));
                data.put("genre_name", genreName);
                data.put("genre_photo", urlImge);
                PlayerSwitcher.getInstance().startRadioGenre(data);
            }
        }
    }

    /**
     * Appends the URL-encoded genre name to the given link, e.g. "Rock & Pop" is appended as
     * "Rock+%26+Pop", and reports the body, or null on failure, as REQUEST_GENRE_DETAIL.
     */
    public void loadGenreDetail(String genresRequestLink, String genreName) {
        try {
            urlRequest = genresRequestLink + URLEncoder.encode(genreName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            GeneralLog.e(e);
        }
        GeneralLog.d(TAG,"loadGenreDetail"+urlRequest);
        // Snapshot of the shared field, so a later call cannot change the URL these callbacks
        // report.
        final String requestUrl = urlRequest;
        DummyTask genreDetailRadioTask = new DummyTask(c , urlRequest );
        genreDetailRadioTask.setOnRequestSuccess(response -> {
            GeneralLog.d(TAG, "onResponse" + !response.isEmpty());
            setContentInController(getIContentGson(),response,REQUEST_GENRE_DETAIL,requestUrl);
        });
        genreDetailRadioTask.setOnRequestFailed(error -> {
            GeneralLog.e(TAG, "onErrorResponse" + error);
            setContentInController(getIContentGson(),null,REQUEST_GENRE_DETAIL,requestUrl);
        });
        genreDetailRadioTask.setTimeout(TIMEOUT_MS);
        genreDetailRadioTask.setMaxRetries(MAX_RETRIES);
        RequestMusicManager.getInstance().addRequest(genreDetailRadioTask);
    }

    /**
     * Only a link containing "FeaturedStations" gets genreId appended and is reported as
     * REQUEST_FEATURED_STATIONS_GENRE_DETAIL; any other link is requested unchanged, genreId is
     * ignored, and the answer goes out as REQUEST_DJ_GENRE_DETAIL.
     */
    public void loadGenreDjDetail(String genreDjRequest, String genreId)  {
        String currentURL;
        boolean featuredStation=false;
        String urlDJ = genreDjRequest;
        if(genreDjRequest.contains("FeaturedStations")){
            featuredStation=true;
            urlDJ   =   genreDjRequest+ genreId;
        }
        currentURL = urlDJ;
        GeneralLog.d(TAG,"loadDjGenreDetail"+currentURL);
        DummyTask genreDjRequestTask = new DummyTask(c , currentURL );
        // Copied into an effectively final local because lambdas can only capture such values, and
        // featuredStation is reassigned above.
        boolean finalFeaturedStation = featuredStation;
        genreDjRequestTask.setOnRequestSuccess(response -> {
            GeneralLog.d(TAG, "onResponse" + !response.isEmpty());
            GeneralLog.d("URLDJ",  currentURL);
            if(finalFeaturedStation){
                setContentInController(getIContentGson(),response,REQUEST_FEATURED_STATIONS_GENRE_DETAIL,currentURL);
            }else {
                setContentInController(getIContentGson(),response,REQUEST_DJ_GENRE_DETAIL,currentURL);
            }
        });
        genreDjRequestTask.setOnRequestFailed(error -> {
            GeneralLog.e(TAG, "onErrorResponse" + error );
            if(finalFeaturedStation){
                setContentInController(getIContentGson(),null,REQUEST_FEATURED_STATIONS_GENRE_DETAIL,currentURL);
            }else {
                setContentInController(getIContentGson(),null,REQUEST_DJ_GENRE_DETAIL,currentURL);
            }
        });
        genreDjRequestTask.setTimeout(TIMEOUT_MS);
        genreDjRequestTask.setMaxRetries(MAX_RETRIES);
        RequestMusicManager.getInstance().addRequest(genreDjRequestTask);
    }

    /**
     * Queues one station image request per list item, so n artists produce up to n separate
     * REQUEST_ARTIST_URL_DETAIL answers; items with an empty station id are skipped inside
     * getUrlArtistDetail.
     */
    public void loadUrlFromArtistDetail(ArrayList<ArtistRadio> list){
        GeneralLog.d(TAG,"loadUrlFromArtistDetail"+!list.isEmpty());
        for (ArtistRadio item : list) {
            getUrlArtistDetail(item.getStationId());
        }
    }

    private void getUrlArtistDetail(String stationId) {
        // The URL is built before the emptiness check, so REQUEST_URL_IMGS_STATION is also called
        // for empty or null ids; only the request itself is skipped for them.
        final String url  = RequestMobzillaURLs.REQUEST_URL_IMGS_STATION(stationId);
        GeneralLog.d(TAG,"getUrlArtistDetail "+url);

        if (!TextUtils.isEmpty(stationId)) {
            DummyTask task = new DummyTask(c , url );
            task.setOnRequestSuccess(response -> {
                GeneralLog.d(TAG, "onResponse: " + !response.isEmpty());
                setContentInController(getIContentGson(),response,REQUEST_ARTIST_URL_DETAIL,url);
            });
            task.setOnRequestFailed(error -> {
                GeneralLog.e(TAG, "VollerError: " + error );
                // Failure reports an empty string rather than null, unlike the other loaders in
                // this class.
                setContentInController(getIContentGson(),"",REQUEST_ARTIST_URL_DETAIL,url);
            });
            task.setTimeout(TIMEOUT_MS);
            task.setMaxRetries(MAX_RETRIES);
            RequestMusicManager.getInstance().addRequest(task);
        }
    }

    /**
     * Requests mainURL as given and reports the body, or null on failure, as
     * REQUEST_ARTIST_DETAIL.
     */
    public void loadArtistDetail(final String mainURL) {
        GeneralLog.d(TAG,"loadArtistDetail"+mainURL);
        DummyTask loadArtistDetailTask = new DummyTask(c , mainURL );
        loadArtistDetailTask.setOnRequestSuccess(response -> {
            GeneralLog.d(TAG, "onResponse"+ !response.isEmpty() );
            setContentInController(getIContentGson(),response,REQUEST_ARTIST_DETAIL,mainURL);
        });
        loadArtistDetailTask.setOnRequestFailed(error -> {
            GeneralLog.e(TAG, "onErrorResponse" + error );
            setContentInController(getIContentGson(),null,REQUEST_ARTIST_DETAIL,mainURL);
        });
        loadArtistDetailTask.setTimeout(TIMEOUT_MS);
        loadArtistDetailTask.setMaxRetries(MAX_RETRIES);
        RequestMusicManager.getInstance().addRequest(loadArtistDetailTask);
    }

    @Override
    protected void treatError(ViewCommon view, View view2, String error, int requestType) {

    }

    @Override
    public void setActions() {
    }

    @Override
    public String getUrlRequest(ViewCommon view, int requestType) {
        // Ignores view and requestType: every call gets the top-radios URL for the store's country
        // code.
        return Request_URLs.REQUEST_URL_RADIO_TOPS(MyApplication.getAppContext(), Store.getCountryCode(MyApplication.getAppContext()));
    }

    /**
     * Returns a new list of parsed stations, or an empty list when json is null, "success" is
     * false, or any JSONException occurs; a missing "success" or "result" key throws and so also
     * yields the empty list.
     */
    public static List<ArtistRadio> getArtistRadioDetail(JSONObject json){
        ArrayList<ArtistRadio> result=new ArrayList<ArtistRadio>();
        List<ArtistRadio> listArtistTemp=new ArrayList<>();
        if(json != null){
            JSONArray jsonArr;
            List<ArtistRadio> listArtist=new ArrayList<ArtistRadio>();
            try {
                boolean resp = json.getBoolean("success");
                jsonArr = json.getJSONArray("result");
                if (resp){
                    // Each field is set only when its key is present, so absent keys leave
                    // ArtistRadio's own values in place.
                    for (int i = 0; i < jsonArr.length(); i++){
                        ArtistRadio itemArtist=new ArtistRadio();
                        JSONObject jsonObj = jsonArr.getJSONObject(i);

                        if (jsonObj.has("callsign")){
                            itemArtist.setCallsign(jsonObj.getString("callsign") != null ? jsonObj.getString("callsign") : " ");
                        }
                        if (jsonObj.has("genre")){
                            itemArtist.setGenre(jsonObj.getString("genre") != null ? jsonObj.getString("genre") : " ");
                        }

                        if (jsonObj.has("artist")){
                            itemArtist.setArtist(jsonObj.getString("artist") != null ? jsonObj.getString("artist") : " ");
                        }

                        if (jsonObj.has("title")){
                            itemArtist.setTitle(jsonObj.getString("title") != null ? jsonObj.getString("title") : " ");
                        }

                        if (jsonObj.has("songstamp")){
                            itemArtist.setSongstamp(jsonObj.getString("songstamp") != null ? jsonObj.getString("songstamp") : " ");
                        }
                        if (jsonObj.has("seconds_remaining")){
                            itemArtist.setSecondsRemaining(jsonObj.getString("seconds_remaining") != null ? jsonObj.getString("seconds_remaining") : " ");
                        }
                        if (jsonObj.has("station_id")){
                            itemArtist.setStationId(jsonObj.getString("station_id") != null ? jsonObj.getString("station_id") : " ");
                        }

                        if (jsonObj.has("encoding")){
                            itemArtist.setEncoding(jsonObj.getString("encoding") != null ? jsonObj.getString("encoding") : " ");
                        }

                        GeneralLog.d("image_radio: ", itemArtist.getImageURL());
                        listArtist.add(itemArtist);
                    }

                    // Assigned only after the loop finishes, so an exception on any item discards
                    // the items parsed before it, e.g. a bad third element returns an empty list
                    // rather than two items.
                    listArtistTemp = listArtist;
                    result = (ArrayList<ArtistRadio>) listArtistTemp;
                }

            } catch (JSONException e) {
                GeneralLog.e(e);
            }
        }

        return result;
    }

    /**
     * The stations of the place: the metadata's default radios when country, state and city are
     * all null, otherwise the geo filter's. The view gets the body, or null on failure, as request
     * 114.
     */
    public void loadRadios(ViewCommon view, String country, String state, String city) {
        String url;
        // The default list is used only when all three are null; any non-null part, even with the
        // others null, goes to the geo filter URL.
        if (country == null && state == null && city == null) {
            url = ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosDefaultURL();
        } else {
            url = RequestMobzillaURLs.REQUEST_URL_GEO_FILTER(country, state, city);
        }
        DummyTask task = new DummyTask(c, url);
        // Unlike the other loaders, results go to the view passed in rather than to
        // getIContentGson().
        task.setOnRequestSuccess(response -> setContentInController(view, response, 114, url));
        task.setOnRequestFailed(error -> setContentInController(view, null, 114, url));
        RequestMusicManager.getInstance().addRequest(task);
    }

    /**
     * Persists the tab index under PAGER_POSITION so getPagerPosition can restore it.
     */
    public void setPagerPosition(int pagerPosition){
        GeneralLog.d(TAG,"setPagerPosition: "+pagerPosition);
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), PAGER_POSITION, pagerPosition);
    }

    public int getPagerPosition(){
        // Returns TAB_HOME (0) when no position has been stored.
        int position =  DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), PAGER_POSITION, TAB_HOME);
        GeneralLog.d(TAG,"getPagerPosition: "+position);
        return position;
    }

    @Override
    public void onMorePressed(Radio radio) {
        GeneralLog.e("ControllerRadio", "Se muestra el dialogo atraves del viewCommon");
        viewCommon.openAlertMaisOpcoesRadio(radio);
    }

    @Override
    public boolean onFavoritePressed(Radio radio) {
        GeneralLog.e("ControllerRadio", "Se llama el servicio que favoritea");
        return false;
    }

}

/*
 * Loads artist data for the views and starts or toggles artist radio. Most loaders build a URL
 * from the country code and artist id, then queue a DummyTask on RequestMusicManager. They parse
 * the JSON response with JSON.loadJSON and pass it to view.setContent under a fixed request type:
 * 20 for collections, 22 for releases, 23 for similar artists and 21 for detail. Offline variants
 * read downloaded tracks from the database and go through setContent as type 22.
 * loadArtistFavoritesExists reports type 32 to the view only when the given id is among the user's
 * favorite artists.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.FavoritesListArtistTask;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.model.Artist;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.view.ViewArtistDetail;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerArtists extends ControllerCommon {

    public ControllerArtists(Context c, ViewCommon view) {
        super(c, view);
    }

    public ControllerArtists(Context c) {
        super(c);
    }

    /**
     * artistId may be a comma-separated list, in which case only the first id is used. A preview
     * subscription goes to the upsell flow and starts nothing. Otherwise, if that id equals the
     * current radio id, the radio is toggled; if not, a new artist radio is started from the id,
     * name and photo. Example: "12,34" while radio 12 is current toggles radio 12. A non-numeric
     * id makes Integer.parseInt throw.
     */
    public static void onClickRadio(ResponsiveUIActivity activity, String artistId, String artistName, String photo) {
        boolean enableRadio = false;
        if (artistId.contains(",")) {
            String[] list_artistId = artistId.split(",");
            artistId = list_artistId[0];
            if (PlayerSwitcher.getInstance().getCurrentIdRadio() == Integer.parseInt(artistId)) {
                enableRadio = true;
            } else {
                enableRadio = false;
            }
        } else if (PlayerSwitcher.getInstance().getCurrentIdRadio() == Integer.parseInt(artistId)) {
            enableRadio = true;
        } else {
            enableRadio = false;
        }
        if (MySubscription.isPreview(activity)) {
            ControllerUpsellMapping.getInstance().atStartRadio(activity, null);
        } else if (enableRadio) {
            PlayerSwitcher.getInstance().toggleRadio();
        } else {
            HashMap<String, String> itemRadio = new HashMap<>();
            itemRadio.put("artist_id", artistId);
            itemRadio.put("artist_name", artistName);
            itemRadio.put("artist_photo", photo);
            PlayerSwitcher.getInstance().startRadioArtist(itemRadio);
        }
    }

    /**
     * Builds paged URLs for collections (20) and releases (22), reading the artist id by casting
     * views to ViewArtistDetail. Any other type returns null.
     */
    @Override
    public String getUrlRequest(ViewCommon views, int request_type, int page, int limit) {
        String url = "";

        switch (request_type) {
            case 20:
                url = Request_URLs.REQUEST_URL_ARTIST_COLLECTIONS(getCountryCode(), ((ViewArtistDetail) views).artistId, page, limit);
                return url;

            case 22:
                url = Request_URLs.REQUEST_URL_ARTIST_RELEASES(getCountryCode(), ((ViewArtistDetail) views).artistId, page, limit);
                return url;
        }
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int idRequest) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int idRequest, int ld, int idCollectionPartner) {
        return null;
    }

    @Override
    protected void treatError(ViewCommon view, View viewLoader, String error, int request_type) {
        GeneralLog.d("ERROR", error);
    }

    /**
     * Delegates with page 0 and a limit of 50.
     */
    @Override
    public String getUrlRequest(ViewCommon views, int request_id) {
        return getUrlRequest(views, request_id, 0, 50);
    }

    /**
     * Ids of zero or less are logged and ignored. Otherwise the detail is parsed into the Artist
     * model through loadContentGson as type 21.
     */
    public void loadArtistDetail(int artistId) {
        if (artistId <= 0) {
            GeneralLog.e("ClaroM", "Invalid artistId to request:" + artistId);
            return;
        }
        String url = Request_URLs.REQUEST_URL_ARTIST_DETAIL(getCountryCode(), String.valueOf(artistId), getToken());
        loadContentGson(null, url, 21, null, true, null, null, null, Artist.class);
    }

    /**
     * Clears the manager's cache entry for this request before queuing it. The success and refresh
     * callbacks both send the parsed result to the view as type 21, while failures are only
     * logged.
     */
    public void loadArtistDetail(String artistId) {
        if (artistId != null) {
            String url = Request_URLs.REQUEST_URL_ARTIST_DETAIL(getCountryCode(), artistId, getToken());
            GeneralLog.d("loadArtistDetail: ", url);
            DummyTask request = new DummyTask(c, url);
            RequestMusicManager.getInstance().clearCache(request);
            request.setOnRequestSuccess(response -> {
                ArrayList<ArrayList<HashMap<String, String>>> v = JSON.loadJSON(response);
                view.setContent(v, 21, null);
            });
            request.setOnRequestFailed(failure -> {
                GeneralLog.e(failure);
            });
            request.setOnRequestRefresh(response -> {
                ArrayList<ArrayList<HashMap<String, String>>> v = JSON.loadJSON(response);
                view.setContent(v, 21, null);
            });
            RequestMusicManager.getInstance().addRequest(request);
        }
    }

    /**
     * Requests the whole favorite-artists list and scans its first inner list for an artistId
     * equal to the given one. On a match, it calls view.setContentInView with type 32 and stops
     * scanning. No match, or an empty response, leaves the view untouched. Success and refresh
     * handle the response the same way.
     */
    public void loadArtistFavoritesExists(String artistId) {
        if (artistId != null) {
            FavoritesListArtistTask request = new FavoritesListArtistTask(c);
            request.setOnRequestSuccess(response -> {
                ArrayList<ArrayList<HashMap<String, String>>> v = JSON.loadJSON(response);
                if (v != null && v.size() > 0 && v.get(0).size() > 0) {
                    for (HashMap<String, String> item : v.get(0)) {
                        if (item.get("artistId") != null && item.get("artistId").equals(artistId)) {
                            view.setContentInView(artistId, 32, null);
                            break;
                        }
                    }
                }
            });
            request.setOnRequestRefresh(response -> {
                ArrayList<ArrayList<HashMap<String, String>>> v = JSON.loadJSON(response);
                if (v != null && v.size() > 0 && v.get(0).size() > 0) {
                    for (HashMap<String, String> item : v.get(0)) {
                        if (item.get("artistId") != null && item.get("artistId").equals(artistId)) {
                            view.setContentInView(artistId, 32, null);
                            break;
                        }
                    }
                }
            });
            RequestMusicManager.getInstance().addRequest(request);
        }
    }

    /**
     * Loads the first 50 collections, hides the loader once data arrives and shows the result with
     * the footer as type 20.
     */
    public void loadArtistCollections(String artistId, View footer, View viewLoader) {
        if (artistId != null) {
            String url = Request_URLs.REQUEST_URL_ARTIST_COLLECTIONS(getCountryCode(), artistId, 0, 50);
            DummyTask request = new DummyTask(c, url);
            request.setOnRequestSuccess(response -> {
                ArrayList<ArrayList<HashMap<String, String>>> v = JSON.loadJSON(response);
                if (viewLoader != null) {
                    viewLoader.setVisibility(View.INVISIBLE);
                }
                view.setContent(v, 20, footer);
            });
            RequestMusicManager.getInstance().addRequest(request);
        }
    }

    /**
     * Shows the artist's downloaded tracks as type 22, wrapped as one inner list, and passes
     * parentInfo on.
     */
    public void loadArtistCollectionsOffline(String artistId, HashMap<String, String> parentInfo) {
        ArrayList<ArrayList<HashMap<String, String>>> v = new ArrayList<ArrayList<HashMap<String, String>>>();
        v.add(DataHelper.getInstance().dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS_ARTIST_OFF(artistId), false));
        setContent(view, v, 22, null, null, parentInfo);
    }

    /**
     * Runs the same query as loadArtistCollectionsOffline but passes the footer and no parentInfo.
     */
    public void loadArtistCollectionsOfflineDB(String artistId, View footer) {
        ArrayList<ArrayList<HashMap<String, String>>> v = new ArrayList<ArrayList<HashMap<String, String>>>();
        v.add(DataHelper.getInstance().dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS_ARTIST_OFF(artistId), false));
        setContent(view, v, 22, footer, null, null);
    }

    /**
     * Works like loadArtistCollections but for releases, delivered as type 22.
     */
    public void loadArtistReleases(String artistId, View footer, View viewLoader) {
        if (artistId != null) {
            String url = Request_URLs.REQUEST_URL_ARTIST_RELEASES(getCountryCode(), artistId, 0, 50);
            GeneralLog.d("loadArtistReleases: ", url);
            DummyTask request = new DummyTask(c, url);
            request.setOnRequestSuccess(response -> {
                ArrayList<ArrayList<HashMap<String, String>>> v = JSON.loadJSON(response);
                if (viewLoader != null) {
                    viewLoader.setVisibility(View.INVISIBLE);
                }
                view.setContent(v, 22, footer);
            });
            RequestMusicManager.getInstance().addRequest(request);
        }
    }

    /**
     * Similar artists are requested without paging and delivered as type 23.
     */
    public void loadArtistSimilares(String artistId, View footer, View viewLoader) {
        if (artistId != null) {
            String url = Request_URLs.REQUEST_URL_ARTIST_SIMILAR(getCountryCode(), artistId);
            GeneralLog.d("loadArtistSimilares: ", url);
            DummyTask request = new DummyTask(c, url);
            request.setOnRequestSuccess(response -> {
                ArrayList<ArrayList<HashMap<String, String>>> v = JSON.loadJSON(response);
                if (viewLoader != null) {
                    viewLoader.setVisibility(View.INVISIBLE);
                }
                view.setContent(v, 23, footer);
            });
            RequestMusicManager.getInstance().addRequest(request);
        }
    }

    /**
     * Counts the artist's downloaded tracks by the number of rows the query returns.
     */
    public int dbGetNumDownloadedMusicsByArtist(String artistId) {
        ArrayList<HashMap<String, String>> arrayElmntsAll = DataHelper.getInstance().dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS_ID_ARTIST(artistId), false);
        return arrayElmntsAll.size();
    }

    @Override
    public void setActions() {
    }

}

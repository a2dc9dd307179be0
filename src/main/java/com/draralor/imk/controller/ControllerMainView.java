/*
 * Turns the home-screen JSON response into ribbon sections of RibbonElement rows for display. The
 * constructor stores the context, country code and token in static fields, and the static parsers
 * read them, so an instance must be created before parseElementsFromJson or getBanners runs.
 * parseElementsFromJson parses the response once and hands the same JSONObject to one parser per
 * key (banners, free playlists, playlists, tracks, releases, hints, singles, top albums, moods,
 * highlights). It then puts a one-row title list before each non-empty result. Each parser falls
 * back to an empty list when its key is absent or an entry fails to parse as JSON. Artist names
 * for some banners arrive later through an asynchronous GET that fills in rows that may already
 * have been returned.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.KahImpl;
import com.alrarix.interfaces.ICacheListener;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewNewHome;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The real work is in the static parsers; the base-class request hooks below return null or do
 * nothing.
 */
public class ControllerMainView extends ControllerCommon {

    /**
     * Copied from Store in the constructor and used to build the artist-detail URL for banners,
     * whatever country code is passed to getBanners.
     */
    private static String countryCode;
    /**
     * Holds the context given to the most recent constructor, and each new instance replaces it
     * for every static caller. getHeaders, getCountryCode and parseElementsFromJson all read it.
     */
    private static Context context;

    /**
     * Log tag for parseElementsFromJson, the fully qualified class name.
     */
    private static String TAG = ControllerMainView.class.getName();
    /**
     * Token obtained in the constructor through the inherited getToken and placed in the
     * artist-detail request URL built by getBanners.
     */
    public static String token;

    public ControllerMainView(Context pMyContext, ViewCommon pMyView) {
        super(pMyContext, pMyView);
        // Must come before the next line, because getCountryCode reads this static context field.
        context = pMyContext;
        countryCode = getCountryCode();
        token = getToken(pMyContext);
    }

    /**
     * Builds the headers for the artist-detail request. It starts with a fixed Version of 2.0,
     * passes the map with the static context to the inherited getDeviceIdHeaderMap, and returns
     * that helper's result.
     */
    static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();

        headers.put("Version", "2.0");

        return getDeviceIdHeaderMap(context, headers);
    }

    /**
     * Actions, parameters, URL and error handling of the base-class request flow are all empty or
     * null here. The only request made in this code is the artist lookup inside getBanners.
     */
    @Override
    public void setActions() {

    }

    @Override
    public HashMap<String, String> getParameters(int index) {
        return null;
    }

    @Override
    public HashMap<String, String> getParameters(int index, int indexActual, int total) {
        return null;
    }

    @Override
    public String getUrlRequest(ViewCommon view, int INDEX) {
        return null;
    }

    @Override
    protected void treatError(ViewCommon view, View pVia, String message, int index) {

    }

    /**
     * Parses the "banners" array. For "general" the banner image comes from "image" and artist
     * names are fetched asynchronously; otherwise the image is built from "path_capa".
     *
     * @return the banners, or an empty list when missing or invalid
     */
    public static List<RibbonElement> getBanners(JSONObject pElements, final String pCountryCode) {
        // Starts as an empty list so a null pElements yields an empty list rather than null.
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();

        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();
            // Exact, case-sensitive match on the literal general. Each branch reads a different
            // image field and handles a different set of entity types.
            if (pCountryCode.equals("general")) {
                try {
                    // A missing banners key, or any getString on an absent field below, throws
                    // JSONException. That discards every banner collected so far and returns an
                    // empty list.
                    JSONArray banners = pElements.getJSONArray("banners");
                    GeneralLog.d(
                            "number of banners",
                            String.valueOf(banners.length()),
                            new Object[]{});

                    if (banners.length() > 0) {
                        for (int i = 0; i < banners.length(); i++) {
                            RibbonElement detail = new RibbonElement();
                            JSONObject bannerJSONObject = banners.getJSONObject(i);
                            // The image URL is trimmed, then every occurrence of cmsprod is
                            // replaced with staticcms0; a URL that contains cmsprod in its host
                            // comes back with staticcms0 in its place.
                            detail.setImageUrl(bannerJSONObject.getString("image").trim().replace("cmsprod", "staticcms0"));
                            detail.setEntidade(bannerJSONObject.getString("entidade"));
                            KahImpl vKah = MyApplication.getKah();
                            // Headers are rebuilt for every banner, though only artista banners
                            // send a request with them.
                            HashMap<String, String> vHeaders = getHeaders();

                            // An entity value not listed here leaves only the image and entity
                            // set, and the row is still added to the list.
                            switch (detail.getEntidade()) {
                                case "artista":
                                    detail.setArtistId(bannerJSONObject.getString("id"));
                                    // Fires an asynchronous GET whose listener captures this row
                                    // and writes the artist name into it later, possibly after the
                                    // list has been returned, so callers may first see the name
                                    // unset. The URL uses the static countryCode and token, not
                                    // pCountryCode.
                                    vKah.doGet(Request_URLs.REQUEST_URL_ARTIST_DETAIL(countryCode, detail.getArtistId(), token),
                                            vHeaders, new ICacheListener() {
                                                @Override
                                                public void onResponseData(String pResponse) {
                                                    // Both callbacks parse the body with the project
                                                    // JSON helper and take the value stored under name.
                                                    // A refresh therefore overwrites whatever the first
                                                    // response set.
                                                    ArrayList<ArrayList<HashMap<String, String>>> vJson = JSON.loadJSON(pResponse);
                                                    String vResult = JSON.getValueByKey(vJson, "name");
                                                    detail.setArtistName(vResult);
                                                }

                                                @Override
                                                public void onRefreshData(String pResponse) {
                                                    ArrayList<ArrayList<HashMap<String, String>>> vJson = JSON.loadJSON(pResponse);
                                                    String vResult = JSON.getValueByKey(vJson, "name");
                                                    detail.setArtistName(vResult);
                                                }

                                                // On error the artist name is left as it was: unset,
                                                // unless a response already arrived.
                                                @Override
                                                public void onErrorHandler(Exception pInvalidToken) {

                                                }
                                            });
                                    break;
                                case "album":
                                    detail.setAlbumID(bannerJSONObject.getString("albumId"));
                                    detail.setAlbumName(bannerJSONObject.getString("albumNome_original"));
                                    detail.setArtistName(bannerJSONObject.getString("artistaNome_original"));
                                    break;
                                case "playlist":
                                    detail.setPlaylistID(bannerJSONObject.getString("id"));
                                    detail.setPlayListName(bannerJSONObject.getString("title"));
                                    break;
                                case "link":
                                    detail.setLinkURL(bannerJSONObject.getString("url"));
                                    break;
                                case "radioStation":
                                    // A missing or non-numeric id leaves the radio id as 0.
                                    detail.setRadioID(bannerJSONObject.optInt("id"));
                                    // The same id is also kept as a string radio name; optString
                                    // gives an empty string when the id is absent.
                                    detail.setRadioName(bannerJSONObject.optString("id"));
                                    detail.setRadioNameLabel(bannerJSONObject.optString("title"));
                                    break;
                                case "radioGenre":
                                    detail.setRadioName(bannerJSONObject.optString("id"));
                                    detail.setRadioNameLabel(bannerJSONObject.optString("title"));
                                    break;
                            }

                            // Logs the URL with the host replacement but without trim, so it can
                            // differ from the stored URL by surrounding whitespace.
                            GeneralLog.d(
                                    "image banner",
                                    bannerJSONObject.getString("image").replace("cmsprod", "staticcms0"),
                                    new Object[]{});
                            detailRows.add(detail);
                        }
                    } else {
                        detailRows = new ArrayList<RibbonElement>();
                    }
                } catch (JSONException e) {
                    detailRows = new ArrayList<RibbonElement>();
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONArray banners = pElements.getJSONArray("banners");
                    GeneralLog.d(
                            "number of banners",
                            String.valueOf(banners.length()),
                            new Object[]{});

                    if (banners.length() > 0) {
                        for (int i = 0; i < banners.length(); i++) {
                            RibbonElement detail = new RibbonElement();
                            JSONObject bannerJSONObject = banners.getJSONObject(i);
                            // The image URL is a fixed photo-host prefix joined to the trimmed
                            // path_capa; a path_capa of " a/b.jpg " becomes the prefix followed by
                            // a/b.jpg. No cmsprod replacement is applied in this branch.
                            detail.setImageUrl("http://static0.musicapp.example/fotos/" + bannerJSONObject.getString("path_capa").trim());
                            detail.setEntidade(bannerJSONObject.getString("entidade"));

                            // Only album and playlist entities get further fields here. Artist,
                            // link and radio banners keep just the image and entity.
                            switch (detail.getEntidade()) {
                                case "album":
                                    detail.setAlbumID(bannerJSONObject.getString("albumId"));
                                    detail.setAlbumName(bannerJSONObject.getString("albumNome_original"));
                                    detail.setArtistName(bannerJSONObject.getString("artistaNome_original"));
                                    break;
                                case "playlist":
                                    detail.setPlaylistID(bannerJSONObject.getString("id"));
                                    detail.setPlayListName(bannerJSONObject.getString("title"));
                                    break;
                            }

                            GeneralLog.d(
                                    "image banner",
                                    "http://static0.musicapp.example/fotos/" + bannerJSONObject.getString("path_capa"),
                                    new Object[]{});
                            detailRows.add(detail);
                        }
                    } else {
                        detailRows = new ArrayList<RibbonElement>();
                    }
                } catch (JSONException e) {
                    detailRows = new ArrayList<RibbonElement>();
                    e.printStackTrace();
                }
            }
        }
        return detailRows;
    }

    /**
     * @return the playlists of the "playlistsFree" array, or an empty list when invalid
     */
    public static List<RibbonElement> getFreePlaylist(JSONObject pElements, Context context) {
        // Expects a non-null pElements, since it reaches getJSONArray without the null check the
        // other parsers make. A missing playlistsFree key still ends in an empty list through the
        // catch.
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();
        detailRows = new ArrayList<RibbonElement>();
        try {
            JSONArray releases = pElements.getJSONArray("playlistsFree");

            for (int i = 0; i < releases.length(); i++) {

                JSONObject track = releases.getJSONObject(i);
                RibbonElement detail = new RibbonElement();

                // Keys in this array are capitalised (Id, Title), unlike the lower-case keys of
                // the release and album arrays.
                detail.setPlaylistID(track.getString("Id"));
                detail.setImageUrl(track.getString("pathCover").replace("cmsprod", "staticcms0"));
                detail.setTypePlaylist(track.getString("playlistType"));
                detail.setPlayListName(track.getString("Title"));
                // optString gives an empty string when pathCoverHD is absent, so the HD URL falls
                // back to the already-rewritten standard cover. For example, with no pathCoverHD
                // and a pathCover containing cmsprod, both URLs end up holding staticcms0.
                String imageUrlHD = track.optString("pathCoverHD").replace("cmsprod", "staticcms0");
                if (imageUrlHD.isEmpty()) {
                    imageUrlHD = detail.getImageUrl();
                }
                detail.setImageURLhd(imageUrlHD);
                // Uses the same title choice as header slot 0 in parseElementsFromJson: a preview
                // subscription without the native home gets the no-plan free-listening title. This
                // branch reads the application context, while the other branch reads the context
                // argument.
                if (MySubscription.isPreview(MyApplication.getAppContext()) && !ViewNewHome.isNativeHomeActive()) {
                    detail.setRibbonTitle(MyApplication.getAppContext().getResources().getString(R.string.tab_home_escuta_gratis_sem_plano));
                } else {
                    detail.setRibbonTitle(context.getResources().getString(R.string.tab_home_escuta_gratis));
                }

                detailRows.add(detail);
            }
        } catch (JSONException e) {
            detailRows = new ArrayList<RibbonElement>();
            e.printStackTrace();
        }

        return detailRows;
    }

    /**
     * @return the albums of the "releases" array, or an empty list when missing or invalid
     */
    public static List<RibbonElement> getReleases(JSONObject pElements, Context context) {
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();
        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();

            try {
                JSONArray releases = pElements.getJSONArray("releases");
                if(releases.length() > 0 ){
                    for (int i = 0; i < releases.length(); i++) {

                        JSONObject track = releases.getJSONObject(i);
                        RibbonElement detail = new RibbonElement();

                        // getInt accepts either a number or a numeric string, and the result is
                        // turned back into text, so 42 and "42" both give "42". A non-numeric
                        // value throws and empties the whole list.
                        detail.setAlbumID(String.valueOf(track.getInt("albumId")));
                        detail.setAlbumName(track.getString("albumNome_original"));
                        // Unlike banners and playlists, path_capa is used as is, with no prefix
                        // and no host rewrite.
                        detail.setImageUrl(track.getString("path_capa"));

                        detail.setRibbonTitle(context.getResources().getString(R.string.tab_lancamentos));

                        // When an artist array exists, its first object supplies the name, and an
                        // empty string is used if the array is empty or index 0 is not an object.
                        // Only when the key is missing is the top-level artistName required.
                        if (track.has("artist")) {
                            JSONArray Artistobject = track.getJSONArray("artist");
                            JSONObject jobj = Artistobject.optJSONObject(0);
                            detail.setArtistName(jobj != null ? jobj.optString("artistName") : "");
                        } else {
                            detail.setArtistName(track.getString("artistName"));
                        }

                        detailRows.add(detail);
                    }
                }else{
                    detailRows = new ArrayList<RibbonElement>();
                }
            } catch (JSONException e) {
                detailRows = new ArrayList<RibbonElement>();
                e.printStackTrace();
            }
        } else {
            detailRows = new ArrayList<RibbonElement>();
        }

        return detailRows;
    }

    /**
     * @return the playlists of the "playlists" array, or an empty list when missing or invalid
     */
    public static List<RibbonElement> getPlaylist(JSONObject pElements, Context context) {
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();
        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();
            try {

                JSONArray releases = pElements.getJSONArray("playlists");
                if(releases.length() > 0 ) {
                    for (int i = 0; i < releases.length(); i++) {
                        JSONObject playlist = releases.getJSONObject(i);
                        RibbonElement detail = new RibbonElement();

                        // Every field from Id through numTracks is required. One missing key in
                        // any entry empties the whole playlist list.
                        detail.setPlaylistID(playlist.getString("Id"));
                        detail.setImageUrl(playlist.getString("pathCover").replace("cmsprod","staticcms0"));
                        detail.setTypePlaylist(playlist.getString("playlistType"));
                        detail.setPlayListName(playlist.getString("Title"));
                        detail.setUserIDplaylist(playlist.getString("user_id"));
                        detail.setUserFirstName(playlist.getString("user_first_name"));
                        detail.setUserLastName(playlist.getString("user_last_name"));
                        detail.setNumTracks(playlist.getString("numTracks"));

                        // Same HD-cover fallback as the free playlists: an absent pathCoverHD
                        // reuses the rewritten standard cover.
                        String imageUrlHD = playlist.optString("pathCoverHD").replace("cmsprod","staticcms0");
                        if(imageUrlHD.isEmpty()) {
                            imageUrlHD = detail.getImageUrl();
                        }
                        detail.setImageURLhd(imageUrlHD);

                        // Every playlist row carries the playlist tab title, which the ribbon view
                        // can read without a separate header.
                        detail.setRibbonTitle(context.getResources().getString(R.string.tab_home_playlist));

                        detailRows.add(detail);
                    }
                }
                else {
                    detailRows = new ArrayList<RibbonElement>();
                }
            } catch (JSONException e) {
                detailRows = new ArrayList<RibbonElement>();
                e.printStackTrace();
            }
        }
        else{
            detailRows = new ArrayList<RibbonElement>();
        }

        return detailRows;
    }

    /**
     * @return ArrayList containing the Tracks
     */
    public static List<RibbonElement> getTracks(JSONObject pElements, Context context) {
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();

        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();

            try {
                JSONArray tracks = pElements.getJSONArray("tracks");
                if(tracks.length() > 0 ) {
                    for (int i = 0; i < tracks.length(); i++) {

                        JSONObject track = tracks.getJSONObject(i);
                        // Each of the three artist arrays must hold at least one item. get(0) on
                        // an empty array throws JSONException and the entire track list becomes
                        // empty. Only the first artist of each array is kept.
                        JSONArray artistaName = track.getJSONArray("artistaNome");
                        JSONArray artistaId = track.getJSONArray("artistaId");
                        JSONArray artistaFoto = track.getJSONArray("artistaFoto");


                        RibbonElement detail = new RibbonElement();
                        detail.setArtistId(artistaId.get(0).toString());
                        detail.setFonogramaNome(track.getString("fonogramaNome"));
                        detail.setFonogramaNombreoriginal(track.getString("fonogramaNome_original"));
                        detail.setArtistName(artistaName.get(0).toString());
                        detail.setPosition(track.getString("position"));
                        detail.setArtistaFoto(artistaFoto.get(0).toString());
                        // getBoolean accepts true or false, or their string forms; any other value
                        // throws and drops every track.
                        detail.setIsAvailable(track.getBoolean("isAvailable"));
                        detail.setAlbumName(track.getString("albumNome"));
                        detail.setIsFavorite(track.getBoolean("isFavorite"));
                        detail.setPathCapa(track.getString("path_capa"));
                        detail.setTrackNumber(track.getString("trackNumber"));
                        detail.setAlbumID(track.getString("albumId"));
                        detail.setIdFonograma(track.getString("idFonograma"));
                        detail.setNumTracks(track.getString("numTracks"));
                        // path_capa is stored twice: raw as PathCapa, and with the fixed
                        // photo-host prefix as the image URL.
                        detail.setImageUrl("http://static0.musicapp.example/fotos/" + track.getString("path_capa"));

                        detail.setRibbonTitle(context.getResources().getString(R.string.tab_top_musicas));

                        detailRows.add(detail);
                    }
                }
                else {
                    detailRows = new ArrayList<RibbonElement>();
                }

            } catch (JSONException e) {
                detailRows = new ArrayList<RibbonElement>();
                e.printStackTrace();
            }
        }

        return detailRows;
    }

    /**
     * @return ArrayList containing the mood playlists
     */
    public static List<RibbonElement> getMoods(JSONObject pElements, Context context) {
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();

        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();

            try {
                JSONArray tracks = pElements.getJSONArray("moods");
                if(tracks.length() > 0 ) {
                    for (int i = 0; i < tracks.length(); i++) {

                        JSONObject playlist = tracks.getJSONObject(i);
                        RibbonElement detail = new RibbonElement();

                        // Needs the same fields and applies the same cover rewrite and HD fallback
                        // as getPlaylist, without the user and track-count keys.
                        detail.setPlaylistID(playlist.getString("Id"));
                        detail.setImageUrl(playlist.getString("pathCover").replace("cmsprod","staticcms0"));
                        detail.setTypePlaylist(playlist.getString("playlistType"));
                        detail.setPlayListName(playlist.getString("Title"));

                        String imageUrlHD = playlist.optString("pathCoverHD").replace("cmsprod","staticcms0");
                        if(imageUrlHD.isEmpty())
                        {
                            imageUrlHD = detail.getImageUrl();
                        }
                        detail.setImageURLhd(imageUrlHD);

                        detail.setRibbonTitle(context.getResources().getString(R.string.tab_moods));

                        detailRows.add(detail);
                    }
                }
                else {
                    detailRows = new ArrayList<RibbonElement>();
                }

            } catch (JSONException e) {
                detailRows = new ArrayList<RibbonElement>();
                e.printStackTrace();
            }
        }

        return detailRows;
    }

    /**
     * @return ArrayList containing the recommended albums
     */
    public static List<RibbonElement> getHints(JSONObject pElements, Context context) {
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();

        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();

            try {
                JSONArray tracks = pElements.getJSONArray("hints");

                if(tracks.length() > 0 ) {
                    for (int i = 0; i < tracks.length(); i++) {

                        RibbonElement detail = new RibbonElement();

                        JSONObject track = tracks.getJSONObject(i);

                        // Unlike getReleases, an artist array here must be non-empty and its first
                        // object must hold artistName; otherwise JSONException drops every hint.
                        // Without the key, the fallback field is artistNome_original, not
                        // artistName.
                        if (track.has("artist")) {
                            JSONArray Artistobject = track.getJSONArray("artist");
                            JSONObject jobj = Artistobject.getJSONObject(0);
                            detail.setArtistName(jobj.getString("artistName"));
                        } else {
                            detail.setArtistName(track.getString("artistNome_original"));
                        }
                        detail.setAlbumID(track.getString("albumId"));
                        detail.setAlbumName(track.getString("albumNome_original"));
                        // path_capa is stored unchanged as the image URL, with no prefix added.
                        detail.setImageUrl(track.getString("path_capa"));

                        detail.setRibbonTitle(context.getResources().getString(R.string.tab_claro_recomienda));

                        detailRows.add(detail);
                    }
                }
                else {
                    detailRows = new ArrayList<RibbonElement>();
                }

            } catch (JSONException e) {
                detailRows = new ArrayList<RibbonElement>();
                e.printStackTrace();
            }
        }

        return detailRows;
    }

    /**
     * @return ArrayList containing the singles
     */
    public static List<RibbonElement> getSingles(JSONObject pElements, Context context) {
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();

        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();

            try {
                JSONArray tracks = pElements.getJSONArray("singles");
                if(tracks.length() > 0 ){
                    for (int i = 0; i < tracks.length(); i++) {
                        RibbonElement detail = new RibbonElement();
                        JSONObject track = tracks.getJSONObject(i);

                        // Follows the same artist rule as getHints, so an empty artist array in
                        // one single empties the whole list.
                        if (track.has("artist")) {
                            JSONArray Artistobject = track.getJSONArray("artist");
                            JSONObject jobj = Artistobject.getJSONObject(0);
                            detail.setArtistName(jobj.getString("artistName"));
                        } else {
                            detail.setArtistName(track.getString("artistNome_original"));
                        }

                        detail.setAlbumID(track.getString("albumId"));
                        detail.setAlbumName(track.getString("albumNome_original"));
                        detail.setImageUrl(track.getString("path_capa"));

                        detail.setRibbonTitle(context.getResources().getString(R.string.tab_singles));

                        detailRows.add(detail);
                    }
                }else{
                    detailRows = new ArrayList<RibbonElement>();
                }

            } catch (JSONException e) {
                detailRows = new ArrayList<RibbonElement>();
                e.printStackTrace();
            }
        }

        return detailRows;
    }

    /**
     * @return ArrayList containing the top albums; albums with an empty "artist" array are skipped
     */
    public static List<RibbonElement> getTopAlbums(JSONObject pElements, Context context) {
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();

        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();

            try {
                JSONArray tracks = pElements.getJSONArray("topAlbums");

                if(tracks.length() >  0 ){
                    for (int i = 0; i < tracks.length(); i++) {

                        RibbonElement detail = new RibbonElement();

                        JSONObject track = tracks.getJSONObject(i);

                        if (track.has("artist")) {
                            JSONArray Artistobject = track.getJSONArray("artist");
                            // An empty artist array makes continue skip only this album. For
                            // example, three albums where the second has artist [] yield two rows.
                            if(Artistobject.length() >  0 )
                            {
                                JSONObject jobj = Artistobject.getJSONObject(0);
                                detail.setArtistName(jobj.getString("artistName"));
                            }
                            else{
                                continue;
                            }

                        } else {
                            detail.setArtistName(track.getString("artistNome_original"));
                        }
                        detail.setAlbumID(track.getString("albumId"));
                        detail.setAlbumName(track.getString("albumNome_original"));
                        detail.setImageUrl(track.getString("path_capa"));

                        detail.setRibbonTitle(context.getResources().getString(R.string.tab_top_albums));

                        detailRows.add(detail);
                    }
                }
                else
                {
                    detailRows = new ArrayList<RibbonElement>();
                }

            } catch (JSONException e) {
                detailRows = new ArrayList<RibbonElement>();
                e.printStackTrace();
            }
        }

        return detailRows;
    }

    /**
     * @return ArrayList containing the highlighted albums and playlists, titled with the
     * highlights' "title"
     */
    public static List<RibbonElement> getHighlights(JSONObject pElements) {
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();

        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();

            try {
                // highlights is read as an object, not an array. A missing key is caught like any
                // other parse error and gives an empty list.
                JSONObject highlights = pElements.getJSONObject("highlights");

                // length counts the object's keys, so {} gives an empty list. Once there is any
                // key, both title and list become required.
                if(highlights.length() > 0 ) {


                    // Every row carries this shared title. parseElementsFromJson reads it from the
                    // first row to label the section header.
                    String titulo_list = highlights.getString("title");
                    JSONArray tracks = highlights.getJSONArray("list");
                    for (int i = 0; i < tracks.length(); i++) {

                        RibbonElement detail = new RibbonElement();

                        JSONObject highlight = tracks.getJSONObject(i);

                        // get(...).toString() turns any JSON value into text, so entidade does not
                        // need to be a string for the comparisons below.
                        String entidade = highlight.get("entidade").toString();

                        detail.setRibbonTitle(titulo_list);

                        // Entities other than album and playlist add no row, so the result can be
                        // shorter than list.
                        if (entidade.equals("album")) {
                            if (highlight.has("artist")) {
                                JSONArray Artistobject = highlight.getJSONArray("artist");
                                JSONObject jobj = Artistobject.getJSONObject(0);
                                detail.setArtistName(jobj.getString("artistName"));
                            } else {
                                detail.setArtistName(highlight.getString("artistNome_original"));
                            }
                            detail.setAlbumID(highlight.getString("albumId"));
                            detail.setAlbumName(highlight.getString("albumNome_original"));
                            detail.setImageUrl(highlight.getString("path_capa"));

                            detailRows.add(detail);
                        } else if (entidade.equals("playlist")) {

                            // Playlist highlights use their own key names (playlistId, coverPath,
                            // playlistSize), and linkName is stored as the link URL.
                            detail.setPlaylistID(highlight.getString("playlistId"));
                            detail.setPlayListName(highlight.getString("playlistName"));
                            detail.setImageUrl(highlight.getString("coverPath"));
                            detail.setNumTracks(highlight.getString("playlistSize"));
                            detail.setTypePlaylist(highlight.getString("playlistType"));
                            detail.setLinkURL(highlight.getString("linkName"));

                            detailRows.add(detail);
                        }
                    }
                }
                else {
                    detailRows = new ArrayList<RibbonElement>();
                }

            } catch (JSONException e) {
                detailRows = new ArrayList<RibbonElement>();
                e.printStackTrace();
            }
        }

        return detailRows;
    }

    /**
     * @return the users of the "topUsers" array, or an empty list when missing or invalid
     */
    public static List<RibbonElement> getTopUsers(JSONObject pElements, Context context) {
        List<RibbonElement> detailRows = new ArrayList<RibbonElement>();

        if (pElements != null) {
            detailRows = new ArrayList<RibbonElement>();

            try {

                JSONArray releases = pElements.getJSONArray("topUsers");

                if(releases.length() > 0 ) {
                    for (int i = 0; i < releases.length(); i++) {

                        JSONObject user = releases.getJSONObject(i);
                        RibbonElement detail = new RibbonElement();

                        detail.setUserID(user.getString("user_id"));

                        // user_name fills both the user name and the album name of the row.
                        detail.setUserName(user.getString("user_name"));
                        detail.setAlbumName(user.getString("user_name"));

                        // user_photo is stored unchanged as the image URL.
                        detail.setImageUrl(user.getString("user_photo"));

                        detail.setRibbonTitle(context.getResources().getString(R.string.tab_top_users));

                        detailRows.add(detail);
                    }
                }
                else
                {
                    detailRows = new ArrayList<RibbonElement>();
                }
            } catch (JSONException e) {
                detailRows = new ArrayList<RibbonElement>();
                e.printStackTrace();
            }
        }

        return detailRows;
    }

    /*
     *********************************************** Parses **************************************
     */

    public static List<ArrayList<RibbonElement>> parseElementsFromJson(String response, String pCountryCode) {
        // After two leading entries, the result alternates header and content lists. Index 0 is
        // always an empty list and index 1 holds the banners or a placeholder. From then on each
        // pair is a one-row title list followed by its rows, and an empty section adds nothing.
        List<ArrayList<RibbonElement>> detailList = new ArrayList<ArrayList<RibbonElement>>();
        detailList = new ArrayList<ArrayList<RibbonElement>>();

        try {

            GeneralLog.d(TAG, " getAppTops ", new Object[]{});
            // Only this parse can throw the caught JSONException, since each parser catches its
            // own errors, so a response that cannot be parsed returns an empty list.
            JSONObject obj = JSONObjectInstrumentation.init(response);

            ArrayList<RibbonElement> headerList = new ArrayList<RibbonElement>();
            ArrayList<RibbonElement> headerListesperaporqueelHiloprincipal = new ArrayList<RibbonElement>();
            ArrayList<RibbonElement> headerListesperaporque = new ArrayList<RibbonElement>();

            ArrayList<RibbonElement> headerListtop = new ArrayList<RibbonElement>();

            ArrayList<RibbonElement> headerList_oficials = new ArrayList<RibbonElement>();
            ArrayList<RibbonElement> headerList_topbeat = new ArrayList<RibbonElement>();
            ArrayList<RibbonElement> headerListTopSingles = new ArrayList<RibbonElement>();
            ArrayList<RibbonElement> headerListTopReleases = new ArrayList<RibbonElement>();
            ArrayList<RibbonElement> headerListTopMoods = new ArrayList<RibbonElement>();

            ArrayList<RibbonElement> headerListTopHighlights = new ArrayList<RibbonElement>();

            // Blank row used as the only element at index 1 when no banners parsed, so the banner
            // slot is always present.
            RibbonElement detail = new RibbonElement();

            /**
             * Take each object from JSON String and send to method to parse them and create the objects
             */

            List<RibbonElement> headerListbanners = getBanners(obj, pCountryCode);
            // All section parsers run eagerly on the same object; which results are shown is
            // decided afterwards by subscription and country code.
            List<RibbonElement> headeropListFreePlaylist = getFreePlaylist(obj, context);

             List<RibbonElement> headerListPlaylist = getPlaylist(obj, context);
             List<RibbonElement> headeropListTracks = getTracks(obj, context);
             List<RibbonElement> headeropListReleases = getReleases(obj, context);
             List<RibbonElement> headerListRecommends = getHints(obj, context);
            List<RibbonElement> headerListSingles = getSingles(obj, context);
             List<RibbonElement> headerListTopAlbums = getTopAlbums(obj, context);
            List<RibbonElement> headerListMoods = getMoods(obj, context);
            List<RibbonElement> headeroplistHighlights = getHighlights(obj);

            ArrayList<RibbonElement> vListOfElements = new ArrayList<RibbonElement>();

            // Title-only rows used as section headers. Indices 0 to 7 get fixed string resources,
            // and index 8 takes the highlights title.
            RibbonElement[] vRibbonElements = new RibbonElement[11];
            RibbonElement vRibbonElement = new RibbonElement();
            vRibbonElement.setRibbonTitle("Menu top");
            for (int vIndex = 0; vIndex < vRibbonElements.length; vIndex++) {
            	vRibbonElements[vIndex] = new RibbonElement();
            }

            // The free-listening header text uses the same preview-and-not-native-home test as the
            // getFreePlaylist rows, so header and rows agree.
            if (MySubscription.isPreview(context) && !ViewNewHome.isNativeHomeActive()) {
                vRibbonElements[0].setRibbonTitle(context.getString(R.string.tab_home_escuta_gratis_sem_plano));

            } else {
                vRibbonElements[0].setRibbonTitle(context.getString(R.string.tab_home_escuta_gratis));
            }
            vRibbonElements[1].setRibbonTitle(context.getString(R.string.tab_singles));
            vRibbonElements[2].setRibbonTitle(context.getString(R.string.tab_lancamentos));
            vRibbonElements[3].setRibbonTitle(context.getString(R.string.tab_top_musicas));
            vRibbonElements[4].setRibbonTitle(context.getString(R.string.tab_home_playlist));
            vRibbonElements[5].setRibbonTitle(context.getString(R.string.tab_claro_recomienda));
            vRibbonElements[6].setRibbonTitle(context.getString(R.string.tab_top_albums));
            vRibbonElements[7].setRibbonTitle(context.getString(R.string.tab_moods));

            headerListesperaporqueelHiloprincipal.add(vRibbonElements[0]);
            headerListTopSingles.add(vRibbonElements[1]);
            headerListTopReleases.add(vRibbonElements[2]);
            headerListesperaporque.add(vRibbonElements[3]);
            headerListtop.add(vRibbonElements[4]);
            headerList_oficials.add(vRibbonElements[5]);
            headerList_topbeat.add(vRibbonElements[6]);
            headerListTopMoods.add(vRibbonElements[7]);

            // The highlights header is filled and queued only when there is at least one highlight
            // row to take the title from.
            if (!headeroplistHighlights.isEmpty()) {
                vRibbonElements[8].setRibbonTitle(headeroplistHighlights.get(0).getRibbonTitle());
                headerListTopHighlights.add(vRibbonElements[8]);
            }

            detailList.add(headerList);

            if (!headerListbanners.isEmpty()) {
                // The casts hold because every parser builds its result as an ArrayList.
                detailList.add((ArrayList<RibbonElement>) headerListbanners);
            } else {
                vListOfElements.add(detail);
                detailList.add(vListOfElements);
            }

            // Preview users see free playlists right after the banners, and their regular
            // playlists come later, after tracks. With no free playlists, nothing is added at this
            // point.
            if (MySubscription.isPreview(context)) {
                if (!headeropListFreePlaylist.isEmpty()) {
                    detailList.add(headerListesperaporqueelHiloprincipal);
                    detailList.add((ArrayList<RibbonElement>) headeropListFreePlaylist);
                }

            } else {

                // For non-preview users, playlists appear only when non-empty. If free playlists
                // also exist they are appended to the playlist rows under the free-listening
                // header; otherwise the playlists get their own header. Free playlists on their
                // own are not shown; for example, 2 playlists and 1 free playlist give one section
                // of 3 rows.
                if (!headerListPlaylist.isEmpty())
                {
                    if (!headeropListFreePlaylist.isEmpty())
                    {
                        detailList.add(headerListesperaporqueelHiloprincipal);
                        // addAll changes the list returned by getPlaylist in place. The later
                        // preview branch that re-reads it does not run for non-preview users.
                        headerListPlaylist.addAll(headeropListFreePlaylist);

                        detailList.add((ArrayList<RibbonElement>) headerListPlaylist);
                    }
                    else
                    {
                        detailList.add(headerListtop);
                        detailList.add((ArrayList<RibbonElement>) headerListPlaylist);
                    }
                }

            }

            // For example, a non-preview, non-general response with 3 banners, 2 playlists, no
            // free playlists and 5 tracks gives [[], banners(3), [playlist header], playlists(2),
            // [top tracks header], tracks(5)].
            if (!headerListSingles.isEmpty()) {
                detailList.add(headerListTopSingles);
                detailList.add((ArrayList<RibbonElement>) headerListSingles);
            }

            if (!headeropListReleases.isEmpty()) {
                detailList.add(headerListTopReleases);
                detailList.add((ArrayList<RibbonElement>) headeropListReleases);
            }

            if (!headeropListTracks.isEmpty()) {
                detailList.add(headerListesperaporque);
                detailList.add((ArrayList<RibbonElement>) headeropListTracks);
            }

            // This second preview check places regular playlists after singles, releases and
            // tracks for preview users.
            if (MySubscription.isPreview(context)) {
                if (!headerListPlaylist.isEmpty()) {
                    detailList.add(headerListtop);
                    detailList.add((ArrayList<RibbonElement>) headerListPlaylist);
                }
            }

            // Case-insensitive test: for general, recommendations come before top albums, and for
            // any other code the order is reversed.
            if (pCountryCode.equalsIgnoreCase("general")) {

                if (!headerListRecommends.isEmpty()) {
                    detailList.add(headerList_oficials);
                    detailList.add((ArrayList<RibbonElement>) headerListRecommends);
                }

                if (!headerListTopAlbums.isEmpty()) {
                    detailList.add(headerList_topbeat);
                    detailList.add((ArrayList<RibbonElement>) headerListTopAlbums);
                }


            } else {
                if (!headerListTopAlbums.isEmpty()) {
                    detailList.add(headerList_topbeat);
                    detailList.add((ArrayList<RibbonElement>) headerListTopAlbums);
                }

                if (!headerListRecommends.isEmpty()) {
                    detailList.add(headerList_oficials);
                    detailList.add((ArrayList<RibbonElement>) headerListRecommends);
                }
            }


            if (!headerListMoods.isEmpty()) {
                detailList.add(headerListTopMoods);
                detailList.add((ArrayList<RibbonElement>) headerListMoods);
            }


            // Highlights come last. Their header was prepared above under the same non-empty test,
            // so it always carries the title.
            if (!headeroplistHighlights.isEmpty()) {
                detailList.add(headerListTopHighlights);
                detailList.add((ArrayList<RibbonElement>) headeroplistHighlights);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return detailList;
    }

    /**
     * Reads the code from Store using the static context, so the result follows whichever context
     * the last constructor stored.
     */
    @Override
    public String getCountryCode() {
        return Store.getCountryCode(context);
    }
}

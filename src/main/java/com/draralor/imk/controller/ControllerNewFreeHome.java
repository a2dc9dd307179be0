/*
 * Fetches home-screen and radio content through the application's shared HTTP client and turns the
 * JSON and XML bodies into lists of RibbonElement rows for the free-listening home. Each load
 * method builds a URL and attaches the headers from getHeaders. It then hands the body to
 * setContentInController, or null on error, tagged with one of the REQUEST_ constants and the URL.
 * The static parsers return lists of ArrayList<RibbonElement> in which a one-element header list
 * is followed by the rows it titles. Context, token and country code are static fields filled by
 * the constructor. A controller must therefore be built before getHeaders, getCountryCode or any
 * parser that reads string resources or subscription state is called.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.KahImpl;
import com.alrarix.interfaces.ICacheListener;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.stanfy.gsonxml.GsonXmlBuilder;
import com.stanfy.gsonxml.XmlParserCreator;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.beans.Mobzilla.StationsRequest;
import com.draralor.imk.beans.Radio;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The inherited request hooks are left empty or return null further down; content is fetched only
 * through the explicit load methods, and parsing is done by the static helpers.
 */
public class ControllerNewFreeHome extends ControllerCommon{
    /**
     * Shared by all instances and by the static parsers. Each new controller overwrites it, so the
     * parsers read resources and subscription state through whichever context was passed last.
     */
    private static Context context;
    /**
     * Read once at construction and used only by the artist-detail request in getBanners, so a
     * token obtained later is not seen there until another controller is built.
     */
    private static String token;
    private static String TAG = ControllerNewFreeHome.class.getName();
    /**
     * Reassigned from MyApplication.getKah() at the start of every load method rather than once in
     * the constructor.
     */
    private KahImpl kah;
    /**
     * Request codes passed to setContentInController so the receiver can tell which load produced
     * a body. REQUEST_UPDATE_RIBBONS is sent only by the refresh callback of loadRetriveRibbons;
     * every other load uses its own single code for both a response and a failure.
     */
    public final static int REQUEST_LIST_GENRES = 1;
    public final static int REQUEST_RIBBONS = 2;
    public final static int REQUEST_UPDATE_RIBBONS = 3;
    public final static int REQUEST_RADIO_MUSIC_TALK = 4;
    public final static int REQUEST_RADIO_GENRES = 5;
    public final static int REQUEST_RADIO_ARTIST = 6;
    /**
     * Snapshot taken in the constructor and read only by getBanners to build the artist-detail
     * URL; the load methods call getCountryCode() again each time, so they follow later changes in
     * Store while this copy does not.
     */
    private static String countryCode;
    /**
     * Order matters here: the static context is assigned first because getCountryCode() reads
     * Store through that field, not through the parameter.
     */
    public ControllerNewFreeHome(Context context, ViewCommon view) {
        super(context, view);
        ControllerNewFreeHome.context = context;
        countryCode = getCountryCode();
        token = getToken(context);
    }

    /**
     * Builds a fresh map with the Version header on every call and lets getDeviceIdHeaderMap add
     * the device headers from the static context. It is static so the listener inside the static
     * getBanners can call it, which means it depends on a controller having been constructed
     * first.
     */
    static HashMap<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Version", "2.0");
        return getDeviceIdHeaderMap(context, headers);
    }

    /**
     * Requests the top-genre list for the current country. The body is forwarded as received, even
     * when empty, under REQUEST_LIST_GENRES; a failure forwards null under the same code, and
     * refresh deliveries are dropped.
     */
    public void loadListFilters(){
        GeneralLog.d(TAG, "loadListFilters", new Object[0]);
        final String urlRequest = Request_URLs.REQUEST_URL_TOP_GENRES(getCountryCode(), false);
        kah = MyApplication.getKah();
        HashMap<String, String> headers = getHeaders();
        kah.doGet(urlRequest,headers, new ICacheListener() {

            @Override
            public void onResponseData(String response) {
                setContentInController(getIContentGson(),response,REQUEST_LIST_GENRES,urlRequest);
            }

            @Override
            public void onRefreshData(String response) {

            }
            @Override
            public void onErrorHandler(Exception exception) {
                setContentInController(getIContentGson(),null,REQUEST_LIST_GENRES, urlRequest);
            }
        });
    }
    /**
     * Loads the home ribbons for one category description. Unlike the other loads, a second
     * delivery through onRefreshData is forwarded under REQUEST_UPDATE_RIBBONS, so the receiver
     * can tell a later copy of the same URL from the first response.
     */
    public void loadRetriveRibbons(String description) {
        GeneralLog.d(TAG, "loadRetriveRibbons", new Object[0]);
        kah = MyApplication.getKah();
        final String urlRequest = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(getCountryCode(),description);
        HashMap<String, String> headers = getHeaders();
        GeneralLog.d(TAG, "URL: " + urlRequest, new Object[0]);
        kah.doGet(urlRequest,headers, new ICacheListener() {

            @Override
            public void onResponseData(String response) {
                // Empty bodies are not delivered. An error forwards null with the same code, so
                // the view is still notified when the ribbon load fails.
                if(!response.isEmpty()) {
                    setContentInController(getIContentGson(), response, REQUEST_RIBBONS, urlRequest);
                }
            }

            @Override
            public void onRefreshData(String response) {
                // Refresh bodies are forwarded without the empty check applied to the first
                // response, so an empty refreshed body still reaches setContentInController.
                setContentInController(getIContentGson(),response,REQUEST_UPDATE_RIBBONS, urlRequest);
            }
            @Override
            public void onErrorHandler(Exception exception) {
                setContentInController(getIContentGson(),null,REQUEST_RIBBONS, urlRequest);
            }
        });

    }

    /**
     * Loads the default radio list from a URL stored on disk under the key defaultRadios rather
     * than built here. The request goes to whatever string was saved there, so this relies on that
     * value having been written earlier.
     */
    public void loadRadiosMusicAndTalk() {
        GeneralLog.d(TAG, "loadRadiosMusicAndTalk", new Object[0]);
        kah = MyApplication.getKah();
        final String url_request = DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(),"defaultRadios");
        HashMap<String, String> headers = getHeaders();
        kah.doGet(url_request,headers, new ICacheListener() {

            @Override
            public void onResponseData(String response) {
                setContentInController(getIContentGson(), response, REQUEST_RADIO_MUSIC_TALK, url_request);
            }

            @Override
            public void onRefreshData(String response) {
            }
            @Override
            public void onErrorHandler(Exception exception) {
                setContentInController(getIContentGson(),null,REQUEST_RADIO_MUSIC_TALK, url_request);
            }
        });
    }

    /**
     * Same flow as the no-argument overload, but the URL comes from the geographic filters. Only
     * when all three filters are null does it fall back to the stored default. If any one is set,
     * the geo-filter URL is built, and the remaining null values are passed through unchanged.
     * Both paths report under REQUEST_RADIO_MUSIC_TALK.
     */
    public void loadRadiosMusicAndTalk(String islandCode, String channelId, String cityId) {
        GeneralLog.d(TAG, "loadRadiosMusicAndTalk", new Object[0]);
        kah = MyApplication.getKah();
        // Assigned exactly once on each branch, so it stays effectively final and the anonymous
        // listener below can read it.
        String url_request;
         if (islandCode == null && channelId == null && cityId == null) {
             url_request = DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), "defaultRadios");
         } else{
             url_request = RequestMobzillaURLs.REQUEST_URL_GEO_FILTER(islandCode, channelId, cityId);
         }
        HashMap<String, String> headers = getHeaders();
        kah.doGet(url_request,headers, new ICacheListener() {

            @Override
            public void onResponseData(String response) {
                setContentInController(getIContentGson(), response, REQUEST_RADIO_MUSIC_TALK, url_request);
            }

            @Override
            public void onRefreshData(String response) {
            }
            @Override
            public void onErrorHandler(Exception exception) {
                setContentInController(getIContentGson(),null,REQUEST_RADIO_MUSIC_TALK, url_request);
            }
        });
    }

    /**
     * Fetches artist radios for the current country. The body, or null on failure, is reported
     * under REQUEST_RADIO_ARTIST, and refresh deliveries are ignored.
     */
    public void loadRadiosArtist() {
        GeneralLog.d(TAG, " loadRadiosArtist ", new Object[0]);
        final String urlRequest = Request_URLs.REQUEST_URL_RADIO_ARTIST_NEW(getCountryCode());
        kah = MyApplication.getKah();
        HashMap<String, String> headers = getHeaders();
        kah.doGet(urlRequest,headers, new ICacheListener() {

            @Override
            public void onResponseData(String response) {
                setContentInController(getIContentGson(),response,REQUEST_RADIO_ARTIST,urlRequest);
            }

            @Override
            public void onRefreshData(String response) {

            }
            @Override
            public void onErrorHandler(Exception exception) {
                setContentInController(getIContentGson(),null,REQUEST_RADIO_ARTIST, urlRequest);
            }
        });
    }

    /**
     * Fetches radio genres for the current country. Unlike the other URL builders,
     * REQUEST_URL_RADIO_TOPS also receives the static context. Results and failures are reported
     * under REQUEST_RADIO_GENRES.
     */
    public void loadRadiosGenres() {
        GeneralLog.d(TAG, " loadRadiosGenres " + getCountryCode(), new Object[0]);
        final String urlRequest = Request_URLs.REQUEST_URL_RADIO_TOPS(context,getCountryCode());
        kah = MyApplication.getKah();
        HashMap<String, String> headers = getHeaders();
        kah.doGet(urlRequest,headers, new ICacheListener() {

            @Override
            public void onResponseData(String response) {
                setContentInController(getIContentGson(),response,REQUEST_RADIO_GENRES,urlRequest);
            }

            @Override
            public void onRefreshData(String response) {

            }
            @Override
            public void onErrorHandler(Exception exception) {
                setContentInController(getIContentGson(),null,REQUEST_RADIO_GENRES, urlRequest);
            }
        });
    }

    /**
     * Self-closing Talk and Music elements, matched as these exact strings, are replaced by a
     * space in parseRadioResponse before XML mapping. A variant spelling such as one without the
     * space is left untouched.
     */
    private static final String EMPTY_TALK = "<Talk />";
    private static final String EMPTY_MUSIC = "<Music />";
    private static final String EMPTY = "";
    /**
     * Maps an XML radio response onto tClass. A null tClass or String.class returns the response
     * untouched, even when it is null. Otherwise a null body, or one that trims to [], yields null
     * instead of a mapped object. Example: "<R><Talk /><Music>x</Music></R>" becomes "<R>
     * <Music>x</Music></R>" before it is mapped.
     */
    public static Object parseRadioResponse(String response, Class<?> tClass) {
        GeneralLog.d(TAG, "parseResponse", new Object[0]);
        Object responseModel = response;
        if (tClass != null && tClass != String.class) {
            if(response == null|| response.trim().equals("[]")){
                response = null;
                responseModel = null;
            }else {
                response = response.replace(EMPTY_TALK, " ").replace(EMPTY_MUSIC, " ");
                // Each call creates a new pull parser from the platform factory. A factory failure
                // is rethrown unchecked, so it escapes parseRadioResponse rather than producing a
                // null result.
                final XmlParserCreator parserCreator = new XmlParserCreator() {
                    @Override
                    public XmlPullParser createParser() {
                        try {
                            return XmlPullParserFactory.newInstance().newPullParser();
                        } catch (Exception e) {
                            throw new RuntimeException(e);
                        }
                    }
                };

                // No exception thrown by fromXml is caught here; it reaches the caller of
                // parseRadioResponse.
                responseModel = new GsonXmlBuilder().setXmlParserCreator(parserCreator).create().fromXml(response, tClass);
            }
        }

        return responseModel;
    }

    /**
     * Does nothing for this controller; the load methods report failure by passing a null body to
     * setContentInController instead.
     */
    @Override
    protected void treatError(ViewCommon view, View v, String error, int typeRequest) {

    }

    /**
     * Reads Store through the static context on every call, so it depends on a controller having
     * set that field first.
     */
    @Override
    public String getCountryCode() {
        return Store.getCountryCode(context);
    }

    /**
     * The base-class hooks below do nothing or return null. The load methods here build their URLs
     * and headers themselves and never call them.
     */
    @Override
    public void setActions() {
    }
    @Override
    public HashMap<String, String> getParameters(int type) {
        return null;
    }
    @Override
    public HashMap<String, String> getParameters(int type, int variable, int value) {return null;}
    @Override
    public String getUrlRequest(ViewCommon view, int type) {
        return null;
    }

    //Obtiene elementos desde el rest de Mobzilla y lo procesa a el modelo de ribbons.
    public static List<ArrayList<RibbonElement>> parseFromStationModelToRibbonModel(ArrayList<StationsRequest.Station> stationlist, String category){
        // Returns two entries: a header list holding one element titled with the category, then
        // the station rows. Null or empty input returns an empty list, and null stations are
        // skipped. Three stations with one null therefore give [[header], [row, row]].
        List<ArrayList<RibbonElement>> list_home = new ArrayList<>();
        if (stationlist == null || stationlist.isEmpty()) return list_home;
            // plist is the one-element header list and freeplaylist collects the rows; they become
            // the two entries of the result in that order.
            final List<RibbonElement> plist = new ArrayList<>();
            final List<RibbonElement> freeplaylist = new ArrayList<>();
            //Cabecera
            RibbonElement[] headers = new RibbonElement[1];
            // Only index 0 exists, and it becomes the header element.
            for (int i = 0; i < headers.length; i++)
                headers[i] = new RibbonElement();

            headers[0].setRibbonTitle(category);
            plist.add(headers[0]);
            for (int i = 0; i < stationlist.size(); i++) {
                if (stationlist.get(i) != null) {
                    RibbonElement item = new RibbonElement();
                    item.setImageUrl(stationlist.get(i).getRadioImageUrl());
                    item.setLinkURL(stationlist.get(i).getRadioUrl());
                    item.setRibbonTitle(category);
                    item.setRadioName(stationlist.get(i).getRadioName());
                    item.setRadioID(stationlist.get(i).getRadioId());
                    item.setAlbumName(stationlist.get(i).getFrequency()); // subtitulo
                    item.setArtistName(stationlist.get(i).getRadioName());
                    item.setEncodingRadio(stationlist.get(i).getEnconding());
                    // The radio type is set only for these two exact strings: 4 for TalkStations
                    // and 5 for MusicStations. A null category, or any other value, leaves the
                    // type at the RibbonElement default; the other case only writes a log line.
                    if (category != null) {
                        switch (category){//Determina el tipo de radio para setearlo en el modelo.
                            case "TalkStations":
                                item.setRadioType(4);
                                break;
                            case "MusicStations":
                                item.setRadioType(5);
                                break;
                            default:
                                GeneralLog.d(TAG, "parseFromStationModelToRibbonModel: RadioType without value", new Object[0]);
                                break;
                        }
                    }
                    freeplaylist.add(item);
                }
            }
            // These casts hold because both lists were created as ArrayList above.
            list_home.add( (ArrayList<RibbonElement>) plist);
            list_home.add( (ArrayList<RibbonElement>) freeplaylist);
        return list_home;
    }

    //Obtiene elementos desde el rest de and1 y lo procesa a el modelo de ribbons.
    public static List<ArrayList<RibbonElement>> parseFromRadiosModelToRibbonModel(ArrayList<Radio> radioslist, String category) {
        // Converts radios into the same two-entry shape as the station parser. radioslist and
        // category must be non-null, because isEmpty and equals are called on them directly. Each
        // radio must also be non-null with a non-null image URL, since startsWith is called on it.
        // Empty input returns an empty list.
        List<ArrayList<RibbonElement>> list_home = new ArrayList<>();
        if (radioslist.isEmpty()) return list_home;
        // As in the station parser, plist holds only the header and freeplaylist the rows.
        final List<RibbonElement> plist = new ArrayList<>();
        final List<RibbonElement> freeplaylist = new ArrayList<>();
        //Cabecera
        RibbonElement[] headers = new RibbonElement[1];
        for (int i = 0; i < headers.length; i++)
            headers[i] = new RibbonElement();

        headers[0].setRibbonTitle(category);
        plist.add(headers[0]);
        for (int i = 0; i < radioslist.size(); i++) {
            RibbonElement item = new RibbonElement();
            // Absolute http or https image URLs are kept as they are. Anything else is taken as a
            // relative path: every _app occurrence is removed and the landing host and menu
            // strings are prefixed. Example: "rock_app.png" becomes landing_host + landing_menu +
            // "rock.png".
            if(radioslist.get(i).getRadioImageUrl().startsWith("http://") || radioslist.get(i).getRadioImageUrl().startsWith("https://"))
                item.setImageUrl(radioslist.get(i).getRadioImageUrl());
            else {
                String url = radioslist.get(i).getRadioImageUrl().replace("_app", "");
                url = context.getString(R.string.landing_host) + context.getString(R.string.landing_menu) + url;
                GeneralLog.d("ViewNewFreeHome: URL ", url, new Object[0]);
                item.setImageUrl(url);
            }
            // dependiendo si son artistas radio  o genrod genera dos URL diferentres, una para enviar al mobzilla y otra para el cliente
            if(category.equals(context.getResources().getString(R.string.ribbon_radios_artista))){
                String artistName = radioslist.get(i).getRadioName();
                artistName = Util.removeAccents(artistName);
                String urlRequest = RequestMobzillaURLs.REQUEST_URL_SEARCH_LIVE(artistName);
                item.setRibbonTitle(category);
                item.setArtistName(radioslist.get(i).getRadioName());    //nombre de radio para consumir as AND
                item.setLinkURL(urlRequest);
                item.setAlbumName(radioslist.get(i).getRadioName());
            }else if(category.equals(context.getResources().getString(R.string.ribbon_radios_generos))){ // solo genera el link de stream los generos
                // Genre rows link straight to the stream URL, and the album name copies the radio
                // label just set.
                String urlStream = radioslist.get(i).getUrlStream();
                item.setRibbonTitle(category);
                item.setLinkURL(urlStream);
                item.setRadioName(radioslist.get(i).getRadioName()); //nombre de radio para consumir as AND
                item.setRadioNameLabel(radioslist.get(i).getRadioNameLabel());    // titulo de la radio para mostrar en UI Radios
                item.setAlbumName(item.getRadioNameLabel());
            }
            freeplaylist.add(item);
        }
        list_home.add( (ArrayList<RibbonElement>) plist);
        list_home.add( (ArrayList<RibbonElement>) freeplaylist);
        return list_home;
    }

    //herramienta para procesar elementos, dependiendo del json String y del tipo general o personalizada, el String type es para un filtrado interno
    public static List<ArrayList<RibbonElement>> parseElementsFromJson(String json, String type) {
        // Builds the full home list from one tops JSON object; type must be non-null. When the
        // JSON parses, entry 0 is an empty ParentElement list and entry 1 is either the banners or
        // a list holding one blank element. Header/content pairs follow, each added only when its
        // rows are non-empty. With type "general" only the free-playlist pair can follow; any
        // other type can add the full set of ribbons.
        List<ArrayList<RibbonElement>> list_home = new ArrayList<>();
        if(type.equals("general")){ // listar los menus de home pero solo para escucha gratis
            try {
                // This is the instrumented form of parsing the string into a JSONObject. A parse
                // failure jumps to the catch before anything is added, so the method then returns
                // an empty list.
                JSONObject topsJson = JSONObjectInstrumentation.init(json);
                ArrayList<RibbonElement> ParentElement = new ArrayList<>();
                final List<RibbonElement> freeplaylist= new ArrayList<>();
                RibbonElement item;

                item = new RibbonElement();
                // With type "general", getBanners reads the bannersFree array.
                List<RibbonElement> bannerslist = getBanners(topsJson,type);
                List<RibbonElement> freeplayList = getFreePlaylist(topsJson);
                List<RibbonElement> empty_item = new ArrayList<>();

                //Expandible Retraible
                RibbonElement[] headers = new RibbonElement[11]; //Se instancia en 11 el arreglo
                RibbonElement item_local;
                item_local = new RibbonElement();
                item_local.setRibbonTitle("Menu top");
                // Eleven header elements are created, but this branch titles and uses only index
                // 0.
                for (int i = 0; i < headers.length; i++)
                    headers[i] = new RibbonElement();
                // Preview subscribers get a different free-listening title. getFreePlaylist makes
                // the same choice for each playlist row, so the header and its rows carry the same
                // title.
                if (MySubscription.isPreview(context))
                    headers[0].setRibbonTitle(context.getString(R.string.tab_home_escuta_gratis_sem_plano));
                else
                    headers[0].setRibbonTitle(context.getString(R.string.tab_home_escuta_gratis));

                freeplaylist.add(headers[0]);
                // Added empty as the first entry, so banners always land at index 1.
                list_home.add(ParentElement);

                if (!bannerslist.isEmpty()) {
                    list_home.add((ArrayList<RibbonElement>) bannerslist);
                } else {
                    // When there are no banners, a single blank RibbonElement keeps the banner
                    // slot at index 1 filled.
                    empty_item.add(item);
                    list_home.add((ArrayList<RibbonElement>) empty_item);
                }

                // freeplaylist is the one-element header list and freeplayList holds the rows. The
                // pair is added only when rows exist.
                if(!freeplayList.isEmpty()) {
                    list_home.add((ArrayList<RibbonElement>) freeplaylist);
                    list_home.add((ArrayList<RibbonElement>) freeplayList);
                }
            }catch (JSONException e) {
                // A JSONException is only printed; the caller gets whatever entries were added
                // before it.
                e.printStackTrace();
            }
        }else{ // lista de los demas menus cuando el tipo no sea general
            try {
                GeneralLog.d(TAG," parseElementsFromJson ", new Object[0]);
                JSONObject topsJson = JSONObjectInstrumentation.init(json);
                ArrayList<RibbonElement> ParentElement = new ArrayList<>();
                final List<RibbonElement> freeplaylist= new ArrayList<>();
                final List<RibbonElement> releaseslist= new ArrayList<>();
                final List<RibbonElement> playlist = new ArrayList<>();
                final List<RibbonElement> trackslist = new ArrayList<>();
                final List<RibbonElement> moodslist = new ArrayList<>();
                final List<RibbonElement> hintslist = new ArrayList<>();
                final List<RibbonElement> singleslist = new ArrayList<>();
                final List<RibbonElement> topalbumslist = new ArrayList<>();
                final List<RibbonElement> highlightslist = new ArrayList<>();
                RibbonElement item;

                item = new RibbonElement();
                // For any type other than "general", getBanners reads the banners array and builds
                // image URLs from path_capa.
                List<RibbonElement> bannerslist = getBanners(topsJson,type);
                List<RibbonElement> freeplayList = getFreePlaylist(topsJson);
                List<RibbonElement> playList = getPlaylist(topsJson);
                List<RibbonElement> trackList = getTracks(topsJson);
                List<RibbonElement> releaseList = getReleases(topsJson);
                List<RibbonElement> hintList = getHints(topsJson);
                List<RibbonElement> singleList = getSingles(topsJson);
                List<RibbonElement> topalbumsList = getTopAlbums(topsJson);
                List<RibbonElement> moodsList = getMoods(topsJson);
                List<RibbonElement> highlightList = getHighlights(topsJson);
                List<RibbonElement> empty_item = new ArrayList<>();

                //Expandible Retraible
                RibbonElement[] headers = new RibbonElement[11]; //Se instancia en 11 el arreglo
                RibbonElement item_local;
                item_local = new RibbonElement();
                item_local.setRibbonTitle("Menu top");
                for (int i = 0; i < headers.length; i++)
                    headers[i] = new RibbonElement();
                if (MySubscription.isPreview(context))
                    headers[0].setRibbonTitle(context.getString(R.string.tab_home_escuta_gratis_sem_plano));
                else
                    headers[0].setRibbonTitle(context.getString(R.string.tab_home_escuta_gratis));

                freeplaylist.add(headers[0]);
                // Headers 1 to 7 are titled unconditionally, but each is added to the result only
                // when its rows are non-empty further down.
                headers[1].setRibbonTitle(context.getString(R.string.tab_singles));
                singleslist.add(headers[1]);
                headers[2].setRibbonTitle(context.getString(R.string.tab_lancamentos));//Lanzamiento
                releaseslist.add(headers[2]);
                headers[3].setRibbonTitle(context.getString(R.string.tab_top_musicas));//Top musicas
                trackslist.add(headers[3]);
                headers[4].setRibbonTitle(context.getString(R.string.tab_home_playlist)); //Listas Favoritas
                playlist.add(headers[4]);
                headers[5].setRibbonTitle(context.getString(R.string.tab_claro_recomienda)); //Recomendaciones
                hintslist.add(headers[5]);
                headers[6].setRibbonTitle(context.getString(R.string.tab_top_albums)); //Top Albuns
                topalbumslist.add(headers[6]);
                headers[7].setRibbonTitle(context.getString(R.string.tab_moods)); //Moods
                moodslist.add(headers[7]);
                // The highlights header takes its title from the first highlight row.
                // getHighlights gives every row the title of the whole block, so any row would
                // give the same value.
                if(!highlightList.isEmpty()){
                    headers[8].setRibbonTitle(highlightList.get(0).getRibbonTitle());
                    highlightslist.add(headers[8]);
                }
                list_home.add(ParentElement);

                if (!bannerslist.isEmpty()) {
                    list_home.add((ArrayList<RibbonElement>) bannerslist);
                } else {
                    empty_item.add(item);
                    list_home.add((ArrayList<RibbonElement>) empty_item);
                }

                // Playlist placement depends on preview state. In preview, free playlists sit
                // under the free header and user playlists get their own pair further down.
                // Otherwise, when both exist, playlists are appended to the free rows under the
                // free header. Playlists alone get their own header. With no playlists nothing is
                // added here, even if free playlists exist. Example: non-preview with 2 free and 3
                // playlists gives one pair of 5 rows.
                if (MySubscription.isPreview(context)) {
                    if(!freeplayList.isEmpty()) {
                        list_home.add((ArrayList<RibbonElement>) freeplaylist);
                        list_home.add((ArrayList<RibbonElement>) freeplayList);
                    }
                } else {
                    if(!playList.isEmpty()) {
                        if (!freeplayList.isEmpty()) {
                            list_home.add((ArrayList<RibbonElement>) freeplaylist);
                            // addAll changes the list returned by getFreePlaylist in place. That
                            // list was created during this call, so no earlier holder sees the
                            // change.
                            freeplayList.addAll(playList);
                            list_home.add((ArrayList<RibbonElement>) freeplayList);
                        } else {
                            list_home.add((ArrayList<RibbonElement>) playlist);
                            list_home.add((ArrayList<RibbonElement>) playList);
                        }
                    }
                }
                if (MySubscription.isPreview(context)) {
                    if(!playList.isEmpty()) {
                        list_home.add((ArrayList<RibbonElement>) playlist);
                        list_home.add((ArrayList<RibbonElement>) playList);
                    }
                }
                // The remaining pairs follow in a fixed order: singles, releases, top tracks,
                // hints, top albums, moods, highlights. Each is skipped when its rows are empty.
                if(!singleList.isEmpty()) {
                    list_home.add((ArrayList<RibbonElement>) singleslist);
                    list_home.add((ArrayList<RibbonElement>) singleList);
                }
                if (!releaseList.isEmpty()) {
                    list_home.add((ArrayList<RibbonElement>) releaseslist);
                    list_home.add((ArrayList<RibbonElement>) releaseList);
                }
                if (!trackList.isEmpty()) {
                    list_home.add((ArrayList<RibbonElement>) trackslist);
                    list_home.add((ArrayList<RibbonElement>) trackList);
                }
                if (!hintList.isEmpty()) {
                    list_home.add((ArrayList<RibbonElement>) hintslist);
                    list_home.add((ArrayList<RibbonElement>) hintList);
                }
                if (!topalbumsList.isEmpty()){
                    list_home.add((ArrayList<RibbonElement>) topalbumslist);
                    list_home.add((ArrayList<RibbonElement>) topalbumsList);
                }
                if (!moodsList.isEmpty()) {
                    list_home.add((ArrayList<RibbonElement>) moodslist);
                    list_home.add((ArrayList<RibbonElement>) moodsList);
                }
                if (!highlightList.isEmpty()) {
                    list_home.add((ArrayList<RibbonElement>) highlightslist);
                    list_home.add((ArrayList<RibbonElement>) highlightList);
                }
            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
            return list_home;
    }

    /**
     * Reads banner entries into rows, and a null object returns an empty list. Type "general"
     * reads bannersFree with complete image URLs. Any other type reads banners and prefixes a
     * fixed image host to the trimmed path_capa. Any JSONException, including a missing required
     * key in one banner, clears the list, so the result holds every banner or none.
     */
    public static List<RibbonElement> getBanners(JSONObject bannerjson,String type) {
        final List<RibbonElement> bannerslist = new ArrayList<>();
        if (bannerjson == null) return bannerslist;
        if(type.equals("general")){
            try {
                JSONArray jArray = bannerjson.getJSONArray("bannersFree");
                GeneralLog.d("number of banners", String.valueOf(jArray.length()), new Object[0]);
                if(jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        final RibbonElement itembanner = new RibbonElement();
                        JSONObject oneObject = jArray.getJSONObject(i);
                        itembanner.setImageUrl(oneObject.getString("image"));
                        itembanner.setEntidade(oneObject.getString("entidade"));
                        // Fields are copied per entity kind. An unknown entidade keeps only the
                        // image and the entity name.
                        switch (itembanner.getEntidade()) {
                            case "album":
                                itembanner.setAlbumID(oneObject.getString("albumId"));
                                break;
                            case "artista":
                                // Artist names arrive asynchronously: this banner is already in
                                // the returned list when the detail request runs. The listener
                                // then sets the name on the same object when a response or refresh
                                // comes back. On error the name stays unset. The URL uses the
                                // countryCode and token captured by the constructor.
                                final RibbonElement finalItem = itembanner;
                                itembanner.setArtistId(oneObject.getString("id"));
                                String url = Request_URLs.REQUEST_URL_ARTIST_DETAIL(countryCode, itembanner.getArtistId(), token);
                                MyApplication.getKah().doGet(url,getHeaders(), new ICacheListener() {
                                    @Override
                                    public void onResponseData(String response) {
                                        ArrayList<ArrayList<HashMap<String, String>>> result = JSON.loadJSON(response);
                                        String name = JSON.getValueByKey(result, "name");
                                        finalItem.setArtistName(name);
                                    }

                                    @Override
                                    public void onRefreshData(String response) {
                                        ArrayList<ArrayList<HashMap<String, String>>> result = JSON.loadJSON(response);
                                        String name = JSON.getValueByKey(result, "name");
                                        finalItem.setArtistName(name);
                                    }

                                    @Override
                                    public void onErrorHandler(Exception exception) {
                                    }
                                });
                                break;
                            case "link":
                                itembanner.setLinkURL(oneObject.getString("url"));
                                break;
                            case "playlist":
                                itembanner.setPlaylistID(oneObject.getString("id"));
                                itembanner.setPlayListName(oneObject.getString("title"));
                                // Banner playlists are given the type free here instead of reading
                                // a type from the JSON.
                                itembanner.setTypePlaylist("free");
                                break;
                            case "radioGenre":
                                // optString returns an empty string instead of throwing when id or
                                // title is missing, so radio genre banners never trigger the
                                // clearing catch.
                                itembanner.setRadioName(oneObject.optString("id"));
                                itembanner.setRadioNameLabel(oneObject.optString("title"));
                                break;
                            case "radioStation":
                                // The same id is stored twice. optInt yields the int, or 0 when id
                                // is missing or cannot be read as a number, and the string form
                                // becomes the radio name.
                                itembanner.setRadioID(oneObject.optInt("id"));
                                itembanner.setRadioName(oneObject.optString("id"));
                                itembanner.setRadioNameLabel(oneObject.optString("title"));
                                break;
                            default:
                                break;
                        }
                        GeneralLog.d("image banner", oneObject.getString("image").replace("cmsprod", "staticcms0"), new Object[0]);
                        bannerslist.add(itembanner);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
                bannerslist.clear();
            }
        }else{
            try {
                JSONArray jArray = bannerjson.getJSONArray("banners");
                GeneralLog.d("number of banners", String.valueOf(jArray.length()), new Object[0]);
                if(jArray.length() > 0) {
                    for (int i = 0; i < jArray.length(); i++) {
                        final RibbonElement itembanner = new RibbonElement();
                        JSONObject oneObject = jArray.getJSONObject(i);
                        // Banners of this type carry only a relative cover path, which is trimmed
                        // and appended to a fixed image host.
                        itembanner.setImageUrl("http://static0.music.example/fotos/" + oneObject.getString("path_capa").trim());
                        itembanner.setEntidade(oneObject.getString("entidade"));
                        switch(itembanner.getEntidade()){
                            // Album banners here need albumId plus the original album and artist
                            // names; a missing one clears the whole banner list.
                            case "album":
                                itembanner.setAlbumID(oneObject.getString("albumId"));
                                itembanner.setAlbumName(oneObject.getString("albumNome_original"));
                                itembanner.setArtistName(oneObject.getString("artistaNome_original"));
                                break;
                            case "playlist":
                                itembanner.setPlaylistID(oneObject.getString("id"));
                                itembanner.setPlayListName(oneObject.getString("title"));
                                break;
                            default:
                                break;
                        }
                        GeneralLog.d("image banner", "http://static0.music.example/fotos/" + oneObject.getString("path_capa"), new Object[0]);
                        bannerslist.add(itembanner);
                    }
                }
            }catch (JSONException e) {
                e.printStackTrace();
                bannerslist.clear();
            }
        }

        return  bannerslist;
    }
    /**
     * Unlike the other readers it has no null check, so bannerjson must be non-null. A missing
     * playlistsFree array or required key clears the list. cmsprod in a cover path becomes
     * staticcms0, so ".../cmsprod/a.jpg" turns into ".../staticcms0/a.jpg". pathCoverHD is
     * optional: when it is absent, optString gives an empty string and the normal cover is reused.
     */
    public static List<RibbonElement> getFreePlaylist(JSONObject bannerjson) {
        final List<RibbonElement> plist = new ArrayList<>();
        try {
            JSONArray jArray = bannerjson.getJSONArray("playlistsFree");
            for (int i = 0; i < jArray.length(); i++) {
                JSONObject oneObject = jArray.getJSONObject(i);
                final RibbonElement itemplaylist = new RibbonElement();
                itemplaylist.setPlaylistID(oneObject.getString("Id"));
                itemplaylist.setImageUrl(oneObject.getString("pathCover").replace("cmsprod","staticcms0"));
                itemplaylist.setTypePlaylist(oneObject.getString("playlistType"));
                itemplaylist.setPlayListName(oneObject.getString("Title"));
                String plhd_img =  oneObject.optString("pathCoverHD").replace("cmsprod","staticcms0");
                if (plhd_img.isEmpty())
                    plhd_img = itemplaylist.getImageUrl();
                itemplaylist.setImageURLhd(plhd_img);
                // The ribbon title follows the same preview check as the header built in
                // parseElementsFromJson.
                if (MySubscription.isPreview(context)) {
                    itemplaylist.setRibbonTitle(context.getResources().getString(R.string.tab_home_escuta_gratis_sem_plano));
                } else {
                    itemplaylist.setRibbonTitle(context.getResources().getString(R.string.tab_home_escuta_gratis));
                }
                plist.add(itemplaylist);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            plist.clear();
        }
        return  plist;
    }
    /**
     * Reads releases into album rows titled with the releases tab string. With an artist array,
     * the first entry's artistName is used. An empty array gives an empty name rather than an
     * error, because optJSONObject returns null there. Without an artist key, artistName is
     * required. The image is path_capa exactly as given.
     */
    public static List<RibbonElement> getReleases(JSONObject releasesjson) {
        final List<RibbonElement> releasesList = new ArrayList<>();
        if (releasesjson == null) return releasesList;
        try {
            JSONArray jArray = releasesjson.getJSONArray("releases");
            if(jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    final RibbonElement itemreleases = new RibbonElement();
                    JSONObject oneObject = jArray.getJSONObject(i);
                    itemreleases.setAlbumID(oneObject.getString("albumId"));
                    itemreleases.setAlbumName(oneObject.getString("albumNome_original"));
                    itemreleases.setImageUrl(oneObject.getString("path_capa"));
                    itemreleases.setRibbonTitle(context.getResources().getString(R.string.tab_lancamentos));
                    if (oneObject.has("artist")) {
                        JSONObject artist = oneObject.getJSONArray("artist").optJSONObject(0);
                        itemreleases.setArtistName(artist != null ? artist.optString("artistName") : "");
                    }else {
                        itemreleases.setArtistName(oneObject.getString("artistName"));
                    }
                    releasesList.add(itemreleases);
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
            releasesList.clear();
        }
        return  releasesList;
    }
    /**
     * Reads user playlists with owner and track count. Id, pathCover, playlistType, Title,
     * user_id, user_first_name, user_last_name and numTracks are all required. One playlist
     * missing any of them empties the whole result through the catch.
     */
    public static List<RibbonElement> getPlaylist(JSONObject playlistsjson) {
        final List<RibbonElement> plist = new ArrayList<>();
        if (playlistsjson == null) return plist;
        try {
            JSONArray jArray = playlistsjson.getJSONArray("playlists");
            if(jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject oneObject = jArray.getJSONObject(i);
                    final RibbonElement itemplaylist = new RibbonElement();
                    itemplaylist.setPlaylistID(oneObject.getString("Id"));
                    itemplaylist.setImageUrl(oneObject.getString("pathCover").replace("cmsprod","staticcms0"));
                    itemplaylist.setTypePlaylist(oneObject.getString("playlistType"));
                    itemplaylist.setPlayListName(oneObject.getString("Title"));
                    itemplaylist.setUserIDplaylist(oneObject.getString("user_id"));
                    itemplaylist.setUserFirstName(oneObject.getString("user_first_name"));
                    itemplaylist.setUserLastName(oneObject.getString("user_last_name"));
                    itemplaylist.setNumTracks(oneObject.getString("numTracks"));
                    String plhd_img =  oneObject.optString("pathCoverHD").replace("cmsprod","staticcms0");
                    if (plhd_img.isEmpty())
                        plhd_img = itemplaylist.getImageUrl();
                    itemplaylist.setImageURLhd(plhd_img);
                    itemplaylist.setRibbonTitle(context.getResources().getString(R.string.tab_home_playlist));
                    plist.add(itemplaylist);
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
            plist.clear();
        }
        return  plist;
    }
    /**
     * Reads top tracks. Only the first entry of each of artistaNome, artistaId and artistaFoto is
     * used. An empty array makes get(0) throw JSONException, which clears every track. path_capa
     * is stored both as given and as a full image URL on a fixed host.
     */
    public static List<RibbonElement> getTracks(JSONObject trackjson) {
        final List<RibbonElement> trackslist = new ArrayList<>();
        if (trackjson == null) return trackslist;
        try {
            JSONArray jArray = trackjson.getJSONArray("tracks");
            if(jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject oneObject = jArray.getJSONObject(i);
                    JSONArray artistaName = oneObject.getJSONArray("artistaNome");
                    JSONArray artistaId = oneObject.getJSONArray("artistaId");
                    JSONArray artistaFoto = oneObject.getJSONArray("artistaFoto");
                    final RibbonElement itemtopmusicas = new RibbonElement();
                    itemtopmusicas.setArtistId(artistaId.get(0).toString());
                    itemtopmusicas.setFonogramaNome(oneObject.getString("fonogramaNome"));
                    itemtopmusicas.setFonogramaNombreoriginal(oneObject.getString("fonogramaNome_original"));
                    itemtopmusicas.setArtistName(artistaName.get(0).toString());    //artista
                    itemtopmusicas.setPosition(oneObject.getString("position"));
                    itemtopmusicas.setArtistaFoto(artistaFoto.get(0).toString()); //imagen de artista
                    itemtopmusicas.setIsAvailable(oneObject.getBoolean("isAvailable"));
                    itemtopmusicas.setAlbumName(oneObject.getString("albumNome"));  //nombre del album
                    itemtopmusicas.setIsFavorite(oneObject.getBoolean("isFavorite"));
                    itemtopmusicas.setPathCapa(oneObject.getString("path_capa"));
                    itemtopmusicas.setTrackNumber(oneObject.getString("trackNumber"));
                    itemtopmusicas.setAlbumID(oneObject.getString("albumId"));
                    itemtopmusicas.setIdFonograma(oneObject.getString("idFonograma"));
                    itemtopmusicas.setNumTracks(oneObject.getString("numTracks"));
                    itemtopmusicas.setImageUrl("http://static0.music.example/fotos/" + oneObject.getString("path_capa"));
                    itemtopmusicas.setRibbonTitle(context.getResources().getString(R.string.tab_top_musicas));
                    trackslist.add(itemtopmusicas);
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
            trackslist.clear();
        }
        return  trackslist;
    }
    /**
     * Uses the same playlist mapping as getFreePlaylist, reading moods and titling the rows with
     * the moods tab string; the HD cover falls back to the normal one.
     */
    public static List<RibbonElement> getMoods(JSONObject moodsjson) {
        final List<RibbonElement> plist = new ArrayList<>();
        if (moodsjson == null) return plist;
        try {
            JSONArray jArray = moodsjson.getJSONArray("moods");
            if(jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject oneObject = jArray.getJSONObject(i);
                    final RibbonElement itemplaylist = new RibbonElement();
                    itemplaylist.setPlaylistID(oneObject.getString("Id"));
                    itemplaylist.setImageUrl(oneObject.getString("pathCover").replace("cmsprod","staticcms0"));
                    itemplaylist.setTypePlaylist(oneObject.getString("playlistType"));
                    itemplaylist.setPlayListName(oneObject.getString("Title"));
                    String plhd_img =  oneObject.optString("pathCoverHD").replace("cmsprod","staticcms0");
                    if (plhd_img.isEmpty())
                        plhd_img = itemplaylist.getImageUrl();
                    itemplaylist.setImageURLhd(plhd_img);
                    itemplaylist.setRibbonTitle(context.getResources().getString(R.string.tab_moods));
                    plist.add(itemplaylist);
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
            plist.clear();
        }
        return  plist;
    }
    /**
     * Reads album hints. When an artist array exists, its first object must be present, otherwise
     * getJSONObject(0) throws and every hint is dropped. getTopAlbums skips such an entry instead.
     */
    public static List<RibbonElement> getHints(JSONObject hintsjson) {
        final List<RibbonElement> hintslist = new ArrayList<>();
        if (hintsjson == null) return hintslist;
        try {

            JSONArray jArray = hintsjson.getJSONArray("hints");
            if(jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    final RibbonElement itemtophints = new RibbonElement();
                    JSONObject oneObject = jArray.getJSONObject(i);
                    if (oneObject.has("artist")) {
                        itemtophints.setArtistName(oneObject.getJSONArray("artist").getJSONObject(0).getString("artistName"));
                    }else {
                        itemtophints.setArtistName(oneObject.getString("artistNome_original"));
                    }
                    itemtophints.setAlbumID(oneObject.getString("albumId"));
                    itemtophints.setAlbumName(oneObject.getString("albumNome_original"));
                    itemtophints.setImageUrl(oneObject.getString("path_capa"));
                    itemtophints.setRibbonTitle(context.getResources().getString(R.string.tab_claro_recomienda));
                    hintslist.add(itemtophints);
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
            hintslist.clear();
        }
        return  hintslist;
    }
    /**
     * Follows the same rules as getHints for the singles array, including the artist fallback to
     * artistNome_original and the all-or-nothing catch.
     */
    public static List<RibbonElement> getSingles(JSONObject singlesjson) {
        final List<RibbonElement> singlelist = new ArrayList<>();
        if (singlesjson == null) return singlelist;
        try {

            JSONArray jArray = singlesjson.getJSONArray("singles");
            if(jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    final RibbonElement itemtopsingles = new RibbonElement();
                    JSONObject oneObject = jArray.getJSONObject(i);
                    if (oneObject.has("artist")) {
                        itemtopsingles.setArtistName(oneObject.getJSONArray("artist").getJSONObject(0).getString("artistName"));
                    }else {
                        itemtopsingles.setArtistName(oneObject.getString("artistNome_original"));
                    }
                    itemtopsingles.setAlbumID(oneObject.getString("albumId"));
                    itemtopsingles.setAlbumName(oneObject.getString("albumNome_original"));
                    itemtopsingles.setImageUrl(oneObject.getString("path_capa"));
                    itemtopsingles.setRibbonTitle(context.getResources().getString(R.string.tab_singles));
                    singlelist.add(itemtopsingles);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
            singlelist.clear();
        }
        return  singlelist;
    }
    /**
     * Unlike getHints and getSingles, an entry whose artist array is empty is skipped with
     * continue, so the other albums survive. Example: three albums where the second has an empty
     * artist array yield two rows.
     */
    public static List<RibbonElement> getTopAlbums(JSONObject topsjson) {
        final List<RibbonElement> topsalbums = new ArrayList<>();
        if (topsjson == null) return topsalbums;
        try {
            JSONArray jArray = topsjson.getJSONArray("topAlbums");
            if(jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    final RibbonElement itemtopalbums = new RibbonElement();
                    JSONObject oneObject = jArray.getJSONObject(i);
                    if (oneObject.has("artist")) {
                        if(oneObject.getJSONArray("artist").length() > 0){
                            itemtopalbums.setArtistName(oneObject.getJSONArray("artist").getJSONObject(0).getString("artistName"));
                        }else{
                            continue;
                        }
                    }else {
                        itemtopalbums.setArtistName(oneObject.getString("artistNome_original"));
                    }
                    itemtopalbums.setAlbumID(oneObject.getString("albumId"));
                    itemtopalbums.setAlbumName(oneObject.getString("albumNome_original"));
                    itemtopalbums.setImageUrl(oneObject.getString("path_capa"));
                    itemtopalbums.setRibbonTitle(context.getResources().getString(R.string.tab_top_albums));
                    topsalbums.add(itemtopalbums);
                }
            }
        }catch (JSONException e) {
            e.printStackTrace();
            topsalbums.clear();
        }
        return  topsalbums;
    }
    public static List<RibbonElement> getHighlights(JSONObject highlightsjson) {
        final List<RibbonElement> hl_list = new ArrayList<>();
        if (highlightsjson == null) return hl_list;
        try {

            // highlights is an object, not an array: its title goes onto every row and its list
            // holds the entries. An empty object gives an empty list. An object with keys but no
            // title or list throws and clears the result.
            JSONObject jObject = highlightsjson.getJSONObject("highlights");
            if (jObject.length() > 0) {
                String title = jObject.getString("title");
                JSONArray jArray = jObject.getJSONArray("list");
                for (int i = 0; i < jArray.length(); i++) {
                    RibbonElement hl_model = new RibbonElement();
                    JSONObject oneObject = jArray.getJSONObject(i);
                    // toString also accepts a non-string entidade. Only album and playlist add a
                    // row; other kinds are dropped without a log line.
                    String entidad = oneObject.get("entidade").toString();
                    hl_model.setRibbonTitle(title);
                    switch (entidad) {
                        case "album":
                            if(oneObject.has("artist")) {
                                hl_model.setArtistName(oneObject.getJSONArray("artist").getJSONObject(0).getString("artistName"));
                            } else {
                                hl_model.setArtistName(oneObject.getString("artistNome_original"));
                            }
                            hl_model.setAlbumID(oneObject.getString("albumId"));
                            hl_model.setAlbumName(oneObject.getString("albumNome_original"));
                            hl_model.setImageUrl(oneObject.getString("path_capa"));
                            hl_list.add(hl_model);
                            break;
                        case "playlist":
                            // Playlist highlights use their own key names (playlistId,
                            // playlistName, coverPath, playlistSize, linkName) rather than the Id,
                            // Title and pathCover keys read by the playlist readers.
                            hl_model.setPlaylistID(oneObject.getString("playlistId"));
                            hl_model.setPlayListName(oneObject.getString("playlistName"));
                            hl_model.setImageUrl(oneObject.getString("coverPath"));
                            hl_model.setNumTracks(oneObject.getString("playlistSize"));
                            hl_model.setTypePlaylist(oneObject.getString("playlistType"));
                            hl_model.setLinkURL(oneObject.getString("linkName"));
                            hl_list.add(hl_model);
                            break;
                    }
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
            hl_list.clear();
        }
        return  hl_list;
    }
    /**
     * Reads topUsers into user rows titled with the top-users tab string. user_name fills both the
     * user name and the album name field. A missing key in any user clears the list.
     */
    public static List<RibbonElement> getTopUsers(JSONObject topsjson) {
        final List<RibbonElement> topsplaylist = new ArrayList<>();
        if (topsjson == null) return topsplaylist;
        try {
            JSONArray jArray = topsjson.getJSONArray("topUsers");
            if(jArray.length() > 0) {
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject oneObject = jArray.getJSONObject(i);
                    final RibbonElement itemtoplaylist = new RibbonElement();
                    itemtoplaylist.setUserID(oneObject.getString("user_id"));
                    itemtoplaylist.setUserName(oneObject.getString("user_name"));
                    itemtoplaylist.setAlbumName(oneObject.getString("user_name"));
                    itemtoplaylist.setImageUrl(oneObject.getString("user_photo"));
                    itemtoplaylist.setRibbonTitle(context.getResources().getString(R.string.tab_top_users));
                    topsplaylist.add(itemtoplaylist);
                }
            }

        }catch (JSONException e) {
            e.printStackTrace();
            topsplaylist.clear();
        }
        return  topsplaylist;
    }
}

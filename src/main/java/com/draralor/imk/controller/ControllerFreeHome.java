/*
 * Loads and parses the sections of a free-tier home screen: banners, playlists, top tracks,
 * albums, moods, highlights and radio station rows. Each load method builds a URL, queues a task
 * on the shared RequestMusicManager, and passes the response to setContentInController together
 * with a request code that says which section arrived; on failure the response is null. The static
 * parse methods turn raw responses into lists of RibbonElement lists, where a one-element title
 * list is followed by the list of its items. The constructor fills the static context, country
 * code and token that several static parsers read, so a controller must be built before those
 * parsers are called.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.managers.request.tasks.TopRadiosTask;
import com.alrarix.models.Radio;
import com.alrarix.models.TopRadios;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.beans.Mobzilla.StationsRequest;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.RequestMobzillaURLs;
import com.draralor.imk.services.RequestEventsURLs;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.NativeHomeSingleton;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewHome;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Controller for the free home screen. Its load methods and static parsers share the static fields
 * below, and the request codes keep the callbacks from different loads apart.
 */
@Instrumented
public class ControllerFreeHome extends ControllerCommon {
	/**
	 * Log tag used by most log calls in this class; some helpers log under literal tags instead.
	 */
	private static String TAG = ControllerFreeHome.class.getName();
	/**
	 * Each request code is passed as the type argument of setContentInController, so the receiver
	 * can tell which section a response belongs to. REQUEST_UPDATE_RIBBONS marks a refreshed
	 * ribbon payload, as opposed to the first load.
	 */
	public static final int REQUEST_LIST_GENRES = 1;
	public static final int REQUEST_RIBBONS = 2;
	public static final int REQUEST_UPDATE_RIBBONS = 3;
	public static final int REQUEST_TOP_40_RADIOS = 8;
	public static final int REQUEST_RADIO_MUSIC_TALK = 4;
	public static final int REQUEST_RADIO_GENRES = 5;
	public static final int REQUEST_RADIO_ARTIST = 6;
	public static final int REQUEST_EVENTS = 7;
	/**
	 * Static field, so each new controller overwrites it. The static parsers that check the
	 * preview subscription or build the menu-files host use the context stored last.
	 */
	private static Context context;
	/**
	 * Fetched once when the class loads; the section getters read their localized ribbon titles
	 * from its metadata.
	 */
	private static ApaManager apaManager = ApaManager.getInstance();
	/**
	 * Cached by the constructor and read only when getBanners queues an artist detail request.
	 */
	private static String countryCode;
	/**
	 * Token taken in the constructor and passed with the country code to the artist detail URL in
	 * getBanners.
	 */
	private static String token;


	public ControllerFreeHome(Context context, ViewCommon view) {
		super(context, view);
		// The static context must be set before getCountryCode runs on the next line, because that
		// override reads Store with this field.
		this.context = context;
		countryCode = getCountryCode();
		token = getToken(context);
	}

	/**
	 * Requests the top genres for the current country. Success and failure are both delivered
	 * under REQUEST_LIST_GENRES; failure sends a null response so the receiver can still finish
	 * that section.
	 */
	public void loadListFilters() {
		GeneralLog.d(TAG, "loadListFilters");
		String urlTopGenres = Request_URLs.REQUEST_URL_TOP_GENRES(getCountryCode(), true);
		DummyTask task = new DummyTask(c, urlTopGenres);
		task.setOnRequestSuccess(response -> setContentInController(getIContentGson(), response, REQUEST_LIST_GENRES, urlTopGenres));
		task.setOnRequestFailed(response -> setContentInController(getIContentGson(), null, REQUEST_LIST_GENRES, urlTopGenres));
		RequestMusicManager.getInstance().addRequest(task);
	}

	/**
	 * Loads the ribbons for a category. An empty category is sent as "general", so "" and
	 * "general" request the same URL. A successful but empty body is not delivered, so the
	 * receiver keeps what it already shows. A refresh is delivered as REQUEST_UPDATE_RIBBONS, and
	 * a failure delivers null under REQUEST_RIBBONS.
	 */
	public void loadRetriveRibbons(String category) {
		GeneralLog.d(TAG, "loadRetriveRibbons");
		String url = Request_URLs.REQUEST_URL_LIST_TOPS_HOME_BY_CATEGORY(getCountryCode(),
				category.isEmpty() ? "general" : category);
		GeneralLog.d(TAG, "URL: " + url);
		DummyTask task = new DummyTask(c, url);
		task.setOnRequestSuccess(response -> {
			if (!response.isEmpty()) {
				setContentInController(getIContentGson(), response, REQUEST_RIBBONS, url);
			}
		});
		task.setOnRequestRefresh(response -> setContentInController(getIContentGson(), response, REQUEST_UPDATE_RIBBONS, url));
		task.setOnRequestFailed(response -> setContentInController(getIContentGson(), null, REQUEST_RIBBONS, url));
		RequestMusicManager.getInstance().addRequest(task);
	}

	/**
	 * Requests the top radios and then always chains to the music-and-talk station request, on
	 * both success and failure, so that row loads even when top radios fail.
	 */
	public void loadTop40Radios(String category){
		TopRadiosTask task = new TopRadiosTask(context, category);
		task.setOnRequestSuccess(response -> {
			// A null or empty list is not delivered at all. The chained request below still runs.
			if (response != null && response.size() != 0) {
				setContentInController(getIContentGson(), response, REQUEST_TOP_40_RADIOS, "");
			}
			// When the native home is active, the country code comes from the native-home
			// singleton; otherwise it comes from the stored country for this context.
			if(ViewHome.isNativeHomeActive()) {
				loadRadiosMusicAndTalk(NativeHomeSingleton.getInstance().getCountryCode(), null, null);
			} else {
				loadRadiosMusicAndTalk(Store.getCountryCode(context), null, null);
			}
		});
		task.setOnRequestFailed(response -> {
			if(ViewHome.isNativeHomeActive()) {
				loadRadiosMusicAndTalk(NativeHomeSingleton.getInstance().getCountryCode(), null, null);
			} else {
				loadRadiosMusicAndTalk(Store.getCountryCode(context), null, null);
			}
		});
		RequestMusicManager.getInstance().addRequest(task);
	}

	/**
	 * Chooses the URL for the station request. Only when country, state and city are all null does
	 * it use the default radios URL from the commercial metadata; otherwise it uses the geo-filter
	 * URL. The callers in this class always pass null state and city, so the default URL is used
	 * exactly when the country code is null.
	 */
	private void loadRadiosMusicAndTalk(String countryCode, String state, String city) {
		GeneralLog.d(TAG, "loadRadiosMusicAndTalk");
		String url;
		if (countryCode == null && state == null && city == null) {
			url = ApaManager.getInstance().getMetadata().getParamComerciales().getRadiosDefaultURL();
		} else {
			url = RequestMobzillaURLs.REQUEST_URL_GEO_FILTER(countryCode, state, city);
		}
		DummyTask task = new DummyTask(c, url);
		task.setOnRequestSuccess(response -> setContentInController(getIContentGson(), response, REQUEST_RADIO_MUSIC_TALK, url));
		task.setOnRequestFailed(response -> setContentInController(getIContentGson(), null, REQUEST_RADIO_MUSIC_TALK, url));
		RequestMusicManager.getInstance().addRequest(task);
	}

	/**
	 * Requests artist radios for the current country. Success and refresh are both delivered under
	 * REQUEST_RADIO_ARTIST; failure delivers null under the same code.
	 */
	public void loadRadiosArtist() {
		GeneralLog.d(TAG, " loadRadiosArtist ");
		String url = Request_URLs.REQUEST_URL_RADIO_ARTIST_NEW(getCountryCode());
		DummyTask task = new DummyTask(c, url);
		task.setOnRequestSuccess(response -> setContentInController(getIContentGson(), response, REQUEST_RADIO_ARTIST, url));
		task.setOnRequestRefresh(response -> setContentInController(getIContentGson(), response, REQUEST_RADIO_ARTIST, url));
		task.setOnRequestFailed(response -> setContentInController(getIContentGson(), null, REQUEST_RADIO_ARTIST, url));
		RequestMusicManager.getInstance().addRequest(task);
	}

	/**
	 * Requests the top radio genres for the current country. Failure delivers null under
	 * REQUEST_RADIO_GENRES so the receiver can close that section.
	 */
	public void loadRadiosGenres() {
		GeneralLog.d(TAG, " loadRadiosGenres " + getCountryCode());
		String url = Request_URLs.REQUEST_URL_RADIO_TOPS(context, getCountryCode());
		DummyTask task = new DummyTask(c, url);
		task.setOnRequestSuccess(response -> setContentInController(getIContentGson(), response, REQUEST_RADIO_GENRES, url));
		task.setOnRequestFailed(response -> setContentInController(getIContentGson(), null, REQUEST_RADIO_GENRES, url));
		RequestMusicManager.getInstance().addRequest(task);
	}

	/**
	 * Requests events for the current country. Success delivers the body under REQUEST_EVENTS, and
	 * failure delivers null under the same code.
	 */
	public void loadEvents() {
		GeneralLog.d(TAG, " loadEvents " + getCountryCode());
		String url = RequestEventsURLs.REQUEST_URL_EVENTS_PRE(getCountryCode());
		DummyTask task = new DummyTask(c, url);
		task.setOnRequestSuccess(response -> setContentInController(getIContentGson(), response, REQUEST_EVENTS, url));
		task.setOnRequestFailed(response -> setContentInController(getIContentGson(), null, REQUEST_EVENTS, url));
		RequestMusicManager.getInstance().addRequest(task);
	}

	/**
	 * Parses a station response. A null, blank or "[]" body is first turned into null; for
	 * example, " [] " is trimmed to "[]" and becomes null. With a null or String class, that
	 * string (or null) is returned unchanged. Otherwise the method reads the "stations" object and
	 * maps it to classOfT with the shared Gson. Any exception, such as a null body or a missing
	 * "stations" key, is logged, and an empty StationsRequest is returned whatever classOfT was.
	 */
	public static Object parseRadioResponse(String result, Class<?> classOfT) {
		GeneralLog.d(TAG, "parseResponse");
		if (result == null || result.trim().equals("[]") || result.trim().equals("")) {
			result = null;
		}
		if (classOfT == null || classOfT == String.class) {
			return result;
		} else {
			try {
				JSONObject jsonObject = JSONObjectInstrumentation.init(result);
				jsonObject = jsonObject.getJSONObject("stations");
				Gson gson = GsonSingleton.getInstanceGson();
				String json;
				if (!(jsonObject instanceof JSONObject)) {
					json = jsonObject.toString();
				} else {
					json = JSONObjectInstrumentation.toString((JSONObject) jsonObject);
				}
				return !(gson instanceof Gson) ? gson.fromJson(json, classOfT) : GsonInstrumentation.fromJson((Gson) gson, json, classOfT);
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}
		return new StationsRequest();
	}

	/**
	 * The TypeToken subclass captures the generic type List<TopRadios>, which a plain class
	 * literal cannot express. There is no try block, so malformed JSON makes Gson's exception
	 * reach the caller.
	 */
	public static List<TopRadios> parseTopRadiosResponse(String result) {
		Type type = new TypeToken<List<TopRadios>>() {}.getType();
		Gson gson = GsonSingleton.getInstanceGson();
		return !(gson instanceof Gson) ? gson.fromJson(result, type) : GsonInstrumentation.fromJson((Gson) gson, result, type);
	}

	@Override
	public void setActions() {

	}

	/**
	 * Returns null for every type; the load methods in this class build their URLs inline.
	 */
	@Override
	public String getUrlRequest(ViewCommon view, int type) {
		return null;
	}

	/**
	 * Returns its argument unchanged.
	 */
	public boolean isValidResponse(boolean response) {
		return response;
	}

	@Override
	protected void treatError(ViewCommon c, View view, String message, int isFromArtist) {

	}

	/**
	 * Reads the stored country on every call, so load methods pick up a changed country. The
	 * static countryCode field keeps the value it had when the constructor ran.
	 */
	@Override
	public String getCountryCode() {
		return Store.getCountryCode(context);
	}

	/**
	 * Returns null for every type; no request in this class takes parameters from here.
	 */
	@Override
	public HashMap<String, String> getParameters(int type) {
		return null;
	}

	@Override
	public HashMap<String, String> getParameters(int type, int start, int size) {
		return null;
	}

	/**
	 * Converts stations into one ribbon. A null or empty input gives an empty list. Otherwise the
	 * result has two lists: the first holds a single element that carries only the title, and the
	 * second holds one element per non-null station.
	 */
	public static List<java.util.ArrayList<RibbonElement>> parseFromStationModelToRibbonModel(
			ArrayList<StationsRequest.Station> listStation, String ribbonTitle) {
		List<java.util.ArrayList<RibbonElement>> listRibbons = new ArrayList<>();
        if (listStation == null || listStation.isEmpty()) {
            return listRibbons;
        }

        java.util.List<RibbonElement> listTitle = new java.util.ArrayList<>();
        java.util.List<RibbonElement> listItems = new java.util.ArrayList<>();
        RibbonElement[] ribbonTitles = new RibbonElement[1];

        for (int i = 0; i<ribbonTitles.length; i++){
            ribbonTitles[i] = new RibbonElement();
        }
        // ribbonTitles[0] titulo de seccion
        ribbonTitles[0].setRibbonTitle(ribbonTitle);
        listTitle.add(ribbonTitles[0]);
        // se añaden los elementos a cada ribbon
        for (int i = 0; i < listStation.size(); i++) {
			// Null entries are skipped, so the item list can be shorter than the input.
			if (listStation.get(i) == null) {
				continue;
			}
            RibbonElement ribbonElement = new RibbonElement();

            ribbonElement.setImageUrl(listStation.get(i).getRadioImageUrl());
			ribbonElement.setLinkURL(listStation.get(i).getRadioUrl());
			ribbonElement.setRibbonTitle(ribbonTitle);
			ribbonElement.setRadioName(listStation.get(i).getRadioName());
			ribbonElement.setRadioID(listStation.get(i).getRadioId());
			// The album line joins band and frequency; for example, band "FM" and frequency "98.5"
			// give "FM - 98.5".
			ribbonElement.setAlbumName(listStation.get(i).getBand() + " - " + listStation.get(i).getFrequency());
            // The station name is stored both as radio name and as artist name, so views that show
            // an artist line display the station name there.
            ribbonElement.setArtistName(listStation.get(i).getRadioName());
            ribbonElement.setEncodingRadio(listStation.get(i).getEnconding());

            // The radio type comes from the title. Talk titles (the literal "TalkStations" or the
            // localized news menu string) get 4. Music titles (the literal "MusicStations" or the
            // localized top-radios title) get 5. Any other title leaves the type unset and is only
            // logged. A null title skips this step.
            if (ribbonTitle != null) {
                if (ribbonTitle.equals("TalkStations") || ribbonTitle.equals(ApaManager.getInstance().getMetadata().getString("menu_noticias"))) {
                    ribbonElement.setRadioType(4);
                } else if (ribbonTitle.equals("MusicStations") || ribbonTitle.equals(ApaManager.getInstance().getMetadata().getString("ribbon_top_radios_title"))) {
                    ribbonElement.setRadioType(5);
                } else {
                    GeneralLog.d(TAG, "parseFromStationModelToRibbonModel: RadioType without value");
                }
            }
            listItems.add(ribbonElement);
        }

		listRibbons.add((ArrayList<RibbonElement>) listTitle);
		listRibbons.add((ArrayList<RibbonElement>) listItems);
        if (listRibbons.size() > 2) {
            java.util.List<java.util.ArrayList<RibbonElement>> listRincipal = new java.util.ArrayList<>();
            listRincipal.add(listRibbons.get(0));
            listRincipal.add(listRibbons.get(1));
            return listRincipal;
        } else {
            return listRibbons;
        }
	}

	/**
	 * Converts radios into a title list plus an items list, like the station version, but the
	 * fields that are filled depend on which localized ribbon title is passed. An empty input
	 * returns an empty list.
	 */
	public static List<java.util.ArrayList<RibbonElement>> parseFromRadiosModelToRibbonModel(ArrayList<Radio> listStation, String ribbonTitle) {
		List<java.util.ArrayList<RibbonElement>> listRibbons = new ArrayList<>();

		if (listStation.isEmpty()) return listRibbons;

		java.util.List<RibbonElement> listTitle = new java.util.ArrayList<>();
		java.util.List<RibbonElement> listItems = new java.util.ArrayList<>();
		RibbonElement[] ribbonTitles = new RibbonElement[1];

		for (int i = 0; i < ribbonTitles.length; i++) {
			ribbonTitles[i] = new RibbonElement();
		}
		// ribbonTitles[0] titulo de seccion
		ribbonTitles[0].setRibbonTitle(ribbonTitle);
		listTitle.add(ribbonTitles[0]);
		// se añaden los elementos a cada ribbon
		for (int i = 0; i < listStation.size(); i++) {
			RibbonElement ribbonElement = new RibbonElement();

			// An absolute http or https image URL is used as is. Otherwise every "_app" is removed
			// and the static menu-files host for the stored context is prefixed; for example,
			// "genres/rock_app.png" becomes that host followed by "genres/rock.png".
			if(listStation.get(i).getRadioImageUrl().matches("^(http|https)://.*$")) {
				ribbonElement.setImageUrl(listStation.get(i).getRadioImageUrl());
			} else {
				String imageUrl = listStation.get(i).getRadioImageUrl().replace("_app", "");
				imageUrl = RequestMusicManager.getStaticMenuFilesHost(context) + imageUrl;
				GeneralLog.d("ViewNewFreeHome: URL ", imageUrl);
				ribbonElement.setImageUrl(imageUrl);
			}

			// For the artist ribbon, the link is a live-search URL built from the name with
			// accents removed. For the genres ribbon, the link is the stream URL and the label is
			// shown as the album line. Other titles leave the element with only its image set.
			if(ribbonTitle.equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_artista"))) {
				String artistName = listStation.get(i).getRadioName();
				String linkName = Util.removeAccents(artistName);
				String url = RequestMobzillaURLs.REQUEST_URL_SEARCH_LIVE(linkName);
				ribbonElement.setRibbonTitle(ribbonTitle);
				ribbonElement.setArtistName(artistName);
				ribbonElement.setLinkURL(url);
				ribbonElement.setAlbumName(listStation.get(i).getRadioName());
			} else if (ribbonTitle.equals(ApaManager.getInstance().getMetadata().getString("ribbon_radios_generos"))) {
				ribbonElement.setRibbonTitle(ribbonTitle);
				ribbonElement.setLinkURL(listStation.get(i).getUrlStream());
				ribbonElement.setRadioName(listStation.get(i).getRadioName());
				ribbonElement.setRadioNameLabel(listStation.get(i).getRadioNameLabel());
				ribbonElement.setAlbumName(ribbonElement.getRadioNameLabel());
			}
			listItems.add(ribbonElement);
		}
		listRibbons.add((ArrayList<RibbonElement>) listTitle);
		listRibbons.add((ArrayList<RibbonElement>) listItems);
		return listRibbons;
	}

	/**
	 * Builds the whole ribbon page from one response. The result always starts with an empty
	 * header list, then a banner list, then title/items pairs; for example, with an empty
	 * category, 3 banners and 2 free playlists the result is [[], [b1,b2,b3], [title], [p1,p2]]. A
	 * JSONException raised while parsing the body is logged, and whatever was added before it is
	 * returned.
	 */
	public static List<java.util.ArrayList<RibbonElement>> parseElementsFromJson(String response, String category) {
		List<java.util.ArrayList<RibbonElement>> list = new java.util.ArrayList<>();
		java.util.List<RibbonElement> itemList = new java.util.ArrayList<>();
		// With an empty category, only banners (read from "bannersFree" by getBanners) and free
		// playlists are built.
		if (category.isEmpty()) {
			try {
				JSONObject json = JSONObjectInstrumentation.init(response);
				java.util.ArrayList<RibbonElement> listHeader = new java.util.ArrayList<>();
				List<RibbonElement> listTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listBanners;
				java.util.List<RibbonElement> listFreePlaylist;
				RibbonElement ribbon = new RibbonElement();
				listBanners = getBanners(json, category);
				listFreePlaylist = getFreePlaylist(json);
				RibbonElement[] ribbonTitles = new RibbonElement[11];
				RibbonElement common = new RibbonElement();//inutil
				common.setRibbonTitle("Menu top");
				for (int i = 0; i < ribbonTitles.length; i++) {
					ribbonTitles[i] = new RibbonElement();
				}

				String key;
				// A preview subscription selects a different title key. getFreePlaylist makes the
				// same choice, so the header and its items carry the same title.
				if(MySubscription.isPreview(context)) {
					key = "ribbon_home_escuta_gratis_sem_plano";
				} else {
					key = "tab_home_escuta_gratis";
				}
				ribbonTitles[0].setRibbonTitle(ApaManager.getInstance().getMetadata().getString(key));
				listTitle.add(ribbonTitles[0]);
				// The header list is always empty and always first, so banners sit at index 1.
				list.add(listHeader);
				// If there are no banners, a single blank RibbonElement fills the banner slot,
				// keeping later indexes stable.
				if (!listBanners.isEmpty())
					list.add((ArrayList<RibbonElement>) listBanners);
				else {
					itemList.add(ribbon);
					list.add((ArrayList<RibbonElement>) itemList);
				}
				if (!listFreePlaylist.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listTitle);
					list.add((ArrayList<RibbonElement>) listFreePlaylist);
				}
			} catch (JSONException e) {
				GeneralLog.e(e);
			}

		} else {
			// For a named category, every section is parsed. getBanners reads "banners" here
			// unless the category is "general".
			try {
				GeneralLog.d(TAG, " getAllRibbons ");
				JSONObject json = JSONObjectInstrumentation.init(response);
				java.util.ArrayList<RibbonElement> listHeader = new java.util.ArrayList<>();
				List<RibbonElement> listTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listSinglesTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listReleasesTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listTracksTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listHintsTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listPlaylistTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listTopAlbumsTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listMoodsTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listHightLigthsTitle = new java.util.ArrayList<>();
				java.util.List<RibbonElement> listTopUsersTitle = new java.util.ArrayList<>();

				java.util.List<RibbonElement> listBanners;
				java.util.List<RibbonElement> listFreePlaylist;
				java.util.List<RibbonElement> listPlaylist;
				java.util.List<RibbonElement> listTracks;
				java.util.List<RibbonElement> listReleases;
				java.util.List<RibbonElement> listHints;
				java.util.List<RibbonElement> listSingles;
				java.util.List<RibbonElement> listTopAlbums;
				java.util.List<RibbonElement> listMoods;
				java.util.List<RibbonElement> listHightLigths;

				RibbonElement ribbon = new RibbonElement();
				listBanners = getBanners(json, category);
				listFreePlaylist = getFreePlaylist(json);
				listPlaylist = getPlaylist(json);
				listTracks = getTracks(json);
				listReleases = getReleases(json);
				listHints = getHints(json);
				listSingles = getSingles(json);
				listTopAlbums = getTopAlbums(json);
				listMoods = getMoods(json);
				listHightLigths = getHighlights(json);
				RibbonElement[] ribbonTitles = new RibbonElement[11];
				RibbonElement common = new RibbonElement();//inutil
				common.setRibbonTitle("Menu top");
				for (int i = 0; i < ribbonTitles.length; i++) {
					ribbonTitles[i] = new RibbonElement();
				}

				String key;
				if(MySubscription.isPreview(context)) {
					key = "ribbon_home_escuta_gratis_sem_plano";
				} else {
					key = "tab_home_escuta_gratis";
				}
				// Entries 0 to 7 of the title array each become the single element of their
				// section's title list; entry 8 is filled only when highlights exist.
				ribbonTitles[0].setRibbonTitle(ApaManager.getInstance().getMetadata().getString(key));
				listTitle.add(ribbonTitles[0]);
				ribbonTitles[1].setRibbonTitle(apaManager.getMetadata().getString("ribbon_singles"));
				listSinglesTitle.add(ribbonTitles[1]);
				ribbonTitles[2].setRibbonTitle(apaManager.getMetadata().getString("ribbon_lancamentos"));
				listReleasesTitle.add(ribbonTitles[2]);
				ribbonTitles[3].setRibbonTitle(apaManager.getMetadata().getString("ribbon_top_musicas"));
				listTracksTitle.add(ribbonTitles[3]);
				ribbonTitles[4].setRibbonTitle(apaManager.getMetadata().getString("ribbon_home_playlist"));
				listPlaylistTitle.add(ribbonTitles[4]);
				ribbonTitles[5].setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_claro_recomienda"));
				listHintsTitle.add(ribbonTitles[5]);
				ribbonTitles[6].setRibbonTitle(apaManager.getMetadata().getString("ribbon_top_albums"));
				listTopAlbumsTitle.add(ribbonTitles[6]);
				ribbonTitles[7].setRibbonTitle(apaManager.getMetadata().getString("tab_moods"));
				listMoodsTitle.add(ribbonTitles[7]);
				if (!listHightLigths.isEmpty()) {
					// The highlight header takes its title from the first highlight item, because
					// getHighlights gives every item the title from the JSON's highlights object.
					ribbonTitles[8].setRibbonTitle(listHightLigths.get(0).getRibbonTitle());
					listHightLigthsTitle.add(ribbonTitles[8]);
				}

				list.add(listHeader);
				if (!listBanners.isEmpty())
					list.add((ArrayList<RibbonElement>) listBanners);
				else {
					itemList.add(ribbon);
					list.add((ArrayList<RibbonElement>) itemList);
				}
				if (!listFreePlaylist.isEmpty() && category.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listTitle);
					list.add((ArrayList<RibbonElement>) listFreePlaylist);
				}

				// User playlists are shown only to preview subscriptions.
				if (MySubscription.isPreview(context) && !listPlaylist.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listPlaylistTitle);
					list.add((ArrayList<RibbonElement>) listPlaylist);
				}

				// The order of these blocks fixes the display order: singles, releases, top
				// tracks, hints, then top albums. A title list is added only together with its
				// non-empty items, so no header appears without content.
				if (!listSingles.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listSinglesTitle);
					list.add((ArrayList<RibbonElement>) listSingles);
				}

				if (!listReleases.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listReleasesTitle);
					list.add((ArrayList<RibbonElement>) listReleases);
				}

				if (!listTracks.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listTracksTitle);
					list.add((ArrayList<RibbonElement>) listTracks);
				}

				if (!listHints.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listHintsTitle);
					list.add((ArrayList<RibbonElement>) listHints);
				}

				if (!listTopAlbums.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listTopAlbumsTitle);
					list.add((ArrayList<RibbonElement>) listTopAlbums);
				}

				if (!listMoods.isEmpty() && category.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listMoodsTitle);
					list.add((ArrayList<RibbonElement>) listMoods);
				}

				if (!listHightLigths.isEmpty() && category.isEmpty()) {
					list.add((ArrayList<RibbonElement>) listHightLigthsTitle);
					list.add((ArrayList<RibbonElement>) listHightLigths);
				}

			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}

		return list;
	}

	/**
	 * Parses the banner carousel. A null object gives an empty list. The category decides which
	 * array is read and how each entry is mapped.
	 */
	public static java.util.List<RibbonElement> getBanners(JSONObject jsonRibbons, String category) {
		java.util.List<RibbonElement> listBanners = new java.util.ArrayList<>();
		if (jsonRibbons == null) {
			return listBanners;
		}
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();

		// Any category other than "" and "general" reads "banners" and resolves image paths
		// through ImageManager. The empty and "general" categories read "bannersFree" and use the
		// image URL as given.
		if (!category.isEmpty() && !category.equals("general")) {
			try {
				JSONArray jsonBanners = jsonRibbons.getJSONArray("banners");

				GeneralLog.d("number of banners", String.valueOf(jsonBanners.length()));
				// An empty array returns the empty list.
				if (jsonBanners.length() <= 0) {
					return listBanners;
				}
				for (int i = 0; i < jsonBanners.length(); i++) {
					final RibbonElement banner = new RibbonElement();
					JSONObject jsonObjectBanners;
					jsonObjectBanners = jsonBanners.getJSONObject(i);
					banner.setImageUrl(ImageManager.getImageUrl(jsonObjectBanners.getString("path_capa").trim()));
					banner.setEntidade(jsonObjectBanners.getString("entidade"));
					// Only album and playlist entities get extra fields; any other entity keeps
					// just its image and entity name.
					switch (banner.getEntidade()) {
						case "album":
							banner.setAlbumID(jsonObjectBanners.getString("albumId"));
							banner.setAlbumName(jsonObjectBanners.getString("albumNome_original"));
							banner.setArtistName(jsonObjectBanners.getString("artistaNome_original"));
							break;
						case "playlist":
							banner.setPlaylistID(jsonObjectBanners.getString("id"));
							banner.setPlayListName(jsonObjectBanners.getString("title"));
							break;
					}
					GeneralLog.d("image banner", ImageManager.getImageUrl(jsonObjectBanners.getString("path_capa")));
					list.add(banner);
				}
				// Reaching this return means every entry parsed. A JSONException from any entry
				// skips this return, and the partial list is dropped in favour of the empty one.
				return list;
			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		} else {
			try {
				JSONArray jsonBanners = jsonRibbons.getJSONArray("bannersFree");

				GeneralLog.d("number of banners", String.valueOf(jsonBanners.length()));
				if (jsonBanners.length() <= 0) {
					return listBanners;
				}
				for (int i = 0; i < jsonBanners.length(); i++) {
					final RibbonElement banner = new RibbonElement();
					JSONObject jsonObjectBanners;
					jsonObjectBanners = jsonBanners.getJSONObject(i);
					banner.setImageUrl(jsonObjectBanners.getString("image"));
					banner.setEntidade(jsonObjectBanners.getString("entidade"));
					// Free banners may be an artist, album, playlist, link, radio station or radio
					// genre. Any other entity keeps only its image and entity name.
					switch (banner.getEntidade()) {
						case "artista":
							banner.setArtistId(jsonObjectBanners.getString("id"));
							// The artist name is filled in asynchronously. The banner is already
							// in the returned list when the callbacks write the name into the same
							// object, so a consumer can first see it without a name. A failed
							// request leaves the name unset.
							String URL_RADIO_ARTIST = Request_URLs.REQUEST_URL_ARTIST_DETAIL(countryCode, banner.getArtistId(), token);
							DummyTask task = new DummyTask(c, URL_RADIO_ARTIST);
							task.setOnRequestSuccess(response -> {
								ArrayList<ArrayList<HashMap<String, String>>> json = JSON.loadJSON(response);
								banner.setArtistName(JSON.getValueByKey(json, "name"));
							});
							task.setOnRequestRefresh(response -> {
								ArrayList<ArrayList<HashMap<String, String>>> json = JSON.loadJSON(response);
								banner.setArtistName(JSON.getValueByKey(json, "name"));
							});
							task.setOnRequestFailed(response -> {
							});
							RequestMusicManager.getInstance().addRequest(task);
							break;
						case "album":
							banner.setAlbumID(jsonObjectBanners.getString("albumId"));
							break;
						case "playlist":
							banner.setPlaylistID(jsonObjectBanners.getString("id"));
							banner.setPlayListName(jsonObjectBanners.getString("title"));
							// Playlist banners from this array are marked as free playlists.
							banner.setTypePlaylist("free");
							break;
						case "link":
							banner.setLinkURL(jsonObjectBanners.getString("url"));
							break;
						case "radioStation":
							// A missing or non-numeric id leaves the radio id as 0.
							banner.setRadioID(jsonObjectBanners.optInt("id"));
							banner.setRadioName(jsonObjectBanners.optString("id"));
							banner.setRadioNameLabel(jsonObjectBanners.optString("title"));
							break;
						case "radioGenre":
							// A radio-genre banner stores its id as the radio name and its title
							// as the label; no numeric radio id is set.
							banner.setRadioName(jsonObjectBanners.optString("id"));
							banner.setRadioNameLabel(jsonObjectBanners.optString("title"));
							break;
					}
					// The host substitution affects only this log line; the stored image URL keeps
					// its original host.
					GeneralLog.d("image banner", jsonObjectBanners.getString("image").replace("cmsprod", "staticcms0"));
					list.add(banner);
				}
				// As in the other branch, a JSONException on any entry discards the banners
				// already built and returns the empty list.
				return list;
			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}
		return listBanners;
	}

	/**
	 * Parses "playlistsFree". A missing array or a missing required field (Id, pathCover,
	 * playlistType, Title) throws JSONException, which is logged, and the whole result becomes the
	 * empty list.
	 */
	public static java.util.List<RibbonElement> getFreePlaylist(JSONObject json) {
		java.util.List<RibbonElement> listPlaylist = new java.util.ArrayList<>();
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();

		try {
			JSONArray jsonArrayPlaylist = json.getJSONArray("playlistsFree");
			for (int i = 0; i < jsonArrayPlaylist.length(); i++) {
				JSONObject playlistObject = jsonArrayPlaylist.getJSONObject(i);
				RibbonElement element = new RibbonElement();
				element.setPlaylistID(playlistObject.getString("Id"));
				// Cover URLs have "cmsprod" replaced by "staticcms0" before they are stored.
				element.setImageUrl(playlistObject.getString("pathCover").replace("cmsprod", "staticcms0"));
				element.setTypePlaylist(playlistObject.getString("playlistType"));
				element.setPlayListName(playlistObject.getString("Title"));
				// optString returns "" when pathCoverHD is absent, so the HD image falls back to
				// the normal cover, which has already had its host substituted.
				String imageURLhd = playlistObject.optString("pathCoverHD").replace("cmsprod", "staticcms0");
				if (imageURLhd.isEmpty()) {
					imageURLhd = element.getImageUrl();
				}
				element.setImageURLhd(imageURLhd);
				String key;
				if(MySubscription.isPreview(context)) {
					key = "ribbon_home_escuta_gratis_sem_plano";
				} else {
					key = "tab_home_escuta_gratis";
				}
				element.setRibbonTitle(ApaManager.getInstance().getMetadata().getString(key));
				list.add(element);
			}
			return list;
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listPlaylist;
	}

	/**
	 * Parses "releases" into album elements under the releases title. An empty array, or an error
	 * in any entry, returns the empty list.
	 */
	public static java.util.List<RibbonElement> getReleases(JSONObject json) {
		java.util.List<RibbonElement> listReleases = new java.util.ArrayList<>();
		if (json == null) {
			return listReleases;
		}
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();
		try {
			JSONArray jsonTopAlbums = json.getJSONArray("releases");
			if (jsonTopAlbums.length() > 0) {
				int sizeTopAlbums = jsonTopAlbums.length();
				JSONObject jsonTopAlbum;
				for (int i = 0; i < sizeTopAlbums; i++) {
					final RibbonElement bannersRibbon = new RibbonElement();
					jsonTopAlbum = jsonTopAlbums.getJSONObject(i);
					bannersRibbon.setAlbumID(jsonTopAlbum.getString("albumId"));
					bannersRibbon.setAlbumName(jsonTopAlbum.getString("albumNome_original"));
					bannersRibbon.setImageUrl(jsonTopAlbum.getString("path_capa"));
					bannersRibbon.setRibbonTitle(apaManager.getMetadata().getString("ribbon_lancamentos"));
					// An "artist" array is read through optJSONObject(0), so an empty array leaves
					// the artist name unset instead of failing. Without that array, a flat
					// "artistName" is required.
					if (jsonTopAlbum.has("artist")) {
						JSONArray jsonArray = jsonTopAlbum.getJSONArray("artist");
						JSONObject jSonArtistObj = jsonArray.optJSONObject(0);
						if (jSonArtistObj != null) {
							bannersRibbon.setArtistName(jSonArtistObj.optString("artistName"));
						}
					} else {
						bannersRibbon.setArtistName(jsonTopAlbum.getString("artistName"));
					}
					list.add(bannersRibbon);
				}
			} else {
				return listReleases;
			}
			return list;

		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listReleases;
	}

	/**
	 * Parses user playlists from "playlists". Besides the cover and title fields, the owner id,
	 * first and last name, and track count are required, so one entry that lacks any of them
	 * empties the whole result.
	 */
	public static java.util.List<RibbonElement> getPlaylist(JSONObject json) {
		java.util.List<RibbonElement> listPlaylist = new java.util.ArrayList<>();
		if (json == null) {
			return listPlaylist;
		}
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();

		try {
			JSONArray jsonArrayPlaylist = json.getJSONArray("playlists");
			if(jsonArrayPlaylist.length() > 0) {
				for (int i = 0; i < jsonArrayPlaylist.length(); i++) {
					JSONObject playlistObject = jsonArrayPlaylist.getJSONObject(i);
					RibbonElement element = new RibbonElement();
					element.setPlaylistID(playlistObject.getString("Id"));
					element.setImageUrl(playlistObject.getString("pathCover").replace("cmsprod", "staticcms0"));
					element.setTypePlaylist(playlistObject.getString("playlistType"));
					element.setPlayListName(playlistObject.getString("Title"));
					element.setUserIDplaylist(playlistObject.getString("user_id"));
					element.setUserFirstName(playlistObject.getString("user_first_name"));
					element.setUserLastName(playlistObject.getString("user_last_name"));
					element.setNumTracks(playlistObject.getString("numTracks"));
					String imageURLhd = playlistObject.optString("pathCoverHD").replace("cmsprod", "staticcms0");
					if (imageURLhd.isEmpty()) {
						imageURLhd = element.getImageUrl();
					}
					element.setImageURLhd(imageURLhd);
					element.setRibbonTitle(apaManager.getMetadata().getString("ribbon_home_playlist"));
					list.add(element);
				}
			}
			else {
				return listPlaylist;
			}
			return list;
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listPlaylist;
	}

	/**
	 * Parses "tracks". For the artist id, name and photo, each entry uses the first element of the
	 * corresponding array; an empty array makes get(0) throw JSONException, which empties the
	 * whole list.
	 */
	public static java.util.List<RibbonElement> getTracks(JSONObject json) {
		java.util.List<RibbonElement> listTracks = new java.util.ArrayList<>();
		if (json == null) {
			return listTracks;
		}
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();

		try {
			JSONArray jsonArrayTracks = json.getJSONArray("tracks");

			if(jsonArrayTracks.length() > 0) {
				for (int i = 0; i < jsonArrayTracks.length(); i++) {
					JSONObject playlistObject = jsonArrayTracks.getJSONObject(i);
					JSONArray artistaName = playlistObject.getJSONArray("artistaNome");
					JSONArray artistaId = playlistObject.getJSONArray("artistaId");
					JSONArray artistaFoto = playlistObject.getJSONArray("artistaFoto");
					RibbonElement ribbonElement = new RibbonElement();
					ribbonElement.setArtistId(artistaId.get(0).toString());
					ribbonElement.setFonogramaNome(playlistObject.getString("fonogramaNome"));
					ribbonElement.setFonogramaNombreoriginal(playlistObject.getString("fonogramaNome_original"));
					ribbonElement.setArtistName(artistaName.get(0).toString());
					ribbonElement.setPosition(playlistObject.getString("position"));
					ribbonElement.setArtistaFoto(artistaFoto.get(0).toString());
					ribbonElement.setIsAvailable(playlistObject.getBoolean("isAvailable"));
					ribbonElement.setAlbumName(playlistObject.getString("albumNome"));
					ribbonElement.setIsFavorite(playlistObject.getBoolean("isFavorite"));
					ribbonElement.setPathCapa(playlistObject.getString("path_capa"));
					ribbonElement.setTrackNumber(playlistObject.getString("trackNumber"));
					ribbonElement.setAlbumID(playlistObject.getString("albumId"));
					ribbonElement.setIdFonograma(playlistObject.getString("idFonograma"));
					ribbonElement.setNumTracks(playlistObject.getString("numTracks"));
					// The raw path_capa is kept in pathCapa, while the image URL is resolved
					// through ImageManager.
					ribbonElement.setImageUrl(ImageManager.getImageUrl(playlistObject.getString("path_capa")));
					ribbonElement.setRibbonTitle(apaManager.getMetadata().getString("ribbon_top_musicas"));
					list.add(ribbonElement);
				}
			}
			else {
				return listTracks;
			}

			return list;
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listTracks;
	}

	/**
	 * Parses "moods" as playlists under the moods title. Covers get the same host substitution and
	 * HD fallback as the free playlists.
	 */
	public static java.util.List<RibbonElement> getMoods(JSONObject json) {
		java.util.List<RibbonElement> listRecommendations = new java.util.ArrayList<>();
		if (json == null) {
			return listRecommendations;
		}
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();

		try {
			JSONArray jsonArrayMoods = json.getJSONArray("moods");
			if(jsonArrayMoods.length() > 0) {
				for (int i = 0; i < jsonArrayMoods.length(); i++) {
					JSONObject jsonObject = jsonArrayMoods.getJSONObject(i);
					RibbonElement ribbonElement = new RibbonElement();
					ribbonElement.setPlaylistID(jsonObject.getString("Id"));
					ribbonElement.setImageUrl(jsonObject.getString("pathCover").replace("cmsprod", "staticcms0"));
					ribbonElement.setTypePlaylist(jsonObject.getString("playlistType"));
					ribbonElement.setPlayListName(jsonObject.getString("Title"));
					String imageURLhd = jsonObject.optString("pathCoverHD").replace("cmsprod", "staticcms0");
					if (imageURLhd.isEmpty()) {
						imageURLhd = ribbonElement.getImageUrl();
					}
					ribbonElement.setImageURLhd(imageURLhd);
					ribbonElement.setRibbonTitle(apaManager.getMetadata().getString("tab_moods"));
					list.add(ribbonElement);
				}
			}
			else {
				return listRecommendations;
			}

			return list;
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listRecommendations;
	}

	/**
	 * Parses "hints". Unlike getReleases, this uses getJSONObject(0), so an empty artist array
	 * throws and empties the whole result.
	 */
	public static java.util.List<RibbonElement> getHints(JSONObject json) {
		java.util.List<RibbonElement> listHints = new java.util.ArrayList<>();
		if (json == null) {
			return listHints;
		}
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();

		try {
			JSONArray jsonArrayHints = json.getJSONArray("hints");
			if(jsonArrayHints.length() > 0) {
				for (int i = 0; i < jsonArrayHints.length(); i++) {
					final RibbonElement hintsRibbon = new RibbonElement();
					JSONObject jsonObject = jsonArrayHints.getJSONObject(i);
					if (jsonObject.has("artist")) {
						JSONArray jsonArray = jsonObject.getJSONArray("artist");
						JSONObject jSonArtistObj;
						jSonArtistObj = jsonArray.getJSONObject(0);
						hintsRibbon.setArtistName(jSonArtistObj.getString("artistName"));
					} else {
						hintsRibbon.setArtistName(jsonObject.getString("artistNome_original"));
					}
					hintsRibbon.setAlbumID(jsonObject.getString("albumId"));
					hintsRibbon.setAlbumName(jsonObject.getString("albumNome_original"));
					hintsRibbon.setImageUrl(jsonObject.getString("path_capa"));
					hintsRibbon.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_claro_recomienda"));
					list.add(hintsRibbon);
				}
			}
			else {
				return listHints;
			}

			return list;
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listHints;
	}

	/**
	 * Parses "singles" in the same way as hints: an "artist" array requires at least one object,
	 * otherwise the flat artistNome_original is read.
	 */
	public static java.util.List<RibbonElement> getSingles(JSONObject json) {
		java.util.List<RibbonElement> listSingles = new java.util.ArrayList<>();
		if (json == null) {
			return listSingles;
		}
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();

		try {
			JSONArray jsonArraySingles = json.getJSONArray("singles");
			if(jsonArraySingles.length() > 0) {
				for (int i = 0; i < jsonArraySingles.length(); i++) {
					final RibbonElement singlesRibbon = new RibbonElement();
					JSONObject jsonObject = jsonArraySingles.getJSONObject(i);
					if (jsonObject.has("artist")) {
						JSONArray jsonArray = jsonObject.getJSONArray("artist");
						JSONObject jSonArtistObj = jsonArray.getJSONObject(0);
						singlesRibbon.setArtistName(jSonArtistObj.getString("artistName"));
					} else {
						singlesRibbon.setArtistName(jsonObject.getString("artistNome_original"));
					}
					singlesRibbon.setAlbumID(jsonObject.getString("albumId"));
					singlesRibbon.setAlbumName(jsonObject.getString("albumNome_original"));
					singlesRibbon.setImageUrl(jsonObject.getString("path_capa"));
					singlesRibbon.setRibbonTitle(apaManager.getMetadata().getString("ribbon_singles"));
					list.add(singlesRibbon);
				}
			}
			else {
				return listSingles;
			}

			return list;
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listSingles;
	}

	/**
	 * Parses "topAlbums". Entries whose artist array is empty are skipped instead of failing the
	 * whole list.
	 */
	public static java.util.List<RibbonElement> getTopAlbums(JSONObject json) {
		java.util.List<RibbonElement> listTopAlbums = new java.util.ArrayList<>();
		if (json == null) {
			return listTopAlbums;
		}
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();

		try {
			JSONArray jsonArrayTopAlbums = json.getJSONArray("topAlbums");
			if(jsonArrayTopAlbums.length() > 0) {
				for (int i = 0; i < jsonArrayTopAlbums.length(); i++) {
					final RibbonElement ribbonElement = new RibbonElement();
					JSONObject jsonObject = jsonArrayTopAlbums.getJSONObject(i);
					if (jsonObject.has("artist")) {
						if(jsonObject.getJSONArray("artist").length() > 0) {
							JSONArray jsonArray = jsonObject.getJSONArray("artist");
							JSONObject jSonArtistObj = jsonArray.getJSONObject(0);
							ribbonElement.setArtistName(jSonArtistObj.getString("artistName"));
						}
						else {
							continue;
						}
					} else {
						ribbonElement.setArtistName(jsonObject.getString("artistNome_original"));
					}
					ribbonElement.setAlbumID(jsonObject.getString("albumId"));
					ribbonElement.setAlbumName(jsonObject.getString("albumNome_original"));
					ribbonElement.setImageUrl(jsonObject.getString("path_capa"));
					ribbonElement.setRibbonTitle(apaManager.getMetadata().getString("ribbon_top_albums"));
					list.add(ribbonElement);
				}
			}
			else {
				return listTopAlbums;
			}
			return list;
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listTopAlbums;
	}

	/**
	 * Reads "highlights" as an object holding a title and a "list" array. An empty object returns
	 * the empty list. Every item takes the shared title, and only album and playlist items are
	 * kept; any other entity is dropped.
	 */
	public static java.util.List<RibbonElement> getHighlights(JSONObject json) {
		java.util.List<RibbonElement> listTopAlbums = new java.util.ArrayList<>();
		if (json == null) {
			return listTopAlbums;
		}
		java.util.List<RibbonElement> listHightlight = new java.util.ArrayList<>();

		try {
			JSONObject jsonObjectHightlight = json.getJSONObject("highlights");
			if (jsonObjectHightlight.length() > 0) {
				String titleRibbon = jsonObjectHightlight.getString("title");
				JSONArray jsonArrayHightlights = jsonObjectHightlight.getJSONArray("list");
				for (int i = 0; i < jsonArrayHightlights.length(); i++) {
					final RibbonElement ribbonElement = new RibbonElement();
					JSONObject jsonObject = jsonArrayHightlights.getJSONObject(i);
					String entidade = jsonObject.get("entidade").toString();
					ribbonElement.setRibbonTitle(titleRibbon);
					if (entidade.equals("album")) {
						if (jsonObject.has("artist")) {
							JSONArray jsonArray = jsonObject.getJSONArray("artist");
							JSONObject jSonArtistObj = jsonArray.getJSONObject(0);
							ribbonElement.setArtistName(jSonArtistObj.getString("artistName"));
						} else {
							ribbonElement.setArtistName(jsonObject.getString("artistNome_original"));
						}
						ribbonElement.setAlbumID(jsonObject.getString("albumId"));
						ribbonElement.setAlbumName(jsonObject.getString("albumNome_original"));
						ribbonElement.setImageUrl(jsonObject.getString("path_capa"));
						listHightlight.add(ribbonElement);
					}
					else if (entidade.equals("playlist")) {
						ribbonElement.setPlaylistID(jsonObject.getString("playlistId"));
						ribbonElement.setPlayListName(jsonObject.getString("playlistName"));
						ribbonElement.setImageUrl(jsonObject.getString("coverPath"));
						ribbonElement.setNumTracks(jsonObject.getString("playlistSize"));
						ribbonElement.setTypePlaylist(jsonObject.getString("playlistType"));
						// For playlist highlights, the JSON's linkName is stored as the element's
						// link URL.
						ribbonElement.setLinkURL(jsonObject.getString("linkName"));
						listHightlight.add(ribbonElement);
					}
				}
			}
			else {
				return listTopAlbums;
			}
			return listHightlight;
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listTopAlbums;
	}

	/**
	 * Parses "topUsers" under the top-users title. An empty array, or a missing field in any
	 * entry, returns the empty list.
	 */
	public static java.util.List<RibbonElement> getTopUsers(JSONObject jsonRibbons) {
		java.util.List<RibbonElement> listUsers = new java.util.ArrayList<>();
		if (jsonRibbons == null) {
			return listUsers;
		}
		java.util.List<RibbonElement> list = new java.util.ArrayList<>();

		try {
			JSONArray jsonUsers = jsonRibbons.getJSONArray("topUsers");
			if (jsonUsers.length() <= 0) {
				return listUsers;
			}
			int sizeUsersAppAll = jsonUsers.length();
			JSONObject jsonObjectBanners;
			for (int i = 0; i < sizeUsersAppAll; i++) {
				jsonObjectBanners = jsonUsers.getJSONObject(i);
				final RibbonElement usersRibbon = new RibbonElement();
				usersRibbon.setUserID(jsonObjectBanners.getString("user_id"));
				usersRibbon.setUserName(jsonObjectBanners.getString("user_name"));
				// The user name is also stored as the album name, so views that show an album line
				// display the user name there.
				usersRibbon.setAlbumName(jsonObjectBanners.getString("user_name"));
				usersRibbon.setImageUrl(jsonObjectBanners.getString("user_photo"));
				usersRibbon.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_top_users"));
				list.add(usersRibbon);
			}
			return list;
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return listUsers;
	}

}

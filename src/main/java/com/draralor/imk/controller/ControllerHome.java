/*
 * Turns the home-screen JSON response into RibbonElement lists, with one parser per section
 * (banners, free playlists, playlists, releases, top tracks, hints, singles, top albums, moods and
 * highlights), plus a DJ list that comes from the ApaManager metadata rather than from the
 * response. getAllRibbons and getLastRibbons parse the response string once, run the parsers, and
 * lay the results out as pairs: a one-element header list holding the section title, followed by
 * that section's items. The constructor writes the static fields context, countryCode and token,
 * and the static methods read them, so an instance must be built before the parsers that need
 * those values run; each new instance replaces the values left by the previous one. Each JSON
 * parser catches JSONException and returns an empty list rather than a partial one, because its
 * filled list is only assigned to the result after its loop finishes.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.models.DJ;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.model.RibbonElement;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.utils.NativeHomeSingleton;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;
import com.draralor.imk.view.ViewHome;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the ribbons of the home screen from the API response
 */
@Instrumented
public class ControllerHome extends ControllerCommon {

	/**
	 * Metadata key whose localized string becomes the ribbon title of every free-playlist,
	 * promoted-playlist and playlist element.
	 */
	private static final String PLAY_LIST_LICENSED_USER_KEY = "tab_home_escuta_gratis";
	/**
	 * Log tag used when getDJs reports how many DJs the metadata holds.
	 */
	private static String TAG = "com.draralor.imk.controller.ControllerHome";
	/**
	 * Set from getToken in the constructor and shared by all instances; getBanners uses it to
	 * build the artist-detail URL for artist banners.
	 */
	public static String token;
	
	/**
	 * Static so the static parsers can reach it: getAllRibbons hands it to getFreePlaylist,
	 * getPlaylist, getReleases and getTracks, and getCountryCode reads it. Every constructor call
	 * overwrites it.
	 */
	private static Context context;
	
	/**
	 * Country code cached at construction. getBanners uses it for artist-detail URLs, and
	 * isShowDJByCountry uses it when the native home is not active.
	 */
	private static String countryCode;

	/**
	 * Stores the context and caches the country code and token
	 *
	 * @param c    context activity
	 * @param view ViewCommon object
	 */
    public ControllerHome(Context c, ViewCommon view) {
		super(c, view);
		// context must be stored before getCountryCode runs on the next line, because
		// getCountryCode reads the static field, not the constructor parameter.
		context = c;
		countryCode = getCountryCode();
		token = getToken(c);
	}

	/* (non-Javadoc)
	 * @see com.draralor.imk.controller.ControllerCommon#getUrlRequest(com.draralor.imk.view.ViewCommon, int)
	 */
	@Override
	public String getUrlRequest(ViewCommon view, int count) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.draralor.imk.controller.ControllerCommon#getParameters(int)
	 */
	@Override
	public HashMap<String, String> getParameters(int auxIdRibbon) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.draralor.imk.controller.ControllerCommon#getParameters(int, int, int)
	 */
	@Override
	public HashMap<String, String> getParameters(int id1, int id2, int id3) {
		return null;
	}

	/* (non-Javadoc)
	 * @see com.draralor.imk.controller.ControllerCommon#treatError(com.draralor.imk.view.ViewCommon, android.view.View, java.lang.String, int)
	 */
	@Override
	protected void treatError(ViewCommon view, View vLoading, String msgError, int idError) {
	}

	/* (non-Javadoc)
	 * @see com.draralor.imk.controller.ControllerCommon#setActions()
	 */
	@Override
	public void setActions() {
	}

	/* (non-Javadoc)
	 * @see com.draralor.imk.controller.ControllerCommon#getCountryCode()
	 */
	@Override
	public String getCountryCode() {
		// Reads the static context, so it depends on a constructor having assigned that field
		// first.
		return Store.getCountryCode(context);
	}

	/**
	 * Gets all banners
	 *
	 * @param object API response
	 * @param flag   flag
	 * @return banner list
	 */
	public static List<RibbonElement> getBanners(JSONObject object, String flag) {
		// Returned as an empty list when object is null, when the banners array is empty, or when
		// any entry throws JSONException. The filled list is only assigned after the loop, so
		// nothing is returned from a half-parsed array.
		List<RibbonElement> banners = new ArrayList<RibbonElement>();

		if (object != null) {
			List<RibbonElement> listRibbonBanners = new ArrayList<RibbonElement>();

			// An empty flag or "general" selects the full banner format: the image comes from
			// "image", trimmed, with cmsprod replaced by staticcms0, the ribbon type is "banners",
			// and six entity kinds get extra fields. Any other flag uses the reduced format in the
			// else branch.
			if (flag.isEmpty() || flag.equals("general")) {
				try {
					// getJSONArray throws JSONException when "banners" is absent or is not an
					// array, and the catch below then leaves the result empty.
					JSONArray arrayBanners = object.getJSONArray("banners");

				GeneralLog.d("number of banners", String.valueOf(arrayBanners.length()));
				if (arrayBanners.length() > 0) {

					for (int i = 0; i < arrayBanners.length(); i++) {
						RibbonElement banner = new RibbonElement();

							JSONObject jsonObject = arrayBanners.getJSONObject(i);
							banner.setImageUrl(jsonObject.optString("image").trim().replace("cmsprod", "staticcms0"));
							banner.setEntidade(jsonObject.optString("entidade"));
							banner.setRibbonType("banners");
							// An entity value matched by no case leaves the banner with only its
							// image, entity and ribbon type, and the banner is still added to the
							// list.
							switch (banner.getEntidade()) {
								case "link":
									banner.setLinkURL(jsonObject.optString("url"));
									break;
								case "album":
									banner.setAlbumID(jsonObject.optString("albumId"));
									banner.setAlbumName(jsonObject.optString("albumNome_original"));
									banner.setArtistName(jsonObject.optString("artistaNome_original"));
									break;
								case "artista":
									banner.setArtistId(jsonObject.optString("id"));
									// The artist name is not part of the banner JSON, so it is
									// requested separately. The detail URL is built from the
									// cached countryCode and token, and the request is handed to
									// RequestMusicManager.
									String url_artist = Request_URLs.REQUEST_URL_ARTIST_DETAIL(countryCode, banner.getArtistId(), token);
									DummyTask taskGetAlbumCatalog = new DummyTask(c, url_artist);
									// The name is written into this same banner object from the
									// callbacks, not by the parsing loop. A success response and a
									// refresh response are handled the same way: the response is
									// loaded as JSON and its "name" value is taken.
									taskGetAlbumCatalog.setOnRequestSuccess(response -> {
										banner.setArtistName(JSON.getValueByKey(JSON.loadJSON(response), "name"));
									});
									taskGetAlbumCatalog.setOnRequestRefresh(response -> {
										banner.setArtistName(JSON.getValueByKey(JSON.loadJSON(response), "name"));
									});
									RequestMusicManager.getInstance().addRequest(taskGetAlbumCatalog);
									break;
								case "radioStation":
									// A missing or non-numeric id leaves the radio id as 0.
									banner.setRadioID(jsonObject.optInt("id"));
									// The station's "id" is also stored as a string in the radio
									// name, and "title" becomes the radio name label.
									banner.setRadioName(jsonObject.optString("id"));
									banner.setRadioNameLabel(jsonObject.optString("title"));
									break;
								case "radioGenre":
									// Genres get no numeric radio id; only the "id" string and
									// "title" are kept.
									banner.setRadioName(jsonObject.optString("id"));
									banner.setRadioNameLabel(jsonObject.optString("title"));
									break;
								case "playlist":
									banner.setPlaylistID(jsonObject.optString("id"));
									banner.setPlayListName(jsonObject.optString("title"));
									break;
							}

							GeneralLog.d("image banner", jsonObject.optString("image").replace("cmsprod", "staticcms0"));
							listRibbonBanners.add(banner);
						}
						banners = listRibbonBanners;
					}
				} catch (JSONException e) {
					GeneralLog.e(e);
				}
			}else{
				// Reduced format: the image comes from "path_capa" passed through
				// ImageManager.getImageUrl, and no ribbon type is set.
				try {
					JSONArray arrayBanners = object.getJSONArray("banners");

					GeneralLog.d("number of banners", String.valueOf(arrayBanners.length()));
					if (arrayBanners.length() > 0) {

						for (int i = 0; i < arrayBanners.length(); i++) {
							RibbonElement banner = new RibbonElement();
							JSONObject jsonObject = arrayBanners.getJSONObject(i);
							banner.setImageUrl(ImageManager.getImageUrl(jsonObject.optString("path_capa").trim()));
							banner.setEntidade(jsonObject.optString("entidade"));
								// Only album and playlist entities get extra fields in this
								// format. Link, artist and radio banners keep just their image and
								// entity.
								switch (banner.getEntidade()) {
									case "album":
										banner.setAlbumID(jsonObject.optString("albumId"));
										banner.setAlbumName(jsonObject.optString("albumNome_original"));
										banner.setArtistName(jsonObject.optString("artistaNome_original"));
										break;
									case "playlist":
										banner.setPlaylistID(jsonObject.optString("id"));
										banner.setPlayListName(jsonObject.optString("title"));
										break;
								}
							GeneralLog.d("image banner", ImageManager.getImageUrl(jsonObject.optString("path_capa")));
							listRibbonBanners.add(banner);
						}
						banners = listRibbonBanners;
					}
				}catch (JSONException e) {
					GeneralLog.e(e);
				}
			}
		}
		return banners;
	}

	/**
	 * Gets all free playlist
	 *
	 * @param object  API response
	 * @param context activity context
	 * @return all free playlist
	 */
    public static List<RibbonElement> getFreePlaylist(JSONObject object, Context context) {
		// Returned empty when "playlistsFree" is missing or not an array, or when any entry fails
		// to parse, because the filled list is only assigned after the loop.
		List<RibbonElement> freePlaylist = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonFreePlaylist = new ArrayList<RibbonElement>();

		try {
			JSONArray arrayFreePlaylist = object.getJSONArray("playlistsFree");
			for (int i = 0; i < arrayFreePlaylist.length(); i++) {
				JSONObject jsonObject = arrayFreePlaylist.getJSONObject(i);
				RibbonElement freePlaylistRibbon = new RibbonElement();

			String idTag ="";
			String PlaylistTypeTag ="";
				// An entry is skipped unless it has a non-empty "Id" and, further down, a
				// non-empty "playlistType". For example, {"Id":"12","playlistType":""} is dropped
				// even though its cover URL was already read.
				if(jsonObject.has("Id")) {
					idTag =jsonObject.optString("Id");
					if (idTag==null || idTag.equals("")) continue;
					freePlaylistRibbon.setPlaylistID(idTag);
				}else{continue;}

			freePlaylistRibbon.setImageUrl(jsonObject.optString("pathCover").replace("cmsprod", "staticcms0"));

			if(jsonObject.has("playlistType")) {
				PlaylistTypeTag = jsonObject.optString("playlistType");
				if (PlaylistTypeTag==null || PlaylistTypeTag.equals("")) continue;
				freePlaylistRibbon.setTypePlaylist(PlaylistTypeTag);
			}else{continue;}

				freePlaylistRibbon.setPlayListName(jsonObject.optString("Title"));
                // The HD cover gets the same host-string replacement. When "pathCoverHD" is
                // missing or empty, optString yields an empty string and the element falls back to
                // the standard cover URL already stored on it.
                String freeImageHd = jsonObject.optString("pathCoverHD").replace("cmsprod", "staticcms0");
				freePlaylistRibbon.setRibbonType("free");

				if (freeImageHd.isEmpty()) {
                    freeImageHd = freePlaylistRibbon.getImageUrl();
                }
				freePlaylistRibbon.setImageURLhd(freeImageHd);
				freePlaylistRibbon.setRibbonTitle(ApaManager.getInstance().getMetadata().getString(PLAY_LIST_LICENSED_USER_KEY));
				listRibbonFreePlaylist.add(freePlaylistRibbon);
			}

			freePlaylist = listRibbonFreePlaylist;

		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return freePlaylist;

	}

	/**
	 * Gets all promoted playlist
	 *
	 * @param object  API response
	 * @param context activity context
	 * @return all promoted playlist
	 */
	public static List<RibbonElement> getPromosPlaylist(JSONObject object, Context context) {

		// Reads the same "playlists" key as getPlaylist, but produces ribbon type "promo" and
		// keeps cover URLs exactly as received, without the cmsprod replacement.
		List<RibbonElement> promoPlaylist = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonPromosPlaylist = new ArrayList<RibbonElement>();
		try {
			JSONArray arrayPromosPlaylist = object.getJSONArray("playlists");
			for (int i = 0; i < arrayPromosPlaylist.length(); i++) {
				JSONObject jsonPlayObject = arrayPromosPlaylist.getJSONObject(i);
				RibbonElement ribbonPromoPlaylist = new RibbonElement();

			String idTag ="";
			String PlaylistTypeTag ="";
				// Same skip rules as getFreePlaylist: a missing or empty "Id" or "playlistType"
				// drops the entry.
				if(jsonPlayObject.has("Id")) {
					idTag =jsonPlayObject.optString("Id");
					if (idTag==null || idTag.equals("")) continue;
					ribbonPromoPlaylist.setPlaylistID(idTag);
				}else{continue;}

				ribbonPromoPlaylist.setImageUrl(jsonPlayObject.optString("pathCover"));

			if(jsonPlayObject.has("playlistType")) {
				PlaylistTypeTag = jsonPlayObject.optString("playlistType");
				if (PlaylistTypeTag==null || PlaylistTypeTag.equals("")) continue;
				ribbonPromoPlaylist.setTypePlaylist(PlaylistTypeTag);
			}else{continue;}

				ribbonPromoPlaylist.setPlayListName(jsonPlayObject.optString("Title"));
				String promoImageHd = jsonPlayObject.optString("pathCoverHD");
				ribbonPromoPlaylist.setRibbonType("promo");

				// An empty HD cover falls back to the standard cover, as in the other playlist
				// parsers.
				if (promoImageHd.isEmpty()) {
					promoImageHd = ribbonPromoPlaylist.getImageUrl();
                }
				ribbonPromoPlaylist.setImageURLhd(promoImageHd);
				ribbonPromoPlaylist.setRibbonTitle(ApaManager.getInstance().getMetadata().getString(PLAY_LIST_LICENSED_USER_KEY));
				listRibbonPromosPlaylist.add(ribbonPromoPlaylist);
			}
			promoPlaylist = listRibbonPromosPlaylist;

		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return promoPlaylist;
	}

	/**
	 * Gets releases
	 *
	 * @param object  API response
	 * @param context activity context
	 * @return all releases
	 */
	public static List<RibbonElement> getReleases(JSONObject object, Context context) {
		List<RibbonElement> releasesRibbon = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonReleases = new ArrayList<RibbonElement>();

		// A null response object returns the empty list without reading the metadata.
		if (object != null) {
			try {
				JSONArray arrayReleases = object.getJSONArray("releases");
				if (arrayReleases.length() > 0) {
					for (int i = 0; i < arrayReleases.length(); i++) {
						RibbonElement release = new RibbonElement();
						JSONObject jsonObject = arrayReleases.getJSONObject(i);
						// Entries without a non-empty "albumId" are skipped before any other field
						// is read.
						if(jsonObject.has("albumId")){
							String albumId = jsonObject.getString("albumId");
							if (albumId==null || albumId.equals("")) continue;

							release.setAlbumID(albumId);
						}else{continue;}
						release.setAlbumName(jsonObject.optString("albumNome_original"));
                        release.setImageUrl(jsonObject.optString("path_capa"));
						// Every release carries the same title from metadata key
						// "tab_lancamentos", and getAllRibbons copies the first element's title
						// into the section header.
						release.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_lancamentos"));
						release.setRibbonType("releases");
						// The artist name comes from the first object of the "artist" array. An
						// entry whose "artist" array is empty is dropped, one without an "artist"
						// key falls back to a flat "artistName", and one with neither is kept
						// without an artist name. If "artist" is present but is not an array,
						// getJSONArray throws and the whole releases list comes back empty.
						if (jsonObject.has("artist")) {
							JSONArray arrayArtist = jsonObject.getJSONArray("artist");
							if (arrayArtist != null && arrayArtist.length() > 0) {
								release.setArtistName(arrayArtist.optJSONObject(0).optString("artistName"));
							} else {continue;}
						} else if (jsonObject.has("artistName")) {
							release.setArtistName(jsonObject.optString("artistName"));
						}

						listRibbonReleases.add(release);
					}
					releasesRibbon = listRibbonReleases;
				}
			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}
		return releasesRibbon;
	}

	/**
	 * Gets playlists
	 *
	 * @param object  API response
	 * @param context activity context
	 * @return playlists
	 */
	public static List<RibbonElement> getPlaylist(JSONObject object, Context context) {
		List<RibbonElement> playlists = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonPlaylists = new ArrayList<RibbonElement>();

		if (object != null) {

			try {
				// Uses the same "Id" and "playlistType" rules as the free playlists. Kept entries
				// also carry the owner's user id, first and last name and track count, all read
				// with optString, so missing values become empty strings.
				JSONArray arrayPlaylists = object.getJSONArray("playlists");

				if (arrayPlaylists.length() > 0) {

					for (int i = 0; i < arrayPlaylists.length(); i++) {

						JSONObject jsonObject = arrayPlaylists.getJSONObject(i);
						RibbonElement listget = new RibbonElement();
				String idTag ="";
				String PlaylistTypeTag ="";

						if(jsonObject.has("Id")) {
							idTag =jsonObject.optString("Id");
							if (idTag==null || idTag.equals("")) continue;
							listget.setPlaylistID(idTag);
						}else{continue;}

						listget.setImageUrl(jsonObject.optString("pathCover").replace("cmsprod", "staticcms0"));

				if(jsonObject.has("playlistType")) {
					PlaylistTypeTag = jsonObject.optString("playlistType");
					if (PlaylistTypeTag==null || PlaylistTypeTag.equals("")) continue;
					listget.setTypePlaylist(PlaylistTypeTag);
				}else{continue;}

						listget.setPlayListName(jsonObject.optString("Title"));
						listget.setUserIDplaylist(jsonObject.optString("user_id"));
						listget.setUserFirstName(jsonObject.optString("user_first_name"));
						listget.setUserLastName(jsonObject.optString("user_last_name"));
						listget.setNumTracks(jsonObject.optString("numTracks"));
						listget.setRibbonType("playlists");
						// Falls back to the standard cover when no HD cover is given, after the
						// same host-string replacement.
						String playlistImageHd = jsonObject.optString("pathCoverHD").replace("cmsprod", "staticcms0");
						if (playlistImageHd.isEmpty()) {
							playlistImageHd = listget.getImageUrl();
						}
						listget.setImageURLhd(playlistImageHd);
						listget.setRibbonTitle(ApaManager.getInstance().getMetadata().getString(PLAY_LIST_LICENSED_USER_KEY));
						listRibbonPlaylists.add(listget);
					}

					playlists = listRibbonPlaylists;
				}

			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}
		return playlists;
	}

	/**
	 * Gets tracks
	 *
	 * @param object  API response
	 * @param context activity context
	 * @return tracks
	 */
	public static List<RibbonElement> getTracks(JSONObject object, Context context) {
		List<RibbonElement> tracks = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonTracks = new ArrayList<RibbonElement>();

		if (object != null) {
			try {

				// Unlike the other parsers, several fields here use throwing getters. A track
				// missing "artistaNome", "artistaId", "artistaFoto", "isAvailable" or "isFavorite"
				// raises JSONException, which ends the loop and makes the whole tracks ribbon
				// empty.
				JSONArray arrayTracks = object.getJSONArray("tracks");

				if (arrayTracks.length() > 0) {

					for (int i = 0; i < arrayTracks.length(); i++) {
						JSONObject jsonObject = arrayTracks.getJSONObject(i);
						JSONArray artistaNome = jsonObject.getJSONArray("artistaNome");
						JSONArray artistaIdJson = jsonObject.getJSONArray("artistaId");
						// A track is kept only if it has at least one artist id, a non-empty first
						// id, at least one artist name and at least one artist photo. For tracks
						// with several artists, only the first id, name and photo are used.
						if (artistaIdJson == null || !(artistaIdJson.length() > 0)) continue;

						String artistaId = artistaIdJson.get(0).toString();

						if (artistaId == null || artistaId.equals("") || artistaNome == null || !(artistaNome.length() > 0))
							continue;

						JSONArray artistaFotoJson = jsonObject.getJSONArray("artistaFoto");
						if (artistaFotoJson == null || !(artistaFotoJson.length() > 0))
							continue;

						RibbonElement listget = new RibbonElement();

						listget.setArtistId(artistaId);
						listget.setFonogramaNome(jsonObject.optString("fonogramaNome"));
						listget.setFonogramaNombreoriginal(jsonObject.optString("fonogramaNome_original"));
						listget.setArtistName(artistaNome.get(0).toString());
						listget.setPosition(jsonObject.optString("position"));
						listget.setArtistaFoto(artistaFotoJson.get(0).toString());
						listget.setIsAvailable(jsonObject.getBoolean("isAvailable"));
						listget.setAlbumName(jsonObject.optString("albumNome"));
						listget.setIsFavorite(jsonObject.getBoolean("isFavorite"));
						// path_capa is stored twice: unchanged as pathCapa, and passed through
						// ImageManager.getImageUrl as the image URL.
						listget.setPathCapa(jsonObject.optString("path_capa"));
						listget.setTrackNumber(jsonObject.optString("trackNumber"));
						listget.setAlbumID(jsonObject.optString("albumId"));
						listget.setIdFonograma(jsonObject.optString("idFonograma"));
						listget.setNumTracks(jsonObject.optString("numTracks"));
						listget.setImageUrl(ImageManager.getImageUrl(jsonObject.optString("path_capa")));
						listget.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_top_musicas"));
						listget.setRibbonType("tracks");
						listRibbonTracks.add(listget);
					}
					tracks = listRibbonTracks;
				}

			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}
		return tracks;
	}

	/**
	 * Gets moods
	 *
	 * @param object API response
	 * @return moods
	 */
	public static List<RibbonElement> getMoods(JSONObject object) {
		List<RibbonElement> moods = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonMoods = new ArrayList<RibbonElement>();

		if (object != null) {
			try {
				// Same skip rules as the playlist parsers. Mood items are playlists whose ribbon
				// title comes from metadata key "tab_moods".
				JSONArray arrayMoods = object.getJSONArray("moods");
				if (arrayMoods.length() > 0) {

					for (int i = 0; i < arrayMoods.length(); i++) {

						JSONObject jsonObjectMood = arrayMoods.getJSONObject(i);
						RibbonElement listget = new RibbonElement();

				String idTag ="";
				String PlaylistTypeTag ="";

						if(jsonObjectMood.has("Id")) {
							idTag=jsonObjectMood.optString("Id");
							if (idTag==null || idTag.equals("")) continue;
							listget.setPlaylistID(idTag);
						}else{continue;}

					listget.setImageUrl(jsonObjectMood.optString("pathCover").replace("cmsprod", "staticcms0"));

				if(jsonObjectMood.has("playlistType")) {
					PlaylistTypeTag=jsonObjectMood.optString("playlistType");
					if (PlaylistTypeTag==null || PlaylistTypeTag.equals("")) continue;
					listget.setTypePlaylist(PlaylistTypeTag);
				}else{continue;}

						listget.setPlayListName(jsonObjectMood.optString("Title"));
						String moodImageHD = jsonObjectMood.optString("pathCoverHD").replace("cmsprod", "staticcms0");
						listget.setRibbonType("moods");
						if (moodImageHD.isEmpty()) {
							moodImageHD = listget.getImageUrl();
						}
						listget.setImageURLhd(moodImageHD);
						listget.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_moods"));
						listRibbonMoods.add(listget);
					}

					moods = listRibbonMoods;
				}

			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}
		return moods;
	}

	/**
	 * Gets hints
	 *
	 * @param object API response
	 * @return hints
	 */
	public static List<RibbonElement> getHints(JSONObject object) {
		List<RibbonElement> hints = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonHint = new ArrayList<RibbonElement>();

		if (object != null) {
			try {
				// The artist name comes from "artistName" in the first object of an "artist"
				// array, where an empty array drops the entry, and otherwise from
				// "artistNome_original". An entry with neither is kept without an artist name. If
				// the first artist object lacks "artistName", getString throws and the whole hints
				// list is empty.
				JSONArray arrayHints = object.getJSONArray("hints");

				if (arrayHints.length() > 0) {

					for (int i = 0; i < arrayHints.length(); i++) {
						RibbonElement list = new RibbonElement();
						JSONObject jsonObjectHint = arrayHints.getJSONObject(i);

						if (jsonObjectHint.has("artist")) {

							JSONArray arrayArtist = jsonObjectHint.getJSONArray("artist");
							if (arrayArtist.length() > 0) {
								list.setArtistName(arrayArtist.getJSONObject(0).getString("artistName"));

							} else {continue;}

					} else if (jsonObjectHint.has("artistNome_original")) {
							list.setArtistName(jsonObjectHint.optString("artistNome_original"));
						}

					String albumIdHint ="";

						// Entries without a non-empty "albumId" are dropped, even after their
						// artist name was set.
						if(jsonObjectHint.has("albumId")) {
							albumIdHint = jsonObjectHint.optString("albumId");
							if (albumIdHint == null || albumIdHint.equals("")) continue;
							list.setAlbumID(albumIdHint);
						}else{continue;}
						list.setAlbumName(jsonObjectHint.optString("albumNome_original"));
                    list.setImageUrl(jsonObjectHint.optString("path_capa"));
					list.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_claro_recomienda"));
					list.setRibbonType("hints");
					listRibbonHint.add(list);
					}

					hints = listRibbonHint;
				}

			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}
		return hints;
	}

	/**
	 * Gets singles
	 *
	 * @param object API response
	 * @return singles
	 */
	public static List<RibbonElement> getSingles(JSONObject object) {
		List<RibbonElement> singles = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonSingles = new ArrayList<RibbonElement>();

		if (object != null) {
			try {

				// Stricter than getHints: an entry with neither an "artist" array nor
				// "artistNome_original" is dropped.
				JSONArray arraySingles = object.getJSONArray("singles");
				if (arraySingles.length() > 0) {

					for (int j = 0; j < arraySingles.length(); j++) {

						RibbonElement list = new RibbonElement();
						JSONObject jsonObjectSingle = arraySingles.getJSONObject(j);

						if (jsonObjectSingle.has("artist")) {
							JSONArray artistArray = jsonObjectSingle.getJSONArray("artist");
							if (artistArray != null && artistArray.length() > 0) {
								list.setArtistName(artistArray.getJSONObject(0).getString("artistName"));
							} else {continue;}

						} else if (jsonObjectSingle.has("artistNome_original")) {
							list.setArtistName(jsonObjectSingle.optString("artistNome_original"));
						} else {continue;}

						String idAlbum = "";

						if(jsonObjectSingle.has("albumId")) {
							idAlbum = jsonObjectSingle.optString("albumId");
							if (idAlbum==null || idAlbum.equals("")) continue;
							list.setAlbumID(idAlbum);
						}else{continue;}

						list.setAlbumName(jsonObjectSingle.optString("albumNome_original"));
                    list.setImageUrl(jsonObjectSingle.optString("path_capa"));
						list.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_singles"));
						list.setRibbonType("singles");
						listRibbonSingles.add(list);
					}

					singles = listRibbonSingles;
				}

			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}
		return singles;
	}

	/**
	 * Gets top albums
	 *
	 * @param object API response
	 * @return top albums
	 */
	public static List<RibbonElement> getTopAlbums(JSONObject object) {
		List<RibbonElement> topAlbums = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonTopAlbums = new ArrayList<RibbonElement>();

		if (object != null) {
			try {

				// Without an "artist" key, the name falls back to "artistNome_original", which
				// optString turns into an empty string when that key is also missing. Such an
				// entry is still kept if it has an albumId.
				JSONArray arrayTopAlbums = object.getJSONArray("topAlbums");
				if (arrayTopAlbums.length() > 0) {

					for (int j = 0; j < arrayTopAlbums.length(); j++) {
						RibbonElement list = new RibbonElement();
						JSONObject jsonObjectArrays = arrayTopAlbums.getJSONObject(j);
						if (jsonObjectArrays.has("artist")) {
							// An "artist" key holding an empty array drops the entry.
							if (jsonObjectArrays.getJSONArray("artist").length() > 0) {
								list.setArtistName(jsonObjectArrays.getJSONArray("artist").getJSONObject(0).getString("artistName"));
                        } else {
							continue;
						}

					} else {
						list.setArtistName(jsonObjectArrays.optString("artistNome_original"));
					}

					String albumId = "";
						if(jsonObjectArrays.has("albumId")) {
							albumId = jsonObjectArrays.optString("albumId");
							if (albumId==null || albumId.equals("")) continue;
							list.setAlbumID(albumId);
						}else{continue;}


						list.setAlbumName(jsonObjectArrays.optString("albumNome_original"));
						list.setImageUrl(jsonObjectArrays.optString("path_capa"));
						list.setRibbonTitle(ApaManager.getInstance().getMetadata().getString("tab_top_albums"));
						list.setRibbonType("topAlbums");
						listRibbonTopAlbums.add(list);
					}

					topAlbums = listRibbonTopAlbums;
				}
			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}
		return topAlbums;
	}

	/**
	 * Gets hightlights
	 *
	 * @param object API response
	 * @return hightlights
	 */
	public static List<RibbonElement> getHighlights(JSONObject object) {
		List<RibbonElement> highlights = new ArrayList<RibbonElement>();
		List<RibbonElement> listRibbonHighlights = new ArrayList<RibbonElement>();

		if (object != null) {
			try {
				// "highlights" is an object, not an array: its "title" becomes the ribbon title of
				// every element, and its "list" holds the items. A missing key, or a non-empty
				// object that lacks "title" or "list", throws and leaves the result empty. An
				// empty object returns an empty list.
				JSONObject jsonObjectHeader = object.getJSONObject("highlights");
				if (jsonObjectHeader.length() > 0) {
					String nomeArtist = jsonObjectHeader.getString("title");
					JSONArray listHighlights = jsonObjectHeader.getJSONArray("list");

					for (int k = 0; k < listHighlights.length(); k++) {
						RibbonElement list = new RibbonElement();

						JSONObject objectJsonArray = listHighlights.getJSONObject(k);

						// Every item needs an "entidade" key, since get throws otherwise and
						// empties the result. Only "album" and "playlist" items are kept; all
						// others are skipped.
						String entidade = objectJsonArray.get("entidade").toString();
						list.setRibbonTitle(nomeArtist);
						list.setRibbonType("highlights");


					if (entidade.equals("album")) {

						// The first "artist" entry is used only when it exists and is a JSON
						// object. Otherwise the name falls back to "artistNome_original".
						if (objectJsonArray.has("artist") && objectJsonArray.getJSONArray("artist").optJSONObject(0)!=null){
							list.setArtistName(objectJsonArray.getJSONArray("artist").getJSONObject(0).getString("artistName"));
						}else{
							list.setArtistName(objectJsonArray.optString("artistNome_original"));
						}

						String albumId = "";
							if(objectJsonArray.has("albumId")) {
								albumId = objectJsonArray.optString("albumId");
								if (albumId == null || albumId.equals("")) continue;
								list.setAlbumID(albumId);
							}else{continue;}

						list.setAlbumName(objectJsonArray.optString("albumNome_original"));
						list.setImageUrl(objectJsonArray.optString("path_capa"));
						listRibbonHighlights.add(list);

					} else if (entidade.equals("playlist")) {

					// Playlist items need both a non-empty "playlistId" and a non-empty
					// "playlistType". Name, cover, size and link are read with optString and
					// become empty strings when missing.
					String playlistIdTemp = "";
						if(objectJsonArray.has("playlistId")) {
							playlistIdTemp = objectJsonArray.optString("playlistId");
							if (playlistIdTemp == null || playlistIdTemp.equals("")) continue;
							list.setPlaylistID(playlistIdTemp);
						}else{continue;}

						list.setPlayListName(objectJsonArray.optString("playlistName"));
						list.setImageUrl(objectJsonArray.optString("coverPath"));
						list.setNumTracks(objectJsonArray.optString("playlistSize"));

					String PlaylistTypeTag = "";
						if(objectJsonArray.has("playlistType")) {
						PlaylistTypeTag = objectJsonArray.optString("playlistType");
							if (PlaylistTypeTag == null || PlaylistTypeTag.equals("")) continue;
							list.setTypePlaylist(PlaylistTypeTag);
						}else{continue;}

					list.setLinkURL(objectJsonArray.optString("linkName"));
					listRibbonHighlights.add(list);

					} else {
						continue;
					}
					}
					highlights = listRibbonHighlights;
				}
			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}
		return highlights;
	}

	/**
	 * Gets DJs
	 *
	 * @return DJs sorted by followers, most followed first
	 */
	public static List<RibbonElement> getDJs() {
		// Built from metadata rather than from the response, so the DJ ribbon does not depend on
		// the response.
		ApaManager apaManager = ApaManager.getInstance();
		// Copied into a new ArrayList so that the sort below reorders the copy and leaves the
		// metadata's own list untouched.
		List<DJ> djs = new ArrayList<>(apaManager.getMetadata().getDjList());
		GeneralLog.d(TAG, String.valueOf(djs.size()));

		List<RibbonElement> listDJ = new ArrayList<>();

		if (djs.size() > 0) {
			// Sorts in descending order of follower count, because the comparator compares dj2 to
			// dj1. For example, counts 10, 50 and 30 come out as 50, 30, 10.
			Collections.sort(djs,
					(dj1, dj2) -> Integer.valueOf(dj2.getNumFollowers()).compareTo(Integer.valueOf(dj1.getNumFollowers())));

			for (int index = 0; index < djs.size(); index++) {
				RibbonElement element = new RibbonElement();
				// Every DJ element carries the same "ribbon_top_djs" title, which getAllRibbons
				// and getLastRibbons copy into the header.
				element.setRibbonTitle(apaManager.getMetadata().getString("ribbon_top_djs"));
				element.setRibbonType("dj");
				element.setUserName(djs.get(index).getName());
				element.setUserID(djs.get(index).getUserId());
					// The photo goes through two steps: ApaManager.getAssetUrl on the short photo
					// value, then ImageManager.getImageUrl on that result.
					String userImage = apaManager.getAssetUrl(djs.get(index).getShortUserPhoto());
					userImage = ImageManager.getImageUrl(userImage);
					element.setImageUrl(userImage);
					listDJ.add(element);
			}
		}
		return listDJ;
	}

	/**
	 * Gets all ribbons
	 *
	 * @param response API response
	 * @param flag     flag to filter banners
	 * @return all ribbons
	 */
    public static List<ArrayList<RibbonElement>> getAllRibbons(String response,String flag) {
		List<ArrayList<RibbonElement>> ribbons = new ArrayList<>();
		try {
			// A response that cannot be parsed throws JSONException here, and the method then
			// returns an empty list with no placeholder or banner entry.
			JSONObject object = JSONObjectInstrumentation.init(response);

		// Each headersN list receives exactly one element: a RibbonElement built from the ribbon
		// title of its section's first item, or null when the section is empty. The later
		// headersN.get(0) != null checks therefore mean that the section has items.
		List<RibbonElement> headers1 = new ArrayList<>();
		List<RibbonElement> headers2 = new ArrayList<>();
		List<RibbonElement> headers3 = new ArrayList<>();
		List<RibbonElement> headers4 = new ArrayList<>();
		List<RibbonElement> headers5 = new ArrayList<>();
		List<RibbonElement> headers6 = new ArrayList<>();
		List<RibbonElement> headers7 = new ArrayList<>();
		List<RibbonElement> headers8 = new ArrayList<>();
		List<RibbonElement> headers9 = new ArrayList<>();
		List<RibbonElement> headers10 = new ArrayList<>();

		List<RibbonElement> banners = ControllerHome.getBanners(object,flag);

			List<RibbonElement> freePlaylist = ControllerHome.getFreePlaylist(object, context);
			RibbonElement headerFreePlaylist;
			if (freePlaylist.size() > 0) {
				String title = freePlaylist.get(0).getRibbonTitle();
				headerFreePlaylist = new RibbonElement(title);
			} else {
				headerFreePlaylist = null;
			}
			headers1.add(headerFreePlaylist);

		List<RibbonElement> playlist = ControllerHome.getPlaylist(object, context);
           RibbonElement list1;
           if (playlist.size() > 0) {
			String title = playlist.get(0).getRibbonTitle();
			   list1 = new RibbonElement(title);
        }else {list1 = null;}
		   headers2.add(list1);

			List<RibbonElement> releases = ControllerHome.getReleases(object, context);
			RibbonElement listObject=null ;
			if (releases.size() > 0){
				String title = releases.get(0).getRibbonTitle();
				listObject= new RibbonElement(title);
			}
			headers3.add(listObject);

		List<RibbonElement> tracks = ControllerHome.getTracks(object, context);
			RibbonElement listObject1;
			if (tracks.size() > 0) {
				String title = tracks.get(0).getRibbonTitle();
				listObject1 = new RibbonElement(title);
			} else {
				listObject1 = null;
			}			headers4.add(listObject1);

		List<RibbonElement> hints = ControllerHome.getHints(object);
		RibbonElement listObject2;
          if (hints.size() > 0) {
		String title = hints.get(0).getRibbonTitle();
		     listObject2 = new RibbonElement(title);
			} else {
		      listObject2 = null;
		}
			headers5.add(listObject2);

			List<RibbonElement> singles = ControllerHome.getSingles(object);
			RibbonElement listObject13;
          if (singles.size() > 0) {
		String title = singles.get(0).getRibbonTitle();
		listObject13 = new RibbonElement(title);
		} else {
		listObject13 = null;
		}
			headers6.add(listObject13);

		List<RibbonElement> topAlbums = ControllerHome.getTopAlbums(object);
			RibbonElement listObject12;
          if (topAlbums.size() > 0) {
		String title = topAlbums.get(0).getRibbonTitle();
		listObject12 = new RibbonElement(title);
		} else {
		listObject12 = null;
		}
			headers7.add(listObject12);

			List<RibbonElement> moods = ControllerHome.getMoods(object);
			RibbonElement listObject3;
          if (moods.size() > 0) {
		String title = moods.get(0).getRibbonTitle();
		listObject3 = new RibbonElement(title);
		} else {
		listObject3 = null;
		}
			headers8.add(listObject3);

		List<RibbonElement> djs = ControllerHome.getDJs();
			RibbonElement listObjectDJ;
          if (djs.size() > 0) {
		String title = djs.get(0).getRibbonTitle();
		listObjectDJ = new RibbonElement(title);
		} else {
		listObjectDJ = null;
		}
			headers9.add(listObjectDJ);

		List<RibbonElement> highlights = ControllerHome.getHighlights(object);
			RibbonElement listObject4;
          if (highlights.size() > 0) {
		String title = highlights.get(0).getRibbonTitle();
		listObject4 = new RibbonElement(title);
		} else {
		listObject4 = null;
		}
		headers10.add(listObject4);

		// ----- FILL RIBBONS --------

		ribbons.add(new ArrayList<>());

		// Index 0 always holds the empty list added just above. Index 1 holds the banners, or an
		// empty list when there are none, so section pairs start at index 2.
		if (!banners.isEmpty()) {
			// The cast holds because every parser in this class builds its result as an ArrayList.
			ribbons.add((ArrayList<RibbonElement>) banners);
		} else {
			ribbons.add(new ArrayList<RibbonElement>());
		}

		// A non-empty flag yields only playlists, singles, releases, tracks, hints and top albums,
		// in that order; moods, DJs and highlights are left out.
		if (flag != null && !flag.isEmpty()) {
			if ((headers2.get(0)) != null && !playlist.isEmpty()) {
				ribbons.add((ArrayList<RibbonElement>) headers2);
				ribbons.add((ArrayList<RibbonElement>) playlist);
			}
			if ((headers6.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers6);
				ribbons.add((ArrayList<RibbonElement>) singles);
			}
			if ((headers3.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers3);
				ribbons.add((ArrayList<RibbonElement>) releases);
			}
			if ((headers4.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers4);
				ribbons.add((ArrayList<RibbonElement>) tracks);
			}
			if ((headers5.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers5);
				ribbons.add((ArrayList<RibbonElement>) hints);
			}
			if ((headers7.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers7);
				ribbons.add((ArrayList<RibbonElement>) topAlbums);
			}
		} else {
			// With an empty flag, the order is playlists, singles and releases, then tracks and
			// hints. On the European flavor hints come before tracks; on any other flavor they
			// come after. Top albums, moods, DJs and highlights follow.
			if ((headers2.get(0)) != null && !playlist.isEmpty()) {
				ribbons.add((ArrayList<RibbonElement>) headers2);
				ribbons.add((ArrayList<RibbonElement>) playlist);
			}
			if ((headers6.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers6);
				ribbons.add((ArrayList<RibbonElement>) singles);
			}
			if ((headers3.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers3);
				ribbons.add((ArrayList<RibbonElement>) releases);
			}
			// On the European flavor hints are added here, and the later !Util.isEuropeanFlavor()
			// check keeps them from being added a second time.
			if (Util.isEuropeanFlavor() && (headers5.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers5);
				ribbons.add((ArrayList<RibbonElement>) hints);
			}
			if ((headers4.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers4);
				ribbons.add((ArrayList<RibbonElement>) tracks);
			}
			if (flag.isEmpty()) {
				if (!Util.isEuropeanFlavor() && (headers5.get(0)) != null) {
					ribbons.add((ArrayList<RibbonElement>) headers5);
					ribbons.add((ArrayList<RibbonElement>) hints);
				}
				if ((headers7.get(0)) != null) {
					ribbons.add((ArrayList<RibbonElement>) headers7);
					ribbons.add((ArrayList<RibbonElement>) topAlbums);
				}
			} else {
				if ((headers7.get(0)) != null) {
					ribbons.add((ArrayList<RibbonElement>) headers7);
					ribbons.add((ArrayList<RibbonElement>) topAlbums);
				}
				if ((headers5.get(0)) != null) {
					ribbons.add((ArrayList<RibbonElement>) headers5);
					ribbons.add((ArrayList<RibbonElement>) hints);
				}
			}
			if ((headers8.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers8);
				ribbons.add((ArrayList<RibbonElement>) moods);
			}
			// The DJ pair needs at least one DJ, a country enabled in the metadata's DJ map, and
			// an empty flag.
			if ((headers9.get(0)) != null && isShowDJByCountry() && flag.isEmpty()) {
				ribbons.add((ArrayList<RibbonElement>) headers9);
				ribbons.add((ArrayList<RibbonElement>) djs);
			}
			// Highlights are added whenever the response yields at least one album or playlist
			// highlight item.
			if ((headers10.get(0)) != null) {
				ribbons.add((ArrayList<RibbonElement>) headers10);
				ribbons.add((ArrayList<RibbonElement>) highlights);
			}
		}
    	} catch (JSONException e) {
		GeneralLog.e(e);
	}
    	return ribbons;
	}

	/**
	 * Gets last ribbons
	 *
	 * @param respon API response
	 * @param flag   filter banners
	 * @return list of last ribbons
	 */
    public static List<ArrayList<RibbonElement>> getLastRibbons(String respon,String flag) {
		// Builds only the trailing sections, DJs then highlights, each as a header-and-items pair.
		// Unlike getAllRibbons, there is no empty placeholder or banner list at the start, so an
		// empty result means neither section qualified or the response could not be parsed.
		List<ArrayList<RibbonElement>> lastRibbons = new ArrayList<>();
		try {
			JSONObject object = JSONObjectInstrumentation.init(respon);

			List<RibbonElement> headers = new ArrayList<>();
			List<RibbonElement> headers10 = new ArrayList<>();

			List<RibbonElement> djs = ControllerHome.getDJs();
			RibbonElement listObjectDJ;
			if (djs.size()>0) {
				String title = djs.get(0).getRibbonTitle();
				listObjectDJ = new RibbonElement(title);
			} else {
				listObjectDJ = null;
			}
			headers.add(listObjectDJ);

			List<RibbonElement> highlights = ControllerHome.getHighlights(object);

			RibbonElement listObject10;
				if (highlights.size()>0) {
					String title = highlights.get(0).getRibbonTitle();
					listObject10 = new RibbonElement(title);
				} else {
					listObject10 = null;
				}
			headers10.add(listObject10);

			// Same DJ rule as getAllRibbons: at least one DJ, the country enabled, and an empty
			// flag.
			if ((headers.get(0)) != null && isShowDJByCountry() && flag.isEmpty()) {
				lastRibbons.add((ArrayList<RibbonElement>) headers);
				lastRibbons.add((ArrayList<RibbonElement>) djs);
			}
			if ((headers10.get(0)) != null) {
				lastRibbons.add((ArrayList<RibbonElement>) headers10);
				lastRibbons.add((ArrayList<RibbonElement>) highlights);
			}

		} catch (JSONException e) {
			GeneralLog.e(e);
		}

		return lastRibbons;
	}

	/**
	 * Checks if the DJ Widget is shown
	 *
	 * @return true if the DJ Widget is shown
	 */
	private static boolean isShowDJByCountry() {
		// While the native home is active, its singleton supplies the country; otherwise the code
		// cached by the constructor is used.
		String country = (ViewHome.isNativeHomeActive())
				? NativeHomeSingleton.getInstance().getCountryCode()
				: countryCode;
		// The metadata map is keyed by country code. A country with no entry yields false, and a
		// present entry's Boolean is returned as is.
		Boolean showInBlacklist = ApaManager.getInstance().getMetadata().getCountryDjs().get(country);
		return showInBlacklist != null ? showInBlacklist : false;
	}

}

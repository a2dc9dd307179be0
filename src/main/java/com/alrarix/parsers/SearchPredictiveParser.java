/*
 * Builds SearchPredictiveResults from a predictive-search reply. Each category under "prediction"
 * is read into a list of string maps, and every map is tagged with a numeric data_type. The
 * "bestresults" object is read with the same per-category helpers. A failing category or entry is
 * logged and skipped, so the rest still load. parseBestResult uses the first category key it
 * finds, in a fixed order, and parse copies its list and type only when that type is not -1.
 */
package com.alrarix.parsers;

import com.alrarix.models.SearchPredictiveResults;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class SearchPredictiveParser extends AbstractParser<SearchPredictiveResults>{

	/**
	 * Log tag for the message about tracks that have no talent list.
	 */
	private static final String TAG = "SearchPredictiveParser";

	@Override
	public SearchPredictiveResults parse(String json) throws JSONException {
		SearchPredictiveResults predictiveResults=new SearchPredictiveResults();
		// Parse the JSON
		JSONObject jsonObj = JSONObjectInstrumentation.init(json);
		// "prediction" is the only required key here; if it is missing, JSONException leaves parse
		// and no partial result is returned.
		JSONObject predictionObj = jsonObj.getJSONObject("prediction");
		
		// Parse Playlist
		if (predictionObj.has("playlists")) {
			// Each category has its own try block, so a malformed category leaves the setters of
			// the other categories unaffected.
			try {
				JSONObject playlistObj = predictionObj.getJSONObject("playlists");
				predictiveResults.setPlaylists(parsePlaylists(playlistObj)); 
				
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}

		// Parse Artists
		if (predictionObj.has("artists")) {
			try {
				JSONObject artistsObj = predictionObj.getJSONObject("artists");
				predictiveResults.setArtists(parseArtists(artistsObj));
				
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}

		// Parse Tracks
		if (predictionObj.has("tracks")) {
			try {
				JSONObject tracksObj = predictionObj.getJSONObject("tracks");
				predictiveResults.setTracks(parseTracks(tracksObj));
				
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}

		// Parse Albums
		if (predictionObj.has("albums")) {
			try {
				JSONObject albumsObj = predictionObj.getJSONObject("albums");
				predictiveResults.setAlbums(parseAlbums(albumsObj));
				
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}

		// Parse Radios
		if (predictionObj.has("radios")) {
			try {
				JSONObject radiosObj = predictionObj.getJSONObject("radios");
				predictiveResults.setRadios(parseRadios(radiosObj));
				
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}

		// Parse Users
		if (predictionObj.has("users")) {
			try {
				JSONObject usersObj = predictionObj.getJSONObject("users");
				predictiveResults.setUsers(parseUsers(usersObj));
				
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}

		// Parse Best Result
		if (predictionObj.has("bestresults")) {
			try {
				// Gets a separate result object so that a failed or empty best-result parse cannot
				// overwrite fields already set on predictiveResults.
				SearchPredictiveResults results = parseBestResult(predictionObj.getJSONObject("bestresults"));
				
				// A type of -1 means no best result was recognised, and the best-result fields are
				// then left as they are.
				if(results.getBestResultType()!=-1){
					predictiveResults.setBestResultType(results.getBestResultType());
					predictiveResults.setBestResult(results.getBestResult());
				}
			} catch (Exception e) {
				GeneralLog.e(e);
			}

		}

		return predictiveResults;
	}

	/**
	 * The category object holds its entries under a singular key ("playlist"). A missing key
	 * throws to the caller, while a bad entry is logged and dropped.
	 */
	private ArrayList<HashMap<String, String>> parsePlaylists(JSONObject json) throws JSONException{

		ArrayList<HashMap<String, String>> entries = new ArrayList<>();

		JSONArray entriesArray = json.getJSONArray("playlist");
		JSONObject o;

		for (int position = 0; position < entriesArray.length(); ++position) {

			try {

				o = entriesArray.getJSONObject(position);

				HashMap<String, String> map = new HashMap<>();

				map.put("id", o.getString("id"));
				map.put("title", o.getString("name"));
				map.put("user_first_name", o.getString("owner"));

				// Wraps the single image in brackets so it reads as a one-item list, e.g. image
				// "abc" becomes "[abc]".
				map.put("covers", "[" + o.getString("image") + "]");
				map.put("playlistType", "system");
				// Type code 3 is the same code parseBestResult reports for playlists.
				map.put("data_type", Integer.toString(3));

				entries.add(map);

			} catch (JSONException e) {
				GeneralLog.e(e);
			}

		}

		return entries;
	}
	private ArrayList<HashMap<String, String>> parseArtists(JSONObject json) throws JSONException{

		ArrayList<HashMap<String, String>> entries = new ArrayList<>();

		JSONArray entriesArray = json.getJSONArray("artist");
		JSONObject o;


		for (int position = 0; position < entriesArray.length(); ++position) {

			try {

				o = entriesArray.getJSONObject(position);

				HashMap<String, String> map = new HashMap<>();
				
				map.put("name", o.getString("name"));
				// Keeps only the digits of the id, e.g. "ar-123x" becomes "123".
				map.put("artistId", o.getString("id").replaceAll("[^0-9]+", ""));
				
				// Takes the first run of digits, then any one character, then "jpg", e.g.
				// "/img/4567.jpg" gives "4567.jpg". With no match the entry has no "picture" key,
				// but it is still added.
				Pattern p = Pattern.compile("[0-9]+.jpg");
				Matcher m = p.matcher(o.getString("image"));
				if (m.find()) {
				    map.put("picture",m.group());
				}
				map.put("data_type", Integer.toString(1));

				entries.add(map);

			} catch (JSONException e) {
				GeneralLog.e(e);
			}

		}

		return entries;

	}

	private ArrayList<HashMap<String, String>> parseTracks(JSONObject json) throws JSONException{

		ArrayList<HashMap<String, String>> entries = new ArrayList<>();

		JSONArray entriesArray = json.getJSONArray("track");
		JSONObject o;

		for (int position = 0; position < entriesArray.length(); ++position) {

			try {

				o = entriesArray.getJSONObject(position);

				HashMap<String, String> map = new HashMap<>();

				map.put("name", o.getString("title"));
				// The nested "album" and "recorder" objects are required; a track lacking either
				// throws and is dropped.
				map.put("albumId", o.getJSONObject("album").getString("id"));
				map.put("leftTime", o.getString("duration"));
				map.put("phonogramId", o.getString("id"));
				map.put("trackNumber", o.getJSONObject("album").getString("track_number"));

				Pattern p = Pattern.compile("[0-9]+.jpg");
				Matcher m = p.matcher(o.getString("image"));
				if (m.find()) {
					map.put("albumCover", m.group());
				}

				map.put("albumName", o.getJSONObject("album").getString("title"));
				map.put("recorderName", o.getJSONObject("recorder").getString("description"));
				map.put("releaseDate", o.getString("date"));

				// optJSONArray gives null when "talent" is absent or is not an array.
				JSONArray tempArray = o.optJSONArray("talent");

				JSONArray array1 = new JSONArray(); 
				JSONArray array2 = new JSONArray();

				// Tracks with no talent entries are logged and left out of the list.
				if (tempArray != null && tempArray.length() != 0) {
					for (int position2 = 0; position2 < tempArray.length(); ++position2) {
						// Ids and names go into two parallel arrays, so index i in "artistId"
						// matches index i in "artistName". Both are stored as JSON text, e.g.
						// ["12","34"].
						array1.put(tempArray.getJSONObject(position2).getString("id").replaceAll("[^0-9]+", ""));
						array2.put(tempArray.getJSONObject(position2).getString("name"));
					}
					map.put("artistId", !(array1 instanceof JSONArray) ? array1.toString()
							: JSONArrayInstrumentation.toString((JSONArray) array1));
					map.put("artistName", !(array2 instanceof JSONArray) ? array2.toString()
							: JSONArrayInstrumentation.toString((JSONArray) array2));
					map.put("data_type", Integer.toString(5));

					entries.add(map);
				} else {
					GeneralLog.e(
							TAG, "No artist information for track "
									+ o.getString("id")
									+ ":" + o.getString("title"));
				}
			} catch (JSONException e) {
				GeneralLog.e(e);
			}

		}

		return entries;

	}

	private ArrayList<HashMap<String, String>> parseAlbums(JSONObject json) throws JSONException{

		ArrayList<HashMap<String, String>> entries = new ArrayList<>();

		JSONArray entriesArray = json.getJSONArray("album");
		JSONObject o;

		for (int position = 0; position < entriesArray.length(); ++position) {

			try {

				o = entriesArray.getJSONObject(position);

				HashMap<String, String> map = new HashMap<>();

				map.put("albumId", o.getString("id"));
				map.put("albumName", o.getString("title"));
				map.put("numTracks", o.getString("track_quantity"));

				Pattern p = Pattern.compile("[0-9]+.jpg");
				Matcher m = p.matcher(o.getString("image"));
				if (m.find()) {
					map.put("albumCover",m.group());
				}

				JSONArray tempArray = o.optJSONArray("talent");
				JSONArray array1 = new JSONArray(); 
				JSONArray array2 = new JSONArray();

				// Unlike tracks, an album without talent is still kept, with "artistId" and
				// "artistName" set to "[]".
				if (tempArray != null) {
					for (int position2 = 0; position2 < tempArray.length(); ++position2) {
						array1.put(tempArray.getJSONObject(position2).getString("id").replaceAll("[^0-9]+", ""));
						array2.put(tempArray.getJSONObject(position2).getString("name"));
					}
				}

				map.put("artistId", !(array1 instanceof JSONArray) ? array1.toString()
						: JSONArrayInstrumentation.toString((JSONArray) array1));
				map.put("artistName", !(array2 instanceof JSONArray) ? array2.toString()
						: JSONArrayInstrumentation.toString((JSONArray) array2));
				map.put("data_type", Integer.toString(0));

				entries.add(map);

			} catch (JSONException e) {
				GeneralLog.e(e);
			}
		}

		return entries;

	}

	private ArrayList<HashMap<String, String>> parseRadios(JSONObject json) throws JSONException{

		ArrayList<HashMap<String, String>> entries = new ArrayList<>();

		JSONArray entriesArray = json.getJSONArray("radio");
		JSONObject o;

		for (int position = 0; position < entriesArray.length(); ++position) {

			try {

				o = entriesArray.getJSONObject(position);

				HashMap<String, String> map = new HashMap<>();

				// Radio station ids are reduced to digits in the same way as artist ids.
				map.put("station_id", o.getString("id").replaceAll("[^0-9]+", ""));
				map.put("title", o.getString("title"));
				map.put("callsign", o.getString("callsign"));
				map.put("artist", o.getString("artist"));
				// get throws when "image" is missing, so the whole entry is dropped. A present but
				// non-string value, such as JSON null, only leaves the "image" key out.
				if (o.get("image") instanceof String) {
					map.put("image", o.getString("image"));
				}
				map.put("data_type", Integer.toString(4));

				entries.add(map);

			} catch (JSONException e) {
				GeneralLog.e(e);
			}

		}

		return entries;
	}

	private ArrayList<HashMap<String, String>> parseUsers(JSONObject json) throws JSONException{

		ArrayList<HashMap<String, String>> entries = new ArrayList<>();

		JSONArray entriesArray = json.getJSONArray("user");
		JSONObject o;

		for (int position = 0; position < entriesArray.length(); ++position) {

			try {

				o = entriesArray.getJSONObject(position);

				HashMap<String, String> map = new HashMap<>();

				// Every user entry gets these two flags as the literal string "true".
				map.put("idStore", "true");
				map.put("is_public", "true");


				map.put("email", o.getString("email"));
				// optString gives "" when "id" is absent, so a missing social id does not drop the
				// entry.
				map.put("id_social", o.optString("id"));
				// The same partnerUserId fills both "id" and "user_id".
				map.put("id", o.getString("partnerUserId"));
				map.put("user_id", o.getString("partnerUserId"));

				// Follow counts fall back to "0" when absent.
				map.put("num_following", o.optString("follows", "0"));
				map.put("num_followers", o.optString("followers", "0"));

				// "metadatas" must exist or the entry is dropped, but each field read from it
				// falls back to "".
				map.put("name", o.getJSONObject("metadatas").optString("name"));
				map.put("user_photo", o.getJSONObject("metadatas").optString("image"));
				map.put("lastname", o.getJSONObject("metadatas").optString("lastname"));
				map.put("firstname", o.getJSONObject("metadatas").optString("firstname"));
				map.put("facebookId", o.getJSONObject("metadatas").optString("facebookId"));

				map.put("data_type", Integer.toString(6));

				entries.add(map);

			} catch (JSONException e) {
				GeneralLog.e(e);
			}

		}

		return entries;

	}

	/**
	 * Keys are tested in the order playlist, artist, track, album, radio, user, and only the first
	 * one present is parsed. The bestresults object itself is passed to the helper because it
	 * holds the array key directly. If no key matches or the helper throws, the type is never set
	 * here.
	 */
	private SearchPredictiveResults parseBestResult(JSONObject json){
		SearchPredictiveResults searchPredictiveResults=new SearchPredictiveResults();

		if (json.has("playlist")) {
			try {
				searchPredictiveResults.setBestResult(parsePlaylists(json));
				// The type is set only after the list parses, so a helper that throws leaves both
				// the list and the type unset.
				searchPredictiveResults.setBestResultType(3);
			} catch (Exception e) {
				GeneralLog.e(e);
			}

		}else if (json.has("artist")) {
			try {
				searchPredictiveResults.setBestResult(parseArtists(json));
				// Codes 1, 5, 0, 4 and 6 below match the data_type each helper writes into its
				// maps.
				searchPredictiveResults.setBestResultType(1);
			} catch (Exception e) {
				GeneralLog.e(e);
			}

		}else if (json.has("track")) {
			try {
				searchPredictiveResults.setBestResult(parseTracks(json));
				searchPredictiveResults.setBestResultType(5);
			} catch (Exception e) {
				GeneralLog.e(e);
			}			
		}else if (json.has("album")) {
			try {
				searchPredictiveResults.setBestResult(parseAlbums(json));
				searchPredictiveResults.setBestResultType(0);
			} catch (Exception e) {
				GeneralLog.e(e);
			}

		}else if (json.has("radio")) {
			try {
				searchPredictiveResults.setBestResult(parseRadios(json));
				searchPredictiveResults.setBestResultType(4);
			} catch (Exception e) {
				GeneralLog.e(e);
			}					
		}else if (json.has("user")) {
			try {
				searchPredictiveResults.setBestResult(parseUsers(json));
				searchPredictiveResults.setBestResultType(6);
			} catch (Exception e) {
				GeneralLog.e(e);
			}
		}

		// The returned object is read by parse only for its best-result type and list.
		return searchPredictiveResults;
	}

}

/*
 * Maps one JSON object describing a track into a Phonogram. Scalar fields are read with the opt
 * getters, so a missing key gives 0, an empty string, false or NaN instead of failing. The three
 * artist lists are read with getJSONArray, so "artistId", "artistName" and "artistPicture" must
 * each be present as arrays or the parse throws JSONException.
 */
package com.alrarix.parsers;

import com.draralor.imk.model.Phonogram;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhonogramParser extends AbstractParser {

	public PhonogramParser() {
		super();
	}

	@Override
	public Phonogram parse(String jsonresponse) throws JSONException {

		JSONObject newJsonRelated = new JSONObject(jsonresponse);
		int phonogramId = newJsonRelated.optInt("phonogramId");
		String name = newJsonRelated.optString("name");
		String playUrl = newJsonRelated.optString("playUrl");

		Phonogram phonogram = new Phonogram(phonogramId, name, playUrl);

		// The item id is read from the key "IdItem", and the album track count from "numTracks".
		phonogram.setItemId(newJsonRelated.optInt("IdItem"));
		phonogram.setLeftTime(newJsonRelated.optString("leftTime"));
		// optDouble returns NaN when "price" is absent, and the cast keeps it as Float.NaN.
		phonogram.setPrice((float) newJsonRelated.optDouble("price"));
		phonogram.setVolumeNumber(newJsonRelated.optInt("volumeNumber"));
		phonogram.setTrackNumber(newJsonRelated.optInt("trackNumber"));
		phonogram.setReleaseDate(newJsonRelated.optString("releaseDate"));
		phonogram.setAlbumId(newJsonRelated.optInt("albumId"));
		phonogram.setAlbumName(newJsonRelated.optString("albumName"));
		phonogram.setAlbumCover(newJsonRelated.optString("albumCover"));
		phonogram.setAlbumTracks(newJsonRelated.optInt("numTracks"));
		phonogram.setRecorderName(newJsonRelated.optString("recorderName"));
		phonogram.setIsAvailable(newJsonRelated.optBoolean("isAvailable"));
		phonogram.setPlaylistType(newJsonRelated.optString("playlistType"));

		// getJSONArray throws JSONException when the key is missing or is not an array, so the
		// body runs only when the array exists.
		if(newJsonRelated.getJSONArray("artistId") != null) {
			ArrayList<Integer> artistList = new ArrayList<>();
			JSONArray artistsIdGroup = newJsonRelated.getJSONArray("artistId");
			for (int i = 0; i < artistsIdGroup.length(); i++) {
				// optInt stores 0 for an element that is not a number, so the list length always
				// matches the JSON array.
				artistList.add(artistsIdGroup.optInt(i));
			}
			phonogram.setArtistId(artistList);
		}

		if(newJsonRelated.getJSONArray("artistName") != null) {
			ArrayList<String> artistList = new ArrayList<>();
			JSONArray artist = newJsonRelated.getJSONArray("artistName");
			for (int i = 0; i < artist.length(); i++) {
				// optString turns a JSON null element into the string "null", not into a Java
				// null.
				artistList.add(artist.optString(i));
			}
			phonogram.setArtistName(artistList);
		}

		if(newJsonRelated.getJSONArray("artistPicture") != null) {
			ArrayList<String> artistList = new ArrayList<>();
			JSONArray artist = newJsonRelated.getJSONArray("artistPicture");
			for (int i = 0; i < artist.length(); i++) {
				artistList.add(artist.optString(i));
			}
			phonogram.setArtistPicture(artistList);
		}

		return phonogram;
	}
}

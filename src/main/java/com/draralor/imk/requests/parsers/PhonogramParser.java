/*
 * Builds a Phonogram from one JSON object. Scalar fields are read with opt* getters, so missing
 * keys become defaults instead of errors. The three artist arrays are copied into lists element by
 * element.
 */
package com.draralor.imk.requests.parsers;

import com.draralor.imk.model.Phonogram;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class Parser of Phonogram
 */
public class PhonogramParser extends AbstractParser<Phonogram> {
 
	@Override
	public Phonogram parse(JSONObject obj) throws JSONException {
		// Missing keys yield 0 for the ids and an empty string for name and playUrl.
		Phonogram phonogram = new Phonogram(obj.optInt("phonogramId"), obj.optString("name"), obj.optString("playUrl"));
		phonogram.setItemId(obj.optInt("IdItem"));
		phonogram.setLeftTime(obj.optString("leftTime"));
		// optDouble returns NaN for a missing or non-numeric price, and the float cast keeps it
		// NaN.
		phonogram.setPrice((float) obj.optDouble("price"));
		phonogram.setVolumeNumber(obj.optInt("volumeNumber"));
		phonogram.setTrackNumber(obj.optInt("trackNumber"));
		phonogram.setReleaseDate(obj.optString("releaseDate"));
		phonogram.setAlbumId(obj.optInt("albumId"));
		phonogram.setAlbumName(obj.optString("albumName"));
		phonogram.setAlbumCover(obj.optString("albumCover"));
		phonogram.setAlbumTracks(obj.optInt("numTracks"));
		phonogram.setRecorderName(obj.optString("recorderName"));
		phonogram.setIsAvailable(obj.optBoolean("isAvailable"));
		phonogram.setPlaylistType(obj.optString("playlistType"));
		// getJSONArray throws JSONException when the key is absent or not an array, so a missing
		// artistId ends the whole parse with that exception.
		if (obj.getJSONArray("artistId") != null) {
			List<Integer> artistId = new ArrayList<Integer>();
			JSONArray array = obj.getJSONArray("artistId");
			for (int i = 0; i < array.length(); i++) {
				// Non-numeric entries become 0, so the list length always matches the JSON array
				// length.
				artistId.add(array.optInt(i));
			}
			phonogram.setArtistId(artistId);
		}
		if (obj.getJSONArray("artistName") != null) {
			List<String> artistName = new ArrayList<String>();
			JSONArray array = obj.getJSONArray("artistName");
			for (int i = 0; i < array.length(); i++) {
				// Entries are read with optString, so null or absent entries become empty strings
				// in the list.
				artistName.add(array.optString(i));
			}
			phonogram.setArtistName(artistName);
		}
		if (obj.getJSONArray("artistPicture") != null) {
			List<String> artistPicture = new ArrayList<String>();
			JSONArray array = obj.getJSONArray("artistPicture");
			for (int i = 0; i < array.length(); i++) {
				artistPicture.add(array.optString(i));
			}
			phonogram.setArtistPicture(artistPicture);
		}
		return phonogram;
	}	
}

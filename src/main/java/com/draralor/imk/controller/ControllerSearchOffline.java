/*
 * Searches the local database for songs, artists, albums or playlists that match a term. Each
 * search method runs its query through the shared DataHelper and passes the rows through the
 * name-splitting helper, which edits each row map in place. It then wraps the row list as the
 * single group of a list of groups. A null query result yields an empty outer list instead.
 */
package com.draralor.imk.controller;

import android.content.Context;

import com.draralor.imk.ListAdapterPlaylists;
import com.draralor.imk.model.User;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ControllerSearchOffline extends ControllerSearch{

	/**
	 * Shared database access, obtained once in the constructor; all four searches read through it.
	 */
	private DataHelper dataHelper;
	private User user;

	public ControllerSearchOffline(Context c, ViewCommon view) {
		super(c, view);
		dataHelper = DataHelper.getInstance();
		user = User.loadSharedPreference(view.getActivity().getApplicationContext());
	}

	public ArrayList<ArrayList<HashMap<String, String>>> searchMusicas(String query) {
		ArrayList<ArrayList<HashMap<String, String>>> searchList = new ArrayList<>();
		ArrayList<HashMap<String, String>> hashMaps
				= dataHelper.dtSelectDefault(mQuery.QR_SELECT_SEARCH_MUSIC_BY_TERM(query), false);
		hashMaps = getOffLineValuesWithFormattedFirstAndSecondName(hashMaps);
		// A null result from the query is left out, so the caller gets an empty outer list rather
		// than one holding null.
		if (hashMaps != null) {
			searchList.add(hashMaps);
		}
		return searchList;
	}

	public ArrayList<ArrayList<HashMap<String, String>>> searchArtists(String query) {
		ArrayList<ArrayList<HashMap<String, String>>> searchList = new ArrayList<>();
		ArrayList<HashMap<String, String>> hashMaps
				= dataHelper.dtSelectDefault(mQuery.QR_SELECT_SEARCH_ARTIST_BY_TERM(query), false);
		hashMaps = getOffLineValuesWithFormattedFirstAndSecondName(hashMaps);
		if (hashMaps != null) {
			searchList.add(hashMaps);
		}
		return searchList;
	}

	public ArrayList<ArrayList<HashMap<String, String>>> searchAlbums(String query) {
		ArrayList<ArrayList<HashMap<String, String>>> searchList = new ArrayList<>();
		ArrayList<HashMap<String, String>> hashMaps
				= dataHelper.dtSelectDefault(mQuery.QR_SELECT_SEARCH_ALBUM_BY_TERM(query), false);
		hashMaps = getOffLineValuesWithFormattedFirstAndSecondName(hashMaps);
		if (hashMaps != null) {
			searchList.add(hashMaps);
		}
		return searchList;
	}

	public ArrayList<ArrayList<HashMap<String, String>>> searchPlaylists(String query) {
		ArrayList<ArrayList<HashMap<String, String>>> searchList = new ArrayList<>();
		ArrayList<HashMap<String, String>> hashMaps
				= dataHelper.dtSelectDefault(mQuery.QR_SELECT_SEARCH_PLAYLIST_BY_TERM(query), false);
		hashMaps = getOffLineValuesWithFormattedFirstAndSecondName(hashMaps);

		if(hashMaps != null){
			searchList.add(hashMaps);
		}

		return searchList;
	}

	/**
	 * Splits each row's user_name at single spaces. The first piece becomes user_first_name, and
	 * the rest, rejoined with spaces and trimmed, becomes user_last_name, but only when the row's
	 * playlist_type is not a system playlist. For "Ana Maria Silva" this gives "Ana" and "Maria
	 * Silva"; for "Ana" only the first name is set.
	 */
	private ArrayList<HashMap<String, String>> getOffLineValuesWithFormattedFirstAndSecondName(ArrayList<HashMap<String, String>> hashMaps) {
		if (hashMaps != null) {
			StringBuilder lastName;
			for (HashMap<String, String> map : hashMaps) {
				String[] arrayName = null;
				lastName = new StringBuilder();
				String name = map.get("user_name");

				// Rows with a null or empty name get neither key. A leading space yields an empty
				// first piece, so " Ana" sets first name "" and last name "Ana".
				if (name != null && !name.isEmpty()) {
					arrayName = name.split(" ");
				}

				if (arrayName != null && arrayName.length > 0) {
					map.put("user_first_name", arrayName[0]);

					if (arrayName.length > 1) {
						for (int i = 1; i < arrayName.length; i++) {
							lastName.append(arrayName[i]).append(" ");
						}
						if (!lastName.toString().isEmpty() && !
								ListAdapterPlaylists.isSystemPlaylist(null,
										Util.getIntValue(map.get("playlist_type")))) {
							map.put("user_last_name", lastName.toString().trim());
						}
					}
				}
			}
		}
		// Returns the same list it was given, with its maps changed in place; a null list comes
		// back as null.
		return hashMaps;
	}
}

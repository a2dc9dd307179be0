package com.draralor.imk.model;

import com.draralor.imk.utils.Util;

import java.util.HashMap;

public class Music {
	
	// Posibles valores de id de fonograma en el hashmap 
	public static String[] fieldsPhonogramId = 
		new String[] {"idFonograma", "phonogramId", "IdItem", "music_id", "id"};
	
	// Names the track's title may have in the hashmap, the original spelling first.
	public static String[] fieldsPhonogramName = 
		new String[] {"fonogramaNome_original", "fonogramaNome", "music_name"};
	
	public static String[] fieldsLeftTime = 
		new String[] {"leftTime"};

	// Names the playlist type and id may have in the hashmap, as the album id's in Album.
	public static String[] fieldsPlayListType =
		new String[] {"playlistType", "music_playlist_type", "playlist_type"};

	public static String[] fieldsPlayListId =
		new String[] {"playlistId", "music_playlist_id", "playlist_id"};
	
	/**
	 * Passes every candidate name in fieldsPhonogramId to Util._get to find the id.
	 */
	public static String getId(HashMap<String, String> music) {
		return Util._get(music, fieldsPhonogramId);
	}	

}

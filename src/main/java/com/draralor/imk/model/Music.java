package com.draralor.imk.model;

import com.draralor.imk.utils.Util;

import java.util.HashMap;

public class Music {
	
	// Posibles valores de id de fonograma en el hashmap 
	public static String[] fieldsPhonogramId = 
		new String[] {"idFonograma", "phonogramId", "IdItem", "music_id", "id"};
	
	public static String[] fieldsLeftTime = 
		new String[] {"leftTime"};
	
	/**
	 * Passes every candidate name in fieldsPhonogramId to Util._get to find the id.
	 */
	public static String getId(HashMap<String, String> music) {
		return Util._get(music, fieldsPhonogramId);
	}	

}

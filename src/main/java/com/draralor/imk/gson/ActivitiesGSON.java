/*
 * Holds a list of user activities as parsed by Gson and flattens each one into a map of string
 * fields. fromGson wraps these maps in a nested list.
 */
package com.draralor.imk.gson;

import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;

public class ActivitiesGSON {
	/**
	 * Filled by Gson from the JSON "activities" array. fromGson needs it non-null, and it needs
	 * every element and its detail to be non-null, or the loop throws NullPointerException.
	 */
	public ActivitiesG[] activities;


	public class ActivitiesG{
		public String type;
		public String time;
		public Detail detail;
	}

	public class Detail{
		public String phonogramId;
		public String name;
		public String albumId;
		public String albumName;
		public String albumCover;
		public String numTracks;
		public String artistId[];
		public String artistName[];
		public String artistPicture[];
	}


	/**
	 * Always returns an outer list with exactly one inner list, which holds one map per activity
	 * in array order. An empty array gives one empty inner list.
	 */
	public ArrayList<ArrayList<HashMap<String, String>>> fromGson(){
		ArrayList<ArrayList<HashMap<String, String>>> lDialogs = new ArrayList<ArrayList<HashMap<String, String>>>();
		ArrayList<HashMap<String, String>> lResponse1 = new ArrayList<HashMap<String, String>>();
		lDialogs.add(lResponse1);
	
		for(int i=0 ; i<activities.length; i++){
			HashMap<String, String> lDialog = new HashMap<String, String>(); 
			lResponse1.add(lDialog);
			ActivitiesG activity = activities[i];
			Detail detail = activities[i].detail;
			String id = activities[i].detail.phonogramId;
			
			lDialog.put("phonogramId", activities[i].detail.phonogramId);
			lDialog.put("name", activities[i].detail.name);
			lDialog.put("albumId", activities[i].detail.albumId);
			lDialog.put("albumName", activities[i].detail.albumName);
			lDialog.put("albumCover", activities[i].detail.albumCover);
			lDialog.put("numTracks", activities[i].detail.numTracks);
			// The three artist arrays are each turned into a single string by
			// Util.stringVectorToString, so every map value is a String.
			lDialog.put("artistId", Util.stringVectorToString(activities[i].detail.artistId));
			lDialog.put("artistName", Util.stringVectorToString(activities[i].detail.artistName));
			lDialog.put("artistPicture", Util.stringVectorToString(activities[i].detail.artistPicture));
		}

		return lDialogs;
	}
}

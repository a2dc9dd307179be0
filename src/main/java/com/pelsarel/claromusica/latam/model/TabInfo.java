/*
 * Serializable holder for one tab's display and request settings: layout ids, item type, request
 * URL and id, key arrays and loaded items.
 */
package com.pelsarel.claromusica.latam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class TabInfo implements Serializable{
	
	private static final long serialVersionUID = 1750902903153507677L;
		
	public String tag_image;
	public int type_item;
	public int layout_item;
	public int layout;
	public int id_request;
	public String[] key_tags;
	public String[] key_values;
	public String key_id;
	
	
	public String url_request;
	public ArrayList<HashMap<String, String>> items;
	
	
	public boolean userPlaylist;
	
	/**
	 * Only userPlaylist is set explicitly; every other field keeps its Java default.
	 */
	public TabInfo(){

		userPlaylist = false;
	}
	
	
}

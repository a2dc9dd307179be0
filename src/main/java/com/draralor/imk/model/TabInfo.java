package com.draralor.imk.model;

import com.draralor.imk.analitcs.ClickAnalitcs;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Object that contains configuration to parse, and show tracks from web service info or local data.
 * * 
 */
public class TabInfo implements Serializable {

	/**
	 * Fixed so serialized instances can still be read after fields are added. Changing it makes
	 * previously serialized instances unreadable.
	 */
	private static final long serialVersionUID = 1750902903153507677L;
	
	public ClickAnalitcs clickAnalitcs;
    public int layout;
    public int layout_item;
    public boolean istopuser;
    public String key_id;
    public String[] key_tags;
    public String[] key_values;
    public String url_request;
    public int id_request;
    public ArrayList<HashMap<String, String>> items;
    public int type_item;
    public String tag_image;
    public boolean is_search;
    public boolean userPlaylist = false;
}

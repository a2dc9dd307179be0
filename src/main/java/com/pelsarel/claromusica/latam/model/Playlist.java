package com.pelsarel.claromusica.latam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class Playlist implements Serializable {	
	
	private static final long serialVersionUID = 1L;
	public String title;
	public String id;
	/**
	 * Created eagerly, so musics starts as an empty list, never null.
	 */
	public ArrayList<HashMap<String, String>> musics = new ArrayList<HashMap<String, String>>();
	
}

/*
 * Serializable holder for one banner tag: its id, title, subtitle, image, layout id and list of
 * item maps.
 */
package com.pelsarel.claromusica.latam.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BannerInfo implements Serializable{


	private static final long serialVersionUID = 6348046348109364989L;
	public String tag_id;
	public String tag_title;
	public String tag_subtitle;
	public int layout;
	public ArrayList<HashMap<String, String>> items;
	public String tag_image;
	
}

/*
 * Adapts the user-playlist adapter for offline use: each row the parent builds gets a visible menu
 * icon and stays enabled only when its item has a "baixado" key. Otherwise the icon is hidden and
 * the row disabled. Items are read by position from the tab's item list.
 */
package com.pelsarel.claromusica.latam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterUserPlaylistOff extends ListAdapterUserPlaylist {

	/**
	 * Same list object as tab.items, indexed by adapter position, so it must hold one entry per
	 * row the parent adapter shows.
	 */
	private ArrayList<HashMap<String,String>> values;
	
	public ListAdapterUserPlaylistOff(ViewCommon viewCommon,LayoutInflater inflater,TabInfo tab,ListView ltv) {
		super(viewCommon, inflater,tab,ltv);
		values = tab.items;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
    	View v = super.getView(position, convertView, parent);

    	ImageView imgMenu = (ImageView)v.findViewById(R.id.btn_list_item_menu);
    	// Rows without the menu button, or with a null item, keep whatever state the parent view
    	// already had.
    	if (imgMenu != null) {
    		HashMap<String,String> item = values.get(position);
    		if (item != null) {
    			// Only the key's presence counts; any stored value, even an empty one, marks the
    			// item as downloaded.
    			boolean baixado = item.get("baixado") != null;
    			// Both branches set visibility and enabled state because a recycled convertView
    			// may carry the opposite state from an earlier row.
    			if (baixado) {
    				imgMenu.setVisibility(View.VISIBLE);
    			    v.setEnabled(true);
    			}else {
    				// INVISIBLE rather than GONE keeps the icon's space, so rows keep the same
    				// layout.
    				imgMenu.setVisibility(View.INVISIBLE);
    				v.setEnabled(false);    			   
    			}
			}
    	}
    	return v;
	}
}

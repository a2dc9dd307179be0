/*
 * Extends ListAdapterMusicas so that, on top of the inherited download and playing states, only
 * rows whose map has a "baixado" key keep the menu button visible and stay enabled.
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

public class ListAdapterMusicasUserPlaylistOff extends ListAdapterMusicas {

	private ArrayList<HashMap<String, String>> values;

	public ListAdapterMusicasUserPlaylistOff(ViewCommon viewCommon,
			LayoutInflater inflater, TabInfo info, ListView ltv) {
		
		super(viewCommon, inflater, info, ltv);
		// info must be non-null here, since values is read from it directly.
		values = info.items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = super.getView(position, convertView, parent);


		ImageView imgMenu = (ImageView)view.findViewById(R.id.btn_list_item_menu);

		if(imgMenu != null) {


			HashMap<String, String> item = values.get(position);

			if(item != null) {

				// Only the key's presence counts. Rows without it are disabled, and INVISIBLE
				// keeps the button's space so the row layout does not shift.
				boolean baixado = (item.get("baixado") != null ? true : false);

				if(baixado) {
					imgMenu.setVisibility(View.VISIBLE);
					view.setEnabled(true);
				} else {
					imgMenu.setVisibility(View.INVISIBLE);
					view.setEnabled(false);
				}
			}
		}

		return view;
	}
}

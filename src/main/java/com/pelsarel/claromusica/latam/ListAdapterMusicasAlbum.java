/*
 * Adds section headers to album song rows on top of the download and playing states drawn by
 * ListAdapterMusicas.
 */
package com.pelsarel.claromusica.latam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterMusicasAlbum extends ListAdapterMusicas {

	private ArrayList<HashMap<String, String>> values;
	private boolean isSection;

	public ListAdapterMusicasAlbum(ViewCommon viewCommon,
			LayoutInflater inflater, TabInfo info, ListView ltv, boolean isSection) {

		// The ltv argument is not forwarded; null goes to the superclass instead. info must be
		// non-null because values reads info.items directly.
		super(viewCommon, inflater, info, null);
		values = info.items;
		this.isSection = isSection;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = super.getView(position, convertView, parent);

		TextView txtSection = (TextView)view.findViewById(R.id.txt_header);
		if(txtSection != null) {

			if(position < values.size()) {

				// With sections on, a row carrying a "section" key shows its text, except row 0,
				// whose header is invisible but keeps its space; all other rows collapse the
				// header.
				if(isSection && values.get(position).containsKey("section")) {
					if(position == 0) {
						txtSection.setVisibility(View.INVISIBLE);
					} else {
						txtSection.setVisibility(View.VISIBLE);
					}
					txtSection.setText(values.get(position).get("section"));
				} else {
					txtSection.setVisibility(View.GONE);
				}
			}
		}

		return view;
	}

}

package com.pelsarel.claromusica.latam;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Artist list adapter. Rows have no download state, so drawing is left to the base adapter.
 */
@SuppressLint("NewApi")
public class ListAdapterArtist extends ListAdapter {

	// dados
	private ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();
	
	// database
	private String key_id;
	private DataHelper dt;

	// view
	private ViewCommon viewCommon;

	public ListAdapterArtist(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView ltv) {
		
		super(viewCommon, inflater, tabInfo, ltv);
		
		this.viewCommon = viewCommon;
		
		// dados
		values = tabInfo.items;
		key_id = tabInfo.key_id;

		// database
		dt = DataHelper.getInstance(viewCommon);

		doLoadMore = false;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = super.getView(position, convertView, parent);

		return view;
	}
	
	public void updateView(ArrayList<HashMap<String, String>> values) {
		updateView(values, false);
	}
	
	/**
	 * Appending adds items to the list already held. Replacing swaps the reference. The update and
	 * refresh are posted to the UI thread from a new thread, so the caller may be on any thread.
	 */
	public void updateView(final ArrayList<HashMap<String, String>> values, final boolean append) {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				if(viewCommon != null) {
					viewCommon.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if(append) {
								for (int i = 0; i < values.size(); i++) {
									ListAdapterArtist.this.values.add(values.get(i));
								}
							}
							else {
								ListAdapterArtist.this.values = values;
							}
							notifyDataSetChanged();
						}
					});
				}
			}
		}).start();
	}
}

/*
 * Fills a right-side drawer with a list of genres and tracks which row is selected. loadGeneros
 * finds the list inside a DrawerLayout, attaches an adapter and asks ServiceRequests for genres,
 * using bundled JSON when the reply is empty. One index, posSel, is shared by the row rendering
 * and by the click, name and reset methods. Each of those calls notifyDataSetChanged so the marker
 * image redraws. Most methods use fields that only loadGeneros sets, so it must run first; getItem
 * alone checks for a missing adapter.
 */
package com.draralor.imk.controller;

import android.content.Context;
import com.alrarix.utils.files.FileUtils;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.utils.files.FileUtils;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.ServiceRequests;
import com.draralor.imk.services.httputil.HttpOnPostExecute;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ControllerGenres {


	private ListView list;
	private List<Genre> target;
	private AdapterGeneros adapter;
	/**
	 * Index of the row that shows the selection image; it is 0 until changed, so the first row
	 * starts marked.
	 */
	private int posSel = 0;
	private RelativeLayout mDrawerGeneros;
	private DrawerLayout mDrawerLayout;


	public void setSelectedByName(String value){

		// The match is exact and case-sensitive (compareTo equals 0), and the first match wins; if
		// no name matches, the selection stays as it was.
		for (int i = 0; i < adapter.getCount(); i++) {

			if(adapter.getItem(i).genreName.compareTo(value) == 0){
				posSel = i;
				adapter.notifyDataSetChanged();
				break;
			}
		}

	}

	public Genre getItem(int index){

		// Returns null when there is no adapter yet or the index is at or past the item count.
		if(adapter == null || index >= adapter.getCount())
			return null;

		return adapter.getItem(index);

	}

	public boolean isOpened(){

		return mDrawerLayout.isDrawerOpen(mDrawerGeneros);
	}

	public class Genre{

		private String genreName;
		private String genreAlias;
		public Genre(String name, String alias) {

			this.genreName = name;
			this.genreAlias = alias;

		}

		public void setGenreAlias(String genreAlias) {
			this.genreAlias = genreAlias;
		}

		public void setGenreName(String genreName) {
			this.genreName = genreName;
		}

		public String getGenreAlias() {
			return genreAlias;
		}

		public String getGenreName() {
			return genreName;
		}


	}

	private class AdapterGeneros extends ArrayAdapter<Genre>{

		public AdapterGeneros(Context context) {
			super(context, R.layout.menu_rigth_genres_item);

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Reuses the recycled row when the list passes one and inflates a layout only when it
			// does not.
			View vi = convertView;
			if (vi == null) {
				final LayoutInflater li = LayoutInflater.from(getContext());
				vi = li.inflate(R.layout.menu_rigth_genres_item, null);
			}

			ImageView img = (ImageView) vi.findViewById(R.id.img_genres_selected);
			TextView txt = (TextView) vi.findViewById(R.id.txt_genres_value);
			Genre itemG = getItem(position);
			txt.setText(itemG.getGenreName());

			// Only the row at posSel shows the image; INVISIBLE keeps its space, so the text does
			// not shift between rows.
			if (posSel == position) {

				img.setVisibility(View.VISIBLE);

			} else {

				img.setVisibility(View.INVISIBLE);
			}

			return vi;
		}

	}

	public ControllerGenres(List<Genre> target) {

		this.target = target;

	}

	public ControllerGenres() {
	}

	public void setOnItemClickListener(final AdapterView.OnItemClickListener onClickListener) {

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int index, long id) {

				// The caller's listener runs first; only then does the selection move to the
				// clicked row and the list redraw.
				onClickListener.onItemClick(parent, view, index, id);
				posSel = index;
				adapter.notifyDataSetChanged();
			}
		});
	}

	public void loadGeneros(final DrawerLayout menu) {

		mDrawerLayout=menu;
		mDrawerGeneros = (RelativeLayout) menu.findViewById(R.id.imu_menu_right_content);
		list = (ListView) menu.findViewById(R.id.ltv_genres);
		adapter = new AdapterGeneros(list.getContext());
		list.setAdapter(adapter);

		HttpOnPostExecute l = new HttpOnPostExecute() {

			@Override
			public boolean onSuccess(Object data) {

				// Returns true only when the service supplied genres; it returns false when the
				// bundled fallback is used or any step throws.
				boolean reset = true;
				try {
					// If data is not a Genre array, the cast throws and the catch below returns
					// false.
					Genre[] dataList = (Genre[]) data;
					if (dataList == null || dataList.length == 0) {
						dataList = obtainStaticValues(list.getContext());
						reset = false;
					}

					// Items are added to whatever the adapter already holds; nothing is cleared
					// first.
					for (Genre item: dataList) {
						adapter.add(item);
					}

					adapter.notifyDataSetChanged();

				} catch (Exception e) {
					reset = false;
				}

				return reset;
			}

			@Override
			public void onError(Object data) {
			}

			@Override
			public void onGenericError() {
			}

		};
		//noinspection unchecked
		ServiceRequests.getGenres(list.getContext(), l, Genre[].class, false);
	}

    /**
     * Get the bundled genre list when the service returns no genres.
     */
    private Genre[] obtainStaticValues(Context context) throws JSONException {

        JSONArray array;
    	// Store.isPort picks which of two raw JSON resources is read.
    	if(Store.isPort(context)) {
            array = new JSONArray(FileUtils.getFromResources(context, R.raw.genres_pt));
    	} else {
            array = new JSONArray(FileUtils.getFromResources(context, R.raw.genres_es));
    	}

        Genre[] dataList = new Genre[array.length()];

        for(int i = 0; i < array.length(); i++) {

            // Each element needs string keys genreName and genreAlias; a missing key throws
            // JSONException, which reaches the catch in onSuccess.
            String genreName = array.getJSONObject(i).getString("genreName");
            String genreAlias = array.getJSONObject(i).getString("genreAlias");

        	Genre item = new Genre(genreName, genreAlias);
        	dataList[i] = item;
        }

        return dataList;
    }

	public void selectFirstItem() {
		posSel = 0;
		adapter.notifyDataSetChanged();
	}

	public void disableSubHeader(){

		// Looks up the drawer content again on each call; mDrawerLayout must already be set by
		// loadGeneros. GONE removes the view's space from the layout.
		mDrawerGeneros = (RelativeLayout) mDrawerLayout.findViewById(R.id.imu_menu_right_content);
		View view = mDrawerGeneros.findViewById(R.id.txt_genres_value);
		view.setVisibility(View.GONE);
	}

	public void enableSubHeader(){

		mDrawerGeneros = (RelativeLayout) mDrawerLayout.findViewById(R.id.imu_menu_right_content);
		View view = mDrawerGeneros.findViewById(R.id.txt_genres_value);
		view.setVisibility(View.VISIBLE);
	}


}

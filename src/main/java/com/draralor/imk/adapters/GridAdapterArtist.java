/*
 * Adapts a list of string maps, one per artist, to grid cells that show a name and a photo.
 * getView reuses or inflates a cell, sets a tap handler that opens the artist detail state, cleans
 * up the name and loads the photo with a fallback. A cell with no "artist_id" shows an error toast
 * instead of navigating. The four-argument constructor sets a favorite flag that a tap passes to
 * the detail screen only when the app is not in offline mode.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;
import java.util.List;

public class GridAdapterArtist extends BaseAdapter {
	private final List<HashMap<String, String>> mobileValues;
	private Context mContext;
	private ViewCommon common;
	private ImageManager imageManager = ImageManager.getInstance();
	/**
	 * Stays null when the three-argument constructor is used, which is why the tap compares it
	 * with Boolean.TRUE instead of unboxing it.
	 */
	private Boolean isFavorite;


	public GridAdapterArtist(ViewCommon common,
			Context applicationContext, List<HashMap<String, String>> list) {
		mContext = applicationContext;
		mobileValues = list;
		this.common = common;
	}

	/**
	 * contrutor para adaptador de artista favoritos
     */
	public GridAdapterArtist(ViewCommon common,
	                         Context applicationContext, List<HashMap<String, String>> list, boolean isFavorite){
		// Same as the three-argument constructor, plus the favorite flag.
		mContext = applicationContext;
		mobileValues = list;
		this.common = common;
		this.isFavorite = isFavorite;
	}

	@Override
	public int getCount() {
		return mobileValues.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int posicao, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// if it's not recycled, initialize some attributes
			LayoutInflater inflater = LayoutInflater.from(mContext);
			convertView = inflater.inflate(R.layout.grid_single_myartist, null);
		}

		TextView artistName = (TextView) convertView
				.findViewById(R.id.grid_text_user);
		ImageView artistImage = (ImageView) convertView
				.findViewById(R.id.grid_image);

		artistImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Bundle b = new Bundle();
				String artistId = mobileValues.get(posicao).get("artist_id");
				// Without an ID, the message under "gracenote_error_message" in the metadata is
				// shown, and neither analytics nor navigation happen.
				if (artistId == null) {
					common.openToast(ApaManager.getInstance().getMetadata().getString("gracenote_error_message"));
				} else {
					b.putString("artistId", artistId);
					String artistName = mobileValues.get(posicao).get("artist_name");

					// ANALITICS
					ClickAnalitcs.CLICK_EVENT_MUSIC.addLabelParams("Artistas-" + artistName).doAnalitics(mContext);
					// FIM ANALITICS
				if(!Connectivity.isOfflineMode(mContext)){
					// Boolean.TRUE.equals is false for null, so the key is added only for a
					// favorites adapter in online mode.
					if(Boolean.TRUE.equals(isFavorite)){
						b.putBoolean("isFavorite",isFavorite);
					}
				}
					((ResponsiveUIActivity)common.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(b));
				}
			}
		});

		// A null name becomes empty before brackets and double quotes are stripped, so ["Artist
		// B"] shows as Artist B.
		if (mobileValues != null && !mobileValues.isEmpty()) {
			String name = mobileValues.get(posicao).get("artist_name");
			if (name == null) {
				name = "";
			}
			name = name.replace("[", "").replace("]", "").replace("\"", "");
			artistName.setText(name);
			}

		String photoURL = ImageManager.getImageUrl(mobileValues.get(posicao).get("artist_photo"));
		// A null or empty URL falls back to the URL of the same drawable that serves as the
		// loading placeholder.
		if (photoURL == null || photoURL.isEmpty()) {
			photoURL = imageManager.resourceIdToUrl(R.drawable.capa_artista_360);
		}

		imageManager.setImage(photoURL, imageManager.resourceIdToDrawable(R.drawable.capa_artista_360), artistImage);

		return convertView;
	}




}

/*
 * Adapts a list of string maps, one per album, to grid cells. getView reuses or inflates a cell,
 * fills in the album and artist names, and picks an image from "album_photo". A tap opens the
 * album detail state with the album ID and, when online, a favorite flag. A long press asks
 * ControllerAlbums to load the album's tracks. The cell's listeners are replaced on each getView,
 * so they always read the map at the current position.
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

import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.analitcs.ClickAnalitcs;
import com.draralor.imk.controller.ControllerAlbums;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.view.ViewCommon;

import java.util.HashMap;
import java.util.List;

public class GridAdapterAlbums extends BaseAdapter {
	/**
	 * Each map holds the keys "album_name", "artist_name", "album_id", "album_photo" and,
	 * optionally, "isFavorite".
	 */
	private final List<HashMap<String, String>> items;
	private Context mContext;
	private ViewCommon common;
	/**
	 * Reassigned on every getView call, so it points to the icon of the cell bound most recently.
	 */
	private DownloadIconView iconView;
	private String id_album;
	private ImageManager imageManager = ImageManager.getInstance();
	/**
	 * Recomputed on each tap made while not in offline mode.
	 */
	private Boolean isFavorite;

	public GridAdapterAlbums(ViewCommon context, Context applicationContext, List<HashMap<String, String>> albums) {
		mContext = applicationContext;
		items = albums;
		this.common = context;
	}
	
	@Override
	public int getCount() {
		return items.size();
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
		// Inflates only when there is no recycled view, and a recycled view is rebound below.
		if (convertView == null) {
		 // if it's not recycled, initialize some attributes
		 LayoutInflater inflater=LayoutInflater.from(mContext);
		 convertView = inflater.inflate(R.layout.grid_single_myalbum, null);
		}
		
		
		TextView albumName = (TextView) convertView.findViewById(R.id.album_name);
		TextView artistName = (TextView) convertView.findViewById(R.id.artist_name);
		ImageView albumImage = (ImageView) convertView.findViewById(R.id.image_element);
		
		albumName.setText(items.get(posicao).get("album_name"));
		// Strips brackets and double quotes, so ["Artist A"] shows as Artist A. A missing
		// "artist_name" throws NullPointerException.
		artistName.setText(items.get(posicao).get("artist_name").replace("[","").replace("]", "").replace("\"", ""));

				iconView = (DownloadIconView) convertView.findViewById(R.id.icon_download);
				// The icon is set to state 4 only when common reports offline, and otherwise it is
				// left as it is.
				if(common.isOffline()) iconView.setState(4);
		
		albumImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Bundle bundle = new Bundle();
				id_album = items.get(posicao).get("album_id");
				String artistName = items.get(posicao).get("artist_name");
				String albumName = items.get(posicao).get("album_name");

				if(!Connectivity.isOfflineMode(mContext)) {
					// A missing key counts as false, and the flag is added to the bundle only when
					// it parses as true.
					isFavorite=items.get(posicao).get("isFavorite")!=null && Boolean.parseBoolean(items.get(posicao).get("isFavorite"));
					if (isFavorite) {
						bundle.putBoolean("isFavorite",isFavorite);
					}
				}

				// ANALITICS
				ClickAnalitcs.CLICK_EVENT_MUSIC.addLabelParams("Albumes-" + artistName
							.replace("[","")
							.replace("]", "")
							.replace("\"","") + "-" + albumName).doAnalitics(mContext);
				// FIM ANALITICS

				bundle.putString("albumId", id_album);
				((ResponsiveUIActivity)common.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ALBUM_DETAIL.setBundle(bundle));
			}
		});

		albumImage.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				HashMap<String, String> params = new HashMap<>();
				// Without an "album_id" nothing loads, but the press is still consumed, so the tap
				// does not also fire.
				if(items.get(posicao).get("album_id") != null) {
					params.put("imk_play_album_id", items.get(posicao).get("album_id"));
					params.put("imk_album_id", items.get(posicao).get("album_id"));
					params.put("imk_play_simples", items.get(posicao).get("album_id"));
					ControllerAlbums controllerAlbums = new ControllerAlbums(common.getActivity().getApplicationContext(), common);
					controllerAlbums.loadMusics(items.get(posicao).get("album_id"),params, null);
				}
				return true;
			}
		});
		
		String img_url = ImageManager.getImageUrl(items.get(posicao).get("album_photo"));
		
		// "_SEM FOTO" and an empty URL both show the playlist placeholder. Any other URL loads
		// with the album placeholder while it downloads.
		if(items.get(posicao).get("album_photo") != null && items.get(posicao).get("album_photo").equals("_SEM FOTO")){
			try {
				// An IllegalArgumentException from the resource lookup is logged, and the cell
				// keeps whatever image it had.
				albumImage.setImageDrawable(common.getResources().getDrawable(R.drawable.placeholder_playlist));
			} catch (IllegalArgumentException e) {
				GeneralLog.d("GridAdaterAlbums", e.getMessage());
			}
		} else if (!img_url.contentEquals("")){
			imageManager.setImage(img_url, imageManager.resourceIdToDrawable(R.drawable.placeholder_album), albumImage);
		} else {
			try {
				albumImage.setImageDrawable(common.getResources().getDrawable(R.drawable.placeholder_playlist));
			} catch (IllegalArgumentException e) {
				GeneralLog.d("GridAdaterAlbums", e.getMessage());
			}
		}
		
		return convertView;
	}



}

/*
 * Shows similar artists two to a row. getCount halves the list, rounding up, and getView maps row
 * p to items 2p and 2p+1. Each row hides both cells, then fills and shows only the cells that have
 * an artist, starting an asynchronous image load and wiring a tap. A tap opens the artist detail
 * screen for that artist and finishes the current one.
 */
package com.pelsarel.claromusica.latam;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.customviews.DownloadImageTask;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewArtistDetail;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterSimilar extends BaseAdapter {
	
	private ViewCommon viewCommon;
	private ArrayList<HashMap<String, String>> valuesSimilar;
	private LayoutInflater inflater;
	
	public ListAdapterSimilar(ViewCommon _viewCommon, ArrayList<HashMap<String, String>> _valuesSimilar, LayoutInflater _inflater) {
		viewCommon = _viewCommon;
		valuesSimilar = _valuesSimilar;
		inflater = _inflater;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public int getCount() {
		
		// Two artists per row
		int count = (int)Math.ceil(valuesSimilar.size()/2.0f);
		
		return count;
	}

	@Override
	public Object getItem(int position) {
		// Rows are built straight from valuesSimilar by position, so no item object is returned.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.item_similar_line, null);
			
			// The font is applied only when a row is inflated; a recycled row keeps the font it
			// already has.
			TextViewFunctions.setFontView(viewCommon, (ViewGroup)convertView);
		}

		HashMap<String, String> artist;
		final String tagName = "name"; 
		final String tagImage = "picture";
		final String tagID = "artistId";
		
		// For example, row 2 shows the artists at indices 4 and 5.
		final int pos1 = position * 2; 
		final int pos2 = pos1 + 1; 

		// A recycled full row reused as a final half row would otherwise still show its old second
		// artist.
		cleanSimilar(convertView, R.id.lnt_similar_1);
		cleanSimilar(convertView, R.id.lnt_similar_2);
		
		
		if(pos1 < valuesSimilar.size()) {
			artist = valuesSimilar.get(pos1);
			
			setText(convertView, R.id.txt_artist_similar_1, artist.get(tagName));
			setImage(convertView, R.id.img_artist_similar_1, artist.get(tagImage), artist.get(tagID));
			
			configClick(convertView, R.id.lnt_similar_1, artist.get(tagID));
			
			View v = convertView.findViewById(R.id.lnt_similar_1);
			
			if(v != null) { 
				v.setVisibility(View.VISIBLE); 
			}
		}
		
		if(pos2 < valuesSimilar.size()) {
			artist = valuesSimilar.get(pos2);
			
			setText(convertView, R.id.txt_artist_similar_2, artist.get(tagName));
			setImage(convertView, R.id.img_artist_similar_2, artist.get(tagImage), artist.get(tagID));
			
			configClick(convertView, R.id.lnt_similar_2, artist.get(tagID));
			
			View v = convertView.findViewById(R.id.lnt_similar_2);
			
			if(v != null) {
				v.setVisibility(View.VISIBLE); 
			}
		}
		
		return convertView;
	}
	
	private void cleanSimilar(View convertView, int idView) {

		if(convertView != null) {
			View view = convertView.findViewById(idView);
			if(view != null) { view.setVisibility(View.INVISIBLE); }
		}
	}
	
	private void configClick(View convertView, int idView, final String artistId) {
		
		if(convertView != null) {
			View view = convertView.findViewById(idView);
			if(view != null) {
				view.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v){
						// Finishing after startActivity closes this screen behind the detail
						// screen.
						Intent intent = new Intent(viewCommon, ViewArtistDetail.class);
						intent.putExtra("artistId", artistId);
						viewCommon.startActivity(intent);
						viewCommon.finish();
					}
				});
			}
		}
	}
	
	private void setText(View convertView, int idView, String value) {

		// A null name leaves the TextView's current text unchanged.
		if((value != null) && (convertView != null)) {
			TextView txt = (TextView)convertView.findViewById(idView);
			if(txt != null) { txt.setText(value); }
		}
	}
	
	private void setImage(View convertView, int idView, String url, String artistId) {

		if(convertView != null){
			ImageView img = (ImageView)convertView.findViewById(idView);
			if(img != null) {
				// The old bitmap is cleared first so a recycled cell does not show the previous
				// artist while loading. The tag records which URL this view now expects, or null
				// when there is none.
				img.setImageBitmap(null);
				if(url == null) { img.setTag(null); return; }

				String s = Request_URLs.REQUEST_URL_IMAGE(url, false);
				img.setTag(s);
				// Runs on the shared DownloadImageTask.exec executor, with the artist placeholder
				// drawable.
				new DownloadImageTask(viewCommon, img, artistId, "artist", R.drawable.capa_artista).executeOnExecutor(DownloadImageTask.exec, new String[] { s });
			}
		}
	}
}

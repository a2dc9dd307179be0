/*
 * Adds a cover mosaic to the playlist rows that the parent adapter already decorates with download
 * status. An item's "covers" value is split on commas. No covers gives the default playlist image,
 * one cover gives a single image, and two or more covers fill a 2x2 grid, using at most four.
 * Images are fetched with DownloadImageTask. For two or three covers, a completion callback copies
 * a downloaded bitmap into a second grid slot so all four slots are filled.
 */
package com.pelsarel.claromusica.latam;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.customviews.DownloadImageTask;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterUserPlaylist extends ListAdapterPlaylists {

	/**
	 * Set from the constructor arguments; values is tabInfo.items as it was at construction.
	 */
	private ViewCommon viewCommon;
	private ArrayList<HashMap<String, String>> values;
	
	public ListAdapterUserPlaylist(ViewCommon _viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView ltv) {
		
		super(_viewCommon, inflater, tabInfo, ltv);
		
		values = tabInfo.items;
		viewCommon = _viewCommon;
	}
	
	@Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
		
        View view = super.getView(position, convertView, parent);
        
        // For example, "a,b,c" splits into three covers and takes the setImage3 layout.
        String cover = values.get(position).get("covers");
        
        String[] covers = null;
        if(cover != null) {
        	covers = cover.split(",");
        }

        setImages(view, covers);
        
        return view;
	}
	
	private void setImages(View view, String[] covers) {
		
		// With no covers the grid is hidden and the single icon shows the default playlist
		// drawable.
		if((covers == null) || (covers.length == 0)) {
			disableMultipleImages(view);
			ImageView img = (ImageView)view.findViewById(R.id.img_list_item_icon);
			
			if(img != null) {
				img.setImageResource(R.drawable.capa_playlist);
				img.setVisibility(View.VISIBLE);
			}
		}
		else {
			// Five or more covers use the first four.
			switch(covers.length){
				case 4:
				default:
					setImage4(view, covers);
					break;
				case 3:
					setImage3(view, covers);
					break;
				case 2:
					setImage2(view, covers);
					break;
				case 1:
					setImage1(view, covers[0]);
					break;	
			}
		}
	}
	
	private void setImage1(View view, final String cover) {

		disableMultipleImages(view);
		
		setBMP((ImageView)view.findViewById(R.id.img_list_item_icon), null, cover);
	}
	
	private void setImage2(View view, final String[] covers) {

		// Slots 1 and 4 both get covers[0], and slots 2 and 3 both get covers[1].
		enableMultipleImages(view);
		
		// Each cover fills two diagonal slots
		ImageView img1 = (ImageView)view.findViewById(R.id.img_list_item_icon1);
		ImageView img4 = (ImageView)view.findViewById(R.id.img_list_item_icon4);
		setBMP(img1, img4, covers[0]);
		
		ImageView img2 = (ImageView)view.findViewById(R.id.img_list_item_icon2);
		ImageView img3 = (ImageView)view.findViewById(R.id.img_list_item_icon3);
		setBMP(img2, img3, covers[1]);
		
	}
	
	private void setImage3(View view, final String[] covers) {

		enableMultipleImages(view);
		
		ImageView img1 = (ImageView)view.findViewById(R.id.img_list_item_icon1);
		ImageView img4 = (ImageView)view.findViewById(R.id.img_list_item_icon4);
		// Only covers[0] is doubled, into slots 1 and 4. Slots 2 and 3 each get one cover.
		setBMP(img1, img4, covers[0]);
		
		ImageView img2 = (ImageView)view.findViewById(R.id.img_list_item_icon2);
		setBMP(img2, null, covers[1]);
		
		ImageView img3 = (ImageView)view.findViewById(R.id.img_list_item_icon3);
		setBMP(img3, null, covers[2]);
	}
	
	private void setImage4(View view, final String[] covers) {
		
		enableMultipleImages(view);
		
		ImageView img1 = (ImageView)view.findViewById(R.id.img_list_item_icon1);
		setBMP(img1, null, covers[0]);

		ImageView img2 = (ImageView)view.findViewById(R.id.img_list_item_icon2);
		setBMP(img2, null, covers[1]);

		ImageView img3 = (ImageView)view.findViewById(R.id.img_list_item_icon3);
		setBMP(img3, null, covers[2]);
		
		ImageView img4 = (ImageView)view.findViewById(R.id.img_list_item_icon4);
		setBMP(img4, null, covers[3]);
	}
	
	/**
	 * Switches from the single icon to the four-slot grid. Hidden views use INVISIBLE rather than
	 * GONE.
	 */
	private void enableMultipleImages(View view) {
		
		disableView(view, R.id.img_list_item_icon);
		
		enableView(view, R.id.img_list_item_icon1);
		enableView(view, R.id.img_list_item_icon2);
		enableView(view, R.id.img_list_item_icon3);
		enableView(view, R.id.img_list_item_icon4);
	}
	
	private void disableMultipleImages(View view) {
		
		enableView(view, R.id.img_list_item_icon);
		
		disableView(view, R.id.img_list_item_icon1);
		disableView(view, R.id.img_list_item_icon2);
		disableView(view, R.id.img_list_item_icon3);
		disableView(view, R.id.img_list_item_icon4);
	}
	
	private void enableView(View view, int idView) {
		
		View v = view.findViewById(idView);
		
		if(v != null) { v.setVisibility(View.VISIBLE); }
	}
	

	private void disableView(View view, int idView) {
		
		View v = view.findViewById(idView);
		
		if(v != null){ v.setVisibility(View.INVISIBLE); }
	}

	// Loads the cover into img1 and, once downloaded, copies it into img2 if given
	private void setBMP(final ImageView img1, final ImageView img2, final String cover) {
		
		if(img1 != null) {
			
			// The formatted cover value serves as the image key for the task, and the URL is built
			// with the flag set to true.
			final String imageId = viewCommon.formatValue(cover);
			
			String s = Request_URLs.REQUEST_URL_IMAGE(viewCommon.formatValue(cover), true);
			img1.setTag(s);
			new DownloadImageTask(viewCommon, img1, new DownloadImageTask.ICallInterface() {
				@Override
				public void onTaskCompleted(Bitmap result) {
					// The second slot is filled only when the download returns a bitmap.
					if(img2 != null && result != null) {
						img2.setImageBitmap(result);
					}
				}
			}, imageId, "playlist", R.drawable.capa_playlist, false).executeOnExecutor(DownloadImageTask.exec, new String[] { s });
		}
	}
}

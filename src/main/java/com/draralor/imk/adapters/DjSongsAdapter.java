/*
 * Supplies list rows for the items of a TabInfo, each item a map of string fields describing a
 * track. Rows are inflated once from the tab's item layout and then reused. Each row shows the
 * track's "name" as its title and loads a thumbnail from the landing host URL joined with the
 * track's "trackPicture" path. On a tablet in landscape, the row's item menu shows only its play
 * button; otherwise the row's sub-menu button is hidden.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.utils.images.ImageManager;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;

import java.util.HashMap;

public class DjSongsAdapter extends BaseAdapter {

	private TabInfo tabInfo;
	private Context context;
	private ImageManager imageManager = ImageManager.getInstance();

	public DjSongsAdapter(Context context, TabInfo tabInfo) {
		this.context = context;
		this.tabInfo = tabInfo;
	}

	public int getCount() {
		return tabInfo.items.size();
	}

	public Object getItem(int position) {
		return tabInfo.items.get(position);
	}
	
	public long getItemId(int position) {
		// The row id is just its position, so ids follow position and not the track itself.
		return position;
	}

	public View getView(int pos, View convertView, ViewGroup parent) {
		View v = convertView;
		// Only a newly inflated row gets the custom font; a recycled convertView already had it
		// applied when it was created.
		if (v == null) {
			LayoutInflater vi;
			vi = LayoutInflater.from(this.context);
			v = vi.inflate(this.tabInfo.layout_item, null);

			TextViewFunctions.setFontView(context, (ViewGroup) v);
			
		}

		ImageView mediaThumb = (ImageView) v.findViewById(R.id.img_list_item_icon);
		ImageView subMenu =(ImageView) v.findViewById(R.id.btn_list_item_menu);
		
		TextView descricao = (TextView) v.findViewById(R.id.title_event_detail);

		// Every item must be a HashMap of strings, or this cast fails at runtime.
		HashMap<String, String> track = (HashMap<String, String>) getItem(pos);
		if (	MyApplication.isTablet() 
						&& 
							(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE))
		{
			LinearLayout lnt_item_menu = (LinearLayout) v.findViewById(R.id.lnt_item_menu);
            lnt_item_menu.setBackgroundColor(Color.TRANSPARENT);
			
			View bt_list_item_tocar = lnt_item_menu
					.findViewById(R.id.btn_list_item_tocar);
			View bt_list_item_baixar = lnt_item_menu
					.findViewById(R.id.btn_list_item_baixar);
			View bt_list_item_opcoes = lnt_item_menu
			.findViewById(R.id.btn_list_item_opcoes);
			bt_list_item_opcoes.setVisibility(View.GONE);
			bt_list_item_baixar.setVisibility(View.GONE);
			bt_list_item_tocar.setVisibility(View.VISIBLE);
		} else {
			subMenu.setVisibility(View.GONE);
		}

		// A track without a "name" entry yields null here, so toString throws.
		descricao.setText(track.get("name").toString());
		
		String headerImage = "";
		// With no "trackPicture" key the path is empty, so the URL is just the landing host
		// string.
		headerImage = track.containsKey("trackPicture") ? track
				.get("trackPicture").toString() : "";
		String final_imageUrl = this.context
				.getString(R.string.landing_host)
				+ headerImage;

		// The same placeholder drawable is handed to the image manager for every row, along with
		// the URL and target view.
		Drawable placeHolder = imageManager.resourceIdToDrawable(R.drawable.cm_placeholders_djs);
		imageManager.setImage(final_imageUrl, placeHolder, mediaThumb);
		
		return v;
	}
}

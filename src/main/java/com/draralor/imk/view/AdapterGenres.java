/*
 * Feeds a list of genre rows, each a string map, into views inflated from menu_rigth_genres_item.
 * Each row shows the map's value under key (default "nome"), and the selection image appears only
 * on row posSel, sized to the label's measured width. The selected row is set at construction and
 * can be changed through setPosSel; a posSel of -1 marks no row, since positions start at 0.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class AdapterGenres extends BaseAdapter {

	private Activity actvy;
	private ArrayList<HashMap<String,String>> items;
	private int posSel = -1;
	private String key = "nome";

	public AdapterGenres(Activity actvy, ArrayList<HashMap<String,String>> items, String keyValue, int posSelected) {
		this.actvy = actvy;
		this.items = items;
		posSel = posSelected;

		if(keyValue !=null){
			key = keyValue;
		}
	}

	public int getCount() {
		return items.size();
	}

	public Object getItem(int arg0) {
		return null;
	}

	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView = actvy.getLayoutInflater().inflate(R.layout.menu_rigth_genres_item,
				parent, false);

		ImageView img = (ImageView) convertView.findViewById(R.id.img_genres_selected);
		TextView textView = (TextView)convertView.findViewById(R.id.txt_genres_value);
		// Set first as a fallback: setText below overwrites it only when the row's map has a
		// non-empty value under key, so missing or empty values show the "title_menu_generos"
		// metadata string.
		textView.setText(ApaManager.getInstance().getMetadata().getString("title_menu_generos"));
		
		setText(textView, items.get(position));
		setWidthDivider(textView,img);

		if(posSel == position){
			img.setVisibility(View.VISIBLE);
		} else {
			img.setVisibility(View.GONE);
		}
		return convertView;
	}

	private void setWidthDivider(final View child, final ImageView divider) {
		if (child != null && divider != null) {
			// Passing MeasureSpec.UNSPECIFIED as the spec lets the label report its natural width
			// with no limit from the parent.
			child.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
			final int w = child.getMeasuredWidth();

			if (w > 0) {
				final ViewGroup.LayoutParams params = divider.getLayoutParams();
				if(params!=null){
					// Four pixels wider than the measured text, e.g. a 120 px label gives a 124 px
					// image; the four trailing spaces added by setText are part of that measured
					// width.
					params.width = w + 4;
					divider.setLayoutParams(params);
					divider.requestLayout();
				}
			}
		}
	}

	private void setText(final TextView textView, final HashMap<String, String> item) {
		if (item!=null && textView!=null) {
			final String value = item.get(key);
			if (value != null && value.length() > 0) {
				textView.setText(value + "    ");
			}
		}
	}

	public int getPosSel() {
		return posSel;
	}

	public void setPosSel(int posSel) {
		this.posSel = posSel;
	}
}

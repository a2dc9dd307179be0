/*
 * Builds artist rows for a search list on top of ListAdapterArtist. It adds the same touch hook,
 * which forwards finger lifts to an optional click listener and to hClickListener. Through
 * ColorableTitlesAdapter a caller can override the title colour before rows are built.
 */
package com.draralor.imk.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draralor.imk.ListAdapterArtist;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

public class ArtistSearchAdapter extends ListAdapterArtist implements ColorableTitlesAdapter {

	private View.OnClickListener onclick;
	private Integer subtitleColorResource;
	/**
	 * Colour resource id for titles; null keeps whatever colour setupViews leaves on the title.
	 */
	private Integer titleColorResource;

	public ArtistSearchAdapter(ViewCommon context, LayoutInflater mLayoutInflater,
							   TabInfo info, ListView list, View.OnClickListener onclick) {
		super(context, mLayoutInflater, info, list);
		this.onclick = onclick;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position,View convertView,
						ViewGroup parent) {
		View content =  super.getView(position, null, parent);
		setTitleFont(content,R.id.txt_list_item_title);
		// Fires on ACTION_UP or ACTION_POINTER_UP and returns false, so the row still gets its
		// normal click handling.
		content.setOnTouchListener((v, event) -> {
			if(event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP){
				if(onclick != null){
					onclick.onClick(v);
				}
				if(hClickListener != null){
					hClickListener.add(info.items.get(position));
				}
			}
			return false;
		});

		setupViews(content);

		//#region title color
		if(titleColorResource != null) {
			TextView txtTitle = (TextView) content.findViewById(R.id.txt_list_item_title);
			if(txtTitle != null) {
				txtTitle.setTextColor(content.getResources().getColor(titleColorResource));
			}
		}
		//#endregion

		return content;
	}

	@Override
	public void setTitleColorResource(Integer resource) {
		// Takes effect on rows built after this call; rows already on screen keep their colour
		// until they are rebound.
		this.titleColorResource = resource;
	}

	@Override
	public void setSubtitleColorResource(Integer resource) {
		this.subtitleColorResource = resource;
	}
}

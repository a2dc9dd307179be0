/*
 * Builds album rows for a search list on top of ListAdapterAlbuns. The parent produces each row,
 * then this adapter adds a touch hook that reports a finger lift to an optional click listener and
 * records the tapped item in hClickListener. It then restyles the row's icons and hides the play
 * button or an empty type label where needed.
 */
package com.draralor.imk.adapters;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.draralor.imk.ListAdapterAlbuns;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewCommon;

public class AlbunsSearchAdapter extends ListAdapterAlbuns {
	private View.OnClickListener onclick;
	/**
	 * onclick may be null; in that case it is simply not called when a row is touched.
	 */
	public AlbunsSearchAdapter(ViewCommon context, LayoutInflater mLayoutInflater,
							   TabInfo info, ListView list, View.OnClickListener onclick) {
		super(context, mLayoutInflater, info, list);
		this.onclick = onclick;
	}
	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View getView(final int position,View convertView,
						ViewGroup parent) {
		// Passes null rather than convertView, so the parent is never handed a recycled row here.
		View content =  super.getView(position, null, parent);
		content.setOnTouchListener((v, event) -> {
			if(event.getAction() == MotionEvent.ACTION_POINTER_UP || event.getAction() == MotionEvent.ACTION_UP){
				if(onclick != null){
					onclick.onClick(v);
				}
				if(hClickListener != null){
					hClickListener.add(info.items.get(position));
				}
			}
			// Returning false leaves the touch unconsumed, so the row's own click and scroll
			// handling still run.
			return false;
		});

		// Each call hands the parent's repaintViews one icon view, the drawable for it and the
		// label that goes with it.
		repaintViews(content, R.id.img_bt_tocar, R.drawable.bt_tocar2_off, R.id.txt_tocar);
		repaintViews(content, R.id.img_menu_download, R.drawable.sel_bt_download2,R.id.txt_menu_download);
		repaintViews(content, R.id.img_bt_add, R.drawable.bt_add2_off, R.id.text_add);
		repaintViews(content, R.id.img_bt_mais_opcoes, R.drawable.bt_mais_opcoes2_off, R.id.text_mais_opcoes);
		View playBtn = content.findViewById(R.id.btn_list_item_tocar);
		// Free-experience users get no play button; for everyone else it is set back to visible.
		if(Util.isNewFreeExperienceUser(context)) {
			playBtn.setVisibility(View.GONE);
		} else {
			playBtn.setVisibility(View.VISIBLE);
		}
		TextView type = (TextView) content.findViewById(R.id.txt_list_item_type);
		if(type!=null && Util.isEmpty(type.getText().toString())) {
			type.setVisibility(View.GONE);
		}
		return content;
	}
}

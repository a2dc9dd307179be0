/*
 * Extends the drag-sort cursor adapter so that each bound track row gets the app font, an
 * options-menu setup and a zero top padding. The row's remove control reports its position to an
 * OnRemoveListener. The removeMode argument is accepted but not kept.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;
import com.draralor.imk.customviews.ItemListOptions;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

public class ListTrackEditorAdapter extends SimpleDragSortCursorAdapter {

	/**
	 * May be null, in which case remove taps do nothing.
	 */
	private OnRemoveListener onRemoveListener;
	
	private ItemListOptions menuOptions = new ItemListOptions();
	
	public ListTrackEditorAdapter(Context context, int layout, Cursor c,
								  String[] from, int[] to, int flags, int removeMode,
								  OnRemoveListener listener) {
		super(context, layout, c, from, to, flags);
		
		onRemoveListener = listener;
	}

	
	protected void configClickOpenMenu(View view, final int position) {
		menuOptions.initMenuOptions(view, 0, false, false);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View v = super.getView(position, convertView, parent);

		TextViewFunctions.setFontView(v.getContext(), (ViewGroup) v);

		configClickOpenMenu(v, position);

		// Only the top padding is forced to 0. Left, right and bottom keep the layout's values.
		v.setPadding(v.getPaddingLeft(),
				0,
				v.getPaddingRight(), v.getPaddingBottom());

		// Set again on every bind, so a recycled row reports its current position rather than the
		// one it was first created for.
		v.findViewById(R.id.click_remove).setOnClickListener(view -> {
			if (onRemoveListener != null) {
				onRemoveListener.removeTrack(position);
			}
		});

		return v;
	}

	public interface OnRemoveListener {
		public void removeTrack(int position);
	}
}

/*
 * Adds a click callback to the rows of the user-playlist list adapter used for search. Its three
 * constructors pass their arguments straight to the matching ListAdapterUserPlaylist constructor:
 * the base form, one with a set of ids and one with an index. getView lets the parent build each
 * row, then fires the callback when a finger lifts from that row.
 */
package com.draralor.imk.adapters;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draralor.imk.ListAdapterUserPlaylist;
import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

import java.util.Set;

public class UserPlayListSearchAdapter extends ListAdapterUserPlaylist {

	private View.OnClickListener onclick;

	public UserPlayListSearchAdapter(ViewCommon mcontext,
									 LayoutInflater inflater, TabInfo tabInfo, ListView listView,
									 boolean isMenuPlaylist, String textSearch, View.OnClickListener onclick) {
		super(mcontext, inflater, tabInfo, listView, isMenuPlaylist, textSearch);
		this.onclick = onclick;
	}

	public UserPlayListSearchAdapter(ViewCommon mcontext,
									 LayoutInflater inflater, TabInfo tabInfo, ListView listView,
									 boolean isMenuPlaylist, String textSearch, Set<String> ids, View.OnClickListener onclick) {
		super(mcontext, inflater, tabInfo, listView, isMenuPlaylist, textSearch, ids);
		this.onclick = onclick;
	}

	public UserPlayListSearchAdapter(ViewCommon mcontext,
									 LayoutInflater inflater, TabInfo tabInfo, ListView listView,
									 boolean isMenuPlaylist, String textSearch, int idx, View.OnClickListener onclick) {
		super(mcontext, inflater, tabInfo, listView, isMenuPlaylist, textSearch, idx);
		this.onclick = onclick;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		// This replaces any touch listener the parent put on the row. It fires on ACTION_UP or
		// ACTION_POINTER_UP, passing the row view rather than the position, and returns false so
		// the row still handles the touch.
		view.setOnTouchListener((view1, motionEvent) -> {
			if (motionEvent.getAction() == MotionEvent.ACTION_POINTER_UP || motionEvent.getAction() == MotionEvent.ACTION_UP){
				onclick.onClick(view1);
			}
			return false;
		});
		return view;
	}
}

/*
 * Uses ListAdapterMusicas unchanged, with the same constructor arguments including the ListView.
 * getView overrides only to call the parent, so rows render exactly as they do there.
 */
package com.draralor.imk;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.draralor.imk.model.TabInfo;
import com.draralor.imk.view.ViewCommon;

public class ListAdapterActividades extends ListAdapterMusicas {

	public ListAdapterActividades(ViewCommon context, LayoutInflater inflater, TabInfo info, ListView listView) {
		super(context, inflater, info, listView);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}
}

/*
 * Wraps the drag-sort cursor adapter so each row gets the app's fonts and only the first row gets
 * the top padding given at construction.
 */
package com.pelsarel.claromusica.latam;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.mobeta.android.dslv.SimpleDragSortCursorAdapter;

public class ListAdapterDrag extends SimpleDragSortCursorAdapter {
	
	private int padding = 0;
	
	public ListAdapterDrag(Context ctxt, int rmid, Cursor c, String[] from, int[] to, int something, int padding) {
		super(ctxt, rmid, c, from, to, something);
		this.padding = padding;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		View v = super.getView(position, convertView, parent);
		TextViewFunctions.setFontView(v.getContext(), (ViewGroup) v);
		
		// Other rows get zero top padding, which also clears the padding from a recycled first-row
		// view.
		int pd = position == 0 ? padding : 0;
		v.setPadding(v.getPaddingLeft(), pd, v.getPaddingRight(), v.getPaddingBottom());

		return v;
	}
}

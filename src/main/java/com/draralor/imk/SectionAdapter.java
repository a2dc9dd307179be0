/*
 * Array adapter that shows each string item as a section header row, using the search_section
 * layout.
 */
package com.draralor.imk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.alrarix.utils.GeneralLog;
import com.draralor.imk.lib.R;

public class SectionAdapter extends ArrayAdapter<String> {
	
	public SectionAdapter(Context context, int textViewResourceId) {
		super(context,R.layout.search_section);
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is reused as it is; only a null convertView inflates a new one.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.search_section, parent, false);
		}
		
		// If the section_text lookup or setText throws, the exception is logged and the row is
		// returned without its text set.
		try { 
			TextView text = (TextView) convertView.findViewById(R.id.section_text);
			
			text.setText(getItem(position));
		} catch (Exception e) {
			GeneralLog.e(e);
		}
		return convertView;
	}
	
}

/*
 * Joins several child adapters into one list and wraps each in a Section that adds a header row
 * above its items and a footer row below them. A flat list position is mapped to a section by
 * walking the sections in order and subtracting each one's size until the position falls inside
 * one. The footer opens the detailed search screen for the stored query and records that query in
 * search history. For this reason the constructor must receive a ResponsiveUIActivity.
 */
package com.draralor.imk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.helpers.HistorySearchHelper;
import com.draralor.imk.lib.R;

import java.util.ArrayList;

public class SeparatedListAdapter extends BaseAdapter {
	
	private String query;
	private Context context;
	private Activity activity;
	
	/**
	 * Insertion order is display order; addSection appends to the end.
	 */
	public final ArrayList<Section> sections = new ArrayList<Section>();
	
	public SeparatedListAdapter(Activity context, String query) {
		this.activity = context;
		this.context = context.getApplicationContext();
		this.query = query;
	}
	
	public void addSection(String sectionName, Adapter adapter) {
		sections.add(new Section(sectionName, adapter));
	}
	
	@Override
	public int getCount() {
		int total = 0;
		for (Section section : this.sections)
			total += section.getCount();
		return total;
	}
	
	public boolean areAllItemsSelectable() {
		return false;
	}

	@Override
	public boolean areAllItemsEnabled() {
		return areAllItemsSelectable();
	}
	
	/**
	 * Always null, so row data has to come from the child adapters, not from here.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * With sections of sizes 5 and 7, position 6 is not below 5 and becomes 1, which is the first
	 * item of the second section. Positions past the last section return false.
	 */
	@Override
	public boolean isEnabled (int position) {
		for (Section section : sections) {
			int size = section.getCount();
			if (position < size) {
				return section.isEnabled(position);
			}
			position -= size;
		}
		return false;
	}
	
	/**
	 * Each section is asked for a view first, and the walk moves on only when it returns null.
	 * Section.getView does that only for positions past its footer, so the subtraction keeps the
	 * position at zero or above.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Section section : sections) {
			int size = section.getCount();
			View view = section.getView(position, convertView, parent);
			
			if (view != null) {
				return view;
			}
			
			position -= size;
		}
		return null;
	}
	
	/**
	 * Positions inside a section are local: 0 is the header, 1 to n are the child adapter's items
	 * where n is its count, and n + 1 is the footer.
	 */
	class Section {
		private static final int ITEM_TYPE_HEADER = 0;
		private static final int ITEM_TYPE_ITEM = 1;
		private static final int ITEM_TYPE_FOOTER = 2;
		private Adapter adapter;
		
		String headerName;
		public Section(String headerName, Adapter adapter) {
			this.headerName = headerName;
			this.adapter = adapter;
		}
		
		public View getHeaderView (int position, View convertView, android.view.ViewGroup parent) {
			if(convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.search_section, parent, false);
			}
			try {
				TextView text = (TextView) convertView.findViewById(R.id.section_text);
				
				text.setText(headerName);
			} catch (Exception e) {
				GeneralLog.e(e);
			}

			return convertView;
		}
		
		public View getItemView (int position, View convertView, android.view.ViewGroup parent) {
			
			// Shifts by one to skip the header, so local position 1 is the child's item 0.
			return adapter.getView(position - 1, convertView, parent);
		}
		
		public View getFooterView (int position, View convertView, android.view.ViewGroup parent) {
			if(convertView == null) {
				
				// The "see_more" text comes from ApaManager metadata and is only set when the row
				// is first inflated.
				convertView = LayoutInflater.from(context).inflate(R.layout.list_footer, parent, false);
				
				((TextView)convertView).setText(ApaManager.getInstance().getMetadata().getString("see_more"));
			}
			
			// The listener is attached again on every call, so a recycled footer always opens the
			// search detail screen for this adapter's query.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// The bundle carries the query and a type of 3 into the SEARCH_DETAIL state,
					// and the query is saved to history before the state change. The activity
					// given to the constructor must be a ResponsiveUIActivity for the cast below
					// to succeed.
					Bundle bundle = new Bundle();
					bundle.putString("query", query);
					//TODO criar uma constante para o type=3
					bundle.putInt("type", 3);

					HistorySearchHelper.putOnHistory(context, query);

					((ResponsiveUIActivity)activity).alteraEstadoEExecuta(ResponsiveUIState.SEARCH_DETAIL.setBundle(bundle));

				}
			});

			return convertView;
		}
		
		/**
		 * Adds two rows for the header and footer, so an empty child adapter still yields a header
		 * and a footer.
		 */
		public int getCount() {
			return adapter.getCount()+2;
		}
		
		/**
		 * The header is the only disabled row within the section's range, and positions past the
		 * footer are disabled as well.
		 */
		public boolean isEnabled (int position) {
			if (position == 0) {
				return false;
			}
			if (position == adapter.getCount() + 1) {
				return true;
			}
			if (position < adapter.getCount() + 1) {
				return true;
			}
			return false;
		}
		
		/**
		 * Returns Integer.MIN_VALUE for positions past the footer, which getItemViewType reads as
		 * the signal to try the next section.
		 */
		public int getType (int position) {
			if (position == 0) {
				return ITEM_TYPE_HEADER;
			}
			if (position == adapter.getCount() + 1) {
				return ITEM_TYPE_ITEM;
			}
			if (position < adapter.getCount() + 1) {
				return ITEM_TYPE_FOOTER;
			}
			return Integer.MIN_VALUE;
		}
		
		/**
		 * Returns null past the footer, which SeparatedListAdapter.getView reads as meaning the
		 * position belongs to a later section.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			if (position == 0) {
				return getHeaderView(position, convertView, parent);
			}
			if (position == adapter.getCount() + 1) {
				return getFooterView(position, convertView, parent);
			}
			if (position < adapter.getCount() + 1) {
				return getItemView(position, convertView, parent);
			}
			return null;
		}
		
	}
	
	
	@Override
	public int getViewTypeCount() {
		// Three row kinds, matching the three Section type constants 0 to 2.
		return 3;
	}
	
	@Override
	public int getItemViewType(int position) {
		for (Section section : sections) {
			int size = section.getCount();
			int type = section.getType(position);
			
			if (type != Integer.MIN_VALUE) {
				return type;
			}
			
			position -= size;
		}
		return Integer.MIN_VALUE;
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
	
}

/*
 * Shows news rows, each a string map, as views inflated from news_item, putting the map's "title"
 * and "publishedDate" values into two text fields. A new row view is inflated on every getView
 * call, so convertView is not reused.
 */
package com.draralor.imk.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterNews extends BaseAdapter {

	private Activity actvy;
	private ArrayList<HashMap<String,String>> items;

	public AdapterNews(Activity actvy, ArrayList<HashMap<String,String>> items) {
		this.actvy = actvy;
		this.items = items;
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
		convertView = actvy.getLayoutInflater().inflate(R.layout.news_item, null);
		
		TextView txtNewsTitle = (TextView) convertView.findViewById(R.id.txt_news_title);
		setText(txtNewsTitle, items.get(position).get("title"));
		
		TextView txtNewsDate = (TextView) convertView.findViewById(R.id.txt_news_date);
		setText(txtNewsDate, items.get(position).get("publishedDate"));
		return convertView;
	}

	private void setText(TextView textView, String item) {
		if (item!=null && textView!=null) {
			String value = item;
			// A null or empty value leaves that text view as the layout inflated it.
			if (item != null && item.length() > 0) {
				textView.setText(value+"");
			}
		}
	}
}

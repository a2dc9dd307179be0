/*
 * Shows news entries from string maps, building a new row on every call from the "title" and
 * "publishedDate" values plus an image loaded through ImageViewCustom. The image URL is derived
 * from the "image" value by Request_URLs and also stored as the image view's tag.
 */
package com.pelsarel.claromusica.latam.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.customviews.ImageViewCustom;
import com.draralor.imk.services.Request_URLs;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterNews extends BaseAdapter
{

	private Activity actvy;
	private ArrayList<HashMap<String, String>> items;

	public AdapterNews(Activity actvy, ArrayList<HashMap<String, String>> items)
	{
		this.actvy = actvy;
		this.items = items;
	}

	@Override
	public int getCount()
	{
		return items.size();
	}

	@Override
	public Object getItem(int arg0)
	{		
		return null;
	}

	@Override
	public long getItemId(int arg0)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// No parent and no reuse of convertView, so each call inflates a fresh row.
		View v = actvy.getLayoutInflater().inflate(R.layout.news_item, null);
	
		setText((TextView)v.findViewById(R.id.txt_news_title), items.get(position).get("title"));
		setText((TextView)v.findViewById(R.id.txt_news_date), items.get(position).get("publishedDate"));
		String image = Request_URLs.REQUEST_URL_IMAGE(items.get(position).get("image"), true);

		final ImageViewCustom img = (ImageViewCustom)v.findViewById(R.id.img_news_item);
		img.setTag(image);
		// Casts the activity to ViewCommon, so the adapter needs an activity of that type; it
		// passes the URL, the raw image value, "news" and 0.
		img.setImage((ViewCommon)actvy, image, items.get(position).get("image"), "news", 0);
		
		return v;
	}
	
	/**
	 * Null or empty values leave the text the layout already shows.
	 */
	private void setText(TextView txtView, String value)
	{		
		if(value != null && txtView!=null)
		{
			if(value!=null && value.length()>0)
				txtView.setText(value);
		}				
	}
}

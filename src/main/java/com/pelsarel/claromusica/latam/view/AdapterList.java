/*
 * Shows one line of text per string map, read from the key given to the constructor or "nome" when
 * that key is null. Rows reuse convertView, and setText always overwrites the title so a reused
 * row never keeps an old value.
 */
package com.pelsarel.claromusica.latam.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterList extends BaseAdapter
{

	private Activity actvy;
	private String key = "nome";
	
	private ArrayList<HashMap<String, String>> items;

	public AdapterList(Activity actvy, ArrayList<HashMap<String, String>> items,
					   String key)
	{
		this.actvy = actvy;
		this.items = items;

		if(key != null)
			this.key = key;
		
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
		// Inflated without a parent, and only when there is no view to reuse.
		if(convertView == null)
			convertView = actvy.getLayoutInflater().inflate(R.layout.item_list_common, null);



		final TextView txt = (TextView)convertView.findViewById(R.id.txt_list_item_title);

		setText(txt, items.get(position));
		
		return convertView;
	}

	/**
	 * A null or empty value clears the view's text.
	 */
	private void setText(TextView txtView, HashMap<String, String> item)
	{
		
		if(item != null && txtView!=null)
		{
			final String value = item.get(key);
			if(value!=null && value.length()>0)
				txtView.setText(value);
			else
				txtView.setText("");
		}				
	}

}

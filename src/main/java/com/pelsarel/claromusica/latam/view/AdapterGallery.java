/*
 * Adapts a list of string maps to gallery cells, inflating a gallery item for each position and
 * filling its text from a configurable title key. The title and image keys default to "nome" and
 * "albumCover" and are replaced only by non-null constructor arguments.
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

public class AdapterGallery extends BaseAdapter
{

	private Activity actvy;
	private ArrayList<HashMap<String, String>> items;

	/**
	 * Defaults, kept when the constructor receives null for the matching argument.
	 */
	private String tagTitle = "nome";
	private String tagImage = "albumCover";
	
	public AdapterGallery(Activity actvy, ArrayList<HashMap<String, String>> items,
			String tagTitle, String tagImage)
	{
		this.actvy = actvy;
		this.items = items;

		if(tagTitle!=null)
			this.tagTitle = tagTitle;
		if(tagImage!=null)
			this.tagImage = tagImage;
		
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
		// Inflated with no parent and without convertView, so every call builds a fresh cell.
		View v = actvy.getLayoutInflater().inflate(R.layout.gallery_item, null);
	
		
		final TextView txtView = (TextView) v.findViewById(R.id.value);
		setText(txtView, items.get(position));
		
		final ImageViewCustom img = (ImageViewCustom)v.findViewById(R.id.img_album_cover_glr);
		setImage(img, items.get(position));

		return v;
	}
	
	
	/**
	 * Writes only a non-null, non-empty value; otherwise the text view keeps what the layout gave
	 * it.
	 */
	private void setText(TextView txtView, HashMap<String, String> item)
	{		
		if(item != null && txtView!=null)
		{
			final String value = item.get(tagTitle);
			if(value!=null && value.length()>0)
				txtView.setText(value);
		}				
	}
	
	/**
	 * Derives the image URL from the item's value under the image key.
	 */
	private void setImage(ImageViewCustom img, HashMap<String, String> item)
	{
		Request_URLs.REQUEST_URL_IMAGE(item.get(tagImage), true);
	}

}

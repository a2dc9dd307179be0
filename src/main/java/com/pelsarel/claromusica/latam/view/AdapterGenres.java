/*
 * Shows a list of genre names taken from string maps and marks one selected position with an image
 * sized to the name's width. The text comes from the key given to the constructor, "nome" when
 * that is null. Rows reuse convertView, and posSel is fixed at construction.
 */
package com.pelsarel.claromusica.latam.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;

import java.util.ArrayList;
import java.util.HashMap;

public class AdapterGenres extends BaseAdapter
{

	private Activity actvy;
	private String key = "nome";
	
	/**
	 * -1 matches no position, so no row shows the mark.
	 */
	private int posSel = -1;
	private ArrayList<HashMap<String, String>> items;

	public AdapterGenres(Activity actvy, ArrayList<HashMap<String, String>> items,
			String key, int posSel)
	{
		this.actvy = actvy;
		this.items = items;
		this.posSel = posSel;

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
		// Inflated only when there is no view to reuse; visibility is then set on both branches so
		// a reused row does not keep an old mark.
		if(convertView == null)
			convertView = actvy.getLayoutInflater().inflate(R.layout.menu_rigth_genres_item, null);
	
		final TextView txt = (TextView)convertView.findViewById(R.id.txt_genres_value);
		final ImageView img = (ImageView)convertView.findViewById(R.id.img_genres_selected);
		
		setText(txt, items.get(position));
		setWidthDivider(txt, img);
		
		if(posSel == position)
			img.setVisibility(View.VISIBLE);
		else
			img.setVisibility(View.GONE);
		
		return convertView;
	}
	
	/**
	 * Measures the text with unspecified constraints (0 for both measure specs) to get its natural
	 * width, then sets the image width to that width plus 4 pixels, so text 120 wide gives a mark
	 * 124 wide. Nothing changes when the width is 0 or the image has no layout params.
	 */
	private void setWidthDivider(View vText, ImageView vImg)
	{
		if(vText != null && vImg != null)
		{
			vText.measure(0, 0);
			final int width = vText.getMeasuredWidth();
			
			if(width > 0)
			{
				final ViewGroup.LayoutParams pars = vImg.getLayoutParams();
				if(pars != null)
				{
					pars.width = width + 4;				        
					vImg.setLayoutParams(pars);
					vImg.requestLayout();
				}		
			}
		}		
	}
	
	/**
	 * A missing value sets empty text, clearing whatever a reused row held.
	 */
	private void setText(TextView txtView, HashMap<String, String> item)
	{
		
		if(item != null && txtView!=null)
		{
			final String value = item.get(key);
			txtView.setText(value != null ? value : "");
		}				
	}

}

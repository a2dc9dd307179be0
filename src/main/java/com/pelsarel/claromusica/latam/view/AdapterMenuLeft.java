/*
 * Builds the left menu rows from MenuItem objects, each supplying an icon resource and a text.
 * getView reuses convertView and switches the row to offline colors when Connectivy reports
 * offline mode. It then sets icon and text, sizes the selection mark to the text width, and shows
 * the mark only at the position fixed at construction. The app font is applied across the whole
 * row last.
 */
package com.pelsarel.claromusica.latam.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.pelsarel.claromusica.latam.model.MenuItem;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.pelsarel.claromusica.latam.services.UtilsLayout;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class AdapterMenuLeft extends BaseAdapter
{
	private Activity actvy;
	
	/**
	 * -1 matches no row, so no selection mark is shown.
	 */
	private int posSel = -1;
	private ArrayList<MenuItem> items;

	public AdapterMenuLeft(Activity actvy, ArrayList<MenuItem> items,
			int posSel)
	{
		super();
		this.actvy = actvy;
		this.items = items;
		this.posSel = posSel;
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

	@SuppressLint("ResourceAsColor") 
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if(convertView == null)
			convertView = actvy.getLayoutInflater().inflate(R.layout.menu_left_item, null);
	
		final TextView txt = (TextView)convertView.findViewById(R.id.txt_menu_left_value);
		
		final ImageView imgSelected = (ImageView)convertView.findViewById(R.id.img_menu_left_selected);
	
		// In offline mode the selection mark, the divider and the text are recolored; otherwise
		// the layout's own colors are left as they are.
		if(Connectivy.isOfflineMode(this.actvy.getApplicationContext()))
		{
			UtilsLayout.setViewColor(convertView, R.id.img_menu_left_selected, R.color.color_menu_left_selector_off);
			UtilsLayout.setViewColor(convertView, R.id.img_menu_left_divider, R.color.color_divider_list_offline);
			
			txt.setTextColor(actvy.getResources().getColor(R.color.color_menu_left_text_off));
			txt.setHintTextColor(actvy.getResources().getColor(R.color.color_menu_left_text_off));
		}
		final ImageView imgIcon = (ImageView)convertView.findViewById(R.id.img_menu_left_icon);
		// The icon is set only when the layout contains the icon view.
		if(imgIcon!=null)
			imgIcon.setImageResource(items.get(position).icon);
		
			
		
		setText(txt, items.get(position).text);
		setWidthDivider(txt, imgSelected);
		
		// Visibility is set on both branches, so a reused view never carries over the mark from
		// another position.
		if(posSel == position)
			imgSelected.setVisibility(View.VISIBLE);		
		else
			imgSelected.setVisibility(View.GONE);
		

		// Applies the font through TextViewFunctions to the row's views after the text is in
		// place.
		TextViewFunctions.setFontView(convertView.getContext(),
				((ViewGroup)convertView));
		
		return convertView;
	}
	
	/**
	 * Measures the text with unspecified constraints for its natural width and sets the mark to
	 * that width plus 4 pixels, so 80 gives 84; a zero width or missing layout params leaves the
	 * mark untouched.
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
	 * A null value leaves the view's current text in place.
	 */
	private void setText(TextView txtView, String value)
	{
		
		if(value != null && txtView != null)
			txtView.setText(value);
	}

}

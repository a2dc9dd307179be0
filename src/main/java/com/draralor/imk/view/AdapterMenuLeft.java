/*
 * Supplies the rows of a left-side menu list, one per MenuItem in the given list, with each row's
 * id equal to its position. getView reuses or inflates a row and chooses between a single text
 * line and a title-with-subtitle group. It loads the icon either from a URL through the shared
 * ImageManager, with a placeholder from getIconType, or from a local resource. It recolors the row
 * in offline mode and shows the selection marker only on the row at posSel.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.utils.images.ImageManager;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MenuItem;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;

@SuppressLint("ResourceAsColor")
public class AdapterMenuLeft extends BaseAdapter{

	private ArrayList<MenuItem> items;
	private Activity actvy;
	/**
	 * A value of -1 matches no position, so no row shows the selection marker.
	 */
	private int posSel = -1;
	private ImageManager imageManager = ImageManager.getInstance();
	
	public AdapterMenuLeft(Activity a, ArrayList<MenuItem> items, int posSel) {
		this.actvy = a;
		this.items = items;
		this.posSel = posSel;
	}
	
	/**
	 * Only stores the index and does not notify the list, so rows already on screen keep their
	 * marker until they are drawn again.
	 */
	public void setPosSel(int posSel){
		this.posSel = posSel;
	}
	public int getCount() {
		return items.size();
	}


	public Object getItem(int position) {
		return items.get(position);
	}


	public long getItemId(int position) {
		return position;
	}

	
	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView,	ViewGroup parent) {
		// Recycled rows keep their earlier visibility, so each branch below sets both the shown
		// and the hidden view.
		View rowView = convertView;
		if (rowView == null){
			rowView = actvy.getLayoutInflater().inflate(R.layout.menu_item, parent, false);
		}
		
		
		// Ends up as whichever view receives the title, and is reused for the offline colors and
		// the marker width.
		TextView txt = null;
		if(items.get(position).isGroupFullText()){
			LinearLayout layout = (LinearLayout)rowView.findViewById(R.id.group_full_txt_menu_left_value);
			layout.setVisibility(View.VISIBLE);
			
			txt = (TextView)rowView.findViewById(R.id.txt_menu_left_value);
			txt.setVisibility(View.GONE);
			
			txt = (TextView)rowView.findViewById(R.id.txt_menu_left_value_title);
			
			TextView txtOfflineSub = (TextView)rowView.findViewById(R.id.txt_menu_left_value_subtitle);
			String subtext = items.get(position).subtext;
			setText(txtOfflineSub,subtext);
		}
		else{
			txt = (TextView)rowView.findViewById(R.id.txt_menu_left_value);
			txt.setVisibility(View.VISIBLE);

			LinearLayout layout = (LinearLayout)rowView.findViewById(R.id.group_full_txt_menu_left_value);
			layout.setVisibility(View.GONE);
		}
		
		String strTitle = items.get(position).text;
		setText(txt,strTitle);
			
		ImageView imgSelected = (ImageView)rowView.findViewById(R.id.img_menu_left_selected);
		
		if(Connectivity.isOfflineMode(actvy.getApplicationContext())){
			UtilsLayout.setViewColor(rowView, R.id.img_menu_left_selected, R.color.color_menu_left_selector_off);
			UtilsLayout.setViewColor(rowView, R.id.img_menu_left_divider, R.color.color_divider_list_offline);
			txt.setTextColor(actvy.getResources().getColor(R.color.color_menu_left_text_off));
			txt.setHintTextColor(actvy.getResources().getColor(R.color.color_menu_left_text_off));
		}

		ImageView imageView = (ImageView)rowView.findViewById(R.id.img_menu_left_icon);
		if(imageView != null){
			// Online items take their icon from urlIcon, with a placeholder picked by gouto; for
			// example gouto 3 gives icone_radio.
			if(items.get(position).online){
				String url = items.get(position).urlIcon;
				int go = items.get(position).gouto;
				imageManager.setImage(url, imageManager.resourceIdToDrawable(getIconType(go)), imageView);
			}
			else
				imageView.setImageResource(items.get(position).icon);

        }		
		
		
		// The divider is shown only for items with hasUnderLine.
		ImageView imageViewDivider = (ImageView)rowView.findViewById(R.id.img_menu_left_divider);
		if(items.get(position).hasUnderLine){
			imageViewDivider.setVisibility(View.VISIBLE);
		}
		else{
			imageViewDivider.setVisibility(View.GONE);
		}
		
		// Runs after the title is set, so the measured width matches this item's text.
		setWidthDivider(txt, imgSelected);
		
		if(posSel == position)
			imgSelected.setVisibility(View.VISIBLE);
		else
			imgSelected.setVisibility(View.GONE);
			
		// Applies the font to the whole row on every call, including recycled rows.
		TextViewFunctions.setFontView(rowView.getContext(), (ViewGroup)rowView);
		return rowView;
	}

	// Sizes the selection marker to the measured width of the text plus 4
	private void setWidthDivider(View v, ImageView imgSelected){
		if(v != null && imgSelected != null){
			// Both specs 0 mean UNSPECIFIED, so the width is the text's natural unwrapped width;
			// for example 120 px gives a marker 124 px wide.
			v.measure(0, 0);
			int w = v.getMeasuredWidth();
			// A width of 0 leaves the marker's layout params unchanged.
			if(w > 0){
				ViewGroup.LayoutParams layP = imgSelected.getLayoutParams();
				if(layP != null){
					layP.width = w+4;
					imgSelected.setLayoutParams(layP);
					imgSelected.requestLayout();
				}
			}
		}		
		
	}
	
	private void setText(TextView txt, String mapStr) {

		// If either is null, nothing is set and the view keeps its previous text, which on a
		// recycled row belongs to an earlier item.
		if(mapStr != null && txt != null){
			
			if(mapStr != null){
				txt.setText(mapStr);
			}
		}
	}

	// Placeholder icon shown while the online icon of the given menu target loads
	private int getIconType(int taste) {
		
		// Values missing from the switch, such as 10 or any negative number, keep this default
		// icon.
		int icon = R.drawable.icone_ajuda;
		
		switch(taste){
			case 0:
				icon = R.drawable.icone_busca;
				break;
			case 1:
				icon = R.drawable.icon_start;
				break;
			case 2:
				icon = R.drawable.icone_playlists;
				break;
			case 3:
				icon = R.drawable.icone_radio;
				break;
			case 4:
				icon = R.drawable.icone_favoritos;
				break;
			case 5:
				icon = R.drawable.icone_paises_on;
				break;
			case 6:
				icon = R.drawable.icone_meus_downloads_offline;
				break;
			case 7:
				icon = R.drawable.icone_plano;
				break;
			case 8:
				icon = R.drawable.icone_minha_conta;
				break;
			case 9:
				icon = R.drawable.icone_config;
				break;
			case 11:
				icon = R.drawable.icone_menu_on;
				break;
			default:
				break;
		}
		
		return icon;
	}

}

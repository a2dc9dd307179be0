/*
 * Builds the rows of a side menu from a list of NewOptionMenu items, inflating a menu_item layout
 * or reusing a recycled one. For each row, getView sets the title, icon, divider, selection marker
 * and two status badges. It checks Connectivity's offline flag twice: first to color the marker
 * and divider, then to choose between the disconnected badge and, for preview subscriptions, the
 * free badge shown on a fixed set of titles. The selected position is held in posSel, set by the
 * constructor or setPosSel. setPosSel does not notify the list, so a row only changes when it is
 * next rebound.
 */
package com.draralor.imk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.utils.images.ImageManager;
import com.draralor.imk.beans.NewOptionMenu;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;

import java.util.ArrayList;

public class NewMenuViewAdapter extends BaseAdapter {
	private ArrayList<NewOptionMenu> items;
	
	/**
	 * -1 means no row shows the selection marker; any other value marks only the row at that exact
	 * position.
	 */
	private int posSel = -1;
	
	private Activity activity;
	
	private ImageManager imageManager = ImageManager.getInstance();
	
	public NewMenuViewAdapter(Activity activity, ArrayList<NewOptionMenu> items, int posSel) {
		this.activity = activity;
		this.items = items;
		this.posSel = posSel;
	}
	
	public void setPosSel(int posSel) {
		this.posSel = posSel;
	}
	
	public int getCount() { return items.size(); }
	public Object getItem(int position) { return items.get(position); }
	public long getItemId(int position) { return position; }
	
	@SuppressLint("ResourceAsColor") public View getView(int position, View convertView, ViewGroup parent) {
		View vi = null;

		// Rows are recycled, so each view state below is set in both branches of every condition,
		// never only in one. Otherwise a reused row would keep the previous item's state.
		if (convertView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			vi = inflater.inflate(R.layout.menu_item, parent, false);
		} else {
			vi = convertView;
		}
		
		TextView txtMenu = null;
		
		// Full-text items put the title into the group's title view and hide the single-line text;
		// other items do the reverse.
		if (items.get(position).isGroupFullText()) {
			((LinearLayout)vi.findViewById(R.id.group_full_txt_menu_left_value)).setVisibility(View.VISIBLE);
			((TextView)vi.findViewById(R.id.txt_menu_left_value)).setVisibility(View.GONE);
			
			txtMenu = (TextView)vi.findViewById(R.id.txt_menu_left_value_title);
			TextView subMenu = (TextView)vi.findViewById(R.id.txt_menu_left_value_subtitle);
		} else {
			txtMenu = (TextView)vi.findViewById(R.id.txt_menu_left_value);
			txtMenu.setVisibility(View.VISIBLE);
			((LinearLayout)vi.findViewById(R.id.group_full_txt_menu_left_value)).setVisibility(View.GONE);
		}
		
		// Whichever view was picked above receives the title, so the later color and width steps
		// act on that view.
		setText(txtMenu, items.get(position).getTitle());
		
		ImageView imgSel = (ImageView)vi.findViewById(R.id.img_menu_left_selected);
		
		// Both branches give the text the same color; only the marker and divider colors depend on
		// offline mode.
		if(Connectivity.isOfflineMode(activity.getApplicationContext())) {
			UtilsLayout.setViewColor(vi, R.id.img_menu_left_selected, R.color.color_menu_left_selector_off);
			UtilsLayout.setViewColor(vi, R.id.img_menu_left_divider, R.color.transparent);
			
			txtMenu.setTextColor(activity.getResources().getColor(R.color.color_menu_left_text_off));
			txtMenu.setHintTextColor(activity.getResources().getColor(R.color.color_menu_left_text_off));
		}
		else {
			UtilsLayout.setViewColor(vi, R.id.img_menu_left_selected, R.color.white);
			UtilsLayout.setViewColor(vi, R.id.img_menu_left_divider, R.color.divisor_line_menu);
			
			txtMenu.setTextColor(activity.getResources().getColor(R.color.color_menu_left_text_off));
			txtMenu.setHintTextColor(activity.getResources().getColor(R.color.color_menu_left_text_off));
		}
		
		ImageView imgLeft = (ImageView)vi.findViewById(R.id.img_menu_left_icon);
		if (imgLeft != null) {
			// Online items load the icon from urlIcon, with a local placeholder picked from the
			// item's goTo value. Offline items use their icon resource directly.
			if (items.get(position).online) {
				String url =  items.get(position).urlIcon;
				int icon = items.get(position).getGoTo();
				imageManager.setImage(url, imageManager.resourceIdToDrawable(getIconType(icon)),imgLeft);
			} else {
				imgLeft.setImageResource(items.get(position).icon);
			}
		}
		
		if (items.get(position).hasUnderLine) {
			((ImageView)vi.findViewById(R.id.img_menu_left_divider)).setVisibility(View.VISIBLE);
		} else {
			((ImageView)vi.findViewById(R.id.img_menu_left_divider)).setVisibility(View.GONE);
		}
		
		// Sizes the selection marker to the title's width before its visibility is decided.
		setWidthDivider(txtMenu, imgSel);
		
		if (posSel == -1) {
			imgSel.setVisibility(View.GONE);
		} else if (posSel == position) {
			imgSel.setVisibility(View.VISIBLE);
		} else {
			imgSel.setVisibility(View.GONE);
		}
		
		// Fonts are applied after the texts are set, across the whole row's view tree.
		TextViewFunctions.setFontView(vi.getContext(),(ViewGroup)vi);
		
	    ImageView disconnectedImage           = (ImageView) vi.findViewById(R.id.image_disconnected);
		String    titleDesligado              = activity.getResources().getString(R.string.desligado);
	    
	    if(Connectivity.isOfflineMode(activity.getApplicationContext())) {
	    	// In offline mode, the disconnected badge appears only on the item whose title matches
	    	// the localized desligado string, ignoring case.
	    	if(items.get(position).getTitle().toString().equalsIgnoreCase(titleDesligado)) {
	    		disconnectedImage.setVisibility(View.VISIBLE);
	    	} else {
	    		disconnectedImage.setVisibility(View.GONE);
	    	}
	    	
	    } else {
	    	disconnectedImage.setVisibility(View.GONE);
	    	
	    	// The free badge appears only online, in preview mode, and only for the news, events,
	    	// vip zone and radio titles, compared case-insensitively.
	    	if(MySubscription.isPreview(activity)) {
	    		String itemMenuTitle = items.get(position).getTitle().toString().toUpperCase();
	    		if(itemMenuTitle.equalsIgnoreCase(activity.getResources().getString(R.string.menu_novidades).toUpperCase().toString())
	    		|| itemMenuTitle.equalsIgnoreCase(activity.getResources().getString(R.string.title_events).toUpperCase().toString())
	    		|| itemMenuTitle.equalsIgnoreCase(activity.getResources().getString(R.string.title_vipzone).toUpperCase().toString())
	    		|| itemMenuTitle.equalsIgnoreCase(activity.getResources().getString(R.string.title_view_radio).toUpperCase().toString())) {
	    			vi.findViewById(R.id.imu_show_free).setVisibility(View.VISIBLE);
	    		} else {
	    			vi.findViewById(R.id.imu_show_free).setVisibility(View.GONE);
	    		}
	    	} else {
	    		vi.findViewById(R.id.imu_show_free).setVisibility(View.GONE);
	    	}
	    	
	    }
		
		return vi;
	}
	
	private void setWidthDivider(View txtMenu, ImageView imgSel) {
		if (txtMenu != null && imgSel != null) {
			// A measure spec of 0 is UNSPECIFIED, so the text measures at its natural
			// unconstrained width.
			txtMenu.measure(0, 0);
			int width = txtMenu.getMeasuredWidth(); 

			// A zero width, for example from an empty title, leaves the marker's current layout
			// width unchanged.
			if (width > 0) {
				ViewGroup.LayoutParams params = imgSel.getLayoutParams();
				
				if (params != null) {
					// Adds 4 px to the text width, so a 120 px title gives a 124 px marker.
					params.width = width + 4;
					
					imgSel.setLayoutParams(params);
					
					imgSel.requestLayout();
				}
			}
		}
	}
	
	private void setText(TextView view, String resName) {
		if (resName != null && view != null) {
			// Calling toString drops any styling spans, so "<b>Radio</b>" is shown as plain
			// "Radio".
			CharSequence txt = Html.fromHtml(resName).toString();					
			
			view.setText(txt);
		}
	}
	
	// Fallback icon for a menu destination while the online icon loads
	private int getIconType(int goTo) {
		// Only goTo values 0 to 9 and 11 have their own icon. Any other value, such as 10, falls
		// through to icone_ajuda.
		switch (goTo) {
		case 1:
			return R.drawable.icon_start;
		case 0:
			return R.drawable.icone_busca;
		case 2:
			return R.drawable.icone_playlists;
		case 3:
			return R.drawable.icone_radio;
		case 4:
			return R.drawable.icone_favoritos;
		case 5:
			return R.drawable.icone_paises_on;
		case 6:
			return R.drawable.icone_meus_downloads_offline; 
		case 7:
			return R.drawable.icone_plano;	
		case 8:
			return R.drawable.icone_minha_conta;
		case 9:
			return R.drawable.icone_config;
		case 11:
			return R.drawable.icone_menu_on;
		default:	
			return R.drawable.icone_ajuda;
		}
	}
}

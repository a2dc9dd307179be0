/*
 * Renders left-menu options as rows whose look depends on a mode fixed at construction. Online, a
 * title is a metadata key resolved through ApaManager, and the icon is loaded from an asset URL
 * with a local drawable as placeholder. Offline, the raw title and a bundled icon are used, and
 * the row titled like the metadata "desligado" string shows a disconnected marker. posSel drives
 * the selection highlight, which is a bar on most builds and a background colour on the European
 * flavor.
 */
package com.draralor.imk.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.LeftMenu;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.UtilsLayout;
import com.draralor.imk.utils.Util;

import java.util.List;

public class LeftMenuViewAdapter extends BaseAdapter {
	
	private Activity activity;

    private List<LeftMenu.MenuOption> menuItems;
    
    /**
     * -1 means no row is selected. A change made through setPosSel only shows on the next getView
     * calls.
     */
    private int posSel = -1;

	private ApaManager apaManager = ApaManager.getInstance();
	private ImageManager imageManager = ImageManager.getInstance();

	private boolean isOnlineMode;

	public LeftMenuViewAdapter(Activity activity,
                               List<LeftMenu.MenuOption> menuItems, int posSel) {

		// Connectivity is read once, so a change of mode needs a new adapter to show.
		this.isOnlineMode = !Connectivity.isOfflineMode(MyApplication.getAppContext());
		this.activity = activity;
		this.menuItems = menuItems;
		this.posSel = posSel;
    }
	
	public void setPosSel(int posSel) {
		this.posSel = posSel;
	}

	@Override
	public int getCount() {
		return menuItems.size();
	}

	@Override
	public Object getItem(int position) {
		return menuItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		
		if (view == null) {
            view = activity.getLayoutInflater().inflate(R.layout.menu_item, parent, false);
		}

		final TextView txtValue = view.findViewById(R.id.txt_menu_left_value);

		// Every bind shows the single-line text view and hides the full-text group, so recycled
		// rows are reset.
		txtValue.setVisibility(View.VISIBLE);
		view.findViewById(R.id.group_full_txt_menu_left_value).setVisibility(View.GONE);
		
		ImageView img_selected = (ImageView) view.findViewById(R.id.img_menu_left_selected);


		if (!isOnlineMode) {
			setText(txtValue, menuItems.get(position).getTitle());
			UtilsLayout.setViewColor(view, R.id.img_menu_left_selected, com.draralor.imk.lib.R.color.color_menu_left_selector_off);
			UtilsLayout.setViewColor(view, R.id.img_menu_left_divider, com.draralor.imk.lib.R.color.transparent);
		} else {
			// Online, the option's title is used as a key into the downloaded metadata strings.
			setText(txtValue, apaManager.getMetadata().getString(menuItems.get(position).getTitle()));
			UtilsLayout.setViewColor(view, R.id.img_menu_left_selected, R.color.white);
			UtilsLayout.setViewColor(view, R.id.img_menu_left_divider, com.draralor.imk.lib.R.color.divisor_line_menu);
		}
		
		// The text colour is the same "off" colour for every row, selected or not.
		txtValue.setTextColor(activity.getResources().getColor(com.draralor.imk.lib.R.color.color_menu_left_text_off));
		txtValue.setHintTextColor(activity.getResources().getColor(com.draralor.imk.lib.R.color.color_menu_left_text_off));
		
        ImageView imgIcon = (ImageView) view.findViewById(R.id.img_menu_left_icon);
        if (imgIcon != null) {
        	if (isOnlineMode) {
				String nameURL  = menuItems.get(position).getImage();
				// The goto value must be a numeric string. Its number picks the placeholder, for
				// example "2" gives icone_playlists.
				int i = Integer.parseInt(menuItems.get(position).getGoto());
				String url = apaManager.getAssetUrl(nameURL);
				String coverURL = ImageManager.getImageUrl(url);
				imageManager.setImage(coverURL, imageManager.resourceIdToDrawable(getIconType(i)), imgIcon);
			} else {
        		imgIcon.setImageResource(menuItems.get(position).getIconOffline());
			}
        }
		
		if (menuItems.get(position).hasUnderLine()) {
			view.findViewById(R.id.img_menu_left_divider).setVisibility(View.VISIBLE);
		} else {
			view.findViewById(R.id.img_menu_left_divider).setVisibility(View.GONE);
		}

		// Sizes the selection bar to the text width before its visibility is chosen below.
		setWidthDivider(txtValue, img_selected);
		
		// On non-European flavors the selected row shows the bar. On the European flavor the row
		// background is tinted instead and the bar is never made visible in this branch.
		if (posSel == -1) {
			img_selected.setVisibility(View.GONE);
			if (Util.isEuropeanFlavor())
				view.setBackgroundColor(Color.TRANSPARENT);
		} else if (posSel == position) {

			if(!Util.isEuropeanFlavor()) {
				img_selected.setVisibility(View.VISIBLE);
			}else {
				view.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.menu_item_selected_background));

			}
		} else {
			if(!Util.isEuropeanFlavor())
				img_selected.setVisibility(View.GONE);
			else
				view.setBackgroundColor(Color.TRANSPARENT);

		}
		img_selected.setBackgroundColor(ContextCompat.getColor(view.getContext(), R.color.white));

		ImageView img = view.findViewById(R.id.image_disconnected);

		// Offline, only the option whose title matches this metadata string, ignoring case, shows
		// the disconnected image.
		String str  = ApaManager.getInstance().getMetadata().getString("desligado");
		if (!isOnlineMode) {
			if (menuItems.get(position).getTitle().equalsIgnoreCase(str)) {
				img.setVisibility(View.VISIBLE);
			} else {
				img.setVisibility(View.GONE);
			}
		} else {
			img.setVisibility(View.GONE);

			// Hidden first on every bind so a recycled row never keeps the free badge of another
			// option.
			view.findViewById(R.id.imu_show_free).setVisibility(View.GONE);

			if(menuItems.get(position).hasLogo())
				view.findViewById(R.id.imu_show_free).setVisibility(View.VISIBLE);

		}

		if(Util.isEuropeanFlavor())
			txtValue.setTypeface(null, Typeface.NORMAL);

		// Fonts are applied last, after all text has been set.
		TextViewFunctions.setFontView(view.getContext(), (ViewGroup) view);
		return view;
	}

	/**
	 * Measures the text with unspecified size constraints to get its natural single-line width,
	 * then sets the bar to that width plus 4 pixels. For example, 120 gives 124. A zero width or
	 * missing layout params leave the bar unchanged.
	 */
	private void setWidthDivider(View txtValue, ImageView img_selected) {
		if (txtValue == null) { return; }
		if (img_selected == null) { return; }
		txtValue.measure(0, 0);
		int widthV = txtValue.getMeasuredWidth();
		if ( widthV > 0 ) {
			ViewGroup.LayoutParams params = img_selected.getLayoutParams();
			if (params != null) {
				params.width = widthV + 4;
				img_selected.setLayoutParams(params);
				img_selected.requestLayout();
			}
		}
	}

	/**
	 * HTML markup in the string is dropped by converting through Html.fromHtml to plain text. A
	 * null string leaves whatever text the view already had.
	 */
	private void setText(TextView textView, String text) {
		if (text == null || textView == null) {
			return;
		}
		textView.setText(Html.fromHtml(text).toString());
	}
	
	/**
	 * Maps the goto numbers 0 to 11 to placeholder icons. Any other number falls back to the same
	 * icon as 10.
	 */
	private int getIconType(int LeftMenuOptions) {
		int res;
		switch (LeftMenuOptions) {
			case 0: res = R.drawable.icone_busca; break;
			case 1: res = R.drawable.icon_start; break;
			case 2: res = R.drawable.icone_playlists; break;
			case 3: res = R.drawable.icone_radio; break;
			case 4: res = R.drawable.icone_favoritos; break;
			case 5: res = R.drawable.icone_paises_on; break;
			case 6: res = R.drawable.icon_my_downloads_offline; break;
			case 7: res = R.drawable.icone_plano; break;
			case 8: res = R.drawable.icone_minha_conta; break;
			case 9: res = R.drawable.icone_config; break;
			case 10: res = R.drawable.icone_ajuda; break;
			case 11: res = R.drawable.icone_menu_on; break;
			default: res = R.drawable.icone_ajuda;
		}
		return res;
	}
}

/*
 * Lists a DJ's songs in a ListView, one row per DjSong, using the item layout named by TabInfo.
 * Each row shows the song name and its track picture, which is resolved through ApaManager and
 * loaded by ImageManager behind a DJ placeholder. On a tablet in landscape, the row's inline play,
 * download and options buttons are hidden. Everywhere else the menu button is hidden instead.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.DjSong;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.TabInfo;

import java.util.List;

public class DJSongsAdapterNew extends BaseAdapter {

	private final Context context;

	private final TabInfo tabInfo;

	private final List<DjSong> songList;

	private final ApaManager apaManager;

	private final ImageManager imageManager;

	public DJSongsAdapterNew(Context context, TabInfo tabInfo, List<DjSong> songList) {
		this.context = context;
		this.tabInfo = tabInfo;
		this.songList = songList;
		this.apaManager = ApaManager.getInstance();
		this.imageManager = ImageManager.getInstance();
	}

	@Override
	public int getCount() {
		return songList.size();
	}

	@Override
	public DjSong getItem(int i) {
		return songList.get(i);
	}

	@Override
	public long getItemId(int i) {
		// The track number serves as the row id, so two songs with the same number share an id.
		return songList.get(i).getNumTrack();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are inflated only when no recycled view is offered; recycled rows keep the fonts
		// applied when they were created.
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			// Inflated with a null parent, so the root's layout parameters are not resolved
			// against the list.
			convertView = inflater.inflate(tabInfo.layout_item, null);
			TextViewFunctions.setFontView(context, (ViewGroup) convertView);
		}
		final ImageView imgIcone = (ImageView) convertView.findViewById(R.id.img_list_item_icon);
		ImageView btnMenu = (ImageView) convertView.findViewById(R.id.btn_list_item_menu);
		TextView title_event_detail = (TextView) convertView.findViewById(R.id.title_event_detail);
		final DjSong song = getItem(position);

		// Tablet and orientation are checked again from the current configuration on every bind.
		if(MyApplication.isTablet() && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
			LinearLayout menu = (LinearLayout) convertView.findViewById(R.id.lnt_item_menu);
			menu.setBackgroundColor(Color.TRANSPARENT);
			View item_tocar_musica = menu.findViewById(R.id.btn_list_item_tocar);
			View item_baixar_musica = menu.findViewById(R.id.btn_list_item_baixar);
			View item_menu_musica = menu.findViewById(R.id.btn_list_item_opcoes);
			item_menu_musica.setVisibility(View.GONE);
			item_baixar_musica.setVisibility(View.GONE);
			item_tocar_musica.setVisibility(View.GONE);
		} else {
			btnMenu.setVisibility(View.GONE);
		}

		title_event_detail.setText(song.getName());

		//#region Image download
		final String fileName = apaManager.getAssetUrl(song.getTrackPicture());
		final String url = ImageManager.getImageUrl(fileName);

		// The DJ placeholder drawable is passed to setImage together with the target ImageView.
		Drawable ph = imageManager.resourceIdToDrawable(R.drawable.cm_placeholders_djs);
		imageManager.setImage(url, ph, imgIcone);
		//#endregion

		return convertView;
	}


}

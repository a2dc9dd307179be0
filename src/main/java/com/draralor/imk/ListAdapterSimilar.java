/*
 * Binds a flat list of artist maps into rows that each show two artists, so the row count is half
 * the list size rounded up. Each getView call inflates a fresh row, fills the row's menu-button
 * labels from the metadata string table, applies the font, hides both slots, and then fills and
 * shows each slot whose list index is in range. A tap on a filled slot builds an artist-detail
 * bundle from that artist's id and asks the hosting activity to switch to the artist-detail state.
 */
package com.draralor.imk;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.draralor.imk.activities.ResponsiveUIActivity;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.view.ViewArtistDetail;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ListAdapterSimilar extends BaseAdapter {
	/**
	 * Stored as passed in. Row r reads entries 2r and 2r+1, using the keys "name", "picture" and
	 * "artistId".
	 */
	private ArrayList<HashMap<String, String>> valuesSimilar;
	private ViewCommon viewCommon;
	private LayoutInflater inflater;
	private ImageManager imageManager;
	private ApaManager apa = ApaManager.getInstance();

	public ListAdapterSimilar(ViewCommon viewCommon, ArrayList<HashMap<String, String>> values, LayoutInflater inflater) {
		super();
		this.imageManager = ImageManager.getInstance();
		this.viewCommon = viewCommon;
		this.valuesSimilar = values;
		this.inflater = inflater;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public int getViewTypeCount() {
		return super.getViewTypeCount();
	}

	@Override
	public int getCount() {
		// Two similar artists per row
		return  (int) Math.ceil((float)this.valuesSimilar.size()/2);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored and a new row is inflated on every call, so no slot can carry
		// text, images or listeners over from an earlier position.
		View view = inflater.inflate(R.layout.item_similar_line, null);
		setupViews(view);
		TextViewFunctions.setFontView(viewCommon.getActivity(), (ViewGroup) view);
				
		// Row 2, for example, reads indices 4 and 5.
		int position1 = position*2;
		int position2 = position1+1;
		// Both slots are hidden first, so on an odd-sized list the last row's second slot stays
		// invisible. INVISIBLE keeps the slot's layout space, unlike GONE.
		cleanSimilar(view, R.id.lnt_similar_1);
		cleanSimilar(view, R.id.lnt_similar_2);
		HashMap<String, String> item;
		if(position1<valuesSimilar.size()) {
			item = valuesSimilar.get(position1);
			setText(view, R.id.txt_artist_similar_1, item.get("name"));
			setImage(view, R.id.img_artist_similar_1, item.get("picture"), item.get("artistId"));
			configClick(view, R.id.lnt_similar_1, item.get("artistId"));
			View llView = view.findViewById(R.id.lnt_similar_1);
			if(llView!=null) llView.setVisibility(View.VISIBLE);
		}
		if(position2<valuesSimilar.size()) {
			item = valuesSimilar.get(position2);
			setText(view, R.id.txt_artist_similar_2, item.get("name"));
			setImage(view, R.id.img_artist_similar_2, item.get("picture"), item.get("artistId"));
			configClick(view, R.id.lnt_similar_2, item.get("artistId"));
			View llView = view.findViewById(R.id.lnt_similar_2);
			if(llView!=null) llView.setVisibility(View.VISIBLE);
		}
		return view;
	}

	private void cleanSimilar(View view, int idRawLayout) {
		if(view==null) return;
		View view2 = view.findViewById(idRawLayout);
		if(view2!=null) view2.setVisibility(View.INVISIBLE); 
	}

	/**
	 * The id is parsed only when the slot is tapped. A null or non-numeric artistId throws
	 * NumberFormatException inside the click handler, not while the row is bound.
	 */
	private void configClick(View view, int idRawLayout, final String artistId) {
		if(view==null) return;
		View view2 = view.findViewById(idRawLayout);
		if(view2!=null) {
			view2.setOnClickListener(v -> {
				Bundle extra = ViewArtistDetail.getViewBundle(artistId, Integer.parseInt(artistId));
				extra.putBoolean("isFromBack", true);
				((ResponsiveUIActivity) viewCommon.getActivity()).alteraEstadoEExecuta(ResponsiveUIState.ARTISTA_DETAIL.setBundle(extra));
			});
		}
	}

	private void setText(View view, int idTxt, String valor) {
		// A null value leaves whatever text the layout already has.
		if(valor==null || view==null) return;
		TextView txt = (TextView) view.findViewById(idTxt);
		if(txt!=null) txt.setText(valor);
	}

	private void setImage(View view, int idImg, String imageUrl, String artistID) {
		if(imageUrl==null || view==null) return;
		ImageView img = (ImageView) view.findViewById(idImg);
		if(img==null) return;
		// The stored picture value goes through ImageManager.getImageUrl before loading. The
		// offline artist cover is passed along with it as the fallback drawable.
		imageUrl= ImageManager.getImageUrl(imageUrl);
		try {
			imageManager.setImage(imageUrl,imageManager.resourceIdToDrawable(R.drawable.capa_artista_offline), img);
		}catch (IllegalArgumentException i){
			// The exception is only logged, so the row still renders without this image.
			GeneralLog.e(i);
		}
	}


	/**
	 * Each of the five menu buttons is looked up on its own. A button missing from the inflated
	 * layout is skipped inside setApaText.
	 */
	protected void setupViews(@Nonnull View view) {
		View layout;

		if (view != null) {
			layout = view.findViewById(R.id.btn_list_item_tocar);
			setApaText(layout, R.id.txt_tocar, "list_item_menu_tocar");

			layout = view.findViewById(R.id.btn_list_item_baixar);
			setApaText(layout, R.id.txt_menu_download, "list_item_menu_baixar");

			layout = view.findViewById(R.id.btn_list_item_favorite_two);
			setApaText(layout, R.id.txt_menu_favoritar, "list_item_menu_favoritar");

			layout = view.findViewById(R.id.btn_list_item_adicionar);
			setApaText(layout, R.id.text_add, "list_item_menu_adicionar");

			layout = view.findViewById(R.id.btn_list_item_opcoes);
			setApaText(layout, R.id.text_mais_opcoes, "list_item_menu_mais");
		}
	}

	/**
	 * The label text is the metadata string stored under apaKey. Nothing happens if the container,
	 * or a text view inside it, is absent.
	 */
	protected void setApaText(
			@Nullable View view,
			@Nonnull int txtRes,
			@Nonnull String apaKey) {

		View txtView;
		if (view != null) {
			if ((txtView = view.findViewById(txtRes)) != null) {
				if (txtView instanceof TextView) {
					((TextView) txtView).setText(apa.getMetadata().getString(apaKey));
				} else if (txtView instanceof Button) {
					((Button) txtView).setText(apa.getMetadata().getString(apaKey));
				}
			}
		}
	}


}

/*
 * Extends the song list adapter for the play queue. It keeps the queue rows and the playing
 * position, and on every getView it swaps that row's position number for an animated playing icon.
 * Rows flagged is_radio_suggest get radio styling, with a refresh button in place of the menu
 * button and matching layout widths. removeAll, moveItem, updateItem and updateValues post their
 * change to the UI thread before notifyDataSetChanged, while removeItem acts on the calling
 * thread.
 */
package com.pelsarel.claromusica.latam;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewPlayer;

import java.util.ArrayList;
import java.util.HashMap;

public class ListAdapterListaReproducao extends ListAdapterMusicas {

	// animacao
	private Animation mAnimation;
	
	// dados
	private int positionPlaying = -1;
	/**
	 * Starts as the same object as tabInfo.items. getItems hands out this list itself.
	 */
	private ArrayList<HashMap<String, String>> values;
	
	// view
	private ViewCommon viewCommon;
	
	public ListAdapterListaReproducao(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView ltv) {
		
		super(viewCommon, inflater, tabInfo, ltv);
		
		// dados
		values = tabInfo.items;
		this.viewCommon = viewCommon;
		
		// animacao
        mAnimation = AnimationUtils.loadAnimation(viewCommon, R.anim.anim_playing);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = super.getView(position, convertView, parent);
		updateView(view, position);
		
		return view;
	}

	/**
	 * Runs on the calling thread, and the position must be inside the list.
	 */
	public void removeItem(int position) {
		
		if(values != null) {
			values.remove(position);
		}
		notifyDataSetChanged();
	}
	
	public void removeAll() {
		
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(values != null) {
					values.clear();
				}
				notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * The target index applies after removal. For example, moving from 0 to 2 in [A,B,C,D] gives
	 * [B,C,D] and then [B,C,A,D].
	 */
	public void moveItem(final int from, final int to) {
		
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				HashMap<String, String> v = values.get(from);
				values.remove(from);
				values.add(to, v);
				notifyDataSetChanged();
			}
		});
	}
	
	public ArrayList<HashMap<String, String>> getItems() {
		return values;
	}
	
	/**
	 * positionPlaying of -1 means no row is playing. Any call with isPlaying false clears it, even
	 * for a position that was not the playing one. For example, playing 3 followed by
	 * updateItem(5, false) leaves -1.
	 */
	public void updateItem(final int pos, final boolean isPlaying) {

		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				
				if(isPlaying) {
					positionPlaying = pos;
				}
				else {
					positionPlaying = -1;
				}
				// Builds a fresh row for pos and applies the state to it. notifyDataSetChanged
				// then redraws the visible rows, which is what shows the change.
				updateView(getView(pos, null, null), pos);
				notifyDataSetChanged();
			}
		});
	}
	
	public void updateValues(ArrayList<HashMap<String, String>> items) {

		values = items;
		
		viewCommon.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				notifyDataSetChanged();
			}
		});
	}
	
	private void updateView(View view, int position) {
		
		// icone
		View txtPosition = view.findViewById(R.id.txt_list_reproducao_position);
		View imgPosition = view.findViewById(R.id.img_list_reproducao_position);
		
		// Layouts without the position widgets get no playing or radio styling.
		if(imgPosition == null || txtPosition == null) {
			return;
		}
		
		// altera icone tocando ou nao
		if(positionPlaying == position) {
			txtPosition.setVisibility(View.INVISIBLE);
			imgPosition.setVisibility(View.VISIBLE);
			imgPosition.startAnimation(mAnimation);
		}
		else {
			txtPosition.setVisibility(View.VISIBLE);
			imgPosition.setVisibility(View.INVISIBLE);
			imgPosition.clearAnimation();
		}
		// The normal background is reset on every bind, and radio rows override it below.
		view.setBackgroundResource(R.drawable.sel_list_item);
		
		// verifica se e radio
		if(position < values.size()) {

			boolean radioSuggest = values.get(position).get("is_radio_suggest").equals("1");
			
			TextView textTitle = (TextView) view.findViewById(R.id.txt_list_item_title);
			View btn_radio_refresh = view.findViewById(R.id.btn_radio_refresh);
			View btn_list_item_menu = view.findViewById(R.id.btn_list_item_menu);
			
			int widthCorrectly;
	
	        // esconde botoes en modo radio
	        if(radioSuggest) {
	            
	        	view.setBackgroundResource(R.drawable.color_selector_lista_reproducao);
	            // The same dimension becomes LinearLayout1's right margin and LinearLayoutItem's
	            // width, so the title area leaves room for whichever button is shown.
	            widthCorrectly = (int) viewCommon.getApplicationContext().getResources().getDimension(R.dimen.width_refreshRadio);
	            
	            textTitle.setTextColor(viewCommon.getApplicationContext().getResources().getColor(R.color.color_list_item_subtitle));
	
	            btn_radio_refresh.setVisibility(View.VISIBLE);
	            btn_radio_refresh.setOnClickListener (new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ViewPlayer.getInstance().changeNextSuggest();
					}
				});
	
	            btn_list_item_menu.setVisibility(View.GONE);
	        }
	        // mostra botoes en modo normal
	        else {
	            
	        	widthCorrectly = (int) viewCommon.getApplicationContext().getResources().getDimension(R.dimen.width_config);
	            
	        	textTitle.setTextColor(viewCommon.getApplicationContext().getResources().getColor(R.color.color_list_item_title));
	            
	        	btn_radio_refresh.setVisibility(View.GONE);
	        	btn_list_item_menu.setVisibility(View.VISIBLE);
	        }
	        
	        // correcao do tamanho do botao
	        View linearLayout = view.findViewById(R.id.LinearLayout1);
	        
	        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) linearLayout.getLayoutParams();
	        params.rightMargin = widthCorrectly;
	
	        View linearLayoutItem = view.findViewById(R.id.LinearLayoutItem);
	        linearLayoutItem.getLayoutParams().width = widthCorrectly;
	    }
	}
}

/*
 * Drives a genre list inside the right-hand panel of a DrawerLayout: loadGeneros binds the panel
 * views, installs a fresh ArrayAdapter and asks ServiceRequests for the genres, and the success
 * callback fills the adapter and then reselects the genre name saved under "genreNameList". The
 * highlighted row lives in posSel, which the outer class writes and the inner adapter reads in
 * getView. Each selection change calls notifyDataSetChanged so the rows repaint their marker.
 * loadGeneros has to run before the other methods, because they use the drawer, list and adapter
 * it assigns.
 */
package com.draralor.imk.model;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.services.ServiceRequests;
import com.draralor.imk.services.httputil.HttpOnPostExecute;
import com.draralor.imk.utils.Util;

public class GenreList {
	private RelativeLayout mDrawerGeneros;
	/**
	 * Index of the highlighted row, 0 at start; -1 matches no row, so nothing is highlighted.
	 */
	private int posSel = 0;
	private ListView list;
	private DrawerLayout mDrawerLayout;
	private AdapterGeneros adapter;

	/**
	 * Filtro pro nome
	 */
	public void setSelectedByName(String nameFilter){
		// The "general" check sits inside the loop, so it takes effect only when the adapter holds
		// at least one item; if no name matches, posSel keeps its old value.
		for (int i = 0; i < adapter.getCount(); i++) {
			if(nameFilter.equalsIgnoreCase("general") ){
				posSel = -1;
				adapter.notifyDataSetChanged();
				break;
			}else if(adapter.getItem(i).genreName.equalsIgnoreCase(nameFilter) ){
				posSel = i;
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}
	
	/**
	 * Obter o item por posição
	 */
	public Genre getItem(int position){
		// Returns null while loadGeneros has not yet created the adapter, or when the position is
		// at or past the item count.
		if (adapter!=null && position < adapter.getCount())
			return adapter.getItem(position);
		else
			return null;
	}

	/**
	 * Retorna se o painel está aberto
	 * @return boolean
	 */
	public boolean isOpened(){
		return mDrawerLayout.isDrawerOpen(mDrawerGeneros);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener){
		// The caller's listener runs before posSel moves, so inside that callback the previous
		// selection is still in place.
		list.setOnItemClickListener((parent, view, position, id) -> {
			listener.onItemClick(parent, view, position, id);
			posSel = position;
			adapter.notifyDataSetChanged();
		});
	}
	
	/**
	 * Carregar menu generos
	 */
	public void loadGeneros(final DrawerLayout drawerLayout, boolean forceService) {
		mDrawerLayout = drawerLayout;
		mDrawerGeneros = (RelativeLayout) mDrawerLayout.findViewById(R.id.imu_menu_right_content);
		list = (ListView) mDrawerLayout.findViewById(R.id.ltv_genres);		
		
		TextView txtInicial = (TextView) mDrawerLayout.findViewById(R.id.txt_genres_value);
		
		String tag =ApaManager.getInstance().getMetadata().getString("title_menu_generos"); 
		
		txtInicial.setText(tag);		
				
		// A new adapter is built on each load, so a reload starts from an empty list instead of
		// appending to the old one.
		adapter = new AdapterGeneros(list.getContext());
		
		list.setAdapter(adapter);
		
		HttpOnPostExecute asyncCallback = new HttpOnPostExecute() {
			@Override
			public void onGenericError() {
			}
			
			@Override
			public boolean onSuccess(Object result) {
				try {
					// A result of any other type throws, and the catch below turns that into a
					// false return.
					Genre[] generos = (Genre[]) result;
					for (Genre item : generos) {
						adapter.add(item);
					}					
					adapter.notifyDataSetChanged();
					// Runs only after the items are added, because setSelectedByName searches the
					// adapter's contents.
					setSelectedByName(DiskUtility.getInstance().getValueDataStorage(list.getContext(), "genreNameList"));
					return true;
				}catch (Exception e) {
				}				
				return false;
			}
			
			@Override
			public void onError(Object result) {	
			}
		};

		ServiceRequests.getGenres(list.getContext(), asyncCallback,Genre[].class, forceService);	
			
	}
	

	public void selectFirstItem(){
		posSel = 0;
		adapter.notifyDataSetChanged();
	}
		
	public void disableSubHeader(){
		// The panel is looked up again here, so mDrawerLayout must already be set by loadGeneros.
		mDrawerGeneros = (RelativeLayout) mDrawerLayout.findViewById(R.id.imu_menu_right_content);
		mDrawerGeneros.findViewById(R.id.txt_genres_value).setVisibility(View.GONE);
	}
	
	public void enableSubHeader(){
		mDrawerGeneros = (RelativeLayout) mDrawerLayout.findViewById(R.id.imu_menu_right_content);
		mDrawerGeneros.findViewById(R.id.txt_genres_value).setVisibility(View.VISIBLE);
	}
	
	public class Genre {
		
		private String genreAlias;
		private String genreName;
		

		public void setGenreAlias(String genreAlias) {
			this.genreAlias = genreAlias;
		}
		
		public void setGenreName(String genreName) {
			this.genreName = genreName;
		}
		
		public String getGenreAlias() {
			return genreAlias;
		}
		
		public String getGenreName() {
			return genreName;
		}
	}
	
	/**
	 * Non-static inner class, which lets getView read the outer posSel directly.
	 */
	class AdapterGeneros extends ArrayAdapter<Genre> {

		AdapterGeneros(Context context) {
			super(context, R.layout.menu_rigth_genres_item);			
		}
		
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			View view;
			
			// Recycles convertView when the ListView offers one and inflates a new row only when
			// it is null.
			if(convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(getContext());
				view = inflater.inflate(R.layout.menu_rigth_genres_item, null);
			} else {
				view = convertView;
			}

			ImageView imgSelected = (ImageView) view.findViewById(R.id.img_genres_selected);
			TextView txtGenre = (TextView) view.findViewById(R.id.txt_genres_value);

			String tag =ApaManager.getInstance().getMetadata().getString("title_menu_generos");
			txtGenre.setText(tag);
			
			txtGenre.setText(getItem(position).getGenreName());			
			
			// In the European flavor the check icon stays hidden and the selection shows as a text
			// color instead. Otherwise the icon's visibility marks the selected row.
			if(Util.isEuropeanFlavor()){
				
				Context c = view.getContext();
				txtGenre.setTypeface(null, Typeface.NORMAL);
				imgSelected.setVisibility(View.INVISIBLE);
				if (posSel == position) {
					txtGenre.setTextColor(ContextCompat.getColor(c, R.color.menu_playlist_genre_selected));
				}else{
					txtGenre.setTextColor(ContextCompat.getColor(c, R.color.textColor));
				}				
			}else{
				if(posSel == position){
					imgSelected.setVisibility(View.VISIBLE);
				}else{
					imgSelected.setVisibility(View.INVISIBLE);
				}
			}

			
			return view;
		}
	}
}

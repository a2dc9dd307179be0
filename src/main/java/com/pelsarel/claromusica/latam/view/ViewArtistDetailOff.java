/*
 * Offline artist screen that lists the tracks downloaded for one artist and shows its stored name
 * and cover, reading both from the local database through DataHelper instead of the network.
 * setMenu starts the scroll view, and its layout callback runs setOffline, which fills the list
 * and the header, so load and setContent do nothing here. The static list and adapter are shared
 * with updateDownload, and onDestroy clears the adapter only when this instance created it.
 */
package com.pelsarel.claromusica.latam.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.ListAdapterMusicas;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerArtists;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.customviews.ImageViewCustom;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewArtistDetailOff extends ViewCommon{
	
	public static ArrayList<HashMap<String, String>> valuesCollections = new ArrayList<HashMap<String,String>>();
	
	private String artistId;
	private static ListAdapterMusicas adaterMusics;
	private ListAdapterMusicas ownAdapter;
	
	@Override
	protected Class getClassType() {
		return ViewArtistDetailOff.class;
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		Map<String, String> params = new  HashMap<String, String>();
		params.put("artistId", getIntent().getExtras().getString("artistId"));
		this.ha.setParams(params);
	}
	
	@Override
	public void setContentView() {
		this.setContentView(R.layout.artist_off);
		// Clears the statics before this screen's own data is loaded.
		valuesCollections = null;
		adaterMusics = null;
	}
	
	//intiate scrollview
	private void setScroll(){
		ImuScrollViewVerticalToolbar scroll = (ImuScrollViewVerticalToolbar) findViewById(R.id.verticalScrollview1);
		if(scroll != null){
			scroll.initLayoutToolbar(new ImuScrollViewVerticalToolbar.OnInitLayout() {
				
				@Override
				public void setLayout() {
					artistId = getIntent().getExtras().getString("artistId");
					setOffline();//set offline
				}
			}, 0);
		}
	}
	
	@Override
	public void setMenu(){
		super.setMenu();
		
		//init scroll request
		this.setScroll();
		
		ImageView imgLeft = (ImageView) findViewById(R.id.btn_menu_left);
		ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);
		
		if(imgLeft != null){
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewArtistDetailOff.this.onBackPressed();
				}
			});
		}
		
		if(imgRigth != null)
			imgRigth.setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void setFirstRequest() {
		
	}

	@Override
	public void load(View layoutView, int idView) {
		
	}
	
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int type, View layoutView) {
	}

	//set offline
	private void setOffline(){
		DataHelper dt = DataHelper.getInstance(this);
		String qrDownloads = mQuery.QR_SELECT_DOWNLOAD_MUSICS_ARTIST_OFF(this.artistId);
		String qDetail = mQuery.QR_SELECT_ARTIST(this.artistId);
		// The second argument is false for both queries.
		ArrayList<HashMap<String, String>> vDows = dt.dtSelectDefault(qrDownloads,false) ;
		ArrayList<HashMap<String, String>> vDetail = dt.dtSelectDefault(qDetail,false) ;
		// The track list is built only when at least one downloaded track exists.
		if(vDows != null && vDows.size() > 0) setCollections(vDows);
		if(vDetail != null && vDetail.size() > 0){
			// The detail rows are wrapped in an outer list, the same shape as a network response,
			// so JSON.getValueByKey can read them.
			ArrayList<ArrayList<HashMap<String, String>>> vs = new ArrayList<ArrayList<HashMap<String,String>>>();
			vs.add(vDetail);
			setDetail(vs);
		}
		// The favorite button is hidden whatever the queries return.
		this.disableView(R.id.btn_artist_fav);
	}
	
	private void disableView(int idView){
		View v = findViewById(idView);
		if(v != null)
			v.setVisibility(View.GONE);
	}
	
	@Override
	public ControllerCommon getController() {
		return new ControllerArtists(this);
	}
	
	//set detail
	private void setDetail(ArrayList<ArrayList<HashMap<String, String>>> values){
		// Stored rows use the "artist_name" key, not the network key "name".
		String name = JSON.getValueByKey(values, "artist_name");
		this.setTitleView(name);
		
		ImageViewCustom imgCover = (ImageViewCustom) findViewById(R.id.img_album_cover);
		if(imgCover != null){
			// The image key is built from the id, for example id 42 gives "large_artist_42".
			imgCover.setTag("large_artist_" + this.artistId);
			imgCover.setImage(ViewArtistDetailOff.this, "large_artist_" + this.artistId, this.artistId, "large_artist", R.drawable.capa_artista);
		}
	}
	
	public void setCollections(ArrayList<HashMap<String, String>> values){
		
		if(values != null && values.size() > 0){
			
				valuesCollections = values;
				
				// The list is looked up on the activity itself, not inside a tab layout.
				ListView ltv = (ListView) findViewById(R.id.listView1);
				if(ltv != null){
	
					ltv.setAdapter(null);
					
					TabInfo tab = this.getTabCollections();
					tab.items = valuesCollections;
					
					adaterMusics = new ListAdapterMusicas(ViewArtistDetailOff.this, getLayoutInflater(), tab, ltv);
					
					ltv.setAdapter(adaterMusics);
					// Records ownership so onDestroy can tell whether the static adapter is still
					// this instance's.
					ownAdapter = adaterMusics;
					
				}
		}
		
	}
	
	private TabInfo getTabCollections(){
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String,String>>();		
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_tracks_download_off;
		tab.tag_image = null; 
		String[] ts = {"title","subtitle","subtitle2"}; 
		// These are the local database's column names, which differ from the network keys.
		String[] vs = {"music_name","artist_name","album_name"}; 
		tab.key_tags = ts;
		tab.key_values = vs;
		tab.key_id = "music_id";
		tab.type_item = 0;
		tab.id_request = 20;
		tab.url_request = Request_URLs.REQUEST_URL_ARTIST_COLLECTIONS(controller.getCountryCode(), artistId,0,15);
		return tab;
	}
	
	//controller menu
	@Override
	public int getMenuContentID() {
		return R.layout.artist_off;
	}
	@Override
	public int getMenuID() {
		return R.layout.menu_left;
	}
	@Override
	public int getSecondaryMenuID() {
		return 0;
	}
	@Override
	public int getMenuItemPosition() {
		return -1;
	}

	
	/**
	 * Refreshes the shared adapter, if one exists, from the shared list after a download changes.
	 */
	public static void updateDownload(){
		if(adaterMusics != null)
			adaterMusics.updateView(valuesCollections);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drop the shared adapter only if this instance created it.
		if(adaterMusics == ownAdapter)
			adaterMusics = null;
	}
	
}

/*
 * Android screen for one artist, showing a header with the name, favorite icon and cover, plus
 * three tabs of tracks, albums and similar artists. onCreate resets the shared static lists and
 * adapters, or hands off to ViewArtistDetailOff when offline. setMenu wires the buttons, and the
 * scroll view's layout callback then requests the detail and builds the tabs. Each tab calls load
 * with its request id, and ControllerArtists answers through setContent under the same id. The
 * static lists and adapters are shared with updateDownload, and each instance saves them in
 * onPause and takes them back in onResume when another artist screen has replaced them.
 */
package com.pelsarel.claromusica.latam.view;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.ListAdapterAlbuns;
import com.pelsarel.claromusica.latam.ListAdapterMusicas;
import com.pelsarel.claromusica.latam.ListAdapterSimilar;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.RadioPlayer;
import com.pelsarel.claromusica.latam.TabListAdapterArtist;
import com.pelsarel.claromusica.latam.controller.ControllerArtists;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerFavorites;
import com.pelsarel.claromusica.latam.customviews.ImageViewCustom;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class ViewArtistDetail extends ViewCommon{

	/**
	 * Static so that updateDownload can refresh whichever artist screen currently owns them; every
	 * new instance replaces them in onCreate.
	 */
	public static ArrayList<HashMap<String, String>> valuesCollections = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> valuesReleases = new ArrayList<HashMap<String,String>>();
	
	/**
	 * Stays null until the first page of its tab arrives in setCollections or setReleases.
	 */
	private static ListAdapterMusicas adaterMusics;
	private static ListAdapterAlbuns adapterReleases;
	
	// This screen's own lists and adapters, kept while another artist screen uses the statics.
	private ArrayList<HashMap<String, String>> ownCollections;
	private ArrayList<HashMap<String, String>> ownReleases;
	private ListAdapterMusicas ownMusics;
	private ListAdapterAlbuns ownReleasesAdapter;
	/**
	 * lastScreen counts the instances created, and staticsScreen is the number of the instance
	 * whose data is in the statics.
	 */
	private static int lastScreen, staticsScreen;
	private int screen;
	
	public  String artistId;
	private String artistName = null;
	private String isFav = "false";
	private String picture = "";
	
	public ArrayList<HashMap<String, String>> valuesSimilar = new ArrayList<HashMap<String,String>>();
	
	@Override
	protected Class getClassType() {
		return ViewArtistDetail.class;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//reset cached values
		valuesCollections = new ArrayList<HashMap<String,String>>();
		valuesCollections.clear();			
		adaterMusics = null;
		valuesReleases = new ArrayList<HashMap<String,String>>();
		valuesReleases.clear();			
		adapterReleases = null;
		// For example, the third artist screen opened gets number 3 and claims the statics, so
		// screen 2, when resumed, sees staticsScreen 3 and restores its own copies.
		screen = staticsScreen = ++lastScreen;
		
		//load offline
		if(isOffline()){
			ViewCommon.removeHistory();
			Intent i = new Intent(ViewArtistDetail.this, ViewArtistDetailOff.class);
			i.putExtra("artistId", getIntent().getExtras().getString("artistId"));
			startActivity(i);
			finish();
		}
		
		Map<String, String> params = new  HashMap<String, String>();
		params.put("artistId", getIntent().getExtras().getString("artistId"));
		this.ha.setParams(params);
	}
	
	@Override
	protected void onPause() {
		// Snapshot whatever the statics hold now, which are this screen's own lists while it is
		// still the owner.
		ownCollections = valuesCollections;
		ownReleases = valuesReleases;
		ownMusics = adaterMusics;
		ownReleasesAdapter = adapterReleases;
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		// The null check skips restoring until onPause has run once, and the screen check skips it
		// when nothing replaced the statics in between.
		if(ownCollections != null && staticsScreen != screen){
			valuesCollections = ownCollections;
			valuesReleases = ownReleases;
			adaterMusics = ownMusics;
			adapterReleases = ownReleasesAdapter;
			staticsScreen = screen;
		}
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// The adapters are cleared only when they are still this instance's, so destroying an
		// older screen leaves a newer screen's adapters in place.
		if(adaterMusics == ownMusics)
			adaterMusics = null;
		if(adapterReleases == ownReleasesAdapter)
			adapterReleases = null;
		super.onDestroy();
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.artist);
	}
	
	//intiate scrollview
	private void setScroll(){
		ImuScrollViewVerticalToolbar scroll = (ImuScrollViewVerticalToolbar) findViewById(R.id.verticalScrollview1);
		if(scroll != null){
			// The layout callback is where the detail request and tab setup start, so both wait
			// until the scroll view is ready.
			scroll.initLayoutToolbar(new ImuScrollViewVerticalToolbar.OnInitLayout() {
				
				@Override
				public void setLayout() {
					//get id artist
					artistId = getIntent().getExtras().getString("artistId");
					
					//init requests and tabs
					ViewArtistDetail.this.requestDetail(artistId);
					ViewArtistDetail.this.setTabs();
				}
			}, 0);
		}
	}
	
	@Override
	public void setMenu(){
		super.setMenu();
		
		ImageView imgLeft = (ImageView) findViewById(R.id.btn_menu_left);
		ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);
		
		if(imgLeft != null){
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ViewArtistDetail.this.onBackPressed();
				}
			});
		}
		
		//init scroll request
		this.setScroll();
		
		if(imgRigth != null)
			imgRigth.setVisibility(View.INVISIBLE);
		
		
		//init clicks
		configClicks();
		
		//update interface
		updateInterface();
	}
	
	@Override
	public void setFirstRequest() {
		
	}

	@Override
	public void load(View layoutView, int idView) {
		// The ids match id_request in getTabCollections, getTabReleases and getTabSimilar; id 21
		// is the detail response and has no tab.
		switch (idView) {
		case 20:
			this.requestCollections(layoutView, this.artistId);
			break;
		case 22:
			this.requestReleases(layoutView, this.artistId);
			break;
		case 23:
			this.requestSimilar(layoutView, this.artistId);
			break;
		default:
			break;
		}
	}
	
	private void requestDetail(String artistId){
		if(artistId != null){
			((ControllerArtists)controller).loadArtistDetail(artistId);
		}
	}
	
	private void requestCollections(View layoutView, String artistId){
		if(artistId != null){
			// The lnt_aguarde view from the tab layout is passed to the controller along with the
			// request.
			View vAguarde = layoutView.findViewById(R.id.lnt_aguarde);
			((ControllerArtists)controller).loadArtistCollections(artistId, layoutView, vAguarde);
		}
	}
	
	private void requestReleases(View layoutView, String artistId){
		if(artistId != null){
			View vAguarde = layoutView.findViewById(R.id.lnt_aguarde);
			((ControllerArtists)controller).loadArtistReleases(artistId, layoutView, vAguarde);
		}
	}
	
	private void requestSimilar(View layoutView, String artistId){
		if(artistId != null){
			View vAguarde = layoutView.findViewById(R.id.lnt_aguarde);
			((ControllerArtists)controller).loadArtistSimilares(artistId, layoutView, vAguarde);
		}
	}
	
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int type, View layoutView) {
		if(values != null){
			HashMap<String, String> output = null;
			switch (type) {
				case 20:
					if(values != null && values.size() > 0){
						// A non-empty list means the first page is already showing, so this
						// response is a further page for the existing adapter.
						if(valuesCollections.size() > 0){
							adaterMusics.loading = false;
							// A first item containing this marker text means no more tracks, so
							// the footer is removed instead of adding rows; the releases branch
							// tests a different marker text.
							if(!((values.size() > 0) && (values.get(0).get(0).containsValue("artist not found")))){
								
								adaterMusics.updateView(values.get(0), true);
							}else{
								adaterMusics.removeFooter();
							}
							
						}else{
							// First page: builds the list and adapter from scratch.
							setCollections(layoutView, values.get(0));
						}
						
					}
					break;
				case 21:
					setDetail(values);
					break;
				case 22:
					if(values != null && values.size() > 0){
						if(valuesReleases.size() > 0){
							adapterReleases.loading = false;
							if(!((values.size() > 0) && (values.get(0).get(0).containsValue("artistId not find")))){
								adapterReleases.updateView(values.get(0), true);
							}else{
								adapterReleases.removeFooter();
							}
						}else{
							setReleases(layoutView, values.get(0));
						}
					}
					break;
				case 23:
					if(values != null && values.size() > 0){
						setSimilar(layoutView, values.get(0));
					}
					break;
				// Response to an album favorite toggle: swaps the album icon, re-installs the
				// artist favorite listener, and updates the open alert with the album id.
				case 9025:
					if(values != null && values.size() > 0){
						// Any item carrying a "fail" key skips every update.
						boolean isFail = JSON.getItemByKey(values, "fail") != null;
						if(!isFail){
							output = JSON.getItemByKey(values, "favorite");
							ImageView v = ((ImageView)findViewById(R.id.btn_album_fav));
							if(v != null){
								// The value "favorite", in any letter case, shows the fav1 icon
								// and any other value shows fav2.
								if(output.get("favorite").equalsIgnoreCase("favorite"))
									v.setImageResource(R.drawable.bt_fav1_off);
								else
									v.setImageResource(R.drawable.bt_fav2_off);
								
								clickFav();
							}
							
							HashMap<String, String> menuValues = JSON.getItemByKey(values, "idAlbum");
							if(vAlert != null)
								vAlert.toggleFavorite(output.get("favorite"), menuValues.get("idAlbum"));
						}
					}
					break;
				// Same as 9025 but for the artist's own favorite button, with no alert update.
				case 9026:
					if(values != null && values.size() > 0){
						boolean isFail = JSON.getItemByKey(values, "fail") != null;
						if(!isFail){
							output = JSON.getItemByKey(values, "favorite");
							ImageView v = ((ImageView)findViewById(R.id.btn_artist_fav));
							if(v != null){
								if(output.get("favorite").equalsIgnoreCase("favorite"))
									v.setImageResource(R.drawable.bt_fav1_off);
								else
									v.setImageResource(R.drawable.bt_fav2_off);
								
								clickFav();
							}
						}
					}
					break;
				default:
					break;
			}
		}
	}

	@Override
	public ControllerCommon getController() {
		return new ControllerArtists(this);
	}
	
	//set detail
	private void setDetail(ArrayList<ArrayList<HashMap<String, String>>> values){
		this.artistName = JSON.getValueByKey(values, "name");
		this.isFav = JSON.getValueByKey(values, "isFavorite");

		this.setTitleView(this.artistName);
		
		// Only a true value changes the icon; otherwise the layout's default icon stays.
		if(this.isFav.equalsIgnoreCase("true")){
			ImageView v = ((ImageView)findViewById(R.id.btn_artist_fav));
			if(v != null)
				v.setImageResource(R.drawable.bt_fav1_off);
		}
		
		this.picture = JSON.getValueByKey(values, "picture");
		// When there is no picture value, picture stays null and is passed as both tag and image
		// source below.
		if(this.picture != null)
			picture = Request_URLs.REQUEST_URL_IMAGE(this.picture, false);
		
		ImageViewCustom imgCover = (ImageViewCustom) findViewById(R.id.img_artist_cover);
		if(imgCover != null){
			imgCover.setTag(picture);
			imgCover.setImage(ViewArtistDetail.this, picture, this.artistId, "large_artist", R.drawable.capa_artista);
		}
		
		// For example, name "Los Tigres" with id 123 gives "/artista/Los_Tigres/123"; only spaces
		// are replaced.
		String page = "/artista/" + this.artistName.replaceAll(" ", "_") + "/" + this.artistId;
		GoogleAnalytics.sendTrack(this, page);
	}
	
	public void setCollections(View layoutView, ArrayList<HashMap<String, String>> values){
		
		if(layoutView != null && values != null && values.size() > 0){
			
				valuesCollections = new ArrayList<HashMap<String,String>>();
				valuesCollections.clear();
				
				// The static now refers to the received page list itself, not a copy.
				valuesCollections = values;
				
				ListView ltv = (ListView) layoutView.findViewById(R.id.listView1);
				if(ltv != null){
	
					adaterMusics = null;
					ltv.setAdapter(null);
					
					// A fresh TabInfo carries the first-page URL, and its items are replaced by
					// the received page.
					TabInfo tab = ViewArtistDetail.this.getTabCollections();
					tab.items = valuesCollections;
					
					adaterMusics = new ListAdapterMusicas(ViewArtistDetail.this, ViewArtistDetail.this.getLayoutInflater(), tab, ltv);
					// Turns on loading further pages from this list; those pages come back through
					// setContent type 20.
					adaterMusics.setDoLoadMore(true,ltv,layoutView.getContext());
					
					ltv.setAdapter(adaterMusics);
					
				}
		}
		
	}
	
	/**
	 * Refreshes both adapters from the static lists, whichever screen currently owns them.
	 */
	public static void updateDownload(){
		if(adaterMusics != null)
			adaterMusics.updateView(valuesCollections);
		
		if(adapterReleases != null)
			adapterReleases.updateView(valuesReleases);
	}
	
	public void setReleases(View layoutView, ArrayList<HashMap<String, String>> values){
		
		if(layoutView != null && values != null && values.size() > 0){
			
				valuesReleases = new ArrayList<HashMap<String,String>>();
				valuesReleases = null;
				valuesReleases = values;
				
				ListView ltv = (ListView) layoutView.findViewById(R.id.listView1);
				// The adapter is attached only to an empty list, yet valuesReleases is replaced in
				// every case.
				if(ltv != null && ltv.getChildCount() == 0){
					
					TabInfo tab = ViewArtistDetail.this.getTabReleases();
					tab.items = valuesReleases;

					adapterReleases = null;
					
					adapterReleases = new ListAdapterAlbuns(ViewArtistDetail.this, ViewArtistDetail.this.getLayoutInflater(), tab, ltv);
					adapterReleases.setDoLoadMore(true,ltv,layoutView.getContext());
					
					ltv.setAdapter(null);
					ltv.setAdapter(adapterReleases);
					
				}
		}
		
	}
	
	public void setSimilar(View layoutView, ArrayList<HashMap<String, String>> values){
		ListView ltv;
		if(layoutView != null && values != null && values.size() > 0){
			
				//show at most 10 similar artists
				if(values.size() > 10){
					ArrayList<HashMap<String, String>> vsAuxs = new ArrayList<HashMap<String,String>>();
					for(int i = 0; i< 10; i++){
						vsAuxs.add(i, values.get(i));
					}
					values = vsAuxs;
				}
				
				this.valuesSimilar = values;
				
				ltv = (ListView) layoutView.findViewById(R.id.listView1);
				// The adapter is attached only while the list has no rows, so a repeated response
				// leaves the shown list unchanged.
				if(ltv != null && ltv.getChildCount() == 0){
					ltv.setAdapter(new ListAdapterSimilar(ViewArtistDetail.this, this.valuesSimilar, this.getLayoutInflater()));
				}
		}
	}
	
	private void setTabs(){
		ArrayList<TabInfo> contents = new ArrayList<TabInfo>();
		
		//get and set tabs
		TabInfo tab_collections = ViewArtistDetail.this.getTabCollections();
		TabInfo tab_releases = ViewArtistDetail.this.getTabReleases();
		TabInfo tab_similar = ViewArtistDetail.this.getTabSimilar();
		
		// The tab order must match the order of tabNames below.
		contents.add(tab_collections);
		contents.add(tab_releases);
		contents.add(tab_similar);
		
		ArrayList<String> tabNames = new ArrayList<String>();
		tabNames.add(getString(R.string.tab_musicas));
		tabNames.add(getString(R.string.tab_albuns));
		tabNames.add(getString(R.string.tab_similares));
		
		TabListAdapterArtist adapter = new TabListAdapterArtist(getSupportFragmentManager(),contents,ViewArtistDetail.this);
		this.setContentTabs(contents,tabNames,adapter);
	}
	
	//get tab collections
	private TabInfo getTabCollections(){
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String,String>>();		
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_tracks_artist;		
		tab.tag_image = null; 
		// ts and vs have the same length and line up position by position.
		String[] ts = {"title","subtitle","subtitle2"}; 
		String[] vs = {"name","artistName","albumName"}; 
		tab.key_tags = ts;
		tab.key_values = vs;
		tab.key_id = "phonogramId";
		tab.type_item = 0;
		tab.id_request = 20;
		// Builds the URL for the tab's first request, using the controller's country code and the
		// artist id.
		tab.url_request = Request_URLs.REQUEST_URL_ARTIST_COLLECTIONS(controller.getCountryCode(), artistId,0,15);
		return tab;
	}
	
	private TabInfo getTabReleases(){
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String,String>>();		
		tab.layout = R.layout.list;
		tab.layout_item = R.layout.item_list_album;		
		tab.tag_image = "albumCover"; 
		String[] ts = {"title","subtitle"}; 
		String[] vs = {"albumName","artistName"}; 
		tab.key_tags = ts;
		tab.key_values = vs;
		tab.key_id = "albumId";
		tab.type_item = 2;
		tab.id_request = 22;
		tab.url_request = Request_URLs.REQUEST_URL_ARTIST_RELEASES(controller.getCountryCode(), artistId, 0,15);
		return tab;	
	}
	
	private TabInfo getTabSimilar(){
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String,String>>();		
		tab.layout = R.layout.list_similar;
		tab.layout_item = R.layout.item_list_artist;		
		tab.tag_image = "picture"; 
		String[] ts = {"title"}; 
		String[] vs = {"name"}; 
		tab.key_tags = ts;
		tab.key_values = vs;
		tab.key_id = "artistId";
		tab.type_item = 3;
		tab.id_request = 23;
		tab.url_request = Request_URLs.REQUEST_URL_ARTIST_SIMILAR(controller.getCountryCode(), artistId);
		return tab;	
	}
	
	//controller menu
	@Override
	public int getMenuContentID() {
		return R.layout.artist;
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

	
	//COMMMON FUNCTIONS
	
	private void configClicks(){
		this.clickFav();
		this.clickShare();
		this.clickRadio();
	}
	
	//toggle favorite
	private void clickFav(){
		// A new ControllerFavorites is created on each call, and each favorite response calls this
		// again, replacing the listener.
		final ControllerFavorites controllerFavorites = new ControllerFavorites(this);
		View v = findViewById(R.id.btn_artist_fav);
		if(v != null){
			v.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					controllerFavorites.toggleFavoriteArtist(ViewArtistDetail.this.artistId, null, null);
				}
			});
		}
	}
	
	//share artist
	private void clickShare(){
		View v = findViewById(R.id.btn_artist_share);
		if(v != null){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewArtistDetail.this.openAlertShare(ViewArtistDetail.this.artistName, null, 3, ViewArtistDetail.this.artistId);
				}
			});
		}
	}
	
	private void clickRadio(){
		View v = findViewById(R.id.btn_radio);
		if(v != null){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Integer.parseInt throws if artistId is not numeric; tapping stops this
					// artist's radio when it is playing and otherwise starts it with the name and
					// picture.
					boolean isCurrentRadio = (ViewPlayer.getInstance().getCurrentIdRadio() == Integer.parseInt(artistId));
					if(isCurrentRadio)
						ViewPlayer.getInstance().stopRadio();
					else{
						HashMap<String, String> artist = new HashMap<String, String>();
						artist.put("artist_id", artistId);
						artist.put("artist_name", artistName);
						artist.put("artist_photo", picture);
						
						ViewPlayer.getInstance().startRadioArtist(artist);
					}
				}
			});
		}
	}
	
	@Override
	public void updateInterface(){
		refreshRadio();
	}
	
	private void refreshRadio(){
		//load radio image
		this.artistId = getIntent().getExtras().getString("artistId");
		ImageView btnRadio = (ImageView)findViewById(R.id.btn_radio);
		boolean isCurrentRadio = (ViewPlayer.getInstance().getCurrentIdRadio() == Integer.parseInt(artistId));
		if(isCurrentRadio){
			RadioPlayer r = ViewPlayer.getInstance().getRadioPlayer();
			if(r != null){
				// State 1 shows a spinning wheel, 2 the on icon, 0 and 3 the off icon, and any
				// other state leaves the icon unchanged.
				switch (r.getCurrentState()) {
					case 1:
						AnimationDrawable	spin = (AnimationDrawable) getResources().getDrawable(R.drawable.loading_wheel);
						btnRadio.setImageDrawable(spin);
						spin.start();
					break;
					case 2:
						btnRadio.setImageResource(R.drawable.radio_bt_on);
					break;
					case 0:
					case 3:
						btnRadio.setImageResource(R.drawable.radio_off);
					break;
					default:
					break;
				}
			}
		}else{
			btnRadio.setImageResource(R.drawable.radio_off);
		}
	}
}

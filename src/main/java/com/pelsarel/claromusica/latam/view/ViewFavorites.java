/*
 * Shows the favorites screen as three tabs (music, albums, artists), each described by a TabInfo
 * whose id_request (33, 31, 32) ties requests to their results. load sends a tab's request through
 * ControllerFavorites, and setContent receives the pages. The first non-empty page builds the
 * tab's list adapter and drag-to-remove list; later pages are appended to the existing adapter.
 * The row lists and adapters are static and shared, so the static updateDownload can refresh them,
 * and setContentView resets them for each new screen. The edit button toggles a flag and rebuilds
 * the tabs with it.
 */
package com.pelsarel.claromusica.latam.view;

import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.ListAdapterAlbuns;
import com.pelsarel.claromusica.latam.ListAdapterArtist;
import com.pelsarel.claromusica.latam.ListAdapterDrag;
import com.pelsarel.claromusica.latam.ListAdapterMusicas;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.TabListAdapterFavorites;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerFavorites;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.Request_URLs;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewFavorites extends ViewCommon{
	/**
	 * Pager adapter, replaced on every setTabs call.
	 */
	private TabListAdapterFavorites adapter;
	/**
	 * Static so that updateDownload can reach the adapters without an instance; they stay null
	 * until a tab's first page arrives.
	 */
	private static ListAdapterMusicas 		adaterMusics;
	private static ListAdapterAlbuns 		adapterAlbuns;
	private static ListAdapterArtist		 	adapterArtistas;
	
	private  final int MUSIC = 0;
	private  final int ALBUM = 1;
	private  final int ARTIST = 2;
	
	/**
	 * Current rows per tab; setMusicas/setAlbuns/setArtistas point these at the received page
	 * list, and drag-removals delete from them.
	 */
	public static ArrayList<HashMap<String, String>> valuesMusicas = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> valuesAlbuns   = new ArrayList<HashMap<String,String>>();
	public static ArrayList<HashMap<String, String>> valuesArtistas = new ArrayList<HashMap<String,String>>();

	/**
	 * True while in edit mode; read by setTabs and passed to TabListAdapterFavorites.
	 */
	private boolean edit = false;
	@Override
	protected Class getClassType() {return ViewFavorites.class;}
	
	
	@Override
	public int getMenuContentID() {return R.layout.favoritos;}

	@Override
	public void setContentView() {
		setContentView(R.layout.favoritos);
		// The static state must be reset here because setContent treats a non-empty list as
		// "adapter already built". A leftover list from an earlier screen would send new pages to
		// a stale adapter.
		valuesMusicas=null;
		valuesMusicas= new ArrayList<HashMap<String,String>>();
		adaterMusics=null;
		valuesArtistas=null;
		valuesArtistas = new ArrayList<HashMap<String,String>>();
		adapterArtistas=null;
		valuesAlbuns=null;
		valuesAlbuns = new ArrayList<HashMap<String,String>>();
		adapterAlbuns=null;
	}

	/**
	 * Wires the left menu button, hides the right one, hooks the edit toggle and builds the tabs.
	 */
	@Override
	public void setMenu() {
		super.setMenu();
		View v;
		v = findViewById(R.id.btn_menu_left);
		if(v!=null){
			v.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View arg0) {
					if(menu!=null)
						showMenu(true);										
				}
			});
		}
		v = findViewById(R.id.btn_menu_rigth);
		if(v!=null){
			v.setVisibility(View.INVISIBLE);
		}
		
		Button b = (Button)findViewById(R.id.btn_favoritos_editar);
		if(b!=null){
			final Button vEditar = b;
			b.setOnClickListener(new View.OnClickListener() {							
				@Override
				public void onClick(View arg0) {
					// Each press flips edit mode, and the button then reads "save" while editing
					// and "edit" otherwise.
					edit = !edit;
					if(edit)
						vEditar.setText(getString(R.string.title_btn_salvar));
					else
						vEditar.setText(getString(R.string.title_editar));
					// changeEdit ignores its argument; setTabs reads the edit field directly.
					changeEdit(edit);
				}
			});
		}
		setTabs();
		
		setTitleView(getString(R.string.title_view_favoritos));
	}

	private void changeEdit(boolean v){
		setTabs();
	}

	@Override
	public void setFirstRequest() {}

	@Override
	public void load(View v,int i) {
		// The ids match id_request in getTabAlbuns (31), getTabArtistas (32) and getTabMusicas
		// (33); any other value does nothing.
		switch(i){
		case 31:
			requestAlbuns(v);
			break;
		case 32:
			requestArtistas(v);
			break;
		case 33:
			requestMusicas(v);
			break;
		}
	}
	
	private void requestMusicas(View v){
		((ControllerFavorites)controller).listFavoriteMusic(v);
	}
	private void requestAlbuns(View v){
		((ControllerFavorites)controller).listFavoriteAlbum(v);
	}
	private void requestArtistas(View v){
		((ControllerFavorites)controller).listFavoriteArtist(v);
	}
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> items,
			int id_request,View v) {
		// items.get(0) is the page of rows; a null or empty outer list is ignored.
		if(items==null)
			return;
		switch(id_request){
		case 31:
			if(items!=null && items.size()>0){
				// A non-empty list means the first page already built adapterAlbuns, so this page
				// is appended via updateView(..., true) and loading is cleared. Otherwise
				// setAlbuns builds the tab. This relies on the adapter existing whenever the list
				// is non-empty.
				if(valuesAlbuns.size()>0){
					adapterAlbuns.loading = false;					
					if(items.size()>0)
						adapterAlbuns.updateView(items.get(0),true);
					else
						adapterAlbuns.removeFooter();
				}else{
					this.setAlbuns(v, items.get(0));
				}
			}
			break;
		case 32:
			if(items!=null && items.size()>0){
				if(valuesArtistas.size()>0){
					adapterArtistas.loading = false;
					if(items.size()>0)
						adapterArtistas.updateView(items.get(0),true);
					else
						adapterArtistas.removeFooter();
				}else{
					this.setArtistas(v, items.get(0));					
				}
			}
			break;
		case 33:
			if(items!=null && items.size()>0){
				if(valuesMusicas.size()>0){
					adaterMusics.loading = false;
					if(items.size()>0)
						adaterMusics.updateView(items.get(0),true);
					else
						adaterMusics.removeFooter();
				}else{
					this.setMusicas(v, items.get(0));					
				}
			}
			break;
		}
	}
	/**
	 * On the tab's matching not-found code, only the loading footer is removed, leaving any rows
	 * already shown. Other codes are ignored. r must be non-null.
	 */
	public void treatError(String r,int id_request){
		switch(id_request){
		case 31:
			if(r.equalsIgnoreCase("ALBUM_NOT_FOUND")){
				if(adapterAlbuns!=null){
					adapterAlbuns.removeFooter();
				}
			}
			break;
		case 32:
			if(r.equalsIgnoreCase("ARTIST_NOT_FOUND")){
				if(adapterArtistas!=null){
					adapterArtistas.removeFooter();
				}				
			}		
			break;
		case 33:
			if(r.equalsIgnoreCase("PHONOGRAMS_NOT_FOUND")){
				if(adaterMusics!=null){
					adaterMusics.removeFooter();
				}
			}		
			break;
		}		
	}
	@Override
	public ControllerCommon getController() {
		// Each call builds a new controller bound to this screen.
		return new ControllerFavorites(this);
	}

	@Override
	public int getMenuID() {
		return R.layout.menu_left;
	}
	
	@Override
	public int getSecondaryMenuID(){
		return 0;
	}
    
    @Override
	public int getMenuItemPosition() {return 4;}
	
	
	/**
	 * Returns early on a null view, null rows or zero rows, so an empty first page leaves
	 * valuesMusicas empty and the next page is treated as first again.
	 */
	public void setMusicas(View v,ArrayList<HashMap<String, String>> items){
		if(v==null)
			return;
		if(items==null)
			return;
		if(items.size()==0){
			return;
		}
		
		// After these steps valuesMusicas is the items list itself, not a copy, and it is the same
		// list given to the TabInfo and the drag list.
		valuesMusicas = new ArrayList<HashMap<String,String>>();
		valuesMusicas.clear();
		valuesMusicas = items;
		ListView ltv = (ListView)v.findViewById(R.id.listView1);
		// The list adapter is built only while the ListView has no rows; the drag list below is
		// rebuilt on every call.
		if(ltv!=null && ltv.getChildCount()==0){
			adaterMusics = null;
			ltv.setAdapter(null);
			TabInfo ti = getTabMusicas();
			ti.items = valuesMusicas;
			
			adaterMusics = new ListAdapterMusicas(this,getLayoutInflater(),ti,ltv);
			// The music tab passes the view's context, while albums and artists pass the
			// application context.
			adaterMusics.setDoLoadMore(true, ltv, v.getContext());
			ltv.setAdapter(adaterMusics);			
		}
		setMusicasDrag(v,valuesMusicas);
	}

	/**
	 * Rebuilds the drag-sort list from values through a MatrixCursor whose _id is the row index.
	 * Removing a row deletes that favorite through the controller and drops the same index from
	 * the list and the adapter. For example, with 4 rows, removing which=2 deletes row 2's
	 * phonogramId, and the old row 3 becomes index 2 in both.
	 */
	private void setMusicasDrag(View v,	final ArrayList<HashMap<String, String>> values) {
		if(values==null)
			return;
		final View vAguarde = v.findViewById(R.id.lnt_aguarde);
		final View layoutView = v;
		final DragSortListView dragReproducao = (DragSortListView)v.findViewById(R.id.listDrag);		
		if(dragReproducao==null)
			return;
		// ColorDrawable(0) is fully transparent, so touched rows show no highlight.
		dragReproducao.setSelector(new ColorDrawable(0));
		dragReproducao.setAdapter(null);
		String[] tags = new String[] {"title","subtitle","subtitle2"};
		int[] ints = new int[] {R.id.txt_list_item_title,R.id.txt_list_item_subtitle,R.id.txt_list_item_subtitle2};
		MatrixCursor matrixCursor= new MatrixCursor(new String[] { "_id", "title","subtitle","subtitle2" });			 
		final ListAdapterDrag adapter = new ListAdapterDrag(
				this, 
				R.layout.item_list_tracks_download_drag,
				null,
				tags,
				ints,0,0);
		dragReproducao.setAdapter(adapter);
		
		for(int i=0;i<values.size();i++){
			String title = formatValue(values.get(i).get("name"));
			String subtitle = formatValue(values.get(i).get("artistName"));
			String subtitle2 = formatValue(values.get(i).get("albumName"));
			matrixCursor.newRow().add(i).add(title).add(subtitle).add(subtitle2);
		}
		
		adapter.changeCursor(matrixCursor);	
		
		// drag and drop do nothing, so only removal has an effect.
		dragReproducao.setDragSortListener(new DragSortListView.DragSortListener(){
			@Override
			public void drop(int from, int to) {}
			@Override
			public void drag(int from, int to) {}
			@Override
			public void remove(int which) {
				// values and valuesMusicas are the same list when called from setMusicas, so the
				// index stays aligned after earlier removals.
				String id = values.get(which).get("phonogramId");
				((ControllerFavorites)controller).deleteFavoritePhonogram(id, layoutView, vAguarde);
				valuesMusicas.remove(which);
				adapter.remove(which);
				adapter.notifyDataSetChanged();
			}			
		});
	}
	
	/**
	 * Static, so it can be called without a screen instance; each adapter is refreshed from its
	 * shared list, and tabs never built are skipped.
	 */
	public static void updateDownload(){
		if(adaterMusics!=null){
			adaterMusics.updateView(valuesMusicas);
		}
		if(adapterAlbuns!=null){
			adapterAlbuns.updateView(valuesAlbuns);
		}
		if(adapterArtistas!=null){
			adapterArtistas.updateView(valuesArtistas);
		}
	}
	
	public void setAlbuns(View v,ArrayList<HashMap<String, String>> items){
		if(v==null)
			return;
		if(items==null)
			return;
		if(items.size()==0){
			return;
		}
		// As in setMusicas, valuesAlbuns ends up as the received list itself.
		valuesAlbuns = new ArrayList<HashMap<String,String>>();
		valuesAlbuns = null;
		valuesAlbuns = items;		
		ListView ltv = (ListView)v.findViewById(R.id.listView1);
		if(ltv!=null && ltv.getChildCount()==0){
			TabInfo ti = getTabAlbuns();
			ti.items = valuesAlbuns;
			adapterAlbuns = null;
			adapterAlbuns = new ListAdapterAlbuns(this,getLayoutInflater(),ti,ltv);	
			adapterAlbuns.setDoLoadMore(true, ltv, getApplicationContext());
			// Clearing the adapter first detaches any previous one before the new one is set.
			ltv.setAdapter(null);
			ltv.setAdapter(adapterAlbuns);
		}
		setAlbunsDrag(v, valuesAlbuns);
	}

	/**
	 * Same drag-to-remove pattern as setMusicasDrag, using albumId and the album row layout.
	 */
	private void setAlbunsDrag(View v,	final ArrayList<HashMap<String, String>> values) {
		if(values==null)
			return;		
		final View vAguarde = v.findViewById(R.id.lnt_aguarde);
		final View layoutView = v;
		final DragSortListView dragReproducao = (DragSortListView)v.findViewById(R.id.listDrag);		
		if(dragReproducao==null)
			return;
		dragReproducao.setSelector(new ColorDrawable(0));
		dragReproducao.setAdapter(null);
		String[] tags = new String[] {"title","subtitle","subtitle2"};
		int[] ints = new int[] {R.id.txt_list_item_title,R.id.txt_list_item_subtitle,R.id.txt_list_item_subtitle2};
		MatrixCursor matrixCursor= new MatrixCursor(new String[] { "_id", "title","subtitle","subtitle2" });			 
		final ListAdapterDrag adapter = new ListAdapterDrag(
				this, 
				R.layout.item_list_album_drag,
				null,
				tags,
				ints,0,0);
		dragReproducao.setAdapter(adapter);
		for(int i=0;i<values.size();i++){
			String title = formatValue(values.get(i).get("albumName"));
			String subtitle = formatValue(values.get(i).get("artistName"));
			String subtitle2 = formatValue(values.get(i).get("albumName"));
			matrixCursor.newRow().add(i).add(title).add(subtitle).add(subtitle2);
		}
		adapter.changeCursor(matrixCursor);			
		dragReproducao.setDragSortListener(new DragSortListView.DragSortListener(){
			@Override
			public void drop(int from, int to) {}			
			@Override
			public void drag(int from, int to) {}
			@Override
			public void remove(int which) {
				String id = values.get(which).get("albumId");
				((ControllerFavorites)controller).deleteFavoriteAlbum(id, layoutView,vAguarde);		
				valuesAlbuns.remove(which);
				adapter.remove(which);
				adapter.notifyDataSetChanged();
			}			
		});		
	}

	/**
	 * valuesArtistas takes the received list itself; unlike the other two, the old adapter is not
	 * cleared from the ListView before the new one is set.
	 */
	public void setArtistas(View v,ArrayList<HashMap<String, String>> items){
		if(v==null)
			return;
		if(items==null)
			return;
		if(items.size()==0){
			return;
		}
		
		valuesArtistas = items;
		ListView ltv = (ListView)v.findViewById(R.id.listView1);
		if(ltv!=null && ltv.getChildCount()==0){
			TabInfo ti = getTabArtistas();
			ti.items = valuesArtistas;
			adapterArtistas = null;
			adapterArtistas = new ListAdapterArtist(this,getLayoutInflater(),ti,ltv);
			adapterArtistas.setDoLoadMore(true, ltv, getApplicationContext());
			ltv.setAdapter(adapterArtistas);
		}		
		setArtistasDrag(v, valuesArtistas);
	}
	
	/**
	 * Same drag-to-remove pattern, with a single title column and artistId as the delete key.
	 */
	private void setArtistasDrag(View v,	final ArrayList<HashMap<String, String>> values) {
		if(values==null)
			return;
		final View vAguarde = v.findViewById(R.id.lnt_aguarde);
		final View layoutView = v;
		final DragSortListView dragReproducao = (DragSortListView)v.findViewById(R.id.listDrag);		
		if(dragReproducao==null)
			return;
		dragReproducao.setSelector(new ColorDrawable(0));
		dragReproducao.setAdapter(null);
		String[] tags = new String[] {"title"};
		int[] ints = new int[] {R.id.txt_list_item_title};
		MatrixCursor matrixCursor= new MatrixCursor(new String[] { "_id", "title" });			 
		final ListAdapterDrag adapter = new ListAdapterDrag(
				this, 
				R.layout.item_list_artist_drag,
				null,
				tags,
				ints,0,0);
		dragReproducao.setAdapter(adapter);
		for(int i=0;i<values.size();i++){
			String title = formatValue(values.get(i).get("name"));		
			matrixCursor.newRow().add(i).add(title);
		}
		adapter.changeCursor(matrixCursor);			
		dragReproducao.setDragSortListener(new DragSortListView.DragSortListener(){
			@Override
			public void drop(int from, int to) {}			
			@Override
			public void drag(int from, int to) {}
			@Override
			public void remove(int which) {
				String id = values.get(which).get("artistId");
				((ControllerFavorites)controller).deleteFavoriteArtist(id, layoutView,vAguarde);
				valuesArtistas.remove(which);
				adapter.remove(which);
				adapter.notifyDataSetChanged();
			}			
		});					
	}


	/**
	 * The tab order (music, albums, artists) must match the labels and the pager index switch
	 * below. Analytics is sent only when setTabs runs in edit mode, naming the tab selected before
	 * the rebuild.
	 */
	private void setTabs(){
		ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
		mTabs.add(getTabMusicas());
		mTabs.add(getTabAlbuns());
		mTabs.add(getTabArtistas());
		ArrayList<String> nameMenu = new ArrayList<String>();
		nameMenu.add(getString(R.string.tab_musicas));
		nameMenu.add(getString(R.string.tab_albuns));
		nameMenu.add(getString(R.string.tab_artistas));
		if(edit){
			int pos = getTabSelected();
			switch(pos){
			case 0:
				GoogleAnalytics.sendTrack(this,"/favoritos/musicas/editar");
				break;
			case 1:
				GoogleAnalytics.sendTrack(this,"/favoritos/albuns/editar");
				break;
			case 2:
				GoogleAnalytics.sendTrack(this,"/favoritos/artistas/editar");
				break;
			}
		}
		adapter = new TabListAdapterFavorites(
				getSupportFragmentManager(),
				mTabs,	
				this,
				edit);
		setContentTabs(mTabs,nameMenu,adapter);
	}
	/**
	 * Falls back to tab 0 when the pager is not in the layout.
	 */
	private int getTabSelected(){
		ViewPager mViewPager 	= (ViewPager) findViewById(R.id.pager_content);
		if(mViewPager!=null){
			return mViewPager.getCurrentItem();										
		}
		return 0;
	}
	
	/**
	 * Returns a fresh TabInfo with empty items on each call. key_tags and key_values pair by
	 * position: title←name, subtitle←artistName, subtitle2←albumName. The request URL uses the
	 * controller's country code and token, so controller must already be set.
	 */
	private TabInfo getTabMusicas(){
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String,String>>();
		tab.layout				= R.layout.item_favoritos;			
		tab.layout_item			= R.layout.item_list_tracks_artist;
		tab.tag_image			= null;
		String v_t[] 				= {"title","subtitle","subtitle2"};
		String v_tags[]			= {"name","artistName","albumName"};				
		tab.key_tags			= v_t;
		tab.key_values			= v_tags;
		tab.key_id				= "phonogramId";
		tab.type_item			= 0;
		tab.id_request			= 33;
		tab.url_request 		= Request_URLs.REQUEST_URL_LIST_FAVORITE_PHONOGRAM(controller.getCountryCode(), controller.getToken(),0,15);
		return tab;
	}
	
	/**
	 * Album tab: title←albumName and subtitle←artistName, cover image from albumCover, rows keyed
	 * by albumId, request id 31.
	 */
	private TabInfo getTabAlbuns(){
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String,String>>();
		tab.layout				= R.layout.item_favoritos;			
		tab.layout_item			= R.layout.item_list_album;
		tab.tag_image			= "albumCover";
		String v_t[] 				= {"title","subtitle"};
		String v_tags[]			= {"albumName","artistName"};				
		tab.key_tags			= v_t;
		tab.key_values			= v_tags;
		tab.key_id				= "albumId";
		tab.type_item			= 2;		
		tab.id_request			= 31;
		tab.url_request 		= Request_URLs.REQUEST_URL_LIST_FAVORITE_ALBUM(controller.getCountryCode(), controller.getToken(),0,15);
		return tab;
	}
	
	/**
	 * Artist tab: a single title←name column, image from picture, rows keyed by artistId, request
	 * id 32.
	 */
	private TabInfo getTabArtistas(){
		TabInfo tab = new TabInfo();
		tab.items = new ArrayList<HashMap<String,String>>();
		tab.layout				= R.layout.item_favoritos;			
		tab.layout_item			= R.layout.item_list_artist;
		tab.tag_image			= "picture";
		String v_t[] 				= {"title"};
		String v_tags[]			= {"name"};				
		tab.key_tags			= v_t;
		tab.key_values			= v_tags;
		tab.key_id				= "artistId";
		tab.type_item			= 3;
		tab.id_request			= 32;
		tab.url_request 		= Request_URLs.REQUEST_URL_LIST_FAVORITE_ARTIST(controller.getCountryCode(), controller.getToken(),0,15);
		return tab;
	}	
}

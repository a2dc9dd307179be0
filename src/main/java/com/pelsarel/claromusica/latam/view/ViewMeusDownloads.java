/*
 * Shows the user's downloaded music as three tabs (songs, albums, artists) in a ViewPager, each
 * described by a TabInfo whose id_request (55, 53, 54) picks the branch in load and setContent.
 * load asks ControllerMeusDownloads for the tab's data, and setContent hands the first result list
 * to setMusicas, setAlbuns or setArtistas, which bind it to the tab's ListView. The edit button
 * swaps the pager for a DragSortListView built from the current tab's cached list. Removing a row
 * there deletes the matching music ids through vPlayer. Static fields hold the last instance, the
 * song and album lists and their adapters, so the static updateDownload can refresh them from
 * anywhere.
 */
package com.pelsarel.claromusica.latam.view;

import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.ListAdapter;
import com.pelsarel.claromusica.latam.ListAdapterAlbuns;
import com.pelsarel.claromusica.latam.ListAdapterDrag;
import com.pelsarel.claromusica.latam.ListAdapterMusicasDownloads;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.TabListAdapterMeusDownloads;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerMeusDownloads;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.services.Connectivy;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewMeusDownloads extends ViewCommon{

	/**
	 * These values are ViewPager page indexes: setTabs adds songs, albums and artists in this
	 * order, and getTabSelected results are compared against them.
	 */
	private final int MUSIC	 = 0;
	private final int ALBUM  = 1;
	private final int ARTIST = 2;
	/**
	 * Set in setMenu; the static methods setMusicas, getTabMusicas and updateDownload reach the
	 * screen only through this reference, so they depend on setMenu having run.
	 */
	private static ViewMeusDownloads vCommon;
	
	private static ListAdapterAlbuns adapterAlbuns;
	/**
	 * Toggled by the edit button; setMenu and the delete-all confirmation reset it to false so the
	 * next click enters edit mode.
	 */
	private static boolean edit  		= false;
	private static ListAdapterMusicasDownloads adaterMusics;
	/**
	 * Static so updateDownload can replace them; the edit list is built from whichever list
	 * belongs to the selected tab.
	 */
	public  static ArrayList<HashMap<String, String>> valuesMusicas 		= new ArrayList<HashMap<String, String>>();
	public  static ArrayList<HashMap<String, String>> valuesAlbuns  		= new ArrayList<HashMap<String, String>>();
	/**
	 * Per instance and filled only by setArtistas; updateDownload never refreshes it.
	 */
	public  ArrayList<HashMap<String, String>> valuesArtistas  	= new ArrayList<HashMap<String,String>>();
	
	private DialogCustom alertDelete  	 		= null;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Connectivy.startingApp(getApplicationContext(), false);
	}
	
	@Override
	protected Class getClassType() {
		return ViewMeusDownloads.class;
	}
	
	@Override
	public void setContentView() {
		// Dropping the adapters makes updateDownload skip adapter updates until setMusicas and
		// setAlbuns build new ones for this layout.
		setContentView(R.layout.meus_downloads);
		valuesMusicas = new ArrayList<HashMap<String,String>>();
		valuesMusicas.clear();
		adaterMusics = null;
		valuesAlbuns = new ArrayList<HashMap<String,String>>();
		valuesAlbuns.clear();
		adapterAlbuns = null;
	}
	
	@Override
	public void setMenu() {
		// Must be assigned before setTabs, because getTabMusicas reads vCommon to check offline
		// mode.
		vCommon = this;
		edit = false;
		super.setMenu();
		View vMenuLeft	= findViewById(R.id.btn_menu_left);
		if(vMenuLeft != null){
			vMenuLeft.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(menu != null){
						showMenu(true);
					}
				}
			});
		}
		
		View vMenuRight	= findViewById(R.id.btn_menu_rigth);
		if(vMenuRight != null){
			// INVISIBLE hides the right button but keeps its space in the header, unlike GONE.
			vMenuRight.setVisibility(View.INVISIBLE);
		}
		
		setTabs();
		setTitleView(getString(R.string.title_view_meus_downloads));
		configClick();
	}
	

	@Override
	public void setFirstRequest() {}

	@Override
	public void load(View layoutView, int idView) {
		// Each case matches the id_request set in getTabMusicas (55), getTabAlbuns (53) or
		// getTabArtistas (54); any other id does nothing.
		switch (idView) {
		case 55:
			requestMusicas(layoutView);
			break;
			
		case 53:
			requestAlbuns(layoutView);
			break;
			
		case 54:
			requestArtistas(layoutView);
			break;

		default:
			break;
		}
	}
	
	private void requestMusicas(View layoutView){
		((ControllerMeusDownloads)controller).listMeusDownloadsMusic(layoutView);
	}
	
	private void requestAlbuns(View layoutView){
		((ControllerMeusDownloads)controller).listMeusDownloadsAlbum(layoutView);
	}
	
	private void requestArtistas(View layoutView){
		((ControllerMeusDownloads)controller).listMeusDownloadsArtist(layoutView);
	}
	
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values, int idView, View layoutView) {
		// values holds several result lists, but only the first one is displayed; a null or empty
		// outer list leaves the tab unchanged.
		if(values != null){
			switch (idView) {
			case 55:{
				if(values != null && values.size() > 0){
					setMusicas(layoutView, values.get(0), false);
				}
				break;
			}
			case 53:{
				if(values != null && values.size() > 0){
					setAlbuns(layoutView, values.get(0), false);
				}
				break;
			}
			
			case 54:{
				if(values != null && values.size() > 0){
					setArtistas(layoutView, values.get(0), false);
				}
				break;
			}
			
			default:
				break;
			}
		}
	}

	@Override
	public ControllerCommon getController() {
		// A new controller is built on each call.
		return new ControllerMeusDownloads(this);
	}

	public static  void setMusicas(View layoutView, ArrayList<HashMap<String, String>> values, boolean edit){
		// An empty or null list returns early and keeps the previous songs; for example, a refresh
		// that yields zero rows does not clear the shared list.
		if(layoutView != null && values != null && values.size() > 0){
			valuesMusicas = new ArrayList<HashMap<String,String>>();
			valuesMusicas.clear();
			
			valuesMusicas = values;
			ListView ltv = (ListView)layoutView.findViewById(R.id.listView1);
			// The adapter is only attached while the list shows no rows yet; later data reaches
			// the rows through updateDownload and adaterMusics.updateView instead.
			if(ltv != null && ltv.getChildCount() == 0){
				TabInfo info = getTabMusicas();
				if(valuesMusicas != null){
					info.items = valuesMusicas;
					// The method is static, so the activity and inflater come from vCommon rather
					// than this.
					adaterMusics = new ListAdapterMusicasDownloads(vCommon, vCommon.getLayoutInflater(), info, ltv);
					ltv.setAdapter(adaterMusics);
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		vCommon.updateDownloads();
	}

	@Override
	protected void onResume() {
		super.onResume();
		vCommon.updateDownloads();
	}
	
	
	/**
	 * Unlike setMusicas this is an instance method, but it still writes the static valuesAlbuns
	 * and adapterAlbuns that updateDownload reads.
	 */
	public void setAlbuns(View layoutView, ArrayList<HashMap<String, String>> values, boolean edit){
		if(layoutView != null && values != null && values.size() > 0){
			valuesAlbuns = new ArrayList<HashMap<String,String>>();
			valuesAlbuns = null;
			valuesAlbuns = values;
			ListView ltv = (ListView)layoutView.findViewById(R.id.listView1);
			if(ltv != null && ltv.getChildCount() == 0){
				TabInfo info = getTabAlbuns();
				info.items = valuesAlbuns;
				adapterAlbuns = null;
				adapterAlbuns = new ListAdapterAlbuns(this, getLayoutInflater(), info, ltv);
				// The old adapter is detached before the new album adapter is set.
				ltv.setAdapter(null);
				ltv.setAdapter(adapterAlbuns);
			}
		}
	}
	
	public void setArtistas(View layoutView, ArrayList<HashMap<String, String>> values, boolean edit){
		if(layoutView != null && values != null && values.size() > 0){
			valuesArtistas = values;
			ListView ltv = (ListView)layoutView.findViewById(R.id.listView1);
			if(ltv != null && ltv.getChildCount() == 0){
				TabInfo info = getTabArtistas();
				info.items = valuesArtistas;
				// The artist adapter is not kept in a field, so updateDownload has no way to
				// refresh it.
				ltv.setAdapter(new ListAdapter(this, getLayoutInflater(), info, ltv));
			}
		}
	}
	
	/**
	 * Builds the edit-mode list: each map in values becomes one cursor row whose _id is its index,
	 * and the three tag arguments pick which map keys fill the title, subtitle and subtitle2
	 * columns. For three songs the rows get _id 0, 1 and 2, matching positions in valuesMusicas.
	 */
	private void setListDrag(ArrayList<HashMap<String, String>> values, String tagTitle, String tagSubtitle, String tagSubtitle2, int idLayout){
		if(values != null){
			DragSortListView dragReproducao = (DragSortListView)findViewById(R.id.listDrag);
			if(dragReproducao != null)
			{
				// ColorDrawable(0) is fully transparent, so touched rows show no selector
				// highlight.
				dragReproducao.setSelector(new ColorDrawable(0));
				dragReproducao.setVisibility(View.VISIBLE);
				dragReproducao.setAdapter(null);
				
				// create columns name
				String[] cols = new String[] {"title", "subtitle", "subtitle2"};					
				// the XML defined views which the data will be bound to
				int[] to      = new int[]   {R.id.txt_list_item_title, R.id.txt_list_item_subtitle, R.id.txt_list_item_subtitle2};

				MatrixCursor cursor = new MatrixCursor(new String[] {"_id", "title", "subtitle", "subtitle2"});

				// Created without a cursor; the filled MatrixCursor is handed over by changeCursor
				// once every row has been added.
				final ListAdapterDrag sla = new ListAdapterDrag(this,idLayout,null,cols,to, 0, 0);
				dragReproducao.setAdapter(sla);
				
				for(int i = 0; i < values.size(); i++)
				{
					String title	 = formatValue(values.get(i).get(tagTitle));
					String subtitle  = formatValue(values.get(i).get(tagSubtitle));
					String subtitle2 = formatValue(values.get(i).get(tagSubtitle2));

					cursor.newRow().add(i).add(title).add(subtitle).add(subtitle2);
				}

				sla.changeCursor(cursor);

				dragReproducao.setDragSortListener(new DragSortListView.DragSortListener(){

					// drop and drag are empty, so reordering rows is never stored.
					@Override
					public void drop(int from, int to) {

					}

					@Override
					public void drag(int from, int to) {

					}

					@Override
					public void remove(int which) {
						// The selected page decides which shared list the removed position refers
						// to, since the rows were built from that list in order.
						int pos = getTabSelected();
						switch (pos) {
						case MUSIC:{
							// The entry is removed from the shared list before deleting, keeping
							// list indexes aligned with the remaining rows: removing 1 from [a, b,
							// c] leaves [a, c], so row 1 is now c.
							HashMap<String, String> msc = valuesMusicas.get(which);
							valuesMusicas.remove(which);
							deleteMusic(msc);
							break;
						}
						case ALBUM:{
							HashMap<String, String> album = valuesAlbuns.get(which);
							valuesAlbuns.remove(which);
							deleteAlbum(album);
							break;
						}
						case ARTIST:{
							HashMap<String, String> artist = valuesArtistas.get(which);
							valuesArtistas.remove(which);
							deleteArtist(artist);
							break;
						}

						default:
							break;
						}
						
						sla.remove(which);
						sla.notifyDataSetChanged();
					}

				});
			}
		}
	}
	
	/**
	 * Deletes one song by its music_id; nothing happens when the map has no music_id or when
	 * vPlayer is null.
	 */
	private void deleteMusic(HashMap<String, String> item){
		
		String music_id = item.get("music_id");
		ArrayList<String> mscs = new ArrayList<String>();
		if(music_id != null){
			mscs.add(music_id);
		}
		if(vPlayer != null && mscs.size() > 0){
			vPlayer.deleteMusics(mscs);
		}
	}
	
	/**
	 * Queries DataHelper for every downloaded song of the album and passes all their music_ids to
	 * vPlayer in one call; null ids are skipped.
	 */
	private void deleteAlbum(HashMap<String, String> item){
		DataHelper dt = DataHelper.getInstance(this);
		String album_id  = item.get("album_id");
		ArrayList<HashMap<String, String>> items = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(album_id), false);
		
		ArrayList<String> mscs = new ArrayList<String>();
		if(items != null){
			for(int i = 0; i < items.size(); i++){
				String music_id = items.get(i).get("music_id");
				if(music_id != null){
					mscs.add(music_id);
				}
			}
		}
		if(vPlayer != null && mscs.size() > 0){
			vPlayer.deleteMusics(mscs);
		}
	}
	
	/**
	 * Same as deleteAlbum, but the songs are selected by artist_id.
	 */
	private void deleteArtist(HashMap<String, String> item){
		DataHelper dt = DataHelper.getInstance(this);
		String artist_id  = item.get("artist_id");
		ArrayList<HashMap<String, String>> items = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOAD_MUSICS_ID_ARTIST(artist_id), false); 
		
		ArrayList<String> mscs = new ArrayList<String>();
		if(items != null){
			for(int i = 0; i < items.size(); i++){
				String music_id = items.get(i).get("music_id");
				if(music_id != null){
					mscs.add(music_id);
				}
			}
		}
		if(vPlayer != null && mscs.size() > 0){
			vPlayer.deleteMusics(mscs);
		}
	}
	
	/**
	 * The order of contents and tabNames must match each other and the MUSIC, ALBUM, ARTIST
	 * indexes.
	 */
	private void setTabs(){
		ArrayList<TabInfo> contents = new ArrayList<TabInfo>();
		contents.add(getTabMusicas());
		contents.add(getTabAlbuns());
		contents.add(getTabArtistas());

		ArrayList<String> tabNames = new ArrayList<String>();
		tabNames.add(getString(R.string.tab_musicas));
		tabNames.add(getString(R.string.tab_albuns));
		tabNames.add(getString(R.string.tab_artistas));

		TabListAdapterMeusDownloads adapter = new TabListAdapterMeusDownloads(getSupportFragmentManager(), contents, this);
		setContentTabs(contents, tabNames, adapter);
	}

	/**
	 * Static because setMusicas calls it; the offline check goes through vCommon, which must
	 * already be set.
	 */
	private static TabInfo getTabMusicas(){
		TabInfo tab	 	= new TabInfo();
		tab.items 	 	= new ArrayList<HashMap<String, String>>();
		tab.layout	 	= R.layout.list;
		if(Connectivy.isOfflineMode(vCommon)){
			tab.layout_item	= R.layout.item_list_tracks_download_marcacao_off;
		}else{
			tab.layout_item	= R.layout.item_list_tracks_download_marcacao;
		}
		tab.tag_image	= null;

		// key_tags and key_values pair up by position: title gets music_name, subtitle
		// artist_name, subtitle2 album_name.
		String[] ts		= {"title", "subtitle", "subtitle2"};
		String[] vs		= {"music_name", "artist_name", "album_name"};
		tab.key_tags	= ts;
		tab.key_values	= vs;
		tab.key_id		= "music_id";
		tab.type_item	= 0;
		// id_request is the id later passed to load and setContent to pick the songs branch.
		tab.id_request	= 55;

		return tab;
	}

	private TabInfo getTabAlbuns(){
		TabInfo tab	 	= new TabInfo();
		tab.items 	 	= new ArrayList<HashMap<String, String>>();
		tab.layout	 	= R.layout.list;
		
		if(isOffline()){
			tab.layout_item	= R.layout.item_list_album_off;
		}else{
			tab.layout_item	= R.layout.item_list_album;
		}
		
		// Albums and artists name an image key; songs set tag_image to null.
		tab.tag_image	= "album_photo";

		String[] ts		= {"title", "subtitle"};
		String[] vs		= {"album_name", "artist_name"};
		tab.key_tags	= ts;
		tab.key_values	= vs;
		tab.key_id		= "album_id";
		tab.type_item	= 2;
		tab.id_request	= 53;
		
		return tab;
	}
	
	private TabInfo getTabArtistas(){
		TabInfo tab	 	= new TabInfo();
		tab.items 	 	= new ArrayList<HashMap<String, String>>();
		tab.layout	 	= R.layout.list;
		if(isOffline()){
			tab.layout_item	= R.layout.item_list_artist_off;
		}else{
			tab.layout_item	= R.layout.item_list_artist;
		}
		tab.tag_image	= "artist_photo";

		String[] ts		= {"title"};
		String[] vs		= {"artist_name"};
		tab.key_tags	= ts;
		tab.key_values	= vs;
		tab.key_id		= "artist_id";
		tab.type_item	= 3;
		tab.id_request	= 54;
		
		return tab;
	}
	
	@Override
	public int getMenuContentID() {
		return R.layout.meus_downloads;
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
		// The left-menu position depends on offline mode: 0 when offline, otherwise 2.
		return isOffline() ? 0 : 2;
	}
	
	private void configClick(){
		View vEdit = findViewById(R.id.btn_meus_downloads_editar);
		if(vEdit != null){
			vEdit.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The branch runs before the flag flips: with edit false, enableEdit runs and
					// edit becomes true.
					if(edit){
						disableEdit();
					}else{
						enableEdit();
					}
					edit = !edit;
				}
			});
		}
		
		View vDelete = findViewById(R.id.btn_meus_downloads_delete_all);
		if(vDelete != null){
			vDelete.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					openAlertDeleteAll();
				}
			});
		}
	}
	
	private void openAlertDeleteAll(){
		View layout = getLayoutInflater().inflate(R.layout.alert_meus_downloads_delete, null);
		if(layout != null){
			// Kept in a field so the button listeners and onDestroy can close it.
			alertDelete = new DialogCustom(this, layout, false);
			alertDelete.setCancelable(true);
			alertDelete.setCanceledOnTouchOutside(true);
			alertDelete.show();
			
			View vCancel = layout.findViewById(R.id.btn_alert_cancel);
			if(vCancel != null){
				vCancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						alertDelete.dismiss();
						alertDelete.cancel();
					}
				});
			}
			View vConfirm = layout.findViewById(R.id.btn_alert_confirm);
			if(vConfirm != null){
				vConfirm.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// After all downloads are deleted, the screen leaves edit mode and the
						// flag is reset so the next edit click enables edit again.
						vPlayer.deleteAllMusics();
						disableEdit();
						edit = false;
						alertDelete.dismiss();
						alertDelete.cancel();
					}
				});
			}
		}
	}
	
	private void enableEdit() {
		// Edit mode hides the pager and shows the drag list built from the cached list of the
		// selected tab; the pager still reports its current item while hidden.
		ViewPager vPager = (ViewPager)findViewById(R.id.pager_content);
		if(vPager != null){
			vPager.setVisibility(View.GONE);
			int pos = getTabSelected();
			switch (pos) {
			case MUSIC:
				GoogleAnalytics.sendTrack(this, "/meus-downloads/musicas/editar");
				setListDrag(valuesMusicas, "music_name", "artist_name", "album_name", R.layout.item_list_tracks_download_drag);
				break;

			case ALBUM:
				GoogleAnalytics.sendTrack(this, "/meus-downloads/albuns/editar");
				// Album rows use album_name for both title and subtitle2, and the subtitle is
				// looked up with a null key.
				setListDrag(valuesAlbuns, "album_name", null, "album_name", R.layout.item_list_album_drag);
				break;
				
			case ARTIST:
				GoogleAnalytics.sendTrack(this, "/meus-downloads/artistas/editar");
				setListDrag(valuesArtistas, "artist_name", null, null, R.layout.item_list_artist_drag);
				break;

			default:
				break;
			}
			
		}
		
		Button btn = (Button)findViewById(R.id.btn_meus_downloads_editar);
		if(btn != null){
			// While editing, the edit button shows the save label; disableEdit sets it back.
			btn.setText(getString(R.string.title_btn_salvar));
		}
		
		View lnt_drag = findViewById(R.id.lnt_drag);
		if(lnt_drag != null){
			lnt_drag.setVisibility(View.VISIBLE);
		}
	}

	private void disableEdit() {
		ViewPager vPager = (ViewPager)findViewById(R.id.pager_content);
		if(vPager != null){
			vPager.setVisibility(View.VISIBLE);
		}
		
		DragSortListView dragReproducao = (DragSortListView)findViewById(R.id.listDrag);
		if(dragReproducao != null){
			dragReproducao.setVisibility(View.GONE);
		}
		
		View lnt_drag = findViewById(R.id.lnt_drag);
		if(lnt_drag != null){
			lnt_drag.setVisibility(View.GONE);
		}
		
		// The cached lists are dropped, and setTabs then rebuilds the tab adapter from fresh
		// TabInfo objects.
		valuesAlbuns 	= null;
		valuesArtistas 	= null;
		valuesMusicas 	= null;
		
		Button btn = (Button)findViewById(R.id.btn_meus_downloads_editar);
		if(btn != null){
			btn.setText(getString(R.string.title_editar));
		}
		
		setTabs();
	}
	
	
	/**
	 * Falls back to 0, the songs tab, when the pager is not in the layout.
	 */
	private int getTabSelected(){
		ViewPager vPager = (ViewPager) findViewById(R.id.pager_content);
		return vPager != null ? vPager.getCurrentItem() : 0;
	}
	
	/**
	 * Reloads songs and albums through a new controller and pushes them into the adapters that
	 * exist; if setMenu has not run yet, vCommon is null and nothing happens.
	 */
	public static void updateDownload(){
		if(vCommon != null){
			ControllerMeusDownloads c = new ControllerMeusDownloads(vCommon);
			valuesMusicas = c.getMusics();
			valuesAlbuns = c.getAlbuns();
			
			if(adaterMusics != null){
				adaterMusics.updateView(valuesMusicas);
			}
			if(adapterAlbuns != null){
				adapterAlbuns.updateView(valuesAlbuns);
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the delete dialog if it was opened, so it does not outlive the activity's window.
		if(alertDelete != null){
			alertDelete.dismiss();
			alertDelete.cancel();
		}
	}
}

/*
 * Shows one playlist: its cover art, track count, track list, a play button and a download button
 * whose icon follows the download state. onCreate hands the intent extras to the base class, then
 * start() either reads an offline user playlist from the local database or asks
 * ControllerPlaylists for it; pages tagged 19 come back through setContent. setPlaylistCollections
 * builds the adapter and the comma-separated id list that setInfoDownload queries to pick the
 * download icon. The track list, adapter, download button, id list and current instance are
 * static, so the static updateDownload can refresh whichever screen is live; onDestroy clears them
 * only when this instance is the registered one.
 */
package com.pelsarel.claromusica.latam.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelsarel.claromusica.latam.ListAdapterMusicas;
import com.pelsarel.claromusica.latam.ListAdapterMusicasUserPlaylistOff;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPlaylists;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.customviews.DownloadImageTask;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewPlaylistDetail extends ViewCommon{
	
	/**
	 * Set by start() from the "plId" extra; saveMusics and the play button read it.
	 */
	private String plId;
	/**
	 * Static so the static setInfoDownload can query it; assigned in setContentView before any
	 * loading.
	 */
	private static DataHelper dt;
	/**
	 * Tracks of the current page set, replaced whole by setPlaylistCollections; the "position" of
	 * its last entry numbers the next page in setContent.
	 */
	private static ArrayList<HashMap<String, String>> musics = new ArrayList<HashMap<String, String>>();
	
	/**
	 * Static so setInfoDownload can change its icon; assigned only in online mode by
	 * clickDownload, so it stays null offline.
	 */
	private static ImageView btn_playlist_download;
	private boolean userPlaylist;
	private static ListAdapterMusicas adaterMusics;
	/**
	 * Comma-separated phonogramId values of the loaded tracks, e.g. "11,22,33"; empty until tracks
	 * load, and setInfoDownload does nothing while its length is 1 or less.
	 */
	private static String musics_ids = "";

	private DialogCustom alertDelete = null;

	/**
	 * Keeps onCreate from calling start() twice when the "Result" extra is "0" and it has already
	 * run.
	 */
	private boolean start = true;
	
	/**
	 * Stored by load(); setContent falls back to it when called with a null layout.
	 */
	public View layoutView;	

	/**
	 * True only when the downloaded-track query returned as many rows as there are tracks; the
	 * download button then opens the delete-all dialog instead of downloading.
	 */
	private static boolean download_complete = false;
	
	/**
	 * The live instance, used by the static methods to reach runOnUiThread; set in setContentView
	 * and cleared in onDestroy.
	 */
	private static ViewCommon vCommon;
	@Override
	protected Class getClassType() {
		return ViewPlaylistDetail.class;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		Map<String, String> params = new HashMap<String, String>();		
		params.put("plId", getIntent().getExtras().getString("plId"));
		params.put("userPlaylist", getIntent().getExtras().getString("userPlaylist"));
		params.put("plTitle", getIntent().getExtras().getString("plTitle"));
		params.put("plPathCover", getIntent().getExtras().getString("plPathCover"));
		params.put("plNumTracks", getIntent().getExtras().getString("plNumTracks"));		
		ha.setParams(params);
		
		// "0" loads at once, "1" passes result "1" back and leaves the screen, and a missing extra
		// becomes -1 and hits the default case.
		String resultStr = getIntent().getExtras().getString("Result");
		int result = -1;
		if(resultStr != null){
			result = Integer.parseInt(resultStr);
		}
		switch (result) {
		case 0:				
			start();				
			start = false;
			break;
		case 1:
			ViewCommon.setResultPrevious("1");				
			onBackPressed();
			break;
		default:
			break;
		}
		// "sistema" when the extra equals "false" ignoring case, otherwise "usuario"; e.g. system
		// playlist "Rock Hits" with id 42 is tracked as "/playlist/sistema/Rock_Hits/42".
		String tipo_playlist = params.get("userPlaylist").equalsIgnoreCase("false")?"sistema":"usuario";
		
		// Runs only if case 0 above did not already load.
		if(start){
			start();
			start = false;
		}
		GoogleAnalytics.sendTrack(ViewPlaylistDetail.this, "/playlist/" + tipo_playlist + "/" + params.get("plTitle").replaceAll(" ", "_") + "/" + params.get("plId") );
	}

	public String getplId(){
		return plId;		
	}	
	
	public boolean getIsUserPlaylist(){
		return userPlaylist;
	}
	
	/**
	 * Resets the static list and adapter so a previous instance's tracks are not reused, and
	 * registers this instance in vCommon. Boolean.parseBoolean gives true only for "true" ignoring
	 * case, so a null extra makes this a system playlist.
	 */
	@Override
	public void setContentView() {	
		musics = new ArrayList<HashMap<String,String>>();
		musics.clear();
		adaterMusics = null;
		vCommon = this;	
		userPlaylist=Boolean.parseBoolean(getIntent().getExtras().getString("userPlaylist"));	
		dt = DataHelper.getInstance(ViewPlaylistDetail.this);
		setContentView(R.layout.playlist);	
	}
	
	/**
	 * The left button becomes a back button and the right menu is hidden. Editing is offered only
	 * for a user playlist while online; it opens ViewPlaylistDetailEdit with the tracks as JSON
	 * under request code 999 and finishes this screen. Click handlers for download and play are
	 * attached last.
	 */
	@Override
	public void setMenu() {		
		super.setMenu();	
		setScroll();
		ImageView btn_voltar = (ImageView)findViewById(R.id.btn_menu_left);
		ImageView btn_menu = (ImageView)findViewById(R.id.btn_menu_rigth);
		if(btn_voltar!=null){
			btn_voltar.setImageResource(R.drawable.sel_bt_voltar1);
			btn_voltar.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
					onBackPressed();					
				}
			});
		}
		if(btn_menu!=null){				
			btn_menu.setVisibility(View.INVISIBLE);				
		}	
		View vEdit = findViewById(R.id.btn_playlist_editar);
		if(vEdit != null){
			if(userPlaylist && !isOffline()){
				vEdit.setVisibility(View.VISIBLE);	
				vEdit.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(final View v) {
						Intent intent = new Intent(ViewPlaylistDetail.this, ViewPlaylistDetailEdit.class);	
						intent.putExtra("plId", getIntent().getExtras().getString("plId"));
						intent.putExtra("plTitle", getIntent().getExtras().getString("plTitle"));
						String musicStr = getMusicInStr();
						intent.putExtra("musicStr", musicStr);
						GoogleAnalytics.sendTrack(v.getContext(), "/playlist/usuario/" + getIntent().getExtras().getString("plTitle") + "/" + getIntent().getExtras().getString("plId") + "/editar" );				
						startActivityForResult(intent, 999);
						finish();
					}
				});
			}
			else{
				vEdit.setVisibility(View.INVISIBLE);
			}
		}
		configClicks();				
	}	
	
	/**
	 * Initialises the toolbar scroll view with an empty layout callback and 0.
	 */
	private void setScroll(){
		ImuScrollViewVerticalToolbar scroll = (ImuScrollViewVerticalToolbar) findViewById(R.id.verticalScrollview1);
		if(scroll!=null){
			scroll.initLayoutToolbar(new ImuScrollViewVerticalToolbar.OnInitLayout() {

				@Override
				public void setLayout() {
				}
			}, 0);
		}		
	}
	
	/**
	 * Fills the header first, then loads tracks: an offline user playlist comes from the local
	 * database, and every other case is requested through the controller.
	 */
	private void start() {		
		plId = getIntent().getExtras().getString("plId");
		String title = getIntent().getExtras().getString("plTitle");
		String pathCover = getIntent().getExtras().getString("plPathCover");
		String numTracks = getIntent().getExtras().getString("plNumTracks");	
		
		setPlaylistDetail(title, pathCover, numTracks);
		
		if(userPlaylist && isOffline()){			
			ArrayList<HashMap<String, String>> values = dt.dtSelectDefault(mQuery.QR_SELECT_USER_PLAYLIST(plId), false);
			setPlaylistCollections(values);
			
			// The user-playlist handle is hidden in the offline branch only.
			View vOffset = findViewById(R.id.lnt_playlist_user_handle);
			if(vOffset!=null){
				vOffset.setVisibility(View.GONE);
			}
		}				
		else{
			requestCollections(plId, userPlaylist);			
		}		
	}
	
	/**
	 * Left empty; loading is driven by start() instead.
	 */
	@Override
	public void setFirstRequest(){
		
	}

	/**
	 * Does nothing for a null id; the wait view is passed along with the request. setContent
	 * handles results tagged 19, the id also put on the TabInfo.
	 */
	private void requestCollections(final String plId, final boolean userPlaylist) {		
		if(plId!=null){
			View vAguarde = findViewById(R.id.lnt_aguarde_full);				
			((ControllerPlaylists)controller).listTracksPlaylist(plId, userPlaylist, null,vAguarde);
		}		
	}
	
	/**
	 * Null values end paging by removing the adapter footer. For id 19 the first non-empty result
	 * builds the list; later results are appended after renumbering, and an empty page removes the
	 * footer. Other ids are ignored.
	 */
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values,final int idView,View layoutView){
		if(values==null){
			if(adaterMusics!=null){
				adaterMusics.removeFooter();
			}			
			return;
		}
		
		if(layoutView==null){
			layoutView = this.layoutView;
		}
		
		switch (idView) {
		case 19:
			if(values!=null && values.size()>0){
				if(musics == null || musics.size() <= 0){
					setPlaylistCollections(layoutView , values.get(0));					
				}else if(adaterMusics!=null){	
					// Clears the adapter's loading flag before appending so the next load-more can
					// start.
					adaterMusics.loading = false;	
					if(values.get(0).size()>0){
						// Positions continue from the last loaded track: last position "20" and a
						// page of 3 gives "21", "22", "23".
						Integer position = (Integer.valueOf(musics.get(musics.size()-1).get("position")));
						for(int i=0;i<values.get(0).size();i++){
							values.get(0).get(i).put("position", "" + (position + i + 1));
						}
						adaterMusics.updateView(values.get(0), true);		
					}			
					else{
						adaterMusics.removeFooter();
					}	
				}			
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public ControllerCommon getController() {
		return new ControllerPlaylists(this);
	}
	
	/**
	 * Exactly 1 track takes the singular label and any other number the plural; a null or
	 * non-numeric count is caught and leaves the label empty, so the text is the raw value
	 * followed by a space. For "12" the text is "12 " plus the plural label.
	 */
	private void setPlaylistDetail(String title , String pathCover, String numTracks){		
		String label = "";
		try{
			if(Integer.parseInt(numTracks)==1){
				label = getString(R.string.label_musica);
			}else{
				label = getString(R.string.label_musicas);
			}
		}catch(Exception e){}
		
		setTextValue(R.id.txt_playlist_title, numTracks + " " + label);
		
		setTitleView(title);
		
		String[] covers = null;
		// Covers are comma separated, so "a,b" gives two covers and the two-cover grid.
		if(pathCover!=null){
			covers = pathCover.split(",");
		}
		
		setImages(covers);
	}
	
	/**
	 * A null or empty array shows the default cover in the single view; counts of 1 to 4 pick a
	 * layout, and any other count leaves the image views unchanged.
	 */
	private void setImages(String[] covers){
		if(covers==null || covers.length==0){
			ImageView img = (ImageView)findViewById(R.id.img_playlist_cover);
        	if(img!=null){
        		img.setImageResource(R.drawable.capa_playlist);
        		img.setVisibility(View.VISIBLE);
        		disableMultipleImages();
        	}
			return;
		}
		
		switch (covers.length) {
			case 1:
				setImage1(covers[0]);
				break;
			case 2:
				setImage2(covers);
				break;
			case 3:
				setImage3(covers);
				break;
			case 4:
				setImage4(covers);
				break;
		}
		
	}
	
	private void setImage1(final String cover){
		disableMultipleImages();
		ImageView img1 = (ImageView)findViewById(R.id.img_playlist_cover);
		setBMP(img1, null,cover);
	}
	
	/**
	 * The grid is diagonal: the first cover is downloaded into slot 1 and copied to slot 4 when it
	 * arrives, and the second goes into slot 2 and is copied to slot 3.
	 */
	private void setImage2(final String[] covers){
		enableMultipleImages();
		ImageView img1 = (ImageView)findViewById(R.id.img_playlist_cover1);
		ImageView img4 = (ImageView)findViewById(R.id.img_playlist_cover4);
		setBMP(img1, img4,covers[0]);
		
		ImageView img2 = (ImageView)findViewById(R.id.img_playlist_cover2);
		ImageView img3 = (ImageView)findViewById(R.id.img_playlist_cover3);
		setBMP(img2, img3,covers[1]);
	}
	
	/**
	 * The first cover fills slots 1 and 4 as in the two-cover case; the second and third each fill
	 * one slot.
	 */
	private void setImage3(final String[] covers){
		enableMultipleImages();
		ImageView img1 = (ImageView)findViewById(R.id.img_playlist_cover1);
		ImageView img4 = (ImageView)findViewById(R.id.img_playlist_cover4);
		setBMP(img1, img4,covers[0]);
		
		ImageView img2 = (ImageView)findViewById(R.id.img_playlist_cover2);
		setBMP(img2, null,covers[1]);
		
		ImageView img3 = (ImageView)findViewById(R.id.img_playlist_cover3);		
		setBMP(img3, null,covers[2]);
	}
	
	private void setImage4(final String[] covers){
		enableMultipleImages();
		ImageView img1 = (ImageView)findViewById(R.id.img_playlist_cover1);
		setBMP(img1, null,covers[0]);
		
		ImageView img2 = (ImageView)findViewById(R.id.img_playlist_cover2);
		setBMP(img2, null,covers[1]);
		
		ImageView img3 = (ImageView)findViewById(R.id.img_playlist_cover3);		
		setBMP(img3, null,covers[2]);
		
		ImageView img4 = (ImageView)findViewById(R.id.img_playlist_cover4);
		setBMP(img4, null,covers[3]);
	}
	
	/**
	 * INVISIBLE rather than GONE keeps each image's layout space, so switching between the single
	 * cover and the grid does not move the header.
	 */
	private void enableMultipleImages(){
		disableView(R.id.img_playlist_cover);
		enableView(R.id.img_playlist_cover1);
		enableView(R.id.img_playlist_cover2);
		enableView(R.id.img_playlist_cover3);
		enableView(R.id.img_playlist_cover4);
	}
	
	private void disableMultipleImages(){
		enableView(R.id.img_playlist_cover);		
		disableView(R.id.img_playlist_cover1);
		disableView(R.id.img_playlist_cover2);
		disableView(R.id.img_playlist_cover3);
		disableView(R.id.img_playlist_cover4);
	}
	
	private void enableView(int idView){
		View v = findViewById(idView);
		if(v!=null){
			v.setVisibility(View.VISIBLE);
		}
	}
	
	private void disableView(int idView){
		View v = findViewById(idView);
		if(v!=null){
			v.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * The first view is tagged with the image URL and downloaded through the shared executor with
	 * the default playlist cover; when the result is non-null the callback copies the same bitmap
	 * into the second view, so one download serves two slots. A null first view skips the download
	 * entirely.
	 */
	private void setBMP(final ImageView img1 , final ImageView img2 , final String cover){
		if(img1!=null){
    		String imageId = formatValue(cover);    		
    		String s = Request_URLs.REQUEST_URL_IMAGE(formatValue(cover) , false);
    		img1.setTag(s);
    		DownloadImageTask down = new DownloadImageTask(ViewPlaylistDetail.this, img1, new DownloadImageTask.ICallInterface() {
				
				@Override
				public void onTaskCompleted(Bitmap result) {
					if(img2!=null && result!=null){
						img2.setImageBitmap(result);
					}
				}
			}, imageId , "large_playlist" , R.drawable.capa_playlist , false);	            		
    		down.executeOnExecutor(DownloadImageTask.exec,  s);			
		}
	}

	/**
	 * Used by the offline path, which has no layout view.
	 */
	private void setPlaylistCollections(final ArrayList<HashMap<String, String>> values) {		
		setPlaylistCollections(null, values);
	}
	
	/**
	 * Null or empty values leave the current list untouched. Each track gets a 1-based "position",
	 * the id list is rebuilt, and a TabInfo maps title, subtitle, subtitle2 and position to name,
	 * artistName, albumName and position. Offline uses the offline row layout and adapter;
	 * load-more is enabled for user playlists only.
	 */
	private void setPlaylistCollections(final View layouView, final ArrayList<HashMap<String, String>> values) {
		if (values!=null && values.size()>0) {	
			// The static list is replaced before the list view lookup, so it holds these values
			// even when the view is missing.
			musics = new ArrayList<HashMap<String,String>>();
			musics.clear();
			musics = values;
			ListView ltv = (ListView) findViewById(R.id.listView1);
			if (ltv != null) {		
				adaterMusics = null;
				ltv.setAdapter(null);
				
				musics_ids = "";
				for(int i=0;i<values.size();i++){
					values.get(i).put("position",""+(i+1));
					String id = values.get(i).get("phonogramId");
					if(id!=null){
						musics_ids = musics_ids + id+",";
					}
				}
				
				// Drops the trailing comma, e.g. "11,22," becomes "11,22".
				if(musics_ids.length()>1)
					musics_ids = musics_ids.substring(0,(musics_ids.length()-1));
				TabInfo tabInfo = new TabInfo();
				tabInfo.id_request = 19;
				tabInfo.items = values;
				tabInfo.layout = R.layout.list;
				tabInfo.layout_item = R.layout.item_list_tracks;
				String[] ts = {"title","subtitle","subtitle2","position"};				
				String[] vs = {"name","artistName","albumName","position"};
				tabInfo.key_id = "phonogramId";				
				tabInfo.key_tags = ts;
				tabInfo.key_values = vs;
				tabInfo.type_item = 0;
				
				if(isOffline()){
					tabInfo.layout_item = R.layout.item_list_tracks_off;
					adaterMusics = new ListAdapterMusicasUserPlaylistOff(this , this.getLayoutInflater(), tabInfo, ltv);
				}				
				else
					adaterMusics = new ListAdapterMusicas(this , this.getLayoutInflater(), tabInfo, ltv);
				
				if(getIsUserPlaylist()){
					adaterMusics.setDoLoadMore(true, ltv, getApplicationContext());
				}				
				
				ltv.setAdapter(adaterMusics);	

				ImuScrollViewVerticalToolbar scroll = (ImuScrollViewVerticalToolbar) findViewById(R.id.verticalScrollview1);
				if(scroll!=null){
					// Returns the scroll view to the top so a reloaded list starts at its first
					// track.
					scroll.pageScroll(View.FOCUS_UP);
				}
								
				// Refreshes the download icon now that musics_ids holds the new ids.
				setInfoDownload();
			}
		}
	}
	
	/**
	 * Static entry point for redrawing the rows and the download icon of the live screen; with no
	 * adapter only the icon check runs.
	 */
	public static void updateDownload(){
		if(adaterMusics!=null){
			adaterMusics.updateView(musics);
		}
		setInfoDownload();
	}	
	
	/**
	 * Runs only online, on a background thread. It builds one row per track pairing its
	 * phonogramId with plId, saves the track info through vPlayer, then deletes this playlist's
	 * rows before inserting the new ones, so the table ends up holding exactly this list.
	 */
	private void saveMusics(final ArrayList<HashMap<String, String>> values) {		
		if(!isOffline()){
			Thread thdd = new Thread(new Runnable() {
				@Override
				public void run() {
					if(values!=null && values.size()>0){
						ArrayList<HashMap<String, String>> pls = new ArrayList<HashMap<String,String>>();
						for(int i = 0; i < values.size(); i++ ){
							HashMap<String, String> pl_aux = new HashMap<String, String>();
							pl_aux.put("playlst_musics_id", values.get(i).get("phonogramId"));
							pl_aux.put("playlst_musics_plid", plId);
							pls.add(pl_aux);
						}
						if (vPlayer != null){
							vPlayer.saveInfos(values, false);
						}
						// quotes are doubled so the id stays inside the SQL literal
						String safePlId = plId == null ? null : plId.replace("'", "''");
						dt.deleteInfo("tb_playlist_musics", " where playlst_musics_plid = '" + safePlId + "'");
						dt.insertInfo(pls, "tb_playlist_musics");
					}
				}
			}, "saveMusics");
			thdd.start();	
		}				
	}
	
	private void configClicks(){
		clickDownload();
		clickTocar();
	}
	/**
	 * Offline the whole download area is removed. Online a click sends preview users to the plans
	 * screen, offers to delete everything once all tracks are downloaded, and otherwise queues
	 * every loaded track for download.
	 */
	private void clickDownload(){
		if(isOffline()){
			findViewById(R.id.lnrLyt_btn_playlist_download).setVisibility(View.GONE);
		}
		else{	
		
			btn_playlist_download = (ImageView) findViewById(R.id.btn_playlist_download);		
		
			if(btn_playlist_download!=null){
				btn_playlist_download.setOnClickListener(new View.OnClickListener() {						
					@Override
					public void onClick(View v) {
						if(isPreview()){
							startActivity(new Intent(ViewPlaylistDetail.this, ViewPlans.class));
						}
						else{
							if(download_complete){
								openAlertDeleteAll();
							}
							else{
								if(musics!=null && musics.size()>0){		
									if (vPlayer != null){
										vPlayer.downloadListPhonograma(musics);
									}
								}		
							}
						}						
					}
				});
			}
		}		
	}
	/**
	 * A click with no tracks does nothing. Otherwise the menu gets the playlist id, plus
	 * "userPlaylist" only for user playlists, and opens menu 90 with the whole track list.
	 */
	private void clickTocar(){
		View v = findViewById(R.id.btn_playlist_tocar);
		if(v!=null){
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(musics==null || musics.size()==0){
						return;
					}					
					HashMap<String, String> menuValues = new HashMap<String, String>();
					menuValues.put("imk_play_playlist_id", plId);
					if(userPlaylist){
						menuValues.put("userPlaylist", ""+userPlaylist);
					}else{
						menuValues.remove("userPlaylist");
					}	
					ArrayList<ArrayList<HashMap<String, String>>> vs = new ArrayList<ArrayList<HashMap<String, String>>>();
					vs.add(musics);
					
					openAlertMenu(90, vs, menuValues , true);
				}
			});
		}
	}

	/**
	 * Called with the layout that setContent later uses as its fallback.
	 */
	@Override
	public void load(View layoutView,int idView) {
		this.layoutView = layoutView;
	}
	
	@Override
	public int getMenuContentID() {
		return R.layout.playlist;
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
	public int getMenuItemPosition(){
		return -1;
	}
	
	/**
	 * Handles only request 999 from the edit screen: result 0 reloads the playlist, and result 1
	 * passes 1 back and finishes, skipping the base handler.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		boolean finish=false;
		switch(requestCode){
		case 999:
			switch(resultCode){	
			case 0:				
				start();				
				break;
			case 1:
				finish=true;
				setResult(1);				
				finish();
				break;
			default:
				break;
			}
			break;
		}
		
		if(!finish){
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	/**
	 * Serialises each track map as one JSON object in an array, e.g.
	 * [{"name":"A","position":"1"}]; returns an empty string when no tracks are loaded.
	 */
	private String getMusicInStr(){
		if(musics == null || musics.isEmpty()){
			return "";
		}
		JSONArray json_arr = new JSONArray();
		for(Map<String, String> map : musics){
			JSONObject json = new JSONObject(map);
			json_arr.put(json);
		}
		return json_arr.toString();
	}
	
	/**
	 * Queries run on the caller's thread and only the icon change runs on the UI thread. Priority:
	 * a queued track that the download manager is fetching shows the animation, any other queued
	 * track shows the partial icon, and downloaded tracks show the complete icon only when their
	 * count equals the track count. With 10 tracks, 10 downloaded sets download_complete and 7
	 * downloaded shows the partial icon; nothing found shows the default button.
	 */
	private static void setInfoDownload(){		
		if(btn_playlist_download!=null && musics_ids!=null && musics_ids.length() > 1){
			ArrayList<HashMap<String, String>> musics_download = dt.dtSelectDefault(mQuery.QR_SELECT_MUSICS_IN_DOWNLOAD(musics_ids), false);

			ArrayList<HashMap<String, String>> list_musics_download = dt.dtSelectDefault(mQuery.QR_SELECT_MUSICS_IN_LISTA_DOWNLOAD(musics_ids), false);
			
			// Keyed by music_id so getDownloading can test membership by string id.
			HashMap<String, String> ids = new HashMap<String, String>();
			
			if(list_musics_download!=null){
				for(int i=0;i<list_musics_download.size();i++){
					ids.put(list_musics_download.get(i).get("music_id"), list_musics_download.get(i).get("music_id"));					
				}
			}
			
			final HashMap<String, String> list_musics_downloading = getDownloading(ids);			
			
			if(vCommon!=null){
				vCommon.runOnUiThread(new Runnable() {	

					@Override
					public void run() {
						if(btn_playlist_download == null){
							return;
						}
						// Reset on every refresh so a deletion or a new track clears the complete
						// state.
						download_complete = false;
						
						if(list_musics_downloading!=null && list_musics_downloading.size()>0){							
							setAnimationDownloading(btn_playlist_download, R.drawable.bt_download1_loading_seta, R.anim.anim_downloading_menu);
						}
						else if(list_musics_download!=null && list_musics_download.size()>0){
							removeAnimationDownloading(btn_playlist_download);
							btn_playlist_download.setImageResource(R.drawable.bt_download1_loading_completo);
						}
						else if(musics_download!=null && musics_download.size()>0){
							removeAnimationDownloading(btn_playlist_download);
							
							if(musics_download.size()==musics.size()){
								download_complete = true;
								btn_playlist_download.setImageResource(R.drawable.bt_download1_completo);
							}
							else{
								btn_playlist_download.setImageResource(R.drawable.bt_download1_loading_completo);
							}
						}
						else{
							removeAnimationDownloading(btn_playlist_download);
							btn_playlist_download.setImageResource(R.drawable.sel_bt_download2);
						}
					}
				});
			}
		}
	}
	
	/**
	 * Sets the arrow image and the animated background, then posts the start so the animation
	 * begins after the background has been applied. Errors are only printed.
	 */
	private static void setAnimationDownloading(final ImageView img, final int idDrawable, final int idAnim){
		try{
			vCommon.runOnUiThread(new Runnable() {	@Override public void run() {		
				img.setImageResource(idDrawable);
				img.setBackgroundResource(idAnim);
				img.post(new Runnable() {			@Override public void run() {							
							if(img.getBackground()!=null && img.getBackground() instanceof AnimationDrawable){							
								AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
								frameAnimation.start();
							}
				}});						
			}});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops any running frame animation and clears both the image and the background, using
	 * setBackgroundDrawable below API 16, where setBackground does not exist.
	 */
	@SuppressLint("NewApi")
	private static void removeAnimationDownloading(ImageView img){		
		if(img.getBackground()!=null && img.getBackground() instanceof AnimationDrawable){
			AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
			frameAnimation.stop();
		}
		img.setImageBitmap(null);
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){ 		
			img.setBackgroundDrawable(null);
		}else{
			img.setBackground(null);		
		}
	}
	
	/**
	 * Keeps the download manager's active ids (as strings) that are also in the queued set; e.g.
	 * active 5 and 9 with queued 9 and 12 gives {9}. Returns an empty map when nothing is active.
	 */
	private static HashMap<String, String> getDownloading(final HashMap<String, String> musics_lista_downloads_ids){
		HashMap<String, String> ms = new HashMap<String, String>();
		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();		
		List<Long> musics = imkDownload.getDownloadingIds();		
		if(musics!=null && musics.size()>0){			
			for(int i=0;i<musics.size();i++){
				String id = String.valueOf(musics.get(i))+"";
				if(musics_lista_downloads_ids!=null && musics_lista_downloads_ids.containsKey(id)){
					ms.put(id, id);
				}
			}
			
			return ms;
		}else{
			return ms;
		}
	}
		
	/**
	 * Static state is cleared only when this instance is the registered one, so a newer playlist
	 * screen keeps its adapter and button.
	 */
	@Override
	protected void onDestroy() {	
		super.onDestroy();
		if(alertDelete!=null){
			alertDelete.dismiss();
			alertDelete.cancel();
		}
		if(vCommon == this){
			vCommon = null;
			btn_playlist_download = null;
			adaterMusics = null;
		}
	}
	
	
	/**
	 * Cancel closes the dialog. Confirm re-queries which of the loaded tracks are downloaded,
	 * collects their non-null music_id values, deletes them through vPlayer, then closes the
	 * dialog.
	 */
	private void openAlertDeleteAll() {
		View layout = getLayoutInflater().inflate(
				R.layout.alert_meus_downloads_delete, null);
		if (layout != null) {
			alertDelete = new DialogCustom(ViewPlaylistDetail.this, layout, false);			
			alertDelete.setCancelable(true);
			alertDelete.setCanceledOnTouchOutside(true);
			alertDelete.show();

			View vCancel = layout.findViewById(R.id.btn_alert_cancel);
			if (vCancel != null) {
				vCancel.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						alertDelete.dismiss();
						alertDelete.cancel();						
					}
				});
			}

			View vConfirm = layout.findViewById(R.id.btn_alert_confirm);
			if (vConfirm != null) {
				vConfirm.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View v) {
						ArrayList<HashMap<String, String>> musics_download = dt.dtSelectDefault(mQuery.QR_SELECT_MUSICS_IN_DOWNLOAD(musics_ids), false);
						ArrayList<String> ms = new ArrayList<String>();
						if(musics_download!=null){
							for(int i=0;i<musics_download.size();i++){
								String music_id = musics_download.get(i).get("music_id");
								if(music_id!=null){
									ms.add(music_id);
								}
							}
						}						
						if (vPlayer != null){
							vPlayer.deleteMusics(ms);
						}
						alertDelete.dismiss();
						alertDelete.cancel();
					}
				});
			}
		}
	}
}

/*
 * Shows the player's play queue with two swappable lists: a plain ListView fed by
 * ListAdapterListaReproducao and a DragSortListView fed by a MatrixCursor for reordering and swipe
 * removal. setContentView inflates the layout and calls start, which gets the DataHelper, wires
 * the buttons, resets state and builds both lists from the rows that getMusics reads with the
 * offline or online query. Removals and drops in drag mode are applied to the drag adapter, the
 * list adapter and vPlayer at the same index, so all three keep the same order. The static start
 * and playerID fields are shared by every instance and remember the first scroll to the playing
 * track and the current phonogram id.
 */
package com.pelsarel.claromusica.latam.view;

import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.ListAdapterDrag;
import com.pelsarel.claromusica.latam.ListAdapterListaReproducao;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerPlaylists;
import com.pelsarel.claromusica.latam.helpers.PlayerInfo;
import com.pelsarel.claromusica.latam.helpers.PlayerInfoHelper;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.HashMap;

public class ViewListaReproducao extends ViewCommon{	
	
	private ListAdapterListaReproducao adapterList;
	private ListView ltvReproducao;
	/**
	 * Queue rows keyed by column names such as music_id and music_name; a row's index is the queue
	 * position that both adapters and vPlayer use.
	 */
	private ArrayList<HashMap<String,String>> musics;
	private ListAdapterDrag adapterDrag;
	private DragSortListView dragReproducao;
	private DataHelper dt;
	/**
	 * Static; initList sets it to true, and updateMusicPlaying clears it the first time it finds
	 * the track, so the plain list jumps to the playing row at most once per initList.
	 */
	private static boolean start = true;
	/**
	 * Static; the last phonogram id passed to updateMusicPlaying, reused by drop and by the
	 * confirm button to mark the playing row again.
	 */
	private static String playerID = null;
 
	@Override
	protected Class getClassType() {
		return ViewListaReproducao.class;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalytics.sendTrack(this, "/fila-reproducao/fila");
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		GoogleAnalytics.sendTrack(this, "/fila-reproducao/fila/fechar");
	}
	private void initList(){
    	ltvReproducao = null;
    	adapterList = null; 
    	// Re-arms the one-time scroll to the playing track for this freshly built screen.
    	start = true;
    	musics = null;
    	musics = new ArrayList<HashMap<String,String>>();
    	musics.clear();
    	ltvReproducao = (ListView)findViewById(R.id.ltv_reproducao);
    	dragReproducao = (DragSortListView)findViewById(R.id.ltv_reproducao_drag);
    	if(dragReproducao!=null){
    		// A fully transparent selector, so touching a row in the drag list draws no highlight.
    		dragReproducao.setSelector(new ColorDrawable(0x00000000));
    	}
    }
	
	/**
	 * Builds a new adapter on each call instead of updating the old one; getTabMusics also writes
	 * a 1-based "position" into each row. Nothing changes if the query returns null or the
	 * ListView is absent.
	 */
	private void setList(){
		musics = getMusics();
		if(musics!=null){
			if(ltvReproducao!=null){
				adapterList = null;
				ltvReproducao.setAdapter(null);
				adapterList = new ListAdapterListaReproducao(this,getLayoutInflater(),getTabMusics(musics, false),ltvReproducao);
				ltvReproducao.setAdapter(adapterList);
				updateHeaderTitleListaRep();
			}
		}
	}
	
	@Override
	public void updateInterface() {
		// Refreshes the existing adapter with a fresh query. The adapter is left alone if setList
		// never created one, but the header is still updated.
		musics = getMusics();
		if(adapterList!=null){
			adapterList.updateView(musics);
			adapterList.updateValues(musics);
		}
		updateHeaderTitleListaRep();
	}
	
	public void updateInterfaceRadio() {
		setList();
		setListDrag();
		// Passes the row count as the position, which scrolls the list to its end.
		if(musics!=null) ltvReproducao.setSelection(musics.size());
	}
	
	/**
	 * Returns the layout-param height, which can be a negative MATCH_PARENT or WRAP_CONTENT
	 * constant instead of pixels, or 0 when the view is missing.
	 */
	private int getHeightView(View view){
		return (view!=null)?view.getLayoutParams().height:0;
	}
	
	private void setListDrag(){
		if(musics!=null&&dragReproducao!=null){
			String[] cols = { "title", "subtitle", "subtitle2" };
			int[] ids = { R.id.txt_list_item_title, R.id.txt_list_item_subtitle, R.id.txt_list_item_subtitle2 };
			// CursorAdapter needs the "_id" column; here it holds the row index.
			MatrixCursor c = new MatrixCursor(new String[]{"_id", "title", "subtitle", "subtitle2"});
			int spaceUp = getHeightView(findViewById(R.id.lnt_reproducao_options));
			// The adapter starts with a null cursor and receives the filled one through
			// changeCursor below.
			adapterDrag = new ListAdapterDrag(this, R.layout.item_list_tracks_drag, null, cols, ids, 0x00, spaceUp);
			dragReproducao.setAdapter(adapterDrag);
			for(int i=0;i<musics.size();i++){
				String title = formatValue(musics.get(i).get("music_name"));
				String subtitle = formatValue(musics.get(i).get("artist_name"));
				String subtitle2 = formatValue(musics.get(i).get("album_name"));
				// For example, row 0 becomes (0, formatted track name, artist, album).
				c.newRow().add(i).add(title).add(subtitle).add(subtitle2);
			}
			adapterDrag.changeCursor(c);
			dragReproducao.setDragSortListener(new DragSortListView.DragSortListener() {
				@Override
				public void remove(int which) {
					// Removes index which from the drag adapter, then the list adapter, then the
					// player queue, so all three stay aligned.
					adapterDrag.remove(which);
					adapterDrag.notifyDataSetChanged();
					adapterList.removeItem(which);
					adapterList.notifyDataSetChanged();
					String phonogram_id = vPlayer.removeItem(which);
					// removeItem returns the removed phonogram id. If that was the current track,
					// playback stops and the stored player info is cleared.
					if(phonogram_id.equals(vPlayer.getCurrentPhonogramId())){
						vPlayer.stop();
						PlayerInfoHelper.clear(getApplicationContext());
					}
					// An emptied queue updates the header and closes the screen.
					if(dragReproducao.getCount()==0){
						updateHeaderTitleListaRep();
						onBackPressed();
					}
				}	
				@Override
				public void drag(int from, int to) {
				}
				@Override
				public void drop(int from, int to) {
					// For example, drop(0,2) moves the first track to the third place in both
					// adapters and in the player. The remembered playerID is then marked again
					// with isPlaying false.
					adapterDrag.drop(from, to);
					adapterDrag.notifyDataSetChanged();	
					adapterList.moveItem(from,to);
					adapterList.notifyDataSetChanged();
					vPlayer.moveItemExecPlayer(from,to);
					updateMusicPlaying(playerID,false);
				}
			});
		}
	}
	
	/**
	 * Each handler is attached only if its view exists in the layout. Edit enters drag mode,
	 * confirm leaves it, the icon goes back, clear empties the queue and closes, and add offers
	 * the queued tracks for a playlist.
	 */
	private void configClicks(){
		View vEditar = findViewById(R.id.btn_lista_reproducao_editar);
		if(vEditar!=null){
			vEditar.setOnClickListener(new View.OnClickListener() {
				@Override
	            public void onClick(View v) {
					enableDragList();
					GoogleAnalytics.sendTrack(v.getContext(), "/fila-reproducao/fila/editar");
				}
			});	
		}
		
		View vConfirmar = findViewById(R.id.btn_lista_reproducao_confirmar);
		if(vConfirmar!=null){
			vConfirmar.setOnClickListener(new View.OnClickListener() {
				@Override
	            public void onClick(View v) {
					enableList();
					// After leaving drag mode, marks the remembered track as playing on the
					// rebuilt list.
					updateMusicPlaying(playerID, true);
					GoogleAnalytics.sendTrack(v.getContext(), "/fila-reproducao/fila/salvar");
				}
			});	
		}
		
		View vImg = findViewById(R.id.img_lista_reproducao_icon);
		if(vImg!=null){
			vImg.setOnClickListener(new View.OnClickListener() {
				@Override
	            public void onClick(View v) {
					onBackPressed();
				}
			});	
		}
		
		View vClean = findViewById(R.id.btn_reproducao_limpar_todas);
		if(vClean!=null){
			vClean.setOnClickListener(new View.OnClickListener() {
				@Override
	            public void onClick(View v) {
					// Clears the list adapter and the player queue before the header is updated
					// and the screen closes.
					adapterList.removeAll();
					vPlayer.removeAll();
					GoogleAnalytics.sendTrack(v.getContext(), "/fila-reproducao/fila/limpar");
					updateHeaderTitleListaRep();
					onBackPressed();
				}
			});	
		}
		
		View vAdd = findViewById(R.id.btn_reproducao_add_playlist);
		if(vAdd!=null){
			vAdd.setOnClickListener(new View.OnClickListener() {
				@Override
	            public void onClick(View v) {
					openAlertAddMusicsPlaylist();
					GoogleAnalytics.sendTrack(v.getContext(), "/fila-reproducao/fila/adicionar");
				}
			});	
		}

	}
	
	private void enableList(){
		// Rebuilds the plain list from a fresh query so it shows the edits made in drag mode. It
		// then scrolls to the drag list's first visible row, which keeps the user's place.
		setList();
		if(ltvReproducao!=null&&dragReproducao!=null){	
			ltvReproducao.setSelection(dragReproducao.getFirstVisiblePosition());
			dragReproducao.setVisibility(View.GONE);
			
			View lntDrag = findViewById(R.id.lnt_reproducao_drag);
			if(lntDrag!=null){
				lntDrag.setVisibility(View.GONE);
			}
			
			ltvReproducao.setVisibility(View.VISIBLE);
			View vConfirmar = findViewById(R.id.btn_lista_reproducao_confirmar);
			if(vConfirmar!=null){
				vConfirmar.setVisibility(View.GONE);
			}
			View vEditar = findViewById(R.id.btn_lista_reproducao_editar);
			if(vEditar!=null){
				vEditar.setVisibility(View.VISIBLE);
			}

			View imgIcon = findViewById(R.id.img_lista_reproducao_icon);
			if(imgIcon!=null){
				imgIcon.setVisibility(View.VISIBLE);
			}

			View vDesc1 = findViewById(R.id.txt_lista_reprod_desc_1);
			if(vDesc1!=null){
				vDesc1.setVisibility(View.VISIBLE);
			}
			TextView txtTitle = (TextView)findViewById(R.id.txt_lista_reprod_title);
	    	if(txtTitle!=null){
	    		txtTitle.setText(getString(R.string.lista_reproducao));
	    	}
		}
	}
	
	public void enableDragList(){
		
		// When checkRadioOn reports radio playback, drag mode is not entered.
		boolean isRadioOn = ViewPlayer.getInstance().checkRadioOn(R.layout.alert_radio_no_edit, this,null);
		if(!isRadioOn){
			if(ltvReproducao!=null&&dragReproducao!=null){
				dragReproducao.setSelection(ltvReproducao.getFirstVisiblePosition());
				ltvReproducao.setVisibility(View.GONE);		
				
				dragReproducao.setVisibility(View.VISIBLE);
				
				View lntDrag = findViewById(R.id.lnt_reproducao_drag);
				if(lntDrag!=null){
					lntDrag.setVisibility(View.VISIBLE);
				}
				
				View vConfirmar = findViewById(R.id.btn_lista_reproducao_confirmar);
				if(vConfirmar!=null){
					vConfirmar.setVisibility(View.VISIBLE);
				}
				View vEditar = findViewById(R.id.btn_lista_reproducao_editar);
				if(vEditar!=null){
					// INVISIBLE rather than GONE, so the edit button keeps its space in the
					// header.
					vEditar.setVisibility(View.INVISIBLE);
				}
				View imgIcon = findViewById(R.id.img_lista_reproducao_icon);
				if(imgIcon!=null){
					imgIcon.setVisibility(View.GONE);
				}

				View vDesc1 = findViewById(R.id.txt_lista_reprod_desc_1);
				if(vDesc1!=null){
					vDesc1.setVisibility(View.GONE);
				}
				
				TextView txtTitle = (TextView)findViewById(R.id.txt_lista_reprod_title);
		    	if(txtTitle!=null){
		    		txtTitle.setText(getString(R.string.lista_reproducao_editar));
		    	}
			}
		}
	}
	
	/**
	 * May return null, and every caller checks for that.
	 */
	private ArrayList<HashMap<String, String>> getMusics() {
		ArrayList<HashMap<String,String>> queryValues = null;
		boolean isOffline = isOffline();
		if(isOffline){
	    	queryValues = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REPRODUCAO_OFFLINE(),false); 
		}else{
			queryValues = dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_REPRODUCAO(null),false); 
		}
		return queryValues;
	}

	@Override
	public int getMenuContentID() {
		// This screen supplies no menu ids; each of these getters returns 0.
		return 0;
	}

	@Override
	public int getMenuID() {
		return 0;
	}

	@Override
	public int getSecondaryMenuID() {
		return 0;
	}

	@Override
	public int getMenuItemPosition() {
		return 0;
	}

	@Override
	public void setContentView() {
		setContentView(R.layout.lista_reproducao);
		// start must run after the layout is set, because it looks up views with findViewById.
		start();
	}
	
	/**
	 * Order matters: dt must be set before setList calls getMusics, and initList must look up
	 * ltvReproducao before setList uses it.
	 */
	private void start(){
	    dt = DataHelper.getInstance(this);
	    configClicks();
	    initList();
	    setList();
	    setListDrag();
	}

	@Override
	public void setFirstRequest() {

	}

	@Override
	public void load(View layoutView, int idRequest) {

	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> response,
			final int idRequest, View layoutView) {
		// Only request id 42 is handled; its "success" value is shown as a debug toast.
		switch(idRequest){
			case 42: {
				String result = JSON.getValueByKey(response, "success"); 
				if(result!=null){
					openToastDebug(ViewListaReproducao.this,result,Toast.LENGTH_SHORT);
				}
				
				break;
			}
		}		
	}
	
	private void openAlertAddMusicsPlaylist() {
        String tracks_id = formatTracks();
        // The dialog opens only when at least one track id was collected.
        if(tracks_id!=null){
        	if(tracks_id.length()>0){
            	HashMap<String,String> menuValues = new HashMap<String,String>();
            	menuValues.put("imk_tracks_id",tracks_id);
            	openAlertAdd(menuValues);
            }
        }
        
    }
	
	/**
	 * For ids 10 and 20 the loop builds "10,20,", and the trim gives "10,20". Rows without
	 * music_id are skipped. With no ids the result is an empty string, which the caller ignores.
	 */
	private String formatTracks(){
		String plElemtId = "";
		if(musics!=null){
			if(musics.size()>0){
				for(int i=0;i<musics.size();i++){
					String phonogramId = musics.get(i).get("music_id");
					if(phonogramId!=null){
						plElemtId = plElemtId + phonogramId + ",";
					}
				}
			}
		}
		if(plElemtId!=null){
			// A single id such as "5," has length 2, so its trailing comma is trimmed too.
			if(plElemtId.length()>1){
				plElemtId = plElemtId.substring(0, plElemtId.length()-1);
			}
		}
		return plElemtId;
	}

	@Override
	public ControllerCommon getController() {
		return new ControllerPlaylists(this);
	}	
	
	private TabInfo getTabMusics(ArrayList<HashMap<String, String>> musics,
			boolean dragList) {
		TabInfo tab = new TabInfo();	
		if(musics!=null){
			for(int i=0;i<musics.size();i++){
				// Changes the caller's rows in place; the first row gets "1".
				musics.get(i).put("position", (i+1)+"");
			}
		}
		tab.items = musics;
		tab.layout = R.layout.list;
		if(dragList){
			tab.layout_item = R.layout.item_list_tracks_drag;
		}else{
			boolean isOffline = isOffline();
			if(isOffline){
				tab.layout_item = R.layout.item_list_reproducao_tracks_off;
			}else{
				tab.layout_item = R.layout.item_list_reproducao_tracks;
			}
		}
		// Paired by index: tag i is filled from row key i, for example "subtitle" from
		// "artist_name".
		String[] ts3 = {"title","subtitle","subtitle2","position","picture_player"};
		String[] vs3 = {"music_name","artist_name","album_name","position","artistaAlbumFoto"};
		tab.key_tags = ts3;
		tab.key_values = vs3;
		tab.key_id = "music_id";
		
		// The drag layout uses item type -1; the plain list uses 0.
		if(dragList){
			tab.type_item = -1;
		}else{
			tab.type_item = 0;
		}
		return tab;
	}
	
	public void updateHeaderTitleListaRep(){
		// PlayerInfo is read on the calling thread, and the views are updated on the UI thread.
		final PlayerInfo playerInfo = PlayerInfoHelper.get(getApplicationContext());
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				boolean isPlaying = false;
				// A track counts as playing when the player reports a non-null current phonogram
				// id.
				if(ViewPlayer.getInstance().getCurrentPhonogramId()!=null){
					 isPlaying = true;
				}
				
				playerID = ViewPlayer.getInstance().getCurrentPhonogramId();
				updateMusicPlaying(playerID,isPlaying);
				
				if(!isPlaying){
					TextView txt = (TextView)findViewById(R.id.txt_lista_reprod_desc_1);
		    		if(txt!=null){
		    			txt.setVisibility(View.GONE);
		    		}
				}else{
					TextView txt = (TextView)findViewById(R.id.txt_lista_reprod_desc_1);
		    		if(txt!=null){
		    			txt.setVisibility(View.VISIBLE);
		    			String desc= "";
		    			// With radio on, the line is the radio title and the station name.
		    			// Otherwise it is "subtitle - title", or the line is hidden with empty
		    			// text when either part is null.
		    			if(ViewPlayer.getInstance().isRadioOn()){
		    				desc = getApplicationContext().getString(R.string.radio_title)+" "+ViewPlayer.getInstance().getRadioPlayer().getRadioName();
		    			}else{
		    				if(playerInfo.getPlayerSubTitle()!=null && playerInfo.getPlayerTitle()!=null){
		    					desc = playerInfo.getPlayerSubTitle() + " - " + playerInfo.getPlayerTitle();		
				    			desc = formatValue(desc);
		    				}else{
		    					txt.setVisibility(View.GONE);
		    				}
		    				
		    			}
		    			txt.setText(desc);
		    			txt.setSelected(true);
		    		}
				}
			}
		});
    }
	
	private void updateMusicPlaying(String playerID, boolean isPlaying){
		// Stores the id in the static field even when the id is not in the queue.
		ViewListaReproducao.playerID = playerID;
		int pos = getPositionMusic(playerID);
		if(pos>=0){
			if(adapterList!=null){
				adapterList.updateItem(pos, isPlaying);
			}
			// Scrolls only while start is still set and the track is playing. start is cleared on
			// any match, so a first match with isPlaying false prevents any later jump.
			if(start&&isPlaying){
				if(ltvReproducao!=null){
					ltvReproducao.setSelection(pos);
				}
			}
			start = false;
		}
	}
	
	/**
	 * Returns the first index whose music_id equals playerID. It returns -1 when the id is absent,
	 * when playerID is null, or when musics is null.
	 */
	private int getPositionMusic(String playerID) {
		if(musics!=null){
			for(int i=0;i<musics.size();i++){
				String music_id = musics.get(i).get("music_id");
				if(music_id!=null){
					if(music_id.equals(playerID)){
						return i;
					}
				}
			}
		}
		return -1;
	}
}

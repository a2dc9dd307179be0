/*
 * Shows an editable playlist screen. It reads the playlist id, the title and a JSON array of
 * tracks from the launching intent, then fills a title field and a drag-and-sort list. Title,
 * order, track-removal and delete requests go out through a ControllerUserPlaylist. The musics
 * list is reordered in step with the adapter on every drop or removal, so save can send the
 * current order. Replies arrive in setContent keyed by a numeric id, and the screen closes with
 * result 0 once both the title and order flags are set, or with result 1 after a successful reply
 * 40.
 */
package com.pelsarel.claromusica.latam.view;

import android.database.MatrixCursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.ListAdapterDrag;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerUserPlaylist;
import com.draralor.imk.services.JSON;
import com.mobeta.android.dslv.DragSortListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class ViewPlaylistDetailEdit extends ViewCommon {
	
	private String plId;
	private String plTitle;
	/**
	 * Set either when the title reply (34) arrives or when save has no rename to send; together
	 * with request_update_order it gates closing the screen.
	 */
	private boolean request_update_title = false;
	/**
	 * Set when the order reply (41) arrives, whether or not it carries "success".
	 */
	private boolean request_update_order = false;
	/**
	 * Parsed track maps whose order mirrors the drag list rows; getOrderMusics reads it on save.
	 */
	private ArrayList<HashMap<String, String>> musics;

	@Override
	protected Class getClassType() {
		return ViewPlaylistDetailEdit.class;
	}
	
	@Override
	public void setContentView() {
		setContentView(R.layout.playlist_edit);
	}
	
	@Override
	public int getMenuContentID() {
		return R.layout.playlist_edit;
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
	 * No initial request is sent; the screen is filled from intent extras inside setMenu.
	 */
	@Override
	public void setFirstRequest() {
	}
	
	@Override
	public void setMenu() {
		super.setMenu();
		// Runs before any listener is wired, so plId, plTitle and musics are already set when a
		// button is clicked.
		setPlaylistDetail();
		final ImageView imgLeft = (ImageView) findViewById(R.id.btn_menu_left);
		final ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);
		if(imgLeft != null){
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Leaving by the back button reports -1 through both result channels.
					setResult(-1);
					setResultPrevious("-1");
					onBackPressed();
				}			
			});
		}
		if(imgRigth != null){
			imgRigth.setVisibility(View.INVISIBLE);
		}
		final View vSave = findViewById(R.id.btn_playlist_salvar);
		final EditText edtTitle = (EditText) findViewById(R.id.edt_playlist);
		if(vSave != null && edtTitle != null){
			vSave.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String title = edtTitle.getText().toString();
					title = title.trim();
					// A rename is sent only when the trimmed text has at least 3 characters and
					// differs from the original: "Rock" to "Mix" is sent, "  Rock " is not.
					// Otherwise the title flag is set at once, so only the order reply is awaited.
					if(plTitle != null && title != null && title.length() > 2
							&& !title.equals(plTitle)){
						ControllerUserPlaylist userPlaylist = (ControllerUserPlaylist) controller;
						userPlaylist.createOrUpdate(plId, title, "", null);
					}
					else{
						request_update_title = true;
					}
					// The order is sent on every save, even when no row was moved.
					ControllerUserPlaylist userPlaylist = (ControllerUserPlaylist) controller;
					userPlaylist.updateOrder(plId, getOrderMusics());
				}
			});
		}
		final View vDelete = findViewById(R.id.btn_playlist_delete);
		if(vDelete != null){
			vDelete.setOnClickListener(new  View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ControllerUserPlaylist userPlaylist = (ControllerUserPlaylist) controller;
					userPlaylist.deletePlaylist(plId);
				}
			});
		}
	}
	
	/**
	 * Joins the "IdItem" values of musics in current order with commas and skips rows without one,
	 * e.g. ids 7, 9, 12 give "7,9,12"; a null or empty list gives "".
	 */
	private String getOrderMusics(){
		String plElemtId = "";
		if(musics != null && musics.size() > 0){
			for(int i = 0; i < musics.size(); i++){
				String phonogramId = musics.get(i).get("IdItem");
				if(phonogramId != null){
					plElemtId += phonogramId + ",";
				}
			}
		}
		// Strips the trailing comma; "5," becomes "5".
		if(plElemtId != null && plElemtId.length() > 1){
			plElemtId = plElemtId.substring(0, plElemtId.length() - 1);
		}
		return plElemtId;
	}
    
	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values,
			int idView, View layoutView) {
		switch (idView) {
			// Order reply.
			case 41:
				request_update_order = true;
				String success = JSON.getValueByKey(values, "success");
				if(success != null){
					openToastDebug(this, success, Toast.LENGTH_SHORT);
					// Closes only if the title flag is already set, either by an earlier title
					// reply or by a save that sent no rename.
					if(request_update_title && request_update_order){
						setResult(0);
						setResultPrevious("0");
						onBackPressed();
					}
				}
				break;
			// Title reply; closing likewise waits for the order flag.
			case 34:
				request_update_title = true;
			    String Title = JSON.getValueByKey(values, "Title");
			    if(Title != null){
			    	openToastDebug(this, "OK", Toast.LENGTH_SHORT);
			    	if(request_update_title && request_update_order){
						setResult(0);
						setResultPrevious("0");
						onBackPressed();
					}
			    }
			    break;
			// Closes with result 1 when "reponse" equals "susscess" ignoring case.
			case 40:
				String reponse = JSON.getValueByKey(values, "reponse");
				if(reponse != null && reponse.equalsIgnoreCase("susscess")){
			    	openToastDebug(this, reponse, Toast.LENGTH_SHORT);
			    	setResult(1);
					setResultPrevious("1");
					onBackPressed();
			    }
				break;
			// Shows a toast on the same success text but keeps the screen open.
			case 39:
				String response = JSON.getValueByKey(values, "reponse");
				if(response != null && response.equalsIgnoreCase("susscess")){
					openToastDebug(this, response, Toast.LENGTH_SHORT);
				}
				break;
		}
	}
	
	@Override
	public ControllerCommon getController() {
		return new ControllerUserPlaylist(this);
	}

	private void setPlaylistDetail(){
		HashMap<String, String> params = new HashMap<String, String>();
		// The launching intent must carry extras; a missing bundle throws here.
		plId = getIntent().getExtras().getString("plId");
		params.put("plId", plId);
		plTitle = getIntent().getExtras().getString("plTitle");
		if(plTitle != null){
			// The title arrives URL-encoded, so "My+List" becomes "My List" before it is shown and
			// compared on save.
			plTitle = URLDecoder.decode(plTitle);
		}
		params.put("plTitle", plTitle);
		String musicStr = getIntent().getExtras().getString("musicStr");
		params.put("musicStr", musicStr);
		ha.setParams(params);
		// Local list shadowing the field; setListDrag stores it in the field only when parsing
		// gave a non-null list.
		ArrayList<HashMap<String, String>> musics = getStrInMusic(musicStr);
		setTextValue(R.id.edt_playlist, plTitle);
		setTitleView(getResources().getString(R.string.title_view_playlists_edit));
		setListDrag(musics, "name", "artistName", "albumName", R.layout.item_list_tracks_drag);
	}

	/**
	 * Faz Bind com a listview drag
	 * 
	 * @param values - ArrayList filha (al)
	 * @param tagTitle - tag passada como string para buscar os values dentro da lista
	 * @param tagSubtitle - tag passada como string para buscar os values dentro da lista
	 * @param idLayout - layout satado
	 */
	private void setListDrag(final ArrayList<HashMap<String, String>> values, final String tagTitle, final String tagSubtitle, final String tagSubtitle2, final int idLayout){
		// On null input (unparsable JSON) the list is left as is and musics stays null, so save
		// sends an empty order.
		if(values != null){
			musics = values;
			final DragSortListView dragReproducao = (DragSortListView) findViewById(R.id.listDrag);
			if (dragReproducao != null) {
				dragReproducao.setVisibility(View.VISIBLE);
				// Detaches any earlier adapter before a new one is bound.
				dragReproducao.setAdapter(null);
				String[] cols = new String[] {"title", "subtitle", "subtitle2"};
				int[] ids = new int[] {R.id.txt_list_item_title, R.id.txt_list_item_subtitle, R.id.txt_list_item_subtitle2};
				// "_id" holds the row position 0..n-1, so at build time each cursor row matches
				// the same index in musics.
				final MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "title", "subtitle", "subtitle2" });
				// Created without a cursor; the filled cursor is swapped in after the loop.
				final ListAdapterDrag adapter = new ListAdapterDrag(this, idLayout, null, cols, ids, 0, 0);
				dragReproducao.setAdapter(adapter);
				int cntMus = 0;
				for (int i = 0; i < values.size(); i++) {
					String title = formatValue(values.get(i).get(tagTitle));
					String subtitle = formatValue(values.get(i).get(tagSubtitle));
					String subtitle2 = formatValue(values.get(i).get(tagSubtitle2));
					cursor.newRow().add(cntMus).add(title).add(subtitle).add(subtitle2);
					cntMus++;
				}
				adapter.changeCursor(cursor);
				dragReproducao.setDragSortListener(new DragSortListView.DragSortListener() {
					@Override
					public void drop(int from, int to) {
						adapter.drop(from, to);
						HashMap<String, String> v = musics.get(from);
						musics.remove(from);
						musics.add(to, v);
						adapter.notifyDataSetChanged();
					}
					
					@Override
					public void drag(int from, int to) {
					}
					
					@Override
					public void remove(int which) {
						// A row is removed, locally and on the server, only if its map has a
						// "phonogramId"; otherwise the swipe changes nothing in musics or the
						// adapter.
						HashMap<String, String> music = musics.get(which);
						if(music != null){
							String trackId = music.get("phonogramId");
							if(trackId != null){
								musics.remove(which);
								adapter.remove(which);
								adapter.notifyDataSetChanged();
								ControllerUserPlaylist userPlaylist = (ControllerUserPlaylist) controller;
								userPlaylist.removeItem(plId, trackId);
							}
						}
					}
				});
			}
		}
	}
	
	/**
	 * Turns a JSON array of flat objects into one map per object, e.g.
	 * [{"name":"Song","phonogramId":"12"}] gives a single map with two entries. Each value is cast
	 * to String, so a numeric value throws.
	 */
	private ArrayList<HashMap<String, String>> getStrInMusic(String JsonStr) {
		ArrayList<HashMap<String, String>> likedList = null;
		try {
			if (JsonStr != "") {
				JSONArray jArray = new JSONArray(JsonStr);
				likedList = new ArrayList<HashMap<String, String>>();
				for (int i = 0; i < jArray.length(); i++) {
					HashMap<String, String> maps = null;
					JSONObject obj = jArray.getJSONObject(i);
					Iterator<?> keys = obj.keys();
					maps = new HashMap<String, String>();
					while (keys.hasNext()) {
						String key = (String) keys.next();
						String value = (String) obj.get(key);
						maps.put(key, value);
					}
					likedList.add(maps);
				}
			}

		} catch (Exception io) {
			// Any failure yields null rather than a partial list.
			likedList = null;
		}
		return likedList;
	}

	@Override
	public void load(View layoutView, int idView) {
		
	}

}

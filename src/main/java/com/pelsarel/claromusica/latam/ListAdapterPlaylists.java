/*
 * Gives each playlist row a download status, on top of the rows the base list adapter builds. For
 * each item, setStatus queries the local database for the playlist's downloaded tracks and its
 * download-queue entries, and asks the download manager which ids are downloading now. It then
 * stores at most one of four tag keys in the item's map. getView reads that tag and sets the row's
 * download button, both icons, the menu text and, for two of the states, the button's click
 * handler. The constructor computes statuses on the calling thread. updateView recomputes them on
 * a worker thread over copied maps and writes the tags back on the UI thread before refreshing.
 */
package com.pelsarel.claromusica.latam;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class ListAdapterPlaylists extends ListAdapter {
	
	/**
	 * Each status tag is a key put into an item map with the value "1". Only whether the key is
	 * present matters.
	 */
	private final String TAG_DOWNLOAD_COMPLETE = "download_complete";
	private final String TAG_DOWNLOAD_INCOMPLETE = "download_incomplete";
	
	private final String TAG_LISTA_DOWNLOAD = "lista_download";
	private final String TAG_DOWNLOADING = "downloading";
	/**
	 * removeStatus strips exactly these keys and updateView copies back exactly these keys, so any
	 * new tag has to be listed here as well.
	 */
	private final List<String> STATUS_TAGS = Arrays.asList(TAG_DOWNLOAD_COMPLETE, TAG_DOWNLOAD_INCOMPLETE, TAG_DOWNLOADING, TAG_LISTA_DOWNLOAD);
	
	private ViewCommon viewCommon;
	
	private DataHelper dt;
	/**
	 * Holds the same list object as tabInfo.items until updateView replaces it with another list.
	 */
	private ArrayList<HashMap<String, String>> values;
	/**
	 * Names the map key that holds the playlist id in each item.
	 */
	private String key_id;
	
	@SuppressWarnings("unchecked")
	public ListAdapterPlaylists(ViewCommon _viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView ltv) {
		
		super(_viewCommon, inflater, tabInfo, ltv);
		
		this.viewCommon = _viewCommon;
		values = tabInfo.items;
		key_id = tabInfo.key_id;
		dt = DataHelper.getInstance(this.viewCommon);
		// setStatus runs right after this on the calling thread, with two database queries for
		// each item that has an id.
		doLoadMore = false;
		
		//Setar status dos itens
		setStatus();
	}
	
	/**
	 * Recomputes the status tag of every item from the database and the download manager.
	 * updateView runs this on a worker thread over copies of the maps and copies the tags back on the UI thread.
	 */
	private void setStatus() {
		setStatus(values);
	}
	
	/**
	 * Mutates the given maps in place, so updateView can run it on copies away from the UI thread.
	 */
	private void setStatus(ArrayList<HashMap<String, String>> values) {
		
		if(values != null) {
			for(int i = 0; i < values.size(); i ++) {
				
				String playlistId = values.get(i).get(key_id);
				
				String type = values.get(i).get("type");
				// An item counts as a user playlist unless its type is exactly "system". A missing
				// type therefore counts as a user playlist.
				boolean isUserPlaylist = ((type != null) && "system".equals(type)) == false;
				
				// An item without an id is skipped and keeps whatever tags it already had.
				if(playlistId != null) {
					
					String sqlQuery = "";
					
					//Consultar o número de músicas baixadas da playlist (se todas, incompletas ou nenhuma)
					ArrayList<HashMap<String, String>> musics_download = null; 
					// User playlists are looked up by their playlist id. System playlists are
					// looked up by their comma-listed idPhonograms, passed through
					// Util.formatValue.
					if(isUserPlaylist)
						sqlQuery = mQuery.QR_SELECT_MUSIC_ID_DOWNLOADS_PLAYLIST(playlistId);
					else {
						String ids = values.get(i).get("idPhonograms");
						if(ids != null)
							sqlQuery = mQuery.QR_SELECT_MUSIC_ID_DOWNLOADS_IDS(Util.formatValue(ids));
					}
					musics_download = dt.dtSelectDefault(sqlQuery, false);
					
					// Consultar as músicas que estão na lista de download (todas que entraram em lista)
					ArrayList<HashMap<String, String>> list_musics_download = null;
					if(isUserPlaylist)
						sqlQuery = mQuery.QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_PLAYLIST(playlistId);
					else {
						String ids = values.get(i).get("idPhonograms");
						if(ids != null)
							sqlQuery = mQuery.QR_SELECT_MUSIC_ID_LISTA_DOWNLOAD_IDS(Util.formatValue(ids), playlistId);
					}
					list_musics_download = dt.dtSelectDefault(sqlQuery, false);
					
					// Turns the queued rows into a lookup keyed by music_id for getDownloading.
					// Duplicate ids collapse into one entry.
					HashMap<String, String> musics_lista_downloads_ids = new HashMap<String, String>();
					if(list_musics_download != null) {
						for(int j = 0; j < list_musics_download.size(); j ++) {
							musics_lista_downloads_ids.put(list_musics_download.get(j).get("music_id"), list_musics_download.get(j).get("music_id"));
						}
					}
					
					// Consultar os downloads que tem na playlist selecionada e os que estão com download ativo
					HashMap<String, String> list_musics_downloading = getDownloading(musics_lista_downloads_ids);
					
					// Remover todos os status dos itens
					removeStatus(values.get(i));
					
					// Precedence is downloading, then queued, then downloaded. For example, a
					// playlist with two queued tracks, one of which the manager reports as
					// downloading, gets only the downloading tag.
					if((list_musics_downloading != null) && (list_musics_downloading.size() > 0)){
						values.get(i).put(TAG_DOWNLOADING, "1");
					}
					else if((list_musics_download != null) && (list_musics_download.size() > 0)){
						values.get(i).put(TAG_LISTA_DOWNLOAD, "1");
					}
					else if((musics_download != null) && (musics_download.size() > 0)){
						
						// The item is complete only when the downloaded count equals number_tracks
						// exactly: 10 of 10 gives complete, 7 of 10 gives incomplete. A missing or
						// non-numeric number_tracks leaves the item with no tag.
						String numTracks = values.get(i).get("number_tracks");
						
						if(numTracks != null) {
							try {
								int tracks = Integer.parseInt(numTracks);
								if(musics_download.size() == tracks) {
									values.get(i).put(TAG_DOWNLOAD_COMPLETE, "1");
		                		}
		                		else {
		                			values.get(i).put(TAG_DOWNLOAD_INCOMPLETE, "1");
		                		}
							}
							catch(Exception e) { }
						}
					}
				}
			}
		}
	}
	
	/**
	 * Returns the queued ids that the download manager also reports as downloading, as an empty
	 * map when there are none, never null. The manager's ids are longs, so each is turned into its
	 * decimal string to match the music_id keys.
	 */
	private static HashMap<String, String> getDownloading(HashMap<String, String> musics_lista_downloads_ids) {
		
		HashMap<String, String> ms = new HashMap<String, String>();
		
		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();
		List<Long> musics = imkDownload.getDownloadingIds();
		
		if((musics != null) && (musics.size() > 0)) {
			for(int i = 0; i < musics.size(); i ++) {
				
				String id = "" + String.valueOf(musics.get(i));
				
				if(musics_lista_downloads_ids != null && musics_lista_downloads_ids.containsKey(id)) {
					
					ms.put(id, id); 
				}
			}
		}
		
		return ms;
	}
	
	private void removeStatus(HashMap<String, String> item) {
		// Removing through the keySet view deletes the entries from the item map itself.
		item.keySet().removeAll(STATUS_TAGS);
	}
	
	@Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
		
        // Views can be recycled, so each branch below sets the button's enabled state, both icons
        // and the text again rather than relying on what the view held before. The first tag found
        // wins.
        View view = super.getView(position, convertView, parent);
        
        final String id = values.get(position).get(key_id);
        
        if(values.get(position).containsKey(TAG_DOWNLOADING)) {
        	//### DOWNLOADING ###
        	setDownloading(view);
        }
        else if(values.get(position).containsKey(TAG_DOWNLOAD_COMPLETE)) {
        	//### DOWNLOAD CONCLUIDO ###
        	setDownload(view, id, values.get(position));
        }
        else if(values.get(position).containsKey(TAG_DOWNLOAD_INCOMPLETE)) {
        	//### DOWNLOAD INCOMPLETO ###
        	setListDownloading(view, false);
        }
        else if(values.get(position).containsKey(TAG_LISTA_DOWNLOAD)) {
        	//### FILA DE DOWNLOAD ###
        	setListDownloading(view, true);
        }
        else {
        	// With no tag, the row offers a download through the inherited configClickDownload.
        	removeDownload(view, id, values.get(position));
        }
        
        return view;
	}
	
	/**
	 * Disables the button and starts frame animations on the list icon and the menu icon.
	 */
	private void setDownloading(View view) {
		
		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		
		if(vDownload != null){
			vDownload.setEnabled(false);
		}
		
		ImageView imgDown = (ImageView)view.findViewById(R.id.icone_lista_download_completo);
				
		if(imgDown != null){
			imgDown.setVisibility(View.VISIBLE);
			// The arrow drawable becomes the image and the animation resource becomes the
			// background behind it.
			setAnimationDownloading(imgDown, R.drawable.icone_lista_download_loading_seta, R.anim.anim_downloading);
		}
		
		ImageView imgMenuDown = (ImageView)view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null){
			imgMenuDown.setVisibility(View.VISIBLE);
			setAnimationDownloading(imgMenuDown, R.drawable.bt_download1_loading_seta, R.anim.anim_downloading_menu);
		}
		
		TextView txt = (TextView)view.findViewById(R.id.txt_menu_download);
		if(txt != null){
			txt.setText(R.string.list_item_menu_baixando);
		}
	}
	
	/**
	 * Stops any running animation before setting the static icons. The button stays enabled and
	 * opens the delete confirmation.
	 */
	private void setDownload(View view, String id, HashMap<String, String> item) {
		
		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		
		if(vDownload != null){
			vDownload.setEnabled(true);
		}
		
		ImageView imgDown = (ImageView)view.findViewById(R.id.icone_lista_download_completo);
				
		if(imgDown != null){
			// removeAnimationDownloading clears the background, so the completed background has to
			// be set after this call.
			removeAnimationDownloading(imgDown);
			imgDown.setBackgroundResource(R.drawable.icone_lista_download_completo);
			imgDown.setVisibility(View.VISIBLE);
		}
		
		ImageView imgMenuDown = (ImageView)view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null){
			removeAnimationDownloading(imgMenuDown);
			imgMenuDown.setImageResource(R.drawable.bt_download1_completo);
			imgMenuDown.setVisibility(View.VISIBLE);
		}
		
		TextView txt = (TextView)view.findViewById(R.id.txt_menu_download);
		if(txt != null){
			txt.setText(R.string.list_item_menu_apagar);
		}
		
		configClickDelete(view, id, item);
	}
	
	/**
	 * Shows the download option. The list icon is hidden with INVISIBLE, so the row keeps its
	 * layout space.
	 */
	private void removeDownload(View view, String id, HashMap<String, String> values) {
		
		configClickDownload(view, id, values);
		
		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null){
			vDownload.setEnabled(true);
		}
		
		ImageView imgDown = (ImageView)view.findViewById(R.id.icone_lista_download_completo);
		if(imgDown != null){
			removeAnimationDownloading(imgDown);
			imgDown.setVisibility(View.INVISIBLE);
		}
		
		ImageView imgMenuDown = (ImageView)view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null){
			removeAnimationDownloading(imgMenuDown);
			imgMenuDown.setVisibility(View.VISIBLE);
			imgMenuDown.setImageResource(R.drawable.sel_bt_download1);
		}
		
		TextView txt = (TextView)view.findViewById(R.id.txt_menu_download);
		if(txt != null){
			txt.setText(R.string.list_item_menu_baixar);
		}
	}
	
	/**
	 * A baixando value of true is the queued state: the button is disabled and the text says
	 * waiting. A value of false is the incomplete state: the button is enabled and offers a
	 * download. Both states show the same loading-complete icons.
	 */
	private void setListDownloading(View view, boolean baixando) {
		
		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null){
			vDownload.setEnabled(baixando ? false : true);
		}
		
		ImageView imgDown = (ImageView)view.findViewById(R.id.icone_lista_download_completo);
		if(imgDown != null){
			imgDown.setVisibility(View.VISIBLE);
			// removeAnimationDownloading sets the image to null, so the icon has to be set after
			// this call or it would be wiped.
			removeAnimationDownloading(imgDown);
			imgDown.setImageResource(R.drawable.icone_lista_download_loading_completo);
		}
		
		ImageView imgMenuDown = (ImageView)view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null){
			removeAnimationDownloading(imgMenuDown);
			imgMenuDown.setVisibility(View.VISIBLE);
			imgMenuDown.setImageResource(R.drawable.bt_download1_loading_completo);
		}
		
		TextView txt = (TextView)view.findViewById(R.id.txt_menu_download);
		if(txt != null){
			if(baixando)
				txt.setText(R.string.list_item_menu_aguardando);
			else
				txt.setText(R.string.list_item_menu_baixar);
		}
	}
	
	/**
	 * Runs on the UI thread. The inner post waits for the view's message queue, so the new
	 * background is attached before the animation is started. Any exception is swallowed.
	 */
	private void setAnimationDownloading(final ImageView img, final int idDrawable, final int idAnim) {
		try{
			viewCommon.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					img.setImageResource(idDrawable);
					img.setBackgroundResource(idAnim);
					img.post(new Runnable() {
						@Override
						public void run() {
							// The animation starts only if the background resource turned out to
							// be an AnimationDrawable.
							if(img.getBackground() != null)
				                if(img.getBackground() instanceof AnimationDrawable)
				                {
				                    AnimationDrawable frameAnimation = (AnimationDrawable)img.getBackground();
				                    frameAnimation.start();
				                }
						}
					});
				}
			});
		}
		catch(Exception e) { }
	}

	/**
	 * Stops a running frame animation, then clears both the image and the background.
	 */
	private void removeAnimationDownloading(final ImageView img) {
		
		if(img.getBackground() != null)
			if(img.getBackground() instanceof AnimationDrawable)
            {
                AnimationDrawable frameAnimation = (AnimationDrawable)img.getBackground();
                if(frameAnimation != null){
                	frameAnimation.stop();
                }
            }
		
		img.setImageBitmap(null);
		// Below API 16 setBackground does not exist, so the older setBackgroundDrawable is used
		// there.
		if(Build.VERSION.SDK_INT < 16) {
			img.setBackgroundDrawable(null);
		}
		else {
			img.setBackground(null);
		}
	}
	
	public void updateView(ArrayList<HashMap<String, String>> values) {
		// Replaces the list rather than appending to it.
		updateView(values, false);
	}
	
	/**
	 * append adds to the current list, so values must not be null then. Otherwise the list
	 * reference is replaced. Statuses are computed off the UI thread on copies, and copying them
	 * back and the refresh run on it.
	 */
	public void updateView(ArrayList<HashMap<String, String>> values, boolean append) {
		
		// When appending, both the given list and the current list must be non-null.
		if(append){
			for (int i = 0; i < values.size(); i++) {
				this.values.add(values.get(i));
			}
		}
		else {
			this.values = values;
		}
		
		// The list reference is captured so the UI step can tell whether a later call replaced it.
		// Each map is copied shallowly, so the worker never writes to maps that getView reads.
		final ArrayList<HashMap<String, String>> current = this.values;
		final ArrayList<HashMap<String, String>> copies = new ArrayList<HashMap<String, String>>();
		if(current != null) {
			for(int i = 0; i < current.size(); i ++) {
				copies.add(new HashMap<String, String>(current.get(i)));
			}
		}
		
		Thread t = new Thread(new Runnable() {
            public void run() {
            	
            	setStatus(copies);
            	
            	if(viewCommon != null) {
	            	viewCommon.runOnUiThread(new Runnable() {
		                public void run() {
		                	// If updateView replaced the list in the meantime, these results are
		                	// dropped, but the refresh below still runs.
		                	if(current == ListAdapterPlaylists.this.values) {
		                		// Items appended after the copies were taken sit past
		                		// copies.size() and are left alone here; their own update call
		                		// tags them.
		                		for(int i = 0; i < copies.size() && i < current.size(); i ++) {
		                			removeStatus(current.get(i));
		                			for(String tag : STATUS_TAGS) {
		                				if(copies.get(i).containsKey(tag)) current.get(i).put(tag, copies.get(i).get(tag));
		                			}
		                		}
		                	}
		                	notifyDataSetChanged();
		                }
	            	});
            	}
            }
        });
        
        t.start();
	}	
	
	/**
	 * On confirm, collects the downloaded music ids of this playlist, hands them to
	 * vPlayer.deleteMusics and then calls the inherited closeItems. Any exception while building
	 * or showing the dialog is swallowed.
	 */
	private void configClickDelete(View view, final String id, final HashMap<String, String> item) {
		
		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		
		if(vDownload != null) {
		
			vDownload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {

					try {
						View vLayout = viewCommon.getLayoutInflater().inflate(R.layout.alert_meus_downloads_delete, null);
							
						final DialogCustom dialog = new DialogCustom(v.getContext(),
					    		vLayout, false);
					
						View vConfirm = dialog.findViewById(R.id.btn_alert_confirm);
						
						if(vConfirm != null){
							vConfirm.setOnClickListener(new View.OnClickListener() 
							{
					        	@Override
								public void onClick(View v) 
					        	{
					        		// System playlists that have idPhonograms are looked up by
					        		// those ids. Every other item falls back to the query by
					        		// playlist id.
					        		String ids = "system".equals(item.get("type")) ? item.get("idPhonograms") : null;
					        		ArrayList<HashMap<String, String>> musics = 
					        			dt.dtSelectDefault(ids != null ? mQuery.QR_SELECT_MUSIC_ID_DOWNLOADS_IDS(Util.formatValue(ids)) : mQuery.QR_SELECT_MUSIC_ID_DOWNLOADS_PLAYLIST(id), false);
					        		
					        		ArrayList<String> ms = new ArrayList<String>();
					        		
					        		if(musics != null) {
					        			for(int i = 0; i < musics.size(); i ++) {
					        				
					        				String music_id = musics.get(i).get("music_id");
					        				
					        				if(music_id != null) {
					        					ms.add(music_id);
					        				}
					        			}
					        		}
					        		
					        		if(viewCommon != null && viewCommon.vPlayer != null) {
					        			viewCommon.vPlayer.deleteMusics(ms);
					        		}
					        		
					        		dialog.dismiss();
						        	dialog.cancel();
					        		
						        	closeItems();
					        	} 
					        });
						}
						
						View vCancel = dialog.findViewById(R.id.btn_alert_cancel);
						
						if(vCancel != null){
							vCancel.setOnClickListener(new View.OnClickListener() 
							{
					        	@Override
								public void onClick(View v) 
					        	{
					        		dialog.dismiss();
						        	dialog.cancel();
					        	} 
					        });
						}
						
						dialog.show();
					}
					catch(Exception ex){}
				}
			});
		}
	}
}

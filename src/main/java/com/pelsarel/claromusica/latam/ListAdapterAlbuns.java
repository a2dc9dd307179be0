/*
 * Adapts a list of album rows, each a string map, and shows for each row a download state taken
 * from the local database and the download manager. setStatus runs at construction and after each
 * updateView. For every row that has an id it clears the four marker keys and writes at most one
 * back. getView then checks the markers in a fixed order to style the download button, the two
 * icons and the menu text, and to bind the button's click action. The list starts as the same
 * object as tabInfo.items, so markers are written into that list until updateView replaces it.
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
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("NewApi")
public class ListAdapterAlbuns extends ListAdapter {

	// dados
	private ArrayList<HashMap<String, String>> values = new ArrayList<HashMap<String, String>>();

	/**
	 * Marker keys that setStatus writes into a row map. Only their presence is checked, and the
	 * stored value is always "1".
	 */
	private final String TAG_DOWNLOAD_COMPLETE = "download_complete";
	private final String TAG_DOWNLOAD_INCOMPLETE = "download_incomplete";
	private final String TAG_LISTA_DOWNLOAD = "lista_download";
	private final String TAG_DOWNLOADING = "downloading";
	
	// database
	private String key_id;
	/**
	 * Database helper, queried twice per row by setStatus and again when a delete is confirmed.
	 */
	private DataHelper dt;

	// view
	private ViewCommon viewCommon;

	/**
	 * Keeps a reference to the tab's item list and id key rather than copying them. Markers are
	 * computed right away on the calling thread, so the first getView already sees them.
	 */
	public ListAdapterAlbuns(ViewCommon viewCommon, LayoutInflater inflater, TabInfo tabInfo, ListView ltv) {
		super(viewCommon, inflater, tabInfo, ltv);
		
		this.viewCommon = viewCommon;
		
		// dados
		values = tabInfo.items;
		key_id = tabInfo.key_id;

		// database
		dt = DataHelper.getInstance(viewCommon);

		doLoadMore = false;
		
		setStatus();
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The base adapter builds or recycles the row, and the branches below restyle it. Each
		// branch sets the button's enabled state, both icons and the menu text, so nothing is left
		// over from the row a recycled view showed before.
		View view = super.getView(position, convertView, parent);
		
		// May be null when the row lacks the id key. Only the complete and plain branches use it.
		final String id = values.get(position).get(key_id);

		// Markers are tested in this order. A row with no marker, including one skipped by
		// setStatus because its id was null, falls through to the plain download state.
		if(values.get(position).containsKey(TAG_DOWNLOADING)) {
			setDownloading(view);
		}
		else if(values.get(position).containsKey(TAG_DOWNLOAD_COMPLETE)) {
			setDownload(view, id);
		}
		else if(values.get(position).containsKey(TAG_DOWNLOAD_INCOMPLETE)) {
			// A partly downloaded album keeps the button enabled and shows the download label. A
			// queued one, in the next branch, disables the button and shows the waiting label.
			setListDownloading(view, false);
		}
		else if(values.get(position).containsKey(TAG_LISTA_DOWNLOAD)) {
			setListDownloading(view, true);
		}
		else {
			// The plain state also binds the download click, passing it the whole row map.
			removeDownload(view, id, values.get(position));
		}

		return view;
	}
	
	public void updateView(ArrayList<HashMap<String, String>> values) {
		updateView(values, false);
	}
	
	/**
	 * Appending adds items to the list already held. Replacing only swaps the reference. Status is
	 * then recomputed and the list refreshed, both posted to the UI thread.
	 */
	public void updateView(ArrayList<HashMap<String, String>> values, boolean append) {
		
		// Appending copies the entries into the list already held, which may still be
		// tabInfo.items.
		if(append) {
			for (int i = 0; i < values.size(); i++) {
				this.values.add(values.get(i));
			}
		}
		else {
			this.values = values;
		}
		
		// The new thread only posts work to the UI thread. When viewCommon exists, setStatus runs
		// there first, so notifyDataSetChanged redraws rows with fresh markers.
		new Thread(new Runnable() {
			@Override
			public void run() {
				
				if(viewCommon != null) {
					viewCommon.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							setStatus();
							notifyDataSetChanged();
						}
					});
				}
				else {
					// Without viewCommon, statuses are computed on the worker thread and no redraw
					// is requested.
					setStatus();
				}
			}
		}).start();
	}
	
	/**
	 * For each row with an id, this loads the album's downloaded tracks and the tracks queued in
	 * its download list, then asks which queued tracks are being fetched now. It then sets one
	 * marker: downloading if any queued track is in progress, else lista_download if any track is
	 * queued, else complete or incomplete from the downloaded count. Rows with nothing queued or
	 * downloaded keep no marker.
	 */
	private void setStatus() {
		
		if(values != null) {

			for (int i = 0; i < values.size(); i++) {
				
				String albumId = values.get(i).get(key_id);
				if(albumId != null) {

					ArrayList<HashMap<String,String>> musics_download = dt.dtSelectDefault(
							mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(albumId), false);
					ArrayList<HashMap<String,String>> list_musics_download = dt.dtSelectDefault(
							mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(albumId), false);
					// Both key and value are the music_id, so the map works as a set for the
					// lookup in getDownloading.
					HashMap<String,String> ids = new HashMap<String, String>();
					
					if(list_musics_download != null) {
						for (int j = 0; j < list_musics_download.size(); j++) {
							ids.put(
									list_musics_download.get(j).get("music_id"), 
									list_musics_download.get(j).get("music_id"));
						}
					}
	
					HashMap<String,String> list_musics_downloading = getDownloading(ids);
					
					// Clearing first keeps at most one marker per row and drops markers left from
					// earlier passes.
					removeStatus(i);
					
					if(list_musics_downloading != null && list_musics_downloading.size() > 0) {
						values.get(i).put(TAG_DOWNLOADING, "1");
					}
					else if(list_musics_download != null && list_musics_download.size() > 0) {
						values.get(i).put(TAG_LISTA_DOWNLOAD, "1");
					}
					else if(musics_download != null && musics_download.size() > 0) {
						// If numTracks is missing or not a number, the row gets no marker even
						// though tracks are downloaded.
						String numTracks = values.get(i).get("numTracks");
						if(numTracks != null) {
							try {
								int tracks = Integer.parseInt(numTracks);
								// Complete needs an exact match. For example, numTracks "12" with
								// 12 downloaded gives complete, and 9 or 13 gives incomplete.
								if(musics_download.size() == tracks)
									values.get(i).put(TAG_DOWNLOAD_COMPLETE, "1");
								else
									values.get(i).put(TAG_DOWNLOAD_INCOMPLETE, "1");
							} 
							catch (Exception e) {
							}
						}
					}
				}
			}
		}
	}
	
	private void removeStatus(int position){
		values.get(position).remove(TAG_DOWNLOAD_COMPLETE);
		values.get(position).remove(TAG_DOWNLOAD_INCOMPLETE);
		values.get(position).remove(TAG_DOWNLOADING);
		values.get(position).remove(TAG_LISTA_DOWNLOAD);
	}

	/**
	 * Returns the in-progress download ids that are also keys of the given map. It returns an
	 * empty map, never null, when nothing is downloading or nothing matches.
	 */
	private static HashMap<String,String> getDownloading(HashMap<String,String> musics_lista_downloads_ids) {

		HashMap<String,String> ms = new HashMap<String,String>();
		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();
		List<Long> musics = imkDownload.getDownloadingIds();

		if (musics != null && musics.size() > 0) {
			
			for (int i = 0; i < musics.size(); i++) {

				// Turns the Long into a decimal string so it can match database music_id keys. For
				// example, 42 matches "42".
				String id = "" + String.valueOf(musics.get(i));
				if(musics_lista_downloads_ids != null && musics_lista_downloads_ids.containsKey(id)) {
					ms.put(id, id);
				}
			}
			
			return ms;
		}
		
		return ms;
	}

	/**
	 * Complete state. Any running frame animation is stopped before the completed icons and the
	 * delete label are shown, and the button is rebound to the delete dialog.
	 */
	private void setDownload(View view, final String id) {

		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null) {
			vDownload.setEnabled(true);
		}

		ImageView imgDown = (ImageView) view.findViewById(R.id.icone_lista_download_completo);
		if(imgDown != null) {
			removeAnimationDownloading(imgDown);
			imgDown.setBackgroundResource(R.drawable.icone_lista_download_completo);
			imgDown.setVisibility(View.VISIBLE);
		}

		ImageView imgMenuDown = (ImageView) view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null) {
			removeAnimationDownloading(imgMenuDown);
			imgMenuDown.setImageResource(R.drawable.bt_download1_completo);
			imgMenuDown.setVisibility(View.VISIBLE);
		}
		
		TextView txt = (TextView) view.findViewById(R.id.txt_menu_download);
		if(txt != null) {
			txt.setText(R.string.list_item_menu_apagar);
		}
		
		configClickDelete(view, id);
	}
	
	/**
	 * In-progress state. The button is disabled and both icons get an animated background.
	 */
	private void setDownloading(View view) {
		
		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null) {
			vDownload.setEnabled(false);
		}
		
		ImageView imgDown = (ImageView) view.findViewById(R.id.icone_lista_download_completo);
		if(imgDown != null) {
			imgDown.setVisibility(View.VISIBLE);
			setAnimationDownloading(imgDown, R.drawable.icone_lista_download_loading_seta, R.anim.anim_downloading);
		}

		ImageView imgMenuDown = (ImageView) view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null) {
			imgMenuDown.setVisibility(View.VISIBLE);
			setAnimationDownloading(imgMenuDown, R.drawable.bt_download1_loading_seta, R.anim.anim_downloading_menu);
		}

		TextView txt = (TextView) view.findViewById(R.id.txt_menu_download);
		if(txt != null) {
			txt.setText(R.string.list_item_menu_baixando);
		}
	}
	
	/**
	 * baixando true means the tracks are queued: the button is disabled and the waiting label is
	 * shown. false means a partial download: the button is enabled and the download label is
	 * shown.
	 */
	private void setListDownloading(View view, boolean baixando) {
		
		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null) {
			vDownload.setEnabled(baixando ? false : true);
		}
		
		ImageView imgDown = (ImageView) view.findViewById(R.id.icone_lista_download_completo);
		if(imgDown != null) {
			imgDown.setVisibility(View.VISIBLE);
			removeAnimationDownloading(imgDown);
			imgDown.setImageResource(R.drawable.icone_lista_download_loading_completo);
		}

		ImageView imgMenuDown = (ImageView) view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null) {
			removeAnimationDownloading(imgMenuDown);
			imgMenuDown.setVisibility(View.VISIBLE);
			imgMenuDown.setImageResource(R.drawable.bt_download1_loading_completo);
		}
		
		TextView txt = (TextView) view.findViewById(R.id.txt_menu_download);
		if(txt != null) {
			txt.setText(baixando ? R.string.list_item_menu_aguardando : R.string.list_item_menu_baixar);
		}
	}
	
	/**
	 * Sets the arrow as the image and an animation resource as the background. It starts the
	 * frames in a runnable posted to the view, so the start runs after the new background is set.
	 * Nothing starts unless the background is an AnimationDrawable. Any exception, including one
	 * from a null viewCommon, is swallowed.
	 */
	private void setAnimationDownloading(final ImageView img, final int idDrawable, final int idAnim) {
		
		try {
			viewCommon.runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					img.setImageResource(idDrawable);
					img.setBackgroundResource(idAnim);
					
					img.post(new Runnable() {
						
						@Override
						public void run() {
							
							if(img.getBackground() != null && img.getBackground() instanceof AnimationDrawable) {								
								AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
								frameAnimation.start();
							}
						}
					});
				}
			});
		} 
		catch (Exception e) {}
	}
	
	/**
	 * Plain state. The download click is bound first, then the completed icon is hidden and the
	 * menu shows the plain download button.
	 */
	private void removeDownload(View view, final String id, HashMap<String, String> values) {

		configClickDownload(view, id, values);
		
		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null) {
			vDownload.setEnabled(true);
		}
		
		ImageView imgDown = (ImageView) view.findViewById(R.id.icone_lista_download_completo);
		if(imgDown != null) {
			removeAnimationDownloading(imgDown);
			imgDown.setVisibility(View.INVISIBLE);
		}

		ImageView imgMenuDown = (ImageView) view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null) {
			removeAnimationDownloading(imgMenuDown);
			imgMenuDown.setVisibility(View.VISIBLE);
			imgMenuDown.setImageResource(R.drawable.sel_bt_download1);
		}
		
		TextView txt = (TextView) view.findViewById(R.id.txt_menu_download);
		if(txt != null) {
			txt.setText(R.string.list_item_menu_baixar);
		}
	}
	
	/**
	 * Stops the frame animation before clearing the background, then removes both image and
	 * background. setBackground exists only from API 16, so older versions use
	 * setBackgroundDrawable.
	 */
	private void removeAnimationDownloading(ImageView img) {

		if(img.getBackground() != null && img.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable frameAnimation = (AnimationDrawable) img.getBackground();
			frameAnimation.stop();
		}
		
		img.setImageBitmap(null);
		if (Build.VERSION.SDK_INT < 16) {
			img.setBackgroundDrawable(null);
		}
		else {
		    img.setBackground(null);
		}
	}
	
	/**
	 * Opens a confirm dialog. Confirming deletes the album's downloaded tracks through the player
	 * view, closes the dialog and calls closeItems. Cancelling only closes the dialog. Any
	 * exception while building the dialog is swallowed.
	 */
	private void configClickDelete(View view, final String id) {

		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null) {
			vDownload.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {

					try {
						View vLayout = viewCommon.getLayoutInflater().inflate(R.layout.alert_meus_downloads_delete, null);
						final DialogCustom dialog = new DialogCustom(v.getContext(), vLayout, false);

						View vConfirm = dialog.findViewById(R.id.btn_alert_confirm);
						if(vConfirm != null) {
							vConfirm.setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {

									// Queries at confirm time, so the deletion covers the tracks
									// downloaded now, not those present when the row was drawn.
									ArrayList<HashMap<String, String>> musics_download = dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(id), false);
									ArrayList<String> ms = new ArrayList<String>();
									if(musics_download != null) {
										for (int i = 0; i < musics_download.size(); i++) {
											String music_id = musics_download.get(i).get("music_id");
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
						if(vCancel != null) {
							vCancel.setOnClickListener(new View.OnClickListener() {
							    @Override
							    public void onClick(View v) {
							        dialog.dismiss();
									dialog.cancel();
							    }
							});
						}

						dialog.show();
					}
					catch (Exception e) { }
					
				}
			});
		}
	}
}

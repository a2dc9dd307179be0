/*
 * Binds song rows to their download and playback state. Whenever the item list is set, in the
 * constructor or through updateView, it joins the row ids into one comma-separated string. It
 * queries the database for completed and queued list downloads and asks the download manager which
 * queued ids are transferring now, caching these three maps in fields. getView reads only the
 * cached maps, so a row's state changes only after updateView rebuilds them. It picks one of four
 * download states and a playing or idle indicator by comparing the row id with the player's
 * current phonogram id.
 */
package com.pelsarel.claromusica.latam;

import android.annotation.SuppressLint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewPlayer;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ListAdapterMusicas extends ListAdapter {

	/**
	 * Rows as key-value maps; tagId names the key whose value is the song id used by every lookup
	 * below.
	 */
	private ArrayList<HashMap<String, String>> items =   new ArrayList<HashMap<String, String>>();
	/**
	 * Id-keyed maps rebuilt together: completed downloads, queued list downloads, and the queued
	 * ids the download manager is transferring now.
	 */
	private HashMap<String, String> musics_downloads_ids = new HashMap<String, String>();
	private HashMap<String, String> musics_lista_downloads_ids = new HashMap<String, String>();
	private HashMap<String, String> musics_lista_downloading_ids = new HashMap<String, String>();
	private String tagId;
	private Animation mAnimationPlaying;
	private DataHelper dt;
	private ViewCommon viewCommon;


	public ListAdapterMusicas(ViewCommon viewCommon,
			LayoutInflater inflater, TabInfo info, ListView ltv) {
		super(viewCommon, inflater, info, ltv);
		mAnimationPlaying = AnimationUtils.loadAnimation(viewCommon, R.anim.anim_playing);
		doLoadMore = false;
		dt = DataHelper.getInstance(viewCommon);
		this.viewCommon = viewCommon;


		// With a null info the maps stay empty, so every row renders as not downloaded.
		if(info != null) {
			items = info.items;
			tagId = info.key_id;
			// getListaDownloads must run before getDownloading, which filters the manager's ids
			// against musics_lista_downloads_ids; swapping them would filter against the previous
			// map.
			String ids= getIds();
			musics_downloads_ids = getDownloads(ids);
			musics_lista_downloads_ids  = getListaDownloads(ids);
			musics_lista_downloading_ids = getDownloading();

		}
	}

	/**
	 * Joins each row id that parses as a long into a comma list, skipping empty and non-numeric
	 * ids; e.g. ids "12", " 7 " and "x" give "12,7". The trailing comma is cut only when something
	 * was added, and the result is "" when nothing parses.
	 */
	private String getIds() {
		String ids = "";
		for (int i=0; i<items.size(); i++) {
			String id = items.get(i).get(tagId);
			if(id !=  null && id.length() >0) {
				try {
					ids += Long.parseLong(id.trim()) + ",";
				} catch (NumberFormatException e) {
				}
			}
		}
		if(ids  != null && ids.length() >1) {
			ids = ids.substring(0, ids.length()-1);
		}

		return ids;
	}

	/**
	 * Asks which of the listed ids have a row in tb_downloads; the map is whatever
	 * dtSelectMusicsDownload returns for that query, and getView probes its keys.
	 */
	private HashMap<String, String> getDownloads(String ids) {
		String qr = "select music_id from tb_downloads where music_id IN ("+ids+")";
		HashMap<String, String> musics_ids = dt.dtSelectMusicsDownload(qr);

		return musics_ids;
	}
	/**
	 * Same lookup against tb_lista_downloads, giving the ids queued for download.
	 */
	private HashMap<String, String> getListaDownloads(String ids) {
		String qr = "select download_music_id from tb_lista_downloads where download_music_id IN ("+ids+")";
		HashMap<String, String> musics_ids = dt.dtSelectMusicsDownload(qr);

		return musics_ids;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = super.getView(position, convertView, parent);

		// Layouts without the completed-download icon skip all state handling and keep whatever
		// the superclass bound.
		final ImageView img = (ImageView)view.findViewById(R.id.icone_lista_download_completo);

		if(img != null) {

			// Positions at or past items.size() get no download or playing state.
			if(items.size() > position) {

				String id = items.get(position).get(tagId);
				HashMap<String, String> values = items.get(position);
				
				if(id != null) {

					// States are checked in priority order: completed, transferring now, queued,
					// then not downloaded. An id that is both queued and transferring shows the
					// animated state because musics_lista_downloading_ids is tested before
					// musics_lista_downloads_ids.
					if(musics_downloads_ids.containsKey(id)) {
						setDownload(view, id);
					} else if(musics_lista_downloading_ids.containsKey(id)) {
						setDownloading(view);
					} else if(musics_lista_downloads_ids.containsKey(id)) {
						setListDownloading(view);

					} else {
						removeDownload(view, id, values);
					}
				} else {
					removeDownload(view, id, values);
				}
				
				// Compared case-insensitively with the player's current id; a row with no id, or
				// no current track, shows the idle view.
				if(ViewPlayer.getInstance().getCurrentPhonogramId()!= null && id != null ) {
					if(id.equalsIgnoreCase(ViewPlayer.getInstance().getCurrentPhonogramId())) {
						enablePlaying(view);
					} else {
						disablePlaying(view);
					}
				
				} else {
					disablePlaying(view);
				}
			}
		}

		return view;
	}

	/**
	 * Completed state: button enabled, static completed icon as background, menu label switched to
	 * delete, and a click handler that asks before deleting.
	 */
	private void setDownload(View view, final String id) {

		View vDownload = view.findViewById(R.id.btn_list_item_baixar);

		if(vDownload != null) {
			vDownload.setEnabled(true);
		}

		ImageView imgDown = (ImageView) view.findViewById(R.id.icone_lista_download_completo);
		if(imgDown != null) {
			imgDown.setVisibility(View.VISIBLE);
			// A recycled row may still carry a running download animation, so it is stopped and
			// cleared before the static icon is set.
			removeAnimationDownloading(imgDown);
			imgDown.setBackgroundResource(R.drawable.icone_lista_download_completo);
		}

		ImageView imgMenuDown = (ImageView) view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null) {
			removeAnimationDownloading(imgMenuDown);
			imgMenuDown.setVisibility(View.VISIBLE);
			imgMenuDown.setImageResource(R.drawable.bt_download1_completo);
		}

		TextView txt = (TextView) view.findViewById(R.id.txt_menu_download);
		if(txt != null) {
			txt.setText(R.string.list_item_menu_apagar);
		}

		configClickDelete(view, id);
	}

	/**
	 * Active transfer: button disabled and frame animations started on both the row icon and the
	 * menu icon.
	 */
	private void setDownloading(View view) {

		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null) {
			vDownload.setEnabled(false);
		}

		ImageView imgDown = (ImageView) view.findViewById(R.id.icone_lista_download_completo);
		if(imgDown != null) {
			imgDown.setVisibility(View.VISIBLE);
			setAnimationDownloading(imgDown, R.drawable.icone_lista_download_loading_seta,R.anim.anim_downloading );

		}

		ImageView imgMenuDown = (ImageView) view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null) {
			imgMenuDown.setVisibility(View.VISIBLE);
			setAnimationDownloading(imgMenuDown, R.drawable.bt_download1_loading_seta,R.anim.anim_downloading_menu );
		}

		TextView txt = (TextView)  view.findViewById(R.id.txt_menu_download);
		if(txt != null) {
			txt.setText(R.string.list_item_menu_baixando);
		}
	}

	/**
	 * Queued but not transferring: button disabled, with static waiting images and the waiting
	 * label.
	 */
	private void setListDownloading(View view) {

		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null) {
			vDownload.setEnabled(false);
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

		TextView txt = (TextView)  view.findViewById(R.id.txt_menu_download);
		if(txt != null) {
			txt.setText(R.string.list_item_menu_aguardando);
		}

	}

	/**
	 * Not-downloaded state: configClickDownload attaches its handler with the row values, the row
	 * icon is hidden and the menu shows the download action.
	 */
	private void removeDownload(View view, String id, HashMap<String, String> values ) {

		configClickDownload(view, id, values) ;

		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null) {
			vDownload.setEnabled(true);
		}

		ImageView imgDown = (ImageView) view.findViewById(R.id.icone_lista_download_completo);
		if(imgDown != null) {
			removeAnimationDownloading(imgDown);
			imgDown.setVisibility(View.GONE);
		}

		ImageView imgMenuDown = (ImageView) view.findViewById(R.id.img_menu_download);
		if(imgMenuDown != null) {
			removeAnimationDownloading(imgMenuDown);
			imgMenuDown.setVisibility(View.VISIBLE);
			imgMenuDown.setImageResource(R.drawable.sel_bt_download1);
		}
		
		TextView txt = (TextView)  view.findViewById(R.id.txt_menu_download);
		if(txt != null) {
			txt.setText(R.string.list_item_menu_baixar);
		}
	}
	
	
	/**
	 * Swaps the idle layout for the playing layout and starts mAnimationPlaying, a single
	 * Animation instance shared by all rows.
	 */
	private void enablePlaying(View view) {
		View vNoPlaying =view.findViewById(R.id.lnt_no_playing);
		View vPlaying =view.findViewById(R.id.lnt_playing);

		if(vNoPlaying != null && vPlaying != null ) {
			vNoPlaying.setVisibility(View.INVISIBLE);
			vPlaying.setVisibility(View.VISIBLE);
			if(mAnimationPlaying != null) {
				vPlaying.startAnimation(mAnimationPlaying);
			}
		}	
	}
	
	/**
	 * Reverses enablePlaying and clears the animation so a recycled row stops animating.
	 */
	private void disablePlaying(View view) {
		View vNoPlaying =view.findViewById(R.id.lnt_no_playing);
		View vPlaying =view.findViewById(R.id.lnt_playing);

		if(vNoPlaying != null && vPlaying != null ) {
			vNoPlaying.setVisibility(View.VISIBLE);
			vPlaying.setVisibility(View.INVISIBLE);
			vPlaying.clearAnimation();
		}	
	}


	/**
	 * On the UI thread, sets the arrow as image and the animation list as background, then posts a
	 * second step that starts it once the background is in place, and only if it inflated as an
	 * AnimationDrawable.
	 */
	private void setAnimationDownloading(final ImageView img, final int idDrawable, final int idAnim) {

		try {

			viewCommon.runOnUiThread(new Runnable() {

				@Override
				public void run() {

					img.setImageResource(idDrawable);
					img.setBackgroundResource(idAnim);
					
					//INICIA ANIMACAO
					img.post(new Runnable() {

						@Override
						public void run() {

							if(img.getBackground() != null
									&& img.getBackground() instanceof AnimationDrawable) {

								AnimationDrawable frameAnimation =
										(AnimationDrawable) img.getBackground();

								frameAnimation.start();
							}
						}
					});
				}
			});
		} catch (Exception e) {
			e.printStackTrace();

		}
	}

	/**
	 * Stops a running frame animation before dropping it, then clears image and background. Below
	 * API 16 setBackground is unavailable, so setBackgroundDrawable is used there.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void removeAnimationDownloading(final ImageView img) {

		if(img.getBackground() != null
				&& img.getBackground() instanceof AnimationDrawable) {

			AnimationDrawable frameAnimation =
					(AnimationDrawable) img.getBackground();

			frameAnimation.stop();
		}

		img.setImageBitmap(null);
		
		if(Build.VERSION.SDK_INT < 16) {
			img.setBackgroundDrawable(null);
		} else {
			img.setBackground(null);
		}

	}

	/**
	 * With append, the new rows are added to the current list object, which is the same one taken
	 * from info.items; otherwise the field points at the passed list. The maps are then rebuilt
	 * for all rows, and the notify is posted to the UI thread so callers off that thread can use
	 * this.
	 */
	public void updateView(ArrayList<HashMap<String, String>> items, boolean append) {
		
		if(append) {
			for (int i = 0; i < items.size(); i++) {
				this.items.add(items.get(i));
			} 
		} else {
			this.items = items;
		}

		String ids= getIds();
		musics_downloads_ids = getDownloads(ids);
		musics_lista_downloads_ids  = getListaDownloads(ids);
		musics_lista_downloading_ids = getDownloading();

		
		viewCommon.runOnUiThread(new Runnable() { 
			@Override
			public void run() {
				notifyDataSetChanged();

			}
		});

	}
	public void updateView(ArrayList<HashMap<String, String>> items) {
		updateView(items,false);
	}



	/**
	 * Keeps only manager ids that are also in musics_lista_downloads_ids; e.g. manager ids 42 and
	 * 99 with only "42" queued give {"42"="42"}. Returns an empty map when the manager reports
	 * none.
	 */
	private HashMap<String, String> getDownloading() {
		
		HashMap<String, String> ms = new HashMap<String, String>();

		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();

		List<Long> musics = imkDownload.getDownloadingIds();

		if(musics != null && musics.size() >0) {

			for (int i=0; i< musics.size(); i++) {
				String id = ""+String.valueOf(musics.get(i));
				if(musics_lista_downloads_ids != null && musics_lista_downloads_ids.containsKey(id)) {
					ms.put(id, id);
				}
			}
			return ms;
		} else {
			return ms;
		}
	}
	
	
	
	/**
	 * Replaces the row button's click with a confirmation dialog. Confirm passes a one-element
	 * list with this id to the player's deleteMusics when a player exists, closes the dialog and
	 * calls closeItems; cancel only closes it.
	 */
	private void configClickDelete(final View view, final String id) {
		
		View vDownload = view.findViewById(R.id.btn_list_item_baixar);
		if(vDownload != null) {

			vDownload.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(final View v) {

					try {
						LayoutInflater inflanter = viewCommon.getLayoutInflater();
						View vLayout = inflanter.inflate(R.layout.alert_delete_music, null);

						final DialogCustom dialog = new DialogCustom(v.getContext(), vLayout, false);

						View vConfirm = dialog.findViewById(R.id.btn_alert_confirm);
						if(vConfirm != null) {
							vConfirm.setOnClickListener(new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									
									ArrayList<String> musics = new ArrayList<String>();
									musics.add(id);
									
									if(viewCommon != null && viewCommon.vPlayer != null) {

										viewCommon.vPlayer.deleteMusics(musics);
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
					} catch ( Exception e) {
					}
				}
			});
		}
	}

}

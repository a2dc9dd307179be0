/*
 * Shows one album's details and its track list. Data comes either from controller callbacks into
 * setContent or, when offline, from local database queries. setContentView resets the static state
 * and reads albumId from the intent. setMenu wires the buttons and the scrolling toolbar, whose
 * init callback starts loading. Track rows are sorted by volume, tagged with section headers and
 * handed to the list adapter; after each track load the download button icon is recomputed from
 * stored, queued and active downloads. Static fields hold the current album, tracks, adapter and
 * download button, so the static updateDownload and updateHeader can refresh the screen from
 * outside.
 */
package com.pelsarel.claromusica.latam.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelsarel.claromusica.latam.ListAdapterMusicasAlbum;
import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerAlbums;
import com.pelsarel.claromusica.latam.controller.ControllerCommon;
import com.pelsarel.claromusica.latam.controller.ControllerFavorites;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.customviews.ImageViewCustom;
import com.draralor.imk.customviews.ImuScrollViewVerticalToolbar;
import com.pelsarel.claromusica.latam.model.TabInfo;
import com.pelsarel.claromusica.latam.services.GoogleAnalytics;
import com.draralor.imk.services.JSON;
import com.draralor.imk.services.Request_URLs;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ViewAlbumDetail extends ViewCommon {
	/**
	 * Set in setMenu and cleared in setContentView, so updateHeader does nothing before the menu
	 * has been built.
	 */
	private static View vHeaderSubTitle = null;
	/**
	 * Current track rows. setAlbumTracks replaces this list, and setSections sorts it and adds
	 * "section" keys. It is read by play, download, delete-all and updateDownload.
	 */
	private static ArrayList<HashMap<String, String>> musics = new ArrayList<HashMap<String, String>>();
	private static DataHelper dt;
	private static ImageView btn_album_download;
	/**
	 * Becomes true only when the stored download count equals the track count; it then makes the
	 * download button open the delete-all dialog instead of queuing downloads.
	 */
	private static boolean download_complete = false;
	/**
	 * Latest instance, which lets the static helpers post icon changes to the UI thread.
	 */
	private static ViewCommon vCommon;
	private static ListAdapterMusicasAlbum adaterMusics;
	private String isFav, albumName, artistId, artistName;
	private DialogCustom alertDelete = null;
	/**
	 * Static so that static helpers can build their queries; it is reassigned from the intent
	 * extras in setContentView.
	 */
	private static String albumId;

	public static void updateHeader(boolean status) {
		if (vHeaderSubTitle != null) {
			if (status) {
				vHeaderSubTitle.setVisibility(View.VISIBLE);
			} else {
				vHeaderSubTitle.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes the album id from the intent extras as the "albumId" parameter.
		Map<String, String> params = new HashMap<String, String>();
		params.put("albumId", getIntent().getExtras().getString("albumId"));
		ha.setParams(params);
	}

	@Override
	protected Class getClassType() {
		return ViewAlbumDetail.class;
	}

	@Override
	public void setContentView() {
		// These fields are static and outlive a previous instance, so they are cleared before the
		// new layout is set.
		adaterMusics = null;
		vHeaderSubTitle = null;
		albumId = null;

		albumId = getIntent().getExtras().getString("albumId");
		musics = new ArrayList<HashMap<String, String>>();
		musics.clear();

		setContentView(R.layout.album);
		// Must be set before setInfoDownload runs, since that method returns early while it is
		// null.
		vCommon = this;
		dt = DataHelper.getInstance(this);
	}

	@Override
	public void setMenu() {
		super.setMenu();

		// Looked up here so setAlbumDetail can hide it once the detail arrives.
		vHeaderSubTitle = findViewById(R.id.txt_album_header_subtitle);

		ImageView imgLeft = (ImageView) findViewById(R.id.btn_menu_left);
		ImageView imgRigth = (ImageView) findViewById(R.id.btn_menu_rigth);

		if (imgLeft != null) {
			imgLeft.setImageResource(R.drawable.sel_bt_voltar1);
			imgLeft.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					ViewAlbumDetail.this.onBackPressed();
				}
			});
		}

		// Registers the toolbar init callback that starts loading; configClicks then attaches the
		// button handlers.
		setScroll();
		if (imgRigth != null) {
			imgRigth.setVisibility(View.INVISIBLE);
		}

		configClicks();
	}

	private void setScroll() {
		ImuScrollViewVerticalToolbar scroll = (ImuScrollViewVerticalToolbar) findViewById(R.id.verticalScrollview1);

		if (scroll != null) {
			scroll.initLayoutToolbar(new ImuScrollViewVerticalToolbar.OnInitLayout() {
				@Override
				public void setLayout() {
					// Offline mode reads from the database; otherwise the detail and track
					// requests are both sent, and their results come back through setContent.
					if (isOffline()) {
						setOffline();
					} else {
						requestDetail(albumId);
						requestTracks(albumId);
					}
				}
			}, 0);
		}
	}

	@SuppressWarnings("unchecked")
	private void setOffline() {
		disableView(R.id.btn_album_add);
		disableView(R.id.btn_album_download);
		disableView(R.id.btn_album_fav);

		DataHelper dt = DataHelper.getInstance(this);

		String qrDownloads = mQuery.QR_SELECT_DOWNLOADED_MUSICS_BY_ALBUM(albumId);
		String qDetail = mQuery.QR_SELECT_ALBUM(albumId);

		ArrayList<HashMap<String, String>> vDows = dt.dtSelectDefault(
				qrDownloads, false);
		ArrayList<HashMap<String, String>> vDetail = dt.dtSelectDefault(
				qDetail, false);

		if (vDows != null && vDows.size() > 0) {
			vDows.get(0).put("albumId", albumId);
			ArrayList<ArrayList<HashMap<String, String>>> vs = new ArrayList<ArrayList<HashMap<String, String>>>();
			vs.add(vDows);
			setAlbumTracks(vs);
		}

		if (vDetail != null && vDetail.size() > 0) {
			vDetail.get(0).put("albumId", albumId);
			ArrayList<ArrayList<HashMap<String, String>>> vs = new ArrayList<ArrayList<HashMap<String, String>>>();
			vs.add(vDetail);
			setAlbumDetail(vs);
		}

	}

	private void disableView(int idView) {
		View v = findViewById(idView);
		if (v != null) {
			v.setVisibility(View.GONE);
		}
	}

	/**
	 * Left empty; loading starts from the scroll toolbar callback instead.
	 */
	@Override
	public void setFirstRequest() {

	}

	private void requestDetail(String albumId) {
		// A null id sends no request.
		if (albumId != null) {
			((ControllerAlbums) controller).loadAlbumDetail(albumId);
		}
	}

	private void requestTracks(String albumId) {
		if (albumId != null) {
			// The full-screen waiting view is passed so the controller can show it during the
			// load.
			View vAguarde = findViewById(R.id.lnt_aguarde_full);
			((ControllerAlbums) controller).loadMusics(albumId, null, vAguarde);
		}
	}

	@Override
	public void setContent(ArrayList<ArrayList<HashMap<String, String>>> values,
			int idView, View layoutView) {

		if (values != null) {
			// Dispatches on the result id: 18 carries tracks, 17 album detail, 9025 a favorite
			// toggle result, and 35 the list shown by the add-to-playlist alert.
			switch (idView) {
			case 18:
				setAlbumTracks(values);
				break;
			case 17:
				setAlbumDetail(values);
				break;
			case 9025:
				// The result counts as failed when any item has a "fail" key; in that case the
				// icon and isFav are left unchanged.
				boolean fail = JSON.getItemByKey(values, "fail") != null ? true
						: false;
				if (!fail) {
					HashMap<String, String> output = JSON.getItemByKey(values,
							"favorite");
					ImageView v = (ImageView) findViewById(R.id.btn_album_fav);

					if (v != null) {
						// A "favorite" value (any case) marks the album as favorite. isFav is
						// updated so the next click sets the opposite icon, and the click handlers
						// are registered again.
						if (output.get("favorite").equalsIgnoreCase("favorite")) {
							v.setImageResource(R.drawable.bt_fav1_off);
							isFav = "true";
						} else {
							v.setImageResource(R.drawable.bt_fav2_off);
							isFav = "false";
						}
						clickFav();
					}

					if (vAlert != null) {
						vAlert.toggleFavorite(output.get("favorite"), albumId);
					}

					clickMais();
				}
				break;
			case 35:
				openAlertAddPlaylist(this, values, albumId, 37);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public ControllerCommon getController() {
		// Returns a new ControllerAlbums; requestDetail and requestTracks cast controller to this
		// type.
		return new ControllerAlbums(this);
	}

	@SuppressWarnings("unchecked")
	private void setAlbumTracks(ArrayList<ArrayList<HashMap<String, String>>> vValues) {
		if (vValues != null && vValues.size() > 0) {
			musics = new ArrayList<HashMap<String, String>>();
			musics.clear();
			// musics and tabInfo.items point to the same list, so the sorting and section keys
			// added by setSections are visible to the adapter.
			musics = vValues.get(0);

			ListView ltv = (ListView) findViewById(R.id.listView1);

			if (ltv != null) {
				// Must run before the adapter is built, because it reorders the rows and decides
				// whether section headers are used.
				boolean isSection = setSections(ltv);
				adaterMusics = null;
				ltv.setAdapter(null);

				TabInfo tabInfo = new TabInfo();
				tabInfo.items = vValues.get(0);
				tabInfo.layout = R.layout.list;

				// Offline rows come from the downloads table and are keyed by music_id with the
				// offline item layout; online rows are keyed by phonogramId.
				if (isOffline()) {
					tabInfo.key_id = "music_id";
					tabInfo.layout_item = R.layout.item_list_album_tracks_off;
				} else {
					tabInfo.key_id = "phonogramId";
					tabInfo.layout_item = R.layout.item_list_album_tracks;
				}

				// Tags and row keys pair by index: title shows name, subtitle shows artistName,
				// subtitle2 shows albumName, and position shows trackNumber.
				String[] ts = { "title", "subtitle", "subtitle2", "position" };
				String[] vs = { "name", "artistName", "albumName",
						"trackNumber" };

				tabInfo.key_tags = ts;
				tabInfo.key_values = vs;
				tabInfo.type_item = 0;

				adaterMusics = new ListAdapterMusicasAlbum(this,
						getLayoutInflater(), tabInfo, ltv, isSection);
				ltv.setAdapter(adaterMusics);

				ImuScrollViewVerticalToolbar scroll = (ImuScrollViewVerticalToolbar) findViewById(R.id.verticalScrollview1);
				if (scroll != null) {
					scroll.pageScroll(View.FOCUS_UP);
				}

				// Runs after musics is replaced, since the complete-download check compares
				// against its size.
				setInfoDownload();
			}
		}
	}

	// Updates the album download button from the stored downloads and the ones still in progress
	private static void setInfoDownload() {
		// Returns early until clickDownload has found the button. The queries run on the calling
		// thread, and only the icon changes are posted to the UI thread.
		if (vCommon != null && btn_album_download != null) {
			ArrayList<HashMap<String, String>> musics_download = dt
					.dtSelectDefault(
							mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(albumId),
							false);

			ArrayList<HashMap<String, String>> list_musics_download = dt
					.dtSelectDefault(
							mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(albumId),
							false);

			// Used as a set of music ids that are queued for download in the album list.
			HashMap<String, String> ids = new HashMap<String, String>();
			if (list_musics_download != null) {
				for (int i = 0; i < list_musics_download.size(); i++) {
					ids.put(list_musics_download.get(i).get("music_id"),
							list_musics_download.get(i).get("music_id"));
				}
			}

			// Keeps only the queued ids that the download manager reports as active.
			HashMap<String, String> list_musics_downloading = getDownloading(ids);

			vCommon.runOnUiThread(new Runnable() {
				public void run() {

					// Checks run in priority order. An active download shows the animation;
					// otherwise a non-empty queue shows the partial icon. Otherwise stored
					// downloads decide: all tracks stored gives the complete icon and arms
					// delete-all, some stored gives the partial icon, and none gives the default
					// icon. Example: with 10 tracks, none queued and 10 stored, the icon is
					// complete; with 7 stored it is partial.
					download_complete = false;
					if (list_musics_downloading != null
							&& list_musics_downloading.size() > 0) {
						setAnimationDownloading(btn_album_download,
								R.drawable.bt_download1_loading_seta,
								R.anim.anim_downloading_menu);
					} else {
						if (list_musics_download != null
								&& list_musics_download.size() > 0) {
							removeAnimationDownloading(btn_album_download);
							btn_album_download
									.setImageResource(R.drawable.bt_download1_loading_completo);
						} else {
							if (musics_download != null
									&& musics_download.size() > 0) {
								removeAnimationDownloading(btn_album_download);

								if (musics_download.size() == musics.size()) {
									download_complete = true;
									btn_album_download
											.setImageResource(R.drawable.bt_download1_completo);
								} else {
									btn_album_download
											.setImageResource(R.drawable.bt_download1_loading_completo);
								}
							} else {
								removeAnimationDownloading(btn_album_download);
								btn_album_download
										.setImageResource(R.drawable.sel_bt_download2);
							}
						}
					}
				}
			});
		}
	}

	private static void setAnimationDownloading(final ImageView img,
			final int idDrawable, final int idAnim) {
		try {
			// The background is set first, and the animation is started in a later post, so it
			// starts only once the new AnimationDrawable is the view's background.
			vCommon.runOnUiThread(new Runnable() {
				public void run() {
					img.setImageResource(idDrawable);
					img.setBackgroundResource(idAnim);
					img.post(new Runnable() {
						@Override
						public void run() {
							if (img.getBackground() != null
									&& img.getBackground() instanceof AnimationDrawable) {
								AnimationDrawable frameAnimation = (AnimationDrawable) img
										.getBackground();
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

	@SuppressLint("NewApi")
	private static void removeAnimationDownloading(ImageView img) {
		if (img.getBackground() != null
				&& img.getBackground() instanceof AnimationDrawable) {
			AnimationDrawable frameAnimation = (AnimationDrawable) img
					.getBackground();
			frameAnimation.stop();
		}
		img.setImageBitmap(null);
		if (Build.VERSION.SDK_INT < 16) {
			img.setBackgroundDrawable(null);
		} else {
			img.setBackground(null);
		}

	}

	@SuppressWarnings("unchecked")
	private static HashMap<String, String> getDownloading(
			HashMap<String, String> musics_lista_downloads_ids) {

		HashMap<String, String> ms = new HashMap<String, String>();
		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();
		List<Long> musics = imkDownload.getDownloadingIds();

		if (musics != null && musics.size() > 0) {
			for (int i = 0; i < musics.size(); i++) {
				String id = "" + String.valueOf(musics.get(i));
				if (musics_lista_downloads_ids != null) {
					if (musics_lista_downloads_ids.containsKey(id)) {
						ms.put(id, id);
					}
				}
			}
			return ms;
		}
		return ms;
	}

	@Override
	public void load(View layoutView, int idView) {

	}

	/**
	 * Static refresh hook: it pushes the current track list to the adapter, then recomputes the
	 * download icon.
	 */
	public static void updateDownload() {
		if (adaterMusics != null) {
			adaterMusics.updateView(musics);
		}

		setInfoDownload();
	}

	/**
	 * The local albumId read from the detail is used for the analytics page and the cover
	 * fallback. The favorite icon is changed here only when isFavorite is "true".
	 */
	private void setAlbumDetail(ArrayList<ArrayList<HashMap<String, String>>> vValues) {

		albumName = JSON.getValueByKey(vValues, "albumName");
		artistId = JSON.getValueByKey(vValues, "artistId");
		isFav = JSON.getValueByKey(vValues, "isFavorite");
		String albumId = JSON.getValueByKey(vValues, "albumId");
		String albumCover = JSON.getValueByKey(vValues, "albumCover");
		String copyrigth = JSON.getValueByKey(vValues, "copyrigth");

		if (isFav != null && isFav.equalsIgnoreCase("true")) {

			ImageView v = (ImageView) findViewById(R.id.btn_album_fav);
			if (v != null) {
				v.setImageResource(R.drawable.bt_fav1_off);
			}

		}

		setTextValue(R.id.txt_album_title, albumName);

		setTextValue(R.id.txt_album_header_subtitle, albumName);
		setTextValue(R.id.txt_album_subtitle, copyrigth);
		
		// When there is no plain artistName value, it falls back to the item holding that key and
		// stores its value in the field.
		artistName = JSON.getValueByKey(vValues, "artistName");
		String title = null;
		if (artistName == null) {
			HashMap<String, String> artistName = JSON.getItemByKey(vValues, "artistName");

			if (artistName != null) {
				title = artistName.get("artistName");
				this.artistName = title;
			}
		} else
			title = artistName;

		if (albumName != null && artistName != null) {

			// Spaces in the album name become hyphens. In the artist name, spaces become
			// underscores, brackets and quotes are removed, and commas become hyphens. Example:
			// album "Best Of", id 42, artist "A, B" gives "/album/Best-Of/42/A-_B".
			String page = "/album/" + albumName.replaceAll(" ", "-") + "/"
					+ albumId + "/"
					+ artistName.replaceAll(" ", "_").replaceAll("\\[", "").replaceAll("\\]", "").replaceAll(",", "-").replaceAll("\"", "");
			
			GoogleAnalytics.sendTrack(this, page);

		}

		setTextValue(R.id.txt_album_header_title, title);

		View vHeader = findViewById(R.id.txt_album_header_title);
		if (vHeader != null) {
			vHeader.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ViewAlbumDetail.this, ViewArtistDetail.class);
					if (artistId != null) {
						// artistId may list several comma-separated ids, with names split the same
						// way. More than one opens a chooser; a single id opens the artist detail
						// screen directly. A null artistId does nothing.
						String[] ids = artistId.split(",");
						String[] artistNames = artistName.split(",");
						if (ids.length > 1) {
							openAlertArtists(ids, artistNames);
						}
						else {
							intent.putExtra("artistId", artistId);
							startActivity(intent);
						}
					}
				}
			});
		}

		// The subtitle stays hidden until updateHeader shows it.
		if (vHeaderSubTitle != null) {
			vHeaderSubTitle.setVisibility(View.GONE);
		}

		if (albumCover != null) {
			albumCover = Request_URLs.REQUEST_URL_IMAGE(albumCover, false);
		}

		ImageViewCustom imgAlbumCover = (ImageViewCustom) findViewById(R.id.img_album_cover);
		if (imgAlbumCover != null) {
			// Without a cover path, "album_" plus the id serves as tag and image key, and
			// capa_album is the placeholder.
			if (albumCover == null) {
				albumCover = "album_" + albumId;
			}
			imgAlbumCover.setTag(albumCover);
			imgAlbumCover.setImage(this, albumCover, albumId,
					"large_album", R.drawable.capa_album);
		}

	}

	@Override
	public int getMenuContentID() {
		return R.layout.album;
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
	 * Re-attaches every button handler; clickShare sets none.
	 */
	public void configClicks() {
		clickAdd();
		clickDownload();
		clickFav();
		clickMais();
		clickShare();
		clickTocar();
	}

	private void clickTocar() {
		View v = findViewById(R.id.btn_album_tocar);
		
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Does nothing until tracks have loaded. Otherwise it opens menu 90 with the
					// track list wrapped as one inner list, together with the album and artist
					// names.
					if (musics != null && musics.size() != 0) {


						HashMap<String, String> menuValues = new HashMap<String, String>();
						menuValues.put("imk_play_album_id", albumId);
						menuValues.put("imk_album_id", albumId);
						menuValues.put("albumNome_original", albumName);
						menuValues.put("artist_name", artistName);

						ArrayList<ArrayList<HashMap<String, String>>> vs = new ArrayList<ArrayList<HashMap<String, String>>>();
						vs.add(musics);
						ViewAlbumDetail.this.openAlertMenu(
								90,
								vs, menuValues, true);

					}
				}
			});
		}
	}

	private void clickDownload() {
		// Stored in the static field so setInfoDownload can update its icon.
		btn_album_download = (ImageView) findViewById(R.id.btn_album_download);
		if (btn_album_download != null) {
			btn_album_download.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Preview users are sent to the plans screen. When every track is stored, a
					// click offers to delete them all; otherwise all tracks are passed to vPlayer
					// for download.
					if (isPreview()) {
						startActivity(new Intent(ViewAlbumDetail.this,
								ViewPlans.class));
					} else {
						if (download_complete) {
							openAlertDeleteAll();
						} else {
							if (musics != null && musics.size() > 0) {
								if (vPlayer != null) {
									vPlayer.downloadListPhonograma(musics);
								}
							}
						}
					}
				}
			});
		}
	}

	private void openAlertDeleteAll() {

		View layout = getLayoutInflater().inflate(R.layout.alert_meus_downloads_delete,
				null);

		if (layout != null) {
			// Kept in a field so onDestroy can dismiss it.
			alertDelete = new DialogCustom(this, layout, false);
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
						// Stored ids are queried again at confirm time, and rows without music_id
						// are skipped.
						ArrayList<HashMap<String, String>> musics_download = dt
								.dtSelectDefault(
										mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(albumId),
										false);

						ArrayList<String> ms = new ArrayList<String>();

						if (musics_download != null) {
							for (int i = 0; i < musics_download.size(); i++) {
								String music_id = musics_download.get(i).get(
										"music_id");
								if (music_id != null) {
									ms.add(music_id);
								}
							}
						}
						vPlayer.deleteMusics(ms);
						alertDelete.dismiss();
						alertDelete.cancel();
					}
				});
			}
		}
	}

	private void clickAdd() {
		View v = findViewById(R.id.btn_album_add);
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The values are read at click time, so they include the detail fields loaded
					// after setup.
					HashMap<String, String> values = new HashMap<String, String>();
					values.put("imk_album_id", albumId);
					values.put("albumName", albumName);
					values.put("artistName", artistName);
					openAlertAdd(values);
				}
			});
		}
	}

	private void clickFav() {
		// Sends the toggle, then flips the icon from the current isFav. isFav itself changes only
		// when the 9025 result arrives. If isFav is null, the icon is left as it is.
		final ControllerFavorites controllerFavorites = new ControllerFavorites(
				this);
		View v = findViewById(R.id.btn_album_fav);
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					controllerFavorites.toggleFavoriteAlbum(albumId, null, null);
					if (isFav != null && isFav.equalsIgnoreCase("true")) {
						ImageView v1 = (ImageView) findViewById(R.id.btn_album_fav);
						if (v1 != null) {
							v1.setImageResource(R.drawable.bt_fav2_off);
						}
					} else {
						if (isFav != null && isFav.equalsIgnoreCase("false")) {
							ImageView v1 = (ImageView) findViewById(R.id.btn_album_fav);
							if (v1 != null) {
								v1.setImageResource(R.drawable.bt_fav1_on);
							}
						}
					}
				}
			});
		}
	}

	private void clickShare() {
	}

	private void clickMais() {
		View v = findViewById(R.id.btn_album_opcoes);
		if (v != null) {
			v.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
						
					// Built at click time, so it carries the latest isFav and album fields.
					HashMap<String, String> values = new HashMap<String, String>();

					values.put("imk_album_id", albumId);
					values.put("albumId", albumId);
					values.put("artistId", artistId);
					values.put("artistName", artistName);
					values.put("albumName", albumName);
					values.put("albumDetail", albumName);
					values.put("isFav", isFav);

					openAlertMaisOpcoesAlbum(albumId, values);
				}

			});
		}
	}

	private void sortValues() {
		if (musics != null) {
			// Collections.sort is stable, so tracks within the same volume keep their incoming
			// order.
			Collections.sort(musics, new MapComparator("volumeNumber"));
		}

	}

	private class MapComparator implements Comparator<Map<String, String>> {
		private final String key;

		public MapComparator(String key) {
			this.key = key;
		}

		@Override
		public int compare(Map<String, String> first, Map<String, String> second) {
			int strCompare = 0;

			String firstValue = first.get(key);
			String secondValue = second.get(key);

			if (firstValue != null && secondValue != null) {
				try {
					int firstInteger = Integer.parseInt(firstValue);
					int secondInteger = Integer.parseInt(secondValue);

					if (firstInteger != secondInteger) {
						if (firstInteger > secondInteger) {
							strCompare = 1;
						} else {
							strCompare = -1;
						}
					}

				} catch (Exception e) {
					e.printStackTrace();

					strCompare = firstValue.compareTo(secondValue);
				}

			}
			return strCompare;
		}
	}

	/**
	 * Last section name seen while scrolling, used to skip redundant setText calls.
	 */
	private String oldName = null;

	// Groups the tracks by volume and keeps the header showing the volume of the first visible track
	private boolean setSections(ListView ltv) {
		// Becomes false unless the rows span at least two distinct volumes; the header is then
		// hidden and the adapter is told there are no sections.
		boolean z = true;

		final TextView txtSection = (TextView) findViewById(R.id.txt_header);

		if (txtSection != null) {
			if (musics != null && musics.size() > 0) {
				sortValues();

				// Indexed by row position, so onScroll can look up the name for firstVisibleItem.
				final String[] sectNames = new String[musics.size()];

				ArrayList<String> volumes = new ArrayList<String>();
				String vol = musics.get(0).get("volumeNumber");
				if (vol != null) {
					sectNames[0] = getString(R.string.title_volume) + " " + vol;

					txtSection.setVisibility(View.VISIBLE);
					txtSection.setText(getString(R.string.title_volume) + " "
							+ vol);
					musics.get(0).put(
							"section",
							getString(R.string.title_volume) + " "
									+ vol);
					volumes.add(vol);
					// Runs only when the first row has a volume number; otherwise no sections are
					// tagged and z ends false.
					for (int i = 1; i < musics.size(); i++) {
						String vol_aux = musics.get(i).get("volumeNumber");

						// Only the first row of each new volume gets a "section" key, and stale
						// keys are removed from the other rows. Example: volumes 1, 1, 2 tag rows
						// 0 and 2 with the title_volume text plus 1 and 2.
						if (vol_aux != null && !vol.equalsIgnoreCase(vol_aux)) {
							musics.get(i)
									.put("section",
											getString(R.string.title_volume)
													+ " " + vol_aux);
							vol = vol_aux;
							volumes.add(vol);
						} else {
							musics.get(i).remove("section");
						}

						sectNames[i] = getString(R.string.title_volume) + " "
								+ vol_aux;
					}

				}

				if (volumes.size() > 1) {
				} else {
					z = false;
				}

				oldName = sectNames[0];

				if (ltv != null) {
					final boolean isSection = z;
					ltv.setOnScrollListener(new AbsListView.OnScrollListener() {

						public void onScrollStateChanged(AbsListView view,
								int scrollState) {

							// Any change in scroll state asks the adapter to close its open items.
							if (adaterMusics != null) {
								adaterMusics.closeItems();
							}

						}

						public void onScroll(AbsListView view,
								int firstVisibleItem, int visibleItemCount,
								int totalItemCount) {

							if (isSection) {
								String name = sectNames[firstVisibleItem];
								if (name != null) {
								
									// The header text changes only when the first visible row
									// belongs to a different volume.
									if (!oldName.equalsIgnoreCase(name)) {
										txtSection.setText(name);
									}

									oldName = name;
								}
							}

						}
					});
				}

				if (!z) {
					txtSection.setVisibility(View.GONE);
				}

				return z;
			} else {
				txtSection.setVisibility(View.GONE);
			}
		}
		return false;
	}

	@Override
	protected void onDestroy() {
		// Dismisses the delete dialog so it does not outlive the activity window.
		super.onDestroy();
		if (alertDelete != null) {
			alertDelete.dismiss();
			alertDelete.cancel();
		}
	}

}

/*
 * Builds and drives a popup options menu for one song, album or playlist shown over a ViewCommon
 * screen. The constructor inflates a layout, applies fonts, hides buttons that do not apply
 * (offline, or inside the reproduction list) and wraps it in a DialogCustom. A caller then fills
 * it with one of setPlaylist, setNewPlaylist, setTocar or setMaisOpcoes, and calls show(). Click
 * handlers read ids from the caller's menuValues map, write play or download mode keys back into
 * that same map, and hand it to controllers, the player or follow-up alerts. close() drops the
 * dialog reference, so after it the public methods that check for a dialog do nothing.
 */
package com.pelsarel.claromusica.latam.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.controller.ControllerAlbums;
import com.pelsarel.claromusica.latam.controller.ControllerFavorites;
import com.pelsarel.claromusica.latam.controller.ControllerPlaylists;
import com.pelsarel.claromusica.latam.controller.ControllerUserPlaylist;
import com.pelsarel.claromusica.latam.customviews.DialogCustom;
import com.pelsarel.claromusica.latam.customviews.TextViewFunctions;
import com.pelsarel.claromusica.latam.services.Util;
import com.pelsarel.claromusica.latam.sql.DataHelper;
import com.draralor.imk.sql.mQuery;
import com.jalterio.android.libimusicaplayer.IMKDownloadManager;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ViewAlert {
	/**
	 * Created once in the constructor and set to null by close(); every button lookup goes through
	 * it, not through the raw layout.
	 */
	private DialogCustom dialog;

	/**
	 * Host activity: the Context for controllers and intents, the inflater source, and the target
	 * for follow-up alerts such as openAlertMenu and openAlertAdd.
	 */
	private ViewCommon viewCommon;

	/**
	 * The map given to setMaisOpcoes, kept so updateDownload and the download state setters can
	 * rewire the download button later without the caller passing it again.
	 */
	private HashMap<String, String> menuValuesOptions;
	/**
	 * True only after setMaisOpcoes; updateDownload checks it so the download status is never
	 * computed for the play or playlist menus.
	 */
	private boolean isMaisOpcoes = false;

	/**
	 * Fields rather than locals because the share handler in setMaisOpcoes reads them at click
	 * time; setPlaylist and setTocar use their own locals and leave these untouched.
	 */
	private String title = null;
	private String subTitle = null;
	private LayoutInflater inflater;

	/**
	 * Set from the map's "isFavorite" entry when setMaisOpcoes runs.
	 */
	private boolean isFavorite = false;

	/**
	 * Public and static, so every ViewAlert instance and any other class see the same two maps.
	 */
	public static HashMap<String, String> favAlbuns = new HashMap<String, String>();
	public static HashMap<String, String> favMusics = new HashMap<String, String>();

	/**
	 * Setup order matters: fonts and button hiding act on the raw layout before DialogCustom wraps
	 * it, and configClicks must run after the dialog exists because it finds the cancel button
	 * through dialog.findViewById.
	 */
	public ViewAlert(ViewCommon view, int idLayout, boolean bottom) {
		viewCommon = view;
		View layout = view.getLayoutInflater().inflate(idLayout, null);

		TextViewFunctions.setFontView(view, (ViewGroup) layout);

		setOffline(layout);

		// On the reproduction-list screen the three play-queue buttons are hidden.
		if (view instanceof ViewListaReproducao) {
			configListaRep(layout);
		}

		// The bottom flag is passed straight to DialogCustom; the alert can be cancelled by the
		// back key or a touch outside it.
		dialog = new DialogCustom(view, layout, bottom);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);

		inflater = view.getLayoutInflater();

		// Reset here so a menu built with any setter other than setMaisOpcoes never takes part in
		// updateDownload.
		isMaisOpcoes = false;

		configClicks(layout);

 	}

	public DialogCustom getDialog() {
		return dialog;
	}

	/**
	 * When the host reports offline, the download, add, favorite and share buttons are hidden; a
	 * layout that lacks any of these ids is skipped through disableView's null check.
	 */
	private void setOffline(View layout) {
		if (viewCommon.isOffline()) {
			View vDownload = layout.findViewById(R.id.btn_alert_baixar);
			View vAdd = layout.findViewById(R.id.btn_alert_add);
			View vFav = layout.findViewById(R.id.btn_alert_fav);
			View vShare = layout.findViewById(R.id.btn_alert_share);
			disableView(vDownload);
			disableView(vAdd);
			disableView(vFav);
			disableView(vShare);
		}
	}

	private void configListaRep(View layoutView) {
		// view dentro da lista de reproducao
		if (layoutView != null) {
			View vAgora = layoutView.findViewById(R.id.btn_alert_tocar_agora);
			View vProx = layoutView.findViewById(R.id.btn_alert_tocar_proxima);
			View vUltima = layoutView.findViewById(R.id.btn_alert_tocar_ultima);
			disableView(vAgora);
			disableView(vProx);
			disableView(vUltima);
		}
	}

	/**
	 * GONE rather than INVISIBLE, so a hidden button also gives up its space in the menu.
	 */
	private void disableView(View view) {
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * Measures with UNSPECIFIED in both directions, so the result is the view's natural height
	 * with no parent limit; a null view gives 0.
	 */
	private int getHeightView(View v) {
		int height = 0;
		if (v != null) {
			v.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			height = v.getMeasuredHeight();
		}
		return height;
	}

	/**
	 * Fills the "add to playlist" menu: values holds the user's playlists, each row with a "Title"
	 * and an "Id", and a tap adds the item in menuValues to the chosen playlist.
	 */
	public void setPlaylist(final ArrayList<HashMap<String, String>> values,
			final HashMap<String, String> menuValues,
			final ControllerUserPlaylist controller) {

		String alertTitle = null;
		String alertSubTitle = null;
		if (menuValues.get("imk_music_id") != null) {
			alertTitle = getMusicName(menuValues);
			alertSubTitle = getArtistName(menuValues);
		}
		// This check runs after the song check and overwrites it, so when the map holds both
		// imk_music_id and imk_album_id the header shows the album name.
		if (menuValues.get("imk_album_id") != null) {
			alertTitle = getAlbumName(menuValues);
			alertSubTitle = getArtistName(menuValues);
		}

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_alert_title);
		if (txtTitle != null) {
			if (alertTitle != null) {
				txtTitle.setText(alertTitle);
				txtTitle.setVisibility(View.VISIBLE);
			} else {
				txtTitle.setVisibility(View.GONE);
			}
		}

		TextView txtSubTitle = (TextView) dialog.findViewById(R.id.txt_alert_subtitle);
		if (txtSubTitle != null) {
			if (alertSubTitle != null) {
				txtSubTitle.setText(alertSubTitle);
				txtSubTitle.setVisibility(View.VISIBLE);
			} else {
				txtSubTitle.setVisibility(View.GONE);
			}
		}

		// The new-playlist button opens alert type 93 with the same menuValues, so the item being
		// added travels on to the creation form, then closes this menu.
		View vNewPlaylist = dialog.findViewById(R.id.btn_alert_new_playlist);
		if (vNewPlaylist != null) {
			vNewPlaylist.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					viewCommon.openAlertMenu(93,
							null,
							menuValues, false);
					close();
				}
			});
		}

		// caso exista valores a serem exibidos adicionando-os em uma lista de
		// items
		if (dialog != null && values != null && values.size() > 0) {

			// Rows go into lnt_playlists; when values is null or empty nothing is added and only
			// the header and new-playlist button remain.
			ViewGroup vg = (ViewGroup) dialog.findViewById(R.id.lnt_playlists);

			if (vg != null) {

				// A failure while sizing the scroll area is printed and the rows are still added
				// below.
				try {
					// caso existir mais de 6 items a scroll receberá a altura
					// de 6 items
					if (values.size() > 6) {

						// One sample row is inflated, never attached, only to measure it; the
						// scroll then gets six rows' height. Example: 9 playlists with a 60 px row
						// set the scroll to 360 px and the rest scroll; with 6 or fewer the
						// layout's own height stays.
						View vChild2 = inflater.inflate(R.layout.alert_items, null);

						int height = getHeightView(vChild2) * 6;

						ScrollView scroll = (ScrollView) dialog.findViewById(R.id.scrollView1);

						if (scroll != null) {
							// A measured height of 0 leaves the layout params untouched rather
							// than collapsing the scroll view.
							if (height > 0) {
								LayoutParams params = scroll.getLayoutParams();
								if (params != null) {
									params.height = height;
									scroll.setLayoutParams(params);
								}
							}
						}

					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				for (int i = 0; i < values.size(); i++) {

					final HashMap<String, String> item = values.get(i);

					final String title = item.get("Title");

					// A row without a Title is skipped, and the later rows are still added.
					if (title == null) {
						continue;
					}

					View vChild = inflater.inflate(R.layout.alert_items, null);

					TextView txt = (TextView) vChild.findViewById(R.id.txt_alert_item_value);
					if (txt != null && title != null) {
						// Titles are URL-decoded with the single-argument URLDecoder.decode, which
						// uses the platform default charset; "Rock%20Mix" or "Rock+Mix" both show
						// as "Rock Mix".
						txt.setText(URLDecoder.decode(title));
					}

					// The tapped playlist's "Id" is paired with the first id found in the order
					// song, album, multiple tracks, and the matching controller method is called;
					// if none of the three keys exists the tap does nothing and the menu stays
					// open.
					vChild.setOnClickListener(new OnClickListener() {
						public void onClick(View v) {
							// se existe id do fonograma
							String id = menuValues.get("imk_music_id");
							if (id != null) {
								controller.addItem(item.get("Id"), id);
								close();
							} else {
								id = menuValues.get("imk_album_id");
								if (id != null) {
									controller.addAlbum(item.get("Id"), id);
									close();
								} else {
									id = menuValues.get("imk_tracks_id");
									if (id != null) {
										controller.addMulTracks(item.get("Id"), id);
										close();
									}
								}
							}
						}
					});

					vg.addView(vChild);

				}

				// Fonts are applied again because the constructor's pass only covered views that
				// existed then, not these new rows.
				TextViewFunctions.setFontView(viewCommon, vg);
			}
		}

	}

	/**
	 * Wires the confirm button of the new-playlist form; the name is trimmed, so a blank or
	 * all-space name creates nothing.
	 */
	public void setNewPlaylist(final HashMap<String, String> menuValues) {

		// One controller is made per call and shared by every tap on the confirm button.
		final ControllerUserPlaylist controller = new ControllerUserPlaylist(viewCommon);

		final Button vConfirm = (Button) dialog.findViewById(R.id.btn_user_playlist_confirm_new);
		if (vConfirm != null) {
			vConfirm.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					EditText nameInput = (EditText) dialog.findViewById(R.id.edt_user_playlist_name_new);
					if (nameInput != null) {
						String name = nameInput.getText().toString().trim();
						if (name.length() > 0) {
							controller.createOrUpdate(null, name, null, menuValues);

							// On the user-playlist screen the button shows a wait text and is
							// disabled until enableConfirm restores it, which keeps a second tap
							// from sending another create request.
							if (viewCommon instanceof ViewUserPlaylist) {
								vConfirm.setText(viewCommon.getString(R.string.title_aguarde));
								vConfirm.setEnabled(false);
							}
						}
					}

					// se não estiver na tela de edição da lista de reprodução
					// fecha o alert
					if (!(viewCommon instanceof ViewPlaylistDetailEdit)) {
						// This runs even when the name was empty, so outside the edit screen an
						// empty submit still closes the form.
						close();
					}
				}
			});
		}

	}

	/**
	 * Undoes the wait state set in setNewPlaylist; after close() the dialog is null and this does
	 * nothing.
	 */
	public void enableConfirm() {
		if (dialog != null) {
			Button vConfirm = (Button) dialog.findViewById(R.id.btn_user_playlist_confirm_new);
			if (vConfirm != null) {
				vConfirm.setText(viewCommon.getString(R.string.title_ok));
				vConfirm.setEnabled(true);
			}
		}
	}

	/**
	 * Fills the play submenu. The header uses the song, else the album, else the playlist name,
	 * and playlists get no subtitle; musics, when given, lets play-now on an album skip loading
	 * the tracks.
	 */
	public void setTocar(final HashMap<String, String> menuValues,
                         final ArrayList<HashMap<String, String>> musics) {

		String title = null;
		String subTitle = null;
		if (menuValues.get("imk_music_id") != null) {
			title = getMusicName(menuValues);
			subTitle = getArtistName(menuValues);
		} else if (menuValues.get("imk_album_id") != null) {
			title = getAlbumName(menuValues);
			subTitle = getArtistName(menuValues);
		} else if (menuValues.get("imk_play_playlist_id") != null) {
			title = getPlaylistName(menuValues);
		}

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_alert_title);
		if (txtTitle != null) {
			if (title != null) {
				txtTitle.setText(title);
				txtTitle.setVisibility(View.VISIBLE);
			} else {
				txtTitle.setVisibility(View.GONE);
			}
		}

		TextView txtSubTitle = (TextView) dialog.findViewById(R.id.txt_alert_subtitle);
		if (txtSubTitle != null) {
			if (subTitle != null) {
				txtSubTitle.setText(subTitle);
				txtSubTitle.setVisibility(View.VISIBLE);
			} else {
				txtSubTitle.setVisibility(View.GONE);
			}
		}

		// Looked up on the host activity rather than the dialog, so the loading overlay stays
		// usable after this alert closes.
		final View vAguarde = viewCommon.findViewById(R.id.lnt_aguarde_full);

		View vAgora = dialog.findViewById(R.id.btn_alert_tocar_agora);
		if (vAgora != null) {
			// Each play handler sets one mode key (imk_play_agora here) and removes the other two,
			// so whatever later reads the shared map sees exactly one mode.
			vAgora.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String imk_music_id = menuValues.get("imk_music_id");
					// A single song goes straight to the player with the map itself as its only
					// item.
					if (imk_music_id != null) {
						ViewPlayer vPlay = ViewPlayer.getInstance();
						ArrayList<String> ids = new ArrayList<String>();
						ArrayList<HashMap<String, String>> ms = new ArrayList<HashMap<String, String>>();
						ids.add(imk_music_id);
						ms.add(menuValues);
						vPlay.addMusicsListReproducao("imk_music_id", ms, true);
					}

					String imk_album_id = menuValues.get("imk_album_id");
					// For albums the album id is copied into imk_play_album_id so the track loader
					// knows what to play.
					if (imk_album_id != null) {
						menuValues.put("imk_play_album_id", imk_album_id);
						menuValues.put("imk_play_agora", imk_album_id);

						menuValues.remove("imk_play_prox");
						menuValues.remove("imk_play_ult");

						// Tracks already supplied open alert type 18 with them at once; otherwise
						// ControllerAlbums loads them and shows vAguarde while it works.
						if (musics != null && musics.size() > 0) {
							ArrayList<ArrayList<HashMap<String, String>>> mscs = new ArrayList<ArrayList<HashMap<String, String>>>();
							mscs.add(musics);

							viewCommon.openAlertMenu(18, mscs, menuValues, true);
						} else {
							ControllerAlbums controller = new ControllerAlbums(viewCommon);
							controller.loadMusics(imk_album_id, menuValues, vAguarde);
						}
					}

					String imk_play_playlist_id = menuValues.get("imk_play_playlist_id");
					// Playlists are loaded by ControllerPlaylists; the presence of a
					// "userPlaylist" key, whatever its value, selects a user playlist, and only
					// this play-now branch passes the extra true flag.
					if (imk_play_playlist_id != null) {

						menuValues.put("imk_play_playlist_id", imk_play_playlist_id);
						menuValues.put("imk_play_agora", imk_play_playlist_id);

						menuValues.remove("imk_play_prox");
						menuValues.remove("imk_play_ult");

						ControllerPlaylists controller = new ControllerPlaylists(viewCommon);
						controller.listTracksPlaylist(imk_play_playlist_id,
								menuValues.containsKey("userPlaylist"),
								menuValues,
								vAguarde, true);
					}

					// The menu closes whichever branch ran, including when the map holds none of
					// the three ids.
					close();

				}
			});
		}

		View vProx = dialog.findViewById(R.id.btn_alert_tocar_proxima);
		if (vProx != null) {
			// Play-next mirrors play-now, but the song goes through the host's vPlayer field and
			// albums are always loaded through the controller, ignoring musics.
			vProx.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String imk_music_id = menuValues.get("imk_music_id");
					if (imk_music_id != null) {
						ArrayList<String> ids = new ArrayList<String>();
						ArrayList<HashMap<String, String>> ms = new ArrayList<HashMap<String, String>>();
						ids.add(imk_music_id);
						ms.add(menuValues);
						viewCommon.vPlayer.addListReproducaoProxima(ids, ms);
					}

					String imk_album_id = menuValues.get("imk_album_id");
					if (imk_album_id != null) {
						ControllerAlbums controller = new ControllerAlbums(viewCommon);

						menuValues.put("imk_play_album_id", imk_album_id);
						menuValues.put("imk_play_prox", imk_album_id);

						menuValues.remove("imk_play_agora");
						menuValues.remove("imk_play_ult");

						controller.loadMusics(imk_album_id, menuValues, vAguarde);
					}

					String imk_play_playlist_id = menuValues.get("imk_play_playlist_id");
					if (imk_play_playlist_id != null) {

						menuValues.put("imk_play_playlist_id", imk_play_playlist_id);
						menuValues.put("imk_play_prox", imk_play_playlist_id);

						menuValues.remove("imk_play_agora");
						menuValues.remove("imk_play_ult");

						ControllerPlaylists controller = new ControllerPlaylists(viewCommon);
						controller.listTracksPlaylist(imk_play_playlist_id,
								menuValues.containsKey("userPlaylist"),
								menuValues,
								vAguarde);
					}

					close();
				}
			});
		}

		View vUlt = dialog.findViewById(R.id.btn_alert_tocar_ultima);
		if (vUlt != null) {
			// Play-last appends the song through addListReproducao; album and playlist branches
			// set imk_play_ult and clear the other two mode keys.
			vUlt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String imk_music_id = menuValues.get("imk_music_id");
					if (imk_music_id != null) {
						ArrayList<String> ids = new ArrayList<String>();
						ids.add(imk_music_id);
						ArrayList<HashMap<String, String>> mss = new ArrayList<HashMap<String, String>>();
						mss.add(menuValues);
						ViewPlayer vPlay = ViewPlayer.getInstance();
						vPlay.addListReproducao(ids, mss);
					}

					String imk_album_id = menuValues.get("imk_album_id");
					if (imk_album_id != null) {
						ControllerAlbums controller = new ControllerAlbums(viewCommon);

						menuValues.put("imk_play_album_id", imk_album_id);
						menuValues.put("imk_play_ult", imk_album_id);

						menuValues.remove("imk_play_prox");
						menuValues.remove("imk_play_agora");

						controller.loadMusics(imk_album_id, menuValues, vAguarde);
					}

					String imk_play_playlist_id = menuValues.get("imk_play_playlist_id");
					if (imk_play_playlist_id != null) {

						menuValues.put("imk_play_playlist_id", imk_play_playlist_id);
						menuValues.put("imk_play_ult", imk_play_playlist_id);

						menuValues.remove("imk_play_prox");
						menuValues.remove("imk_play_agora");

						ControllerPlaylists controller = new ControllerPlaylists(viewCommon);
						controller.listTracksPlaylist(imk_play_playlist_id,
								menuValues.containsKey("userPlaylist"),
								menuValues,
								vAguarde);
					}
					close();
				}
			});
		}
	}

	/**
	 * Fills the "more options" menu. The flag and map are stored before updateDownload runs
	 * because updateDownload checks both; title and subTitle stay as they were when the map holds
	 * neither a song nor an album id.
	 */
	public void setMaisOpcoes(final HashMap<String, String> menuValues) {

		isMaisOpcoes = true;
		this.menuValuesOptions = menuValues;

		if (menuValues.get("imk_music_id") != null) {
			title = getMusicName(menuValues);
			subTitle = getArtistName(menuValues);
		} else if (menuValues.get("imk_album_id") != null) {
			title = getAlbumName(menuValues);
			subTitle = getArtistName(menuValues);
		}

		TextView txtTitle = (TextView) dialog.findViewById(R.id.txt_alert_title);
		if (txtTitle != null) {
			if (title != null) {
				txtTitle.setText(title);
				txtTitle.setVisibility(View.VISIBLE);
			} else {
				txtTitle.setVisibility(View.GONE);
			}
		}

		TextView txtSubTitle = (TextView) dialog.findViewById(R.id.txt_alert_subtitle);
		if (txtSubTitle != null) {
			if (subTitle != null) {
				txtSubTitle.setText(subTitle);
				txtSubTitle.setVisibility(View.VISIBLE);
			} else {
				txtSubTitle.setVisibility(View.GONE);
			}
		}

		// Sets the download button's icon, label and click action from the current download state
		// of the item.
		updateDownload();

		View vAdd = dialog.findViewById(R.id.btn_alert_add);
		if (vAdd != null) {
			// Add-to-playlist passes the same map on to openAlertAdd, which builds the playlist
			// picker.
			vAdd.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String imk_music_id = menuValues.get("imk_music_id");
					if (imk_music_id != null) {
						menuValues.put("imk_music_id", imk_music_id);
						viewCommon.openAlertAdd(menuValues);
					}

					String imk_album_id = menuValues.get("imk_album_id");
					if (imk_album_id != null) {
						menuValues.put("imk_album_id", imk_album_id);
						viewCommon.openAlertAdd(menuValues);
					}

					close();
				}
			});
		}

		final View vFav = dialog.findViewById(R.id.btn_alert_fav);
		if (vFav != null) {

			viewCommon.findViewById(R.id.lnt_aguarde_full);

			// Only a case-insensitive "true" in the map counts; a missing key shows the item as
			// not a favorite.
			isFavorite = isFavorite(menuValues);

			ImageView imgFav = (ImageView) dialog.findViewById(R.id.img_alert_fav);
			TextView txtFav = (TextView) dialog.findViewById(R.id.txt_alert_fav);
			if (imgFav != null && txtFav != null) {
				if (isFavorite) {
					imgFav.setImageResource(R.drawable.sel_bt_favoritos_enable);
					txtFav.setText(R.string.title_alert_favoritos_desmarcar);
				} else {
					imgFav.setImageResource(R.drawable.sel_bt_favoritos_outline);
					txtFav.setText(R.string.title_alert_favoritos);
				}
			}

			// A tap toggles the album when an album id is present, otherwise the song, then flips
			// the map's "isFavorite" string and redraws right away without waiting for the
			// controller. Example: a missing key reads as false and becomes "true"; "TRUE" becomes
			// "false".
			vFav.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
                    ControllerFavorites cFav = new ControllerFavorites(
							viewCommon);

					String imk_music_id = menuValues.get("imk_music_id");
					String imk_album_id = menuValues.get("imk_album_id");

					if (imk_album_id != null) {
						cFav.toggleFavoriteAlbum(imk_album_id, vFav, null);
					} else if (imk_music_id != null) {
						cFav.toggleFavoritePhonogram(imk_music_id, vFav, null);
					}

					String isFav = String.valueOf(!Boolean.valueOf(menuValues
							.get("isFavorite")));
					menuValues.put("isFavorite", isFav);

					ImageView imgFav = (ImageView) dialog.findViewById(R.id.img_alert_fav);
					TextView txtFav = (TextView) dialog.findViewById(R.id.txt_alert_fav);

					if (isFav.equals("true")) {
						imgFav.setImageResource(R.drawable.sel_bt_favoritos_enable);
						txtFav.setText(R.string.title_alert_favoritos_desmarcar);
					} else {
						imgFav.setImageResource(R.drawable.sel_bt_favoritos_outline);
						txtFav.setText(R.string.title_alert_favoritos);
					}
				}
			});
		}

		View vArtist = dialog.findViewById(R.id.btn_alert_artista);
		if (vArtist != null) {
			// Artist ids may be comma-joined: "12,34" opens a chooser with both names, while "12"
			// opens the artist screen and finishes the host activity. If the id or the name is
			// missing nothing opens, but the menu still closes.
			vArtist.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					Intent intent = new Intent(viewCommon, ViewArtistDetail.class);

					String artistId = getArtistID(menuValues);
					String artistName = getArtistName(menuValues);

					if (artistId != null && artistName != null) {

						String[] ids = artistId.split(",");
						String[] artistNames = artistName.split(",");

						if (ids.length > 1) {
							viewCommon.openAlertArtists(ids, artistNames);
						} else {
							intent.putExtra("artistId", artistId);
							viewCommon.startActivity(intent);
							viewCommon.finish();
						}

					}

					close();
				}
			});
		}

		View vAlbum = dialog.findViewById(R.id.btn_alert_album);
		if (vAlbum != null) {
			// Opens the first album id from getAlbumID and finishes the host activity; with no
			// album id the menu only closes.
			vAlbum.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					Intent intent = new Intent(viewCommon, ViewAlbumDetail.class);

					String albumId = getAlbumID(menuValues);

					if (albumId != null) {
						intent.putExtra("albumId", albumId);
						viewCommon.startActivity(intent);
						viewCommon.finish();
					}

					close();
				}
			});
		}

		final View vAguarde = viewCommon.findViewById(R.id.lnt_aguarde_full);

		// In this menu the play buttons handle songs and albums only, and albums are always loaded
		// through ControllerAlbums with the same mode-key rules as in setTocar.
		View vAgora = dialog.findViewById(R.id.btn_alert_tocar_agora);
		if (vAgora != null) {
			vAgora.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String imk_music_id = menuValues.get("imk_music_id");
					if (imk_music_id != null) {
						ViewPlayer vPlay = ViewPlayer.getInstance();
						ArrayList<String> ids = new ArrayList<String>();
						ArrayList<HashMap<String, String>> ms = new ArrayList<HashMap<String, String>>();
						ids.add(imk_music_id);
						ms.add(menuValues);
						vPlay.addMusicsListReproducao("imk_music_id", ms, true);
					}

					String imk_album_id = menuValues.get("imk_album_id");
					if (imk_album_id != null) {
						ControllerAlbums controller = new ControllerAlbums(viewCommon);

						menuValues.put("imk_play_album_id", imk_album_id);
						menuValues.put("imk_play_agora", imk_album_id);

						menuValues.remove("imk_play_prox");
						menuValues.remove("imk_play_ult");

						controller.loadMusics(imk_album_id, menuValues, vAguarde);
					}

					close();

				}
			});
		}

		// Unlike setTocar, play-next here reaches the player through ViewPlayer.getInstance().
		View vProx = dialog.findViewById(R.id.btn_alert_tocar_proxima);
		if (vProx != null) {
			vProx.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String imk_music_id = menuValues.get("imk_music_id");
					if (imk_music_id != null) {
						ArrayList<String> ids = new ArrayList<String>();
						ArrayList<HashMap<String, String>> ms = new ArrayList<HashMap<String, String>>();
						ids.add(imk_music_id);
						ms.add(menuValues);
						ViewPlayer vPlay = ViewPlayer.getInstance();
						vPlay.addListReproducaoProxima(ids, ms);
					}

					String imk_album_id = menuValues.get("imk_album_id");
					if (imk_album_id != null) {
						ControllerAlbums controller = new ControllerAlbums(viewCommon);

						menuValues.put("imk_play_album_id", imk_album_id);
						menuValues.put("imk_play_prox", imk_album_id);

						menuValues.remove("imk_play_agora");
						menuValues.remove("imk_play_ult");

						controller.loadMusics(imk_album_id, menuValues, vAguarde);
					}

					close();
				}
			});
		}

		View vUlt = dialog.findViewById(R.id.btn_alert_tocar_ultima);
		if (vUlt != null) {
			vUlt.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String imk_music_id = menuValues.get("imk_music_id");
					if (imk_music_id != null) {
						ArrayList<String> ids = new ArrayList<String>();
						ids.add(imk_music_id);
						ArrayList<HashMap<String, String>> mss = new ArrayList<HashMap<String, String>>();
						mss.add(menuValues);
						ViewPlayer vPlay = ViewPlayer.getInstance();
						vPlay.addListReproducao(ids, mss);
					}

					String imk_album_id = menuValues.get("imk_album_id");
					if (imk_album_id != null) {
						ControllerAlbums controller = new ControllerAlbums(viewCommon);

						menuValues.put("imk_play_album_id", imk_album_id);
						menuValues.put("imk_play_ult", imk_album_id);

						menuValues.remove("imk_play_prox");
						menuValues.remove("imk_play_agora");

						controller.loadMusics(imk_album_id, menuValues, vAguarde);
					}
					close();
				}
			});
		}

		View vShare = dialog.findViewById(R.id.btn_alert_share);
		if (vShare != null) {
			vShare.setOnClickListener(new OnClickListener() {
				// Share type is 0 for a song and 2 for an album; with neither id it still opens
				// the share alert with type 0 and a null id, using the title fields set above.
				public void onClick(View v) {

					int type = 0;
					String id = null;
					String imk_music_id = menuValues.get("imk_music_id");
					String imk_album_id = menuValues.get("imk_album_id");
					if (imk_music_id != null) {
						type = 0;
						id = imk_music_id;
					} else if (imk_album_id != null) {
						type = 2;
						id = imk_album_id;
					}

					viewCommon.openAlertShare(title, subTitle, type, id);

					close();

				}
			});
		}
	}

	/**
	 * Only the cancel button is wired here; every other button depends on which setter the caller
	 * uses.
	 */
	private void configClicks(View layout) {
		View vCancel = dialog.findViewById(R.id.btn_alert_cancel);
		if (vCancel != null) {
			vCancel.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					close();
				}
			});
		}
	}

	public void show() {
		// Skips when already showing, and after close() because the dialog is then null.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * The reference is cleared even if the dialog was never shown, so an instance cannot be
	 * reopened; callers build a new ViewAlert instead.
	 */
	public void close() {
		if (dialog != null) {
			dialog.cancel();
			dialog.dismiss();
		}
		dialog = null;
	}

	/**
	 * Tries three key spellings in this order, each passed through formatValue, and keeps the
	 * first non-null result.
	 */
	private String getArtistID(HashMap<String, String> value) {
		String id = viewCommon.formatValue(value.get("artistaId"));

		if (id == null)
			id = viewCommon.formatValue(value.get("artistId"));

		if (id == null)
			id = viewCommon.formatValue(value.get("artist_id"));

		return id;
	}

	/**
	 * Keeps only the first comma-separated part, so "55,66" gives "55". A string made only of
	 * commas splits into an empty array and is returned whole.
	 */
	private String getAlbumID(HashMap<String, String> value) {
		String id = viewCommon.formatValue(value.get("albumId"));

		if (id == null)
			id = viewCommon.formatValue(value.get("album_id"));

		if (id != null) {

			String[] ids = id.split(",");
			if (ids != null && ids.length > 0)
				return ids[0];

		}

		return id;
	}

	/**
	 * Reads "Title" and falls back to "artistaNome_original" when it gives null.
	 */
	private String getPlaylistName(HashMap<String, String> values) {
		String playlist_name = viewCommon.formatValue(values.get("Title"));

		if (playlist_name == null)
			playlist_name = viewCommon.formatValue(values.get("Title"));

		if (playlist_name == null)
			playlist_name = viewCommon.formatValue(values.get("artistaNome_original"));

		return playlist_name;
	}

	/**
	 * Candidate keys are passed to Util._get in this order of preference.
	 */
	private String getArtistName(HashMap<String, String> values) {

		String artist_name = Util._get(values, "artist_name", "artistName", "artistaNome", "artistaNome_original");

		return artist_name;
	}

	private String getMusicName(HashMap<String, String> values) {
		return values == null ? null : Util._get(values, "music_name", "name", "fonogramaNome_original");
	}

	private String getAlbumName(HashMap<String, String> values) {
		return values == null ? null : Util._get(values, "albumNome_original", "albumName", "album_name");
	}

	/**
	 * Compares without case, so "True" and "TRUE" count as favorites; null or any other text does
	 * not.
	 */
	private boolean isFavorite(HashMap<String, String> values) {
		return values.get("isFavorite") != null && values.get("isFavorite").equalsIgnoreCase("true");
	}

	/**
	 * Picks one of four download states. A song is checked as downloading in the download manager,
	 * then downloaded, then queued, else not downloaded; an album goes through the same order
	 * using database queries.
	 */
	private void setStatusDownload(HashMap<String, String> menuValues) {
		if (dialog != null) {
			String music_id = menuValues.get("imk_music_id");
			String album_id = menuValues.get("imk_album_id");
			// se a musica nao e nula
			if (music_id != null) {
				// se esta sendo baixada
				if (isDownladingMusic(music_id)) {
					setDownloading();
				} else if (isDownladMusic(music_id)) {
					setDownload(music_id, false);
				} else if (isListaDownladMusic(music_id)) {
					setListDownloading(true);
				} else {

					removeDownload(music_id, menuValues, false);
				}
				// se o album nao e nulo
			} else if (album_id != null) {
				// se o album esta downloading
				if (isDownladingAlbum(album_id)) {
					setDownloading();
					// se o album foi baixado
				} else if (isDownladAlbum(album_id)) {
					// pega a quantidade de musicas do album
					String imk_album_num_tracks = menuValues.get("imk_album_num_tracks");
					// A downloaded album is complete only when its downloaded count equals
					// imk_album_num_tracks. Example: "10" tracks with 7 downloaded shows the
					// enabled "baixar" state so the rest can be fetched; 10 of 10 switches to
					// delete.
					try {
						// tenta converter para inteiro
						int tracks = Integer.parseInt(imk_album_num_tracks);
						// se a quantidade de musicas do album for igual ao
						// numero de musicas baixadas
						if (tracks == getDownloadAlbumCount(album_id)) {
							setDownload(album_id, true);
						} else {
							setListDownloading(false);
						}
						// Returning here skips the fallback below, which is reached only when the
						// track count is missing or not a number; such an album is treated as
						// complete.
						return;
					} catch (Exception e) {
					}
					setDownload(album_id, true);
				} else if (isListaDownladAlbum(album_id)) {
					setListDownloading(true);
				} else {
					removeDownload(album_id, menuValues, true);
				}
			}
		}
	}

	/**
	 * Completed state: the button turns into delete, with the finished icon and the "apagar"
	 * label.
	 */
	private void setDownload(String id, boolean isAlbum) {

		View vDownload = dialog.findViewById(R.id.btn_alert_baixar);
		if (vDownload != null) {
			vDownload.setEnabled(true);
		}

		ImageView imgDown = (ImageView) dialog.findViewById(R.id.btn_alert_mais_opcoes_baixar);
		if (imgDown != null) {
			imgDown.setVisibility(View.VISIBLE);
			removeAnimationDownloading(imgDown);
			// The completed icon goes on the background after removeAnimationDownloading has
			// cleared both image and background.
			imgDown.setBackgroundResource(R.drawable.bt_download1_completo);
		}
		TextView txt = (TextView) dialog.findViewById(R.id.txt_alert_mais_opcoes_baixar);
		if (txt != null) {
			txt.setText(R.string.list_item_menu_apagar);
		}
		// um clique na opcao apagar
		configClickDelete(id, isAlbum);
	}

	/**
	 * In-progress state: the button is disabled while the animated arrow plays; the download click
	 * is still attached for when the button is enabled again.
	 */
	private void setDownloading() {
		View vDownload = dialog.findViewById(R.id.btn_alert_baixar);
		if (vDownload != null) {
			vDownload.setEnabled(false);
		}

		ImageView imgDown = (ImageView) dialog.findViewById(R.id.btn_alert_mais_opcoes_baixar);
		if (imgDown != null) {
			imgDown.setVisibility(View.VISIBLE);
			setAnimationDownloading(imgDown, R.drawable.bt_download1_loading_seta, R.anim.anim_downloading_menu);
		}
		TextView txt = (TextView) dialog.findViewById(R.id.txt_alert_mais_opcoes_baixar);
		if (txt != null) {
			txt.setText(R.string.list_item_menu_baixando);
		}
		configClickDownload(menuValuesOptions);
	}

	/**
	 * baixando true means queued but not started (disabled, "aguardando"); false is used for a
	 * partly downloaded album (enabled, "baixar").
	 */
	private void setListDownloading(boolean baixando) {

		View vDownload = dialog.findViewById(R.id.btn_alert_baixar);
		if (vDownload != null) {
			vDownload.setEnabled(!baixando);
		}

		ImageView imgDown = (ImageView) dialog.findViewById(R.id.btn_alert_mais_opcoes_baixar);
		if (imgDown != null) {
			imgDown.setVisibility(View.VISIBLE);
			removeAnimationDownloading(imgDown);
			imgDown.setImageResource(R.drawable.bt_download1_loading_completo);
		}
		TextView txt = (TextView) dialog.findViewById(R.id.txt_alert_mais_opcoes_baixar);
		if (txt != null) {
			if (baixando) {
				txt.setText(R.string.list_item_menu_aguardando);
			} else {
				txt.setText(R.string.list_item_menu_baixar);
			}
		}
		configClickDownload(menuValuesOptions);
	}

	/**
	 * Not-downloaded state: the button is enabled with the plain download icon and starts a
	 * download when tapped.
	 */
	private void removeDownload(String id, HashMap<String, String> menuValues, boolean isAlbum) {
		configClickDownload(menuValues);

		View vDownload = dialog.findViewById(R.id.btn_alert_baixar);
		if (vDownload != null) {
			vDownload.setEnabled(true);
		}

		ImageView imgDown = (ImageView) dialog.findViewById(R.id.btn_alert_mais_opcoes_baixar);
		if (imgDown != null) {
			removeAnimationDownloading(imgDown);
			imgDown.setImageResource(R.drawable.bt_download1_on);
		}
		TextView txt = (TextView) dialog.findViewById(R.id.txt_alert_mais_opcoes_baixar);
		if (txt != null) {
			txt.setText(R.string.list_item_menu_baixar);
		}
	}

	/**
	 * Public so the host can refresh the menu when download progress changes; it acts only after
	 * setMaisOpcoes and before close(), and any failure is printed rather than thrown.
	 */
	public void updateDownload() {
		try {
			if (dialog != null && isMaisOpcoes && menuValuesOptions != null) {
				setStatusDownload(menuValuesOptions);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * A song shows a toast and starts its download at once. For an album, imk_download_album_id is
	 * set and imk_play_album_id removed, so the album-tracks alert that opens treats the map as a
	 * download request, not a play request.
	 */
	private void configClickDownload(final HashMap<String, String> menuValues) {
		View vDownload = dialog.findViewById(R.id.btn_alert_baixar);
		if (vDownload != null) {
			vDownload.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					String imk_music_id = menuValues.get("imk_music_id");
					if (imk_music_id != null) {
						viewCommon.openToast(viewCommon, viewCommon.getString(R.string.baixando), Toast.LENGTH_SHORT);
						viewCommon.downloadPhonograma(imk_music_id, menuValues);
					}

					String imk_album_id = menuValues.get("imk_album_id");
					if (imk_album_id != null) {

						menuValues.put("imk_download_album_id", imk_album_id);
						menuValues.remove("imk_play_album_id");

						viewCommon.openAlertAlbumMusics(imk_album_id, menuValues, true);
					}

					close();
				}
			});
		}
	}

	/**
	 * Runs on the UI thread so it can be called from any thread. The start is posted to the view's
	 * queue and only happens when idAnim yields an AnimationDrawable background; any other
	 * drawable just shows without animating.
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

							AnimationDrawable frameAnimation = null;

							if (img.getBackground() != null && img.getBackground() instanceof AnimationDrawable) {
								frameAnimation = (AnimationDrawable) img.getBackground();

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
	 * Stops a running frame animation before clearing both image and background; setBackground
	 * exists only from API 16, so older releases use setBackgroundDrawable, hence the lint
	 * suppression.
	 */
	@SuppressLint("NewApi")
    private void removeAnimationDownloading(final ImageView img) {

		AnimationDrawable frameAnimation = null;

		if (img.getBackground() != null && img.getBackground() instanceof AnimationDrawable) {
			frameAnimation = (AnimationDrawable) img.getBackground();

			frameAnimation.stop();
		}

		img.setImageBitmap(null);
		if (Build.VERSION.SDK_INT < 16) {
			img.setBackgroundDrawable(null);
		} else {
			img.setBackground(null);
		}
	}

	/**
	 * Single quotes in the id are doubled so it stays inside the SQL string literal, e.g. a'b
	 * becomes 'a''b'; any returned row counts as downloaded.
	 */
	private boolean isDownladMusic(String music_id) {
		DataHelper dt = DataHelper.getInstance(viewCommon);
		String qr = "select music_id from tb_downloads where music_id = '" + music_id.replace("'", "''") + "'";
		HashMap<String, String> musics_ids = dt.dtSelectMusicsDownload(qr);
		return musics_ids != null && musics_ids.size() > 0;
	}

	/**
	 * Same check against the pending download list table, so a hit means the song is queued.
	 */
	private boolean isListaDownladMusic(String music_id) {
		DataHelper dt = DataHelper.getInstance(viewCommon);
		String qr = "select download_music_id from tb_lista_downloads where download_music_id = '" + music_id.replace("'", "''") + "'";
		HashMap<String, String> musics_ids = dt.dtSelectMusicsDownload(qr);
		return musics_ids != null && musics_ids.size() > 0;
	}

	/**
	 * The manager's Long ids are compared as decimal text, e.g. 123L matches "123"; an id with
	 * leading zeros or letters never matches.
	 */
	private boolean isDownladingMusic(String music_id) {
		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();
		List<Long> musics = imkDownload.getDownloadingIds();
		// se a lista nao for nula
		if (musics != null && musics.size() > 0) {
			// percorre a lista de musicas sendo baixadas
			for (int i = 0; i < musics.size(); i++) {
				// pega o id da musica
				String id = "" + String.valueOf(musics.get(i));

				if (music_id != null && music_id.equals(id)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts downloaded songs of the album; a null result counts as 0.
	 */
	private int getDownloadAlbumCount(String album_id) {
		DataHelper dt = DataHelper.getInstance(viewCommon);
		// faz uma consulta do album nas musicas baixadas
		ArrayList<HashMap<String, String>> musics_download =
				dt.dtSelectDefault(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(album_id), false);
		// retorna a quantidade do album
		return musics_download != null ? musics_download.size() : 0;
	}

	private boolean isDownladAlbum(String album_id) {
		return getDownloadAlbumCount(album_id) > 0;
	}

	/**
	 * Any album song in the pending download list means the album is queued.
	 */
	private boolean isListaDownladAlbum(String album_id) {
		DataHelper dt = DataHelper.getInstance(viewCommon);
		ArrayList<HashMap<String, String>> list_musics_download =
				dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(album_id), false);

		return list_musics_download != null && (list_musics_download.size() > 0);
	}

	/**
	 * Collects the music_id of each queued album song and reports downloading when any of them is
	 * among the manager's active ids.
	 */
	private boolean isDownladingAlbum(String album_id) {

		DataHelper dt = DataHelper.getInstance(viewCommon);
		ArrayList<HashMap<String, String>> list_musics_download =
				dt.dtSelectDefault(mQuery.QR_SELECT_LISTA_DOWNLOAD_MUSICS_ALBUM(album_id), false);
		// hash map de ids
		HashMap<String, String> ids = new HashMap<String, String>();

		// se a lista nao for nula
		if (list_musics_download != null) {
			// percorre a lista
			for (int j = 0; j < list_musics_download.size(); j++) {
				ids.put(list_musics_download.get(j).get("music_id"),
						list_musics_download.get(j).get("music_id"));

			}
		}
		// pega uma lista de musicas sendo baixadas
		HashMap<String, String> list_musics_downloading = getDownloading(ids);

		return list_musics_downloading != null && (list_musics_downloading.size() > 0);
	}

	/**
	 * Returns the active download ids that are also keys of the given map, each stored as id to
	 * id; the result is empty, never null, when nothing overlaps.
	 */
	private static HashMap<String, String> getDownloading(
			HashMap<String, String> musics_lista_downloads_ids) {
		// hashmap
		HashMap<String, String> ms = new HashMap<String, String>();
		// download manager
		IMKDownloadManager imkDownload = IMKDownloadManager.getInstance();
		// musicas baixando
		List<Long> musics = imkDownload.getDownloadingIds();

		// se a lista nao e nula
		if (musics != null && musics.size() > 0) {
			// percorre a lista
			for (int i = 0; i < musics.size(); i++) {
				// pega o id
				String id = "" + String.valueOf(musics.get(i));
				// id da musica
				if (musics_lista_downloads_ids != null
						&& musics_lista_downloads_ids.containsKey(id)) {

					ms.put(id, id);

				}

			}
		}
		return ms;
	}

	/**
	 * In delete mode a tap opens a separate confirmation dialog, with an album or a single-song
	 * layout; any failure while building it is swallowed and nothing opens.
	 */
	private void configClickDelete(final String id, final boolean isAlbum) {
		View vDownload = dialog.findViewById(R.id.btn_alert_baixar);
		if (vDownload != null) {
			vDownload.setOnClickListener(new OnClickListener() {
				public void onClick(final View v) {

					try {
						int idLayout;
						idLayout = (isAlbum) ? R.layout.alert_meus_downloads_delete : R.layout.alert_delete_music;

						View vLayout = viewCommon.getLayoutInflater().inflate(idLayout, null);
						// This local dialog has the field's name, so inside the listeners below
						// dialog means the confirmation, while close() still acts on the menu's
						// dialog.
						final DialogCustom dialog = new DialogCustom(v.getContext(), vLayout, false);

						View vConfirm = dialog.findViewById(R.id.btn_alert_confirm);
						if (vConfirm != null) {
							vConfirm.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									// Confirm deletes, then closes both the confirmation and the
									// options menu; cancel closes only the confirmation and leaves
									// the menu open.
									if (isAlbum) {
										deleteAlbum(id);
									} else {
										deleteMusic(id);
									}
									dialog.dismiss();
									dialog.cancel();
									close();
								}
							});
						}

						View vCancel = dialog.findViewById(R.id.btn_alert_cancel);
						if (vCancel != null) {
							vCancel.setOnClickListener(new OnClickListener() {
								public void onClick(View v) {
									dialog.dismiss();
									dialog.cancel();
								}
							});
						}

						dialog.show();

					} catch (Exception e) {
					}
				}
			});
		}
	}

	/**
	 * Deletion goes through the host's player, and is skipped when there is no host or player.
	 */
	private void deleteMusic(String id) {
		ArrayList<String> musics = new ArrayList<String>();
		musics.add(id);
		if (viewCommon != null && viewCommon.vPlayer != null) {
			viewCommon.vPlayer.deleteMusics(musics);
		}
	}

	/**
	 * Gathers the ids of the album's downloaded songs, skipping rows without a music_id, and
	 * deletes them in one call; an empty list is still passed on.
	 */
	private void deleteAlbum(String id) {
		DataHelper dt = DataHelper.getInstance(viewCommon);
		ArrayList<HashMap<String, String>> musics_download = dt
				.dtSelectDefault(mQuery.QR_SELECT_DOWNLOADED_MUSICS_ID_BY_ALBUM(id), false);
		ArrayList<String> ms = new ArrayList<String>();
		if (musics_download != null) {
			for (int i = 0; i < musics_download.size(); i++) {
				String music_id = musics_download.get(i).get("music_id");

				if (music_id != null) {
					ms.add(music_id);
				}
			}
		}
		if (viewCommon != null && viewCommon.vPlayer != null) {
			viewCommon.vPlayer.deleteMusics(ms);
		}
	}

	/**
	 * A case-insensitive "favorite" shows the marked icon; each click toggles the album and
	 * redraws the toggled state.
	 */
	public void toggleFavorite(final String values, final String albumId) {

		View vFav = null;

		if (dialog != null)
			vFav = dialog.findViewById(R.id.btn_alert_fav);

		if (vFav != null) {

			// A one-element array lets the click listener flip the captured state, since an
			// anonymous class can only use effectively final locals.
			final boolean[] isFav = { values.equalsIgnoreCase("favorite") };
			ImageView imgFav = (ImageView) dialog.findViewById(R.id.img_alert_fav);
			TextView txtFav = (TextView) dialog.findViewById(R.id.txt_alert_fav);
			if (imgFav != null && txtFav != null) {
				if (isFav[0]) {
					imgFav.setImageResource(R.drawable.sel_bt_favoritos_enable);
					txtFav.setText(R.string.title_alert_favoritos_desmarcar);
				} else {
					imgFav.setImageResource(R.drawable.sel_bt_favoritos_outline);
					txtFav.setText(R.string.title_alert_favoritos);
				}
			}

			final ControllerFavorites controllerFavorites = new ControllerFavorites(viewCommon);

			vFav.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {

					// Unlike setMaisOpcoes this writes nothing into a map, and passes null for the
					// view argument.
					controllerFavorites.toggleFavoriteAlbum(albumId, null, null);
					isFav[0] = !isFav[0];

					ImageView imgFav = (ImageView) dialog.findViewById(R.id.img_alert_fav);
					TextView txtFav = (TextView) dialog.findViewById(R.id.txt_alert_fav);
					if (imgFav != null && txtFav != null) {

						if (isFav[0]) {
							imgFav.setImageResource(R.drawable.sel_bt_favoritos_enable);
							txtFav.setText(R.string.title_alert_favoritos_desmarcar);
						} else {
							imgFav.setImageResource(R.drawable.sel_bt_favoritos_outline);
							txtFav.setText(R.string.title_alert_favoritos);
						}

					}

				}
			});
		}
	}

}

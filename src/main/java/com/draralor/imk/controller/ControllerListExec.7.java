package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alrarix.activities.BaseActivity;
import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.utils.GeneralLog;
import com.google.gson.Gson;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.jalterio.android.libimusicaplayer.IMPlayer;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.activities.ResponsiveUIState;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.customviews.DownloadImageTask;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Album;
import com.draralor.imk.model.Artist;
import com.draralor.imk.model.PlaylistDetail;
import com.draralor.imk.model.Reqs.AdvertisingReq;
import com.draralor.imk.notifications.PlayerNotification;
import com.draralor.imk.radio.RadioPlayer;
import com.draralor.imk.remotecontrol.RemoteController;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import com.draralor.imk.view.ViewPaymentInfo;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {

	static final String TAG;

	private boolean refresh;
	private boolean finishInstance;

	BaseActivity activity;
	IMPlayer player;
	RadioPlayer radioPlayer;
	Context context;
	boolean isLoading = false;

	private PlaylistDetail playlistDetail;
	String originName;
	private SeekBar seekBar;

    private AdvertisingReq advertising;
	private boolean isAdvertisingPlaying;

	private ImageManager imageManager;
	CrossfadeHelper crossfadeHelper;

	/**
	 * Builds two image requests for the artist photo with the same id and URL; only image_type
	 * differs.
	 */
	private ArrayList<HashMap<String, String>> downloadArtist(HashMap<String, String> music) {
		ArrayList<HashMap<String, String>> result = new ArrayList<>();
		String imageName = getImageName(music.get("artist_photo"));
		HashMap<String, String> thumb = new HashMap<>();
		thumb.put("image_id", music.get("artist_id"));
		thumb.put("image_type", DownloadImageTask.getTypeName(3));
		thumb.put("image_url", ImageManager.getImageUrl(imageName));
		result.add(thumb);

		HashMap<String, String> wide = new HashMap<>();
		wide.put("image_type", DownloadImageTask.getTypeName(3, 21));
		wide.put("image_url", ImageManager.getImageUrl(imageName));
		wide.put("image_id", music.get("artist_id"));
		result.add(wide);

		return result;
	}

	/**
	 * Entries that getMusic rejects are skipped. A null list returns silently, but an empty list
	 * or one with no valid entry logs an error and inserts nothing.
	 */
	private static void saveInfoMusic(DataHelper dataHelper, ArrayList<HashMap<String, String>> objects) {
		if (objects == null) {
			return;
		}
		ArrayList<HashMap<String, String>> addInfo = new ArrayList<>();
		for (HashMap<String, String> objectMusic : objects) {
            HashMap<String, String> map = getMusic(objectMusic);
            if (map == null) {
                continue;
            }
            // keep only the first artist id of a comma separated list
            if (map.get("music_artist_id").indexOf(',') > 0) {
                // Example: "12,34" becomes "12". A value starting with a comma is left whole,
                // because the check needs an index above 0.
                String arts = map.get("music_artist_id");
                map.remove("music_artist_id");
                map.put("music_artist_id", arts.substring(0, arts.indexOf(',')));
            }
            addInfo.add(map);
		}
		if (addInfo.size() > 0) {
			dataHelper.insertOrIgonreInfo(addInfo, "tb_music");
		} else {
			GeneralLog.e("fenroFen", "DOWNLOAD ERRO saveInfoMusic");
		}
	}

	/**
	 * Returns null when the album id, artist id or music id is missing, the title is null, or the
	 * music id is empty. An empty title is accepted. Playlist type and id may be stored as null.
	 */
	private static HashMap<String, String> getMusic(HashMap<String, String> objectMusic) {
		if (objectMusic == null) {
			return null;
		}
		HashMap<String,String> map = new HashMap<>();
		String mlIdString = Util._get(objectMusic, com.draralor.imk.model.Music.fieldsPhonogramId);
		String mlTitleString = Util._get(objectMusic, com.draralor.imk.model.Music.fieldsPhonogramName);
		String aId = Util.parseJsonArrayToString(Util._get(objectMusic, Artist.fieldsArtistID));

        String alIdString = Util._get(objectMusic, Album.fieldsAlbumID);
		String listType = Util.parseJsonArrayToString(Util._get(objectMusic, com.draralor.imk.model.Music.fieldsPlayListType));
		String listID = Util.parseJsonArrayToString(Util._get(objectMusic, com.draralor.imk.model.Music.fieldsPlayListId));
		String timeString = Util.parseJsonArrayToString(Util._get(objectMusic, com.draralor.imk.model.Music.fieldsLeftTime));
        // A missing or empty time is stored as "00:00" rather than rejected.
        if (timeString == null || timeString.equals("")) {
            timeString = "00:00";
        }
		if (alIdString == null || aId == null || mlIdString == null || mlTitleString == null || mlIdString.isEmpty()) {
			return null;
		}
		map.put("music_album_id", alIdString);
		map.put("music_artist_id", aId);
		map.put("music_id", mlIdString);
		map.put("music_name", mlTitleString);

		map.put("music_playlist_type", listType);
		map.put("music_playlist_id", listID);

		map.put("music_time", timeString);
		return map;
	}

	public void setBtnPlayerIconPlay() {
		setBtnPlayerIconPlay(true);
	}

	/**
	 * With no activity it returns before isLoading is cleared. isLoading is reset on the calling
	 * thread, while the icons change later on the UI thread.
	 */
	public void setBtnPlayerIconPlay(boolean notifyPlayer) {
		if (activity == null)
			return;
		isLoading = false;
		activity.runOnUiThread(() -> {
			ImageView playerImg = (ImageView) activity.findViewById(R.id.btn_player_play_pause);
			ImageView openedPlayerImg = (ImageView) activity.findViewById(R.id.btn_player_opened_play_pause);

			if (playerImg != null)
				playerImg.setImageResource(R.drawable.sel_bt_player_play);
			if (openedPlayerImg != null)
				openedPlayerImg.setImageResource(R.drawable.sel_bt_player_play);
		});
		if (notifyPlayer) {
			PlayerNotification notif = PlayerNotification.getInstance(activity);
			// The notification is left untouched once finishInstance is set, or when notifyPlayer
			// is false.
			if (notif != null && !finishInstance) {
				notif.setPlay(true).doNotify();
			}
		}
	}

	/**
	 * Requires a non-null activity. Unlike the play variant, views are looked up on the calling
	 * thread and only the icon change is posted.
	 */
	public void setBtnPlayerIconPause() {
		isLoading = false;
		final ImageView playerImg = (ImageView) activity.findViewById(R.id.btn_player_play_pause);
		final ImageView openedPlayerImg = (ImageView) activity.findViewById(R.id.btn_player_opened_play_pause);
		activity.runOnUiThread(() -> {
			if (playerImg != null)
				playerImg.setImageResource(R.drawable.sel_bt_player_pause);
			if (openedPlayerImg != null)
				openedPlayerImg.setImageResource(R.drawable.sel_bt_player_pause);
		});
		// The player is shown only outside the web upsell screen, with a non-empty title, and when
		// the current fragment is not ViewPaymentInfo.
		if (!MyApplication.webUpsellScreen && !PlayerInfoHelper.get(context).getPlayerTitle().isEmpty() &&
				!(activity.getCurrentFragment() instanceof ViewPaymentInfo)) {
			showPlayer();
		}

		PlayerNotification notif = PlayerNotification.getInstance(activity);
		if (notif != null) {
			notif.setPlay(false).doNotify();
		}
	}

	/**
	 * Only context is checked, but activity is used directly, so both must be set.
	 */
	final void setBtnPlayerToLoading() {
		if (context == null) {
			return;
		}
		activity.runOnUiThread(() -> {
            if(activity.getCurrentFragment() == null) {
                return;
            }

            ImageView playerImg = activity.findViewById(R.id.btn_player_play_pause);
            ImageView openedPlayerImg = activity.findViewById(R.id.btn_player_opened_play_pause);


            // The loading wheel is applied only while the current fragment is added, and only to
            // buttons that are currently visible.
            if(activity.getCurrentFragment().isAdded()) {
                if (playerImg != null && playerImg.getVisibility() == View.VISIBLE) {
                    AnimationDrawable loadingWheel = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.loading_wheel);
                    playerImg.setImageDrawable(loadingWheel);
                    loadingWheel.start();
                }
                if (openedPlayerImg != null && openedPlayerImg.getVisibility() == View.VISIBLE) {
                    AnimationDrawable loadingWheel = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.loading_wheel);
                    openedPlayerImg.setImageDrawable(loadingWheel);
                    loadingWheel.start();
                }
            }
		});

		// The notification gets the same setPlay(false) as in the pause path.
		PlayerNotification notif = PlayerNotification.getInstance(activity);
		if (notif != null) {
			notif.setPlay(false).doNotify();
		}
	}

	public void refreshComponents() {
		GeneralLog.d(TAG, " refreshComponents ");

		PlayerInfo playerInfo = PlayerInfoHelper.get(context);

		int crossfadeDuration = crossfadeHelper != null ? crossfadeHelper.getDuration() : 0;

		// A nonzero crossfade duration wins over the player's own duration. Crossfade 5000 reports
		// 5000 even if the track is 180000; crossfade 0 with no player reports 0. It is computed
		// before posting so the lambda captures a fixed value.
		final long duration = crossfadeDuration != 0 || player == null ? crossfadeDuration : player.getDuration();

		if (activity != null){
			activity.runOnUiThread(() -> {
                if(isNull()){
                    return;
                }

                ImageView playerImg = (ImageView) activity.findViewById(R.id.img_player_cover);
                ImageView playerBgImg = (ImageView) activity.findViewById(R.id.img_player_opened_picture);

                if (playerImg != null && playerBgImg != null) {
                    // An advertising image takes precedence when PlayerInfo says an ad is playing
                    // and an AdvertisingReq is held.
                    if (playerInfo.isPlayerIsAdvertising() && advertising != null) {
                        imageManager.setImage(ImageManager.getImageUrl(advertising.image),
                            imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                            AbstractImageManager.IMAGE_OPTIONS.PLAIN_IMAGE_NETWORK_OFFLINE,
                            playerImg);
                        imageManager.setImage(ImageManager.getImageUrl(advertising.image),
                            imageManager.resourceIdToDrawable(R.drawable.placeholder_playlist),
                            AbstractImageManager.IMAGE_OPTIONS.PLAIN_IMAGE_NETWORK_OFFLINE,
                            playerBgImg);

                    } else {
                        if (playerInfo.getPlayerPicture() != null) {
                            String imageName = getImageName(playerInfo.getPlayerPicture());
                            // Radio pictures are used as given, and other content is resolved
                            // through its image name. A podcast then overrides this with its raw
                            // picture.
                            String picture_uri = playerInfo.isRadio() ? playerInfo.getPlayerPicture() : ImageManager.getImageUrl(imageName);
                            if(playerInfo.isDJ()) {
                                // A DJ with an empty picture keeps whatever images the views
                                // already show.
                                if (!TextUtils.isEmpty(playerInfo.getPlayerPicture())) {
                                    imageManager.setImage(ImageManager.getImageUrl(playerInfo.getPlayerPicture()),
                                        imageManager.resourceIdToDrawable(R.drawable.cm_placeholders_djs),
                                        playerImg);
                                    imageManager.setImage(ImageManager.getImageUrl(playerInfo.getPlayerPicture()),
                                        imageManager.resourceIdToDrawable(R.drawable.cm_placeholders_djs),
                                        playerBgImg);
                                }
                            }else {
                                if (playerInfo.isPodcast()) {
                                    picture_uri = playerInfo.getPlayerPicture();
                                }
                                if(picture_uri != null) {
                                    imageManager.setImage(ImageManager.getImageUrl(picture_uri),
                                        imageManager.resourceIdToDrawable(R.drawable.placeholder_album),
                                        playerImg);
                                    imageManager.setImage(ImageManager.getImageUrl(picture_uri),
                                        imageManager.resourceIdToDrawable(R.drawable.placeholder_album),
                                        playerBgImg);
                                }
                            }
                        }
                    }
                }

				setTextValue(R.id.txt_player_title, playerInfo.getPlayerTitle());
				setTextValue(R.id.txt_player_subtitle, playerInfo.getPlayerSubTitle());

				String time = null;
				// In radio mode the line is the metadata title plus the radio name. A podcast
				// shows "title-subtitle", and other content shows "subtitle - title". The line
				// stays null when either part is missing.
				if (isRadioOn()) {
					time = ApaManager.getInstance().getMetadata().getString("radio_title")+ " "
					+radioPlayer.getRadioName();
				} else if(playerInfo.getPlayerSubTitle() != null && playerInfo.getPlayerTitle() != null){
					if(playerInfo.isPodcast()) {
						time = playerInfo.getPlayerTitle() + "-" + playerInfo.getPlayerSubTitle();
					}else{
						time = playerInfo.getPlayerSubTitle() + " - " + playerInfo.getPlayerTitle();
					}
				}

				ImageView playerBackwardsBgImg = (ImageView) activity.findViewById(R.id.btn_player_opened_voltar);
				ImageView playerSkipBgImg = (ImageView)activity.findViewById(R.id.btn_player_opened_proxima);

				ImageView playerBackwardsImg = (ImageView)activity.findViewById(R.id.btn_player_voltar);
				ImageView playerSkipImg = (ImageView)activity.findViewById(R.id.btn_player_proxima);

				ImageView playerPlaylistBgImg = (ImageView)activity.findViewById(R.id.btn_player_opened_open_lista_reprod);
				ImageView radioIcon = (ImageView)activity.findViewById(R.id.icon_player_radio);

				// Per-mode layout changes happen only when these three views exist. The DJ branch
				// also expects the seek bar, favourite button and skip views to be present.
				if(playerPlaylistBgImg != null && radioIcon != null && playerBackwardsBgImg != null) {
					if (playerInfo.isDJ()) {
						radioIcon.setVisibility(View.GONE);
						playerPlaylistBgImg.setVisibility(View.GONE);
						seekBar.setEnabled(false);
						disableControllers();
						hiddenView(R.id.radio_btn);
						hiddenView(R.id.more_options);
						hiddenView(R.id.btn_controllers);

						hiddenTextView(R.id.txt_player_opened_desc_1);
						hiddenTextView(R.id.txt_player_opened_desc_2);
						hiddenTextView(R.id.txt_player_opened_desc_3);
						hiddenTextView(R.id.txt_player_opened_desc_4);
						setTextValue(R.id.txt_player_opened_desc_2_podcast, playerInfo.getPlayerSubTitle());
						setTextValue(R.id.txt_player_opened_desc_3_podcast, playerInfo.getPlayerTitle());
						setTextValue(R.id.txt_player_opened_desc_podcast, time);
						ImageView imgFavButton = (ImageView) activity.findViewById(R.id.fav_radio_btn);
						imgFavButton.setVisibility(View.GONE);
						playerSkipBgImg.setEnabled(false);
						playerSkipImg.setEnabled(false);
						playerSkipBgImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);
						playerSkipImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);

					}else if(playerInfo.isPodcast()){
						radioIcon.setVisibility(View.GONE);
						// In a podcast, the back and next buttons become rewind and forward
						// controls.
						clickBtnSkip(playerBackwardsBgImg, false, R.drawable.rwnd_icon_mobile_androd);
						clickBtnSkip(playerSkipBgImg, true, R.drawable.fwrd_icon_mobile_androd);
						playerPlaylistBgImg.setVisibility(View.GONE);
						clickBtnSkip(playerBackwardsImg, false, R.drawable.rwnd_icon_mobile_androd);
						clickBtnSkip(playerSkipImg, true, R.drawable.fwrd_icon_mobile_androd);
						hiddenView(R.id.radio_btn);
						hiddenView(R.id.more_options);
						hiddenView(R.id.btn_controllers);

						hiddenTextView(R.id.txt_player_opened_desc_1);
						hiddenTextView(R.id.txt_player_opened_desc_2);
						hiddenTextView(R.id.txt_player_opened_desc_3);
						setTextValue(R.id.txt_player_opened_desc_2_podcast, playerInfo.getPlayerSubTitle());
						setTextValue(R.id.txt_player_opened_desc_3_podcast, playerInfo.getPlayerTitle());
						setTextValue(R.id.txt_player_opened_desc_podcast, time);
						ImageView imgFavButton = (ImageView) activity.findViewById(R.id.fav_radio_btn);
						imgFavButton.setVisibility(View.GONE);
					} else {
						playerPlaylistBgImg.setVisibility(View.VISIBLE);
						// Radio greys out skipping. Free music greys it out only while an ad
						// plays; otherwise the icons keep their previous state. The small-player
						// images change only in the ad case.
						if (playerInfo.isRadio()) {
							playerBackwardsBgImg.setImageResource(R.drawable.bt_playerp_voltar_desativado);
							playerSkipBgImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);
						} else if (!isPlayingFreeMusic()) {
							playerBackwardsBgImg.setImageResource(R.drawable.sel_bt_playerp_voltar);
							playerSkipBgImg.setImageResource(R.drawable.sel_bt_playerp_proxima);
						} else if (isAdvertisingPlaying()) {
							playerBackwardsBgImg.setImageResource(R.drawable.bt_playerp_voltar_desativado);
							playerBackwardsImg.setImageResource(R.drawable.bt_playerp_voltar_desativado);
							playerSkipBgImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);
							playerSkipImg.setImageResource(R.drawable.bt_playerp_proxima_desativado);
						}

						showView(R.id.radio_btn);
						showView(R.id.more_options);
						showView(R.id.btn_controllers);

						hiddenTextView(R.id.txt_player_opened_desc_3_podcast);
						hiddenTextView(R.id.txt_player_opened_desc_2_podcast);
						hiddenTextView(R.id.txt_player_opened_desc_podcast);

						if (Util.isEuropeanFlavor()) {
							final TextView txtDesc2 = (TextView) activity.findViewById(R.id.txt_player_opened_desc_2);
							if (txtDesc2 != null) {
								TextViewFunctions.setTypeFaceTitle(activity, txtDesc2);
							}
						}
						setTextValue(R.id.txt_player_opened_desc_2,
	                            playerInfo.getPlayerTitle(),
	                            playerInfo.getPlayerAlbumId(),
	                            true,
	                            playerInfo.isRadio());
						setTextValue(R.id.txt_player_opened_desc_3,
	                            playerInfo.getPlayerSubTitle(),
	                            playerInfo.getPlayerArtistaId(),
	                            false,
	                            playerInfo.isRadio());
						setTextValue(R.id.txt_player_opened_desc_1, time);

						listenerNextMusic(R.id.btn_player_opened_proxima);
						listenerNextMusic(R.id.btn_player_proxima);

						listenerPreviousMusic(R.id.btn_player_opened_voltar);
						listenerPreviousMusic(R.id.btn_player_voltar);

						// Any exception here, including one from a null originName, is logged and
						// leaves desc_4 as it was.
						try {
							GeneralLog.d(TAG, "isAddTypePlalist => " + getCurrentAddType());
							if (isAddTypePlalistDetail(getCurrentAddType())) {
								// The origin line and its click-through appear only for a
								// playlist-detail add type with a non-empty origin name.
								if (!originName.isEmpty()) {
									setTextValue(R.id.txt_player_opened_desc_4, originName);
									listenerPlayList(R.id.layout_desc_4, playlistDetail);
								} else {
									hiddenTextView(R.id.txt_player_opened_desc_4);
								}
							} else {
								hiddenTextView(R.id.txt_player_opened_desc_4);
							}
						} catch (Exception e) {
							GeneralLog.e(TAG, "Error refresh: " + e);
						}
					}
	                TextView mTxtDesc3 = (TextView) activity.findViewById(R.id.txt_player_opened_desc_3);
	                if (mTxtDesc3 != null)
	                    mTxtDesc3.setSelected(true);

	                // The advertising flag is read again from a fresh PlayerInfoHelper lookup.
	                // While an ad plays, the notification and remote-control metadata keep showing
	                // the previous content.
	                if(PlayerInfoHelper.get(context).isPlayerIsAdvertising()) {
	                    return;
	                }
	                String title = playerInfo.getPlayerTitle();
	                String subtitle = playerInfo.getPlayerSubTitle();
	                String picture = playerInfo.getPlayerPicture();
	                int contentType = playerInfo.getPlayerInfoType();

	                PlayerNotification notification = PlayerNotification.getInstance(activity);
	                // The notification is only updated while the old player is active.
	                if (notification != null && PlayerSwitcher.isOldPlayerActive()) {
	                    notification.updateNotification(title, subtitle, picture, contentType).doNotify();
	                }

	                if (hasInfoToShowInPlayer()) {
	                    // Registration is lazy and happens once; later refreshes only push
	                    // metadata and state.
	                    if (!RemoteController.getInstance().isRegistered()) {
	                        RemoteController.getInstance().register(context, getAudioManager());
	                    }
	                    playerInfo.setDuration(duration);
	                    RemoteController.getInstance().updateMetadata(context, playerInfo);
	                    // Radio metadata and the radio timer detail are pushed only when refresh
	                    // is false.
	                    if(playerInfo.isRadio() && !refresh) {
	                        RemoteController.getInstance().updateRadioMetadata(context, playerInfo);
	                        updateRadioDetail(playerInfo.getPlayerRadioTimer());
	                    }
	                    RemoteController.getInstance().updateState(isPlaying());
	                }
				}
			});
		}
	}

	private void listenerPlayList(final int elementId, final PlaylistDetail playlist) {
		final View view = activity.findViewById(elementId);
		if (view != null) {
			view.setOnClickListener(v -> {
                Bundle bundle = new Bundle();
                String plId;
                try {
                    // A stored PLAYLIST_DETAIL JSON takes precedence over the playlist passed in.
                    // Unparseable JSON ends in the catch below without navigating.
                    String playlistDetail = DiskUtility.getInstance().getValueDataStorage(context, "PLAYLIST_DETAIL");
                    if (!playlistDetail.isEmpty()) {
                        Gson gson = new Gson();
                        PlaylistDetail _playlistDetail = gson.fromJson(playlistDetail, PlaylistDetail.class);
                        plId = _playlistDetail.getPlId();
                    } else if (playlist != null && !TextUtils.isEmpty(playlist.getPlId())) {
                        plId = playlist.getPlId();
                        DiskUtility.getInstance().setValueDataStorage(context, "PLAYLIST_DETAIL", "");
                    } else {
                        GeneralLog.d(TAG, "There is't a playlist id, can't go to the playlist detail");
                        return;
                    }

                    bundle.putString("plId", plId);

                    // The player collapses and navigation happens only when a non-empty playlist
                    // id was found.
                    if (!TextUtils.isEmpty(plId)) {
                        colapsePlayer();
                        MyApplication.getResponsiveUIActivityReference()
                                .alteraEstadoEExecuta(ResponsiveUIState.PLAYLIST_DETAIL.setBundle(bundle));
                    }
                } catch (Exception e) {
                    GeneralLog.e(TAG, "onClick listenerPlayList => " + e.getMessage());
                }
			});
		}else {
			GeneralLog.e(TAG, "listenerPlayList => View null");
		}
	}

}

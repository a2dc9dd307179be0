package com.draralor.imk.controller;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.IRadio;
import com.jalterio.android.libimusicaplayer.IMKFileManagerListener;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.helpers.CrossfadeHelper;
import com.draralor.imk.helpers.PlayerInfo;
import com.draralor.imk.helpers.PlayerInfoHelper;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ListExecutionAddContext;
import com.draralor.imk.model.ListExecutionItemMusic;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.notifications.PlayerNotification;
import com.draralor.imk.radio.RadioPlayer;
import com.draralor.imk.remotecontrol.RemoteController;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.gear.GearServiceImpl;
import com.draralor.imk.sql.DataHelper;
import com.draralor.imk.utils.Util;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
@Instrumented
public class ControllerListExec implements AudioManager.OnAudioFocusChangeListener, IMKFileManagerListener, GearServiceImpl {
	
	DataHelper dt;
    private boolean isAdvertisingPlaying;
	BaseActivity activity;
	Context context;
	RadioPlayer radioPlayer;
	CrossfadeHelper crossfadeHelper;
    private ImageView favRadioBtn;

	/**
	 * 0 off, 1 repeat queue, 2 repeat one track, as cycled by doRepeat.
	 */
	private int repeatMode;
	/**
	 * 0 off, 1 on, as drawn by refreshShuffle.
	 */
	private int shuffleMode;
	private boolean isInitComp = false;
	
	/**
	 * -1 means no current track.
	 */
	private int mCurrentPosition = -1;
	
	private int lastConectivyMode;
	
	private boolean repeatEnabled = true;
	private boolean shuffleEnabled = true;

    private ListExecutionItemMusic advertisingPlayerMusicaItemTemp;
	private boolean isUpdatingListExec;

	private ListExecutionMusic mListExecutionMusic;

	private boolean isEarthRadio = false;
	
	private boolean isRadioPlaying = false;
	private boolean isRadioPaused = false;
    private boolean radioFavorite;

	/**
	 * Keeps mCurrentPosition on the same track. Removing an earlier item shifts it down one.
	 * Removing the current item stops playback and selects whatever now fills its slot, or the new
	 * last item when the removed one was last. Example: with five items and current 4, removing 4
	 * leaves four items, so current becomes 3.
	 */
	public void removeFromListExecution(int position) {
	    synchronized (this) {
	        // Read before the removal because its music id is needed below to clean the value
	        // lists.
	        ListExecutionItemMusic itemMusic = mListExecutionMusic.getListExecutionItemMusic(position);
	        mListExecutionMusic.remove(position);
	       if (position < mCurrentPosition) {
	           setmCurrentPosition(getmCurrentPosition() - 1);
	       } else {
	           if (position == mCurrentPosition) {
	               forceStop();
	               if(mListExecutionMusic.isEmpty()){
	                   setmCurrentPosition(-1);
	                   PlayerInfoHelper.clear(context);
	               } else {
	                   if (mCurrentPosition < mListExecutionMusic.sizeListExecution()) {
	                       savePlayerInfo(mListExecutionMusic.getListExecutionItemMusic(mCurrentPosition).getMusicId());
	                   } else if (mCurrentPosition <= mListExecutionMusic.sizeListExecution()) {
	                       setmCurrentPosition(getmCurrentPosition() - 1);
	                       savePlayerInfo(mListExecutionMusic.getListExecutionItemMusic(mCurrentPosition).getMusicId());
	                   }
	               }
	           }
	       }

	       if (getOriginalValuesMusic() != null) {
	           String musicId = itemMusic.getMusicId();
	           // Only the first entry with a matching id is removed. The break also leaves the
	           // for-each before its iterator reaches the changed list.
	           for (HashMap<String, String> ohm : getOriginalValuesMusic()) {
	               if (Util._get(ohm, "music_id", "phonogramId", "idFonograma", "id").equals(musicId)) {
	                   getOriginalValuesMusic().remove(ohm);
	                   break;
	               }
	           }
	       }

	       if (getExecutionValuesMusic() != null) {
	           String musicId = itemMusic.getMusicId();
	           for (HashMap<String, String> ohm : getExecutionValuesMusic()) {
	               if (Util._get(ohm, "music_id", "phonogramId", "idFonograma", "id").equals(musicId)) {
	                   getExecutionValuesMusic().remove(ohm);
	                   break;
	               }
	           }
	       }
	    }
	}

	public void removeAllFromListExecution() {
		if(mListExecutionMusic != null)
			mListExecutionMusic.clearListExecution();
		setOriginalValuesMusic(new ArrayList<HashMap<String, String>>());
        setExecutionValuesMusic(new ArrayList<HashMap<String, String>>());
		// Empty lists rather than null, so removeFromListExecution still scans them. -1 marks no
		// current track.
		setmCurrentPosition(-1);
	}
	
	public void removeFromCurrentFromListExecution() {
		if( mListExecutionMusic != null ) {
			int size = mListExecutionMusic.sizeListExecution();
			// Example: five items with current 1 gives start 2, so index 2 is removed three times
			// and items 0 and 1 remain. With no current track, start is 0 and the whole list is
			// cleared.
			int start = getmCurrentPosition() + 1;
			
			// removes every item after the current one, always at the same index
			for( int i = start; i < size; i++ ) {
				mListExecutionMusic.remove(start);
			}
		}
	}
	
	private void resetPlayerValues() {
		if (activity != null) {
			PlayerInfoHelper.clear(context);
			ImageView pPic = (ImageView) activity
					.findViewById(R.id.img_player_cover);
			if (pPic != null)
				pPic.setImageResource(R.drawable.placeholder_playlist);
			ImageView pPicOpened = (ImageView) activity
					.findViewById(R.id.img_player_opened_picture);
			if (pPicOpened != null)
				pPicOpened.setImageResource(R.drawable.placeholder_playlist);
			setTextValue(R.id.txt_player_title, "");
			setTextValue(R.id.txt_player_subtitle, "");
		}
	}
	
	public void stopAndRemoveAll() {
		_stopAndRemoveAll();
		hiddenPlayer();
	}
	
	public void stopAndRemoveAllWithoutHidePlayer() {
		// Cover and texts are reset first, since this variant leaves the player visible after the
		// clear.
		resetPlayerValues();
		_stopAndRemoveAll();
	}
	
	private void _stopAndRemoveAll() {
		RemoteController.getInstance().release();
		removeAllFromListExecution();
		if (context != null)
			PlayerInfoHelper.clear(context);
		PlayerNotification notication = PlayerNotification.getInstance(activity);
		if (notication != null)
			notication.clearNotification();
		forceStop();
	}

	/**
	 * The list is moved first, then the current index is corrected. Example: with current 3,
	 * moving 1 to 5 makes current 2; moving 6 to 2 makes current 4; moving 3 itself makes current
	 * the destination.
	 */
	public void moveItemExecPlayer(int originalPosition, int destinyPosition) {
		mListExecutionMusic.move(originalPosition, destinyPosition);
		int _curr = getmCurrentPosition();
		
		if (originalPosition == getmCurrentPosition()) {
			this.setmCurrentPosition(destinyPosition);
		} else if (originalPosition < _curr && destinyPosition >= _curr ) {
			this.setmCurrentPosition(_curr -1);
		} else if (originalPosition > _curr && destinyPosition <= _curr ) {
			this.setmCurrentPosition(_curr +1);
		}
	}
	
	/**
	 * Returns "" without a context, or when the saved info is not a music track, such as a radio.
	 */
	public String getCurrentPhonogramId() {
		if (context == null)
	        return "";

		PlayerInfo playerInfo = PlayerInfoHelper.get(context);
		if (playerInfo.getPlayerInfoType() == PlayerInfo.PLAYERINFO_TYPE_MUSIC) {
			return playerInfo.getPlayerID();
		}
		return "";
	}
	
	public void saveRadioPlayerInfo(IRadio earthRadio) {
		String radioImage = ImageManager.getImageUrl(earthRadio.getRadioImageUrl());
		radioImage = ImageManager.getInstance().proxyThisUrl(radioImage);
		long currentDuration = crossfadeHelper == null ? 0 : crossfadeHelper.getDuration();
		
		PlayerInfo playerInfo = new PlayerInfo(earthRadio.getRadioName(), "", radioImage, 
				earthRadio.getRadioIdString(), "", "", "", "", PlayerInfo.PLAYERINFO_TYPE_EARTH_RADIO, earthRadio.getRadioUrl(), earthRadio.getEnconding(), "0", false, "", currentDuration);
		PlayerInfoHelper.set(context, playerInfo);
	}
	
	public void savePlayerInfo(String musicId) {
		long currentDuration = crossfadeHelper == null ? 0 : crossfadeHelper.getDuration();
		PlayerInfo playerInfo = new PlayerInfo("", "", "", musicId, "", "", "", "", PlayerInfo.PLAYERINFO_TYPE_MUSIC, "", "", "0", false, "", currentDuration);

		// An empty id skips the database lookup and stores the info with blank fields.
		if (!musicId.isEmpty()) {
			HashMap<String, String> infos = dt.getInfosToNotification(musicId);
			playerInfo.setPlayerTitle(infos.get("music_name"));
			playerInfo.setPlayerSubTitle(infos.get("artistName"));
			playerInfo.setPlayerAlbumName(infos.get("albumName"));
			playerInfo.setPlayerAlbumId(infos.get("albumId"));
			playerInfo.setPlayerArtistaId(infos.get("artistaId"));
			// The left time is only set when the lookup returns it.
			if (infos.containsKey("music_time")) {
				playerInfo.setLeftTime(infos.get("music_time"));
			}
			playerInfo.setPlayerPicture(ImageManager.getImageUrl(infos.get("album_photo")));
		}
		PlayerInfoHelper.set(context, playerInfo);
	}

	public void doRepeat() {
		if (isAdvertisingPlaying()) {
			return;
		}
        // While the radio alert is shown, the toggle waits. On confirm the radio is stopped and
        // doRepeat runs again with the radio off.
        boolean showed = checkRadioOn(false, R.layout.alert_radio_no_edit_shuffle_repeat, confirm -> {
            if (confirm) {
                stopRadio(true);
                doRepeat();
            }
        });
		if (showed) {
			return;
		}
		
		// REPEAT_OFF, REPEAT_QUEUE, REPEAT_MUSIC
		String action = null;
		
		// Cycles 0 → 1 → 2 → 0. A value outside that range leaves the mode unchanged.
		switch (repeatMode) {
		case 0:
			repeatMode = 1;
			action = "REPEAT_QUEUE";
			break;
		case 1:
			repeatMode = 2;
			action = "REPEAT_MUSIC";
			break;
		case 2:
			repeatMode = 0;
			action = "REPEAT_OFF";
			break;
		default: break;
		}

		ImageView btnRepeat = (ImageView) activity.findViewById(R.id.btn_player_opened_repeat);
		if (btnRepeat != null) {
			this.refreshRepeat();
			// The mode is only persisted when the opened player's repeat button is present.
			DiskUtility.getInstance().setValueDataStorage(context, "savingRepeatMode" ,Integer.valueOf(repeatMode));
		}
		saveActionByKey("REPEAT_MODE", action);
		saveAction(action);
		sendSimpleDataToGear();
	}
	
	private void refreshRepeat() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView btnRepeatOpened = (ImageView) activity.findViewById(R.id.btn_player_opened_repeat);
				if (btnRepeatOpened != null) {
					if (!repeatEnabled) {
						btnRepeatOpened.setImageResource(R.drawable.bt_player_repeat_desativado);
						btnRepeatOpened.setEnabled(false);
					} else {
						switch (repeatMode) {
						case 0:
							btnRepeatOpened.setImageResource(R.drawable.bt_player_repeat_off);
							btnRepeatOpened.setEnabled(true);
							break;
						case 1:
							btnRepeatOpened.setImageResource(R.drawable.bt_player_repeat_on);
							btnRepeatOpened.setEnabled(true);
							break;
						case 2:
							btnRepeatOpened.setImageResource(R.drawable.bt_player_repeat1_on);
							btnRepeatOpened.setEnabled(true);
							break;
						}
					}
				}
			}
		});
	}

	public void suffle() {
		refreshShuffle();
	}

	public void setShuffleEnabled(boolean enabled) {
	    this.shuffleEnabled = enabled;
	}
	
	private void refreshShuffle() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ImageView btnShuffle = (ImageView) activity.findViewById(R.id.btn_player_opened_shuffle);
				if (btnShuffle != null) {
					if (Util.isEuropeanFlavor()) {
						// In the European flavor the shuffle button stays visible during radio
						// only for radio type 3. Other flavors always hide it while radio is
						// playing, paused or an earth radio is on.
						if (isRadioPlaying || isRadioPaused || isEarthRadio) {
							btnShuffle.setVisibility((radioPlayer != null && radioPlayer.getRadioType() == 3) ? View.VISIBLE
									: View.GONE);
						} else {
							btnShuffle.setVisibility(View.VISIBLE);
						}
					} else {
						btnShuffle.setVisibility(isRadioPlaying || isRadioPaused || isEarthRadio ? View.GONE
								: View.VISIBLE);
					}
					
					// New free experience users get the enabled shuffle look even when shuffle is
					// disabled.
					if (!shuffleEnabled && !Util.isNewFreeExperienceUser(context)) {
                        btnShuffle.setImageResource(R.drawable.bt_player_shuffle_desativado);
                        btnShuffle.setEnabled(false);
                        btnShuffle.setClickable(false);

                    } else {
                        switch (shuffleMode) {
                            case 0:
                                btnShuffle.setImageResource(R.drawable.bt_player_shuffle_off);
                                btnShuffle.setEnabled(true);
                                btnShuffle.setClickable(true);
                                break;
                            case 1:
                                btnShuffle.setImageResource(R.drawable.bt_player_shuffle_on);
                                btnShuffle.setEnabled(true);
                                btnShuffle.setClickable(true);
                                break;
                            default:
                                break;
                        }
                    }
				}
			}
		});
	}
	
	private void refreshRadio() {
		// Nothing is refreshed while the saved player info is a podcast.
		if(!PlayerInfoHelper.get(context).isPodcast()) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@SuppressWarnings("deprecation")
				public void run() {
					ImageView playerIcn = (ImageView) activity.findViewById(R.id.icon_player_radio);
					ImageView ImvBtnRadio = (ImageView) activity.findViewById(R.id.btn_player_opened_radio);

                    if (favRadioBtn != null) {
                        favRadioBtn.setImageResource(radioFavorite ? R.drawable.sel_bt_favoritos_enable : R.drawable.sel_bt_favoritos_outline);
                        favRadioBtn.setTag(radioFavorite);
                    }

                    RadioPlayer radio = getRadioPlayer();

                    if (radio == null) {
						if (playerIcn != null)
                            playerIcn.setVisibility(View.GONE);

						if (ImvBtnRadio != null)
                            ImvBtnRadio.setImageResource(R.drawable.bt_player_radio_off);
					} else {
						switch (radio.getCurrentState()) {
							// States 0 and 3 both show the radio as off.
							case 0:
							case 3:
								if (playerIcn != null)
                                    playerIcn.setVisibility(View.GONE);

								if (ImvBtnRadio != null)
                                    ImvBtnRadio.setImageResource(R.drawable.bt_player_radio_off);
								break;

							case 1:
								if (ImvBtnRadio != null) {
                                    AnimationDrawable frameAnimation = (AnimationDrawable) activity.getResources().getDrawable(R.drawable.loading_wheel);
                                    ImvBtnRadio.setImageDrawable(frameAnimation);
                                    frameAnimation.start();
                                }
								break;

							case 2:
								if (playerIcn != null) {
									if (Util.isEuropeanFlavor()) {
                                        playerIcn.setVisibility(View.GONE);
									} else {
                                        playerIcn.setVisibility(View.VISIBLE);
									}
								}

								if (ImvBtnRadio != null && !PlayerInfoHelper.get(context).isPodcast())
									ImvBtnRadio.setImageResource(R.drawable.bt_player_radio_on);
								break;
						}
					}
				}
			});
		}
	}

	public void playNext() {
		if(!isPlayingFreeMusic()){
			if (isPlaying()) {
				// While the list is being updated, next is refused with a toast and the track does
				// not change.
				if (isUpdatingListExec()) {
					Util.openToastOnActivity( activity, ApaManager.getInstance().getMetadata().getString("imu_list_exec_is_uptading"), Toast.LENGTH_SHORT);
				}
				else {
					crossfadeHelper.playNext();
					_playNext();
				}
			} else {
				int pos = getNextPosition();
				
				if( pos < 0 )
					pos = getmCurrentPosition();
				
				// With no next track the player stops and stays on the current one instead of
				// advancing.
				if( pos == getmCurrentPosition() ) {
                    crossfadeHelper.stop();
					refreshPlayer();
					refreshComponents();
				}
				else {
                    crossfadeHelper.playNext();
					_playNext();
				}
			}
		}
		else{
			int pos = getNextPosition();

			if( pos < 0 )
				pos = getmCurrentPosition();

			if( pos == getmCurrentPosition() ) {
                crossfadeHelper.stop();
				refreshPlayer();
				refreshComponents();
			}
			else {
                crossfadeHelper.playNext();
				_playNext();
			}
		}
	}

	public void _playNext() {
		if (ControllerSinglePlay.getInstance().cantPlay()) {
			return;
		}
		
		if (isAdvertisingPlaying()) {
			return;
        }
		
	    int pos;
	    ListExecutionItemMusic music = null;
	    // A held item is played once and then cleared, so the next call returns to the list.
	    if (advertisingPlayerMusicaItemTemp == null) {
	        pos = getNextPosition();
			if (isUpdatingListExec()) {
				Util.openToastOnActivity( activity, ApaManager.getInstance().getMetadata().getString("imu_list_exec_is_uptading"), Toast.LENGTH_SHORT);
				return;
			}
            if( mListExecutionMusic != null )
                music = mListExecutionMusic.getListExecutionItemMusic(pos);
            // A negative next position leaves the current index unchanged.
            if (pos >= 0)
                setmCurrentPosition(pos);
	    } else {
            music = advertisingPlayerMusicaItemTemp;
            advertisingPlayerMusicaItemTemp = null;
	    }
		
		if( music != null ) {
			// A true result ends the call without saving the action or playing.
			if (checkCanListen(music.getMusicId(), this, new Class[]{}))
				return;

			saveAction("NEXT");

			if(playMusic(music)) {
				PlayerSwitcher.getInstance().checkSinglePlay();
			}
		} else {
            refreshPlayer();
			refreshComponents();
		}
	}

	public boolean isPlayingFreeMusic() {
		return (MySubscription.isPreview(context) && getCurrentTypeContext() == ListExecutionAddContext.AddTypeContext.PLAYLIST_FREE) || Util.isNewFreeExperienceUser(context);
	}

	public void playPrev() {
		if(!isPlayingFreeMusic()){
			if (isPlaying()) {
				_playPrev();
			} else {
				int pos = getPrevPosition();
				
				if( pos < 0 )
					pos = getmCurrentPosition();
				
				if( pos == getmCurrentPosition() ) {
					resume();
				}
				else {
					if( crossfadeHelper != null ) {
						crossfadeHelper.stop();
					}
				}
				
				_playPrev();
			}
		}
	}
	
	private void _playPrev() {
		int pos = getPrevPosition();

		// With no earlier position, the current track is replayed.
		if( pos == -1 ) {
			pos = getmCurrentPosition();
		}
		
		if (ControllerSinglePlay.getInstance().cantPlay()) {
			return;
		}
		
		if (isAdvertisingPlaying()) {
			return;
        }

		// se t radio ligado exibe o alerta
		if (isRadioOn() && crossfadeHelper.getCurrentPosition() / 1000 <= 4) {
            boolean showed = checkRadioOn(false, R.layout.alert_radio_no_edit, confirm -> {
                if (confirm) {
                    stopRadio(true);
                    _playPrev();
                }
            });
			if (showed) {
				return;
			}
		}

		ListExecutionItemMusic music = mListExecutionMusic.getListExecutionItemMusic(pos);
		if( music != null ) {
			if (checkCanListen(music.getMusicId(), this, new Class[]{}))
				return;

			saveAction("PREVIOUS");
			setmCurrentPosition(pos);
			
			crossfadeHelper.playPrevious();
			if(playMusic(music)) {
				PlayerSwitcher.getInstance().checkSinglePlay();				
			}
		}
	}
	
	public boolean isPlaying() {
		// Radio playback counts as playing even when crossfadeHelper is null.
		if (isRadioPlaying || isRadioOn())
			return true;
		if (crossfadeHelper == null)
			return false;
		return crossfadeHelper.isPlaying();
	}

	public void changeConectivy(int conectivityMode) {
		// Ignored before initialization and when the mode has not changed, so repeated notices do
		// not rebuild the list.
		if (!isInitComp || lastConectivyMode == conectivityMode) {
			return;
		}
		lastConectivyMode = conectivityMode;
		// The list is rebuilt for the new mode before any index below is resolved against it.
		mListExecutionMusic = new ListExecutionMusic(dt, Connectivity.isOfflineMode(lastConectivyMode));
		if (Connectivity.isOfflineMode(conectivityMode)) {
			stopRadio(true);
			// verifica se a musica atual tem download, caso nao, encaminha para a proxima
			if (!dt.hasPhonogramDownloaded(getCurrentPhonogramId())) {
				stop();
				int reposition = getNewIndexToOfflineMode();
				if (reposition >= 0) {
					setmCurrentPosition(reposition);
					savePlayerInfo(mListExecutionMusic.getListExecutionItemMusic(reposition).getMusicId());
				} else {
					if (context != null) {
						PlayerInfo playerInfo = PlayerInfoHelper.get(context);
						// The online position and info are stored before clearing, so that going
						// back online can restore them in the else branch.
						DiskUtility.getInstance().setValueDataStorage(context, "player_last_online_position", Integer.valueOf(mCurrentPosition));
						PlayerInfoHelper.setLastOnlineInfo(context, playerInfo);
						PlayerInfoHelper.clear(context);
						setmCurrentPosition(-1);
						PlayerNotification notification = PlayerNotification.getInstance(activity);
						if (notification != null) {
							notification.clearNotification();
						}
						RemoteController.getInstance().release();
					}
				}
			}
		} else { // conectou pra modo online
			if (context != null) {
				// An empty player id means the offline switch cleared it, so the stored online
				// info and position are brought back. Otherwise restoreLastOnlineInfo is called
				// instead.
				if (Util.isEmpty(PlayerInfoHelper.get(context).getPlayerID())) {
					PlayerInfo info = PlayerInfoHelper.getLastOnlineInfo(context);
					if (info.hasInfo()) {
						PlayerInfoHelper.set(context, info);
					}
					int mLastPosition = DiskUtility.getInstance().getValueDataStorage(context, "player_last_online_position", -1);
					if (mLastPosition >= 0) {
						setmCurrentPosition(mLastPosition);
					}
				} else {
					PlayerInfoHelper.restoreLastOnlineInfo(context);
				}
			} 
		}
	}
	
	/**
	 * Order of preference: the next downloaded track, then the current one, then the previous
	 * downloaded one. Returns -1 when no track is current or none of the three checks finds one.
	 */
	private int getNewIndexToOfflineMode() {
		if (getmCurrentPosition() < 0)
			return -1;
		
		// tenta pegar o musica depois da atual
		int position = mListExecutionMusic.getNextDownloadedPosition(getmCurrentPosition());
		if (position >= 0)
			return position;
		
		// se musica estiver com download pega a atual
		if (mListExecutionMusic.isDownloadedByPosition(getmCurrentPosition())) {
			return getmCurrentPosition();
		}
		
		// senao, pega a anterior que tenha download
		position = mListExecutionMusic.getPrevDownloadedPosition(getmCurrentPosition());
		if (position >= 0)
			return position;
		
		return -1;
	}

}

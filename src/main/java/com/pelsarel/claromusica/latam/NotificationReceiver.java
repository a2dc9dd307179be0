/*
 * Handles the player notification's button broadcasts: close, play/pause, rewind and forward. Each
 * action is routed to the ViewPlayer singleton. The play/pause path also refreshes the
 * notification's play state. If the player cannot be obtained, the notification is removed and
 * nothing else happens.
 */
package com.pelsarel.claromusica.latam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewPlayer;
import com.jalterio.android.libimusicaplayer.IMPlayer;

public class NotificationReceiver extends BroadcastReceiver {

	public static ViewCommon viewCommon;
	public IMPlayer player;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		try {
			// A RuntimeException here means no usable player, so the notification is cleared
			// rather than left with dead buttons.
			player = IMPlayer.Instance(context);
		} catch (RuntimeException e) {
			PlayerNotification.clearNotification(context);
			Log.e("fenroFenNot", "", e);
			return;
		}
		if (player != null) {
			if (action.equals("br.com.conception.fenrofen.NOTIFICATIONCLOSE")) {
				PlayerNotification.clearNotification(context);
			} else if (action.equals("br.com.conception.fenrofen.NOTIFICATIONPLAYPAUSE")) {
				// Three states: playing pauses and passes true to setPlay, paused resumes and
				// passes false, and neither starts the current track without touching setPlay.
				if (player.isPlaying()) {
					PlayerNotification.getInstance(context).setPlay(true);
					
					ViewPlayer.getInstance().pause();
				} else if (player.isPaused()) {
					PlayerNotification.getInstance(context).setPlay(false);
					
					ViewPlayer.getInstance().resume();
				}else {
					ViewPlayer.getInstance().playCurrentMusic();
				}
				
				PlayerNotification.getInstance(context).updateNotification();
			} else {
				// Any remaining action marks the next track change as manual before prev or next.
				// An unrecognised action sets the flag without moving.
				ViewPlayer.getInstance().setChangeMusicManual(true);
				
				if (action.equals("br.com.conception.fenrofen.NOTIFICATIONREWIND")) {
					ViewPlayer.getInstance().playPrev();
				} else if (action.equals("br.com.conception.fenrofen.NOTIFICATIONFORWARD")) {
					ViewPlayer.getInstance().playNext();
				}
			}
		}
	}
}

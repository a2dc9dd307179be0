/*
 * Pauses playback when an outgoing call starts or the phone rings, and resumes it when the call
 * state returns to idle. Resuming happens only if this receiver did the pausing.
 */
package com.pelsarel.claromusica.latam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jalterio.android.libimusicaplayer.IMPlayer;

public class PhoneStatReceiver extends BroadcastReceiver {

	/**
	 * Static, so the flag carries between separate onReceive calls and separate receiver objects.
	 */
	private static boolean pause = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		IMPlayer player = IMPlayer.Instance(context);
		
		if (intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) {
			pausePlayer(player);
		} else {					
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// OFFHOOK is not handled, so an answered call keeps the pause until the state becomes
			// IDLE.
			switch (tm.getCallState()) {
				case TelephonyManager.CALL_STATE_RINGING: {					
					pausePlayer(player);
				}break;
				case TelephonyManager.CALL_STATE_IDLE: {
					resumePlayer(player);
				}break;
			}
		}
	}

	private void pausePlayer(IMPlayer player) {
		// Only a playing player is paused, so music already paused by the user stays paused after
		// the call.
		if (player != null && player.isPlaying()) {
			player.pause();
			pause = true;
		}
	}

	private void resumePlayer(IMPlayer player) {
		if (player != null && pause) {
			player.resume();
			pause = false;
		}
	}
}

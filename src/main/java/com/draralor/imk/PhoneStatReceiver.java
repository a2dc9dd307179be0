/*
 * Pauses the shared IMPlayer when a call starts and resumes it when the phone returns to idle. An
 * outgoing-call broadcast or a ringing state pauses playback. The idle state resumes it only if
 * this receiver did the pausing, which is tracked in the static pause flag.
 */
package com.draralor.imk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.jalterio.android.libimusicaplayer.IMPlayer;

public class PhoneStatReceiver extends BroadcastReceiver {
	/**
	 * Static so the flag outlives the receiver instance that set it and is seen by the instance
	 * handling the idle broadcast.
	 */
	private static boolean pause = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		IMPlayer thePlay = IMPlayer.Instance(context);
		// if outgoing call process outgoing call
		if(intent.getAction().equals("android.intent.action.NEW_OUTGOING_CALL")) 
		{
			pausePlayer(thePlay);
		} 
		else 
		{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

			switch (tm.getCallState()) {
			case TelephonyManager.CALL_STATE_RINGING:
				pausePlayer(thePlay);
				break;

			case TelephonyManager.CALL_STATE_OFFHOOK:
				// Off-hook does nothing, so a player paused on ringing stays paused for the whole
				// call.
				break;

			case TelephonyManager.CALL_STATE_IDLE:
				resumePlayer(thePlay);
				break;
			}
		}
	}

	private void pausePlayer(IMPlayer thePlay) {
		if (thePlay != null && thePlay.isPlaying()) {
			thePlay.pause();
			pause = true;
		}
	}
	
	private void resumePlayer(IMPlayer thePlay) {
		if (thePlay != null && pause) {
			thePlay.resume();
			pause = false;
		}
	}
}

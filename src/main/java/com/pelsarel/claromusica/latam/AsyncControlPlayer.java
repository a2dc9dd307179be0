/*
 * Pauses or resumes the shared IMPlayer off the main thread on a command string, recording in
 * CallReceiver.wasMe whether it did the pausing.
 */
package com.pelsarel.claromusica.latam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.jalterio.android.libimusicaplayer.IMPlayer;

@SuppressLint("NewApi")
public class AsyncControlPlayer extends AsyncTask<String, String, String> {

	public static final String PAUSE_IF_PLAYING="pause";
	public static final String RESUME_IF_PAUSED="resume";
	public static Context context;
	IMPlayer player;
	boolean wasMe;

	@Override
	protected String doInBackground(String... params) {
		player = IMPlayer.getInstance();
		if (player != null) {
			// Strings are compared by reference, so callers must pass these constants or identical
			// literals, as CallReceiver does.
			if (params[0] == PAUSE_IF_PLAYING) {
				if(player.isPlaying()) {
					CallReceiver.wasMe = true;
					player.pause();
				}
			}
			else if (params[0] == RESUME_IF_PAUSED){
				if(CallReceiver.wasMe) {
					CallReceiver.wasMe = false;
					player.resume();
				}
			}
		}
		return null;
	}
}

/*
 * Keeps the app's online or offline mode matched to actual network access when connectivity
 * changes. It skips manual offline mode, app start-up, and times when no activity is visible.
 */
package com.pelsarel.claromusica.latam;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pelsarel.claromusica.latam.services.Connectivy;

public class ConnectivityChangeReceiver extends BroadcastReceiver {

	public static boolean noConnectivity = false;
	
	public void onReceive(Context context, Intent intent) {
		if (Connectivy.isManualOfflineMode(context))
			return;
		if (Connectivy.isStartingApp(context))
			return;
		if (!MyApplication.isActivityVisible())
			return;
		
		boolean isConnected = Connectivy.hasConnection(context);
		boolean isOnline = Connectivy.isOfflineMode(context) ? false : true;
		// Switches only on a mismatch: connected while in offline mode goes online, and no
		// connection while online goes offline.
		if (isConnected != isOnline) {
			if (isConnected)
				Connectivy._goOnlineMode(MyApplication.currentActivity());
			else
				Connectivy._goOfflineMode(MyApplication.currentActivity());
		}
	}

}

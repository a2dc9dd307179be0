/*
 * Sends screen views to Google Analytics through EasyTracker, and skips sending while the app is
 * in offline or manual offline mode.
 */
package com.pelsarel.claromusica.latam.services;

import android.content.Context;

import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;

public class GoogleAnalytics {
	
	/**
	* Envia aos Analytics uma View especifica com graduação por PAIS
	*/
	public static void sendTrack(Context ctx, String track) {
		if (!Connectivy.isOfflineMode(ctx) && !Connectivy.isManualOfflineMode(ctx)) {
			EasyTracker easyTracker = EasyTracker.getInstance(ctx);
			
			String iso_code; 
			iso_code = DiskUtility.getValueDataStorage(ctx, "store_iso_country_code");
			// The stored country code is put in front of the track, so "/home" with code "br"
			// becomes "/br/home".
			track = "/" + iso_code + track;
			
			easyTracker.set("&cd",track);
			easyTracker.send(MapBuilder.createAppView().build());
		}
	}

	public static void sendEvent() {
	}
}

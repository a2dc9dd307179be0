/*
 * Stores the listening and downloading network preferences as two ints in the shared
 * app_diskfile_name file and turns them into yes/no answers. get falls back to WIFI_3G for a
 * missing key, so an empty or cleared file allows mobile data for both. canNetworkListen and
 * canNetworkDownload ask Connectivy whether the current connection is mobile, and they consult the
 * stored preference only in that case. For any other connection they return true.
 */
package com.pelsarel.claromusica.latam.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.services.Connectivy;

import java.util.HashMap;

public class ConfigNetworkHelper {

	/**
	 * Configuracao padrao eh WIFI + 3G
	 * 
	 * @param c
	 */
	public static void set(Context c, ConfigNetwork conf) {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		map.put("listenType", conf.getListenType());
		map.put("downloadType", conf.getDownloadType());
		set(c, map);
	}

	/**
	 * Both keys must be present in the map, because each Integer is unboxed for putInt and a
	 * missing one throws NullPointerException.
	 */
	public static void set(Context c, HashMap<String, Integer> valeus) {
		SharedPreferences sharedPref = c.getSharedPreferences(
				c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putInt("listenType", valeus.get("listenType"));
		editor.putInt("downloadType", valeus.get("downloadType"));
		editor.commit();
	}

	public static ConfigNetwork get(Context c) {
		SharedPreferences sharedPref = c.getSharedPreferences(
				c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);

		int listenType = sharedPref.getInt("listenType", ConfigNetwork.WIFI_3G);
		int downloadType = sharedPref.getInt("downloadType", ConfigNetwork.WIFI_3G);

		return new ConfigNetwork(listenType, downloadType);
	}

	public static void clear(Context c) {
		SharedPreferences sharedPref = c.getSharedPreferences(
				c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		// Writing null removes both keys, so the next get returns WIFI_3G for each of them.
		editor.putString("listenType", null);
		editor.putString("downloadType", null);
		editor.commit();
	}

	public static boolean canNetworkListen(Context c) {
		boolean isCurrentMobileNetwork = Connectivy.hasConnectionMobile(c);
		return (isCurrentMobileNetwork) ? canUseMobileListen(c) : true;
	}

	public static boolean canNetworkDownload(Context c) {
		boolean isCurrentMobileNetwork = Connectivy.hasConnectionMobile(c);
		return (isCurrentMobileNetwork) ? canUseMobileDownload(c) : true;
	}

	public static boolean canUseMobileListen(Context c) {
		ConfigNetwork config = ConfigNetworkHelper.get(c);
		// Only WIFI_3G allows mobile data. WIFI, or any other stored number, gives false.
		return (config.getListenType() == ConfigNetwork.WIFI_3G) ? true : false;
	}

	public static boolean canUseMobileDownload(Context c) {
		ConfigNetwork config = ConfigNetworkHelper.get(c);
		return (config.getDownloadType() == ConfigNetwork.WIFI_3G) ? true
				: false;
	}
}

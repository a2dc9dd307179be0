/*
 * Reports network reachability and keeps the app's offline state in two stored flags, offline and
 * offline_user, read and written through DiskUtility. getConetivyMode combines the two flags into
 * a mode constant. The _go methods switch modes by resetting flags, clearing view history,
 * notifying the player singleton and restarting the task on a target screen. beforeInitiateApp
 * prepares the player with the stored token.
 */
package com.pelsarel.claromusica.latam.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.pelsarel.claromusica.latam.helpers.CredentialHelper;
import com.pelsarel.claromusica.latam.view.ViewCommon;
import com.pelsarel.claromusica.latam.view.ViewHome;
import com.pelsarel.claromusica.latam.view.ViewMeusDownloads;
import com.pelsarel.claromusica.latam.view.ViewPlayer;
import com.pelsarel.claromusica.latam.view.ViewProfileLoginPost;

public class Connectivy {
	
	/**
	 * isOfflineMode(int) accepts MODE_ONLINE_USER, but getConetivyMode never produces it.
	 */
	public static final int MODE_ONLINE = 1;
	public static final int MODE_OFFLINE = 2;
	public static final int MODE_ONLINE_USER = 3;
	public static final int MODE_OFFLINE_USER = 4;

	/**
	 * Requires an active network that is available and connected. Wi-Fi then counts at once,
	 * mobile counts only when its network type is not 1, and any other network gives false.
	 */
	public static boolean hasConnection(Context c){
		ConnectivityManager conectivtyManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conectivtyManager.getActiveNetworkInfo() != null
				&& conectivtyManager.getActiveNetworkInfo().isAvailable()
				&& conectivtyManager.getActiveNetworkInfo().isConnected()) {
			
			boolean wifi = conectivtyManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
					&& conectivtyManager.getNetworkInfo(
					ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();
			boolean type3g = false;
			if(conectivtyManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
				type3g = conectivtyManager.getNetworkInfo(
						ConnectivityManager.TYPE_MOBILE)
						.isConnectedOrConnecting();

			if (wifi) {
				return true;
			}
			else if (type3g) {
				// Without a telephony service the mobile link cannot be checked, so it is treated
				// as no connection.
				TelephonyManager mgr = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
                if (mgr != null) {
					// network type 1 (GPRS) is treated as no connection
					return 1 != mgr.getNetworkType();
				}
				return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Runs the same active-network and mobile-type test as hasConnection but ignores Wi-Fi, so a
	 * device on Wi-Fi alone returns false.
	 */
	public static boolean hasConnectionMobile(Context c) {
		ConnectivityManager conectivtyManager = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conectivtyManager.getActiveNetworkInfo() != null
				&& conectivtyManager.getActiveNetworkInfo().isAvailable()
				&& conectivtyManager.getActiveNetworkInfo().isConnected()) {

			boolean type3g = false;

			if (conectivtyManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
				type3g = conectivtyManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
						.isConnectedOrConnecting();

			if (type3g) {
				TelephonyManager mgr = (TelephonyManager) c
						.getSystemService(Context.TELEPHONY_SERVICE);
                if (mgr != null) {
                    return 1 != mgr.getNetworkType();
                }
                return false;
			} else {
				return false;
			}
		} else {
			return false;
		}
    }

	/**
	 * Any stored value, even an empty string, counts as offline; only null means online.
	 */
	public static boolean isOfflineMode(Context ctx) {
		String offline = DiskUtility.getValueDataStorage(ctx, "offline");
		if(offline == null) return false;
		else return true;
	}

	/**
	 * Worked cases: offline and offline_user both set give MODE_OFFLINE_USER, and offline alone
	 * gives MODE_OFFLINE. offline_user alone, or neither flag, gives MODE_ONLINE.
	 */
	public static int getConetivyMode(Context ctx) {

		String offline = DiskUtility.getValueDataStorage(ctx, "offline");
		String offline_user = DiskUtility.getValueDataStorage(ctx, "offline_user");

        if(offline != null && offline_user != null){
			return MODE_OFFLINE_USER;
		}else{
			if(offline != null){
				return MODE_OFFLINE;
			}else{
				return MODE_ONLINE;
			}
	}

    }
    /**
     * Maps a mode constant to an offline flag, and unknown values count as online.
     */
    public static boolean isOfflineMode(int conectivyMode){
		switch(conectivyMode){
			case MODE_OFFLINE_USER:
			case MODE_OFFLINE:
				return true;

			case MODE_ONLINE:
			case MODE_ONLINE_USER:
			default:
				return false;
		}
    }
	/**
	 * Going online writes null rather than another marker, because readers treat any non-null
	 * value as offline.
	 */
	public static void setOfflineMode(Context ctx, boolean offline) {
		if (offline) {
			DiskUtility.setValueDataStorage(ctx, "offline", "1");
		} else {
			DiskUtility.setValueDataStorage(ctx, "offline", null);
		}
	}

	public static boolean isManualOfflineMode(Context ctx) {
		String offline = DiskUtility.getValueDataStorage(ctx, "offline_user");
		if (offline == null)
			return false;
		else
			return true;
	}

	/**
	 * Follows the setOfflineMode pattern for the offline_user flag, which getConetivyMode only
	 * honours when offline is also set.
	 */
	public static void setManualOfflineMode(Context ctx, boolean offline) {
		if (offline) {
			DiskUtility.setValueDataStorage(ctx, "offline_user", "1");
		} else {
			DiskUtility.setValueDataStorage(ctx, "offline_user", null);
		}
	}
	/**
	 * Both flags are cleared before getConetivyMode is read, so the player receives the mode
	 * computed from the new values.
	 */
	public static void _goOnlineMode(Activity origin) {
		ViewCommon.clearHistory();
		setOfflineMode(origin, false);
		setManualOfflineMode(origin, false);
		startingApp(origin,false);
		ViewPlayer.getInstance().changeConectivy(getConetivyMode(origin));
		Intent intent = new Intent(origin,ViewHome.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11 on. With NEW_TASK it starts the target
		// screen in a fresh task, and finish then closes the calling screen.
		if (Build.VERSION.SDK_INT >= 11)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXIT", true);
		origin.startActivity(intent);
		origin.finish();
	}

	/**
	 * Sets only the automatic offline flag and leaves offline_user as it was, so the player gets
	 * MODE_OFFLINE or MODE_OFFLINE_USER.
	 */
	public static void _goOfflineMode(Activity origin) {
		ViewCommon.clearHistory();
		setOfflineMode(origin, true);
		startingApp(origin,false);
		ViewPlayer.getInstance().changeConectivy(getConetivyMode(origin));
		Intent intent = new Intent(origin,ViewMeusDownloads.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (Build.VERSION.SDK_INT >= 11)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXIT", true);
		origin.startActivity(intent);
		origin.finish();
	}


	/**
	 * Drops the stored token and marks the app as starting but keeps both offline flags, then
	 * opens the login screen in a new task.
	 */
	public static void _goLoginMode(Activity origin) {
		ViewCommon.clearHistory();
		CredentialHelper.setToken(origin, null);
		startingApp(origin,true);
		Intent intent = new Intent(origin, ViewProfileLoginPost.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		if (Build.VERSION.SDK_INT >= 11)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXIT", true);
		origin.startActivity(intent);
		origin.finish();

	}


	/**
	 * Passing false writes an empty string, which isStartingApp reads as not starting.
	 */
	public static void startingApp(Context c, boolean isStarting){
		if(isStarting)
			DiskUtility.setValueDataStorage(c,"startingApp","1");
		else
			DiskUtility.setValueDataStorage(c,"startingApp","");
	}


	/**
	 * Only the value 1 counts; an empty, missing or other value gives false.
	 */
	public static boolean isStartingApp(Context c){

		String startingApp = DiskUtility.getValueDataStorage(c,"startingApp");

		if(startingApp != null && startingApp.equalsIgnoreCase("1"))
			return true;
		else
			return false;
	}

	/**
	 * Initialises the player with the context first and only then hands it the token from
	 * CredentialHelper.
	 */
	public static void beforeInitiateApp(Context c){

		ViewPlayer vPlayer = ViewPlayer.getInstance();

		// lib init
		vPlayer.init(c);
		String token = CredentialHelper.getToken(c);
		vPlayer.initLibrary(token);

	}

}

package com.draralor.imk.services;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.playermanager.utils.Utils;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.activities.MainActivity;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.PlayerSwitcher;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Mode constants, persisted offline flags, and helpers that switch mode by restarting the activity
 * stack.
 */
public class Connectivity {
	
	public static final int MODE_ONLINE = 1;
	public static final int MODE_OFFLINE = 2;
	public static final int MODE_ONLINE_USER = 3;
	public static final int MODE_OFFLINE_USER = 4;

	/**
	 * True on Wi-Fi. On mobile it is true unless the network type is 1. False when no network is
	 * active, available and connected.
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
	 * Same checks as hasConnection, but Wi-Fi is ignored: with only Wi-Fi connected this returns
	 * false.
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
	 * Only a null read means online: any stored value counts as offline.
	 */
	public static boolean isOfflineMode(Context ctx) {
		String offline = DiskUtility.getInstance().getValueDataStorage(ctx, "offline");
		if(offline == null) return false;
		else return true;
	}

	/**
	 * offline_user without offline still yields MODE_ONLINE. This method never returns
	 * MODE_ONLINE_USER.
	 */
	public static int getConnectivityMode(Context ctx) {

		String offline = DiskUtility.getInstance().getValueDataStorage(ctx, "offline");
		String offline_user = DiskUtility.getInstance().getValueDataStorage(ctx, "offline_user");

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
     * Unknown mode values fall through to default and count as online.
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
	public static void setOfflineMode(Context ctx, boolean offline) {
		if (offline) {
			DiskUtility.getInstance().setValueDataStorage(ctx, "offline", "1");
		} else {
			DiskUtility.getInstance().setValueDataStorage(ctx, "offline", (String) null);
		}
	}

	public static boolean isManualOfflineMode(Context ctx) {
		String offline = DiskUtility.getInstance().getValueDataStorage(ctx, "offline_user");
		if (offline == null)
			return false;
		else
			return true;
	}

	public static void setManualOfflineMode(Context ctx, boolean offline) {
		if (offline) {
			DiskUtility.getInstance().setValueDataStorage(ctx, "offline_user", "1");
		} else {
			DiskUtility.getInstance().setValueDataStorage(ctx, "offline_user", (String) null);
		}
	}
	/**
	 * Both flags are cleared before the player's mode changes, so the player receives MODE_ONLINE.
	 */
	public static void _goOnlineMode(Activity origin) {
		setOfflineMode(origin, false);
		setManualOfflineMode(origin, false);
		startingApp(origin,false);
		PlayerSwitcher.getInstance().changeConnectionMode(origin, getConnectivityMode(origin));
		goResponsiveUIActivity(origin);
	}

	/**
	 * The manual flag is left as is, so the player gets MODE_OFFLINE_USER if it was set, else
	 * MODE_OFFLINE. endedCache asks the main screen to show the banner of the ended offline buffer.
	 */
	public static void _goOfflineMode(Activity origin, boolean endedCache) {
		setOfflineMode(origin, true);
		startingApp(origin,false);
		PlayerSwitcher.getInstance().changeConnectionMode(origin, getConnectivityMode(origin));
		Intent intent = new Intent(origin, MyApplication.getResponsiveClass());
		intent.putExtra("ENDED_CACHE", endedCache);
		intent.putExtra("END_STARTUP_INTERACTION", true);
		start(origin, intent);
	}


	/**
	 * Drops the token and marks the app as starting. The player's connectivity mode is not updated
	 * here.
	 */
	public static void _goLoginMode(Activity origin) {
		LoginRegisterReq.setToken(origin, null);
		startingApp(origin,true);
		goStartingActivity(origin);
	}

	/**
	 * The user's own switch to offline: the manual flag is set before going offline.
	 */
	public static void goManualOffline(Activity origin) {
		setManualOfflineMode(origin, true);
		_goOfflineMode(origin, false);
	}

	/**
	 * The user's own switch back to online; _goOnlineMode clears the manual flag too.
	 */
	public static void goManualOnline(Activity origin) {
		_goOnlineMode(origin);
	}

	/**
	 * After a login: online mode and the main screen.
	 */
	public static void goOnline(Activity origin) {
		_goOnlineMode(origin);
	}

	/**
	 * Opens the main screen (tablet or phone class) on a cleared task. The stored modes stay.
	 */
	public static void goResponsiveUIActivity(Activity origin) {
		start(origin, new Intent(origin, MyApplication.getResponsiveClass()));
	}

	/**
	 * Opens the starting activity, which runs the steps after a login, on a cleared task.
	 */
	public static void goStartingActivity(Activity origin) {
		start(origin, new Intent(origin, MainActivity.class));
	}

	private static void start(Activity origin, Intent intent) {
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		// FLAG_ACTIVITY_CLEAR_TASK exists from API 11. Older versions get CLEAR_TOP only.
		if (Build.VERSION.SDK_INT >= 11)
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

		// CLEAR_TASK only takes effect together with NEW_TASK.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("EXIT", true);
		origin.startActivity(intent);
		origin.finish();
	}


	/**
	 * false writes "", which the store keeps as no value. isStartingApp accepts only "1".
	 */
	public static void startingApp(Context c, boolean isStarting){
		if(isStarting)
			DiskUtility.getInstance().setValueDataStorage(c,DiskUtility.KEY_STARTING_APP,"1");
		else
			DiskUtility.getInstance().setValueDataStorage(c,DiskUtility.KEY_STARTING_APP,"");
	}


	public static boolean isStartingApp(Context c){

		String startingApp = DiskUtility.getInstance().getValueDataStorage(c,DiskUtility.KEY_STARTING_APP);

		if(startingApp != null && startingApp.equalsIgnoreCase("1"))
			return true;
		else
			return false;
	}

	/**
	 * The active network is Wi-Fi.
	 */
	public static boolean isWifi(Context c) {
		return isActiveType(c, ConnectivityManager.TYPE_WIFI);
	}

	/**
	 * The active network is mobile data.
	 */
	public static boolean isMobile(Context c) {
		return isActiveType(c, ConnectivityManager.TYPE_MOBILE);
	}

	private static boolean isActiveType(Context c, int type) {
		ConnectivityManager conectivtyManager = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = conectivtyManager.getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == type;
	}

	/**
	 * "WIFI", "2G", "3G", "4G", "5G" or "UNKNOWN".
	 */
	public static String getNetworkType(Context c) {
		return Utils.getNetworkType(c);
	}

	public static boolean isConnectedToInternet() {
		return hasConnection(MyApplication.getAppContext());
	}

	/**
	 * A 2G network is too slow to stream; any other connection is taken as fast enough.
	 */
	public static void isValidConnectionSpeed(Context c, GenericCallback<Boolean> callback) {
		callback.onSuccess(!"2G".equals(getNetworkType(c)));
	}

	/**
	 * Makes a request to the back end on a background thread; the callback gets, on the main
	 * thread, true when an answer came back, false when the request failed.
	 */
	public static void validateConnectionWithRequest(final Context c, final GenericCallback<Boolean> callback) {
		final String host = RequestMusicManager.getApaHost(c);
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean ok;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(host).openConnection();
					connection.setConnectTimeout(Request.CONNECTED_TIMEOUT);
					connection.setReadTimeout(Request.READ_TIMEOUT);
					ok = connection.getResponseCode() > 0;
					connection.disconnect();
				} catch (Exception e) {
					ok = false;
				}
				final boolean answered = ok;
				BackgroundUtil.runOnUiThread(() -> callback.onSuccess(answered));
			}
		}).start();
	}

}

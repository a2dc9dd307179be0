/*
 * Saves, reads and clears login data (email, Facebook id and token) in the shared
 * app_diskfile_name file, and builds a Credential from it. clear also closes an open Facebook
 * session and discards its token information. setToken and getToken go through DiskUtility with
 * the same token key, so both routes see the same value.
 */
package com.pelsarel.claromusica.latam.helpers;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelsarel.claromusica.latam.R;
import com.pelsarel.claromusica.latam.disk.DiskUtility;
import com.facebook.Session;

import java.util.HashMap;

public class CredentialHelper {

	public static void set(Context c, HashMap<String, String> valeus) {

		SharedPreferences sharedPref = c.getSharedPreferences(
				c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putString("email", valeus.get("email"));
		editor.putString("facebookId", valeus.get("facebookId"));
		editor.putString("token", valeus.get("token"));
		editor.commit();
	}

	public static void setToken(Context c, String token) {
		DiskUtility.setValueDataStorage(c, "token", token);
	}

	public static String getToken(Context c) {
		return DiskUtility.getValueDataStorage(c, "token");
	}

	public static void clear(Context c) {
		SharedPreferences sharedPref = c.getSharedPreferences(
				c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPref.edit();
		// The null values remove the keys, so a later get sees the empty-string defaults.
		editor.putString("email", null);
		editor.putString("facebookId", null);
		editor.putString("token", null);
		editor.commit();
		Session s = Session.getActiveSession();
		if (s != null && s.isOpened()) {
			s.closeAndClearTokenInformation();
		}
	}

	public static Credential get(Context c) {
		SharedPreferences sharedPref = c.getSharedPreferences(
				c.getString(R.string.app_diskfile_name), Context.MODE_PRIVATE);

		// Because of the empty-string defaults, a missing token produces a Credential whose
		// isLogged is false. getToken returns null for the same state.
		String email = sharedPref.getString("email", "");
		String facebookId = sharedPref.getString("facebookId", "");
		String token = sharedPref.getString("token", "");

		return new Credential(email, facebookId, token);
	}
}

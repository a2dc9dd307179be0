/*
 * Holds the string keys used for analytics origins, sign-in methods, labels and events, plus one
 * static helper that reports a screen view. The helper passes its key to the AnalyticsManager
 * instance obtained from the given context. The class has no state of its own.
 */
package com.draralor.imk.analitcs;

import android.content.Context;

import com.alrarix.managers.AnalyticsManager;

public class ScreenAnalitcs {

	/**
	 * The values are keys and not display text. ORIGIN_BANNER's value uses the LABEL prefix, not
	 * ORIGIN.
	 */
	public static final String ORIGIN_HOME = "ANALYTICS_KEY_ORIGIN_HOME";
	public static final String ORIGIN_BANNER = "ANALYTICS_KEY_LABEL_BANNER";
	
	public static final String ORIGIN_REGISTER = "ANALYTICS_KEY_ORIGIN_REGISTER";
	public static final String ORIGIN_LOGIN = "ANALYTICS_KEY_ORIGIN_LOGIN";
	
	public static final String METHOD_EMAIL = "ANALYTICS_KEY_METHOD_EMAIL";
	public static final String METHOD_MOBILE = "ANALYTICS_KEY_METHOD_MOBILE";
	
	public static final String LABEL_FACEBOOK = "ANALYTICS_KEY_LABEL_FACEBOOK";
	
	public static final String ALERT = "ANALYTICS_KEY_ALERT";

	public static final String SHARE = "ANALYTICS_KEY_EVENT_SHARE";
	
	public static final String TICKER = "ANALYTICS_KEY_TICKER";
	
	public static final String HE_MERGE_FAIL = "ANALYTICS_HE_MERGE_FAIL";
	public static final String HE_MERGE_SUCCESSFUL = "ANALYTICS_HE_MERGE_SUCCESSFUL";

	/**
	 * Sends the view of a screen, named by its analytics key, with the dimensions of the user that
	 * AnalyticsManager puts on every hit.
	 */
	public static void sendScreenEnhanced(Context context, String keyScreenName) {
		// getInstance is called on every send, so callers keep no manager reference; the key is
		// forwarded unchanged.
		AnalyticsManager.getInstance(context).sendScreen(keyScreenName);
	}
}

/*
 * Common base for the request tasks, holding shared app constants and building the user-agent
 * string. It fills default headers (device id, token, version, app name) on top of whatever the
 * parent RequestTask returns. Country, language and the web token are read from shared stores
 * through mContext. Network checks are delegated to the MonitorNetwork singleton, and subclasses
 * supply the URL, method and response parsing.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.os.Build;

import androidx.fragment.app.Fragment;

import com.alrarix.monitor.MonitorNetwork;
import com.alrarix.requestmanager.RequestTask;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Encrypt;
import com.draralor.imk.utils.Util;

import java.util.Map;

public abstract class AbstractRequestTask<E> extends RequestTask<E> {
	
	public static final String TAG_ONLY = "0";
	public static final String VERIFY_ELIGIBLE = "0";

	public static final String USER_AGENTE_PREFIX = "Claro Musica";
	public static final String USER_AGENTE_SO = "Android";

	public static final int DEFAULT_QTD_RESULTS = 100;
	
	public static final int DEFAULT_QTD_RESULTS_LIST_FAVORITE_PHONOGRAM = 2000;

	public static final String ANDROID_APP_HEADER = "AndroidApp";

	public static final String VERSION_HEADER = "Version";
	public static final String VERSION_HEADER_VALUE = "4.0";
	public static final String AUTHORIZATION_HEADER = "Authorization";
	public static final String AUTHENTICATION_HEADER = "Authentication";
	public static final String DEVICE_ID_HEADER = "deviceId";

	public static final String APP_ID = "YOUR_APP_ID";
	// Sent both as appId and as appVersion, as in Request_URLs
	public static final String APP_VERSION = APP_ID;
	public static final String SANDBOX_TOKEN = "YOUR_SANDBOX_TOKEN";

	/**
	 * Example: app version "5.0" and Android release "13" yield "<prefix> Android/5.0
	 * (Linux;Android 13)", where the prefix and platform come from getUserNameAgent.
	 */
	public static String getUserAgent() {

		return getUserNameAgent() +"/" +
            Util.getVersionApp(MyApplication.getAppContext()) +
			" (Linux;Android "+ Build.VERSION.RELEASE +")";
	}
	
	public static String getUserNameAgent(){
		return USER_AGENTE_PREFIX +" "+ USER_AGENTE_SO;
	}
	
	@Override
	public Map<String, String> getRequestHeaders() {
		// Stores the parent's map in the inherited requestHeaders field, then adds only keys that
		// are absent, so a header already set by the parent or a subclass is kept. Authentication
		// is left out entirely when the token from getTokenWap fails Util.isNotEmpty.
		requestHeaders =  super.getRequestHeaders();

		if (!requestHeaders.containsKey(DEVICE_ID_HEADER)) {
			requestHeaders.put(DEVICE_ID_HEADER, Encrypt.getCMDeviceId(mContext));
		}

		if (!requestHeaders.containsKey(AUTHENTICATION_HEADER)) {
			String tokenWap = getTokenWap();
			if(Util.isNotEmpty(tokenWap)) {
				requestHeaders.put(AUTHENTICATION_HEADER, tokenWap);
			}
		}

		if (!requestHeaders.containsKey(VERSION_HEADER)) {
			requestHeaders.put(VERSION_HEADER, VERSION_HEADER_VALUE);
		}

		if (!requestHeaders.containsKey(ANDROID_APP_HEADER)) {
			requestHeaders.put(ANDROID_APP_HEADER, mContext.getString(R.string.ANDROID_APP_HEADER));
		}

		return requestHeaders;
	}

	public AbstractRequestTask(Context context) {
		super(context);
	}

	public AbstractRequestTask(Context context, Fragment fragment) {
		super(context, fragment);
	}

	@Override
	public String getApi() {
		return null;
	}

	public String getCountryCode() {

		 // Obtener store Country con getCountryCode(mContext)
		return Store.getCountryCode(mContext);
	}

	/**
	 * Language code
	 * @return
	 */
	public String getLanguage(){
		return DiskUtility.getInstance().getLanguage();
	}

	@Override
	public void startMonitorNetwork() {
		MonitorNetwork.getInstance().checkConnection();
	}

	@Override
	public boolean validateInstanceOfActivity(Context context) {
		return MonitorNetwork.getInstance().validateInstanceOfActivity(context);
	}


	/**
	 * Obtenemos el token de los permisos en la web
	 * @return token
	 */
	public String getTokenWap(){
		// Returns the empty string when mContext is null or when LoginRegisterReq.getToken throws,
		// so callers get no exception from here. Otherwise it returns whatever getToken returns.
		String tokenWap = "";

		try {

			if (mContext == null){
				return tokenWap;
			}
			tokenWap = LoginRegisterReq.getToken(mContext);

		} catch (Exception e) {}

		return tokenWap;
	}
}

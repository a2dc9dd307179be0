/*
 * Downloads a per-country JSON of commercial and feature settings and copies each value into
 * DiskUtility storage under local keys, using defaults where a key is missing. callParamsService
 * builds the URL with getParamsURL, deletes the stored document and requests it, and both the
 * first response and any refresh run parseAndSave. parseAndSave reads each setting through
 * parseJSON, which chooses the JSON value or the default and passes it to saveInDiskUtility to be
 * stored by type. The setters must be called before callParamsService, because the callbacks read
 * the listener fields when a response arrives.
 */
package com.draralor.imk.controller;

import android.content.Context;

import com.alrarix.KahImpl;
import com.alrarix.beans.UrlCache;
import com.alrarix.interfaces.ICacheListener;
import com.alrarix.utils.GeneralLog;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.RequestMobzillaURLs;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ControllerParamsComerciales 
{
	public static final String TAG = ControllerParamsComerciales.class.getSimpleName();
	private Context mContext;
	
	// Llaves en el json
	private final String ADS_JSON_KEY = "muestraAds";
	private final String TICKETS_JSON_KEY = "ticketsEventScreen";
	private final String GRACENOTE_JSON_KEY = "useGracenote";
	private final String RADIOS_JSON_KEY = "RadiosCobroDatos";
	private final String RADIOS_PAYMENT_JSON_KEY = "avisaPosibleCobro";
	private final String RADIOS_MESSAGE_JSON_KEY = "mensajePosibleCobro";
	private final String RADIO_BUTTON_JSON_KEY = "showRadiosMenu";
	private final String MINI_AD_JSON_KEY = "miniPlayerAd";
	private final String RADIOS_DEFAULT = "radiosDefaultURL";
	private final String WHATS_NEW_DATA = "whatsNewData";
	private final String CHARTS_MAX_FOLLOW = "chartsListsMaxFollow";
	private final String RADIOS_MENU = "showRadiosMenu";
	private final String CHARTS_MENU = "showChartsMenu";
	private final String RADIO_TIMER = "radioDetailsTimer";
	private final String LANDING_URL = "landingDefaultURL";
	private final String URL_NET = "contentUrlNet";
	private final String SHOW_DJ = "showDJButton";
	private final String TEXT_BANNER_FPLAYER = "fullScreenPlayerText";
	private final String TXT_BANNER_FREE = "textBannerFree";
	private final String TXT_BANNER_ANONYMOUS = "textBannerAnonymous";
	private final String TXT_BANNER_CHARTS = "textBannerCharts";
	private final String USE_ID_PHONOGRAM = "useIdPhonogram";
	private final String SHOW_NET_FLOW = "useNetAuth";
	/**
	 * These two keys are public and serve as both the JSON key and the local storage key.
	 */
	public final String USE_RADIO_GEOLOCALIZATION = "useRadioGeolocalization";
	public final String RADIO_GEOLOCALIZATION_API = "radioGeolocalizationAPI";

	// Nombre del documento de parámetros
	public static final String PARAMS_NAME = "paramComerciales.json";


	/**
	 * Optional callbacks; when one is null, that outcome is not reported.
	 */
	private Response.Listener successListener;
	private Response.ErrorListener errorListener;
	
	/**
	 * Joins the landing host, the landing menu path, the upper-cased country code, a dash and
	 * PARAMS_NAME; for country code mx the URL ends in MX-paramComerciales.json.
	 */
	public static String getParamsURL(Context context) {
		StringBuilder sb = new StringBuilder();
		sb.append(context.getString(R.string.landing_host));
		sb.append(context.getString(R.string.landing_menu));
		sb.append(Store.getCountryCode(context).toUpperCase());
		sb.append("-");
		sb.append(ControllerParamsComerciales.PARAMS_NAME);
		return sb.toString();
	}
	
	public ControllerParamsComerciales(Context mContext) {
		this.mContext = mContext;
	}
	
	/**
	 * Carga los parámetros comerciales
	 */
	public void callParamsService() {
		KahImpl kahImpl = KahImpl.getInstance(mContext);
		kahImpl.addMD5UrlCache(new UrlCache(PARAMS_NAME, "0"));
		
		HashMap<String, String> headers = ControllerCommon.getDeviceIdHeaderMap(mContext);
		final String url = getParamsURL(mContext);
		
		// Borra el archivo de cache
		kahImpl.deleteDocument(url);
		
		// onResponseData and onRefreshData both parse, so one call can store the settings and
		// notify successListener twice.
		kahImpl.doGet(url, headers, new ICacheListener() {

			@Override
			public void onResponseData(String data) {
				parseAndSave(data);
			}

			@Override
			public void onRefreshData(String data) {
				parseAndSave(data);
			}

			@Override
			public void onErrorHandler(Exception error) {
				if(errorListener != null) { 
					// The exception is wrapped in a VolleyError that carries only its localized
					// message.
					errorListener.onErrorResponse(new VolleyError(error.getLocalizedMessage()));
				}
			}
		});
	}

	/**
	 * opt returns null only for an absent key, so a missing key stores defaultValue. An explicit
	 * JSON null yields JSONObject.NULL, which matches no type in saveInDiskUtility and is not
	 * stored.
	 */
	private void parseJSON(JSONObject jsonObject, String key, String localToStoreKey, Object defaultValue) {
		Object value = jsonObject.opt(key);
		if(value != null) {
			saveInDiskUtility(localToStoreKey, value);
		} else {
			saveInDiskUtility(localToStoreKey, defaultValue);
		}
	}

	/**
	 * Stores by runtime type: String, Boolean and Integer values are written directly. A JSONArray
	 * is split into one string per element keyed by index, so key tags with ["a","b"] is stored as
	 * tags0=a and tags1=b, and an empty array writes nothing. Null, Long, Double and nested
	 * objects match no branch and write nothing.
	 */
	private void saveInDiskUtility(String localToStoreKey, Object value) {
		if(value instanceof String) {
			DiskUtility.getInstance().setValueDataStorage(mContext, localToStoreKey, value.toString());
		} else if(value instanceof Boolean) {
			DiskUtility.getInstance().setValueDataStorage(mContext, localToStoreKey, ((Boolean)value).booleanValue());
		} else if(value instanceof Integer) {
			DiskUtility.getInstance().setValueDataStorage(mContext, localToStoreKey, Integer.valueOf(((Integer)value).intValue()));
		} else if(value instanceof  JSONArray) {
			for(int i = 0; i < ((JSONArray)value).length(); i++) {
				String value2 = ((JSONArray)value).optString(i);
				DiskUtility.getInstance().setValueDataStorage(mContext, localToStoreKey + i, value2);
			}
		}
	}

	public void setSuccessListener(Response.Listener successListener) {
		this.successListener = successListener;
	}
	
	public void setErrorListener(Response.ErrorListener errorListener) {
		this.errorListener = errorListener;
	}
	
	/**
	 * Json recibido
	 * @param data
	 */
	public void parseAndSave(String data) {
		try {
			JSONObject json = JSONObjectInstrumentation.init(data);
			parseJSON(json, ADS_JSON_KEY, "hasToShowAds", false);
			parseJSON(json, TICKETS_JSON_KEY, "btnticketsEvent", this.mContext.getString(R.string.def_buy_tickets));
			parseJSON(json, GRACENOTE_JSON_KEY, "useGracenote", false);
			// showRadiosMenu is read twice, being stored as hasToShowRadios here and as radiosMenu
			// below.
			parseJSON(json, RADIOS_MENU, "hasToShowRadios", false);
			parseJSON(json, MINI_AD_JSON_KEY, "miniPlayerTextPromo", this.mContext.getString(R.string.def_mini_player_ad));
			// The default radios URL is built from the country code, with the other two arguments
			// null.
			parseJSON(json, RADIOS_DEFAULT, "defaultRadios", RequestMobzillaURLs.REQUEST_URL_GEO_FILTER(Store.getCountryCode(mContext), null, null));
			parseJSON(json, CHARTS_MAX_FOLLOW, "chartsListsMaxFollow", 7);
			parseJSON(json, RADIOS_MENU, "radiosMenu", false);
			parseJSON(json, CHARTS_MENU, "chartsMenu", false);
			parseJSON(json, RADIO_TIMER, "refreshRadio", 60);
			parseJSON(json, LANDING_URL, "landingDefaultURL", "");
			parseJSON(json, URL_NET, "contentUrlNet", "");
			parseJSON(json, SHOW_DJ, "isShowingDJs", false);
			parseJSON(json, SHOW_NET_FLOW, "isNetFlowAvailable", false);
			
			// These nested objects are optional; when one is absent, none of its local keys is
			// written, defaults included.
			JSONObject paymentObj = json.optJSONObject(RADIOS_JSON_KEY);
			if (paymentObj != null) {
				parseJSON(paymentObj, RADIOS_PAYMENT_JSON_KEY, "possiblePayment", false);
				// Because the default is null, a missing message writes nothing.
				parseJSON(paymentObj, RADIOS_MESSAGE_JSON_KEY, "messagePossiblePayment", null);
			}
			
			JSONObject textObj = json.optJSONObject(TEXT_BANNER_FPLAYER);
			if (textObj != null) {
				parseJSON(textObj, TXT_BANNER_FREE, "textBannerFree", "");
				parseJSON(textObj, TXT_BANNER_ANONYMOUS, "textBannerAnonymous", "");
				parseJSON(textObj, TXT_BANNER_CHARTS, "textBannerCharts", "");
			}

			// The whats-new array is stored as its JSON text in a single entry; when it is absent,
			// the null passed to saveInDiskUtility stores nothing.
			String jsonString = null;
			JSONArray whatsNewArray = json.optJSONArray(WHATS_NEW_DATA);
			if (whatsNewArray == null) {
				jsonString = null;
			} else {
				jsonString = JSONArrayInstrumentation.toString((JSONArray)whatsNewArray);
			}
			
			if (jsonString != null) {
				saveInDiskUtility("whatsNewData", jsonString);
			} else {
				saveInDiskUtility("whatsNewData", null);
			}
			
			parseJSON(json, USE_RADIO_GEOLOCALIZATION, USE_RADIO_GEOLOCALIZATION, false);
			parseJSON(json, RADIO_GEOLOCALIZATION_API, RADIO_GEOLOCALIZATION_API, "");
			parseJSON(json, USE_ID_PHONOGRAM, USE_ID_PHONOGRAM, false);
			
		} catch (JSONException e) {
			GeneralLog.e(TAG, "Error parsing paramsComerciales " + e.getLocalizedMessage());
		} finally {
			// Runs even after a parse error, so successListener receives the raw data for every
			// parsed response, valid or not.
			if(successListener != null) {
				successListener.onResponse(data);
			}
		}
	}
}

package com.draralor.imk.model;

import android.text.TextUtils;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.DummyTask;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.application.MyApplication;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Class ScreenAssignment.
 */
@Instrumented
public class ScreenAssignment{
	
	/** The tag. */
	private static final String TAG = "ScreenAssignment";
	
	/** The Constant TAG_SCREEN_TICKER_FREE_HOME. */
	public static final String TAG_SCREEN_TICKER_FREE_HOME = "kFreeHomeTicker";
	
	/** The Constant TAG_SCREEN_TICKER_PAID_HOME. */
	public static final String TAG_SCREEN_TICKER_PAID_HOME = "kPaidHomeTicker";
	
	/** The Constant TAG_SCREEN_TICKER_PLAYLIST_DETAIL. */
	public static final String TAG_SCREEN_TICKER_PLAYLIST_DETAIL = "kPlaylistDetailsTicker";
	
	/** The Constant TAG_SCREEN_TICKER_SOCIAL. */
	public static final String TAG_SCREEN_TICKER_SOCIAL = "kSocialTicker";
	
	/** The Constant TAG_SCREEN_TICKER_LISTAS. */
	public static final String TAG_SCREEN_TICKER_LISTAS = "kListasTicker";
	
	/** The Constant TAG_SCREEN_TICKER_ALBUM. */
	public static final String TAG_SCREEN_TICKER_ALBUM = "kAlbumTicker";
	
	/** The Constant TAG_SCREEN_TICKER_ARTIST. */
	public static final String TAG_SCREEN_TICKER_ARTIST = "kArtistTicker";
	
	/** The Constant TAG_SCREEN_TICKER_DOWNLOAD. */
	public static final String TAG_SCREEN_TICKER_DOWNLOAD = "kDownloadsTicker";
	
	/** The Constant TAG_SCREEN_TICKER_MUSIC. */
	public static final String TAG_SCREEN_TICKER_MUSIC = "kMyMusicTicker";
	
	/** The Constant TAG_SCREEN_TICKER_ACCOUNT. */
	public static final String TAG_SCREEN_TICKER_ACCOUNT = "kAccountTicker";
	
	/** The Constant TAG_SCREEN_TICKER_RADIO. */
	public static final String TAG_SCREEN_TICKER_RADIO = "kRadioTicker";
	
	/** The Constant TAG_SCREEN_TICKER_RECOMENDATION. */
	public static final String TAG_SCREEN_TICKER_RECOMENDATION = "kRecomendationTicker";
	
	/** The Constant TAG_SCREEN_TICKER_MOOD. */
	public static final String TAG_SCREEN_TICKER_MOOD = "kMoodTicker";
	
	/** The Constant TAG_SCREEN_TICKER_TOP. */
	public static final String TAG_SCREEN_TICKER_TOP = "kTopTicker";
	
	/** The Constant TAG_SCREEN_TICKER_VIP. */
	public static final String TAG_SCREEN_TICKER_VIP = "kVIPTicker";

	/** The Constant TAG_SCREEN_TICKER_EVENT. */
	public static final String TAG_SCREEN_TICKER_EVENT = "kEventTicker";
	
	/** The Constant TAG_SCREEN_TICKER_CONFIG. */
	public static final String TAG_SCREEN_TICKER_CONFIG = "kConfigTicker";
	
	public static final String TAG_SCREEN_TICKER_FAQ = "kFaqTicker";
	public static final String TAG_SCREEN_TICKER_RADIO_GENDER = "kRadioGenderTicker";
	public static final String TAG_SCREEN_TICKER_ARTIST_RADIO = "kArtistRadioTicker";

	/**
	 * This tag is not in screenAssignments. parseScreenAssignmentDynamic appends the array index
	 * to it for an entry with no keys, so an empty object at index 3 is cached as
	 * "kScreenTickerDefault3".
	 */
	public static final String TAG_SCREEN_TICKER_DEFAULT = "kScreenTickerDefault";

	/** Screen assignment names, indexed by their position in the JSON array. */
	private static String[] screenAssignments = {
		TAG_SCREEN_TICKER_FREE_HOME,
		TAG_SCREEN_TICKER_PAID_HOME,
		TAG_SCREEN_TICKER_PLAYLIST_DETAIL,
		TAG_SCREEN_TICKER_SOCIAL,
		TAG_SCREEN_TICKER_LISTAS,
		TAG_SCREEN_TICKER_ALBUM,
		TAG_SCREEN_TICKER_ARTIST,
		TAG_SCREEN_TICKER_DOWNLOAD,
		TAG_SCREEN_TICKER_MUSIC,
		TAG_SCREEN_TICKER_ACCOUNT,
		TAG_SCREEN_TICKER_RADIO,
		TAG_SCREEN_TICKER_RECOMENDATION,
		TAG_SCREEN_TICKER_MOOD,
		TAG_SCREEN_TICKER_TOP,
		TAG_SCREEN_TICKER_VIP,
		TAG_SCREEN_TICKER_EVENT,
		TAG_SCREEN_TICKER_CONFIG,
		TAG_SCREEN_TICKER_FAQ,
		TAG_SCREEN_TICKER_RADIO_GENDER,
		TAG_SCREEN_TICKER_ARTIST_RADIO

	};
	
	/**
	 * Gets the name.
	 *
	 * @param value the value
	 * @return the name
	 */
	public static String getName(int value){
		// value must be 0 to 19. Anything else throws ArrayIndexOutOfBoundsException. Element i of
		// the array given to parseScreenAssignment(JSONArray) is cached under the i-th name, so
		// reordering or inserting names changes which screen receives which JSON.
		return screenAssignments[value];
	}

	/**
	 * This method parse screenAssignment string from JSON.
	 * @param screen
	 * @param item
	 * @return the value of item for the cached screen, or null
	 */
	public static String parseScreenAssignment(String screen, String item){
		// null is returned when screen or item is empty, when nothing is cached for screen, when
		// the cached JSON has no object under screen, and when item is absent or "".
		String nameTicker = null; 
		String jsonResult = null;
		if(!TextUtils.isEmpty(screen)){
			try {
				jsonResult = MyApplication.getCacheHelper().getMemCache(screen);
				if(jsonResult != null){	
					if(!TextUtils.isEmpty(item)){
						JSONObject jsonobject = JSONObjectInstrumentation.init(jsonResult);
						
						// The cached value is the whole array element, with the screen's data
						// nested under its own name. For example, {"kAlbumTicker":{"title":"X"}}
						// with item "title" returns "X".
						JSONObject jsonMain = jsonobject.optJSONObject(screen);
						if (jsonMain != null)
						{
							String jsonValues = jsonMain.optString(item,null);
							
							if(!TextUtils.isEmpty(jsonValues))
								nameTicker = jsonValues;
						}
					}	
				}
			} catch (JSONException e) {
				// On malformed cached JSON the error is only logged and null is returned.
				GeneralLog.e(TAG, "Error to parse Json: " + e.getMessage(), new Object[0]);
			} 
		}	
		return nameTicker;
		
		
	}
	
	/**
	 * This method parses the screen assignment JSON array.
	 * @param jsonArray
	 */
	public static void parseScreenAssignment(JSONArray jsonArray){
		if(jsonArray != null){
			try {
				JSONObject jsonobject;
				for(int i=0; i < jsonArray.length(); i++){
					// getJSONObject throws JSONException for a non-object element. The catch below
					// then ends the loop, so later elements are skipped while earlier ones stay
					// cached.
					jsonobject = jsonArray.getJSONObject(i);
					// getName throws ArrayIndexOutOfBoundsException once the array has more than
					// 20 elements. The JSONException handler does not catch it, so it propagates
					// to the caller. clearCache runs before addMemCache for the same name, so the
					// new JSON is stored after the clear.
					RequestMusicManager.getInstance().clearCache(new DummyTask(MyApplication.getAppContext(),getName(i)));
					MyApplication.getCacheHelper().addMemCache(ScreenAssignment.getName(i),jsonobject instanceof JSONObject?JSONObjectInstrumentation.toString((JSONObject) jsonobject):jsonobject.toString());	
				}
			} catch (JSONException e) {
				GeneralLog.e(TAG, "Error to parse Json: " + e.getMessage(), new Object[0]);
			}
		} else {
			// A null array leaves the memory cache unchanged.
			GeneralLog.e(TAG, "ScreenAssignment is null", new Object[0]);
		}
	}

	/**
	 * This method parses the screen assignment JSON array, keyed by each object's first key.
	 * @param jsonArray
	 */
	public static void parseScreenAssignmentDynamic(JSONArray jsonArray){
		if(jsonArray != null){
			try {
				JSONObject jsonobject;
				for(int i=0; i < jsonArray.length(); i++){
					jsonobject = jsonArray.getJSONObject(i);
					Iterator<String> iter = jsonobject.keys();

					String ticker;
					// Only the first key returned by keys() names the cache entry. Any other keys
					// are ignored for naming but stay inside the stored object.
					if(iter.hasNext())
						ticker = iter.next();
					else
						ticker = TAG_SCREEN_TICKER_DEFAULT + i;

					// As in the indexed variant, the cache for this ticker is cleared before its
					// new JSON is added.
					RequestMusicManager.getInstance().clearCache(new DummyTask(MyApplication.getAppContext(),ticker));
					MyApplication.getCacheHelper().addMemCache(ticker,jsonobject instanceof JSONObject?JSONObjectInstrumentation.toString((JSONObject) jsonobject):jsonobject.toString());
				}
			} catch (JSONException e) {
				GeneralLog.e(TAG, "Error to parse Json: " + e.getMessage(), new Object[0]);
			}
		} else {
			GeneralLog.e(TAG, "ScreenAssignment is null", new Object[0]);
		}
	}
}

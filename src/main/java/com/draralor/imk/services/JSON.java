/*
 * Turns JSON text into a two-level structure of string maps: a list of groups, each a list of
 * key/value maps. It also offers lookups and in-place edits on that structure. loadJSON first
 * parses the text as an object and hands it to parseNodes, which builds groups from each top-level
 * key. If the object parse throws, loadJSON parses the text as an array through parseListItemJSON
 * and loadJSONListByArray, and parseItemJSONArray flattens nested arrays into one map.
 * getItemByKey, getValueByKey, setValueByKey and getDatasByTag scan the groups in order, while
 * getJSONFromURL fetches the text over HTTP GET.
 */
package com.draralor.imk.services;

import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.newrelic.agent.android.instrumentation.URLConnectionInstrumentation;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All members are static, so callers use the class without an instance.
 */
@Instrumented
public class JSON {
	
	/**
	 * Log tag used by most catch blocks below, which log the exception at debug level with the
	 * empty LOG_MSG and carry on.
	 */
	private static final String LOG_CONSTANT = JSON.class.getCanonicalName(); 
	
	private static final String LOG_MSG = "";
	
	/**
	 * Returns null for null or blank input and when neither parse yields a result. Example:
	 * {"a":"1"} gives [[{a=1}]]; [{"a":"1"}] fails as an object and then gives [[{a=1}]] through
	 * the array path; [] gives an empty outer list rather than null.
	 */
	public static ArrayList<ArrayList<HashMap<String,String>>> loadJSON(String content)
	{
		try {
			if ( content == null    || content.trim().length()==0)
				return null;
			
			JSONObject jsonObjRoot = JSONObjectInstrumentation.init(content);
			// parseNodes catches its own errors, so once the object parses, the array fallback
			// below is not tried.
			return parseNodes(jsonObjRoot);
		} catch (Exception e) {
			GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
		}
		
		// Not a JSON object: try to read the content as a JSON array
		try {
			// A non-empty top-level array gives exactly one group. Its maps carry no tag marker
			// because tagName is null.
			ArrayList<ArrayList<HashMap<String,String>>> finalall = new ArrayList<ArrayList<HashMap<String,String>>>();
			ArrayList<HashMap<String,String>> artists = parseListItemJSON(
					content);
			if (artists != null) {
				if (artists.size() > 0) {
					finalall.add(artists);
				}
				return finalall;
			}
			
		} catch (Exception e) {
			GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
		}
		return null;
		
		
	}
	
	/**
	 * Appends groups by value type: an array gives one group from loadJSONListByArray, a nested
	 * object gives one single-map group per inner key, and any other value gives {key=value}. A
	 * key that throws is logged and skipped. An empty object has null names(), so the loop throws
	 * and null is returned.
	 */
	public static ArrayList<ArrayList<HashMap<String,String>>>   parseNodes(JSONObject jsonObjRoot)
	{
		try {
			JSONArray arrayObj = jsonObjRoot.names();
			ArrayList<ArrayList<HashMap<String,String>>> finalall = new ArrayList<ArrayList<HashMap<String,String>>>();
			for(int i=0;i<arrayObj.length(); i++)
			{
				 try {
						String tagName = arrayObj.getString(i);
						if ( jsonObjRoot.get(tagName) instanceof JSONArray){
							JSONArray arrayTags = jsonObjRoot.getJSONArray(tagName);
							if (arrayTags != null) {
								ArrayList<HashMap<String, String>> finalList = null;
								// Example: {"tag":["x"]} gives the group [{tag=x}], while
								// {"tag":["x","y"]} goes through loadJSONListByArray.
								if (arrayTags.length() == 1
										&& arrayTags.get(0) instanceof String) {
									String item = (String) arrayTags.get(0);
									if (item != null) {
										finalList = new ArrayList<HashMap<String, String>>();
										HashMap<String, String> tmp = new HashMap<String, String>();
										tmp.put(tagName, item);
										finalList.add(tmp);
									}
								}
								else
								{
									finalList = loadJSONListByArray(arrayTags, tagName);
								}
								// Empty results add no group, so every group parseNodes builds has
								// at least one map, which getDatasByTag relies on when it reads
								// list.get(0).
								if (finalList != null && finalList.size() > 0) {
									finalall.add(finalList);
								}
							}
						}else if (jsonObjRoot.get(tagName) instanceof JSONObject){
							JSONObject obj = (JSONObject)jsonObjRoot.get(tagName);
							JSONArray objname = obj.names();
							// Each inner key becomes its own group, so {"o":{"a":"1","b":"2"}}
							// adds [{a=1}] and [{b=2}], and the outer key o appears nowhere.
							for ( int j = 0 ; j < objname.length();  j++)
							{
								HashMap<String, String> data = new HashMap<String, String>();
								String ytag = objname.getString(j);
								String value = obj.getString(ytag);
								if (ytag != null && value != null) {
									data.put(ytag, value);
								}
								
								if ( data.size() > 0 ) {
									ArrayList<HashMap<String, String>> finalList = new ArrayList<HashMap<String, String>>();
									finalList.add(data);
									finalall.add(finalList);
								}
								
								
							}
							
						}
						else
						{
							// Numbers, booleans and strings land here; getString gives their text
							// form, so {"n":5} yields [{n=5}].
							String itemvalue = null;
							try {
								itemvalue = jsonObjRoot
										.getString(tagName);
								if ( itemvalue != null) {
									ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
									HashMap<String, String> tmp = new HashMap<String, String>();
									tmp.put(tagName, itemvalue);
									items.add(tmp);
									finalall.add(items);
								}
							} catch (Exception e) {
								
								GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
							}
						

							
							
						}
				
					
				} catch (Exception e) {
					GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
				}
			}
			return finalall;
		} catch (Exception e) {
			
			GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
			return null;
		}
	}
	
	
	
	/**
	 * Converts each element into one map, in order: a nested array is flattened by
	 * parseItemJSONArray, and an object becomes its own key/value pairs. Elements that throw are
	 * logged and skipped. A number element yields a map holding only the tag marker, or an empty
	 * map when tagName is null.
	 */
	private static ArrayList<HashMap<String, String>> loadJSONListByArray(
			JSONArray arrayObj, String tagName) {
		if (arrayObj == null) {
			return null;
		}
		try {
			ArrayList<HashMap<String, String>> finalall = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < arrayObj.length(); i++) {
				try {
					HashMap<String, String> tmp = new HashMap<String, String>();
					if (arrayObj.get(i) instanceof JSONArray) {
						JSONArray array = (JSONArray) arrayObj.get(i);
						tmp = parseItemJSONArray(array, null);
					}else if ( arrayObj.get(i) instanceof JSONObject) {
						JSONObject jobj_ = arrayObj.getJSONObject(i);
						JSONArray key = jobj_.names();
						// toJSONArray(key) lists the values in the order of key, so index l pairs
						// each name with its value.
						JSONArray values = jobj_.toJSONArray(key);
						for (int l = 0; l < values.length(); l++) {
							String nkey = key.getString(l);
							// JSON null values are stored as the empty string rather than read
							// with getString.
							if (values.isNull(l)) {
								tmp.put(nkey, "");
							}else
							{
								String nval = values.getString(l);
								tmp.put(nkey, nval);
							}
							
						}
					}
					else if (arrayObj.get(i) instanceof String) {

						// The stored value is the whole array's JSON text, not this element.
						// Example: tag t with ["a","b"] gives two maps, each {t=["a","b"]}.
						Object jObj = arrayObj;
						String strData = null;
						if (jObj instanceof JSONArray) {
							strData = JSONArrayInstrumentation.toString(( JSONArray ) arrayObj);
						}else
						{
							strData = arrayObj.toString();
						}
						tmp.put(tagName, strData);
					}

					// Tag marker: when tagName is set, each map also maps tagName to itself unless
					// that key is already present. Example: {"songs":[{"id":"7"}]} gives [{id=7,
					// songs=songs}], which getDatasByTag("songs") finds.
					if (tagName != null && tmp != null
							&& !tmp.containsKey(tagName)) {
						tmp.put(tagName, tagName);
					}
					finalall.add(tmp);

				} catch (Exception e) {
					GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
				}
			}

			return finalall;
		} catch (Exception e) {
			GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
		}

		return null;
	}

	/**
	 * Merges, depth first, every object found at any depth of arr into the single map _itemmap,
	 * which is shared across the recursive calls; later keys overwrite earlier ones and scalar
	 * elements are ignored. Example: [{"a":"1"},[{"a":"2","b":"3"}]] gives {a=2, b=3}. Returns
	 * null for a null array or on any error.
	 */
	private static HashMap<String, String> parseItemJSONArray(JSONArray arr,
			HashMap<String, String> _itemmap) {

		try {

			if (_itemmap == null) {
				_itemmap = new HashMap<String, String>();
			}
			if (arr == null) {
				return null;
			}
			for (int i = 0; i < arr.length(); i++) {
				if (arr.get(i) instanceof JSONArray) {
					JSONArray array = (JSONArray) arr.get(i);
					parseItemJSONArray(array, _itemmap);
				} else if (arr.get(i) instanceof JSONObject) {
					JSONObject jobj_ = (JSONObject) arr.get(i);
					JSONArray key = jobj_.names();
					JSONArray values = jobj_.toJSONArray(key);
					for (int l = 0; l < values.length(); l++) {
						_itemmap.put(key.getString(l), values.getString(l));
					}
				}
			}
			return _itemmap;
		} catch (Exception e) {
			GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
			return null;
		}

	}
	
	

	/**
	 * Returns the first map, in group order and then map order, that contains key. The map itself
	 * is returned, so changes to it show in finalitems. Returns null if no map matches.
	 */
	public static HashMap<String, String> getItemByKey(
			ArrayList<ArrayList<HashMap<String, String>>> finalitems, String key) {
		try {
			for (int i = 0; i < finalitems.size(); i++) {

				for (int j = 0; j < finalitems.get(i).size(); j++) {
					HashMap<String, String> item = finalitems.get(i).get(j);
					if (item.containsKey(key)) {
						return item;
					}
				}
				

			}
		} catch (Exception e) {
			GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
		}
		return null;
	}
	
	
	/**
	 * Matches a group by its first map only, where the tag marker or parseNodes' {key=value} sits,
	 * and returns a new list holding the same map objects. A null or empty tag, or no match, gives
	 * an empty list rather than null.
	 */
	public static ArrayList<HashMap<String,String>> getDatasByTag(String tagname, ArrayList<ArrayList<HashMap<String,String>>> finaldata){
		if(!(tagname == null || tagname.isEmpty())){
			for(ArrayList<HashMap<String,String>> list : finaldata){
				if(list.get(0).containsKey(tagname)){
					ArrayList<HashMap<String,String>> tmp = new ArrayList<HashMap<String,String>>();
					for(HashMap<String,String> item : list){
						tmp.add(item);
					}
					return tmp;
				}
			}
		}
		
		return new ArrayList<HashMap<String, String>>();
	}

	/**
	 * Same scan as getItemByKey but returns the value; a key mapped to null returns null, the same
	 * as no match.
	 */
	public static String getValueByKey(ArrayList<ArrayList<HashMap<String, String>>> finalitems,
			String key) {
		if (finalitems == null) {
			return null;
		}
		try {
			for (int i = 0; i < finalitems.size(); i++) {

				for (int j = 0; j < finalitems.get(i).size(); j++) {
					HashMap<String, String> item = finalitems.get(i).get(j);
					if (item.containsKey(key)) {
						return item.get(key);
					}
				}

				

			}
		} catch (Exception e) {
			GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
		}
		return null;
	}
	
	/**
	 * Unlike the getters, it does not stop at the first hit: each map in each group that already
	 * holds key is updated, and maps without key are left alone.
	 */
	public static void setValueByKey(ArrayList<ArrayList<HashMap<String, String>>> finalitems,
			String key, String value) {
		try {
			for (int i = 0; i < finalitems.size(); i++) {

				for (int j = 0; j < finalitems.get(i).size(); j++) {
					HashMap<String, String> item = finalitems.get(i).get(j);
					if (item.containsKey(key)) {
						item.put(key, value);
					}
				}

				

			}
		} catch (Exception e) {
			GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
		}
		
	}

	/**
	 * Parses content as a top-level array and converts it without a tag, so the maps carry only
	 * the elements' own keys. Null input, text that is not an array, or any error gives null.
	 */
	public static ArrayList<HashMap<String, String>> parseListItemJSON(String content) {
		if (content == null) {
			return null;
		}

		try {
			JSONArray array = JSONArrayInstrumentation.init(content);
			ArrayList<HashMap<String, String>> item = loadJSONListByArray(array, null);
			return item;
		} catch (Exception e) {
			GeneralLog.d(LOG_CONSTANT, LOG_MSG, new Object[]{e});
			return null;
		}
	}

	/**
	 * Performs the GET on the calling thread and returns the body with each line ending in \r\n,
	 * whatever breaks the server sent. It returns null on any failure, including HTTP error
	 * statuses, because getInputStream throws for those.
	 */
	public static String getJSONFromURL(String actionURL, boolean modifyVersion) {
		InputStream is = null;
		String result = "";
		HttpURLConnection con = null;

		try {

			URL mURL = new URL(actionURL);
			con = (HttpURLConnection) URLConnectionInstrumentation.openConnection(mURL.openConnection());

			con.setRequestMethod("GET");
			con.setDoInput(true);

			Map<String, String> headerParams = ControllerCommon
					.getDeviceIdHeaderMap(MyApplication.getAppContext());

			// The "Version" header is only sent when requested
			for (Map.Entry<String, String> entry : headerParams.entrySet()) {
				if ( "Version".equals(entry.getKey())){
					if (modifyVersion){
						con.addRequestProperty(entry.getKey(), entry.getValue());	
					}
				}else{
					con.addRequestProperty(entry.getKey(), entry.getValue());
				}
			}

			con.connect();

			StringBuffer buffer = new StringBuffer();
			is = con.getInputStream();
			BufferedReader br = new BufferedReader(
					new InputStreamReader(is));

			String line = null;
			while ((line = br.readLine()) != null)
				buffer.append(line + "\r\n");

			is.close();
			con.disconnect();
			result = buffer.toString();

		} catch (Throwable t) {
			GeneralLog.e(t);
			result = null;
		} finally {

			try {
				is.close();
			} catch (Throwable t) {}

			try {
				con.disconnect();
			} catch (Throwable t) {}

		}

		return result;
	}
	
	/**
	 * True when the text parses as an object or else as an array; false only when both parses
	 * throw JSONException.
	 */
	public static boolean isValidJSONString(String jsonInString ) {
	   
		try {
		   JSONObjectInstrumentation.init(jsonInString);
		} catch (JSONException ex) {
		   
			try {
				JSONArrayInstrumentation.init(jsonInString);
			} catch (JSONException ex1) {
				return false;
			}
		}
		return true;
	
	}

	public static void renameField(JSONObject json, String from, String to) throws JSONException {
		if (!json.has(from)) return;
		json.put(to, json.get(from));
		json.remove(from);
	}
}

/*
 * Downloads the store list from the CDN and turns it into CountryItem objects sorted by their
 * order field. processResponse first rejects a reply with an error key. It then flattens the
 * top-level object's values into an array and builds one CountryItem per value, reading the
 * monthly price from each item's plans.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.utils.GeneralLog;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.CountryItem;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class GetStoresTask extends ApiVersionedTask<List<CountryItem>> {

	public GetStoresTask(Context context) {
		super(context);
	}

	@Override
	public int getMethod() {
		return 0;
	}

	@Override
	public String getUrl() {
		 	return new StringBuilder(RequestMusicManager.getCDNEndPoint()).append("store/getStores/appId/").append(APP_ID).append("/appVersion/").append(APP_VERSION)
                        .append("/tagOnly/").append(Util.isEuropeanFlavor()?"1":"0")
                        .toString();
	}

	@Override
	public List<CountryItem> processResponse(String response) throws Exception {
		JSONObject jsonObject = new JSONObject(response);
		if(jsonObject.has("error")){
			final String error = jsonObject.getString("error");
			// The error text becomes the exception message, so callers see the server's wording.
			throw new Exception(error);
		}
		JSONArray jsonArray = converIntoJSONArray(new JSONObject(response));
		return getCountryItems(jsonArray);
	}

	private JSONArray converIntoJSONArray(JSONObject jsonObject) throws JSONException {
		JSONArray jsonArray = new JSONArray();
		try {
			Iterator iterator = jsonObject.keys();
			while (iterator.hasNext()) {
			String key = (String) iterator.next();
			// Keys are dropped and only the values are kept; the final order comes from the sort
			// in getCountryItems.
			jsonArray.put(jsonObject.get(key));
			}
			} catch (final Exception e) {
				GeneralLog.e(e);
				// Errors are logged and then rethrown to processResponse.
				throw e;
			}
		return jsonArray;
	}

	private List<CountryItem> getCountryItems(JSONArray jsonArray) throws Exception {
		List<CountryItem> items = new ArrayList<>();
		for(int i =0; i<jsonArray.length();i++){
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			CountryItem countryItem = new CountryItem();
			// getString throws when one of these keys or plans is missing, so one incomplete store
			// fails the whole list; only order falls back to 0.
			countryItem.setId(jsonObject.getString("id"));
			countryItem.setIsoCountryCode(jsonObject.getString("isoCountryCode"));
			countryItem.setSiteUrl(jsonObject.getString("siteUrl"));
			countryItem.setCountryName(jsonObject.getString("countryName"));
			countryItem.setCurrencySymbol(jsonObject.getString("currencySymbol"));
			countryItem.setLanguage(jsonObject.getString("language"));
			// Example: id "5" gives the static files host + "country_flags/country_flag_5.png".
			countryItem.setImageURL(RequestMusicManager.getStaticFilesHost(mContext) + "country_flags/country_flag_"+countryItem.getId()+".png");
			String plans= jsonObject.getString("plans");
			countryItem.setMonthlyPlanPrice(getMonthlyPlanPrice(plans));
			countryItem.setOrder(jsonObject.optInt("order", 0));
			items.add(countryItem);
		}
		// Sorts by ascending order. Collections.sort is stable, so stores with equal order, such
		// as several that default to 0, keep their array order. Example: orders 3, 0, 1 come out
		// as 0, 1, 3.
		Collections.sort(items, (e1,e2)-> {
			final int order1 = e1.getOrder();
			final int order2 = e2.getOrder();
			return order1 - order2;
		});
		return items;
	}

	private String getMonthlyPlanPrice(String plans){
		String price ="";
		try {
			final JSONObject jsonObject = new JSONObject(plans);
			// Takes the price of the plan stored under key "39". If plans cannot be parsed, or
			// that key or its price is missing, the price stays an empty string.
			final JSONObject jsonObject1 = jsonObject.getJSONObject("39");
			price = jsonObject1.getString("price");
		} catch (JSONException e) {
			GeneralLog.e(e);
		}
		return price;
	}

	@Override
	public boolean getCache() {
		return false;
	}

}

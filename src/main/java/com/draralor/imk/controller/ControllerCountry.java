/*
 * Loads the country list and one country's details and hands each result to the view, tagged 1201
 * for the list and 1202 for a detail. getCountries and callCountryService call the Kah client
 * directly and parse the reply here, while getCountryDetail goes through the shared loadContent
 * path. The country code, and for details the token, come from view.getActivity() in getCountries
 * and getCountryDetail and from the context c in callCountryService.
 */
package com.draralor.imk.controller;

import android.content.Context;
import android.view.View;

import com.alrarix.KahImpl;
import com.alrarix.interfaces.ICacheListener;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.Request_URLs;
import com.draralor.imk.view.ViewCommon;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ControllerCountry extends ControllerCommon{
    private KahImpl kah;

	public ControllerCountry(Context context, ViewCommon common) {
		super(context, common);
        kah = MyApplication.getKah();
	}

	@Override
	protected void treatError(ViewCommon common, View view, String errorMessage, int requestId) {}

	@Override
	public void setActions() {}

	@Override
	public HashMap<String, String> getParameters(int requestId) {
		return null;
	}
	
	@Override
	public HashMap<String, String> getParameters(int requestId, int op, int subop) {
		return null;
	}

	@Override
	public String getUrlRequest(ViewCommon view, int op) {
		return null;
	}

    /**
     * Get all countries list.
     */
    public void getCountries() {

        String urlCountry = Request_URLs.REQUEST_URL_COUNTRIES(Store.getCountryCode(view.getActivity()));
        // Sent with an empty header map, so this request carries neither the Version header nor
        // the device id that getHeaders adds for the detail call.
        kah.doGet(urlCountry, new HashMap<String, String>(), new ICacheListener() {
            @Override
            public void onResponseData(String response) {
                try {
                    JSONArray json = new JSONArray(response);
                    // parseJSONArray returns a single list; it is wrapped as the only group
                    // because setNewContent takes a list of groups, so the view finds the
                    // countries at index 0.
                    ArrayList<HashMap<String, String>> content = parseJSONArray(json, null);
                    ArrayList<ArrayList<HashMap<String, String>>> ret = new ArrayList<ArrayList<HashMap<String, String>>>();
                    ret.add(content);
                    view.setNewContent(ret, 1201, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefreshData(String response) {
                try {
                    JSONArray json = new JSONArray(response);
                    ArrayList<HashMap<String, String>> content = parseJSONArray(json, null);
                    ArrayList<ArrayList<HashMap<String, String>>> ret = new ArrayList<ArrayList<HashMap<String, String>>>();
                    ret.add(content);
                    view.setNewContent(ret, 1201, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorHandler(Exception e) {

            }
        });
    }

    /**
     * get a country detail.
     */
	public void getCountryDetail(int countryId){
        String urlCountriesDetail = Request_URLs.REQUEST_URL_COUNTRY_DETAIL(Store.getCountryCode(view.getActivity()), countryId, LoginRegisterReq.getToken(view.getActivity()));
        // Same 1202 id as callCountryService, but delivered through loadContent rather than as a
        // raw JSONObject.
        loadContent(view, null, urlCountriesDetail, 1202, null, true, null, null, null);
	}

    /**
     * Same headers ControllerCharts builds: Version 2.0 plus the device id that ControllerCommon
     * adds for the given context.
     */
    HashMap<String, String> getHeaders(Context context){
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("Version", "2.0");
        return ControllerCommon.getDeviceIdHeaderMap(context, headers);
    }
    /**
     * Fetches a country's detail with headers and passes the parsed JSONObject itself to
     * setContentInView, leaving its reading to the view; a reply that is not a JSON object is only
     * printed.
     */
    public void callCountryService(int countryId) {
        String urlCountriesDetail = Request_URLs.REQUEST_URL_COUNTRY_DETAIL(Store.getCountryCode(c), countryId, LoginRegisterReq.getToken(c));
        HashMap<String, String> headers = getHeaders(c);
        kah.doGet(urlCountriesDetail, headers, new ICacheListener() {
            @Override
            public void onResponseData(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    view.setContentInView(json, 1202, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefreshData(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    view.setContentInView(json, 1202, null);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorHandler(Exception e) {

            }
        });
    }
}

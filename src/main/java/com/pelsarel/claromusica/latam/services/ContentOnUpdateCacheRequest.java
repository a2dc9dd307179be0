/*
 * Background request that fetches a URL and compares the response with the cached copy for that
 * URL. Only when they differ does it store the new text, parse it with JSON.loadJSON and hand the
 * result to the callback.
 */
package com.pelsarel.claromusica.latam.services;

import com.draralor.imk.services.JSON;
import android.content.Context;

import com.pelsarel.claromusica.latam.helpers.CacheHelper;
import com.draralor.imk.services.ICallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class ContentOnUpdateCacheRequest extends Request<String, String, ArrayList<ArrayList<HashMap<String, String>>>> {

	private ICallBack<ArrayList<ArrayList<HashMap<String, String>>>> iCallBack;
	private String urlRequest;

	@SuppressWarnings("unused")
	private boolean changeCache;
	private Context c;
	private HashMap<String, String> parameters;
	
	public ContentOnUpdateCacheRequest(Context c,String urlRequest,
			HashMap<String,String> parameters,
			ICallBack<ArrayList<ArrayList<HashMap<String, String>>>> mCallInterface){
		
		this.c = c;
		this.urlRequest = urlRequest;
		this.parameters = parameters;
		this.iCallBack = mCallInterface;
	}
	/**
	 * The callback fires inside doInBackground, on the worker thread, rather than on completion.
	 * An unchanged response returns null without calling the callback.
	 */
	@Override
	protected ArrayList<ArrayList<HashMap<String, String>>> doInBackground(
			String... params) {

		Thread currentThread = Thread.currentThread();
		// Naming the worker thread makes it identifiable in thread dumps and logs.
		currentThread.setName("ContentOnUpdateCacheRequest");


		String result = getResult(urlRequest, parameters, c);
		
		String cache = CacheHelper.getValueCache(c, urlRequest);

		if (!result.equals(cache)) {
			changeCache = true;
			CacheHelper.setValueCache(c, urlRequest, result);			
			ArrayList<ArrayList<HashMap<String, String>>> content = JSON.loadJSON(result);	

			this.iCallBack.onCallBack(content);
			
			return content;
		}
		
		return null;
	}

	/**
	 * Left empty, so all delivery happens through the callback in doInBackground.
	 */
	@Override
	protected void onPostExecute(
			ArrayList<ArrayList<HashMap<String, String>>> result) {
	}

}

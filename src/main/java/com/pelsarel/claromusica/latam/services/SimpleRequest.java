/*
 * Runs one service request and returns its answer as a list of lists of string maps.
 * doInBackground first asks Mocks for a canned answer by request id and fetches from the URL
 * through getResult only when that answer is empty. It then parses the text with JSON.loadJSON and
 * hands the result to the callback before returning it.
 */
package com.pelsarel.claromusica.latam.services;

import com.draralor.imk.services.JSON;
import android.content.Context;

import com.draralor.imk.services.ICallBack;

import java.util.ArrayList;
import java.util.HashMap;

public class SimpleRequest extends Request<String, String, ArrayList<ArrayList<HashMap<String, String>>>> {
		
	private ICallBack<ArrayList<ArrayList<HashMap<String, String>>>> _callback;
	
	private int _idReq;
	private String _url;
	private HashMap<String, String> _params;
	private boolean _isUseStick;
	private Context _c;
	
	/**
	 * Shorter form for requests with no id; it passes REQUEST_ID_UNDEFINED, so the mock lookup
	 * uses -1.
	 */
	public SimpleRequest(String url, HashMap<String, String> params , ICallBack<ArrayList<ArrayList<HashMap<String, String>>>> callback , boolean isUseStick, Context c){
		this(url,Request_IDs.REQUEST_ID_UNDEFINED, params, callback, isUseStick, c );
	}
	
	public SimpleRequest(String url,int idReq, HashMap<String, String> params , ICallBack<ArrayList<ArrayList<HashMap<String, String>>>> callback, boolean isUseStick , Context c){
		_url=url;
		_idReq = idReq;
		_params = params;
		_callback = callback;
		_isUseStick = isUseStick;
		_c=c;
	}
	
	@Override
	protected ArrayList<ArrayList<HashMap<String, String>>> doInBackground(String... params) {
		Thread.currentThread().setName("SimpleRequest:");

		// a mocked response, when one exists for this request id, takes the place of the network call
		String responseOK = Mocks.getMock(_idReq);
		
	 	// Only an empty string falls through to the network call; isEmpty is called directly, so
	 	// getMock must return a non-null string.
	 	if (responseOK.isEmpty())
	 		responseOK = getResult(_url, _params, _c , _isUseStick);
		
		ArrayList<ArrayList<HashMap<String, String>>> res = JSON.loadJSON(responseOK);			 
					
		// The callback receives the parsed result inside doInBackground, on the same thread as the
		// fetch, before the value is returned.
		_callback.onCallBack(res);
		return res;
	}

	
}

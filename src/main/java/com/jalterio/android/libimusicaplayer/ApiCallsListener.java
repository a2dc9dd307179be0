package com.jalterio.android.libimusicaplayer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base receiver for APICalls responses. Both overloads do nothing, so subclasses override only the
 * ones they need.
 */
public class ApiCallsListener {

	public void responseApi(JSONObject object, int code) {
	};

	public void responseApi(JSONArray array) {
	};
}

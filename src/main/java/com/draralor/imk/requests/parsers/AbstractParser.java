/*
 * Turns JSON into a typed value; the String overload builds a JSONObject through the
 * instrumentation wrapper and delegates to the subclass's JSONObject overload.
 */
package com.draralor.imk.requests.parsers;

import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class AbstractParser<T> {

	public T parse(String data) throws JSONException {
		return parse(JSONObjectInstrumentation.init(data));
	}
	
	public abstract T parse(JSONObject obj) throws JSONException;

}

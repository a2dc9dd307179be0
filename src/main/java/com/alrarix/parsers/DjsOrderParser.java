/*
 * Reads the integer array stored under the country key, or under "default", and returns it as an
 * int[] through Gson. A null response gives an empty array, and so does any failure during lookup
 * or conversion, after being logged.
 */
package com.alrarix.parsers;

import com.alrarix.common.utils.GeneralLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;

import java.lang.reflect.Type;

import org.json.JSONArray;
import org.json.JSONException;

@Instrumented
public class DjsOrderParser extends AbstractParser<int[]> {

    public DjsOrderParser(String country){
        super(country);
    }

    @Override
    public int[] parse(String response) throws JSONException  {
        if (response == null)
            return new int[0];

        try {
            JSONArray jsonArray = getArrayObject(response);
            // The TypeToken for int[] makes Gson build a primitive array. For example,
            // {"default":[3,1,2]} with an unmatched country gives {3,1,2}.
            Type intArrayType = new TypeToken<int[]>() {}.getType();

            Gson gson = new Gson();
            return GsonInstrumentation.fromJson(gson, JSONArrayInstrumentation.toString(jsonArray), intArrayType);
        } catch (Exception e) {
            GeneralLog.e(e);
        }

        return new int[0];
    }
}

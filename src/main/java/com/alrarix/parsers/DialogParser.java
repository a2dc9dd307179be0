/*
 * Deserializes a JSON array of dialog definitions into a list of DialogConfig with the shared
 * Gson. It uses no country and does not extend AbstractParser. Empty input gives an empty list,
 * and a parse failure is logged and also gives one. That list is Collections.emptyList, which is
 * immutable, so callers must not add to it.
 */
package com.alrarix.parsers;

import android.text.TextUtils;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.DialogConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Parse the dialog responses.
 */
@Instrumented
public class DialogParser {


    public List<DialogConfig> parse(String response){
        if (!TextUtils.isEmpty(response)) {
            try {
                // The anonymous TypeToken subclass keeps the ArrayList<DialogConfig> type at
                // runtime, so Gson knows the element type despite erasure.
                Type list = new TypeToken<ArrayList<DialogConfig>>() {}.getType();
                Gson gson = GsonSingleton.getInstanceGson();
                return GsonInstrumentation.fromJson(gson, response, list);
            } catch (Exception e) {
                GeneralLog.e(DialogParser.class.getSimpleName(), e);
            }
        }

        return Collections.emptyList();
    }
}

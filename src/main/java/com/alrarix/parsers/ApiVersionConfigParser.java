/*
 * Deserializes the whole response into ApiVersionConfig with a new Gson, through the
 * GsonInstrumentation wrapper, and does no country or "default" lookup.
 */
package com.alrarix.parsers;

import com.alrarix.models.ApiVersionConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ApiVersionConfigParser extends AbstractParser<ApiVersionConfig> {

    @Override
    public ApiVersionConfig parse(String response) {
        Gson gson = new Gson();
        return GsonInstrumentation.fromJson(gson, response, ApiVersionConfig.class);
    }
}

/*
 * Parses the whole JSON string into a ParamComerciales with the shared Gson instance, with no
 * country selection.
 */
package com.alrarix.parsers;

import com.alrarix.models.ParamComerciales;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

@Instrumented
public class ParamComercialesParser extends AbstractParser<ParamComerciales> {

    /**
     * Gets the parsed model for GSON
     */
    @Override
    public ParamComerciales parse(String json) {
        Gson gson = GsonSingleton.getInstanceGson();
        return gson.fromJson(json, ParamComerciales.class);
    }
}

/*
 * Maps the whole response to CacheParametersConfig through GsonInstrumentation, using the shared
 * Gson from GsonSingleton. No country or "default" lookup is done, so the no-argument constructor
 * is enough.
 */
package com.alrarix.parsers;

import com.alrarix.models.CacheParametersConfig;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;

@Instrumented
public class CacheParametersConfigParser extends AbstractParser<CacheParametersConfig> {

    @Override
    public CacheParametersConfig parse(String response) throws JSONException {
        return GsonInstrumentation.fromJson(GsonSingleton.getInstanceGson(), response, CacheParametersConfig.class);
    }
}

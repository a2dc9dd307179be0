/*
 * Decodes the country-specific section into a LinkfireConfig with the shared Gson and then stamps
 * CURRENT_VERSION onto it. When getCountryJSON finds no section, getDefaultValue returns a config
 * with minVersion set to -1 and no current version set, so the two paths differ in more than the
 * decoded fields.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.LinkfireConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONObject;

@Instrumented
public class LinkfireConfigParser extends AbstractParser<LinkfireConfig> {

    //TODO: Añadir remotemente
    private static final int CURRENT_VERSION = 1539;

    public LinkfireConfigParser(String country) {
        super(country);
    }

    @Override
    public LinkfireConfig parse(String json) {
        JSONObject jsonObject = getCountryJSON(json);

        if (jsonObject == null) {
            return getDefaultValue();
        }

        LinkfireConfig linkfireConfig;

        Gson gson = GsonSingleton.getInstanceGson();
        String countryJsonValue = JSONObjectInstrumentation.toString(jsonObject);
        linkfireConfig = GsonInstrumentation.fromJson(gson, countryJsonValue, LinkfireConfig.class);
        linkfireConfig.setCurrentVersion(CURRENT_VERSION);

        return linkfireConfig;
    }

    private LinkfireConfig getDefaultValue() {
        // setMinVersion returns the config itself, which lets the default be built and returned in
        // one expression.
        return new LinkfireConfig().setMinVersion(-1);
    }
}

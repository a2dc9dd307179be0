/*
 * Decodes the country-specific section from getCountryJSON into a LoginHEConfig with the shared
 * GsonSingleton instance. When the country has no section, it returns a default-constructed
 * LoginHEConfig so callers never get null on that path.
 */
package com.alrarix.parsers;

import com.alrarix.models.LoginHEConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONObject;

@Instrumented
public class LoginHEConfigParser extends AbstractParser<LoginHEConfig>{

    public LoginHEConfigParser(String country) {
        super(country);
    }

    @Override
    public LoginHEConfig parse(String json) {
        LoginHEConfig loginHEConfig;
        JSONObject jsonObject = getCountryJSON(json);
        // No Gson work happens when the section is missing; the empty model stands in for the
        // whole configuration.
        if(jsonObject == null) return  new LoginHEConfig();
        Gson gson = GsonSingleton.getInstanceGson();
        String countryJsonValue = JSONObjectInstrumentation.toString(jsonObject);
        loginHEConfig = GsonInstrumentation.fromJson(gson, countryJsonValue, LoginHEConfig.class);
        return loginHEConfig;
    }
}

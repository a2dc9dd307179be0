/*
 * Maps the country section of the response, or its "default" section, to ConfirmationCodeConfig
 * with Gson. When neither section exists, or the response is empty or malformed, it returns a
 * fixed fallback instead of null or an exception.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.ConfirmationCodeConfig;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONObject;

@Instrumented
public class ConfirmationCodeConfigParser extends AbstractParser<ConfirmationCodeConfig> {


    public ConfirmationCodeConfigParser(String country) {
        super(country);
    }

    @Override
    public ConfirmationCodeConfig parse(String response) {
        JSONObject jsonObject = getCountryJSON(response);
        if (jsonObject == null) return getDefault();

        Gson gson = new Gson();
        return GsonInstrumentation.fromJson(gson, JSONObjectInstrumentation.toString(jsonObject),
                ConfirmationCodeConfig.class);
    }

    /**
     * The fallback is built as new ConfirmationCodeConfig(true, 5) on every call, so each caller
     * gets its own object.
     */
    private ConfirmationCodeConfig getDefault(){
        return new ConfirmationCodeConfig(true, 5);
    }
}

/*
 * Parses a JSON string into an UpdateAlertConfig using the shared Gson instance, and returns a
 * default-constructed config when the input is null or empty.
 */
package com.alrarix.parsers;

import com.alrarix.models.config.UpdateAlertConfig;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import org.json.JSONException;

@Instrumented
public class UpdateVersionConfigParser extends AbstractParser<UpdateAlertConfig> {

    @Override
    public UpdateAlertConfig parse(String result) throws JSONException {
        // Parsear el Json de UpdateVersion
        if (result != null && !result.isEmpty()) {
            UpdateAlertConfig updateAlertConfig = GsonSingleton.getInstanceGson().fromJson(result, UpdateAlertConfig.class);
            // Replaces any current version read from the JSON with the fixed value 1539, so every
            // parsed config reports that version whatever the input held.
            updateAlertConfig.setCurrentVersion(1539);
            return updateAlertConfig;
        }
        return new UpdateAlertConfig();
    }
}

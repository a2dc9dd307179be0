/*
 * An ExtraParam with no fields, so toJson yields an empty JSON object, {}, built through New
 * Relic's Gson instrumentation wrapper.
 */
package com.alrarix.models;

import com.alrarix.interfaces.ExtraParam;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;

@Instrumented
public class ItunesExtraParam implements ExtraParam {

    @Override
    public String toJson() {
        return GsonInstrumentation.toJson(new Gson(), this);
    }
}

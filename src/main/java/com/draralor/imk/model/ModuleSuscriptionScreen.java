/*
 * Saves and loads the subscription screen array as a JSON string through DiskUtility, under the
 * key held in resultJson. Gson skips static fields by default, so only subscriptionScreen is
 * written.
 */
package com.draralor.imk.model;

import android.content.Context;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.disk.DiskUtility;

@Instrumented
public class ModuleSuscriptionScreen {

    public SubscriptionScreen[] subscriptionScreen;
    
    
    public static DiskUtility utility;
    
    public static String resultJson = "json";
    
   
    
    public void saveSubscriptionScreen(Context context) {
        Gson gson = new Gson();
        String json = gson.toJson(this);
        DiskUtility.getInstance().setValueDataStorage(context, resultJson, json);

    }
    
    /**
     * Reads back what saveSubscriptionScreen wrote under the same key.
     */
    public static ModuleSuscriptionScreen loadSharedPreference(Context context) {
        Gson gson = new Gson();
        String json = DiskUtility.getInstance().getValueDataStorage(context, resultJson);
        return gson.fromJson(json, ModuleSuscriptionScreen.class);
    }
}

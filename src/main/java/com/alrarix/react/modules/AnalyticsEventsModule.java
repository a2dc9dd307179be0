/*
 * Exposes analytics calls to React Native JavaScript and forwards screen views and category,
 * action and label events to AnalyticsManager for the current activity. Calls are dropped silently
 * unless that activity is a BaseActivity.
 */
package com.alrarix.react.modules;

import android.content.Context;

import com.alrarix.activities.BaseActivity;
import com.alrarix.managers.AnalyticsManager;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class AnalyticsEventsModule extends ReactContextBaseJavaModule {
    Context context;

    public AnalyticsEventsModule(ReactApplicationContext reactContext) {
        super(reactContext);
        context = reactContext.getApplicationContext();
    }

    @Override
    public String getName() {
        return "AnalyticsEventsModule";
    }

    @Override
    public boolean canOverrideExistingModule() {
        // Returning true lets this module replace another one registered under the same name
        // instead of failing registration.
        return true;
    }

    @ReactMethod
    public void sendScreen(String screen){
        // instanceof is false for null, so calls made while no activity is attached are skipped as
        // well.
        if(getCurrentActivity() instanceof BaseActivity){
            AnalyticsManager.getInstance(getCurrentActivity()).sendScreen(screen);
        }
    }

    @ReactMethod
    public void sendEvent(String category, String action, String label){
        if(getCurrentActivity() instanceof BaseActivity){
            AnalyticsManager.getInstance(getCurrentActivity()).sendEvent(category, action, label);
        }
    }

}

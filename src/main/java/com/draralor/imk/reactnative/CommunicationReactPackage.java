package com.draralor.imk.reactnative;

import com.alrarix.react.modules.AnalyticsEventsModule;
import com.alrarix.react.modules.ProfileEventsModule;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own native modules for the React Native screens: app events and info, the web
 * services, profile events and analytics. It adds no views of its own.
 */
public class CommunicationReactPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new AppEventsModule(reactContext));
        modules.add(new AppInfoModule(reactContext));
        modules.add(new WebServicesModule(reactContext));
        modules.add(new ProfileEventsModule(reactContext));
        modules.add(new AnalyticsEventsModule(reactContext));
        return modules;
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

// Stand-in for react-native-fbsdk's package (com.facebook.reactnative.androidsdk.FBSDKPackage), which no
// registry serves: a React package that adds no native modules or view managers.
package com.facebook.reactnative.androidsdk;

import com.facebook.CallbackManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

public class FBSDKPackage implements ReactPackage {
    private final CallbackManager callbackManager;

    public FBSDKPackage(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}

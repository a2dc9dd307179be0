/*
 * Supplies the React Native host for the React screens: it lists the native packages registered
 * with the React instance and turns developer support off. The activity passed in is only stored
 * in a field.
 */
package com.alrarix.react.activities;

import android.app.Application;

import com.alrarix.utils.GeneralLog;
import com.facebook.react.ReactNativeHost;
import com.facebook.react.ReactPackage;
import com.facebook.react.shell.MainReactPackage;
import com.facebook.reactnative.androidsdk.FBSDKPackage;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.reactnative.CommunicationReactPackage;

import java.util.Arrays;
import java.util.List;

class BaseReactHost extends ReactNativeHost {
    final BaseReactActivity activity;
    BaseReactHost(BaseReactActivity activity, Application application) {
        super(application);
        this.activity = activity;
    }

    @Override
    public List<ReactPackage> getPackages() {
        GeneralLog.d("BaseReactActivity", "Getting react packages");
        // A new list with three new package instances is built on each call. The third package
        // receives the application's shared callback manager.
        return Arrays.asList(
                new MainReactPackage(),
                new CommunicationReactPackage(),
                new FBSDKPackage(MyApplication.getCallbackManager())
        );
    }

    @Override
    public boolean getUseDeveloperSupport() {
        return false;
    }
}

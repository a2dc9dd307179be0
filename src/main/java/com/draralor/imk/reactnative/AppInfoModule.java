/*
 * React Native bridge, registered as AppInfoModule, that answers JavaScript queries about the
 * country, upsell type, user type, payment, APA texts and the provision flag. Each method takes an
 * error callback and a success callback from JavaScript and reports through them. The upsell-type
 * and user-type queries also need the current activity to be an UpsellReactActivity. Error
 * payloads differ: some are messages, some the boolean false, and one the string "false".
 */
package com.draralor.imk.reactnative;

import android.app.Activity;

import com.alrarix.managers.ApaManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.react.activities.UpsellReactActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Store;

public class AppInfoModule extends ReactContextBaseJavaModule {

    public AppInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AppInfoModule";
    }

    @ReactMethod
    public void getCountryCode(Callback errorCallback, Callback successCallback) {
        // Null and empty country codes are told apart by distinct error messages.
        String countryCode = Store.getCountryCode(getReactApplicationContext());
        if(countryCode != null) {
            if(!countryCode.isEmpty()) {
                successCallback.invoke(countryCode);
            } else {
                errorCallback.invoke("The country code is empty");
            }
        } else {
            errorCallback.invoke("The country code couldn't be find");
        }
    }

    @ReactMethod
    public void getUpsellType(Callback errorCallback, Callback successCallback) {
        Activity activity = getCurrentActivity();
        if(activity instanceof UpsellReactActivity) {
            UpsellReactActivity upsellActivity = (UpsellReactActivity)activity;
            String upsellType = upsellActivity.getUpsellType();
            if(upsellType != null) {
                if(!upsellType.isEmpty()) {
                    successCallback.invoke(upsellType);
                } else {
                    errorCallback.invoke("The upsell type is empty.");
                }
            } else {
                errorCallback.invoke("The upsell type couldn't be find.");
            }
        } else {
            errorCallback.invoke("The activity couldn't be find.");
        }
    }

    @ReactMethod
    public void getUserType(Callback errorCallback, Callback successCallback) {
        Activity activity = getCurrentActivity();
        if(activity instanceof UpsellReactActivity) {
            UpsellReactActivity upsellActivity = (UpsellReactActivity)activity;
            // Only anonymous and preview users get a type, and anonymous is checked first. Any
            // other user leaves the type null and takes the error path.
            String userType = null;
            if (LoginRegisterReq.isAnonymous(upsellActivity.getApplicationContext())) {
                userType = "anonymous";
            } else if (MySubscription.isPreview(activity.getApplicationContext())) {
                userType = "free";
            }
            if(userType != null) {
                if(!userType.isEmpty()) {
                    successCallback.invoke(userType);
                } else {
                    errorCallback.invoke("The user type is empty");
                }
            } else {
                errorCallback.invoke("The user type couldn't be find");
            }
        } else {
            errorCallback.invoke("The activity couldn't be find.");
        }
    }

    @ReactMethod
    public void hasActivePayment(Callback errorCallback, Callback successCallback) {
        // A missing payment is reported through the error callback with false rather than a
        // message.
        if (PaymentTypeReq.hasPayment(getReactApplicationContext())) {
            successCallback.invoke(true);
        } else {
            errorCallback.invoke(false);
        }
    }

    @ReactMethod
    public void getApaTexts(Callback errorCallback, Callback successCallback) {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        if(metadata != null) {
            // An exception from reading the upsells, or from invoking the callback, turns into the
            // parse error message.
            try {
                successCallback.invoke(metadata.getUpsells());
            } catch(Exception e) {
                errorCallback.invoke("Apa had an error parsing the information");
            }
        } else {
            errorCallback.invoke("The Apa texts is empty");
        }
    }

    @ReactMethod
    public void getProvision(Callback errorCallback, Callback successCallback) {
        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        if(metadata != null) {
            // Boolean.valueOf gives true only for "true" in any letter case; null or any other
            // text, such as "1", gives false.
            boolean hasProvision = Boolean.valueOf(metadata.getString("show_provision"));
            if(hasProvision) {
                successCallback.invoke(true);
            } else {
                errorCallback.invoke(false);
            }
        } else {
            // Without metadata the payload is the string "false", not the boolean sent when
            // provision is off.
            errorCallback.invoke("false");
        }
    }

    /**
     * Returning true lets this module replace one registered under the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}

/*
 * React Native bridge, registered as AppEventsModule, through which the JavaScript upsell screen
 * drives the UpsellReactActivity that hosts it. Each method acts only when the current activity is
 * an UpsellReactActivity and does nothing otherwise. closeEvent, redeemPromoEvent and
 * subscribeEvent finish that activity; the last two set result codes 2 and 3 with an Intent of
 * extras for the launching screen. The other methods show or dismiss the SMS dialog and hide the
 * progress dialog.
 */
package com.draralor.imk.reactnative;

import android.app.Activity;
import android.content.Intent;

import com.alrarix.react.activities.UpsellReactActivity;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.draralor.imk.customviews.dialogs.CustomProgressDialog;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.interfaces.SMSReceiverCallback;

public class AppEventsModule extends ReactContextBaseJavaModule {

    public AppEventsModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "AppEventsModule";
    }

    @ReactMethod
    public void closeEvent() {
        Activity activity = getCurrentActivity();
        if(activity instanceof UpsellReactActivity) {
            UpsellReactActivity upsellActivity = (UpsellReactActivity)activity;
            // Result 4 is set only when either stored flag is true. Otherwise the activity
            // finishes with no result set here, which Android reports to the caller as
            // RESULT_CANCELED unless a result was set earlier.
            if(DiskUtility.getInstance().getBooleanValueDataStorage(getReactApplicationContext(), "showOneViewPromo")
            || DiskUtility.getInstance().getBooleanValueDataStorage(getReactApplicationContext(), "upsellFromDeeplink")) {
                upsellActivity.setResult(4);
            }
            upsellActivity.finish();
        }
    }

    @ReactMethod
    public void showSMSDialog(Callback successCallback) {
        Activity activity = getCurrentActivity();
        if(activity instanceof UpsellReactActivity) {
            UpsellReactActivity upsellActivity = (UpsellReactActivity)activity;
            // Only success reaches JavaScript; on failure successCallback is never invoked.
            upsellActivity.smsDialogShow(new SMSReceiverCallback() {
                @Override
                public void onSmsSuccess(String message) {
                    successCallback.invoke(message);
                }

                @Override
                public void onSmsFail(Throwable throwable) {

                }
            });
        }
    }

    @ReactMethod
    public void dismissSMSDialog() {
        Activity activity = getCurrentActivity();
        if(activity instanceof UpsellReactActivity) {
            UpsellReactActivity upsellActivity = (UpsellReactActivity)activity;
            upsellActivity.smsDialogDismiss();
        }
    }

    @ReactMethod
    public void subscribeEvent(String productId) {
        Activity activity = getCurrentActivity();
        if(activity instanceof UpsellReactActivity) {
            UpsellReactActivity upsellActivity = (UpsellReactActivity)activity;
            // The extras carry the activity's country code, WAP token, analytics and assignment
            // data with the chosen product id. loginRegisterReq is added only when present.
            Intent data = new Intent();
            data.putExtra("countryCode", upsellActivity.getCountryCode());
            data.putExtra("tokenWap", upsellActivity.getTokenWap());
            data.putExtra("idProduct", productId);
            data.putExtra("metricAnalitics", upsellActivity.getMetricAnalitics());
            data.putExtra("eventAssignment", upsellActivity.getEventAssignment());

            if(upsellActivity.getLoginReq() != null) {
                data.putExtra("loginRegisterReq", upsellActivity.getLoginReq());
            }

            upsellActivity.setResult(3, data);
            upsellActivity.finish();
        }
    }

    @ReactMethod
    public void redeemPromoEvent() {
        Activity activity = getCurrentActivity();
        if(activity instanceof UpsellReactActivity) {
            UpsellReactActivity upsellActivity = (UpsellReactActivity)activity;
            upsellActivity.getLoginReq();
            Intent data = new Intent();
            // Unlike in subscribeEvent, the login request is put even when it is null.
            data.putExtra("loginRegisterReq", upsellActivity.getLoginReq());
            upsellActivity.setResult(2, data);
            upsellActivity.finish();
        }
    }

    @ReactMethod
    public void hideLoadingEvent() {
        Activity activity = getCurrentActivity();
        if(activity instanceof UpsellReactActivity) {
            UpsellReactActivity upsellActivity = (UpsellReactActivity)activity;
            CustomProgressDialog dialog = upsellActivity.getCustomProgressDialog();
            // The activity may have no progress dialog, so null is skipped.
            if(dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Returning true lets this module replace one already registered under the same name.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }
}

/*
 * Gives React Native JavaScript native methods for listing plans, reading and registering payment
 * options, logging in by phone number and reading an SMS code. JavaScript passes an error callback
 * and a success callback to each method. HTTP lookups build a URL and pass success and failure
 * listeners to ControllerCommon.request; the success listeners parse the JSON reply and treat a
 * non-empty "error" field as failure. The phone login methods share doLoginPost. These methods,
 * payment registration and SMS reading act only while the current activity is an
 * UpsellReactActivity; otherwise nothing happens, except in confirmSMSCode, which reports an
 * error.
 */
package com.draralor.imk.reactnative;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.PaymentMobileTask;
import com.alrarix.react.activities.UpsellReactActivity;
import com.alrarix.requestmanager.RequestTask;
import com.alrarix.utils.GeneralLog;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.controller.ControllerCommon;
import com.draralor.imk.disk.DiskUtility;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.interfaces.SMSReceiverCallback;
import com.draralor.imk.model.MySubscription;
import com.draralor.imk.model.PaymentType;
import com.draralor.imk.model.Reqs.LoginRegisterReq;
import com.draralor.imk.model.Reqs.PaymentTypeReq;
import com.draralor.imk.model.Store;
import com.draralor.imk.remotecontrol.SMSReceiver;
import com.draralor.imk.remotecontrol.SmsClientImpl;
import com.draralor.imk.services.Connectivity;
import com.draralor.imk.services.Request_URLs;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@Instrumented
public class WebServicesModule extends ReactContextBaseJavaModule{

    public WebServicesModule(ReactApplicationContext context) {
        super(context);
    }

    /**
     * Returning true lets this module replace an already registered native module of the same name
     * instead of failing registration.
     */
    @Override
    public boolean canOverrideExistingModule() {
        return true;
    }

    @Override
    public String getName() {
        // JavaScript finds these methods under this exact name, so changing it breaks every caller
        // on the JavaScript side.
        return "WebServicesModule";
    }

    /**
     * Fetches the plans for the stored country and login token and returns them to JavaScript as
     * one array of maps.
     */
    @ReactMethod
    public void getValueSuscription(final Callback errorCallback, final Callback successCallback){

        RequestTask.OnRequestListenerSuccess<String> onRequestSuccess = (json) -> {
            GeneralLog.d("WebServicesModule", "Success in the web request");
            try {
                JSONObject jsonObject = new JSONObject(json);
                String error = jsonObject.optString("error");
                // optString yields an empty string when the key is missing, so a reply with no
                // "error" key counts as success.
                if(error.isEmpty()){
                    WritableArray array = new WritableNativeArray();
                    // Each product becomes one map with renamed keys; for example
                    // {"id":"a","price":"9.99","currSymbol":"$"} becomes {idProduct:"a",
                    // currSymbol:"$", price:"9.99"}.
                    if (jsonObject.has("products") && jsonObject.getJSONArray("products").length() > 0 ){
                        JSONArray arrayJson = jsonObject.getJSONArray("products");
                        for(int i=0;i<arrayJson.length();i++){
                            WritableMap map = new WritableNativeMap();
                            // getString throws when a product lacks id, price or currSymbol, and
                            // the catch below then sends the exception text to errorCallback
                            // instead of a partial array.
                            String idProduct = arrayJson.getJSONObject(i).getString("id");
                            String price = arrayJson.getJSONObject(i).getString("price");
                            String currSymbol = arrayJson.getJSONObject(i).getString("currSymbol");
                            map.putString("idProduct", idProduct);
                            map.putString("currSymbol", currSymbol);
                            map.putString("price", price);
                            array.pushMap(map);
                        }
                    }
                    // Non-empty promotion text is appended as one extra map after the products, so
                    // JavaScript has to recognise it by its key, not by its position.
                    if(jsonObject.has("promotionSeeMoreInfo")){
                        String promotionSeeMoreInfo = jsonObject.getString("promotionSeeMoreInfo");
                        if(!TextUtils.isEmpty(promotionSeeMoreInfo)){
                            WritableMap mapPIS = new WritableNativeMap();
                            mapPIS.putString("promotionSeeMoreInfo", promotionSeeMoreInfo);
                            array.pushMap(mapPIS);
                        }
                    }

                    // A reply with neither products nor promotion text leaves the array empty and
                    // is reported as the plain string "Error".
                    if(array.size() > 0){
                        successCallback.invoke(array);
                    }else{
                        errorCallback.invoke("Error");
                    }
                } else {
                    errorCallback.invoke(error);
                }
            } catch (Exception e) {
                GeneralLog.e(e);
                errorCallback.invoke(e.toString());
            }
        };

        // Transport failures reach JavaScript as the error's toString text.
        RequestTask.OnRequestListenerFailed onRequestFailed = (error) -> {
            GeneralLog.d("WebServicesModule", "Error in the web request");
            errorCallback.invoke(error.toString());
        };

        Map<String, String> params = new HashMap<>();
        String url = Request_URLs.REQUEST_URL_LIST_PLANS(
                Store.getCountryCode(getReactApplicationContext()),
                LoginRegisterReq.getToken(getReactApplicationContext())
        );
        // Sent with null parameters; the country code and token travel only inside the URL.
        ControllerCommon.request(getReactApplicationContext(), url, null,
                onRequestSuccess, onRequestFailed);
    }

    /**
     * Emits a named event with an optional payload to JavaScript listeners subscribed to that name
     * through the device event emitter.
     */
    private void sendEvent(ReactContext reactContext, String eventName,  @Nullable WritableMap params) {
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class).emit(eventName, params);
    }

    /**
     * Looks up payment options for the stored country, saves them, and returns the active
     * payment's type and its number for that country.
     */
    @ReactMethod
    public void getUserPayment(final Callback errorCallback, final Callback successCallback){
        // The activity is captured when the call starts and is used later inside the listener,
        // even if another activity is current when the reply arrives.
        final Activity activity = MyApplication.currentActivity();
        final Context context = MyApplication.getAppContext();
        final String countryCode = Store.getCountryCode(context);
        final String urlUser = Request_URLs.REQUEST_URL_USER_PAYMENT_OPTIONS(
                countryCode
        );
        RequestTask.OnRequestListenerSuccess<String> onRequestSuccess = (json) -> {
            GeneralLog.d("WebServicesModule", "Success in the web request");
            try {
                JSONObject jsonObject = new JSONObject(json);
                String error = jsonObject.optString("error");
                if(error.isEmpty()){
                    Gson gson;
                    PaymentTypeReq paymentTypeReq = null;
                    gson = GsonSingleton.getInstanceGson();
                    // Gson maps the whole reply onto PaymentTypeReq, so its fields must match the
                    // reply's JSON keys.
                    paymentTypeReq = gson.fromJson(json, PaymentTypeReq.class);
                    if (paymentTypeReq != null) {
                        paymentTypeReq.saveSharedPrefence(activity);
                        final PaymentType paymentType = PaymentTypeReq.getActivePayment(activity);
                        if (paymentType != null) {
                            final String paymentArgNumber = paymentType.getPaymentArgNumber(countryCode);
                            // Success receives two arguments in this order: the payment type, then
                            // the number for the stored country.
                            successCallback.invoke(paymentType.getPaymentType(), paymentArgNumber);
                        } else {
                            errorCallback.invoke("Without payment method");
                        }
                    } else {
                        errorCallback.invoke("Without payment type");
                    }
                } else {
                    errorCallback.invoke(error);
                }
            } catch (Exception e) {
                GeneralLog.e(e);
                errorCallback.invoke(e.toString());
            }
        };

        RequestTask.OnRequestListenerFailed onRequestFailed = (error) -> {
            GeneralLog.d("WebServicesModule", "Error in the web request");
            errorCallback.invoke(error.toString());
        };

        // Hacemos el request a internet
        ControllerCommon.request(getReactApplicationContext(), urlUser, null,
                onRequestSuccess, onRequestFailed);
    }

    /**
     * Queues a mobile payment task for the number; only when paymentReg equals "finish" is the
     * code attached, and any other value sends the task without it.
     */
    @ReactMethod
    public void registerPaymentMethod(String msisdn, final String paymentReg, String code,
            final Callback errorCallback, final Callback successCallback){
        // Outside UpsellReactActivity nothing is queued and neither callback fires.
        if(getCurrentActivity() instanceof UpsellReactActivity){
            PaymentMobileTask paymentMobileTask = new PaymentMobileTask(
                    getCurrentActivity());
            paymentMobileTask.setNumber(msisdn);
            paymentMobileTask.setAddCountryNumber(true);
            if (paymentReg.equals("finish")) {
                paymentMobileTask.setCode(code);
            }

            paymentMobileTask.setOnRequestSuccess(result -> successCallback.invoke(result));
            paymentMobileTask.setOnRequestFailed(error -> {
                GeneralLog.e(error);
                // Only the error's message reaches JavaScript, while the full error goes to the
                // log.
                errorCallback.invoke(error.getMessage());
            });
            // The task runs through the shared request manager's queue, so the callbacks fire
            // later, not during this call.
            RequestMusicManager.getInstance().addRequest(paymentMobileTask);
        }
    }

    /**
     * Sends the login POST with an empty code, so doLoginPost leaves out the code parameter; a
     * reply without an "error" field is passed to JavaScript as the raw JSON text.
     */
    @ReactMethod
    public void validatePhoneNumber(String msisdn, final Callback errorCallback, final Callback successCallback){

        if(getCurrentActivity() instanceof  UpsellReactActivity){
            doLoginPost(msisdn, "", (json) -> {
                GeneralLog.d("WebServicesModule", "Success in the web request");
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String error = jsonObject.optString("error");
                    if(error.isEmpty()){
                        successCallback.invoke(json);
                    } else {
                        errorCallback.invoke(error);
                    }
                } catch (Exception e) {
                    GeneralLog.e(e);
                    errorCallback.invoke(e.toString());
                }
            }, (error) -> {
                GeneralLog.d("ReactNativeJS", "Error in the web request");
                errorCallback.invoke(error.toString());
            });
        }
    }

    /**
     * Confirms the number with the code and answers with a status: 3 when the profile has no
     * subscriptions, 1 when the last subscription's payment type is "Provision", and 2 for any
     * other non-empty type.
     */
    @ReactMethod
    public void confirmPhoneNumber(String msisdn, String code, final Callback errorCallback,
            final Callback successCallback) {
        // Captured once so the login result is stored on the activity that made the call.
        Activity activity = getCurrentActivity();
        if(activity instanceof  UpsellReactActivity){
            doLoginPost(msisdn, code, (json) -> {
                GeneralLog.d("WebServicesModule", "Success in the web request");
                try {
                    final JSONObject jsonObject = new JSONObject(json);
                    // A reply without "profile" goes to errorCallback as the whole raw JSON text.
                    if (jsonObject.has("profile")) {
                        final Gson gson;
                        final LoginRegisterReq loginRegister;
                        gson = GsonSingleton.getInstanceGson();
                        loginRegister = gson.fromJson(json, LoginRegisterReq.class);
                        if(loginRegister !=null){
                            ((UpsellReactActivity) activity).setLoginReq(loginRegister);
                            // True for a null or empty subscriptions array, which yields status 3
                            // without reading any payment type.
                            if (evaluateProfileElement(loginRegister.profile.subscriptions)){
                                successCallback.invoke(3);
                            } else {
                                String paymentType = "";
                                // The loop keeps only the last subscription's type; with types
                                // ["Provision", "X"] the result is "X", giving status 2.
                                for(MySubscription suscriptions : loginRegister.profile.subscriptions){
                                    paymentType = suscriptions.getPaymentType();
                                }
                                // When the last subscription has an empty payment type, neither
                                // callback is invoked.
                                if (!TextUtils.isEmpty(paymentType)){
                                    if(paymentType.equals("Provision")){
                                        successCallback.invoke(1);
                                        // Checked again because the reply arrives later and the
                                        // current activity may have changed; JavaScript has
                                        // already received status 1 before the dialog is shown.
                                        if (getCurrentActivity() instanceof  UpsellReactActivity){
                                            ((UpsellReactActivity) getCurrentActivity()).showDialogCongrats(loginRegister);
                                        }
                                    }else {
                                        successCallback.invoke(2);
                                    }
                                }
                            }
                        }
                    }else{
                        errorCallback.invoke(json);
                    }
                } catch (Exception e) {
                    GeneralLog.e(e);
                    errorCallback.invoke(e.toString());
                }

            }, (error) -> {
                GeneralLog.d("ReactNativeJS", "Error in the web request");
                errorCallback.invoke(error.toString());
            });
        }
    }

    /**
     * Starts listening for an SMS on the current UpsellReactActivity and passes the received
     * message to successCallback.
     */
    @ReactMethod
    public void confirmSMSCode(String code, final Callback errorCallback,
            final Callback successCallback) {
        GeneralLog.d("WebServicesModule", "Ahora a confirmar codigo");
        // SMS reading is tried only on API level 19 and above; older devices get an error string
        // at once.
        if(Build.VERSION.SDK_INT >= 19){
            if(getCurrentActivity() instanceof  UpsellReactActivity){
                SMSReceiver smsReceiver = new SMSReceiver(getCurrentActivity(),
                        new SMSReceiverCallback() {
                            @Override
                            public void onSmsSuccess(String message) {
                                successCallback.invoke(message);
                            }

                            @Override
                            public void onSmsFail(Throwable error) {
                                // The failure's details are replaced with a fixed message before
                                // reaching JavaScript.
                                errorCallback.invoke("An error occurred");
                            }
                        }, new SmsClientImpl(getCurrentActivity()));
                // Listening runs asynchronously, so one of the callbacks fires later, after this
                // method returns.
                smsReceiver.startReceiverAsync();
            } else {
                errorCallback.invoke("Currently we cannot receive SMS");
            }
        }else{
            errorCallback.invoke("Because of API level, we cannot receive SMS");
        }
    }

    /**
     * Builds and sends the phone login POST. Callers must first confirm that the current activity
     * is an UpsellReactActivity, because the cast on the next line assumes it.
     */
    private void doLoginPost(String msisdn, String code,
            RequestTask.OnRequestListenerSuccess<String> onRequestSuccess,
            RequestTask.OnRequestListenerFailed<Throwable> onRequestFailed) {

        final String countryCodeWebService = ((UpsellReactActivity)getCurrentActivity()).getCountryCode();
        String urlWeb = Request_URLs.REQUEST_URL_PROFILE_LOGIN_POST();
        // A null or empty country code sends no request, so neither listener runs and the
        // JavaScript callbacks are never invoked.
        if (countryCodeWebService != null && !countryCodeWebService.isEmpty()) {
            // Agregamos el código de país al número del usuario
            msisdn = String.valueOf(Store.getCountryCodeNumber(countryCodeWebService)) + msisdn;
            String appVersionCode = Request_URLs.APP_ID;
            // Manufacturer and model joined by one space.
            String model = Build.MANUFACTURER + " " + Build.MODEL;
            // Parámetros que enviaremos en el post
            HashMap<String, String> params = new HashMap<>();
            params.put("appId", appVersionCode);
            params.put("msisdn", msisdn);
            params.put("deviceModel", model);

            // code must not be null; an empty code, as validatePhoneNumber sends, leaves the
            // "code" parameter out.
            if (!code.isEmpty()) {
                params.put("code", code);

            }
            // On a mobile connection the URL ends with appVersion/<version>; otherwise the country
            // also goes into the "ct" parameter and the URL gets
            // ct/<country>/lang/<language>/appVersion/<version>.
            if (Connectivity.hasConnectionMobile(MyApplication.getAppContext())) {
                urlWeb += "appVersion/" + Request_URLs.APP_VERSION;
            } else {
                // Se agrega el campo ct opcional
                params.put("ct", countryCodeWebService);
                String language = DiskUtility.getInstance().getLanguage();
                urlWeb += new StringBuilder()
                        .append("ct")
                        .append("/")
                        .append(countryCodeWebService)
                        .append("/")
                        .append("lang")
                        .append("/")
                        .append(language) //Lenguaje
                        .append("/")
                        .append("appVersion")
                        .append("/")
                        .append(Request_URLs.APP_VERSION) //Version de la aplicacion
                        .toString();
            }

            // Hacemos el request a internet
            ControllerCommon.request(getReactApplicationContext(), urlWeb, params,
                    onRequestSuccess, onRequestFailed);
        }
    }

    /**
     * True when the array is null or has no elements, so callers can treat both cases as "no
     * subscriptions".
     */
    public boolean evaluateProfileElement(final MySubscription[] array) {
        return array == null || array.length <= 0;
    }
}

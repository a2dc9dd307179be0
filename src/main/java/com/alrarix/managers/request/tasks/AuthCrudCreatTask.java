/*
 * Creates a user account on the users host. The form fields (email, password, platform, region,
 * source and optional names) are packed into a JSON object. That object is URL-encoded as a single
 * form_data field and sent in the body with a subscription flag. The device id and app id go into
 * query parameters, and app version and country go into headers. Known error codes in a failure
 * reply become specific exceptions, and a successful reply must carry response=true. The setters
 * for email, password and subscription must be called before the body is built.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import android.text.TextUtils;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.EmailLimitReachedException;
import com.alrarix.models.exceptions.EmailRegisteredException;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.model.Store;
import com.draralor.imk.utils.Encrypt;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class AuthCrudCreatTask extends MfwkRequestTask<Boolean> {

    private static final String  API_ENDPOINT = "/auth/crud/create";

    /**
     * Error codes are read from errors.code in a failure reply. processErrorResponse maps this one
     * to EmailRegisteredException and the next one to EmailLimitReachedException.
     */
    private static final int     CM_USER_EXIST   = 700000015;
    private static final int     EMAIL_LIMIT_REACHED = 700000016;

    // Url and header params
    private static final String  APP_ID_PARAM         = "appId";
    private static final String  APP_VERSION_PARAM    = "appVersion";
    private static final String  CT_PARAM             = "ct";
    private static final String  DEVICE_ID_PARAM      = "device_id";

    // Body params
    private static final String  FORM_DATA_PARAM      = "form_data";
    private static final String  SUBSCRIPTION_PARAM   = "subscription";

    private static final String  EMAIL_PARAM          = "email";
    private static final String  PASSWORD_PARAM       = "password";
    private static final String  PLATFORM_PARAM        = "platform";
    private static final String  SOURCES_PARAM        = "sources";
    private static final String  FIRST_NAME_PARAM = "firstname";
    private static final String  LAST_NAME_PARAM = "lastname";

    private static final String  PLATFORM_VALUE       = "CM";
    private static final String  SOURCE_VALUE         = "claromusica";

    /**
     * These defaults keep the body well-formed when a setter is not called: empty strings and a
     * false subscription flag.
     */
    private String        email         = "";
    private String        password      = "";
    private String         firstName = "";
    private String         lastName = "";
    private Boolean       subscription  = false;

    public AuthCrudCreatTask(Context context) {
        super(context);
    }

    @Override
    public byte[] getBody() {

        String bodyParams;
        JSONObject formData = new JSONObject();
        try {
            formData.put(EMAIL_PARAM                     , email);
            formData.put(PASSWORD_PARAM                  , password);
            formData.put(PLATFORM_PARAM                  , PLATFORM_VALUE);
            // Region is the stored country code converted by getCountryNameDLA, not the raw code
            // that goes into the ct header.
            formData.put("region"                        , Store.getCountryNameDLA(Store.getCountryCode(mContext)));
            formData.put(SOURCES_PARAM                   , SOURCE_VALUE);
            // Empty or null names are left out, so the server receives no blank name fields.
            if (!TextUtils.isEmpty(firstName)) {
                formData.put(FIRST_NAME_PARAM, firstName);
            }

            if (!TextUtils.isEmpty(lastName)) {
                formData.put(LAST_NAME_PARAM, lastName);
            }
        } catch (JSONException e) {
            GeneralLog.e(e);
        }

        String formDataJson = JSONObjectInstrumentation.toString(formData);
        try {
            // The whole JSON is encoded as one value, so its quotes and braces survive inside a
            // form body. Example: {"email":"a@b"} becomes
            // form_data=%7B%22email%22%3A%22a%40b%22%7D.
            bodyParams =  FORM_DATA_PARAM + "=" + URLEncoder.encode(formDataJson, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            GeneralLog.e(e);
            // UTF-8 is a standard charset in Java, so this unencoded fallback only satisfies the
            // checked exception.
            bodyParams =  FORM_DATA_PARAM + "=" + formDataJson;
        }
        // The Boolean is appended as "true" or "false"; a null passed to setSubscription is sent
        // as "null".
        bodyParams += "&" + SUBSCRIPTION_PARAM + "=" + subscription;

        // After encoding, every character is ASCII, so the default charset used by getBytes does
        // not change the bytes.
        return bodyParams.getBytes();
    }

    @Override
    public Map<String, String> getParams() {
        Map<String, String> params = super.getParams();
        mGetParams.put(DEVICE_ID_PARAM,                     Encrypt.getCMDeviceId(mContext));
        params.put(APP_ID_PARAM,                            "APP_ID_PLACEHOLDER");
        return super.getParams();
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        Map<String, String> headers = new HashMap<>();
        headers.put(APP_VERSION_PARAM,                      "APP_ID_PLACEHOLDER");
        // ct uses getCountryCode from the base task, unlike the form's region field.
        headers.put(CT_PARAM,                               getCountryCode());
        return headers;
    }

    @Override public String getUrl() {
        // The URL is rebuilt on each call and stored in the inherited url field.
        url = RequestMusicManager.getMfwkUsersHost(mContext);
        url    += getApiEndpoint();
        url     = buildUrlWithParams(url, getParams());

        return url;
    }

    @Override
    public Throwable processErrorResponse(Throwable exception, String content) throws Throwable {
        // Empty or non-JSON bodies fall back to the base handling, so the code lookup below only
        // runs on parseable JSON.
        if (TextUtils.isEmpty(content)) {
            return super.processErrorResponse(exception, content);
        }
        JSONObject object;
        try {
            object = new JSONObject(content);
        } catch (JSONException e) {
            return super.processErrorResponse(exception, content);
        }
        String message = object.optString("message");
        JSONObject errors = object.optJSONObject("errors");
        // A missing errors object or code gives 0, which falls to the default branch. Example:
        // {"message":"x","errors":{"code":700000016}} returns EmailLimitReachedException("x").
        int errorCode = errors != null ? errors.optInt("code") : 0;
        switch (errorCode) {
            case CM_USER_EXIST:
                return new EmailRegisteredException(message);
            case EMAIL_LIMIT_REACHED:
                return new EmailLimitReachedException(message);
            default:
                return super.processErrorResponse(exception, content);
        }
    }

    @Override
    public Boolean processResponse(String content) throws Exception {
        JSONObject response = new JSONObject(content);
        // optBoolean gives false when "response" is missing or not a boolean, so only an explicit
        // true counts as success. Any other reply throws with the server message as its text,
        // which is empty when absent.
        boolean isSuccess = response.optBoolean("response", false);

        if (!isSuccess) {
            throw new Exception(response.optString("message"));
        } else {
            return true;
        }
    }

    @Override
    public String getApiEndpoint() {
        return API_ENDPOINT;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSubscription(Boolean subscription) {
        this.subscription = subscription;
    }
}

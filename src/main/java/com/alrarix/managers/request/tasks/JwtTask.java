/*
 * Fetches a user token from the /auth/jwt endpoint on the users host. getParams sends the platform
 * code, the device id and the stored user id. It also sends first name, last name and email, but
 * only when the locally stored user has them. buildUrlWithParams places all of these in the URL.
 * processResponse returns the user_token string nested under response, and the result is not
 * cached.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;
import androidx.fragment.app.Fragment;

import com.alrarix.managers.request.RequestMusicManager;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Encrypt;
import com.draralor.imk.utils.Util;

import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class JwtTask extends MfwkRequestTask<String> {

    private static final String API_ENDPOINT = "/auth/jwt";

    private static final String USER_ID_PARAM = "user_id";
    private static final String PLATFORM_PARAM = "platform";
    private static final String DEVICE_ID_PARAM = "device_id";
    private static final String PLATFORM_VALUE = "CM";

    private static final String FIRST_NAME_ID_PARAM = "firstname";
    private static final String LAST_NAME_ID_PARAM = "lastname";
    private static final String MAIL_ID_PARAM = "email";

    public JwtTask(Context context) {
        super(context);
    }

    public JwtTask(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    public String getUrl() {
        // The host here comes from getMfwkUsersHost and depends on the context, unlike the
        // payments host in JwtAuthorizationRequestTask. The url field is overwritten on every
        // call.
        url = RequestMusicManager.getMfwkUsersHost(mContext) + getApiEndpoint();
        url = buildUrlWithParams(url, getParams());
        return url;
    }


    @Override
    public boolean getCache() {
        return false;
    }

    @Override
    public Map<String, String> getParams() {
        // Starts from the parent's params and keeps the result in the inherited mGetParams field,
        // so keys added here replace any the parent set under the same name.
        mGetParams = super.getParams();
        mGetParams.put(PLATFORM_PARAM, PLATFORM_VALUE);
        mGetParams.put(DEVICE_ID_PARAM, Encrypt.getCMDeviceId(mContext));
        mGetParams.put(USER_ID_PARAM, User.loadSharedPreference(mContext).getUserId());

        // The stored user is loaded a second time here. An empty name or email is left out of the
        // query entirely rather than sent blank.
        User currentUser = User.loadSharedPreference(mContext);
        if (Util.isNotEmpty(currentUser.getName())) {
            mGetParams.put(FIRST_NAME_ID_PARAM, currentUser.getName());
        }
        if (Util.isNotEmpty(currentUser.getSecName())) {
            mGetParams.put(LAST_NAME_ID_PARAM, currentUser.getSecName());
        }
        if (Util.isNotEmpty(currentUser.getEmail())) {
            mGetParams.put(MAIL_ID_PARAM, currentUser.getEmail());
        }

        return mGetParams;
    }

    @Override
    public String processResponse(String response) throws Exception {
        JSONObject jsonObject = JSONObjectInstrumentation.init(response);
        // Expects {"response":{"user_token":"..."}}. A missing response object or token throws
        // JSONException instead of returning null.
        return jsonObject.getJSONObject("response").getString("user_token");
    }

    @Override
    protected String getApiEndpoint() {
        return API_ENDPOINT;
    }

    @Override
    public int getMethod() {
        return 0;
    }

}

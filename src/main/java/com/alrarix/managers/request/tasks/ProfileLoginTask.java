/*
 * Sends a login request to one of three endpoints (email and password, Facebook, or anonymous
 * unique login), and each constant also serves as the URL path segment. The caller picks the route
 * through the constructor or setType and supplies the form fields with setPostParams before the
 * request runs. getUrl then adds the route-specific ids, country and language. processResponse
 * wraps the result in ProfileLoginResponse, which holds either the parsed login data or the raw
 * error object.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.Reqs.LoginRegisterReq;

import java.util.Map;

import org.json.JSONObject;

@Instrumented
public class ProfileLoginTask extends AbstractRequestTask<ProfileLoginTask.ProfileLoginResponse> {

    public static final String LOGIN_EMAIL = "profile/loginEmailAndPassword";
    public static final String LOGIN_FACEBOOK = "profile/loginFacebook";
    public static final String LOGIN_ANONYMOUS = "appProfile/loginUnique";
    /**
     * Only ever holds one of the three constants, because setType rejects anything else.
     */
    private String type = LOGIN_EMAIL;

    public ProfileLoginTask(Context context) {
        super(context);
    }

    /**
     * An unrecognised type is ignored here, which leaves the email route.
     */
    public ProfileLoginTask(Context context, @NonNull String type) {
        super(context);
        setType(type);
    }

    @Override
    public String getUrl() {

        StringBuilder baseHost = new StringBuilder(RequestMusicManager.getApiEndPoint());

        switch (getType()) {
            case  LOGIN_EMAIL:
                baseHost.append(LOGIN_EMAIL);
                break;
            case LOGIN_FACEBOOK:
                baseHost.append(LOGIN_FACEBOOK);
                break;
            case  LOGIN_ANONYMOUS:
                baseHost.append(LOGIN_ANONYMOUS);
                break;
            default:
                baseHost.append(LOGIN_EMAIL);
        }

        // The anonymous route gets no appId or appVersion segments. Example for anonymous with
        // country "br" and language "pt": endpoint +
        // "appProfile/loginUnique/ct/br/lang/pt/tagOnly/0".
        if(getType().equals(LOGIN_EMAIL) || getType().equals(LOGIN_FACEBOOK)){
            baseHost.append("/" + "appId" + "/")
                    .append("00022b851d34aacd2f00ea5301d26c60");
            baseHost.append("/" + "appVersion" + "/")
                    .append("00022b851d34aacd2f00ea5301d26c60");
        }

        // ct and lang are skipped together when the country code is null or empty, so the URL then
        // goes straight to tagOnly.
        if(getCountryCode() != null && !getCountryCode().isEmpty()) {
            baseHost.append("/" + "ct" + "/")
                    .append(getCountryCode())
                   .append("/" + "lang" + "/")
                   .append(getLanguage());
        }

        baseHost.append("/" + "tagOnly" + "/")
                .append("0");

        return baseHost.toString();
    }

    @Override
    public int getMethod(){
        return 1;
    }

    /**
     * Stays null until setPostParams is called, and getPostParams returns it unchanged.
     */
    private Map<String, String> mPostParams;

    @Override
    public Map<String, String> getPostParams() {
        return mPostParams;
    }


    public void setPostParams(Map<String, String> params){
        mPostParams = params;
     }

    public String getType() {
        // Falls back to the email route if the field is null.
        return type == null ? LOGIN_EMAIL : type;
    }

    /**
     * Returns false and keeps the previous route for null or for any string other than the three
     * constants. The comparison is exact and case-sensitive.
     */
    public boolean setType(@NonNull String type) {
        if (type != null &&
                (type.equals(LOGIN_EMAIL) || type.equals(LOGIN_FACEBOOK) || type.equals(LOGIN_ANONYMOUS))) {
            this.type = type;
            return true;
        }
        return false;
    }

    @Override
    public ProfileLoginResponse processResponse(String jsonResponse) throws Exception {
        ProfileLoginResponse response = new ProfileLoginResponse();
        JSONObject jsonObject = new JSONObject(jsonResponse);
        // There are three outcomes. With profile and store present, the login data is parsed and
        // isError is false. With an "error" key, the raw object is kept and isError is true. With
        // neither, every field stays null and isError is false, so callers must also check
        // getLoginRegisterReq for null.
        if(jsonObject.has("profile") && jsonObject.has("store")) {
            response.setLoginRegisterReq(GsonInstrumentation.fromJson(GsonSingleton.getInstanceGson(), jsonResponse, LoginRegisterReq.class));
        }else if(jsonObject.has("error")){
            response.setJsonObject(jsonObject);
            response.setError(true);
        }
        return response;
    }

    @Override
    public void onFailed(Throwable error) {
        super.onFailed(error);
    }

    /**
     * This is an inner, non-static class, so each instance is tied to an enclosing task instance.
     */
    public class ProfileLoginResponse{
        boolean isError;
        LoginRegisterReq loginRegisterReq;
        JSONObject jsonObject;

        public JSONObject getJsonObject() {
            return jsonObject;
        }

        public LoginRegisterReq getLoginRegisterReq() {
            return loginRegisterReq;
        }

        public boolean isError() {
            return isError;
        }

        public void setError(boolean error) {
            isError = error;
        }

        public void setJsonObject(JSONObject jsonObject) {
            this.jsonObject = jsonObject;
        }

        public void setLoginRegisterReq(LoginRegisterReq loginRegisterReq) {
            this.loginRegisterReq = loginRegisterReq;
        }
    }
}

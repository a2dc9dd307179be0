/*
 * Merges the current profile with an account identified by email and password, posting both to the
 * profile merge URL and returning true for a "success" reply. Callers set email and password
 * through the setters before the request is built, because getPostParams reads them then and puts
 * whatever they hold, null included. Error bodies with a "code" become InvalidCredentialsException
 * for the two credential codes, or a logged plain Exception for any other code.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.InvalidCredentialsException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MergeAccountsTask extends AbstractRequestTask<Boolean> {

    private static final String TAG = MergeAccountsTask.class.getSimpleName();

    private String email;
    private String password;

    public MergeAccountsTask(Context context) {
        super(context);
        setTag(TAG);
        // url is computed during construction, after super(context) has set the context that
        // getCountryCode() relies on.
        url = getUrl();
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    @Override
    public Map<String, String> getPostParams() {
        Map<String, String> postParams = new HashMap<>();
        postParams.put("password", password);
        postParams.put("email", email);
        return postParams;
    }

    @Override
    public String getUrl() {
        return RequestMusicManager.getApiEndPoint() + "profile/merge/appId/"
                + "YOUR_APP_ID" + "/appVersion/" + "YOUR_APP_ID" + "/ct/" + getCountryCode();
    }


    @Override
    public Throwable processErrorResponse(final Throwable t, final String responseString) throws Throwable {
        // The substring test skips JSON parsing for bodies that cannot hold a "code" key. A body
        // that mentions "code" but is not JSON makes the parse throw.
        if (responseString.contains("code")) {
            JSONObject jsonObject = new JSONObject(responseString);
            if (jsonObject.has("code")) {
                String code = jsonObject.getString("code");
                // Case is ignored, so "email_or_password_missing" also maps to
                // InvalidCredentialsException, carrying the code as received.
                if (code.equalsIgnoreCase("EMAIL_OR_PASSWORD_INVALID")
                        || code.equalsIgnoreCase("EMAIL_OR_PASSWORD_MISSING")) {
                    return new InvalidCredentialsException(code);
                } else {
                    // Any other code becomes a plain Exception whose message is the code, logged
                    // together with the raw body before being returned.
                    Exception exception = new Exception(code);
                    HashMap<String, Object> parameters = new HashMap<>();
                    parameters.put("response", responseString);
                    GeneralLog.logException(exception, parameters);
                    return exception;
                }
            }
        }
        // Bodies without a "code" key go to the base class handling.
        return super.processErrorResponse(t, responseString);

    }

    @Override
    public Boolean processResponse(final String responseString) throws Exception {
        JSONObject jsonObject = new JSONObject(responseString);
        // A missing "response" and any value other than "success" (case ignored) both throw, so
        // this method never returns false.
        if (!jsonObject.has("response")) {
            throw new Exception();
        }
        if (!jsonObject.getString("response").equalsIgnoreCase("success")) {
            throw new Exception();
        }
        return true;
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        return super.getRequestHeaders();
    }
}

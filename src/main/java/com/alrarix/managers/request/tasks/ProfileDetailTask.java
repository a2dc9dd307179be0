/*
 * Fetches a profile and maps the JSON body onto User, failing when the body has no "userId". Error
 * bodies whose "error" is INVALID_TOKEN become an InvalidTokenException; any other error, or a
 * body that cannot be parsed, goes to the base error handling.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.InvalidTokenException;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.model.User;

import org.json.JSONObject;

@Instrumented
public class ProfileDetailTask extends AbstractRequestTask<User> {

    public ProfileDetailTask(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        // Example with country "mx" and language "es": endpoint +
        // "profile/detail/appId/<id>/appVersion/<id>/ct/mx/lang/es". The same fixed value fills
        // both appId and appVersion.
        return  RequestMusicManager.getApiEndPoint() +
                "profile/detail" +
                "/appId/" + "00022b851d34aacd2f00ea5301d26c60" +
                "/appVersion/" + "00022b851d34aacd2f00ea5301d26c60" +
                "/ct/" + getCountryCode() +
                "/lang/" + getLanguage();
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public Throwable processErrorResponse(Throwable t, String jsonResponse) throws Throwable {
        try{
            JSONObject jsonObject = new JSONObject(jsonResponse);
            if(jsonObject.has("error") && "INVALID_TOKEN".equals(jsonObject.getString("error"))){
                GeneralLog.logException(t);
                return new InvalidTokenException(jsonResponse);
            }
        }catch (Exception e){
            GeneralLog.e(e);
        }
        return super.processErrorResponse(t, jsonResponse);
    }

    @Override
    public User processResponse(String jsonResponse) throws Exception {
        JSONObject jsonObject = new JSONObject(jsonResponse);
        // The key check runs before Gson, so a body without the id fails with its full text as the
        // message.
        if(!jsonObject.has("userId"))
            throw new Exception(jsonResponse);
        return GsonInstrumentation.fromJson(new Gson(), jsonResponse, User.class);
    }
}

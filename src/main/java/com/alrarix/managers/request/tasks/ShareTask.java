/*
 * Requests share data for any kind of content. The share URL is built from a type path segment, an
 * id, a social network (facebook unless changed), the app id, the country and the language. A
 * successful body becomes a Share through Gson. Error bodies are first checked for an error key,
 * so an unauthorized reply surfaces as UnauthorizedException. The setters let one instance be
 * retargeted, because getUrl reads the fields on every call.
 */
package com.alrarix.managers.request.tasks;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.common.model.Share;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.models.exceptions.UnauthorizedException;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;

import org.json.JSONObject;

@Instrumented
public class ShareTask extends AbstractRequestTask<Share> {

    //region members

    private String id;
    private String type;
    private String socialNetwork = "facebook";

    //endregion

    //region constructor

    public ShareTask(@NonNull Context context, @NonNull String id, @NonNull String type) {
        super(context);
        this.id = id;
        this.type = type;
    }
    //endregion

    //region @Override

    @Override
    public Throwable processErrorResponse(final Throwable e, final String response) throws Throwable {
        // The substring test skips JSON parsing for bodies that cannot hold an error key. The
        // response must be non-null, and a body that contains the word but is not a JSON object
        // throws JSONException.
        if(response.contains("error")) {
            JSONObject js = new JSONObject(response);
            if(js.has("error")) {
                String errorType = js.getString("error");
                // The match ignores case, so unauthorized or Unauthorized also map to
                // UnauthorizedException; any other error value becomes a plain Exception with that
                // text.
                if(errorType.equalsIgnoreCase("UNAUTHORIZED")) {
                    return new UnauthorizedException(errorType);
                }
                return new Exception(errorType);
            }
        }
        return super.processErrorResponse(e, response);
    }

    @Override
    public Share processResponse(String s) throws Exception {
        return new Gson().fromJson(s, Share.class);
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public String getUrl() {
        // Example: type album and id 7 give the endpoint followed by
        // album/share/id/7/socialNetwork/facebook, then the appId, ct and lang segments. type is
        // used as the leading path segment with no slash added before it.
        return RequestMusicManager.getApiEndPoint()
                + type
                + "/share"
                + "/id/"
                + id
                + "/socialNetwork/"
                + socialNetwork
                + "/appId/"
                + "YOUR_APP_ID"
                + "/ct/"
                + getCountryCode()
                + "/lang/"
                + getLanguage();
    }
    //endregion

    // region getter/setter

    public void setSocialNetwork(@NonNull String socialNetwork) {
        this.socialNetwork = socialNetwork;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public void setType(@NonNull String type) {
        this.type = type;
    }

    // endregion
}

package com.alrarix.common.utils;

import android.os.Handler;
import android.os.Looper;

import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;

import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Facebook's Graph API, which can't be reached here: a request for "me" is answered on the main
 * thread, as the SDK answers, with the profile of the Facebook account the test signs in with
 * (me); other requests get no answer.
 */
@Implements(GraphRequest.class)
public class ShadowGraphRequest {

    public static JSONObject me;

    @RealObject
    private GraphRequest request;

    @Implementation
    protected GraphRequestAsyncTask executeAsync() {
        if ("me".equals(request.getGraphPath()) && request.getCallback() != null) {
            new Handler(Looper.getMainLooper()).post(() ->
                    request.getCallback().onCompleted(new GraphResponse(request, null, me.toString(), me)));
        }
        return null;
    }
}

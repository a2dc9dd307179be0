/*
 * Request task that fetches a page of social activity entries for a user, with an optional type
 * filter set through setType. The URL is built from the current field values each time getUrl is
 * called. The response's activitySocialList is returned as the result.
 */
package com.alrarix.profile.model.tasks;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.profile.model.ActivitySocial;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class SocialActivitiesTask extends AbstractRequestTask<List<ActivitySocial> > {

    /**
     * Optional filter that stays null unless setType is called; it is read only when getUrl builds
     * the path, so it must be set before the request is sent.
     */
    private  String type;
    private int limit;
    private int start;
    private final String idUser;

    public SocialActivitiesTask(Context context, String idUser, int start, int limit) {
        super(context);
        this.idUser = idUser;
        this.start = start;
        this.limit = limit;
    }

    @Override
    public int getMethod() {
        return 0;
    }

    @Override
    public List<ActivitySocial> processResponse(String response) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        return gson.fromJson(response, SocialActivitiesResponse.class).getActivitySocialList();
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("social/activities");
        builder.append("/appId/");
        builder.append("YOUR_APP_ID");
        builder.append("/appVersion/");
        builder.append("YOUR_APP_ID");

        if(idUser != null && idUser.trim().length() > 0) {
            builder.append("/id_user/");
            builder.append(idUser);
        }

        // The start offset is sent under the name skip: start 20 with limit 10 yields
        // /skip/20/limit/10.
        builder.append("/skip/");
        builder.append(start);
        builder.append("/limit/");
        builder.append(limit);

        // The type segment is added only when Util.isEmpty does not report the type as empty.
        if(!Util.isEmpty(type)) {
            builder.append("/type/");
            builder.append(type);
        }

        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());

        return builder.toString();
    }

    /**
     * Gson target; the list keeps its empty default when the key is missing from the body.
     */
    public static class SocialActivitiesResponse {
        private List<ActivitySocial> activitySocialList = new ArrayList<>();

        public List<ActivitySocial> getActivitySocialList() {
            return activitySocialList;
        }

        public void setActivitySocialList(List<ActivitySocial> activitySocialList) {
            this.activitySocialList = activitySocialList;
        }
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}

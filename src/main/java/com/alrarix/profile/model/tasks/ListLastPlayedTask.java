/*
 * Request task that fetches one page of a user's recently played entries, selected by a start
 * offset and a limit in the URL path. A successful body is read through ListLastPlayedResponse and
 * its list is returned. An error body carrying the code WITHOUT_SOCIAL_ID becomes a
 * WithOutSocialIdException, and any other error goes to the base task's handling.
 */
package com.alrarix.profile.model.tasks;

import android.content.Context;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.exceptions.WithOutSocialIdException;
import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;

import java.util.ArrayList;
import java.util.List;

@Instrumented
public class ListLastPlayedTask extends AbstractRequestTask<List<EntityInfo> > {

    /**
     * Paging values are copied into the URL as given; no bounds are checked here.
     */
    private int limit;
    private int start;
    private final String idUser;

    public ListLastPlayedTask(Context context, String idUser, int start, int limit) {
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
    public List<EntityInfo> processResponse(String response) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        // If the body lacks the activitySocialList key, the field keeps its empty default list.
        return gson.fromJson(response, ListLastPlayedResponse.class).getActivitySocialList();
    }

    @Override
    public Throwable processErrorResponse(Throwable error, String response) throws Throwable {
        // Any exception while reading the error body, such as one that fails to parse or parses to
        // nothing, also falls back to the base handling.
        try {
            Gson gson = GsonSingleton.getInstanceGson();
            ListLastPlayedError errorResponse = gson.fromJson(response, ListLastPlayedError.class);
            // Calling equals on the constant keeps a null code from throwing.
            if("WITHOUT_SOCIAL_ID".equals(errorResponse.getCode())){
                return new WithOutSocialIdException();
            } else {
                return super.processErrorResponse(error, response);
            }
        } catch (Exception ex){
            return super.processErrorResponse(error, response);
        }
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("social/listLastPlayedContent");
        builder.append("/appVersion/");
        builder.append("YOUR_APP_ID");
        builder.append("/appId/");
        builder.append("YOUR_APP_ID");

        // This endpoint names the user segment /idUser/, and the segment is omitted when the id is
        // null or blank.
        if(idUser != null && idUser.trim().length() > 0) {
            builder.append("/idUser/");
            builder.append(idUser);
        }

        // Start and limit are always sent: for example, start 0 and limit 20 yield
        // /start/0/limit/20.
        builder.append("/start/");
        builder.append(start);
        builder.append("/limit/");
        builder.append(limit);
        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());

        return builder.toString();
    }

    /**
     * Gson target: the list is read from the activitySocialList key of a successful body.
     */
    public static class ListLastPlayedResponse {
        private List<EntityInfo> activitySocialList = new ArrayList<>();

        public List<EntityInfo> getActivitySocialList() {
            return activitySocialList;
        }

        public void setActivitySocialList(List<EntityInfo> activitySocialList) {
            this.activitySocialList = activitySocialList;
        }
    }

    /**
     * Gson target for an error body; only code is consulted by processErrorResponse.
     */
    public static class ListLastPlayedError {
        private String error;
        private String code;
        private String data;

        public String getError() {
            return error;
        }

        public String getCode() {
            return code;
        }

        public String getData() {
            return data;
        }

        public void setError(String error) {
            this.error = error;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setData(String data) {
            this.data = data;
        }
    }

}

/*
 * Request task that reports recently played content to the server and parses the per-item result
 * list. The constructors turn EntityInfo entries into LastPlayed items kept on the instance.
 * getBody serializes those items into a form-style body, and getUrl builds the endpoint path using
 * the user id read from stored preferences. After the response is parsed, items flagged as errors
 * are logged with their type and id.
 */
package com.alrarix.profile.model.tasks;

import android.annotation.SuppressLint;
import android.content.Context;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.profile.model.LastPlayed;
import com.alrarix.profile.model.exception.AddRecentException;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@Instrumented
public class AddLastPlayedTask extends AbstractRequestTask<List<LastPlayed>> {

    private final String idUser;
    /**
     * Filled once by setPostParams during construction; getBody reads it each time the body is
     * built.
     */
    private List<LastPlayed> addLastPlayedTasks = new ArrayList<>();

    public AddLastPlayedTask(Context context, EntityInfo content){
        super(context);
        // Read from stored preferences at construction, so the id stays fixed for this task even
        // if the stored user changes later.
        this.idUser = User.loadSharedPreference(context).getUserId();

        setPostParams(Collections.singletonList(content));
    }

    public AddLastPlayedTask(Context context, List<EntityInfo> contents){
        super(context);
        this.idUser = User.loadSharedPreference(context).getUserId();

        setPostParams(contents);
    }

    @Override
    public int getMethod() {
        return 1;
    }

    @Override
    public List<LastPlayed> processResponse(String response) throws Exception {
        Gson gson = GsonSingleton.getInstanceGson();
        // The response must be a JSON array of LastPlayed objects.
        List<LastPlayed> addLastPlayedResponse = gson.fromJson(response, new TypeToken<ArrayList<LastPlayed>>(){}.getType());
        // An empty array is turned into a thrown exception, so the request does not succeed with
        // no items.
        if(addLastPlayedResponse.isEmpty()){
            throw new Exception("List is empty");
        }
        sendErrorAnalytics(addLastPlayedResponse);

        return addLastPlayedResponse;
    }

    @SuppressLint("CheckResult")
    private void sendErrorAnalytics(List<LastPlayed> responseList) {
        for (LastPlayed addLastPlayedResponse : responseList) {
            // Each flagged item is logged as its own exception with a one-entry map from its type
            // to its id; items without the flag are skipped.
            if (addLastPlayedResponse.isError()){
                HashMap<String, Object> fields = new HashMap<>();
                fields.put(addLastPlayedResponse.getType(), addLastPlayedResponse.getId());

                GeneralLog.logException(new AddRecentException(),fields);
            }
        }
    }

    /**
     * Copies the entity type, id and date format from each entry in order; an empty input leaves
     * the list empty, and getBody then sends an empty array.
     */
    private void setPostParams(List<EntityInfo> contents){
        int listSize = contents.size();
        for(int i = 0; i < listSize; i++){
            EntityInfo content = contents.get(i);
            addLastPlayedTasks.add(new LastPlayed(content.getEntityType(), content.getId(), content.getDateFormat()));
        }
    }

    @Override
    public byte[] getBody() {
        StringBuilder jsonMessage = new StringBuilder();
        try {
            int listSize = addLastPlayedTasks.size();
            for(int i = 0; i < listSize; i++){
                // Items are joined by their toString output with commas between them: for items A
                // and B the body becomes "contentList=[A,B]".
                jsonMessage.append(addLastPlayedTasks.get(i).toString());
                if(i < (listSize - 1)) {
                    jsonMessage.append(",");
                }
            }
            String stringBody = "contentList=[" + jsonMessage.toString() +"]";
            return stringBody.getBytes();
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        return jsonMessage.toString().getBytes();
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder(RequestMusicManager.getApiEndPoint());
        builder.append("social/addLastPlayedContent");
        builder.append("/appId/");
        builder.append("YOUR_APP_ID");
        builder.append("/appVersion/");
        builder.append("YOUR_APP_ID");

        // The user segment is left out when the stored id is null or only whitespace.
        if(idUser != null && idUser.trim().length() > 0) {
            builder.append("/id_user/");
            builder.append(idUser);
        }

        builder.append("/ct/");
        builder.append(getCountryCode());
        builder.append("/lang/");
        builder.append(getLanguage());

        return builder.toString();
    }

    public static class AddLastPlayedResponse {
        private List<LastPlayed> lastPlayedList = new ArrayList<>();

        public List<LastPlayed> getLastPlayedList() {
            return lastPlayedList;
        }

        public void setLastPlayedList(List<LastPlayed> lastPlayedList) {
            this.lastPlayedList = lastPlayedList;
        }
    }

}

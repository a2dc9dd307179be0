/*
 * Turns activity requests into SocialActivitiesTask objects and queues them on the shared
 * RequestMusicManager. Each task's success and failure listeners forward straight to the caller's
 * callback, so results arrive whenever the manager runs the task. One overload fetches every
 * activity type; the other also sets a type filter first.
 */
package com.alrarix.profile.model;

import android.content.Context;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.profile.contract.UserActivitiesRepository;
import com.alrarix.profile.model.tasks.SocialActivitiesTask;
import com.alrarix.requestmanager.RequestTask;

import java.util.List;

public class UserActivitiesRepositoryImpl implements UserActivitiesRepository {

    private Context context;
    private RequestMusicManager request;

    public UserActivitiesRepositoryImpl(Context newContext) {
        this.context = newContext;
        request = RequestMusicManager.getInstance();
    }

    @Override
    public void getSocialActivities(String userId, int skip, int take, UserActivitiesCallback callback) {
        RequestTask task = new SocialActivitiesTask(context, userId, skip, take);

        // The task is held as a plain RequestTask here, so the method references need these casts
        // to get a target listener type; the typed variable in the other overload needs none.
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<List<ActivitySocial>>)callback::onSuccess);

        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) callback::onError);

        request.addRequest(task);
    }

    @Override
    public void getSocialActivities(String userId, String type, int skip, int take, UserActivitiesCallback callback) {
        SocialActivitiesTask task = new SocialActivitiesTask(context, userId, skip, take);
        // The filter is set before the task is queued, so the request goes out with it.
        task.setType(type);

        task.setOnRequestSuccess(callback::onSuccess);

        task.setOnRequestFailed(callback::onError);

        request.addRequest(task);
    }
}

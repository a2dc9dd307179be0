/*
 * Fetches the help FAQ through the shared request manager, tagging the request so
 * cancelPendingRequests can cancel it. It also reports the help screen name.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.HelpMVP;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.HelpTask;
import com.alrarix.models.Question;
import com.alrarix.requestmanager.RequestTask;

import java.util.List;

public class HelpModel extends BaseModel implements HelpMVP.Model {
    /**
     * Both labels the FAQ request and selects what cancelPendingRequests cancels, so only requests
     * with this tag are affected.
     */
    private static final String TAG = "com.alrarix.mvp.models.HelpModel";

    public HelpModel(Context context) {
        super(context);
    }

    @Override
    public void getFaq(final GenericCallback<List<Question>> callback, final ErrorCallback errorCallback) {
        RequestTask task = new HelpTask(context);
        task.setTag(TAG);
        // The listeners take untyped values, so the result is cast to a list of questions here.
        task.setOnRequestSuccess((list) -> callback.onSuccess((List<Question>) list));
        // The failure value is cast to Throwable before it is passed on.
        task.setOnRequestFailed((error) -> errorCallback.onError((Throwable) error));
        task.setNecessaryMakeRequest(true);
        RequestMusicManager.getInstance().addRequest(task);
    }

    @Override
    public void cancelPendingRequests() {
        // Cancels only pending requests tagged with TAG, including the FAQ request queued above.
        RequestMusicManager.getInstance().cancelPendingRequests(TAG);
    }

    @Override
    public void sendScreenName() {
        // Passes this model's context to the base class's screen-name reporter.
        sendScreenName(context, "configs_help");
    }
}

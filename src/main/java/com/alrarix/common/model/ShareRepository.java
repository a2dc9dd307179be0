/*
 * Fetches share content for a ShareInfo by building a ShareTask from its id and type and queuing
 * it on the shared RequestMusicManager. Results go straight to the caller's ShareCallback: a Share
 * on success, or the Throwable on failure.
 */
package com.alrarix.common.model;

import android.content.Context;

import com.alrarix.common.contract.ShareContract;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.ShareTask;
import com.alrarix.models.interfaces.ShareInfo;
import com.alrarix.requestmanager.RequestTask;

public class ShareRepository implements ShareContract.ShareRepository {

    private final RequestMusicManager manager;
    private final Context context;

    public ShareRepository(Context context) {
        this.context = context;
        this.manager = RequestMusicManager.getInstance();
    }

    @Override
    public void fetchShareContent(ShareInfo shareInfo, ShareContract.ShareCallback callback) {
        RequestTask task = new ShareTask(context, shareInfo.getShareId(), shareInfo.getShareType());
        // The casts pick the generic listener types, so the method references bind to Share for
        // success and Throwable for failure.
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<Share>) callback::onShareSuccessful);
        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) callback::onError);
        // Returns once the task is queued; the callbacks arrive later, when the task finishes.
        manager.addRequest(task);
    }

}

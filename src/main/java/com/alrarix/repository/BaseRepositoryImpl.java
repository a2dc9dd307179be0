/*
 * Base for repositories that dispatch request tasks through the shared request manager. Each task
 * is tagged with an identifier unique to this instance, so its pending requests can be cancelled
 * as a group.
 */
package com.alrarix.repository;

import android.content.Context;

import com.alrarix.managers.JwtAuthorizationRequestManager;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;

public abstract class BaseRepositoryImpl {

    protected Context context;

    private final String REQUEST_TAG;

    public BaseRepositoryImpl(Context context) {
        this.context = context;
        // Class name plus identity hash keeps two instances of the same class from sharing a tag.
        this.REQUEST_TAG = this.getClass().getName() + "@" + System.identityHashCode(this);
    }

    public void sendRequest(AbstractRequestTask requestTask) {
        requestTask.setTag(REQUEST_TAG);

        // JWT tasks go through a new authorization manager that wraps the same shared request
        // manager; the tag is set first, so tasks on both paths carry it.
        if (requestTask instanceof JwtAuthorizationRequestTask) {
            JwtAuthorizationRequestManager jwtAuthorizationRequestManager = new JwtAuthorizationRequestManager(RequestMusicManager.getInstance());
            jwtAuthorizationRequestManager.addRequest(((JwtAuthorizationRequestTask) requestTask));
        } else {
            RequestMusicManager.getInstance().addRequest(requestTask);
        }
    }

    public void cancelPendingRequests() {
        RequestMusicManager.getInstance().cancelPendingRequests(REQUEST_TAG);
    }
}

/*
 * Queues a request that needs a JSON web token, fetching the token first when the task has none.
 * If a token is missing, addRequest queues a JwtTask instead. On success that task stores the
 * token on the original task and then queues it; on failure the original gets onFailed and is
 * never queued.
 */
package com.alrarix.managers;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.JwtAuthorizationRequestTask;
import com.alrarix.managers.request.tasks.JwtTask;
import com.alrarix.requestmanager.RequestTask;

public class JwtAuthorizationRequestManager {
    private RequestMusicManager requestManager;

    public JwtAuthorizationRequestManager() {
        requestManager = RequestMusicManager.getInstance();
    }

    public JwtAuthorizationRequestManager(RequestMusicManager requestManager) {
        RequestMusicManager.getInstance();
        this.requestManager = requestManager;
    }

    /**
     * Both requests go through the same RequestMusicManager, so the authorized task only enters
     * the queue after the token arrives.
     */
    private void getJwtThenAddRequest(JwtAuthorizationRequestTask jwtAuthorizationRequestTask) {
        RequestTask task = new JwtTask(jwtAuthorizationRequestTask.getContext());
        task.setOnRequestSuccess((RequestTask.OnRequestListenerSuccess<String>) data -> {
            jwtAuthorizationRequestTask.setJsonWebToken(data);
            requestManager.addRequest(jwtAuthorizationRequestTask);
        });

        task.setOnRequestFailed((RequestTask.OnRequestListenerFailed<Throwable>) error -> {
            jwtAuthorizationRequestTask.onFailed(error);
        });
        requestManager.addRequest(task);
    }

    public void addRequest(JwtAuthorizationRequestTask jwtAuthorizationRequestTask) {
        // Null and empty tokens both count as missing.
        if (jwtAuthorizationRequestTask.getJsonWebToken() == null || jwtAuthorizationRequestTask.getJsonWebToken().isEmpty()) {
            getJwtThenAddRequest(jwtAuthorizationRequestTask);
        } else {
            requestManager.addRequest(jwtAuthorizationRequestTask);
        }
    }
}

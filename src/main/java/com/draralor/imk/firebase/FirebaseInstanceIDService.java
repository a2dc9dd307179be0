/*
 * Listens for Firebase instance ID token refreshes, saves the new token, refreshes the analytics
 * user properties and queues a request to add the token.
 */
package com.draralor.imk.firebase;

import com.alrarix.utils.GeneralLog;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

public class FirebaseInstanceIDService extends FirebaseInstanceIdService {
    private static final String TAG = FirebaseInstanceIDService.class.getSimpleName();

    @Override
    public void onTokenRefresh() {
        // Get updated InstanceID token.
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        GeneralLog.d(TAG, "Refreshed token: " + refreshedToken);

        sendRegistrationToServer(refreshedToken);
    }

    /**
     * The token is saved first, so the token that setUserProperties logs is the refreshed one.
     * addToken queues a request only if a social id is saved.
     */
    private void sendRegistrationToServer(String token) {
        FirebaseEngagementUtils.setToken(getApplicationContext(), token);
        FirebaseEngagementUtils.setUserProperties(getApplicationContext());
        FirebaseEngagementUtils.addToken(getApplicationContext());
    }
}

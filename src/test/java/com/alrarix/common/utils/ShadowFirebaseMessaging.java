package com.alrarix.common.utils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.UUID;

/**
 * Firebase Messaging under Robolectric: as for Crashlytics (ShadowFirebaseCrashlytics), its
 * component comes from the unmerged manifest entries, and its token from Play services'
 * registration, which is absent. Here the registration gives this install one token of its own,
 * made once, which getToken hands over as the SDK does.
 */
@Implements(FirebaseMessaging.class)
public class ShadowFirebaseMessaging {

    private static final String TOKEN = "fcm-" + UUID.randomUUID();

    @Implementation
    protected static FirebaseMessaging getInstance() {
        return Shadow.newInstanceOf(FirebaseMessaging.class);
    }

    @Implementation
    protected Task<String> getToken() {
        return Tasks.forResult(TOKEN);
    }
}

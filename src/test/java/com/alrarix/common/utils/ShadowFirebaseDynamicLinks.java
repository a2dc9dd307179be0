package com.alrarix.common.utils;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Firebase Dynamic Links under Robolectric: like Crashlytics (ShadowFirebaseCrashlytics), its
 * component comes from the libraries' manifest entries, which the test build does not merge, so
 * getInstance would throw. Here the app was opened by no dynamic link: the lookup succeeds with
 * no link, as the SDK answers then, and the splash falls back to the intent's data.
 */
@Implements(FirebaseDynamicLinks.class)
public class ShadowFirebaseDynamicLinks {

    @Implementation
    protected static FirebaseDynamicLinks getInstance() {
        return new FirebaseDynamicLinks() {
            @Override
            public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
                return Tasks.forResult(null);
            }

            @Override
            public Task<PendingDynamicLinkData> getDynamicLink(Uri uri) {
                return Tasks.forResult(null);
            }

            @Override
            public DynamicLink.Builder createDynamicLink() {
                throw new UnsupportedOperationException("no links are made under test");
            }
        };
    }
}

/*
 * Paged source of a user's social activities. Both overloads take an offset and a page size and
 * answer through the required callback; one also takes the id of the last item already held. Each
 * call reports either the list or the failure on the callback.
 */
package com.alrarix.profile.contract;

import androidx.annotation.NonNull;

import com.alrarix.profile.model.ActivitySocial;

import java.util.List;

public interface UserActivitiesRepository {
    void getSocialActivities(String userId,
                             int offsetSocialActivities,
                             int itemsPerPage,
                             @NonNull UserActivitiesCallback callback);

    /**
     * Adds lastId, the id of the last item already loaded, to the offset-based request.
     */
    void getSocialActivities(String userId,
                             String lastId,
                             int offsetSocialActivities,
                             int itemsPerPage,
                             @NonNull UserActivitiesCallback callback);

    /**
     * Receives each page of activities on success, or the Throwable on failure.
     */
    interface UserActivitiesCallback {
        void onSuccess(List<ActivitySocial> activities);

        void onError(Throwable throwable);
    }
}

/*
 * Loads a user's followers and following lists, serving them from a process-wide memory cache when
 * it can and otherwise sending request tasks. Results from those tasks are formatted in the
 * background before they reach the callback. The nested Cache holds both lists for one userId at a
 * time, and storing a list for a different user drops the other list so the two never mix users.
 * Formatted results reach callbacks on the UI thread, while failures go straight to the callback's
 * onError without touching the cache.
 */
package com.alrarix.profile.model;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.CompleteCallback;
import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.profile.contract.UserSocialContract;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.utils.Util;

import java.util.List;

public class UserSocialRepository extends BaseModel implements UserSocialContract.UserSocialRepository{

    /**
     * Whose lists this repository loads, and the key compared with Cache.userId on every cache
     * lookup.
     */
    private final String userId;
    private boolean isDj;
    /**
     * Kept only so clearFollowersCache can ask the request manager to drop this task's cached
     * response; it stays null until the first uncached followers load.
     */
    private UserFollowersTask followersTask;

    public UserSocialRepository(Context context, String userId, boolean dj) {
        super(context);
        this.userId = userId;
        this.isDj = dj;
    }

    @Override
    public void clearMemCache() {
        if(Cache.instance == null)
            return;
        Cache.instance.followers = null;
        Cache.instance.following = null;
        Cache.instance.userId = null;
        Cache.instance = null;
    }

    @Override
    public void clearFollowersCache() {
        if(followersTask != null)
            RequestMusicManager.getInstance().clearCache(followersTask);
        if(Cache.instance != null)
            Cache.instance.followers = null;
    }

    @Override
    public void getUserFollowersList(UserSocialContract.UserFollowersCallback callback) {
        // Null here means another user is cached, or this user's followers list was never stored
        // or has been cleared.
        List<UserProfile> cachedFollowers = getCachedFollowers(userId);
        if(cachedFollowers != null) {
            callback.onUserFollowersSuccess(cachedFollowers);
        } else {
            followersTask = new UserFollowersTask(context, userId);

            followersTask.setOnRequestSuccess(users -> formatUserList(users, () -> {
                // Switching users: if the cache holds user A with both lists, a followers load for
                // B nulls A's following before B's id is written, so getCachedFollowing(B) cannot
                // return A's data.
                if(!userId.equals(Cache.getInstance().userId))
                    Cache.getInstance().following = null;
                Cache.getInstance().userId = userId;
                // The stored list is the same object that was just formatted in place and is then
                // passed to the callback.
                Cache.getInstance().followers = users;
                callback.onUserFollowersSuccess(users);
            }));

            followersTask.setOnRequestFailed(callback::onError);

            sendRequest(followersTask);
        }
    }

    @Override
    public void getUserFollowingList(UserSocialContract.UserFollowingCallback callback) {
        List<UserProfile> cachedFollowing = getCachedFollowing(userId);
        if(cachedFollowing != null) {
            callback.onUserFollowingSuccess(cachedFollowing);
        } else {
            UserFollowingTask followingTask = new UserFollowingTask(context, userId);

            followingTask.setOnRequestSuccess(userProfiles -> formatUserList(userProfiles, () -> {
                // Mirror of the followers branch: a different cached user loses its followers list
                // here.
                if(!userId.equals(Cache.getInstance().userId))
                    Cache.getInstance().followers = null;
                Cache.getInstance().userId = userId;
                Cache.getInstance().following = userProfiles;
                callback.onUserFollowingSuccess(userProfiles);
            }));

            followingTask.setOnRequestFailed(callback::onError);

            sendRequest(followingTask);
        }
    }

    /**
     * Also returns null when this user is cached but only the other list has been stored so far.
     */
    @Nullable
    private static List<UserProfile> getCachedFollowers(@NonNull String userId) {
        if(userId.equals(Cache.getInstance().userId)) {
            return Cache.getInstance().followers;
        }
        return null;
    }

    @Nullable
    private static List<UserProfile> getCachedFollowing(@NonNull String userId) {
        if(userId.equals(Cache.getInstance().userId)) {
            return Cache.getInstance().following;
        }
        return null;
    }

    // Fills in display name, level and points in the background, then calls back on the UI thread
    private static void formatUserList(final List<UserProfile> users, final CompleteCallback onComplete) {
        // Mutates the given UserProfile objects in place, so the caller's list carries the
        // formatted values afterwards.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            if(!Util.isEmpty(users)) {
                for(UserProfile user : users) {
                    if(Util.isEmpty(user.getName()))
                        user.setName(user.getFirstName() + " " + user.getLastName());
                    if(user.getGames() != null) {
                        for (UserProfile.Game game : user.getGames()) {
                            // Only games typed "default" set level and points; if several match,
                            // the last one wins.
                            if(game.getType()!=null && game.getType().equals("default")) {
                                user.setLevel(String.valueOf(game.getLevel().getNumber()));
                                user.setPoints(getPointsFormatted(game.getPoints()));
                            }
                        }
                    }
                }
            }
            // Reached even when the list is null or empty, so the caller's onComplete always runs.
            BackgroundUtil.runOnUiThread(onComplete::onComplete);
        });
    }

    /**
     * Values above 10000 are shown in thousands and truncated by integer division: 12345 gives
     * "12k" and 10999 gives "10k", while exactly 10000 stays "10000".
     */
    private static String getPointsFormatted(int points) {
        if (points > 10000)
        {
            return String.valueOf(points/1000) + "k";
        }
        else
        {
            return String.valueOf(points);
        }

    }

    /**
     * Shared by every repository instance, so repositories for different users evict each other's
     * lists.
     */
    public static class Cache {

        @NonNull
        public static Cache getInstance() {
            if(instance == null)
                instance = new Cache();
            return instance;
        }

        @Nullable
        List<UserProfile> followers;
        @Nullable
        List<UserProfile> following;
        @Nullable
        String userId;

        @Nullable
        static Cache instance;

        private Cache() { }
    }

    @Override
    public boolean isCurrentUser() {
        // Compares this repository's userId, by exact string match, with the id returned by the
        // base model's getUserId().
        return userId.equals(getUserId());
    }

    @Override
    public boolean isDj() {
        return isDj;
    }

}

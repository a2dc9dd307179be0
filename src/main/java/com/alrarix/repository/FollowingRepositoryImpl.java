/*
 * Fetches the playlists a user follows, page by page, and clears their cached responses. A static
 * high-water mark, shared by all instances, records the furthest offset paged for the logged-in
 * user, so clearCache knows how many pages to drop.
 */
package com.alrarix.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alrarix.managers.request.RequestMusicManager;
import com.alrarix.managers.request.tasks.SocialUserPlayListsFollowingTask;
import com.alrarix.models.PaginatedPlaylist;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.FollowingRepository;
import com.draralor.imk.model.User;

public class FollowingRepositoryImpl extends BaseRepositoryImpl implements FollowingRepository {

    private static int DEFAULT_PAGING = 100;

    /**
     * Holds the furthest end offset requested for the logged-in user, starting at one
     * page.
     */
    private static int LAST_SIZE_CACHE = 100;

    private String userId;

    public FollowingRepositoryImpl(Context context) {
        super(context);
        User userInfo = User.loadSharedPreference(context);
        userId = userInfo.getUserId();
    }

    private void saveLastPaging(String userId, int paging) {
        // Only pages requested for the user loaded at construction move the mark, and it never
        // shrinks here; for example, start 200 with size 100 raises it from 100 to 300.
        if(this.userId.equals(userId)) {
            LAST_SIZE_CACHE = Math.max(LAST_SIZE_CACHE, paging);
        }
    }

    @Override
    public void clearCache(String userId) {

        SocialUserPlayListsFollowingTask task = new SocialUserPlayListsFollowingTask(context);
        // Walks backwards one page at a time: a mark of 300 gives three passes with start 200, 100
        // and 0. Each page is cleared twice on the same reused task, once with no user id and once
        // with the given id. After the loop the mark returns to one page.
        int clearAll = (LAST_SIZE_CACHE / DEFAULT_PAGING);

        for(int i = 0; i < clearAll; i++) {
            LAST_SIZE_CACHE = LAST_SIZE_CACHE - DEFAULT_PAGING;
            task.setIdUser(null);
            task.setStart(LAST_SIZE_CACHE);
            task.setSize(DEFAULT_PAGING);
            RequestMusicManager.getInstance().clearCache(task);

            task.setIdUser(userId);
            RequestMusicManager.getInstance().clearCache(task);
        }

        LAST_SIZE_CACHE = DEFAULT_PAGING;
    }

    @Override
    public void getFollowingList(String userId, @NonNull BaseRepository.OnCallbackRepository<PaginatedPlaylist> onCallbackRepository) {

        SocialUserPlayListsFollowingTask task = new SocialUserPlayListsFollowingTask(context);
        task.setIdUser(userId);
        task.setStart(0);
        // This single-page variant records no paging, because its 0 to 100 range already matches
        // the mark's starting value.
        task.setSize(100);
        task.setOnRequestSuccess(onCallbackRepository::onSuccess);
        task.setOnRequestFailed(onCallbackRepository::onError);
        sendRequest(task);

    }

    @Override
    public void getFollowingList(String userId, int start, int size, @NonNull BaseRepository.OnCallbackRepository<PaginatedPlaylist> onCallbackRepository) {
        SocialUserPlayListsFollowingTask task = new SocialUserPlayListsFollowingTask(context);
        task.setStart(start);
        task.setSize(size);
        task.setIdUser(userId);
        task.setOnRequestSuccess(onCallbackRepository::onSuccess);
        task.setOnRequestFailed(onCallbackRepository::onError);
        sendRequest(task);

        saveLastPaging(userId, start+size);
    }
}

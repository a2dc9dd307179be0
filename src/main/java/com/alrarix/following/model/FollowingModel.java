/*
 * Loads the playlists the stored user follows, either online from the following list or offline
 * from downloaded playlists, and filters both against the set of followed playlist ids. A starting
 * request delivers the first batch and sets pageSize in the static Cache to 1; each later
 * requestMoreFollowing call fetches the next block of PAGE_SIZE items, appends it to the cached
 * list and advances pageSize. Two flags gate paging: one records whether the last result reported
 * more items, the other whether a request may go out now. The Cache outlives this model until
 * onDestroy is called with a different presenter.
 */
package com.alrarix.following.model;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.following.contract.FollowingMVP;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.models.PaginatedPlaylist;
import com.alrarix.models.PlaylistVO;
import com.alrarix.mvp.models.BaseModel;
import com.alrarix.repository.FollowingRepositoryImpl;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.FollowingRepository;
import com.draralor.imk.model.User;
import com.draralor.imk.services.Connectivity;

import java.util.ArrayList;
import java.util.List;

public class FollowingModel extends BaseModel implements FollowingMVP.Model {

    /**
     * Items per page; multiplied by Cache.pageSize it gives the first numeric argument of each
     * paged request, e.g. 2 * 50 = 100.
     */
    private static final int PAGE_SIZE = 50;

    private final String userId;

    private final FollowingRepository followingRepository;
    private UserInteractionsRepositoryImpl userInteractionsRepository;

    /**
     * Cleared while a paged request is in flight, after an empty page and on the offline path, and
     * set back on error so a later call can retry.
     */
    private boolean canRequestMoreData = true;
    /**
     * Mirrors hasMoreItems of the latest result; it starts false, so canRequestMoreData() reports
     * false until an online request succeeds.
     */
    private boolean canRequestFromList = false;

    public FollowingModel(Context context) {
        super(context);
        // Read once, so every request made by this model uses the same user id.
        userId = User.loadSharedPreference(context).getUserId();
        followingRepository = new FollowingRepositoryImpl(context);
        // The offline flag is read once, at construction, and handed to the repository.
        userInteractionsRepository = new UserInteractionsRepositoryImpl(context, Connectivity.isOfflineMode(context));
    }

    /**
     * Drops the shared paging state so a later model begins with a fresh Cache instead of the
     * pages loaded before.
     */
    private void clearCache() {
        if (null != Cache.instance) {
            Cache.instance.playlist = null;
            Cache.instance = null;
        }
    }

    /**
     * Null when the playlist has no user, which isOwner then treats as not owned.
     */
    private String getUserId(PlaylistVO playlistVO) {
        if(playlistVO.getUser() == null){
            return null;
        }else {
            return playlistVO.getUser().getId();
        }
    }

    /**
     * Paging is switched off here, and a failure to load followed ids yields an empty list through
     * onSuccess instead of an error.
     */
    private void requestStartingOffline(GenericCallback<List<PlaylistVO>> callback) {
        // With this false, canRequestMoreData() stays false whatever canRequestFromList holds, so
        // no network page follows an offline start.
        canRequestMoreData = false;
        // Offline: keep only downloaded playlists that are followed and not owned by the user
        userInteractionsRepository.getFollowedPlaylistsIds(
                followedIds -> DbInterfaceImpl.getInstance().getDownloadedPlaylists(playlistVOS -> {
                    List<PlaylistVO> filteredPlaylist = new ArrayList<>();
                    for (PlaylistVO playlistVO : playlistVOS) {
                        if (followedIds.contains(playlistVO.getId())) {
                            if (!isOwner(playlistVO)) {
                                filteredPlaylist.add(playlistVO);
                            }
                        }
                    }
                    callback.onSuccess(filteredPlaylist);
                }),
                throwable -> {
                    callback.onSuccess(new ArrayList<>());
                });


    }

    /**
     * Owned only when the playlist has a non-empty user id equal to getUserId(); a missing user or
     * empty id gives false.
     */
    public boolean isOwner(PlaylistVO vo) {
        String ownId = getUserId();
        String playlistUserId = getUserId(vo);

        return !TextUtils.isEmpty(playlistUserId) && playlistUserId.equals(ownId);
    }

    /**
     * With the same presenter, pending requests and the Cache are kept so paging resumes where it
     * stopped; otherwise requests are cancelled and the cache dropped.
     */
    @Override
    public void onDestroy(boolean isSamePresenter) {
        if (!isSamePresenter) {
            followingRepository.cancelPendingRequests();
            clearCache();
        }
    }

    @Override
    public void requestMoreFollowing(int page, GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback) {
        // After a starting request pageSize is 1, so this passes 1 * 50 = 50 and 50, then 100 and
        // 50 on the next call.
        followingRepository.getFollowingList(userId, Cache.getInstance().pageSize * PAGE_SIZE, PAGE_SIZE, new BaseRepository.OnCallbackRepository<PaginatedPlaylist>() {
            @Override
            public void onSuccess(@NonNull PaginatedPlaylist result) {
                canRequestFromList = result.isHasMoreItems();
                // An empty page stops paging even if the result still reports more items.
                canRequestMoreData = !result.getPlaylistVOList().isEmpty();
                // A Cache cleared by onDestroy meanwhile is recreated by getInstance with an empty
                // list before this append.
                Cache.getInstance().playlist.addAll(result.getPlaylistVOList());
                // Advanced only on success, so a failed page is requested again with the same
                // numbers.
                Cache.getInstance().pageSize++;
                // Only the new page is passed on, not the whole cached list.
                callback.onSuccess(result.getPlaylistVOList());
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                // Reopens paging so a later call can retry this same page.
                canRequestMoreData = true;
                errorCallback.onError(throwable);
            }
        });
        // Set once the call is issued, so canRequestMoreData() reports false until a callback sets
        // the flag again.
        canRequestMoreData = false;
    }

    @Override
    public void requestStartingFollowing(@NonNull GenericCallback<List<PlaylistVO>> callback, @NonNull ErrorCallback errorCallback) {
        if (isOffline()) {
            requestStartingOffline(callback);
        } else {
            requestFollowedPlaylists(callback, errorCallback);
        }
    }

    /**
     * Fetches the followed ids first, then the unpaged following list, and returns only playlists
     * whose id is in that set; unlike the offline path, owned playlists are not removed.
     * errorCallback is handed to both steps.
     */
    private void requestFollowedPlaylists(GenericCallback<List<PlaylistVO>> callback, ErrorCallback errorCallback) {
        userInteractionsRepository.getFollowedPlaylistsIds(followedIds -> followingRepository.getFollowingList(userId, new BaseRepository.OnCallbackRepository<PaginatedPlaylist>() {
            @Override
            public void onSuccess(@NonNull PaginatedPlaylist result) {
                canRequestFromList = result.isHasMoreItems();
                // Resets paging so the next requestMoreFollowing passes 1 * 50 = 50 as its first
                // number.
                Cache.getInstance().pageSize = 1;
                List<PlaylistVO> filteredPlaylist = new ArrayList<>();
                for (PlaylistVO playlistVO : result.getPlaylistVOList()) {
                    if (followedIds.contains(playlistVO.getId())) {
                        filteredPlaylist.add(playlistVO);
                    }
                }
                callback.onSuccess(filteredPlaylist);
            }

            @Override
            public void onError(@NonNull Throwable throwable) {
                errorCallback.onError(throwable);
            }
        }), errorCallback);
    }

    /**
     * True only when the last result reported more items and neither an in-flight request nor an
     * empty page has closed paging.
     */
    @Override
    public boolean canRequestMoreData() {
        return canRequestMoreData && canRequestFromList;
    }

    /**
     * Static holder of paging state shared across FollowingModel instances: pageSize counts loaded
     * pages and playlist accumulates the pages from requestMoreFollowing until clearCache drops
     * the instance.
     */
    public static class Cache {

        @Nullable
        int pageSize;

        @Nullable
        List<PlaylistVO> playlist = new ArrayList<>();

        @Nullable
        static Cache instance;


        @NonNull
        public static Cache getInstance() {
            // A cleared instance is recreated with pageSize 0 and an empty playlist.
            if (instance == null) {
                instance = new Cache();
            }
            return instance;
        }

        private Cache() {
        }
    }
}

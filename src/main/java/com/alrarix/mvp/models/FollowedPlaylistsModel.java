/*
 * Loads the playlists a user follows from the following repository, one page at a time, and keeps
 * the growing list and a page counter in a static Cache. requestPlaylistsOnline must run first: it
 * replaces the cached list with the first page and moves the counter to the next page.
 * requestMorePlaylists then uses counter times PAGE_SIZE as the offset and appends each new page
 * to the cached list. Paging needs two flags: canRequestFromList, which follows the server's
 * has-more flag, and canRequestMorePlaylists, which turns false when a follow-up page comes back
 * empty. Offline mode blocks paging. getPlaylistDownloaded instead returns the downloaded
 * playlists the user follows, leaving out the user's own.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.downloads.DbInterfaceImpl;
import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.managers.request.tasks.AbstractRequestTask;
import com.alrarix.models.PaginatedPlaylist;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.exceptions.UserDoesntHavePlaylistException;
import com.alrarix.repository.FollowingRepositoryImpl;
import com.alrarix.repository.UserInteractionsRepositoryImpl;
import com.alrarix.repository.interfaces.BaseRepository;
import com.alrarix.repository.interfaces.FollowingRepository;
import com.draralor.imk.services.Connectivity;

import java.util.ArrayList;
import java.util.List;

public class FollowedPlaylistsModel extends AbstractPlaylistsModel {
    /**
     * Limit of each follow-up request, and also the step by which the offset grows per page.
     */
    private static final int PAGE_SIZE = 50;
    private FollowingRepository followingRepository;
    /**
     * Turns false when a follow-up page returns no playlists, and true again if a later page has
     * some.
     */
    private boolean canRequestMorePlaylists = true;
    /**
     * Starts false, so no paging happens until the first request reports that more items exist.
     */
    private boolean canRequestFromList = false;

    private UserInteractionsRepositoryImpl userInteractionsRepository;

    public FollowedPlaylistsModel(Context context, @Nullable List<PlaylistVO> playlists) {
        super(context, playlists);
        // The offline flag is read once, here at construction, and is not re-checked on later
        // calls.
        userInteractionsRepository = new UserInteractionsRepositoryImpl(context, Connectivity.isOfflineMode(context));
        followingRepository = new FollowingRepositoryImpl(context);
    }

    @Override
    public boolean canRequestMorePlaylists(int page) {
        // All three conditions must hold. For example, if the first page says more items exist but
        // the next page comes back empty, this returns false.
        return canRequestMorePlaylists && canRequestFromList && !isOffline();
    }


    @NonNull
    @Override
    @Singleton
    public Cache getCache() {
        return Cache.getInstance();
    }

    @NonNull
    @Override
    public AbstractRequestTask<List<PlaylistVO>> getPlaylistsTask(int page) {
        return null;
    }

    @Override
    public void clearApiCache() {
        // Clears only the repository's cache for this user. The static Cache is cleared separately
        // by clearCache.
        followingRepository.clearCache(getUserId());
    }

    @Override
    public String getResultsNotFoundText() {
        return getApaText("no_result_my_music_playlist");
    }


    @NonNull
    @Override
    public void getPlaylistDownloaded(final GenericCallback<List<PlaylistVO>> callback) {
        // Gets the followed ids first and then filters the downloaded playlists against them. If
        // the id lookup fails, the caller gets an empty list as a success, not an error.
        userInteractionsRepository.getFollowedPlaylistsIds(followedPlaylistsIds ->
                DbInterfaceImpl.getInstance().getDownloadedPlaylists(storedPlaylists -> {
                    List<PlaylistVO> followedAndDownloaded = new ArrayList<>();

                    //avoiding playlists that are not followed. They may contain downloaded elements, but the playlist itself
                    //is no followed by users
                    //(also avoiding user`s own playlist as we have a singular screen for this)
                    for(PlaylistVO downloadedPlaylist : storedPlaylists) {
                        if(followedPlaylistsIds.contains(downloadedPlaylist.getId()) && !isOwner(downloadedPlaylist)) {
                            followedAndDownloaded.add(downloadedPlaylist);
                        }
                    }

                    callback.onSuccess(followedAndDownloaded);
                }),
                error -> callback.onSuccess(new ArrayList<>()));
    }


    @Override
    public void clearCache() {
        // Dropping the instance makes the next getInstance build a fresh Cache, with pageSize 0
        // and no playlists, so paging starts again from offset 0.
        if (Cache.instance != null) {
            Cache.instance.playlists = null;
            Cache.instance = null;
        }
    }

    @Override
    public void requestMorePlaylists(int page,
                                     final GenericCallback<List<PlaylistVO>> callback, final ErrorCallback errorCallback) {

        // Throws instead of calling errorCallback, so callers must check canRequestMorePlaylists
        // before calling this.
        if (isOffline()) {
            throw new IllegalStateException("Can't request more playlists in offline mode");
        }

        // the cached page number times PAGE_SIZE gives the offset of the next range
        followingRepository.getFollowingList(getUserId(), (getCache().pageSize * PAGE_SIZE), PAGE_SIZE, new BaseRepository.OnCallbackRepository<PaginatedPlaylist>() {
            @Override
            public void onSuccess(PaginatedPlaylist paginatedPlaylist) {
                // This is the cached list itself, so addAll below grows the cache in place.
                List<PlaylistVO> playlists = getCache().playlists;
                // For example, after the first request the counter is 1, so this call used offset
                // 50. It now becomes 2, so the next call uses offset 100.
                getCache().pageSize++;//used as page

                if (playlists == null) {
                    // The counter has already advanced and the page is still passed to the
                    // callback, but it is not kept anywhere.
                    GeneralLog.e("No cached playlists loaded");//initial request should run first
                } else {
                    playlists.addAll(paginatedPlaylist.getPlaylistVOList());//having them on cache
                }

                // The server's has-more flag decides whether another page may be asked for.
                canRequestFromList = paginatedPlaylist.isHasMoreItems();
                canRequestMorePlaylists = !paginatedPlaylist.getPlaylistVOList().isEmpty();
                callback.onSuccess(paginatedPlaylist.getPlaylistVOList());//avoiding to use cache
            }

            @Override
            public void onError(Throwable t) {
                //that's not really an error
                if (t instanceof UserDoesntHavePlaylistException) {
                    // Treated as an empty page, so the counter still advances,
                    // canRequestMorePlaylists turns false, and the callback gets an empty list.
                    PaginatedPlaylist paginatedPlaylist = new PaginatedPlaylist();
                    paginatedPlaylist.setPlaylistVOList(new ArrayList<>());
                    onSuccess(paginatedPlaylist);
                } else {
                    errorCallback.onError(t);
                }
            }
        });
    }

    @Override
    public void requestPlaylistsOnline(final GenericCallback<List<PlaylistVO>> callback,
                                       final ErrorCallback errorCallback) {

        // The first request passes no offset or limit, unlike the follow-up request in
        // requestMorePlaylists.
        followingRepository.getFollowingList(getUserId(), new BaseRepository.OnCallbackRepository<PaginatedPlaylist>() {
            @Override
            public void onSuccess(PaginatedPlaylist paginatedPlaylist) {
                // saving playlists in cache
                getCache().playlists = paginatedPlaylist.getPlaylistVOList();
                // On a fresh Cache this goes from 0 to 1, so the first follow-up request starts at
                // offset 50.
                getCache().pageSize++;//used as page
                canRequestFromList = paginatedPlaylist.isHasMoreItems();
                // The first page goes through the base class's success handling, not straight to
                // the callback.
                onSuccessPlaylistsRequest(paginatedPlaylist.getPlaylistVOList(), callback);
            }

            @Override
            public void onError(Throwable t) {
                //that's not really an error
                if (t instanceof UserDoesntHavePlaylistException) {
                    // A user who follows nothing gets an empty first page instead of an error.
                    PaginatedPlaylist paginatedPlaylist = new PaginatedPlaylist();
                    paginatedPlaylist.setPlaylistVOList(new ArrayList<>());
                    onSuccess(paginatedPlaylist);
                } else {
                    errorCallback.onError(t);
                }
            }
        });
    }

    /**
     * Static, so the loaded list and counter outlive any one model instance until clearCache drops
     * them.
     */
    public static class Cache extends AbstractPlaylistsModel.Cache {
        @Nullable
        static Cache instance;
        /**
         * Counts the pages fetched so far, starting at 0 (the int default).
         */
        @Nullable
        int pageSize;

        @NonNull
        public static Cache getInstance() {
            // Created lazily on first use.
            if (instance == null) {
                instance = new Cache();
            }

            return instance;
        }

        private Cache() {
            // singleton needs a private constructor
        }
    }
}

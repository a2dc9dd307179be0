/*
 * Contract for fetching a user's following list as a PaginatedPlaylist, with a paged overload and
 * per-user cache clearing.
 */
package com.alrarix.repository.interfaces;

import com.alrarix.models.PaginatedPlaylist;

public interface FollowingRepository extends BaseRepository {

    void getFollowingList(String userId, OnCallbackRepository<PaginatedPlaylist> callback);
    void getFollowingList(String userId, int page, int total, OnCallbackRepository<PaginatedPlaylist> callback);
    void clearCache(String userId);
}

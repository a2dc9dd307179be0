package com.alrarix.profile.contract;

import com.alrarix.models.PlaylistVO;

/**
 * Click callbacks for the user's playlist list. Identified songs arrive as a PlaylistVO like any
 * other playlist.
 */
public interface MyPlaylistItemClickListener {

    /**
     * Navigate to create a playlist
     */
    void onCreatePlaylistClick();

    /**
     * GoTo playlist detail to display info of this playlist
     */
    void onPlaylistClick(PlaylistVO playlistVO);

    /**
     * Navigate to favorite songs
     */
    void onMyFavoriteSongsClick();

    /**
     * Navigate to following
     */
    void onFollowingClick();

    /**
     * GoTo playlist detail to display info of identified songs
     */
    void onMyIdentifiedSongsClick(PlaylistVO playlistVO);
}

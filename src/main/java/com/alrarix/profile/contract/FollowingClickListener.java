package com.alrarix.profile.contract;

import com.alrarix.models.PlaylistVO;

/**
 * Receives a tap on a playlist shown in a following list.
 */
public interface FollowingClickListener {
  /**
   * GoTo playlist detail to display info of this playlist
   */
  void onPlaylistClick(PlaylistVO playlistVO);
}

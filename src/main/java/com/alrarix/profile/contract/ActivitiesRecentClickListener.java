package com.alrarix.profile.contract;

import com.alrarix.profile.model.ActivitySocial;

import java.util.List;

/**
 * Adapter horizontal recently played tracks
 */
public interface ActivitiesRecentClickListener {
  /**
   * recents click, head to display this track
   *
   * @param tracks where is tracks base of this click
   * @param index  index base track - who was selected to play
   */
  void onActivityRecentClick(List<ActivitySocial> tracks, int index);
}

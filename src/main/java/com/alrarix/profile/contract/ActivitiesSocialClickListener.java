package com.alrarix.profile.contract;

import com.alrarix.profile.model.ActivitySocial;

/**
 * Adapter vertical view with all activities
 */
public interface ActivitiesSocialClickListener {

  /**
   * Click in entity social (track, album, list)
   * goTo respective to screen this activity
   */
  void onActivitySocialClick(ActivitySocial activity);

  /**
   * Click in track to display it
   */
  void onPlayedTrackClick(ActivitySocial activity);
}

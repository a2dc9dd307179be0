/*
 * Contract for the activity tab of a profile. The Presenter is driven by adapter clicks:
 * recent-track taps, social entity taps and track-detail taps. The Model fetches recent and social
 * activity lists asynchronously and starts playback of playlists or radios. The View then either
 * shows each list or shows its own error, and it navigates to artist, album or profile screens by
 * id.
 */
package com.alrarix.profile.contract;

import com.alrarix.interfaces.ErrorCallback;
import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.BaseMVP;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.profile.model.ActivitySocial;

import java.util.List;

public class UserActivitiesContract {

  /**
   * Contract to display on the child point of view
   */
  public interface View extends BaseMVP.View {

    /**
     * Fills the horizontal strip of recently played items.
     */
    void showRecents(List<ActivitySocial> recentActivities);

    /**
     * Fills the vertical list of all social activities.
     */
    void showActivities(List<ActivitySocial> socialActivities);

    void goArtistDetail(String artistId);

    void goAlbumDetail(String albumId);

    void goOtherProfile(String userId);

    void showErrorActivities();

    /**
     * Error for the recent strip takes its own title and message, unlike showErrorActivities.
     */
    void showErrorRecent(String title, String message);
  }

  public interface Model {

    boolean hasUserId();

    String getUserId();

    /**
     * Results arrive as a list through callback, or the failure through error.
     */
    void fetchRecents(String socialId, GenericCallback<List<ActivitySocial>> callback,
                      ErrorCallback error);

    void fetchActivities(String worldId, GenericCallback<List<ActivitySocial>> callback,
                         ErrorCallback error);

    boolean isOwner();

    boolean isShuffle();

    void playPlaylist(PlaylistVO playlistVO);

    /**
     * The flag selects whether playback starts from a track instead of the single-argument
     * behaviour.
     */
    void playPlaylist(PlaylistVO selectedPlaylist, boolean playFromTrack);

    void playRadio(Radio selectedRadio);
  }

  /**
   * Contract to communicate the child with the presenter
   */
  public interface Presenter {

    void getActivities();

    /**
     * index points into activitySocials at the tapped item, as in ActivitiesRecentClickListener.
     */
    void clickRecents(List<ActivitySocial> activitySocials, int index);

    void clickSocial(ActivitySocial activitySocial);

    boolean isOwner();

    void clickTrackDetail(ActivitySocial activitySocial);
  }
}

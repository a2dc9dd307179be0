/*
 * Adapts the shared PlayerMusicManager singleton to the reproduction-list screen's model contract.
 * Reads of the queue, its position and the controls' state go straight to the singleton. User
 * actions such as removing, moving or playing an item are forwarded to it. The autoplay preference
 * is stored through DiskUtility under the "autoplay" key, while setPlayerAutoplay hands the flag
 * to the player, so the two are separate calls. No state is held here, so every call reflects the
 * player at that moment.
 */
package com.alrarix.mvp.models;

import android.content.Context;

import com.alrarix.interfaces.mvp.ReproductionListMVP;
import com.alrarix.managers.AnalyticsManager;
import com.alrarix.managers.player.PlayerMusicManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Podcast;
import com.alrarix.models.TrackVO;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.disk.DiskUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReproductionListModel extends BaseModel implements ReproductionListMVP.Model {

    public ReproductionListModel(Context context) {
        super(context);
    }

    @Override
    public List<TrackVO> getReproductionList() {
        // A null playlist yields the immutable empty list, so callers must not add to the result.
        PlaylistVO playlist = PlayerMusicManager.getInstance().getPlaylist();
        if (playlist != null) {
            // Copies into a new list so the caller does not get the player's own list; the TrackVO
            // objects are still shared, so the flag changes below reach the player's tracks.
            List<TrackVO> tmpList = new ArrayList();
            for (TrackVO track : playlist.getTrackList()) {
                tmpList.add(track);
                // In predictive radio mode the list stops at the first predictive track and
                // includes it; e.g. tracks A, B, P1, P2 with P1 predictive return A, B, P1.
                if (isRadioPredictive() && track.isPredictive()) {
                    return tmpList;
                }
                // Each track that did not end the loop has its predictive flag cleared on the
                // shared object, so a later call no longer stops at it.
                track.setPredictive(false);
            }
            return tmpList;
        }
        return Collections.emptyList();
    }

    @Override
    public int getReproductionListPosition() {
        return PlayerMusicManager.getInstance().getPosition();
    }

    @Override
    public void removeFromPosition(int position) {
        // The single index is wrapped in a list because the manager's removal takes a batch of
        // positions.
        PlayerMusicManager.getInstance().removedFromPosition(Collections.singletonList(position));
    }

    @Override
    public void playFromPosition(int position) {
        PlayerMusicManager.getInstance().playByPosition(position);
    }

    @Override
    public void playFromPositionPodcast(Podcast podcast, int position) {
        PlayerMusicManager.getInstance().playByPositionPodcast(podcast, position);
    }

    @Override
    public boolean isLastSong() {
        return PlayerMusicManager.getInstance().getControls().isLastItem();
    }

    @Override
    public void releasePlayer() {
        PlayerMusicManager.getInstance().release();
    }

    @Override
    public boolean isRadioPredictive() {
        return PlayerMusicManager.getInstance().isRadioPredictive();
    }

    @Override
    public boolean isPodcastPlaying() {
        // Reads the static field and checks for null controls before asking for the type, so it
        // returns false when no player or controls exist; only control type 4 counts.
        return PlayerMusicManager.ourInstance != null &&
                PlayerMusicManager.getInstance().getControls() != null &&
                PlayerMusicManager.getInstance().getControls().getControlType() == 4;
    }

    @Override
    public boolean getAutoplayStatus() {
        // Reads the same "autoplay" key that setAutoplayStatus writes.
        return DiskUtility.getInstance().getValueDataStorage(MyApplication.getAppContext(), "autoplay", true);
    }

    @Override
    public void setAutoplayStatus(boolean isActive) {
        DiskUtility.getInstance().setValueDataStorage(MyApplication.getAppContext(), "autoplay", isActive);
    }

    @Override
    public void changeNextSuggestion() {
        PlayerMusicManager.getInstance().changeNextSuggest();
    }

    @Override
    public void sendAnalyticAutoplay(boolean isActive) {
        String action;
        // Only the third sendEvent argument varies with isActive; the first two are fixed keys.
        if (isActive) {
            action = "ANALYTICS_KEY_AUTOPLAY_ENABLE";
        } else {
            action = "ANALYTICS_KEY_AUTOPLAY_DISABLE";
        }
        AnalyticsManager.getInstance(context).sendEvent("TAG_CATEGORY_PLAYER", "ANALYTICS_KEY_REPRODUCTION_LIST", action);
    }

    @Override
    public void setPlayerAutoplay(boolean isActive) { PlayerMusicManager.getInstance().changeStatusAutoplay(isActive); }

    /**
     * No bounds check happens here; both indices go to the manager unchanged.
     */
    @Override
    public void moveTrack(int from, int to) { PlayerMusicManager.getInstance().movedItemFromPosition(from, to); }
}

/*
 * Receives a list of TrackVO and the int someRandomNumber when a track is selected.
 */
package com.alrarix.interfaces;

import com.alrarix.models.TrackVO;

import java.util.List;

public interface TracksRecommendationsCallback {
    void onTrackSelected( List<TrackVO> tracks, int someRandomNumber);
}

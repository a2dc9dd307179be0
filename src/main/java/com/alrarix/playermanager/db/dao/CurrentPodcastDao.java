/*
 * Contract for the current podcast and its position, plus per-episode listening progress that is
 * looked up by podcast id and saved one episode at a time.
 */
package com.alrarix.playermanager.db.dao;

import com.alrarix.models.EpisodeProgress;
import com.alrarix.models.Podcast;

import java.util.HashMap;

public interface CurrentPodcastDao {
    Podcast getCurrentPodcast();
    boolean insert(Podcast podcast);
    boolean updatePosition(int position);
    boolean delete();
    HashMap<String, EpisodeProgress> getEpisodeProgress(String idPodcast);
    boolean updateEpisodeProgress(EpisodeProgress epsProgress);
}

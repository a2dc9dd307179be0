/*
 * Contract over stored recommendations: count them, insert one RecommendedTrack, delete the first
 * register or the whole table, and read seed tracks as a string-to-string map.
 */
package com.alrarix.repository.interfaces;

import com.alrarix.repository.db.RecommendedTrack;

import java.util.Map;

public interface RecommendationsRepository {
    int getRecommendationsTotal();

    void deleteFirstRegister();

    void insertTrack(RecommendedTrack recommendedTrack);

    Map<String, String> getSeedTracks();

    void deleteTable();
}

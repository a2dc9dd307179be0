/*
 * Converts a TrackPlayed into a TrackVO. Only reverseMap does this work, and map always returns
 * null.
 */
package com.alrarix.recommendation.model;

import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.Mapper;

import java.util.ArrayList;

/**
 * Used to transform a {@link TrackPlayed} into a {@link TrackVO}.
 */
public class TrackPlayedMapper extends Mapper<TrackVO, TrackPlayed> {

    @Override
    public TrackPlayed map(final TrackVO object) {
        return null;
    }

    @Override
    public TrackVO reverseMap(final TrackPlayed object) {
        final TrackVO trackVO = new TrackVO();
        // parseInt throws NumberFormatException when the id is null or not numeric.
        trackVO.setPhonogramId(Integer.parseInt(object.getPhonogramId()));
        // TrackPlayed has no recorder id, playlist, price or track count. Those fields get zero
        // defaults, and unlike RecommendedTracksMapper, setRecorderId is never called.
        trackVO.setPlaylistId(0);
        trackVO.setPosition(0);
        trackVO.setName(object.getName());
        trackVO.setLeftTime("");
        trackVO.setPrice(0.0);
        trackVO.setAlbumId(object.getAlbumId());
        trackVO.setAlbumName(object.getAlbumName());
        trackVO.setAlbumCover(object.getAlbumCover());
        trackVO.setNumTracks(0);
        trackVO.setFavorite(false);
        trackVO.setDownloaded(false);
        trackVO.setAvailable(true);
        trackVO.setStarter(false);
        trackVO.setArtistId(object.getArtistId());
        trackVO.setArtistName(object.getArtistName());
        // Pictures start as a new empty list, and every result is marked available and predictive.
        trackVO.setArtistPicture(new ArrayList<>());
        trackVO.setTotalPlayTime(0L);
        trackVO.setPredictive(true);
        return trackVO;
    }

}

/*
 * Converts a RecommendedTrack into a TrackVO. Only reverseMap does this work, and map always
 * returns null.
 */
package com.alrarix.recommendation.model;

import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.Mapper;

import java.util.ArrayList;

/**
 * Used to transform a {@link RecommendedTrack} into a {@link TrackVO}.
 */
public class RecommendedTracksMapper extends Mapper<TrackVO, RecommendedTrack> {

    @Override
    public RecommendedTrack map(final TrackVO object) {
        return null;
    }

    @Override
    public TrackVO reverseMap(final RecommendedTrack object) {
        final TrackVO trackVO = new TrackVO();
        // Integer.parseInt throws NumberFormatException when phonogramId is null or is not a
        // decimal number, for example "12a".
        trackVO.setPhonogramId(Integer.parseInt(object.getPhonogramId()));
        trackVO.setRecorderId(object.getRecorderId());
        // Values the recommendation doesn't supply get fixed defaults: playlist and position 0, an
        // empty left time and a price of 0.0. This happens even though the source carries leftTime
        // and price.
        trackVO.setPlaylistId(0);
        trackVO.setPosition(0);
        trackVO.setName(object.getName());
        trackVO.setLeftTime("");
        trackVO.setPrice(0.0);
        trackVO.setAlbumId(object.getAlbumId());
        trackVO.setAlbumName(object.getAlbumName());
        trackVO.setAlbumCover(object.getAlbumCover());
        trackVO.setNumTracks(object.getNumTracks());
        trackVO.setFavorite(false);
        trackVO.setDownloaded(false);
        trackVO.setAvailable(true);
        trackVO.setStarter(false);
        // The artist lists are passed on as they are, and pictures start as a new empty list.
        trackVO.setArtistId(object.getArtistId());
        trackVO.setArtistName(object.getArtistName());
        trackVO.setArtistPicture(new ArrayList<String>());
        trackVO.setTotalPlayTime(0L);
        // Each mapped track is marked predictive and available, with zero play time.
        trackVO.setPredictive(true);
        return trackVO;
    }

}

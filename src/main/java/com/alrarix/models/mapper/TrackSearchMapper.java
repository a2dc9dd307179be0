/*
 * Converts a search-result track into the shared track view object and supports only that
 * direction; map throws UnsupportedOperationException. Album, artist and timing data are copied as
 * they are, while playlist, price, flags and play time get fixed neutral values.
 */
package com.alrarix.models.mapper;

import com.alrarix.models.TrackSearch;
import com.alrarix.models.TrackVO;
import com.draralor.imk.utils.Util;

import java.util.HashMap;

public class TrackSearchMapper extends Mapper<TrackVO, TrackSearch> {

    @Override
    public TrackSearch map(TrackVO trackVO) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TrackVO reverseMap(TrackSearch trackSearch) {
        TrackVO trackVO = new TrackVO();
        trackVO.setPhonogramId(trackSearch.getPhonogramId());
        trackVO.setPlaylistId(0);
        trackVO.setPosition(trackSearch.getTrackNumber());
        trackVO.setName(trackSearch.getName());
        trackVO.setLeftTime(trackSearch.getLeftTime());
        trackVO.setPrice(0.);
        trackVO.setAlbumId(trackSearch.getAlbumId());
        trackVO.setAlbumName(trackSearch.getAlbumName());
        trackVO.setAlbumCover(trackSearch.getAlbumCover());
        trackVO.setNumTracks(trackSearch.getNumTracks());
        // A search result carries no user state, so favorite, downloaded and starter are false and
        // the track is marked available.
        trackVO.setFavorite(false);
        trackVO.setDownloaded(false);
        trackVO.setAvailable(true);
        trackVO.setStarter(false);
        trackVO.setArtistId(trackSearch.getArtistId());
        trackVO.setArtistName(trackSearch.getArtistName());
        trackVO.setArtistPicture(trackSearch.getArtistPicture());
        trackVO.setOriginalData(new HashMap<>());
        trackVO.setTotalPlayTime(0);
        trackVO.setPredictive(false);
        // The volume is converted through Util.getIntValue; the other fields are copied directly.
        trackVO.setVolumeNumber(Util.getIntValue(trackSearch.getVolumeNumber()));
        return trackVO;
    }
}

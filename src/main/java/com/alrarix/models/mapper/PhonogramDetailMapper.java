/*
 * Builds a track view object from a phonogram detail and supports only that direction; map throws
 * UnsupportedOperationException. reverseMap copies the id, recorder, name and volume. It flattens
 * the album into three strings and the artist list into three parallel string lists, and gives
 * every other track field a fixed neutral value. The private helpers accept a missing album or
 * artist list, so such a detail still converts.
 */
package com.alrarix.models.mapper;

import com.alrarix.models.PhonogramDetail;
import com.alrarix.models.TrackVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PhonogramDetailMapper extends Mapper<TrackVO, PhonogramDetail> {

    /**
     * The three artist helpers walk the same list in the same order, so index i of the id, name
     * and picture lists describes one artist. A null list gives an empty one.
     */
    private List<String> getArtistId(List<PhonogramDetail.ArtistsBean> artists) {
        List<String> artistId = new ArrayList<>();
        if (artists != null) {
            for (PhonogramDetail.ArtistsBean artist : artists) {
                artistId.add(artist.getId());
            }
        }
        return artistId;
    }

    private List<String> getArtistName(List<PhonogramDetail.ArtistsBean> artists) {
        List<String> artistName = new ArrayList<>();
        if (artists != null) {
            for (PhonogramDetail.ArtistsBean artist : artists) {
                artistName.add(artist.getName());
            }
        }
        return artistName;
    }

    private List<String> getArtistPicture(List<PhonogramDetail.ArtistsBean> artists) {
        List<String> artistPicture = new ArrayList<>();
        if (artists != null) {
            for (PhonogramDetail.ArtistsBean artist : artists) {
                artistPicture.add(artist.getPicture());
            }
        }
        return artistPicture;
    }

    /**
     * The album helpers return an empty string, not null, when the album is absent.
     */
    private String getAlbumId(PhonogramDetail.AlbumBean album) {
        return album != null ? album.getId() : "";
    }

    private String getAlbumName(PhonogramDetail.AlbumBean album) {
        return album != null ? album.getName() : "";
    }

    private String getAlbumCover(PhonogramDetail.AlbumBean album) {
        return album != null ? album.getCover() : "";
    }

    @Override
    public PhonogramDetail map(TrackVO phonogramDetail) {
        throw new UnsupportedOperationException();
    }

    @Override
    public TrackVO reverseMap(PhonogramDetail phonogramDetail) {
        TrackVO trackVO = new TrackVO();
        // The detail id must be a decimal integer string; Integer.parseInt throws
        // NumberFormatException for anything else.
        trackVO.setPhonogramId(Integer.parseInt(phonogramDetail.getId()));
        trackVO.setRecorderId(phonogramDetail.getRecorderId());
        // The detail has no playlist, position or price, so these get 0, and the track counts as
        // one available track that is not a favorite and not downloaded.
        trackVO.setPlaylistId(0);
        trackVO.setPosition(0);
        trackVO.setName(phonogramDetail.getName());
        trackVO.setLeftTime("");
        trackVO.setPrice(0.);
        trackVO.setAlbumId(getAlbumId(phonogramDetail.getAlbum()));
        trackVO.setAlbumName(getAlbumName(phonogramDetail.getAlbum()));
        trackVO.setAlbumCover(getAlbumCover(phonogramDetail.getAlbum()));
        trackVO.setNumTracks(1);
        trackVO.setFavorite(false);
        trackVO.setDownloaded(false);
        trackVO.setAvailable(true);
        trackVO.setStarter(false);
        trackVO.setArtistId(getArtistId(phonogramDetail.getArtists()));
        trackVO.setArtistName(getArtistName(phonogramDetail.getArtists()));
        trackVO.setArtistPicture(getArtistPicture(phonogramDetail.getArtists()));
        trackVO.setOriginalData(new HashMap<>());
        trackVO.setTotalPlayTime(0);
        trackVO.setPredictive(false);
        trackVO.setVolumeNumber(phonogramDetail.getVolumeNumber());
        return trackVO;
    }
}

package com.alrarix.models.mapper;

import com.alrarix.models.FetchInfoEntity;
import com.alrarix.models.TrackVO;

import java.util.HashMap;

/**
 * Mapea la información obtenida de una pista a un TrackVO.
 *
 */
public class FetchInfoMapper extends Mapper<TrackVO, FetchInfoEntity> {

    /**
     * Mapeo no soportado.
     *
     * @param in Pista.
     * @return No hay retorno.
     */
    @Override
    public FetchInfoEntity map(TrackVO in) {
        // Only reverseMap is supported; this direction always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Convierte la información obtenida en una pista predictiva.
     * @param out Información de la pista.
     * @return la pista mapeada.
     */
    @Override
    public TrackVO reverseMap(FetchInfoEntity out) {
        TrackVO track = new TrackVO();

        // The phonogram id arrives as text; a null or non-numeric value throws
        // NumberFormatException here.
        track.setPhonogramId(Integer.parseInt(out.getPhonogramId()));
        track.setRecorderId(out.getRecorderId());
        track.setPlaylistId(0);
        track.setPosition(0);
        track.setName(out.getName());
        // No duration comes with this data, so the left time is an empty string.
        track.setLeftTime("");
        track.setPrice(0);
        track.setAlbumId(out.getAlbumId());
        track.setAlbumName(out.getAlbumName());
        track.setAlbumCover(out.getAlbumCover());
        track.setNumTracks(out.getNumTracks());
        track.setFavorite(false);
        track.setDownloaded(false);
        track.setAvailable(out.isIsAvailable());
        track.setStarter(false);
        track.setArtistId(out.getArtistId());
        track.setArtistName(out.getArtistName());
        track.setArtistPicture(out.getArtistPicture());
        track.setOriginalData(new HashMap<>());
        track.setTotalPlayTime(0);
        // Marks the track as predictive; the other track mappers set false.
        track.setPredictive(true);

        return track;
    }
}

package com.alrarix.models.mapper;

import com.alrarix.models.SocialSearch;
import com.alrarix.models.TrackVO;
import com.draralor.imk.utils.Util;

import java.util.HashMap;

/**
 * Clase que ayuda a mapear el mejor resultado de una búsqueda a una pista.
 *
 */
public class BestResultMapper extends Mapper<TrackVO, SocialSearch.BestResult.Data> {

    /**
     * Mapeo inválido.
     *
     * @param in Envío de datos
     * @return No hay retorno.
     */
    @Override
    public SocialSearch.BestResult.Data map(TrackVO in) {
        // Only the reverse direction is supported; mapping a track out always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Convierte los datos del mejor resultado en una pista.
     *
     * @param out datos del mejor resultado.
     * @return la pista mapeada.
     */
    @Override
    public TrackVO reverseMap(SocialSearch.BestResult.Data out) {

        // Fields a search result does not carry get fixed values: no playlist, zero price, not
        // favorite, not downloaded, available, empty original data.
        TrackVO track = new TrackVO();

        track.setPhonogramId(out.getPhonogramId());
        track.setPlaylistId(0);
        // The position comes from the result's track number.
        track.setPosition(out.getTrackNumber());
        track.setName(out.getName());
        track.setLeftTime(out.getLeftTime());
        track.setPrice(0);
        track.setAlbumId(out.getAlbumId());
        track.setAlbumName(out.getAlbumName());
        track.setAlbumCover(out.getAlbumCover());
        track.setNumTracks(out.getNumTracks());
        track.setFavorite(false);
        track.setDownloaded(false);
        track.setAvailable(true);
        track.setStarter(false);
        track.setArtistId(out.getArtistId());
        track.setArtistName(out.getArtistName());
        track.setArtistPicture(out.getArtistPicture());
        track.setOriginalData(new HashMap<>());
        track.setTotalPlayTime(0);
        track.setPredictive(false);
        // The volume number arrives as text and is converted through Util.getIntValue.
        track.setVolumeNumber(Util.getIntValue(out.getVolumeNumber()));

        return track;
    }

}

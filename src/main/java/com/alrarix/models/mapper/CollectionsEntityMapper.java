package com.alrarix.models.mapper;

import com.alrarix.models.CollectionsEntity;
import com.alrarix.models.TrackVO;

/**
 * Mapea los elementos de la colección del usuario a pistas.
 *
 */
public class CollectionsEntityMapper extends Mapper<TrackVO, CollectionsEntity> {


    /**
     * Convierte el precio de texto a número.
     *
     * @param priceS Precio en texto.
     * @return el precio, o 0 si no se puede convertir.
     */
    private double getPrice(String priceS) {
        // Any parse failure, including null or text like "abc", gives 0.0; "12.5" gives 12.5.
        double price = 0.0;
        try {
            price = Double.parseDouble(priceS);
        } catch (Exception ex) {
            return price;
        }
        return price;
    }

    /**
     * Mapeo no soportado.
     *
     * @param in Pista.
     * @return No hay retorno.
     */
    @Override
    public CollectionsEntity map(TrackVO in) {
        // Only reverseMap is supported; this direction always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Convierte un elemento de la colección en una pista.
     *
     * @param out Elemento de la colección.
     * @return la pista mapeada.
     */
    @Override
    public TrackVO reverseMap(CollectionsEntity out) {
        TrackVO track = new TrackVO();

        track.setPhonogramId(out.getPhonogramId());
        // Unlike the other track mappers shown, this keeps the collection item id, and it also
        // sets the recorder id.
        track.setItemId(out.getIdItem());
        track.setPlaylistId(0);
        track.setPosition(0);
        track.setName(out.getName());
        track.setLeftTime(out.getLeftTime());
        track.setPrice(getPrice(out.getPrice()));
        track.setAlbumId(out.getAlbumId());
        track.setAlbumName(out.getAlbumName());
        track.setAlbumCover(out.getAlbumCover());
        track.setNumTracks(out.getNumTracks());
        track.setFavorite(false);
        track.setDownloaded(false);
        // Availability comes from the collection entry instead of a fixed true.
        track.setAvailable(out.isIsAvailable());
        track.setStarter(false);
        track.setArtistId(out.getArtistId());
        track.setArtistName(out.getArtistName());
        track.setArtistPicture(out.getArtistPicture());
        track.setTotalPlayTime(0);
        track.setPredictive(false);
        track.setVolumeNumber(out.getVolumeNumber());
        track.setRecorderId(out.getRecorderId());
        return track;
    }
}

/*
 * Converts MetadataMusic into TrackVO in one direction only: map returns null. reverseMap copies
 * the ids, names and images and fills the rest of the track with fixed defaults.
 */
package com.alrarix.profile.model;

import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class MetadataMusicMapper extends Mapper<TrackVO,MetadataMusic> {


    /**
     * Turns each Integer into its text, so [7, 12] becomes ["7", "12"]. A null list throws
     * NullPointerException at size().
     */
    private List<String> convertListIntegerToListStrings(List<Integer> ids){
        List<String> response = new ArrayList<>();

        for (int i = 0, len = ids.size(); i < len; i++) {
            response.add(String.valueOf(ids.get(i)));
        }
        return response;
    }

    @Override
    public MetadataMusic map(TrackVO object) {
        //it will be used only for reverse mapping
        return null;
    }

    @Override
    public TrackVO reverseMap(MetadataMusic music) {
        TrackVO object = new TrackVO();
        object.setPhonogramId(music.getId_phonogram());
        object.setAlbumId(String.valueOf(music.getId_album()));
        object.setName(music.getPhonogram_desc());

        object.setArtistId(convertListIntegerToListStrings(
                music.getId_artista()));
        object.setArtistName(music.getArtists_desc());
        object.setAlbumCover(music.getAlbumCover());


        // The single artist picture is wrapped in a one-element list, even when it is null.
        ArrayList<String> listUrl = new ArrayList<>();
        listUrl.add(music.getArtistPicture());
        object.setArtistPicture(listUrl);

        // Sets fixed defaults for the fields MetadataMusic has no data for: not a favorite, no
        // playlist, position 0, price 0.0 and available.
        object.setFavorite(false);
        object.setPlaylistId(0);
        object.setPosition(0);
        object.setLeftTime("");
        object.setPrice(0.0);
        object.setFavorite(false);
        object.setDownloaded(false);
        object.setAvailable(true);
        object.setStarter(false);
        object.setTotalPlayTime(0L);
        object.setPredictive(false);
        return object;
    }

}

/*
 * Builds a track view object from a loosely typed map, reading each field through ValidateHashMap
 * and converting it with the inherited helpers. Several fields are looked up under more than one
 * key, for example the name under name, fonogramaNome or music_name. Playlist details are read
 * from the same map as the track fields. The input map itself is stored as the track's original
 * data.
 */
package com.alrarix.models.parsers;

import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.utils.ValidateHashMap;

import java.util.HashMap;

public class ParserTrack extends AbstractParser<HashMap, TrackVO> {

    /**
     * Matching is case-sensitive: "system" gives 3, "user" gives 4 and "free" gives 5. Null, empty
     * or any other text gives 0.
     */
    private static int playlistTypeInt(String code){
        if (code == null || code.isEmpty()){
            return 0;
        }

        switch (code){
            case "system":
                return 3;
            case "free":
                return 5;
            case "user":
                return 4;
            default:
                return 0;
        }
    }
    @Override
    public TrackVO parse(HashMap poData) {
        TrackVO trackVO = new TrackVO();
        ValidateHashMap valueHash = new ValidateHashMap(poData);
        trackVO.setPhonogramId(getInt(valueHash.getValue("phonogramId", "idFonograma", "music_id")));
        trackVO.setRecorderId(getInt(valueHash.getValue("recorderId")));
        // The playlist id is read from "Id" or "id", and "Title" supplies the playlist name, so a
        // map with no playlist keys leaves these empty or 0.
        trackVO.setPlaylistId(getInt(valueHash.getValue("Id", "id")));
        trackVO.setPlaylistName(valueHash.getValue("Title"));
        trackVO.setPlaylistType(playlistTypeInt(valueHash.getValue("playlistType")));
        // Covers arrive as one string, and the inherited getListString splits them into a list.
        trackVO.setPlaylistCovers(getListString(valueHash.getValue("covers")));
        trackVO.setPlaylistPath(valueHash.getValue("pathCover"));
        trackVO.setPosition(getInt(valueHash.getValue("position")));
        trackVO.setName(valueHash.getValue("name", "fonogramaNome", "fonogramaNome_original", "music_name"));
        trackVO.setLeftTime(valueHash.getValue("leftTime"));
        trackVO.setPrice(getDouble(valueHash.getValue("price")));
        trackVO.setAlbumId(valueHash.getValue("albumId"));
        trackVO.setAlbumName(valueHash.getValue("albumName", "albumNome", "album_name"));
        trackVO.setAlbumCover(valueHash.getValue("albumCover", "path_capa", "album_photo"));
        trackVO.setNumTracks(getInt(valueHash.getValue("numTracks")));
        trackVO.setFavorite(getBoolean(valueHash.getValue("isFavorite")));
        trackVO.setDownloaded(getBoolean(valueHash.getValue("isDownloaded")));
        trackVO.setAvailable(getBoolean(valueHash.getValue("isAvailable")));
        trackVO.setArtistId(getListString(valueHash.getValue("artistId")));
        trackVO.setArtistName(getListString(valueHash.getValue("artistName", "artistaNome", "artist_name")));
        trackVO.setArtistPicture(getListString(valueHash.getValue("artistPicture", "artistaFoto", "artist_photo")));
        trackVO.setOriginalData(poData);
        return trackVO;
    }
}

/*
 * Builds one AlbumVO from a list of string-keyed rows, where each row describes one track of the
 * album. Album fields are read from every row, so the last row's values remain. Each row also adds
 * its phonogram id and a TrackVO parsed by ParserTrack, so index i of both lists refers to the
 * same row.
 */
package com.alrarix.models.parsers;

import com.alrarix.models.AlbumVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.utils.ValidateHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParserAlbum extends ParserGeneral<ArrayList<HashMap<String, String>>, AlbumVO> {

    @Override
    public AlbumVO parse(ArrayList<HashMap<String, String>> values) {
        AlbumVO album = new AlbumVO();
        List<Integer> idPhonograms = new ArrayList<>();
        List<TrackVO> trackVOList = new ArrayList();
        ParserTrack parserTrack = new ParserTrack();
        ParserUser parserUser = new ParserUser();

        // A null list skips the loop, but the album still receives two empty lists below.
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                ValidateHashMap map = new ValidateHashMap(values.get(i));
                album.setAlbumId(map.getValue("albumId"));
                album.setAlbumName(map.getValue("albumName"));
                album.setAlbumCover(map.getValue("albumCover"));
                album.setAlbumCoverFilename(map.getValue("albumCoverFilename"));
                album.setCopyright(map.getValue("copyright"));
                album.setNumTracks(getInt(map.getValue("tracks")));
                // Price is parsed as a double and then stored as that double's String form, not as
                // the raw text.
                album.setPrice(String.valueOf(getDouble(map.getValue("price"))));
                album.setSimpleUrl(map.getValue("simpleUrl"));
                album.setVolumeNumber(getInt(map.getValue("volumen")));

                idPhonograms.add(getInt(map.getValue("phonogramId")));

                TrackVO trackVO = parserTrack.parse(values.get(i));

                trackVOList.add(trackVO);
            }
        }

        album.setIdPhonograms(idPhonograms);
        album.setTrackList(trackVOList);

        return album;
    }
}

/*
 * Builds one ArtistVO from a list of string-keyed rows, one row per track. Each row overwrites the
 * artist fields, so the last row's values remain. Each row also appends its phonogram id and a
 * TrackVO built by ParserTrack, which keeps both lists aligned by index.
 */
package com.alrarix.models.parsers;

import com.alrarix.models.ArtistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.utils.ValidateHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParserArtist extends ParserGeneral<ArrayList<HashMap<String, String>>, ArtistVO> {
    @Override
    public ArtistVO parse(ArrayList<HashMap<String, String>> values) {
        ArtistVO artistVO = new ArtistVO();
        List<Integer> idPhonograms = new ArrayList();
        List<TrackVO> trackVOList = new ArrayList();
        ParserTrack parserTrack = new ParserTrack();
        ParserUser parserUser = new ParserUser();

        // With a null list, neither setIdPhonograms nor setTrackList is called, so the artist
        // keeps whatever lists ArtistVO starts with. An empty list still sets two empty lists.
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                ValidateHashMap map = new ValidateHashMap(values.get(i));
                artistVO.setArtistId(map.getValue("artistId"));
                artistVO.setArtistName(map.getValue("artistName"));
                artistVO.setArtistPicture(map.getValue("artistPicture"));
                artistVO.setArtistUrl(map.getValue("artistUrl"));
                artistVO.setFavorite(getBoolean(map.getValue("isFavorite")));
                artistVO.setOrderId(getInt(map.getValue("orderId")));
                artistVO.setType(getInt(map.getValue("type")));
                artistVO.setSimpleUrl(map.getValue("simpleUrl"));

                idPhonograms.add(getInt(map.getValue("phonogramId")));

                TrackVO trackVO = parserTrack.parse(values.get(i));

                trackVOList.add(trackVO);
            }

            artistVO.setIdPhonograms(idPhonograms);
            artistVO.setTrackList(trackVOList);
        }

        return artistVO;
    }
}

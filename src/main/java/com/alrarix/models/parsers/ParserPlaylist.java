/*
 * Converts string-keyed rows into a PlaylistVO and back again. The list form of parse treats each
 * row as one track and keeps aligned id and track lists, plus a copy of the track list and the raw
 * rows. parseArgs then chooses the starting position. Its id fallback searches the parsed
 * phonogram ids, so it needs a parsed playlist.
 */
package com.alrarix.models.parsers;

import android.text.TextUtils;

import com.alrarix.models.PlaylistVO;
import com.alrarix.models.TrackVO;
import com.alrarix.models.parsers.utils.ValidateHashMap;
import com.alrarix.models.util.PlaylistModelUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ParserPlaylist extends ParserGeneral<ArrayList<HashMap<String, String>>, PlaylistVO> {

    @Override
    public PlaylistVO parse(ArrayList<HashMap<String, String>> values) {
        PlaylistVO playlistVO = new PlaylistVO();
        List<Integer> idPhonograms = new ArrayList();
        List<TrackVO> trackVOList = new ArrayList();
        ParserTrack parserTrack = new ParserTrack();
        ParserUser parserUser = new ParserUser();

        // values must not be null, since size() is called without a check. The playlist fields and
        // the user are rewritten for each row, so the last row's values remain.
        for (int i = 0; i < values.size(); i++) {
            ValidateHashMap map = new ValidateHashMap(values.get(i));

            parsePlaylistValues(playlistVO, map);
            playlistVO.setUser(parserUser.parse(values.get(i)));
            // music_id is one of the candidate keys, and it is also the key under which
            // getValuesListReproduction writes the phonogram id.
            idPhonograms.add(getInt(map.getValue("phonogramId", "idFonograma", "music_id")));

            TrackVO trackVO = parserTrack.parse(values.get(i));
            trackVOList.add(trackVO);
        }

        // The copy holds the same TrackVO objects in a new list. Reordering the track list later
        // leaves originTrackList unchanged, but edits to a TrackVO show in both lists.
        @SuppressWarnings("unchecked")
        ArrayList<TrackVO> clone = new ArrayList(trackVOList);

        playlistVO.setIdPhonograms(idPhonograms);
        playlistVO.setTrackList(trackVOList);
        playlistVO.setOriginTrackList(clone);
        playlistVO.setOriginValues(values);
        return playlistVO;
    }

    /**
     * This single-row form uses no ParserTrack, so the track list stays empty and idPhonograms
     * holds exactly one entry.
     */
    public PlaylistVO parse(HashMap<String, String> value) {
        PlaylistVO playlistVO = new PlaylistVO();
        List<Integer> idPhonograms = new ArrayList();
        List<TrackVO> trackVOList = new ArrayList();
        ParserUser parserUser = new ParserUser();
        ValidateHashMap map = new ValidateHashMap(value);

        parsePlaylistValues(playlistVO, map);

        playlistVO.setUser(parserUser.parse(value));
        idPhonograms.add(getInt(map.getValue("phonogramId", "idFonograma")));

        playlistVO.setIdPhonograms(idPhonograms);
        playlistVO.setTrackList(trackVOList);
        return playlistVO;
    }

    /**
     * Shared by both parse methods. The playlistType text is mapped through PlaylistModelUtil
     * before it is stored.
     */
    private void parsePlaylistValues(PlaylistVO playlistVO, ValidateHashMap map) {
        playlistVO.setId(getInt(map.getValue("Id", "id")));
        playlistVO.setTitle(map.getValue("Title", "title"));
        playlistVO.setIsExecuting(getInt(map.getValue("IsExecuting")));
        playlistVO.setDescription(map.getValue("Description"));
        playlistVO.setDtCreation(getDate(map.getValue("DtCreation")));
        playlistVO.setFav(getBoolean(map.getValue("IsFav")));
        playlistVO.setNumTracks(getInt(map.getValue("numTracks")));
        playlistVO.setTotal_time(map.getValue("total_time"));
        playlistVO.setPathCover(map.getValue("pathCover"));
        playlistVO.setPlaylistFree(getBoolean(map.getValue("isPlaylistFree")));
        playlistVO.setPlaylistType(PlaylistModelUtil.getTypePlaylist(map.getValue("playlistType")));
        playlistVO.setCovers(getListString(map.getValue("covers")));
        playlistVO.setCoversId(getListIntegers(map.getValue("coversId")));
    }

    /**
     * Picks the position in this order: position, then firstPosition, then the index of id in
     * idPhonograms, and otherwise 0. Any exception, such as a non-numeric id, is printed and
     * leaves both position and title unchanged.
     */
    public void parseArgs(PlaylistVO playlistVO, String args, String id) {
        if (playlistVO != null) {
            try {
                String parce = getFromQueryString(args, "position");
                String lastPosition = getFromQueryString(args, "firstPosition");
                int position;

                if (!TextUtils.isEmpty(parce)) {
                    position = getPositionFromString(parce);
                } else if (!TextUtils.isEmpty(lastPosition)) {
                    position = getPositionFromString(lastPosition);
                } else if (!TextUtils.isEmpty(id)) {
                    int id_inner = Integer.valueOf(id);
                    position = playlistVO.getIdPhonograms().indexOf(id_inner);
                    // indexOf returns -1 for an absent id, which becomes 0. For example, id 77 in
                    // the ids [10, 77] gives 1.
                    position = position > 0 ? position : 0;
                } else {
                    position = 0;
                }

                playlistVO.setPosition(position);

                String name = getFromQueryString(args, "name");

                // The name argument only fills in a missing title and never replaces one that was
                // parsed.
                if (TextUtils.isEmpty(playlistVO.getTitle()) && !TextUtils.isEmpty(name)) {
                    playlistVO.setTitle(name);
                }
            } catch (Exception err) {
                err.printStackTrace();
            }
        }
    }

    /**
     * Turns 1-based text into a 0-based index: "5" gives 4, while "1", "0" and "-3" all give 0,
     * and unparsable text also gives 0.
     */
    private int getPositionFromString(String value) {
        int position;
        try {
            position = Integer.valueOf(value);
            position = position > 0 ? position - 1 : 0;
        } catch (Exception err) {
            position = 0;
            err.printStackTrace();
        }
        return position;
    }

    public void setPlaylistType(PlaylistVO playlistVO, int type) {
        playlistVO.setPlaylistType(type);
    }

    /**
     * Builds one map per track in list order, where position holds the 0-based index. With
     * stopAtPredictive, the first predictive track is still added before the loop ends, so
     * [normal, predictive, normal] returns two maps.
     */
    public ArrayList<HashMap<String, String>> getValuesListReproduction(boolean stopAtPredictive,
                                                                        PlaylistVO playlistVO) {
        ArrayList<HashMap<String, String>> list = new ArrayList<>();

        for (int iCont = 0, size = playlistVO.getTrackList().size(); iCont < size; iCont++) {
            TrackVO trackVO = (TrackVO) playlistVO.getTrackList().get(iCont);
            HashMap<String, String> map = new HashMap<>();
            map.put("artist_photo", String.valueOf(trackVO.getArtistPicture()));
            map.put("music_name", String.valueOf(trackVO.getName()));
            map.put("music_id", String.valueOf(trackVO.getPhonogramId()));

            map.put("add_type", String.valueOf(playlistVO.getPlaylistType()));
            map.put("is_radio_suggest", trackVO.isPredictive() ? "1" : "0");
            map.put("baixado", "0");
            map.put("album_photo", trackVO.getAlbumCover());
            map.put("album_name", trackVO.getAlbumName());
            map.put("id", String.valueOf(playlistVO.getId()));
            map.put("position", String.valueOf(iCont));
            map.put("add_type_arg", "id=" + String.valueOf(playlistVO.getId()));

            String type = PlaylistModelUtil.getTypePlaylist(playlistVO.getPlaylistType());
            map.put("playlistType", type);
            map.put("albumId", trackVO.getAlbumId());
            map.put("artistId", getListString(trackVO.getArtistId()));
            // size is the full track count, so numberTracks stays the same even when the loop
            // stops early.
            map.put("numberTracks", String.valueOf(size));
            map.put("artist_name", String.valueOf(trackVO.getArtistName()));

            list.add(map);

            if (stopAtPredictive && trackVO.isPredictive()) {
                break;
            }
        }

        return list;
    }
}

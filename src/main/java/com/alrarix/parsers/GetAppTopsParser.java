/*
 * Builds a GetAppTopsVO in two passes over the same response. Gson first maps the whole document
 * onto the VO. org.json then re-reads it: it converts "playlists" through PlaylistEntityMapper and
 * rebuilds "tracks" field by field in getTopTracks, overwriting what the first pass set. Any
 * failure in the second pass is logged, and the VO from the first pass is returned with whatever
 * the second pass had already replaced; a Gson error in the first pass escapes parse.
 */
package com.alrarix.parsers;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.models.GetAppTopsVO;
import com.alrarix.models.PlaylistEntity;
import com.alrarix.models.TrackVO;
import com.alrarix.models.mapper.PlaylistEntityMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.newrelic.agent.android.instrumentation.GsonInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONArrayInstrumentation;
import com.draralor.imk.gson.GsonSingleton;
import com.draralor.imk.utils.Util;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Instrumented
public class GetAppTopsParser extends AbstractParser<GetAppTopsVO>{

    /**
     * Each track object must have fonogramaNome, albumId, idFonograma, path_capa, albumNome and
     * artists, and every artist entry needs artistaId and artistaNome. A missing field throws and
     * discards the whole list, not just that track. idFonograma is read as a string and parsed, so
     * a non-numeric value throws NumberFormatException.
     */
    private static List<TrackVO> getTopTracks(JSONArray jsonArray) throws JSONException {
        List<TrackVO> trackVOs = new ArrayList<>();

        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            TrackVO trackVO = new TrackVO();
            trackVO.setName(jsonObject.getString("fonogramaNome"));
            trackVO.setAlbumId(jsonObject.getString("albumId"));
            trackVO.setPhonogramId(Integer.parseInt(jsonObject.getString("idFonograma")));
            trackVO.setAlbumCover(jsonObject.getString("path_capa"));
            trackVO.setAlbumName(jsonObject.getString("albumNome"));

            // These three lists are parallel: index j in each describes the j-th artist. An artist
            // with no picture therefore gets "" so the lists keep the same length; for example,
            // two artists where only the second has a picture gives ["", url].
            List<String> artistId = new ArrayList<>();
            List<String> artistName = new ArrayList<>();
            List<String> artistPicture = new ArrayList<>();
            JSONArray jsonArrayArtist = jsonObject.getJSONArray("artists");
            for (int j = 0; j < jsonArrayArtist.length(); j++) {
                JSONObject jsonObjectArtist = jsonArrayArtist.getJSONObject(j);
                artistId.add(jsonObjectArtist.getString("artistaId"));
                artistName.add(jsonObjectArtist.getString("artistaNome"));

                String artPicture = "";
                if(jsonObjectArtist.has("artistPicture")) {
                    artPicture = jsonObjectArtist.getString("artistPicture");
                }
                artistPicture.add(artPicture);
            }

            trackVO.setArtistId(artistId);
            trackVO.setArtistName(artistName);
            trackVO.setArtistPicture(artistPicture);

            // recorderId is optional and is left unset on the TrackVO when absent.
            if (jsonObject.has("recorderId")) {
                trackVO.setRecorderId(jsonObject.getInt("recorderId"));
            }

            trackVOs.add(trackVO);
        }

        return trackVOs;
    }

    @Override
    public GetAppTopsVO parse(String json) throws JSONException {

        Gson gson = GsonSingleton.getInstanceGson();
        // First pass: every field Gson can map directly comes from here, and this object is
        // returned even if the second pass fails.
        GetAppTopsVO vo = GsonInstrumentation.fromJson(gson, json, GetAppTopsVO.class);

        try {
            JSONObject jsonObject = new JSONObject(json);

            // "playlists" is required: if it is missing, getJSONArray throws into the catch below
            // and "tracks" is never read either, because it comes later.
            JSONArray playlistsJSONArray = jsonObject.getJSONArray("playlists");
            Type listType = new TypeToken<List<PlaylistEntity>>() {}.getType();
            Gson gsonTypeToken = GsonSingleton.getInstanceGson();
            String playlistsStringValue = JSONArrayInstrumentation.toString(playlistsJSONArray);
            List<PlaylistEntity> playlists = GsonInstrumentation.fromJson(gsonTypeToken, playlistsStringValue, listType);
            // A null or empty playlist list keeps whatever playlists the Gson pass produced.
            if (Util.isNotEmpty(playlists)) {
                vo.setPlaylists(new PlaylistEntityMapper().reverseMap(playlists));
            }

            if(jsonObject.has("tracks")) {
                JSONArray tracksJSONArray = jsonObject.getJSONArray("tracks");
                vo.setTracks(getTopTracks(tracksJSONArray));
            }
        } catch (Exception e) {
            GeneralLog.e(e);
        }
        return vo;
    }
}

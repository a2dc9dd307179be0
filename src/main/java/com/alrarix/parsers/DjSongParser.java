/*
 * Turns a JSON array string of songs into DjSong objects, each tagged with the owning DJ's user id
 * passed in by DjParser. Each element must have name, artistName, numTrack, trackPicture and
 * urlTrack. A missing field, or a numTrack that is not a number, throws a JSONException, and that
 * fails the whole DJ parse.
 */
package com.alrarix.parsers;

import com.alrarix.models.DjSong;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class DjSongParser {

    /**
     * Parses the songs of a DJ from a JSON array string.
     */
    public static ArrayList<DjSong> parse(String response, String userId) throws JSONException {

        JSONArray jArray = new JSONArray(response);

        ArrayList<DjSong> mySongs = new ArrayList<>();
        for (int i = 0; i < jArray.length(); i++) {
            DjSong dj = new DjSong();
            dj.setUserId(userId);
            dj.setName(jArray.getJSONObject(i).getString("name"));
            dj.setArtistName(jArray.getJSONObject(i).getString("artistName"));
            dj.setNumTrack(jArray.getJSONObject(i).getInt("numTrack"));
            dj.setTrackPicture(jArray.getJSONObject(i).getString("trackPicture"));
            dj.setUrlTrack(jArray.getJSONObject(i).getString("urlTrack"));

            mySongs.add(dj);
        }

        return mySongs;
    }
}

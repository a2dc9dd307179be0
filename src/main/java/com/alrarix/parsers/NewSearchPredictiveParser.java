/*
 * Turns a predictive-search response into a NewSearchPredictiveResults. parse takes the object at
 * response.prediction. For each kind (tracks, playlists, albums, artists, radios, users), the
 * JSONObject overload finds the nested array, and the JSONArray overload maps each element to a
 * model. The best result comes separately from "bestresults": only the first kind present there is
 * used, tagged with a numeric type. Required fields use strict getters, so one malformed element
 * throws and aborts the whole parse.
 */
package com.alrarix.parsers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.models.AlbumVO;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.BestResult;
import com.alrarix.models.NewSearchPredictiveResults;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.Radio;
import com.alrarix.models.TrackVO;
import com.alrarix.models.UserVO;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class NewSearchPredictiveParser extends AbstractParser<NewSearchPredictiveResults> {


    @NonNull
    private static List<AlbumVO> getAlbums(JSONObject jsonObject) throws JSONException {
        return getAlbums(getArray(jsonObject, "albums", "album"));
    }

    /**
     * Returns jsonObject.elem.subElem, or a new empty array when the object is null or either key
     * is missing, so callers can loop without null checks. If elem exists but is not an object,
     * getJSONObject throws instead.
     */
    @NonNull
    private static JSONArray getArray(JSONObject jsonObject, String elem, String subElem) throws JSONException {
        if (jsonObject != null && jsonObject.has(elem)
                && jsonObject.getJSONObject(elem).has(subElem)) {
            return jsonObject.getJSONObject(elem).getJSONArray(subElem);
        } else {
            return new JSONArray();
        }
    }

    @NonNull
    private static List<ArtistVO> getArtists(JSONObject jsonObject) throws JSONException {
        return getArtists(getArray(jsonObject, "artists", "artist"));
    }

    /**
     * Takes the first key found in the order track, album, playlist, artist, radio, user and
     * ignores the rest. The type becomes 5, 0, 3, 1, 4 or 6 for those keys, and -1 when none is
     * present. Without "bestresults", the BestResult is returned as constructed, with neither
     * setter called.
     */
    @NonNull
    private static BestResult getBestResults(@Nullable JSONObject jsonPrediction) throws JSONException {
        BestResult results = new BestResult();
        if (jsonPrediction != null && jsonPrediction.has("bestresults")) {
            List<Object> bestresults = new ArrayList<>();
            JSONObject jsonbest = jsonPrediction.getJSONObject("bestresults");
            int elem = -1;

            // verficicamos si tiene track
            if (jsonbest.has("track")) {
                JSONArray jsonArray = jsonbest.getJSONArray("track");
                bestresults.addAll(getTracks(jsonArray));
                elem = 5;


            } else if (jsonbest.has("album")) {    //no tiene track, verificamos si es album
                JSONArray jsonArray = jsonbest.getJSONArray("album");
                bestresults.addAll(getAlbums(jsonArray));
                elem = 0;

            } else if (jsonbest.has("playlist")) {  //no tiene track, no tiene album, verificamos si es playlist
                JSONArray jsonArray = jsonbest.getJSONArray("playlist");

                bestresults.addAll(getPlaylists(jsonArray));
                elem = 3;

            } else if (jsonbest.has("artist")) {   // no tiene track ni album, ni playlist, verificamos si es artist
                JSONArray jsonArray = jsonbest.getJSONArray("artist");
                bestresults.addAll(getArtists(jsonArray));
                elem = 1;

            } else if (jsonbest.has("radio")) {   // no tiene track, ni album, ni playlist,ni artist, verificamos si es radio
                JSONArray jsonArray = jsonbest.getJSONArray("radio");
                bestresults.addAll(getRadios(jsonArray));
                elem = 4;

            } else if (jsonbest.has("user")) {
                JSONArray jsonArray = jsonbest.getJSONArray("user");
                bestresults.addAll(getUsers(jsonArray));
                elem = 6;

            }

            // establecemos el tipo de elemento y el arreglo de elementos del tipo
            results.setType(elem);
            results.setResults(bestresults);
        }
        return results;
    }

    @NonNull
    private static List<PlaylistVO> getPlaylists(JSONObject jsonObject) throws JSONException {
        return getPlaylists(getArray(jsonObject, "playlists", "playlist"));
    }

    @Nullable
    private static JSONObject getPredictionObject(JSONObject jsonObject) throws JSONException {
        // Throws when "response" is missing or not an object, or "prediction" is missing. A
        // prediction of any other type, such as an array, yields null, which leaves every list
        // empty.
        if (jsonObject.getJSONObject("response").get("prediction") instanceof JSONObject) {
            return (JSONObject) jsonObject.getJSONObject("response").get("prediction");
        }

        return null;
    }

    @NonNull
    private static List<Radio> getRadios(JSONObject jsonObject) throws JSONException {
        return getRadios(getArray(jsonObject, "radios", "radio"));
    }

    @NonNull
    private static List<TrackVO> getTracks(JSONObject jsonObject) throws JSONException {
        return getTracks(getArray(jsonObject, "tracks", "track"));
    }

    @NonNull
    private static List<UserVO> getUsers(JSONObject jsonPrediction) throws JSONException {
        return getUsers(getArray(jsonPrediction, "users", "user"));
    }


    /**
     * Takes the response from Predictive Search as a JSON string
     * and returns a NewSearchPredictiveResults with the values parsed from it.
     */
    @Override
    public NewSearchPredictiveResults parse(String jsonString) throws JSONException {
        NewSearchPredictiveResults results;
        // A string that is not a JSON object throws here, before any result is built.
        final JSONObject jsonObject = new JSONObject(jsonString);
        JSONObject jsonPrediction = getPredictionObject(jsonObject);

        results = new NewSearchPredictiveResults();
        results.setTracks(getTracks(jsonPrediction));
        results.setPlaylists(getPlaylists(jsonPrediction));
        results.setAlbums(getAlbums(jsonPrediction));
        results.setArtists(getArtists(jsonPrediction));
        results.setRadios(getRadios(jsonPrediction));
        results.setUsers(getUsers(jsonPrediction));
        results.setBestResult(getBestResults(jsonPrediction));

        return results;

    }


    /**
     * Converts each numeric id to a string. The cover file name is the first match of the
     * digits-then-jpg pattern in the image URL; for example ".../cover/4521.jpg" gives "4521.jpg",
     * and with no match the file name stays unset. Artist ids and names come from "talent" as
     * parallel lists.
     */
    @NonNull
    private static List<AlbumVO> getAlbums(JSONArray jsonSearproduct) throws JSONException {
        List<AlbumVO> albums = new ArrayList<>();
        AlbumVO albumVO;
        JSONObject jsonAlbum;
        JSONArray jsonArtists;

        final int len = jsonSearproduct.length();
        for (int i = 0; i < len; i++) {
            jsonAlbum = jsonSearproduct.getJSONObject(i);
            albumVO = new AlbumVO();
            albumVO.setAlbumId(String.valueOf(jsonAlbum.getInt("id")));
            albumVO.setAlbumName(jsonAlbum.getString("title"));
            albumVO.setAlbumCover(jsonAlbum.getString("image"));
            albumVO.setNumTracks(jsonAlbum.getInt("track_quantity"));
            // regular search
            Pattern p = Pattern.compile("[0-9]+.jpg");
            // get a matcher object
            Matcher m = p.matcher(albumVO.getAlbumCover());
            if (m.find()) {
                albumVO.setAlbumCoverFileName(m.group());
            }
            jsonArtists = jsonAlbum.getJSONArray("talent");
            JSONObject jsonArtist;
            final List<String> artistIds = new ArrayList<>();
            final List<String> artistNames = new ArrayList<>();
            for (int j = 0; j < jsonArtists.length(); j++) {
                jsonArtist = jsonArtists.getJSONObject(j);
                // Keeps only the digits of the id, so "ART-0042" becomes "0042" and an id with no
                // digits becomes an empty string.
                artistIds.add(jsonArtist.getString("id").replaceAll("[^0-9]+", ""));
                artistNames.add(jsonArtist.getString("name"));
            }
            albumVO.setArtistId(artistIds);
            albumVO.setArtistName(artistNames);

            albums.add(albumVO);
        }

        return albums;
    }

    /**
     * The picture uses the extracted jpg file name and falls back to the full image value when the
     * pattern does not match. For albums and tracks, a miss leaves the field unset instead.
     */
    @NonNull
    private static List<ArtistVO> getArtists(JSONArray jsonSearchproduct) throws JSONException {
        List<ArtistVO> artists = new ArrayList<>();
        ArtistVO artistVO;
        JSONObject jsonArtist;
        final int len = jsonSearchproduct.length();
        for (int i = 0; i < len; i++) {
            jsonArtist = jsonSearchproduct.getJSONObject(i);
            artistVO = new ArtistVO();
            artistVO.setArtistId(jsonArtist.getString("id").replaceAll("[^0-9]+", ""));

            Pattern p = Pattern.compile("[0-9]+.jpg");
            // get a matcher object
            Matcher m = p.matcher(jsonArtist.getString("image"));
            if (m.find()) {
                artistVO.setPicture(m.group());
            } else {
                artistVO.setPicture(jsonArtist.getString("image"));

            }
            artistVO.setName(jsonArtist.getString("name"));

            artists.add(artistVO);
        }

        return artists;
    }

    /**
     * The track count is the length of ID_PHONOGRAM, and its ids are copied in order; without that
     * key the count is 0 and no id list is set. Each playlist gets type 3 and a UserVO whose first
     * name is the "owner" string.
     */
    @NonNull
    private static List<PlaylistVO> getPlaylists(JSONArray jsonPlaylists) throws JSONException {
        final List<PlaylistVO> playlists = new ArrayList<>();
        PlaylistVO playlist;
        JSONObject jsonPlaylist;
        final int len = jsonPlaylists.length();
        for (int i = 0; i < len; i++) {
            jsonPlaylist = jsonPlaylists.getJSONObject(i);
            playlist = new PlaylistVO();
            playlist.setId(jsonPlaylist.getInt("id"));
            playlist.setTitle(jsonPlaylist.getString("name"));
            playlist.setPlaylistCoverPath(jsonPlaylist.getString("image"));
            playlist.setPathCover(playlist.getPlaylistCoverPath()); // TODO this must be check
            final int tracks;
            if (jsonPlaylist.has("ID_PHONOGRAM")) {
                tracks = jsonPlaylist.getJSONArray("ID_PHONOGRAM").length();
                List<Integer> idTracks = new ArrayList<>();
                for (int j = 0; j < jsonPlaylist.getJSONArray("ID_PHONOGRAM").length(); j++) {
                    idTracks.add(jsonPlaylist.getJSONArray("ID_PHONOGRAM").getInt(j));
                }
                playlist.setIdPhonograms(idTracks);
            } else {
                tracks = 0;
            }

            playlist.setNumTracks(tracks);
            playlist.setPlaylistType(3);

            UserVO user = new UserVO();
            user.setFirstName(jsonPlaylist.getString("owner"));
            playlist.setUser(user);
            playlists.add(playlist);
        }

        return playlists;
    }


    /**
     * The callsign becomes the radio name, every radio gets type 5, and all five fields are
     * required.
     */
    @NonNull
    private static List<Radio> getRadios(JSONArray jsonRadios) throws JSONException {
        final List<Radio> radios = new ArrayList<>();
        Radio radio;
        JSONObject jsonRadio;
        final int len = jsonRadios.length();
        for (int i = 0; i < len; i++) {
            jsonRadio = jsonRadios.getJSONObject(i);
            radio = new Radio();
            radio.setRadioIdString(jsonRadio.getString("id"));
            radio.setRadioImageUrl(jsonRadio.getString("image"));
            radio.setRadioName(jsonRadio.getString("callsign"));
            radio.setRadioArtistSong(jsonRadio.getString("artist"));
            radio.setRadioSongTitle(jsonRadio.getString("title"));
            radio.setType(5);
            radios.add(radio);
        }
        return radios;
    }

    /**
     * "recorder" and its id are optional. "image", "album" with its id and title, and "talent" are
     * required.
     */
    @NonNull
    private static List<TrackVO> getTracks(JSONArray jsonSearproduct) throws JSONException {
        List<TrackVO> tracks = new ArrayList<>();
        TrackVO trackVO;
        JSONObject jsonSong;
        JSONArray jsonArtists;
        final int len = jsonSearproduct.length();
        for (int i = 0; i < len; i++) {
            jsonSong = jsonSearproduct.getJSONObject(i);
            trackVO = new TrackVO();
            trackVO.setPhonogramId(jsonSong.getInt("id"));
            trackVO.setName(jsonSong.getString("title"));

            if (jsonSong.has("recorder")) {
                if (jsonSong.getJSONObject("recorder").has("id"))
                    trackVO.setRecorderId(jsonSong.getJSONObject("recorder").getInt("id"));
            }

            Pattern p = Pattern.compile("[0-9]+.jpg");
            // get a matcher object
            Matcher m = p.matcher(jsonSong.getString("image"));
            if (m.find()) {
                trackVO.setAlbumCover(m.group());
            }

            trackVO.setAlbumId(String.valueOf(jsonSong.getJSONObject("album").getInt("id")));
            trackVO.setAlbumName(jsonSong.getJSONObject("album").getString("title"));

            jsonArtists = jsonSong.getJSONArray("talent");
            JSONObject jsonArtist;
            final List<String> artistIds = new ArrayList<>();
            final List<String> artistNames = new ArrayList<>();
            final List<String> artistPicture = new ArrayList<>();
            for (int j = 0; j < jsonArtists.length(); j++) {
                jsonArtist = jsonArtists.getJSONObject(j);
                artistIds.add(jsonArtist.getString("id").replaceAll("[^0-9]+", ""));
                artistNames.add(jsonArtist.getString("name"));

                Pattern z = Pattern.compile("[0-9]+.jpg");
                // get a matcher object
                Matcher mx = z.matcher(jsonArtist.getString("image"));
                if (mx.find()) {
                    artistPicture.add(mx.group());
                } else {
                    // On a miss an empty string is added, so artistPicture stays the same length
                    // as the id and name lists, index for index.
                    artistPicture.add("");
                }
            }

            trackVO.setArtistName(artistNames);
            trackVO.setArtistId(artistIds);
            trackVO.setArtistPicture(artistPicture);


            tracks.add(trackVO);
        }

        return tracks;
    }

    /**
     * Every user needs "metadatas" plus email, id, partnerUserId, followers and follows; the
     * metadatas fields are read only when present.
     */
    @NonNull
    private static List<UserVO> getUsers(JSONArray jsonSearchProduct) throws JSONException {
        List<UserVO> users = new ArrayList<>();
        UserVO userVO;
        JSONObject jsonUser;

        final int len = jsonSearchProduct.length();
        for (int i = 0; i < len; i++) {
            jsonUser = jsonSearchProduct.getJSONObject(i);
            userVO = new UserVO();
            userVO.setEmail(jsonUser.getString("email"));
            userVO.setId(jsonUser.getString("id"));
            // partnerUserId arrives as a string and is parsed to an int. A non-numeric value
            // throws NumberFormatException, not JSONException, out of parse.
            userVO.setIdSocial(Integer.parseInt(jsonUser.getString("partnerUserId")));
            userVO.setFollowers(jsonUser.getInt("followers"));
            userVO.setFollowing(jsonUser.getInt("follows"));

            if (jsonUser.getJSONObject("metadatas").has("agreement")) {
                userVO.setPublic(jsonUser.getJSONObject("metadatas").getBoolean("agreement"));
            }
            if (jsonUser.getJSONObject("metadatas").has("lastname")) {
                userVO.setLastName(jsonUser.getJSONObject("metadatas").getString("lastname"));
            }

            // Falls back to "name" when "firstname" is absent; if both are missing, getString
            // throws.
            if (jsonUser.getJSONObject("metadatas").has("firstname")) {
                userVO.setFirstName(jsonUser.getJSONObject("metadatas").getString("firstname"));
            } else {
                userVO.setFirstName(jsonUser.getJSONObject("metadatas").getString("name"));
            }

            // The photo is set only when "image" is a string, so a JSON null or a nested object
            // there is skipped.
            if (jsonUser.getJSONObject("metadatas").has("image")
                    && jsonUser.getJSONObject("metadatas").get("image") instanceof String) {
                userVO.setUserPhoto(jsonUser.getJSONObject("metadatas").getString("image"));
            }
            users.add(userVO);
        }
        return users;
    }
}

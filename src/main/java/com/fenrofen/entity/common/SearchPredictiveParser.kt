/*
 * Turns a predictive-search JSON response into a SearchPredictiveResults with lists of tracks,
 * playlists, albums, artists, radios and users, an empty seventh list and a best-result entry.
 * parse takes the prediction object under response and hands it to one JSONObject overload per
 * category. Each overload uses getArray to reach a nested array, such as tracks then track, and
 * passes it to a JSONArray overload that maps every element to a value object. getBestResult
 * reuses the same array mappers on the bestresults object. A missing category gives an empty list,
 * but an element that lacks a required field throws JSONException.
 */
package com.fenrofen.entity.common

import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.BestResult
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO
import com.alrarix.parsers.AbstractParser
import java.util.ArrayList
import java.util.regex.Pattern
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class SearchPredictiveParser : AbstractParser<SearchPredictiveResults>() {

    @Throws(JSONException::class)
    private fun getAlbums(obj: JSONObject?): List<AlbumVO> {
        return getAlbums(getArray(obj, ALBUMS_KEY, ALBUM_KEY))
    }

    /**
     * Returns the array at prediction[index][subIndex], or a new empty array when prediction is
     * null or either key is absent, so a missing category maps to an empty list. For example,
     * {"tracks":{"track":[…]}} gives that array, and {"albums":{}} gives an empty one. If index
     * holds something other than an object, getJSONObject throws instead.
     */
    private fun getArray(prediction: JSONObject?, index: String, subIndex: String): JSONArray {
        return if (prediction != null && prediction.has(index) &&
            prediction.getJSONObject(index).has(subIndex)
        ) {
            prediction.getJSONObject(index).getJSONArray(subIndex)
        } else {
            JSONArray()
        }
    }

    @Throws(JSONException::class)
    private fun getArtists(obj: JSONObject?): List<ArtistVO> {
        return getArtists(this.getArray(obj, ARTISTS_KEY, ARTIST_KEY))
    }

    /**
     * Checks the keys track, album, playlist, artist, radio and user in that order, and only the
     * first one present is parsed. The type codes are track 5, album 0, playlist 3, artist 1,
     * radio 4 and user 6. If bestresults has none of these keys, type becomes -1 and results is an
     * empty list. If obj is null or lacks bestresults, the BestResult is returned untouched.
     */
    @Throws(JSONException::class)
    private fun getBestResult(obj: JSONObject?): BestResult {
        val bestResult = BestResult()
        if (obj != null && obj.has(BEST_RESULT_KEY)) {
            // Holds value objects of whichever single category was matched, so its elements share
            // one runtime type.
            val objectList = ArrayList<Any>()
            val result = obj.getJSONObject(BEST_RESULT_KEY)
            var position = -1
            if (result.has(TRACK_KEY)) {
                val array = result.getJSONArray(TRACK_KEY)
                objectList.addAll(getTracks(array))
                position = 5
            } else if (result.has(ALBUM_KEY)) {
                val array = result.getJSONArray(ALBUM_KEY)
                objectList.addAll(getAlbums(array))
                position = 0
            } else if (result.has(PLAYLIST_KEY)) {
                val array = result.getJSONArray(PLAYLIST_KEY)
                objectList.addAll(getPlaylists(array))
                position = 3
            } else if (result.has(ARTIST_KEY)) {
                val array = result.getJSONArray(ARTIST_KEY)
                objectList.addAll(getArtists(array))
                position = 1
            } else if (result.has(RADIO_KEY)) {
                val array = result.getJSONArray(RADIO_KEY)
                objectList.addAll(getRadios(array))
                position = 4
            } else if (result.has(USER_KEY)) {
                val array = result.getJSONArray(USER_KEY)
                objectList.addAll(getUsers(array))
                position = 6
            }
            bestResult.type = position
            bestResult.results = objectList
        }
        return bestResult
    }

    @Throws(JSONException::class)
    private fun getPlaylists(obj: JSONObject?): List<PlaylistVO> {
        return getPlaylists(getArray(obj, PLAYLISTS_KEY, PLAYLIST_KEY))
    }

    private fun getPredictionObject(obj: JSONObject): JSONObject? {
        // getJSONObject throws if response is absent or not an object, and get throws if
        // prediction is absent.
        val element = obj.getJSONObject(RESPONSE_KEY).get(PREDICTION_KEY)
        var thePredicitctionObj: JSONObject? = null
        // When prediction is present but is not an object, null is returned, and every category
        // then parses as an empty list with a default BestResult.
        if ((element as? JSONObject) != null) {
            thePredicitctionObj = element as? JSONObject
        }
        return thePredicitctionObj
    }

    @Throws(JSONException::class)
    private fun getRadios(obj: JSONObject?): List<Radio> {
        return getRadios(getArray(obj, RADIOS_KEY, RADIO_KEY))
    }

    @Throws(JSONException::class)
    private fun getTracks(obj: JSONObject?): List<TrackVO> {
        return getTracks(getArray(obj, TRACKS_KEY, TRACK_KEY))
    }

    @Throws(JSONException::class)
    private fun getUsers(obj: JSONObject?): List<UserVO> {
        return getUsers(getArray(obj, USERS_KEY, USER_KEY))
    }

    @Throws(JSONException::class)
    override fun parse(data: String): SearchPredictiveResults {
        val obj = getPredictionObject(JSONObject(data))
        return SearchPredictiveResults(
            getTracks(obj), getPlaylists(obj), getAlbums(
                obj
            ), getArtists(obj), getRadios(obj), getUsers(obj),
            emptyList(), getBestResult(obj)
        )
    }

    /**
     * Every element needs id, title, image, track_quantity and talent, or a JSONException aborts
     * the whole parse.
     */
    @Throws(JSONException::class)
    private fun getAlbums(array: JSONArray): List<AlbumVO> {
        val albums = ArrayList<AlbumVO>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            val vo = AlbumVO()
            vo.albumId = obj.getInt(ID_KEY).toString()

            vo.albumName = obj.getString(TITLE_KEY)
            vo.albumCover = obj.getString(IMG_KEY)
            vo.numTracks = obj.getInt(TRACK_QUANTITY_KEY)
            // find takes the first match of IMG_REGEX, so ".../img/12345.jpg" yields "12345.jpg".
            // When nothing matches, albumCoverFileName is left unset.
            val coverFileName = Pattern.compile(IMG_REGEX).matcher(vo.albumCover)
            if (coverFileName.find()) {
                vo.albumCoverFileName = coverFileName.group()
            }
            val talent = obj.getJSONArray(TALENT_KEY)
            val artistIds = ArrayList<String>()
            val artistNames = ArrayList<String>()
            for (j in 0 until talent.length()) {
                val objTalt = talent.getJSONObject(j)
                // Removing every run of non-digits keeps only the digits, for example "art-17"
                // becomes "17". Ids and names are appended together, so the two lists stay
                // index-aligned.
                artistIds.add(objTalt.getString(ID_KEY).replace(NUMBER_REGEX.toRegex(), ""))
                artistNames.add(objTalt.getString(NAME_KEY))
            }
            vo.artistId = artistIds
            vo.artistName = artistNames
            albums.add(vo)
        }
        return albums
    }

    /**
     * Artist ids are stripped to digits like album talent ids. The image falls back to the full
     * image string when no file name matches, whereas albums and tracks leave the field unset or
     * empty.
     */
    @Throws(JSONException::class)
    private fun getArtists(array: JSONArray): List<ArtistVO> {
        val artists = ArrayList<ArtistVO>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            val id = obj.getString(ID_KEY).replace(NUMBER_REGEX.toRegex(), "")
            val imgFileName = Pattern.compile(IMG_REGEX).matcher(obj.getString(IMG_KEY))
            val imgUrl = if (imgFileName.find()) imgFileName.group() else obj.getString(IMG_KEY)
            val artist = ArtistVO(id, obj.getString(NAME_KEY), imgUrl)
            artists.add(artist)
        }
        return artists
    }

    /**
     * The track count is the length of the ID_PHONOGRAM array, or 0 when that key is absent. For
     * example, [11,22,33] gives numTracks 3 and idPhonograms [11,22,33], and idPhonograms is only
     * assigned when the key exists. Every playlist gets playlistType 3.
     */
    @Throws(JSONException::class)
    private fun getPlaylists(array: JSONArray): List<PlaylistVO> {
        val playlists = ArrayList<PlaylistVO>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            val playlist = PlaylistVO()
            playlist.id = obj.getInt(ID_KEY)
            playlist.title = obj.getString(NAME_KEY)
            playlist.playlistCoverPath = obj.getString(IMG_KEY)
            playlist.pathCover = playlist.playlistCoverPath
            val numTracks =
                if (obj.has(PHONOGRAM_KEY)) obj.getJSONArray(PHONOGRAM_KEY).length() else 0
            if (obj.has(PHONOGRAM_KEY)) {
                val phonogramIds = ArrayList<Int>()
                val phonogramsArray = obj.getJSONArray(PHONOGRAM_KEY)
                for (j in 0 until phonogramsArray.length()) {
                    phonogramIds.add(phonogramsArray.getInt(j))
                }
                playlist.idPhonograms = phonogramIds
            }
            playlist.numTracks = numTracks
            playlist.playlistType = 3
            // Only the owner string is carried over, stored as the first name of a fresh UserVO.
            val user = UserVO()
            user.firstName = obj.getString(OWNER_KEY)
            playlist.user = user

            playlists.add(playlist)
        }
        return playlists
    }

    /**
     * Each radio needs id, image, callsign, artist and title. The id is kept as a string, and type
     * is fixed at 5.
     */
    @Throws(JSONException::class)
    private fun getRadios(array: JSONArray): List<Radio> {
        val radios = ArrayList<Radio>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            val radio = Radio()
            radio.radioIdString = obj.getString(ID_KEY)
            radio.radioImageUrl = obj.getString(IMG_KEY)
            radio.radioName = obj.getString(RADIO_NAME_KEY)
            radio.radioArtistSong = obj.getString(ARTIST_KEY)
            radio.radioSongTitle = obj.getString(TITLE_KEY)
            radio.type = 5
            radios.add(radio)
        }
        return radios
    }

    @Throws(JSONException::class)
    private fun getTracks(array: JSONArray): List<TrackVO> {
        val tracks = ArrayList<TrackVO>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)
            val trackVO = TrackVO()
            trackVO.phonogramId = obj.getInt(ID_KEY)
            trackVO.name = obj.getString(TITLE_KEY)
            // recorder is optional, and recorderId is set only when recorder is an object that
            // contains id.
            if (obj.has(RECORDER_KEY)) {
                val recorder = obj.getJSONObject(RECORDER_KEY)
                if (recorder.has(ID_KEY)) trackVO.recorderId = recorder.getInt(ID_KEY)
            }
            // The compiled pattern is reused below for every talent image of this track.
            val coverFileName = Pattern.compile(IMG_REGEX)
            val matcher = coverFileName.matcher(obj.getString(IMG_KEY))
            if (matcher.find()) {
                trackVO.albumCover = matcher.group()
            }
            // album is required, and a missing album object or id throws.
            val album = obj.getJSONObject(ALBUM_KEY)

            trackVO.albumId = album.getInt(ID_KEY).toString()

            trackVO.albumName = album.getString(TITLE_KEY)

            val talent = obj.getJSONArray(TALENT_KEY)
            val artistIds = ArrayList<String>()
            val artistNames = ArrayList<String>()
            val artistImages = ArrayList<String>()
            for (j in 0 until talent.length()) {
                val objTalt = talent.getJSONObject(j)
                artistIds.add(objTalt.getString(ID_KEY).replace(NUMBER_REGEX.toRegex(), ""))
                artistNames.add(objTalt.getString(NAME_KEY))
                val talentCoverFileName =
                    coverFileName.matcher(objTalt.getString(IMG_KEY))
                if (talentCoverFileName.find()) {
                    val talentCoverUrl = talentCoverFileName.group()
                    artistImages.add(talentCoverUrl)
                } else {
                    // An empty string is added when no file name matches, so artistPicture stays
                    // the same length as, and index-aligned with, artistName and artistId.
                    artistImages.add("")
                }
            }
            trackVO.artistName = artistNames
            trackVO.artistId = artistIds
            trackVO.artistPicture = artistImages

            tracks.add(trackVO)
        }
        return tracks
    }

    /**
     * email, id, partnerUserId, followers, follows and metadatas are all required.
     */
    @Throws(JSONException::class)
    private fun getUsers(array: JSONArray): List<UserVO> {
        val users: MutableList<UserVO> = ArrayList<UserVO>()
        for (i in 0 until array.length()) {
            val obj = array.getJSONObject(i)

            val user = UserVO()
            user.email = obj.getString(EMAIL_KEY)
            user.id = obj.getString(ID_KEY)
            // partnerUserId is read as a string and converted with toInt, so a non-numeric value
            // throws NumberFormatException rather than JSONException.
            user.idSocial = obj.getString(ID_SOCIAL_KEY).toInt()
            user.followers = obj.getInt(FOLLOWERS_KEY)
            user.following = obj.getInt(FOLLOWS_KEY)
            val metaData = obj.getJSONObject(METADATA_KEY)
            if (metaData.has(AGREMENT_KEY)) user.setPublic(metaData.getBoolean(AGREMENT_KEY))
            if (metaData.has(LAST_NAME_KEY)) user.lastName = metaData.getString(LAST_NAME_KEY)
            // firstname is preferred and name is the fallback. If neither key exists, getString
            // throws.
            user.firstName =
                if (metaData.has(FIRST_NAME_KEY)) metaData.getString(FIRST_NAME_KEY) else metaData.getString(
                    NAME_KEY
                )
            // image is copied only when its value is a String, so values of any other type are
            // skipped and userPhoto stays unset.
            if (metaData.has(IMG_KEY) && metaData[IMG_KEY] is String) user.userPhoto = metaData.getString(IMG_KEY)
            users.add(user)
        }
        return users
    }

    /**
     * These hold the JSON key names the parser reads, plus two regular expressions used to derive
     * ids and image file names.
     */
    companion object {
        private val RESPONSE_KEY: String = "response"
        private val PREDICTION_KEY: String = "prediction"
        private val BEST_RESULT_KEY: String = "bestresults"
        private val TRACKS_KEY: String = "tracks"
        private val TRACK_KEY: String = "track"
        private val ALBUMS_KEY: String = "albums"
        private val ALBUM_KEY: String = "album"
        private val ARTISTS_KEY: String = "artists"
        private val ARTIST_KEY: String = "artist"
        private val PLAYLISTS_KEY: String = "playlists"
        private val PLAYLIST_KEY: String = "playlist"
        private val RADIOS_KEY: String = "radios"
        private val RADIO_KEY: String = "radio"
        private val RECORDER_KEY: String = "recorder"
        private val USERS_KEY: String = "users"
        private val USER_KEY: String = "user"
        private val ID_KEY: String = "id"
        private val IMG_KEY: String = "image"
        private val TITLE_KEY: String = "title"
        private val NAME_KEY: String = "name"
        private val PHONOGRAM_KEY: String = "ID_PHONOGRAM"
        private val OWNER_KEY: String = "owner"
        private val RADIO_NAME_KEY: String = "callsign"
        private val TRACK_QUANTITY_KEY: String = "track_quantity"
        private val TALENT_KEY: String = "talent"
        private val EMAIL_KEY: String = "email"
        private val LAST_NAME_KEY: String = "lastname"
        private val FIRST_NAME_KEY: String = "firstname"
        private val ID_SOCIAL_KEY: String = "partnerUserId"
        private val FOLLOWERS_KEY: String = "followers"
        private val FOLLOWS_KEY: String = "follows"
        private val METADATA_KEY: String = "metadatas"
        private val AGREMENT_KEY: String = "agreement"

        /**
         * Matches one or more consecutive non-digits, so replacing matches with "" leaves only
         * digits.
         */
        private val NUMBER_REGEX: String = "[^0-9]+"
        /**
         * Matches digits, then any single character because the dot is unescaped, then "jpg". It
         * is used with find, so the first such run anywhere in the URL is taken.
         */
        private val IMG_REGEX: String = "[0-9]+.jpg"
    }
}

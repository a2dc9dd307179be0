/*
 * Builds a PlaylistVO from rows of string maps, and turns a playlist back into such rows for
 * playback. In the list form of parse, each row holds both playlist fields and one track:
 * ParserTrack turns the row into a track and ParserUser into the owner, and the playlist fields
 * are read from it again. Call setIdLastPhonogram before parse if the playlist should open on a
 * given track. parseArgs then changes position, id and title from a query string.
 * getValuesListReproduction goes the other way and writes one map per track, each with its index.
 */
package com.alrarix.models.parsers

import android.text.TextUtils
import com.alrarix.models.PlaylistVO
import com.alrarix.models.TrackVO
import com.alrarix.models.parsers.utils.ValidateHashMap
import com.alrarix.models.util.PlaylistModelUtil

class ParserPlaylist : AbstractParser<ArrayList<HashMap<String, String>>, PlaylistVO>() {

    /**
     * Track id to start playback from; when null or empty, parse starts at index zero.
     */
    private var idLastPhonogram: String? = null

    /**
     * Turns a one-based position text into a zero-based index: "3" gives 2, while "0", "-5" and
     * non-numeric text all give 0.
     */
    private fun getPositionFromString(text: String): Int {
        return try {
            val position = Integer.valueOf(text) as Int
            if (position<=0){
                0
            } else{
                position-1
            }
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    private fun parsePlaylistValues(mPlayList: PlaylistVO, mValHashMap: ValidateHashMap) {
        mPlayList.id = getInt(mValHashMap.getValue("Id", "id"))
        mPlayList.title = mValHashMap.getValue("Title", "title")
        mPlayList.setIsExecuting(getInt(mValHashMap.getValue("IsExecuting")))
        mPlayList.description = mValHashMap.getValue("Description")
        mPlayList.dtCreation = getDate(mValHashMap.getValue("DtCreation"))
        mPlayList.isFav = getBoolean(mValHashMap.getValue("IsFav"))
        mPlayList.numTracks = getInt(mValHashMap.getValue("numTracks"))
        mPlayList.total_time = mValHashMap.getValue("total_time")
        mPlayList.pathCover = mValHashMap.getValue("pathCover")
        mPlayList.isPlaylistFree = getBoolean(mValHashMap.getValue("isPlaylistFree"))
        mPlayList.playlistType = PlaylistModelUtil.getTypePlaylist(mValHashMap.getValue("playlistType"))
        mPlayList.covers = getListString(mValHashMap.getValue("covers"))
        mPlayList.coversId = getListIntegers(mValHashMap.getValue("coversId"))
    }

    /**
     * Changes the playlist's position, id and title from query-string arguments and does nothing
     * for a null playlist. Any exception, such as a non-numeric id, is printed and ends the method
     * early, so the position and the name fallback may not be applied.
     */
    fun parseArgs(poPlaylist: PlaylistVO?, psArgs: String?) {
        if (poPlaylist != null) {
            try {
                var lnPos = poPlaylist.position
                val lsPos = getFromQueryString(psArgs, "position")
                val lsFirstPos = getFromQueryString(psArgs, "firstPosition")
                val lsId = getFromQueryString(psArgs, "id")
                val lsTitle = getFromQueryString(psArgs, "title")

                // "position" wins over "firstPosition"; with neither, the playlist keeps its
                // current position.
                if (!TextUtils.isEmpty(lsPos)){
                    lnPos = getPositionFromString(lsPos)
                }else if (!TextUtils.isEmpty(lsFirstPos)){
                    lnPos = getPositionFromString(lsFirstPos)
                }

                // Id and title are only replaced together, so an id without a title leaves both as
                // they were.
                if (!TextUtils.isEmpty(lsId) && !TextUtils.isEmpty(lsTitle)) {
                    poPlaylist.id = Integer.parseInt(lsId)
                    poPlaylist.title = lsTitle
                }

                poPlaylist.position = lnPos

                // "name" only fills a title that is still empty after the step above.
                val lsName = getFromQueryString(psArgs, "name")
                if (TextUtils.isEmpty(poPlaylist.title) && !TextUtils.isEmpty(lsName)) {
                    poPlaylist.title = lsName
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun parse(poData: ArrayList<HashMap<String, String>>): PlaylistVO {
        val lPlaylist = PlaylistVO()
        var lnPos = 0
        var isFindingPosition = !idLastPhonogram.isNullOrEmpty()
        val dataList = ArrayList<TrackVO>()
        val parserTrack = ParserTrack()
        val parserUser = ParserUser()


        if (poData.isNotEmpty()) {
            for (i in poData.indices) {
                // Playlist fields and user are written again for each row, so the values from the
                // last row stay.
                val lValHashMap = ValidateHashMap(poData[i])

                // Playlist values
                parsePlaylistValues(lPlaylist, lValHashMap)
                lPlaylist.user = parserUser.parse(poData[i])

                val lTrackVO = parserTrack.parse(poData[i])

                // Rows whose track has phonogramId 0 are skipped and do not count toward the
                // index. For example, if the rows hold phonogram ids 0, 7 and 9 and the wanted id
                // is on the third row, the position becomes 1, not 2.
                if (lTrackVO.phonogramId!=0){
                    dataList.add(lTrackVO)

                    // Only the first matching track sets the position; later duplicates are
                    // ignored.
                    if(isFindingPosition && lTrackVO.id==idLastPhonogram){
                        lnPos = dataList.size - 1
                        isFindingPosition = false
                    }
                }
            }
        }

        // A second list holding the same tracks in the parsed order, kept apart from the list set
        // as trackList.
        val listOrigin = ArrayList<TrackVO?>(dataList)
        lPlaylist.setTrackList(dataList)
        lPlaylist.originTrackList = listOrigin
        lPlaylist.position = lnPos

        // Guards the empty case: when no track was kept, no track is marked as the starter.
        if (dataList.size > lnPos) {
            dataList[lnPos].setStarter(true)
        }
        return lPlaylist
    }

    /**
     * Reads playlist fields and user from a single map; the returned track list is always empty.
     */
    fun parse(poData: HashMap<String, String>?): PlaylistVO {
        val lPlaylist = PlaylistVO()
        val poDataList = ArrayList<Int>()
        val dataList = ArrayList<TrackVO>()
        val parserUser = ParserUser()
        val lValHashMap = ValidateHashMap(poData)

        // Playlist values
        parsePlaylistValues(lPlaylist, lValHashMap)
        lPlaylist.user = parserUser.parse(poData)

        poDataList.add(getInt(lValHashMap.getValue("phonogramId", "idFonograma")))

        lPlaylist.setTrackList(dataList)
        return lPlaylist
    }

    fun setIdLastPhonogram(idLastPhonogram: String) {
        this.idLastPhonogram = idLastPhonogram
    }

    fun setPlaylistType(mPlaylist: PlaylistVO, type: Int) {
        mPlaylist.playlistType = type
    }

    /**
     * Builds one map per track in list order, with "position" as the zero-based index. With
     * stopAtPredictive, the first predictive track is still added and then the loop stops, but
     * "numberTracks" keeps the full track count.
     */
    fun getValuesListReproduction(stopAtPredictive: Boolean, playlistVO: PlaylistVO): ArrayList<HashMap<String, String>> {
        val list = ArrayList<HashMap<String, String>>()

        val size = playlistVO.trackList.size
        for (iCont in 0 until size) {
            val trackVO = playlistVO.trackList[iCont]
            val map = HashMap<String, String>()
            map["artist_photo"] = "${trackVO.artistPicture}"
            map["music_name"] = "${trackVO.name}"
            map["music_id"] = trackVO.phonogramId.toString()

            map["add_type"] = playlistVO.playlistType.toString()
            map["is_radio_suggest"] = if (trackVO.isPredictive) "1" else "0"
            map["baixado"] = "0"
            map["album_photo"] = trackVO.albumCover
            map["album_name"] = trackVO.albumName
            map["id"] = playlistVO.id.toString()
            map["position"] = iCont.toString()
            map["add_type_arg"] = "id=" + playlistVO.id.toString()

            // Turns the code back into the string form that parsePlaylistValues reads through
            // PlaylistModelUtil.
            val type = PlaylistModelUtil.getTypePlaylist(playlistVO.playlistType)
            map["playlistType"] = type
            map["albumId"] = trackVO.albumId
            // Encoded as a JSON array, which getListString(String) reads back.
            map["artistId"] = getListString(trackVO.artistId)
            map["numberTracks"] = size.toString()
            map["artist_name"] = "${trackVO.artistName}"

            list.add(map)

            if (stopAtPredictive && trackVO.isPredictive) {
                break
            }
        }

        return list
    }

}

/*
 * Declares the search screen's domain operations: configuration values, history recording,
 * predictive and detailed searches, click tracking and playback. Searches return a Flow of Status
 * wrapping SearchPredictiveResults, so callers collect them inside a coroutine. History writes and
 * the migration are not suspend functions. Instead they take a CoroutineScope supplied by the
 * caller.
 */
package com.fenrofen.domain.search

import com.alrarix.models.AlbumVO
import com.alrarix.models.ArtistVO
import com.alrarix.models.PlaylistVO
import com.alrarix.models.Podcast
import com.alrarix.models.Radio
import com.alrarix.models.TrackVO
import com.alrarix.models.UserVO
import com.fenrofen.entity.common.SearchPredictiveResults
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow

interface SearchUseCase {

    fun getPlayingRadioId(): String
    /**
     * The only nullable value here; every other value is always present.
     */
    val cachedQuery: String?
    fun getSectionOrder(): Set<String>
    fun getSearchPlaceHolder(): String
    /**
     * searchDelay is a Long and timeout is an Int, and this interface declares no unit for either.
     */
    val searchDelay: Long
    val timeout: Int
    /**
     * Takes the same searchType Int as requestDetailSearch.
     */
    fun getSearchTerm(query: String, searchType: Int): String
    fun getHeaderText(key: String): String
    fun migrateSearchHistoryInBackground(coroutineScope: CoroutineScope)

    /**
     * The content overloads take isOffline, while the radio and user overloads below take no mode
     * flag.
     */
    fun addToHistory(isOffline: Boolean, artistVO: ArtistVO, coroutineScope: CoroutineScope)
    fun addToHistory(isOffline: Boolean, trackVO: TrackVO, coroutineScope: CoroutineScope)
    fun addToHistory(isOffline: Boolean, podcast: Podcast, coroutineScope: CoroutineScope)
    fun addToHistory(isOffline: Boolean, albumVO: AlbumVO, coroutineScope: CoroutineScope)
    fun addToHistory(isOffline: Boolean, playlistVO: PlaylistVO, coroutineScope: CoroutineScope)
    fun addToHistory(radio: Radio, coroutineScope: CoroutineScope)
    fun addToHistory(userVo: UserVO, coroutineScope: CoroutineScope)

    /**
     * Predictive and detail searches return the same result type, and the detail search also takes
     * a searchType Int.
     */
    fun onPredictiveSearch(query: String, isOffline: Boolean): Flow<Status<SearchPredictiveResults>>
    fun requestDetailSearch(query: String, searchType: Int, isOffline: Boolean): Flow<Status<SearchPredictiveResults>>
    fun onClickItem(isFromHistory: Boolean, position: Int, typeSection: String, contentId: String, contentName: String, isOnline: Boolean)

    /**
     * The track-list play and playShuffle methods take an entity String, while the radio overload
     * takes only the Radio.
     */
    fun play(tracks: List<TrackVO>, position: Int, entity: String)
    fun playShuffle(trackVO: TrackVO, position: Int, tracks: List<TrackVO>, entity: String)
    fun play(radio: Radio)
}

/*
 * Backs the My Music artists screen. init() loads the empty-state labels, restores the saved
 * "artist" filter into filterMutable, then starts a load that shows a loading state;
 * updateFilter() saves a new filter and reloads without one. Each load runs in contentJob on the
 * IO dispatcher and forwards use-case results through a channel that the UI reads as status. The
 * offline flag only decides whether showFilter() allows the filter.
 */
package com.fenrofen.presentation.mymusic.artists

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.ArtistVO
import com.alrarix.models.config.Filter
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.mymusic.artists.ArtistsUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import com.fenrofen.presentation.dialog.MyMusicFilterModel
import com.draralor.imk.events.BusProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

@HiltViewModel
class MyMusicArtistsViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val filterViewModel: MyMusicFilterModel,
    private val useCase: ArtistsUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository,
) : ViewModel() {
    /**
     * Created without a capacity, so it is a rendezvous channel: send suspends until a collector
     * takes the value, and each value reaches only one collector.
     */
    private val _status = Channel<Status<List<ArtistVO>>>()
    internal var emptyText by mutableStateOf("")
    internal var emptyTextOffline by mutableStateOf("")

    /**
     * initFilter must run before requestContent, because the request reads filterMutable.value
     * when it starts.
     */
    fun init(context: Context) {
        emptyText = getLabel(MY_MUSIC_ARTISTS_EMPTY)
        emptyTextOffline = getLabel(MY_MUSIC_ARTISTS_EMPTY_OFFLINE)
        initFilter(context)
        requestContent(true)
    }

    fun getLabel(name: String): String {
        return apaMetaDataRepository.getApaText(name)
    }

    fun onArtistClick(artist: ArtistVO) {
        firebaseEngagementUseCase.sendEvent(
            "select_mymusic_menu",
            Bundle().apply {
                putString("menu_option", "artists")
                putString("content_type", "artist")
                // A null artist name puts a null title; Locale.ROOT keeps the lowercasing the same
                // on every device locale.
                putString("content_title", artist.name?.lowercase(Locale.ROOT))
            },
        )
    }

    /**
     * Starts false; initializeViewModel and setOffline both just overwrite it.
     */
    private var isOffline = false
    fun initializeViewModel(isOffline: Boolean) {
        this.isOffline = isOffline
    }

    fun isOffline() = isOffline

    fun setOffline(isOffline: Boolean) {
        this.isOffline = isOffline
    }

    val filterMutable: MutableState<FilterOption> = mutableStateOf(FilterOption())

    val status: Flow<Status<List<ArtistVO>>> = _status.receiveAsFlow()

    private fun initFilter(context: Context) {
        val filter = filterViewModel.getFilterValue(context, "artist")
        filterMutable.value = FilterOption(filter.getKey(), filter.filter, filter.order, filter.orderBy)
    }

    override fun onCleared() {
        super.onCleared()
        // Drops this instance from the event bus so it is not held after the ViewModel is cleared.
        unregisterBus()
    }

    fun unregisterBus() {
        BusProvider.getInstance().unregister(this)
    }

    fun updateFilter(context: Context, newFilter: Filter?) {
        // A null filter is ignored: nothing is saved and no reload starts.
        newFilter?.let {
            filterViewModel.saveFilterValue(context, "artist", newFilter.getKey())
            filterMutable.value = FilterOption(
                newFilter.getKey(),
                newFilter.filter,
                newFilter.order,
                newFilter.orderBy,
            )
            // false means the filter change reloads without a loading state.
            requestContent(false)
        }

    }

    private var contentJob: Job? = null

    private fun requestContent(showLoading: Boolean = false) {
        // Cancelling the previous load stops results for an older filter from arriving after the
        // new ones.
        contentJob?.cancel()
        contentJob = viewModelScope.launch(dispatcher) {
            // collectLatest cancels a send still waiting for a collector when a newer result
            // arrives, so only the latest result is kept.
            useCase.getArtists(showLoading, filterMutable.value).collectLatest {
                _status.send(it)
            }
        }
    }

    fun showFilter(): Boolean {
        // Example: offline gives false; online with an empty "artist" list also gives false.
        return isOffline.not() && filterViewModel.getList("artist").isNotEmpty()
    }

    companion object {
        const val MY_MUSIC_ARTISTS_EMPTY = "my_music_artists_empty"
        const val MY_MUSIC_ARTISTS_EMPTY_OFFLINE = "my_music_artists_empty_offline"
    }

}

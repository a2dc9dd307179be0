/*
 * Backs a screen listing radio stations: it loads the list through RadiosUseCase using the saved
 * "radio" filter and pushes each Status into a Channel exposed as a flow. It also resolves stream
 * URLs when a station is tapped. Call init first: it registers with the event bus, reads the
 * empty-state text and filter, then starts the first load. initializeViewModel supplies the
 * options-dialog callback and offline flag. A FavoriteEvent for a Radio triggers a reload, and
 * onCleared or unregisterBus detach from the bus.
 */
package com.fenrofen.presentation.mymusic.radios

import android.content.Context
import android.os.Bundle

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.alrarix.events.FavoriteEvent
import com.alrarix.models.Radio
import com.alrarix.models.config.Filter
import com.alrarix.utils.RadioUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.mymusic.radios.RadiosUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import com.fenrofen.presentation.dialog.MyMusicFilterModel
import com.draralor.imk.application.MyApplication
import com.draralor.imk.events.BusProvider
import com.draralor.imk.model.MySubscription

import dagger.hilt.android.lifecycle.HiltViewModel

import java.util.Locale

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.Subscribe

@HiltViewModel
class MyMusicRadiosViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val useCase: RadiosUseCase,
    private val filterViewModel: MyMusicFilterModel,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository
) : ViewModel() {

    private var showMoreOptionsDialog: ((Radio) -> Unit)? = null
    private var isOffline = false

    /**
     * A default Channel has no buffer, so each send suspends until a collector receives it, and
     * each value reaches only one collector.
     */
    private val _status = Channel<Status<List<Radio>>>()
    /**
     * Nullable so that clearRadioStatus can send null to clear the message shown after a failed
     * station load.
     */
    private val _radioStatus = Channel<Status<String>?>()
    internal var emptyText: String by mutableStateOf("")
    /**
     * Readable from outside but replaced only here; requestContent reads its current value each
     * time it starts a load.
     */
    var filterMutable: MutableState<FilterOption> = mutableStateOf(FilterOption())
        private set
    val status = _status.receiveAsFlow()
    val radioStatus = _radioStatus.receiveAsFlow()

    private fun initFilter(context: Context) {
        val myFilter: Filter = filterViewModel.getFilterValue(context, "radio")
        filterMutable.value = FilterOption(
            key = myFilter.getKey(),
            name = myFilter.filter,
            order = myFilter.order,
            orderBy = myFilter.orderBy
        )
    }

    /**
     * Sends an analytics event; user_type is "free" while the subscription is in preview and
     * "unlimited" otherwise.
     */
    private fun onRadioClick(radio: Radio) {
        val type =
            if (MySubscription.isPreview(MyApplication.getAppContext())) "free" else "unlimited"
        firebaseEngagementUseCase.sendEvent(
            "content_select_play", Bundle().apply {
                putString("content_id", radio.id)
                putString("content_type", "radio")
                putString("content_title", radio.title.lowercase(Locale.ROOT))
                putString("content_author", radio.title.lowercase(Locale.ROOT))
                putString("content_id", radio.id)
                putString("user_type", type)
            }
        )
    }

    @Subscribe
    fun favorite(event: FavoriteEvent) {
        // Favorite changes to other media types are ignored; only radios refresh this list.
        if (event.mediaInfo is Radio) {
            viewModelScope.launch(dispatcher) {
                // Waits 300 ms on the injected dispatcher, then reloads with the loading indicator
                // shown.
                delay(300)
                requestContent(true)
            }
        }
    }

    fun getLabel(name: String): String = apaMetaDataRepository.getApaText(name)

    /**
     * Order matters: requestContent reads filterMutable, so initFilter must run before it.
     * Registering first lets favorite events during the first load trigger a reload.
     */
    fun init(context: Context) {
        BusProvider.getInstance().register(this)
        emptyText = apaMetaDataRepository.getApaText(MY_MUSIC_RADIOS_EMPTY)
        initFilter(context)
        requestContent(true)
    }

    fun initializeViewModel(
        showMoreOptionsDialog: (Radio) -> Unit,
        isOffline: Boolean
    ) {
        this.showMoreOptionsDialog = showMoreOptionsDialog
        this.isOffline = isOffline
    }

    public override fun onCleared() {
        super.onCleared()
        BusProvider.getInstance().unregister(this)
    }

    /**
     * The analytics event is sent before the lookup, whatever the outcome. The fetched URLs are
     * written onto the passed Radio itself, which is then handed to RadioUtils. Any exception is
     * turned into a Success status carrying the "radio_loading" text.
     */
    fun onItemClick(radio: Radio) {
        viewModelScope.launch(dispatcher) {
            onRadioClick(radio)
            try {
                val item = useCase.requestRadio(radio.id)
                radio.radioUrl = item.radioUrl
                radio.urlStream = item.urlStream
                RadioUtils.onStationCoverSelected(radio, false, false)
            } catch (ex: Exception) {
                _radioStatus.send(Status.Success(apaMetaDataRepository.getApaText("radio_loading")))
            }
        }
    }

    fun onOptionsClick(radio: Radio) {
        showMoreOptionsDialog?.invoke(radio)
    }

    /**
     * A null filter does nothing: nothing is saved and nothing is reloaded. A non-null filter is
     * stored under its key and reloads without the loading indicator.
     */
    fun updateFilter(context: Context, newFilter: Filter?) {
        newFilter?.let {
            filterMutable.value = FilterOption(
                key = it.getKey(),
                name = it.filter,
                order = it.order,
                orderBy = it.orderBy
            )
            filterViewModel.saveFilterValue(context, "radio", it.getKey())
            requestContent(false)
        }
    }

    private var contentJob: Job? = null

    /**
     * Cancelling the previous job means only the newest filter's results reach _status. For
     * example, two quick filter changes cancel the first collection. collectLatest also drops a
     * pending send when the use case emits a newer status.
     */
    private fun requestContent(showLoading: Boolean = false) {
        contentJob?.cancel()
        contentJob = viewModelScope.launch(dispatcher) {
            useCase.getRadios(
                showLoading,
                filterMutable.value
            ).collectLatest {
                _status.send(it)
            }
        }
    }

    fun clearRadioStatus() {
        viewModelScope.launch(dispatcher) { _radioStatus.send(null) }
    }

    /**
     * When offline the filter is always hidden; otherwise it shows only if the "radio" filter list
     * has entries.
     */
    fun showFilter(): Boolean {
        return if (isOffline) {
            false
        } else {
            filterViewModel.getList("radio").isNotEmpty()
        }
    }

    /**
     * Lets the screen detach from the bus before the ViewModel is cleared; onCleared also
     * unregisters.
     */
    fun unregisterBus() {
        BusProvider.getInstance().unregister(this)
    }

    companion object {
        /**
         * Key passed to getApaText to get the empty-list message.
         */
        const val MY_MUSIC_RADIOS_EMPTY = "my_music_radios_empty"
    }

}

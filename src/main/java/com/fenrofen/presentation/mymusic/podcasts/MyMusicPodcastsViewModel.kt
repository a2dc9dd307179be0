/*
 * Loads the user's podcasts through PodcastsUseCase and passes each resulting Status into a
 * channel that the screen reads as a flow. Finished and queued episode downloads arrive over the
 * event bus, and each one triggers a full reload with loading shown. init registers on the bus and
 * starts the first load, initializeViewModel supplies the offline flag behind the empty-view text,
 * and onCleared or unregisterBus drops the registration.
 */
package com.fenrofen.presentation.mymusic.podcasts

import android.os.Bundle
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.alrarix.models.Podcast
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.di.common.IODispatcher
import com.fenrofen.domain.mymusic.podcasts.PodcastsUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.draralor.imk.events.BusProvider
import com.draralor.imk.events.FinishDownload
import com.draralor.imk.events.QueueDownload
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@HiltViewModel
class MyMusicPodcastsViewModel @Inject constructor(
    @IODispatcher private val dispatcher: CoroutineDispatcher,
    private val useCase: PodcastsUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val apaMetaDataRepository: ApaMetaDataRepository
) : ViewModel() {

    /**
     * A default Channel has no buffer, so each send suspends until the screen collects it, and a
     * status is delivered to only one collector.
     */
    private val _status = Channel<Status<List<Podcast>>>()
    private var showMoreOptionsDialog: ((podcast: Podcast) -> Unit)? = null

    val status = _status.receiveAsFlow()
    /**
     * Stays false until initializeViewModel is called, so getViewEmpty returns the online text
     * before then.
     */
    private var isOffline = false

    val order = mutableStateOf("DESC")
    val orderBy = mutableStateOf("date")

    fun init() {
        BusProvider.getInstance().register(this)
        requestContent(true)
    }

    fun initializeViewModel(
        showMoreOptionsDialog: ((podcast: Podcast) -> Unit)?,
        isOffline: Boolean
    ) {
        this.showMoreOptionsDialog = showMoreOptionsDialog
        this.isOffline = isOffline
    }

    override fun onCleared() {
        super.onCleared()
        BusProvider.getInstance().unregister(this)
    }

    fun onPodcastSelected(podcast: Podcast) {
        val bundle = Bundle().apply {
            putString("menu_option", "podcasts")
            putString("content_type", "podcasts")
            // Lowercasing with Locale.ROOT keeps the reported title the same whatever the device
            // language is.
            putString("content_title", podcast.title.lowercase(Locale.ROOT))
        }
        firebaseEngagementUseCase.sendEvent("select_mymusic_menu", bundle)
    }

    /**
     * EventBus picks the handler by its parameter type, so the two finishDownload overloads each
     * receive their own event class.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishDownload(event: FinishDownload) {
        onEpisodeDownloadStateChange(event.idEpisode.toInt())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun finishDownload(event: QueueDownload) {
        onEpisodeDownloadStateChange(event.idEpisode.toInt())
    }

    private fun onEpisodeDownloadStateChange(idEpisode: Int) {
        viewModelScope.launch(dispatcher) {
            // Short pause before reloading the podcast list
            delay(300)
            requestContent(true)
        }
    }

    private fun requestContent(showLoading: Boolean = false) {
        viewModelScope.launch(dispatcher) {
            // collectLatest cancels a send that is still waiting when a newer status arrives. Each
            // call starts its own coroutine, so overlapping reloads can each send.
            useCase.getPodcasts(showLoading).collectLatest {
                _status.send(it)
            }
        }
    }

    fun unregisterBus() {
        BusProvider.getInstance().unregister(this)
    }

    /**
     * Takes the offline key when isOffline is true and the regular empty key otherwise.
     */
    fun getViewEmpty(): String =
        if (isOffline) {
            apaMetaDataRepository.getApaText(MY_MUSIC_PODCASTS_EMPTY_OFFLINE)
        } else {
            apaMetaDataRepository.getApaText(MY_MUSIC_PODCASTS_EMPTY)
        }

    companion object {
        const val MY_MUSIC_PODCASTS_EMPTY = "my_music_podcasts_empty"
        const val MY_MUSIC_PODCASTS_EMPTY_OFFLINE = "no_result_my_podcast_offline"
    }
}

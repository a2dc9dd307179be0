/*
 * Keeps the player queue screen in step with the reproduction list repository. It exposes a Queue
 * flow holding the played key and scroll target, plus Compose states with the track or episode
 * list, where each item is wrapped in a single-entry map keyed by a random UUID. initialize and
 * onListChange build those lists, and onMediaChange moves the played key. Click, move and remove
 * handlers forward user edits to the repository. Removals change the visible list at once but
 * reach the repository only after a debounce job works against a backup snapshot, and
 * onDestroyQueue flushes what is still pending.
 */
package com.fenrofen.domain.usecase.queue

import android.content.Context

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf

import com.alrarix.models.Episode
import com.alrarix.models.Podcast
import com.alrarix.models.TrackVO
import com.alrarix.playermanager.interfaces.MediaInfo
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.data.repository.reproduction.ReproductionListRepository
import com.fenrofen.domain.queue.AbstractPlayerQueueUseCase
import com.fenrofen.domain.usecase.common.UtilUseCase
import com.fenrofen.entity.queue.Queue
import com.fenrofen.entity.queue.QueueAutoPlayingConf
import com.fenrofen.entity.queue.QueueLabels
import com.fenrofen.entity.queue.QueueViewConfig
import com.fenrofen.utils.extractFrom
import com.fenrofen.utils.isValidList
import com.fenrofen.utils.remove
import com.draralor.imk.services.Connectivity

import java.util.UUID

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

/**
 * Every dependency is constructor-injected, and the class holds mutable per-screen state, so one
 * instance should serve one queue screen at a time.
 */
class PlayerQueueUseCaseImpl @Inject constructor(
    private val utilUseCase: UtilUseCase,
    private val apaRepository: ApaMetaDataRepository,
    private val reproductionListRepository: ReproductionListRepository
) : AbstractPlayerQueueUseCase() {

    /**
     * The last repository list that onListChange accepted; it is compared with the current list to
     * detect changes and shrinks.
     */
    private var reproductionListBackup: List<TrackVO> = listOf()

    /**
     * true: the queue may scroll to the playing item when the list changes.
     *
     * false: set after the user clicks or moves an item, so no scroll is performed.
     */
    private var scrollCanBePerformed: Boolean = true
    /**
     * Index, within the backup snapshot, of a removed item that was playing; it is cleared once
     * the debounce job has used it or when the queue empties.
     */
    var auxPosition: Int? = null
    /**
     * Snapshot of the track list taken at the first removal of a batch, or again if the visible
     * list has grown past it, so positions sent to the repository refer to the list it still
     * holds.
     */
    private var backupTracks: MutableList<Map<String, TrackVO>> =
        mutableListOf()
    /**
     * Episode counterpart of backupTracks, with the same rules.
     */
    private var backupEpisodes: MutableList<Map<String, Episode>> =
        mutableListOf()
    /**
     * Set by onMediaMoved so the list update caused by the move is not rebuilt with fresh keys;
     * onListChange clears it on each non-podcast call.
     */
    var itemWasMoved: Boolean = false
    /**
     * Pending debounced removal; each removal cancels and replaces it.
     */
    var job: Job? = null
    /**
     * Filled with "0".."n-1" only when it is not already a valid list; onKeyAddition and
     * onKeyRemoval edit it afterwards.
     */
    override var itemKeys: MutableList<String> = mutableListOf()

    /**
     * Preview mode counts as non-premium, which keeps autoplay off in initialize.
     */
    override fun isPremiumAccount(): Boolean = !utilUseCase.isPreview()

    private val _queue: MutableStateFlow<Queue> by lazy {
        MutableStateFlow(Queue())
    }

    private val _queuePlaylist: MutableState<List<Map<String, TrackVO>>> by lazy {
        mutableStateOf(emptyList())
    }

    private val _queueEpisodes: MutableState<List<Map<String, Episode>>> by lazy {
        mutableStateOf(emptyList())
    }

    /**
     * Builds the labels and autoplay config, and when a podcast is playing also loads its episodes
     * and the initial scroll target.
     */
    override fun initialize(context: Context): QueueViewConfig {
        val labels = QueueLabels(
            header = apaRepository.getApaText(QUEUE_HEADER_TEXT_KEY),
            autoPlayingTitle = apaRepository.getApaText(QUEUE_AUTO_PLAYING_TITLE_TEXT_KEY),
            autoPlayingSubtitle = apaRepository.getApaText(
                QUEUE_AUTO_PLAYING_SUBTITLE_TEXT_KEY
            )
        )

        val podcastPlaying = reproductionListRepository.isPodcastPlaying()
        val currentPodcast: Podcast? = when {
            podcastPlaying -> reproductionListRepository.getCurrentPodcast()
            else -> null
        }

        // Example: music online on premium shows the container, with the stored status; online
        // non-premium shows it switched off; offline or podcast hides it and switches it off.
        val (showAutoPlayingContainer, autoPlayEnabled) =
            when {
                podcastPlaying -> false to false
                !Connectivity.isOfflineMode(context) -> true to when {
                    isPremiumAccount() ->
                        reproductionListRepository.getAutoPlayStatus(context)
                    else -> false
                }
                else -> false to false
            }

        currentPodcast?.let { podcast ->
            val currentIdReproductionList =
                reproductionListRepository.getReproductionListPosition()
            val list: List<Map<String, Episode>> =
                podcast.episodes?.map {
                    // Every call makes new keys, so episode keys differ between initialize calls.
                    mapOf(UUID.randomUUID().toString() to it)
                } ?: listOf()

            if (!itemKeys.isValidList()) {
                itemKeys = list.indices.map { index -> index.toString() }.toMutableList()
            }

            _queueEpisodes.value = list
            // Replaces the whole Queue, so playedId is reset; position 3 gives scrollTo 3, while
            // position 0 gives null because the first item is already in view.
            _queue.value = Queue(
                scrollTo = when {
                    currentIdReproductionList > QUEUE_FIRST_ITEM_POS -> currentIdReproductionList
                    else -> null
                }
            )
        }

        return QueueViewConfig(
            labels = labels,
            autoPlayingConfig = QueueAutoPlayingConf(showAutoPlayingContainer, autoPlayEnabled)
        )
    }

    /**
     * Stores the choice and applies it to the running player.
     */
    override fun onAutoPlaySwitched(context: Context, status: Boolean) {
        reproductionListRepository.setAutoPlayStatus(context, status)
        reproductionListRepository.setPlayerAutoPlay(status)
    }

    override fun onDestroyQueue() {
        // Cancelled first so the flush below and the job cannot both send the same removals.
        job?.cancel()
        // Flushes removals that the cancelled job had not yet sent, while any item is left.
        if (backupTracks.isValidList()) {
            val list: List<Map<String, TrackVO>> = queuePlaylist.value
            val queue = backupTracks.extractFrom(list)
            if (queue.isValidList() && list.isValidList()) {
                reproductionListRepository.removeFromPositions(queue)
            }
        }
        if (backupEpisodes.isValidList()) {
            val list: List<Map<String, Episode>> = queueEpisodes.value
            val queue = backupEpisodes.extractFrom(list)
            if (queue.isValidList() && list.isValidList()) {
                reproductionListRepository.removeFromPositions(queue)
            }
        }
    }

    /**
     * Turns off the next automatic scroll so the list does not jump after a tap.
     */
    override fun onEpisodeClick(position: Int) {
        scrollCanBePerformed = false

        val currentPodcast = reproductionListRepository.getCurrentPodcast()
        // A null episode list counts as size 0.
        if (currentPodcast.episodes?.size ?: 0 >= position) {
            reproductionListRepository.playPodcastFromPosition(currentPodcast, position)
        }
    }

    override suspend fun onKeyAddition(key: String) {
        runBlocking {
            itemKeys.add(key)
        }
    }

    override suspend fun onKeyRemoval(index: Int) {
        runBlocking {
            itemKeys.removeAt(index)
        }
    }

    /**
     * Rebuilds the track queue from the repository when its list changes; while a podcast plays
     * the call is ignored, since episodes load only in initialize.
     */
    override fun onListChange(
        mediaInfoList: List<MediaInfo>?,
        controlType: Int,
        wasByShuffle: Boolean?
    ) {
        if (!reproductionListRepository.isPodcastPlaying()) {
            val currentTrack = reproductionListRepository.getCurrentReproductionList()
            val currentCurrentTrackChanged = currentTrack != reproductionListBackup
            // A list shorter than the last one seen is not rebuilt when it is empty or is the list
            // the queue already shows after its own removals, unless it comes from a predictive
            // playlist. This keeps the keys made after a local removal from being regenerated.
            val replacingList = reproductionListBackup.size > currentTrack.size &&
                !reproductionListRepository.isPredictivePlaylist() &&
                (currentTrack.isEmpty() || currentTrack == queuePlaylist.value.flatMap { it.values })

            // The list is rebuilt only when it changed, is not the queue's own removal, and no
            // drag move is pending.
            if (currentCurrentTrackChanged && !replacingList && !itemWasMoved) {
                // False only when the list did not grow and scrolling is blocked; for example,
                // backup 5 and current 6 with scrolling blocked gives true, while 5 to 4 gives
                // false.
                val isItemAddedWhileScrolling = !(
                    currentTrack.size <= reproductionListBackup.size && !scrollCanBePerformed
                    )
                reproductionListBackup = currentTrack
                // Every track gets a new UUID, so a rebuild changes all keys, including the played
                // one.
                val tracks: List<Map<String, TrackVO>> = currentTrack
                    .map { mapOf(UUID.randomUUID().toString() to it) }

                if (!itemKeys.isValidList()) {
                    itemKeys = tracks.indices.map { index -> index.toString() }.toMutableList()
                }

                _queuePlaylist.value = tracks

                val currentIdReproductionList =
                    reproductionListRepository.getReproductionListPosition()
                // The played key comes from the rebuilt list at the repository's current position.
                val currentKey = tracks[currentIdReproductionList].keys.first()
                val index = when {
                    currentIdReproductionList > QUEUE_FIRST_ITEM_POS &&
                        isItemAddedWhileScrolling ->
                        currentIdReproductionList
                    else -> null
                }

                // copy keeps any other Queue fields intact.
                _queue.value = _queue.value.copy(
                    playedId = currentKey,
                    scrollTo = index
                )

                // A rebuild re-enables scrolling for later updates.
                scrollCanBePerformed = true
            }
            // Cleared even when nothing was rebuilt, so only the first update after a move is
            // skipped.
            itemWasMoved = false
        }
    }

    /**
     * Moves playedId to the item at the repository's current position.
     */
    override fun onMediaChange(mediaInfo: MediaInfo?, controlType: Int) {
        val currentId = reproductionListRepository.getReproductionListPosition()
        val whenPodcastPlaying = {
            val episodes: List<Map<String, Episode>> = when {
                // While a removal is pending, the repository still holds the removed items, so its
                // position indexes the larger backup; for example, 4 visible items, a backup of 5
                // and position 4 read backup[4].
                job?.isActive == true && backupEpisodes.size > queueEpisodes.value.size -> backupEpisodes
                else -> queueEpisodes.value
            }
            episodes.getOrNull(currentId)?.keys?.firstOrNull()?.let { newPlayedId ->
                _queue.value = _queue.value.copy(
                    playedId = newPlayedId
                )
            }
        }
        val whenPodcastNotPlaying = {
            val tracks: List<Map<String, TrackVO>> = when {
                // Same choice as for episodes: the backup while a larger one is pending, else the
                // visible list.
                job?.isActive == true && backupTracks.size > queuePlaylist.value.size -> backupTracks
                else -> queuePlaylist.value
            }
            tracks.getOrNull(currentId)?.keys?.firstOrNull()?.let { newPlayedId ->
                _queue.value = when {
                    // When scrolling is blocked, scrollTo is cleared so the list stays where the
                    // user left it.
                    scrollCanBePerformed -> _queue.value.copy(playedId = newPlayedId)
                    else -> _queue.value.copy(playedId = newPlayedId, scrollTo = null)
                }
            }
        }

        when {
            reproductionListRepository.isPodcastPlaying() -> whenPodcastPlaying()
            else -> whenPodcastNotPlaying()
        }
    }

    /**
     * Both flags keep the list update that follows the move from rebuilding keys or scrolling.
     */
    override fun onMediaMoved(from: Int, to: Int) {
        scrollCanBePerformed = false
        itemWasMoved = true
        reproductionListRepository.moveMedia(from, to)
    }

    /**
     * Applies the same move to the backup, when one exists, and to the visible list; on [a,b,c],
     * from 0 to 2 gives [b,c,a], and each item keeps its key.
     */
    override fun onMoveEpisode(from: Int, to: Int) {
        if (backupEpisodes.isValidList()) {
            backupEpisodes.add(to, backupEpisodes.removeAt(from))
        }

        val updateQueue = queueEpisodes.value.toMutableList()
        updateQueue.add(to, updateQueue.removeAt(from))

        _queueEpisodes.value = updateQueue
    }

    override fun onMoveTrack(from: Int, to: Int) {
        if (backupTracks.isValidList()) {
            backupTracks.add(to, backupTracks.removeAt(from))
        }

        val updateQueue = queuePlaylist.value.toMutableList()
        updateQueue.add(to, updateQueue.removeAt(from))

        _queuePlaylist.value = updateQueue
    }

    /**
     * Removes an episode from view at once and schedules the repository removal.
     */
    override fun onRemoveEpisode(position: Int) {
        val list: List<Map<String, Episode>> = queueEpisodes.value
        // The snapshot is kept across a batch of removals and retaken only when missing or smaller
        // than the visible list.
        if (!backupEpisodes.isValidList() || list.size > backupEpisodes.size) {
            backupEpisodes = list.toMutableList()
        }

        val currentReproductionId = queue.value.playedId
        val idToBeRemoved = list[position].keys.first()
        // Removing the playing item stops playback and records its backup index for the job.
        if (currentReproductionId == idToBeRemoved) {
            reproductionListRepository.stop()
            auxPosition = backupEpisodes.indexOf(list[position])
        }

        val updatedList = list.toMutableList()
        updatedList.removeAt(position)

        if (updatedList.isValidList()) {
            _queueEpisodes.value = updatedList
            job?.cancel()
            // Restarting the job on each removal combines removals made within DEFAULT_DELAY ms
            // into one removeFromPositions call.
            job = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                delay(DEFAULT_DELAY)
                val listToRemove = backupEpisodes.extractFrom(updatedList).toMutableList()
                // The stopped item's position is moved to the end of the removal list
                if (auxPosition != null) {
                    listToRemove.remove(auxPosition!!)
                    listToRemove.add(auxPosition!!)
                    auxPosition = null
                }
                // Sent items leave the backup so it matches the repository after the call.
                backupEpisodes = backupEpisodes.remove(listToRemove).toMutableList()
                reproductionListRepository.removeFromPositions(listToRemove)
            }
        } else {
            // Removing the last item drops any pending job and the backup without calling
            // removeFromPositions, and resets the Queue.
            job?.cancel()
            backupEpisodes.clear()
            auxPosition = null
            _queue.value = Queue()
        }
    }

    /**
     * Track counterpart of onRemoveEpisode, using backupTracks and queuePlaylist.
     */
    override fun onRemoveTrack(position: Int) {
        val list: List<Map<String, TrackVO>> = queuePlaylist.value
        if (!backupTracks.isValidList() || list.size > backupTracks.size) {
            backupTracks = list.toMutableList()
        }

        val currentReproductionId = queue.value.playedId
        val idToBeRemoved = list[position].keys.first()
        if (currentReproductionId == idToBeRemoved) {
            reproductionListRepository.stop()
            auxPosition = backupTracks.indexOf(list[position])
        }

        val updatedList = list.toMutableList()
        updatedList.removeAt(position)

        if (updatedList.isValidList()) {
            _queuePlaylist.value = updatedList
            job?.cancel()
            job = CoroutineScope(SupervisorJob() + Dispatchers.Main).launch {
                delay(DEFAULT_DELAY)
                val listToRemove = backupTracks.extractFrom(updatedList).toMutableList()
                // The stopped item's position is moved to the end of the removal list
                if (auxPosition != null) {
                    listToRemove.remove(auxPosition!!)
                    listToRemove.add(auxPosition!!)
                    auxPosition = null
                }
                backupTracks = backupTracks.remove(listToRemove).toMutableList()
                reproductionListRepository.removeFromPositions(listToRemove)
            }
        } else {
            job?.cancel()
            backupTracks.clear()
            auxPosition = null
            _queue.value = Queue()
        }
    }

    /**
     * Blocks the next automatic scroll, then plays from the tapped position.
     */
    override fun onTrackClick(position: Int, trackId: String) {
        scrollCanBePerformed = false
        reproductionListRepository.playFromPosition(position)
    }

    override val queue: StateFlow<Queue>
        get() = _queue

    override val queueEpisodes: State<List<Map<String, Episode>>>
        get() = _queueEpisodes

    override val queuePlaylist: State<List<Map<String, TrackVO>>>
        get() = _queuePlaylist

    /**
     * Hands player release to the repository.
     */
    override fun releasePlayer() {
        reproductionListRepository.releasePlayer()
    }

    companion object {
        /**
         * Debounce for batched removals, in milliseconds.
         */
        private const val DEFAULT_DELAY = 1000L
        /**
         * Positions above this get a scroll target; position 0 never does.
         */
        private const val QUEUE_FIRST_ITEM_POS = 0
        /**
         * Keys for the APA text lookups in initialize, visible for tests.
         */
        @VisibleForTesting
        const val QUEUE_HEADER_TEXT_KEY = "lista_reproducao"
        @VisibleForTesting
        const val QUEUE_AUTO_PLAYING_TITLE_TEXT_KEY = "title_autoplay"
        @VisibleForTesting
        const val QUEUE_AUTO_PLAYING_SUBTITLE_TEXT_KEY = "description_autoplay"
    }
}

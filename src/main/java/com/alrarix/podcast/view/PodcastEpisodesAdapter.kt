/*
 * Lists a podcast's episodes in a RecyclerView, showing the first 100 and adding 35 more on each
 * addMore call, behind a loading footer row, until every episode is shown. Each episode row shows
 * artwork, title, date and description. It also shows a download icon whose state comes
 * asynchronously from EpisodeDownloadStateProviderK, plus either a played marker or a seek bar
 * with the time left. The host reports playback through setPlayingPhonogramId,
 * updateSeekByIdEpisode and updatedDownloadStateByIdEpisode; the last two post a payload so the
 * partial onBindViewHolder redraws only the seek or download part of one row. Live seek values sit
 * in one adapter-wide slot that the next bind of the matching row consumes, and taps go to
 * PodcastEpisodesListener with the row position.
 */
package com.alrarix.podcast.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.extensionfunctions.getDurationEpisodeLeft
import com.alrarix.extensionfunctions.getDurationTotalMilliSeconds
import com.alrarix.extensionfunctions.podcastDuration
import com.alrarix.extensionfunctions.podcastHTML
import com.alrarix.interfaces.GenericCallback
import com.alrarix.managers.ApaManager
import com.alrarix.managers.ImageManager
import com.alrarix.managers.player.EpisodeDownloadStateProviderK
import com.alrarix.models.Episode
import com.alrarix.utils.BackgroundUtil
import com.alrarix.utils.rateus.DownloadIconUtil
import com.makeramen.roundedimageview.RoundedImageView
import com.draralor.imk.customviews.DownloadIconView
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R
import java.util.concurrent.atomic.AtomicBoolean

/**
 * ctx builds the download-state provider on every bind, while the context field comes from the
 * parent in onCreateViewHolder and is used for typefaces. isOffline hides the download icon and
 * description on every row.
 */
class PodcastEpisodesAdapter(
        private val titlePodcast: String,
        private val episodes: List<Episode>,
        val listener: PodcastEpisodesListener,
        val isOffline: Boolean,
        val ctx: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Assigned in onCreateViewHolder, which runs before any bind of the holder it creates, so
     * binds can read it.
     */
    lateinit var context: Context
    /**
     * View type for the footer; getItemViewType returns it only for the last position while some
     * episodes are still hidden.
     */
    private var loadingFooter = 0
    private val episodeDetail = 1
    private val initialPagination = 100
    private val pagination = 35
    private var episodeId = ""
    /**
     * Gate for addMore: true only while episodes remain hidden and no 800 ms pause is running;
     * once every episode is shown it stays false.
     */
    private var showMore = AtomicBoolean(false)
    /**
     * Percentage from the podcast config; an episode counts as played once progress reaches (100 -
     * this)% of its duration.
     */
    private val timerFinishPodcast = ApaManager.getInstance().metadata.podcastConfig.percentageToRestartProgress
    private val timerLeftDesc: String = ApaManager.getInstance().metadata.getString("episode_time_left")
    /**
     * duration, progress and seekIdEpisode form the pending live-seek slot filled by
     * updateSeekByIdEpisode; -1 in duration means the slot is empty.
     */
    private var duration = -1L
    private var progress = -1L
    private var seekIdEpisode = ""
    /**
     * Payload markers passed to notifyItemChanged and matched by equality in the partial
     * onBindViewHolder.
     */
    private val payloadDownload = "DOWNLOAD_STATE"
    private val payloadSeekBar = "SEEKBAR_STATE"

    /**
     * Episode count fixed at construction; when size equals it the footer row is gone.
     */
    private var realSize = episodes.size
    /**
     * Number of episode rows shown now; it only grows and never exceeds realSize.
     */
    var size: Int

    /**
     * Example: 250 episodes start at size 100 with showMore true; 40 episodes start at size 40
     * with showMore false, so no footer ever shows.
     */
    init {
        size = if (episodes.size > initialPagination) {
            showMore.set(true)
            initialPagination
        } else {
            episodes.size
        }
    }

    /**
     * Views of one episode row, looked up once when the holder is created and reused on every
     * bind.
     */
    inner class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.title)
        val tvSubtitle: TextView = view.findViewById(R.id.subtitle)
        val tvDate: TextView = view.findViewById(R.id.date)
        val tvDescription: TextView = view.findViewById(R.id.description)
        val rootImg: FrameLayout = view.findViewById(R.id.root_image)
        val img: RoundedImageView = view.findViewById(R.id.image)
        val imgOver: RoundedImageView = view.findViewById(R.id.imageOver)
        val container: View = view.findViewById(R.id.linear_layout_container)
        val downloadState: DownloadIconView = view.findViewById(R.id.download_state)
        val speakerIcon: ImageView = view.findViewById(R.id.speaker_icon)
        val iconPlay: AppCompatImageView = view.findViewById(R.id.icon_play)
        val lyEpisodeAlreadyPlayed: ConstraintLayout = view.findViewById(R.id.lyEpisodePlayed)
        val lyProgressEpisode: ConstraintLayout = view.findViewById(R.id.lyProgressEpisode)
        val txtTimeLeftDescription: AppCompatTextView = view.findViewById(R.id.txtTimeLeftDescription)
        val seekEpisode: AppCompatSeekBar = view.findViewById(R.id.seekEpisode)
    }

    /**
     * Holder for the loading footer; neither bind method sets anything on it.
     */
    inner class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Called only for the row of the playing episode. Live progress from the listener takes
     * precedence over the saved lastPosition. Example: durationTotal 3,600,000 ms with
     * timerFinishPodcast 5 gives 36,000 × 95 = 3,420,000. Progress of 3,500,000 shows the played
     * marker, while 1,000,000 shows the bar.
     */
    internal fun episodePlaying(rssItem: Episode, durationTotal: Long, lyEpisodeAlreadyPlayed: ConstraintLayout, lyProgressEpisode: ConstraintLayout, seekEpisode: AppCompatSeekBar, txtTimeLeftDescription: AppCompatTextView) {
        val progress = listener.getSeekProgress() ?: rssItem.lastPosition.toLong()
        // Past (100 - timerFinishPodcast)% of the duration the episode counts as already played
        if (progress >= (durationTotal / 100 * (100 - timerFinishPodcast))) {
            updateHolderProgress(lyEpisodeAlreadyPlayed, View.VISIBLE, lyProgressEpisode, View.GONE)
        } else {
            updateHolderProgress(lyEpisodeAlreadyPlayed, View.GONE, lyProgressEpisode, View.VISIBLE)
            updateSongProgress(seekEpisode, durationTotal, progress, txtTimeLeftDescription)
        }
    }

    /**
     * Linear scan returning the first matching index, or -1 when no episode has that id. Row
     * positions equal list indexes because rows map one to one to episodes from position 0.
     */
    private fun findIndex(arr: List<Episode>, item: String): Int {
        arr.forEachIndexed { index, episode ->
            if (episode.idEpisode == item)
                return index
        }
        return -1
    }

    /**
     * The provider's answer is posted to the UI thread, so the callback can touch views whichever
     * thread the provider replies on.
     */
    private fun onBindDownloadState(episode: Episode, callback: GenericCallback<Int>) {
        EpisodeDownloadStateProviderK(ctx).getDownloadStateCallback(episode) { integer ->
            BackgroundUtil.runOnUiThread {
                callback.onSuccess(integer)
            }
        }
    }

    /**
     * Example with 150 episodes: size 100 becomes 135, since 100 + 35 < 150. A later call made
     * after the 800 ms pause takes the else branch, sets size to 150, removes the footer at 135
     * and inserts 15 rows.
     */
    fun addMore() {
        val oldLastPosition = size
        if (showMore.get()) {
            showMore.set(false)
            // Because the test is strict, a page that would land exactly on the end goes to the
            // else branch, which also removes the footer.
            if (size < episodes.size && size + pagination < episodes.size) {
                size += pagination
                // Calls made within 800 ms of a page being added find showMore false and do
                // nothing.
                Handler(Looper.getMainLooper()).postDelayed({
                    showMore.set(true)
                }, 800)
                // The 35 new rows go in at the old footer position, pushing the footer down to the
                // new end.
                notifyItemRangeInserted(oldLastPosition, pagination)
            } else {
                size = episodes.size
                // The footer sat at oldLastPosition. It is removed, then the remaining episodes
                // are inserted there, and showMore is left false for good.
                notifyItemRemoved(oldLastPosition)
                notifyItemRangeInserted(oldLastPosition, size - oldLastPosition)
            }
        }
    }

    /**
     * One extra row for the footer while any episodes remain hidden.
     */
    override fun getItemCount() =
            if (isLastElement()) {
                size
            } else size + 1

    /**
     * Once every episode is shown there is no footer, so every position is an episode row.
     */
    override fun getItemViewType(position: Int): Int {
        if (isLastElement()) return episodeDetail
        return if (isFooter(position)) loadingFooter else episodeDetail
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        return when {
            viewType == loadingFooter -> {
                LoaderViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.footer_load_more, parent, false))
            }
            else -> {
                EpisodeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_episode_podast, parent, false))
            }
        }
    }

    /**
     * Only stores the id, with no notify call. Rows change their playing look only when they are
     * next bound.
     */
    fun setPlayingPhonogramId(episodeId: String) {
        if (episodeId == this.episodeId) {
            return
        }
        this.episodeId = episodeId
    }

    /**
     * A progress of 0 resets both fields to -1, so the next bind reads the saved progress from the
     * provider instead. These fields are one adapter-wide slot, kept for the episode they came
     * with. The next bind of that episode's row uses them and resets them to -1; other rows read
     * their saved progress.
     */
    fun updateSeekByIdEpisode(idEpisode: String, durationSeek: Long, progressSeek: Long) {
        BackgroundUtil.runOnUiThread {
            seekIdEpisode = idEpisode
            if (progressSeek == 0L) {
                progress = -1L
                duration = -1L
            } else {
                duration = durationSeek
                progress = progressSeek
            }
            // The seek payload routes this to the partial bind, so only the progress area of that
            // one row is redrawn.
            notifyItemChanged(findIndex(episodes, idEpisode), payloadSeekBar)
        }
    }

    fun updatedDownloadStateByIdEpisode(idEpisode: String) {
        BackgroundUtil.runOnUiThread {
            // The download payload makes the partial bind refresh only the download icon of the
            // matching row.
            notifyItemChanged(findIndex(episodes, idEpisode), payloadDownload)
        }
    }

    /**
     * Full bind. Only episode rows are filled; a LoaderViewHolder passes through untouched.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        when (viewHolder) {
            is EpisodeViewHolder -> {
                // Episode rows only occupy positions below size, so position is a valid index into
                // episodes.
                val episode = episodes[position]

                if (!isOffline) {
                    viewHolder.downloadState.visibility = View.VISIBLE
                    viewHolder.tvDescription.visibility = View.VISIBLE
                    // The icon is set later, when the provider answers on the UI thread.
                    onBindDownloadState(episode) { state ->
                        DownloadIconUtil.setDownloadStatePodcast(state, viewHolder.downloadState)
                    }
                } else {
                    viewHolder.downloadState.visibility = View.GONE
                    viewHolder.tvDescription.visibility = View.GONE
                }

                ImageManager.getInstance().setImageWithProxy(ImageManager.getImageUrl(ImageManager.getImageUrl(episode.image)), ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_podcast), viewHolder.img, ImageManager.PODCAST_IMAGE_SMALL_SIZE, ImageManager.PODCAST_IMAGE_SMALL_SIZE)

                if (isPlaying(position)) {
                    viewHolder.speakerIcon.visibility = View.VISIBLE
                    // setHasTransientState keeps a count, so the check keeps it at one, and a
                    // single false call in the other branch clears it again.
                    val animation = AnimationUtils.loadAnimation(viewHolder.itemView.context, R.anim.anim_playing)
                    if (!viewHolder.speakerIcon.hasTransientState()) {
                        viewHolder.speakerIcon.setHasTransientState(true)
                    }
                    viewHolder.speakerIcon.startAnimation(animation)
                    viewHolder.tvTitle.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.red))
                    viewHolder.iconPlay.visibility = View.GONE
                    viewHolder.imgOver.visibility = View.VISIBLE
                    // Disabling the artwork makes taps on the playing row's image do nothing.
                    viewHolder.rootImg.isEnabled = false
                } else {
                    viewHolder.imgOver.visibility = View.GONE
                    viewHolder.speakerIcon.visibility = View.GONE
                    if (viewHolder.speakerIcon.hasTransientState()) {
                        viewHolder.speakerIcon.setHasTransientState(false)
                    }
                    viewHolder.tvTitle.setTextColor(ContextCompat.getColor(viewHolder.itemView.context, R.color.semi_white))
                    viewHolder.iconPlay.visibility = View.VISIBLE
                    viewHolder.rootImg.isEnabled = true
                }

                viewHolder.tvTitle.text = episode.title
                // The seek bar only displays progress; the user cannot drag it.
                viewHolder.seekEpisode.isEnabled = false
                viewHolder.tvSubtitle.text = titlePodcast
                viewHolder.tvDate.podcastDuration(episode.pubDate, episode.durationDetail, episode.durationFormatHour)
                viewHolder.tvDescription.podcastHTML(episode.description)
                // Uses the context field set in onCreateViewHolder, not ctx.
                TextViewFunctions.setAmxTypeface(context, viewHolder.tvTitle, "bold")
                TextViewFunctions.setAmxTypeface(context, viewHolder.tvSubtitle, "regular")
                TextViewFunctions.setAmxTypeface(context, viewHolder.tvDate, "regular")
                TextViewFunctions.setAmxTypeface(context, viewHolder.tvDescription, "regular")

                // Here -1, or live seek values of another episode, means none are pending for
                // this row. Saved progress above 0 always shows the progress bar. Zero progress
                // shows the played marker only when the provider reports the episode finished.
                if (duration.toInt() == -1 || episode.idEpisode != seekIdEpisode) {
                    // Saved progress comes back asynchronously with an isFinished flag; every view
                    // change inside goes through helpers that post to the UI thread.
                    EpisodeDownloadStateProviderK(ctx).getPodcastDurationProgress(episode.podcastId, episode.idEpisode) { progressEpisode: Long, isFinished: Boolean ->
                        val durationTotal = getDurationTotalMilliSeconds(episode.durationFormatHour)
                        if (progressEpisode > 0L) {
                            // For the playing row, episodePlaying uses the listener's live
                            // progress rather than progressEpisode.
                            if (isPlaying(position)) {
                                episodePlaying(episode, durationTotal, viewHolder.lyEpisodeAlreadyPlayed, viewHolder.lyProgressEpisode, viewHolder.seekEpisode, viewHolder.txtTimeLeftDescription)
                            } else {
                                updateHolderProgress(viewHolder.lyEpisodeAlreadyPlayed, View.GONE, viewHolder.lyProgressEpisode, View.VISIBLE)
                                updateSongProgress(viewHolder.seekEpisode, durationTotal, progressEpisode, viewHolder.txtTimeLeftDescription)
                            }
                        } else {
                            if (isPlaying(position)) {
                                episodePlaying(episode, durationTotal, viewHolder.lyEpisodeAlreadyPlayed, viewHolder.lyProgressEpisode, viewHolder.seekEpisode, viewHolder.txtTimeLeftDescription)
                            } else {
                                // With zero saved progress and not finished, the bar sits at zero
                                // and the full duration is shown as time left.
                                if (isFinished) {
                                    updateHolderProgress(viewHolder.lyEpisodeAlreadyPlayed, View.VISIBLE, viewHolder.lyProgressEpisode, View.GONE)
                                } else {
                                    updateHolderProgress(viewHolder.lyEpisodeAlreadyPlayed, View.GONE, viewHolder.lyProgressEpisode, View.VISIBLE)
                                    updateSongProgress(viewHolder.seekEpisode, durationTotal, progressEpisode, viewHolder.txtTimeLeftDescription)
                                }
                            }
                        }
                    }
                } else {
                    // The pending slot belongs to this episode. The played threshold uses the
                    // episode's own duration, but the bar and time-left text use the live duration
                    // from the slot.
                    val durationTotal = getDurationTotalMilliSeconds(episode.durationFormatHour)
                    if (progress >= (durationTotal / 100 * (100 - timerFinishPodcast))) {
                        updateHolderProgress(viewHolder.lyEpisodeAlreadyPlayed, View.VISIBLE, viewHolder.lyProgressEpisode, View.GONE)
                    } else {
                        updateHolderProgress(viewHolder.lyEpisodeAlreadyPlayed, View.GONE, viewHolder.lyProgressEpisode, View.VISIBLE)
                        updateSongProgress(viewHolder.seekEpisode, duration, progress, viewHolder.txtTimeLeftDescription)
                    }
                    // Emptying the slot makes later binds of this row fall back to the provider.
                    duration = -1
                    progress = -1
                }

                // position is captured at bind time and passed to the listener unchanged.
                viewHolder.rootImg.setOnClickListener {
                    listener.onPlayEpisode(position)
                }

                viewHolder.container.setOnClickListener {
                    listener.onEpisodeSelected(position, episode)
                }

                // Each download icon state sends its own fixed action code: 0 download, 1 delete,
                // 2 queued, 3 downloading, 4 incomplete.
                viewHolder.downloadState.setDeleteClick {
                    listener.onDownloadIconClick(episode, episodes, position, 1)
                }

                viewHolder.downloadState.setDownloadingClick {
                    listener.onDownloadIconClick(episode, episodes, position, 3)
                }

                viewHolder.downloadState.setQueuedClick {
                    listener.onDownloadIconClick(episode, episodes, position, 2)
                }

                viewHolder.downloadState.setIncompleteClick {
                    listener.onDownloadIconClick(episode, episodes, position, 4)
                }

                viewHolder.downloadState.setDownloadClick {
                    listener.onDownloadIconClick(episode, episodes, position, 0)
                }
            }
        }
    }

    /**
     * Partial bind for notifyItemChanged payloads. Each known payload redraws just its part, and
     * both parts can run in one call.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int,
                                  payloads: List<Any>) {
        if (holder is EpisodeViewHolder) {
            // Set to false once any known payload is handled, so the full bind is skipped.
            var doUpdate = true
            payloads.forEach {
                when {
                    // Same download-icon logic as the full bind, without touching text, artwork or
                    // click listeners.
                    it == payloadDownload -> {
                        val it1 = holder as EpisodeViewHolder
                        val episode = episodes[position]
                        if (!isOffline) {
                            it1.downloadState.visibility = View.VISIBLE
                            it1.tvDescription.visibility = View.VISIBLE
                            onBindDownloadState(episode) { state ->
                                DownloadIconUtil.setDownloadStatePodcast(state, it1.downloadState)
                            }
                        } else {
                            it1.downloadState.visibility = View.GONE
                            it1.tvDescription.visibility = View.GONE
                        }
                        doUpdate = false
                    }
                    it == payloadSeekBar -> {
                        val it1 = holder as EpisodeViewHolder
                        val episode = episodes[position]
                        // Same seek decision as the full bind: the provider is used unless the
                        // pending slot holds values for this episode.
                        if (duration.toInt() == -1 || episode.idEpisode != seekIdEpisode) {
                            EpisodeDownloadStateProviderK(ctx).getPodcastDurationProgress(episode.podcastId, episode.idEpisode) { progressEpisode: Long, isFinished: Boolean ->
                                val durationTotal = getDurationTotalMilliSeconds(episode.durationFormatHour)
                                if (progressEpisode > 0L) {
                                    if (isPlaying(position)) {
                                        episodePlaying(episode, durationTotal, it1.lyEpisodeAlreadyPlayed, it1.lyProgressEpisode, it1.seekEpisode, it1.txtTimeLeftDescription)
                                    } else {
                                        updateHolderProgress(it1.lyEpisodeAlreadyPlayed, View.GONE, it1.lyProgressEpisode, View.VISIBLE)
                                        updateSongProgress(it1.seekEpisode, durationTotal, progressEpisode, it1.txtTimeLeftDescription)
                                    }
                                } else {
                                    if (isPlaying(position)) {
                                        episodePlaying(episode, durationTotal, it1.lyEpisodeAlreadyPlayed, it1.lyProgressEpisode, it1.seekEpisode, it1.txtTimeLeftDescription)
                                    } else {
                                        if (isFinished) {
                                            updateHolderProgress(it1.lyEpisodeAlreadyPlayed, View.VISIBLE, it1.lyProgressEpisode, View.GONE)
                                        } else {
                                            updateHolderProgress(it1.lyEpisodeAlreadyPlayed, View.GONE, it1.lyProgressEpisode, View.VISIBLE)
                                            updateSongProgress(it1.seekEpisode, durationTotal, progressEpisode, it1.txtTimeLeftDescription)
                                        }
                                    }
                                }
                            }
                        } else {
                            // Same threshold as the full bind, with the division first: 3,600,000
                            // / 100 × 95 = 3,420,000 for timerFinishPodcast 5.
                            val durationTotal = getDurationTotalMilliSeconds(episode.durationFormatHour).div(100).times((100 - timerFinishPodcast))
                            if (progress >= durationTotal) {
                                updateHolderProgress(it1.lyEpisodeAlreadyPlayed, View.VISIBLE, it1.lyProgressEpisode, View.GONE)
                            } else {
                                updateHolderProgress(it1.lyEpisodeAlreadyPlayed, View.GONE, it1.lyProgressEpisode, View.VISIBLE)
                                updateSongProgress(it1.seekEpisode, duration, progress, it1.txtTimeLeftDescription)
                            }
                            // The slot is consumed here too, so a later bind of this row reads
                            // saved progress.
                            duration = -1L
                            progress = -1L
                        }
                        doUpdate = false
                    }
                }

            }

            // With no payloads, or only unknown ones, super runs, and it calls the full
            // onBindViewHolder.
            if (doUpdate)
                super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * With N episodes shown and hidden ones left, itemCount is N + 1, so the footer is at position
     * N.
     */
    private fun isFooter(position: Int) = position == itemCount - 1

    /**
     * True once every episode is shown, which removes the footer.
     */
    private fun isLastElement() = size == realSize

    /**
     * The row is playing when its episode id equals the id stored by setPlayingPhonogramId.
     */
    internal fun isPlaying(position: Int) = episodeId == episodes[position].idEpisode

    /**
     * Posted to the UI thread because it is also called from provider callbacks.
     */
    internal fun updateHolderProgress(lyEpisodeAlreadyPlayed: ConstraintLayout, statusEpisode: Int, lyProgressEpisode: ConstraintLayout, statusProgress: Int) {
        BackgroundUtil.runOnUiThread {
            lyEpisodeAlreadyPlayed.visibility = statusEpisode
            lyProgressEpisode.visibility = statusProgress
        }
    }

    /**
     * Works in whole seconds. Example: duration 1,800,000 and progress 600,000 set max 1800 and
     * progress 600, and pass "1200" to getDurationEpisodeLeft before timerLeftDesc is appended.
     */
    internal fun updateSongProgress(pmSeek: AppCompatSeekBar, duration: Long, progress: Long, txtTimeLeftDescription: AppCompatTextView) {
        BackgroundUtil.runOnUiThread {
            pmSeek.max = (duration / 1000).toInt()
            pmSeek.setProgress((progress / 1000).toInt(), true)
            // With zero progress the whole duration is shown as time left.
            if (progress.toInt() == 0)
                txtTimeLeftDescription.text = getDurationEpisodeLeft((duration / 1000).toString()) + timerLeftDesc
            else
                txtTimeLeftDescription.text = getDurationEpisodeLeft(((duration - progress) / 1000).toString()) + timerLeftDesc
        }
    }
}

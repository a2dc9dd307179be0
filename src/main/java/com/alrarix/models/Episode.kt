/*
 * Holds one podcast episode as a Parcelable record and presents it to the player through
 * MediaInfo, mapping each player field onto an episode field. Download state lives in
 * statusDownload, declared outside the primary constructor, so Parcelize does not carry it and
 * data-class equality and copy ignore it. Duration is kept as text in durationDetail and parsed on
 * each read.
 */
package com.alrarix.models

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.alrarix.playermanager.interfaces.MediaInfo
import kotlinx.android.parcel.Parcelize

@Parcelize
data class Episode(
    var idEpisode: String,
    var titleEpisode: String,
    var description: String,
    var categoryPodcast: String = "",
    var image: String?,
    var url: String?,
    var pubDate: String,
    var durationFormatHour: String,
    var durationDetail: String,
    var contentType: String,
    var podcastId: String,
    var podcast: String,
    var podcastAuthor: String,
    private var totalPlayTime: Long = 0L,
    private var favorite: Boolean,
    var lastPosition: Long = 0L,
    var isFinished: Boolean,
    var orderPosition: Int,
    var stateDownload: Int
) : Parcelable, MediaInfo {

    var statusDownload: STATUS = STATUS.NONE

    /**
     * Fills all thirteen string fields with empty text, and the numeric and boolean fields with
     * zero or false.
     */
    constructor() : this(
        // Values for the constructor
        "", "", "", "", "", "", "", "", "", "", "", "", "",0, false, 0L,  isFinished = false, orderPosition = 0, stateDownload=0
    )

    override fun getId(): String = idEpisode

    override fun getTitle(): String = titleEpisode

    override fun getAuthor(): String = podcastAuthor

    override fun getSubtitle(): String = podcast

    override fun getAlbum(): String = podcastAuthor

    /**
     * Null and empty both yield empty text, so callers never receive null.
     */
    override fun getCoverPhoto(): String = if (image.isNullOrEmpty()) "" else image!!

    override fun getPlayerType(): Int = 3

    @DrawableRes
    override fun getPlaceholder(): Int = com.example.playermanager.R.drawable.cm_placeholder_podcast

    override fun getUrlStreaming(): String = if (url.isNullOrEmpty()) "" else url!!

    override fun isFavorite(): Boolean = false

    /**
     * Text that is not a whole number, such as "12:30" or blank, fails toLong and yields 0.
     */
    override fun getDuration(): Long = try {
            durationDetail.toLong()
        } catch (e: Exception) {
            0L
        }

    /**
     * Stores the value as decimal text, which getDuration parses back.
     */
    override fun setDuration(duration: Long) { durationDetail = duration.toString() }

    override fun setFavorite(isFavorite: Boolean) {
        favorite = isFavorite
    }

    override fun getMediaType(): Int = 3

    /**
     * Only DOWNLOAD counts; ENQUEUED and PENDING still report false.
     */
    override fun isDownloaded(): Boolean = statusDownload == STATUS.DOWNLOAD

    override fun getTotalPlayTime(): Long = totalPlayTime

    override fun setTotalPlayTime(totalPlayTime: Long) {
        this.totalPlayTime = totalPlayTime
    }

    companion object {
        private val ID = Episode::class.java.simpleName
        val AUDIO_M4A = "audio/x-m4a"
        val AUDIO_MPEG = "audio/mpeg"
        val AUDIO_MP4 = "audio/mp4"
        val AUDIO_MP3 = "audio/mp3"
        /**
         * The simple class name plus "list", giving "Episodelist".
         */
        private val LIST = Episode::class.java.simpleName + "list"

        @JvmStatic
        fun getID() = ID

        fun getLIST() = LIST
    }

    enum class STATUS(val value: String) {
        DOWNLOAD("DOWNLOAD"),
        ENQUEUED("ENQUEUED"),
        PENDING("PENDING"),
        NONE("NONE")
    }


}

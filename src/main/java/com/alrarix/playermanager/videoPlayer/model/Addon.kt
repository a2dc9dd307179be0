/*
 * Adapts an addon record to the MediaInfo interface so the player can handle it like other media.
 * The artist name serves as both subtitle and author, and the cover photo comes from addonPicture.
 * Download state, favorite state, album, player type and media type are fixed values, and only
 * duration and total play time can be written back.
 */
package com.alrarix.playermanager.videoPlayer.model

import androidx.annotation.DrawableRes
import com.alrarix.playermanager.interfaces.MediaInfo
import com.example.playermanager.R

data class Addon(
    var idAddon: String = "",
    val titleAddon: String = "",
    val artistName: String = "",
    val addonPicture: String = "",
    var urlStreamingAddon: String = "",
    var durationAddon: Long = 0L,
    private var totalPlayTime: Long = 0L,
    var typeAddon: String = ""
) : MediaInfo {

    override fun getId(): String = idAddon
    override fun getTitle(): String = titleAddon
    override fun getSubtitle(): String = artistName
    override fun isDownloaded(): Boolean = false
    override fun isFavorite(): Boolean = false
    /**
     * Favorite state is never stored, so this call does nothing and isFavorite stays false.
     */
    override fun setFavorite(isFavorite: Boolean) {}
    override fun getDuration(): Long = durationAddon
    override fun setDuration(duration: Long) {
        durationAddon = duration
    }
    override fun getAuthor(): String = artistName
    override fun getAlbum(): String = ""
    override fun getCoverPhoto(): String = addonPicture
    override fun getPlayerType(): Int = 4
    override fun getMediaType(): Int = 5
    override fun getUrlStreaming(): String = urlStreamingAddon

    @DrawableRes
    override fun getPlaceholder(): Int = R.drawable.cm_placeholder_addon

    // Always reported as zero; the stored value only takes part in equals/hashCode/toString.
    override fun getTotalPlayTime(): Long = 0L

    override fun setTotalPlayTime(totalPlayTime: Long) {
        this.totalPlayTime = totalPlayTime
    }

    /**
     * Each constant's value equals its name, and typeAddon is a plain String that this code
     * doesn't check against the enum.
     */
    enum class TYPE_ADDON(val value: String) {
        KARAOKE("KARAOKE"),
        CONCIERTO("CONCIERTO")
    }
}

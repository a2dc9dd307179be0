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

    override val id: String get() = idAddon
    override val title: String get() = titleAddon
    override val subtitle: String get() = artistName
    override val isDownloaded: Boolean get() = false
    /**
     * The setter discards the value, so favourite state never sticks for an addon.
     */
    override var isFavorite: Boolean
        get() = false
        set(value) {}
    /**
     * Writes through to durationAddon, so the MediaInfo view and the constructor field always
     * agree.
     */
    override var duration: Long
        get() = durationAddon
        set(value) {
            durationAddon = value
        }
    override val author: String get() = artistName
    override val album: String get() = ""
    override val coverPhoto: String get() = addonPicture
    override val playerType: Int get() = 4
    override val mediaType: Int get() = 5
    override val urlStreaming: String get() = urlStreamingAddon

    @get:DrawableRes
    override val placeholder: Int get() = R.drawable.cm_placeholder_addon

    // Always reported as zero; the stored value only takes part in equals/hashCode/toString.
    override fun getTotalPlayTime(): Long = 0L

    override fun setTotalPlayTime(totalPlayTime: Long) {
        this.totalPlayTime = totalPlayTime
    }

    /**
     * typeAddon is a plain String. Compare it against value, which matches each constant's name.
     */
    enum class TYPE_ADDON(val value: String) {
        KARAOKE("KARAOKE"),
        CONCIERTO("CONCIERTO")
    }
}

package com.fenrofen.presentation.playlist

import com.alrarix.models.interfaces.ShareInfo

class BlurredCollageShareInfo(
    private val coverList: List<String>
) : ShareInfo {
    override val shareId: String = ""
    override val shareTitle: String = ""
    override val shareSubtitle: String = ""
    override val coverPhoto: String = ""
    /**
     * Each read returns a fresh mutable copy, so changing it never alters coverList.
     */
    override val covers: List<String>
        get() = coverList.toMutableList()
    override fun haveMultipleCovers(): Boolean = true
    override val shareType: String = "playlistapi"
    override val shareAnalytic: String = "ANALYTICS_KEY_PLAYLIST"
}

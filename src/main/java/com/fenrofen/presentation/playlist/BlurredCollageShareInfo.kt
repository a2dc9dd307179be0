/*
 * Describes a share that carries only a list of cover images, marked as having multiple covers,
 * with a fixed share type and analytics key.
 */
package com.fenrofen.presentation.playlist

import com.alrarix.models.interfaces.ShareInfo

class BlurredCollageShareInfo(
    private val coverList: List<String>
) : ShareInfo {
    override fun getShareId(): String = ""
    override fun getShareTitle(): String = ""
    override fun getShareSubtitle(): String = ""
    override fun getCoverPhoto(): String = ""
    /**
     * Returns a new copy on every call, so callers cannot change the held list.
     */
    override fun getCovers(): List<String> = coverList.toMutableList()
    override fun haveMultipleCovers(): Boolean = true
    override fun getShareType(): String = "playlistapi"
    override fun getShareAnalytic(): String = "ANALYTICS_KEY_PLAYLIST"
}

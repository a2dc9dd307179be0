/*
 * Wraps a list of local content groups as an AbstractAddonContent and answers every cover and
 * share query with an empty string, empty list, null or false, so groups is the only member that
 * carries data.
 */
package com.alrarix.models

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
class AddonContentLocalVO(private var localGroups: List<AddonContentGroupLocalVO>?) : AbstractAddonContent() {
    override fun getCovers(): List<String?> {
        return emptyList()
    }

    override fun getCoverPhoto(): String {
        return ""
    }

    /**
     * Returns the same list instance passed to the constructor without copying it, so later
     * changes to that list are visible here.
     */
    override val groups: List<AbstractAddonContentGroup>
        // Throws NullPointerException if the list was null.
        get() = localGroups!!

    override fun getShareType(): String? {
        return null
    }

    override fun getShareAnalytic(): String? {
        return null
    }

    override fun getShareSubtitle(): String {
        return ""
    }

    override fun getShareTitle(): String {
        return ""
    }

    override fun getShareId(): String {
        return ""
    }

    override fun haveMultipleCovers(): Boolean {
        return false
    }
}

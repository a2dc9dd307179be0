/*
 * Describes one selectable option read from JSON: its group, content and option IDs, its short and
 * long labels, and a list of encodes.
 */
package com.alrarix.playermanager.videoPlayer.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

/**
 * Only encodes starts non-null, as an empty list; isCurrent is a nullable Boolean, so null differs
 * from false.
 */
@Parcelize
data class AddonOption(
    @SerializedName("is_current")
    var isCurrent: Boolean? = null,
    @SerializedName("group_id")
    var groupId: String? = null,
    @SerializedName("content_id")
    var contentId: String? = null,
    @SerializedName("option_id")
    var optionId: String? = null,
    @SerializedName("label_short")
    var labelShort: String? = null,
    @SerializedName("label_large")
    var labelLarge: String? = null,
    @SerializedName("encodes")
     var encodes: ArrayList<String> = ArrayList()
): Parcelable

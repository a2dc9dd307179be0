package com.alrarix.models

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
@StabilityInferred(parameters = 0)
class AddonContentVO : AbstractAddonContent() {
    @SerializedName("groups")
    private var groupList: List<AddonContentGroupVO>? = null
    private var url: String? = ""

    /**
     * set id = url
     * @param id url
     */
    fun setId(id: String?) {
        // The id and the url are the same field, so getUrl returns what was passed here.
        url = id
    }

    override fun getCoverPhoto(): String? {
        return null
    }

    override fun getCovers(): List<String?>? {
        return null
    }

    override val groups: List<AddonContentGroupVO>
        // Throws NullPointerException if setGroups was never called with a list, or if the JSON
        // held no groups.
        get() = groupList!!

    override fun getShareType(): String? {
        return null
    }

    override fun getShareAnalytic(): String? {
        return null
    }

    override fun getShareSubtitle(): String? {
        return null
    }

    override fun getShareTitle(): String? {
        return null
    }

    override fun getShareId(): String? {
        return null
    }

    override fun haveMultipleCovers(): Boolean {
        return false
    }

    /**
     * Return the Object AddonContentVO as Json
     */
    fun toJson(): String {
        // Gson serialises the private fields by reflection, so the names groups (given by
        // @SerializedName) and url become JSON keys. Changing them breaks parsing of stored strings.
        return GsonInstrumentation.toJson(Gson(), this)
    }

    fun setGroups(groups: List<AddonContentGroupVO>?) {
        groupList = groups
    }

    fun getUrl(): String? {
        return url
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    companion object {
        /**
         * Convert AddonContentVO as Json to AddonContentVO
         */
        fun fromJson(json: String?): AddonContentVO {
            // Gson returns null for null or empty input, and the cast then throws.
            return GsonInstrumentation.fromJson(
                Gson(),
                json,
                AddonContentVO::class.java
            ) as AddonContentVO
        }
    }
}

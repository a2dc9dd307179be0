/*
 * An artist value object that can be passed through a Parcel, Java serialization or Gson JSON, and
 * that supplies share metadata through ShareInfo. The parcel constructor must read fields in
 * exactly the order writeToParcel writes them: three strings, then the favorite flag, then the
 * artist-profile flag. The artist-profile flag only changes which analytics key the share data
 * reports.
 */
package com.alrarix.models

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

import com.alrarix.models.interfaces.ShareInfo
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import java.io.Serializable

import kotlin.jvm.JvmStatic

@Instrumented
class ArtistVO() : Serializable, Parcelable, ShareInfo {

    var artistId: String? = null

    var name: String? = null

    var picture: String? = null

    var isFavorite = false

    private var isArtistProfile = false

    constructor(artistId: String?, name: String?, picture: String?) : this() {
        this.artistId = artistId
        this.name = name
        this.picture = picture
    }

    constructor(parcel: Parcel) : this() {
        artistId = parcel.readString()
        name = parcel.readString()
        picture = parcel.readString()
        // From API 29 (Q) the flags are read as booleans; on older versions they are read as ints
        // where 1 means true. This matches the SDK check in writeToParcel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            isFavorite = parcel.readBoolean()
            isArtistProfile = parcel.readBoolean()
        } else {
            isFavorite = parcel.readInt() == 1
            isArtistProfile = parcel.readInt() == 1
        }
    }

    /**
     * Null fields become empty strings, and selected always starts as false.
     */
    val toArtistTop: ArtistTop
        get() = ArtistTop(artistId ?: "", name ?: "", picture ?: "", false)

    fun setArtistProfile(artistProfile: Boolean) {
        isArtistProfile = artistProfile
    }

    fun toJson(): String {
        return GsonInstrumentation.toJson(Gson(), this)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(artistId)
        dest.writeString(name)
        dest.writeString(picture)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            dest.writeBoolean(isFavorite)
            dest.writeBoolean(isArtistProfile)
        } else {
            // Below API 29 the flags are written as 1 or 0 so that the parcel constructor can
            // compare the values with 1.
            dest.writeInt(if (isFavorite) 1 else 0)
            dest.writeInt(if (isArtistProfile) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Returns an empty string instead of null when artistId is unset.
     */
    fun getId(): String {
        return artistId ?: ""
    }

    companion object CREATOR : Parcelable.Creator<ArtistVO> {
        override fun createFromParcel(source: Parcel): ArtistVO {
            return ArtistVO(source)
        }

        override fun newArray(size: Int): Array<ArtistVO?> {
            // Fills the array with default ArtistVO instances rather than nulls.
            return Array(size) { ArtistVO() }
        }

        @JvmStatic
        fun fromJson(json: String?): ArtistVO {
            return GsonInstrumentation.fromJson(Gson(),json, ArtistVO::class.java)
        }
    }

    /**
     * These getters use !!, so artistId, name and picture must be set before sharing; a null value
     * throws NullPointerException.
     */
    override fun getShareId() = artistId!!

    override fun getShareTitle() = name!!

    override fun getShareSubtitle() = "share_artist_subtitle"

    override fun getCoverPhoto() = picture!!

    override fun getCovers(): List<String> = emptyList()

    override fun haveMultipleCovers() = false

    override fun getShareType() = "artist"

    /**
     * For example, after setArtistProfile(true) this returns ANALYTICS_KEY_ARTIST_PROFILE;
     * otherwise it returns ANALYTICS_KEY_ARTISTA.
     */
    override fun getShareAnalytic(): String {
        return if (isArtistProfile) "ANALYTICS_KEY_ARTIST_PROFILE" else "ANALYTICS_KEY_ARTISTA"
    }
}

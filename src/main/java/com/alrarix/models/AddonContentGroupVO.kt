/*
 * Carries one content group's text fields, a float rating and a series flag across Android
 * components through a Parcel, and exposes a few of them through the AbstractAddonContentGroup
 * properties. The Parcel constructor reads every field in one fixed sequence, and writeToParcel
 * writes them in the identical sequence. Both lists must therefore change together: a field added,
 * removed or moved in only one of them shifts every later field. CREATOR is the entry that
 * rebuilds instances, and it does so by calling the Parcel constructor.
 */
package com.alrarix.models

import android.os.Parcel
import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
open class AddonContentGroupVO : AbstractAddonContentGroup, Parcelable {
    /**
     * Read-only from outside because of the private setter; inside the class it changes only
     * through setId, including while unparceling.
     */
    final override lateinit var id: String
        private set
    /**
     * These backing fields are lateinit and the Parcel constructor assigns each of them, so
     * reading one on an instance that skipped that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var title: String
    private lateinit var title_episode: String
    private lateinit var title_uri: String
    private lateinit var title_original: String
    private lateinit var description: String
    private lateinit var description_large: String
    private lateinit var short_description: String
    private lateinit var image_large: String
    private lateinit var image_medium: String
    private lateinit var image_small: String
    private lateinit var image_still: String
    private lateinit var image_background: String
    private lateinit var url_imagen_t1: String
    private lateinit var url_imagen_t2: String
    private lateinit var image_base_horizontal: String
    private lateinit var image_base_vertical: String
    private lateinit var image_base_square: String
    private lateinit var image_clean_horizontal: String
    private lateinit var image_clean_vertical: String
    private lateinit var image_clean_square: String
    private lateinit var image_sprites: String
    private lateinit var image_frames: String
    private lateinit var image_trickplay: String
    private lateinit var image_external: String
    private lateinit var duration: String
    private lateinit var date: String
    private lateinit var year: String
    private lateinit var preview: String
    private lateinit var season_number: String
    private lateinit var episode_number: String
    private lateinit var format_types: String
    private lateinit var live_enabled: String
    private lateinit var live_type: String
    private lateinit var live_ref: String
    private lateinit var timeshift: String
    /**
     * Not lateinit, because lateinit cannot hold a primitive Float; it stays 0f until the
     * constructor reads the parcelled value.
     */
    private var votes_average = 0f
    private lateinit var rating_code: String
    private lateinit var proveedor_name: String
    final override lateinit var proveedor_code: String
        private set
    private lateinit var resource_name: String
    private lateinit var rollingcreditstime: String
    private lateinit var rollingcreditstimedb: String
    /**
     * Travels through the parcel as a single byte rather than a boolean.
     */
    private var isIs_series = false
    private lateinit var channel_number: String

    constructor(`in`: Parcel) {
        // readString returns null when a null was written, and toString on that null gives the
        // four-letter text "null", so a null field comes back as that string, not as null.
        setId(`in`.readString().toString())
        title = `in`.readString().toString()
        title_episode = `in`.readString().toString()
        title_uri = `in`.readString().toString()
        title_original = `in`.readString().toString()
        description = `in`.readString().toString()
        description_large = `in`.readString().toString()
        short_description = `in`.readString().toString()
        image_large = `in`.readString().toString()
        image_medium = `in`.readString().toString()
        image_small = `in`.readString().toString()
        image_still = `in`.readString().toString()
        image_background = `in`.readString().toString()
        url_imagen_t1 = `in`.readString().toString()
        url_imagen_t2 = `in`.readString().toString()
        image_base_horizontal = `in`.readString().toString()
        image_base_vertical = `in`.readString().toString()
        image_base_square = `in`.readString().toString()
        image_clean_horizontal = `in`.readString().toString()
        image_clean_vertical = `in`.readString().toString()
        image_clean_square = `in`.readString().toString()
        image_sprites = `in`.readString().toString()
        image_frames = `in`.readString().toString()
        image_trickplay = `in`.readString().toString()
        image_external = `in`.readString().toString()
        duration = `in`.readString().toString()
        date = `in`.readString().toString()
        year = `in`.readString().toString()
        preview = `in`.readString().toString()
        season_number = `in`.readString().toString()
        episode_number = `in`.readString().toString()
        format_types = `in`.readString().toString()
        live_enabled = `in`.readString().toString()
        live_type = `in`.readString().toString()
        live_ref = `in`.readString().toString()
        timeshift = `in`.readString().toString()
        // Float and byte reads sit at the same positions as writeFloat and writeByte in
        // writeToParcel; reading a different type here would misalign every value after it.
        votes_average = `in`.readFloat()
        rating_code = `in`.readString().toString()
        proveedor_name = `in`.readString().toString()
        // id and proveedor_code go through their open setters, so an override of setId or
        // setProveedor_code also receives the parcelled value.
        setProveedor_code(`in`.readString().toString())
        resource_name = `in`.readString().toString()
        rollingcreditstime = `in`.readString().toString()
        rollingcreditstimedb = `in`.readString().toString()
        // Any nonzero byte counts as true, so the 1 written by writeToParcel decodes as true and 0
        // as false.
        isIs_series = `in`.readByte().toInt() != 0
        channel_number = `in`.readString().toString()
    }

    /**
     * Zero declares that the parcel holds no file descriptors or other special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    open fun setId(id: String) {
        this.id = id
    }

    open fun setProveedor_code(proveedor_code: String) {
        this.proveedor_code = proveedor_code
    }

    /**
     * Writes in exactly the order the Parcel constructor reads; flags is not consulted.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(title)
        parcel.writeString(title_episode)
        parcel.writeString(title_uri)
        parcel.writeString(title_original)
        parcel.writeString(description)
        parcel.writeString(description_large)
        parcel.writeString(short_description)
        parcel.writeString(image_large)
        parcel.writeString(image_medium)
        parcel.writeString(image_small)
        parcel.writeString(image_still)
        parcel.writeString(image_background)
        parcel.writeString(url_imagen_t1)
        parcel.writeString(url_imagen_t2)
        parcel.writeString(image_base_horizontal)
        parcel.writeString(image_base_vertical)
        parcel.writeString(image_base_square)
        parcel.writeString(image_clean_horizontal)
        parcel.writeString(image_clean_vertical)
        parcel.writeString(image_clean_square)
        parcel.writeString(image_sprites)
        parcel.writeString(image_frames)
        parcel.writeString(image_trickplay)
        parcel.writeString(image_external)
        parcel.writeString(duration)
        parcel.writeString(date)
        parcel.writeString(year)
        parcel.writeString(preview)
        parcel.writeString(season_number)
        parcel.writeString(episode_number)
        parcel.writeString(format_types)
        parcel.writeString(live_enabled)
        parcel.writeString(live_type)
        parcel.writeString(live_ref)
        parcel.writeString(timeshift)
        parcel.writeFloat(votes_average)
        parcel.writeString(rating_code)
        parcel.writeString(proveedor_name)
        parcel.writeString(proveedor_code)
        parcel.writeString(resource_name)
        parcel.writeString(rollingcreditstime)
        parcel.writeString(rollingcreditstimedb)
        // The flag is stored as byte 1 for true and 0 for false, which the constructor's nonzero
        // test turns back into the boolean.
        parcel.writeByte((if (isIs_series) 1 else 0).toByte())
        parcel.writeString(channel_number)
    }

    /**
     * Maps the interface's tittle property onto title.
     */
    override val tittle: String
        get() = title

    /**
     * The interface image is always image_medium; the other image fields are not exposed through
     * these properties.
     */
    override val image: String
        get() = image_medium

    /**
     * Returns whatever setProveedor_code last stored, which after unparceling is the parcelled
     * value.
     */
    override val addon: String
        get() = proveedor_code

    /**
     * Constant with no backing field, so it is neither parcelled nor changeable.
     */
    override val status: String
        get() = "ONLINE"

    /**
     * The only public way to change the series flag after construction.
     */
    fun setIs_series(is_series: Boolean) {
        isIs_series = is_series
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddonContentGroupVO> =
            object : Parcelable.Creator<AddonContentGroupVO> {
                override fun createFromParcel(`in`: Parcel): AddonContentGroupVO? {
                    return AddonContentGroupVO(`in`)
                }

                // Returns an array of the given size with every slot null.
                override fun newArray(size: Int): Array<AddonContentGroupVO?> {
                    return arrayOfNulls(size)
                }
            }
    }
}

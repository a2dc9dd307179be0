/*
 * Locally built addon group with five string fields that can travel between Android components as
 * a Parcel. writeToParcel and the Parcel constructor must keep the same field order.
 */
package com.alrarix.models

import android.os.Parcel
import android.os.Parcelable

open class AddonContentGroupLocalVO (override var id: String,
                                override var tittle: String,
                                override var image:String,
                                override var addon:String,
                                override var status:String): AbstractAddonContentGroup(), Parcelable {
    /**
     * Not stored or parcelled, so it is always empty.
     */
    override val proveedor_code: String
        get() = ""

    companion object {
            @JvmField val CREATOR: Parcelable.Creator<AddonContentGroupLocalVO> = object : Parcelable.Creator<AddonContentGroupLocalVO> {
                override fun createFromParcel(source: Parcel) : AddonContentGroupLocalVO {
                    return AddonContentGroupLocalVO(source)
                }
                override fun newArray(size: Int) : Array<AddonContentGroupLocalVO?> {
                    return arrayOfNulls(size)
                }
            }
        }
    /**
     * The write order, id, tittle, image, addon and then status, must match the reading
     * constructor. The inherited nameHeader is not written, so it comes back empty after
     * unparcelling.
     */
    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(id)
        parcel.writeString(tittle)
        parcel.writeString(image)
        parcel.writeString(addon)
        parcel.writeString(status)
    }

    /**
     * A null read from the parcel becomes the text "null" through toString.
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString(),
        source.readString().toString()
    )

    /**
     * 0 signals that the parcel carries no file descriptors.
     */
    override fun describeContents() = 0
}

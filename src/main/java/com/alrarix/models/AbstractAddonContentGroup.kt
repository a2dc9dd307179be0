/*
 * Base for serializable, parcelable addon groups. Subclasses provide the fields, while nameHeader
 * is a settable label that starts empty.
 */
package com.alrarix.models

import android.os.Parcelable
import java.io.Serializable

abstract class AbstractAddonContentGroup : Serializable, Parcelable {
    abstract val id: String
    abstract val tittle: String
    abstract val image: String
    abstract val proveedor_code: String
    abstract val addon: String
    abstract val status: String

    var nameHeader = ""
}

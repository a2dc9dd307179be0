@file:JvmName("BundleExtensionsKt")

package com.fenrofen.utils

import android.os.Bundle
import android.os.Parcelable
import androidx.core.os.BundleCompat

/**
 * The parcelable stored under key when it is of the given class, else null.
 */
fun <T : Parcelable> Bundle.getParcel(key: String, clazz: Class<T>): T? =
    BundleCompat.getParcelable(this, key, clazz)

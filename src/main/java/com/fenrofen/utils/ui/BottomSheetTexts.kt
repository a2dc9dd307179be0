/*
 * Holds a title and body string that @Parcelize makes writable to a Parcel.
 */
package com.fenrofen.utils.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class BottomSheetTexts(
    var title: String,
    var body: String
): Parcelable

/*
 * Carries an alert's texts as a Parcelable value that can be passed through a Bundle.
 */
package com.fenrofen.entity.home.new_home.alert

import kotlinx.parcelize.Parcelize
import android.os.Parcelable

@Parcelize
data class AlertFields(
    val titleText: String = "",
    val typeSubscription: String = "",
    val subtitleText: String = "",
    val btnPrimary: String = "",
    val btnSecondary: String? = null,
    val informationText: String? = null,
    val userDataText: String? = null,
) : Parcelable

/*
 * Serializable id and drawable resource pair, defaulting to an empty id and resource 0.
 */
package com.alrarix.models

import androidx.annotation.DrawableRes

import java.io.Serializable

class AddonServiceVO(
    var id: String = "",
    @DrawableRes var imageRes:Int = 0
):Serializable

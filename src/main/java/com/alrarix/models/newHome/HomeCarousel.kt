/*
 * Immutable carousel data whose every field defaults to zero, an empty string or an empty option
 * list.
 */
package com.alrarix.models.newHome

import androidx.compose.runtime.Immutable
import com.alrarix.models.HomeElement

@Immutable
data class HomeCarousel(
    val id: Int = 0,
    val code: Int = 0,
    val title: String = "",
    val options: List<HomeElement.Option> = emptyList(),
    val type: String = "",
    val subtype: String = ""
)

/*
 * Data holder for an addon's id, name and total time, with totalTime defaulting to -1.
 */
package com.alrarix.models

data class ContentAddon(
    val id: String? = "",
    val name: String? = "",
    val totalTime: Long = -1
)

/*
 * Pairs two nullable string lists, both empty by default; only unlimited can be reassigned.
 */
package com.alrarix.models.newHome

data class HomeSelectionElements(
    var unlimited: List<String>? = emptyList(),
    val free: List<String>? = emptyList()
)

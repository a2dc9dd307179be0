/*
 * Holds an ordered list of strings, defaulting to empty rather than null.
 */
package com.alrarix.models.newHome

data class HomeSectionOrderCountry(
    val sectionsOrder: List<String> = emptyList()
)

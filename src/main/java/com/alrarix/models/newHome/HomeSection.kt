/*
 * Describes one section through mutable fields with defaults, where elements starts as an empty
 * HomeSelectionElements, and groups two element-type string constants.
 */
package com.alrarix.models.newHome

data class HomeSection(
    var typeSection: String? = null,
    var title: String? = null,
    var type: String? = null,
    var showInGenres: Boolean = false,
    var showInOtherCountries: Boolean = false,
    var elements: HomeSelectionElements? = HomeSelectionElements()
) {

    /**
     * Kept only in source, so the annotation mainly serves as a namespace for the constants.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class ElementType {
        companion object {
            const val SYSTEM = "system"
            const val USER = "user"
        }
    }
}

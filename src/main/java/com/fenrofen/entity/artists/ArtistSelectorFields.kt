/*
 * Holds four selector labels, each empty unless given. The Builder, visible for tests, gathers the
 * same labels through chained setters, and build() passes them by position, so its argument order
 * must match the constructor's.
 */
package com.fenrofen.entity.artists

import androidx.annotation.VisibleForTesting

data class ArtistSelectorFields(
    val headerLabel: String = "",
    val placeHolderLabel: String = "",
    val skipButtonLabel: String = "",
    val nextButtonLabel: String = "",
) {
    @VisibleForTesting
    class Builder {
        private var headerLabel: String = ""
        private var placeHolderLabel: String = ""
        private var skipButtonLabel: String = ""
        private var nextButtonLabel: String = ""

        /**
         * apply returns this Builder so calls chain in any order; a repeated call keeps the last
         * value.
         */
        fun headerLabel(headerLabel: String) = apply { this.headerLabel = headerLabel }

        fun placeHolderLabel(placeHolderLabel: String) =
            apply { this.placeHolderLabel = placeHolderLabel }

        fun skipButtonLabel(skipButtonLabel: String) =
            apply { this.skipButtonLabel = skipButtonLabel }

        fun nextButtonLabel(nextButtonLabel: String) =
            apply { this.nextButtonLabel = nextButtonLabel }

        fun build() =
            ArtistSelectorFields(headerLabel, placeHolderLabel, skipButtonLabel, nextButtonLabel)
    }
}

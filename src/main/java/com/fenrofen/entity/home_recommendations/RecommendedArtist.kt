/*
 * Describes a recommended artist by id, name and image, and is marked immutable for Compose. Its
 * nested builder lets tests assemble instances step by step.
 */
package com.fenrofen.entity.home_recommendations

import androidx.annotation.VisibleForTesting
import androidx.compose.runtime.Immutable

@Immutable
data class RecommendedArtist(
    val idArtist: String,
    val name: String,
    val image: String,
) {
    /**
     * Each setter returns the same builder, so calls can be chained. Any field left unset keeps
     * its default.
     */
    @VisibleForTesting
    class Builder {
        private var idArtist: String = ""
        private var name: String = ""
        private var image: String = ""

        fun withId(idArtist: String): Builder {
            this.idArtist = idArtist
            return this
        }
        fun name(name: String): Builder {
            this.name = name
            return this
        }

        fun withImage(url: String): Builder {
            image = url
            return this
        }

        /**
         * Copies the current field values into a new instance. The builder keeps its state, so it
         * can be reused afterward.
         */
        fun build(): RecommendedArtist {
            return RecommendedArtist(
                idArtist = this.idArtist,
                name = this.name,
                image = this.image,
            )
        }
    }
}

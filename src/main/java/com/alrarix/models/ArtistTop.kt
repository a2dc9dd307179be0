/*
 * A parcelable artist entry with an id, a name, an image and a mutable selected flag. A nested
 * builder assembles instances field by field.
 */
package com.alrarix.models

import android.os.Parcelable

import androidx.annotation.VisibleForTesting

import kotlinx.parcelize.Parcelize

@Parcelize
data class ArtistTop(
    val idArtist: String,
    val name: String,
    val image: String,
    var selected: Boolean
) : Parcelable {

    /**
     * The defaults are false and empty strings, so build() succeeds even if no setter was called.
     * Each setter returns the same builder so that calls can be chained.
     */
    @VisibleForTesting
    class Builder {
        private var selected: Boolean = false
        private var idArtist = ""
        private var name = ""
        private var image = ""

        fun selected(isSelected: Boolean): Builder {
            selected = isSelected
            return this
        }

        fun idArtist(idArtist: String): Builder {
            this.idArtist = idArtist
            return this
        }

        fun name(name: String): Builder {
            this.name = name
            return this
        }

        fun image(image: String): Builder {
            this.image = image
            return this
        }

        fun build(): ArtistTop {
            return ArtistTop(idArtist, name, image, selected)
        }
    }
}

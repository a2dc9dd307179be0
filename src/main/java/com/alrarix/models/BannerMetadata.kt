/*
 * A contract for supplying a banner's image, title and subtitle as non-null strings.
 */
package com.alrarix.models

interface BannerMetadata {
    fun getImageData(): String
    fun getTitleData(): String
    fun getSubtitleData(): String
}

/*
 * Kinds of recommendation; None is the default in HomeRecommendations.
 */
package com.alrarix.models.newHome

enum class RecommendationType {
    None, Playlist, Artist
}

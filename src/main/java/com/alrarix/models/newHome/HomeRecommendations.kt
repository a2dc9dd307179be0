/*
 * Immutable recommendation result; by default its type is None and it has no playlists or artist
 * image URLs.
 */
package com.alrarix.models.newHome

import androidx.compose.runtime.Immutable
import com.alrarix.models.PlaylistVO

@Immutable
data class HomeRecommendations(
    val type: RecommendationType = RecommendationType.None,
    val playlists: List<PlaylistVO> = emptyList(),
    val artistsImageUrls: List<String> = emptyList()
)

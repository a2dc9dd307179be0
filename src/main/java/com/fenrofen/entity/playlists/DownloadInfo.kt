/*
 * Pairs a phonogram id with a nullable state, defaulting to 0 and null.
 */
package com.fenrofen.entity.playlists

data class DownloadInfo(
    val phonogramId: Int = 0,
    val state: Int? = null
)

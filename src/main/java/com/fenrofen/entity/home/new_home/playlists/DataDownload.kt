/*
 * Pairs a phonogram id with its download state, each defaulting to -1.
 */
package com.fenrofen.entity.home.new_home.playlists

data class DataDownload(
    val phonogramId: Int = -1,
    val downloadState: Int = -1,
)

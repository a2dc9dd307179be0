/*
 * Replaces the view model's recentlyListeneds value with the whole given list, including an empty
 * one.
 */
package com.fenrofen.presentation.home.new_home

import com.alrarix.databasemanager.recently_played.EntityInfo

class RecentlyPlayedSongsHandler(
    private val viewModel: HomeViewModel
) {
    suspend fun handle(list: List<EntityInfo>) {
        viewModel.recentlyListeneds.value = list
    }
}

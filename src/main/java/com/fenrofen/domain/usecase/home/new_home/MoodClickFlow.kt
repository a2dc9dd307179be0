/*
 * Turns a tapped mood into a single navigation event: a cold flow that, when collected, emits one
 * NavigateTo for the playlist detail screen with the mood's id under "plId".
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun moodClickFlow(
    mood: GetAppTopsVO.MoodsBean,
): Flow<HomeInteraction> = flow {
    val args = Bundle().apply {
        putString("plId", mood.id.toString())
    }
    val to = HomeInteraction.NavigateTo(RootNavigation.PLAYLIST_DETAIL, args)
    emit(to)
}

/*
 * Turns a tapped hint into a single navigation event: a cold flow that, each time it is collected,
 * emits one NavigateTo for the album detail screen keyed by the hint's album id.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal fun hintClickFlow(
    hint: GetAppTopsVO.HintsBean,
): Flow<HomeInteraction> = flow {
    val args = Bundle().apply {
        putString("albumId", hint.albumId.toString())
    }
    val to = HomeInteraction.NavigateTo(RootNavigation.ALBUM_DETAIL, args)
    emit(to)
}

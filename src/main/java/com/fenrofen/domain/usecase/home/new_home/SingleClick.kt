/*
 * Emits navigation to the album detail screen for a single. It passes albumId, converted to a
 * string, under the albumId key, exactly as a release click does.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle

import com.alrarix.models.GetAppTopsVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.presentation.fragments.navigation.RootNavigation

import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<HomeInteraction>.singleClick(singlesBean: GetAppTopsVO.SinglesBean) {
    val bundle = Bundle()
    bundle.putString("albumId", singlesBean.albumId.toString())
    val destination = HomeInteraction.NavigateTo(
        RootNavigation.ALBUM_DETAIL,
        bundle
    )
    emit(destination)
}

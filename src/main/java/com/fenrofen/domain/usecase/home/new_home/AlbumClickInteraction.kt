/*
 * Turns a tap on a top album into one NavigateTo event for the album detail screen. The only thing
 * it passes to that screen is the album's id.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle
import com.alrarix.models.GetAppTopsVO
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.entity.home.new_home.alert.HomeInteraction.NavigateTo
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.FlowCollector

class AlbumClickInteraction(
    private val topAlbumsBean: GetAppTopsVO.TopAlbumsBean,
) {

    suspend fun emitTo(collector: FlowCollector<HomeInteraction>){
        val bundle = Bundle().apply {
            // The id is converted with toString and stored as a String under the albumId key,
            // whatever its type is in TopAlbumsBean.
            putString("albumId",topAlbumsBean.albumId.toString())
        }

        collector.emit(
            NavigateTo(
                rootNav = RootNavigation.ALBUM_DETAIL,
                bundle = bundle
            )
        )
    }

}

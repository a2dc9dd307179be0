/*
 * Handles a tap on an addon recommendation. emitTo packs the selected group and the full
 * recommendation list into one Bundle and emits a single NavigateTo event for the addon details
 * screen.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle
import com.alrarix.models.AbstractAddonContentGroup
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.entity.home.new_home.alert.HomeInteraction.NavigateTo
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.FlowCollector

class AddonRecommendationClickInteraction(
    private val addonContentGroupVO: AbstractAddonContentGroup?,
    private val addonContentGroupVOS: ArrayList<AbstractAddonContentGroup>
) {
    suspend fun emitTo(collector: FlowCollector<HomeInteraction>){
        // The selected group may be null and is stored under nodeDetails as given. The whole list
        // travels in the same Bundle under addonsRecommendations.
        val bundle = Bundle().apply {
            putParcelable("nodeDetails", addonContentGroupVO)
            putParcelableArrayList("addonsRecommendations", addonContentGroupVOS)
        }
        collector.emit(
            NavigateTo(
                rootNav = RootNavigation.ADDON_DETAILS,
                bundle = bundle
            )
        )
    }
}

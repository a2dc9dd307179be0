/*
 * Handles a tap on an addon service. emitTo emits a single NavigateTo event for the addon home
 * screen, and its Bundle carries only the addon's id, stored as a String under the addonId key.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.os.Bundle
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.entity.home.new_home.alert.HomeInteraction.NavigateTo
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import kotlinx.coroutines.flow.FlowCollector

class AddonServiceClickInteraction(
    private val addonId: String,
) {
    suspend fun emitTo(collector: FlowCollector<HomeInteraction>){
        val bundle = Bundle().apply {
            putString("addonId",addonId)
        }

        collector.emit(
            NavigateTo(
                rootNav = RootNavigation.ADDON_HOME,
                bundle = bundle
            )
        )
    }
}

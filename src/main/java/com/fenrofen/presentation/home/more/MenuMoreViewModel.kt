/*
 * Builds the "more" menu and turns menu taps into navigation. getListFromApa reads the navigation
 * menus from the metadata repository. It adds a promoter entry with code 60 when promoterConfig is
 * enabled, then publishes the list into the Compose state menuItems. A tap goes through
 * buildRootNavigation, which stops when offline, maps the item's gotoX code to a destination and,
 * for addon destinations, attaches a bundle holding the matching addon id. Other helpers resolve
 * titles, icons, icon color, ad unit and the header user name.
 */
package com.fenrofen.presentation.home.more

import android.content.Context
import android.os.Bundle
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import com.alrarix.models.MenuItem
import com.alrarix.models.NavigationMenusUtils
import com.alrarix.utils.UserNameUtil
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.repository.onboarding.image_manager.ImageManagerRepository
import com.fenrofen.domain.usecase.common.ProgrammaticAdsConfigUseCase
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import com.fenrofen.ui.designtokens.StyleDictionaryColor
import com.draralor.imk.services.Connectivity
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class MenuMoreViewModel @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository,
    private val programmaticUseCase: ProgrammaticAdsConfigUseCase,
    val imageManagerRepository: ImageManagerRepository,
) : ViewModel() {

    /**
     * Stays empty until prepareHeaderUserName copies the user name in.
     */
    private val _letterValue = MutableStateFlow("")
    val letterValue: StateFlow<String> = _letterValue.asStateFlow()

    /**
     * Empty until getListFromApa runs; the whole list is replaced at once so Compose observers see
     * the new value.
     */
    val menuItems: MutableState<List<MenuItem>> = mutableStateOf(listOf())

    // Maps the menu item's gotoX code to its destination; unknown codes have none
    private fun goToByItem(menuItem: MenuItem): RootNavigation? {
        return when (menuItem.gotoX) {
            6 -> RootNavigation.HOME_GENRES
            7 -> RootNavigation.TOP_PLAYLISTS
            8 -> RootNavigation.TIME_MACHINE
            9 -> RootNavigation.COUNTRY
            50 -> RootNavigation.PODCAST
            // Both codes open the same destination; the addon chosen comes from the item's service
            // option, not from the code.
            57,
            58 -> RootNavigation.ADDON_HOME
            59 -> RootNavigation.GENRE_PLAYLISTS
            // Must match the gotoX that getListFromApa gives the promoter item, or that entry
            // would not navigate.
            60 -> RootNavigation.PROMOTER_CODE
            else -> null
        }
    }

    fun buildRootNavigation(
        menuItem: MenuItem,
        context: Context,
        navigateTo: (RootNavigation, Bundle?) -> Unit,
    ) {
        // When offline the tap is ignored and navigateTo is never called.
        if (isOffline(context)) return

        // Codes without a destination end here silently, for example gotoX 10 returns null and
        // nothing happens.
        val rootNavigation: RootNavigation = goToByItem(menuItem) ?: return

        when (rootNavigation) {
            RootNavigation.ADDON_HOME -> {
                // The bundle may be empty when addons are disabled or no service name matches; it
                // is still passed.
                val addonId = getBundleAddon(menuItem.options.service)
                navigateTo(rootNavigation, addonId)
            }

            else -> {
                navigateTo(rootNavigation, null)
            }
        }
    }

    fun getAddUnit(screenName: String): String? {
        val addUnit = programmaticUseCase.findAdUnitIdByScreenName(screenName)
        // The id is returned only if the use case confirms it; otherwise callers get null.
        return if (programmaticUseCase.containsAdUnitId(addUnit)) {
            addUnit
        } else {
            null
        }
    }

    fun getColorIcon(current: Context): Color {
        // The icon color follows the same offline check that blocks navigation.
        return if (isOffline(current)) {
            StyleDictionaryColor.color_neutral_seiscientoscincuenta
        } else {
            StyleDictionaryColor.color_neutral_cincuenta
        }
    }

    fun getIconByItem(menuItem: MenuItem): Int {
        return NavigationMenusUtils.getIconType(menuItem.gotoX)
    }

    fun getListFromApa() {
        val list =
            NavigationMenusUtils.getMoreMenu(apaMetaDataRepository.metadata.navigationMenus)
                .toMutableList()
        if (apaMetaDataRepository.metadata.promoterConfig.enable) {
            val item = MenuItem()
            // This is a text key, resolved to display text later by getTitleByItem through
            // getApaText.
            item.title = "title_promoter_option"
            item.gotoX = 60
            list.add(item)
        }
        // A new list instance is assigned, so observers of the state are notified.
        menuItems.value = list
    }

    fun getTitleByItem(menuItem: MenuItem): String {
        return apaMetaDataRepository.getApaText(menuItem.title)
    }

    fun prepareHeaderUserName() {
        _letterValue.value = UserNameUtil.userName
    }

    private fun getBundleAddon(typeAddon: String): Bundle {
        val bundle = Bundle()
        val configAddons = apaMetaDataRepository.metadata.addonsConfig
        // Both a missing config and a disabled one leave the bundle empty.
        if (configAddons != null && configAddons.getEnabled()) {
            val key = configAddons.getMapService()
                ?.keys
                ?.firstOrNull { it.equals(typeAddon, ignoreCase = true) }
            if (key != null) {
                bundle.putString(ADDON_ID, key)
            }
        }
        return bundle
    }

    private fun isOffline(context: Context) = Connectivity.isOfflineMode(context)

    companion object {
        // Bundle key under which getBundleAddon stores the matched addon id.
        const val ADDON_ID = "addonId"
    }
}

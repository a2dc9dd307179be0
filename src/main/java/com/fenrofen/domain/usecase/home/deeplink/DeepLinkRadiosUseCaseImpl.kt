/*
 * Opens the radio section from a deep link and chooses its pager tab. Radio counts as enabled when
 * either the metadata navigation menus report entry 3 visible or the older repository flag is set.
 * In that case one NavigateTo for the radio root is emitted with the tab index in the bundle;
 * otherwise a not-found dialog is emitted.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle
import com.alrarix.models.NavigationMenusUtils
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkRadiosUseCase
import com.fenrofen.entity.home.deeplink.DeepLink
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkRadiosUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : DeepLinkRadiosUseCase {
    override suspend fun handleDeepLink(pagerItem: String?): Flow<StatusDeeplink> = flow {
        val showRadiosMenu = NavigationMenusUtils.isMenuVisible(
            3,
            apaRepository.metadata.navigationMenus
        )
        val showRadiosMenuOld = apaRepository.showRadiosMenu()

        if (showRadiosMenu || showRadiosMenuOld) {
            val bundle = Bundle()

            // Selects the tab of the radio pager to open
            when (pagerItem) {
                "news" -> bundle.putInt("pagerItem", 1)
                DeepLink.MUSIC.host -> bundle.putInt("pagerItem", 0)
                "genre" -> bundle.putInt("pagerItem", 2)
                DeepLink.ARTIST.host -> bundle.putInt("pagerItem", 3)
                else -> bundle.putInt("pagerItem", 0)
            }
            emit(
                StatusDeeplink.NavigateTo(
                    rootNavigation = RootNavigation.RADIO,
                    bundle = bundle,
                )
            )
        } else {
            emit(StatusDeeplink.ShowDialogNotFound("RADIO not enabled"))
        }
    }
}

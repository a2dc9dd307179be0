/*
 * Turns a DJ profile deep link into a single navigation status. handleDeepLink runs three checks
 * in order: the feature is enabled, an id is present, and searchDj finds the DJ. Each collection
 * emits exactly one status: a ShowDialogNotFound with a reason at the first check that fails,
 * otherwise NavigateTo DJ_DETAIL with a profile bundle.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle
import com.alrarix.managers.ApaManager
import com.alrarix.models.DJ
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkDjUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.entity.home.deeplink.StatusDeeplink.NavigateTo
import com.fenrofen.entity.home.deeplink.StatusDeeplink.ShowDialogNotFound
import com.fenrofen.presentation.fragments.navigation.RootNavigation
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkDjUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository
) : DeepLinkDjUseCase {

    override suspend fun searchDj(idPerfil: String): DJ? {
        val apaManager = ApaManager.getInstance()
        val djs: List<DJ> = apaManager.metadata.djList
        // Matches userId ignoring case, so "abc" finds a DJ stored as "ABC"; among duplicates the
        // first in list order wins, and an empty list yields null.
        return djs.firstOrNull { it.userId.equals(idPerfil, ignoreCase = true) }
    }

    override suspend fun handleDeepLink(idPerfil: String?): Flow<StatusDeeplink> {
        return flow {
            if (!apaRepository.showDJButton()) {
                emit(ShowDialogNotFound("DJ not enabled"))
                return@flow
            }
            if (idPerfil.isNullOrBlank()) {
                emit(ShowDialogNotFound("idPerfil is null or blank"))
                return@flow
            }
            val dj = searchDj(idPerfil)
            if (dj == null) {
                emit(ShowDialogNotFound("dj does not exist"))
                return@flow
            }

            val bundle = Bundle()
            // Stores the matched DJ's userId rather than the raw idPerfil, so the destination
            // receives the stored casing.
            bundle.putString("idPerfil", dj.userId)
            bundle.putBoolean("owner", false)
            bundle.putBoolean("isDJ", true)
            bundle.putString("djURLImage", apaRepository.getAssetUrl(dj.shortUserPhoto))
            bundle.putBoolean("isPlayingDeepLink", false)

            emit(NavigateTo(RootNavigation.DJ_DETAIL, bundle))
        }
    }

}

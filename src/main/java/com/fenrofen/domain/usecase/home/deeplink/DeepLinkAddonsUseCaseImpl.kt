/*
 * Resolves an addon deep link into one navigation or not-found status, emitted from a cold flow
 * that repeats its work each time it is collected. handleDeepLink first checks that addons are
 * enabled and that the node id is not blank. When an addon id is also given, it loads the node's
 * components through the callback repository, bridged with suspendCoroutine, and searches their
 * content groups for that id. A match opens the details screen with the group in the bundle;
 * otherwise the link falls back to the addon home for the node.
 */
package com.fenrofen.domain.usecase.home.deeplink

import android.os.Bundle

import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.AddonVO
import com.alrarix.repository.AddonRepositoryImpl
import com.alrarix.repository.interfaces.BaseRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.home.deeplink.DeepLinkAddonsUseCase
import com.fenrofen.entity.home.deeplink.StatusDeeplink
import com.fenrofen.presentation.fragments.navigation.RootNavigation

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class DeepLinkAddonsUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val addonRepository: AddonRepositoryImpl
) : DeepLinkAddonsUseCase {


    private suspend fun getAddonCMS(nodeId: String): List<AbstractAddonComponent> {
        // Suspends until the repository calls back, and an error is rethrown from here so it
        // propagates out of the flow to its collector.
        return suspendCoroutine { continuation ->
            val addonVO = AddonVO().apply {
                this.nodeId = nodeId
            }
            //Obtener addon
            addonRepository.getAddonCMS(addonVO, object : BaseRepository.OnCallbackRepository<AddonVO> {
                override fun onError(error: Throwable) {
                    continuation.resumeWithException(error)
                }
                override fun onSuccess(data: AddonVO?) {
                    continuation.resume(data!!.components)
                }
            })
        }
    }
 //Obtener AddonContentGroupVO


    private suspend fun getAddonContentGroupVO(idAddon: String?, listAbstractAddonComponent: List<AbstractAddonComponent>?): AbstractAddonContentGroup? {
        var addonContentGroupVO: AbstractAddonContentGroup? = null

        // A null component list yields null. Groups from every component are merged in order, and
        // components without content or groups add nothing. The first group whose id equals
        // idAddon is returned: for example, components [A: g1, g2] and [B: no content] with
        // idAddon g2 return g2, and a duplicated id resolves to the earlier component's group.
        listAbstractAddonComponent?.let {
            val listOfContentGroups = mutableListOf<AbstractAddonContentGroup>()

            it.forEach { component ->
                val groups = component?.content?.groups ?: emptyList()
                listOfContentGroups.addAll(groups)
            }

            addonContentGroupVO = listOfContentGroups.find { group ->
                group.id == idAddon
            }
        }
        return addonContentGroupVO
    }


    override suspend fun handleDeepLink(nodeId:String?, idAddon:String?, deeplinkUrl:String) :  Flow<StatusDeeplink> = flow {
        if (apaRepository.isAddonsEnabled()) {
                if (nodeId != null && nodeId.isNotBlank()) {
                    val bundle = Bundle()
                    // The bundle carries the node id under addonId in every navigation outcome
                    // below.
                    bundle.putString("addonId", nodeId)
                    if (idAddon.isNullOrBlank()) {
                        GeneralLog.d("deeplink", "idAddon is null or blank")
                        emit(StatusDeeplink.NavigateTo(
                            rootNavigation = RootNavigation.ADDON_HOME,
                            bundle = bundle
                        ))
                    } else {
                        GeneralLog.d("deeplink", "idAddon: $idAddon")
                        val listOfComponents = getAddonCMS(nodeId)
                        val addonContentGroupVO = getAddonContentGroupVO(idAddon,listOfComponents)
                        // A missing matching group still leads to the node's addon home rather
                        // than to an error.
                        if (addonContentGroupVO == null) {
                            emit(StatusDeeplink.NavigateTo(
                                rootNavigation = RootNavigation.ADDON_HOME,
                                bundle = bundle
                            ))
                        } else{
                            bundle.putParcelable("nodeDetails", addonContentGroupVO)
                            emit(StatusDeeplink.NavigateTo(
                                rootNavigation = RootNavigation.ADDON_DETAILS,
                                bundle = bundle
                            ))
                        }
                    }
                } else {
                    emit(StatusDeeplink.ShowDialogNotFound("nodeId is null or blank"))
                }
        } else {
            emit(StatusDeeplink.ShowDialogNotFound("ADDON not enabled"))
        }
    }
}

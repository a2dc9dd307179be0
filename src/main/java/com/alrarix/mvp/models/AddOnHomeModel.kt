/*
 * Supplies an add-on home screen's data for one node id. Three getters read banner and gradient
 * values from the cached metadata's add-on config, keyed by that node id, and return an empty
 * string when the config or the node's entry is absent. requestAddonCMS fetches the node's
 * component list through the repository and hands the list, or the error, to the caller's
 * callbacks. The remaining methods forward analytics events and the screen name.
 */
package com.alrarix.mvp.models

import android.content.Context
import android.os.Bundle

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.AddOnHomeMVP
import com.alrarix.managers.ApaManager
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AddonVO
import com.alrarix.repository.AddonRepositoryImpl
import com.alrarix.repository.interfaces.AddonRepository
import com.alrarix.repository.interfaces.BaseRepository
import com.draralor.imk.firebase.FirebaseEngagement

class AddOnHomeModel(private val context: Context, private val nodeId: String) :
    BaseModel(context), AddOnHomeMVP.Model {

    private val addonCMSVO = AddonVO()
    private val addonRepository: AddonRepository = AddonRepositoryImpl(context)

    /**
     * The !! calls throw if the config has no service map or if the matching service lacks the
     * field, so only a missing config or node entry yields the empty string.
     */
    override fun getGradientColorEnd() =
        ApaManager.getInstance().metadata.addonsConfig?.let { config ->
            config.getMapService()!![nodeId]?.let { service -> service.gradientColorEnd!! }
        } ?: ""

    override fun getGradientColorStart() =
        ApaManager.getInstance().metadata.addonsConfig?.let { config ->
            config.getMapService()!![nodeId]?.let { service -> service.gradientColorStart!! }
        } ?: ""

    override fun getImageBanner() =
        ApaManager.getInstance().metadata.addonsConfig?.let { config ->
            config.getMapService()!![nodeId]?.let { service -> service.imageBanner!! }
        } ?: ""

    override fun requestAddonCMS(
        successCallback: GenericCallback<List<AbstractAddonComponent>>,
        errorCallback: ErrorCallback
    ) {

        // The same value object is reused across calls, so its node id is set before each request.
        addonCMSVO.nodeId = nodeId
        addonRepository.getAddonCMS(addonCMSVO, object : BaseRepository.OnCallbackRepository<AddonVO> {
            override fun onError(error: Throwable) {
                errorCallback.onError(error)
            }

            override fun onSuccess(data: AddonVO?) {
                // A null result or a null component list reaches the success callback as null
                // rather than as an error.
                successCallback.onSuccess(data?.components)
            }
        })
    }

    override fun sendEventCarrousel(event: String, bundle: Bundle) = sendEvent(context, event, bundle)

    override fun sendScreenName() = FirebaseEngagement.sendScreen(context, "addons_home")
}

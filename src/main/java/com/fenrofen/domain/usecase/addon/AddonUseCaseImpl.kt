/*
 * Adapts AddonRepository's single callback interface to the use case's separate success and error
 * callbacks. Each request hands the repository a one-off anonymous OnCallbackRepository that
 * forwards errors unchanged and reshapes successes: the CMS request unwraps the returned AddonVO
 * into its components, while the content request passes the list through.
 */
package com.fenrofen.domain.usecase.addon

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonVO
import com.alrarix.repository.interfaces.AddonRepository
import com.alrarix.repository.interfaces.BaseRepository
import javax.inject.Inject

class AddonUseCaseImpl @Inject constructor(private val addonRepository: AddonRepository) : AddonUseCase {

    override fun requestAddonCMS(addonCMSVO: AddonVO, successCallback: GenericCallback<List<AbstractAddonComponent>>, errorCallback: ErrorCallback) {
        addonRepository.getAddonCMS(addonCMSVO, object : BaseRepository.OnCallbackRepository<AddonVO> {
            override fun onSuccess(data: AddonVO?) {
                // A null AddonVO or null components list reaches successCallback as null.
                successCallback.onSuccess(data?.components)
            }

            override fun onError(error: Throwable?) {
                errorCallback.onError(error)
            }
        })
    }

    override fun requestAddonContentById(filterId: String, successCallback: GenericCallback<List<AddonContentGroupVO>>, errorCallback: ErrorCallback) {
        addonRepository.getAddonContentById(filterId, object : BaseRepository.OnCallbackRepository<List<AddonContentGroupVO>> {
            override fun onError(error: Throwable) {
                errorCallback.onError(error)
            }

            override fun onSuccess(data: List<AddonContentGroupVO>?) {
                // A null list is dropped here, so neither callback fires in that case.
                if (data != null) successCallback.onSuccess(data)
            }
        })
    }

}

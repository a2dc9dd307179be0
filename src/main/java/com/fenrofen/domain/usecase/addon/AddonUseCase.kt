/*
 * Declares callback-based addon requests: CMS components from an AddonVO, and content groups by
 * filter id, with results sent to a GenericCallback and failures to an ErrorCallback.
 */
package com.fenrofen.domain.usecase.addon

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonVO

interface AddonUseCase {

    fun requestAddonCMS(addonCMSVO: AddonVO, successCallback: GenericCallback<List<AbstractAddonComponent>>, errorCallback: ErrorCallback)

    fun requestAddonContentById(filterId: String, successCallback: GenericCallback<List<AddonContentGroupVO>>, errorCallback: ErrorCallback)
}

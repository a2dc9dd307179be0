/*
 * Gives the add-on list screen the services from the cached metadata's add-on config, and can
 * refetch that metadata for the device's store country. getAddonsServicesList reports exactly one
 * outcome per call: failure when the config is missing or disabled, otherwise success with every
 * service in its map.
 */
package com.alrarix.mvp.models

import android.content.Context

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.AddOnListHomeMVP
import com.alrarix.managers.ApaManager
import com.alrarix.models.AddonsConfigService
import com.alrarix.requestmanager.RequestTask
import com.draralor.imk.model.Store

class AddOnListHomeModel(val context: Context) : BaseModel(context),
    AddOnListHomeMVP.Model {

    private fun getAddonsConfig() =
        ApaManager.getInstance().metadata.addonsConfig

    override fun getAddonsServicesList(
        success: RequestTask.OnRequestListenerSuccess<List<AddonsConfigService>>,
        fail: RequestTask.OnRequestListenerFailed<Throwable>) {

        getAddonsConfig()?.apply {

            // return@apply leaves only the apply block, and apply still returns the non-null
            // config, so the elvis fallback below does not fire as well.
            if (!getEnabled()) {
                fail.onFailed(
                    Exception(
                        "Service not available for your region."))
                return@apply
            }

            success.onSuccess(getMapService()?.values?.toList() ?: listOf())
        } ?: fail.onFailed(Exception("There was an error in capturing the services"))
    }

    override fun requestApa(callback: GenericCallback<String>, errorCallback: ErrorCallback) {
        ApaManager.getInstance().fetch(context, Store.getCountryCode(context),
            { s -> callback.onSuccess(s) }, { e -> errorCallback.onError(e) })
    }
}

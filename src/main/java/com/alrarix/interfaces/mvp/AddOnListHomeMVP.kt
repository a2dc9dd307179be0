/*
 * Contract for the add-on services list. The model fetches a string through requestApa and loads
 * the configured services through request-task success and failure listeners. The view can show
 * that list or open a list screen by add-on id. The presenter receives item clicks with the full
 * list and the clicked position.
 */
package com.alrarix.interfaces.mvp

import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AddonsConfigService
import com.alrarix.requestmanager.RequestTask

interface AddOnListHomeMVP {
    interface View : BaseMVP.View {
        fun setAddonsServicesList(addonsService: List<AddonsConfigService>)

        fun showAddonListScreen(idAddon: String)
    }

    interface Model : BaseMVP.Model {
        fun requestApa(callback: GenericCallback<String>, errorCallback: ErrorCallback)
        fun getAddonsServicesList(success: RequestTask.OnRequestListenerSuccess<List<AddonsConfigService>>, fail: RequestTask.OnRequestListenerFailed<Throwable>)
    }

    interface Presenter {
        fun getAddonsServicesList()
        fun onViewCreated()

        fun onItemClick(option: AddonsConfigService, options: List<AddonsConfigService>, position: Int)
    }
}

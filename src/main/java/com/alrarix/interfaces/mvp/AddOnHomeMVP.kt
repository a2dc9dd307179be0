/*
 * Contract for the add-on home screen, split into view, model and presenter. The presenter exposes
 * the banner gradient colors and image, which the model also provides. The model requests the
 * add-on CMS components through a success callback and an error callback, and sends screen and
 * carousel analytics. The view renders the component list, or opens one content group's details
 * together with a list of recommended groups.
 */
package com.alrarix.interfaces.mvp

import android.os.Bundle
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AbstractAddonContentGroup

interface AddOnHomeMVP {
    interface View : BaseMVP.View {
        fun setHomeAddonComponent(component: List<AbstractAddonComponent>)
        /**
         * The recommendations parameter is typed as ArrayList rather than List, so callers must
         * pass that concrete type.
         */
        fun showAddonHomeDetails(addonContentGroupVO: AbstractAddonContentGroup, addonsRecommendations: ArrayList<AbstractAddonContentGroup>)

        interface OnClickListener {
            fun onClick()
        }
    }

    interface Model : BaseMVP.Model {
        fun getGradientColorStart(): String
        fun getGradientColorEnd(): String
        fun getImageBanner(): String

        fun sendEventCarrousel(event: String, bundle: Bundle)
        fun requestAddonCMS(successCallback: GenericCallback<List<AbstractAddonComponent>>, errorCallback: ErrorCallback)
        fun sendScreenName()
    }

    interface Presenter {
        fun getGradientColorStart(): String
        fun getGradientColorEnd(): String
        fun getImageBanner(): String

        /**
         * A click carries the chosen group, the list it came from, its horizontal index and the
         * header name.
         */
        fun onAddonClick(addonContentGroupVO: AbstractAddonContentGroup, addonContentGroupVOS: List<AbstractAddonContentGroup>, positionHorizontal: Int, nameHeader: String)
        fun onDestroy(isChangingConfigurations: Boolean)
        fun onViewCreated()
    }
}

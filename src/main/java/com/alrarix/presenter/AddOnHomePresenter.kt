/*
 * Drives an add-on home screen. When the view is created it logs the screen name and loads the
 * add-on CMS content; on success it shows that content and then sends a user login command to the
 * music player service. On failure it hides the loader and offers a retry that reruns the same
 * request, or navigation back. A tap on an add-on builds an analytics bundle, sends it as a
 * select_content event and opens the detail screen with the whole group list. The gradient and
 * banner getters return the model's values directly, and onDestroy cancels pending requests.
 */
package com.alrarix.presenter

import android.os.Bundle

import com.alrarix.interfaces.mvp.AddOnHomeMVP
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.service.MusicPlayerServiceCommands
import com.alrarix.utils.AddonUtil
import com.draralor.imk.application.MyApplication

class AddOnHomePresenter(view: AddOnHomeMVP.View, model: AddOnHomeMVP.Model)
    : AddOnHomeMVP.Presenter {

    private val view: AddOnHomeMVP.View = view
    private val model: AddOnHomeMVP.Model = model

    /**
     * Loading is shown before the request, and both callbacks hide it, including on a retry.
     */
    private fun requestAddonCMS() {
        view.showLoading()
        model.requestAddonCMS({ addons ->
            view.setHomeAddonComponent(addons)
            view.hideLoadingImmediately()
            // The login command runs only after the content has loaded and been shown.
            MusicPlayerServiceCommands.userLogin(MyApplication.getAppContext())
        }, { error ->
            view.hideLoadingImmediately()
            view.showRetryDialog({ requestAddonCMS() }, { view.goBackNavigation() }, error)
        })
    }

    override fun onAddonClick(addonContentGroupVO: AbstractAddonContentGroup, addonContentGroupVOS: List<AbstractAddonContentGroup>, positionHorizontal: Int, nameHeader: String) {

        val idProduct = AddonUtil.getIdProductType(addonContentGroupVO.addon)

        val bundle = Bundle()
        bundle.putString("content_type", nameHeader)
        bundle.putString("content_id", addonContentGroupVO.id)

        // Only product ids 11 and 12 add a content_name; any other id sends the bundle without
        // one.
        when (idProduct) {
            11 -> {
                bundle.putString("content_name", "quello")
            }
            12 -> {
                bundle.putString("content_name", "stingray")
            }
        }

        model.sendEventCarrousel("select_content", bundle)

        view.showAddonHomeDetails(addonContentGroupVO, addonContentGroupVOS as ArrayList<AbstractAddonContentGroup>)
    }

    override fun getGradientColorEnd(): String {
        return model.getGradientColorEnd()
    }

    override fun getGradientColorStart(): String {
        return model.getGradientColorStart()
    }

    override fun getImageBanner(): String {
        return model.getImageBanner()
    }

    override fun onViewCreated() {
        model.sendScreenName()
        requestAddonCMS()
    }

    /**
     * Pending requests are cancelled whatever the value of isChangingConfigurations, so a
     * configuration change also cancels them.
     */
    override fun onDestroy(isChangingConfigurations: Boolean) {
        model.cancelPendingRequests()
    }

}

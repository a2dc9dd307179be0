/*
 * Contract for an add-on detail screen. The view shows title, author, year and length,
 * classification, category, description, image, loading state and recommendations, and it can open
 * a video player with the fetched media, the add-on details, a device id and a product type. The
 * model loads recommendations by filter id and finds recently played details by group id. It also
 * fetches a payway token through a permission streaming callback, gets media given a token,
 * answers two subscription checks and looks up config services by provider. The presenter takes a
 * group id and optional recommendations on view creation.
 */
package com.alrarix.interfaces.mvp

import android.os.Bundle
import com.alrarix.addonGetMedia.AddonMediaRepository
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonsConfigService
import com.alrarix.permissionStreaming.contract.PermissionStreamingContract
import com.alrarix.playermanager.videoPlayer.model.AddonDetailsVO
import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse
import com.alrarix.repository.interfaces.OnAddonDetailsCallback

interface AddonDetailMVP {
    interface View : BaseMVP.View {
        fun showTitle(title: String)
        fun showAuthor(author: String)
        fun showTime(publishYear: String, time: String)
        fun showClassification(classification: String)
        fun showCategory(category: String)
        fun showAddonsRecommendations(addonsRecommendations: List<AbstractAddonContentGroup>?)
        fun showAddonHomeDetails(addonContentGroupVO: AbstractAddonContentGroup?)
        fun toFinish()
        fun setImage(imageUrl: String)
        fun showNewLoading()
        fun hideNewLoading()
        fun showDescription(description: String)
        /**
         * isPreview is an Int here and in getMedia and getPaywayToken, not a Boolean.
         */
        fun prepareReproduction(isPreview: Int)
        fun setLabelBtnPlay(label: String)
        fun openPlayerVideo(addonMedia: AddonMediaResponse, addonDetail: AddonDetailsVO, deviceId: String, idProductType: Int)
        fun releasePlayer()
    }

    interface Model : BaseMVP.Model {
        /**
         * Filter id and both callbacks are nullable, so callers may omit any of them.
         */
        fun requestAddonsRecommendations(filterId: String?, successCallback: GenericCallback<List<AddonContentGroupVO>>?, errorCallback: ErrorCallback?)
        val isContinueContent: Boolean
        val continueWatch: Long?
        fun sendScreenName()
        fun sendEventCarrousel(event: String, bundle: Bundle)
        fun saveAddonsRecentlyPlayed(abstractAddonContentGroup: AbstractAddonContentGroup)
        fun onDestroy()
        fun getMedia(addonDetail: AddonDetailsVO, isPreview: Int, token: String, callback: AddonMediaRepository.Callback)
        /**
         * The nullable return means callers must handle a provider with no matching config
         * service.
         */
        fun getAddonConfigService(provider: String): AddonsConfigService?
        fun clearCache()
        fun hasQelloSubscription(): Boolean
        fun hasStingraySubscription(): Boolean
        fun getPaywayToken(idContent: String?, idProduct: Int?, callback: PermissionStreamingContract.PermissionStreamingCallback)
        fun findAddonsRecentlyPlayed(groupID: String, callback: OnAddonDetailsCallback<AddonDetailsVO>)
        fun getApaString(apaKey: String): String
    }

    interface Presenter {
        fun getTitle(configService: AddonsConfigService?): String?

        fun onAddonClick(abstractAddonContentGroup: AbstractAddonContentGroup, addonContentGroupVOS: List<AbstractAddonContentGroup>?, positionHorizontal: Int, nameHeader: String)
        fun onViewCreated(groupId: String, addonsRecommendations: List<AbstractAddonContentGroup>?)
        fun getAddonConfigService(provider: String): AddonsConfigService?
        val continueWatch: Long?
        fun saveAddonsRecentlyPlayed(abstractAddonContentGroup: AbstractAddonContentGroup)
        fun onDestroy()
        fun getMedia(addonDetail: AddonDetailsVO, isPreview: Int, token: String, idProductType: Int)
        /**
         * The presenter form takes the content group and the preview flag, while the model form
         * takes a content id and a product id, both nullable.
         */
        fun getPaywayToken(abstractAddonContentGroup: AbstractAddonContentGroup, isPreview: Int)
        fun clearCache()
        /**
         * Takes a nullable config service, so an implementation must settle the result for null.
         */
        fun hasSubscription(addonsConfigService: AddonsConfigService?): Boolean
    }
}

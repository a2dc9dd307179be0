/*
 * Presenter for an add-on detail screen that loads the item's details, fills the view, and starts
 * playback. onViewCreated fetches the details through the model, stores them in addonDetail,
 * renders them and then shows recommendations. Playback takes two steps: getPaywayToken obtains a
 * token, then getMedia fetches the stream data and opens the player. Both steps, and the initial
 * load, turn failures into retry dialogs that re-run the same call. onViewCreated must succeed
 * before getPaywayToken or recommendations use the stored details.
 */
package com.alrarix.presenter

import android.content.Context
import android.os.Bundle
import com.alrarix.addonGetMedia.AddonMediaRepository
import com.alrarix.common.utils.GeneralLog
import com.alrarix.interfaces.mvp.AddonDetailMVP
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.AddonsConfigService
import com.alrarix.permissionStreaming.contract.PermissionStreamingContract
import com.alrarix.permissionStreaming.model.PermissionStreamingResponse
import com.alrarix.playermanager.videoPlayer.model.AddonDetailsVO
import com.alrarix.playermanager.videoPlayer.model.AddonMediaResponse
import com.alrarix.repository.interfaces.OnAddonDetailsCallback
import com.draralor.imk.utils.Encrypt

class AddonDetailPresenter(
    val view: AddonDetailMVP.View,
    val model: AddonDetailMVP.Model,
    val context: Context
) : AddonDetailMVP.Presenter {

    /**
     * Set only in the onViewCreated success callback; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var addonDetail: AddonDetailsVO

    private fun fillData(addonDetailsVO: AddonDetailsVO) {
        view.setImage(addonDetailsVO.imageCleanHorizontal)
        // The title is split on "-": the last part is the title and the rest joined is the author,
        // so "A - B - C" gives "C" and "A  B" (the hyphens are dropped). A title with no hyphen
        // has one part, so reduceIndexed returns it unchanged and the author equals the title.
        view.showTitle(addonDetailsVO.title.split("-").last().trim())
        view.showAuthor(addonDetailsVO.title.split("-").reduceIndexed { index, acc, s -> acc + if (index != addonDetailsVO.title.split("-").size - 1) s else "" }.trim())
        // Expects at least two colon-separated parts, so "01:45" is shown as "01h45min".
        val time = addonDetailsVO.duration.split(":")
        view.showTime(" ${addonDetailsVO.extendedcommon.media.publishyear}", " ${time[0]}h${time[1]}min")
        // Genre names are joined as "Drama, Comedy, " and the trailing ", " is cut off; with no
        // genre names, showCategory is not called.
        var categories = ""
        addonDetailsVO.extendedcommon.genres?.apply {
            this.genre?.forEach {
                categories += "${it.name}, "
            }
            if (categories.isNotEmpty()) {
                view.showCategory(categories.substring(0, categories.length -2))
            }
        }
        view.showDescription(addonDetailsVO.description)
        // The play button label is changed only for content already in progress; otherwise the
        // view keeps its own label.
        if (model.isContinueContent) {
            view.setLabelBtnPlay("imu_continue")
        }
        addonDetailsVO.extendedcommon.media.rating?.let {
            view.showClassification(it.code)
        }
    }

    private fun requestAddonsRecommendations(addonsRecommendations: List<AbstractAddonContentGroup>?) {
        // Recommendations passed in by the caller are shown directly; only an empty or null list
        // triggers a model request.
        if (!addonsRecommendations.isNullOrEmpty()) {
            view.showAddonsRecommendations(addonsRecommendations)
        } else {
            // The carousel key comes from the provider's config and is null when the provider code
            // or its config is missing. On failure an empty list is shown, so the view is always
            // answered.
            model.requestAddonsRecommendations(addonDetail.extendedcommon.media.proveedor?.codigo?.let { getAddonConfigService(it) }?.recommendedCarrousel,
                { addonsSuccess -> view.showAddonsRecommendations(addonsSuccess) },
                { view.showAddonsRecommendations(emptyList()) })
        }
    }

    override fun getAddonConfigService(provider: String): AddonsConfigService? = model.getAddonConfigService(provider)

    override fun getMedia(addonDetail: AddonDetailsVO, isPreview: Int, token: String, idProductType: Int) {
        model.getMedia(addonDetail, isPreview, token, object : AddonMediaRepository.Callback {
            override fun onSuccess(success: AddonMediaResponse?) {
                val imeiDeviceId = Encrypt.getCMDeviceId(context)

                // Playback needs a device id plus server URL, video URL and challenge string; if
                // any is missing, a retry dialog is shown, just as for a network error.
                if (imeiDeviceId.isNullOrEmpty() || success == null || success.media == null || success.media?.serverUrl.isNullOrEmpty() ||
                    success.media?.videoUrl.isNullOrEmpty() || success.media?.challengeString.isNullOrEmpty()) {
                    retryDialogMedia(addonDetail, isPreview, token, idProductType)
                } else {
                    // The existing player is released before a new one is opened.
                    view.releasePlayer()
                    view.openPlayerVideo(success, addonDetail, imeiDeviceId, idProductType)
                    view.hideLoadingImmediately()
                }
            }

            override fun onError(throwable: Throwable?) {
                retryDialogMedia(addonDetail, isPreview, token, idProductType)
            }
        })
    }

    override fun getPaywayToken(abstractAddonContentGroup: AbstractAddonContentGroup, isPreview: Int) {
        view.showLoading()
        // Null when no config exists for the add-on code.
        val idProductType = getProductTypeIdByAddonCode(abstractAddonContentGroup.addon)
        model.getPaywayToken(abstractAddonContentGroup.id, idProductType, object : PermissionStreamingContract.PermissionStreamingCallback {
            override fun onRegisterSuccess(success: PermissionStreamingResponse?) {
                if (success == null || success.token.isNullOrEmpty()) {
                    // Retry requests a new token from the start. Cancel hides the loader.
                    view.showRetryDialog({ getPaywayToken(abstractAddonContentGroup, isPreview) },
                        { view.hideLoadingImmediately() },
                        null)
                } else {
                    // The token is only used for this media request; a retry from the media step
                    // reuses it rather than fetching a new one.
                    getMedia(addonDetail, isPreview, success.token.toString(), idProductType!!)
                }
            }

            override fun onError(exception: Throwable?) {
                view.showRetryDialog({ getPaywayToken(abstractAddonContentGroup, isPreview) },
                    { view.hideLoadingImmediately() },
                    exception)
            }
        })
    }

    override fun getTitle(configService: AddonsConfigService?): String {
        // Falls back to the "recommendations" string when the configured title is null or blank,
        // or when its lookup gives a blank string.
        return if (configService?.recommendedCarrouselTitle.isNullOrBlank()) {
            model.getApaString("recommendations")
        } else {
            configService?.recommendedCarrouselTitle?.let{
                model.getApaString(it).ifBlank { model.getApaString("recommendations") }
            } ?: model.getApaString("recommendations")
        }
    }

    // Product type 11 is Qello, 12 is Stingray
    override fun hasSubscription(addonsConfigService: AddonsConfigService?): Boolean = when(addonsConfigService?.idProductType) {
        11 -> model.hasQelloSubscription()
        12 -> model.hasStingraySubscription()
        else -> false
    }

    override fun onAddonClick(
        abstractAddonContentGroup: AbstractAddonContentGroup,
        addonContentGroupVOS: List<AbstractAddonContentGroup>?,
        positionHorizontal: Int,
        nameHeader: String
    ) {
        val idProductType = getProductTypeIdByAddonCode(abstractAddonContentGroup.addon)

        Bundle().also {
            it.putString("content_type", nameHeader)
            it.putString("content_id", abstractAddonContentGroup.id)

            // Only product types 11 and 12 add content_name; other add-ons send the event without
            // it.
            when (idProductType) {
                11 -> it.putString("content_name", "quello")
                12 -> it.putString("content_name", "stingray")
            }
            model.sendEventCarrousel("select_content", it)
        }
        view.showAddonHomeDetails(abstractAddonContentGroup)
    }

    override fun onViewCreated(groupId: String, addonsRecommendations: List<AbstractAddonContentGroup>?) {
        view.showLoading()
        model.sendScreenName()
        model.findAddonsRecentlyPlayed(groupId, object : OnAddonDetailsCallback<AddonDetailsVO> {
            override fun onSuccess(data: AddonDetailsVO) {
                addonDetail = data
                fillData(data)
                requestAddonsRecommendations(addonsRecommendations)
                view.hideLoadingImmediately()
            }
            override fun onError(error: Throwable?) {
                view.hideNewLoading()
                // Retry repeats the whole load; cancel closes the screen.
                view.showRetryDialog({ onViewCreated(groupId, addonsRecommendations) },
                    { view.toFinish() },
                    error)
                GeneralLog.e(error)
            }
        })
    }

    override fun saveAddonsRecentlyPlayed(abstractAddonContentGroup: AbstractAddonContentGroup) = model.saveAddonsRecentlyPlayed(abstractAddonContentGroup)

    private fun getProductTypeIdByAddonCode(addonCode: String): Int? = model.getAddonConfigService(addonCode)?.idProductType

    /**
     * Retry calls getMedia again with the same token and product type; cancel only hides the
     * loader.
     */
    private fun retryDialogMedia(addonDetail: AddonDetailsVO, isPreview: Int, token: String, idProductType: Int) {
        view.showRetryDialog({ getMedia(addonDetail, isPreview, token, idProductType) },
            { view.hideLoadingImmediately() },
            null)
    }

    override fun clearCache() = model.clearCache()

    override val continueWatch: Long? get() = model.continueWatch

    override fun onDestroy() = model.onDestroy()
}

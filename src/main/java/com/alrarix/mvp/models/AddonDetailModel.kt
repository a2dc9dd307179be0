/*
 * Supplies the data side of an addon detail screen: it loads addon details, checks a detail's
 * encode options before fetching playable media, requests a payment token, saves and reads
 * recently-played records, and serves recommendations. The recently-played entity read from local
 * storage is kept in contentGroupLocalVO, and continueWatch and isContinueContent read it, so they
 * reflect only the last lookup. findAddonsRecentlyPlayed fills that field before it asks for the
 * details. Recommendations are cached per filter id in the nested Cache, which is shared across
 * model instances until clearCache drops it.
 */
package com.alrarix.mvp.models

import android.content.Context
import android.os.Bundle

import com.alrarix.addonGetMedia.AddonMediaRepository
import com.alrarix.addonGetMedia.AddonMediaRepositoryImpl
import com.alrarix.addonsRecentlyPlayed.AddonsRecentlyPlayedRepositoryK
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity
import com.alrarix.interfaces.ErrorCallback
import com.alrarix.interfaces.GenericCallback
import com.alrarix.interfaces.mvp.AddonDetailMVP
import com.alrarix.managers.ApaManager
import com.alrarix.managers.player.PlayerMusicManager
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonsConfigService
import com.alrarix.permissionStreaming.contract.PermissionStreamingContract
import com.alrarix.permissionStreaming.model.PermissionStreamingRepository
import com.alrarix.playermanager.videoPlayer.model.AddonDetailsVO
import com.alrarix.repository.AddonDetailsRepositoryImpl
import com.alrarix.repository.AddonRepositoryImpl
import com.alrarix.repository.interfaces.AddonDetailsRepository
import com.alrarix.repository.interfaces.AddonRepository
import com.alrarix.repository.interfaces.BaseRepository
import com.alrarix.repository.interfaces.OnAddonDetailsCallback
import com.draralor.imk.firebase.FirebaseEngagement
import com.draralor.imk.model.MyQelloSubscription
import com.draralor.imk.model.MyStingraySubscription

import java.util.Calendar

class AddonDetailModel(val context: Context) : BaseModel(context), AddonDetailMVP.Model {
    private var repository: AddonDetailsRepository = AddonDetailsRepositoryImpl(context)
    private var permissionRepository: PermissionStreamingContract.Repository = PermissionStreamingRepository(context)
    private var mediaRepository: AddonMediaRepository = AddonMediaRepositoryImpl(context, PlayerMusicManager.getConfigPlayer(context))
    private val addonRepository: AddonRepository = AddonRepositoryImpl(context)
    private var addonConfigService: AddonsConfigService? = null
    private var contentGroupLocalVO: AddonsRecentlyPlayedEntity? = null
    private val keyEncode = "dashwv"
    private val COMPLETE = "complete"

    /**
     * Copies id, image, title and addon from the group and stamps currentTime with the current
     * moment, so the saved record shows when it was last opened.
     */
    private fun parseAddonContentGroupToEntity(contentGroup: AbstractAddonContentGroup): AddonsRecentlyPlayedEntity {
        val entity = AddonsRecentlyPlayedEntity()
        entity.id = contentGroup.id
        entity.image = contentGroup.image
        entity.tittle = contentGroup.tittle
        entity.addon = contentGroup.addon
        entity.currentTime = Calendar.getInstance()
        return entity
    }

    /**
     * Fetches recommendations through the addon repository and stores the result in the shared
     * cache before handing it to the success callback; errors go straight to the error callback.
     */
    private fun requestAddonsRecommendationsOnline(filterId: String,
                                                   successCallback: GenericCallback<List<AddonContentGroupVO>>?,
                                                   errorCallback: ErrorCallback?) {
        addonRepository.getAddonContentById(filterId,
                object : BaseRepository.OnCallbackRepository<List<AddonContentGroupVO>> {
                    override fun onError(error: Throwable) {
                        errorCallback?.onError(error)
                    }

                    override fun onSuccess(result: List<AddonContentGroupVO>?) {
                        // The whole map is emptied before the insert, so only the latest filter
                        // stays cached: after loading filter a and then b, a new request for a
                        // goes online again.
                        Cache.addonDetailModel.addonContentRecommendations.clear()
                        Cache.addonDetailModel.addonContentRecommendations[filterId] = result!!
                        successCallback?.onSuccess(result)
                    }
                })
    }

    /**
     * Returns early when no cache exists; otherwise discards it, and the next access to
     * Cache.addonDetailModel builds a fresh empty one.
     */
    override fun clearCache() {
        if (Cache.instance == null) return

        Cache.instance?.addonContentRecommendations = mutableMapOf()
        Cache.instance = null
    }

    /**
     * Reads the local entity first and stores it, or null on error, before the details request
     * starts. On a local lookup error the details are never requested, and the error goes to the
     * caller's callback.
     */
    override fun findAddonsRecentlyPlayed(groupID: String, callback: OnAddonDetailsCallback<AddonDetailsVO>) {
        getContentGroupLocalVO(groupID, object : OnAddonDetailsCallback<AddonsRecentlyPlayedEntity?> {
            override fun onSuccess(data: AddonsRecentlyPlayedEntity?) {
                contentGroupLocalVO = data
                repository.getAddonDetail(groupID, callback)
            }

            override fun onError(error: Throwable?) {
                contentGroupLocalVO = null
                callback.onError(error)
            }

        })
    }

    /**
     * The held service is reused only when its key equals provider. Otherwise provider is looked
     * up in the APA metadata's service map, which gives null if the config or the entry is
     * missing.
     */
    override fun getAddonConfigService(provider: String): AddonsConfigService? {
        if (addonConfigService != null && provider == addonConfigService?.key)
            return addonConfigService
        else
            return ApaManager.getInstance().metadata.addonsConfig?.getMapService()?.get(provider)
    }

    override fun getApaString(apaKey: String): String {
        return ApaManager.getInstance().metadata.getString(apaKey)
    }

    /**
     * Checks run in order and the first failure reports an error and stops. Only the first
     * language option is inspected: with a non-empty token and id, if its encodes lack keyEncode
     * the caller gets the android error. A preview is refused only when haspreview is exactly the
     * string false and isPreview is 1.
     */
    override fun getMedia(addonDetail: AddonDetailsVO, isPreview: Int, token: String, callback: AddonMediaRepository.Callback) {
        when {
            token.isEmpty() -> callback.onError(Exception("Token is empty"))
            addonDetail.id.isEmpty() -> callback.onError(Exception("ID is empty"))
            addonDetail.extendedcommon.media.language?.options?.option.isNullOrEmpty()
                    || addonDetail.extendedcommon.media.language?.options?.option?.first()?.encodes.isNullOrEmpty() ->
                callback.onError(Exception("encode is empty"))
            addonDetail.extendedcommon.media.language?.options?.option?.first()?.encodes?.contains(keyEncode) == false ->
                callback.onError(Exception("encode is not available on android"))
            addonDetail.extendedcommon.media.haspreview == "false" && isPreview == 1 ->
                callback.onError(Exception("the content has not trailer"))
            else -> mediaRepository.getMediaContent(callback, token, addonDetail.id,keyEncode,isPreview)
        }
    }

    /**
     * When an entity is already held, it is reloaded by its own id through the default callback.
     * The token request is then sent right away and does not wait for that reload.
     */
    override fun getPaywayToken(idContent: String?, idProduct: Int?, callback: PermissionStreamingContract.PermissionStreamingCallback) {
        contentGroupLocalVO?.id?.let {
            getContentGroupLocalVO(it)
        }
        permissionRepository.getPaywayToken(idContent, idProduct,callback)
    }

    /**
     * A non-empty cached list is returned directly. An empty or missing entry triggers an online
     * fetch, but a null filterId with nothing cached does nothing, so neither callback fires.
     */
    override fun requestAddonsRecommendations(filterId: String?,
                                              successCallback: GenericCallback<List<AddonContentGroupVO>>?,
                                              errorCallback: ErrorCallback?) {
        val data = Cache.addonDetailModel.addonContentRecommendations[filterId]
        if (data != null && data.isNotEmpty()) {
            successCallback?.onSuccess(data)
        } else if (filterId != null) {
            requestAddonsRecommendationsOnline(filterId, successCallback, errorCallback)
        }
    }

    /**
     * Every outcome of the insert is ignored, including incomplete data and errors, so callers get
     * no signal that saving failed.
     */
    override fun saveAddonsRecentlyPlayed(abstractAddonContentGroup: AbstractAddonContentGroup) {
        repository.insertAddonContentLocal(parseAddonContentGroupToEntity(abstractAddonContentGroup),
                object : AddonsRecentlyPlayedRepositoryK.InsertAddonsRecentlyPlayedCallback {
                    override fun onSuccess() {
                        //no-op
                    }

                    override fun onIncompleteData(entity: AddonsRecentlyPlayedEntity?) {
                        //no-op
                    }

                    override fun onError(error: Throwable?) {
                        //no-op
                    }
                })
    }

    override fun sendEventCarrousel(event: String, bundle: Bundle) {
        sendEvent(context, event, bundle)
    }

    /**
     * The default callback stores the result in contentGroupLocalVO, or null on error.
     * findAddonsRecentlyPlayed passes its own callback, which also continues to the details
     * request.
     */
    private fun getContentGroupLocalVO(
            groupID: String,
            callback: OnAddonDetailsCallback<AddonsRecentlyPlayedEntity?> =
                    object : OnAddonDetailsCallback<AddonsRecentlyPlayedEntity?> {
                        override fun onSuccess(data: AddonsRecentlyPlayedEntity?) {
                            contentGroupLocalVO = data
                        }

                        override fun onError(error: Throwable?) {
                            contentGroupLocalVO = null
                        }

                    }) {
        repository.getAddonContentLocal(groupID, callback)
    }

    override val continueWatch: Long? get() = contentGroupLocalVO?.continueWatch

    override fun hasQelloSubscription() = MyQelloSubscription.hasPlan(context)

    override fun hasStingraySubscription() = MyStingraySubscription.hasPlan(context)

    /**
     * True only when a status exists and is not complete. A null entity or a null status gives
     * false.
     */
    override val isContinueContent: Boolean get() {
        return (contentGroupLocalVO?.status != COMPLETE) && (contentGroupLocalVO?.status != null)
    }

    /**
     * Only the details repository's pending requests are cancelled here.
     */
    override fun onDestroy() {
        repository.cancelPendingRequests()
    }

    override fun sendScreenName() {
        FirebaseEngagement.sendScreen(context, "addons_details")
    }

    // Process-wide cache of recommendations, keyed by filter id
    class Cache {
        /**
         * Maps a filter id to its recommendations. Because the online path clears the map before
         * inserting, it holds at most one entry at a time.
         */
        var addonContentRecommendations: MutableMap<String, List<AddonContentGroupVO>> = mutableMapOf()

        companion object {
            var instance: Cache? = null

            // Creates the shared instance on first access, so callers always get a non-null cache,
            // even right after clearCache.
            val addonDetailModel: AddonDetailModel.Cache
                @JvmName("getAddonDetailModel")
                get() {
                    if (instance == null)
                        instance = AddonDetailModel.Cache()

                    return instance as AddonDetailModel.Cache
                }
        }
    }
}

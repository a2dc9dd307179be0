/*
 * Builds an add-on screen by first fetching its CMS layout and then filling each component's
 * content. An AddonComponentVO is filled from the network and an AddonComponentLocalVO from the
 * local recently-played store. getAddonCMS starts the chain. getAddonCMSById requests the layout
 * and starts one load per component, and an AtomicInteger shared by those loads counts the
 * finished ones. When that count equals the component count, componentsIsFinished hands the list
 * back. Content is written into the component objects themselves and then set on the caller's
 * AddonVO. Separate entry points fetch content groups by URL or by id with a single
 * AddonContentTask.
 */
package com.alrarix.repository

import android.content.Context

import com.alrarix.addonsRecentlyPlayed.AddonsRecentlyPlayedRepositoryImplK
import com.alrarix.addonsRecentlyPlayed.AddonsRecentlyPlayedRepositoryK
import com.alrarix.databasemanager.addonsRecentlyPlayed.AddonsRecentlyPlayedEntity
import com.alrarix.managers.request.tasks.AddonCMSTask
import com.alrarix.managers.request.tasks.AddonContentTask
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AddonComponentLocalVO
import com.alrarix.models.AddonComponentVO
import com.alrarix.models.AddonContentGroupLocalVO
import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonContentLocalVO
import com.alrarix.models.AddonContentVO
import com.alrarix.models.AddonVO
import com.alrarix.repository.interfaces.AddonRepository
import com.alrarix.repository.interfaces.BaseRepository.OnCallbackRepository

import java.util.concurrent.atomic.AtomicInteger

class AddonRepositoryImpl(context: Context) : BaseRepositoryImpl(context), AddonRepository {
    private val recentlyPlayedRepository: AddonsRecentlyPlayedRepositoryK

    init {
        recentlyPlayedRepository = AddonsRecentlyPlayedRepositoryImplK(context)
    }

    /**
     * A failed component load calls onError and is not counted, so for that layout the count never
     * reaches the list size and onSuccess is not called.
     */
    private fun getAddonCMSById(
        nodeId: String,
        callback: OnCallbackRepository<List<AbstractAddonComponent>?>
    ) {
        val task = AddonCMSTask(context, nodeId)
        task.setOnRequestSuccess {
            // Shared counter of components whose content has been loaded
            val componentCont = AtomicInteger()
            // Only AddonComponentVO and AddonComponentLocalVO are loaded; a component of any other
            // type is counted at once so the total can still reach the list size. An empty list
            // is delivered straight away.
            if (it.components.isEmpty()) {
                componentsIsFinished(componentCont, it, callback)
            }
            // Example with [online, local, other]: the third component raises the count to 1 at
            // once, and the two loads bring it to 2 and 3 in whichever order they finish. Only the
            // completion that sees 3 delivers the list.
            for (component in it.components) {
                if (component is AddonComponentVO) {
                    getAddonContentOnline(component, componentCont, it, callback)
                }

                if (component is AddonComponentLocalVO) {
                    getAddonContentLocal(component, nodeId, componentCont, it, callback)
                }

                if (component !is AddonComponentVO && component !is AddonComponentLocalVO) {
                    componentCont.getAndIncrement()
                    componentsIsFinished(componentCont, it, callback)
                }
            }
        }
        task.setOnRequestFailed { callback.onError(it) }
        sendRequest(task)
    }

    private fun getAddonContentOnline(
        component: AddonComponentVO,
        componentCont: AtomicInteger,
        addonCMSVO: AddonVO,
        callback: OnCallbackRepository<List<AbstractAddonComponent>?>
    ) {
        // Uses the component's own url. The fetched content is stored on the component, which is
        // the same object later returned in the list.
        val task = AddonContentTask(context, component.url)
        task.setOnRequestSuccess {
            componentCont.getAndIncrement()
            component.setContent(it)
            componentsIsFinished(componentCont, addonCMSVO, callback)
        }
        task.setOnRequestFailed { callback.onError(it) }
        sendRequest(task)
    }

    private fun getAddonContentLocal(
        component: AddonComponentLocalVO,
        nodeId: String,
        componentCont: AtomicInteger,
        addonCMSVO: AddonVO,
        callback: OnCallbackRepository<List<AbstractAddonComponent>?>
    ) {
        // The lookup uses the layout's nodeId and nothing from the component, so every local
        // component of one layout receives the same stored list.
        recentlyPlayedRepository.getEntityInfoWithMetadataList(nodeId,
            object : AddonsRecentlyPlayedRepositoryK.AddonsRecentlyPlayedCallback<List<AddonsRecentlyPlayedEntity>> {
                override fun onSuccess(response: List<AddonsRecentlyPlayedEntity>) {
                    componentCont.getAndIncrement()
                    component.setContent(AddonContentLocalVO(parseLocalEntitiesToVO(response)))
                    componentsIsFinished(componentCont, addonCMSVO, callback)
                }

                override fun onError(error: Throwable?) {
                    callback.onError(error)
                }
            })
    }

    /**
     * A null list gives an empty list and null entries are skipped. Each remaining entity becomes
     * one group, in the original order.
     */
    fun parseLocalEntitiesToVO(entities: List<AddonsRecentlyPlayedEntity>?): List<AddonContentGroupLocalVO> {
        val outList = mutableListOf<AddonContentGroupLocalVO>()
        entities?.let {
            for (entity in entities) {
                if (entity != null) {
                    val localVO = parseLocalEntityToVO(entity)
                    if (localVO != null) {
                        outList.add(localVO)
                    }
                }
            }
        }

        return outList
    }

    /**
     * Copies the five fields one to one, with no lookup or validation.
     */
    private fun parseLocalEntityToVO(entity: AddonsRecentlyPlayedEntity): AddonContentGroupLocalVO =
        AddonContentGroupLocalVO(
            id = entity.id,
            tittle = entity.tittle,
            image = entity.image,
            addon = entity.addon,
            status = entity.status
        )

    /**
     * Only the groups of the fetched content are returned; the rest of the response is dropped.
     */
    private fun getAddonContentByUrl(
        url: String,
        callback: OnCallbackRepository<List<AddonContentGroupVO>>
    ) {
        val task = AddonContentTask(context, url)
        task.setOnRequestSuccess { callback.onSuccess(it.groups) }
        task.setOnRequestFailed { callback.onError(it) }
        sendRequest(task)
    }

    // Delivers the components once every one of them has its content loaded
    private fun componentsIsFinished(
        componentCont: AtomicInteger,
        addonCMSVO: AddonVO,
        callback: OnCallbackRepository<List<AbstractAddonComponent>?>
    ) {
        // Because the test is equality, only the completion that brings the count exactly to the
        // size delivers. A count past the size delivers nothing.
        if (addonCMSVO.components.size == componentCont.get()) {
            callback.onSuccess(addonCMSVO.components)
        }
    }

    /**
     * Fills the caller's AddonVO in place with the loaded components and returns that same object.
     * The callback receives the data only after every component has finished.
     */
    override fun getAddonCMS(addonCMSVO: AddonVO, callback: OnCallbackRepository<AddonVO>) {
        val nodeId = addonCMSVO.nodeId
        getAddonCMSById(nodeId, object : OnCallbackRepository<List<AbstractAddonComponent>?> {
            override fun onSuccess(data: List<AbstractAddonComponent>?) {
                addonCMSVO.setComponents(data)
                callback.onSuccess(addonCMSVO)
            }

            override fun onError(error: Throwable) {
                callback.onError(error)
            }
        })
    }

    override fun getAddonContent(
        addonContentVO: AddonContentVO,
        callback: OnCallbackRepository<AddonContentVO>
    ) {
        // A null url is sent as an empty string rather than rejected. The groups are stored on the
        // passed AddonContentVO, which is then returned.
        val url = addonContentVO.getUrl()
        getAddonContentByUrl(url ?: "",
            object : OnCallbackRepository<List<AddonContentGroupVO>> {
                override fun onSuccess(data: List<AddonContentGroupVO>) {
                    addonContentVO.setGroups(data)
                    callback.onSuccess(addonContentVO)
                }

                override fun onError(error: Throwable) {
                    callback.onError(error)
                }
            })
    }

    override fun getAddonContentById(
        id: String,
        callback: OnCallbackRepository<List<AddonContentGroupVO>>
    ) {
        // This AddonContentTask constructor takes the id first and the context second, the reverse
        // of the url-based calls.
        val task = AddonContentTask(id, context)
        task.setOnRequestSuccess { callback.onSuccess(it.groups) }
        task.setOnRequestFailed { callback.onError(it) }
        sendRequest(task)
    }
}

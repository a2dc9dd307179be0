/*
 * Declares the addon data source: CMS data, content, and content groups by id, each answered
 * asynchronously through BaseRepository.OnCallbackRepository.
 */
package com.alrarix.repository.interfaces

import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonContentVO
import com.alrarix.models.AddonVO

interface AddonRepository : BaseRepository{
    fun getAddonCMS(addonCMSVO: AddonVO, callback: BaseRepository.OnCallbackRepository<AddonVO>)
    fun getAddonContent(addonContentVO: AddonContentVO, callback: BaseRepository.OnCallbackRepository<AddonContentVO>)
    fun getAddonContentById(id: String,callback: BaseRepository.OnCallbackRepository<List<AddonContentGroupVO>>)
}

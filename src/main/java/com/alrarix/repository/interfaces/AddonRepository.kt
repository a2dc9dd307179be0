package com.alrarix.repository.interfaces

import com.alrarix.models.AddonContentGroupVO
import com.alrarix.models.AddonContentVO
import com.alrarix.models.AddonVO

interface AddonRepository : BaseRepository{
    /**
     * Both callbacks are typed nullable, so a success can still deliver null.
     */
    fun getAddonCMS(addonCMSVO: AddonVO, callback: BaseRepository.OnCallbackRepository<AddonVO?>)
    fun getAddonContent(addonContentVO: AddonContentVO, callback: BaseRepository.OnCallbackRepository<AddonContentVO?>)
    /**
     * The list and each of its elements may be null, so callers check both.
     */
    fun getAddonContentById(id: String,callback: BaseRepository.OnCallbackRepository<List<AddonContentGroupVO?>?>)
}

/*
 * Implements the memory cache contract by passing each call, with its arguments unchanged, to the
 * injected MemCacheHelper, which holds the stored values.
 */
package com.fenrofen.domain.usecase.common.common

import com.alrarix.utils.MemCacheHelper
import javax.inject.Inject

class MemCacheUseCaseImpl @Inject constructor(
    private val memCacheHelper: MemCacheHelper
) : MemCacheUseCase {

    override fun addMemCache(id: String, data: String) =
        memCacheHelper.addMemCache(id, data)

    override fun deleteFromCache(id: String) = memCacheHelper.deleteFromCache(id)

    override fun getMemCache(id: String): String? = memCacheHelper.getMemCache(id)

    override fun addMemCache(id: String, data: Int) {
        memCacheHelper.addMemCache(id, data)
    }

    /**
     * The default is forwarded as is; the helper decides when it comes back instead of a stored
     * value.
     */
    override fun getMemCache(id: String, defaultValue: Boolean): Boolean {
        return memCacheHelper.getMemCache(id, defaultValue)
    }

    override fun addMemCache(id: String, data: Boolean) {
        memCacheHelper.addMemCache(id, data)
    }

    /**
     * The Int fallback is likewise handed to the helper untouched.
     */
    override fun getMemCache(id: String, value: Int): Int {
        return memCacheHelper.getMemCache(id, value)
    }
}

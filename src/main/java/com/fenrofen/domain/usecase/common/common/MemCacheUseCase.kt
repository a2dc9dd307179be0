/*
 * Declares in-memory cache reads and writes for Boolean, Int and String values keyed by a string
 * id, plus removal by id.
 */
package com.fenrofen.domain.usecase.common.common

interface MemCacheUseCase {
    fun addMemCache(id: String, data: Boolean)
    fun addMemCache(id: String, data: Int)
    fun addMemCache(id: String, data: String)
    fun getMemCache(id: String, defaultValue: Boolean): Boolean
    fun getMemCache(id: String, value: Int): Int
    fun getMemCache(id: String): String?
    fun deleteFromCache(id: String)
}

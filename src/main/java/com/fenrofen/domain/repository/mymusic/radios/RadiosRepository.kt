/*
 * Declares suspend radio list lookups; both variants take nullable orderBy and order strings.
 */
package com.fenrofen.domain.repository.mymusic.radios

import com.alrarix.models.Radio

interface RadiosRepository {
    suspend fun getRadios(orderBy: String?, order: String?): List<Radio>
    suspend fun getRadiosOnline(orderBy: String?, order: String?) :List<Radio>
}

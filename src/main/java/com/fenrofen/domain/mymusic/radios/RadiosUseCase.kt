/*
 * Declares a suspending, optionally filtered flow of status-wrapped radio lists and a suspending
 * call that returns one Radio for a station id.
 */
package com.fenrofen.domain.mymusic.radios

import com.alrarix.models.Radio
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.mymusic.FilterOption
import kotlinx.coroutines.flow.Flow

interface RadiosUseCase {
    suspend fun getRadios(
        showLoading: Boolean,
        filterOption: FilterOption? = null
    ): Flow<Status<List<Radio>>>

    suspend fun requestRadio(stationId: String): Radio
}

/*
 * Contract that loads a phonogram's detail by id as a Flow of Status values, and the wrapped
 * detail may be null.
 */
package com.fenrofen.domain.dialog

import android.content.Context
import com.alrarix.models.PhonogramDetail
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface TrackDetailDialogUseCase {

    fun getPhonogramDetail(
        context: Context,
        phonogramId: String
    ): Flow<Status<PhonogramDetail?>>
}

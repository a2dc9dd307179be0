/*
 * Streams the status of loading a radio by its id, where the loaded radio may be null.
 */
package com.fenrofen.domain.radio

import com.alrarix.models.Radio
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface DartStationUseCase {
    fun requestRadio(radioID: String): Flow<Status<Radio?>>
}

/*
 * Suspending calls that read and toggle a radio's favorite status.
 */
package com.fenrofen.domain.dialog

import com.alrarix.models.Radio

interface RadioOptionsDialogUseCase {

    suspend fun getRadioFavoriteStatus(radioId: String): Boolean
    suspend fun onFavoriteClick(radio: Radio, currentState: Boolean): Boolean
}

/*
 * After a radio lookup, a success plays the radio and adds it to history in the given scope. An
 * error shows a localized not-found toast, and any other status does nothing.
 */
package com.fenrofen.presentation.search.searchDetail

import com.alrarix.models.Radio
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.CoroutineScope

internal fun handleRadioStatus(
    model: SearchDetailViewModel,
    status: Status<out Radio>,
    scope: CoroutineScope
) {
    if (status is Status.Success) {
        model.searchUseCase.play(status.data)
        model.searchUseCase.addToHistory(status.data, scope)
    }
    if (status is Status.Error) {
        model.showToast(model.getByKey("radio_erro_not_found"))
    }
}

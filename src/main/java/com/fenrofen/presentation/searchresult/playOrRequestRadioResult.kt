/*
 * Acts on the result of a radio lookup: a found station is played, then recorded in history within
 * the given scope.
 */
package com.fenrofen.presentation.searchresult

import com.alrarix.models.Radio
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.CoroutineScope

private suspend inline fun playOrRequestRadioResult(
    viewModel: SearchResultViewModel,
    scope: CoroutineScope,
    resultRadio: Status<Radio>
) {
    // Error shows a not-found toast, and any other status falls through with no effect.
    if (resultRadio is Status.Success) {
        viewModel.searchUseCase.play(resultRadio.data)
        viewModel.searchUseCase.addToHistory(resultRadio.data, scope)
    }
    if (resultRadio is Status.Error) {
        viewModel.showToast(
            viewModel.getHeaderText("radio_erro_not_found")
        )
    }
}

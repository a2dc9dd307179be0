/*
 * Checks whether the phone input, with spaces removed, reaches the repository's minimum digit
 * count. The result of the last check is remembered between calls.
 */
package com.fenrofen.domain.usecase.mobile

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.mobile.MobileAuthTextFieldEvalUseCase
import com.fenrofen.utils.removeSpaces
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

internal class MobileAuthTextFieldEvalUseCaseImpl @Inject constructor(
    private val apaMetaDataRepository: ApaMetaDataRepository
) :
    MobileAuthTextFieldEvalUseCase {

    /**
     * Starts false, so a too-short first input emits nothing. All flows from this instance share
     * this value.
     */
    private var isAValidText: Boolean = false

    // Emits only when the validity state changes
    override fun validateText(str: String): Flow<Boolean> = flow {
        val text = str.removeSpaces
        val minInput = apaMetaDataRepository.getPhoneMinDigit()
        // For example, with a minimum of 9, "612 345 67" strips to 8 characters and is invalid.
        // One more digit makes 9, which is valid and emits true.
        val hasValidInput = text.length >= minInput
        if (isAValidText != hasValidInput) {
            isAValidText = hasValidInput
            emit(isAValidText)
        }
    }
}

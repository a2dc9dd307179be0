/*
 * Declares the contract that builds the set of texts shown in an error dialog.
 */
package com.fenrofen.domain.usecase.common

import com.fenrofen.entity.common.ErrorDialogFields

interface ErrorDialogLabelUseCase {
    fun initializeTexts(): ErrorDialogFields
}

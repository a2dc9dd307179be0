package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.DialogsFields

/**
 * @Brief Interface for initialize the text fields for the deeplink error dialogs.
 */
interface DeeplinkInitUseCase {
    /**
     * Suspending, unlike EmailInitUseCase.initializeTexts, so it must be called from a coroutine.
     */
    suspend fun initializeTexts(): DialogsFields
}

package com.fenrofen.domain.home.deeplink

import com.fenrofen.entity.home.deeplink.StatusDeeplink
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle the deeplink regarding time machine view
 */
interface DeepLinkTimeMachineUseCase {
    /**
     * Takes no input; the caller collects the flow for the outcome.
     */
    suspend fun handleDeepLink() : Flow<StatusDeeplink>
}

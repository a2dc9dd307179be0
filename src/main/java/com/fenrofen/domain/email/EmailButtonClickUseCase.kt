package com.fenrofen.domain.email

import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

/**
 * @Brief Interface for handle button click on email, and return the status of the operations with error messages.
 */
interface EmailButtonClickUseCase {
    /**
     * The outcome comes as a Flow of Status values, so the caller must collect it to see each one.
     */
    fun handleLoginButtonClick(email: String, countryCode: String): Flow<Status<String>>
    /**
     * Turns a failure from that flow into a message string.
     */
    fun getErrorMsgFromException(cause: Throwable): String
}

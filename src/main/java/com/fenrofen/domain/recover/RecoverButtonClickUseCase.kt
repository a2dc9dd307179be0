/*
 * Declares password recovery from an input and a dial code, either as a Boolean status Flow or as
 * a suspending call, plus exception-to-message mapping.
 */
package com.fenrofen.domain.recover

import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface RecoverButtonClickUseCase {
    fun handleRecoverButtonClick(input: String, dialCode: String): Flow<Status<Boolean>>
    suspend fun requestPasswordRecovery(input: String, dialCode: String): Boolean
    fun getErrorMsgFromException(exception: Throwable) : String
}

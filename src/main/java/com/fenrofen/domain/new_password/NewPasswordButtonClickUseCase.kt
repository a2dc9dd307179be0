/*
 * Declares the new-password submit action, a non-suspending call that returns a flow of
 * status-wrapped onboarding navigation events, and a mapper from a throwable to a message string.
 */
package com.fenrofen.domain.new_password

import android.content.Context
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface NewPasswordButtonClickUseCase {
    fun handleNewPasswordButtonClick(
        email: String,
        oldPassword: String,
        newPassword: String,
        countryCode: String,
        context: Context
    ): Flow<Status<NavigateOnBoardingFlowEvent>>

    fun getErrorMsgFromException(throwable: Throwable): String
}

/*
 * Declares the password submit action, which takes an email, password, availability flag, country
 * code and context and returns a flow of status-wrapped onboarding navigation events.
 */
package com.fenrofen.domain.password

import android.content.Context
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface PasswordButtonClickUseCase {
    fun handlePasswordButtonClick(
        email: String,
        password: String,
        isAvailable: Boolean,
        countryCode: String,
        context: Context
    ): Flow<Status<NavigateOnBoardingFlowEvent>>
}

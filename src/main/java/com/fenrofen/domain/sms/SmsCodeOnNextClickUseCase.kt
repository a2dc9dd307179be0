/*
 * Declares the next-click action, mapping number, code and context to a flow of Status-wrapped
 * onboarding navigation events.
 */
package com.fenrofen.domain.sms

import android.content.Context
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface SmsCodeOnNextClickUseCase {

    fun onClick(number: String, code: String, context: Context): Flow<Status<NavigateOnBoardingFlowEvent>>
}

/*
 * Declares resending a code by number and country code as a flow.
 */
package com.fenrofen.domain.sms

import com.fenrofen.entity.common.Status
import kotlinx.coroutines.flow.Flow

interface SmsReSendCodeUseCase {

    fun resendCode(number: String, countryCode: String): Flow<Status<String>>
}

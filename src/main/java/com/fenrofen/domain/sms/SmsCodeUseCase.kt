/*
 * Declares requesting a code by country and number, and extracting one.
 */
package com.fenrofen.domain.sms

interface SmsCodeUseCase {

    suspend fun requestSmsCode(country: String, number: String): Boolean

    fun getCodeFromMessage(message: String): String?
}

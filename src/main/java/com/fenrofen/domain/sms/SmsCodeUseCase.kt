package com.fenrofen.domain.sms

interface SmsCodeUseCase {

    /**
     * The result is a nullable Boolean, so callers must handle null as well as true and false.
     */
    suspend fun requestSmsCode(country: String, number: String): Boolean?

    fun getCodeFromMessage(message: String): String?
}

/*
 * Declares a contract for turning a thrown error into a message string.
 */
package com.fenrofen.domain.sms

interface SmsCodeErrorHandlerUseCase {

    fun getErrorMsgFromException(throwable: Throwable): String
}

/*
 * Declares code-screen setup values: heading, resend text, keyboard type, maximum code length.
 */
package com.fenrofen.domain.sms

import androidx.compose.ui.text.input.KeyboardType

interface SmsInitUseCase {

    fun initializeHeading(): String

    fun initializeReSendCode(): String

    fun getKeyboardType(): KeyboardType

    val smsCodeMaxLength: Int
}

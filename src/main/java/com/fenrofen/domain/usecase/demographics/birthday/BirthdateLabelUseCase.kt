/*
 * Contract for the localized texts shown on the birth date screen.
 */
package com.fenrofen.domain.usecase.demographics.birthday

interface BirthdateLabelUseCase {
    fun headingText(isFromOnboarding: Boolean):String
    fun hintText():String
    fun buttonText():String
    fun getErrorMsg():String
}

/*
 * Contract for the texts shown on the name screen.
 */
package com.fenrofen.domain.usecase.demographics.name

interface NameLabelUseCase {
    fun headingText(isFromOnboarding: Boolean):String
    fun hintText():String
    fun buttonText():String
}

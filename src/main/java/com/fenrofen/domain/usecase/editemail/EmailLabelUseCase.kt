package com.fenrofen.domain.usecase.editemail

/**
 * Supplies the three display strings for the email editing screen.
 */
interface EmailLabelUseCase {
    /*
        Retrieves the apa text for the heading title.
    */
    fun headingText(): String

    /*
        Retrieves the apa text for the placeholder text.
    */
    fun hintText(): String

    /*
        Retrieves the apa text for the button label.
    */
    fun buttonText(): String
}

/*
 * Holds four text values for a mobile sign-in screen, each defaulting to an empty string; the
 * nested Builder is a chained alternative to the constructor.
 */
package com.fenrofen.entity.phone

data class MobileAuthFields(
    val headingText : String = "" ,
    val hintText: String = "",
    val loginWText: String = "",
    val termsAndPrivacyText : String = ""
) {
    /**
     * Each setter stores its value and returns this same Builder, so calls chain; any field never
     * set stays empty.
     */
    class Builder{
        private var headingText : String = ""
        private var hintText: String = ""
        private var loginWText: String = ""
        private var termsAndPrivacyText : String = ""

        fun headingText(headingText : String) : Builder {
            this.headingText = headingText
            return this
        }

        fun hintText(hintText : String) : Builder {
            this.hintText = hintText
            return this
        }

        fun loginWText(loginWText : String) : Builder {
            this.loginWText = loginWText
            return this
        }


        fun termsAndPrivacyText(termsAndPrivacyText : String) : Builder {
            this.termsAndPrivacyText = termsAndPrivacyText
            return this
        }

        /**
         * Passes fields by position, so a change to the property order must be matched here.
         */
        fun build() = MobileAuthFields(
            headingText,
            hintText,
            loginWText,
            termsAndPrivacyText
        )
    }
}

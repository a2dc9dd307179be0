/*
 * Groups the string keys onboarding code uses for terms and privacy texts, claims text and the
 * terms and portal flags.
 */
package com.fenrofen.presentation.onboarding

object OnboardingConstants {
    const val AUTH_TERMS_PRIVACY_KEY: String = "terms_and_privacy_text"
    const val AUTH_TERMS_PRIVACY_NEW_KEY: String = "terms_and_privacy_text_new"
    const val BOOK_CLAIMS_KEY: String = "book_claims_text"
    const val TERMS_KEY: String = "isTerms"
    const val PORTAL_KEY: String = "isPortal"
}

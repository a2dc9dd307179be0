/*
 * Defines each onboarding destination as a route pattern. Destinations that take arguments also
 * have a createRoute helper that builds a concrete path. Their {name} placeholders use the
 * companion's keys, so code that reads the arguments back must use the same constants. Only the
 * password is URI-encoded; other values are inserted as they are.
 */
package com.fenrofen.presentation.onboarding.navigation

import android.net.Uri
import com.fenrofen.entity.legal.TypeLegalInformation

sealed class OnBoardingScreens(val route: String) {
    object Countries: OnBoardingScreens("countries_screen")

    object Welcome: OnBoardingScreens("welcome_screen")

    object Email: OnBoardingScreens("email_screen")

    object MobileAuth: OnBoardingScreens("mobile_auth")

    /**
     * createRoute fills the {…} placeholders in the same order, URI-encoding the password, so
     * each value becomes one path segment.
     */
    object NewPasswordScreen: OnBoardingScreens("new_password_screen/{$EmailArgument}/{$PasswordArgument}") {
        fun createRoute(email: String, oldPassword: String) = "new_password_screen/$email/${Uri.encode(oldPassword)}"
    }

    object Recover : OnBoardingScreens("recover_screen/{$EmailArgument}") {
        fun createRoute(email: String) = "recover_screen/$email"
    }

    object Password : OnBoardingScreens("password_screen/{$EmailArgument}/{$isRegisterArgument}") {
        fun createRoute(email: String, isAvailable: Boolean) = "password_screen/$email/$isAvailable"
    }

    object SmsCode : OnBoardingScreens("sms_code/{$SmsNumberArgument}") {
        fun createRoute(number: String) = "sms_code/$number"
    }

    /**
     * The argument goes into the path through its string form, so the receiving side must turn
     * that text back into a TypeLegalInformation.
     */
    object LegalInformation: OnBoardingScreens("legal_information/{$typeLegalInformationArg}") {
        fun createRoute(typeLegalInformationArg: TypeLegalInformation) = "legal_information/$typeLegalInformationArg"
    }

    /**
     * These keys are used in the route patterns above when each subclass is created, so renaming
     * one changes the argument name that must be looked up.
     */
    companion object {
        const val EmailArgument = "EmailArg"
        const val PasswordArgument = "passwordArgument"
        const val SmsNumberArgument = "numberArg"
        const val isRegisterArgument = "isRegisterArgument"
        const val typeLegalInformationArg = "typeLegalInformationArg"
    }
}

/*
 * Registers the onboarding flow as a nested navigation graph that opens on the welcome screen.
 * Each destination draws one screen and gives it lambdas that drive the shared NavController, so
 * the screens themselves hold no navigation logic. Some callbacks navigate to fixed routes from
 * OnBoardingScreens. Others are bound straight to navigate, so the screen builds the full route
 * string, including argument values. Argument names and types are declared here and must match the
 * placeholders in the OnBoardingScreens route patterns, or the values cannot be parsed.
 */
package com.fenrofen.presentation.onboarding.navigation

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import androidx.navigation.navigation
import com.fenrofen.entity.legal.TypeLegalInformation
import com.fenrofen.presentation.onboarding.countries.CountriesScreen
import com.fenrofen.presentation.onboarding.email.EmailScreen
import com.fenrofen.presentation.onboarding.legal_information.LegalInformationScreen
import com.fenrofen.presentation.onboarding.mobile.MobileAuthScreen
import com.fenrofen.presentation.onboarding.new_password.NewPasswordScreen
import com.fenrofen.presentation.onboarding.password.PasswordScreen
import com.fenrofen.presentation.onboarding.recover.RecoverScreen
import com.fenrofen.presentation.onboarding.sms.SmsCodeValidationScreen
import com.fenrofen.presentation.onboarding.welcome.WelcomeScreen

/**
 * This is an extension on NavGraphBuilder, so it is called while the host graph is being built.
 * Every callback below captures the given controller.
 */
fun NavGraphBuilder.onBoardingNavGraph(navController: NavController){

    // Outside code enters this flow by navigating to "on_Boarding_graph", which lands on the
    // Welcome destination.
    navigation(startDestination = OnBoardingScreens.Welcome.route, route = "on_Boarding_graph") {
        composable(route = OnBoardingScreens.Welcome.route) {
            WelcomeScreen(
                redirectPhoneScreen = {
                    navController.navigate(OnBoardingScreens.MobileAuth.route)
                },
                redirectCountriesScreen = {
                    navController.navigate(OnBoardingScreens.Countries.route)
                }
            )
        }
        // Both callbacks only pop one entry, so the countries list returns to whichever screen
        // opened it, either Welcome or MobileAuth.
        composable(route = OnBoardingScreens.Countries.route) {
            CountriesScreen(
                cancel = navController::navigateUp,
                redirectOrigin = navController::navigateUp
            )
        }
        composable(route = OnBoardingScreens.MobileAuth.route) {
            // The SMS and legal callbacks pass navigate itself, so MobileAuthScreen must supply
            // complete routes with the phone number or legal type filled in.
            MobileAuthScreen(
                navigateToSmsScreen = navController::navigate,
                navigateToEmailScreen = { navController.navigate(OnBoardingScreens.Email.route) },
                navigateToCountries = { navController.navigate(OnBoardingScreens.Countries.route) },
                navigateToLegalInformationScreen = navController::navigate,
            )
        }

        composable(
            route = OnBoardingScreens.SmsCode.route,
            arguments = listOf(
                navArgument(name = "numberArg"){
                    // Declaring the argument makes the SMS route accept the value and type it as a
                    // string. The screen is not handed the value here.
                    type = NavType.StringType
                }
            )
        ){
            SmsCodeValidationScreen(
                onBackClick = { navController.navigateUp() }
            )
        }

        composable(
            route = OnBoardingScreens.LegalInformation.route,
            arguments = listOf(
                navArgument(
                    name = "typeLegalInformationArg"
                ){
                    // EnumType maps the route segment to a TypeLegalInformation constant by name.
                    // A segment that matches no constant is rejected when the value is parsed.
                    type = NavType.EnumType(TypeLegalInformation::class.java)
                }
            )
        ){
            LegalInformationScreen(
                onBackClick = { navController.navigateUp() }
            )
        }
        composable(route = OnBoardingScreens.Email.route) {
            EmailScreen(
                onBack = { navController.navigateUp() },
                navigateToPasswordScreen = { navController.navigate(it) },
                navigateToLegalInformationScreen = navController::navigate
            )
        }
        composable(
            route = OnBoardingScreens.Password.route,
            arguments = listOf(
                navArgument(
                    name = "EmailArg"
                ) { type = NavType.StringType },
                navArgument(
                    name = "isRegisterArgument"
                ){
                    // BoolType only parses the literal values true and false.
                    type = NavType.BoolType
                }
            )
        ) {
            // Back pops every entry above Email while keeping Email itself. The popped entries are
            // not saved. If Email is not on the back stack, nothing is popped.
            PasswordScreen(
                navigateToCreateAccount = navController::navigate,
                onBack = {
                    navController.popBackStack(
                        route = OnBoardingScreens.Email.route,
                        inclusive = false,
                        saveState = false
                    )
                },
                navigateToRecoverScreen = { navController.navigate(route = it) },
                navigateToLegalInformationScreen = { navController.navigate(route = it) }
            )
        }
        composable(
            route = OnBoardingScreens.Recover.route,
            arguments = listOf(
                navArgument(
                    name = "EmailArg"
                ) { type = NavType.StringType }
            )
        ) {
            // navigateToStart goes up one entry. Back instead unwinds all the way to MobileAuth
            // and keeps it. Nothing is popped if MobileAuth is absent.
            RecoverScreen(
                navigateToStart = { navController.navigateUp() },
                onBack = {
                    navController.popBackStack(
                        route = OnBoardingScreens.MobileAuth.route,
                        inclusive = false,
                        saveState = false
                    )
                }
            )
        }
        composable(
            route = OnBoardingScreens.NewPasswordScreen.route,
            arguments = listOf(
                navArgument(
                    name = "EmailArg"
                ) { type = NavType.StringType },
                navArgument(
                    name = "passwordArgument"
                ) { type = NavType.StringType }
            )
        ) {
            // Both string arguments come from the route that the caller built. This destination
            // only wires up back navigation.
            NewPasswordScreen(
                onBack = { navController.navigateUp() }
            )
        }

    }
}

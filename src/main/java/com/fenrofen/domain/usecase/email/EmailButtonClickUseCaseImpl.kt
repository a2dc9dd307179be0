/*
 * Handles the email screen's continue action as a flow. It first reports Loading, then logs two
 * analytics events through FirebaseEngagementUseCase. It then emits a Navigate status that carries
 * the password route for the entered email. If either analytics call throws, the flow instead
 * emits an Error whose text comes from getErrorMsgFromException, and it ends without navigating.
 */
package com.fenrofen.domain.usecase.email

import android.os.Bundle
import androidx.annotation.VisibleForTesting
import com.alrarix.models.exceptions.CustomNetworkException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.email.EmailButtonClickUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class EmailButtonClickUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase
) : EmailButtonClickUseCase {

    companion object {
        @VisibleForTesting
        const val GENERIC_ERROR_KEY = "alert_title_offline_content"
        @VisibleForTesting
        const val DISCONNECTED_MESSAGE = "dialog_disconected_message"
    }

    /**
     * Builds the signup-step event bundle that tags the entrance method and step. It runs inside
     * the try block in handleLoginButtonClick, so a throw here stops navigation.
     */
    private fun sendAnalytic() {
        val bundle = Bundle().apply {
            putString("entrance_method", "email")
            putString("step", "step 01 - insert email")
        }

        firebaseEngagementUseCase.sendEvent(
            "pre_login_signup",
            bundle
        )
    }

    override fun handleLoginButtonClick(email: String, countryCode: String): Flow<Status<String>> {

        return flow {
            emit(Status.Loading)
            try {
                sendAnalytic()

                firebaseEngagementUseCase.sendEventLogin(
                    "correo electronico"
                )
            } catch (e: Exception) {
                emit(Status.Error(getErrorMsgFromException(e)))
                // Returning here keeps the Navigate emission from following an Error.
                return@flow
            }

            emit(
                Status.Navigate(
                    OnBoardingScreens.Password.createRoute(
                        email,
                        false
                    )
                )
            )
        }
    }

    /**
     * helper method for getting the error message to be shown in the screen
     */
    override fun getErrorMsgFromException(throwable: Throwable): String {
        // A CustomNetworkException maps to the disconnected message. Any other throwable gets the
        // generic offline-content title.
        return if (throwable is CustomNetworkException) {
            apaRepository.getApaText(DISCONNECTED_MESSAGE)
        } else {
            apaRepository.getApaText(GENERIC_ERROR_KEY)
        }
    }
}

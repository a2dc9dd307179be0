/*
 * Runs the email password step of onboarding, either registering a new account or logging in, and
 * reports the outcome as a flow of statuses. The flow emits Loading, then suspends on the request
 * queued on the request manager until one of the listener classes resumes it. It then sends
 * analytics and stores the login data, and emits Success with the next onboarding destination.
 * Failures become either a navigation to the new-password screen or an Error holding text looked
 * up by key. The request and the save run one after the other, so login data is stored only after
 * the request succeeds.
 */
package com.fenrofen.domain.usecase.password

import android.content.Context
import android.os.Bundle

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.LoginByEmailGatewayTask
import com.alrarix.managers.request.tasks.RegisterTask
import com.alrarix.models.exceptions.ChangePasswordException
import com.alrarix.models.exceptions.CustomNetworkException
import com.alrarix.models.exceptions.EmailRegisteredException
import com.alrarix.models.exceptions.InvalidCountryException
import com.alrarix.models.exceptions.InvalidCredentialsException
import com.alrarix.models.exceptions.InvalidLoginMaxAttemptsReached
import com.alrarix.models.exceptions.UserNotActiveException
import com.alrarix.repository.LoginDataRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.password.PasswordButtonClickUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.EngagementUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.fenrofen.presentation.onboarding.navigation.OnBoardingScreens
import com.draralor.imk.disk.PersistentDataDiskUtility
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User

import javax.inject.Inject

import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The injected loginTask and registerTask are single instances that each call reconfigures with
 * new fields and listeners before queueing them.
 */
class PasswordButtonClickUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val loginTask: LoginByEmailGatewayTask,
    private val registerTask: RegisterTask,
    private val persistentData: PersistentDataDiskUtility,
    private val loginDataRepository: LoginDataRepository,
    private val navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val requestMusicManager: RequestMusicManager,
    private val engagementUseCase: EngagementUseCase
) : PasswordButtonClickUseCase {

    /**
     * Keys passed to apaRepository, which resolves each one to the text shown to the user.
     */
    companion object {
        const val GENERIC_ERROR_KEY = "alert_title_offline_content"
        const val MAX_ATTEMPTS_REACHED_KEY = "INVALID_LOGIN_MAX_ATTEMPTS_REACHED"
        const val INVALID_COUNTRY_KEY = "invalid_country_or_null_msg"
        const val EMAIL_OR_PASSWORD_KEY = "EMAIL_OR_PASSWORD_INVALID"
        const val USER_NOT_ACTIVATED_KEY = "USER_NOT_ACTIVATED"
        const val EMAIL_ALREADY_EXISTS = "EMAIL_ALREADY_REGISTERED"
        const val DISCONNECTED_MESSAGE = "dialog_disconected_message"
    }

    /**
     * The flow is cold: nothing runs until it is collected, and each collection repeats the whole
     * request.
     */
    override fun handlePasswordButtonClick(
        email: String,
        password: String,
        isAvailable: Boolean,
        countryCode: String,
        context: Context
    ): Flow<Status<NavigateOnBoardingFlowEvent>> {
        return flow {
            emit(Status.Loading)
            // Stays null on every failure path, so the closing Success is emitted only when both
            // the request and the save have finished.
            var navigateEvent: NavigateOnBoardingFlowEvent? = null
            try {
                // Suspends until a listener resumes the coroutine; a request error is rethrown
                // here and handled by the catch below.
                val loginRegisterReq = doRequest(email, password, isAvailable, countryCode)
                // The analytics event depends on isLogin from the response, not only on
                // isAvailable.
                sendNewAnalytic(isAvailable, loginRegisterReq.isLogin)
                // The register path also records that the register dialog should be shown, while
                // the login path only reports its event.
                if (isAvailable) {
                    persistentData.saveShowRegisterDialog(context)
                    engagementUseCase.sendRegisterSuccessEvent(
                        "correo"
                    )
                } else {
                    engagementUseCase.sendLoginSuccessEvent(
                        "correo"
                    )
                }
                // The saved user decides the destination: ArtistTop when the navigation use case
                // says so, Home otherwise.
                saveLoginData(loginRegisterReq).let { user ->
                    navigateEvent = if (navigationOnBoardingUseCase.navigateToArtistTop(user)) {
                        NavigateOnBoardingFlowEvent.ArtistTopOnBoardingFlowEvent
                    } else {
                        NavigateOnBoardingFlowEvent.HomeOnBoardingFlowEvent
                    }
                }
            } catch (exception: Throwable) {
                // This case is not shown as an error; it routes to the new-password screen,
                // carrying the same email and password.
                if (exception is ChangePasswordException) {
                    emit(Status.Navigate(OnBoardingScreens.NewPasswordScreen.createRoute(
                        email,
                        password
                    )))
                } else {
                    // Any other failure, including one from the save or analytics steps, becomes
                    // the resolved error text.
                    emit(Status.Error(getErrorMessage(exception)))
                }
            }
            // Placed after the try so that a failure path emits only its own status.
            navigateEvent?.let { emit(Status.Success(it)) }
        }
    }

    /**
     * Configures the chosen task, queues it on the request manager and suspends until the task
     * reports success or failure through the listeners.
     */
    private suspend fun doRequest(
        email: String,
        password: String,
        isAvailable: Boolean,
        isoCountry: String
    ): LoginRegisterReq = suspendCoroutine { continuation ->
        if (isAvailable) {
            registerTask.apply {
                setEmail(email)
                setPassword(password)
                setCountry(isoCountry)
                setOnRequestSuccess(
                    RegisterSuccessListener(
                        continuation = continuation
                    )
                )
                setOnRequestFailed(
                    RegisterFailureListener(
                        continuation = continuation
                    )
                )
            }.also { task ->
                requestMusicManager.addRequest(task)
            }
        } else {
            loginTask.apply {
                setEmail(email)
                // Login retries are set to zero; the register branch leaves its task's retry
                // setting unchanged.
                setMaxRetries(0)
                setPassword(password)
                setCountry(isoCountry)
                setOnRequestSuccess(
                    LoginSuccessListener(
                        continuation = continuation
                    )
                )
                setOnRequestFailed(
                    LoginFailureListener(
                        continuation = continuation
                    )
                )
            }.also { task ->
                requestMusicManager.addRequest(task)
            }
        }
    }

    /**
     * Checks the exception type in order and falls back to the generic key; for example,
     * InvalidCredentialsException yields EMAIL_OR_PASSWORD_INVALID, which apaRepository then
     * resolves to text.
     */
    private fun getErrorMessage(exception: Throwable): String {
        val errorMessage = when (exception) {
            is InvalidCredentialsException -> EMAIL_OR_PASSWORD_KEY
            is UserNotActiveException -> USER_NOT_ACTIVATED_KEY
            is EmailRegisteredException -> EMAIL_ALREADY_EXISTS
            is InvalidCountryException -> INVALID_COUNTRY_KEY
            is InvalidLoginMaxAttemptsReached -> MAX_ATTEMPTS_REACHED_KEY
            is CustomNetworkException ->  DISCONNECTED_MESSAGE
            else -> GENERIC_ERROR_KEY
        }
        return apaRepository.getApaText(errorMessage)
    }

    /**
     * Suspends until the repository callback delivers the stored User or an error, and that error
     * reaches the flow's catch.
     */
    private suspend fun saveLoginData(loginRegisterReq: LoginRegisterReq): User = suspendCoroutine {
        continuation ->
        loginDataRepository.saveLoginData(loginRegisterReq, SaveLoginDataCallback(
            continuation = continuation
        ))
    }

    /**
     * The event name is login when isLogin is true, otherwise pre_signup with a step chosen by
     * isAvailable; for example, isLogin false and isAvailable true sends pre_signup with "step 02
     * - create password".
     */
    private fun sendNewAnalytic(isAvailable: Boolean, isLogin: Boolean) {
        val event = if (isLogin) "login" else "pre_signup"
        val bundle = Bundle()
        bundle.putString("method", "email")
        if (!isLogin) {
            if (isAvailable) {
                bundle.putString("step", "step 02 - create password")
            } else {
                bundle.putString("step", "step 02 - insert password")
            }
        }
        firebaseEngagementUseCase.sendEvent(event, bundle)
    }
}

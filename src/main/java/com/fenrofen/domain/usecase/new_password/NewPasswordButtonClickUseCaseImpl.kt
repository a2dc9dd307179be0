/*
 * Handles a click on the new-password button. It changes a temporary password, then fetches the
 * profile and builds a login request from both responses. It records a login-success event, saves
 * the login data, and emits the onboarding destination to open. The callback-based request tasks
 * are wrapped with suspendCoroutine, so the two network calls run strictly in order: the profile
 * request is only queued from inside the password-change success callback. Any exception on this
 * path becomes a single Error status with a message looked up in the metadata repository.
 */
package com.fenrofen.domain.usecase.new_password

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.ChangeTemporaryPasswordResponse
import com.alrarix.managers.request.tasks.ChangeTemporaryPasswordTask
import com.alrarix.managers.request.tasks.ProfileDetailTask
import com.alrarix.models.exceptions.CustomNetworkException
import com.alrarix.repository.EngagementRepositoryImpl
import com.alrarix.repository.LoginDataRepository
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.new_password.NewPasswordButtonClickUseCase
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.password.SaveLoginDataCallback
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.draralor.imk.application.MyApplication
import com.draralor.imk.model.ProfileLogin
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.Store
import com.draralor.imk.model.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

/**
 * The injected task instances are set up again on every doRequest call, which replaces their
 * parameters and callbacks.
 */
class NewPasswordButtonClickUseCaseImpl @Inject constructor(
    private val apaRepository: ApaMetaDataRepository,
    private val changeTemporaryPasswordTask: ChangeTemporaryPasswordTask,
    private val profileDetailTask: ProfileDetailTask,
    private val loginDataRepository: LoginDataRepository,
    private val navigationOnBoardingUseCase: NavigationOnBoardingUseCase,
    private val requestMusicManager: RequestMusicManager
) : NewPasswordButtonClickUseCase {

    /**
     * The flow is cold, so each collection repeats the whole sequence. It emits Loading, then
     * exactly one of Error or Success.
     */
    override fun handleNewPasswordButtonClick(
        email: String,
        oldPassword: String,
        newPassword: String,
        countryCode: String,
        context: Context
    ): Flow<Status<NavigateOnBoardingFlowEvent>> =
        flow {
            emit(Status.Loading)
            // The destination is computed inside the try so that request and save failures are
            // caught. Success is emitted outside it, so an exception thrown by the collector
            // during that emit does not get turned into an Error emission.
            val event = try {
                val loginRegisterReq: LoginRegisterReq = doRequest(
                    email,
                    oldPassword,
                    newPassword,
                    countryCode
                )
                // The analytics event is sent only after both requests have succeeded, and before
                // the login data is saved.
                EngagementRepositoryImpl.sendLoginSuccessEvent(context, "correo")
                val user: User = saveLoginData(loginRegisterReq)
                // When navigateToArtistTop returns true, the user goes to the artist onboarding.
                // Any other result leads to Home.
                if (navigationOnBoardingUseCase.navigateToArtistTop(user)) {
                    NavigateOnBoardingFlowEvent.ArtistTopOnBoardingFlowEvent
                } else {
                    NavigateOnBoardingFlowEvent.HomeOnBoardingFlowEvent
                }
            } catch (exception: Exception) {
                // The return stops the flow here, so no Success follows an Error.
                emit(Status.Error(getErrorMsgFromException(exception)))
                return@flow
            }
            emit(Status.Success(event))
        }

    /**
     * The continuation resumes once: either with the built request, or with the exception from
     * whichever of the two requests failed. The countryCode argument arrives here as isoCountry.
     */
    private suspend fun doRequest(
        email: String,
        oldPassword: String,
        newPassword: String,
        isoCountry: String
    ): LoginRegisterReq = suspendCoroutine { continuation ->
        changeTemporaryPasswordTask.run {
            setEmail(email)
            setOldPassword(oldPassword)
            setNewPassword(newPassword)
            setOnRequestSuccess { objectResponse ->
                val tokenResponse: ChangeTemporaryPasswordResponse? =
                    objectResponse as ChangeTemporaryPasswordResponse
                // The new token is stored before the profile request is queued.
                LoginRegisterReq.setToken(
                    MyApplication.getAppContext(),
                    tokenResponse!!.token
                )
                // Once the password is changed, fetch the profile to build the login data
                profileDetailTask.run {
                    setOnRequestSuccess { profileResp ->
                        val user = profileResp as User
                        // Only the country code is filled in on the Store. Its other fields stay
                        // null.
                        val store = Store(
                            null,
                            isoCountry,
                            null,
                            null,
                            null
                        )
                        // The identity fields come from the fetched profile, and the token comes
                        // from the password-change response.
                        val profile = ProfileLogin(
                            user.userId, tokenResponse.token, user.name,
                            user.email, null, user.socialId, null,
                            true, arrayOf()
                        )
                        val loginRegisterReq =
                            LoginRegisterReq(store, profile, "EMAIL", null, true)

                        continuation.resume(loginRegisterReq)
                    }
                    // A profile failure resumes with an exception, which
                    // handleNewPasswordButtonClick catches and maps to an error message.
                    setOnRequestFailed { e ->
                        continuation.resumeWithException(e as Throwable)
                    }
                }
                // The profile request is queued only after the password change succeeds, which
                // keeps the two calls in sequence.
                requestMusicManager.addRequest(profileDetailTask)
            }

            setOnRequestFailed { e ->
                continuation.resumeWithException(e as Throwable)
            }

        }

        // The password-change request is queued after all of its handlers are set, so no response
        // can arrive before they exist.
        requestMusicManager.addRequest(changeTemporaryPasswordTask)
    }

    /**
     * The continuation is handed to SaveLoginDataCallback, so this suspends until that callback
     * resumes it with a User or an exception.
     */
    private suspend fun saveLoginData(loginRegisterReq: LoginRegisterReq): User =
        suspendCoroutine {
            loginDataRepository.saveLoginData(loginRegisterReq, SaveLoginDataCallback(it))
        }


    /**
     * A CustomNetworkException maps to the disconnected text. Every other throwable gets the
     * generic error text.
     */
    override fun getErrorMsgFromException(throwable: Throwable): String {
        return if (throwable is CustomNetworkException) {
            apaRepository.getApaText(NewPasswordButtonClickUseCaseImpl.DISCONNECTED_MESSAGE)
        } else {
            apaRepository.getApaText(NewPasswordButtonClickUseCaseImpl.GENERIC_ERROR_KEY)
        }
    }

    companion object {
        @VisibleForTesting
        const val DISCONNECTED_MESSAGE = "dialog_disconected_message"
        @VisibleForTesting
        const val GENERIC_ERROR_KEY = "alert_title_offline_content"
    }
}

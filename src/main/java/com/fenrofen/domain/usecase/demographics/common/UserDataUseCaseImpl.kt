/*
 * Wraps profile edits (name, sex code, birth date, email) as cold flows that emit Status.Loading
 * and then one Success or Error. Name and birth date go through requestData, which calls the
 * callback-based UserRepository, then writes the field onto the injected User, saves it to shared
 * preferences and clears cached responses. Email goes through EditProfileRepository and only
 * clears caches. Any failure becomes a localized message fetched from ApaMetaDataRepository by
 * key.
 */
package com.fenrofen.domain.usecase.demographics.common

import android.content.Context

import androidx.annotation.VisibleForTesting

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.EditProfileTask
import com.alrarix.managers.request.tasks.JwtTask
import com.alrarix.managers.request.tasks.ProfileDetailTask
import com.alrarix.models.exceptions.CustomNetworkException
import com.alrarix.models.exceptions.EmailRegisteredException
import com.alrarix.repository.UserRepositoryImpl
import com.alrarix.repository.interfaces.UserRepository
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.editprofile.EditProfileRepository
import com.fenrofen.domain.usecase.common.NavigationOnBoardingUseCase
import com.fenrofen.domain.usecase.common.analytics.FirebaseEngagementUseCase
import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status
import com.draralor.imk.model.User

import javax.inject.Inject

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class UserDataUseCaseImpl @Inject constructor(
    private val user: User,
    private val userRepository: UserRepository,
    private val apaRepository: ApaMetaDataRepository,
    private val editProfileRepository: EditProfileRepository,
    private val firebaseEngagementUseCase: FirebaseEngagementUseCase,
    private val navigationOnBoardingUseCase: NavigationOnBoardingUseCase
) : UserDataUseCase {

    /**
     * These are text keys passed to apaRepository.getApaText, not the messages themselves.
     */
    companion object {
        @VisibleForTesting
        const val DISCONNECTED_MESSAGE = "dialog_disconected_message"
        @VisibleForTesting
        const val UNEXPECTED_ERROR = "UNEXPECTED_ERROR"
        @VisibleForTesting
        const val ERROR_GENERAL_KEY = "alert_verify_connection"
        @VisibleForTesting
        const val ERROR_EMAIL_KEY = "alert_email_already_registered"
    }

    /**
     * Drops cached profile-detail and JWT responses so later requests fetch fresh data. Also
     * clears the social cache for the userId read through User.loadSharedPreference, not from the
     * injected user.
     */
    private fun clearCache(context: Context) {
        RequestMusicManager.getInstance().clearCache(ProfileDetailTask(context))
        RequestMusicManager.getInstance().clearCache(JwtTask(context))
        UserRepositoryImpl(context).clearSocialCache(User.loadSharedPreference(context).userId)
    }

    /**
     * Local state changes only when the server answers true. A false answer throws a plain
     * Exception, which getErrorMsgFromException maps to the UNEXPECTED_ERROR text. Errors from the
     * callback propagate unchanged.
     */
    private suspend fun requestData(context: Context, data: String, @EditProfileTask.TypeRequest type: Int) {
        if (requestEditUser(data, type)) {
            saveDataSP(context, data, type)
            clearCache(context)
        } else {
            throw Exception()
        }
    }

    private suspend fun requestEditUser(name: String, @EditProfileTask.TypeRequest type: Int): Boolean {
        // Suspends until the callback fires. It must resume exactly once, because a second resume
        // on the same continuation throws IllegalStateException.
        return suspendCoroutine { continuation ->
            userRepository.editUserData(
                type,
                name,
                object : UserRepository.UserInfoCallback<Boolean> {
                    override fun onSuccess(response: Boolean) {
                        continuation.resume(response)
                    }

                    override fun onError(error: Throwable) {
                        continuation.resumeWithException(error)
                    }
                }
            )
        }
    }

    // type: 0 = name, 1 = sex, 2 = birth date
    private fun saveDataSP(context: Context, data: String, @EditProfileTask.TypeRequest type: Int) {
        // Any type other than 0, 1 or 2 changes no field, but the user is still saved below.
        when (type) {
            0 -> {
                user.name = data
            }

            1 -> {
                user.sex = data
            }

            2 -> {
                user.borndate = data
            }
        }
        user.saveSharedPreference(context)
    }

    /**
     * Only CustomNetworkException gets the disconnected text. Everything else, including the plain
     * Exception from requestData, gets the generic one.
     */
    override fun getErrorMsgFromException(throwable: Throwable): String {
        return if (throwable is CustomNetworkException) {
            apaRepository.getApaText(DISCONNECTED_MESSAGE)
        } else {
            apaRepository.getApaText(UNEXPECTED_ERROR)
        }
    }

    /**
     * Because the flow is cold, nothing is sent until it is collected. For example, a false server
     * reply yields Loading, then Error(getApaText(UNEXPECTED_ERROR)).
     */
    override suspend fun saveBirthDate(context: Context, date: String): Flow<Status<String>> = flow {
        try {
            emit(Status.Loading)
            requestData(context, date, 2)
            emit(Status.Success(""))
        } catch (error: Throwable) {
            emit(Status.Error(getErrorMsgFromException(error)))
        }
    }

    /**
     * Unlike name and birth date, the email is not written onto the injected User. The
     * EmailRegisteredException catch must stay before the Throwable catch, or it would never be
     * reached.
     */
    override suspend fun saveEmail(context: Context, email: String): Flow<Status<String>> = flow {
        try {
            emit(Status.Loading)
            val resp = editProfileRepository.requestEditEmail(email)
            if (resp) {
                clearCache(context)
                emit(Status.Success(""))
            } else {
                emit(Status.Error(apaRepository.getApaText(ERROR_GENERAL_KEY)))
            }
        } catch (error: EmailRegisteredException) {
            emit(Status.Error(apaRepository.getApaText(ERROR_EMAIL_KEY)))
        } catch (error: Throwable) {
            emit(Status.Error(apaRepository.getApaText(ERROR_GENERAL_KEY)))
        }
    }

    /**
     * The name is trimmed before sending, so "  Jo " is stored as "Jo". navigateToArtistTop runs
     * after saveDataSP, so it sees the updated user.name.
     */
    override suspend fun saveName(context: Context, name: String): Flow<Status<NavigateOnBoardingFlowEvent>> = flow {
        try {
            emit(Status.Loading)
            requestData(context, name.trim(), 0)
            val shouldNavigateToArtistPref = navigationOnBoardingUseCase.navigateToArtistTop(user)
            val status = if (shouldNavigateToArtistPref) {
                NavigateOnBoardingFlowEvent.ArtistTopOnBoardingFlowEvent
            } else {
                NavigateOnBoardingFlowEvent.HomeOnBoardingFlowEvent
            }
            emit(Status.Success(status))
        } catch (error: Throwable) {
            emit(Status.Error(getErrorMsgFromException(error)))
        }
    }

}

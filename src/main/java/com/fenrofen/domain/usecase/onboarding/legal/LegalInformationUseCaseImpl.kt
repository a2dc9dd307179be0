/*
 * Fetches terms and conditions or privacy policy text and exposes it as a cold flow of statuses.
 * getContentData picks the flow by type. Each flow emits Loading, then suspends on a
 * callback-based repository call wrapped with suspendCoroutine. The success callback pairs the
 * fetched content with a title read from the metadata repository by a fixed key. The result is
 * Success only when both title and content are non-empty; CustomNetworkException becomes
 * NetworkException and any other failure becomes Error with its message.
 */
package com.fenrofen.domain.usecase.onboarding.legal

import androidx.annotation.VisibleForTesting
import com.alrarix.models.exceptions.CustomNetworkException
import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.repository.onboarding.legal.LegalInformationRepository
import com.fenrofen.entity.common.Status
import com.fenrofen.entity.legal.LegalInformation
import com.fenrofen.entity.legal.TypeLegalInformation
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

class LegalInformationUseCaseImpl @Inject constructor(
    private val legalInformationRepository: LegalInformationRepository,
    private val apaMetaDataRepository: ApaMetaDataRepository
) : LegalInformationUseCase {

    /**
     * Turns the callback API into a suspend call; the continuation may be resumed only once, so a
     * second callback invocation would throw IllegalStateException.
     */
    private suspend fun requestPrivacyPolicy() = suspendCoroutine<LegalInformation> { cont ->
        legalInformationRepository.getPrivacyPolicy(
            {
                cont.resume(LegalInformation(title = getPrivacyPolicyTitle(), content = it))
            }, {
                cont.resumeWithException(it)
            })
    }

    private suspend fun requestTermsAndConditions() = suspendCoroutine<LegalInformation> { cont ->
        legalInformationRepository.getTermsAndConditions(
            {
                cont.resume(LegalInformation(title = getTermsAndConditionsTitle(), content = it))
            }, {
                cont.resumeWithException(it)
            })
    }

    override fun getContentData(type: TypeLegalInformation): Flow<Status<LegalInformation>> =
        when (type) {
            // The when is used as an expression with no else branch, so adding an enum value fails
            // to compile until it is handled here.
            TypeLegalInformation.TERMS_CONDITIONS -> this.getTermsAndConditions()
            TypeLegalInformation.PRIVACY_POLIES -> this.getPrivacyPolicy()
        }

    private fun getPrivacyPolicy(): Flow<Status<LegalInformation>> = flow {
        emit(Status.Loading)
        try {
            val data = requestPrivacyPolicy()
            // If either part is empty, for example an empty title with content present, the result
            // is Error with an empty message.
            if (data.content.isNotEmpty() && data.title.isNotEmpty()) {
                emit(Status.Success(data))
            } else {
                emit(Status.Error(""))
            }
        } catch (error: CustomNetworkException) {
            emit(Status.NetworkException)
        } catch (error: Throwable) {
            // A null message becomes the text "null" through toString().
            emit(Status.Error(error.message.toString()))
        }
    }

    private fun getPrivacyPolicyTitle(): String {
        return apaMetaDataRepository.getApaText(PRIVACY_APA_KEY)
    }

    private fun getTermsAndConditions(): Flow<Status<LegalInformation>> = flow {
        emit(Status.Loading)
        try {
            val data = requestTermsAndConditions()
            // Uses the same validation and error mapping as the privacy policy flow.
            if (data.content.isNotEmpty() && data.title.isNotEmpty()) {
                emit(Status.Success(data))
            } else {
                emit(Status.Error(""))
            }
        } catch (error: CustomNetworkException) {
            emit(Status.NetworkException)
        } catch (error: Throwable) {
            emit(Status.Error(error.message.toString()))
        }
    }

    private fun getTermsAndConditionsTitle(): String {
        return apaMetaDataRepository.getApaText(TERMS_CONDITIONS_APA_KEY)
    }

    companion object {
        @VisibleForTesting
        const val PRIVACY_APA_KEY = "title_privacy_policies"
        @VisibleForTesting
        const val TERMS_CONDITIONS_APA_KEY = "title_terms_conditions"
    }
}

/*
 * Loads the privacy policy and the terms-and-conditions text for the current country and saved
 * language, each through its own injected task queued on the request manager. Both methods set the
 * country, language and request flag, attach listeners that pass the String or Throwable straight
 * to the caller, and only then queue the task. The same injected task instance is reconfigured on
 * every call.
 */
package com.fenrofen.data.repository.onboarding.legal

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.managers.request.tasks.PrivacyTask
import com.alrarix.managers.request.tasks.TermsAndConditionsTask
import com.alrarix.requestmanager.RequestTask
import com.fenrofen.domain.repository.onboarding.legal.LegalInformationRepository
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.Store
import javax.inject.Inject

class LegalInformationRepositoryImpl @Inject constructor(
    private val termsAndConditionsTask: TermsAndConditionsTask,
    private val privacyTask: PrivacyTask,
    private val requestMusicManager: RequestMusicManager,
    private val context: Context
) : LegalInformationRepository {

    override fun getPrivacyPolicy(
        succeed: RequestTask.OnRequestListenerSuccess<String>,
        failed: RequestTask.OnRequestListenerFailed<Throwable>
    ) {
        privacyTask.apply {
            setCountry(Store.getCountryCode(context))
            // This reads the value CountryRepositoryImpl.saveCountry writes, which is an ISO
            // country code.
            setLang(DiskUtility.getInstance().language)
            setNecessaryMakeRequest(true)
            setOnRequestSuccess {
                succeed.onSuccess(it)
            }
            setOnRequestFailed {
                failed.onFailed(it)
            }
        }
        requestMusicManager.addRequest(privacyTask)
    }

    override fun getTermsAndConditions(
        succeed: RequestTask.OnRequestListenerSuccess<String>,
        failed: RequestTask.OnRequestListenerFailed<Throwable>
    ) {
        termsAndConditionsTask.apply {
            setCountry(Store.getCountryCode(context))
            setLang(DiskUtility.getInstance().language)
            setOnRequestSuccess {
                succeed.onSuccess(it)
            }
            setOnRequestFailed {
                failed.onFailed(it)
            }
            // Here the flag is set after the listeners. Every setting still has to be made before
            // addRequest hands the task over.
            setNecessaryMakeRequest(true)
        }
        requestMusicManager.addRequest(termsAndConditionsTask)
    }
}

/*
 * Answers login feature checks from the ApaManager metadata and keeps one integer status in disk
 * storage under the key MSISDN. The status uses the LoginHEStatus values. getStatus reads
 * DISPLAYED when nothing is stored, and the no-argument saveStatus writes the onboarding value,
 * SHOW. hasToShowHeaderEnrichmentDialog combines the stored status, the selected login method and,
 * when merging is enabled, the linked email.
 */
package com.fenrofen.domain.usecase.common

import android.content.Context
import androidx.annotation.IntDef
import com.alrarix.managers.ApaManager
import com.draralor.imk.disk.DiskUtility
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User
import com.draralor.imk.services.Connectivity
import javax.inject.Inject

class LoginHEUtilUseCaseImpl @Inject constructor(
    private val context: Context
) : LoginHEUtilUseCase {

    /**
     * SOURCE retention makes this a lint-time check on Int parameters and return values. The three
     * constants below are the only values it accepts.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(LoginHEStatus.SHOW, LoginHEStatus.PENDING, LoginHEStatus.DISPLAYED)
    annotation class LoginHEStatus {
        companion object {
            const val SHOW = 1
            const val PENDING = 2
            const val DISPLAYED = 3
        }
    }

    /**
     * The same string serves as the storage key and as the login-method name compared
     * case-insensitively below.
     */
    private val MSISDN = "MSISDN"
    override fun allowLoginHE(): Boolean {
        val loginHEConfig = ApaManager.getInstance().metadata.loginHEConfig
        return loginHEConfig != null && loginHEConfig.isActive
    }

    override fun allowLoginHEMobile(): Boolean {
        return allowLoginHE() && Connectivity.isMobile(context)
    }

    override fun getStatus(): Int {
        return DiskUtility.getInstance()
            .getValueDataStorage(context, MSISDN, LoginHEStatus.DISPLAYED)
    }

    override fun saveStatus() {
        this.saveStatus(
            getOnboardingValue()
        )
    }

    override fun saveStatus(status: Int) {
        DiskUtility.getInstance()
            .setValueDataStorage(context, MSISDN, status)
    }

    override fun getOnboardingValue(): Int {
        return LoginHEStatus.SHOW
    }

    override fun hasToShowHeaderEnrichmentDialog(loginHEStatus: Int): Boolean {
        val status: Int = getStatus()
        // For example, a stored SHOW, an argument of SHOW and a selected method of "msisdn" give
        // true when merging is off. With merging on, any non-null email on the saved user makes
        // the result false.
        var shouldShow = (status == loginHEStatus)
        val loginMethodSelected = LoginRegisterReq.getLoginMethodSelected(context)
        // Account Linking
        if (isMergeAccountEnabled()) {
            // Account Linking
            val emailLinked = (if (User.loadSharedPreference(context).email != null) User.loadSharedPreference(
                context
            ).email else "")
            shouldShow = (shouldShow && MSISDN.equals(
                loginMethodSelected,
                ignoreCase = true
            ) && emailLinked == "")
        } else {
            shouldShow = shouldShow && MSISDN.equals(loginMethodSelected, ignoreCase = true)
        }

        return shouldShow
    }

    override fun isMergeAccountEnabled(): Boolean {
        val loginHEConfig = ApaManager.getInstance().metadata.loginHEConfig
        return (loginHEConfig != null && loginHEConfig.isMergeAccountEnabled)
    }

    override fun deleteStatus() {
        DiskUtility.getInstance()
            .removeValueDataStorage(context, MSISDN)
    }
}

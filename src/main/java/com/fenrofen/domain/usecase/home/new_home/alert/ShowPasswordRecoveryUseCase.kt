/*
 * Shows the password recovery alert when the memory cache holds true under
 * LoginWithRecoveryTokenTask.TAG, and removes that entry as soon as the check passes, so the flag
 * is consumed. No texts are fetched, and the alert gets default AlertFields.
 */
package com.fenrofen.domain.usecase.home.new_home.alert

import android.content.Context

import com.alrarix.managers.request.tasks.LoginWithRecoveryTokenTask
import com.alrarix.utils.MemCacheHelper
import com.fenrofen.entity.home.new_home.alert.AlertFields

import javax.inject.Inject

class ShowPasswordRecoveryUseCase @Inject constructor(
    private val memCacheHelper: MemCacheHelper
) : HomeAlertUseCase {

    override fun isValid(context: Context): Boolean {
        return hasToShowPasswordRecoveryDialog().also {
            if (it) memCacheHelper.deleteFromCache(LoginWithRecoveryTokenTask.TAG)
        }
    }

    override fun initializeTexts(context: Context) = AlertFields()

    private fun hasToShowPasswordRecoveryDialog(): Boolean{
        return memCacheHelper.getMemCache(LoginWithRecoveryTokenTask.TAG, false)
    }
}

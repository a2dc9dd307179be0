/*
 * Reacts to an account-merge result by emitting HeaderEnrichmentStatus values in order. A
 * confirmed merge emits Loading, clears the cache and saves the session, then either emits Retry
 * and stops, or updates the account and emits RefreshUI and Success.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.app.Activity
import android.content.Intent
import com.fenrofen.entity.home.new_home.alert.HeaderEnrichmentStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

fun HomeUseCaseImpl.onEvaluateMergeHeaderEnrichment(
    resultCode: Int,
    data: Intent?
): Flow<HeaderEnrichmentStatus> = flow {
    // A non-OK result code skips all work but still reports Success.
    if (resultCode != Activity.RESULT_OK) {
        emit(HeaderEnrichmentStatus.Success)
        return@flow
    }
    // A null Intent or a missing mergeResult extra counts as false and takes the else branch.
    if (data?.getBooleanExtra("mergeResult", false) == true) {
        emit(HeaderEnrichmentStatus.Loading)
        clearCacheHESuccess()
        val saveResult = saveUserSession()
        if (!saveResult) {
            val texts = errorDialogUseCase.initializeTexts()
            emit(HeaderEnrichmentStatus.Retry(texts))
            return@flow
        }
        updateMergeAccount()
        emit(HeaderEnrichmentStatus.RefreshUI)
        emit(HeaderEnrichmentStatus.Success)
    } else {
        dialogUCs.showHeaderEnrichmentResultUseCase.type(3)
            .enable()
            .build()
        emit(HeaderEnrichmentStatus.Success)
    }
}

/*
 * Turns an activity result into home interactions. emitTo reads the interaction code from the
 * intent extras. Only for code 901 does it pass the mergeResult flag to handlePhoneResult, which
 * drives the home use case and emits header enrichment states into the caller's collector. A null
 * intent, missing extras or any other code emit nothing.
 */
package com.fenrofen.domain.usecase.home.new_home

import android.content.Intent
import com.fenrofen.entity.home.new_home.alert.HeaderEnrichmentStatus
import com.fenrofen.entity.home.new_home.alert.HomeInteraction
import com.fenrofen.entity.home.new_home.alert.HomeInteraction.HeaderEnrichmentState
import kotlinx.coroutines.flow.FlowCollector

class ActivityResultInteractions(
    private val intent: Intent?,
    private val homeUseCase: HomeUseCaseImpl,
) {
    suspend fun emitTo(collector: FlowCollector<HomeInteraction>){
        // A missing key makes getInt return 0 and null extras give null, so both fall into the
        // empty else branch.
        val interactionType = intent?.extras?.getInt("interaction_code_key")
        when (interactionType){
            901 -> {
                // A missing mergeResult extra defaults to false, which routes to the result dialog
                // branch.
                val resultData = intent?.getBooleanExtra("mergeResult", false)
                handlePhoneResult(resultData,collector)
            }

            else -> {}
        }
    }

    private suspend fun handlePhoneResult(resultData: Boolean?, collector: FlowCollector<HomeInteraction>) {
        if (resultData == true) {
            // Loading is emitted before the cache clear and session save. Exactly one of RefreshUI
            // or Retry follows, chosen by the boolean that saveUserSession returns.
            collector.emit(HeaderEnrichmentState(HeaderEnrichmentStatus.Loading))
            homeUseCase.clearCacheHESuccess()
            if (homeUseCase.saveUserSession()) {
                homeUseCase.updateMergeAccount()
                collector.emit(HeaderEnrichmentState(HeaderEnrichmentStatus.RefreshUI))
            } else {
                homeUseCase.errorDialogUseCase.initializeTexts().let {
                    collector.emit(HeaderEnrichmentState(HeaderEnrichmentStatus.Retry(it)))
                }
            }
        } else {
            // Builds the result dialog with type 3 before Success is emitted.
            homeUseCase.dialogUCs.showHeaderEnrichmentResultUseCase
                .type(3)
                .build()
            collector.emit(HeaderEnrichmentState(HeaderEnrichmentStatus.Success))
        }
    }
}

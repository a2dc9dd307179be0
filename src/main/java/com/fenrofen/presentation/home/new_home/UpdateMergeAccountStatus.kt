/*
 * Records a new header enrichment status, then resumes alert validation.
 */
package com.fenrofen.presentation.home.new_home

import android.content.Context

import com.fenrofen.entity.home.new_home.alert.HeaderEnrichmentStatus

fun HomeViewModel.updateMergeAccountStatus(
    status: HeaderEnrichmentStatus,
    context: Context,
) {
    // Stored first, so continueAlertValidation runs only after the new status is set.
    _headerEnrichmentStatus.value = status
    continueAlertValidation(context)
}

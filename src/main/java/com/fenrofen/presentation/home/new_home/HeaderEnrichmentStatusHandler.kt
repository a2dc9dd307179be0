/*
 * Success runs alert validation with the given context; any other header enrichment status is
 * written to _headerEnrichmentStatus.
 */
package com.fenrofen.presentation.home.new_home

import android.content.Context
import com.fenrofen.entity.home.new_home.alert.HeaderEnrichmentStatus

internal fun HomeViewModel.handleHeaderEnrichmentStatus(
    status: HeaderEnrichmentStatus,
    context: Context
) {

    // Success never updates the state, so _headerEnrichmentStatus keeps the last non-success
    // value.
    if (status is HeaderEnrichmentStatus.Success) {
        validateAlert(context)
        return
    } else {
        _headerEnrichmentStatus.value = status
    }
}

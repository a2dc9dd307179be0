/*
 * Lists the states of header enrichment; only Retry carries data, the error dialog texts.
 */
package com.fenrofen.entity.home.new_home.alert

import com.fenrofen.entity.common.ErrorDialogFields

sealed class HeaderEnrichmentStatus {

    object Success : HeaderEnrichmentStatus()

    object RefreshUI : HeaderEnrichmentStatus()

    object Loading : HeaderEnrichmentStatus()

    data class Retry(val errorFields: ErrorDialogFields) : HeaderEnrichmentStatus()

}

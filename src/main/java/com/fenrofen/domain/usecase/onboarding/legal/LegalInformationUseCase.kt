/*
 * Declares how to fetch a legal document by type as a flow of loading, success or error statuses.
 */
package com.fenrofen.domain.usecase.onboarding.legal

import com.fenrofen.entity.common.Status
import com.fenrofen.entity.legal.LegalInformation
import com.fenrofen.entity.legal.TypeLegalInformation
import kotlinx.coroutines.flow.Flow

interface LegalInformationUseCase {
    fun getContentData(type: TypeLegalInformation): Flow<Status<LegalInformation>>
}

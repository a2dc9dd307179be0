/*
 * Exposes the minimum search-query length read from the repository's search config.
 */
package com.fenrofen.domain.usecase.search

import com.fenrofen.data.ApaMetaDataRepository
import com.fenrofen.domain.search.SearchUseCaseConfig

import javax.inject.Inject

class SearchUseCaseConfigImpl @Inject constructor(private val apaMetadataRepository: ApaMetaDataRepository) :
    SearchUseCaseConfig {
    /**
     * This is a getter, not a stored value, so each read sees the repository's current
     * searchConfig.
     */
    override val minCharacter: Int get() =
        apaMetadataRepository.searchConfig.minCharacters
}

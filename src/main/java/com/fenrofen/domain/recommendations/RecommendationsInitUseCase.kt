/*
 * Declares one call that builds the initial RecommendationsFields texts.
 */
package com.fenrofen.domain.recommendations

import com.fenrofen.entity.recommendations.RecommendationsFields

interface RecommendationsInitUseCase{
    fun initializeTexts() : RecommendationsFields
}

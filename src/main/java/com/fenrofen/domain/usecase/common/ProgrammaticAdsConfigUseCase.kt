/*
 * Declares lookups that return an ad unit id by screen name, country, genre or genre key, plus a
 * membership test for a given id.
 */
package com.fenrofen.domain.usecase.common

interface ProgrammaticAdsConfigUseCase {
    fun containsAdUnitId(adUnitId: String): Boolean
    fun findAdUnitIdByScreenName(screenName: String): String
    fun findAdUnitIdByCountry(countryName: String): String
    fun findAdUnitIdByGenre(genreName: String): String
    fun findAdUnitIdByGenreKey(key: String): String
}

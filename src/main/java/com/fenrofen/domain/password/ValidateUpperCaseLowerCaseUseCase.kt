package com.fenrofen.domain.password

import kotlinx.coroutines.flow.Flow

/**
 * Shares its name with an interface in com.fenrofen.domain.new_password; check imports pick this
 * package.
 */
interface ValidateUpperCaseLowerCaseUseCase {
    fun validateText(str: String): Flow<Boolean>
}

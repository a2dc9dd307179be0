/*
 * Declares handling a login click with a number and country code as a status flow.
 */
package com.fenrofen.domain.mobile

import com.fenrofen.entity.common.Status

import kotlinx.coroutines.flow.Flow

interface MobileAuthButtonClickUseCase{
    fun handleLoginButtonClick(number: String, countryCode: String): Flow<Status<String>>
}

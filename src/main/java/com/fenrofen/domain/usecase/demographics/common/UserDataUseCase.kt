/*
 * Contract for saving name, email and birth date, each given a Context and returning a Flow of
 * Status. Saving a name yields a navigation event, and a throwable can be mapped to a message.
 */
package com.fenrofen.domain.usecase.demographics.common

import android.content.Context

import com.fenrofen.entity.common.NavigateOnBoardingFlowEvent
import com.fenrofen.entity.common.Status

import kotlinx.coroutines.flow.Flow

interface UserDataUseCase {
    suspend fun saveName(context: Context, name:String): Flow<Status<NavigateOnBoardingFlowEvent>>
    suspend fun saveEmail(context: Context, email:String):Flow<Status<String>>
    suspend fun saveBirthDate(context: Context, date:String):Flow<Status<String>>

    fun getErrorMsgFromException(throwable: Throwable): String

}

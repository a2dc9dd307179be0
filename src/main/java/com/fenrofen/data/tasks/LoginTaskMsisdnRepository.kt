/*
 * Contract for phone-number login: one call requests a confirmation code, and the other submits it
 * for a register request.
 */
package com.fenrofen.data.tasks

import com.draralor.imk.model.Reqs.LoginRegisterReq

interface LoginTaskMsisdnRepository {

    suspend fun loginTaskSendCode(country: String, number: String) : Boolean

    suspend fun getLoginTaskRegisterRequest(country: String, number: String, confirmationCode: String) : LoginRegisterReq

}

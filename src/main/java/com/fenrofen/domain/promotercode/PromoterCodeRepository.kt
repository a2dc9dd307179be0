/*
 * Declares one suspending call that sends a promoter-code registration request and returns its
 * response.
 */
package com.fenrofen.domain.promotercode

import com.fenrofen.entity.promotercode.PromoterCodeRequest
import com.fenrofen.entity.promotercode.PromoterCodeResponse

interface PromoterCodeRepository {
    suspend fun doPromoterCodeRegister(request: PromoterCodeRequest): PromoterCodeResponse
}

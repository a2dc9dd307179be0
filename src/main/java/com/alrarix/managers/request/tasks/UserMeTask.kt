/*
 * Requests the signed-in user's profile from the gateway's users/me endpoint and returns it as the
 * caller's SubscriptionWrapper type.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import com.alrarix.interfaces.SubscriptionWrapper
import com.google.gson.Gson
import com.draralor.imk.model.UserMe
import java.util.EmptyStackException

class UserMeTask<T : SubscriptionWrapper> (context: Context) : JwtGatewayRequestTask<T>(context) {

    override fun processResponse(response: String?): T {
        // A null or empty body fails with an exception instead of producing a null result.
        if(response.isNullOrEmpty()){
            throw EmptyStackException()
        }
        // The body is always parsed as UserMe. T must be a type UserMe satisfies, because the cast
        // is unchecked.
        @Suppress("UNCHECKED_CAST")
        return Gson().fromJson(response, UserMe::class.java) as T
    }

    override fun getApiEndpoint(): String {
        return "/v1/users/me"
    }

    override fun getMethod(): Int {
        return 0
    }
}

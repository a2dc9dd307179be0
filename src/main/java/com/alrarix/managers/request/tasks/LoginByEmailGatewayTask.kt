/*
 * Logs in through the gateway "/v1/login" path with email, password and country, which the setters
 * fill before the request. getBody sends these fields as JSON. A reply holding "profile" is mapped
 * to a LoginRegisterReq and saved. A reply with an error code is thrown as a typed login
 * exception.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import com.alrarix.common.utils.GeneralLog
import com.alrarix.models.exceptions.ChangePasswordException
import com.alrarix.models.exceptions.InvalidCountryException
import com.alrarix.models.exceptions.InvalidCredentialsException
import com.alrarix.models.exceptions.InvalidLoginMaxAttemptsReached
import com.alrarix.models.exceptions.UserNotActiveException
import com.fenrofen.utils.toLoginRegisterReq
import com.draralor.imk.gson.GsonSingleton
import com.draralor.imk.model.Reqs.LoginRegisterReq
import com.draralor.imk.model.User
import org.json.JSONException
import org.json.JSONObject
import unnamed.LoginRegisterReqGateway

class LoginByEmailGatewayTask(context: Context) :
    JwtGatewayRequestTask<LoginRegisterReq>(context) {
    private var email = ""
    private var password = ""
    private var country = ""

    /**
     * These are the error codes the gateway may send in the "code" field, plus the "profile" key
     * that marks a successful reply.
     */
    companion object {
        const val CHANGE_PASSWORD = "CHANGE_PASSWORD"
        const val INVALID_USER = "INVALID_USER"
        const val USER_NOT_ACTIVATED = "USER_NOT_ACTIVATED"
        const val EMAIL_INVALID = "EMAIL_OR_PASSWORD_INVALID"
        const val INVALID_COUNTRY = "INVALID_COUNTRY_OR_NULL"
        const val INVALID_MAX_ATTEMPTS = "INVALID_LOGIN_MAX_ATTEMPTS_REACHED"
        const val PROFILE = "profile"
        const val CODE_ERROR = "code"
    }

    /**
     * The non-null assertion makes a null email throw at once, and setPassword does the same. A
     * field that is never set stays an empty string.
     */
    fun setEmail(email: String?) {
        this.email = email!!
    }

    fun setPassword(password: String?) {
        this.password = password!!
    }

    fun setCountry(country: String) {
        this.country = country
    }

    override fun getApiEndpoint(): String = "/v1/login"

    override fun getBodyContent(): String {
        return "application/json"
    }

    override fun getBody(): ByteArray {
        val json = JSONObject()
        try {
            // The country is sent lower-cased, so "BR" becomes "br". A JSONException is only
            // logged, and the body may then lack the later fields.
            json.put("store", country.lowercase())
            json.put("email", email)
            json.put("password", password)
        } catch (e: JSONException) {
            GeneralLog.e(e)
        }
        return json.toString().toByteArray()
    }

    @Throws(Exception::class)
    override fun processErrorResponse(originalCause: Throwable, response: String): Throwable {
        // A body that is not JSON makes this constructor throw JSONException out of the method.
        val responseJson = JSONObject(response)

        var error: Throwable? = null

        // With a code present, the mapped exception is thrown rather than returned. Unknown codes,
        // like INVALID_USER and EMAIL_OR_PASSWORD_INVALID, become InvalidCredentialsException.
        // Without a code, the base result is returned.
        if (responseJson.has(CODE_ERROR)) {
            val code = responseJson.getString(CODE_ERROR)

            when (code) {
                CHANGE_PASSWORD -> {
                    error = ChangePasswordException(code)
                }
                USER_NOT_ACTIVATED -> {
                    error = UserNotActiveException(code)
                }
                INVALID_USER, EMAIL_INVALID -> {
                    error = InvalidCredentialsException(code)
                }
                INVALID_MAX_ATTEMPTS -> {
                    error = InvalidLoginMaxAttemptsReached(code)
                }
                INVALID_COUNTRY -> {
                    error = InvalidCountryException(code)
                }
                else -> {
                    error = InvalidCredentialsException(code)
                }
            }
        } else {
            return super.processErrorResponse(originalCause, response)
        }

        throw error
    }

    override fun processResponse(response: String): LoginRegisterReq {
        return try {
            // Only a body with a "profile" key counts as success. The mapped request is marked as
            // an email login and saved before it is returned.
            if (JSONObject(response).has(PROFILE)){
                GsonSingleton.getInstanceGson().fromJson(
                    response,
                    LoginRegisterReqGateway::class.java
                )
                    .toLoginRegisterReq().apply {
                        loginMethodSelected = "EMAIL"
                        isLogin = true
                        saveValues(this)
                    }
            }else{
                throw processErrorResponse(Exception(), response)
            }
        }catch (ex: Exception){
            throw processErrorResponse(ex, response)
        }
    }

    /**
     * Saves the profile through User and the login method through LoginRegisterReq, both with the
     * task's context.
     */
    private fun saveValues(loginRegisterReq: LoginRegisterReq) {
        User.saveUserValues(mContext, loginRegisterReq.profile)
        LoginRegisterReq.setLoginMethod(mContext, loginRegisterReq.loginMethodSelected)
    }

    override fun getMethod(): Int {
        return 1
    }
}

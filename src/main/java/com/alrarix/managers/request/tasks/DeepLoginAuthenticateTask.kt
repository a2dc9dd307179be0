/*
 * Exchanges a deep-login token for login data by POSTing it form-encoded to the
 * deepLogin/authenticate endpoint. A reply carrying a code field is treated as a failure even when
 * the call succeeds, so processResponse throws DeeploginException, InvalidParameterException or a
 * plain Exception. processErrorResponse passes those typed exceptions through to the parent and,
 * for other failures, maps the same codes from the error body. Replies without a code are parsed
 * into LoginRegisterReq with Gson.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import android.text.TextUtils

import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.exceptions.DeeploginException
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.draralor.imk.model.Reqs.LoginRegisterReq

import java.net.URLEncoder
import java.security.InvalidParameterException

import org.json.JSONObject

@Instrumented
class DeepLoginAuthenticateTask(context: Context, token: String) : AbstractRequestTask<LoginRegisterReq?>(context) {
    private val key = "code"
    var token: String? = token
    override fun getUrl(): String {
        return RequestMusicManager.getApiEndPoint() + "deepLogin/authenticate".plus("/ct/$countryCode")
            .plus("/appId/00022b851d34aacd2f00ea5301d26c60")
            .plus("/appVersion/00022b851d34aacd2f00ea5301d26c60")
    }

    /**
     * A null or empty token sends an empty body; otherwise the body is token= followed by the
     * URL-encoded token, so a+b/c becomes token=a%2Bb%2Fc.
     */
    override fun getBody(): ByteArray {

        val params = StringBuilder()

        if (TextUtils.isEmpty(token)) {
            return params.toString().toByteArray()
        }

        params.append("token=").append(URLEncoder.encode(token, "UTF-8"))

        return params.toString().toByteArray()
    }

    override fun getRequestHeaders(): MutableMap<String, String?> {
        // The form content type is added on top of the parent's headers so the body is sent as
        // URL-encoded fields.
        return super.getRequestHeaders().apply {
            put("Content-Type", "application/x-www-form-urlencoded")
        }
    }

    // POST
    override fun getMethod(): Int = 1

    @Throws(Exception::class)
    override fun processResponse(response: String): LoginRegisterReq {
        val jsonObject = JSONObject(response)
        // The presence of code alone marks failure; any code value not listed ends in a bare
        // Exception, so no reply containing code yields a result.
        return if (jsonObject.has(key)) {
            val errorCode = jsonObject.getString(key)
            when (errorCode) {
                "EXPIRED_DEEPLOGIN_TOKEN",
                "INVALID_DEEPLOGIN_TOKEN",
                "ANOTHER_USER_LOGGED",
                "GENERAL_SERVICE_ERROR",
                "USER_ALREADY_LOGGED" ->
                    throw DeeploginException(errorCode)
                "INVALID_PARAMETER" ->
                    throw InvalidParameterException()
                else ->
                    throw Exception()
            }
        } else {
            val gson = Gson()
            return gson.fromJson(response, LoginRegisterReq::class.java)

        }
    }

    @Throws(Exception::class, Throwable::class)
    override fun processErrorResponse(originalCause: Throwable, response: String): Throwable {
        // Exceptions already produced by processResponse keep their type and go to the parent
        // unchanged, so the body is not parsed a second time.
        return if (originalCause is InvalidParameterException
                || originalCause is DeeploginException) {
            super.processErrorResponse(originalCause, response)
        } else {
            val jsonObject = JSONObject(response)
            // For other failures the error body is checked for the same codes; unknown codes and
            // bodies without code go to the parent, and a non-JSON body makes JSONObject throw.
            if (jsonObject.has(key)) {
                when (val errorCode = jsonObject.getString(key)) {
                    "EXPIRED_DEEPLOGIN_TOKEN",
                    "INVALID_DEEPLOGIN_TOKEN",
                    "ANOTHER_USER_LOGGED",
                    "GENERAL_SERVICE_ERROR",
                    "USER_ALREADY_LOGGED" ->
                        DeeploginException(errorCode)
                    "INVALID_PARAMETER" ->
                        InvalidParameterException()
                    else ->
                        super.processErrorResponse(originalCause, response)
                }
            } else {
                super.processErrorResponse(originalCause, response)
            }
        }
    }
}

/*
 * Builds the account-deletion URL from the CDN endpoint and the country code, then reads the
 * reply. A success body gives its "status" boolean, and an INVALID_TOKEN error body is mapped to a
 * typed exception.
 */
package com.alrarix.managers.request.tasks

import android.content.Context
import com.alrarix.managers.request.RequestMusicManager
import com.alrarix.models.exceptions.InvalidTokenForCurrentUserException
import org.json.JSONObject

class DeleteAccountTask(context: Context) : AbstractRequestTask<Boolean>(context) {
    override fun getMethod(): Int = 1

    override fun getUrl(): String {
        return "${RequestMusicManager.getCDNEndPoint()}appProfile/deleteAccount" +
                "/appId/YOUR_APP_ID" +
                "/appVersion/YOUR_APP_ID/" +
                "ct/${countryCode}"
    }

    override fun processErrorResponse(originalCause: Throwable?, response: String?): Throwable? {
        var exception = originalCause

        // Any other body, including one without an "error" key, keeps the original cause. A body
        // that is not JSON makes the JSONObject constructor throw.
        if (response.isNullOrEmpty().not()) {
            val json = JSONObject(response!!)
            if (json.has("error") && json["error"] == "INVALID_TOKEN") {
                exception = InvalidTokenForCurrentUserException()
            }
        }

        return exception
    }

    override fun processResponse(response: String): Boolean {
        val json = JSONObject(response)

        // The raw text is checked, so a body without the word "status" throws a bare Exception. If
        // "status" appears only as a value, has() then falls back to false.
        if (!response.contains("status"))
            throw Exception()

        return json.run {
            if (has("status"))
                this.getBoolean("status")
            else
                false
        }
    }
}

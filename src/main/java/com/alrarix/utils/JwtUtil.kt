/*
 * Builds a signed token of the form header.payload.signature. getToken serializes a Header and a
 * Payload with Gson and Base64url-encodes each without padding or line wraps. It then passes their
 * dot-joined text to createSignature, which computes an HMAC-SHA256 keyed with the decoded secret.
 * The payload carries issue and expiry times in epoch seconds.
 */
package com.alrarix.utils

import android.util.Base64

import com.alrarix.models.jwt.Header
import com.alrarix.models.jwt.Payload
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented

import java.util.Calendar
import java.util.TimeZone

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Util that get construct as it is header.payload.signature
 */
@Instrumented
object JwtUtil {

    @JvmStatic fun getToken(appId: String, api: String, token: String, expirationTime: Long, application: Payload.Application, secret: String): String {
        val header = Header()
        // Milliseconds are cut to whole seconds (12999 ms gives 12), and expirationTime is added
        // in that same unit, so 12 + 3600 gives 3612.
        val currentTime = Calendar.getInstance(TimeZone.getTimeZone("UTC")).timeInMillis / 1000
        val payload = Payload(appId, api, currentTime, currentTime + expirationTime, token, application)
        val encodedheader = Base64.encodeToString(GsonInstrumentation.toJson(Gson(), header).toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val encodedPayload = Base64.encodeToString(GsonInstrumentation.toJson(Gson(), payload).toByteArray(Charsets.UTF_8), Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
        val signature: String = createSignature(encodedheader + "." + encodedPayload, secret)
        return "$encodedheader.$encodedPayload.$signature"
    }

    fun createSignature(data: String, key: String): String {
        val algorithm = "HmacSHA256"
        val mac = Mac.getInstance(algorithm)
        // The secret must be URL-safe Base64 text, because its decoded bytes, not its characters,
        // form the HMAC key.
        val keyValue = Base64.decode(key, Base64.URL_SAFE)
        val encryptionKey = SecretKeySpec(keyValue, algorithm)
        mac.init(encryptionKey)
        val encryptedData = mac.doFinal(data.toByteArray(Charsets.UTF_8))
        return Base64.encodeToString(encryptedData, Base64.URL_SAFE or Base64.NO_WRAP or Base64.NO_PADDING)
    }
}

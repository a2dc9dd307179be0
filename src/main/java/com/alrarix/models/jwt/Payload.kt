/*
 * Models JWT payload claims: issuer, subject, issued-at and expiry as Long, session, and nested
 * application build details.
 */
package com.alrarix.models.jwt

data class Payload(
    val iss: String,
    val sub: String,
    val iat: Long,
    val exp: Long,
    val session: String,
    val application: Application
) {
    data class Application(
        val version: String,
        val build: String,
        val commit: String
    )
}

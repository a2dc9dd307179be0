/*
 * Holds a JWT header, defaulting to the HS256 algorithm and JWT type.
 */
package com.alrarix.models.jwt

data class Header(
    val alg: String = "HS256",
    val typ: String = "JWT"
)

/*
 * Declares suspending calls that add or delete a token, each returning a Boolean result.
 */
package com.fenrofen.data.repository.analytics

interface EngagementRepository {
    suspend fun addToken(): Boolean
    suspend fun deleteToken(): Boolean
}

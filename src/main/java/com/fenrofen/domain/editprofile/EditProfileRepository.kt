/*
 * Declares a suspending email-change request whose outcome comes back as a Boolean.
 */
package com.fenrofen.domain.editprofile

interface EditProfileRepository {
    suspend fun requestEditEmail(email: String): Boolean
}

/*
 * Declares the suspending call that deletes the account and returns a Boolean.
 */
package com.fenrofen.domain.deleteaccount

interface DeleteAccountRepository {

    suspend fun deleteAccount(): Boolean
}

/*
 * Models a load's outcome for callers to branch on: data, loading, an error message, a retry
 * offer, a route or a network failure.
 */
package com.fenrofen.entity.common

sealed class Status<out T> {
    data class Success<T>(val data: T) : Status<T>()

    object Loading : Status<Nothing>()

    data class Error(
        val message: String,
    ) : Status<Nothing>()

    data class Retry(
        val fields: ErrorDialogFields,
        val retryAction: () -> Unit,
    ) : Status<Nothing>()

    data class Navigate(
        val route: String,
    ) : Status<Nothing>()

    object NetworkException : Status<Nothing>()
}

/*
 * The two outcomes a snackbar can show: success or error.
 */
package com.fenrofen.utils

enum class SnackbarState {
    SUCCESS,
    ERROR
}

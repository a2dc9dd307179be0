/*
 * Pairs an error message with an action label as one immutable value.
 */
package com.fenrofen.entity.queue

data class QueueSnackBarData(val errorMessage: String, val actionLabel: String)

/*
 * Adds a null-tolerant check that snackbar data exists and that both its strings pass
 * isValidString.
 */
@file:JvmName("QueueViewConfigKt")

package com.fenrofen.entity.queue

import com.fenrofen.utils.isValidString

fun QueueSnackBarData?.isValidSnackBarData() = this != null &&
        this.errorMessage.isValidString() && this.actionLabel.isValidString()

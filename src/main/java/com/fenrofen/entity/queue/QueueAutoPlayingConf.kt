/*
 * Auto-play settings, hidden and disabled by default, with optional snack bar data.
 */
package com.fenrofen.entity.queue

data class QueueAutoPlayingConf(
    val isVisible: Boolean = false,
    val isAutoPlayingEnabled: Boolean = false,
    val snackBarData: QueueSnackBarData? = null
)

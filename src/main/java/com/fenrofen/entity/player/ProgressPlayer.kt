/*
 * Holds mutable playback progress values, with both time labels starting at DEFAULT_LABEL_TIME.
 */
package com.fenrofen.entity.player

data class ProgressPlayer(
	var percentage: Float = 0f,
	var progress: Long = 0L,
	var duration: Long = 0L,
	var time_elapsed: String = DEFAULT_LABEL_TIME,
	var time_left: String = DEFAULT_LABEL_TIME,
) {
	companion object {
		const val DEFAULT_LABEL_TIME = "00:00"
	}
}

package com.fenrofen.presentation.onboarding.mobile

import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.text.MultiParagraph
import androidx.compose.ui.text.TextGranularity
import androidx.compose.ui.text.TextInclusionStrategy

/**
 * Tells whether area touches any character of this text from start (inclusive) to end
 * (exclusive); the terms text uses it to find taps on its last characters.
 */
internal fun MultiParagraph.intersects(start: Int, end: Int, area: Rect): Boolean {
    val range = getRangeForRect(area, TextGranularity.Character, TextInclusionStrategy.AnyOverlap)
    return !range.collapsed && range.start < end && range.end > start
}

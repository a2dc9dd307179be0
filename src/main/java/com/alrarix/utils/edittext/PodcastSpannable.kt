/*
 * Clickable text span that paints its text in a fixed red and underlines it only when asked to.
 * Clicks do nothing unless a subclass overrides onClick.
 */
package com.alrarix.utils.edittext

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

open class PodcastSpannable : ClickableSpan {

    private var isUnderline = false

    constructor(isUnderline: Boolean) {
        this.isUnderline = isUnderline
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = isUnderline
        ds.color = Color.parseColor("#DE1717")
    }

    override fun onClick(view: View) {
    }
}

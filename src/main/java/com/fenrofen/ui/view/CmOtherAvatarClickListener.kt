/*
 * Wraps a no-argument callback as a View click listener and ignores the clicked view.
 */
package com.fenrofen.ui.view

import android.view.View

internal class CmOtherAvatarClickListener(private val onAvatarClick: () -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        onAvatarClick.invoke()
    }
}

package com.alrarix.extensionfunctions

import androidx.recyclerview.widget.RecyclerView

/* ITEMDECORATION */
fun RecyclerView.clearDecorations() {
    if (itemDecorationCount > 0) {
        // remove all decorations from the RV
        for (index in (itemDecorationCount - 1) downTo 0) {
            removeItemDecorationAt(index)
        }
    }
}

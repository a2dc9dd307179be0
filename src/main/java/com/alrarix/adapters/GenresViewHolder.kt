/*
 * Holds a genre row's label and its surrounding container layout, both looked up once when the row
 * view is created.
 */
package com.alrarix.adapters

import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draralor.imk.lib.R

class GenresViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var text: TextView = itemView.findViewById(R.id.text_genre)
    var textContainer: RelativeLayout = itemView.findViewById(R.id.text_container)
}

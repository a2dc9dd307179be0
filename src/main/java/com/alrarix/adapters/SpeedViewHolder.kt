/*
 * Holds the text view of one playback-speed row for SpeedAdapter.
 */
package com.alrarix.adapters

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.R

class SpeedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var text : TextView = itemView.findViewById(R.id.text)
}

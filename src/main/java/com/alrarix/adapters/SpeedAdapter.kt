/*
 * Shows a list of playback speeds, one row per value, with the text "<value>x". The row whose
 * value equals the preselected speed is drawn in red, and the other rows use the default text
 * colors. Tapping a row passes its speed to the callback. The default colors are captured once,
 * when the first holder is created, and are reused on every bind after that.
 */
package com.alrarix.adapters

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.interfaces.GenericCallback
import com.draralor.imk.lib.R

class SpeedAdapter(private val speeds: List<Float>, private val speedSelected: Float?,
                   private val callback: GenericCallback<Float>) : RecyclerView.Adapter<SpeedViewHolder>() {

    /**
     * Holds the layout's own text colors, so a recycled row that was once drawn red can be set
     * back to normal.
     */
    private var defaultTextColors: ColorStateList? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.dialog_playback_speed_item, parent, false)
        val holder = SpeedViewHolder(v)
        // Only the first holder is read, because every row comes from the same layout.
        if (defaultTextColors == null) defaultTextColors = holder.text.textColors
        return holder
    }

    override fun getItemCount(): Int = speeds.size

    override fun onBindViewHolder(holder: SpeedViewHolder, position: Int) {
        holder.text.text = String.format("%sx", speeds[position])

        // This compares exact Float values, so 1.5f matches only a list entry that is exactly
        // 1.5f. A null selection leaves every row in the default color.
        if (speedSelected != null && speeds[position] == speedSelected) {
            holder.text.setTextColor(holder.itemView.resources.getColor(R.color.red))
        } else {
            defaultTextColors?.let { holder.text.setTextColor(it) }
        }

        // The listener captures the position from this bind and reads the speed at that index when
        // the row is tapped.
        holder.itemView.setOnClickListener { callback.onSuccess(speeds[position]) }
    }
}

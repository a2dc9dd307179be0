/*
 * Binds an array of genres to RecyclerView rows, each showing the genre name over a diagonal
 * two-color gradient and reporting taps through the callback. The row position picks the same
 * index in two parallel hex-color palettes, wrapping around past the palette length, so row 7
 * reuses the colors of row 0. Rows are inflated once in onCreateViewHolder, while onBindViewHolder
 * resets the typeface, text, gradient and click listener on every bind.
 */
package com.alrarix.adapters

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.interfaces.GenericCallback
import com.alrarix.models.Genre
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R

/**
 * Exposed through a getter, so each read builds a new array; entry i pairs with entry i of
 * colorsEnd to form one gradient.
 */
val colorsStart: Array<String>
    get() = arrayOf("#5E31FF", "#FCB80A", "#5AD70E", "#FF1212", "#FF31AD", "#FF6B00", "#00A3FF")


val colorsEnd: Array<String>
    get() = arrayOf("#0D0196", "#FF8025", "#1F9601", "#960101", "#960140", "#FF0000", "#0A58CE")

class GenresAdapter(private val genres: Array<Genre>, private val callback: GenericCallback<Genre>) : RecyclerView.Adapter<GenresViewHolder>() {

    private fun getColor(position: Int, array: Array<String>): String {
        if (array.size <= position) {
            // Subtracts the size until the position fits, giving position modulo size: with 7
            // colors, position 16 becomes 9, then 2.
            return getColor(position - array.size, array)
        } else {
            return array.get(position)
        }
    }

    private fun getColorStart(position: Int): String {
        return getColor(position, colorsStart)
    }

    private fun getColorEnd(position: Int): String {
        return getColor(position, colorsEnd)
    }

    private fun getBackground(position: Int): Drawable {
        val colorStart = Color.parseColor(getColorStart(position))
        val colorEnd = Color.parseColor(getColorEnd(position))
        // TR_BL runs from colorStart at the top-right corner to colorEnd at the bottom-left.
        val gd = GradientDrawable(GradientDrawable.Orientation.TR_BL, intArrayOf(colorStart, colorEnd))

        return gd
    }

    override fun getItemCount(): Int {
        return genres.size
    }

    override fun onBindViewHolder(holder: GenresViewHolder, position: Int) {
        val genre = genres[position]
        // Replaced on every bind, so a recycled view reports the genre it shows now rather than
        // its earlier one.
        holder.itemView.setOnClickListener { callback.onSuccess(genre) }
        TextViewFunctions.setRobotoTypeface(holder.itemView.context, holder.text, "-Medium.ttf")
        holder.text.text = genre.genreName
        holder.textContainer.background = getBackground(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenresViewHolder {
        val convertView = LayoutInflater.from(parent.context).inflate(R.layout.item_genre_text_only, parent, false)
        return GenresViewHolder(convertView)
    }

}

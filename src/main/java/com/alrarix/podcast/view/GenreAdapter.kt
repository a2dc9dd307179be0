/*
 * Fills a RecyclerView with one tile per genre, showing the genre's name on a background color
 * derived from the item's position. Tapping a tile reports the whole list, the tapped genre and
 * its position to the listener.
 */
package com.alrarix.podcast.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.podcast.contract.GenrePodcastMVP
import com.alrarix.podcast.model.GenrePodcast
import com.fenrofen.utils.categoryHexColor
import com.draralor.imk.lib.R

class GenreAdapter (val genres: List<GenrePodcast>, val listener: GenrePodcastMVP.GenreListener): RecyclerView.Adapter<GenreAdapter.ViewHolder>() {

    /**
     * Set in onCreateViewHolder, so reading it before the first holder is created throws.
     */
    lateinit var context : Context

    override fun onBindViewHolder(holder: GenreAdapter.ViewHolder, position: Int) {
        val genre = genres[position]
        holder.tvTitle.text = genre.name
        // The color comes from the position, not the genre, so a given slot keeps its color
        // whatever genre lands there; parseColor throws if the string is not a valid color.
        val color = Color.parseColor(position.categoryHexColor)
        holder.container.setBackgroundColor(color)

        holder.container.setOnClickListener {
                listener.onGenreSelected(genres, genre, position)
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreAdapter.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_genre_podcast, parent, false)
        context = parent.context
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return genres.size
    }

    /**
     * Looks up the container and title views once per holder so binding does not search the layout
     * again.
     */
    inner class ViewHolder (view: View) : RecyclerView.ViewHolder(view) {
        val container: RelativeLayout = view.findViewById(R.id.linear_layout_container)
        val tvTitle: TextView = view.findViewById(R.id.text_view_title)
    }
}

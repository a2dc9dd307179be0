/*
 * Binds a list of podcasts into a RecyclerView, showing each podcast's title, author and artwork,
 * and reports taps back to the supplied listener. The list is fixed at construction, so the row
 * count and each bound row come straight from it by position.
 */
package com.alrarix.podcast.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alrarix.managers.ImageManager
import com.alrarix.models.Podcast
import com.alrarix.podcast.contract.TopPodcastMVP
import com.draralor.imk.lib.R

class TopPodcastAdapter(private val podcasts: List<Podcast>, val listener: TopPodcastMVP.TopPodcastListener) :
    RecyclerView.Adapter<TopPodcastAdapter.ViewHolder>() {

    lateinit var context: Context

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.text_view_podcast_title)
        val tvSubtitle: TextView = view.findViewById(R.id.text_view_podcast_subtitle)
        val ivPodcast: ImageView = view.findViewById(R.id.image_view_podcast)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val podcast = podcasts[position]

        holder.tvTitle.text = podcast.title
        holder.tvSubtitle.text = podcast.author

        // Artwork loads through ImageManager, with the podcast placeholder drawable passed
        // alongside the resolved URL.
        ImageManager.getInstance().setImageWithProxy(
            ImageManager.getImageUrl(podcast.imageUrl),
            ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_podcast),
            holder.ivPodcast
        )

        // The click handler captures the podcast and position as they were at bind time, and
        // replaces any handler set by an earlier bind of a recycled row.
        holder.itemView.setOnClickListener {

            listener.onPodcastSelected(podcast, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val liPodcast = LayoutInflater.from(parent.context).inflate(R.layout.item_podcast, parent, false)
        context = parent.context
        return ViewHolder(liPodcast)
    }

    override fun getItemCount(): Int {
        return podcasts.size
    }

}

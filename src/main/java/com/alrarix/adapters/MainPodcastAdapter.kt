/*
 * Binds a list of podcasts into rows showing title, author and the podcast image, which is drawn
 * twice: once as a background and once as the main picture. onCreateViewHolder inflates the row,
 * the holder caches its four views, and onBindViewHolder fills them and wires a tap to the
 * callback.
 */
package com.alrarix.adapters

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.imagemanager.AbstractImageManager
import com.alrarix.managers.ImageManager
import com.alrarix.models.Podcast
import com.draralor.imk.lib.R

class MainPodcastAdapter(private val mainPodcast: List<Podcast>, private val callback: (Podcast, Int) -> Unit):RecyclerView.Adapter<MainPodcastAdapter.MainPodcastViewHolder>() {
    override fun onBindViewHolder(holder: MainPodcastViewHolder, position: Int) {
        val podcast = mainPodcast[position]

        // The podcast and position are captured at bind time, and rebinding a recycled row
        // replaces the listener, so a tap reports the item the row is showing now.
        holder.itemView.setOnClickListener { callback.invoke(podcast, position) }
        holder.tvSubtitle.text = podcast.author
        holder.tvTitle.text = podcast.title

        val imageUrl = podcast.imageUrl
        val defaultImage = ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_podcast)

        val urisGlide = ImageManager.getImageUrl(imageUrl)
        val placeholderDrawable: Drawable? = ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_podcast)
        val imageOptions = AbstractImageManager.IMAGE_OPTIONS.PLAIN_IMAGE
        // Both image views load the same URL with the plain-image option, and each shows the
        // podcast placeholder drawable until its proxied load finishes.
        ImageManager.getInstance().setImageWithProxy(urisGlide, placeholderDrawable, imageOptions, holder.ivPodcastBackground)

        val defaultImageUrl = ImageManager.getImageUrl(imageUrl)
        ImageManager.getInstance().setImageWithProxy(defaultImageUrl, defaultImage, imageOptions, holder.ivPodcast)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MainPodcastViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_main_podcast, parent, false)
        return MainPodcastViewHolder(view)
    }

    /**
     * The count is the size of the list given at construction, because the adapter has no method
     * that swaps or edits that list.
     */
    override fun getItemCount(): Int = mainPodcast.size

    class MainPodcastViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){
        var ivPodcast: ImageView =  itemView.findViewById(R.id.image_view_podcast)
        var ivPodcastBackground: ImageView =  itemView.findViewById(R.id.image_view_background_podcast)
        var tvSubtitle: TextView = itemView.findViewById(R.id.text_view_podcast_subtitle)
        var tvTitle: TextView = itemView.findViewById(R.id.text_view_podcast_title)
    }
}

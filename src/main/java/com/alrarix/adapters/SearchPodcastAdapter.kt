/*
 * Lists podcast search results with title, author and cover. It sits on a menu-options adapter
 * base, which receives the list through getItems and a MenuOptions for each row through
 * getMenuOptions. Row filling is done by the static bindPodcast, so code outside this adapter can
 * call it with a holder of this type.
 */
package com.alrarix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.managers.ImageManager
import com.alrarix.models.Podcast
import com.draralor.imk.lib.R

class SearchPodcastAdapter(val podcasts: List<Podcast>, val menuOptions: MenuOptions) : MenuOptionsAbstractAdapter<Podcast, SearchPodcastAdapter.ViewHolder>() {
    /**
     * Because this field is lateinit, setItemClickListener must run before the first bind. If it
     * has not, reading the field in onBindViewHolder throws UninitializedPropertyAccessException.
     */
    private lateinit var clickListener: ItemClickListener<Podcast>

    override fun setItemClickListener(clickListener: ItemClickListener<Podcast>) {
        this.clickListener = clickListener
    }

    /**
     * Every row gets the same MenuOptions instance, whatever its position.
     */
    override fun getMenuOptions(position: Int): MenuOptions {
        return menuOptions
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.podcast_item_search, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The base class binds first, and only then are the podcast fields and the click listener
        // filled in.
        super.onBindViewHolder(holder, position)

        bindPodcast(holder, podcasts, position, clickListener)
    }

    companion object {

        /**
         * A null listener still installs a click handler, but the handler does nothing. The cover
         * shows the artist placeholder drawable until the podcast image loads.
         */
        @JvmStatic
        fun bindPodcast(holder: ViewHolder, podcasts: List<Podcast>, position: Int, clickListener: ItemClickListener<Podcast>?) {
            val podcast = podcasts[position]

            holder.title.text = podcast.title

            holder.subtitle.text = podcast.author

            ImageManager.getInstance().setImage(ImageManager.getImageUrl(podcast.imageUrl),
                    ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist), holder.cover)

            holder.itemView.setOnClickListener { if (clickListener != null) clickListener.onItemClick(podcast, podcasts, position) }
        }
    }

    override fun getItemCount(): Int {
        return podcasts.size
    }

    override fun getItems(): List<Podcast> {
        return podcasts
    }

    /**
     * Adds the title, subtitle and cover views to the base menu-options holder.
     */
    class ViewHolder(itemView: View) : MenuOptionsViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var subtitle: TextView = itemView.findViewById(R.id.subtitle)
        var cover: ImageView = itemView.findViewById(R.id.cover)
    }

}

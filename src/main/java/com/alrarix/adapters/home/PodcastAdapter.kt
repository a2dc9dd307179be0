/*
 * Adapts a podcast list to AbstractRowItemAdapter. It maps each podcast's title and author to the
 * row text, and builds the view tags from the tag prefix and the show id. The click listener and
 * the Podcast item type are registered with the base class at construction.
 */
package com.alrarix.adapters.home

import com.alrarix.interfaces.ItemClickListener
import com.alrarix.models.Podcast
import com.draralor.imk.lib.R

class PodcastAdapter(private val mPodcasts: List<Podcast>, itemClickListener: ItemClickListener<Podcast>,
                     private val tagPrefix: String?) : AbstractRowItemAdapter<Podcast>() {

    init {
        setClickListener(itemClickListener)
        setItemType(Podcast.ID)
    }

    override fun getImagePlaceholder(): Int = R.drawable.cm_placeholder_podcast

    /**
     * With the prefix "home_" and show id 42, this gives "home_image_42". A null prefix is written
     * into the tag as the text "null".
     */
    override fun getImageTag(position: Int) = "${tagPrefix}image_${items[position].showId}"

    /**
     * A podcast without an image URL gives an empty string.
     */
    override fun getImageUrl(position: Int) = mPodcasts[position].imageUrl ?: ""

    override fun getItemViewTag(position: Int) = "${tagPrefix}${items[position].showId}"

    override fun getItems(): List<Podcast> = mPodcasts

    /**
     * The author becomes the row's subtitle, and title and subtitle are read from mPodcasts, which
     * is also the list getItems returns.
     */
    override fun getSubtitle(position: Int) = mPodcasts[position].author

    override fun getSubtitleTag(position: Int) = "${tagPrefix}subtitle_${items[position].showId}"

    override fun getTitle(position: Int) = mPodcasts[position].title

    override fun getTitleTag(position: Int) = "${tagPrefix}title_${items[position].showId}"
}

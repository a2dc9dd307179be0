/*
 * Shows a list of podcasts in a RecyclerView, binding each one's title, author and artwork into an
 * item_podcast row and reporting taps to the listener. The backing list is changed in place by
 * three methods: cleanList empties it, updateFirstCardList replaces it and updateCardList appends
 * a page. Each of them then notifies the RecyclerView so the rows redraw. The view holder looks up
 * its three child views once, so binding reuses them instead of searching the row again.
 */
package com.alrarix.podcast.view.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alrarix.managers.ImageManager
import com.alrarix.models.Podcast
import com.alrarix.podcast.contract.PodcastByGenreMVP
import com.draralor.imk.lib.R

class PodcastByGenreAdapter(val listener: PodcastByGenreMVP.Listener) : RecyclerView.Adapter<PodcastByGenreAdapter.ViewHolder>() {

    var viewsItemDataList: MutableList<Podcast> = ArrayList()

    lateinit var context:Context

    fun cleanList(){
        viewsItemDataList.removeAll(viewsItemDataList)
        notifyDataSetChanged()
    }

    fun updateCardList(cardList: List<Podcast>) {
        viewsItemDataList.addAll(cardList)
        // itemCount is read after addAll, so the start of the inserted range is the new size minus
        // the number added; for example, 20 rows plus 10 new ones gives start 20 and count 10, and
        // the existing rows are not rebound.
        notifyItemRangeInserted(itemCount - cardList.size, cardList.size)
    }

    fun updateFirstCardList(cardList: List<Podcast>) {
        viewsItemDataList.clear()
        viewsItemDataList.removeAll(viewsItemDataList)
        viewsItemDataList.addAll(cardList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val podcast = viewsItemDataList[position]

        holder.tvTitle.text = podcast.title
        holder.tvSubtitle.text = podcast.author
        // The podcast's imageUrl goes through ImageManager.getImageUrl, and the loader gets the
        // podcast placeholder drawable together with the target view.
        ImageManager.getInstance().setImageWithProxy(
            ImageManager.getImageUrl(podcast.imageUrl),
            ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_podcast),
            holder.ivPodcast
        )

        // The position passed is the one captured when the row was bound, not re-read at tap time.
        holder.itemView.setOnClickListener {
            listener.onPodcastSelected(podcast,position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Overwritten with the parent's context each time a new holder is created.
        context = parent.context
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_podcast, parent, false)
        return ViewHolder(itemView)
    }

    override fun getItemCount(): Int { return viewsItemDataList.size }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle: TextView = view.findViewById(R.id.text_view_podcast_title)
        val tvSubtitle: TextView = view.findViewById(R.id.text_view_podcast_subtitle)
        val ivPodcast: ImageView = view.findViewById(R.id.image_view_podcast)
    }
}

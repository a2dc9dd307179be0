/*
 * Shows podcasts in pages: up to 50 rows first, then 10 more for each accepted call to addMore.
 * While rows remain hidden, a loading footer row follows the podcast rows. size counts the podcast
 * rows exposed and realSize the whole list, and item count, view type and footer placement all
 * derive from comparing them. showMore makes addMore accept at most one page per 800 ms, reopened
 * by a post to the main looper. setClickListener must be called before any row is tapped, because
 * clickListener is lateinit.
 */
package com.alrarix.adapters

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.managers.ImageManager
import com.alrarix.models.Podcast
import com.draralor.imk.customviews.DownloadIconView
import com.draralor.imk.lib.R
import java.util.concurrent.atomic.AtomicBoolean

class MyPodcastsAdapter(val podcasts: List<Podcast>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val initialPagination = 50
    private val pagination = 10
    /**
     * Cleared by addMore before it grows size; set back only after a non-final page, so after the
     * last page addMore does nothing.
     */
    private var showMore = AtomicBoolean(false)
    private var realSize = 0
    private var size = 0
    private lateinit var clickListener: ItemClickListener<Podcast>

    init {
        realSize = podcasts.size
        if (podcasts.size > initialPagination) {
            showMore.set(true)
        }
        // With 120 podcasts this gives size 50 and a footer; with 30 podcasts it gives size 30,
        // and no footer ever shows.
        size = if (podcasts.size > initialPagination) initialPagination else podcasts.size
    }

    private val PODCAST_DETAIL = 1
    /**
     * Footer view type; podcast rows use PODCAST_DETAIL, and onCreateViewHolder picks the layout
     * from this value.
     */
    private var LOADING_FOOTER = 0
    private fun isFooter(position: Int): Boolean {
        // Only meaningful while isLastElement is false, since only then does itemCount include the
        // footer.
        return position == itemCount - 1
    }

    private fun bindPodcast(viewHolder: MyPodcastViewHolder, position: Int) {
        val data = podcasts[position]
        viewHolder.title.text = data.title
        viewHolder.subtitle.text = data.author
        ImageManager
            .getInstance()
            .setImage(ImageManager.getImageUrl(data.imageUrl),
                ImageManager.getInstance().resourceIdToDrawable(R.drawable.place_holder_artista),
                viewHolder.cover)
        viewHolder.itemView.setOnClickListener {
            // Hands over the whole list, including rows not yet exposed, along with the tapped
            // position.
            clickListener.onItemClick(data, podcasts, position)
        }
    }

    override fun getItemCount(): Int {
        // With 120 podcasts and size 50 this returns 51, placing the footer at position 50.
        return if (isLastElement()) size else size + 1
    }

    override fun getItemViewType(position: Int): Int {
        if (isLastElement()) {
            return PODCAST_DETAIL
        }
        return if (isFooter(position)) LOADING_FOOTER else PODCAST_DETAIL
    }

    private fun isLastElement(): Boolean {
        return size == realSize
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        // Footer holders need no binding, so they fall through untouched.
        when (viewHolder) {
            is MyPodcastViewHolder -> {
                bindPodcast(viewHolder, position)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        var viewHolder: RecyclerView.ViewHolder? = null
        val inflater = LayoutInflater.from(parent.context)
        viewHolder = if (viewType == LOADING_FOOTER) {
            val progressBar =
                inflater.inflate(R.layout.footer_load_more, parent, false)
            LoaderViewHolder(progressBar)
        } else {
            val v1 = inflater.inflate(R.layout.cover_my_podcast_item, parent, false)
            MyPodcastViewHolder(v1)
        }

        return viewHolder
    }

    fun addMore() {
        val tempSize = size
        if (showMore.get()) {
            showMore.set(false)
            // With 120 podcasts, each call adds 10 until size is 110; there 110 + 10 < 120 fails,
            // so the else branch sets size to 120.
            if (size < podcasts.size && size + pagination < podcasts.size) {
                size += pagination
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({ showMore.set(true) }, 800)
                // Inserting at the old size pushes the footer down below the new rows.
                notifyItemRangeInserted(tempSize, pagination)
            } else {
                size = podcasts.size
                // size now equals realSize, so the footer at the old last position is removed
                // before the final rows are inserted there.
                notifyItemRemoved(tempSize)
                notifyItemRangeInserted(tempSize, size - tempSize)
            }
        }
    }

    fun setClickListener(clickListener: ItemClickListener<Podcast>) {
        this.clickListener = clickListener
    }

    class MyPodcastViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var subtitle: TextView = itemView.findViewById(R.id.subtitle)
        var cover: ImageView = itemView.findViewById(R.id.cover)
        var download: DownloadIconView = itemView.findViewById(R.id.download)
    }

    class LoaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

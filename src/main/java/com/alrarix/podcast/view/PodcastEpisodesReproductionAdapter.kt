/*
 * Lists a podcast's episodes, giving each row the episode title, the podcast title and a 1-based
 * number. The row at the played position swaps its number for an animated speaker icon.
 * positionPlayed() moves that highlight by rebinding only the old and new rows. Tapping a row
 * reports its position to the listener. Transient state is set while the icon animates and cleared
 * when the row loses the highlight or fails to recycle, so views don't stay pinned.
 */
package com.alrarix.podcast.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.models.Episode
import com.draralor.imk.lib.R
import java.util.concurrent.atomic.AtomicInteger

class PodcastEpisodesReproductionAdapter(
    private val titlePodcast: String,
    private var positionPlayed: AtomicInteger = AtomicInteger(0),
    private val episodes: List<Episode>,
    val listener: PodcastEpisodesReproductionListener
) : RecyclerView.Adapter<PodcastEpisodesReproductionAdapter.ViewHolder>() {

    /**
     * Read once at construction, so the row count doesn't follow later changes to the episodes
     * list.
     */
    var size = episodes.size
    lateinit var context: Context

    override fun getItemCount(): Int {
        return size
    }
    /**
     * Moving from 2 to 5 rebinds rows 2 and 5; passing the current position rebinds that one row
     * twice.
     */
    fun positionPlayed(newPosition: Int) {
        val oldPosition = positionPlayed.get()
        positionPlayed.set(newPosition)
        notifyItemChanged(oldPosition)
        notifyItemChanged(newPosition)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val episode = episodes[position]


        holder.setIsRecyclable(true)
        holder.tvTitle.text = episode.title
        holder.tvSubtitle.text = titlePodcast
        holder.number.text = (position + 1).toString()

        if (positionPlayed.get() == position) {
            holder.number.visibility  = View.GONE
            holder.speakerIcon.visibility = View.VISIBLE
            holder.speakerIcon.setImageResource(R.drawable.icone_reproduzindo_on)
            // Transient state keeps RecyclerView from recycling this view while the playing
            // animation runs.
            if (!holder.speakerIcon.hasTransientState()) {
                holder.speakerIcon.setHasTransientState(true)
            }
            holder.speakerIcon.startAnimation(
                AnimationUtils.loadAnimation(holder.itemView.context, R.anim.anim_playing)
            )
        } else {
            holder.number.visibility  = View.VISIBLE
            holder.speakerIcon.visibility = View.GONE
            // Clearing transient state lets the row be recycled again once it is no longer the
            // played one.
            if (holder.speakerIcon.hasTransientState()) {
                holder.speakerIcon.setHasTransientState(false)
            }
            holder.speakerIcon.clearAnimation()
        }



        holder.root.setOnClickListener {
            // Reports the position this row was bound at.
            listener.onPlayEpisode(position)
        }
    }

    /**
     * Stops the animation and clears transient state, then returns true so RecyclerView recycles
     * the holder anyway.
     */
    override fun onFailedToRecycleView(holder: ViewHolder): Boolean {
        holder.speakerIcon.clearAnimation()
        if (holder.speakerIcon.hasTransientState()) {
            holder.speakerIcon.setHasTransientState(false)
        }
        return true
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.podcast_detail_track_item, parent, false)
        // Holds the context of the last parent; being lateinit, reading it before any view holder
        // is created throws.
        this.context = parent.context
        return ViewHolder(view)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = view.findViewById(R.id.root)
        val tvTitle: TextView = view.findViewById(R.id.title)
        val tvSubtitle: TextView = view.findViewById(R.id.subtitle)
        val number: TextView = view.findViewById(R.id.number)
        val speakerIcon: ImageView = view.findViewById(R.id.speaker_icon)
    }
}

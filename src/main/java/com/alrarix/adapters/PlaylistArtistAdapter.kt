/*
 * Shows artist playlists as rows with a title and a picture, and takes optional tap and long-press
 * listeners through setters. During a long press the row shows two overlay icons and dims the
 * picture. A touch listener undoes this when the finger lifts or the gesture is cancelled. The row
 * layout can be replaced through the constructor.
 */
package com.alrarix.adapters

import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.managers.ImageManager
import com.alrarix.models.PlaylistByArtist
import com.draralor.imk.lib.R

class PlaylistArtistAdapter @JvmOverloads constructor(private val artists: List<PlaylistByArtist>, @LayoutRes private val layout: Int = R.layout.playlist_artist_item) : RecyclerView.Adapter<PlaylistArtistAdapter.ViewHolder>() {
    /**
     * Both listeners start as null and can be set back to null. While a listener is null, its
     * gesture reaches no callback, though a long press still shows the overlay.
     */
    private var itemClickListener: ItemClickListener<PlaylistByArtist>? = null
    private var longClickListener: ItemClickListener<PlaylistByArtist>? = null

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val artist = artists[position]

        holder.title.text = artist.title

        val url = ImageManager.getImageUrl(artist.image)
        val defaultImage = ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_playlist)
        ImageManager.getInstance().setImage(url, defaultImage, holder.picture)

        holder.itemView.setOnClickListener {
            if (itemClickListener != null) {
                itemClickListener!!.onItemClick(artist, artists, position)
            }
        }

        holder.itemView.setOnLongClickListener {
            holder.circleIcon.visibility = View.VISIBLE
            holder.playIcon.visibility = View.VISIBLE
            // At alpha 0.1 the picture is almost transparent, so the play and circle icons stand
            // out above it.
            holder.picture.alpha = 0.1f
            if (longClickListener != null) {
                longClickListener!!.onItemClick(artist, artists, position)
            }
            // Returning true consumes the long press, so Android does not also deliver a normal
            // click when the finger lifts.
            true
        }

        holder.itemView.setOnTouchListener { _, motionEvent ->
            when (motionEvent.action) {
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    holder.circleIcon.visibility = View.GONE
                    holder.playIcon.visibility = View.GONE
                    holder.picture.alpha = 1f
                }
            }
            // Returning false leaves the touch unconsumed, so the click and long-click listeners
            // still receive the gesture. This listener only restores the icons and the full alpha.
            false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(layout, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return artists.size
    }

    fun setItemClickListener(itemClickListener: ItemClickListener<PlaylistByArtist>?) {
        this.itemClickListener = itemClickListener
    }

    fun setLongClickListener(itemClickListener: ItemClickListener<PlaylistByArtist>?) {
        longClickListener = itemClickListener
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var picture: ImageView = itemView.findViewById(R.id.picture)
        var playIcon: ImageView = itemView.findViewById(R.id.play_icon)
        var circleIcon: ImageView = itemView.findViewById(R.id.circle_icon)
        var title: TextView = itemView.findViewById(R.id.title)
    }
}

/*
 * A PlaylistAdapter for recommended playlists. It adds its own tag prefixes and uses its own row
 * layout and holder. The parent binds the shared fields first. This class then chooses between one
 * main cover image and a collage of up to four covers. When a playlist has a main cover, the
 * collage views are hidden. When it has none, the main cover is hidden and the covers list fills
 * the collage instead.
 */
package com.alrarix.adapters.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.managers.ImageManager
import com.alrarix.models.PlaylistVO
import com.alrarix.utils.PlayListCoverUtil
import com.draralor.imk.lib.R

class RecommendedPlaylists(val playlists: List<PlaylistVO>?, itemClickListener: ItemClickListener<PlaylistVO?>?, longClickListener: ItemClickListener<PlaylistVO?>?) : PlaylistAdapter(playlists, itemClickListener, longClickListener) {

    /**
     * Each tag is a fixed prefix plus the playlist id; for example, id 42 gives
     * "recommended_playlists_title_42".
     */
    override fun getTitleTag(position: Int): String {
        return "recommended_playlists_title_" + (items[position] as PlaylistVO).id
    }

    override fun getSubtitleTag(position: Int): String {
        return "recommended_playlists_subtitle_" + (items[position] as PlaylistVO).id
    }

    override fun getItemViewTag(position: Int): String {
        return "recommended_playlists_" + (items[position] as PlaylistVO).id
    }

    override fun getImageTag(position: Int): String {
        return "recommended_playlists_image_" + (items[position] as PlaylistVO).id
    }

    /**
     * Every holder created here is a RecommendedPlaylistsViewHolder, so the type check in
     * onBindViewHolder passes for its own rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AbstractRowItemAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.user_playlist_row_item, parent, false)
        return RecommendedPlaylistsViewHolder(view)
    }

    override fun onBindViewHolder(holder: AbstractRowItemAdapter.ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        if (holder is RecommendedPlaylistsViewHolder) {
            val mainCoverToken = getImageUrl(position)
            // Both a null and an empty cover token lead to the collage path.
            if (mainCoverToken != null && mainCoverToken.isNotEmpty()) {
                PlayListCoverUtil.setVisible(false, holder.cover1, holder.cover2, holder.cover3, holder.cover4)
                // The token from getImageUrl is passed to ImageManager to build the loadable path,
                // and the playlist placeholder shows while it loads.
                val path = ImageManager.getImageUrl(getImageUrl(position))
                holder.mainCover.visibility = View.VISIBLE
                ImageManager.getInstance().setImage(path, ImageManager.getInstance().resourceIdToDrawable(R.drawable.ic_place_holder_playlists), holder.mainCover)
            } else {
                // INVISIBLE rather than GONE keeps the main cover's space in the row layout.
                holder.mainCover.visibility = View.INVISIBLE
                // The collage path requires the playlist to have a non-null covers list; otherwise
                // the !! throws.
                val pictureList = getCovers(position)!!
                PlayListCoverUtil.setCovers(pictureList, holder.mainCover, holder.cover1, holder.cover2, holder.cover3, holder.cover4)
            }
        }
    }

    /**
     * Reads from the playlists list passed to the constructor, so that list must be non-null and
     * hold the position.
     */
    fun getCovers(position: Int): List<String>? {
        return playlists!![position].covers
    }

    /**
     * Finds the main image and the four collage image views once per holder.
     */
    class RecommendedPlaylistsViewHolder(itemView: View) : AbstractRowItemAdapter.ViewHolder(itemView) {
        val mainCover: ImageView = itemView.findViewById(R.id.image)
        val cover1: ImageView = itemView.findViewById(R.id.cover1)
        val cover2: ImageView = itemView.findViewById(R.id.cover2)
        val cover3: ImageView = itemView.findViewById(R.id.cover3)
        val cover4: ImageView = itemView.findViewById(R.id.cover4)
    }
}

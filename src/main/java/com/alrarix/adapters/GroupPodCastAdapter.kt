package com.alrarix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.adapters.home.PodcastAdapter
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.models.GroupPodCast
import com.alrarix.models.Podcast
import com.draralor.imk.lib.R

/**
 * The podcast screen's groups: one row per group, its name above a horizontal row of its
 * podcasts. A group without podcasts is hidden. A click reports the podcast, its group's
 * podcasts, its position in the row and the group's name.
 */
class GroupPodCastAdapter(
    private val groups: List<GroupPodCast>,
    private val callback: (Podcast, List<Podcast>, Int, String?) -> Unit
) : RecyclerView.Adapter<GroupPodCastAdapter.GroupViewHolder>() {

    override fun getItemCount(): Int = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_group_podcast, parent, false)
        return GroupViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        val group = groups[position]
        if (group.podcasts.isEmpty()) {
            holder.itemView.visibility = View.GONE
            return
        }
        holder.itemView.visibility = View.VISIBLE
        holder.title.text = group.name

        val clickListener = ItemClickListener<Podcast> { podcast, podcasts, podcastPosition ->
            callback.invoke(podcast, podcasts, podcastPosition, group.name)
        }
        holder.rowRecycler.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
        holder.rowRecycler.adapter = PodcastAdapter(group.podcasts, clickListener, "group_${group.idGroup}_")
    }

    class GroupViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val rowRecycler: RecyclerView = itemView.findViewById(R.id.row_recycler)
    }
}

package com.alrarix.adapters.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.components.RecoverStateRecyclerAdapter
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.models.AbstractAddonComponent
import com.alrarix.models.AbstractAddonContentGroup
import com.draralor.imk.lib.R

/**
 * The add-ons screens: one row per component, its header above a horizontal row of its content
 * groups. A click on a group reports the group, its row's groups, its position in the row and
 * the row's header. Each row's scroll state is kept under its position.
 */
class AddonHomeAdapter(private val components: List<AbstractAddonComponent>) :
    RecoverStateRecyclerAdapter<AddonHomeAdapter.RowViewHolder>() {

    private var addonClickListener: ((AbstractAddonContentGroup?, List<AbstractAddonContentGroup>?, Int, String) -> Unit)? = null

    /** Space below the last row, in dp. */
    private var bottomPadding = 0

    fun setAddonClickListener(listener: (AbstractAddonContentGroup?, List<AbstractAddonContentGroup>?, Int, String) -> Unit) {
        addonClickListener = listener
    }

    fun setBottomPadding(bottomPadding: Int) {
        this.bottomPadding = bottomPadding
    }

    override fun getItemCount(): Int = components.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.addon_home_row, parent, false)
        return RowViewHolder(view)
    }

    override fun onBindViewHolder(holder: RowViewHolder, position: Int) {
        val component = components[position]
        holder.title.text = component.nameHeader

        val clickListener = ItemClickListener<AbstractAddonContentGroup> { item, items, itemPosition ->
            addonClickListener?.invoke(item, items, itemPosition, component.nameHeader)
        }
        holder.rowRecycler.layoutManager = LinearLayoutManager(holder.itemView.context, RecyclerView.HORIZONTAL, false)
        holder.rowRecycler.clearOnScrollListeners()
        holder.rowRecycler.adapter = AddonAdapter(component.content.groups, clickListener, null)
        restoreRowRecyclerState(holder.rowRecycler, position)

        val density = holder.itemView.resources.displayMetrics.density
        val paddingBottom = if (position == itemCount - 1) (bottomPadding * density).toInt() else 0
        holder.itemView.setPadding(holder.itemView.paddingLeft, holder.itemView.paddingTop, holder.itemView.paddingRight, paddingBottom)
    }

    class RowViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.title)
        val rowRecycler: RecyclerView = itemView.findViewById(R.id.row_recycler)
    }
}

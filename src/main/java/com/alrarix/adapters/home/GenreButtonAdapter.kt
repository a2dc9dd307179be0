/*
 * A RecyclerView adapter that shows one Button per GenreButton, labelled with its name, over a
 * fixed list. Tapping a button passes the listener that item, the whole list and its position.
 */
package com.alrarix.adapters.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.models.GenreButton
import com.draralor.imk.lib.R

class GenreButtonAdapter(
    private val genreButtonList: List<GenreButton>,
    private val clickListener: ItemClickListener<GenreButton>) : RecyclerView.Adapter<GenreButtonAdapter.GenreButtonsViewHolder>() {

    class GenreButtonsViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView){
        var button: Button = itemView.findViewById(R.id.button)
    }

    override fun getItemCount(): Int {
        return genreButtonList.size
    }

    /**
     * The listener is replaced on every bind, so a recycled holder only reports the item it
     * currently shows.
     */
    override fun onBindViewHolder(holder: GenreButtonsViewHolder, position: Int) {
        holder.button.text = genreButtonList[position].name
        holder.button.setOnClickListener {
            // Uses the position given at bind time, which indexes the same list the adapter was
            // built with.
            clickListener.onItemClick(genreButtonList[position], genreButtonList, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GenreButtonsViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.row_button, parent, false)
        return GenreButtonsViewHolder(view)
    }
}

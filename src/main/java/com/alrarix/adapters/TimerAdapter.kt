/*
 * Lists timer options as text rows. On a tap it runs callBack first, then reports the tapped
 * value, the whole list and the position to the item click listener. A null entry shows empty text
 * but still responds to taps, passing null to the listener.
 */
package com.alrarix.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.managers.ApaManager
import com.alrarix.models.TimerValue
import com.draralor.imk.lib.R

open class TimerAdapter(private val timerValues: List<TimerValue?>, private val itemClickListener: ItemClickListener<TimerValue>, private val callBack: () -> Void) : RecyclerView.Adapter<TimerAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return timerValues.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val timerValue = timerValues[position]
        // Set on every bind, so a recycled view that was hidden elsewhere shows again.
        holder.itemView.visibility = View.VISIBLE
        if (timerValue != null) {
            // Values above 1 pass their label to the getString of ApaManager's metadata; others
            // show the label itself.
            if (timerValue.time > 1L) {
                holder.title.text = ApaManager.getInstance().metadata.getString(timerValue.getLabel())
            } else {
                holder.title.text = timerValue.getLabel()
            }
        } else {
            holder.title.text = ""
        }
        holder.itemView.setOnClickListener {
            // callBack runs before the listener hears of the tap.
            callBack.invoke()
            itemClickListener.onItemClick(timerValue, timerValues, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.item_timer, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val title: TextView = itemView.findViewById(R.id.title)
    }
}

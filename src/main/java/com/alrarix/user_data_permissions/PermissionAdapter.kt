/*
 * Shows a list of PermissionRow entries in a RecyclerView, one item_permission_row view per entry.
 * onCreateViewHolder inflates the row and saves the parent's Context. onBindViewHolder then uses
 * that Context to set the fonts, and fills in the name, description and icon, so binding relies on
 * a holder having been created first.
 */
package com.alrarix.user_data_permissions

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R

class PermissionAdapter(val permissions: List<PermissionRow>) :
    RecyclerView.Adapter<PermissionAdapter.ViewHolder>() {

    /**
     * Set only in onCreateViewHolder, so reading it before any holder exists throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var context: Context

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_permission_row, parent, false)
        return ViewHolder(view)
    }

    /**
     * The count comes from the read-only list given to the constructor, so it changes only if a
     * new adapter is made.
     */
    override fun getItemCount(): Int = permissions.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        permissions[position].apply {
            // The fonts are set again on every bind because recycled holders are reused for other
            // positions.
            TextViewFunctions.setAmxTypeface(context, holder.tvName, "medium")
            TextViewFunctions.setAmxTypeface(context, holder.tvDescription, "regular")
            holder.tvName.text = name
            holder.tvDescription.text = description
            holder.ivIcon.setImageDrawable(icon)
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvName: TextView = view.findViewById(R.id.textview_name)
        val tvDescription: TextView = view.findViewById(R.id.textview_description)
        val ivIcon: ImageView = view.findViewById(R.id.imageview_icon)
    }

}

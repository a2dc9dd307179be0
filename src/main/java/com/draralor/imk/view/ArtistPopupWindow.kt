/*
 * Adapter rows for a list of ArtistVO items, each showing the artist's name and picture and
 * reusing a recycled row view when one is given.
 */
package com.draralor.imk.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.alrarix.managers.ImageManager
import com.alrarix.models.ArtistVO
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R

class ArtistPopupWindow(context: Context, listItems: List<ArtistVO>) :
    ArrayAdapter<ArtistVO>(context, 0, listItems) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var convertViews = convertView
        // Inflates artist_popup_menu only when there is no view to recycle.
        val listItemView = convertViews ?: LayoutInflater.from(context).inflate(
            R.layout.artist_popup_menu, parent, false
        )
        val item = getItem(position)
        val txtView = listItemView?.findViewById<TextView>(com.facebook.R.id.title)
        val picture = listItemView?.findViewById<ImageView>(R.id.picture)

        txtView?.let { it.text = item?.name }
        // Tagging the title with its position lets the view be mapped back to its adapter item.
        txtView?.tag = position

        // The item, its picture and the picture view must all be non-null here, or the !!
        // operators throw; cm_placeholder_artist is passed as the fallback drawable.
        ImageManager.getInstance().setImage(
            ImageManager.getImageUrl(item?.picture!!),
            ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist),
            picture!!
        )

        TextViewFunctions.setTypeFace(context, txtView)

        convertViews = listItemView

        return convertViews!!
    }
}

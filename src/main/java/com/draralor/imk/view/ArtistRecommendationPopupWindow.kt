/*
 * Supplies the rows of a list of ArtistTop items: each row shows the item's name, a marker when
 * the item is selected, and its image or a placeholder. A recycled row is reused if one is passed
 * in; otherwise the layout is inflated, and every field is then set again for the item at that
 * position.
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
import com.alrarix.models.ArtistTop
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R

class ArtistRecommendationPopupWindow(
    context: Context,
    listItems: List<ArtistTop>
) :
    ArrayAdapter<ArtistTop>(context, 0, listItems) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var view = convertView
        // Inflating with attachToRoot false lets the list attach the row itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(
                R.layout.artist_recommendation_popup_menu, parent, false
            )
        }
        val artistTop = getItem(position)
        val title = view?.findViewById<TextView>(com.facebook.R.id.title)
        val picture = view?.findViewById<ImageView>(R.id.picture)
        val picture_selected = view?.findViewById<ImageView>(R.id.picture_selected)
        title?.text = artistTop?.name
        title?.tag = position
        // Both branches set visibility, so a recycled row never keeps a marker from an earlier
        // item; a null item counts as unselected.
        if (artistTop?.selected == true) picture_selected!!.visibility =
            View.VISIBLE else picture_selected!!.visibility = View.GONE
        // Shows the placeholder when the item's image is null.
        val image = artistTop?.image
        if (image == null) picture!!.setImageResource(R.drawable.ic_place_holder_artista)
        else ImageManager.getInstance().setImage(
            ImageManager.getImageUrl(
                image
            ),
            ImageManager.getInstance().resourceIdToDrawable(
                R.drawable.ic_place_holder_artista
            ), picture!!
        )
        TextViewFunctions.setTypeFace(context, title)
        return view!!
    }
}

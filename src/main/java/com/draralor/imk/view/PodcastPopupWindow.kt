/*
 * Adapter for podcast filter labels in a popup list: each row shows the label with its first
 * letter capitalized and gives the row matching name a different background.
 */
package com.draralor.imk.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenrofen.utils.capitalizeFirstLetter
import com.draralor.imk.lib.R

class PodcastPopupWindow(context: Context, listItems: Array<String>, val name: String) :
    ArrayAdapter<String?>(context, 0, listItems) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        var listItemView = convertView

        // Rows are inflated from text_podcast_filters only when no recycled view is given.
        if (listItemView == null) {
            val layoutInflater = LayoutInflater.from(context)
            listItemView = layoutInflater.inflate(R.layout.text_podcast_filters, parent, false)
        }

        val popupText = getItem(position)

        val txtView = listItemView?.findViewById<TextView>(R.id.texto_genero)
        txtView?.text = popupText?.capitalizeFirstLetter
        txtView?.tag = position
        txtView?.setTextColor(ContextCompat.getColor(context, R.color.white))
        // The default background is set on every call so a recycled row that was highlighted
        // before loses the highlight.
        txtView?.setBackgroundColor(
            ContextCompat.getColor(
                context,
                com.alrarix.models.R.color.color_neutral_novecientos
            )
        )

        // Matching ignores case, so with name "news" the item "News" gets color_neutral_mil.
        if (name.equals(popupText, ignoreCase = true)) {
            txtView?.setBackgroundColor(
                ContextCompat.getColor(context, com.alrarix.models.R.color.color_neutral_mil)
            )
        }
        return listItemView!!
    }
}

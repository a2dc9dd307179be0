/*
 * Shows home-screen add-on tiles and keeps only the services whose image name resolves to an asset
 * URL through ApaManager. A resolved tile gets a dark background, its image, a tag and a click
 * listener that reports the item, the whole list and the position. Unresolved tiles hide both
 * views. Null items in the dataset are skipped without changing the holder.
 */
package com.alrarix.adapters.home

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.managers.ApaManager
import com.alrarix.managers.ImageManager
import com.alrarix.models.AddonsConfigService
import com.draralor.imk.lib.R
import com.draralor.imk.utils.Util

class AddOnListHomeAdapter(private val dataset: List<AddonsConfigService?>, private val listener: ItemClickListener<AddonsConfigService>) :
    RecyclerView.Adapter<AddOnListHomeAdapter.AddOnListHomeViewHolder>() {

    class AddOnListHomeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var addonImage : ImageView = itemView.findViewById<ImageView>(R.id.mvp_addon_image)
        var addonName : TextView = itemView.findViewById<TextView>(R.id.mvp_addon_name)
    }

    private fun getApaAssetUrl(image: String): String {
        val assetUrl = ApaManager.getInstance().getAssetUrl(image)
         // If the lookup returns nothing, the raw image name is used instead, so the caller can
         // tell a miss by comparing the result with its input.
         return if(Util.isNotEmpty(assetUrl)) assetUrl else image
    }

    private fun setImageButton(imageUri: String, button: ImageView, backgroundColor: String, image: String) {
        button.setBackgroundColor(Color.parseColor(backgroundColor))
        ImageManager.getInstance().setImage(imageUri, button)
        button.contentDescription = "addons_services_image_" + image
    }

    @SuppressLint("ResourceType")
    override fun onBindViewHolder(viewHolder: AddOnListHomeViewHolder, position: Int) {

        val item = dataset[position]

        if (item != null) {
            val image = item.image ?: ""
            val newImageUrl = getApaAssetUrl(image)
            // For example, suppose an image name maps to an asset URL. The result differs from the
            // name, so the tile is shown. If the name has no mapping, getApaAssetUrl returns the
            // same name and the tile is hidden. An empty name also yields false.
            val hasImage = newImageUrl != image && newImageUrl.isNotEmpty()

            if (hasImage) {
                viewHolder.itemView.contentDescription = "AddOn Item"
                viewHolder.itemView.setOnClickListener { listener.onItemClick(item, dataset, position) }
                viewHolder.itemView.tag = "countries_" + position
                viewHolder.addonName.text = "AddOn Item"
                // INVISIBLE keeps the label's space in the layout, while GONE below takes it out.
                viewHolder.addonName.visibility = View.INVISIBLE
                viewHolder.addonImage.visibility = View.VISIBLE
                setImageButton(newImageUrl, viewHolder.addonImage, "#282828", image)
            } else {
                viewHolder.addonName.visibility = View.GONE
                viewHolder.addonImage.visibility = View.GONE
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): AddOnListHomeViewHolder {
        val view = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.mvp_item_addon_list_home, viewGroup, false)

        return AddOnListHomeViewHolder(view)
    }

    override fun getItemCount() = dataset.size
}

/*
 * Adapts addon content groups to AbstractRowItemAdapter. It supplies each row's title, subtitle,
 * image, placeholder and accessibility tags. When showProviderImage is set, it also loads a
 * provider icon, whose image comes from the addons config in ApaManager metadata and is keyed by
 * the item's addon. The most recent provider lookup is kept in a field and reused when the next
 * row has the same key.
 */
package com.alrarix.adapters.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.alrarix.interfaces.ItemClickListener
import com.alrarix.managers.ApaManager
import com.alrarix.managers.ImageManager
import com.alrarix.models.AbstractAddonContentGroup
import com.alrarix.models.AddonsConfigService
import com.draralor.imk.customviews.TextViewFunctions
import com.draralor.imk.lib.R
import com.draralor.imk.model.Store

class AddonAdapter(private val contents: List<AbstractAddonContentGroup>, val groupId : String,
                   private val showProviderImage : Boolean,
                   itemClickListener: ItemClickListener<AbstractAddonContentGroup>?,
                   longClickListener: ItemClickListener<AbstractAddonContentGroup>?) : AbstractRowItemAdapter<AbstractAddonContentGroup>() {

    /**
     * This constructor uses an empty groupId and hides provider icons.
     */
    constructor(contents: List<AbstractAddonContentGroup>,
                itemClickListener: ItemClickListener<AbstractAddonContentGroup>?,
                longClickListener: ItemClickListener<AbstractAddonContentGroup>?
    ) : this(contents, "",false,itemClickListener, longClickListener)

    /**
     * The listeners and the addon flag are handed to the base class, which uses them when it
     * creates and binds rows.
     */
    init {
        setClickListener(itemClickListener)
        setLongClickListener(longClickListener)
        setIsAddon(true)
    }

    private var country : String? = null
    /**
     * Caches one service only, so rows that alternate between providers look up the map each time.
     */
    private var addonsConfigService : AddonsConfigService? = null

    private fun getAddonConfigService(provedor : String, context: Context): AddonsConfigService? {

        // A cache hit needs both a cached service and an equal key.
        if (addonsConfigService != null && (provedor == addonsConfigService?.key)) {
            return addonsConfigService
        }

        // The country code is fetched again when it is null or empty, and is kept once it has a
        // value.
        if (country != null) {
            if (country!!.isEmpty())country = Store.getCountryCode(context)
        }else{
            country = Store.getCountryCode(context)
        }

        // A missing addons config returns null before the map is read, and getImageProvider then
        // gives an empty string.
        val addonsConfig = ApaManager.getInstance().metadata.addonsConfig ?: return null
        // The service map is provider-keyed. A null map throws NullPointerException.
        val map = addonsConfig.getMapService()
         // A key that is not in the map stores null, so the next call cannot hit the cache.
         addonsConfigService = map!![provedor]
        return addonsConfigService
    }

    private fun getImageProvider(position: Int, context: Context): String? {
        val addonConfigService = getAddonConfigService(items[position].addon, context)
        return if (addonConfigService != null) addonConfigService.image else ""
    }

    override fun getSubtitle(position: Int): String {
        // Splits on " - ". For "News - Morning Show", the subtitle is "News" and the title is
        // "Morning Show". A title without the separator gives an empty subtitle. For "A - B - C",
        // the subtitle is "A" and the title is "B".
        val splitData = contents[position].tittle.split(" - ")
        return if (splitData.size > 1) splitData[0] else ""
    }

    override fun getSubtitleTag(position: Int): String = "addons_list_subtitle_" + items[position].id

    override fun getTitle(position: Int): String{
        val splitData = contents[position].tittle.split(" - ")
        return if (splitData.size > 1) splitData[1] else contents[position].tittle
    }

    override fun getTitleTag(position: Int): String = "addons_list_title_" + items[position].id

    override fun getImagePlaceholder(): Int = R.drawable.cm_placeholder_addon

    private fun getImageProviderTag(position: Int) = "addons_list_image_provider_" + items[position].id

    override fun getImageTag(position: Int) = "addons_list_image_" + items[position].id

    override fun getImageUrl(position: Int) = contents[position].image

    override fun getItemViewTag(position: Int): String = "addons_list_" + items[position].id

    override fun getItems(): List<AbstractAddonContentGroup> = contents

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        // The cast holds only because onCreateViewHolder below always builds an AddonViewHolder.
        val viewHolder = holder as AddonViewHolder
        val providerImage = viewHolder.providerIcon

        if (showProviderImage) {
            // The provider's image name goes through getAssetUrl before loading, just as
            // AddOnListHomeAdapter does with its tiles.
            ImageManager.getInstance().setImage(ApaManager.getInstance()
                .getAssetUrl( getImageProvider(position, providerImage.context)), providerImage)
            providerImage.contentDescription = getImageProviderTag(position)
            providerImage.visibility = View.VISIBLE
        } else {
            providerImage.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.addon_home_row_item, parent, false)
        val addonViewHolder = AddonViewHolder(v)

        // Typefaces are set once per created holder, not on each bind.
        TextViewFunctions.setAmxTypeface(addonViewHolder.itemView.context, addonViewHolder.title, "regular")
        TextViewFunctions.setAmxTypeface(addonViewHolder.itemView.context, addonViewHolder.subtitle, "regular")

        return addonViewHolder
    }

    class AddonViewHolder : ViewHolder {
        lateinit var providerIcon : ImageView

        constructor(itemView: View) : super(itemView){
            providerIcon = itemView.findViewById(R.id.provedor_icon)
        }

        /**
         * This constructor also passes the addon flag to the base holder.
         */
        constructor(itemView: View, isAddon : Boolean?) : super(itemView, isAddon){
            providerIcon = itemView.findViewById(R.id.provedor_icon)
        }
    }
}

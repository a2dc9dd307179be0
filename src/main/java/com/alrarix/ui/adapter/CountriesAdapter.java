/*
 * Adapter showing one row per StoreUrl country, each with a name and a flag image. Metadata and
 * the country-name map are read from ApaManager once, when the adapter is constructed. The name
 * comes from a metadata string keyed through that map. The image is looked up by asset key,
 * preferring a key specific to the current store country. A click reports the country and its
 * bound position to the listener.
 */
package com.alrarix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.R;
import com.alrarix.models.StoreUrl;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.model.Store;
import com.draralor.imk.services.ICallBack2;

import java.util.ArrayList;
import java.util.Map;

public class CountriesAdapter extends RecyclerView.Adapter<CountriesViewHolder> {

    private final ArrayList<StoreUrl> countries;
    private final ICallBack2<StoreUrl, Integer> listener;
    private final ImageManager imageManager;
    private final Map<String, String> countryNames;
    private final ApaMetadata mData;
    private ApaManager apaManager = ApaManager.getInstance();

    public CountriesAdapter(ArrayList<StoreUrl> countries, ICallBack2<StoreUrl, Integer> listener) {
        this.countries = countries;
        this.listener = listener;
        this.imageManager = ImageManager.getInstance();
        // Read once here, so metadata that ApaManager loads later is not seen by this adapter.
        this.mData = ApaManager.getInstance().getMetadata();
        this.countryNames = this.mData.getStoreConfig().getCountryNames();
    }

    /**
     * Builds a key from the row's country code and the current store country and falls back to the
     * generic key when no asset exists for it. For example, with code "ar" and current country
     * "mx" it tries "country_ar_mx", then "country_ar".
     */
    private String getCountryImage(Context context, String countryCode) {
        String currentCountry = Store.getCountryCode(context);
        String key = String.format("country_%s_%s", countryCode, currentCountry);
        if (!apaManager.hasAssetUrl(key)) {
            key = String.format("country_%s", countryCode);
        }

        return apaManager.getAssetUrl(key);
    }

    @Override
    public void onBindViewHolder(@NonNull CountriesViewHolder holder, int position) {
        StoreUrl country = countries.get(position);

        holder.itemView.setContentDescription(country.getCountry_name());
        // The position is the value captured when this row was bound.
        holder.itemView.setOnClickListener((v) -> {
            listener.onCallBack(country, position);
        });
        // The tag is derived from the position, e.g. "countries_0" for the first row.
        holder.itemView.setTag("countries_" + position);
        holder.countryName.setText(getCountryName(country));
        imageManager.setImage(
                getCountryImage(holder.itemView.getContext(), country.getIso_country_code()),
                imageManager.resourceIdToDrawable(R.drawable.cm_placeholder_country),
                holder.countryImage
        );

        TextViewFunctions.setTypeFace(holder.itemView.getContext(), holder.countryName);
    }

    @NonNull
    @Override
    public CountriesViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater
                .from(parent.getContext())
                .inflate(com.draralor.imk.lib.R.layout.mvp_item_countries, parent, false);

        return new CountriesViewHolder(view);
    }

    private String getCountryName(@NonNull StoreUrl country) {
        // The ISO code selects a metadata string key from countryNames, and the StoreUrl's own
        // country name is passed as the second argument to getString.
        return mData.getString(countryNames.get(country.getIso_country_code()), country.getCountry_name());
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than throwing when no list was given.
        return countries == null ? 0 : countries.size();
    }
}

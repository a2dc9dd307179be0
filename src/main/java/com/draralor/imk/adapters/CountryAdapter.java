/*
 * Binds a list of CountryItem to RecyclerView rows that show an image and a name, and reports row
 * taps to a CountryListener. Each bind loads the image with a country placeholder, wires the click
 * and makes the row visible. It also adds a one-time pre-draw listener that shortens names running
 * past two lines.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.managers.ImageManager;
import com.alrarix.models.R;
import com.draralor.imk.model.CountryItem;

import java.util.List;

public class CountryAdapter extends RecyclerView.Adapter<CountryAdapter.CountryView> {

    private final Context mContext;
    /**
     * May be null; getItemCount then reports zero rows.
     */
    private final List<CountryItem> countryItems;
    /**
     * May be null, in which case taps are ignored.
     */
    private final CountryListener listener;

    public interface CountryListener {
        void onItemSelected(CountryItem countryItem);
    }

    public CountryAdapter(Context context, List<CountryItem> countryItems, CountryListener listener) {
        mContext = context;
        this.countryItems = countryItems;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull final CountryView holder, int position) {
        final CountryItem item = countryItems.get(position);
        // A null entry leaves the recycled holder as it was, including the text, image and click
        // listener from an earlier bind.
        if (item != null) {
            holder.ivCountry.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            ImageManager.getInstance().setImage(item.getImageURL(), ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_country), holder.ivCountry);
            holder.tvCountryName.setText(item.getCountryName());
            // The listener receives the item captured at bind time, not one looked up at click
            // time.
            holder.containerItem.setOnClickListener(view -> {
                if(listener != null) {
                    listener.onItemSelected(item);
                }
            });
            holder.containerItem.setVisibility(View.VISIBLE);
            // Runs once after layout and then removes itself. If the name needs more than two
            // lines, it is cut at the end of line index 1 and given "...". For example, if that
            // line ends at char 40, the text becomes chars 0-36 plus "...".
            holder.tvCountryName.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                // Before this draw the TextView has been laid out, so getLineCount and getLayout
                // reflect the real wrapping.
                @Override
                public boolean onPreDraw() {
                    if (holder.tvCountryName.getLineCount() > 2) {
                        //1 is the index of the last visible line
                        int lineEndIndex = holder.tvCountryName.getLayout().getLineEnd(1);
                        String text = holder.tvCountryName.getText().subSequence(0, lineEndIndex - 3) + "...";
                        holder.tvCountryName.setText(text);
                    }

                    // Without this removal the listener would run on every redraw of the row.
                    holder.tvCountryName.getViewTreeObserver().removeOnPreDrawListener(this);
                    return true;
                }
            });
        }
    }

    @NonNull
    @Override
    public CountryView onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflated with no parent, so the root's layout_ attributes in item_country are not
        // resolved against the RecyclerView.
        final View inflater = View.inflate(mContext, com.draralor.imk.lib.R.layout.item_country, null);
        return new CountryView(inflater);
    }

    @Override
    public int getItemCount() {
        return countryItems != null ? countryItems.size(): 0;
    }

    /**
     * Caches the image, name and clickable container views from item_country, so binds skip
     * repeated lookups.
     */
    public static class CountryView extends RecyclerView.ViewHolder{
        private final ImageView ivCountry;
        private final TextView tvCountryName;
        private final ViewGroup containerItem;

        public CountryView(View inflater) {
            super(inflater);
            ivCountry = inflater.findViewById(com.draralor.imk.lib.R.id.iv_country);
            tvCountryName = inflater.findViewById(com.draralor.imk.lib.R.id.tv_country_name);
            containerItem = inflater.findViewById(com.draralor.imk.lib.R.id.container_item);
        }
    }
}

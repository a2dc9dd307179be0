/*
 * Country picker list. Each row shows a country name, and a tap on the name passes that
 * CountryItem to the listener. The listener is optional and may be set after the adapter is
 * attached, because the tap handler reads the field when the tap happens. Taps are ignored while
 * the listener is null.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draralor.imk.adapters.CountryAdapter;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.CountryItem;

import java.util.List;

public class StoreCountryAdapter extends RecyclerView.Adapter<StoreCountryAdapter.ViewHolder> {

    private Context context;
    /**
     * Null until setCountryListener is called.
     */
    private CountryAdapter.CountryListener listener;
    private List<CountryItem> items;

    public StoreCountryAdapter(Context context, List<CountryItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setCountryListener(CountryAdapter.CountryListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CountryItem country = items.get(position);
        holder.countryName.setText(country.getCountryName());
        // Only the name TextView takes the tap, not the rest of the row.
        holder.countryName.setOnClickListener(view -> {
            if (listener != null) {
                listener.onItemSelected(country);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent drops the layout params of the layout's root, so its
        // declared width and height are not applied to the row.
        View view = View.inflate(context, R.layout.item_country_list, null);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView countryName;

        public ViewHolder(View itemView) {
            super(itemView);
            countryName = itemView.findViewById(R.id.countryName);
        }
    }
}

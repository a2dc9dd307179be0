/*
 * Lists CountryItem names as clickable rows and hands the tapped item, converted to a StoreUrl, to
 * a callback. The rows come from setValues, which replaces the whole list.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.models.StoreUrl;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.CountryItem;

import java.util.ArrayList;
import java.util.List;

public class StoresUrlAdapter extends RecyclerView.Adapter<StoresUrlAdapter.ViewHolder> {
    @NonNull
    private List<CountryItem> mListStores = new ArrayList<>();
    private final Context mContext;
    private final StoresUrlAdapterCallback mCallback;

    public StoresUrlAdapter(Context context, StoresUrlAdapterCallback callback) {
        this.mContext = context;
        this.mCallback = callback;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder,  int position) {
        holder.viewCountry.setText(mListStores.get(position).getCountryName());
        // The item at the bound position is read again and converted with toStoreUrl only when the
        // row is tapped.
        holder.viewCountry.setOnClickListener(v -> {
            // A null callback makes taps do nothing.
            if (mCallback != null) {
                mCallback.onClick(mListStores.get(position).toStoreUrl());
            }
        });
    }

    @NonNull
    @Override
    public StoresUrlAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        View view = mInflater.inflate(R.layout.imu_item_countries, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mListStores.size();
    }

    /**
     * Only swaps the list reference without notifying the adapter, so the caller must notify it
     * before new rows appear.
     */
    public void setValues(@NonNull List<CountryItem> data) {
        mListStores = data;
    }

    public interface StoresUrlAdapterCallback {
        void onClick(StoreUrl url);
    }

    /**
     * Holds the single country-name TextView from imu_item_countries.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView viewCountry;

        public ViewHolder(View v) {
            super(v);
            viewCountry = v.findViewById(R.id.txt_country);
        }
    }
}

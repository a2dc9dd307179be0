/*
 * Shows an array of Genre items as a RecyclerView list of text rows, each an inflated
 * imu_item_countries row with the genre name in txt_country. The row whose alias matches
 * idLastFilter, ignoring case, is drawn larger and in the navigation_active color. A tap on any
 * row hands that row's Genre to the GenreAdapterCallback.
 */
package com.draralor.imk.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.models.Genre;
import com.draralor.imk.lib.R;

public class GenresAdapter extends RecyclerView.Adapter<GenresAdapter.ViewHolder> {
    private Context mContext;
    private GenreAdapterCallback mCallback;
    private Genre[] mListStores;
    /**
     * Alias of the genre to highlight; null or empty highlights no row.
     */
    private String idLastFilter;

    public GenresAdapter(Context context, Genre[] stores,String idLastFilter, GenreAdapterCallback callback) {
        mContext = context;
        mListStores = stores;
        mCallback = callback;
        this.idLastFilter = idLastFilter;
    }

    @Override
    public int getItemCount() {
        return this.mListStores.length;
    }

    /**
     * Replaces the array that getItemCount and onBindViewHolder read from; redrawing the list is
     * left to the caller.
     */
    public void setValues(Genre[] values) {
        this.mListStores = values;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final String name = mListStores[position].getGenreName();
        final String id = mListStores[position].getGenreAlias();
        // Example: idLastFilter "Rock" and alias "rock" match, giving 20sp text in
        // navigation_active; any other alias gets 16sp in textColor.
        boolean isGenreActual=!TextUtils.isEmpty(idLastFilter) && idLastFilter.equalsIgnoreCase(id);

        int color = isGenreActual ? R.color.navigation_active : R.color.textColor;
        int text_size = isGenreActual ? 20 : 16;

        holder.viewCountry.setText(name);
        holder.viewCountry.setTextSize(TypedValue.COMPLEX_UNIT_SP, text_size);

        holder.viewCountry.setTextColor(ContextCompat.getColor(mContext, color));
        // Set on every bind so a recycled row drops its old listener; the Genre is read from
        // mListStores when the tap happens, and a null callback makes the tap do nothing.
        holder.viewCountry.setOnClickListener(view -> {
            if (mCallback != null) {
                mCallback.onClick(mListStores[position]);
            }
        });
    }

    @Override
    public GenresAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View v = inflater.inflate(R.layout.imu_item_countries, parent, false);
        return new GenresAdapter.ViewHolder(v);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView viewCountry;

        public ViewHolder(View itemView) {
            super(itemView);
            viewCountry = (TextView) itemView.findViewById(R.id.txt_country);
        }
    }

    public interface GenreAdapterCallback {
        void onClick(Genre item);
    }
}

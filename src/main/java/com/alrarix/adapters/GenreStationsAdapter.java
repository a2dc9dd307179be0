/*
 * Lists genre radio stations in a RecyclerView. Each row shows a cover image, with a placeholder
 * while it loads, and the station name in the "regular" Amx typeface. Tapping a row builds
 * parameters for that station through RadioUtils and passes them to the host callback.
 * setIsRecommendations chooses between two row layouts. It affects only holders created after the
 * call, because all rows share one view type and only onCreateViewHolder reads the flag.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.HostActivityRadiosCallback;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.GenreStationModel;
import com.alrarix.utils.RadioUtils;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.util.List;

public class GenreStationsAdapter extends RecyclerView.Adapter<GenreStationsAdapter.ViewHolder> {

    private final List<GenreStationModel> genreStations;
    private final HostActivityRadiosCallback callBack;
    private final ImageManager imageManager = ImageManager.getInstance();
    /**
     * Used only to apply the typeface while binding.
     */
    private Context context;
    private final int rowRadiosGenre = R.layout.row_radios;
    private final int rowRadiosGenreRecommendations = R.layout.row_radios_recommendation;
    private boolean isRecommendations = false;

    public GenreStationsAdapter(List<GenreStationModel> station, HostActivityRadiosCallback callback, Context context) {
        this.genreStations = station;
        this.callBack = callback;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        GenreStationModel item = genreStations.get(position);
        holder.bindHolder(item);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen when the holder is created, not when it is bound, so existing
        // holders keep their layout after the flag changes.
        int layout = isRecommendations ? rowRadiosGenreRecommendations : rowRadiosGenre;
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return genreStations.size();
    }

    public void setIsRecommendations(boolean isRecommendations) {
        this.isRecommendations = isRecommendations;
    }

    /**
     * Declared as an inner, non-static class so binding can reach the adapter's imageManager,
     * context and callBack.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivRadioCover;
        private final TextView tvRadioTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRadioCover = itemView.findViewById(R.id.image_radios);
            tvRadioTitle = itemView.findViewById(R.id.radio_title);
        }

        private void bindHolder(GenreStationModel item) {
            imageManager.setImage(item.getRadioImageUrl(), imageManager.resourceIdToDrawable(R.drawable.cm_placeholder_radio), ivRadioCover);
            TextViewFunctions.setAmxTypeface(context, tvRadioTitle, "regular");
            tvRadioTitle.setText(item.getRadioNameLabel());
            // The parameters are built at tap time from the item bound to this row.
            itemView.setOnClickListener(v -> callBack.onGenreRadioSelected(RadioUtils.getParamsForGenreStation(item)));
        }
    }
}

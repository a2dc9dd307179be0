/*
 * Lists artist radio stations as rows with a cover image and a station name; tapping a row hands
 * parameters built by RadioUtils to the host callback. The isRecommendations flag picks between
 * two row layouts when holders are created. Holders are inner classes so they can use the
 * adapter's image manager, context and callback while binding.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.HostActivityRadiosCallback;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ArtistStationModel;
import com.alrarix.utils.RadioUtils;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

import java.util.ArrayList;

public class ArtistStationsAdapter extends RecyclerView.Adapter<ArtistStationsAdapter.ViewHolder> {

    private final ImageManager imageManager = ImageManager.getInstance();
    private final ArrayList<ArtistStationModel> artistStations;
    private final HostActivityRadiosCallback callBack;
    private Context context;
    /**
     * Read only in onCreateViewHolder, so it should be set before the list creates its holders;
     * holders that already exist keep their layout.
     */
    private boolean isRecommendations = false;
    private final int rowRadiosArtist = R.layout.row_radios_artist;
    private final int rowRadiosArtistRecommendations = R.layout.row_radios_artist_recommendation;

    public ArtistStationsAdapter(ArrayList<ArtistStationModel> artistStations, HostActivityRadiosCallback callBack, Context context){
        this.artistStations = artistStations;
        this.callBack = callBack;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bindHolder(artistStations.get(position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row has the same view type, so the layout depends only on the flag.
        int layout = rowRadiosArtist;
        if(isRecommendations){
            layout = rowRadiosArtistRecommendations;
        }
        View parentView = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ArtistStationsAdapter.ViewHolder(parentView);
    }

    @Override
    public int getItemCount() {
        return this.artistStations.size();
    }

    public void setIsRecommendations(boolean isRecommendations){
        this.isRecommendations = isRecommendations;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvRadioTitle;
        private final ImageView ivRadioCover;

        public ViewHolder(View itemView) {
            super(itemView);
            ivRadioCover = itemView.findViewById(R.id.image_radios);
            tvRadioTitle = itemView.findViewById(R.id.radio_title);
        }

        private void bindHolder(ArtistStationModel artistStationModel){

            // The station image goes through getImageUrl and the adapter's shared ImageManager,
            // with the artist placeholder drawable passed along.
            imageManager.setImagesAdapter(ImageManager.getImageUrl(artistStationModel.getRadioImage()),
                    imageManager.resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist), ivRadioCover);

            // The typeface is applied again on each bind, using the context given to the
            // constructor.
            TextViewFunctions.setAmxTypeface(context, tvRadioTitle, "regular");

            tvRadioTitle.setText(artistStationModel.getRadioName());
            // The listener is replaced on every bind so a recycled row opens the station it now
            // shows.
            itemView.setOnClickListener(v -> callBack.onArtistRadioSelected(RadioUtils.getParamsForArtistStation(artistStationModel)));

        }
    }
}

/*
 * Shows a list of radio stations in a RecyclerView, and every item uses the same row layout. The
 * whole list shares a single item type given to the constructor, and that type only decides which
 * holder subclass is built. The two holders differ only in the flag they pass to
 * RadioUtils.onStationCoverSelected when the station image is tapped. Binding loads the station
 * image or a placeholder through the shared ImageManager, then fills in the frequency and the call
 * sign. An optional finish-loader listener runs shortly after each row is attached to the window.
 */
package com.alrarix.adapters;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.OnCmClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.StationModel;
import com.alrarix.utils.RadioUtils;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.ArrayList;

public class MusicSpokenStationsAdapter extends RecyclerView.Adapter<MusicSpokenStationsAdapter.ViewHolder> {
    /**
     * These are the values for itemType: MUSIC_TYPE builds a MusicViewHolder and SPOKEN_TYPE
     * builds a SpokenViewHolder.
     */
    public static final int MUSIC_TYPE = 0;
    public static final int SPOKEN_TYPE= 1;
    private final Context context;

    /**
     * This class is inner rather than static so that bindHolder can reach the adapter's context
     * and imageManager.
     */
    public abstract class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView radioImage;
        private final TextView radioTitle;
        private final TextView radioSubTitle;

        public ViewHolder(View itemView) {
            super(itemView);
            radioImage = itemView.findViewById(R.id.image_radios);
            radioTitle = itemView.findViewById(R.id.radio_title);
            radioSubTitle = itemView.findViewById(R.id.radio_subtitle);
        }

        /**
         * With no image URL, the placeholder resource is loaded as a URL. Otherwise the station
         * URL goes through ImageManager.getImageUrl and is loaded via the proxy, with the same
         * placeholder passed as a drawable.
         */
        private void bindHolder(StationModel station) {
            if (Util.isEmpty(station.getImageUrl())) {
                imageManager.setImage(imageManager.resourceIdToUrl(R.drawable.cm_placeholder_radio), radioImage);
            } else {
                imageManager.setImageWithProxyAdapter(ImageManager.getImageUrl(station.getImageUrl()), imageManager.resourceIdToDrawable(R.drawable.cm_placeholder_radio), radioImage);
            }
            TextViewFunctions.setAmxTypeface(context, radioTitle, "regular");
            TextViewFunctions.setAmxTypeface(context, radioSubTitle, "regular");
            radioTitle.setText(RadioUtils.getRadioFrequency(station));
            radioSubTitle.setText(station.getCallSign());
            // The tap listener is set again on every bind, so a recycled holder's tap always
            // refers to the station it currently shows.
            setRadioImageListener(station);
        }
        /**
         * Each subclass supplies the cover tap action, and bindHolder calls this last.
         */
        public abstract void setRadioImageListener(StationModel station);
    }

    public class MusicViewHolder extends ViewHolder {
        public MusicViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setRadioImageListener(StationModel station) {
            radioImage.setOnClickListener(view -> RadioUtils.onStationCoverSelected(station, true));
        }
    }

    public class SpokenViewHolder extends ViewHolder {
        public SpokenViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setRadioImageListener(StationModel station) {
            radioImage.setOnClickListener(view -> RadioUtils.onStationCoverSelected(station, false));
        }
    }

    private final int itemType;
    @Nullable private final ArrayList<StationModel> radioStations;
    private final ImageManager imageManager = ImageManager.getInstance();
    private OnCmClickListener loadListener;

    public MusicSpokenStationsAdapter(@Nullable ArrayList<StationModel> radioStations, int itemType, Context context) {
        this.radioStations = radioStations;
        this.itemType = itemType;
        this.context = context;
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (radioStations != null) {
            holder.bindHolder(radioStations.get(position));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any viewType other than 0, including 1, produces a SpokenViewHolder. Both branches
        // inflate the same layout.
        switch (viewType) {
            case 1:
            default:
                View viewSpoken =
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(
                                        R.layout.music_spoken_radio_item,
                                        parent,
                                        false
                                );
                return new SpokenViewHolder(viewSpoken);
            case 0:
                View viewMusic =
                        LayoutInflater
                                .from(parent.getContext())
                                .inflate(
                                        R.layout.music_spoken_radio_item,
                                        parent,
                                        false
                                );
                return new MusicViewHolder(viewMusic);
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (loadListener != null) {
            // This runs on every attach, so a row scrolled back into view triggers the listener
            // again. Each call posts its own run 600 ms later, on a Handler bound to the calling
            // thread's looper.
            new Handler().postDelayed(() -> loadListener.execute(), 600);
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked for a position in that
        // case.
        return radioStations == null ? 0 : radioStations.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position returns the same type, so all rows use one holder class.
        return itemType;
    }

    public void setFinishLoaderListener(OnCmClickListener loadListener) {
        this.loadListener = loadListener;
    }
}

/*
 * Lists radio stations from a search as RecyclerView rows, each with a cover image, a title,
 * artist and song text, and an icon that marks the station now playing. The binding lives in the
 * static onBind so another adapter can bind the same holder from its own list and listeners; the
 * instance onBindViewHolder just passes its own fields in. Setting the playing station id rebinds
 * every row so the active icon moves. Row taps and three-dot taps go to optional listeners, and an
 * optional bind listener is told about each radio as it is bound.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.Radio;
import com.alrarix.utils.ClickUtils;
import com.draralor.imk.lib.R;

import java.util.List;

public class RadioSearchAdapter extends RecyclerView.Adapter<RadioSearchAdapter.ViewHolder> {

    @NonNull
    private List<Radio> radios;
    @Nullable
    private ItemClickListener<Radio> itemClickListener;
    private ItemClickListener<Radio> threeDotClickListener;
    @Nullable
    private BindListener bindListener;
    @Nullable
    private String playingRadioId;

    public RadioSearchAdapter(List<Radio> radios, @Nullable final BindListener bindListener) {
        this.radios = radios;
        this.bindListener = bindListener;
    }

    /**
     * Depends only on its arguments, which lets SearchMultiTypeAdapter reuse it for its radio
     * rows; every listener argument may be null and is then skipped.
     */
    public static void onBind(@NonNull final ViewHolder holder,
                              @NonNull final List<Radio> radios,
                              final int position,
                              @Nullable final String playingRadioId,
                              @Nullable final ItemClickListener<Radio> itemClickListener,
                              @Nullable final ItemClickListener<Radio> threeDotClickListener,
                              @Nullable BindListener bindListener) {

        final Radio radio = radios.get(position);

        holder.title.setText(radio.getTitle());

        // Artist and song title are joined with two spaces; e.g. "A" and "S" give "A  S".
        holder.subtitle.setText(String.format("%s  %s", radio.getRadioArtistSong(), radio.getRadioSongTitle()));

        // ImageManager receives the cover URL, a placeholder drawable from resources and the
        // target view.
        ImageManager.getInstance().setImage(radio.getImageUrl(),
                ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_radio),
                holder.cover);
        // equals is called on the radio's id, so a null playingRadioId simply selects the inactive
        // icon; one of the two icons is set on every bind because a recycled holder may still show
        // the other.
        if (radio.getId().equals(playingRadioId)) {
            holder.radioIcon.setImageResource(R.drawable.pm_radio_active_svg);
        } else {
            holder.radioIcon.setImageResource(R.drawable.pm_radio_svg);
        }

        // The three-dot tap goes through ClickUtils' debounced listener, while the row tap below
        // uses a plain click listener.
        ClickUtils.setOnDebouncedClickListener(holder.threeDotMenu, v -> {
            if (threeDotClickListener != null) {
                threeDotClickListener.onItemClick(radio, radios, position);
            }
        });
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(radio, radios, position);
            }
        });

        // Runs last, after every view of the row has been set.
        if (bindListener != null) {
            bindListener.onBind(radio);
        }
    }

    /**
     * Rebinds all rows, since neither the old nor the new playing row is tracked by position.
     */
    public void setPlayingRadioId(@Nullable String trackVOId) {
        this.playingRadioId = trackVOId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Passes this adapter's own state into the shared static binder.
        onBind(holder, radios, position, playingRadioId, itemClickListener, threeDotClickListener, bindListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.radio_item_search, viewGroup, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    public void setItemClickListener(@Nullable ItemClickListener<Radio> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setThreeDotClickListener(ItemClickListener<Radio> threeDotClickListener) {
        this.threeDotClickListener = threeDotClickListener;
    }

    public interface BindListener {
        void onBind(Radio radio);
    }

    /**
     * Inherits from MenuOptionsViewHolder, whose getThreeDotMenuId supplies the id of the
     * three-dot view; all views are looked up once here and reused on each bind.
     */
    public static class ViewHolder extends MenuOptionsViewHolder {
        @NonNull
        ImageView cover;
        @NonNull
        TextView title;
        @NonNull
        TextView subtitle;
        @NonNull
        ImageView radioIcon;
        @NonNull
        ImageView threeDotMenu;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            radioIcon = itemView.findViewById(R.id.radio_icon);
            threeDotMenu = itemView.findViewById(getThreeDotMenuId());
        }
    }
}

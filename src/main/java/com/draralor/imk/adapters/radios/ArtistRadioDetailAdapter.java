/*
 * Binds ArtistRadio items into radio rows. Each row gets the image URL with a radio placeholder,
 * and artist, callsign and title texts in the "regular" typeface. Image taps go to clickListener
 * with the item, null and the position.
 */
package com.draralor.imk.adapters.radios;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrarix.managers.ImageManager;
import com.alrarix.utils.ClickUtils;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.ArtistRadio;

import java.util.List;

public class ArtistRadioDetailAdapter extends AbstractGenreRadioAdapter<ArtistRadio> {

    private final Context context;


    public ArtistRadioDetailAdapter(List<ArtistRadio> listRadios, Context context) {
        super(listRadios);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractGenreRadioAdapter.ViewHolder holder, int position) {
        final ArtistRadio radio = listRadios.get(position);
        imageManager.setImage(ImageManager.getImageUrl(radio.getImageURL()),
                ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_radio),
                holder.radioImage);
        // Typeface is applied on each bind, so recycled rows always end up with it.
        TextViewFunctions.setAmxTypeface(context, holder.radioArtist, "regular");
        TextViewFunctions.setAmxTypeface(context, holder.radioTitle, "regular");
        TextViewFunctions.setAmxTypeface(context, holder.radioSong, "regular");
        holder.radioArtist.setText(radio.getArtist());
        // radioTitle shows the station callsign, while radioSong shows the track title.
        holder.radioTitle.setText(radio.getCallsign());
        holder.radioSong.setText(radio.getTitle());
        // Hidden on each bind, although it still receives a debounced listener that forwards to
        // threeDotClickListener.
        holder.threeDotMenu.setVisibility(View.GONE);
        ClickUtils.setOnDebouncedClickListener(holder.threeDotMenu,
                (view) -> threeDotClickListener.onItemClick(radio, null, position));
        // Taps are ignored when no click listener has been set.
        holder.radioImage.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(radio, null, position);
            }
        });
    }
}

/*
 * Binds GenreRadio items into radio rows. The image URL comes from the item's uberurl, and the
 * artist, callsign and title come from its playlist, all set in the "regular" typeface. Image taps
 * go to clickListener with the item, null and the position.
 */
package com.draralor.imk.adapters.radios;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.alrarix.managers.ImageManager;
import com.alrarix.utils.ClickUtils;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Reqs.GenreRadio;

import java.util.List;

public class GenreRadioAdapter extends AbstractGenreRadioAdapter<GenreRadio> {
    private final Context context;

    public GenreRadioAdapter(List<GenreRadio> listRadios, Context context) {
        super(listRadios);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractGenreRadioAdapter.ViewHolder holder,  int position) {
        final GenreRadio radio = listRadios.get(position);
        // Calls getUberurl without a null check, so each item must carry an uberurl.
        imageManager.setImage(ImageManager.getImageUrl(radio.getUberurl().getImageurl()),
                ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_radio),
                holder.radioImage);
        TextViewFunctions.setAmxTypeface(context, holder.radioArtist, "regular");
        TextViewFunctions.setAmxTypeface(context, holder.radioTitle, "regular");
        TextViewFunctions.setAmxTypeface(context, holder.radioSong, "regular");
        // Likewise, getPlaylist is called three times without a check, so each item needs a
        // playlist.
        holder.radioArtist.setText(radio.getPlaylist().getArtist());
        holder.radioTitle.setText(radio.getPlaylist().getCallsign());
        holder.radioSong.setText(radio.getPlaylist().getTitle());
        // Hidden on each bind, though a debounced listener forwarding to threeDotClickListener is
        // still attached.
        holder.threeDotMenu.setVisibility(View.GONE);
        ClickUtils.setOnDebouncedClickListener(holder.threeDotMenu,
                (view) -> threeDotClickListener.onItemClick(radio, null, position));
        holder.radioImage.setOnClickListener(view -> {
            // Does nothing when no click listener has been set.
            if (clickListener != null) clickListener.onItemClick(radio, null, position);
        });
    }

}

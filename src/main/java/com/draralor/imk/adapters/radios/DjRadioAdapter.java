/*
 * Binds DjRadio items into radio rows that show only an image, with an artist placeholder, and the
 * DJ name in radioArtist. The title, song and menu views are hidden on every bind. Image taps go
 * to clickListener with the item, null and the position.
 */
package com.draralor.imk.adapters.radios;

import android.view.View;

import androidx.annotation.NonNull;

import com.alrarix.managers.ImageManager;
import com.alrarix.models.R;
import com.alrarix.utils.ClickUtils;
import com.draralor.imk.model.Reqs.DjRadio;

import java.util.List;

public class DjRadioAdapter extends AbstractGenreRadioAdapter<DjRadio> {

    public DjRadioAdapter(List<DjRadio> listRadios) {
        super(listRadios);
    }

    @Override
    public void onBindViewHolder(@NonNull AbstractGenreRadioAdapter.ViewHolder holder, int position) {
        final DjRadio radio = listRadios.get(position);
        // The placeholder comes from com.alrarix.models.R, not from the imk lib R used by sibling
        // adapters.
        imageManager.setImage(ImageManager.getImageUrl(radio.getImageUrl()),
                ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_artist),
                holder.radioImage);

        holder.radioArtist.setText(radio.getName());
        // Set to GONE on every bind, so each recycled row stays in this reduced layout.
        holder.radioTitle.setVisibility(View.GONE);
        holder.radioSong.setVisibility(View.GONE);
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

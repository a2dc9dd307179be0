/*
 * Binds one artist entry, given as a map of string fields, to a grid cell. The name has brackets
 * and double quotes removed before display, and the photo is loaded through ImageManager, with a
 * built-in artist cover used as the fallback URL and as the placeholder. A tap reports the
 * holder's adapter position to the listener. The font and tagging hooks are left empty.
 */
package com.alrarix.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.managers.ImageManager;
import com.alrarix.ui.OnItemClickListener;
import com.draralor.imk.lib.R;

import java.util.HashMap;

public class ArtistsMyMusicViewHolder extends BaseViewHolder<HashMap<String, String>, OnItemClickListener> {
    /**
     * Shared ImageManager instance. It resolves the fallback drawable to a URL and to a
     * placeholder, and it loads the image.
     */
    private final ImageManager imageManager = ImageManager.getInstance();
    private TextView tvArtistName;
    private ImageView ivArtistImage;

    public ArtistsMyMusicViewHolder(@NonNull View itemView, OnItemClickListener adapterHandler) {
        super(itemView, adapterHandler);
        setupViews();
    }

    private void setupViews() {
        tvArtistName = itemView.findViewById(R.id.grid_text_user);
        ivArtistImage = itemView.findViewById(R.id.grid_image);

        // The click handler is attached only if a listener exists when the holder is built. A
        // holder created with no listener never reacts to taps.
        if (getListener()!=null){

            itemView.setOnClickListener(v -> {
                // The position is read at tap time, so it reflects where the holder sits now, not
                // where it was when it was bound.
                getListener().onItemClick(getAdapterPosition());
            });
        }
    }

    @Override
    public void setFontFace() {
    }

    @Override
    public void onBind(HashMap<String, String> object, int position) {

        String artistName = object.get("artist_name");
        String imageUrl = ImageManager.getImageUrl(object.get("artist_photo"));

        // For example, the stored value ["Foo"] shows as Foo. A missing name shows as an empty
        // string, not "null".
        tvArtistName.setText(artistName != null ? artistName.replace("[", "").replace("]", "").replace("\"", "") : "");

        // A null or empty photo URL is replaced by the URL of the same drawable that also serves
        // as the loading placeholder.
        if (imageUrl == null || imageUrl.isEmpty()) {
            imageUrl = imageManager.resourceIdToUrl(R.drawable.capa_artista_360);
        }
        imageManager.setImage(
                imageUrl,
                imageManager.resourceIdToDrawable(R.drawable.capa_artista_360),
                ivArtistImage);
    }

    @Override
    public void tagItem(String key) {
    }
}

/*
 * Row holder for a RibbonElement in a recommendations ribbon. Views are found and fonts applied
 * once, in the constructor. Each bind hides the artist line, shows the album name looked up as a
 * metadata string, and loads the image from the asset URL named by the element. Only the image
 * reports clicks, by adapter position.
 */
package com.alrarix.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.ui.OnItemClickListener;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.RibbonElement;

public class FreeRecommendationsViewHolder extends BaseViewHolder<RibbonElement, OnItemClickListener> {

    //image
    private ImageView ivRadioImage;
    private TextView tvArtistName;
    private TextView tvRadioTitle;
    private final ImageManager imageManager;
    private final Context context;

    public FreeRecommendationsViewHolder(@NonNull View itemView, OnItemClickListener listener, Context context) {
        super(itemView, listener);
        this.context = context;
        imageManager = ImageManager.getInstance();
        setupView();
    }

    private void setupView() {
        tvRadioTitle = (TextView) itemView.findViewById(R.id.album_name);
        tvArtistName = (TextView) itemView.findViewById(R.id.artist_name);
        ivRadioImage = (ImageView) itemView.findViewById(R.id.image_element);
        // Fonts are set once at construction, not on every bind.
        setFontFace();

        if (getListener() != null) {
            // Only the image is clickable; taps elsewhere in the row are not reported.
            ivRadioImage.setOnClickListener(view -> {
                getListener().onItemClick(getAdapterPosition());
            });
        }
    }

    @Override
    public void onBind(RibbonElement radio, int position) {
        // The artist line is hidden and gravity reset on every bind, so recycled rows always use
        // this layout.
        tvArtistName.setVisibility(View.GONE);
        tvRadioTitle.setGravity(Gravity.NO_GRAVITY);

        // The element's album name is used as a key into the metadata strings rather than
        // displayed directly.
        tvRadioTitle.setText(ApaManager.getInstance().getMetadata().getString(radio.getAlbumName()));
        imageManager.setImage(
                ApaManager.getInstance().getAssetUrl(radio.getImageUrl()),
                imageManager.resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist),
                ivRadioImage
        );
    }

    /**
     * Rows of this type receive no tags.
     */
    @Override
    public void tagItem(String prefix) {

    }

    @Override
    public void setFontFace() {
        TextViewFunctions.setTypeFace(context, tvRadioTitle);
    }
}

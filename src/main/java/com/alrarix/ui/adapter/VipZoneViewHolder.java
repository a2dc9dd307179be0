/*
 * Shows one VIP user as a grid cell with an image and a name, loading the image through the shared
 * ImageManager and applying a custom typeface to the name. The constructor looks up the views and
 * applies the font. Only when a listener exists does it install a click handler, which first tags
 * the cell and then reports its adapter position. onBind fills in the name and image each time the
 * holder is reused.
 */
package com.alrarix.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alrarix.managers.ImageManager;
import com.alrarix.models.VipUser;
import com.alrarix.ui.OnItemClickListener;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.lib.R;

public class VipZoneViewHolder extends BaseViewHolder<VipUser, OnItemClickListener> {

    //
    // Variables
    //

    final private ImageManager imageManager = ImageManager.getInstance();
    private final Context context;
    private ImageView ivVipZoneImage;
    private TextView tvVipZoneArtist;

    //
    // Constructors
    //

    public VipZoneViewHolder(@NonNull View itemView, OnItemClickListener listener, String tag, Context context) {
        super(itemView, listener);
        this.context = context;
        // Must run after super so that itemView and getListener are available; it sets the image
        // and text fields that onBind relies on.
        setupViews(tag);
    }

    //
    // Interface methods
    //

    @Override
    public void tagItem(String tag) {
        itemView.setTag(tag);
        ivVipZoneImage.setContentDescription(tag);
    }

    //
    // Lifecycle private/protected methods
    //

    private void setupViews(String tag) {
        ivVipZoneImage = itemView.findViewById(R.id.grid_image);
        tvVipZoneArtist = itemView.findViewById(R.id.grid_text_user);
        setFontFace();
        if (getListener() != null) {
            itemView.setOnClickListener(view -> {
                // Tagging happens at click time rather than bind time, so the tag follows the
                // current position: a click at position 2 appends 3 to the prefix.
                tagItem(tag + (getAdapterPosition() + 1));
                getListener().onItemClick(getAdapterPosition());
            });
        }
    }

    @Override
    public void onBind(VipUser vipUser, int position) {
        tvVipZoneArtist.setText(vipUser.getName());
        imageManager.setImage(vipUser.getImageUrl(), imageManager.resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_vip), ivVipZoneImage);
    }

    @Override
    public void setFontFace() {
        TextViewFunctions.setTypeFace(context, tvVipZoneArtist);
    }

}

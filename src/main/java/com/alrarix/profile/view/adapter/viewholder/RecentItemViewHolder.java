/*
 * Shows one recent item: an image from the entity metadata with a placeholder fallback, and the
 * metadata text and subtext in two labels. When metadata exists, a row click gives the listener
 * the whole shared list together with this row's position.
 */
package com.alrarix.profile.view.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alrarix.common.utils.GeneralLog;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.R;
import com.alrarix.profile.contract.ActivitiesRecentClickListener;
import com.alrarix.profile.model.ActivitySocial;
import com.alrarix.ui.adapter.BaseViewHolder;

import java.util.List;

public class RecentItemViewHolder extends BaseViewHolder<ActivitySocial, ActivitiesRecentClickListener> {

    private RelativeLayout root;
    private ImageView imageView;
    private TextView txtArtistName, txtAlbumName;
    /**
     * The adapter's list object, passed on unchanged so the listener can work with neighbouring
     * items.
     */
    private final List<ActivitySocial> activitySocialList;

    public RecentItemViewHolder(@NonNull View itemView, List<ActivitySocial> activitySocialList, ActivitiesRecentClickListener listener) {
        super(itemView, listener);
        this.activitySocialList = activitySocialList;
        setUpViews();
        setFontFace();
    }

    @Override
    public void setFontFace() {

    }

    @Override
    public void tagItem(String flag) {

    }

    /**
     * getText fills the album label and getSubText the artist label. Both are cleared when
     * metadata is missing, so a reused holder shows no stale text.
     */
    private void setData(ActivitySocial activitySocial) {
        if (validateHasMetaData(activitySocial)) {
            txtAlbumName.setText(activitySocial.getEntity().getMetaDatas().getText());
            txtArtistName.setText(activitySocial.getEntity().getMetaDatas().getSubText());
        } else {
            txtAlbumName.setText("");
            txtArtistName.setText("");
        }
    }

    private void setImage(ActivitySocial activitySocial) {
        if (validateHasMetaData(activitySocial)) {
            String imageURL = ImageManager.getImageUrl(activitySocial.getEntity().getMetaDatas().getImage());
            // The playlist placeholder is passed to ImageManager along with the URL; without
            // metadata only the placeholder is set.
            ImageManager.getInstance().setImage(imageURL, ContextCompat.getDrawable(itemView.getContext(), R.drawable.cm_placeholder_playlist), imageView);
        } else {
            imageView.setImageDrawable(ContextCompat.getDrawable(itemView.getContext(), R.drawable.cm_placeholder_playlist));
        }
    }

    private void setUpViews() {
        root = itemView.findViewById(com.draralor.imk.lib.R.id.root);
        imageView = itemView.findViewById(com.draralor.imk.lib.R.id.image_element);
        txtArtistName = itemView.findViewById(com.draralor.imk.lib.R.id.artist_name);
        txtAlbumName = itemView.findViewById(com.draralor.imk.lib.R.id.album_name);
    }

    @Override
    public void onBind(ActivitySocial item, int position) {
        setImage(item);
        setData(item);
        // position is the one captured at bind time; without metadata the click is only logged.
        root.setOnClickListener(view -> {
            if (validateHasMetaData(item)) {
                getListener().onActivityRecentClick(activitySocialList, position);
            } else GeneralLog.e("No metadata " + item.getId(), new Exception());
        });
    }

    /**
     * False for a null item, a null entity or null metadata.
     */
    private boolean validateHasMetaData(ActivitySocial activitySocial) {
        return activitySocial != null && activitySocial.getEntity() != null
                && activitySocial.getEntity().getMetaDatas() != null;
    }
}

/*
 * Displays a list of DJs, each as a name and a photo, and reports a click with the DJ, the whole
 * list and its position. Every bind also sets tags and content descriptions on the row, title and
 * image, all built from the DJ's user id with a "top_djs_" prefix. The list is held by reference,
 * so changes to it need the usual RecyclerView notify calls to show.
 */
package com.alrarix.adapters.home;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.DJ;
import com.draralor.imk.lib.R;

import java.util.List;

public class DjAdapter extends RecyclerView.Adapter<DjAdapter.ViewHolder> {
    private final List<DJ> djs;
    private final ItemClickListener<DJ> itemClickListener;

    public DjAdapter(List<DJ> djs, ItemClickListener<DJ> itemClickListener) {
        this.djs = djs;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public int getItemCount() {
        return djs.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DJ dj = djs.get(position);

        holder.title.setText(dj.getName());
        holder.title.setTag(getTitleTag(dj));
        holder.title.setContentDescription(getTitleTag(dj));

        holder.itemView.setTag(getItemViewTag(dj));
        holder.itemView.setContentDescription(getItemViewTag(dj));

        // The short photo path is turned into an asset URL by ApaManager and then passed through
        // ImageManager.getImageUrl; the artist placeholder shows until the image loads.
        String imgUrl = ImageManager.getImageUrl(ApaManager.getInstance().getAssetUrl(dj.getShortUserPhoto()));
        Drawable placeholder = ImageManager.getInstance().resourceIdToDrawable(
                R.drawable.ic_place_holder_artista);
        ImageManager.getInstance().setImage(imgUrl, placeholder, holder.image);

        holder.image.setTag(getImageTag(dj));
        holder.image.setContentDescription(getImageTag(dj));

        // The position is captured at bind time, and the click is ignored when no listener was
        // given.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(dj, djs, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dj_home, parent, false));
    }

    /**
     * A DJ with user id 15 gives "top_djs_15" here, "top_djs_title_15" and "top_djs_image_15".
     */
    private static String getItemViewTag(DJ dj) {
        return "top_djs_" + dj.getUserId();
    }

    private static String getTitleTag(DJ dj) {
        return "top_djs_title_" + dj.getUserId();
    }

    private static String getImageTag(DJ dj) {
        return "top_djs_image_" + dj.getUserId();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView image;
        public TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.image = itemView.findViewById(com.facebook.R.id.image);
            this.title = itemView.findViewById(com.facebook.R.id.title);
        }
    }
}

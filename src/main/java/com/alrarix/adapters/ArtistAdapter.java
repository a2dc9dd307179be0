/*
 * Binds artist rows with name, picture and a three-dot button whose visibility is fixed per
 * adapter at construction. The static onBind takes every input as a parameter so it can be reused
 * with another list or flag. Favorite state is answered at once from the artist model rather than
 * looked up elsewhere.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ArtistVO;
import com.alrarix.utils.ClickUtils;
import com.draralor.imk.lib.R;

import java.util.List;

public class ArtistAdapter extends MenuOptionsAbstractAdapter<ArtistVO, ArtistAdapter.ViewHolder> {

    private List<ArtistVO> artists;
    private MenuOptions menuOptions;
    /**
     * Default row layout; setLayout changes it only for holders created afterwards.
     */
    private int layout = R.layout.artist_item_search;
    private ItemClickListener<ArtistVO> threeDotClickListener;
    /**
     * Set once in the constructor and passed to onBind on every bind to show or hide the three-dot
     * button.
     */
    private boolean showTreeDots;

    public ArtistAdapter(List<ArtistVO> artists, MenuOptions menuOptions, boolean showTreeDots) {
        this.artists = artists;
        this.menuOptions = menuOptions;
        this.showTreeDots = showTreeDots;
    }

    @NonNull
    public List<ArtistVO> getItems() {
        return artists;
    }

    @NonNull
    public MenuOptions getMenuOptions(int position) {
        // The same options object for every position.
        return menuOptions;
    }

    public static class ViewHolder extends MenuOptionsViewHolder {
        @NonNull
        ImageView picture;
        @NonNull
        TextView title;
        @NonNull
        TextView subtitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Static so other adapters can bind an ArtistAdapter.ViewHolder from their own list and flag.
     */
    public static void onBind(ViewHolder holder, List<ArtistVO> artists, int position, boolean showTreeDots, @Nullable ItemClickListener<ArtistVO> threeDotClickListener) {
        final ArtistVO artist = artists.get(position);
        holder.title.setText(artist.getName());

        final View threeDot = holder.threeDotMenu;
        if (threeDot != null) {
            // The click listener is attached even when the button is hidden; the position captured
            // here is the one given to the listener.
            ClickUtils.setOnDebouncedClickListener(threeDot, view -> {
                if (threeDotClickListener != null) {
                    threeDotClickListener.onItemClick(artist, artists, position);
                }
            });

            // Both branches set visibility because a recycled holder keeps whatever visibility its
            // last bind gave it.
            if (showTreeDots) {
                holder.threeDotMenu.setVisibility(View.VISIBLE);
            } else {
                holder.threeDotMenu.setVisibility(View.GONE);
            }
        }

        // The picture path goes through getImageUrl, with the artist placeholder drawable passed
        // along to setImage.
        final String artistPic = ImageManager.getImageUrl(artist.getPicture());
        ImageManager.getInstance().setImage(artistPic, ImageManager.getInstance().resourceIdToDrawable
                (com.alrarix.models.R.drawable.cm_placeholder_artist), holder.picture);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        onBind(holder, artists, position, showTreeDots, threeDotClickListener);
    }

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public void setThreeDotClickListener(ItemClickListener<ArtistVO> threeDotClickListener) {
        this.threeDotClickListener = threeDotClickListener;
    }

    @Override
    public void onBindFavoriteState(@NonNull ArtistAdapter.ViewHolder holder, int position, GenericCallback<Boolean> onBind) {
        final ArtistVO item = getItems().get(position);
        onBind.onSuccess(item.isFavorite());
    }
}

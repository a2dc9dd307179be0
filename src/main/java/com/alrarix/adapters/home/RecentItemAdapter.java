/*
 * Lists recently played entities of mixed types in the shared row layout, choosing a holder kind
 * per entity type and restyling the image on each row. getItemViewType sends radio and playlist
 * entities to their own holders and every other type to the base holder. onCreateViewHolder
 * inflates the matching layout, and onBindViewHolder casts according to the same entity type.
 * Because holders are recycled, binding first resets padding, background, view bounds, gravity and
 * corner radius before it applies the type-specific look for artists, favourite lists and
 * playlists.
 */
package com.alrarix.adapters.home;

import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alrarix.databasemanager.recently_played.EntityInfo;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.util.PlaylistModelUtil;
import com.alrarix.profile.model.MetadataPlaylist;
import com.alrarix.utils.PlayListCoverUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class RecentItemAdapter extends AbstractRowItemAdapter<EntityInfo> {
    private List<EntityInfo> entities;
    private final ItemClickListener<EntityInfo> threeDotClickListener;
    /**
     * Holds a dimension resource id, not pixels; it is turned into pixels with
     * getDimensionPixelSize on each bind.
     */
    private static final int FAVORITE_IDENTIFIED_PADDING = R.dimen.imu_normalSize_40dp;

    /**
     * Also kept in this class because the playlist long-press handler calls it directly, in
     * addition to handing it to the base class.
     */
    private ItemClickListener<EntityInfo> longClickListener;

    public RecentItemAdapter(List<EntityInfo> entities, ItemClickListener<EntityInfo> itemClickListener, ItemClickListener<EntityInfo> threeDotClickListener, ItemClickListener<EntityInfo> longClickListener) {
        this.entities = entities;
        this.setClickListener(itemClickListener);
        this.longClickListener = longClickListener;
        this.setLongClickListener(longClickListener);
        this.threeDotClickListener = threeDotClickListener;
    }

    /**
     * Chooses a placeholder drawable by entity type. Playlist, favorite_list and any unlisted type
     * fall through to the playlists drawable from the models R class.
     */
    public int getImagePlaceholder(EntityInfo currentItem) {
        switch (currentItem.getEntityType()) {
            case "radio": {
                return R.drawable.place_holder_radios;
            }
            case "artist": {
                return R.drawable.place_holder_artista;
            }
            case "album": {
                return R.drawable.place_holder_album;
            }
            default: {
                return com.alrarix.models.R.drawable.place_holder_playlists;
            }
        }
    }

    @Override
    public String getImageTag(int position) {
        return "recently_listened_image_" + getItems().get(position).getId();
    }

    @Override
    public String getImageUrl(int position) {
        return entities.get(position).getImage();
    }

    @Override
    public String getItemViewTag(int position) {
        return "recently_listened_" + getItems().get(position).getId();
    }

    /**
     * Radio and playlist rows get their own view types, and every other entity type uses HOME.
     * onCreateViewHolder and the casts in onBindViewHolder depend on this mapping.
     */
    @Override
    public int getItemViewType(int position) {
        if (entities.get(position).getEntityType().equals("radio")) {
            return RecentItem.RADIO;
        } else {
            if (entities.get(position).getEntityType().equals("playlist")) {
                return RecentItem.PLAYLIST;
            } else {
                return RecentItem.HOME;
            }
        }
    }

    @Override
    public List<EntityInfo> getItems() {
        return entities;
    }

    @Override
    public String getSubtitle(int position) {
        return entities.get(position).getSubtitle();
    }

    @Override
    public String getSubtitleTag(int position) {
        return "recently_listened_subtitle_" + getItems().get(position).getId();
    }

    @Override
    public String getTitle(int position) {
        return entities.get(position).getTitle();
    }

    @Override
    public String getTitleTag(int position) {
        return "recently_listened_title_" + getItems().get(position).getId();
    }

    /**
     * The no-argument version returns the album drawable for every row. onBindViewHolder sets the
     * image itself, using the per-type overload above.
     */
    @Override
    public int getImagePlaceholder() {
        return R.drawable.place_holder_album;
    }

    /**
     * View-type constants returned by getItemViewType and switched on in onCreateViewHolder. They
     * are kept only in source.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RecentItem {
        int HOME = 1;
        int RADIO = 2;
        int PLAYLIST = 3;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base class binds first, and the image is then set again here with a placeholder
        // chosen for this entity's type.
        super.onBindViewHolder(holder, position);
        final EntityInfo data = getItems().get(position);
        String url = ImageManager.getImageUrl(getImageUrl(position));
        Drawable drawable = ImageManager.getInstance().resourceIdToDrawable(getImagePlaceholder(data));
        ImageManager.getInstance().setImage(url, drawable, holder.image);
        // Padding, background and view bounds are reset on every bind, because a recycled holder
        // may still carry the favourite or history styling from an earlier row.
        holder.image.setPadding(0, 0, 0, 0);
        holder.image.setBackgroundColor(holder.image.getResources().getColor(R.color.transparent));
        holder.image.setAdjustViewBounds(false);
        // Artist images get a corner radius equal to their width, which makes them round. Before
        // layout the width is 0, so the radius is set in a posted runnable that runs after layout.
        // The row's long-click listener is also removed for artists.
        if (data.getEntityType().equals("artist")) {
            holder.title.setGravity(Gravity.CENTER);
            holder.itemView.setOnLongClickListener(null);
            if (holder.image.getWidth() > 0) {
                holder.image.setCornerRadius(holder.image.getWidth());
            } else {
                holder.image.post(() -> holder.image.setCornerRadius(holder.image.getWidth()));
            }
        } else {
            // Other types return to start-aligned titles and square corners, which undoes any
            // artist styling left on a recycled holder.
            holder.title.setGravity(Gravity.START);
            holder.image.setCornerRadius(0);
        }
        // Favourite lists replace the loaded image with the like icon on a coloured background,
        // with equal padding on all four sides.
        if (data.getEntityType().equals("favorite_list")) {
            holder.image.setBackgroundColor(holder.image.getResources().getColor(R.color.btn_shuffle));
            holder.image.setAdjustViewBounds(true);
            int favoritePaddingPx = holder.image.getResources().getDimensionPixelSize(FAVORITE_IDENTIFIED_PADDING);
            holder.image.setPadding(favoritePaddingPx, favoritePaddingPx, favoritePaddingPx, favoritePaddingPx);
            holder.image.setImageResource(R.drawable.ic_like);
        }
        // The cast is valid because getItemViewType gives radio entities the RADIO type, which
        // creates RecentItemViewHolder.
        if (data.getEntityType().equals("radio")) {
            ((RecentItemViewHolder) holder).threeDotMenu.setOnClickListener(view -> {
                threeDotClickListener.onItemClick(getItems().get(position), getItems(), position);
            });
        }

        // The instanceof check guards the MetadataPlaylist cast. The holder cast holds because
        // playlist entities get the PLAYLIST view type.
        if ("playlist".equals(data.getEntityType()) && data instanceof MetadataPlaylist) {
            final MetadataPlaylist metadataPlaylist = (MetadataPlaylist) data;
            PlayerViewHolder playlistViewHolder = (PlayerViewHolder) holder;
            String idOwner = metadataPlaylist.getIdOwner();
            // The current user id is read from the stored user preferences and compared with the
            // playlist owner.
            String userId = User.loadSharedPreference(MyApplication.getAppContext()).getUserId();
            // A history playlist that belongs to the current user shows a fixed icon styled like
            // the favourite list, in place of covers.
            if(PlayListCoverUtil.isHistoryPlaylist(metadataPlaylist.getTitle()) && userId.equals(idOwner)){
                holder.image.setBackgroundColor(holder.image.getResources().getColor(R.color.btn_shuffle));
                holder.image.setImageResource(R.drawable.svg_acr);
                holder.image.setAdjustViewBounds(true);
                int favoritePaddingPx = holder.image.getResources().getDimensionPixelSize(FAVORITE_IDENTIFIED_PADDING);
                holder.image.setPadding(favoritePaddingPx, favoritePaddingPx, favoritePaddingPx, favoritePaddingPx);
            } else {
                // Only playlists whose type equals PlaylistModelUtil.getTypePlaylist(4) get the
                // press feedback and the cover grid. Other playlists show only the main cover.
                if(PlaylistModelUtil.getTypePlaylist(4).equals(metadataPlaylist.getPlaylistType())) {
                    // A long press dims the image container and shows the circle and play icons,
                    // then calls the long-click listener if one is set. Returning true marks the
                    // long press as handled.
                    holder.itemView.setOnLongClickListener(v -> {
                        playlistViewHolder.imageContainer.setAlpha(0.1F);
                        playlistViewHolder.circleIcon.setVisibility(View.VISIBLE);
                        playlistViewHolder.playIcon.setVisibility(View.VISIBLE);
                        if (longClickListener != null) {
                            longClickListener.onItemClick(data, entities, position);
                        }
                        return true;
                    });

                    // When the finger lifts or the gesture is cancelled, the icons are hidden and
                    // full opacity is restored. Returning false lets the click and long-click
                    // handling still run.
                    holder.itemView.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                                playlistViewHolder.circleIcon.setVisibility(View.GONE);
                                playlistViewHolder.playIcon.setVisibility(View.GONE);
                                playlistViewHolder.imageContainer.setAlpha(1.0F);
                            }
                            return false;
                        }
                    });

                    // The covers are filled in only when the list is non-null and non-empty.
                    if (metadataPlaylist.getCovers() != null && !metadataPlaylist.getCovers().isEmpty()) {
                        PlayListCoverUtil.setCovers(((MetadataPlaylist) data).getCovers(), playlistViewHolder.mainCover,
                                playlistViewHolder.cover1,
                                playlistViewHolder.cover2,
                                playlistViewHolder.cover3,
                                playlistViewHolder.cover4
                        );
                    }
                } else {
                    playlistViewHolder.mainCover.setVisibility(View.VISIBLE);
                    PlayListCoverUtil.setVisible(false, playlistViewHolder.cover1, playlistViewHolder.cover2, playlistViewHolder.cover3, playlistViewHolder.cover4);
                }
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen by the view type from getItemViewType. Any value other than RADIO
        // or PLAYLIST gets the plain home row.
        switch (viewType) {
            case RecentItem.RADIO: {
                return new RecentItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.radio_home_row_item, parent, false));

            }
            case RecentItem.PLAYLIST: {
                return new PlayerViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.user_playlist_row_item, parent, false));
            }
            default: {
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.home_row_item, parent, false));
            }
        }
    }

    /**
     * Holder for radio rows, adding the three-dot menu from radio_home_row_item.
     */
    public static class RecentItemViewHolder extends ViewHolder {

        public ImageView threeDotMenu;

        public RecentItemViewHolder(@NonNull View itemView) {
            super(itemView);

            threeDotMenu = itemView.findViewById(R.id.three_dot_menu);

        }
    }

    /**
     * Holder for playlist rows. It binds the main image plus four cover slots and the image
     * container that the long-press feedback fades.
     */
    public static class PlayerViewHolder extends ViewHolder {
        @NonNull
        public ImageView mainCover;
        @NonNull
        public ImageView cover1;
        @NonNull
        public ImageView cover2;
        @NonNull
        public ImageView cover3;
        @NonNull
        public ImageView cover4;
        @NonNull
        public View imageContainer;

        public PlayerViewHolder(@NonNull View itemView) {
            super(itemView);
            mainCover = itemView.findViewById(R.id.image);
            cover1 = itemView.findViewById(R.id.cover1);
            cover2 = itemView.findViewById(R.id.cover2);
            cover3 = itemView.findViewById(R.id.cover3);
            cover4 = itemView.findViewById(R.id.cover4);
            imageContainer = itemView.findViewById(R.id.image_container);
        }
    }
}

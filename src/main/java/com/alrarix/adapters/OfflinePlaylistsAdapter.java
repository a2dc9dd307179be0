/*
 * Shows offline playlists with a title, the owner's first name and either a cover collage or a
 * single cover. Each bind first resets the main cover's scale type, padding, background and
 * bounds. It then takes one of two branches. A history-titled playlist owned by the signed-in user
 * gets a fixed icon and a localized title. Any other playlist gets its covers through
 * PlayListCoverUtil. Row clicks are passed to an optional listener together with the playlist, the
 * whole list and the position.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.utils.PlayListCoverUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.Collections;
import java.util.List;

public class OfflinePlaylistsAdapter extends MenuOptionsAbstractAdapter<PlaylistVO, OfflinePlaylistsAdapter.ViewHolder> {

    private static final int FAVORITE_IDENTIFIED_PADDING = R.dimen.imu_normalSize_10dp;
    private final List<PlaylistVO> playlists;
    private final MenuOptions menuOptions;
    private ItemClickListener<PlaylistVO> clickListener;

    public OfflinePlaylistsAdapter(List<PlaylistVO> playlists, MenuOptions menuOptions) {
        this.playlists = playlists;
        this.menuOptions = menuOptions;
    }

    @Nullable
    private static String getSubtitle(@NonNull PlaylistVO playlist) {
        // Returns null when the playlist has no user, which leaves the subtitle empty.
        return playlist.getUser() != null ? playlist.getUser().getFirstName() : null;
    }

    @NonNull
    private static String getCover(@NonNull PlaylistVO playlist) {
        // Prefers the playlist cover path, then the path cover, and returns an empty string when
        // neither is set.
        if (Util.isNotEmpty(playlist.getPlaylistCoverPath())) {
            return playlist.getPlaylistCoverPath();
        } else if (Util.isNotEmpty(playlist.getPathCover())) {
            return playlist.getPathCover();
        } else {
            return "";
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_offline_item, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        PlaylistVO playlist = playlists.get(position);

        // The playlist id is stored as the row's tag so code holding only the view can tell which
        // playlist it shows.
        holder.itemView.setTag(playlist.getId());

        holder.title.setText(playlist.getTitle());
        holder.subtitle.setText(getSubtitle(playlist));

        // When the playlist has no cover list, a one-element list holding the fallback cover,
        // possibly the empty string, is passed on instead.
        List<String> covers = Util.isNotEmpty(playlist.getCovers()) ? playlist.getCovers() : Collections.singletonList(getCover(playlist));

        // The signed-in user's id is read from shared preferences on every bind and compared with
        // the playlist owner below.
        String userId = User.loadSharedPreference(MyApplication.getAppContext()).getUserId();

        // Undoes the padding, background, bounds and scale type that the identified-songs branch sets,
        // because a recycled holder may still carry them.
        holder.mainCover.setScaleType(holder.mainCoverScaleType);
        holder.mainCover.setPadding(0, 0, 0, 0);
        holder.mainCover.setBackgroundColor(holder.mainCover.getResources().getColor(R.color.transparent));
        holder.mainCover.setAdjustViewBounds(false);

        /*Condition to show favorite identified songs cover*/
        if (PlayListCoverUtil.isHistoryPlaylist(playlist.getTitle()) && playlist.getUser() != null
                && userId.equals(playlist.getUser().getId())) {
            // The stored title is replaced by the localized metadata string, so the history
            // playlist reads the same in any language.
            holder.title.setText(ApaManager.getInstance().getMetadata().getString("my_identified_songs"));
            PlayListCoverUtil.setVisible(false, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
            holder.mainCover.setVisibility(View.VISIBLE);
            holder.mainCover.setBackgroundColor(holder.mainCover.getResources().getColor(R.color.btn_shuffle));
            holder.mainCover.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            holder.mainCover.setImageResource(R.drawable.svg_acr);
            holder.mainCover.setAdjustViewBounds(true);
            // getDimensionPixelSize converts the dimension to whole pixels before it is applied as
            // equal padding on all four sides.
            int padding = holder.mainCover.getResources().getDimensionPixelSize(R.dimen.imu_normalSize_10dp);
            holder.mainCover.setPadding(padding,padding,padding,padding);
        } else {
            // mainCover's scale type was restored to the layout's value above.
            PlayListCoverUtil.setCovers(covers, holder.mainCover, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
        }
        // The listener captures the position at bind time; a null clickListener makes the click do
        // nothing.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(playlist, playlists, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    @NonNull
    @Override
    public List<PlaylistVO> getItems() {
        return playlists;
    }

    @NonNull
    @Override
    public MenuOptions getMenuOptions(int position) {
        return menuOptions;
    }

    public void setClickListener(ItemClickListener<PlaylistVO> clickListener) {
        this.clickListener = clickListener;
    }

    public static class ViewHolder extends MenuOptionsViewHolder {

        @NonNull ImageView mainCover;
        @NonNull ImageView cover1;
        @NonNull ImageView cover2;
        @NonNull ImageView cover3;
        @NonNull ImageView cover4;
        @NonNull TextView title;
        @NonNull TextView subtitle;
        /**
         * Read in the constructor, before any bind changes it, so it holds the scale type the
         * layout declared.
         */
        private final ImageView.ScaleType mainCoverScaleType;

        public ViewHolder(@NonNull View root) {
            super(root);
            mainCover = root.findViewById(R.id.main_cover);
            mainCoverScaleType = mainCover.getScaleType();
            cover1 = root.findViewById(R.id.cover1);
            cover2 = root.findViewById(R.id.cover2);
            cover3 = root.findViewById(R.id.cover3);
            cover4 = root.findViewById(R.id.cover4);
            title = root.findViewById(com.facebook.R.id.title);
            subtitle = root.findViewById(R.id.subtitle);
        }
    }
}

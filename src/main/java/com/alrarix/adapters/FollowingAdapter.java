/*
 * Shows playlists in a RecyclerView with one trailing footer row, which is a load-more layout or
 * an empty view depending on setLoading. Each playlist row gets a title, a subtitle built from the
 * owning user's names, a cover and a download icon. The cover is a mosaic of cover paths or a
 * placeholder. The icon's state is fetched in the background and applied on the UI thread only if
 * the icon still belongs to that playlist. Taps go to a FollowingClickListener that is read at
 * click time.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.player.PlaylistDownloadStateProvider;
import com.alrarix.models.ApaMetadata;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.R;
import com.alrarix.models.UserVO;
import com.alrarix.profile.contract.FollowingClickListener;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.rateus.DownloadIconUtil;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.utils.Util;

import java.util.Collections;
import java.util.List;

public class FollowingAdapter extends RecyclerView.Adapter<FollowingAdapter.ViewHolder> {

    /**
     * View-type ids for the footer. They must differ from each other and from 0, which playlist
     * rows use.
     */
    private static final int LOADING_FOOTER = 23;
    private static final int EMPTY_FOOTER = 33;
    /**
     * Kept by reference, not copied. Changes appear only after the adapter is notified.
     */
    private final List<PlaylistVO> playlists;
    private boolean isLoading = false;
    private FollowingClickListener clickListener;

    public FollowingAdapter(List<PlaylistVO> playlists) {
        this.playlists = playlists;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == LOADING_FOOTER) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View loadingFooter = inflater.inflate(com.draralor.imk.lib.R.layout.footer_load_more, parent, false);
            return new FollowingAdapter.ViewHolder(loadingFooter);
        } else if (viewType == EMPTY_FOOTER) {
            View emptyFooter = new View(parent.getContext());
            return new FollowingAdapter.ViewHolder(emptyFooter);
        }

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(com.draralor.imk.lib.R.layout.cover_playlist_item, parent, false);
        return new FollowingAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Footer holders are skipped, since their playlist view fields may be null.
        if (!isFooter(position)) {
            bindPlaylist(holder, position);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            return isLoading ? FollowingAdapter.LOADING_FOOTER : FollowingAdapter.EMPTY_FOOTER;
        }

        return 0;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
        // Rebinds the footer so getItemViewType is asked again and the footer switches between its
        // two types.
        notifyItemChanged(getItemCount() - 1);
    }

    private void bindPlaylist(@NonNull FollowingAdapter.ViewHolder holder, int position) {
        // Position is always below playlists.size() here, because the footer is excluded before
        // this call.
        PlaylistVO playListVO = playlists.get(position);
        holder.title.setText(playListVO.getTitle());
        holder.subtitle.setText(getSubtitle(playListVO));
        // Opacity is reset on each bind because holders are reused.
        holder.imageContainer.setAlpha(1.0f);

        // Takes the first non-empty cover source in this order: the covers list, then pathCover,
        // then playlistCoverPath. A single path is wrapped as a one-element list. For example,
        // with no covers list but a pathCover set, the result is [pathCover].
        List<String> covers = null;
        if (Util.isNotEmpty(playListVO.getCovers())) {
            covers = playListVO.getCovers();
        } else if (Util.isNotEmpty(playListVO.getPathCover())) {
            covers = Collections.singletonList(playListVO.getPathCover());
        } else if (Util.isNotEmpty(playListVO.getPlaylistCoverPath())) {
            covers = Collections.singletonList(playListVO.getPlaylistCoverPath());
        }

        // With no cover source at all, the four mosaic slots are hidden and the main cover shows
        // the playlist placeholder.
        if (Util.isNotEmpty(covers)) {
            PlayListCoverUtil.setCovers(covers, holder.mainCover, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
        } else {
            PlayListCoverUtil.setVisible(false, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
            holder.mainCover.setVisibility(View.VISIBLE);
            holder.mainCover.setImageResource(R.drawable.cm_placeholder_playlist);
        }

        // The listener field is read at tap time, so one set after binding still applies.
        holder.itemView.setOnClickListener(view -> {
            FollowingClickListener clickListener = this.clickListener;
            if (clickListener != null) {
                clickListener.onPlaylistClick(playListVO);
            }
        });

        bindDownloadState(holder.download, playListVO);
    }

    private static void bindDownloadState(DownloadIconView view, PlaylistVO playlist) {
        // The playlist is stored as a tag so the async callback can tell whether this recycled
        // icon still shows the same playlist.
        view.setTag(com.draralor.imk.lib.R.id.download, playlist);
        BackgroundUtil.executeLongTaskInBackground(() -> {
            PlaylistDownloadStateProvider downloadStateProvider = new PlaylistDownloadStateProvider();
            downloadStateProvider.getDownloadStateCallback(playlist, state -> BackgroundUtil.runOnUiThread(() -> {
                // The tag is compared by identity, so a result arriving after the view was rebound
                // to another playlist is dropped.
                if (view.getTag(com.draralor.imk.lib.R.id.download) != playlist)
                    return;
                int downloadState = state;
                DownloadIconUtil.setDownloadState(downloadState, view);
            }));
        });
    }

    /**
     * Returns null when there is no user, or when the first name is null and the last name is null
     * too. When the first name is null, the result is the label plus the last name. When both
     * names are set, it is the label plus the first name, followed by a space and the last name
     * unless the first name already contains it. For example, first "Ana Ruiz" and last "Ruiz"
     * give the label plus "Ana Ruiz".
     */
    private static String getSubtitle(@NonNull PlaylistVO playListVO) {
        UserVO user = playListVO.getUser();
        if (user == null)
            return null;

        ApaMetadata metadata = ApaManager.getInstance().getMetadata();
        // The "of" label is fetched from the metadata on each call, and a space is added before
        // the name.
        String label = metadata.getString("of") + " ";

        if (user.getFirstName() == null)
            return user.getLastName() != null ? label + user.getLastName() : null;
        if (user.getFirstName() != null && user.getLastName() != null)
            if (user.getFirstName().contains(user.getLastName()))
                return label + user.getFirstName();
            else
                return label + user.getFirstName() + " " + user.getLastName();
        // Reached when the last name is null. Only the first name is appended.
        return label + user.getFirstName();
    }

    private boolean isFooter(int position) {
        // The footer is always the last position.
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        // Adds one for the footer. An empty list gives a single footer row at position 0.
        return playlists.size() + 1;
    }

    public void setClickListener(FollowingClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Used for both playlist rows and footers. For footer views the lookups may find nothing and
     * leave the fields null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView mainCover, cover1, cover2, cover3, cover4;
        View imageOptionContainer;
        ImageView imageOption;
        TextView title;
        TextView subtitle;
        DownloadIconView download;
        View imageContainer;
        ImageView arrow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainCover = itemView.findViewById(com.draralor.imk.lib.R.id.main_cover);
            cover1 = itemView.findViewById(com.draralor.imk.lib.R.id.cover1);
            cover2 = itemView.findViewById(com.draralor.imk.lib.R.id.cover2);
            cover3 = itemView.findViewById(com.draralor.imk.lib.R.id.cover3);
            cover4 = itemView.findViewById(com.draralor.imk.lib.R.id.cover4);
            imageOptionContainer = itemView.findViewById(com.draralor.imk.lib.R.id.image_option_container);
            imageOption = itemView.findViewById(com.draralor.imk.lib.R.id.cover_option);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(com.draralor.imk.lib.R.id.subtitle);
            download = itemView.findViewById(com.draralor.imk.lib.R.id.download);
            imageContainer = itemView.findViewById(com.draralor.imk.lib.R.id.image_container);
            arrow = itemView.findViewById(com.draralor.imk.lib.R.id.arrow);
        }
    }
}

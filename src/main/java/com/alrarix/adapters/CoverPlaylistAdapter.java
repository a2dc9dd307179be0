/*
 * Shows a user's playlist screen as one list of mixed rows, followed by one extra footer. String
 * entries become option rows (identified songs, favorites, create, following, or a "no_playlist"
 * notice), and PlaylistVO entries become cover rows. getItemViewType picks the layout from the
 * entry's class and string value, or from isLoading for the footer, and onBindViewHolder fills
 * only option and playlist rows. Taps go to a MyPlaylistItemClickListener set after construction.
 * Download icons and targeted refreshes are worked out on a background task and applied on the UI
 * thread.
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
import com.alrarix.models.UserVO;
import com.alrarix.profile.contract.MyPlaylistItemClickListener;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.PlayListCoverUtil;
import com.alrarix.utils.rateus.DownloadIconUtil;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.Collections;
import java.util.List;

public class CoverPlaylistAdapter extends RecyclerView.Adapter<CoverPlaylistAdapter.ViewHolder> {

    /**
     * View type ids returned by getItemViewType and matched in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int PLAYLIST = 0;
    private static final int OPTION = 1;
    private static final int OPTION_NO_PLAYLIST = 2;
    private static final int LOADING_FOOTER = 3;
    private static final int EMPTY_FOOTER = 4;

    private PlaylistVO identifiedSongsPlayList;
    private List<Object> playlists;
    private MyPlaylistItemClickListener clickListener;
    /**
     * Localized text source, read once at construction and used for the option titles.
     */
    private ApaMetadata mData;
    private boolean isLoading;
    private final SubtitleGenerator subtitleGenerator;
    /**
     * The default subtitle is the owner's name, built by getUserName.
     */
    public CoverPlaylistAdapter(List<Object> playLists) {
        this(playLists, album -> getUserName(album));
    }

    public CoverPlaylistAdapter(List<Object> playLists, SubtitleGenerator subtitleGenerator) {
        this.mData = ApaManager.getInstance().getMetadata();
        this.isLoading = false;
        this.playlists = playLists;
        this.subtitleGenerator = subtitleGenerator;
    }

    /**
     * The footer is always the last position, so only that row is notified and recreated as
     * LOADING_FOOTER or EMPTY_FOOTER.
     */
    public void setLoading(boolean loading) {
        this.isLoading = loading;
        this.notifyItemChanged(getItemCount() - 1);
    }

    @Override
    public int getItemCount() {
        // one extra item for the footer
        return playlists.size() + 1;
    }

    /**
     * With three entries the count is 4 and position 3 is the footer; the footer exists even when
     * playlists is empty.
     */
    private boolean isFooter(int pos) {
        return pos == getItemCount() - 1;
    }

    /**
     * For each id, scans the list off the UI thread and posts a change for the first PlaylistVO
     * with that id. The break stops at that match, so later entries with the same id are not
     * refreshed. An empty id list does nothing.
     */
    public void updateItemsById(final List<Integer> dataInfo){
        BackgroundUtil.executeLongTaskInBackground(()-> {

            if (!dataInfo.isEmpty()) {
                for (Integer id : dataInfo) {
                    for (int i = 0; i < playlists.size(); i++) {
                        if(playlists.get(i) instanceof  PlaylistVO) {
                            PlaylistVO item = (PlaylistVO) playlists.get(i);
                            if (id == item.getId()) {
                                final int index = i;
                                BackgroundUtil.runOnUiThread(()->{
                                    notifyItemChanged(index);
                                });
                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // The footer check must come first because its position equals playlists.size(), so
        // playlists.get would be out of range.
        if (isFooter(position)) {
            return isLoading ? LOADING_FOOTER : EMPTY_FOOTER;
        }
        if (playlists.get(position) instanceof String) {
            if ("no_playlist".equals(playlists.get(position))) {
                return OPTION_NO_PLAYLIST;
            }
            return OPTION;
        }
        return PLAYLIST;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int pos) {
        // Other view types have static layouts, so their holders receive no binding.
        if (holder.getItemViewType() == OPTION) {
            bindOption(holder, pos);
        } else if (holder.getItemViewType() == PLAYLIST) {
            bindPlaylist(holder, pos);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == OPTION_NO_PLAYLIST) {
            View noPlaysView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_no_playlist_item, parent, false);
            ViewHolder holder = new ViewHolder(noPlaysView);
            return holder;
        }
        if (viewType == LOADING_FOOTER) {
            final View footerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_load_more, parent, false);
            ViewHolder holder = new ViewHolder(footerView);
            return holder;
        }
        // The empty footer is a bare View, so its holder's fields stay null because findViewById
        // finds nothing; such holders are never passed to the bind methods.
        if (viewType == EMPTY_FOOTER) {
            final View footerView = new View(parent.getContext());
            ViewHolder holder = new ViewHolder(footerView);
            return holder;
        }
        final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_playlist_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }


    private void bindOption(@NonNull ViewHolder holder, int pos) {
        final String playlistOption = (String) playlists.get(pos);
        // Holders are recycled between option and playlist rows, so on every bind the cover and
        // subtitle views are hidden and the option image and arrow are shown.
        holder.subtitle.setVisibility(View.GONE);
        PlayListCoverUtil.setVisible(false, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
        holder.mainCover.setVisibility(View.GONE);
        holder.imageOptionContainer.setVisibility(View.VISIBLE);
        holder.arrow.setVisibility(View.VISIBLE);
        switch (playlistOption) {
            case "my_identified_songs":
                holder.title.setText(mData.getString("my_identified_songs"));
                holder.imageOption.setImageResource(R.drawable.svg_acr);
                // Passes whatever setIdentifiedSongsPlayList stored, which is null until that
                // setter runs.
                holder.itemView.setOnClickListener(v -> clickListener.onMyIdentifiedSongsClick(identifiedSongsPlayList));
                break;
            case "my_favorite_songs":
                holder.title.setText(mData.getString("my_favorite_songs"));
                holder.imageOption.setImageResource(R.drawable.ic_like);
                holder.itemView.setOnClickListener(v -> clickListener.onMyFavoriteSongsClick());
                break;
            case "create_play_list":
                holder.title.setText(mData.getString("create_new_playlist"));
                holder.itemView.setOnClickListener(v -> clickListener.onCreatePlaylistClick());
                holder.imageOption.setImageResource(R.drawable.ic_action_add);
                // Create is the only option row without the arrow; the arrow was made visible
                // above, so this reset happens on each bind.
                holder.arrow.setVisibility(View.GONE);
                break;
            case "following":
                holder.title.setText(mData.getString("text_following"));
                holder.imageOption.setImageResource(R.drawable.ic_following_red);
                holder.itemView.setOnClickListener(v -> clickListener.onFollowingClick());
                break;
        }
    }

    private void bindPlaylist(@NonNull ViewHolder holder, int pos) {
        final PlaylistVO playlist = (PlaylistVO) playlists.get(pos);
        holder.title.setText(playlist.getTitle());
        holder.subtitle.setText(subtitleGenerator.getSubtitle(playlist));
        holder.imageContainer.setAlpha(1f);
        // Cover source priority is the covers list, then the single pathCover, then the single
        // playlistCoverPath. With none, the small covers are hidden and a placeholder fills
        // mainCover.
        List<String> covers = null;
        if (Util.isNotEmpty(playlist.getCovers())) {
            covers = playlist.getCovers();
        } else if(Util.isNotEmpty(playlist.getPathCover())) {
            covers = Collections.singletonList(playlist.getPathCover());
        }
        else if(Util.isNotEmpty(playlist.getPlaylistCoverPath())) {
            covers = Collections.singletonList(playlist.getPlaylistCoverPath());
        }

        if (Util.isNotEmpty(covers)) {
            PlayListCoverUtil.setCovers(covers,
                    holder.mainCover,
                    holder.cover1,
                    holder.cover2,
                    holder.cover3,
                    holder.cover4);
        } else {
            PlayListCoverUtil.setVisible(false, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
            holder.mainCover.setVisibility(View.VISIBLE);
            holder.mainCover.setImageResource(R.drawable.ic_place_holder_playlists);
        }

        holder.itemView.setOnClickListener(v -> {
            if (null != clickListener) {
                clickListener.onPlaylistClick(playlist);
            }
        });

        bindDownloadState(holder.download, playlist);
    }

    public void setClickListener(MyPlaylistItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setIdentifiedSongsPlayList(PlaylistVO identifiedSongsPlayList) {
        this.identifiedSongsPlayList = identifiedSongsPlayList;
    }

    /**
     * The view is tagged with its playlist before the background lookup. The callback applies the
     * state only if the tag is still the same object, so a recycled icon rebound to another
     * playlist ignores the late result.
     */
    private static void bindDownloadState(DownloadIconView downloadIconView, PlaylistVO playlistVO) {
        downloadIconView.setTag(R.id.download, playlistVO);
        // The provider reports the state as an integer, which DownloadIconUtil applies to the icon
        // on the UI thread.
        BackgroundUtil.executeLongTaskInBackground(() -> new PlaylistDownloadStateProvider().getDownloadStateCallback(playlistVO, integer ->
                BackgroundUtil.runOnUiThread(() -> {
                    if (downloadIconView.getTag(R.id.download) == playlistVO) {
                        DownloadIconUtil.setDownloadState(integer, downloadIconView);
                    }
                })));
    }

    /**
     * Builds the localized "of" text followed by the owner's name; returns null when the playlist
     * has no user.
     */
    private static String getUserName(@NonNull PlaylistVO playlistVO) {
        final UserVO user = playlistVO.getUser();
        if(user == null) {
            return null;
        }

        final String of = ApaManager.getInstance().getMetadata().getString("of") + " ";
        // If either name part is null, only the first name is used. A first name that already
        // contains the last name, such as first "A B" and last "B", yields the "of" text plus "A
        // B" instead of repeating B.
        if (user.getFirstName() == null || user.getLastName() == null) {
            return of + user.getFirstName();
        } else if (user.getFirstName().contains(user.getLastName())) {
            return of + user.getFirstName();
        } else {
            return of + user.getFirstName() + " " + user.getLastName();
        }

    }

    /**
     * One holder class serves every layout; views absent from the inflated layout leave their
     * fields null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView mainCover,
                cover1,
                cover2,
                cover3,
                cover4,
                imageOption,
                arrow;

        public TextView title,
                subtitle;

        public DownloadIconView download;

        public View imageOptionContainer,
                    imageContainer;

        public ViewHolder(@NonNull View view) {
            super(view);
            mainCover = (ImageView) view.findViewById(R.id.main_cover);
            cover1 = (ImageView) view.findViewById(R.id.cover1);
            cover2 = (ImageView) view.findViewById(R.id.cover2);
            cover3 = (ImageView) view.findViewById(R.id.cover3);
            cover4 = (ImageView) view.findViewById(R.id.cover4);
            imageOptionContainer = view.findViewById(R.id.image_option_container);
            imageOption = (ImageView) view.findViewById(R.id.cover_option);
            title = (TextView) view.findViewById(R.id.title);
            subtitle = (TextView) view.findViewById(R.id.subtitle);
            download = (DownloadIconView) view.findViewById(R.id.download);
            imageContainer  = view.findViewById(R.id.image_container);
            arrow  = (ImageView) view.findViewById(R.id.arrow);
        }
    }

    /**
     * Supplies the subtitle text of each playlist row; the single-argument constructor uses
     * getUserName.
     */
    public interface SubtitleGenerator {
        String getSubtitle(PlaylistVO playlist);
    }
}

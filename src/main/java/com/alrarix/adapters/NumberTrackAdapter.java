/*
 * Shows a numbered list of tracks under a header row that carries play, shuffle and options
 * buttons wired to the presenter. Position 0 is the header (view type 1) and every other position
 * is a track row (view type 2), so the three-argument constructor puts a blank TrackVO at index 0
 * to fill that slot. Track rows take their number, text colours, playing indicator and cover from
 * the list and from two flags, the playing phonogram id and the new-experience switch. Changing
 * either flag rebinds all rows. updateItemsByPhonogramId refreshes only the rows whose phonogram
 * matches.
 */
package com.alrarix.adapters;

import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alrarix.interfaces.GenericCallback;
import com.alrarix.interfaces.mvp.OfflineArtistDetailMVP;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.TrackVO;
import com.alrarix.utils.BackgroundUtil;
import com.makeramen.roundedimageview.RoundedImageView;
import com.draralor.imk.customviews.SmallRedDownloadIconView;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NumberTrackAdapter extends MenuOptionsAbstractAdapter<TrackVO, NumberTrackAdapter.ViewHolder> {

    private List<TrackVO> tracks;
    private MenuOptions menuOptions;
    /**
     * Used only for track rows; changing it through setLayoutId affects holders created after the
     * change, not rows already inflated.
     */
    private int layoutId = R.layout.playlist_detail_track_item;
    private OfflineArtistDetailMVP.Presenter presenter;
    /**
     * Starts at -1, so no row shows the speaker icon until a real id is set, unless a track itself
     * carries the id -1.
     */
    private int playingPhonogramId = -1;
    private boolean isNewExperience;

    public NumberTrackAdapter(List<TrackVO> tracks, MenuOptions menuOptions) {
        this.tracks = tracks;
        this.menuOptions = menuOptions;
    }

    public NumberTrackAdapter(List<TrackVO> tracks, MenuOptions menuOptions, OfflineArtistDetailMVP.Presenter presenter) {
        // The blank TrackVO takes index 0 so the real tracks start at position 1, matching
        // getItemViewType, which treats position 0 as the header.
        TrackVO header = new TrackVO();
        this.tracks = new ArrayList<>(Collections.singletonList(header));
        this.tracks.addAll(tracks);
        this.menuOptions = menuOptions;
        this.presenter = presenter;
    }

    public void setNewExperience(boolean newExperience) {
        isNewExperience = newExperience;
        notifyDataSetChanged();
    }

    public void setPlayingPhonogramId(int playingPhonogramId) {
        // Returning early when the id is unchanged avoids a full notifyDataSetChanged, which would
        // also restart the speaker animation on the playing row.
        if (playingPhonogramId == this.playingPhonogramId) {
            return;
        }
        this.playingPhonogramId = playingPhonogramId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindDownloadState(ViewHolder holder, int position, GenericCallback<Integer> callback) {
        // Hands the row's views and the track at this adapter position to TrackAdapter's shared
        // logic, which reports the result through the callback.
        TrackAdapter.bindDownloadState(holder.itemView, holder.takedownInfo, holder.threeDotMenu, holder.menuOptionsView,
                holder.downloadState, getItems().get(position), callback);
    }

    @Override
    public void onDownloadOptionNotAvailable(ViewHolder holder, int position) {
        if (holder.downloadState != null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift.
            holder.downloadState.setVisibility(View.INVISIBLE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 1 is returned only for position 0 by getItemViewType; every other position inflates
        // the configurable track layout.
        if (viewType == 1) {
            View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.artist_off_handle, parent, false);
            return new HeaderMenuViewHolder(root);
        } else {
            View root = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
            return new ViewHolder(root);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TrackVO track = tracks.get(position);
        if (holder.getItemViewType() == 1) {
            HeaderMenuViewHolder headerHolder = (HeaderMenuViewHolder) holder;
            // The header binds only these three presenter actions; it skips the base-class binding
            // that track rows get through super.
            headerHolder.btnPlay.setOnClickListener(v -> presenter.onPlayClick());
            headerHolder.btnOptions.setOnClickListener(v -> presenter.onShowMoreClick());
            headerHolder.btnShuffle.setOnClickListener(v -> presenter.onShuffleClick());
        } else {
            super.onBindViewHolder(holder, position);

            // Both branches set all three colours, so a recycled holder never keeps the colour of
            // the mode it was last bound in.
            if (isNewExperience) {
                setNewExperienceTextColor(holder.number);
                setNewExperienceTextColor(holder.subtitle);
                setNewExperienceTextColor(holder.title);
            } else {
                holder.number.setTextColor(holder.defaultNumberColors);
                holder.subtitle.setTextColor(holder.defaultSubtitleColors);
                holder.title.setTextColor(holder.defaultTitleColors);
            }

            // The adapter position is the displayed number, so with the header at 0 the first
            // track shows 1.
            holder.number.setText(String.valueOf(position));
            holder.title.setText(track.getName());
            // Artist names and album are joined with two spaces, e.g. "Artist  Album".
            holder.subtitle.setText(String.format("%s  %s", track.getArtistNameAsString(), track.getAlbum()));

            if (isPlaying(position)) {
                holder.number.setVisibility(View.GONE);
                holder.speakerIcon.setVisibility(View.VISIBLE);

                Animation playAnimation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.anim_playing);
                // View counts nested setHasTransientState(true) calls, so this check keeps the
                // count at one and the single false call below releases it. While it is set,
                // RecyclerView will not recycle the animating row.
                if (!holder.speakerIcon.hasTransientState()) {
                    holder.speakerIcon.setHasTransientState(true);
                }
                holder.speakerIcon.startAnimation(playAnimation);
            } else {
                holder.number.setVisibility(View.VISIBLE);
                holder.speakerIcon.setVisibility(View.GONE);
                // Clearing the transient state and the animation here stops a recycled holder from
                // carrying the previous row's playing animation.
                holder.speakerIcon.setHasTransientState(false);
                holder.speakerIcon.clearAnimation();
            }

            // A layout set through setLayoutId may have no track_cover view.
            if (holder.imgCover != null) {
                String coverUrl = ImageManager.getImageUrl(track.getAlbumCover());
                ImageManager.getInstance().setImage(coverUrl, holder.imgCover);
            }
        }
     }

    private static void setNewExperienceTextColor(@NonNull TextView tv) {
        int textColor = ContextCompat.getColor(tv.getContext(), R.color.new_free_experience);
        tv.setTextColor(textColor);
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is always type 1 (header) and every other position type 2, whichever
        // constructor built the list.
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    @NonNull
    @Override
    public List<TrackVO> getItems() {
        return tracks;
    }

    @NonNull
    @Override
    public MenuOptions getMenuOptions(int position) {
        return menuOptions;
    }

    public boolean isPlaying(int position) {
        // Compares against the track's phonogram id, so every row sharing the playing id shows as
        // playing.
        return playingPhonogramId == tracks.get(position).getPhonogramId();
    }

    public void setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public void updateItemsByPhonogramId(int phonogramId) {
        // The scan runs on a background thread and each notifyItemChanged is posted back to the UI
        // thread. Each matching row is refreshed, so duplicates of one phonogram all rebind.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getPhonogramId() == phonogramId) {
                    int position = i;
                    // i changes as the loop runs, so it is copied into position for the lambda to
                    // capture.
                    BackgroundUtil.runOnUiThread(() -> notifyItemChanged(position));
                }
            }
        });
    }

    public static class ViewHolder extends MenuOptionsViewHolder {

        @NonNull TextView title;
        @NonNull TextView subtitle;
        @Nullable SmallRedDownloadIconView downloadState;
        @NonNull ImageView speakerIcon;
        @NonNull TextView number;
        @NonNull ImageView takedownInfo;
        @Nullable RoundedImageView imgCover;
        @Nullable ColorStateList defaultNumberColors;
        @Nullable ColorStateList defaultSubtitleColors;
        @Nullable ColorStateList defaultTitleColors;
        /**
         * findViewById returns null for views the inflated layout lacks, which is why
         * downloadState and imgCover are nullable.
         */
        public ViewHolder(@NonNull View root) {
            super(root);
            title = root.findViewById(com.facebook.R.id.title);
            subtitle = root.findViewById(R.id.subtitle);
            downloadState = root.findViewById(R.id.download_state);
            speakerIcon = root.findViewById(R.id.speaker_icon);
            number = root.findViewById(R.id.number);
            takedownInfo = root.findViewById(R.id.takedown_info);
            imgCover = root.findViewById(R.id.track_cover);
            // The header layout has none of the track views.
            if (number != null) {
                // Captured once from the inflated layout so that binding in normal mode can
                // restore the original colours after new-experience colours were applied.
                defaultNumberColors = number.getTextColors();
                defaultSubtitleColors = subtitle.getTextColors();
                defaultTitleColors = title.getTextColors();
            }
        }
    }

    /**
     * Because it extends ViewHolder, its constructor first runs the track-row lookups, which find
     * nothing in the header layout.
     */
    public static class HeaderMenuViewHolder extends ViewHolder {

        @NonNull ViewGroup btnOptions;
        @NonNull ViewGroup btnShuffle;
        @NonNull View btnPlay;

        public HeaderMenuViewHolder(@NonNull View root) {
            super(root);
            btnOptions = root.findViewById(R.id.btn_artist_opcoes);
            btnShuffle = root.findViewById(R.id.btn_playlist_shuffle);
            btnPlay = root.findViewById(R.id.btn_artist_tocar);
        }
    }
}

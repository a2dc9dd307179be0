/*
 * Shows numbered track rows (position number, title, and artist plus album) where the row of the
 * playing phonogram swaps its number for an animated speaker icon. Two adapter-wide settings, the
 * playing phonogram id and the new-experience colour mode, each trigger a full refresh when
 * changed. Holders save their layout's default text colours at construction so binding can switch
 * back from the new-experience colour. Download state binding is handed to
 * TrackAdapter.bindDownloadState, and updateItemsByPhonogramId scans the list in the background
 * and posts one row refresh per match.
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
import com.alrarix.models.TrackVO;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.customviews.SmallRedDownloadIconView;
import com.draralor.imk.lib.R;

import java.util.List;

public class ArtistNumberTrackAdapter extends MenuOptionsAbstractAdapter<TrackVO, ArtistNumberTrackAdapter.ViewHolder> {
    @NonNull
    private List<TrackVO> tracks;
    private MenuOptions menuOptions;
    private int layoutId = R.layout.playlist_detail_track_item;
    /**
     * -1 stands for nothing playing, so no row matches unless a track has that id.
     */
    private int playingPhonogramId = -1;
    private boolean isNewExperience;

    public ArtistNumberTrackAdapter(@NonNull List<TrackVO> tracks, MenuOptions menuOptions) {
        this.tracks = tracks;
        this.menuOptions = menuOptions;
    }

    public void setNewExperience(boolean newExperience) {
        isNewExperience = newExperience;
        // The colour mode affects every row, hence the full refresh.
        notifyDataSetChanged();
    }

    @NonNull
    public List<TrackVO> getItems() {
        return tracks;
    }

    @NonNull
    public MenuOptions getMenuOptions(int position) {
        return menuOptions;
    }

    public static class ViewHolder extends MenuOptionsViewHolder {
        @NonNull
        TextView title;
        @NonNull
        TextView subtitle;
        @Nullable
        SmallRedDownloadIconView downloadState;
        @NonNull
        ImageView speakerIcon;
        @NonNull
        TextView number;
        @NonNull
        ImageView takedownInfo;
        /**
         * Filled from the inflated layout so onBindViewHolder can restore the original colours
         * after the new-experience colour was applied.
         */
        @Nullable
        private ColorStateList defaultNumberColors;
        @Nullable
        private ColorStateList defaultSubtitleColors;
        @Nullable
        private ColorStateList defaultTitleColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            downloadState = itemView.findViewById(R.id.download_state);
            speakerIcon = itemView.findViewById(R.id.speaker_icon);
            number = itemView.findViewById(R.id.number);
            takedownInfo = itemView.findViewById(R.id.takedown_info);
            // Footer holders (LoadingFooterNumberTrackAdapter) have none of the track views.
            if (number != null) {
                defaultNumberColors = number.getTextColors();
                defaultSubtitleColors = subtitle.getTextColors();
                defaultTitleColors = title.getTextColors();
            }
        }
    }

    public void setPlayingPhonogramId(int playingPhonogramId) {
        // An unchanged id returns early to avoid a needless full refresh.
        if(playingPhonogramId == this.playingPhonogramId){
            return;
        }
        this.playingPhonogramId = playingPhonogramId;
        notifyDataSetChanged();
    }

    @Override
    public void onBindDownloadState(@NonNull ViewHolder holder, int position, GenericCallback<Integer> onBind) {
        final TrackVO track = getItems().get(position);
        // Passes the holder's individual views so the shared TrackAdapter helper can update them
        // without knowing this holder type.
        TrackAdapter.bindDownloadState(holder.itemView, holder.takedownInfo, holder.threeDotMenu, holder.menuOptionsView, holder.downloadState, track, onBind);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onDownloadOptionNotAvailable(@NonNull ArtistNumberTrackAdapter.ViewHolder holder, int position) {
        final View downloadState = holder.downloadState;
        if (downloadState != null) {
            // INVISIBLE rather than GONE keeps the icon's space, so the rest of the row does not
            // shift.
            downloadState.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ArtistNumberTrackAdapter.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        final TrackVO track = tracks.get(position);

        // Colours are set in both branches because a recycled holder may still carry the other
        // mode's colours.
        if (isNewExperience) {
            setNewExperienceTextColor(holder.number);
            setNewExperienceTextColor(holder.subtitle);
            setNewExperienceTextColor(holder.title);
        } else {
            holder.number.setTextColor(holder.defaultNumberColors);
            holder.subtitle.setTextColor(holder.defaultSubtitleColors);
            holder.title.setTextColor(holder.defaultTitleColors);
        }

        // Numbers are 1-based: position 0 shows "1".
        holder.number.setText(String.valueOf(position + 1));
        holder.title.setText(track.getName());

        // Artist names and album are joined with two spaces; the album goes through %s, so its
        // string form is shown.
        holder.subtitle.setText(String.format("%s  %s",
                track.getArtistNameAsString(),
                track.getAlbum()));

        if (playingPhonogramId == track.getPhonogramId()) {
            holder.number.setVisibility(View.GONE);
            holder.speakerIcon.setVisibility(View.VISIBLE);
            Animation anima = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.anim_playing);
            // Transient state keeps RecyclerView from recycling the view while the animation runs.
            if (!holder.speakerIcon.hasTransientState()) {
                holder.speakerIcon.setHasTransientState(true);
            }
            holder.speakerIcon.startAnimation(anima);
        } else {
            holder.number.setVisibility(View.VISIBLE);
            holder.speakerIcon.setVisibility(View.GONE);
            // A recycled holder that last showed the playing track must drop both the transient
            // state and its animation.
            holder.speakerIcon.setHasTransientState(false);
            holder.speakerIcon.clearAnimation();
        }
    }


    private static void setNewExperienceTextColor(@NonNull TextView textView) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.new_free_experience));
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public void setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    public void updateItemsByPhonogramId(int phonogramId) {
        // Each matching row gets its own notifyItemChanged on the UI thread, so duplicate
        // phonogram ids refresh every matching row.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            for (int i = 0; i < tracks.size(); i++) {
                if (tracks.get(i).getPhonogramId() == phonogramId) {
                    // The loop variable changes, so a final copy is captured for the posted
                    // lambda.
                    final int pos = i;
                    BackgroundUtil.runOnUiThread(() -> ArtistNumberTrackAdapter.this.notifyItemChanged(pos));
                }
            }
        });
    }
}

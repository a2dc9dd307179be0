/*
 * Shows tracks as a numbered RecyclerView list and marks the row whose phonogram id matches the
 * playing id with an animated speaker icon in place of its number. Callers set the listeners, the
 * layout, the colour mode and the playing id. The colour and playing-id setters redraw every row,
 * while updateItemsByPhonogramId scans the list on a background task and posts single-row
 * refreshes to the UI thread. Each ViewHolder keeps its views' original text colours from
 * creation, so binding can switch between the accent colour and those originals.
 */
package com.alrarix.adapters.home;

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
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.TrackVO;
import com.alrarix.utils.BackgroundUtil;
import com.draralor.imk.lib.R;

import java.util.List;

/**
 * Adapter to show a numbered list of tracks.
 */
public class NumberTrackOfflineAdapter extends RecyclerView.Adapter<NumberTrackOfflineAdapter.ViewHolder>{

    private List<TrackVO> tracks;
    private ItemClickListener<TrackVO> clickListener;
    private ItemClickListener<TrackVO> threeDotClickListener;
    /**
     * Read only in onCreateViewHolder, so a new value applies only to rows inflated after it is
     * set.
     */
    private int layoutId = R.layout.number_track_offline_item;
    /**
     * -1 marks no playing track, so it matches no row unless a track's phonogram id is -1.
     */
    private int playingPhonogramId = -1;
    private boolean isNewExperience;

    public NumberTrackOfflineAdapter(List<TrackVO> tracks) {
        this.tracks = tracks;
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public void setClickListener(ItemClickListener<TrackVO> clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * The layout must contain title, subtitle, speaker_icon, number and three_dot_menu, because
     * ViewHolder looks them up and reads text colours from number, subtitle and title.
     */
    public void setLayoutId(@LayoutRes int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Change the color of items according to the experience
     * @param newExperience True if the user in on free experience.
     */
    public void setNewExperience(boolean newExperience) {
        isNewExperience = newExperience;
        // Every row's colours depend on this flag, so all rows are rebound.
        notifyDataSetChanged();
    }

    /**
     * @param phonogramId The identifier of the track that is currently playing
     */
    public void setPlayingPhonogramId(int phonogramId) {
        // Skips a full redraw when the same id is set again.
        if(phonogramId == playingPhonogramId){
            return;
        }
        this.playingPhonogramId = phonogramId;
        notifyDataSetChanged();
    }

    public void setThreeDotClickListener(ItemClickListener<TrackVO> threeDotClickListener) {
        this.threeDotClickListener = threeDotClickListener;
    }

    /**
     * Run over the tracks and update rows with specific phonogram id
     * @param phonogramId Item id
     */
    public void updateItemsByPhonogramId(int phonogramId) {
        // The scan runs off the UI thread, and each match posts its own refresh, so two tracks
        // with the same phonogram id at positions 2 and 5 give two separate notifyItemChanged
        // calls.
        BackgroundUtil.executeLongTaskInBackground(() -> {
            for (int index = 0; index < tracks.size(); index++) {
                if (tracks.get(index).getPhonogramId() == phonogramId) {
                    // Copies the loop index into a variable that does not change, so the posted
                    // lambda can capture it.
                    int position = index;
                    BackgroundUtil.runOnUiThread(() -> {
                        notifyItemChanged(position);
                    });
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TrackVO vo = tracks.get(position);

        // Recycled views are recoloured on each bind while the flag is set, and restored otherwise.
        if(isNewExperience){
            setNewExperienceTextColor(holder.number);
            setNewExperienceTextColor(holder.subtitle);
            setNewExperienceTextColor(holder.title);
        }else{
            holder.number.setTextColor(holder.numberColors);
            holder.subtitle.setTextColor(holder.subtitleColors);
            holder.title.setTextColor(holder.titleColors);
        }

        // Positions start at 0, so the first row shows "1".
        holder.number.setText(String.valueOf(position+1));
        holder.title.setText(vo.getName());
        // Artist names and album are joined with two spaces.
        holder.subtitle.setText(String.format("%s  %s", vo.getArtistNameAsString(), vo.getAlbum()));
        if(playingPhonogramId == vo.getPhonogramId()){
            holder.number.setVisibility(View.GONE);
            holder.speakerIcon.setVisibility(View.VISIBLE);
            // The animation is loaded and started again on every bind of the playing row.
            Animation animation = AnimationUtils.loadAnimation(holder.itemView.getContext(), R.anim.anim_playing);
            holder.speakerIcon.startAnimation(animation);
        }else{
            holder.number.setVisibility(View.VISIBLE);
            holder.speakerIcon.setVisibility(View.GONE);
            // A recycled holder may have been the playing row, so its animation is cleared along
            // with the visibility reset.
            holder.speakerIcon.clearAnimation();
        }
        // The listeners capture vo and position as they are at bind time. Null is checked at click
        // time, so listeners set after binding still take effect.
        holder.itemView.setOnClickListener(view ->{
            if(clickListener != null){
                clickListener.onItemClick(vo, tracks, position);
            }
        });
        holder.threeDotMenu.setOnClickListener(view -> {
            if(threeDotClickListener != null){
                threeDotClickListener.onItemClick(vo, tracks, position);
            }
        });
    }

    @NonNull
    @Override
    public NumberTrackOfflineAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false, because RecyclerView adds the row to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new NumberTrackOfflineAdapter.ViewHolder(view);
    }

    private static void setNewExperienceTextColor(@NonNull TextView textView) {
        textView.setTextColor(ContextCompat.getColor(textView.getContext(), R.color.new_free_experience));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        @NonNull
        public TextView title;
        public TextView subtitle;
        public ImageView speakerIcon;
        public TextView number;
        public ImageView threeDotMenu;
        /**
         * Captured right after inflation, before any recolouring, so the non-accent branch in
         * onBindViewHolder can restore the layout's own colours.
         */
        final ColorStateList numberColors;
        final ColorStateList subtitleColors;
        final ColorStateList titleColors;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            speakerIcon = itemView.findViewById(R.id.speaker_icon);
            number = itemView.findViewById(R.id.number);
            threeDotMenu = itemView.findViewById(R.id.three_dot_menu);
            numberColors = number.getTextColors();
            subtitleColors = subtitle.getTextColors();
            titleColors = title.getTextColors();
        }
    }
}

/*
 * Lists playlists in a RecyclerView; each row shows a title, the owner's name, and a cover made of
 * one main image or several smaller ones. Binding picks the cover source and swaps in a fixed
 * title and icon for the current user's history playlist. It also wires click, long-click and
 * touch handlers that report the playlist to listeners set on the adapter. A long press shows a
 * play overlay and dims the cover, and the touch handler clears the overlay when the finger lifts
 * or the gesture is cancelled. An optional finish-loader listener runs 500 ms after each row
 * attaches.
 */
package com.alrarix.adapters;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.interfaces.OnCmClickListener;
import com.alrarix.managers.ApaManager;
import com.alrarix.models.PlaylistVO;
import com.alrarix.models.UserVO;
import com.alrarix.utils.PlayListCoverUtil;
import com.draralor.imk.application.MyApplication;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.User;
import com.draralor.imk.utils.Util;

import java.util.Collections;
import java.util.List;

public class MyPlaylistsAdapter extends RecyclerView.Adapter<MyPlaylistsAdapter.ViewHolder> {
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @NonNull ImageView mainCover;
        @NonNull ImageView cover1;
        @NonNull ImageView cover2;
        @NonNull ImageView cover3;
        @NonNull ImageView cover4;
        @NonNull TextView title;
        @NonNull TextView subtitle;
        @NonNull ImageView playIcon;
        @NonNull ImageView circleIcon;
        @NonNull View imageContainer;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            mainCover = itemView.findViewById(R.id.main_cover);
            cover1 = itemView.findViewById(R.id.cover1);
            cover2 = itemView.findViewById(R.id.cover2);
            cover3 = itemView.findViewById(R.id.cover3);
            cover4 = itemView.findViewById(R.id.cover4);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            playIcon = itemView.findViewById(R.id.play_icon);
            circleIcon = itemView.findViewById(R.id.circle_icon);
            imageContainer = itemView.findViewById(R.id.image_container);
        }
    }

    private static final int FAVORITE_IDENTIFIED_PADDING = R.dimen.imu_normalSize_30dp;

    private List<PlaylistVO> playlists;
    private ItemClickListener<PlaylistVO> clickListener;
    private ItemClickListener<PlaylistVO> longClickListener;
    private OnCmClickListener loadListener;


    public MyPlaylistsAdapter(List<PlaylistVO> playlists) {
        this.playlists = playlists; }

    /**
     * A null user returns null, and a missing last name returns the first name alone. If the first
     * name already contains the last name, the first name is returned by itself, so "Ana Silva"
     * with "Silva" gives "Ana Silva". Otherwise the result is "Ana" + " " + "Silva".
     */
    private static String getUserName(@Nullable UserVO user) {
        if (user == null) return null;
        if (user.getFirstName() == null || user.getLastName() == null) {
            return user.getFirstName();
        }
        if (user.getFirstName().contains(user.getLastName())) {
            return user.getFirstName();
        }
        return user.getFirstName() + " " + user.getLastName();
    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (playlists == null || playlists.isEmpty()) return;
        PlaylistVO playlist = playlists.get(position);
        // The tag stores the playlist id on the row view, so code holding only the view can
        // identify which playlist it shows.
        holder.itemView.setTag(playlist.getId());
        // Overlay visibility and alpha are reset on each bind, because a recycled holder may still
        // show the dimmed state left by a long press on another playlist.
        holder.circleIcon.setVisibility(View.GONE);
        holder.playIcon.setVisibility(View.GONE);
        holder.title.setText(playlist.getTitle());
        holder.subtitle.setText(MyPlaylistsAdapter.getUserName(playlist.getUser()));
        holder.imageContainer.setAlpha(1.0f);
        List<String> covers;
        // Sources are tried in order: the covers list, then pathCover, then playlistCoverPath.
        // Each of the last two is wrapped as a one-element list, and if all three are empty the
        // result is null.
        if (Util.isNotEmpty(playlist.getCovers())) {
            covers = playlist.getCovers();
        } else if (Util.isNotEmpty(playlist.getPathCover())) {
            covers = Collections.singletonList(playlist.getPathCover());
        } else if (Util.isNotEmpty(playlist.getPlaylistCoverPath())) {
            covers = Collections.singletonList(playlist.getPlaylistCoverPath());
        } else {
            covers = null;
        }
        String userId = User.loadSharedPreference(MyApplication.getAppContext()).getUserId();
        // Because of short-circuit evaluation, the owner check runs only for titles that
        // PlayListCoverUtil treats as history. The fixed title and icon apply only when that
        // playlist belongs to the stored user.
        if (PlayListCoverUtil.isHistoryPlaylist(playlist.getTitle()) && userId.equals(playlist.getUser().getId())) {
            holder.title.setText(ApaManager.getInstance().getMetadata().getString("my_identified_songs"));
            PlayListCoverUtil.setVisible(false, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
            holder.mainCover.setVisibility(View.VISIBLE);
            holder.mainCover.setImageResource(R.drawable.ic_acr);
        } else if (Util.isNotEmpty(covers)) {
            PlayListCoverUtil.setCovers(covers, holder.mainCover, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
        } else {
            // With no cover source, the four small covers are hidden and the main cover shows the
            // playlist placeholder.
            PlayListCoverUtil.setVisible(false, holder.cover1, holder.cover2, holder.cover3, holder.cover4);
            holder.mainCover.setVisibility(View.VISIBLE);
            holder.mainCover.setImageResource(com.alrarix.models.R.drawable.cm_placeholder_playlist);
        }
        // The position passed to the listener is the one captured at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick(playlist, playlists, position);
        });
        holder.itemView.setOnLongClickListener(v -> {
            holder.circleIcon.setVisibility(View.VISIBLE);
            holder.playIcon.setVisibility(View.VISIBLE);
            holder.imageContainer.setAlpha(0.1f);
            if (longClickListener != null) longClickListener.onItemClick(playlist, playlists, position);
            return true;
        });
        // Returning false leaves the event unconsumed, so the click and long-click listeners still
        // receive the gesture. This handler only undoes the long-press overlay on ACTION_UP or
        // ACTION_CANCEL.
        holder.itemView.setOnTouchListener((v, event) -> {
            if (event.getAction() ==  MotionEvent.ACTION_UP || event.getAction() ==  MotionEvent.ACTION_CANCEL) {
                holder.circleIcon.setVisibility(View.GONE);
                holder.playIcon.setVisibility(View.GONE);
                holder.imageContainer.setAlpha(1.0f);
            }
            return false;
        });
    }

    @NonNull
    @Override
    public MyPlaylistsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View myPlaylistView =
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(
                                R.layout.my_lists_item,
                                parent,
                                false
                        );
        return new ViewHolder(myPlaylistView);
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (loadListener != null) {
            // This runs on every attach, so scrolling repeats it. Each call posts its own run 500
            // ms later, on a Handler bound to the calling thread's looper.
            new Handler().postDelayed(() -> loadListener.execute(), 500);
        }
    }

    @Override
    public int getItemCount() {
        return playlists.size();
    }

    /**
     * This returns the list field itself, the same one passed to the constructor.
     */
    public List<PlaylistVO> getPlaylists() {
        return playlists;
    }

    public void setClickListener(ItemClickListener<PlaylistVO> clickListener) {
        this.clickListener = clickListener;
    }
    public void setFinishLoaderListener(OnCmClickListener loadListener) {
        this.loadListener = loadListener;
    }
    public void setLongClickListener(ItemClickListener<PlaylistVO> longClickListener) {
        this.longClickListener = longClickListener;
    }
}

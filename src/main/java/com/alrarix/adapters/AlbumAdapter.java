/*
 * Binds album rows with name, comma-joined artist names, cover image and an optional three-dot
 * button, and resolves each album's download state off the UI thread. The static onBind and
 * bindDownloadState let other code reuse the same binding with its own list and holder. The
 * instance methods only pass this adapter's list, listener and layout into them. Download state is
 * looked up in the background, then applied on the UI thread only if the holder still shows the
 * same album.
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
import com.alrarix.managers.player.AlbumDownloadStateProvider;
import com.alrarix.models.AlbumVO;
import com.alrarix.utils.BackgroundUtil;
import com.alrarix.utils.ClickUtils;
import com.alrarix.utils.rateus.DownloadIconUtil;
import com.draralor.imk.customviews.DownloadIconView;
import com.draralor.imk.lib.R;

import java.util.List;

public class AlbumAdapter extends MenuOptionsAbstractAdapter<AlbumVO, AlbumAdapter.ViewHolder> {

    private List<AlbumVO> albums;
    private MenuOptions menuOptions;
    /**
     * Default row layout; setLayout replaces it, and the new layout is used only for holders
     * created after the call.
     */
    private int layout = R.layout.album_item;
    private ItemClickListener<AlbumVO> threeDotClickListener;

    public AlbumAdapter(List<AlbumVO> albums, MenuOptions menuOptions) {
        this.albums = albums;
        this.menuOptions = menuOptions;
    }

    @NonNull
    public List<AlbumVO> getItems() {
        return albums;
    }

    @NonNull
    public MenuOptions getMenuOptions(int position) {
        // Every position gets the same options object; the position is ignored.
        return menuOptions;
    }

    @NonNull
    public static String getCover(@NonNull AlbumVO item) {
        // Prefers getAlbumCover, then getAlbumCoverFileName, and returns an empty string when both
        // are null, so getImageUrl never receives null from here.
        if (item.getAlbumCover() != null) {
            return item.getAlbumCover();
        } else if (item.getAlbumCoverFileName() != null) {
            return item.getAlbumCoverFileName();
        }
        return "";
    }

    @Nullable
    public static String getSubtitle(@NonNull AlbumVO item) {
        if (item.getArtistName() != null) {
            StringBuilder subtitle = new StringBuilder();
            // Joins names with ", " and none after the last: ["A", "B", "C"] gives "A, B, C", an
            // empty list gives "", and a null list makes the method return null.
            for (int i = 0; i < item.getArtistName().size(); i++) {
                subtitle.append(item.getArtistName().get(i)).append(i < item.getArtistName().size() - 1 ? ", " : "");
            }
            return subtitle.toString();
        }
        return null;
    }

    public static class ViewHolder extends MenuOptionsViewHolder {
        @NonNull
        TextView title;
        @NonNull
        TextView subtitle;
        @NonNull
        ImageView cover;
        @Nullable
        DownloadIconView downloadState;
        @Nullable
        AlbumVO boundAlbum;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            cover = itemView.findViewById(R.id.cover);
            // findViewById returns null when the inflated layout has no such view, so callers
            // check it before use.
            downloadState = itemView.findViewById(R.id.download_state);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Static so other adapters can bind an AlbumAdapter.ViewHolder from their own list; position
     * is captured here and handed to the listener on tap.
     */
    public static void onBind(ViewHolder holder, List<AlbumVO> albums, int position, @Nullable ItemClickListener<AlbumVO> threeDotClickListener) {
        final AlbumVO album = albums.get(position);
        holder.title.setText(album.getAlbumName());
        holder.subtitle.setText(getSubtitle(album));
        final String albumCover = ImageManager.getImageUrl(getCover(album));
        ImageManager.getInstance().setImage(albumCover, ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_album), holder.cover);

        final View threeDot = holder.threeDotMenu;
        // Layouts without a three-dot view skip this; when present it is made visible on every
        // bind and gets a debounced click listener.
        if (threeDot != null) {
            ClickUtils.setOnDebouncedClickListener(threeDot, view -> {
                if (threeDotClickListener != null) {
                    threeDotClickListener.onItemClick(album, albums, position);
                }
            });
            holder.threeDotMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base adapter's binding runs first, then the album fields are filled in.
        super.onBindViewHolder(holder, position);
        onBind(holder, albums, position, threeDotClickListener);
    }

    public void setLayout(@LayoutRes int layout) {
        this.layout = layout;
    }

    public void setThreeDotClickListener(ItemClickListener<AlbumVO> threeDotClickListener) {
        this.threeDotClickListener = threeDotClickListener;
    }

    @Override
    public void onBindDownloadState(@NonNull ViewHolder holder, int position, GenericCallback<Integer> onBind) {
        // Looks the album up by position in the current item list and delegates to the static
        // helper.
        AlbumAdapter.bindDownloadState(holder, getItems().get(position), onBind);
    }

    public static void bindDownloadState(@NonNull ViewHolder holder, AlbumVO album, GenericCallback<Integer> onBind) {
        // Recorded before the background work starts so the check on the UI thread can tell
        // whether the holder was rebound meanwhile.
        holder.boundAlbum = album;
        BackgroundUtil.executeLongTaskInBackground(() -> {
            AlbumDownloadStateProvider albumDownloadStateProvider = new AlbumDownloadStateProvider();
            albumDownloadStateProvider.getDownloadStateCallback(album, state -> BackgroundUtil.runOnUiThread(() -> {
                // A holder rebound to another album meanwhile gets that album's state instead.
                if (holder.boundAlbum != album) {
                    return;
                }
                // The caller's callback gets the state before the icon is updated, and only when
                // the holder still shows this album.
                onBind.onSuccess(state);
                if (holder.downloadState != null) {
                    DownloadIconUtil.setDownloadStateOrHide(state, holder.downloadState);
                }
            }));
        });
    }
}

/*
 * Lists albums and then one extra footer row. The footer is either a load-more layout or an empty
 * View, depending on isLoading. getItemCount adds one for the footer, isFooter treats the last
 * position as the footer, and that view type steers both onCreateViewHolder and onBindViewHolder.
 * Each album row shows its name, a subtitle from the supplied SubtitleGenerator, and its cover.
 */
package com.alrarix.adapters.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.CoverAlbumAdapter;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.AlbumVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class ArtistDetailAllAlbumsAdapter extends RecyclerView.Adapter<ArtistDetailAllAlbumsAdapter.ViewHolder> {

    /**
     * View-type codes for the two footer variants. Album rows use type 0, so these values must
     * stay different from 0 and from each other.
     */
    private static final int EMPTY_FOOTER = 33;
    private static final int LOADING_FOOTER = 23;
    private final List<AlbumVO> albums;
    private ItemClickListener<AlbumVO> clickListener;
    private boolean isLoading = false;
    private final int layout;
    private final CoverAlbumAdapter.SubtitleGenerator subtitleGenerator;

    public ArtistDetailAllAlbumsAdapter(List<AlbumVO> albums, CoverAlbumAdapter.SubtitleGenerator subtitleGenerator) {
        // Uses the artist_detail_album_item layout when the caller does not pass one.
        this(albums, R.layout.artist_detail_album_item, subtitleGenerator);
    }

    private void bindAlbum(@NonNull ViewHolder holder, int position) {
        AlbumVO album = albums.get(position);
        holder.title.setText(album.getAlbumName());
        holder.subtitle.setText(subtitleGenerator.getSubtitle(album));
        String url = ImageManager.getImageUrl(album.getAlbumCover());
        ImageManager.getInstance().setImage(url,
                ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_album), holder.cover);
        holder.itemView.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.onItemClick(album, albums, position);
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        if (isFooter(position)) {
            // isLoading is read each time the view type is requested, so the footer kind is
            // decided at bind time rather than fixed when the adapter is built.
            return isLoading ? LOADING_FOOTER : EMPTY_FOOTER;
        }

        return 0;
    }

    public ArtistDetailAllAlbumsAdapter(List<AlbumVO> albums, @LayoutRes int layout, @NonNull CoverAlbumAdapter.SubtitleGenerator subtitleGenerator) {
        this.albums = albums;
        this.layout = layout;
        this.subtitleGenerator = subtitleGenerator;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Footer holders are built from layouts without title, subtitle or cover, so their fields
        // are null. Skipping the bind here keeps them from ever being touched.
        if (!isFooter(position)) {
            bindAlbum(holder, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The layout is chosen from the view type, not from the position. Example: with 4 albums,
        // position 4 is the footer and positions 0 to 3 inflate the album layout.
        if (viewType == LOADING_FOOTER) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_load_more, parent, false));
        } else if (viewType == EMPTY_FOOTER) {
            return new ViewHolder(new View(parent.getContext()));
        }
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    private boolean isFooter(int position) {
        // With an empty list the count is 1, so position 0 is the footer and no album is bound.
        return position == getItemCount() - 1;
    }

    @Override
    public int getItemCount() {
        return albums.size() + 1;
    }

    public void setClickListener(ItemClickListener<AlbumVO> clickListener) {
        this.clickListener = clickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView subtitle;
        ImageView cover;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            cover = itemView.findViewById(R.id.cover);
        }

    }
}

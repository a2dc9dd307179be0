/*
 * Shows a list of albums, each with its name and cover image, in the similar_artist_item layout. A
 * tap reports the album, the full list and the position to an optional listener. getCover is
 * static, so it also serves callers that have no adapter instance.
 */
package com.alrarix.adapters.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.adapters.MenuOptionsViewHolder;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.AlbumVO;
import com.alrarix.models.R;

import java.util.List;

public class AlbumsAdapter extends RecyclerView.Adapter<AlbumsAdapter.ViewHolder> {

    private final List<AlbumVO> albums;
    private ItemClickListener<AlbumVO> itemClickListener;

    public AlbumsAdapter(List<AlbumVO> albums) {
        this.albums = albums;
    }

    @NonNull
    public static String getCover(@NonNull AlbumVO album) {
        String cover = "";
        if (album.getAlbumCover() != null) {
            cover = album.getAlbumCover();
        } else if (album.getAlbumCoverFileName() != null) {
            cover = album.getAlbumCoverFileName();
        }
        return cover;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        AlbumVO album = albums.get(position);
        holder.title.setText(album.getAlbumName());
        String url = ImageManager.getImageUrl(getCover(album));
        ImageManager.getInstance().setImage(url,
                ImageManager.getInstance().resourceIdToDrawable(R.drawable.cm_placeholder_album), holder.cover);

        // The listener is read at click time, so calling setItemClickListener after binding still
        // takes effect.
        holder.itemView.setOnClickListener(view -> {
            if (null != itemClickListener)
                itemClickListener.onItemClick(album, albums, position);});
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(com.draralor.imk.lib.R.layout.similar_artist_item, parent, false);
        return new ViewHolder(view);
    }

    @NonNull
    public List<AlbumVO> getAlbums() {
        return albums;
    }

    @Override
    public int getItemCount() {
        return albums.size();
    }

    public void setItemClickListener(ItemClickListener<AlbumVO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Fields marked non-null depend on the inflated layout containing both the title and picture
     * ids.
     */
    public static class ViewHolder extends MenuOptionsViewHolder {

        @NonNull
        TextView title;
        @NonNull
        ImageView cover;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(com.facebook.R.id.title);
            cover = itemView.findViewById(com.draralor.imk.lib.R.id.picture);
        }

    }
}

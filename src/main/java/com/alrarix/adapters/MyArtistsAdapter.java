/*
 * Binds artists into cover rows showing the name and a picture loaded through ImageManager with an
 * artist placeholder. One optional ItemClickListener gets the tapped artist, the full list and its
 * position.
 */
package com.alrarix.adapters;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ArtistVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class MyArtistsAdapter extends RecyclerView.Adapter<MyArtistsAdapter.ViewHolder> {

    /**
     * Held by reference; getItemCount and binding read it directly.
     */
    private List<ArtistVO> artists;
    private ItemClickListener<ArtistVO> clickListener;

    public MyArtistsAdapter(List<ArtistVO> artists) {
        this.artists = artists;
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    public void setClickListener(ItemClickListener<ArtistVO> clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final ArtistVO vo = this.artists.get(position);
        holder.title.setText(vo.getName());

        // The picture value is run through ImageManager.getImageUrl before loading, as in the
        // other adapters here.
        final String path = ImageManager.getImageUrl(vo.getPicture());
        final Drawable placeHolder = ImageManager.getInstance().resourceIdToDrawable(R.drawable.ic_place_holder_artista);
        ImageManager.getInstance().setImage(path, placeHolder, holder.picture);

        // clickListener is read at tap time, so a listener set after binding still works and a
        // null one ignores the tap; the captured position is the one at bind time.
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(vo, artists, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView adds the view to the parent
        // itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_artist_item, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView picture;
        public TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture);
            title = itemView.findViewById(com.facebook.R.id.title);
        }
    }

}

/*
 * Shows a list of artists, each as a row with a name and a picture loaded through ImageManager,
 * and passes taps to an optional listener. The row layout is chosen by the constructor and
 * defaults to similar_artist_item. Any layout used must contain a picture view and a title view
 * with the ids the ViewHolder looks up.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.ArtistVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class SimilarArtistAdapter extends RecyclerView.Adapter<SimilarArtistAdapter.ViewHolder> {

    private List<ArtistVO> artists;
    private ItemClickListener<ArtistVO> itemClickListener;
    private final int layout;

    public SimilarArtistAdapter(List<ArtistVO> artists) {
        // Delegates to the two-argument constructor with the default row layout.
        this(artists, R.layout.similar_artist_item);
    }

    public SimilarArtistAdapter(List<ArtistVO> artists, @LayoutRes int layout) {
        this.artists = artists;
        this.layout = layout;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ArtistVO artist = artists.get(position);

        holder.title.setText(artist.getName());

        // The picture field is turned into a URL. That URL, the cm_placeholder_artist drawable and
        // the target ImageView then go to setImage.
        String url = ImageManager.getImageUrl(artist.getPicture());

        ImageManager.getInstance().setImage(
                url,
                ImageManager.getInstance().resourceIdToDrawable(com.alrarix.models.R.drawable.cm_placeholder_artist),
                holder.picture);

        // The listener field is read when the tap happens, not at bind time. A listener set after
        // binding still works, and a null listener makes taps do nothing. The position passed on
        // is the one captured at bind.
        holder.itemView.setOnClickListener(v -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(artist, artists, position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return artists.size();
    }

    /**
     * Null is accepted and disables click reporting.
     */
    public void setItemClickListener(ItemClickListener<ArtistVO> itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView picture;
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            picture = itemView.findViewById(R.id.picture);
            // The title id comes from com.facebook.R rather than the library's R, so the layout's
            // text view must carry that id.
            title = itemView.findViewById(com.facebook.R.id.title);
        }
    }
}

/*
 * Feeds a row adapter with one mixed list of tracks and artists built from a recommendations
 * object, and answers every per-position query by checking the runtime type of the item. Each
 * accessor reads getItems() at the position, branches on TrackVO versus ArtistVO, and throws
 * IllegalStateException for any other type. Tags join a fixed prefix, the item kind and its id, so
 * a track and an artist that share an id still get different tags. Binding then styles artist rows
 * differently from track rows.
 */
package com.alrarix.adapters.home;

import android.view.Gravity;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.ArtistVO;
import com.alrarix.models.R;
import com.alrarix.models.RecommendationsVO;
import com.alrarix.models.TrackVO;

import java.util.ArrayList;
import java.util.List;

public class RecommendationsAdapter extends AbstractRowItemAdapter<Object> {

    /**
     * Filled once in the constructor and never replaced; tracks go in first and artists after
     * them, so with 3 tracks and 2 artists positions 0 to 2 are tracks and 3 to 4 are artists.
     */
    private final List<Object> recommendations = new ArrayList<>();

    public RecommendationsAdapter(RecommendationsVO recommendationsVO, ItemClickListener<Object> itemClickListener) {
        setClickListener(itemClickListener);

        // A null tracks or artists list is skipped, so the adapter may hold only one kind of item,
        // or none.
        if (recommendationsVO.getTracks() != null) {
            this.recommendations.addAll(recommendationsVO.getTracks());
        }

        if (recommendationsVO.getArtists() != null) {
            this.recommendations.addAll(recommendationsVO.getArtists());
        }
    }

    @Override
    public String getImageTag(int position) {
        Object recommendation = getItems().get(position);

        // Track tags use getId while artist tags use getArtistId; the same split appears in every
        // tag method below.
        if (recommendation instanceof TrackVO) {
            return "recommendations_image_track_" + ((TrackVO) recommendation).getId();
        } else if (recommendation instanceof ArtistVO) {
            return "recommendations_image_artist_" + ((ArtistVO) recommendation).getArtistId();
        }

        throw new IllegalStateException("Object not recognized");
    }

    @Override
    public String getImageUrl(int position) {
        Object recommendation = getItems().get(position);

        if (recommendation instanceof TrackVO) {
            return ((TrackVO) recommendation).getAlbumCover();
        } else if (recommendation instanceof ArtistVO) {
            return ((ArtistVO) recommendation).getPicture();
        }

        throw new IllegalStateException("Object not recognized");
    }

    @Override
    public String getItemViewTag(int position) {
        Object recommendation = getItems().get(position);

        if (recommendation instanceof TrackVO) {
            return "recommendations_track_" + ((TrackVO) recommendation).getId();
        } else if (recommendation instanceof ArtistVO) {
            return "recommendations_artist_" + ((ArtistVO) recommendation).getArtistId();
        }

        throw new IllegalStateException("Object not recognized");
    }

    @Override
    public List<Object> getItems() {
        return recommendations;

    }

    @Override
    public String getSubtitle(int position) {
        Object recommendation = getItems().get(position);

        if (recommendation instanceof TrackVO) {
            return ((TrackVO) recommendation).getArtistNameAsString();
        } else if (recommendation instanceof ArtistVO) {
            // Artists have no subtitle, so null is returned for them.
            return null;
        }

        throw new IllegalStateException("Object not recognized");
    }

    @Override
    public String getSubtitleTag(int position) {
        Object recommendation = getItems().get(position);

        if (recommendation instanceof TrackVO) {
            return "recommendations_subtitle_track_" + ((TrackVO) recommendation).getId();
        } else if (recommendation instanceof ArtistVO) {
            return "recommendations_subtitle_artist_" + ((ArtistVO) recommendation).getArtistId();
        }

        throw new IllegalStateException("Object not recognized");
    }

    @Override
    public String getTitle(int position) {
        Object recommendation = getItems().get(position);

        if (recommendation instanceof TrackVO) {
            return ((TrackVO) recommendation).getName();
        } else if (recommendation instanceof ArtistVO) {
            return ((ArtistVO) recommendation).getName();
        }

        throw new IllegalStateException("Object not recognized");
    }

    @Override
    public String getTitleTag(int position) {
        Object recommendation = getItems().get(position);

        if (recommendation instanceof TrackVO) {
            return "recommendations_title_track_" + ((TrackVO) recommendation).getId();
        } else if (recommendation instanceof ArtistVO) {
            return "recommendations_title_artist_" + ((ArtistVO) recommendation).getArtistId();
        }

        throw new IllegalStateException("Object not recognized");
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base binding runs first so that the type-specific styling below overrides whatever
        // it sets.
        super.onBindViewHolder(holder, position);

        if (getItems().get(position) instanceof ArtistVO) {
            holder.title.setGravity(Gravity.CENTER);
            // A corner radius equal to the image width fully rounds artist images. Before layout
            // the width is still 0, so in that case the radius is set in a posted runnable that
            // reads the width again later.
            if(holder.image.getWidth()>0) {
                holder.image.setCornerRadius(holder.image.getWidth());
            } else{
                holder.image.post(()->holder.image.setCornerRadius(holder.image.getWidth()));
            }
        } else {
            // Reset explicitly because a holder reused from an artist row would otherwise keep the
            // centred title and the rounded image.
            holder.title.setGravity(Gravity.START);
            holder.image.setCornerRadius(0);
        }
    }

    @Override
    public int getImagePlaceholder() {
        return R.drawable.ic_place_holder_album;
    }
}

/*
 * RecyclerView adapter that lists Podcasts. onCreateViewHolder inflates item_podcast and labels
 * its action buttons with strings from ApaManager metadata. onBindViewHolder fills the name,
 * description and cover image for a position. Each holder passes taps to the listener given to the
 * constructor. The cover URL is the raw host from Request_URLs followed directly by the podcast's
 * image path.
 */
package com.draralor.imk.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.draralor.imk.lib.R;
import com.draralor.imk.model.Podcasts;
import com.draralor.imk.services.Request_URLs;

import java.util.List;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class PodcastsAdapter extends RecyclerView.Adapter<PodcastsAdapter.ViewHolderPts>{
    /**
     * The list may be null; getItemCount then reports 0.
     */
    private final List<Podcasts> values;
    /**
     * Called on every row tap with the holder, whose item field holds the podcast bound last; it
     * is used without a null check.
     */
    private final onItemClickListener listener;
    private ImageManager imageManager;
    private ApaManager apa;

    public interface onItemClickListener {
        void onClick(PodcastsAdapter.ViewHolderPts item);
    }

    public PodcastsAdapter (final List< Podcasts > values, onItemClickListener listener) {
        super();
        this.imageManager = ImageManager.getInstance();
        this.apa = ApaManager.getInstance();
        this.values = values;
        this.listener = listener;
    }

    /**
     * Labels five action buttons; setApaText skips any button that the row layout does not
     * contain.
     */
    protected void setupViews(@Nonnull final View rowView) {
        if (rowView != null) {
            setApaText(rowView.findViewById(R.id.btn_list_item_tocar), R.id.txt_tocar, "list_item_menu_tocar");
            setApaText(rowView.findViewById(R.id.btn_list_item_baixar), R.id.txt_menu_download, "list_item_menu_baixar");
            setApaText(rowView.findViewById(R.id.btn_list_item_favorite_two), R.id.txt_menu_favoritar, "list_item_menu_favoritar");
            setApaText(rowView.findViewById(R.id.btn_list_item_adicionar), R.id.text_add, "list_item_menu_adicionar");
            setApaText(rowView.findViewById(R.id.btn_list_item_opcoes), R.id.text_mais_opcoes, "list_item_menu_mais");
        }
    }

    /**
     * Looks up resId inside the given view and, if it exists, sets it to the metadata string
     * stored under the tag; a missing view or missing element is left alone.
     */
    protected void setApaText(@Nullable final View view, @Nonnull final int resId, @Nonnull final String tag) {
        if (view != null) {
            final View element = view.findViewById(resId);
            if (element != null) {
                if (element instanceof TextView) {
                    ((TextView) element).setText(apa.getMetadata().getString(tag));
                } else if (element instanceof Button) {
                    ((Button) element).setText(apa.getMetadata().getString(tag));
                }
            }
        }
    }

    @Override
    public PodcastsAdapter.ViewHolderPts onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_podcast, parent, false);

        setupViews(view);
        
        return new PodcastsAdapter.ViewHolderPts(view);
    }

    @Override
    public void onBindViewHolder(final PodcastsAdapter.ViewHolderPts holder, int position) {
        // The podcast is stored on the holder so that a later tap reports the item bound most
        // recently.
        holder.item = values.get(position);

        holder.titlePodcast.setText(holder.item.getPodcastName());
        holder.description.setText(holder.item.getPodcastDescription());

        // The host and image path are joined as plain strings, with no separator added between
        // them.
        String img = Request_URLs.getRawUrlHost() + holder.item.getPodcastImage();
        imageManager.setImage(ImageManager.getImageUrl(img), holder.imgPodcast);
    }

    @Override
    public int getItemCount() {
        // A null list and an empty list both give 0; otherwise this returns the list size.
        return values != null ? values.size() > 0 ? values.size() : 0 :  0;
    }

    public class ViewHolderPts extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView titlePodcast;
        public final TextView description;
        public final ImageView imgPodcast;
        public Podcasts item;

        public ViewHolderPts(View itemView) {
            super(itemView);
            // The click listener is set once per holder and reads the holder when tapped, so
            // rebinding to another podcast needs no new listener.
            itemView.setClickable(true);
            imgPodcast = itemView.findViewById(R.id.info_cover_podcasts);
            titlePodcast = itemView.findViewById(R.id.title_podcasts);
            description = itemView.findViewById(R.id.description_podcasts);
            itemView.setOnClickListener(ViewHolderPts.this);
        }

        @Override
        public void onClick(View v) {
            PodcastsAdapter.this.listener.onClick(ViewHolderPts.this);
        }
    }
}

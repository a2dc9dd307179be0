/*
 * Shows a list of top artists with a selected marker, and lets taps toggle selection and report
 * each toggle to an ItemClickListener. Artists picked from a search are moved or inserted at the
 * top already selected. itemSearch counts only those that were new to the list. The adapter holds
 * and changes the list passed to its constructor, and getListArtist returns that same object.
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
import com.alrarix.models.ArtistTop;
import com.draralor.imk.lib.R;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ArtistTopAdapter extends RecyclerView.Adapter<ArtistTopAdapter.ViewHolder> {

	private final int layout;
	@NotNull
	private ArrayList<ArtistTop> artists;
	/**
	 * Number of search artists inserted by addItemSearch that were not already in the list;
	 * setItemCountSearch can overwrite it.
	 */
	private int itemSearch = 0;
	private ItemClickListener<ArtistTop> itemClickListener;
	private boolean canSelectedMore = true;
	private int ARTIST_NOT_FOUND = -1;

	public ArtistTopAdapter(@NonNull ArrayList<ArtistTop> items) {
		this(items, R.layout.top_artist_item);
	}

	public ArtistTopAdapter(@NonNull ArrayList<ArtistTop> items, @LayoutRes int layout) {
		artists = items;
		this.layout = layout;
	}

	public void setCanSelectedMore(boolean canSelectedMore) {
		this.canSelectedMore = canSelectedMore;
	}

	/**
	 * Linear search by artist id using equals, returning the first matching index or
	 * ARTIST_NOT_FOUND.
	 */
	private int findArtist(@NonNull ArtistTop artistTop) {
		int total = artists.size();
		for (int i = 0; i < total; i++) {
			if (artistTop.getIdArtist().equals(artists.get(i).getIdArtist())) {
				return i;
			}
		}
		return ARTIST_NOT_FOUND;
	}

	public int getAddedSearch() {
		return itemSearch;
	}

	@Override
	public int getItemCount() {
		return artists.size();
	}



	@NonNull
	@Override
	public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
		return new ViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
		final ArtistTop artistTop = artists.get(position);
		holder.title.setText(artistTop.getName());
		final String mUrl = ImageManager.getImageUrl(artistTop.getImage());
		ImageManager.getInstance()
				.setImage(mUrl, ImageManager.getInstance().resourceIdToDrawable(R.drawable.ic_place_holder_artista), holder.picture);

		holder.pictureSelected.setVisibility(
				artistTop.getSelected() ? View.VISIBLE : View.GONE
		);

		// With no listener set, taps do nothing. When canSelectedMore is false, only an already
		// selected artist reacts, so the user can deselect but not select more.
		holder.itemView.setOnClickListener(v -> {
			if (itemClickListener == null) { return; }

			if (canSelectedMore) {
				artistTop.setSelected(!artistTop.getSelected());
				notifyItemChanged(position);
				itemClickListener.onItemClick(artistTop, artists, position);
			} else {
				if (artistTop.getSelected()) {
					artistTop.setSelected(!artistTop.getSelected());
					notifyItemChanged(position);
					itemClickListener.onItemClick(artistTop, artists, position);
				}
			}
		});
	}

	/**
	 * Para que el artista agregado desde la busqueda, se queda en el top
	 *
	 * @param artist seleccionado de la buqeda
	 */
	public ArtistTop addItemSearch(@NonNull ArtistTop artist) {
		// If C is found at index 2 of [A, B, C], it is removed, marked selected and reinserted,
		// giving [C, A, B] with itemSearch unchanged. Otherwise the new artist is prepended and
		// itemSearch grows by one.
		final int position = findArtist(artist);
		if(position > ARTIST_NOT_FOUND) {
			final ArtistTop artistSelected = artists.get(position);
			artists.remove(artistSelected);
			artistSelected.setSelected(true);
			artists.add(0, artistSelected);
			notifyDataSetChanged();
			return artistSelected;
		} else {
			artist.setSelected(true);
			itemSearch++;
			artists.add(0, artist);
			notifyDataSetChanged();
			return artist;
		}
	}

	/**
	 * Appends without notifying the adapter, so the caller must trigger a refresh for the new rows
	 * to show.
	 */
	public void addItems(@NotNull List<ArtistTop> artist) {
		artists.addAll(artist);
	}

	public @NotNull ArrayList<ArtistTop> getListArtist() {
		return artists;
	}
	/**
	 * Only clears the selected flag of the matching row and redraws it; the artist stays in the
	 * list and itemSearch is not decreased.
	 */
	public void removeSearchArtist(@NotNull ArtistTop artists){
		final int artist = findArtist(artists);
		if (artist > ARTIST_NOT_FOUND) {
			this.artists.get(artist).setSelected(false);
			final int posicion=artist;
			notifyItemChanged(posicion);
		}
	}
	public void setItemCountSearch(int itemCountSearch){
		this.itemSearch = itemCountSearch;
	}


	public static class ViewHolder extends RecyclerView.ViewHolder {

		public ImageView picture, pictureSelected;
		public TextView title;

		public ViewHolder(@NonNull View view) {
			super(view);
			picture = (ImageView) view.findViewById(R.id.picture);
			pictureSelected = (ImageView) view.findViewById(R.id.picture_selected);
			title = (TextView) view.findViewById(R.id.title);
		}
	}

	public void setItemClickListener(ItemClickListener<ArtistTop> itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	/**
	 * Clears every selection flag without notifying, so visible markers change only on the next
	 * bind or refresh.
	 */
	public void clearArtists(){
		for(ArtistTop a : artists ){
			a.setSelected(false);
		}
	}
}

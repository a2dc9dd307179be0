/*
 * Base RecyclerView adapter for radio lists of any item type T. It inflates row_radios_detail
 * rows, stores the item list and two click listeners, and leaves onBindViewHolder to subclasses.
 * Subclasses read listRadios, imageManager and the listeners while binding.
 */
package com.draralor.imk.adapters.radios;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.draralor.imk.lib.R;

import java.util.List;

public abstract class AbstractGenreRadioAdapter<T>
        extends RecyclerView.Adapter<AbstractGenreRadioAdapter.ViewHolder> {


    /**
     * Must not be null, because getItemCount calls size on it directly.
     */
    protected List<T> listRadios;
    /**
     * Set through setClickListener and null until then; subclasses forward row image taps to it.
     */
    protected ItemClickListener<Object> clickListener;
    /**
     * Set through setThreeDotClickListener and null until then; receives taps on the row's menu
     * button.
     */
    protected ItemClickListener<Object> threeDotClickListener;
    /**
     * ImageManager singleton, taken once when the adapter is built.
     */
    protected ImageManager imageManager = ImageManager.getInstance();

    public AbstractGenreRadioAdapter(List<T> listRadios) {
        this.listRadios = listRadios;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        return new ViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_radios_detail, parent, false));

    }

    @Override
    public int getItemCount() {
        return listRadios.size();
    }

    public void setClickListener(ItemClickListener<Object> clickListener) {
        this.clickListener = clickListener;
    }

    public void setThreeDotClickListener(ItemClickListener<Object> threeDotClickListener) {
        this.threeDotClickListener = threeDotClickListener;
    }

    /**
     * Caches the image, three text views and menu button of a row_radios_detail row for subclasses
     * to fill.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public ImageView radioImage;
        public TextView radioTitle;
        public TextView radioSong;
        public TextView radioArtist;
        public ImageView threeDotMenu;

        public ViewHolder(View itemView) {
            super(itemView);
            radioImage = itemView.findViewById(R.id.image_radios);
            radioArtist = itemView.findViewById(R.id.radio_song_artist);
            radioSong = itemView.findViewById(R.id.radio_song_title);
            radioTitle = itemView.findViewById(R.id.radio_name);
            threeDotMenu = itemView.findViewById(R.id.btn_radio_opcoes);
        }
    }

}

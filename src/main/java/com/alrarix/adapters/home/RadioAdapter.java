/*
 * Feeds the shared row adapter with radio stations, using the station id in every tag, and adds a
 * three-dot menu to each row. The title joins dial and band when a dial is present and otherwise
 * falls back to the station name, which is also the subtitle. onCreateViewHolder always builds a
 * RadioViewHolder, and onBindViewHolder relies on that when it casts the holder after the base
 * class has bound the shared views.
 */
package com.alrarix.adapters.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.TopRadios;
import com.draralor.imk.lib.R;
import com.draralor.imk.utils.Util;

import java.util.List;

public class RadioAdapter extends AbstractRowItemAdapter<TopRadios> {
      private final List<TopRadios> radios;
    /**
     * Kept here rather than in the base class, because only this adapter's holder has the menu
     * view it is attached to.
     */
    private final ItemClickListener<TopRadios> threeDotClickListener;

    public RadioAdapter(List<TopRadios> radios, ItemClickListener<TopRadios> itemClickListener, ItemClickListener<TopRadios> threeDotClickListener) {
        this.radios = radios;
        this.threeDotClickListener = threeDotClickListener;
        this.setClickListener(itemClickListener);
    }

    private String getThreeDotTag(int position){
        // A station id of 12 gives "radios_three_dot_12", following the same prefix-plus-id
        // pattern as the other tags.
        return "radios_three_dot_" + getItems().get(position).getStationId();
    }

    @Override
    public String getImageTag(int position) {
        return "radios_image_" + getItems().get(position).getStationId();
    }

    @Override
    public String getImageUrl(int position) {
        return radios.get(position).getImageUrl();
    }

    @Override
    public String getItemViewTag(int position) {
        return "radios_" + getItems().get(position).getStationId();
    }

    @Override
    public List<TopRadios> getItems() {
        return radios;
    }

    @Override
    public String getSubtitle(int position) {
        return radios.get(position).getName();
    }

    @Override
    public String getSubtitleTag(int position) {
        return "radios_subtitle_" + getItems().get(position).getStationId();
    }

    @Override
    public String getTitle(int position) {
        // This local variable hides the list field of the same name, so the list itself is read
        // through this.radios.
        final TopRadios radios = this.radios.get(position);
        final String dial = radios.getDial();
        final String band = radios.getBand();
        // A dial "101.5" with band "FM" gives "101.5 FM". The band is appended as is. An empty
        // dial makes the title the station name.
        if(Util.isNotEmpty(dial)) {
            return dial + " " + band;
        }else{
            return getSubtitle(position);
        }
    }

    @Override
    public String getTitleTag(int position) {
        return "radios_title_" + getItems().get(position).getStationId();
    }

    @Override
    public int getImagePlaceholder() {
        return R.drawable.ic_place_holder_radios;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The base class binds the shared views first. The cast is valid because
        // onCreateViewHolder only creates RadioViewHolder instances.
        super.onBindViewHolder(holder, position);
        final RadioViewHolder radioViewHolder = (RadioViewHolder) holder;
        radioViewHolder.threeDotMenu.setTag(getThreeDotTag(position));
        // On click, the item is looked up again through getItems() at the position captured at
        // bind time.
        radioViewHolder.threeDotMenu.setOnClickListener(view -> {
            if(threeDotClickListener != null){
                threeDotClickListener.onItemClick(getItems().get(position), getItems(), position);
            }
        });
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates the radio row layout, which must contain three_dot_menu for RadioViewHolder.
        return new RadioViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.radio_home_row_item, parent, false));

    }

    public static class RadioViewHolder extends ViewHolder{
        public ImageView threeDotMenu;
        public RadioViewHolder(@NonNull View itemView) {
            super(itemView);
            threeDotMenu = itemView.findViewById(R.id.three_dot_menu);
        }
    }

}

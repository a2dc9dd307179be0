/*
 * Binds a list of Radio items into cover-style rows, each showing a frequency-and-band title, the
 * radio name and a cover image loaded through the shared ImageManager. Two optional listeners, one
 * for the row and cover and one for the three-dot icon, receive the tapped radio, the whole list
 * and its position.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.Radio;
import com.draralor.imk.lib.R;

import java.util.List;

public class CoverRadioAdapter extends RecyclerView.Adapter<CoverRadioAdapter.ViewHolder> {

    /**
     * The list is held by reference, so the row count and bound data follow whatever the owner
     * puts in it, as long as the owner notifies the adapter.
     */
    private List<Radio> radios;
    private ItemClickListener<Radio> clickListener, threeDotClickListener;

    public CoverRadioAdapter(List<Radio> radios) {
        this.radios = radios;
    }

    @Override
    public int getItemCount() {
        return radios.size();
    }

    public void setClickListener(ItemClickListener<Radio> clickListener) {
        this.clickListener = clickListener;
    }

    public void setThreeDotClickListener(ItemClickListener<Radio> threeDotClickListener) {
        this.threeDotClickListener = threeDotClickListener;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Radio radio = this.radios.get(position);
        // Plain concatenation with one space: a frequency of 98.5 and a band of FM give "98.5 FM".
        String title = radio.getFrequency() + " " + radio.getBand();
        holder.title.setText(title);
        holder.subtitle.setText(radio.getRadioName());

        ImageManager.getInstance().setImage(ImageManager.getImageUrl(radio.getImageUrl()), ImageManager.getInstance().resourceIdToDrawable(R.drawable.ic_place_holder_radios), holder.cover);

        // Listener fields are read when the tap happens, not when the row is bound, so a listener
        // set after binding still takes effect and a null one makes the tap do nothing.
        holder.threeDotMenu.setOnClickListener(v -> {
            if (threeDotClickListener != null) {
                threeDotClickListener.onItemClick(radio, radios, position);
            }
        });

        View.OnClickListener onClickListener = v -> {
            if (clickListener != null) {
                clickListener.onItemClick(radio, radios, position);
            }
        };

        // Row and cover share one handler, so tapping the image behaves the same as tapping
        // anywhere else on the row.
        holder.itemView.setOnClickListener(onClickListener);

        holder.cover.setOnClickListener(onClickListener);
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cover_radio_item, parent, false);
        return new ViewHolder(itemView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView cover, threeDotMenu;
        public TextView title, subtitle;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            cover = itemView.findViewById(R.id.cover);
            title = itemView.findViewById(com.facebook.R.id.title);
            subtitle = itemView.findViewById(R.id.subtitle);
            threeDotMenu = itemView.findViewById(R.id.three_dot_menu);
        }
    }

}

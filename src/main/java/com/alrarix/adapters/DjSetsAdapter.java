/*
 * Lists DJ sets by name in a RecyclerView and reports taps to an optional click listener, passing
 * the set, the full list and its position.
 */
package com.alrarix.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.models.DjSong;
import com.draralor.imk.lib.R;

import java.util.List;

public class DjSetsAdapter extends RecyclerView.Adapter<DjSetsAdapter.ViewHolder> {

    /**
     * Kept by reference, not copied. Changes to it appear only after the adapter is notified.
     */
    private List<DjSong> sets;
    private ItemClickListener<DjSong> clickListener;

    public DjSetsAdapter(List<DjSong> sets) {
        this.sets = sets;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DjSong setVO = sets.get(position);

        holder.title.setText(setVO.getName());
        // The listener field is read at tap time, so one set after binding still applies. With no
        // listener set, taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            ItemClickListener<DjSong> clickListener = this.clickListener;
            if (clickListener != null) {
                clickListener.onItemClick(setVO, sets, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // There is no footer row here, so the count equals the list size.
        return sets.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dj_set_item, parent, false);
        return new ViewHolder(view);
    }

    public void setClickListener(ItemClickListener<DjSong> clickListener) {
        this.clickListener = clickListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            title = itemView.findViewById(com.facebook.R.id.title);
        }
    }
}

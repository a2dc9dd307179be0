/*
 * Binds a list of mood entries to RecyclerView rows, each showing a rounded cover image loaded
 * through the shared ImageManager singleton. onCreateViewHolder inflates the row layout.
 * onBindViewHolder loads the HD cover with a playlist placeholder, tags the row with a one-based
 * label and connects taps and long presses to the optional listeners. Those listeners receive the
 * item, the whole list and its position.
 */
package com.alrarix.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.imagemanager.AbstractImageManager;
import com.alrarix.interfaces.ItemClickListener;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.GetAppTopsVO;
import com.draralor.imk.lib.R;

import java.util.List;

public class MoodsAdapter extends RecyclerView.Adapter<MoodsViewHolder> {

    //
    // Variables
    //

    @Nullable
    private final ItemClickListener<GetAppTopsVO.MoodsBean> itemClickListener, longClickListener;
    @NonNull
    private final List<GetAppTopsVO.MoodsBean> moods;
    private final ImageManager imagemanager;

    //
    // Lifecycle methods
    //

    public MoodsAdapter(@NonNull List<GetAppTopsVO.MoodsBean> moods, @Nullable ItemClickListener<GetAppTopsVO.MoodsBean> itemClickListener,
                        @Nullable ItemClickListener<GetAppTopsVO.MoodsBean> longClickListener) {
        this.moods = moods;
        this.itemClickListener = itemClickListener;
        this.longClickListener = longClickListener;
        imagemanager = ImageManager.getInstance();
    }

    //
    // Interface methods
    //

    @Override
    public void onBindViewHolder(@NonNull final MoodsViewHolder holder, final int i) {
        Resources resources = holder.itemView.getContext().getResources();
        final GetAppTopsVO.MoodsBean current = moods.get(i);
        imagemanager.setImage(current.getPathCoverHD(), ResourcesCompat.getDrawable(resources, com.alrarix.models.R.drawable.cm_placeholder_playlist, null), holder.cover);
        // The tag and the content description use a one-based index, so position 0 becomes mood_1.
        holder.itemView.setTag("mood_" + (i + 1));
        holder.itemView.setContentDescription("mood_" + (i + 1));
        // The lambdas capture current and i from this bind, so the callback gets the item and
        // position as they were when the row was bound.
        holder.itemView.setOnClickListener(view -> {
            if (itemClickListener != null) {
                itemClickListener.onItemClick(current, moods, i);
            }
        });
        // A long press reloads the cover with a different placeholder and the plain image option
        // before notifying the listener. Returning true consumes the event, so no ordinary click
        // follows.
        holder.itemView.setOnLongClickListener(view -> {
            imagemanager.setImage(current.getPathCoverHD(), ResourcesCompat.getDrawable(resources, R.drawable.flecha, null), AbstractImageManager.IMAGE_OPTIONS.PLAIN_IMAGE, holder.cover);
            if (longClickListener != null) {
                longClickListener.onItemClick(current, moods, i);
            }
            return true;
        });
    }

    @NonNull
    @Override
    public MoodsViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new MoodsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.mvp_item_moods, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return moods.size();
    }
}

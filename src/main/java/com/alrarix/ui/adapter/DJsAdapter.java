/*
 * Adapter that shows one row per DJ, with a name and an image loaded from the DJ's URL. A click
 * passes the DJ to the callback. Fonts are applied on every bind through TextViewFunctions.
 */
package com.alrarix.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.managers.ApaManager;
import com.alrarix.managers.ImageManager;
import com.alrarix.models.DJ;
import com.alrarix.models.R;
import com.draralor.imk.customviews.TextViewFunctions;
import com.draralor.imk.services.ICallBack;

import java.util.List;

public class DJsAdapter extends RecyclerView.Adapter<DJsViewHolder> {

    private final List<DJ> djs;
    private final ICallBack<DJ> callback;
    private final ApaManager apaManager;
    private ImageManager imageManager;

    public DJsAdapter(@NonNull List<DJ> djs, @NonNull ICallBack<DJ> callback) {
        this.djs = djs;
        this.callback = callback;
        this.imageManager = ImageManager.getInstance();
        this.apaManager = ApaManager.getInstance();
    }

    @Override
    public void onBindViewHolder(@NonNull DJsViewHolder holder, int position) {
        // No bounds check here, so the list must not shrink without notifying the adapter.
        DJ dj = djs.get(position);

        holder.djName.setText(dj.getName());
        imageManager.setImage(
                dj.getUrlApa(),
                imageManager.resourceIdToDrawable(R.drawable.cm_placeholder_artist),
                holder.djImage);
        // The click is ignored if the callback is null, even though the constructor marks it
        // @NonNull.
        holder.itemView.setOnClickListener((v) -> {
            if (callback != null) {
                callback.onCallBack(dj);
            }
        });
        // Fonts are applied to the tree returned by getRootView: the item itself while detached,
        // or the top of its window hierarchy once it is attached.
        TextViewFunctions.setFontView(holder.itemView.getContext(), (ViewGroup) holder.itemView.getRootView());
    }
    @NonNull
    @Override
    public DJsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DJsViewHolder(
                LayoutInflater
                        .from(parent.getContext())
                        .inflate(com.draralor.imk.lib.R.layout.mvp_item_djs, parent, false)
        );
    }

    @Override
    public int getItemCount() {
        // Returns 0 rather than throwing when the list is null.
        return djs == null ? 0 : djs.size();
    }
}

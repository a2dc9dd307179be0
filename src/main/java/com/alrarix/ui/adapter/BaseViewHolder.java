/*
 * Base row holder that keeps the listener its adapter passes in. Subclasses define binding,
 * tagging and font setup.
 */
package com.alrarix.ui.adapter;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder<T, L> extends RecyclerView.ViewHolder {
    private final L listener;

    public BaseViewHolder(@NonNull View itemView, L listener) {
        super(itemView);
        this.listener = listener;
    }

    public L getListener() {
        return listener;
    }

    /**
     * Called by BaseAdapter.onBindViewHolder only for positions inside the item list.
     */
    public abstract void onBind(T item, int position);
    public abstract void tagItem(String prefix);
    public abstract void setFontFace();
}

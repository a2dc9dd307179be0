/*
 * Generic RecyclerView adapter that keeps a list of items and a listener of any type. For each
 * position it hands the item and position to the holder's onBind. Subclasses only need to create
 * holders, using inflate and getListener.
 */
package com.alrarix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter<T, L, VH extends BaseViewHolder<T, L>> extends RecyclerView.Adapter<VH> {
    private final List<T> items;
    protected Context context;
    private final L listener;

    public BaseAdapter(Context context, L listener) {
        // Uses a fresh mutable ArrayList, so setItems can append to it.
        this(context, new ArrayList<>(), listener);
    }

    /**
     * Appends rather than replaces: an adapter holding 3 items given a list of 2 shows 5. With the
     * three-argument constructor, the caller's own list is the one being modified.
     */
    public void setItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public BaseAdapter(Context context, List<T> items, L listener) {
        this.items = items;
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        // A position at or past the end of the list leaves the holder unbound instead of throwing.
        if (items.size() <= position) {
            return;
        }
        holder.onBind(items.get(position), position);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public L getListener() {
        return listener;
    }

    /**
     * attachToRoot is false because RecyclerView attaches item views itself.
     */
    public View inflate(int layoutId, ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }
}

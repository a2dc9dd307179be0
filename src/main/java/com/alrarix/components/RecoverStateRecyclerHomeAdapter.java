package com.alrarix.components;

import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Like RecoverStateRecyclerAdapter, but with separate maps for section rows and element rows, so
 * the same code can be used in both without collision.
 */
public abstract class RecoverStateRecyclerHomeAdapter<E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> {

    private SparseArray<Parcelable> rowRecyclerStateSectionMap = new SparseArray<>();
    private SparseArray<Parcelable> rowRecyclerStateElementMap = new SparseArray<>();

    public void restoreRowRecyclerStateElement(RecyclerView recycler, final int code) {

        Parcelable state = rowRecyclerStateElementMap.get(code);

        // If nothing is saved for this code yet, or no layout manager is set, the list keeps
        // whatever position it already has.
        if (state != null && recycler.getLayoutManager() != null)
            recycler.getLayoutManager().onRestoreInstanceState(state);

        // Each call adds a listener and none is removed. State is captured only when scrolling
        // settles to idle.
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() != null) {
                    Parcelable scrollState = rv.getLayoutManager().onSaveInstanceState();
                    rowRecyclerStateElementMap.put(code, scrollState);
                }

            }
        });
    }

    /**
     * This is the same as the element variant, but it reads and writes the section map.
     */
    public void restoreRowRecyclerStateSection(RecyclerView recycler, final int code) {

        Parcelable state = rowRecyclerStateSectionMap.get(code);

        if (state != null && recycler.getLayoutManager() != null)
            recycler.getLayoutManager().onRestoreInstanceState(state);

        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() != null) {
                    Parcelable scrollState = rv.getLayoutManager().onSaveInstanceState();
                    // This writes through the field at save time, so a map set later by
                    // setRowRecyclerStateSectionMap receives it.
                    rowRecyclerStateSectionMap.put(code, scrollState);
                }

            }
        });

    }

    @NonNull
    public SparseArray<Parcelable> getRowRecyclerStateElementMap() {
        return rowRecyclerStateElementMap;
    }

    @NonNull
    public SparseArray<Parcelable> getRowRecyclerStateSectionMap() {
        return rowRecyclerStateSectionMap;
    }

    /**
     * This replaces the map outright. Listeners already attached start writing into the new one.
     */
    public void setRowRecyclerStateElementMap(@NonNull SparseArray<Parcelable> rowRecyclerStateElementMap) {
        this.rowRecyclerStateElementMap = rowRecyclerStateElementMap;
    }

    public void setRowRecyclerStateSectionMap(@NonNull SparseArray<Parcelable> rowRecyclerStateSectionMap) {
        this.rowRecyclerStateSectionMap = rowRecyclerStateSectionMap;
    }
}

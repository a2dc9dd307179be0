/*
 * Base adapter that remembers the scroll position of nested row RecyclerViews, keyed by an integer
 * code chosen by the caller. When a row is bound, restoreRowRecyclerState applies any stored
 * layout-manager state for its code. It then attaches a listener that saves fresh state each time
 * scrolling settles. The getter and setter expose the whole SparseArray, so callers can hold on to
 * it and hand it back later.
 */
package com.alrarix.components;

import android.os.Parcelable;
import android.util.SparseArray;

import java.util.Map;
import java.util.WeakHashMap;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecoverStateRecyclerAdapter<E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> {

    /**
     * Holds the last idle-time layout state for each code. It is not final because
     * setRowRecyclerStateMap replaces it.
     */
    private SparseArray<Parcelable> rowRecyclerStateMap = new SparseArray<>();

    /**
     * Weak keys let a RecyclerView that is no longer referenced elsewhere drop out of this map.
     */
    private final Map<RecyclerView, RecyclerView.OnScrollListener> rowScrollListeners = new WeakHashMap<>();

    /**
     * Each call replaces the scroll listener added by the previous call for the same RecyclerView,
     * so a RecyclerView bound several times carries only the listener for its current code.
     */
    public void restoreRowRecyclerState(RecyclerView recycler, final int code) {

        Parcelable state = rowRecyclerStateMap.get(code);

        // When nothing is stored for the code, or the list has no layout manager, the position is
        // left as it is.
        if (state != null && recycler.getLayoutManager() != null)
            recycler.getLayoutManager().onRestoreInstanceState(state);

        RecyclerView.OnScrollListener previous = rowScrollListeners.get(recycler);
        if (previous != null)
            recycler.removeOnScrollListener(previous);

        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() != null) {
                    Parcelable scrollState = rv.getLayoutManager().onSaveInstanceState();
                    // The listener reads the field when it fires, so after setRowRecyclerStateMap
                    // its writes go to the new map. For example, if row code 7 stops scrolling,
                    // its state is stored at 7, and the next restore with code 7 applies it.
                    rowRecyclerStateMap.put(code, scrollState);
                }

            }
        };
        rowScrollListeners.put(recycler, listener);
        recycler.addOnScrollListener(listener);
    }

    @NonNull
    public SparseArray<Parcelable> getRowRecyclerStateMap() {
        return rowRecyclerStateMap;
    }

    public void setRowRecyclerStateMap(@NonNull SparseArray<Parcelable> rowRecyclerStateMap) {
        this.rowRecyclerStateMap = rowRecyclerStateMap;
    }
}

/*
 * Base adapter that keeps scroll positions for two kinds of nested RecyclerViews, sections and
 * elements, each keyed by an integer code. The two restore methods work the same way. Each applies
 * the stored layout-manager state for its code, then replaces its earlier scroll listener on that
 * list with one that saves state when scrolling goes idle. Sections and elements keep separate
 * state maps and separate listener maps, so the two never interfere. Getters and setters expose
 * both state maps so callers can keep them and restore them later.
 */
package com.alrarix.components;

import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Map;
import java.util.WeakHashMap;

public abstract class RecoverStateRecyclerHomeAdapter<E extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<E> {

    /**
     * Separate maps let a section and an element share a code without overwriting each other. For
     * example, section 3 and element 3 are stored apart.
     */
    private SparseArray<Parcelable> rowRecyclerStateSectionMap = new SparseArray<>();
    private SparseArray<Parcelable> rowRecyclerStateElementMap = new SparseArray<>();
    /**
     * Weak keys let a RecyclerView that is no longer referenced elsewhere drop out of these
     * listener maps.
     */
    private final Map<RecyclerView, RecyclerView.OnScrollListener> elementScrollListeners = new WeakHashMap<>();
    private final Map<RecyclerView, RecyclerView.OnScrollListener> sectionScrollListeners = new WeakHashMap<>();

    public void restoreRowRecyclerStateElement(RecyclerView recycler, final int code) {

        Parcelable state = rowRecyclerStateElementMap.get(code);

        // When nothing is stored for the code, or there is no layout manager, the position is left
        // unchanged.
        if (state != null && recycler.getLayoutManager() != null)
            recycler.getLayoutManager().onRestoreInstanceState(state);

        // Each call replaces the listener added by the previous call on this list. State is
        // captured only when scrolling settles to idle.
        RecyclerView.OnScrollListener previous = elementScrollListeners.remove(recycler);
        if (previous != null)
            recycler.removeOnScrollListener(previous);
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() != null) {
                    Parcelable scrollState = rv.getLayoutManager().onSaveInstanceState();
                    // This reads the field when it fires, so after setRowRecyclerStateElementMap
                    // the state goes into the replacing map.
                    rowRecyclerStateElementMap.put(code, scrollState);
                }

            }
        };
        elementScrollListeners.put(recycler, listener);
        recycler.addOnScrollListener(listener);
    }

    public void restoreRowRecyclerStateSection(RecyclerView recycler, final int code) {

        Parcelable state = rowRecyclerStateSectionMap.get(code);

        // This is the same guard as in the element version. With no stored state or no layout
        // manager, the list keeps its current position.
        if (state != null && recycler.getLayoutManager() != null)
            recycler.getLayoutManager().onRestoreInstanceState(state);

        // Section listeners are tracked apart from element listeners. Restoring a section never
        // removes an element listener that sits on the same list.
        RecyclerView.OnScrollListener previous = sectionScrollListeners.remove(recycler);
        if (previous != null)
            recycler.removeOnScrollListener(previous);
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView rv, int newState) {
                super.onScrollStateChanged(rv, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE && rv.getLayoutManager() != null) {
                    Parcelable scrollState = rv.getLayoutManager().onSaveInstanceState();
                    // For example, if section code 4 settles to idle, its state is stored at 4,
                    // and the next restoreRowRecyclerStateSection with code 4 applies it.
                    rowRecyclerStateSectionMap.put(code, scrollState);
                }

            }
        };
        sectionScrollListeners.put(recycler, listener);
        recycler.addOnScrollListener(listener);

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
     * Listeners that are already attached read the field when they fire, so they write into the
     * new map from then on.
     */
    public void setRowRecyclerStateElementMap(@NonNull SparseArray<Parcelable> rowRecyclerStateElementMap) {
        this.rowRecyclerStateElementMap = rowRecyclerStateElementMap;
    }

    public void setRowRecyclerStateSectionMap(@NonNull SparseArray<Parcelable> rowRecyclerStateSectionMap) {
        this.rowRecyclerStateSectionMap = rowRecyclerStateSectionMap;
    }
}

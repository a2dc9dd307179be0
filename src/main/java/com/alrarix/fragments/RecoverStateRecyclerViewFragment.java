/*
 * Abstract base that keeps a RecyclerView's layout-manager scroll state and its adapter's per-row
 * states across view recreation. onPause writes both into the fragment arguments, and
 * onSaveInstanceState also puts the row states into the saved-state bundle. onViewCreated reads
 * these once and removes them from the arguments. Subclasses call restoreLastPositionRecyclerview
 * after attaching the adapter to apply what was read.
 */
package com.alrarix.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.components.RecoverStateRecyclerAdapter;

import java.util.Objects;

public abstract class RecoverStateRecyclerViewFragment extends AbstractFragment {
    protected static final String RECYCLER_STATE = "recycler_state";
    protected static final String RECYCLER_ROW_STATES = "recycler_row_states";

    /**
     * Held from onViewCreated until restoreLastPositionRecyclerview applies it.
     */
    private Parcelable recyclerState;
    private SparseArray<Parcelable> savedRecyclerRowStates;

    public abstract RecyclerView getRecyclerView();

    // region state management
    @Override
    public void onPause() {
        RecyclerView rv = getRecyclerView();
        if (rv != null){
            // The arguments bundle is created on demand so that pausing always has somewhere to
            // write.
            if (getArguments() == null){
                setArguments(new Bundle());
            }

            if (rv.getLayoutManager() != null) {
                getArguments().putParcelable(RECYCLER_STATE, rv.getLayoutManager().onSaveInstanceState());
            }

            // Row states are kept only for a RecoverStateRecyclerAdapter, whose row state map is
            // an int-keyed SparseArray.
            if (rv.getAdapter() != null && rv.getAdapter() instanceof RecoverStateRecyclerAdapter) {
                RecoverStateRecyclerAdapter adapter = (RecoverStateRecyclerAdapter) getRecyclerView().getAdapter();
                if (getArguments() != null && rv.getLayoutManager() != null) {
                    getArguments().putSparseParcelableArray(RECYCLER_ROW_STATES,adapter.getRowRecyclerStateMap());
                }
            }
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (getRecyclerView() != null && getRecyclerView().getAdapter() != null && getRecyclerView().getAdapter() instanceof RecoverStateRecyclerAdapter) {
            RecoverStateRecyclerAdapter adapter = (RecoverStateRecyclerAdapter) getRecyclerView().getAdapter();
            outState.putSparseParcelableArray(RECYCLER_ROW_STATES, adapter.getRowRecyclerStateMap());
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Removing the entry after reading means a later onViewCreated with no pause in between
        // restores no scroll state.
        if (getArguments() != null){
            recyclerState = getArguments().getParcelable(RECYCLER_STATE);
            getArguments().remove(RECYCLER_STATE);
        }

        // The saved-instance bundle takes precedence, and in that case the row states in the
        // arguments are left in place.
        if (savedInstanceState != null){
            savedRecyclerRowStates = savedInstanceState.getSparseParcelableArray(RECYCLER_ROW_STATES);
        } else if (getArguments() != null) {
            savedRecyclerRowStates = getArguments().getSparseParcelableArray(RECYCLER_ROW_STATES);
            getArguments().remove(RECYCLER_ROW_STATES);
        }
    }

    /**
     * Expects a RecoverStateRecyclerAdapter whenever row states were read, and a layout manager
     * whenever a scroll state was read, so call it after both are attached. Row states are applied
     * before the scroll position.
     */
    public void restoreLastPositionRecyclerview() {
        if (savedRecyclerRowStates != null) {
            ((RecoverStateRecyclerAdapter) getRecyclerView().getAdapter()).setRowRecyclerStateMap(savedRecyclerRowStates);
        }

        if (recyclerState != null) {
            Objects.requireNonNull(getRecyclerView().getLayoutManager()).onRestoreInstanceState(recyclerState);
        }
    }
    // endregion
}

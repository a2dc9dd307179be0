package com.alrarix.listeners;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alrarix.common.utils.GeneralLog;

/**
 * Listener that executes the {@link #onLastItem()} method when user is
 * at the last item of the current data being displayed in the RecyclerView
 */
@SuppressWarnings("unused")
public abstract class LastItemListener extends RecyclerView.OnScrollListener {

    private static final String TAG = LastItemListener.class.getSimpleName();

    private int lastVisibleItem = -1;
    @NonNull
    private final LinearLayoutManager layoutManager;

    /**
     * Constructor.
     *
     * @param layoutManager linear layout manager.
     */
    public LastItemListener(@NonNull LinearLayoutManager layoutManager) {
        super();
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        // Only downward scrolls are checked. Reaching the end by scrolling up or by the first
        // layout does not fire onLastItem.
        if (dy > 0) {
            int totalItemCount = layoutManager.getItemCount();
            int current = layoutManager.findLastVisibleItemPosition();
            // The listener fires once per new last-visible position, so repeated scroll events at
            // the same position do not fire it again.
            if (lastVisibleItem != current) {
                lastVisibleItem = current;
                if (current != -1) {
                    // Pre-decrement turns the count into the last index, so 10 items gives index
                    // 9.
                    if (current == --totalItemCount) {
                        // Posted so onLastItem runs after this scroll callback returns rather than
                        // inside it.
                        recyclerView.post(this::onLastItem);
                    }
                } else {
                    GeneralLog.w(TAG, "there aren't any visible items.");
                }
            }
        }
    }

    /**
     * Triggers when user is at the last item of current data in RecyclerView
     */
    public abstract void onLastItem();
}

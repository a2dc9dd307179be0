/*
 * Item decoration that gives each grid cell its left, right, top and bottom offsets from its
 * column, with or without outer edges.
 */
package com.alrarix.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridLayoutSpacingItem extends RecyclerView.ItemDecoration {

    private int spanCount;
    private int spacing;
    private int margin;
    private boolean includeEdge;

    public GridLayoutSpacingItem(int spanCount, int spacing, int margin, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.margin = margin;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view); // item position
        int column = position % spanCount; // item column

        // With edges, e.g. spanCount 3 and margin 12: columns 0, 1, 2 get left/right 12/4, 8/8,
        // 4/12, so outer sides get the full margin and neighbouring sides add up to 12; the first
        // row also gets a top offset.
        if (includeEdge) {
            outRect.left = margin - (column * margin / spanCount);
            outRect.right = (column + 1) * margin / spanCount;
            if (position < spanCount) { // top edge
                outRect.top = margin;
            }
            outRect.bottom = margin; // item bottom
        } else {
            // Without edges the same example gives 0/8, 4/4, 8/0, and only rows after the first
            // get a top offset of spacing.
            outRect.left = column * margin / spanCount;
            outRect.right = margin - (column + 1) * margin / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}

/*
 * Sets spacing around grid cells in a RecyclerView. Every item gets the same bottom gap, and its
 * left and right gaps depend on which column the item falls in, worked out from its adapter
 * position and the column count. The constructor turns the dimension resources into pixels once,
 * and getItemOffsets hands each item's position to setOffsets.
 */
package com.alrarix.adapters.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class MarginDecoration extends RecyclerView.ItemDecoration {

    private int bottomOffset;
    private int columns;
    private int sideOffset;

    public MarginDecoration(@NonNull Context context, @DimenRes int bottomOffset, @DimenRes int sideOffset, int columns) {
        this.bottomOffset = context.getResources().getDimensionPixelSize(bottomOffset);
        this.sideOffset = context.getResources().getDimensionPixelSize(sideOffset);
        this.columns = columns;
    }

    /**
     * Outer edges get the full side offset and inner edges get half, so two neighbouring cells add
     * up to one full gap. Example: sideOffset 16, columns 3 gives position 0 left 16 / right 8,
     * position 1 left 8 / right 8, and position 2 left 8 / right 16. With one column, every item
     * is both first and last, so it gets 16 on each side. Integer division rounds an odd offset
     * down: 15 gives 7.
     */
    private void setOffsets(Rect outRect, int i) {
        outRect.bottom = bottomOffset;
        if (isFirstColumn(i)) {
            outRect.left = sideOffset;
        } else {
            outRect.left = sideOffset / 2;
        }
        if (isLastColumn(i)) {
            outRect.right = sideOffset;
        } else {
            outRect.right = sideOffset / 2;
        }
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int itemPosition = parent.getChildAdapterPosition(view);
        setOffsets(outRect, itemPosition);
    }

    /**
     * columns must be nonzero, because the modulo by zero here would throw ArithmeticException.
     */
    private boolean isFirstColumn(int idx) {
        return idx % columns == 0;
    }

    private boolean isLastColumn(int idx) {
        return (idx + 1) % columns == 0;
    }
}

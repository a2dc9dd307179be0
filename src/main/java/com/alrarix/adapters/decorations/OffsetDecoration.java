/*
 * Converts the four dimension resources to pixels once, at construction, so each layout pass only
 * copies the stored values into the item's offset rectangle.
 */
package com.alrarix.adapters.decorations;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.DimenRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Gives every item of a list the same offsets on its four sides, read from dimension resources.
 */
public class OffsetDecoration extends RecyclerView.ItemDecoration {

    private final int leftOffset;
    private final int topOffset;
    private final int rightOffset;
    private final int bottomOffset;

    public OffsetDecoration(@NonNull Context context, @DimenRes int leftOffset, @DimenRes int topOffset,
                            @DimenRes int rightOffset, @DimenRes int bottomOffset) {
        // getDimensionPixelSize rounds to whole pixels, at least 1 for a nonzero size: 8dp on a
        // density 2.75 screen gives 22 px.
        this.leftOffset = context.getResources().getDimensionPixelSize(leftOffset);
        this.topOffset = context.getResources().getDimensionPixelSize(topOffset);
        this.rightOffset = context.getResources().getDimensionPixelSize(rightOffset);
        this.bottomOffset = context.getResources().getDimensionPixelSize(bottomOffset);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // set overwrites every side that super wrote, so these values alone decide the spacing.
        outRect.set(leftOffset, topOffset, rightOffset, bottomOffset);
    }
}

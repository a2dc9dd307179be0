package com.alrarix.adapters.decorations;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Draws a text header above the first item of each section of a list, the sections told by a
 * SectionCallback. The header of the section at the top stays pinned to the top of the list
 * until the next section's header pushes it out.
 */
public class StickyHeaderTextDecoration extends RecyclerView.ItemDecoration {

    /**
     * Tells where the sections of the list start and what their headers say.
     */
    public interface SectionCallback {

        boolean isSectionStarter(int itemPosition);

        CharSequence getSectionHeaderText(int itemPosition);

        boolean hasSectionsAvailable();
    }

    @LayoutRes
    private final int headerLayout;
    @IdRes
    private final int headerTextId;
    private final int headerHeight;
    private final SectionCallback sectionCallback;

    private View headerView;
    private TextView headerText;

    public StickyHeaderTextDecoration(@LayoutRes int headerLayout, @IdRes int headerTextId, int headerHeight,
                                      @NonNull SectionCallback sectionCallback) {
        this.headerLayout = headerLayout;
        this.headerTextId = headerTextId;
        this.headerHeight = headerHeight;
        this.sectionCallback = sectionCallback;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (!sectionCallback.hasSectionsAvailable()) {
            return;
        }
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && sectionCallback.isSectionStarter(position)) {
            outRect.top = headerHeight;
        }
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
        if (!sectionCallback.hasSectionsAvailable()) {
            return;
        }
        if (headerView == null) {
            headerView = LayoutInflater.from(parent.getContext()).inflate(headerLayout, parent, false);
            headerText = headerView.findViewById(headerTextId);
            measureHeader(parent);
        }

        CharSequence previousHeader = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            CharSequence title = sectionCallback.getSectionHeaderText(position);
            // The first visible child draws the header of its section pinned at the top; after it
            // only the items that start a section draw one.
            if (previousHeader == null || sectionCallback.isSectionStarter(position)) {
                headerText.setText(title);
                measureHeader(parent);
                c.save();
                c.translate(0, Math.max(0, child.getTop() - headerView.getHeight()));
                headerView.draw(c);
                c.restore();
                previousHeader = title;
            }
        }
    }

    private void measureHeader(RecyclerView parent) {
        int widthSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.EXACTLY);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(headerHeight, View.MeasureSpec.EXACTLY);
        int childWidth = ViewGroup.getChildMeasureSpec(widthSpec,
                parent.getPaddingLeft() + parent.getPaddingRight(), headerView.getLayoutParams().width);
        int childHeight = ViewGroup.getChildMeasureSpec(heightSpec,
                parent.getPaddingTop() + parent.getPaddingBottom(), headerView.getLayoutParams().height);
        headerView.measure(childWidth, childHeight);
        headerView.layout(0, 0, headerView.getMeasuredWidth(), headerView.getMeasuredHeight());
    }
}

/*
 * ScrollView whose measured height can be capped: setMaxHeight stores a limit, and onMeasure
 * rewrites the height spec so the view is measured against at most that value.
 */
package com.draralor.imk.customviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    /**
     * Sentinel meaning no cap; it is never assigned here, so it holds Java's default 0, which
     * makes setMaxHeight(0) the same as removing the cap.
     */
    public static int WITHOUT_MAX_HEIGHT_VALUE;

    /**
     * setMaxHeight requests no layout, so a new value only takes effect on the next measure pass.
     */
    private int maxHeight = WITHOUT_MAX_HEIGHT_VALUE;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        try {
            int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
            int desiredHeight = View.MeasureSpec.getSize(heightMeasureSpec);
            // Clamp when a cap exists and the parent gave no limit or a larger one: EXACTLY 800
            // with maxHeight 500 becomes AT_MOST 500, while EXACTLY 300 keeps 300 as AT_MOST.
            if ((this.maxHeight != WITHOUT_MAX_HEIGHT_VALUE)
                    && (heightMode == View.MeasureSpec.UNSPECIFIED || desiredHeight > (this.maxHeight))) {
                desiredHeight = (this.maxHeight);
            }
            // The height is clamped to maxHeight and measured AT_MOST; an unspecified height
            // without a maxHeight is left as it is.
            if (heightMode != View.MeasureSpec.UNSPECIFIED || this.maxHeight != WITHOUT_MAX_HEIGHT_VALUE) {
                heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(desiredHeight, View.MeasureSpec.AT_MOST);
            }
        } catch (Exception ex) {
        } finally {
            // Runs even if the spec rewriting throws, so the view is still measured with whatever
            // spec had been reached.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }
}
